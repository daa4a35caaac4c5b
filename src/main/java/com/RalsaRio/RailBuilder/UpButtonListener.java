/*
 * Tracks a held up button: the screen's upButton.selected flag is set when a touch lands on the
 * button and is cleared when a touch is released.
 */
package com.RalsaRio.RailBuilder;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

        //UP ACTION/////////////////////////////////////////
   class UpButtonListener extends InputListener
   {
       /**
        * The screen that owns the upButton whose selected flag these methods set.
        */
       final RailBuilderScreen screen;
       
       UpButtonListener (RailBuilderScreen parent)
       {
           super();
           //ensure proper RailBuilderScreen is refered to
           screen = parent;
       }
       
       /**
        * Returning true claims the touch, so touchUp reaches this listener too. Without it the up
        * button would stay pressed.
        */
       @Override
       public boolean touchDown (InputEvent event, float x, float y, int pointer, int button)
       {
          // This is set on every touch down, whatever the pointer or mouse button. A second finger
          // pressing and lifting clears it too.
          screen.upButton.selected = true;
          
          return true;
       }
        
       @Override
       public void touchUp (InputEvent event, float x, float y, int pointer, int button)
       {
         // Releasing anywhere clears the flag, even off the actor.
         screen.upButton.selected = false;
       }
   }//END UP ACTION////////////////////////////////////////
