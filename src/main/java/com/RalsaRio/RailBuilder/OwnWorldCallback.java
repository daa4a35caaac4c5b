/*
 * Handles the reply for the player's own world. On success the screen applies the changes and
 * spawns the player, both on the render thread; errors do nothing.
 */
package com.RalsaRio.RailBuilder;

import com.RalsaRio.Lib.utils.ResponseHandler;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.JsonValue;

class OwnWorldCallback implements ResponseHandler
{
    
    /**
     * The screen that receives the changes and the spawn.
     */
    final RailBuilderScreen screen;
    
    OwnWorldCallback (RailBuilderScreen parent)
    {
        screen = parent;
    }

    /**
     * Posted to the render thread, as VisitWorldCallback does. Changes are applied before the
     * player spawns at the start point.
     */
    @Override
    public void handleJson (final JsonValue jsonValue)
    {
        Gdx.app.postRunnable (new Runnable ()
        {
            @Override
            public void run ()
            {
                screen.applyWorldChanges (jsonValue);
                screen.spawnPlayerAtStart ();
            }
        });
    }

    /**
     * Error replies are ignored.
     */
    @Override
    public void handleString (String error) {}
}
