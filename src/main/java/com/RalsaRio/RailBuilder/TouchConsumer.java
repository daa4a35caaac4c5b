/*
 * Claims every touch-down by returning true, which marks the event handled and sends this listener
 * the touch's later drag and up events.
 */
package com.RalsaRio.RailBuilder;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

class TouchConsumer
  extends InputListener
{
  final RailBuilderScreen screen;
  
  TouchConsumer(RailBuilderScreen screen)
  {
    this.screen = screen;
  }
  
  public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
  {
    return true;
  }
}
