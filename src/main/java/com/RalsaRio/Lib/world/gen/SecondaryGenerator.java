/*
 * Keeps a single static seed shared by every caller; setSeed overwrites it each time.
 */
package com.RalsaRio.Lib.world.gen;

/** Holds the seed that the world generator derives for its secondary stage. */
public final class SecondaryGenerator {

	private static long seed;

	private SecondaryGenerator() {
	}

	public static void setSeed(long newSeed) {
		seed = newSeed;
	}
}
