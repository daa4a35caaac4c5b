/*
 * Keeps the screen's leftButton.selected flag true from press to release of the left button;
 * touchDown sets it and touchUp clears it.
 */
package com.RalsaRio.RailBuilder;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

   //LEFT ACTION///////////////////////////////////////
   class LeftButtonListener extends InputListener
   {
       /**
        * Screen that owns the leftButton flag; assigned once in the constructor.
        */
       final RailBuilderScreen screen;
       
       LeftButtonListener (RailBuilderScreen parent)
       {
           super();
           //ensure proper RailBuilderScreen is refered to
           screen = parent;
       }
       
       /**
        * Returning true claims the touch, so the paired touchUp reaches this listener. Otherwise
        * the left button would stay pressed.
        */
       @Override
       public boolean touchDown (InputEvent event, float x, float y, int pointer, int button)
       {
         // Set without checking pointer or button, so any finger or mouse button pressing here
         // counts.
         screen.leftButton.selected = true;
         
         return true;
       }
        
       @Override
       public void touchUp (InputEvent event, float x, float y, int pointer, int button)
       {
         // Cleared on any touch up, even outside the actor.
         screen.leftButton.selected = false;
       }
   }//END LEFT ACTION////////////////////////////////////
