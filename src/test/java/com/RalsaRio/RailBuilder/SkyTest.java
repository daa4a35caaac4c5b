/*
 * Checks that the screen's day clock picks which sky it draws. watched builds SkyBoxes whose
 * render only records itself in drawn, and reflection puts them into the screen's private daySky
 * and nightSky fields. After each frame, drawn therefore names the sky rendered last.
 */
package com.RalsaRio.RailBuilder;

import static org.junit.Assert.assertSame;

import com.RalsaRio.RailBuilder.sky.SkyBox;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SkyTest {

	private SkyBox drawn;

	/** A sky that notes when the screen draws it. */
	private SkyBox watched(String prefix) {
		return new SkyBox(prefix + "top", prefix + "bottom", prefix + "front", prefix + "back", prefix + "left", prefix + "right",
				RailBuilderScreen.terrainTexture) {
			@Override
			public void render(Camera camera, Color tint) {
				drawn = this;
			}
		};
	}

	@Test
	public void theScreenDrawsTheNightSkyAtNineAndTheDaySkyAtNoon() throws Exception {
		GameHost host = new GameHost();
		host.untilPlaying(120_000);
		SkyBox day = watched("sky"), night = watched("nightsky");
		// The fields are private, so setAccessible is needed; each is matched by name to its
		// watcher.
		for (Field field : new Field[] { RailBuilderScreen.class.getDeclaredField("daySky"), RailBuilderScreen.class.getDeclaredField("nightSky") }) {
			field.setAccessible(true);
			field.set(host.screen, field.getName().equals("daySky") ? day : night);
		}
		// Hour 21 must draw the night sky and hour 12 the day sky, each checked after a single
		// frame.
		host.screen.dayClock.setTime(0, 21, 0, 0);
		host.frame();
		assertSame(night, drawn);
		host.screen.dayClock.setTime(0, 12, 0, 0);
		host.frame();
		assertSame(day, drawn);
	}
}
