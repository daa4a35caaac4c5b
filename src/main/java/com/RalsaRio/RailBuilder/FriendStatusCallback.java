/*
 * Receives the reply to the friend-id request that FriendsListCallback sends, and hands a
 * successful reply to FriendStatusResultJob on the render thread.
 */
package com.RalsaRio.RailBuilder;

import com.RalsaRio.Lib.utils.ResponseHandler;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.JsonValue;

class FriendStatusCallback implements ResponseHandler
{
    /**
     * Lets the job reach the screen through outer.screen.
     */
    final FriendsListCallback outer;

    FriendStatusCallback (FriendsListCallback container)
    {
        outer = container;
    }

    /**
     * The reply goes to the render thread, where friend status is applied and the panel shown.
     */
    @Override
    public void handleJson (final JsonValue jsonValue)
    {
       Gdx.app.postRunnable (new FriendStatusResultJob (this, jsonValue));
    }

    /**
     * Errors are only printed, and no panel appears.
     */
    @Override
    public void handleString (String error)
    {
       System.out.print (" inside error= " + error);
    }
}
