/*
 * Click handler on the like control. It posts a like for the world being viewed, but only when
 * that world is not the player's own.
 */
package com.RalsaRio.RailBuilder;

import com.RalsaRio.Lib.utils.RailBuilderServer;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

//listener for select input////////////////////////////////
      class LikeClick extends ClickListener
      {
          /**
           * Screen whose ownerId and postLike the click uses.
           */
          final RailBuilderScreen screen;
          
          LikeClick (RailBuilderScreen parent)
          {
              super ();
              
              screen = parent;
          }
          @Override
          public void clicked (InputEvent event, float x, float y)
          {
            // Fetches with mode 1 only when an owner is set and it differs from
            // RailBuilderServer.getSdir(). Otherwise the click does nothing.
            if (screen.ownerId != null && !screen.ownerId.equals(RailBuilderServer.getSdir()))
            {
               screen.postLike (1);
           }
            
          }
      }//END select input
