/*
 * Starts the game through GameHost and checks the state it reaches. The first test reads the HUD
 * from the host's text dump of the stage and checks that the player stays still on solid ground.
 * The second counts managed shader programs before and after disposing the shadow map.
 */
package com.RalsaRio.RailBuilder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Vector3;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	/** The launcher brings the game from its loading screen to play: the HUD shows and the player stands on the ground. */
	@Test
	public void theLauncherReachesPlayWithTheHudAndThePlayerOnTheGround() throws Exception {
		GameHost host = new GameHost();
		host.untilPlaying(120_000);
		String screen = host.state();
		for (String button : new String[] { "add", "delete", "jump", "menu", "train", "up", "down", "left", "right" })
			assertTrue(screen, screen.contains("button [" + button + "]"));
		assertTrue(screen, host.screen.gameStarted && !host.screen.loading);
		Vector3 standing = new Vector3(host.screen.playerSystem.position);
		host.frames(30);
		// Height holds within 0.01 over 30 frames, so the player neither falls nor sinks.
		assertEquals(standing.y, host.screen.playerSystem.position.y, 0.01f);
		// The body's centre stands two above its block, so the cell two below must hold a non-zero
		// block id.
		assertNotEquals(0, host.screen.world.getBlock(standing.x, standing.y - 2, standing.z));
	}

	/** The light-view pass frees its shader, with its frame buffer, when it is disposed. */
	@Test
	public void theShadowMapFreesItsShader() throws Exception {
		GameHost host = new GameHost();
		host.untilPlaying(120_000);
		int shaders = ShaderProgram.getNumManagedShaderPrograms();
		host.screen.shadowMap.dispose();
		// Exactly one managed shader program fewer.
		assertEquals(shaders - 1, ShaderProgram.getNumManagedShaderPrograms());
	}
}
