package com.RalsaRio.RailBuilder;

class ShutdownJob implements Runnable
{
        
    final RailBuilderScreen screen;
    
    ShutdownJob (RailBuilderScreen parent)
    {
        screen = parent;
    }
    
    @Override
    public void run ()
    {
        // Saves before disposing. The static flag clears only after both have finished.
        screen.world.saveAll();
        screen.world.dispose();
                
        RailBuilderScreen.saveInProgress = false;
    }
}
