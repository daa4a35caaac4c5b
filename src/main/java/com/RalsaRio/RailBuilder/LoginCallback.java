package com.RalsaRio.RailBuilder;

import com.RalsaRio.Lib.utils.FriendsPanel;
import com.RalsaRio.Lib.utils.ResponseHandler;
import com.badlogic.gdx.utils.JsonValue;

class LoginCallback implements ResponseHandler
{
    final RailBuilderScreen screen;

    LoginCallback (RailBuilderScreen parent)
    {
        screen = parent;
    }

    /**
     * Loads the friend list first, then makes a second request whose reply LoginRetryCallback
     * handles.
     */
    @Override
    public void handleJson (JsonValue jsonValue)
    {
       System.out.print (" jsonValue= " + jsonValue.toString());
           
       FriendsPanel.loadFriends (jsonValue);
       FriendsPanel.sendFriendIds (new LoginRetryCallback (this));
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
