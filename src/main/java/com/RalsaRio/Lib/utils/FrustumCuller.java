/*
 * Culls unit cubes against a five-plane pyramid held in static state. setFrustumPlanes rebuilds
 * the planes from an apex and four base corners, and isCubeVisible tests a cube's eight corners
 * against them, so the planes must be set before testing.
 */
package com.RalsaRio.Lib.utils;

import com.badlogic.gdx.math.Plane;
import com.badlogic.gdx.math.Plane.PlaneSide;
import com.badlogic.gdx.math.Vector3;

public class FrustumCuller {
	private static Vector3 scratchPoint = new Vector3();
	private static Plane[] frustumPlanes = new Plane[5];
	static {
		for (int i = 0; i < 5; i++) {
			frustumPlanes[i] = new Plane(new Vector3(), 0);
		}		
	}
	
	public static void setFrustumPlanes(Vector3 vertex, Vector3 innerLeft, Vector3 innerRight, Vector3 outerLeft, Vector3 outerRight) {
		// Plane 0 is the base through three corners, and planes 1 to 4 are the sides through the
		// apex. Plane.set takes its normal from the point order, so swapping two arguments flips
		// which side counts as Back.
		frustumPlanes[0].set(outerRight, innerRight, innerLeft);
		frustumPlanes[1].set(vertex, innerRight, outerRight);
		frustumPlanes[2].set(vertex, innerLeft, innerRight);
		frustumPlanes[3].set(vertex, outerLeft, innerLeft);
		frustumPlanes[4].set(vertex, outerRight, outerLeft);
	}
	
	// A unit cube is hidden if all eight corners lie behind one of the planes
	public static boolean isCubeVisible(float px, float py, float pz) {
		for (int i = 0; i < frustumPlanes.length; i++) {
			// Short-circuiting stops at the first corner not behind. A cube outside the pyramid
			// that is not wholly behind any single plane still counts as visible.
			if ((frustumPlanes[i].testPoint(scratchPoint.set(px, py, pz)) == PlaneSide.Back) &&
					(frustumPlanes[i].testPoint(scratchPoint.set(px + 1, py, pz)) == PlaneSide.Back) &&
					(frustumPlanes[i].testPoint(scratchPoint.set(px + 1, py + 1, pz)) == PlaneSide.Back) &&
					(frustumPlanes[i].testPoint(scratchPoint.set(px + 1, py + 1, pz + 1)) == PlaneSide.Back) &&
					(frustumPlanes[i].testPoint(scratchPoint.set(px, py + 1, pz)) == PlaneSide.Back) &&
					(frustumPlanes[i].testPoint(scratchPoint.set(px, py + 1, pz + 1)) == PlaneSide.Back) &&
					(frustumPlanes[i].testPoint(scratchPoint.set(px, py, pz + 1)) == PlaneSide.Back) &&
					(frustumPlanes[i].testPoint(scratchPoint.set(px + 1, py, pz + 1)) == PlaneSide.Back)) {
				return false;
			}
		}
		return true;
	}
}
