/*
 * Opens the LIKES list, mode 2, on a click, but only in the player's own world.
 */
package com.RalsaRio.RailBuilder;

import com.RalsaRio.Lib.utils.RailBuilderServer;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * The like count in the player's own world: lists the worlds the player liked. A label hears
 * clicks, not change events.
 */
class LikeCountListener
  extends ClickListener
{
  final RailBuilderScreen screen;
  
  LikeCountListener(RailBuilderScreen screen)
  {
    this.screen = screen;
  }
  
  public void clicked(InputEvent event, float x, float y)
  {
    // getSdir() is the receiver, so a null ownerId fails the match and the click does nothing.
    if (RailBuilderServer.getSdir().equals(this.screen.ownerId)) {
      this.screen.showPlayerList(2, "LIKES");
    }
  }
}
