/*
 * Sends a cancel through the screen's postLike, with mode 0, each time the actor this listener is
 * attached to is clicked.
 */
package com.RalsaRio.RailBuilder;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

//listener for cancel input////////////////////////////////
      class UnlikeClick extends ClickListener
      {
          /**
           * The screen given to the constructor; every click is forwarded to it.
           */
          final RailBuilderScreen screen;
          
          UnlikeClick (RailBuilderScreen parent)
          {
              super ();
              
              screen = parent;
          }
          /**
           * Every click fetches with the cancel mode. There is no owner check, unlike LikeClick.
           */
          @Override
          public void clicked (InputEvent event, float x, float y)
          {
            screen.postLike (0); //0 - for cancel
           
            
          }
      }
