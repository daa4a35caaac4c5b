/*
 * The start command's entry (see README): starts the game's server stand-in on 127.0.0.1 and
 * points the game at it, names the Facebook stand-in's data file, and runs the game under the
 * Android host, taking commands from the file that railbuilder.commands names or from standard
 * input.
 */
package com.RalsaRio.RailBuilder.host;

import com.RalsaRio.RailBuilder.android.AndroidGDXFacebook;
import com.RalsaRio.server.StubGameServer;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

public class Start {

	public static void main(String[] args) throws Exception {
		StubGameServer server = StubGameServer.start(0);
		System.setProperty("railbuilder.server", server.address());
		String facebook = System.getProperty(AndroidGDXFacebook.DATA_SETTING);
		if (facebook == null || facebook.isEmpty())
			System.setProperty(AndroidGDXFacebook.DATA_SETTING, "stubs/facebook-data.json");
		if (args.length > 0) System.setProperty(HostSession.COMMANDS_SETTING, args[0]);
		System.out.println("game server stand-in at " + server.address());
		Result result = new JUnitCore().run(HostSession.class);
		for (Failure failure : result.getFailures()) {
			System.out.println(failure.getMessage());
			System.out.println(failure.getTrace());
		}
		server.stop();
		System.exit(result.wasSuccessful() ? 0 : 1);
	}
}
