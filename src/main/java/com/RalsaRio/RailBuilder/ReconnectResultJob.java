package com.RalsaRio.RailBuilder;

import com.badlogic.gdx.utils.JsonValue;

/**
 * Loads the world from the reply; it is posted to the render thread by ReconnectCallback.
 */
class ReconnectResultJob implements Runnable
{
    final ReconnectCallback outer;
    final JsonValue value;
    
    ReconnectResultJob (ReconnectCallback cb, JsonValue jsonValue)
    {
        outer = cb;
        value = jsonValue;
    }
    
    @Override
    public void run ()
    {
        outer.screen.loadWorldFromJson (value);
    }
}
