/*
 * Receives the server's reply to a player-list request. A JSON reply becomes a PlayerListResultJob
 * queued with Gdx.app.postRunnable, and that job later reads screen, title and listType from this
 * object. A string reply changes nothing.
 */
package com.RalsaRio.RailBuilder;

import com.RalsaRio.Lib.utils.ResponseHandler;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.JsonValue;

/**
 * Holds the title and list type for a player-list request. Only a JSON reply opens the
 * list, and errors are ignored.
 */
class PlayerListCallback implements ResponseHandler
{
    
    final RailBuilderScreen screen;
    final String title;
    final int listType;
    
    PlayerListCallback (RailBuilderScreen parent, String title, int listType)
    {
        screen = parent;
        this.title = title;
        this.listType = listType;
    }

    @Override
    public void handleJson (final JsonValue jsonData)
    {
        // postRunnable runs the job on the libGDX render thread in a later frame, where the stage
        // and panel are changed.
        Gdx.app.postRunnable (new PlayerListResultJob (this, jsonData));
    }

    @Override
    public void handleString (String error)
    {
    }
}
