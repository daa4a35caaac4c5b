/*
 * Passes every lookup to the static BlockProvider.getBlockById; the instance holds no state.
 */
package com.RalsaRio.Lib.terrain.block;

import com.RalsaRio.RailBuilder.Terrain.block.BlockProvider;

/** Looks block types up by id, as BlockProvider registers them. */
public class BlockRegistry {

	public BlockType getBlock(byte id) {
		return BlockProvider.getBlockById(id);
	}
}
