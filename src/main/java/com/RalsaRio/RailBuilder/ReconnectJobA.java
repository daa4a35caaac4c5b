package com.RalsaRio.RailBuilder;

import com.RalsaRio.Lib.utils.RailBuilderServer;
import com.RalsaRio.Lib.utils.SaveManager;

class ReconnectJobA implements Runnable
{
    final ReconnectCallback outer;
    
    ReconnectJobA (ReconnectCallback cb)
    {
        outer = cb;
    }
    
    @Override
    public void run ()
    {
        // Sends the current save's changes, id, owner, position, name and details. currentSave and
        // its saveId must be set, or this throws.
        RailBuilderServer.postChanges (SaveManager.currentSave.changes, SaveManager.currentSave.saveId.longValue(), 
                                       SaveManager.currentSave.ownerId, SaveManager.currentSave.position,
                                       SaveManager.currentSave.worldName, SaveManager.currentSave.details);
    }
}
