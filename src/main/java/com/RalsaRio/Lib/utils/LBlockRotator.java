/*
 * Turns L-shaped blocks by replacing the id stored at a terrain position with the next id in its
 * family's four-id cycle (base, right, back, left, then base again). isLBlock tells whether an id
 * is of the L-shaped kind, and rotateLBlock writes the successor id into the terrain.
 */
package com.RalsaRio.Lib.utils;

import com.RalsaRio.Lib.terrain.block.BlockType;
import com.RalsaRio.RailBuilder.ChunkedTerrain;
import com.RalsaRio.RailBuilder.Terrain.block.BlockProvider;

public class LBlockRotator {

	/**
	 * Relies on the provider's type flag rather than the ids listed in rotateLBlock, so the two
	 * can disagree if a new L-shaped id is added to only one of them.
	 */
	public static boolean isLBlock (byte blockId) {
		BlockType blockType = BlockProvider.getBlockById(blockId);
		return blockType.isLshapeBlock();
	}

	/**
	 * The four families and sixteen ids are matched in order. For example, lblock_back becomes
	 * lblock_left, and lblock_left wraps back to lblock. An id that matches none of them leaves
	 * the terrain unchanged. blockId is used as passed and not read from the terrain, so the
	 * caller must pass the id actually stored at x, y, z.
	 */
	public static void rotateLBlock (byte blockId, int x, int y, int z, ChunkedTerrain terrain) {
		if (blockId == BlockProvider.lblock.getId()) {
			terrain.setBlock(x, y, z, BlockProvider.lblock_right.getId());
		}
		else if (blockId == BlockProvider.lblock_right.getId()) {
			terrain.setBlock(x, y, z, BlockProvider.lblock_back.getId());
		}
		else if (blockId == BlockProvider.lblock_back.getId()) {
			terrain.setBlock(x, y, z, BlockProvider.lblock_left.getId());
		}
		else if (blockId == BlockProvider.lblock_left.getId()) {
			terrain.setBlock(x, y, z, BlockProvider.lblock.getId());
		}
		
		else if (blockId == BlockProvider.redbricksLcube.getId()) {
			terrain.setBlock(x, y, z, BlockProvider.redbricksLcube_right.getId());
		}
		else if (blockId == BlockProvider.redbricksLcube_right.getId()) {
			terrain.setBlock(x, y, z, BlockProvider.redbricksLcube_back.getId());
		}
		else if (blockId == BlockProvider.redbricksLcube_back.getId()) {
			terrain.setBlock(x, y, z, BlockProvider.redbricksLcube_left.getId());
		}
		else if (blockId == BlockProvider.redbricksLcube_left.getId()) {
			terrain.setBlock(x, y, z, BlockProvider.redbricksLcube.getId());
		}
		
		else if (blockId == BlockProvider.stonebricksLcube.getId()) {
			terrain.setBlock(x, y, z, BlockProvider.stonebricksLcube_right.getId());
		}
		else if (blockId == BlockProvider.stonebricksLcube_right.getId()) {
			terrain.setBlock(x, y, z, BlockProvider.stonebricksLcube_back.getId());
		}
		else if (blockId == BlockProvider.stonebricksLcube_back.getId()) {
			terrain.setBlock(x, y, z, BlockProvider.stonebricksLcube_left.getId());
		}
		else if (blockId == BlockProvider.stonebricksLcube_left.getId()) {
			terrain.setBlock(x, y, z, BlockProvider.stonebricksLcube.getId());
		}
		
		else if (blockId == BlockProvider.woodstripLcube.getId()) {
			terrain.setBlock(x, y, z, BlockProvider.woodstripLcube_right.getId());
		}
		else if (blockId == BlockProvider.woodstripLcube_right.getId()) {
			terrain.setBlock(x, y, z, BlockProvider.woodstripLcube_back.getId());
		}
		else if (blockId == BlockProvider.woodstripLcube_back.getId()) {
			terrain.setBlock(x, y, z, BlockProvider.woodstripLcube_left.getId());
		}
		else if (blockId == BlockProvider.woodstripLcube_left.getId()) {
			terrain.setBlock(x, y, z, BlockProvider.woodstripLcube.getId());
		}
	}

}
