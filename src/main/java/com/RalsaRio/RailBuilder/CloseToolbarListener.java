package com.RalsaRio.RailBuilder;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

class CloseToolbarListener
  extends ChangeListener
{
  final RailBuilderScreen screen;
  
  CloseToolbarListener(RailBuilderScreen paramRailBuilderScreen)
  {
    this.screen = paramRailBuilderScreen;
  }
  
  public void changed(ChangeListener.ChangeEvent paramChangeEvent, Actor paramActor)
  {
    // trainPlaced is static, so clearing it affects every RailBuilderScreen, not only this one.
    RailBuilderScreen.trainPlaced = false;
    this.screen.minecartSystem.show = false;
    this.screen.startStopTable.setVisible(false);
  }
}
