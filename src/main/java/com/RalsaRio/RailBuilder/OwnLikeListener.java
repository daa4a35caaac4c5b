/*
 * Calls showPlayerList with mode 2 and the LIKES title on every change, with no owner check,
 * unlike LikeCountListener.
 */
package com.RalsaRio.RailBuilder;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

/**
 * The like icon in the player's own world: lists the worlds the player liked.
 */
class OwnLikeListener
  extends ChangeListener
{
  final RailBuilderScreen screen;
  
  OwnLikeListener(RailBuilderScreen screen)
  {
    this.screen = screen;
  }
  
  public void changed(ChangeListener.ChangeEvent event, Actor actor)
  {
    this.screen.showPlayerList(2, "LIKES");
  }
}
