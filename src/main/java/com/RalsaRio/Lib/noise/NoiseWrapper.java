/*
 * Computes 0.5 * (1 + n): -1 gives 0, 0 gives 0.5 and 1 gives 1. Input outside -1..1 is not
 * clamped.
 */
package com.RalsaRio.Lib.noise;

/** Maps fractal noise from -1..1 to 0..1. */
public class NoiseWrapper {

	private final FractalNoise noise;

	public NoiseWrapper(FractalNoise noise) {
		this.noise = noise;
	}

	public float noise(float x, float y) {
		return (float) (0.5 * (1.0 + noise.noise(x, y)));
	}
}
