/*
 * Drives the running game through taps and keys on its stage, against StubGameServer, and checks
 * what the player sees and what the server stores. Each test starts the game, connects while
 * signed out, and signs out again afterwards.
 */
package com.RalsaRio.RailBuilder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.RalsaRio.Lib.utils.FriendsPanel;
import com.RalsaRio.Lib.utils.LabeledCheckBox;
import com.RalsaRio.Lib.utils.PlayerListPanel;
import com.RalsaRio.Lib.utils.RailBuilderServer;
import com.RalsaRio.Lib.utils.StringListener;
import com.RalsaRio.RailBuilder.android.AndroidGDXFacebook;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The main menu, Facebook sign-in, the helpers panel, invites and the back key, as a player uses them. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	private GameHost host;
	private RailBuilderScreen screen;

	@Before
	public void play() throws Exception {
		host = new GameHost();
		host.untilPlaying(120_000);
		screen = host.screen;
		Online.connect();
	}

	@After
	public void signOut() {
		// Sign-in state is static, so it is reset here; otherwise the next test would start signed
		// in.
		RailBuilderServer.setLoggedIn(false);
		RailBuilderServer.setSdir("");
	}

	/** A visible actor on the stage that matches. */
	private Actor find(Group group, Predicate<Actor> match) {
		// The search is depth-first. An invisible group is skipped together with its children, so
		// nothing inside a hidden panel is ever found.
		for (Actor actor : group.getChildren()) {
			if (!actor.isVisible()) continue;
			if (match.test(actor)) return actor;
			if (actor instanceof Group) {
				Actor found = find((Group) actor, match);
				if (found != null) return found;
			}
		}
		return null;
	}

	private Actor text(String text) {
		// Only exact text on labels and text buttons matches.
		return find(screen.stage.getRoot(), a -> (a instanceof Label && ((Label) a).getText().toString().equals(text))
				|| (a instanceof TextButton && ((TextButton) a).getText().toString().equals(text)));
	}

	private void tap(Actor actor) {
		// Taps the actor's centre, in stage coordinates, as a finger would.
		Vector2 c = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
		host.tap(c.x, c.y);
	}

	private void openMenu() {
		// A fixed tap position that the menu button covers; the assertion below fails if the tap
		// misses it.
		host.tap(576, 540);
		// A few frames let the tap take effect before the check.
		host.frames(3);
		assertTrue(screen.mainMenuTable.isVisible());
	}

	@Test
	public void theMenuOpensFromItsButtonAndClosesOnBack() {
		openMenu();
		assertNotNull(text("HELPERS"));
		tap(text("BACK"));
		assertFalse(screen.mainMenuTable.isVisible());
	}

	@Test
	public void aSignedOutPlayersFirstOnlineActionSignsInAndTheSessionIsKept() throws Exception {
		openMenu();
		// A signed-out player's first EXPLORE starts the sign-in instead of opening the list.
		tap(text("EXPLORE"));
		// signed in once the server's signup has answered with the player's id
		Online.await(host, () -> !RailBuilderServer.getSdir().isEmpty());
		String sdir = RailBuilderServer.getSdir();
		assertTrue(RailBuilderServer.isLoggedIn());
		// kept in the preferences that the server's session is read from at the next start
		Field field = RailBuilderServer.class.getDeclaredField("prefs");
		field.setAccessible(true);
		Preferences prefs = (Preferences) field.get(null);
		assertEquals(sdir, prefs.getString("sdir"));
		// The name comes from the Facebook data file that connect set for the game.
		assertEquals("Ada", prefs.getString("n"));
		assertTrue(prefs.getBoolean("is_login"));
		// signed up on the server: the player lists it
		String[] ben = Online.otherPlayer("1002", "Ben");
		assertTrue(Online.call("RbGetPlayerList.php", ben[0], "pg=1&size=20").toString().contains("Ada"));
		// the next tap goes on to the list
		openMenu();
		tap(text("EXPLORE"));
		// Now signed in, EXPLORE shows the list with its visit entries.
		Online.await(host, () -> text("EXPLORE") != null && text("visit") != null);
	}

	/** A signup that the server refuses (the account has no id) reports a failure to the sign-in's listener. */
	@Test
	public void aRefusedSignUpReportsAFailure() throws Exception {
		File account = File.createTempFile("facebook", ".json");
		account.deleteOnExit();
		// An empty id in the account data, written to a temporary file that is then set as the
		// Facebook data setting.
		Files.write(account.toPath(), "{\"me\": {\"id\": \"\", \"name\": \"Nobody\"}}".getBytes(StandardCharsets.UTF_8));
		System.setProperty(AndroidGDXFacebook.DATA_SETTING, account.getPath());
		String[] failure = new String[1];
		RailBuilderServer.signIn(new StringListener() {
			@Override
			public void onSuccess(String log) {
			}

			@Override
			public void onFailure(String log) {
				failure[0] = log;
			}
		});
		Online.await(host, () -> failure[0] != null);
		assertFalse(RailBuilderServer.isLoggedIn());
	}

	@Test
	public void theHelpersPanelListsFriendsAndSavesTheCheckedOnes() throws Exception {
		String[] ben = Online.otherPlayer("1002", "Ben");
		Online.signIn(host);
		// PlayerListPanel is shared by every game in the process, so it is hidden before the menu
		// opens.
		PlayerListPanel.hide();
		openMenu();
		tap(text("HELPERS"));
		Online.await(host, () -> text("ALLOW FRIENDS TO BUILD IN YOUR WORLD.") != null);
		// BACK hides the panel, and HELPERS shows it again
		host.key(Keys.BACK);
		assertNull(text("ALLOW FRIENDS TO BUILD IN YOUR WORLD."));
		openMenu();
		tap(text("HELPERS"));
		Online.await(host, () -> text("ALLOW FRIENDS TO BUILD IN YOUR WORLD.") != null);
		// The check boxes are labelled by Facebook id; 1002 is the player signed up above.
		Actor benBox = find(screen.stage.getRoot(), a -> a instanceof LabeledCheckBox && "1002".equals(((LabeledCheckBox) a).label));
		assertNotNull(find(screen.stage.getRoot(), a -> a instanceof LabeledCheckBox && "1003".equals(((LabeledCheckBox) a).label)));
		tap(benBox);
		tap(text("SAVE"));
		Online.await(host, () -> text("Request Sent!") != null);
		// Ben may now build in our world
		String me = RailBuilderServer.getSdir();
		// The server answers the other player's RbGetChanges request for this world with friend
		// "Y".
		assertEquals("Y", Online.call("RbGetChanges.php", ben[0], "uid=" + me).getString("friend"));
	}

	/** INVITE sends a game request to the friends of the Facebook account (the stand-in's file). */
	@Test
	public void inviteSendsARequestToTheFriends() {
		openMenu();
		tap(text("INVITE"));
		assertFalse(screen.mainMenuTable.isVisible());
		// The Facebook log shows both friend ids as recipients of the request.
		assertTrue(ShadowLog.getLogsForTag("Facebook").stream().anyMatch(log -> log.msg.equals("Request sent to [1002, 1003]")));
	}

	/** A second finger's tap on the menu button lets go of the d-pad button the first still holds. */
	@Test
	public void theMenuButtonLetsGoOfAHeldDpadButton() {
		// A held press, not a tap, at the up button's position, so selected stays true.
		host.press(109, 180);
		host.frames(3);
		assertTrue(screen.upButton.selected);
		openMenu();
		assertFalse(screen.upButton.selected);
	}

	@Test
	public void theBackKeyClosesTheOpenPanelThenAsksToQuit() {
		// the panels are shared by every game in this process: none is left open from another
		PlayerListPanel.hide();
		FriendsPanel.hidePanel();
		// A tap here opens the explore panel, as the assertion checks.
		host.tap(660, 540);
		assertTrue(screen.explorePanel.isVisible());
		// The first BACK only closes the panel; the quit dialog needs a second BACK.
		host.key(Keys.BACK);
		assertFalse(screen.explorePanel.isVisible());
		assertNull(text("Quit Game ?"));
		host.key(Keys.BACK);
		assertNotNull(text("Quit Game ?"));
		tap(text("NO"));
		// the dialog fades out, and play goes on: the HUD takes taps again
		host.frames(40);
		assertNull(text("Quit Game ?"));
		assertFalse(host.launcher.isFinishing());
		host.tap(660, 540);
		assertTrue(screen.explorePanel.isVisible());
		// asked again, YES ends the activity
		host.key(Keys.BACK);
		host.key(Keys.BACK);
		tap(text("YES"));
		assertTrue(host.launcher.isFinishing());
	}
}
