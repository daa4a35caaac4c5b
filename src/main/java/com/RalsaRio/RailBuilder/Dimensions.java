/*
 * Holds fixed size settings: the constructor sets width 16 and height 128, which are exposed only
 * through getters.
 */
package com.RalsaRio.RailBuilder;

public class Dimensions 
{
    private int width;
    private int height;
    private boolean enabled;
    
    public Dimensions ()
    {
        width = 16;
        height = 128;
        enabled = true;
    }
    
    public int getWidth ()
    {
        return width;
    }
    
    public int getHeight ()
    {
        return height;
    }
}
