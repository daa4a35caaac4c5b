/*
 * Carries a reply and the callback it came through, and on run passes the reply to that callback's
 * screen's loadWorldFromJson.
 */
package com.RalsaRio.RailBuilder;

import com.badlogic.gdx.utils.JsonValue;

/**
 * Loads the world from the reply; it is posted to the render thread by VisitWorldCallback.
 */
class VisitWorldResultJob implements Runnable
{
    final VisitWorldCallback outer;
    final JsonValue value;
    
    VisitWorldResultJob (VisitWorldCallback cb, JsonValue jsonValue)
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
