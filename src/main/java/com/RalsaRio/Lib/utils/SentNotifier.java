/*
 * Runnable that, when run, shows a "Request Sent!" message dialog on the stage and skin of the
 * callback's owner.
 */
package com.RalsaRio.Lib.utils;

class SentNotifier implements Runnable 
{
    final SaveFriendsCallback callback;
    
    SentNotifier (SaveFriendsCallback callback)
    {
        this.callback = callback;
    }
    
    @Override
    public void run ()
    {
        Dialogs.showMessage ("Request Sent!", callback.owner.stage, callback.owner.skin);
    }
}
