/*
 * The friend button is refreshed before the table becomes visible, so the menu never appears
 * before its first cell is updated.
 */
package com.RalsaRio.RailBuilder;

/**
 * Runs after the menu button's ad: opens the main menu, with HOME or HELPERS in its first cell.
 */
class OpenMenuJob implements Runnable {
    
  final MenuButtonListener owner;
    
    OpenMenuJob(final MenuButtonListener listener)
  {
    this.owner = listener;
  }
  
  public void run() {
    this.owner.screen.refreshFriendButton();
    this.owner.screen.mainMenuTable.setVisible(true);
  }
}
