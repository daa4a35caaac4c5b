/*
 * On change, stops the minecart, puts the start button back in the first cell of the start/stop
 * table and shows it along with the U-turn and exit buttons.
 */
package com.RalsaRio.RailBuilder;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

class MoveStopListener
  extends ChangeListener
{
  final RailBuilderScreen screen;
  
  MoveStopListener(RailBuilderScreen screen)
  {
    this.screen = screen;
  }
  
  public void changed(ChangeListener.ChangeEvent event, Actor actor)
  {
    this.screen.minecartSystem.moving = false;
    this.screen.startStopTable.getCells().get(0).setActor(this.screen.startButton);
    this.screen.uturnButton.setVisible(true);
    this.screen.exitTrainButton.setVisible(true);
    this.screen.startButton.setVisible(true);
  }
}
