/*
 * Keeps one static seed for the whole process; each setSeed call replaces the previous value.
 */
package com.RalsaRio.Lib.world.gen;

/** Holds the seed that the world generator derives for its primary stage. */
public final class PrimaryGenerator {

	private static long seed;

	private PrimaryGenerator() {
	}

	public static void setSeed(long newSeed) {
		seed = newSeed;
	}
}
