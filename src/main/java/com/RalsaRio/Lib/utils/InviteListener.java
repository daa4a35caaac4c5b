/*
 * Opens the request dialog through RailBuilderServer.showRequestDialog whenever the INVITE button
 * in FriendsPanel fires.
 */
package com.RalsaRio.Lib.utils;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;

final class InviteListener extends ChangeListener
{
  @Override
  public void changed(final ChangeEvent event, final Actor actor)
  {
    RailBuilderServer.showRequestDialog();
  }
}
