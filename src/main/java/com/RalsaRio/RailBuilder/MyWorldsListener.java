/*
 * The sign-in state is checked on each press; when signed in, it calls showPlayerList with mode 3
 * and the MY WORLDS title.
 */
package com.RalsaRio.RailBuilder;

import com.RalsaRio.Lib.utils.RailBuilderServer;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

/**
 * The main menu's MY WORLDS: closes the menu and lists the worlds the player built in; a
 * signed-out player signs in first.
 */
class MyWorldsListener
  extends ChangeListener
{
  final RailBuilderScreen screen;
  
  MyWorldsListener(RailBuilderScreen screen)
  {
    this.screen = screen;
  }
  
  public void changed(ChangeListener.ChangeEvent event, Actor actor)
  {
    this.screen.mainMenuTable.setVisible(false);
    if (RailBuilderServer.isLoggedIn()) {
      this.screen.showPlayerList(3, "MY WORLDS");
    } else {
      // NoOpStringListener drops the sign-in result, so the list does not open afterwards without
      // another press.
      RailBuilderServer.signIn(new NoOpStringListener(this.screen));
    }
  }
}
