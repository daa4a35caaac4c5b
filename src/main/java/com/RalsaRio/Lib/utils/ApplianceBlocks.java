/*
 * Groups the appliance blocks into families of four facing variants. The position of a variant in
 * its family is its facing index, and that index selects its offset in FACED. Placement picks the
 * variant that points back at the camera. Toggling swaps a TV between the TV and TV_ON families at
 * the same index. Whenever a TV_ON block appears or leaves, the cell it faces is reported to the
 * CellListener.
 */
package com.RalsaRio.Lib.utils;

import static com.RalsaRio.RailBuilder.Terrain.block.BlockProvider.*;

import com.RalsaRio.Lib.terrain.block.BlockType;
import com.RalsaRio.RailBuilder.ChunkedTerrain;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.math.Vector3;

/**
 * The appliances: families of four blocks, one for each facing (base +z, _right +x, _back -z,
 * _left -x, as AllSideBlockRender turns them). They are placed facing the camera, and the TV
 * turns on and off; a TV that is on lights the cell it faces, as a lit furnace does.
 */
public final class ApplianceBlocks {

	/**
	 * Order matters: TV and TV_ON are taken by row positions 6 and 7, and column i must match
	 * FACED[i].
	 */
	private static final BlockType[][] FAMILIES = {
			{ aquarium, aquarium_right, aquarium_back, aquarium_left },
			{ drawer, drawer_right, drawer_back, drawer_left },
			{ dryingmachine, dryingmachine_right, dryingmachine_back, dryingmachine_left },
			{ fridge, fridge_right, fridge_back, fridge_left },
			{ microwave, microwave_right, microwave_back, microwave_left },
			{ oven, oven_right, oven_back, oven_left },
			{ tv, tv_right, tv_back, tv_left },
			{ tv_on, tv_on_right, tv_on_back, tv_on_left },
			{ washingmachine, washingmachine_right, washingmachine_back, washingmachine_left } };
	private static final BlockType[] TV = FAMILIES[6];
	private static final BlockType[] TV_ON = FAMILIES[7];
	/** The offset to the faced cell for each facing. */
	private static final int[][] FACED = { { 0, 0, 1 }, { 1, 0, 0 }, { 0, 0, -1 }, { -1, 0, 0 } };

	private ApplianceBlocks() {
	}

	public static boolean isAppliance(byte id) {
		return family(id) != null;
	}

	public static boolean isToggleable(byte id) {
		BlockType[] family = family(id);
		return family == TV || family == TV_ON;
	}

	/** True for an appliance that gives light: a TV that is on. */
	static boolean isLit(byte id) {
		// TV_ON is matched by reference, so only the four TV_ON variants count as lit.
		return family(id) == TV_ON;
	}

	/** Places the family's variant that faces back toward the camera, the way furnaces are placed. */
	public static void placeApplianceFacingCamera(byte id, int x, int y, int z, ChunkedTerrain world, Camera camera, Vector3 tmp, CellListener listener) {
		// The id must belong to an appliance family; otherwise family is null and family[facing]
		// throws.
		BlockType[] family = family(id);
		int facing = 0;
		float smallest = Float.MAX_VALUE;
		for (int i = 0; i < 4; i++) {
			// Only the x and z of each facing are used, so the camera's pitch is ignored. With the
			// camera looking along (0,0,-1), facing 0 gives a dot of -1, the smallest, so the +z
			// variant is placed.
			float dot = tmp.set(FACED[i][0], 0, FACED[i][2]).dot(camera.direction);
			// The comparison is strict, so a tie keeps the lower facing index.
			if (dot < smallest) {
				smallest = dot;
				facing = i;
			}
		}
		world.setBlock(x, y, z, family[facing].getId());
		// Only a TV placed already on reports its light. Every other appliance places without a
		// listener call.
		if (family == TV_ON) listener.onCellAdded(x + FACED[facing][0], y, z + FACED[facing][2]);
	}

	/** Turns a TV on or off, keeping its facing, and adds or releases its light. */
	public static void toggleAppliance(byte id, int x, int y, int z, ChunkedTerrain world, CellListener listener) {
		// The caller must first check isToggleable, because any id whose family is not TV takes
		// the turn-off branch.
		int facing = facing(id);
		if (family(id) == TV) {
			world.setBlock(x, y, z, TV_ON[facing].getId());
			// The light is added at the faced cell, the same cell that releaseLight removes later.
			listener.onCellAdded(x + FACED[facing][0], y, z + FACED[facing][2]);
		} else {
			world.setBlock(x, y, z, TV[facing].getId());
			listener.onCellRemoved(x + FACED[facing][0], y, z + FACED[facing][2]);
		}
	}

	/** The light of a lit appliance at x, y, z: the cell it faces. */
	static void releaseLight(byte id, int x, int y, int z, CellListener listener) {
		int facing = facing(id);
		listener.onCellRemoved(x + FACED[facing][0], y, z + FACED[facing][2]);
	}

	/**
	 * Scans all 36 variants linearly, and the first match ends the search.
	 */
	private static BlockType[] family(byte id) {
		for (BlockType[] family : FAMILIES)
			for (BlockType block : family)
				if (block.getId() == id) return family;
		return null;
	}

	/**
	 * Finds the column index of the id within its family, and so the facing of that variant.
	 */
	private static int facing(byte id) {
		BlockType[] family = family(id);
		for (int i = 0; i < 4; i++)
			if (family[i].getId() == id) return i;
		return 0;
	}
}
