/*
 * Checks terrain generation through getBlock and getSurfaceData on worlds built by world(), which
 * sets the static seed before regenerate and loads a window around a given centre. One test
 * compares a 32 by 32 by 48 block of cells across seeds. The other samples twelve areas far apart
 * for biome ids, water, and tree trunks with what stands under them.
 */
package com.RalsaRio.RailBuilder;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.RalsaRio.RailBuilder.Terrain.block.BlockProvider;
import com.RalsaRio.RailBuilder.camera.GameCamera;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.GdxNativesLoader;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import org.junit.BeforeClass;
import org.junit.Test;

public class WorldGenerationTest {

	@BeforeClass
	public static void loadNatives() {
		GdxNativesLoader.load();
	}

	/** A world as the screen builds it: a 3 x 3 window of chunks, generated from ChunkedTerrain.seed around a centre. */
	static ChunkedTerrain world(long seed, Vector3 centre) {
		ChunkedTerrain world = new ChunkedTerrain(new HashMap<>(), 3, 1, 3, new GameCamera(67, 800, 600));
		ChunkedTerrain.seed = seed;
		world.regenerate();
		world.initChunks(centre);
		return world;
	}

	private static byte[] blocks(ChunkedTerrain world, int fromX, int fromZ) {
		// Cells are read in x, then z, then y order, so equal worlds give equal arrays cell for
		// cell: 32 x 32 x 48 = 49152 bytes.
		byte[] blocks = new byte[32 * 32 * 48];
		int i = 0;
		for (int x = fromX; x < fromX + 32; x++)
			for (int z = fromZ; z < fromZ + 32; z++)
				for (int y = 0; y < 48; y++) blocks[i++] = world.getBlock(x, y, z);
		return blocks;
	}

	@Test
	public void theSameSeedGivesTheSameWorldAndAnotherSeedAnother() {
		byte[] first = blocks(world(1234, new Vector3()), -16, -16);
		assertArrayEquals(first, blocks(world(1234, new Vector3()), -16, -16));
		// The arrays for different seeds are compared through Arrays.hashCode, so equal hashes
		// fail the test.
		assertNotEquals(java.util.Arrays.hashCode(first), java.util.Arrays.hashCode(blocks(world(99, new Vector3()), -16, -16)));
	}

	@Test
	public void aWideAreaHasSeveralBiomesSeaAndTreesOnLand() {
		Set<Byte> biomes = new HashSet<>();
		Set<Byte> trunks = new HashSet<>();
		boolean water = false;
		byte[] trunkIds = { BlockProvider.treeTrunk.getId(), BlockProvider.birktreeTrunk.getId(), BlockProvider.pinetreeTrunk.getId(),
				BlockProvider.Cactus.getId() };
		for (int step = 0; step < 12; step++) {
			// Centres step 160 on x and 96 on z, so step 11 is at (1760, 0, 1056).
			Vector3 centre = new Vector3(step * 160, 0, step * 96);
			ChunkedTerrain world = world(77, centre);
			for (int x = (int) centre.x - 16; x < centre.x + 16; x++) {
				for (int z = (int) centre.z - 16; z < centre.z + 16; z++) {
					// floorDiv keeps the chunk origin right below zero: x = -1 maps to origin -16
					// at local 15, which columnIndex then turns into the index into the chunk's
					// surface data.
					int originX = Math.floorDiv(x, 16) * 16, originZ = Math.floorDiv(z, 16) * 16;
					biomes.add(world.getSurfaceData(originX, originZ)[ChunkedTerrain.columnIndex(x - originX, z - originZ)]);
					// y starts at 1 so the cell below is always inside the 48 layers read.
					for (int y = 1; y < 47; y++) {
						byte id = world.getBlock(x, y, z), below = world.getBlock(x, y - 1, z);
						water |= id == BlockProvider.water.getId();
						for (byte trunk : trunkIds) {
							// A trunk cell over a non-trunk cell is a tree's foot, so each tree is
							// checked once, where it stands.
							if (id == trunk && below != trunk) {
								trunks.add(id);
								// a tree stands on land: not on air, water or sand
								assertTrue("tree at " + x + "," + y + "," + z + " on " + below, below != BlockProvider.air.getId()
										&& below != BlockProvider.water.getId() && below != BlockProvider.sandStone.getId());
							}
						}
					}
				}
			}
		}
		assertTrue("biomes " + biomes, biomes.size() >= 3);
		assertTrue("trees " + trunks, trunks.size() >= 2);
		assertTrue(water);
	}
}
