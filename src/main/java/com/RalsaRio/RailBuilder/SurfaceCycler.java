/*
 * Overrides next with a repeating count kept in index; a new instance starts at 0.
 */
package com.RalsaRio.RailBuilder;

import com.RalsaRio.Lib.utils.random.RandomSource;

/**
 * Counts 1, 2, 3, 4, 5, 0 and repeats; the first call returns 1, not 0.
 */
class SurfaceCycler
  extends RandomSource
{
  final Chunk chunk;
  int index;
  
  SurfaceCycler(Chunk chunk)
  {
    this.chunk = chunk;
    this.index = 0;
  }
  
  public int next()
  {
    // Resets after 5, so values stay between 0 and 5.
    this.index += 1;
    if (this.index > 5) {
      this.index = 0;
    }
    return this.index;
  }
}
