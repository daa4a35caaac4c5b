/*
 * Four quarter-turns about the vertical axis, each holding a libGDX matrix built once from its yaw
 * in degrees. rotate moves a side's unit vector by that matrix and then snaps the result back to a
 * Side with Side.inDirection. The snapping absorbs float error, since a rotated vector such as cos
 * 90° is not exactly zero.
 */
package com.RalsaRio.Lib.math;

import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;

import java.util.Arrays;
import java.util.List;

/**
 * A turn of a block about the vertical axis through its centre. rotate(Side) gives the side that
 * the rotation matrix carries the given side to, so the two always agree.
 */
public enum Rotation {
	NONE(0), YAW_90(90), YAW_180(180), YAW_270(270);

	/**
	 * Holds all four values, NONE included, so callers that iterate over it also try the unturned
	 * placement.
	 */
	private static final List<Rotation> HORIZONTAL = Arrays.asList(values());

	private final Matrix4 matrix;
	/**
	 * There is one scratch vector per enum constant, and every thread that rotates with that
	 * constant shares it.
	 */
	private final Vector3 tmp = new Vector3();

	Rotation(float yaw) {
		matrix = new Matrix4().setFromEulerAngles(yaw, 0f, 0f);
	}

	public static Iterable<Rotation> horizontalRotations() {
		return HORIZONTAL;
	}

	/** A copy, so callers may keep or change it. */
	public Matrix4 getRotationMatrix() {
		return new Matrix4(matrix);
	}

	public Side rotate(Side side) {
		// The lock stops two threads from overwriting tmp between the set/rot step and the read of
		// its components.
		synchronized (tmp) {
			tmp.set(side.getVector3()).rot(matrix);
			return Side.inDirection(tmp.x, tmp.y, tmp.z);
		}
	}
}
