package com.RalsaRio.RailBuilder;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

class PressStateListener
  extends InputListener
{
  final RailBuilderScreen screen;
  
  PressStateListener(RailBuilderScreen paramRailBuilderScreen)
  {
    this.screen = paramRailBuilderScreen;
  }
  
  /**
   * addButton.selected is true only between touch down and up; touchUp arrives only because
   * touchDown returns true.
   */
  public boolean touchDown(InputEvent paramInputEvent, float paramFloat1, float paramFloat2, int paramInt1, int paramInt2)
  {
    this.screen.addButton.selected = true;
    return true;
  }
  
  public void touchUp(InputEvent paramInputEvent, float paramFloat1, float paramFloat2, int paramInt1, int paramInt2)
  {
    this.screen.addButton.selected = false;
  }
}
