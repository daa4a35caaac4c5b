/*
 * Leaving the train clears the static trainPlaced flag, stops showing the minecart system and
 * hides the start/stop table, all in one change event.
 */
package com.RalsaRio.RailBuilder;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

class ExitTrainListener
  extends ChangeListener
{
  final RailBuilderScreen screen;
  
  ExitTrainListener(RailBuilderScreen screen)
  {
    this.screen = screen;
  }
  
  public void changed(ChangeListener.ChangeEvent event, Actor actor)
  {
    // trainPlaced is static, so clearing it affects every RailBuilderScreen, not only this one.
    RailBuilderScreen.trainPlaced = false;
    this.screen.minecartSystem.show = false;
    this.screen.startStopTable.setVisible(false);
  }
}
