/*
 * Hides the menu, then either lists players or starts sign-in, choosing by the sign-in state at
 * each press.
 */
package com.RalsaRio.RailBuilder;

import com.RalsaRio.Lib.utils.RailBuilderServer;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

/**
 * The main menu's EXPLORE: closes the menu and lists all players; a signed-out player signs in
 * first.
 */
class ExploreButtonListener
  extends ChangeListener
{
  final RailBuilderScreen screen;
  
  ExploreButtonListener(RailBuilderScreen screen)
  {
    this.screen = screen;
  }
  
  public void changed(ChangeListener.ChangeEvent event, Actor actor)
  {
    this.screen.mainMenuTable.setVisible(false);
    if (RailBuilderServer.isLoggedIn()) {
      this.screen.showPlayerList(1, "EXPLORE");
    } else {
      // The sign-in result goes to NoOpStringListener, which ignores it, so no list opens after
      // signing in; the button must be pressed again.
      RailBuilderServer.signIn(new NoOpStringListener(this.screen));
    }
  }
}
