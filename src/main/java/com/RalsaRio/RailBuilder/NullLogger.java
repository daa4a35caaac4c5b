package com.RalsaRio.RailBuilder;

import com.RalsaRio.Lib.utils.StringListener;

/**
 * String listener that ignores both success and failure.
 */
class NullLogger implements StringListener
{
    final Controller controller;
    
    NullLogger (Controller parent)
    {
        controller = parent;
    }
            
    @Override
    public void onSuccess (String val)
    {
    }
    
    @Override
    public void onFailure (String error)
    {
        
    }
}
