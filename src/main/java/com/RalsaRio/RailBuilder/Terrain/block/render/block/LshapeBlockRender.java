/*
 * Builds L-shaped block meshes. counts.x is the next free float in vertices, counts.y the next
 * free index and counts.z the number of vertices written so far. The stair renderer writes from
 * counts.x and returns where it stopped; this method then adds two triangles per quad and advances
 * all three counters.
 */
package com.RalsaRio.RailBuilder.Terrain.block.render.block;

import com.RalsaRio.Lib.utils.IntCoord;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector3;

/**
 * L-shaped blocks: the stair renderer of the block's turn (1 base, 2 right, 3 back, 4 left; 0 is
 * drawn as the base) writes its quads, and the indices for them are added here.
 */
public class LshapeBlockRender {

	public static void createBlock(Vector3 origin, int x, int y, int z, byte id, float[] vertices, short[] indices, IntCoord counts,
			TextureRegion region, int light, float colorBits, int rotation) {
		int end;
		// Any rotation other than 2, 3 or 4 uses the base renderer.
		switch (rotation) {
			case 2: end = StairBlockRightRender.createStairBlock(origin, x, y, z, id, vertices, counts.x, region); break;
			case 3: end = StairBlockBackRender.createStairBlock(origin, x, y, z, id, vertices, counts.x, region); break;
			case 4: end = StairBlockLeftRender.createStairBlock(origin, x, y, z, id, vertices, counts.x, region); break;
			default: end = StairBlockRender.createStairBlock(origin, x, y, z, id, vertices, counts.x, region); break;
		}
		// 40 floats make one quad, four vertices of ten floats each. For example, 240 floats
		// written gives 6 quads, 36 indices and 24 vertices.
		int quads = (end - counts.x) / 40;
		for (int q = 0; q < quads; q++) {
			int first = counts.z + q * 4;
			// Each quad becomes the triangles (0, 1, 2) and (2, 3, 0).
			indices[counts.y++] = (short) first;
			indices[counts.y++] = (short) (first + 1);
			indices[counts.y++] = (short) (first + 2);
			indices[counts.y++] = (short) (first + 2);
			indices[counts.y++] = (short) (first + 3);
			indices[counts.y++] = (short) first;
		}
		// counts.x was passed by value, so the stair renderer could not move it. It has to stay at
		// the start until quads is computed.
		counts.x = end;
		counts.z += quads * 4;
	}
}
