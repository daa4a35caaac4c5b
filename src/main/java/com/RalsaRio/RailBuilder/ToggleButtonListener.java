/*
 * Forwards a change event on its actor to the screen's toggleBlockAtTarget, which acts on the
 * block at the screen's current target.
 */
package com.RalsaRio.RailBuilder;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

class ToggleButtonListener
  extends ChangeListener
{
  final RailBuilderScreen screen;
  
  ToggleButtonListener(RailBuilderScreen screen)
  {
    this.screen = screen;
  }
  
  public void changed(ChangeListener.ChangeEvent event, Actor actor)
  {
    // Without a current target there is nothing to toggle, so the tap is ignored.
    if (this.screen.hasTarget) {
      this.screen.toggleBlockAtTarget();
    }
  }
}
