/*
 * First stage of the friends flow: a successful friend-list reply is logged and stored in
 * FriendsPanel, then the ids are sent for status, and that reply goes to FriendStatusCallback.
 */
package com.RalsaRio.RailBuilder;

import com.RalsaRio.Lib.utils.FriendsPanel;
import com.RalsaRio.Lib.utils.ResponseHandler;
import com.badlogic.gdx.utils.JsonValue;

class FriendsListCallback implements ResponseHandler
{
    /**
     * Reached by FriendStatusResultJob as outer.outer.screen.
     */
    final RailBuilderScreen screen;

    FriendsListCallback (RailBuilderScreen parent)
    {
        screen = parent;
    }

    /**
     * Loads the friend list first, then makes a second request whose reply FriendStatusCallback
     * handles.
     */
    @Override
    public void handleJson (JsonValue jsonValue)
    {
       System.out.print (" jsonValue= " + jsonValue.toString());
           
       FriendsPanel.loadFriends (jsonValue);
       FriendsPanel.sendFriendIds (new FriendStatusCallback (this));
    }

    /**
     * Failures are only printed.
     */
    @Override
    public void handleString (String error)
    {
       System.out.print (" outside error= " + error);
    }
}
