/*
 * Checks the save file round trip. SaveManager.saveGame writes the terrain's seed, block edits,
 * liquids, lava, owner and position, and loadGame restores them into a ChunkedTerrain, returning
 * null when no file exists. The second test goes through the game itself: pausing writes the save,
 * and a fresh GameHost reads it at start. Both delete the file first, so a save left by another
 * test cannot satisfy them.
 */
package com.RalsaRio.RailBuilder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.RalsaRio.Lib.utils.SaveData;
import com.RalsaRio.Lib.utils.SaveManager;
import com.RalsaRio.RailBuilder.Terrain.block.BlockProvider;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.LongMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SaveTest {

	@Test
	public void aSaveComesBackWithSeedEditsFluidsAndPositionAndNoSaveGivesNull() throws Exception {
		GameHost host = new GameHost();
		host.untilPlaying(120_000);
		ChunkedTerrain world = host.screen.world;
		Gdx.files.local("railbuilder_save.json").delete();
		assertNull(SaveManager.loadGame(world));

		world.setBlock(3, 44, 4, BlockProvider.redbricks.getId());
		world.setBlock(-2, 45, -7, BlockProvider.torch_ground.getId());
		world.addLiquid(1, 44, 1);
		world.addLava(-3, 44, 2);
		long seed = ChunkedTerrain.seed;
		LongMap<IntMap<Byte>> edits = new LongMap<>();
		// Copies each chunk's edit map so the expected values survive the clear and the reload
		// below.
		for (LongMap.Entry<IntMap<Byte>> chunk : world.blockEdits.entries()) edits.put(chunk.key, new IntMap<>(chunk.value));
		String liquids = world.saveLiquid(), lava = world.saveLava();
		// The position string goes in the mapName slot and comes back there.
		SaveManager.saveGame(world, "7", "1.5,20.0,-3.5");

		// Seed, edits, liquid and lava are wiped so that each can only come back from the file.
		ChunkedTerrain.seed = 0;
		world.blockEdits.clear();
		world.removeLiquid(1, 44, 1);
		world.removeLava(-3, 44, 2);
		SaveData save = SaveManager.loadGame(world);
		assertEquals(seed, ChunkedTerrain.seed);
		assertEquals("1.5,20.0,-3.5", save.mapName);
		assertEquals("7", save.ownerId);
		assertEquals(liquids, world.saveLiquid());
		assertEquals(lava, world.saveLava());
		assertEquals(edits.size, world.blockEdits.size);
		for (LongMap.Entry<IntMap<Byte>> chunk : edits.entries())
			for (IntMap.Entry<Byte> edit : chunk.value.entries())
				assertEquals(edit.value, world.blockEdits.get(chunk.key).get(edit.key));
		// chunkData holds the edits as text, so the red bricks id appears in it.
		assertTrue(save.chunkData.contains(BlockProvider.redbricks.getId() + ""));
	}

	/**
	 * The game saves when it pauses, and a fresh start brings the same world back with the player
	 * in the cell it was saved in (the first spawn is at z -4.5). An ADD with no target first
	 * queues a flow check at the cell (0, 0, 0), whose step must store no edit below y = 0.
	 */
	@Test
	public void aPauseThenAFreshStartReloadsTheWorldAtTheSavedPosition() throws Exception {
		GameHost host = new GameHost();
		host.untilPlaying(120_000);
		Gdx.files.local("railbuilder_save.json").delete();
		// Drags until nothing is targeted, at most five times, so the ADD tap has no target.
		for (int i = 0; i < 5 && host.screen.hasTarget; i++) host.drag(400, 300, 400, 450);
		assertFalse(host.screen.hasTarget);
		host.tap(556, 40); // ADD
		// The sleep outlasts the half-second fluid interval, the frame lets the step run, and the
		// loop waits until it is no longer in progress before the position is read.
		Thread.sleep(600);
		host.frame();
		while (RailBuilderScreen.fluidStepInProgress) Thread.sleep(10);
		Vector3 at = new Vector3(host.screen.playerSystem.position);
		int x = (int) Math.floor(at.x) + 2, z = (int) Math.floor(at.z);
		// An edit two columns beside the player at y 46, which the save must carry.
		host.screen.world.setBlock(x, 46, z, BlockProvider.fence.getId());
		long seed = ChunkedTerrain.seed;
		host.pause();

		ChunkedTerrain.seed = 0;
		GameHost fresh = new GameHost();
		fresh.untilPlaying(120_000);
		assertEquals(seed, ChunkedTerrain.seed);
		assertEquals(BlockProvider.fence.getId(), fresh.screen.world.getBlock(x, 46, z));
		// A delta of 0 means the exact saved x and z come back, not only the cell.
		assertEquals(at.x, fresh.screen.playerSystem.position.x, 0);
		assertEquals(at.z, fresh.screen.playerSystem.position.z, 0);
	}
}
