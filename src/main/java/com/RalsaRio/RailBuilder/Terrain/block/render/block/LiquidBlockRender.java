/*
 * Sends still-liquid cells to a flowing renderer: lava goes to FlowingLavaBlockRender and every
 * other id to FlowingLiquidBlockRender. All arguments are forwarded unchanged.
 */
package com.RalsaRio.RailBuilder.Terrain.block.render.block;

import com.RalsaRio.Lib.utils.IntCoord;
import com.RalsaRio.RailBuilder.ChunkedTerrain;
import com.RalsaRio.RailBuilder.Terrain.block.BlockProvider;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector3;

/**
 * Still water and still lava: full-height cells, which the flowing renderers draw for the still
 * ids, with sides toward the same fluid and a covered top left out.
 */
public class LiquidBlockRender {

	public static void createBlock(Vector3 origin, int x, int y, int z, byte id, float[] vertices, short[] indices, IntCoord counts,
			TextureRegion region, int light, float colorBits, ChunkedTerrain terrain) {
		// Only the lava id is tested, so any other id, water or not, is drawn the way
		// FlowingLiquidBlockRender draws it.
		if (id == BlockProvider.lava.getId()) {
			FlowingLavaBlockRender.createBlock(origin, x, y, z, id, vertices, indices, counts, region, light, colorBits, terrain);
		} else {
			FlowingLiquidBlockRender.createBlock(origin, x, y, z, id, vertices, indices, counts, region, light, colorBits, terrain);
		}
	}
}
