/*
 * Tests DayClock's timing and ClockActor's ambient colour. clockAt sets speed 90 and the hour
 * before start, so each test reads from that hour.
 */
package com.RalsaRio.RailBuilder.clock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.Color;

import org.junit.Test;

public class DayClockTest {

	private static DayClock clockAt(int hour) {
		DayClock clock = new DayClock();
		clock.setSpeed(90f);
		clock.setTime(0, hour, 0, 0);
		clock.start();
		return clock;
	}

	/** The game's clock starts at 10:00 and runs 90 times faster than real time. */
	@Test
	public void atSpeedNinetyHalfARealSecondIsFortyFiveGameSeconds() throws InterruptedException {
		DayClock clock = clockAt(10);
		assertEquals(10, clock.getHour());
		Thread.sleep(500);
		float hours = clock.getTimeOfDay();
		// 0.5 s x 90 = 45 game seconds = 0.0125 h, and the sleep may overrun a little
		assertTrue("time " + hours, hours >= 10.012f && hours < 10.03f);
	}

	@Test
	public void theAmbientLightIsDarkerAtNightThanAtNoon() {
		Color noon = new Color(new ClockActor(clockAt(12)).getAmbientColor());
		Color night = new Color(new ClockActor(clockAt(21)).getAmbientColor());
		Color dusk = new Color(new ClockActor(clockAt(20)).getAmbientColor());
		assertTrue(noon.r + noon.g + noon.b > dusk.r + dusk.g + dusk.b);
		assertTrue(dusk.r + dusk.g + dusk.b > night.r + night.g + night.b);
		// At 21:00 the colour equals ClockActor.nightColor exactly, while 20:00 still lies between
		// night and noon.
		assertEquals(ClockActor.nightColor, night);
	}
}
