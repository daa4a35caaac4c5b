/*
 * Runnable that hands the fields of SaveManager.currentSave to RailBuilderServer.postChanges when
 * it runs. The save is looked up at run time, not when the job is built, so the save posted is
 * whichever one is current when the job executes.
 */
package com.RalsaRio.RailBuilder;

import com.RalsaRio.Lib.utils.RailBuilderServer;
import com.RalsaRio.Lib.utils.SaveManager;

class PendingSaveJob implements Runnable
{
    final VisitWorldCallback outer;
    
    PendingSaveJob (VisitWorldCallback cb)
    {
        outer = cb;
    }
    
    @Override
    public void run ()
    {
        // Sends the current save's owner, seed, changes, position, water and lava. currentSave must be
        // set, or this throws.
        RailBuilderServer.postChanges (SaveManager.currentSave.ownerId, SaveManager.currentSave.id.longValue(), 
                                       SaveManager.currentSave.chunkData, SaveManager.currentSave.mapName,
                                       SaveManager.currentSave.tagA, SaveManager.currentSave.tagB);
    }
}
