/*
 * Hides the main menu and opens the server's request dialog; unlike EXPLORE or MY WORLDS, it does
 * not check sign-in first.
 */
package com.RalsaRio.RailBuilder;

import com.RalsaRio.Lib.utils.RailBuilderServer;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

class InviteButtonListener
  extends ChangeListener
{
  final RailBuilderScreen screen;
  
  InviteButtonListener(RailBuilderScreen screen)
  {
    this.screen = screen;
  }
  
  public void changed(ChangeListener.ChangeEvent event, Actor actor)
  {
    // The menu is hidden first, so the request dialog doesn't open over it.
    this.screen.mainMenuTable.setVisible(false);
    RailBuilderServer.showRequestDialog();
  }
}
