package com.RalsaRio.RailBuilder;

/**
 * Runs after the menu button's ad: opens the main menu, with HOME or HELPERS in its first cell.
 */
class NoOpRunnable implements Runnable {
    
  final AsyncRunListener owner;
    
    NoOpRunnable(final AsyncRunListener paramAsyncRunListener)
  {
    this.owner = paramAsyncRunListener;
  }
  
  public void run() {
    this.owner.screen.refreshFriendButton();
    this.owner.screen.mainMenuTable.setVisible(true);
  }
}
