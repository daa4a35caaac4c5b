/*
 * Runnable that, when run, shows a generic error message dialog on the stage and skin of the
 * callback's owner.
 */
package com.RalsaRio.Lib.utils;

class ErrorNotifier implements Runnable 
{
    final SaveFriendsCallback callback;
    
    ErrorNotifier (SaveFriendsCallback callback)
    {
        this.callback = callback;
    }
    
    @Override
    public void run ()
    {
        Dialogs.showMessage ("An error occoured!", callback.owner.stage, callback.owner.skin);
    }
}
