/*
 * Only hides the main menu table; the table is made visible again by OpenMenuJob, which
 * MenuButtonListener schedules.
 */
package com.RalsaRio.RailBuilder;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

/**
 * The main menu's BACK: closes the menu.
 */
class BackButtonListener
  extends ChangeListener
{
  final RailBuilderScreen screen;
  
  BackButtonListener(RailBuilderScreen screen)
  {
    this.screen = screen;
  }
  
  public void changed(ChangeListener.ChangeEvent event, Actor actor)
  {
    this.screen.mainMenuTable.setVisible(false);
  }
}
