/*
 * Handles a tap on a world entry. It hides the player list, puts the overlay on the stage, and
 * saves the current world with the player's position when the screen allows it. It then asks the
 * screen to visit the world named by the tapped actor. VisitWorldCallback later reads the
 * pendingSave flag set here.
 */
package com.RalsaRio.RailBuilder;

import com.RalsaRio.Lib.utils.BackgroundOverlay;
import com.RalsaRio.Lib.utils.PlayerListPanel;
import com.RalsaRio.Lib.utils.RailBuilderServer;
import com.RalsaRio.Lib.utils.SaveManager;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class VisitClick extends ClickListener
    {
        final RailBuilderScreen screen;
        
        VisitClick (RailBuilderScreen parent)
        {
            super();
            
            screen = parent;
        }
        
        @Override
        public void clicked (InputEvent event, float x, float y)
        {
            PlayerListPanel.hide ();
            // The overlay is added to the stage here; nothing in this listener removes it.
            BackgroundOverlay.attachTo (screen.stage);
           
            // The clicked actor's name is the world to load next.
            String worldName = event.getListenerActor ().getName ();
            
            // pendingSave records whether a save was made, so VisitWorldCallback knows to post it.
            screen.pendingSave = screen.canSaveWorld ();
            
            if (screen.pendingSave == true)
            {
              // The position is saved as "x,y,z", e.g. "1.0,64.5,-3.0".
              String point = String.valueOf (screen.playerSystem.position.x) 
                     + "," + String.valueOf (screen.playerSystem.position.y) 
                     + "," + String.valueOf (screen.playerSystem.position.z);
              
              // As in pause, an unknown owner is the current user: the world is the player's own.
              if (screen.ownerId == null)
                screen.ownerId = RailBuilderServer.getSdir ();
              // The save goes out under the owner id settled just above, so a null owner never
              // reaches saveGame.
              SaveManager.saveGame (screen.world, screen.ownerId, point);
            }
            
            
            // The requested world loads whether or not the save happened.
            screen.visitWorld (worldName);
            
            // The ad job is queued only after visitWorld has been called, so the visit request is
            // already made before the ad.
            screen.platform.showAdThen (new VisitAdJob (this));
        }
    }//END save click/////////////////////////////////////
