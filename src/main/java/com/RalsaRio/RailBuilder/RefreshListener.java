package com.RalsaRio.RailBuilder;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

class RefreshListener
  extends ChangeListener
{
  final RailBuilderScreen screen;
  
  RefreshListener(RailBuilderScreen paramRailBuilderScreen)
  {
    this.screen = paramRailBuilderScreen;
  }
  
  public void changed(ChangeListener.ChangeEvent paramChangeEvent, Actor paramActor)
  {
    // Without a current target there is nothing to toggle, so the tap is ignored.
    if (this.screen.hasTarget) {
      this.screen.toggleBlockAtTarget();
    }
  }
}
