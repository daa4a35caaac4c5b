package com.RalsaRio.RailBuilder;

import com.badlogic.gdx.graphics.Texture;

/**
 * Services the game needs from the host: texture loading, an ad before a job, and a network check.
 */
public interface Platform 
{
    public Texture loadTexture (String name);
    
    public void showAdThen (Runnable job);
    
    public boolean isOnline ();
}
