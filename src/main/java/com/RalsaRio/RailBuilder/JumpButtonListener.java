/*
 * Sets the screen's jumpButton.selected flag on press and clears it on release, so the flag reads
 * true exactly while jump is held.
 */
package com.RalsaRio.RailBuilder;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

  //JUMP ACTION//////////////////////////////////////
   class JumpButtonListener extends InputListener
   {
       /**
        * The screen whose jumpButton flag is written; fixed when constructed.
        */
       final RailBuilderScreen screen;
       
       JumpButtonListener (RailBuilderScreen parent)
       {
           super();
           //ensure proper RailBuilderScreen is refered to
           screen = parent;
       }
       
       /**
        * Returning true claims the touch, so touchUp comes back here. Otherwise jump would stay
        * held after release.
        */
       @Override
       public boolean touchDown (InputEvent event, float x, float y, int pointer, int button)
       {
         // Set on every press, even when it is already true.
         screen.jumpButton.selected = true;
         
         return true;
       }
        
       @Override
       public void touchUp (InputEvent event, float x, float y, int pointer, int button)
       {
         // Cleared on any touch up, even off the actor.
         screen.jumpButton.selected = false;
       }
   }//END JUMP ACTION///////////////////////////////////
