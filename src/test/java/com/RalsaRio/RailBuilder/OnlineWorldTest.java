/*
 * Drives the signed-in game against a live server, through the shared Online helpers and a
 * GameHost that runs frames on demand. Each test starts from signedIn, which reaches play, signs
 * in and resets a second player's world, build permissions and our like, because server state
 * lasts from one test to the next. signOut then clears the client's static login and server
 * directory. Server replies arrive asynchronously, so checks go through Online.await, which keeps
 * the host running until its condition holds. storedChanges reads what the server stored, and
 * visit switches the screen to another owner's world and waits for it to load.
 */
package com.RalsaRio.RailBuilder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.RalsaRio.Lib.utils.CoordinateKey;
import com.RalsaRio.Lib.utils.PlayerListPanel;
import com.RalsaRio.Lib.utils.RailBuilderServer;
import com.RalsaRio.Lib.utils.ResponseHandler;
import com.RalsaRio.RailBuilder.Terrain.block.BlockProvider;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The game's worlds on the server: posted, listed, visited, liked and built in by friends. */
@RunWith(RobolectricTestRunner.class)
public class OnlineWorldTest {

	private GameHost host;
	private RailBuilderScreen screen;
	private String me;
	/** Ben's cookie and id: another player with a world of his own. */
	private String[] ben;

	@Before
	public void signedIn() throws Exception {
		host = new GameHost();
		host.untilPlaying(120_000);
		Online.connect();
		screen = host.screen;
		me = Online.signIn(host);
		ben = Online.otherPlayer("1002", "Ben");
		// The changes field is a chunk key and a local index joined by an encoded ampersand, then
		// a block id. In chunk (0, 0), 1 + 16 * 2 + 256 * 44 = 11297 is local x 1, z 2, y 44,
		// which the first test reads back as red bricks at (1, 44, 2).
		Online.call("RbPostChanges.php", ben[0], "uid=" + ben[1] + "&seed=555&position=3.5,30.0,4.5&changes="
				+ CoordinateKey.pack(0, 0) + "%26" + (1 + 16 * 2 + 256 * 44) + "," + BlockProvider.redbricks.getId() + "&liquids=&lava=");
		// the server outlives a test: Ben allows no one yet, and we have not liked his world
		Online.call("RbRequestToBuild.php", ben[0], "fb_ids=");
		// likeact=0 withdraws any like left by an earlier run, so the likes test can expect a
		// count of 0.
		Online.call("RbPostLike.php", RailBuilderServer.buildCookie(), "uid=" + ben[1] + "&likeact=0");
	}

	@After
	public void signOut() {
		// Resets the static login and server directory so the next test's sign-in starts clean.
		RailBuilderServer.setLoggedIn(false);
		RailBuilderServer.setSdir("");
	}

	/** A world's changes as the server holds them, asked for by Ben's device. */
	private String storedChanges(String uid) {
		// The IOException is wrapped in an unchecked one so this can run inside await conditions;
		// only the first entry of the reply's list is read.
		try {
			return Online.call("RbGetChanges.php", ben[0], "uid=" + uid).get("list").get(0).getString("changes");
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private void visit(String uid) {
		screen.visitWorld(uid);
		// Waits for both the new owner and the end of loading, so the checks that follow see the
		// visited world's blocks.
		Online.await(host, () -> uid.equals(screen.ownerId) && !screen.loading);
	}

	@Test
	public void aPausedWorldIsPostedAndAnotherPlayersWorldIsVisitedWithItsEdits() throws Exception {
		screen.world.setBlock(5, 45, 5, BlockProvider.fence.getId());
		host.pause();
		// the post goes out on the network's thread
		Online.await(host, () -> storedChanges(me).contains("," + BlockProvider.fence.getId()));
		host.resume();

		visit(ben[1]);
		// Seed 555 and the player's position come from the other player's post in signedIn.
		assertEquals(555L, ChunkedTerrain.seed);
		assertEquals(BlockProvider.redbricks.getId(), screen.world.getBlock(1, 44, 2));
		// Only the horizontal distance to (3.5, 4.5) is checked, within 1.5; the height the player
		// ends at is not compared.
		assertTrue(screen.playerSystem.position + "", new Vector2(screen.playerSystem.position.x, screen.playerSystem.position.z).dst(3.5f, 4.5f) < 1.5f);
		// Ben did not allow us to build: the build controls hide
		assertEquals("N", screen.friendStatus);
		assertFalse(screen.addButton.isVisible());
	}

	/**
	 * Signed in, a fresh start brings the player's own world from the server. Its reply changes the
	 * game only inside a frame, on the game's thread, never while the host waits between frames.
	 */
	@Test
	public void aSignedInStartBringsTheOwnWorldFromTheServer() throws Exception {
		screen.world.setBlock(7, 45, 7, BlockProvider.fence.getId());
		host.pause();
		Online.await(host, () -> storedChanges(me).contains("," + BlockProvider.fence.getId()));
		// the device's save is gone: the world can only come from the server
		Gdx.files.local("railbuilder_save.json").delete();
		// The static seed is zeroed so the right world can only come from the server's reply, not
		// from what this JVM still holds.
		ChunkedTerrain.seed = 0;
		GameHost fresh = new GameHost();
		long end = System.currentTimeMillis() + 120_000;
		// Each pass reads ownerId, sleeps 20 ms with no frame, and asserts it unchanged. A reply
		// applied off the game's thread would change it during the sleep, so only frame() may
		// change it.
		while (!fresh.screen.gameStarted) {
			assertTrue(System.currentTimeMillis() < end);
			String owner = fresh.screen.ownerId;
			Thread.sleep(20);
			assertEquals(owner, fresh.screen.ownerId);
			fresh.frame();
		}
		assertEquals(me, fresh.screen.ownerId);
		assertEquals(BlockProvider.fence.getId(), fresh.screen.world.getBlock(7, 45, 7));
	}

	/** VISIT from the players list posts one's own world first; HOME brings it back with its edits. */
	@Test
	public void visitingPostsTheOwnWorldAndHomeBringsItBack() throws Exception {
		screen.world.setBlock(6, 45, 6, BlockProvider.fence.getId());
		// Ben lets us build in his world, so it is on our short MY WORLDS list
		Online.call("RbRequestToBuild.php", ben[0], "fb_ids=" + me);
		screen.showPlayerList(3, "MY WORLDS");
		// The list fills from the server, so the button named with the other world's uid is
		// awaited before it is tapped at its centre.
		Online.await(host, () -> visitButton(screen.stage.getRoot(), ben[1]) != null);
		Actor visit = visitButton(screen.stage.getRoot(), ben[1]);
		Vector2 at = visit.localToStageCoordinates(new Vector2(visit.getWidth() / 2, visit.getHeight() / 2));
		host.tap(at.x, at.y);
		// The one tap must both store our fence on the server and switch to the other world, where
		// that cell is air.
		Online.await(host, () -> ben[1].equals(screen.ownerId) && storedChanges(me).contains("," + BlockProvider.fence.getId()));
		assertEquals(BlockProvider.air.getId(), screen.world.getBlock(6, 45, 6));
		host.tap(576, 540);
		host.frames(3);
		host.tap(179, 320);
		// Our own id as owner again means the world came back; the fence shows the edit survived
		// the round trip.
		Online.await(host, () -> me.equals(screen.ownerId));
		assertEquals(BlockProvider.fence.getId(), screen.world.getBlock(6, 45, 6));
	}

	/**
	 * Depth-first search of the stage tree for a visible actor named with the uid; the first match
	 * wins, and null means none is shown yet.
	 */
	private Actor visitButton(Group group, String uid) {
		for (Actor actor : group.getChildren()) {
			if (uid.equals(actor.getName()) && actor.isVisible()) return actor;
			if (actor instanceof Group) {
				Actor found = visitButton((Group) actor, uid);
				if (found != null) return found;
			}
		}
		return null;
	}

	/**
	 * Counts TextButtons reading "visit" at every depth, visible or not, giving one count per
	 * listed player.
	 */
	private int visitButtons(Group group) {
		int count = 0;
		for (Actor actor : group.getChildren()) {
			if (actor instanceof TextButton
					&& "visit".equals(((TextButton) actor).getText().toString())) count++;
			if (actor instanceof Group) count += visitButtons((Group) actor);
		}
		return count;
	}

	/** Scrolling to the end of a list loads its next page: the next page of that list, not of another. */
	@Test
	public void scrollingTheLikesListLoadsItsNextPage() throws Exception {
		String cookie = RailBuilderServer.buildCookie();
		// 23 players are created and only the first 21 liked, so the likes list holds 21: a full
		// page of 20 and a second page of one. The two unliked players could show only if a page
		// came from another list.
		for (int i = 0; i < 23; i++) {
			String[] other = Online.otherPlayer("30" + i, "L" + i);
			if (i < 21) Online.call("RbPostLike.php", cookie, "uid=" + other[1] + "&likeact=1");
		}
		screen.showPlayerList(2, "LIKES");
		Online.await(host, () -> visitButtons(screen.stage.getRoot()) == 20);
		// Repeated drags scroll to the end of the list, which must start loading the next page.
		for (int i = 0; i < 5; i++) host.drag(400, 150, 400, 520);
		Online.await(host, () -> visitButtons(screen.stage.getRoot()) > 20);
		// 30 more frames give any further page time to arrive, so an exact count of 21 also proves
		// nothing extra was appended.
		host.frames(30);
		assertEquals(21, visitButtons(screen.stage.getRoot()));
	}

	/** A list entry without a name is left out, and the others show. */
	@Test
	public void aPlayerListEntryWithoutANameIsLeftOut() {
		screen.showPlayerList(1, "EXPLORE");
		Online.await(host, () -> visitButtons(screen.stage.getRoot()) > 0);
		// The parsed page replaces the EXPLORE entries shown before, so the one named entry is the
		// only visit button left.
		PlayerListPanel.populateList(new JsonReader().parse("{\"list\":[{\"user_id\":\"8\"},{\"user_id\":\"9\",\"name\":\"Nia\"}]}"), 1, 1);
		host.frame();
		assertEquals(1, visitButtons(screen.stage.getRoot()));
	}

	@Test
	public void likingAndUnlikingChangeTheCount() {
		visit(ben[1]);
		// signedIn withdrew our like, so the visited world starts at 0.
		assertEquals(0, screen.totalLikes);
		// Taps 5 units in from the icon's corner, converted to stage coordinates.
		host.tap(screen.likeIcon.localToStageCoordinates(new Vector2(5, 5)).x, screen.likeIcon.localToStageCoordinates(new Vector2(5, 5)).y);
		Online.await(host, () -> screen.totalLikes == 1);
		// Once the server confirms, the liked icon takes the like icon's place.
		assertTrue(screen.likedIcon.isVisible() && !screen.likeIcon.isVisible());
		host.tap(screen.likedIcon.localToStageCoordinates(new Vector2(5, 5)).x, screen.likedIcon.localToStageCoordinates(new Vector2(5, 5)).y);
		Online.await(host, () -> screen.totalLikes == 0);
		assertEquals("0", screen.likeCountLabel.getText().toString());
	}

	@Test
	public void aPlayerTheOwnerAllowedMayBuild() throws Exception {
		// Listing our id in fb_ids grants build rights; signedIn sends an empty list, so every
		// other test starts denied.
		Online.call("RbRequestToBuild.php", ben[0], "fb_ids=" + me);
		visit(ben[1]);
		assertEquals("Y", screen.friendStatus);
		assertTrue(screen.addButton.isVisible());
	}

	@Test
	public void playersComeInPagesAndAnErrorReachesTheErrorPath() throws Exception {
		// 22 extra players plus the two signed-in ones give at least 24, so with 20 per page the
		// second page holds at least 4. Earlier runs may have left more.
		for (int i = 0; i < 22; i++) Online.otherPlayer("20" + i, "P" + i);
		int[] sizes = new int[2];
		String[] error = new String[1];
		for (int page = 1; page <= 2; page++) {
			final int p = page;
			// Both pages are requested at once; each handler writes its own slot through the
			// captured p, so replies may arrive in either order.
			RailBuilderServer.fetchPage(page, new ResponseHandler() {
				@Override
				public void handleJson(JsonValue response) {
					sizes[p - 1] = response.get("list").size;
				}

				@Override
				public void handleString(String response) {
				}
			}, 1);
		}
		Online.await(host, () -> sizes[0] > 0 && sizes[1] > 0);
		assertEquals(20, sizes[0]);
		assertTrue(sizes[1] >= 4);

		String hash = RailBuilderServer.hashValue;
		// A forged hash makes the server refuse the request, and the refusal arrives through
		// handleString as "ERROR".
		RailBuilderServer.hashValue = "forged";
		RailBuilderServer.requestChanges(me, new ResponseHandler() {
			@Override
			public void handleJson(JsonValue response) {
			}

			@Override
			public void handleString(String response) {
				error[0] = response;
			}
		});
		Online.await(host, () -> error[0] != null);
		// The real hash goes back before the assert, so a failure here does not leave later
		// requests forged.
		RailBuilderServer.hashValue = hash;
		assertEquals("ERROR", error[0]);
	}
}
