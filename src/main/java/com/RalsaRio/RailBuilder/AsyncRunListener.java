package com.RalsaRio.RailBuilder;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

class AsyncRunListener
  extends ChangeListener
{
  final RailBuilderScreen screen;
  
  AsyncRunListener(RailBuilderScreen paramRailBuilderScreen)
  {
    this.screen = paramRailBuilderScreen;
  }
  
  public void changed(ChangeListener.ChangeEvent paramChangeEvent, Actor paramActor)
  {
    // Touch tracking is reset before the runnable goes to the navigator, so no earlier touch
    // carries over. The navigator shows an ad first; the runnable then opens the menu.
    this.screen.touchTracker.reset();
    this.screen.navigator.execute(new NoOpRunnable(this));
  }
}
