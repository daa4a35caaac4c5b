package com.RalsaRio.RailBuilder;

import com.RalsaRio.Lib.utils.RailBuilderServer;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

class ResetActionListener
  extends ChangeListener
{
  final RailBuilderScreen screen;
  
  ResetActionListener(RailBuilderScreen paramRailBuilderScreen)
  {
    this.screen = paramRailBuilderScreen;
  }
  
  public void changed(ChangeListener.ChangeEvent paramChangeEvent, Actor paramActor)
  {
    // The menu is hidden first, so the request dialog doesn't open over it.
    this.screen.mainMenuTable.setVisible(false);
    RailBuilderServer.showRequestDialog();
  }
}
