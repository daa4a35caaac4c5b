/*
 * Bridges the friend-save reply to the UI. Each outcome posts one notifier to the render thread
 * and passes it this callback, through which the notifier reaches the owning listener.
 */
package com.RalsaRio.Lib.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.JsonValue;

/**
 * Handler for the friend request reply. Both outcomes are posted to the render thread, because the
 * dialogs touch the stage.
 */
class SaveFriendsCallback implements ResponseHandler 
{
    final SaveFriendsListener owner;
    
    SaveFriendsCallback (SaveFriendsListener owner)
    {
        this.owner = owner;
    }
    
    @Override
    public void handleJson(final JsonValue val) 
    {
        // The reply body is ignored. Any JSON reply counts as sent.
        Gdx.app.postRunnable (new SentNotifier (this));
    }


    @Override
    public void handleString(String error) 
    {
        // The error text is dropped, so the notifier shows the same error for every failure.
        Gdx.app.postRunnable (new ErrorNotifier (this));
    }

}
