/*
 * Sums the given number of octaves of SeededNoise. Each octave doubles the coordinate scale and
 * halves the weight of the one before. The sum is then divided by the total weight, which keeps
 * the result in the range of a single octave.
 */
package com.RalsaRio.Lib.noise;

/** Octaves of a noise summed, each at twice the frequency and half the weight of the last. */
public class FractalNoise {

	private final SeededNoise noise;
	private final int octaves;

	public FractalNoise(SeededNoise noise) {
		this(noise, 4);
	}

	public FractalNoise(SeededNoise noise, int octaves) {
		this.noise = noise;
		this.octaves = octaves;
	}

	public double noise(double x, double y) {
		// total accumulates the weights: with the default 4 octaves it is 1 + 0.5 + 0.25 + 0.125 =
		// 1.875.
		double sum = 0, amplitude = 1, frequency = 1, total = 0;
		for (int i = 0; i < octaves; i++) {
			sum += noise.noise(x * frequency, y * frequency) * amplitude;
			total += amplitude;
			amplitude *= 0.5;
			frequency *= 2;
		}
		// With 0 octaves both sum and total stay 0, and the result is NaN.
		return sum / total;
	}
}
