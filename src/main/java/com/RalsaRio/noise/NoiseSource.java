/*
 * Shuffles 0..255 with the seed into a permutation table. For a point it hashes the four
 * surrounding lattice corners through that table, takes a gradient at each corner and blends them
 * with a smooth fade curve. At whole-number points every corner term is zero, so noise(3, 7)
 * returns 0.
 */
package com.RalsaRio.noise;

import java.util.Random;

/**
 * Two-dimensional gradient (Perlin) noise from a seed: smooth, roughly in -1..1, and the same
 * for the same seed and point.
 */
public class NoiseSource {

	/**
	 * Doubled to 512 entries so that perm[xi] + yi + 1, at most 511, indexes the table without
	 * wrapping.
	 */
	private final int[] perm = new int[512];

	public NoiseSource(int seed) {
		Random random = new Random(seed);
		int[] p = new int[256];
		for (int i = 0; i < 256; i++) p[i] = i;
		// A Fisher–Yates shuffle, so the same seed always gives the same table.
		for (int i = 255; i > 0; i--) {
			int j = random.nextInt(i + 1);
			int t = p[i];
			p[i] = p[j];
			p[j] = t;
		}
		for (int i = 0; i < 512; i++) perm[i] = p[i & 255];
	}

	public double noise(double x, double y) {
		int xi = (int) Math.floor(x);
		int yi = (int) Math.floor(y);
		double xf = x - xi;
		double yf = y - yi;
		// Wrapping to 0..255 makes the noise repeat every 256 units along each axis.
		xi &= 255;
		yi &= 255;
		double u = fade(xf);
		double v = fade(yf);
		int aa = perm[perm[xi] + yi];
		int ab = perm[perm[xi] + yi + 1];
		int ba = perm[perm[xi + 1] + yi];
		int bb = perm[perm[xi + 1] + yi + 1];
		double x1 = lerp(u, grad(aa, xf, yf), grad(ba, xf - 1, yf));
		double x2 = lerp(u, grad(ab, xf, yf - 1), grad(bb, xf - 1, yf - 1));
		// scaled so that the result spans about -1..1
		return lerp(v, x1, x2) * 1.41421356;
	}

	private static double fade(double t) {
		return t * t * t * (t * (t * 6 - 15) + 10);
	}

	private static double lerp(double t, double a, double b) {
		return a + t * (b - a);
	}

	private static double grad(int hash, double x, double y) {
		switch (hash & 7) {
			case 0: return x + y;
			case 1: return -x + y;
			case 2: return x - y;
			case 3: return -x - y;
			case 4: return x;
			case 5: return -x;
			case 6: return y;
			default: return -y;
		}
	}
}
