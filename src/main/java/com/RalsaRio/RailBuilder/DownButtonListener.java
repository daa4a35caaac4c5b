/*
 * Holds the screen's downButton.selected flag true while the down button is pressed, setting it in
 * touchDown and clearing it in touchUp.
 */
package com.RalsaRio.RailBuilder;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

   //DOWN ACTION///////////////////////////////////////
   class DownButtonListener extends InputListener
   {
       /**
        * The screen whose downButton flag is written; fixed at construction.
        */
       final RailBuilderScreen screen;
       
       DownButtonListener (RailBuilderScreen parent)
       {
           super();
           //ensure proper RailBuilderScreen is refered to
           screen = parent;
       }
       
       /**
        * Returning true claims the touch so the matching touchUp arrives here. Otherwise the down
        * button would never be released.
        */
       @Override
       public boolean touchDown (InputEvent event, float x, float y, int pointer, int button)
       {
         // The flag stays set until the matching touchUp, however long the press lasts.
         screen.downButton.selected = true;
         
         return true;
       }
        
       @Override
       public void touchUp (InputEvent event, float x, float y, int pointer, int button)
       {
         // Released on any touch up, wherever the finger ends.
         screen.downButton.selected = false;
       }
   }//END DOWN ACTION//////////////////////////////////
