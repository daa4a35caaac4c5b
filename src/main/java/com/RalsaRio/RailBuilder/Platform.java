package com.RalsaRio.RailBuilder;

import com.badlogic.gdx.graphics.Texture;

/**
 * Services the game needs from the host: texture loading, posting jobs and a running check.
 */
public interface Platform 
{
    public Texture loadTexture (String name);
    
    public void execute (Runnable job);
    
    public boolean isRunning ();
}
