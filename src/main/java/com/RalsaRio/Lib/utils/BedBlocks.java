package com.RalsaRio.Lib.utils;

import com.RalsaRio.RailBuilder.ChunkedTerrain;
import com.RalsaRio.RailBuilder.Terrain.block.BlockProvider;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.math.Vector3;

/**
 * A bed is two blocks: the feet at the chosen cell and the pillow in one neighbour.
 */
public class BedBlocks {
	/** Place bed at x,y,z.  Which direction depends on camera.
	 * 
	 * @param auxVector - modifications made on auxVector. 
	 */
	public static void placeBedFacing(int x, int y, int z, ChunkedTerrain terrain, Camera camera, Vector3 auxVector) {
		// The smallest dot product marks the axis the camera points most against. For example,
		// direction (0,0,-1) gives dz=-1, ndz=1 and dx=ndx=0, so the first branch runs.
		float dz, dx, ndz, ndx;
		auxVector.set(0, 0, 1);
		dz = auxVector.dot(camera.direction);
		auxVector.set(1, 0, 0);
		dx = auxVector.dot(camera.direction);
		auxVector.set(0, 0, -1);
		ndz = auxVector.dot(camera.direction);
		auxVector.set(-1, 0, 0);
		ndx = auxVector.dot(camera.direction);
		// Comparisons are strict, so exact ties, such as 45° diagonals or looking straight down,
		// match no branch and place nothing.
		if (dz < dx && dz < ndz && dz < ndx) {
			// camera faces -z, bed runs along the x-axis
			if (terrain.getBlock(x + 1, y,  z) == 0) {
				terrain.setBlock(x, y, z, BlockProvider.bedfeet.getId());
				terrain.setBlock(x + 1, y, z, BlockProvider.bedpillow.getId());
			}
		} else if (dx < dz && dx < ndz && dx < ndx) {
			// camera faces -x, bed runs along the z-axis
			if (terrain.getBlock(x, y, z - 1) == 0) {
				terrain.setBlock(x, y, z, BlockProvider.bedfeet.getId());
				terrain.setBlock(x, y, z - 1, BlockProvider.bedpillow.getId());
			}
		} else if (ndz < dz && ndz < dx && ndz < ndx) {
			// camera faces +z, bed runs along the x-axis
			if (terrain.getBlock(x - 1, y, z) == 0) {
				terrain.setBlock(x, y, z, BlockProvider.bedfeet.getId());
				terrain.setBlock(x - 1, y, z, BlockProvider.bedpillow.getId());
			}
		} else if (ndx < dz && ndx < ndz && ndx < dx) {
			// camera faces +x, bed runs along the z-axis
			if (terrain.getBlock(x, y, z + 1) == 0) {
				terrain.setBlock(x, y, z, BlockProvider.bedfeet.getId());
				terrain.setBlock(x, y, z + 1, BlockProvider.bedpillow.getId());
			}
		}
	}
	/**
	 * Neighbours are checked in the order -x, +x, -z, +z, and only the first bed block found is
	 * cleared.
	 */
	public static void removeBed(int x, int y, int z, ChunkedTerrain terrain) {
		// the other half of the bed could be at x - 1, x + 1, z - 1 or z + 1.
		// first clear the given block.
		terrain.setBlock(x, y, z, (byte)0);
		// clear the first adjacent bed block found
		byte nearBlock = terrain.getBlock(x - 1, y, z);
		if (nearBlock == BlockProvider.bedpillow.getId() || nearBlock == BlockProvider.bedfeet.getId()) {
			terrain.setBlock(x - 1, y, z, (byte)0);
			return;
		}
		nearBlock = terrain.getBlock(x + 1, y, z);
		if (nearBlock == BlockProvider.bedpillow.getId() || nearBlock == BlockProvider.bedfeet.getId()) {
			terrain.setBlock(x + 1, y, z, (byte)0);
			return;
		}
		nearBlock = terrain.getBlock(x, y, z - 1);
		if (nearBlock == BlockProvider.bedpillow.getId() || nearBlock == BlockProvider.bedfeet.getId()) {
			terrain.setBlock(x, y, z - 1, (byte)0);
			return;
		}
		nearBlock = terrain.getBlock(x, y, z + 1);
		if (nearBlock == BlockProvider.bedpillow.getId() || nearBlock == BlockProvider.bedfeet.getId()) {
			terrain.setBlock(x, y, z + 1, (byte)0);
			return;
		}

	}
}
