/*
 * Builds a straw-style block mesh from four thin vertical planes at fixed positions: two parallel
 * to the x axis at z + 0.2 and z + 0.8, and two parallel to the z axis at x + 0.2 and x + 0.8.
 * Seen from above they form a hash-shaped grid. For each plane, both overrides load eight corners
 * into the inherited points array, then call the front and back emitters. One override appends to
 * growable vertex and index arrays. The other writes into a flat float array at a running offset
 * and returns where writing stopped.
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

public class StrawRender extends BlockRender {


	/**
	 * Synchronized because each plane reuses the same inherited points array and corner vectors; a
	 * concurrent call on the same renderer would overwrite corners in mid-build.
	 */
	@Override
	public synchronized boolean addBlock(Vector3 offset, int x, int y, int z,
			BlockContext bc, ChunkedTerrain chunkHandler, BlockType block,
			FloatArray vertices, ShortArray triangles) {
		
		Vector2[] SIDES_TEXTURE_UVS = block.getSidesTextureUVs();
		// First plane, 0.2 into the block along z, spanning the block's full width and height.
		points[0] = pointVector0.set(x+ 0, y + 0, z + .2f);
		points[1] = pointVector1.set(x+ 1, y + 0, z + .2f);
		points[2] = pointVector2.set(x+ 1, y + 1, z + .2f);
		points[3] = pointVector3.set(x+ 0, y + 1, z + .2f);
		// Corners 4 to 7 list the same rectangle with the x corners swapped, which reverses the
		// order for the second face.
		points[4] = pointVector4.set(x+ 1, y + 0, z + .2f);
		points[5] = pointVector5.set(x+ 0, y + 0, z + .2f);
		points[6] = pointVector6.set(x+ 0, y + 1, z + .2f);
		points[7] = pointVector7.set(x+ 1, y + 1, z + .2f);
		// Called once before the first plane; all eight faces reuse these coordinates, so any
		// change here affects every plane.
		setTexCoords(SIDES_TEXTURE_UVS);
		addFront(vertices, triangles);
		addBack(vertices, triangles);
		
		// The second z plane mirrors the first at 0.8, leaving 0.2 of margin on each side of the
		// block.
		points[0] = pointVector0.set(x+ 0, y + 0, z + .8f);
		points[1] = pointVector1.set(x+ 1, y + 0, z + .8f);
		points[2] = pointVector2.set(x+ 1, y + 1, z + .8f);
		points[3] = pointVector3.set(x+ 0, y + 1, z + .8f);
		points[4] = pointVector4.set(x+ 1, y + 0, z + .8f);
		points[5] = pointVector5.set(x+ 0, y + 0, z + .8f);
		points[6] = pointVector6.set(x+ 0, y + 1, z + .8f);
		points[7] = pointVector7.set(x+ 1, y + 1, z + .8f);
		addFront(vertices, triangles);
		addBack(vertices, triangles);
		// Planes parallel to the z axis now hold x fixed and vary z, so the two pairs cross at
		// right angles.
		points[0] = pointVector0.set(x + .2f, y + 0, z + 0);
		points[1] = pointVector1.set(x + .2f, y + 0, z + 1);
		points[2] = pointVector2.set(x + .2f, y + 1, z + 1);
		points[3] = pointVector3.set(x + .2f, y + 1, z + 0);
		points[4] = pointVector4.set(x + .2f, y + 0, z + 1);
		points[5] = pointVector5.set(x + .2f, y + 0, z + 0);
		points[6] = pointVector6.set(x + .2f, y + 1, z + 0);
		points[7] = pointVector7.set(x + .2f, y + 1, z + 1);
		addFront(vertices, triangles);
		addBack(vertices, triangles);
		points[0] = pointVector0.set(x + .8f, y + 0, z + 0);
		points[1] = pointVector1.set(x + .8f, y + 0, z + 1);
		points[2] = pointVector2.set(x + .8f, y + 1, z + 1);
		points[3] = pointVector3.set(x + .8f, y + 1, z + 0);
		points[4] = pointVector4.set(x + .8f, y + 0, z + 1);
		points[5] = pointVector5.set(x + .8f, y + 0, z + 0);
		points[6] = pointVector6.set(x + .8f, y + 1, z + 0);
		points[7] = pointVector7.set(x + .8f, y + 1, z + 1);
		addFront(vertices, triangles);
		addBack(vertices, triangles);
		// Always reports success, because the planes never depend on neighbouring blocks.
		return true;
	}

	/**
	 * Same eight faces as above, written into vertices starting at offsett.
	 */
	@Override
	public synchronized int addBlock(Vector3 offset, int x, int y, int z,
			BlockContext bc, ChunkedTerrain chunkHandler, BlockType block,
			float[] vertices, int offsett) {
		
		Vector2[] SIDES_TEXTURE_UVS = block.getSidesTextureUVs();
		points[0] = pointVector0.set(x+ 0, y + 0, z + .2f);
		points[1] = pointVector1.set(x+ 1, y + 0, z + .2f);
		points[2] = pointVector2.set(x+ 1, y + 1, z + .2f);
		points[3] = pointVector3.set(x+ 0, y + 1, z + .2f);
		points[4] = pointVector4.set(x+ 1, y + 0, z + .2f);
		points[5] = pointVector5.set(x+ 0, y + 0, z + .2f);
		points[6] = pointVector6.set(x+ 0, y + 1, z + .2f);
		points[7] = pointVector7.set(x+ 1, y + 1, z + .2f);
		setTexCoords(SIDES_TEXTURE_UVS);
		// Each emitter returns the position after its own output; passing that value along keeps
		// the faces packed back to back.
		offsett = addFront(vertices, offsett);
		offsett = addBack(vertices, offsett);
		
		points[0] = pointVector0.set(x+ 0, y + 0, z + .8f);
		points[1] = pointVector1.set(x+ 1, y + 0, z + .8f);
		points[2] = pointVector2.set(x+ 1, y + 1, z + .8f);
		points[3] = pointVector3.set(x+ 0, y + 1, z + .8f);
		points[4] = pointVector4.set(x+ 1, y + 0, z + .8f);
		points[5] = pointVector5.set(x+ 0, y + 0, z + .8f);
		points[6] = pointVector6.set(x+ 0, y + 1, z + .8f);
		points[7] = pointVector7.set(x+ 1, y + 1, z + .8f);
		offsett = addFront(vertices, offsett);
		offsett = addBack(vertices, offsett);
		
		points[0] = pointVector0.set(x + .2f, y + 0, z + 0);
		points[1] = pointVector1.set(x + .2f, y + 0, z + 1);
		points[2] = pointVector2.set(x + .2f, y + 1, z + 1);
		points[3] = pointVector3.set(x + .2f, y + 1, z + 0);
		points[4] = pointVector4.set(x + .2f, y + 0, z + 1);
		points[5] = pointVector5.set(x + .2f, y + 0, z + 0);
		points[6] = pointVector6.set(x + .2f, y + 1, z + 0);
		points[7] = pointVector7.set(x + .2f, y + 1, z + 1);
		offsett = addFront(vertices, offsett);
		offsett = addBack(vertices, offsett);
		
		points[0] = pointVector0.set(x + .8f, y + 0, z + 0);
		points[1] = pointVector1.set(x + .8f, y + 0, z + 1);
		points[2] = pointVector2.set(x + .8f, y + 1, z + 1);
		points[3] = pointVector3.set(x + .8f, y + 1, z + 0);
		points[4] = pointVector4.set(x + .8f, y + 0, z + 1);
		points[5] = pointVector5.set(x + .8f, y + 0, z + 0);
		points[6] = pointVector6.set(x + .8f, y + 1, z + 0);
		points[7] = pointVector7.set(x + .8f, y + 1, z + 1);
		offsett = addFront(vertices, offsett);
		offsett = addBack(vertices, offsett);
		
		// Position after all eight faces, so the caller can continue writing from there.
		return offsett;
	}

}
