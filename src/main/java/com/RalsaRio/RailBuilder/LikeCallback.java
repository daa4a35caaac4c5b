/*
 * Passes a successful like reply to LikeResultJob on the render thread, where the like bar is
 * rebuilt; the screen is kept for that job.
 */
package com.RalsaRio.RailBuilder;

import com.RalsaRio.Lib.utils.ResponseHandler;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.JsonValue;

/**
 * Handles the like toggle reply. JSON goes to the render thread, and errors leave the like bar
 * untouched.
 */
class LikeCallback implements ResponseHandler
{
    
    final RailBuilderScreen screen;
    
    LikeCallback (RailBuilderScreen parent)
    {
        screen = parent;
    }

    @Override
    public void handleJson (final JsonValue value)
    {
        Gdx.app.postRunnable (new LikeResultJob (this, value));
    }

    @Override
    public void handleString (String error)
    {
        
    }
}
