/*
 * Builds one chunk's meshes around a single block in a cleared pocket of air, and compares counts
 * with and without that block. This shows which pass each block kind feeds, that a fence grows
 * toward fence neighbours, and that a rail between two rails takes the curve texture.
 */
package com.RalsaRio.RailBuilder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.RalsaRio.RailBuilder.Terrain.block.BlockProvider;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BlockMeshTest {

	private GameHost host;
	private ChunkedTerrain world;
	private Chunk chunk;
	private int x, y = 42, z;

	@Before
	public void play() throws Exception {
		host = new GameHost();
		host.untilPlaying(120_000);
		world = host.screen.world;
		// a cleared space high in the air, well inside the player's chunk
		int cx = (int) Math.floor(host.screen.playerSystem.position.x / 16), cz = (int) Math.floor(host.screen.playerSystem.position.z / 16);
		chunk = world.chunks[world.chunkIndexByPos.get(new Vector2(cx, cz))];
		x = cx * 16 + 8;
		z = cz * 16 + 8;
		// Clears a 7 by 7 area, 4 blocks high from y - 1 to y + 2, around the test block.
		for (int dx = -3; dx <= 3; dx++)
			for (int dz = -3; dz <= 3; dz++)
				for (int dy = -1; dy <= 2; dy++) world.setBlock(x + dx, y + dy, z + dz, BlockProvider.air.getId());
	}

	/** Solid indices and liquid-pass vertices of the chunk, as the game builds its meshes. */
	private int[] mesh() {
		// Both passes build into the world's shared scratch arrays, and the liquid pass runs last.
		return new int[] { chunk.buildSolidMesh(world.vertexScratch, world.indexScratch), chunk.buildLiquidMesh(world.vertexScratch, world.indexScratch) };
	}

	private int[] meshWith(byte id) {
		world.setBlock(x, y, z, id);
		int[] counts = mesh();
		world.setBlock(x, y, z, BlockProvider.air.getId());
		return counts;
	}

	@Test
	public void eachKindOfBlockMeshesAndAirAddsNothing() {
		int[] empty = mesh();
		// Air placed in the pocket must give the same totals as the empty pocket.
		assertEquals("air", empty[0] + empty[1], meshWith(BlockProvider.air.getId())[0] + meshWith(BlockProvider.air.getId())[1]);
		for (byte id : new byte[] { BlockProvider.door.getId(), BlockProvider.fence.getId(), BlockProvider.CobbleStone.getId(),
				BlockProvider.redbricksLcube.getId(), BlockProvider.redbrickshalfcube.getId(), BlockProvider.tv.getId() })
			assertTrue("solid " + id, meshWith(id)[0] > empty[0]);
		for (byte id : new byte[] { BlockProvider.Ladder.getId(), BlockProvider.liquid.getId(), BlockProvider.lava.getId(), BlockProvider.rail.getId(),
				BlockProvider.torch_ground.getId(), BlockProvider.leaves.getId() })
			assertTrue("liquid pass " + id, meshWith(id)[1] > empty[1]);
		// The grass stays below for the rest of this test, so the rose is compared with a mesh
		// that already holds the grass.
		world.setBlock(x, y - 1, z, BlockProvider.grass.getId());
		assertTrue("rose", meshWith(BlockProvider.rose.getId())[1] > mesh()[1]);
	}

	@Test
	public void aFenceJoinsItsNeighboursAndARailCurvesBetweenTwo() {
		// A lone fence's share of the solid indices.
		int lone = meshWith(BlockProvider.fence.getId())[0] - mesh()[0];
		world.setBlock(x - 1, y, z, BlockProvider.fence.getId());
		world.setBlock(x + 1, y, z, BlockProvider.fence.getId());
		// The solid count with only the two outer fences, so the difference below is the middle
		// fence's share.
		int ends = mesh()[0];
		// the middle fence carries rails toward both neighbours, so it has more than a lone post
		assertTrue(meshWith(BlockProvider.fence.getId())[0] - ends > lone);

		world.setBlock(x - 1, y, z, BlockProvider.rail.getId());
		world.setBlock(x + 1, y, z, BlockProvider.air.getId());
		world.setBlock(x, y, z + 1, BlockProvider.rail.getId());
		// The rails at x - 1 and z + 1 lie on two different sides of the middle rail, so it must
		// curve.
		world.setBlock(x, y, z, BlockProvider.rail.getId());
		int before = chunk.liquidIndexCount;
		mesh();
		// the curve's quad takes its texture from the curve's region
		TextureRegion curve = host.screen.getAtlas().findRegion(BlockProvider.trainTrackCurve.topTextureRegion);
		boolean found = false;
		// Ten floats per vertex, with position at 0 to 2 and texture u, v at 6 and 7. The search
		// looks for a vertex at the block's x, z corner, 0.03125 above y, whose u and v lie inside
		// the curve region.
		for (int i = 0; i < world.vertexScratch.length && i < chunk.liquidIndexCount * 10; i += 10) {
			if (Math.abs(world.vertexScratch[i] - (x + 0.0f)) < 0.01f && Math.abs(world.vertexScratch[i + 2] - z) < 0.01f
					&& Math.abs(world.vertexScratch[i + 1] - (y + 0.03125f)) < 0.01f)
				found |= world.vertexScratch[i + 6] >= curve.getU() - 1e-4f && world.vertexScratch[i + 6] <= curve.getU2() + 1e-4f
						&& world.vertexScratch[i + 7] >= curve.getV() - 1e-4f && world.vertexScratch[i + 7] <= curve.getV2() + 1e-4f;
		}
		assertTrue("curve at " + x + "," + z + " after " + before, found);
	}
}
