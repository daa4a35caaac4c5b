/*
 * Gives each seed and column pair a fixed value from 0 to 255. It mixes them with wrapping long
 * multiplies and xor-shifts, then keeps the low 8 bits.
 */
package com.RalsaRio.Lib.noise;

/** White noise per column: a hash of the seed and the column, 0..255. */
public class HashNoise {

	private final long seed;

	public HashNoise(long seed) {
		this.seed = seed;
	}

	public int valueAt(int x, int z) {
		// The int coordinates are widened to long before the multiply, and every overflow wraps
		// silently.
		long h = seed * 0x9E3779B97F4A7C15L + x * 0xC2B2AE3D27D4EB4FL + z * 0x165667B19E3779F9L;
		h ^= h >>> 33;
		h *= 0xFF51AFD7ED558CCDL;
		h ^= h >>> 33;
		h *= 0xC4CEB9FE1A85EC53L;
		h ^= h >>> 33;
		return (int) (h & 255);
	}
}
