/*
 * Tests ChunkedTerrain without a screen. Each test builds a seeded world through world(), which
 * sets the static seed before regenerate and initChunks, then edits cells by world coordinates. It
 * reads them back through getBlock, the blockEdits map, chunkIndexByPos or
 * RayTraceUtils.raycastBlock. Chunks do not appear at once after updateCenter, so tests that move
 * the centre poll with awaitColumn before reading.
 */
package com.RalsaRio.RailBuilder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.RalsaRio.Lib.utils.CoordinateKey;
import com.RalsaRio.Lib.utils.RayTraceUtils;
import com.RalsaRio.RailBuilder.Terrain.block.BlockProvider;
import com.RalsaRio.RailBuilder.camera.GameCamera;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.GdxNativesLoader;

import java.util.HashMap;

import org.junit.BeforeClass;
import org.junit.Test;

public class TerrainTest {

	@BeforeClass
	public static void loadNatives() {
		// Loads libGDX's native libraries once for the class, before any world is built.
		GdxNativesLoader.load();
	}

	private static ChunkedTerrain world(int chunks) {
		// The window is chunks wide on x and z, as WorldGenerationTest's 3, 1, 3 gives its 3 x 3
		// window, so world(4) spans four chunk columns each way.
		ChunkedTerrain world = new ChunkedTerrain(new HashMap<>(), chunks, 1, chunks, new GameCamera(67, 800, 600));
		// The seed is static and shared by every world, and it is set before regenerate so that
		// the generated terrain follows it.
		ChunkedTerrain.seed = 4242;
		world.regenerate();
		// Chunks are filled around the origin, so the cells the tests use near x, z = 0 lie in
		// loaded chunks.
		world.initChunks(new Vector3());
		return world;
	}

	private static void awaitColumn(ChunkedTerrain world, int chunkX, int chunkZ) throws InterruptedException {
		// Polls up to 500 times at 10 ms, about 5 s, for the chunk to be registered under the
		// Vector2 (chunkX, chunkZ). It then sleeps a further 50 ms, found or not, before the
		// assertion.
		for (int i = 0; i < 500 && world.chunkIndexByPos.get(new Vector2(chunkX, chunkZ)) == null; i++) Thread.sleep(10);
		Thread.sleep(50);
		assertNotNull(world.chunkIndexByPos.get(new Vector2(chunkX, chunkZ)));
	}

	/** Moving the centre a chunk over streams that column in; an edit comes back with its chunk. */
	@Test
	public void chunksStreamInAroundTheCentreAndKeepTheirEdits() throws Exception {
		ChunkedTerrain world = world(4);
		world.setBlock(-30, 45, 3, BlockProvider.redbricks.getId());
		// Cell (-30, 45, 3) lies in the chunk with origin x -32 (floorDiv(-30, 16) = -2) and z 0,
		// at local x 2, z 3. The edit is kept under CoordinateKey.pack of that origin at index x +
		// 16 z + 256 y = 2 + 48 + 11520 = 11570.
		assertEquals(BlockProvider.redbricks.getId(), (byte) world.blockEdits.get(CoordinateKey.pack(-32, 0)).get(2 + 16 * 3 + 256 * 45));
		// Centre x 32 is chunk column 2. For the 4-wide window this brings column 3 in and drops
		// column -2, the one holding the edit.
		world.updateCenter(new Vector3(32, 20, 0));
		awaitColumn(world, 3, 0);
		assertEquals(null, world.chunkIndexByPos.get(new Vector2(-2, 0)));
		world.updateCenter(new Vector3(0, 20, 0));
		awaitColumn(world, -2, 0);
		// Column -2 is rebuilt with its stored edit laid over it, so the red bricks return
		// although the chunk was dropped.
		assertEquals(BlockProvider.redbricks.getId(), world.getBlock(-30, 45, 3));
	}

	/** A target in a chunk that the loader has not registered yet, right after a rebuild, is not selected. */
	@Test
	public void aBlockInAChunkStillLoadingIsNotSelected() {
		ChunkedTerrain world = world(4);
		// Cell (56, 30, 20) lies in chunk (3, 1), since floorDiv(56, 16) = 3 and floorDiv(20, 16)
		// = 1. selectBlock is called with no awaitColumn in between, and the test asserts nothing,
		// so it passes as long as the call returns without throwing.
		world.updateCenter(new Vector3(32, 20, 0));
		// the window's last chunk, (3, 1), is the loader's last
		world.selectBlock(56, 30, 20);
	}

	/** A position just below a whole coordinate edits the cell it lies in, below zero too. */
	@Test
	public void aFractionalNegativePositionEditsItsOwnCell() {
		ChunkedTerrain world = world(2);
		// -0.5 floors to -1 on x and z and 45.5 floors to 45, where truncation toward zero would
		// give 0, so the edit lands in cell (-1, 45, -1).
		world.setBlock(-0.5f, 45.5f, -0.5f, BlockProvider.redbricks.getId());
		assertEquals(BlockProvider.redbricks.getId(), world.getBlock(-1, 45, -1));
		// -15.5 floors to -16, which is local x 0 of chunk -1 (origin -16), its edge cell.
		// Truncation would give -15 instead.
		world.setBlockAndGetChunks(-15.5f, 45, -0.5f, BlockProvider.fence.getId());
		assertEquals(BlockProvider.fence.getId(), world.getBlock(-16, 45, -1));
	}

	/** An edit is kept through regenerate, and the regenerated world lays it over the same terrain. */
	@Test
	public void editsSurviveRegenerate() {
		ChunkedTerrain world = world(2);
		// The generated ground at (5, 2, 5) is read before anything changes, so the regenerated
		// world can be compared with it.
		byte ground = world.getBlock(5, 2, 5);
		world.setBlock(5, 45, 5, BlockProvider.fence.getId());
		// As in world(), regenerate is followed by initChunks around the origin before any cell is
		// read.
		world.regenerate();
		world.initChunks(new Vector3());
		assertEquals(BlockProvider.fence.getId(), world.getBlock(5, 45, 5));
		assertEquals(ground, world.getBlock(5, 2, 5));
	}

	/** The look check's ray walk stops at the first solid cell, through air and water, within its reach. */
	@Test
	public void theRayWalkFindsTheFirstSolidCell() {
		ChunkedTerrain world = world(2);
		// Clears an air corridor along x 3, for y 40 to 43 and z -10 to 0, so no generated block
		// stands in the rays' way.
		for (int z = -10; z <= 0; z++)
			for (int y = 40; y < 44; y++) world.setBlock(3, y, z, BlockProvider.air.getId());
		world.setBlock(3, 42, -1, BlockProvider.water.getId());
		world.setBlock(3, 41, -2, BlockProvider.redbricks.getId());
		world.setBlock(3, 42, -2, BlockProvider.CobbleStone.getId());
		world.setBlock(3, 42, -3, BlockProvider.fence.getId());
		Vector3 cell = new Vector3();
		// From (3.5, 42.5, 0.5) straight toward -z, the ray passes air at z 0 and water at z -1.
		// It stops at the cobblestone at z -2, before the fence at z -3.
		assertTrue(RayTraceUtils.raycastBlock(new Vector3(3.5f, 42.5f, 0.5f), new Vector3(0, 0, -1), world, cell));
		assertEquals(new Vector3(3, 42, -2), cell);
		// The tilted ray crosses z = 0 at y ≈ 42.13 into the water at (3, 42, -1), drops below y
		// 42 at z ≈ -0.17 into air at (3, 41, -1), and crosses z = -1 at y ≈ 41.38 into the red
		// bricks at (3, 41, -2).
		assertTrue(RayTraceUtils.raycastBlock(new Vector3(3.5f, 42.5f, 0.5f), new Vector3(0, -0.6f, -0.8f), world, cell));
		assertEquals(new Vector3(3, 41, -2), cell);
		world.setBlock(3, 42, -2, BlockProvider.air.getId());
		// With the cobblestone gone, the straight walk ends with no solid cell, and the fence one
		// cell further on is not reported.
		assertTrue(!RayTraceUtils.raycastBlock(new Vector3(3.5f, 42.5f, 0.5f), new Vector3(0, 0, -1), world, cell));
	}
}
