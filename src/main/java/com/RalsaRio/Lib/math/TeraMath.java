/*
 * Holds static math helpers. clamp returns NaN unchanged, because both of its comparisons are
 * false for NaN.
 */
package com.RalsaRio.Lib.math;

public final class TeraMath {

	private TeraMath() {
	}

	/** Clamps to [0, 1]. */
	public static double clamp(double value) {
		return value < 0 ? 0 : value > 1 ? 1 : value;
	}
}
