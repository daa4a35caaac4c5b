/*
 * Handles the train button's change event. It checks the targeted block and, when that block is a
 * rail, hands off to the screen and shows the train controls.
 */
package com.RalsaRio.RailBuilder;

import com.RalsaRio.RailBuilder.Terrain.block.BlockProvider;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

/**
 * The train button: on a targeted rail, places the train there (or moves it there) and opens
 * the start, u-turn and exit controls.
 */
class TrainButtonListener
  extends ChangeListener
{
  final RailBuilderScreen screen;
  
  TrainButtonListener(RailBuilderScreen screen)
  {
    this.screen = screen;
  }
  
  public void changed(ChangeListener.ChangeEvent event, Actor actor)
  {
    // The block id at the target coordinates is looked up through BlockProvider. With no target,
    // or with a type that is not a rail, the method returns before any state changes.
    if (!this.screen.hasTarget || !BlockProvider.getBlockById(this.screen.world.getBlock(this.screen.targetX, this.screen.targetY, this.screen.targetZ)).isRailBlock()) {
      return;
    }
    this.screen.spawnOrMoveTrain();
    this.screen.minecartSystem.show = true;
    // The first cell of the table gets the start button, replacing whichever button it held, such
    // as the stop button that is hidden next.
    this.screen.startStopTable.getCells().get(0).setActor(this.screen.startButton);
    this.screen.startButton.setVisible(true);
    this.screen.stopButton.setVisible(false);
    this.screen.uturnButton.setVisible(true);
    this.screen.exitTrainButton.setVisible(true);
    this.screen.startStopTable.setVisible(true);
  }
}
