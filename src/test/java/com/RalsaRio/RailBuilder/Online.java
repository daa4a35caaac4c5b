/*
 * Helpers shared by the tests. They point the game's server URLs at a StubGameServer, sign the
 * player in, send requests as other players would, and play frames until a condition holds.
 */
package com.RalsaRio.RailBuilder;

import static org.junit.Assert.assertTrue;

import com.RalsaRio.Lib.utils.RailBuilderServer;
import com.RalsaRio.Lib.utils.StringListener;
import com.RalsaRio.RailBuilder.android.AndroidGDXFacebook;
import com.RalsaRio.server.StubGameServer;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

/** The game's server stand-in for the tests, and other players who use it from their own devices. */
final class Online {

	/**
	 * One server for the whole process, shared by every test class.
	 */
	private static StubGameServer server;

	/**
	 * Starts the stand-in once and points the game's calls at it, as the start's setting does;
	 * the player starts signed out. The game must be running (the server's settings live in its
	 * preferences).
	 */
	static synchronized void connect() throws Exception {
		// Runs under synchronized together with the null check, so two callers never start two
		// servers.
		if (server == null) server = StubGameServer.start(0);
		System.setProperty(AndroidGDXFacebook.DATA_SETTING, "stubs/facebook-data.json");
		for (Field field : RailBuilderServer.class.getFields())
			if (field.getName().endsWith("Url"))
				field.set(null, ((String) field.get(null)).replaceAll("^.*/", server.address() + "/"));
		RailBuilderServer.setLoggedIn(false);
		RailBuilderServer.setSdir("");
	}

	/** Signs the game's player in through Facebook and the server, and waits for it. */
	static String signIn(GameHost host) {
		// A one-element array lets the anonymous listener hand its result out.
		String[] sdir = new String[1];
		RailBuilderServer.signIn(new StringListener() {
			@Override
			public void onSuccess(String log) {
				sdir[0] = log;
			}

			@Override
			public void onFailure(String log) {
			}
		});
		// onFailure does nothing, so a refused sign-in ends in await's time-out.
		await(host, () -> sdir[0] != null);
		return sdir[0];
	}

	/** Another player's request, as their device sends it: returns the reply. */
	static JsonValue call(String endpoint, String cookie, String form) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(server.address() + "/" + endpoint).openConnection();
		connection.setRequestMethod("POST");
		connection.setDoOutput(true);
		// A null cookie sends the request without one, as for a sign-up.
		if (cookie != null) connection.setRequestProperty("Cookie", cookie);
		try (OutputStream out = connection.getOutputStream()) {
			out.write(form.getBytes(StandardCharsets.UTF_8));
		}
		// The whole body is read as UTF-8 and parsed as JSON; an error status makes getInputStream
		// throw.
		return new JsonReader().parse(new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
	}

	/** Signs another player up; returns the cookie that player's requests carry, and its id. */
	static String[] otherPlayer(String fbId, String name) throws IOException {
		JsonValue reply = call("SignUpRailBuilderFB.php", null, "name=" + name + "&fb_id=" + fbId);
		// The cookie joins the reply's sdir and h as "sdir=...;h=...", and the bare sdir comes
		// second.
		return new String[] { "sdir=" + reply.getString("sdir") + ";h=" + reply.getString("h"), reply.getString("sdir") };
	}

	/** Plays frames until a condition holds, as the game waits for the server. */
	static void await(GameHost host, BooleanSupplier done) {
		// Allows ten seconds of wall time; the failure message carries the sign-in state and
		// host.state().
		long end = System.currentTimeMillis() + 10_000;
		while (!done.getAsBoolean()) {
			assertTrue("timed out: logged in " + RailBuilderServer.isLoggedIn() + " as " + RailBuilderServer.getSdir() + "\n" + host.state(),
					System.currentTimeMillis() < end);
			host.frame();
			try {
				// A short sleep gives the server and request threads time between frames.
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
		host.frame();
	}
}
