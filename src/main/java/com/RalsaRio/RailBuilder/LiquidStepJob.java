/*
 * Runs one water step, then one lava step, on the screen's world, and then clears the static flag
 * that marks a step as under way.
 */
package com.RalsaRio.RailBuilder;

class LiquidStepJob implements Runnable
{
        
    final RailBuilderScreen screen;
    
    LiquidStepJob (RailBuilderScreen parent)
    {
        screen = parent;
    }
    
    @Override
    public void run ()
    {
        // The periodic fluid step: each call spreads a bounded part of the water and lava queues.
        // The static flag clears only after both have finished.
        screen.world.stepLiquid();
        screen.world.stepLava();
                
        RailBuilderScreen.fluidStepInProgress = false;
    }
}
