/*
 * Last step of the friends flow: runs on the render thread with the status reply, logs it, updates
 * FriendsPanel and opens the panel.
 */
package com.RalsaRio.RailBuilder;

import com.RalsaRio.Lib.utils.FriendsPanel;
import com.badlogic.gdx.utils.JsonValue;

class FriendStatusResultJob implements Runnable
{
    final FriendStatusCallback outer;
    final JsonValue value;

    FriendStatusResultJob (FriendStatusCallback container, JsonValue jsonValue)
    {
        outer = container;
        value = jsonValue;
    }

    /**
     * Status is applied before the panel is shown. The screen is reached through both enclosing
     * callbacks.
     */
    @Override
    public void run ()
    {
       System.out.print (" innerJsonValueFriends= " + value.toString());
      
       FriendsPanel.applyFriendStatus (value);
  
       // The panel is built from the screen's platform, stage and skin.
       FriendsPanel.showPanel (outer.outer.screen.platform, outer.outer.screen.stage, outer.outer.screen.skin);
    }
}
