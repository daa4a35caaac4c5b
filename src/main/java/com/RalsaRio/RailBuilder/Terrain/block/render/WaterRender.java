/*
 * Builds a water block as one thin horizontal slab between heights y + 0.69 and y + 0.70. The slab
 * is drawn only when the block id one level above is 0. Both overrides check that neighbour
 * through the terrain handler, load the slab's corners into the inherited points array, then call
 * the top and bottom emitters.
 */
package com.RalsaRio.RailBuilder.Terrain.block.render;

import com.RalsaRio.Lib.terrain.block.BlockContext;
import com.RalsaRio.Lib.terrain.block.BlockType;
import com.RalsaRio.Lib.terrain.block.render.BlockRender;
import com.RalsaRio.RailBuilder.ChunkedTerrain;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.FloatArray;
import com.badlogic.gdx.utils.ShortArray;

public class WaterRender extends BlockRender {

	@Override
	public synchronized boolean addBlock(Vector3 offset, int x, int y, int z,
			BlockContext bc, ChunkedTerrain chunkHandler, BlockType block,
			FloatArray vertices, ShortArray triangles) {
		Vector2[] TOP_TEXTURE_UVS = block.getTopTextureUVs();
		
		// only draw the surface when nothing is above
		byte topByte = chunkHandler.getBlock(x,y+1,z);
		if(topByte == 0) {
			
			// Corners 0 to 3 lie on the z + 1 edge and corners 4 to 7 on the z + 0 edge, so
			// together they span the full 1 by 1 cell. The slab sits below the block's top, e.g.
			// at 5.69 to 5.70 for y = 5.
			points[0] = pointVector0.set(x + 0, y + 0.69f, z + 1);
			points[1] = pointVector1.set(x + 1, y + 0.69f, z + 1);
			points[2] = pointVector2.set(x + 1, y + 0.70f, z + 1);
			points[3] = pointVector3.set(x + 0, y + 0.70f, z + 1);
			
			points[4] = pointVector4.set(x + 1, y + 0.69f, z +0);
			points[5] = pointVector5.set(x + 0, y + 0.69f, z +0);
			points[6] = pointVector6.set(x + 0, y + 0.70f, z +0);
			points[7] = pointVector7.set(x + 1, y + 0.70f, z +0);
			
			resetLight();
			
			setTexCoords(TOP_TEXTURE_UVS);
			// Both top and bottom are emitted.
			addTop(vertices, triangles);
			addBottom(vertices, triangles);
		}
		// Returns true even when the block above is not 0 and nothing was added.
		return true;
	}

	@Override
	public synchronized int addBlock(Vector3 offset, int x, int y, int z,
			BlockContext bc, ChunkedTerrain chunkHandler, BlockType block,
			float[] vertices, int offsett) {
		Vector2[] TOP_TEXTURE_UVS = block.getTopTextureUVs();
		
		// only draw the surface when nothing is above
		byte topByte = chunkHandler.getBlock(x,y+1,z);
		if(topByte == 0) {
			
			points[0] = pointVector0.set(x + 0, y + 0.69f, z + 1);
			points[1] = pointVector1.set(x + 1, y + 0.69f, z + 1);
			points[2] = pointVector2.set(x + 1, y + 0.70f, z + 1);
			points[3] = pointVector3.set(x + 0, y + 0.70f, z + 1);
			
			points[4] = pointVector4.set(x + 1, y + 0.69f, z +0);
			points[5] = pointVector5.set(x + 0, y + 0.69f, z +0);
			points[6] = pointVector6.set(x + 0, y + 0.70f, z +0);
			points[7] = pointVector7.set(x + 1, y + 0.70f, z +0);
			
			setTexCoords(TOP_TEXTURE_UVS);
			offsett = addTop(vertices, offsett);
			offsett = addBottom(vertices, offsett);
		}
		// Unchanged offsett when the block above is not 0, so the caller's next block writes at
		// the same place.
		return offsett;
	}

}
