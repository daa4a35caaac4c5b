/*
 * For each tree spot, checks the block under it, looks up the column's biome and writes trunk and
 * leaf blocks into the chunk. The leaf helpers fill only air, so trunks and existing terrain stay.
 */
package com.RalsaRio.Lib.world.decoration;

import com.RalsaRio.Lib.terrain.biome.Biome;
import com.RalsaRio.RailBuilder.Chunk;
import com.RalsaRio.RailBuilder.ChunkedTerrain;
import com.RalsaRio.RailBuilder.Terrain.block.BlockProvider;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.ObjectIntMap;

/**
 * Plants the trees of a chunk: one at each tree spot on land, its kind by the column's biome and
 * its height and leaves by the spot's hash value.
 */
public final class ChunkDecorator {

	/** The pine's layers of leaves from the top down. */
	private static final int[] PINE_RADII = {0, 1, 1, 2};

	private ChunkDecorator() {
	}

	public static void decorate(Chunk chunk, ObjectIntMap<Vector3> treeMap, byte[] biomeMap) {
		if (treeMap == null) return;
		for (ObjectIntMap.Entry<Vector3> spot : treeMap.entries()) {
			int x = (int) spot.key.x, y = (int) spot.key.y, z = (int) spot.key.z;
			int hash = spot.value;
			byte ground = chunk.getBlockAt(x, y - 1, z);
			// Spots resting on air, water or sandstone are skipped; any other ground takes a
			// plant.
			if (ground == BlockProvider.air.getId() || ground == BlockProvider.water.getId()
					|| ground == BlockProvider.sandStone.getId()) continue;
			byte biome = biomeMap[ChunkedTerrain.columnIndex(x, z)];
			// For a non-negative hash this is 4, 5 or 6; Java's remainder keeps the sign, so a
			// negative hash yields 2 to 4.
			int height = 4 + hash % 3;
			if (biome == Biome.DESERT.getId()) {
				trunk(chunk, x, y, z, 2 + hash % 2, BlockProvider.Cactus.getId());
			} else if (biome == Biome.SNOW.getId() || biome == Biome.MOUNTAINS.getId()) {
				trunk(chunk, x, y, z, height + 1, BlockProvider.pinetreeTrunk.getId());
				// Example with height 5 at y = 10: trunk 10 to 15, then leaves of radius 0 at 16,
				// radius 1 at 15 and 14, and radius 2 at 13; at 15 the trunk cell is not air and
				// stays.
				for (int level = 0; level < 4; level++)
					leaves(chunk, x, y + height + 1 - level, z, PINE_RADII[level], BlockProvider.darkleaves.getId());
			} else if (biome == Biome.FOREST.getId()) {
				boolean birch = (hash & 1) == 0;
				trunk(chunk, x, y, z, height, birch ? BlockProvider.birktreeTrunk.getId() : BlockProvider.treeTrunk.getId());
				// Remainder 0 gives pink leaves, 1 red, and anything else, including negative
				// remainders, the plain kind.
				byte leaf = hash % 5 == 0 ? BlockProvider.pinkleave.getId() : hash % 5 == 1 ? BlockProvider.redleaves.getId() : BlockProvider.leaves.getId();
				crown(chunk, x, y + height, z, leaf);
			} else if (biome == Biome.PLAINS.getId()) {
				// the plains are sparse: one spot in four gets an oak, another a bush
				if (hash % 4 == 0) {
					trunk(chunk, x, y, z, height, BlockProvider.treeTrunk.getId());
					crown(chunk, x, y + height, z, BlockProvider.leaves.getId());
				} else if (hash % 4 == 1) {
					chunk.setBlock(x, y, z, BlockProvider.bush.getId());
				}
			}
		}
	}

	private static void trunk(Chunk chunk, int x, int y, int z, int height, byte id) {
		for (int i = 0; i < height; i++) chunk.setBlock(x, y + i, z, id);
	}

	/** A round crown of leaves around the top of a trunk. */
	private static void crown(Chunk chunk, int x, int top, int z, byte leaf) {
		// top is the cell just above the trunk, so this widest layer wraps the trunk's last block.
		leaves(chunk, x, top - 1, z, 2, leaf);
		leaves(chunk, x, top, z, 1, leaf);
		leaves(chunk, x, top + 1, z, 1, leaf);
	}

	/** A square layer of leaves of the given radius, with its corners cut, leaving the trunk. */
	private static void leaves(Chunk chunk, int x, int y, int z, int radius, byte leaf) {
		for (int dx = -radius; dx <= radius; dx++)
			for (int dz = -radius; dz <= radius; dz++) {
				// Radius 2 gives a 5 by 5 square less its 4 corners, 21 cells; radius 1 gives a
				// plus of 5; radius 0 keeps its single cell because the corner test is skipped.
				if (radius > 0 && Math.abs(dx) == radius && Math.abs(dz) == radius) continue;
				if (chunk.getBlockAt(x + dx, y, z + dz) == BlockProvider.air.getId())
					chunk.setBlock(x + dx, y, z + dz, leaf);
			}
	}
}
