/*
 * Checks that Rotation and Side agree: turning a side's vector by each horizontal rotation's
 * matrix must land on the side that rotate returns. It also checks that side masks and
 * relative-side turns round-trip.
 */
package com.RalsaRio.Lib.math;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector3;

import org.junit.Test;

public class SideRotationTest {

	/** The renderers turn a mesh by the matrix and its culling side by rotate(Side): the two must agree. */
	@Test
	public void rotatingASideAgreesWithRotatingItsVector() {
		for (Rotation rotation : Rotation.horizontalRotations()) {
			for (Side side : Side.values()) {
				Vector3 turned = side.getVector3().cpy().rot(rotation.getRotationMatrix());
				// The comparison allows 1e-4, since the matrix turn gives floats only near whole
				// values.
				assertTrue(rotation + " " + side, turned.epsilonEquals(rotation.rotate(side).getVector3(), 1e-4f));
			}
		}
		assertEquals(Side.RIGHT, Rotation.YAW_90.rotate(Side.BACK));
		assertEquals(new Vector3(0, 0, -1), Side.FRONT.getVector3());
	}

	@Test
	public void sideMasksAndRelativeSidesRoundTrip() {
		byte mask = SideBitFlag.getSides(Side.LEFT, Side.FRONT);
		assertEquals(2, SideBitFlag.getSides(mask).size());
		assertTrue(SideBitFlag.getSides(mask).contains(Side.FRONT));
		for (Side side : Side.horizontalSides()) {
			// Two left turns face the reverse side, and a left turn's reverse is the right turn.
			assertEquals(side.reverse(), side.getRelativeSide(Direction.LEFT).getRelativeSide(Direction.LEFT));
			assertEquals(side.getRelativeSide(Direction.LEFT).reverse(), side.getRelativeSide(Direction.RIGHT));
		}
	}
}
