/*
 * Builds a flower-style block mesh from two crossed vertical quads, one parallel to the x axis and
 * one parallel to the z axis, each pushed into the block by an offset computed from sines of the
 * block coordinates. Both overrides fill the inherited points array and corner vectors, set
 * texture coordinates once, then call the inherited face emitters. One appends to growable vertex
 * and index arrays; the other writes into a flat float array and returns the next write position.
 */
package com.RalsaRio.RailBuilder.Terrain.block.render;

import com.RalsaRio.Lib.terrain.block.BlockContext;
import com.RalsaRio.Lib.terrain.block.BlockType;
import com.RalsaRio.Lib.terrain.block.render.BlockRender;
import com.RalsaRio.RailBuilder.ChunkedTerrain;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.FloatArray;
import com.badlogic.gdx.utils.ShortArray;

import java.util.Random;

public class FlowerRender extends BlockRender {


	private final Random random = new Random();

	/**
	 * Synchronized because each call overwrites the same inherited points array and corner
	 * vectors, so threads sharing one renderer would mix up each other's corners.
	 */
	@Override
	public synchronized boolean addBlock(Vector3 offset, int x, int y, int z,
			BlockContext bc, ChunkedTerrain chunkHandler, BlockType block,
			FloatArray vertices, ShortArray triangles) {
		
		Vector2[] SIDES_TEXTURE_UVS = block.getSidesTextureUVs();
		float xOff, zOff;
		float mX, mY, mZ;
		mX = MathUtils.sin((int) x); mY = MathUtils.sin((int) y); mZ = MathUtils.sin((int) z);
		// The offset depends only on the coordinates, so a block gets the same placement on every
		// rebuild; the clamp keeps the plane within the block, e.g. when x equals z the sines
		// cancel and zOff is 0.
		zOff = Math.min(1, Math.max(0, Math.abs(mX - mZ)));
		
		// first quad, facing along z
		points[0] = pointVector0.set(x+ 0, y + 0, z + zOff);
		points[1] = pointVector1.set(x+ 1, y + 0, z + zOff);
		points[2] = pointVector2.set(x+ 1, y + 1, z + zOff);
		points[3] = pointVector3.set(x+ 0, y + 1, z + zOff);
		
		// The same rectangle again, with the x corners swapped to give the reversed corner order.
		points[4] = pointVector4.set(x+ 1, y + 0, z + zOff);
		points[5] = pointVector5.set(x+ 0, y + 0, z + zOff);
		points[6] = pointVector6.set(x+ 0, y + 1, z + zOff);
		points[7] = pointVector7.set(x+ 1, y + 1, z + zOff);
		
		// Set only once, so the second quad is drawn with these same texture coordinates.
		setTexCoords(SIDES_TEXTURE_UVS);
		addFront(vertices, triangles);
		addBack(vertices, triangles);
		// Unlike zOff this subtracts the y sine too, so blocks stacked in one column share a z
		// offset but get different x offsets.
		xOff = Math.min(1, Math.max(0, Math.abs(mX - (mY+mZ))));
		// second quad, facing along x
		points[0] = pointVector0.set(x + xOff, y+ 0, z + 0 );
		points[1] = pointVector1.set(x + xOff, y + 0, z + 1 );
		points[2] = pointVector2.set(x + xOff, y + 1, z + 1 );
		points[3] = pointVector3.set(x + xOff, y + 1, z + 0);
		
		points[4] = pointVector4.set(x + xOff, y + 0, z + 1 );
		points[5] = pointVector5.set(x + xOff, y + 0,  z + 0);
		points[6] = pointVector6.set(x + xOff, y + 1, z + 0);
		points[7] = pointVector7.set(x+ xOff, y + 1, z + 1 );
		
		addFront(vertices, triangles);
		addBack(vertices, triangles);
		
		// Always reports success, whatever the neighbouring blocks are.
		return true;
	}


	@Override
	public synchronized int addBlock(Vector3 offset, int x, int y, int z,
			BlockContext bc, ChunkedTerrain chunkHandler, BlockType block,
			float[] vertices, int offsett) {
		
		Vector2[] SIDES_TEXTURE_UVS = block.getSidesTextureUVs();
		float xOff, zOff;
		float mX, mY, mZ;
		mX = MathUtils.sin((int) x); mY = MathUtils.sin((int) y); mZ = MathUtils.sin((int) z);
		zOff = Math.min(1, Math.max(0, Math.abs(mX - mZ)));
		
		// first quad, facing along z
		points[0] = pointVector0.set(x+ 0, y + 0, z + zOff);
		points[1] = pointVector1.set(x+ 1, y + 0, z + zOff);
		points[2] = pointVector2.set(x+ 1, y + 1, z + zOff);
		points[3] = pointVector3.set(x+ 0, y + 1, z + zOff);
		
		points[4] = pointVector4.set(x+ 1, y + 0, z + zOff);
		points[5] = pointVector5.set(x+ 0, y + 0, z + zOff);
		points[6] = pointVector6.set(x+ 0, y + 1, z + zOff);
		points[7] = pointVector7.set(x+ 1, y + 1, z + zOff);
		
		setTexCoords(SIDES_TEXTURE_UVS);
		// Each emitter returns the position after what it wrote; feeding it into the next call
		// stops later faces from overwriting earlier ones.
		offsett = addFront(vertices, offsett);
		offsett = addBack(vertices, offsett);
		xOff = Math.min(1, Math.max(0, Math.abs(mX - (mY+mZ))));
		// second quad, facing along x
		points[0] = pointVector0.set(x + xOff, y+ 0, z + 0 );
		points[1] = pointVector1.set(x + xOff, y + 0, z + 1 );
		points[2] = pointVector2.set(x + xOff, y + 1, z + 1 );
		points[3] = pointVector3.set(x + xOff, y + 1, z + 0);
		
		points[4] = pointVector4.set(x + xOff, y + 0, z + 1 );
		points[5] = pointVector5.set(x + xOff, y + 0,  z + 0);
		points[6] = pointVector6.set(x + xOff, y + 1, z + 0);
		points[7] = pointVector7.set(x+ xOff, y + 1, z + 1 );
		
		offsett = addFront(vertices, offsett);
		offsett = addBack(vertices, offsett);
		// Next free index in vertices, where the caller's following block starts.
		return offsett;
	}

}
