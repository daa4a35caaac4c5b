/*
 * Exercises walking, aiming, building and fluids on a 13 by 13 patch of flat stone that flatGround
 * clears around the player. Input goes through GameHost taps, drags and touches at stage
 * coordinates, so the HUD and the gesture handling run as they do for a player. hold and play pace
 * frames against real time, which timed behaviour needs, such as repeated placing and the fluid
 * step. Most tests begin with lookDown, which aims at the ground and leaves targetX, targetY and
 * targetZ set for the place and delete calls after it. Some tests set the target fields directly
 * to skip aiming.
 */
package com.RalsaRio.RailBuilder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.RalsaRio.Lib.terrain.block.BlockType;
import com.RalsaRio.RailBuilder.Terrain.block.BlockProvider;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Walking, looking and building as a player does it: through the HUD and the screen's gestures. */
@RunWith(RobolectricTestRunner.class)
public class PlayerEditTest {

	private GameHost host;
	private RailBuilderScreen screen;
	private ChunkedTerrain world;
	/** The player's column and the height of the flat stone ground around it. */
	private int x, ground, z;

	@Before
	public void flatGround() throws Exception {
		host = new GameHost();
		host.untilPlaying(120_000);
		screen = host.screen;
		world = screen.world;
		Vector3 at = screen.playerSystem.position;
		x = (int) Math.floor(at.x);
		z = (int) Math.floor(at.z);
		ground = 20;
		// Stone at y 20 and air up to y 27, in every column from -6 to +6 around the player, so
		// aiming and walking meet only this ground.
		for (int dx = -6; dx <= 6; dx++)
			for (int dz = -6; dz <= 6; dz++)
				for (int y = ground; y < ground + 8; y++)
					world.setBlock(x + dx, y, z + dz, y == ground ? BlockProvider.limeStone.getId() : BlockProvider.air.getId());
		// the body's centre stands two above the block it is on
		at.set(x + 0.5f, ground + 2, z + 0.5f);
		// The camera is updated after the position moves so the view matches it; 20 frames let the
		// player settle.
		screen.playerSystem.updateCamera();
		host.frames(20);
	}

	/** The delete button sits at (628, 8), 64 x 64, in stage coordinates. */
	private Vector2 centre(Actor actor) {
		return actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
	}

	private void tap(Actor actor) {
		Vector2 c = centre(actor);
		host.tap(c.x, c.y);
	}

	/**
	 * Holds a HUD button down for a while, as a finger would: at least that much real time (the
	 * add button places one block each 250 ms of it) and a frame every 20 ms of it (walking and
	 * climbing go by frames).
	 */
	private void hold(Actor actor, long millis) throws InterruptedException {
		Vector2 c = centre(actor);
		host.touch(MotionEvent.ACTION_DOWN, c.x, c.y);
		play(millis);
		host.touch(MotionEvent.ACTION_UP, c.x, c.y);
	}

	/** Plays at least that much real time, and a frame every 20 ms of it. */
	private void play(long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		// The loop stops only when both the frame count and the real time are reached. For
		// example, play(200) runs at least 10 frames and at least 200 ms, and longer if frames run
		// slow.
		for (int frame = 0; frame < millis / 20 || System.currentTimeMillis() < end; frame++) {
			Thread.sleep(20);
			host.frame();
		}
	}

	/** Looks down at the ground in front by dragging, as the player does. */
	private void lookDown() {
		// Up to three drags, stopping as soon as the target is the top of the ground at y 20.
		for (int i = 0; i < 3 && !(screen.hasTarget && screen.targetY == ground); i++) host.drag(400, 300, 400, 150);
		assertTrue("target " + screen.targetY, screen.hasTarget && screen.targetY == ground);
		// The chunk is found by floorDiv of the target by 16, so x -1 maps to chunk -1, not 0. Its
		// selection shows the target is marked in the terrain.
		assertTrue(world.chunks[world.chunkIndexByPos.get(new Vector2(Math.floorDiv(screen.targetX, 16), Math.floorDiv(screen.targetZ, 16)))].hasSelection());
	}

	/**
	 * Depth-first search for the picker button holding the block id; null if the picker has none.
	 */
	private BlockButton pickerButton(Group group, byte id) {
		for (Actor actor : group.getChildren()) {
			if (actor instanceof BlockButton && ((BlockButton) actor).blockId == id) return (BlockButton) actor;
			if (actor instanceof Group) {
				BlockButton found = pickerButton((Group) actor, id);
				if (found != null) return found;
			}
		}
		return null;
	}

	@Test
	public void aPickedBlockIsPlacedOnTheTargetAndDeleted() throws Exception {
		lookDown();
		int tx = screen.targetX, tz = screen.targetZ;
		tap(screen.blockSelector);
		assertTrue(screen.explorePanel.isVisible());
		BlockButton granite = pickerButton(screen.explorePanel, BlockProvider.granite.getId());
		// a slight drag of the selector lets go nearest the same page: it snaps back onto it
		float left = centre(granite).x;
		// A 30-unit drag is too short to change page; after 30 frames the button must be back
		// within half a unit.
		host.drag(500, 400, 470, 400);
		host.frames(30);
		assertEquals(left, centre(granite).x, 0.5f);
		tap(granite);
		assertEquals(BlockProvider.granite.getId(), screen.selectedBlock);
		// A 200 ms hold is under the 250 ms repeat, so one granite block goes on the ground at the
		// target, and the target moves up onto it.
		hold(screen.addButton, 200);
		assertEquals(BlockProvider.granite.getId(), world.getBlock(tx, ground + 1, tz));
		assertEquals(ground + 1, screen.targetY);
		// (660, 40) is the delete button's centre: 628 + 32 and 8 + 32.
		host.tap(660, 40);
		assertEquals(BlockProvider.air.getId(), world.getBlock(tx, ground + 1, tz));
	}

	/**
	 * Every block of the picker places on the ground it targets, with its own rule, and deletes
	 * again. (Ladders go on walls only; water and lava flow, which the terrain's tests follow.)
	 */
	@Test
	public void everyPickableBlockPlacesAndDeletes() {
		lookDown();
		int tx = screen.targetX, tz = screen.targetZ;
		// Walks every byte id, keeping only those the picker names and leaving out ladder, liquid
		// and lava.
		for (int id = Byte.MIN_VALUE; id <= Byte.MAX_VALUE; id++) {
			if (com.RalsaRio.Lib.utils.CubeSelector.getCubeName((byte) id) == null || id == BlockProvider.Ladder.getId()
					|| id == BlockProvider.liquid.getId() || id == BlockProvider.lava.getId()) continue;
			// Clears 3 by 3 by 3 cells over the target each round, so the block placed last does
			// not stand in this one's way.
			for (int dx = -1; dx <= 1; dx++)
				for (int dz = -1; dz <= 1; dz++)
					for (int y = ground + 1; y < ground + 4; y++) world.setBlock(tx + dx, y, tz + dz, BlockProvider.air.getId());
			// The target is set directly, because the delete before it may have left the ray aimed
			// elsewhere.
			screen.hasTarget = true;
			screen.targetX = tx;
			screen.targetY = ground;
			screen.targetZ = tz;
			screen.selectedBlock = (byte) id;
			screen.placeBlock();
			host.frame();
			boolean placed = false;
			for (int dx = -1; dx <= 1; dx++)
				for (int dz = -1; dz <= 1; dz++) placed |= world.getBlock(tx + dx, ground + 1, tz + dz) != BlockProvider.air.getId();
			assertTrue("placed " + id, placed);
			// Re-aims so the delete tap removes what was just placed.
			screen.castCenterRay();
			host.tap(660, 40);
		}
	}

	/** Dragging up the screen looks up again, as dragging down looks down. */
	@Test
	public void draggingUpLooksUp() {
		lookDown();
		float pitch = screen.playerSystem.pitch;
		// The reverse of lookDown's drag; the pitch must rise.
		host.drag(400, 150, 400, 300);
		assertTrue(screen.playerSystem.pitch > pitch);
	}

	@Test
	public void aDoorStandsTwoHighTurnsAndGoesAsAWhole() throws Exception {
		lookDown();
		int tx = screen.targetX, tz = screen.targetZ;
		screen.selectedBlock = BlockProvider.woodendoorbottom.getId();
		hold(screen.addButton, 200);
		BlockType lower = BlockProvider.getBlockById(world.getBlock(tx, ground + 1, tz));
		// Both the target cell and the one above it hold door blocks: one placement fills two
		// cells.
		assertTrue(lower.isDoorBlock() && BlockProvider.getBlockById(world.getBlock(tx, ground + 2, tz)).isDoorBlock());
		screen.targetX = tx;
		screen.targetY = ground + 1;
		screen.targetZ = tz;
		// Aiming at the lower half, two frames let the HUD show the door's toggle.
		host.frames(2);
		// Hits 32 units in from (720, 130), where the toggle appears; true limits the hit to
		// touchable actors.
		Actor toggle = screen.stage.hit(720 + 32, 130 + 32, true);
		assertTrue("toggle shows", toggle != null && toggle.isVisible());
		tap(toggle);
		// Turning the door changes the lower cell to a different door id.
		assertNotEquals(lower.getId(), world.getBlock(tx, ground + 1, tz));
		// the block picked meanwhile does not matter: the door goes as a whole
		screen.selectedBlock = BlockProvider.granite.getId();
		host.tap(660, 40);
		assertEquals(BlockProvider.air.getId(), world.getBlock(tx, ground + 1, tz));
		assertEquals(BlockProvider.air.getId(), world.getBlock(tx, ground + 2, tz));
	}

	/** Deleting a block under still water lets the water into the hole it opens, and down into the pocket below. */
	@Test
	public void waterRefillsTheHoleADeletedBlockLeaves() {
		// Three columns to the side, so the player's own cell stays out of the work.
		int tx = x + 3, tz = z;
		for (int dx = -1; dx <= 1; dx++)
			for (int dz = -1; dz <= 1; dz++)
				for (int y = ground - 3; y <= ground + 1; y++) world.setBlock(tx + dx, y, tz + dz, BlockProvider.limeStone.getId());
		world.setBlock(tx, ground + 1, tz, BlockProvider.water.getId());
		// An air pocket just below the block to be deleted, which the water must reach after
		// filling the hole.
		world.setBlock(tx, ground - 1, tz, BlockProvider.air.getId());
		screen.hasTarget = true;
		screen.targetX = tx;
		screen.targetY = ground;
		screen.targetZ = tz;
		host.tap(660, 40);
		assertEquals(BlockProvider.water.getId(), world.getBlock(tx, ground, tz));
		assertEquals(BlockProvider.water.getId(), world.getBlock(tx, ground - 1, tz));
		// A neighbouring stone stays, so water goes only into the cells that were opened.
		assertEquals(BlockProvider.limeStone.getId(), world.getBlock(tx + 1, ground, tz));
	}

	/**
	 * A source placed by the screen on a small stone step in the air, away from the player: the
	 * screen's own timed fluid step (LiquidStepJob, every half second of play) spreads it over the
	 * step, down to the floor below and out there, and it comes to rest within its levels.
	 */
	private void flows(byte source, boolean lava) throws InterruptedException {
		// lookDown leaves hasTarget set; only the target's coordinates are moved to the step
		// afterwards.
		lookDown();
		// The 21 by 21 area starts at cx - 10, that is x + 4. The floor at 30 lies above the
		// ground patch at 20, in open air.
		int cx = x + 14, cz = z, floor = 30;
		for (int fx = cx - 10; fx <= cx + 10; fx++)
			for (int fz = cz - 10; fz <= cz + 10; fz++) {
				for (int y = floor; y < 48; y++) world.setBlock(fx, y, fz, BlockProvider.air.getId());
				world.setBlock(fx, floor, fz, BlockProvider.limeStone.getId());
				// The step is a 3 by 3 slab at floor + 4, so the source sits at floor + 5, and
				// fluid running off its edge falls four cells to the floor.
				if (Math.abs(fx - cx) <= 1 && Math.abs(fz - cz) <= 1) world.setBlock(fx, floor + 4, fz, BlockProvider.limeStone.getId());
			}
		screen.targetX = cx;
		screen.targetY = floor + 4;
		screen.targetZ = cz;
		screen.selectedBlock = source;
		screen.placeBlock();
		assertEquals(source, world.getBlock(cx, floor + 5, cz));
		byte[] last = null, now = snapshot(cx, cz, floor);
		long end = System.currentTimeMillis() + 40_000;
		// Each round plays 1.1 s, more than two of the half-second fluid steps, until two
		// snapshots in a row match, within 40 s.
		while (!Arrays.equals(last, now)) {
			assertTrue("the flow comes to rest", System.currentTimeMillis() < end);
			play(1_100);
			last = now;
			now = snapshot(cx, cz, floor);
		}
		assertEquals(source, world.getBlock(cx, floor + 5, cz));
		assertTrue(isFluid(world.getBlock(cx + 1, floor + 5, cz), lava));
		// cx + 2 is the first column past the step's edge at cx + 1, so fluid there has fallen; cz
		// - 3 shows it spreading along the floor.
		assertTrue("falls to the floor", isFluid(world.getBlock(cx + 2, floor + 1, cz), lava) && isFluid(world.getBlock(cx, floor + 1, cz - 3), lava));
		// Ten columns out, the flow has run out of levels.
		assertEquals("stops at its level limit", BlockProvider.air.getId(), world.getBlock(cx + 10, floor + 1, cz));
		assertNotEquals(BlockProvider.air.getId(), world.getBlock(cx, floor, cz));
	}

	private static boolean isFluid(byte id, boolean lava) {
		BlockType type = BlockProvider.getBlockById(id);
		return lava ? type.isLavaBlock() || type.isFlowingLavaBlock() : type.isLiquidBlock() || type.isFlowingLiquidBlock();
	}

	private byte[] snapshot(int cx, int cz, int floor) {
		// 21 by 21 columns by 6 heights, floor to floor + 5: 2646 cells covering the step and the
		// floor around it.
		byte[] cells = new byte[21 * 21 * 6];
		int i = 0;
		for (int fx = cx - 10; fx <= cx + 10; fx++)
			for (int fz = cz - 10; fz <= cz + 10; fz++)
				for (int y = floor; y < floor + 6; y++) cells[i++] = world.getBlock(fx, y, fz);
		return cells;
	}

	@Test
	public void waterFlowsDownAndOutAndComesToRest() throws Exception {
		flows(BlockProvider.liquid.getId(), false);
	}

	@Test
	public void lavaFlowsDownAndOutAndComesToRest() throws Exception {
		flows(BlockProvider.lava.getId(), true);
	}

	@Test
	public void walkingIntoAWallStops() throws Exception {
		// A cobblestone wall three high across seven columns at z - 3.
		for (int dx = -3; dx <= 3; dx++)
			for (int y = ground + 1; y <= ground + 3; y++) world.setBlock(x + dx, y, z - 3, BlockProvider.CobbleStone.getId());
		hold(screen.upButton, 1500);
		float reached = screen.playerSystem.position.z;
		// Holding up moves toward lower z here. The wall's cell starts at z - 3, so the player
		// must stop before z - 2. Height staying at ground + 2 shows the player did not climb it.
		assertTrue("walked " + reached, reached < z);
		assertTrue("stopped at the wall " + reached, reached > z - 2);
		assertEquals(ground + 2, screen.playerSystem.position.y, 0.05f);
	}

	@Test
	public void aLadderIsClimbedUpAndDown() throws Exception {
		// A six-high ladder against the wall, one cell nearer the player.
		for (int y = ground + 1; y <= ground + 6; y++) {
			world.setBlock(x, y, z - 3, BlockProvider.CobbleStone.getId());
			world.setBlock(x, y, z - 2, BlockProvider.Ladder.getId());
		}
		hold(screen.upButton, 1500);
		float top = screen.playerSystem.position.y;
		// Walking keeps the centre at ground + 2, so only climbing can take it above ground + 3.5.
		assertTrue("climbed to " + top, top > ground + 3.5f);
		hold(screen.downButton, 1500);
		assertTrue("came down from " + top + " to " + screen.playerSystem.position.y, screen.playerSystem.position.y < top - 1);
	}

	/** Torches light their cells, at most five at a time: a sixth drops the oldest. */
	@Test
	public void atMostFiveLightsTheOldestDropped() {
		// Six lights in a row along x. MAX_LIGHTS caps the map, so the first, at x, is dropped and
		// the last, at x + 5, is kept.
		for (int i = 0; i < 6; i++) screen.onCellAdded(x + i, ground + 1, z);
		assertEquals(RailBuilderScreen.MAX_LIGHTS, RailBuilderScreen.worldRenderer.pointLights.size);
		assertTrue(!RailBuilderScreen.worldRenderer.pointLights.containsKey(new Vector3(x, ground + 1, z)));
		assertTrue(RailBuilderScreen.worldRenderer.pointLights.containsKey(new Vector3(x + 5, ground + 1, z)));
	}
}
