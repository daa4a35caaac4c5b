package com.RalsaRio.RailBuilder;

import com.RalsaRio.Lib.utils.ResponseHandler;
import com.badlogic.gdx.utils.JsonValue;

class ScreenCallback implements ResponseHandler
{
    
    final RailBuilderScreen screen;
    
    ScreenCallback (RailBuilderScreen parent)
    {
        screen = parent;
    }

    /**
     * Runs on the caller's thread, not posted. Changes are applied before the player spawns at the
     * start point.
     */
    @Override
    public void handleJson (JsonValue jsonValue)
    {
        screen.applyWorldChanges (jsonValue);
        screen.spawnPlayerAtStart ();
    }

    /**
     * Error replies are ignored.
     */
    @Override
    public void handleString (String error) {}
}
