/*
 * The menu is hidden before either path, so it never stays open behind the panel or the sign-in.
 */
package com.RalsaRio.RailBuilder;

import com.RalsaRio.Lib.utils.RailBuilderServer;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

/**
 * The main menu's HELPERS: closes the menu and opens the friends panel; a signed-out player
 * signs in first.
 */
class FriendsButtonListener
  extends ChangeListener
{
  final RailBuilderScreen screen;
  
  FriendsButtonListener(RailBuilderScreen screen)
  {
    this.screen = screen;
  }
  
  public void changed(ChangeListener.ChangeEvent event, Actor actor)
  {
    this.screen.mainMenuTable.setVisible(false);
    if (RailBuilderServer.isLoggedIn()) {
      this.screen.showFriendsPanel();
    } else {
      // Sign-in goes to NoOpStringListener, which ignores the outcome, so the panel does not open
      // by itself afterwards.
      RailBuilderServer.signIn(new NoOpStringListener(this.screen));
    }
  }
}
