/*
 * Used as the sign-in listener by the menu buttons, so a sign-in attempt never triggers any
 * follow-up action.
 */
package com.RalsaRio.RailBuilder;

import com.RalsaRio.Lib.utils.StringListener;

/**
 * String listener that ignores both success and failure.
 */
class NoOpStringListener implements StringListener
{
    final RailBuilderScreen controller;
    
    NoOpStringListener (RailBuilderScreen parent)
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
