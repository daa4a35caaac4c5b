/* Part of the Android host (Robolectric): see README. Run by Start, not by the test suite. */
package com.RalsaRio.RailBuilder.host;

import com.RalsaRio.RailBuilder.GameHost;

import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** One session of the game: start, play until the world is ready, then the commands. */
@RunWith(RobolectricTestRunner.class)
public class HostSession {

	/** A file of commands; standard input when unset or empty. */
	static final String COMMANDS_SETTING = "railbuilder.commands";

	@Test
	public void play() throws Exception {
		// the game's log (libGDX's and Android's) goes with the screen's output
		ShadowLog.stream = System.out;
		GameHost host = new GameHost();
		host.untilPlaying(120_000);
		String file = System.getProperty(COMMANDS_SETTING);
		try (Reader commands = file != null && !file.isEmpty() ? new FileReader(file, StandardCharsets.UTF_8) : new InputStreamReader(System.in, StandardCharsets.UTF_8)) {
			host.run(commands, System.out);
		}
	}
}
