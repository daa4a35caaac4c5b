/*
 * Runnable that opens a "Quit Game ?" confirmation dialog on the screen's stage, using the
 * screen's skin.
 */
package com.RalsaRio.RailBuilder;

import com.RalsaRio.Lib.utils.Dialogs;

 class QuitPromptJob implements Runnable
{
    final RailBuilderScreen screen;
    
    QuitPromptJob (RailBuilderScreen outer)
    {
        screen = outer;
    }

    @Override
    public void run ()
    {
        Dialogs.showConfirm ("Quit Game ?", screen.stage, screen.skin);
    }
}
