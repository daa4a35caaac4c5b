/*
 * Runnable that posts SaveManager.currentSave through RailBuilderServer.postChanges, with the same
 * arguments in the same order as PendingSaveJob. The save is read when the job runs, so a save
 * swapped in after the job was scheduled is the one sent.
 */
package com.RalsaRio.RailBuilder;

import com.RalsaRio.Lib.utils.RailBuilderServer;
import com.RalsaRio.Lib.utils.SaveManager;

class PendingSaveOnErrorJob implements Runnable
{
    final VisitWorldCallback outer;
    
    PendingSaveOnErrorJob (VisitWorldCallback cb)
    {
        outer = cb;
    }
    
    @Override
    public void run ()
    {
        // Posts the whole current save to the server. A null currentSave or id throws here.
        RailBuilderServer.postChanges (SaveManager.currentSave.ownerId, SaveManager.currentSave.id.longValue(), 
                                       SaveManager.currentSave.chunkData, SaveManager.currentSave.mapName,
                                       SaveManager.currentSave.tagA, SaveManager.currentSave.tagB);
    }
}
