/*
 * Receives the server's reply to a world visit. A JSON reply is handed to the render thread as a
 * VisitWorldResultJob. Either kind of reply starts the pending save on its own thread when
 * VisitClick left pendingSave set.
 */
package com.RalsaRio.RailBuilder;

import com.RalsaRio.Lib.utils.ResponseHandler;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.JsonValue;

/**
 * After any reply, a pending save is posted on a new thread. pendingSave is then cleared so the save
 * goes out once.
 */
class VisitWorldCallback implements ResponseHandler
{
    final RailBuilderScreen screen;
    
    VisitWorldCallback (RailBuilderScreen parent)
    {
        screen = parent;
    }
            
    @Override
    public void handleJson (final JsonValue value)
    {
        // The world loads on the render thread. The pending save does not wait for it.
        Gdx.app.postRunnable (new VisitWorldResultJob (this, value));
        
        if (screen.pendingSave == true)
        {
          new Thread (new PendingSaveJob (this)).start ();
          
          screen.pendingSave = false;
        }
        
     
    }
    
    
    @Override
    public void handleString (String error)
    {
       // An error reply still posts the pending save.
       if (screen.pendingSave == true)
       {
          // The error path starts PendingSaveOnErrorJob rather than PendingSaveJob, and the error
          // text is not passed on to it.
          new Thread (new PendingSaveOnErrorJob (this)).start ();
          
          screen.pendingSave = false;
       }
       
    }

}
