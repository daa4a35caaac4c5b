/*
 * Keeps a friend's railFriend flag in FriendsPanel.friendsById equal to its row's check box. It
 * finds the friend by the fbId that the panel stores in the box's label.
 */
package com.RalsaRio.Lib.utils;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;

final class FriendCheckListener extends ChangeListener
{
  final LabeledCheckBox check_box;

  FriendCheckListener(final LabeledCheckBox check_box)
  {
    this.check_box = check_box;
  }

  @Override
  public void changed(final ChangeEvent event, final Actor actor)
  {
    final FbFriend friend = FriendsPanel.friendsById.get(this.check_box.label);

    // A label with no matching friend is ignored.
    if (friend != null)
    {
      if (this.check_box.isChecked())
      {
        friend.railFriend = true;
      }

      else
      {
        friend.railFriend = false;
      }

      FriendsPanel.friendsById.put(this.check_box.label, friend);
    }
  }
}
