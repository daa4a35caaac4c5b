/*
 * A change listener that ignores every event; FriendsPanel keeps one instance in its emptyListener
 * field.
 */
package com.RalsaRio.Lib.utils;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;

final class NoOpListener extends ChangeListener
{
  @Override
  public void changed(final ChangeEvent event, final Actor actor)
  {
  }
}
