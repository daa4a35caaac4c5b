/*
 * Forwards each read straight to ChunkedTerrain.getBlock and adds nothing of its own.
 */
package com.RalsaRio.Lib.terrain.block;

import com.RalsaRio.RailBuilder.ChunkedTerrain;

/** Reads block ids from the terrain. */
public class BlockAccess {

	public byte getBlockId(ChunkedTerrain terrain, int x, int y, int z) {
		return terrain.getBlock(x, y, z);
	}
}
