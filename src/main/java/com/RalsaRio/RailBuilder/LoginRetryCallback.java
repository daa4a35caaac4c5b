package com.RalsaRio.RailBuilder;

import com.RalsaRio.Lib.utils.ResponseHandler;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.JsonValue;

class LoginRetryCallback implements ResponseHandler
{
    final LoginCallback outer;

    LoginRetryCallback (LoginCallback container)
    {
        outer = container;
    }

    /**
     * The reply goes to the render thread, where friend status is applied and the panel shown.
     */
    @Override
    public void handleJson (final JsonValue jsonValue)
    {
       Gdx.app.postRunnable (new LoginResultJob (this, jsonValue));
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
