/*
 * Lists the six cell faces with their unit offsets. reverse and getRelativeSide are fixed lookup
 * tables. inDirection instead picks the face with the largest dot product against a vector, which
 * is how Rotation turns a rotated vector back into a face. Declaration order matters, because
 * SideBitFlag assigns bits by ordinal.
 */
package com.RalsaRio.Lib.math;

import com.badlogic.gdx.math.Vector3;

import java.util.Arrays;
import java.util.List;

/**
 * The six faces of a block cell, each with its unit offset. FRONT faces -z and BACK +z.
 */
public enum Side {
	TOP(0, 1, 0), BOTTOM(0, -1, 0), LEFT(-1, 0, 0), RIGHT(1, 0, 0), FRONT(0, 0, -1), BACK(0, 0, 1);

	/**
	 * Contains only the four sides with y equal to 0; TOP and BOTTOM are left out.
	 */
	private static final List<Side> HORIZONTAL = Arrays.asList(LEFT, RIGHT, FRONT, BACK);

	private final Vector3 vector;

	Side(int x, int y, int z) {
		vector = new Vector3(x, y, z);
	}

	public static Iterable<Side> horizontalSides() {
		return HORIZONTAL;
	}

	/** The unit offset toward the neighbour on this side; callers only read it. */
	public Vector3 getVector3() {
		// Every call returns the same Vector3 instance, so writing to it would change this side's
		// offset for all code.
		return vector;
	}

	public Side reverse() {
		switch (this) {
			case TOP: return BOTTOM;
			case BOTTOM: return TOP;
			case LEFT: return RIGHT;
			case RIGHT: return LEFT;
			case FRONT: return BACK;
			// Only BACK reaches the default branch.
			default: return FRONT;
		}
	}

	/**
	 * The side to the given hand of someone facing out through this side (seen from above), for a
	 * horizontal side; vertical sides have no hand and return themselves.
	 */
	public Side getRelativeSide(Direction direction) {
		// Returning early keeps vertical sides out of the table below, which maps only the four
		// horizontal ones.
		if (this == TOP || this == BOTTOM) return this;
		Side left;
		switch (this) {
			// Each horizontal side maps to its left-hand neighbour, and RIGHT falls to the
			// default, which is FRONT. For example, RIGHT with Direction.RIGHT first gets FRONT
			// and then reverses it to BACK.
			case FRONT: left = LEFT; break;
			case LEFT: left = BACK; break;
			case BACK: left = RIGHT; break;
			default: left = FRONT; break;
		}
		return direction == Direction.LEFT ? left : left.reverse();
	}

	/** The side whose unit offset is nearest to the given direction. */
	public static Side inDirection(float x, float y, float z) {
		// Because bestDot starts at the lowest float, the first side tested always wins the first
		// comparison.
		Side best = TOP;
		float bestDot = -Float.MAX_VALUE;
		for (Side side : values()) {
			float dot = side.vector.x * x + side.vector.y * y + side.vector.z * z;
			// The comparison is strict, so a tie keeps the side declared earlier. (0,0,0) gives
			// TOP, and (1,0,-1) gives RIGHT rather than FRONT.
			if (dot > bestDot) {
				bestDot = dot;
				best = side;
			}
		}
		return best;
	}
}
