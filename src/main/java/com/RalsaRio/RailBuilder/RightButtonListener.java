/*
 * scene2d listener that holds screen.rightButton.selected true from a touch down until the
 * matching touch up, so the screen can treat the right button as held down.
 */
package com.RalsaRio.RailBuilder;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

   //RIGHT ACTION//////////////////////////////////////
    class RightButtonListener extends InputListener
   {
       /**
        * The screen whose right button flag this listener sets; it is fixed in the constructor.
        */
       final RailBuilderScreen screen;
       
       RightButtonListener (RailBuilderScreen parent)
       {
           super();
           //ensure proper RailBuilderScreen is refered to
           screen = parent;
       }
       
       /**
        * Returning true claims the touch, so this listener gets the matching touchUp. Without it
        * the right button would never clear.
        */
       @Override
       public boolean touchDown (InputEvent event, float x, float y, int pointer, int button)
       {
         // Any mouse button and any pointer sets the flag; button is not checked.
         screen.rightButton.selected = true;
         
         return true;
       }
        
       @Override
       public void touchUp (InputEvent event, float x, float y, int pointer, int button)
       {
         // Released on any touch up, wherever the pointer ends.
         screen.rightButton.selected = false;
       }
   }//END RIGHT ACITON////////////////////////////////////
