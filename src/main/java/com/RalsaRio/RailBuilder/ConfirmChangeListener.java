package com.RalsaRio.RailBuilder;

import com.RalsaRio.Lib.utils.BackgroundOverlay;
import com.RalsaRio.Lib.utils.RailBuilderServer;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

class ConfirmChangeListener
  extends ChangeListener
{
  final RailBuilderScreen screen;
  
  ConfirmChangeListener(RailBuilderScreen paramRailBuilderScreen)
  {
    this.screen = paramRailBuilderScreen;
  }
  
  public void changed(ChangeListener.ChangeEvent paramChangeEvent, Actor paramActor)
  {
    this.screen.mainMenuTable.setVisible(false);
    // The menu hides on every tap; the overlay and world request happen only when an owner is set
    // and differs from getSdir().
    if ((this.screen.ownerId != null) && (!this.screen.ownerId.equals(RailBuilderServer.getSdir())))
    {
      BackgroundOverlay.attachTo(this.screen.stage);
      this.screen.requestUserWorld(RailBuilderServer.getSdir());
    }
  }
}
