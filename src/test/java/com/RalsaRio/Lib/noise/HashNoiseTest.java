/*
 * Checks HashNoise over a 100 by 100 patch: two instances with the same seed must agree, values
 * must stay in 0..255, and low values must turn up about as often as expected.
 */
package com.RalsaRio.Lib.noise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class HashNoiseTest {

	/** Flowers, trees and clouds are placed by this value: the same per column, in 0..255, and spread. */
	@Test
	public void valuesAreDeterministicInRangeAndSpread() {
		HashNoise noise = new HashNoise(5), same = new HashNoise(5);
		// Counts values under 32. Over 10000 columns an eighth is 1250, which lies inside the 900
		// to 1600 bound below.
		int low = 0;
		for (int x = -50; x < 50; x++)
			for (int z = -50; z < 50; z++) {
				int value = noise.valueAt(x, z);
				assertEquals(value, same.valueAt(x, z));
				assertTrue(value >= 0 && value <= 255);
				if (value < 32) low++;
			}
		// about an eighth of the columns fall under 32
		assertTrue("low " + low, low > 900 && low < 1600);
	}
}
