/*
 * getRelativeSide tests only for LEFT, so RIGHT always yields the reversed side.
 */
package com.RalsaRio.Lib.math;

/** A hand relative to a side, as Side.getRelativeSide takes it. */
public enum Direction {
	LEFT, RIGHT
}
