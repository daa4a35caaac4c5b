/*
 * Tracks whether the add button is held by setting the screen's addButton.selected flag on press
 * and clearing it on release.
 */
package com.RalsaRio.RailBuilder;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

class AddButtonListener
  extends InputListener
{
  /**
   * Screen whose addButton flag is written; set once in the constructor.
   */
  final RailBuilderScreen screen;
  
  AddButtonListener(RailBuilderScreen screen)
  {
    this.screen = screen;
  }
  
  /**
   * addButton.selected is true only between touch down and up; touchUp arrives only because
   * touchDown returns true.
   */
  public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
  {
    this.screen.addButton.selected = true;
    return true;
  }
  
  public void touchUp(InputEvent event, float x, float y, int pointer, int button)
  {
    this.screen.addButton.selected = false;
  }
}
