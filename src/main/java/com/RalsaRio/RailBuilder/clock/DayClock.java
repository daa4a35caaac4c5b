/*
 * Works out the time of day from a start value in game seconds, plus the real time elapsed since a
 * start instant multiplied by a speed, taken modulo one day.
 */
package com.RalsaRio.RailBuilder.clock;

import com.badlogic.gdx.utils.TimeUtils;

/**
 * The game's time of day. Nothing ticks it: it runs on the real time since start(), times its
 * speed (90 makes a game day last 16 real minutes).
 */
public class DayClock {

	private static final float SECONDS_PER_DAY = 24 * 3600;

	private float speed = 1f;
	/** The game time at start, in seconds since midnight of day 0. */
	private float startSeconds;
	private long startMillis = TimeUtils.millis();

	public void setSpeed(float speed) {
		// The time reached so far is folded into the start first, so the new speed applies only
		// from now on and the clock does not jump.
		this.startSeconds = seconds();
		this.startMillis = TimeUtils.millis();
		this.speed = speed;
	}

	public void setTime(int day, int hour, int minute, int second) {
		// Day 1, hour 6, minute 0, second 0 gives ((24 + 6) * 60 + 0) * 60 + 0 = 108000 seconds.
		startSeconds = ((day * 24 + hour) * 60 + minute) * 60 + second;
		startMillis = TimeUtils.millis();
	}

	public void start() {
		// Only the start instant resets, so the game time counts on again from startSeconds.
		startMillis = TimeUtils.millis();
	}

	/** The hour of the day with its fraction, 0 to 24. */
	public float getTimeOfDay() {
		return (seconds() % SECONDS_PER_DAY) / 3600f;
	}

	public int getHour() {
		return (int) getTimeOfDay();
	}

	private float seconds() {
		return startSeconds + TimeUtils.timeSinceMillis(startMillis) / 1000f * speed;
	}
}
