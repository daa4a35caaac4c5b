/*
 * Which layer a neighbouring cell sits on relative to the checked cell.
 */
package com.RalsaRio.Lib.utils;

enum NeighborLevel {
	NEIGHBOR_UPPER,
	NEIGHBOR_SAME_LEVEL,
	NEIGHBOR_LOWER;

	public static NeighborLevel[] copyValues() {
		return NeighborLevel.values().clone();
	}
}
