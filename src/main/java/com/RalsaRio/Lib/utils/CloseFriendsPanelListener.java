/*
 * A change listener for a close button that removes the static FriendsPanel.panel actor from its
 * parent. If the panel is already detached, removing it again does nothing.
 */
package com.RalsaRio.Lib.utils;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;

/**
 * Detaches the panel from the stage. Its visible flag is left unchanged.
 */
final class CloseFriendsPanelListener extends ChangeListener
{
  @Override
  public void changed(final ChangeEvent event, final Actor actor)
  {
    FriendsPanel.panel.remove();
  }
}
