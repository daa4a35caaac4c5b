/*
 * Wraps the screen's loadSavedWorld call as a Runnable so it can be scheduled; it keeps no state
 * apart from the screen it calls.
 */
package com.RalsaRio.RailBuilder;

/**
 * Started once the assets are loaded: loads the world from the device and spawns the player, off
 * the render thread, or asks the server for it (its reply is applied on the render thread).
 */
class AssetLoadTask implements Runnable
{
  final RailBuilderScreen screen;
  
  AssetLoadTask(RailBuilderScreen screen)
  {
    this.screen = screen;
  }
  
  public void run()
  {
    this.screen.loadSavedWorld();
  }
}
