/*
 * Grid-walking helpers for rays. raycastBlock steps from cell to cell along the nearest boundary
 * each time, a 3D DDA, and stops at the first solid cell. The small helpers compute how far a ray
 * is from the next grid line on one axis. pickFace uses them to choose the horizontal side a ray
 * leaves through.
 */
package com.RalsaRio.Lib.utils;

import com.RalsaRio.RailBuilder.ChunkedTerrain;
import com.RalsaRio.RailBuilder.Terrain.block.BlockProvider;
import com.RalsaRio.Lib.terrain.block.BlockType;
import com.badlogic.gdx.math.Vector3;

/** Helpers for walking a ray through the block grid one cell at a time. */
public final class RayTraceUtils {

	/** How far raycastBlock looks, in blocks. */
	private static final float RAYCAST_RANGE = 2f;

	private RayTraceUtils() {
	}

	/** The next grid line that a ray from o moving by d reaches: ceil going up, floor going down. */
	public static int ceilOrFloor(float o, float d) {
		// An integer o is returned unchanged in either direction: 3.0 gives 3.
		return (int) (d > 0 ? Math.ceil(o) : Math.floor(o));
	}

	public static int sign(float d) {
		return d > 0 ? 1 : d < 0 ? -1 : 0;
	}

	/** The ray distance (in units of d) from o to the next grid line; infinite when d is 0. */
	public static float stepDistance(float o, float d) {
		// For example, o = 2.25 and d = 0.5 give (3 - 2.25) / 0.5 = 1.5. An integer o gives 0.
		if (d > 0) return (float) ((Math.ceil(o) - o) / d);
		if (d < 0) return (float) ((o - Math.floor(o)) / -d);
		return Float.POSITIVE_INFINITY;
	}

	/**
	 * Same result as ceilOrFloor, under the name the stepping code reads better with.
	 */
	public static float nextGridCoord(float c, float d) {
		return ceilOrFloor(c, d);
	}

	/** The horizontal unit axis through which a ray from pos along dir leaves its cell. */
	public static void pickFace(Vector3 pos, Vector3 dir, Vector3 out) {
		float tx = stepDistance(pos.x, dir.x);
		float tz = stepDistance(pos.z, dir.z);
		// Ties go to x, and the y axis is never considered.
		if (tx <= tz) out.set(sign(dir.x), 0, 0);
		else out.set(0, 0, sign(dir.z));
	}

	/**
	 * Walks the cells along a ray for a short range and writes the first cell that is not air,
	 * water or liquid (its minimum corner) into outCell.
	 */
	public static boolean raycastBlock(Vector3 origin, Vector3 dir, ChunkedTerrain world, Vector3 outCell) {
		// Flooring puts negative coordinates in the right cell: -0.5 becomes -1, where a cast
		// would give 0.
		int x = (int) Math.floor(origin.x), y = (int) Math.floor(origin.y), z = (int) Math.floor(origin.z);
		int sx = sign(dir.x), sy = sign(dir.y), sz = sign(dir.z);
		// The t needed to cross one whole cell on this axis. It is infinite when the ray does not
		// move on the axis, so that axis is never chosen.
		float dx = sx == 0 ? Float.POSITIVE_INFINITY : Math.abs(1f / dir.x);
		float dy = sy == 0 ? Float.POSITIVE_INFINITY : Math.abs(1f / dir.y);
		float dz = sz == 0 ? Float.POSITIVE_INFINITY : Math.abs(1f / dir.z);
		float tx = stepDistance(origin.x, dir.x), ty = stepDistance(origin.y, dir.y), tz = stepDistance(origin.z, dir.z);
		float range = RAYCAST_RANGE * dir.len();
		float t = 0;
		// The current cell is tested before each step, so a solid block at the origin itself is
		// returned at once.
		while (t <= range) {
			byte id = world.getBlock(x, y, z);
			BlockType type = BlockProvider.getBlockById(id);
			// An id with no BlockType is treated as solid and ends the walk.
			if (id != BlockProvider.air.getId() && id != BlockProvider.water.getId() && (type == null || !type.isLiquidBlock())) {
				outCell.set(x, y, z);
				return true;
			}
			// Steps on the axis whose boundary comes first. Ties prefer x, then y. t jumps to that
			// boundary before the range is checked again.
			if (tx <= ty && tx <= tz) { t = tx; tx += dx; x += sx; }
			else if (ty <= tz) { t = ty; ty += dy; y += sy; }
			else { t = tz; tz += dz; z += sz; }
		}
		return false;
	}
}
