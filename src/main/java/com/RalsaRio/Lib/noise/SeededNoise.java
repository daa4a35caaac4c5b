/*
 * Folds the 64-bit seed to an int by xoring its high and low halves, then passes every point to
 * NoiseSource unchanged.
 */
package com.RalsaRio.Lib.noise;

import com.RalsaRio.noise.NoiseSource;

/** Gradient noise from a long seed. */
public class SeededNoise {

	private final NoiseSource source;

	public SeededNoise(long seed) {
		source = new NoiseSource((int) (seed ^ (seed >>> 32)));
	}

	public double noise(double x, double y) {
		return source.noise(x, y);
	}
}
