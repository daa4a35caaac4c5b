/*
 * Drives the whole app through GameHost under Robolectric. Before each test the host plays until
 * the game is running, lays a flat limestone floor with air above round the player, and sets a
 * track of rail blocks ahead of it. Tests aim the screen's target fields at a rail, tap HUD
 * buttons at stage coordinates, and play frames until the minecart stops, then check its position,
 * yaw and which buttons show. trainPlaced is static, so it is reset after each test to keep one
 * test's train out of the next.
 */
package com.RalsaRio.RailBuilder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.RalsaRio.RailBuilder.Terrain.block.BlockProvider;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Laying track and driving the train from the HUD. */
@RunWith(RobolectricTestRunner.class)
public class TrainTest {

	private GameHost host;
	private RailBuilderScreen screen;
	private ChunkedTerrain world;
	private int tx, rail, tz;

	@Before
	public void trackInFrontOfThePlayer() throws Exception {
		host = new GameHost();
		host.untilPlaying(120_000);
		screen = host.screen;
		world = screen.world;
		int x = (int) Math.floor(screen.playerSystem.position.x), z = (int) Math.floor(screen.playerSystem.position.z), ground = 20;
		// Clears 17 by 17 cells, dx -8 to 8 and dz -12 to 4, from y 20 to 27, with limestone at y
		// 20 and air above, so generated terrain cannot block the track, the train or the player.
		for (int dx = -8; dx <= 8; dx++)
			for (int dz = -12; dz <= 4; dz++)
				for (int y = ground; y < ground + 8; y++)
					world.setBlock(x + dx, y, z + dz, y == ground ? BlockProvider.limeStone.getId() : BlockProvider.air.getId());
		// The player stands centred in its cell, two above the floor, and updateCamera moves the
		// view there before the five frames play.
		screen.playerSystem.position.set(x + 0.5f, ground + 2, z + 0.5f);
		screen.playerSystem.updateCamera();
		host.frames(5);
		tx = x;
		// The track starts two cells ahead of the player toward -z, on the layer just above the
		// floor.
		tz = z - 2;
		rail = ground + 1;
		// straight on toward -z, then round a curve toward +x
		for (int i = 0; i <= 6; i++) world.setBlock(tx, rail, tz - i, BlockProvider.rail.getId());
		// The corner rail at (tx, tz - 6) is shared, so the turn runs from tx + 1 to tx + 4 and
		// the track ends at (tx + 4, tz - 6).
		for (int i = 1; i <= 4; i++) world.setBlock(tx + i, rail, tz - 6, BlockProvider.rail.getId());
	}

	@After
	public void offTheTrain() {
		RailBuilderScreen.trainPlaced = false;
	}

	private void tap(Actor actor) {
		// Taps the actor's centre, converted to stage coordinates, which are the coordinates
		// host.tap takes.
		Vector2 c = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
		host.tap(c.x, c.y);
	}

	/** Aims at the rail at the start of the track and taps the train button. */
	private void placeTrain() {
		// The target fields are set by hand rather than by aiming the camera, so the tap acts on
		// the rail at the track's start.
		screen.hasTarget = true;
		screen.targetX = tx;
		screen.targetY = rail;
		screen.targetZ = tz;
		host.tap(744, 540);
		assertTrue(screen.minecartSystem.show && screen.startStopTable.isVisible() && screen.startButton.isVisible());
	}

	/** Starts the train and plays frames until it stops; true if it turned on the way. */
	private boolean drive() {
		tap(screen.startButton);
		assertTrue(screen.minecartSystem.moving && screen.stopButton.isVisible());
		boolean turned = false;
		// Plays up to 2000 frames, about 32 s of game time at 16 ms each, for the train to stop.
		// turned collects isTurning from every frame, so a turn at any point counts.
		for (int i = 0; i < 2000 && screen.minecartSystem.moving; i++) {
			host.frame();
			turned |= screen.minecartSystem.isTurning();
		}
		assertFalse(screen.minecartSystem.moving);
		return turned;
	}

	private Vector3 train() {
		return screen.minecartSystem.getTransform().getTranslation(new Vector3());
	}

	@Test
	public void theTrainDrivesRoundTheCurveToTheEndAndBackAfterAUTurn() {
		placeTrain();
		assertTrue(drive());
		// The end cell is (tx + 4, tz - 6). The train's translation sits at the cell centre, +0.5
		// on x and z, at the rail's own y, and its yaw of 90 shows it faces +x after the curve.
		assertTrue(train().epsilonEquals(tx + 4.5f, rail, tz - 6 + 0.5f, 0.01f));
		assertEquals(90f, screen.minecartSystem.getYaw(), 0.5f);
		// at the end of the track the screen offers u-turn and exit
		assertTrue(screen.uturnButton.isVisible() && screen.exitTrainButton.isVisible() && !screen.startButton.isVisible());
		// After the u-turn the train runs back round the curve to the start cell (tx, tz).
		tap(screen.uturnButton);
		drive();
		assertTrue(train().epsilonEquals(tx + 0.5f, rail, tz + 0.5f, 0.01f));
		tap(screen.exitTrainButton);
		// Exiting hides the train and clears the static trainPlaced.
		assertFalse(screen.minecartSystem.show || RailBuilderScreen.trainPlaced);
	}

	/** The standing train is solid: walking into it stops short of it. */
	@Test
	public void thePlayerCannotWalkThroughTheStandingTrain() {
		placeTrain();
		tap(screen.exitTrainButton);
		// show is set back on after exiting, so the train stays at the track's start with no one
		// aboard.
		screen.minecartSystem.show = true;
		// The player starts at z tz + 3.5, three cells behind the train's centre at tz + 0.5.
		screen.playerSystem.position.set(tx + 0.5f, rail + 1, tz + 3.5f);
		screen.playerSystem.updateCamera();
		Vector2 up = screen.upButton.localToStageCoordinates(new Vector2(32, 32));
		host.touch(MotionEvent.ACTION_DOWN, up.x, up.y);
		host.frames(120);
		host.touch(MotionEvent.ACTION_UP, up.x, up.y);
		// The lower bound shows the player never reached the train's cell, and the upper bound
		// shows it moved from tz + 3.5 at all.
		assertTrue("stopped at " + screen.playerSystem.position, screen.playerSystem.position.z > tz + 1);
		assertTrue(screen.playerSystem.position.z < tz + 3.4f);
	}

	@Test
	public void aSwitchedJunctionSendsTheTrainIntoTheBranch() {
		// Adds a branch toward -x from the middle of the straight, making the rail at (tx, tz - 3)
		// a junction.
		for (int i = 1; i <= 3; i++) world.setBlock(tx - i, rail, tz - 3, BlockProvider.rail.getId());
		screen.hasTarget = true;
		screen.targetX = tx;
		screen.targetY = rail;
		screen.targetZ = tz - 3;
		// Two frames let the screen take up the new target. stage.hit with touchable true then
		// finds only touchable actors at that point.
		host.frames(2);
		Actor toggle = screen.stage.hit(752, 162, true);
		assertTrue("the junction can be switched", toggle != null && toggle.isVisible());
		tap(toggle);
		// Switching replaces the rail block itself with railTeeInversed.
		assertEquals(BlockProvider.railTeeInversed.getId(), world.getBlock(tx, rail, tz - 3));
		placeTrain();
		assertTrue(drive());
		// The train leaves the straight at the junction and stops at the branch's end, (tx - 3, tz
		// - 3).
		assertTrue(train().epsilonEquals(tx - 3 + 0.5f, rail, tz - 3 + 0.5f, 0.01f));
	}
}
