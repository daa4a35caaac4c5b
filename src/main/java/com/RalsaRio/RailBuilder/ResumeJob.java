/*
 * Runnable that resumes play on the given screen: it marks the game as started, adds the stage
 * actors, and then hides the background overlay.
 */
package com.RalsaRio.RailBuilder;

import com.RalsaRio.Lib.utils.BackgroundOverlay;

 class ResumeJob implements Runnable
{
    final RailBuilderScreen screen;

    ResumeJob (RailBuilderScreen outer)
    {
        screen = outer;
    }

    @Override
    public void run ()
    {
        screen.gameStarted = true;
                           
        screen.addStageActors ();
        
        BackgroundOverlay.hide ();
    }
}
