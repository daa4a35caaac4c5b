/*
 * On change, reverses the minecart's direction and puts the start button, made visible, in the
 * first cell of the start/stop table.
 */
package com.RalsaRio.RailBuilder;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

class DirectionToggleListener
  extends ChangeListener
{
  final RailBuilderScreen screen;
  
  DirectionToggleListener(RailBuilderScreen screen)
  {
    this.screen = screen;
  }
  
  public void changed(ChangeListener.ChangeEvent event, Actor actor)
  {
    this.screen.minecartSystem.reverseDirection();
    // Setting the cell's actor replaces whatever button was there.
    this.screen.startStopTable.getCells().get(0).setActor(this.screen.startButton);
    this.screen.startButton.setVisible(true);
  }
}
