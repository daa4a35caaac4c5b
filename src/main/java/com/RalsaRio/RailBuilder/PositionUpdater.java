package com.RalsaRio.RailBuilder;

import com.badlogic.gdx.math.Vector3;

/**
 * Wraps updateCenter as a Runnable and passes the same Vector3 on every run: the terrain camera's
 * position, which the screen moves with the player.
 */
public class PositionUpdater
  implements Runnable
{
  private Vector3 position;
  final ChunkedTerrain owner;
  
  public PositionUpdater(ChunkedTerrain terrain)
  {
    this.owner = terrain;
    this.position = terrain.camera.position;
  }
  
  public void run()
  {
    this.owner.updateCenter(this.position);
  }
}
