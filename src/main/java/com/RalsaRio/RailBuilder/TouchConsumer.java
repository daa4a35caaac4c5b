package com.RalsaRio.RailBuilder;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

class TouchConsumer
  extends InputListener
{
  final RailBuilderScreen screen;
  
  TouchConsumer(RailBuilderScreen paramRailBuilderScreen)
  {
    this.screen = paramRailBuilderScreen;
  }
  
  public boolean touchDown(InputEvent paramInputEvent, float paramFloat1, float paramFloat2, int paramInt1, int paramInt2)
  {
    // Claiming every touch marks it handled and keeps this listener receiving the rest of that
    // touch.
    return true;
  }
}
