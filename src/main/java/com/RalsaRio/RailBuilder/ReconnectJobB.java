package com.RalsaRio.RailBuilder;

import com.RalsaRio.Lib.utils.RailBuilderServer;
import com.RalsaRio.Lib.utils.SaveManager;

class ReconnectJobB implements Runnable
{
    final ReconnectCallback outer;
    
    ReconnectJobB (ReconnectCallback cb)
    {
        outer = cb;
    }
    
    @Override
    public void run ()
    {
        // Posts the whole current save to the server. A null currentSave or saveId throws here.
        RailBuilderServer.postChanges (SaveManager.currentSave.changes, SaveManager.currentSave.saveId.longValue(), 
                                       SaveManager.currentSave.ownerId, SaveManager.currentSave.position,
                                       SaveManager.currentSave.worldName, SaveManager.currentSave.details);
    }
}
