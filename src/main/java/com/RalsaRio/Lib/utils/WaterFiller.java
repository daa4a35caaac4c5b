/*
 * Spreads water breadth first from a start cell, writing water into each air neighbour it reaches
 * and queueing it, until the queue empties or the cell cap is hit.
 */
package com.RalsaRio.Lib.utils;

import com.RalsaRio.RailBuilder.ChunkedTerrain;
import com.RalsaRio.RailBuilder.Terrain.block.BlockProvider;
import com.badlogic.gdx.math.GridPoint3;

import java.util.ArrayDeque;

/**
 * Fills the space opened next to still water with still water: breadth first, sideways and down,
 * never up, through air in loaded chunks, up to a bounded number of cells.
 */
public final class WaterFiller {

	/** The most cells one fill may turn to water. */
	static final int MAX_CELLS = 64;
	private static final int[][] STEPS = { { 1, 0, 0 }, { -1, 0, 0 }, { 0, 0, 1 }, { 0, 0, -1 }, { 0, -1, 0 } };

	private WaterFiller() {
	}

	public static void fillWater(int x, int y, int z, ChunkedTerrain world) {
		ArrayDeque<GridPoint3> open = new ArrayDeque<GridPoint3>();
		// The start cell is only a source: it is searched for neighbours but never written, so a
		// caller that wants it wet sets it first.
		open.add(new GridPoint3(x, y, z));
		int filled = 0;
		while (!open.isEmpty() && filled < MAX_CELLS) {
			GridPoint3 cell = open.poll();
			for (int[] step : STEPS) {
				int nx = cell.x + step[0], ny = cell.y + step[1], nz = cell.z + step[2];
				if (ny < 1 || filled >= MAX_CELLS) continue;
				// Only air is filled, so a cell already turned to water is never queued twice,
				// which bounds the search without a visited set.
				if (world.getStoredBlock(nx, ny, nz) != BlockProvider.air.getId()) continue;
				world.setBlock(nx, ny, nz, BlockProvider.water.getId());
				filled++;
				open.add(new GridPoint3(nx, ny, nz));
			}
		}
	}
}
