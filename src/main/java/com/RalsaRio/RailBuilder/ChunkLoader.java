/*
 * Fills each empty cell in the square of chunk cells around the terrain's last rebuild center with
 * a chunk from a free slot, then readies all pending chunks for drawing.
 */
package com.RalsaRio.RailBuilder;

import com.badlogic.gdx.math.Vector2;

class ChunkLoader
  implements Runnable
{
  final ChunkedTerrain owner;
  
  ChunkLoader(ChunkedTerrain terrain)
  {
    this.owner = terrain;
  }
  
  public void run()
  {
    // The range on each axis runs from -count/2 to count/2 - 1 around the center cell: with 8
    // across and center x 40, the center cell is 2 and k runs from -2 to 5.
    for (int i = -this.owner.chunkCountZ / 2; i < this.owner.chunkCountZ / 2; i++) {
      for (int j = -this.owner.chunkCountX / 2; j < this.owner.chunkCountX / 2; j++)
      {
        // floor puts negative positions in the right 16-unit cell: x -1 gives cell -1, not 0.
        int k = (int)Math.floor(this.owner.lastRebuildCenter.x / 16.0F) + j;
        int m = (int)Math.floor(this.owner.lastRebuildCenter.z / 16.0F) + i;
        // The scratch vector is used only for the lookup; a new Vector2 becomes the map key
        // because the scratch is reused for every cell.
        if (this.owner.chunkIndexByPos.get(this.owner.scratchCell.set(k, m)) == null)
        {
          int n = this.owner.freeSlots.first();
          this.owner.chunkIndexByPos.put(new Vector2(k, m), Integer.valueOf(n));
          // A column's height data is generated only when none exists yet at the chunk's corner.
          if (this.owner.getHeightData(k * 16, m * 16) == null) {
            this.owner.generateColumn(k * 16, m * 16);
          }
          this.owner.chunks[n].setOriginAndGenerate(k * 16, 0.0F, m * 16);
          this.owner.spreadFluids(this.owner.chunks[n]);
          this.owner.pendingChunks.add(this.owner.chunks[n]);
          this.owner.freeSlots.remove(n);
        }
      }
    }
    // Flow waiting on the edges of the chunks around is carried onto the new ones.
    for (Chunk chunk : this.owner.pendingChunks) {
      chunk.collectEdgeEntries(this.owner.liquidSpreader, this.owner.lavaSpreader);
    }
    // This is a second loop, so every pending chunk has collected its edge entries before any
    // chunk is marked dirty.
    for (Chunk chunk : this.owner.pendingChunks)
    {
      chunk.setDirty(true);
      chunk.clearSelection();
    }
  }
}
