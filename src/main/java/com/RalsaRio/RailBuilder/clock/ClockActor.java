/*
 * Picks the ambient colour by finding which two key hours the clock's time falls between, then
 * blending the colours set for those two hours.
 */
package com.RalsaRio.RailBuilder.clock;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Gives the light of the hour: the ambient colour that the terrain shader and the day sky take,
 * white by day, warm at dawn and dusk, dark blue at night.
 */
public class ClockActor extends Actor {

	/** The tint of the night sky. */
	public static Color nightColor = new Color(0.3f, 0.3f, 0.5f, 1f);

	private static final float[] HOURS = { 0f, 5f, 6.5f, 8f, 17f, 19f, 21f, 24f };
	private static final Color DAWN = new Color(0.9f, 0.65f, 0.5f, 1f);
	/**
	 * This array runs parallel to HOURS. It holds the nightColor object itself, so a change to
	 * that object's channels shows here as well.
	 */
	private static final Color[] COLORS = { nightColor, nightColor, DAWN, Color.WHITE, Color.WHITE, DAWN, nightColor, nightColor };

	private final DayClock clock;
	private final Color ambient = new Color(Color.WHITE);

	public ClockActor(DayClock clock) {
		this.clock = clock;
		setName("clock");
	}

	/** Never null: it is read every frame, also while the game loads. */
	public Color getAmbientColor() {
		float hour = clock.getTimeOfDay();
		int i = 0;
		while (i < HOURS.length - 2 && hour >= HOURS[i + 1]) i++;
		// For hour 7, i stops at 2 (6.5 ≤ 7 < 8), so t = 0.5 / 1.5 ≈ 0.33, a third of the way from
		// DAWN to white.
		float t = (hour - HOURS[i]) / (HOURS[i + 1] - HOURS[i]);
		// The same ambient object is returned on every call and is overwritten by the next call.
		return ambient.set(COLORS[i]).lerp(COLORS[i + 1], Math.min(1f, Math.max(0f, t)));
	}
}
