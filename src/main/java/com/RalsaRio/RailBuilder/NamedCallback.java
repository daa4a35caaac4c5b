package com.RalsaRio.RailBuilder;

import com.RalsaRio.Lib.utils.ResponseHandler;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.JsonValue;

/**
 * Holds the world name and list position for a player-list request. Only a JSON reply opens the
 * list, and errors are ignored.
 */
class NamedCallback implements ResponseHandler
{
    
    final RailBuilderScreen screen;
    final String name;
    final int index;
    
    NamedCallback (RailBuilderScreen parent, String worldName, int pos)
    {
        screen = parent;
        name = worldName;
        index = pos;
    }

    @Override
    public void handleJson (final JsonValue jsonData)
    {
        Gdx.app.postRunnable (new NamedResultJob (this, jsonData));
    }

    @Override
    public void handleString (String error)
    {
    }
}
