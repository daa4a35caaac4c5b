/*
 * On change, sets the minecart moving and puts the stop button, made visible, in the first cell of
 * the start/stop table.
 */
package com.RalsaRio.RailBuilder;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

class MoveStartListener
  extends ChangeListener
{
  final RailBuilderScreen screen;
  
  MoveStartListener(RailBuilderScreen screen)
  {
    this.screen = screen;
  }
  
  public void changed(ChangeListener.ChangeEvent event, Actor actor)
  {
    this.screen.minecartSystem.moving = true;
    this.screen.startStopTable.getCells().get(0).setActor(this.screen.stopButton);
    this.screen.stopButton.setVisible(true);
    // The U-turn and exit buttons stay hidden while moving; MoveStopListener shows them again.
    this.screen.uturnButton.setVisible(false);
    this.screen.exitTrainButton.setVisible(false);
  }
}
