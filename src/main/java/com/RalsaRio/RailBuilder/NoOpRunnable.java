package com.RalsaRio.RailBuilder;

/**
 * Keeps a reference to its creating listener; running it changes no state.
 */
class NoOpRunnable implements Runnable {
    
  final AsyncRunListener owner;
    
    NoOpRunnable(final AsyncRunListener paramAsyncRunListener)
  {
    this.owner = paramAsyncRunListener;
  }
  
  public void run() {}
}
