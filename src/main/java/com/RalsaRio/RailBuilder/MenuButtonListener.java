/*
 * Opening the main menu takes two steps: this listener resets the held buttons and asks the
 * platform for an ad, and OpenMenuJob, holding this listener, then shows the menu.
 */
package com.RalsaRio.RailBuilder;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

class MenuButtonListener
  extends ChangeListener
{
  final RailBuilderScreen screen;
  
  MenuButtonListener(RailBuilderScreen screen)
  {
    this.screen = screen;
  }
  
  public void changed(ChangeListener.ChangeEvent event, Actor actor)
  {
    // Touch tracking is reset before the runnable goes to the platform, so no earlier touch
    // carries over. The platform shows an ad first; the runnable then opens the menu.
    this.screen.heldButtons.reset();
    this.screen.platform.showAdThen(new OpenMenuJob(this));
  }
}
