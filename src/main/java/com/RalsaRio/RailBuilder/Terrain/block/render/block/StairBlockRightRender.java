/*
 * Builds the mesh of a stair-shaped block that climbs toward +X: a half-height step over the low-x
 * half of the cell and a full-height step over the high-x half, each spanning the whole unit in Z.
 * createStairBlock calls seven face writers in a fixed order. Each writer appends vertices into
 * the shared float array at the running index and returns the index just past what it wrote, so
 * one cursor is threaded through all of them. Every face maps the same texture region. Faces that
 * stop at the 0.5 line use half the region's U or V extent, so each piece samples the part of the
 * region that matches its position in the unit square. The output is ten rectangles of four
 * vertices each.
 */
package com.RalsaRio.RailBuilder.Terrain.block.render.block;

import com.RalsaRio.RailBuilder.Chunk;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector3;

/**
 * All methods are static and hold no state; the only outside value they read is
 * Chunk.liquidColorBits, and the only writes go into the caller's array.
 */
public class StairBlockRightRender {

	// Each vertex is 10 floats: position, normal, texture u/v, packed color and a type value of 2.
	public static int createStairBlock(Vector3 drawSpot, int x, int y, int z, byte value, float[] vertices,
			int index, TextureRegion textureRegion) {
		// The call order only decides where each face lands in the array. Center writes 80 floats,
		// top 40, front 40, left 80, right 80, back 40 and bottom 40. Starting at index 0 the
		// result is 400, so the array needs at least index + 400 slots. Otherwise an
		// ArrayIndexOutOfBoundsException is thrown partway, after earlier faces have already been
		// written.
		index = createCenter(drawSpot, x, y, z, value, vertices, index, textureRegion);
		index = createTop(drawSpot, x, y, z, value, vertices, index, textureRegion);
		index = createFront(drawSpot, x, y, z, value, vertices, index, textureRegion);
		index = createLeft(drawSpot, x, y, z, value, vertices, index, textureRegion);
		index = createRight(drawSpot, x, y, z, value, vertices, index, textureRegion);
		index = createBack(drawSpot, x, y, z, value, vertices, index, textureRegion);
		index = createBottom(drawSpot, x, y, z, value, vertices, index, textureRegion);
		return index;
	}

	/**
	 * Writes the two inner faces of the step: the riser wall at x + 0.5 facing -X from height 0.5
	 * to 1, and the lower tread at height 0.5 over x 0..0.5 facing +Y. That is 8 vertices, 80
	 * floats. Positions are drawSpot plus the integer cell coordinates plus an offset of 0, 0.5 or
	 * 1.
	 */
	public static int createCenter(Vector3 drawSpot, int x, int y, int z, byte value, float[] vertices, int index,
			TextureRegion textureRegion) {
		// Every vertex in this class takes this same packed color, read from Chunk.liquidColorBits
		// on each call.
		float colorBits = Chunk.liquidColorBits;
		float m11, m12;
		// m11 and m12 both hold half the region's V height. A vertex at height 0.5 gets getV()
		// plus that half; for example V = 0.25 and V2 = 0.5 give 0.125, so v = 0.375, the middle
		// of the region.
		m11 = 0.5f * (textureRegion.getV2() - textureRegion.getV());
		m12 = 0.5f * (textureRegion.getV2() - textureRegion.getV());
		// Riser vertices run z 0 then z 1 at mid height, then z 1 then z 0 at full height. U
		// follows z, and V runs from mid-region at y 0.5 up to getV() at y 1, so the riser shows
		// the top half of the texture.
		vertices[index++] = drawSpot.x + x + 0.5f;
		vertices[index++] = drawSpot.y + y + 0.5f;
		vertices[index++] = drawSpot.z + z;
		vertices[index++] = -1;
		vertices[index++] = 0;
		vertices[index++] = 0;
		vertices[index++] = textureRegion.getU();
		vertices[index++] = textureRegion.getV() + m12;
		vertices[index++] = colorBits;
		vertices[index++] = 2;

		vertices[index++] = drawSpot.x + x + 0.5f;
		vertices[index++] = drawSpot.y + y + 0.5f;
		vertices[index++] = drawSpot.z + z + 1;
		vertices[index++] = -1;
		vertices[index++] = 0;
		vertices[index++] = 0;
		vertices[index++] = textureRegion.getU2();
		vertices[index++] = textureRegion.getV() + m12;
		vertices[index++] = colorBits;
		vertices[index++] = 2;

		vertices[index++] = drawSpot.x + x + 0.5f;
		vertices[index++] = drawSpot.y + y + 1;
		vertices[index++] = drawSpot.z + z + 1;
		vertices[index++] = -1;
		vertices[index++] = 0;
		vertices[index++] = 0;
		vertices[index++] = textureRegion.getU2();
		vertices[index++] = textureRegion.getV();
		vertices[index++] = colorBits;
		vertices[index++] = 2;

		vertices[index++] = drawSpot.x + x + 0.5f;
		vertices[index++] = drawSpot.y + y + 1;
		vertices[index++] = drawSpot.z + z;
		vertices[index++] = -1;
		vertices[index++] = 0;
		vertices[index++] = 0;
		vertices[index++] = textureRegion.getU();
		vertices[index++] = textureRegion.getV();
		vertices[index++] = colorBits;
		vertices[index++] = 2;

		// On the lower tread V follows x instead of y: getV2() at the low-x edge and the midpoint
		// at x 0.5. This continues where the upper tread written by createTop leaves off.
		vertices[index++] = drawSpot.x + x + 0.5f;
		vertices[index++] = drawSpot.y + y + 0.5f;
		vertices[index++] = drawSpot.z + z;
		vertices[index++] = 0;
		vertices[index++] = 1;
		vertices[index++] = 0;
		vertices[index++] = textureRegion.getU();
		vertices[index++] = textureRegion.getV() + m11;
		vertices[index++] = colorBits;
		vertices[index++] = 2;

		vertices[index++] = drawSpot.x + x;
		vertices[index++] = drawSpot.y + y + 0.5f;
		vertices[index++] = drawSpot.z + z;
		vertices[index++] = 0;
		vertices[index++] = 1;
		vertices[index++] = 0;
		vertices[index++] = textureRegion.getU();
		vertices[index++] = textureRegion.getV2();
		vertices[index++] = colorBits;
		vertices[index++] = 2;

		vertices[index++] = drawSpot.x + x;
		vertices[index++] = drawSpot.y + y + 0.5f;
		vertices[index++] = drawSpot.z + z + 1;
		vertices[index++] = 0;
		vertices[index++] = 1;
		vertices[index++] = 0;
		vertices[index++] = textureRegion.getU2();
		vertices[index++] = textureRegion.getV2();
		vertices[index++] = colorBits;
		vertices[index++] = 2;

		vertices[index++] = drawSpot.x + x + 0.5f;
		vertices[index++] = drawSpot.y + y + 0.5f;
		vertices[index++] = drawSpot.z + z + 1;
		vertices[index++] = 0;
		vertices[index++] = 1;
		vertices[index++] = 0;
		vertices[index++] = textureRegion.getU2();
		vertices[index++] = textureRegion.getV() + m12;
		vertices[index++] = colorBits;
		vertices[index++] = 2;
		return index;
	}

	/**
	 * Writes the upper tread at height 1 over x 0.5..1, facing +Y, as 4 vertices.
	 */
	public static int createTop(Vector3 drawSpot, int x, int y, int z, byte value, float[] vertices, int index,
			TextureRegion textureRegion) {
		float colorBits = Chunk.liquidColorBits;
		float m12;
		// V runs from getV() at x 1 to the midpoint at x 0.5. Together with the lower tread, the
		// two treads span the region's full V range across the block's width, while U follows z on
		// both.
		m12 = 0.5f * (textureRegion.getV2() - textureRegion.getV());
		vertices[index++] = drawSpot.x + x + 1.0f;
		vertices[index++] = drawSpot.y + y + 1;
		vertices[index++] = drawSpot.z + z + 1;
		vertices[index++] = 0;
		vertices[index++] = 1;
		vertices[index++] = 0;
		vertices[index++] = textureRegion.getU2();
		vertices[index++] = textureRegion.getV();
		vertices[index++] = colorBits;
		vertices[index++] = 2;

		vertices[index++] = drawSpot.x + x + 1.0f;
		vertices[index++] = drawSpot.y + y + 1;
		vertices[index++] = drawSpot.z + z;
		vertices[index++] = 0;
		vertices[index++] = 1;
		vertices[index++] = 0;
		vertices[index++] = textureRegion.getU();
		vertices[index++] = textureRegion.getV();
		vertices[index++] = colorBits;
		vertices[index++] = 2;

		vertices[index++] = drawSpot.x + x + 0.5f;
		vertices[index++] = drawSpot.y + y + 1;
		vertices[index++] = drawSpot.z + z;
		vertices[index++] = 0;
		vertices[index++] = 1;
		vertices[index++] = 0;
		vertices[index++] = textureRegion.getU();
		vertices[index++] = textureRegion.getV() + m12;
		vertices[index++] = colorBits;
		vertices[index++] = 2;

		vertices[index++] = drawSpot.x + x + 0.5f;
		vertices[index++] = drawSpot.y + y + 1;
		vertices[index++] = drawSpot.z + z + 1;
		vertices[index++] = 0;
		vertices[index++] = 1;
		vertices[index++] = 0;
		vertices[index++] = textureRegion.getU2();
		vertices[index++] = textureRegion.getV() + m12;
		vertices[index++] = colorBits;
		vertices[index++] = 2;
		return index;
	}

	/**
	 * Writes the half-height front wall at x 0, from y 0 to 0.5, facing -X.
	 */
	public static int createFront(Vector3 drawSpot, int x, int y, int z, byte value, float[] vertices, int index,
			TextureRegion textureRegion) {
		float colorBits = Chunk.liquidColorBits;
		float m12;
		m12 = 0.5f * (textureRegion.getV2() - textureRegion.getV());
		// This wall samples the lower half of the texture: getV2() at the floor, the midpoint at y
		// 0.5. The riser takes the upper half, so from -X the whole region is split across two
		// walls half a block apart.
		vertices[index++] = drawSpot.x + x;
		vertices[index++] = drawSpot.y + y;
		vertices[index++] = drawSpot.z + z;
		vertices[index++] = -1;
		vertices[index++] = 0;
		vertices[index++] = 0;
		vertices[index++] = textureRegion.getU();
		vertices[index++] = textureRegion.getV2();
		vertices[index++] = colorBits;
		vertices[index++] = 2;

		vertices[index++] = drawSpot.x + x;
		vertices[index++] = drawSpot.y + y;
		vertices[index++] = drawSpot.z + z + 1;
		vertices[index++] = -1;
		vertices[index++] = 0;
		vertices[index++] = 0;
		vertices[index++] = textureRegion.getU2();
		vertices[index++] = textureRegion.getV2();
		vertices[index++] = colorBits;
		vertices[index++] = 2;

		vertices[index++] = drawSpot.x + x;
		vertices[index++] = drawSpot.y + y + 0.5f;
		vertices[index++] = drawSpot.z + z + 1;
		vertices[index++] = -1;
		vertices[index++] = 0;
		vertices[index++] = 0;
		vertices[index++] = textureRegion.getU2();
		vertices[index++] = textureRegion.getV() + m12;
		vertices[index++] = colorBits;
		vertices[index++] = 2;

		vertices[index++] = drawSpot.x + x;
		vertices[index++] = drawSpot.y + y + 0.5f;
		vertices[index++] = drawSpot.z + z;
		vertices[index++] = -1;
		vertices[index++] = 0;
		vertices[index++] = 0;
		vertices[index++] = textureRegion.getU();
		vertices[index++] = textureRegion.getV() + m12;
		vertices[index++] = colorBits;
		vertices[index++] = 2;
		return index;
	}

	/**
	 * Fills the z 0 side (normal -Z) with the stair profile as two rectangles. One is a quarter
	 * square at x 0..0.5, y 0..0.5; the other is a full-height strip at x 0.5..1.
	 */
	public static int createLeft(Vector3 drawSpot, int x, int y, int z, byte value, float[] vertices, int index,
			TextureRegion textureRegion) {
		float colorBits = Chunk.liquidColorBits;
		float m12, m21;
		m12 = 0.5f * (textureRegion.getV2() - textureRegion.getV());
		// m21 is half the region's U width. U is mirrored on this face, with getU2() at x 0 and
		// getU() at x 1, so a vertex at x 0.5 lands on getU() + m21. For example U = 0 and U2 =
		// 0.5 give 0.25.
		m21 = 0.5f * (textureRegion.getU2() - textureRegion.getU());
		// For the lower-left quarter, the corners take U from the right half of the region and V
		// from its lower half, matching that quarter of the mirrored texture.
		vertices[index++] = drawSpot.x + x;
		vertices[index++] = drawSpot.y + y;
		vertices[index++] = drawSpot.z + z;
		vertices[index++] = 0;
		vertices[index++] = 0;
		vertices[index++] = -1;
		vertices[index++] = textureRegion.getU2();
		vertices[index++] = textureRegion.getV2();
		vertices[index++] = colorBits;
		vertices[index++] = 2;

		vertices[index++] = drawSpot.x + x;
		vertices[index++] = drawSpot.y + y + 0.5f;
		vertices[index++] = drawSpot.z + z;
		vertices[index++] = 0;
		vertices[index++] = 0;
		vertices[index++] = -1;
		vertices[index++] = textureRegion.getU2();
		vertices[index++] = textureRegion.getV() + m12;
		vertices[index++] = colorBits;
		vertices[index++] = 2;

		vertices[index++] = drawSpot.x + x + 0.5f;
		vertices[index++] = drawSpot.y + y + 0.5f;
		vertices[index++] = drawSpot.z + z;
		vertices[index++] = 0;
		vertices[index++] = 0;
		vertices[index++] = -1;
		vertices[index++] = textureRegion.getU() + m21;
		vertices[index++] = textureRegion.getV() + m12;
		vertices[index++] = colorBits;
		vertices[index++] = 2;

		vertices[index++] = drawSpot.x + x + 0.5f;
		vertices[index++] = drawSpot.y + y;
		vertices[index++] = drawSpot.z + z;
		vertices[index++] = 0;
		vertices[index++] = 0;
		vertices[index++] = -1;
		vertices[index++] = textureRegion.getU() + m21;
		vertices[index++] = textureRegion.getV2();
		vertices[index++] = colorBits;
		vertices[index++] = 2;

		// The full-height strip from x 0.5 to 1 visits its corners as top then bottom at x 1, then
		// bottom then top at x 0.5. It covers the left half of the region in U and its full V
		// range.
		vertices[index++] = drawSpot.x + x + 1;
		vertices[index++] = drawSpot.y + y + 1;
		vertices[index++] = drawSpot.z + z;
		vertices[index++] = 0;
		vertices[index++] = 0;
		vertices[index++] = -1;
		vertices[index++] = textureRegion.getU();
		vertices[index++] = textureRegion.getV();
		vertices[index++] = colorBits;
		vertices[index++] = 2;

		vertices[index++] = drawSpot.x + x + 1;
		vertices[index++] = drawSpot.y + y;
		vertices[index++] = drawSpot.z + z;
		vertices[index++] = 0;
		vertices[index++] = 0;
		vertices[index++] = -1;
		vertices[index++] = textureRegion.getU();
		vertices[index++] = textureRegion.getV2();
		vertices[index++] = colorBits;
		vertices[index++] = 2;

		vertices[index++] = drawSpot.x + x + 0.5f;
		vertices[index++] = drawSpot.y + y;
		vertices[index++] = drawSpot.z + z;
		vertices[index++] = 0;
		vertices[index++] = 0;
		vertices[index++] = -1;
		vertices[index++] = textureRegion.getU() + m21;
		vertices[index++] = textureRegion.getV2();
		vertices[index++] = colorBits;
		vertices[index++] = 2;

		vertices[index++] = drawSpot.x + x + 0.5f;
		vertices[index++] = drawSpot.y + y + 1;
		vertices[index++] = drawSpot.z + z;
		vertices[index++] = 0;
		vertices[index++] = 0;
		vertices[index++] = -1;
		vertices[index++] = textureRegion.getU() + m21;
		vertices[index++] = textureRegion.getV();
		vertices[index++] = colorBits;
		vertices[index++] = 2;
		return index;
	}

	/**
	 * Writes the z 1 side with normal +Z, the same L profile as createLeft. Here U is not
	 * mirrored: it runs from getU() at x 0 up to getU2() at x 1.
	 */
	public static int createRight(Vector3 drawSpot, int x, int y, int z, byte value, float[] vertices, int index,
			TextureRegion textureRegion) {
		float m11, m12, m21, m22;
		float colorBits = Chunk.liquidColorBits;
		// m11 and m12 are the same half V height, and m21 and m22 are the same half U width. All
		// are recomputed from the region on every call.
		m11 = 0.5f * (textureRegion.getV2() - textureRegion.getV());
		m21 = 0.5f * (textureRegion.getU2() - textureRegion.getU());
		m12 = 0.5f * (textureRegion.getV2() - textureRegion.getV());
		m22 = 0.5f * (textureRegion.getU2() - textureRegion.getU());
		// The quarter square at x 0..0.5, y 0..0.5 starts from its inner corner (0.5, 0.5). It
		// takes the left half of U and the lower half of V.
		vertices[index++] = drawSpot.x + x + 0.5f;
		vertices[index++] = drawSpot.y + y + 0.5f;
		vertices[index++] = drawSpot.z + z + 1;
		vertices[index++] = 0;
		vertices[index++] = 0;
		vertices[index++] = 1;
		vertices[index++] = textureRegion.getU() + m21;
		vertices[index++] = textureRegion.getV() + m11;
		vertices[index++] = colorBits;
		vertices[index++] = 2;

		vertices[index++] = drawSpot.x + x;
		vertices[index++] = drawSpot.y + y + 0.5f;
		vertices[index++] = drawSpot.z + z + 1;
		vertices[index++] = 0;
		vertices[index++] = 0;
		vertices[index++] = 1;
		vertices[index++] = textureRegion.getU();
		vertices[index++] = textureRegion.getV() + m12;
		vertices[index++] = colorBits;
		vertices[index++] = 2;

		vertices[index++] = drawSpot.x + x;
		vertices[index++] = drawSpot.y + y;
		vertices[index++] = drawSpot.z + z + 1;
		vertices[index++] = 0;
		vertices[index++] = 0;
		vertices[index++] = 1;
		vertices[index++] = textureRegion.getU();
		vertices[index++] = textureRegion.getV2();
		vertices[index++] = colorBits;
		vertices[index++] = 2;

		vertices[index++] = drawSpot.x + x + 0.5f;
		vertices[index++] = drawSpot.y + y;
		vertices[index++] = drawSpot.z + z + 1;
		vertices[index++] = 0;
		vertices[index++] = 0;
		vertices[index++] = 1;
		vertices[index++] = textureRegion.getU() + m21;
		vertices[index++] = textureRegion.getV2();
		vertices[index++] = colorBits;
		vertices[index++] = 2;

		// Full-height strip over x 0.5..1. Its first vertex repeats the previous rectangle's last
		// position and UV because the two rectangles share no vertices in the array.
		vertices[index++] = drawSpot.x + x + 0.5f;
		vertices[index++] = drawSpot.y + y;
		vertices[index++] = drawSpot.z + z + 1;
		vertices[index++] = 0;
		vertices[index++] = 0;
		vertices[index++] = 1;
		vertices[index++] = textureRegion.getU() + m21;
		vertices[index++] = textureRegion.getV2();
		vertices[index++] = colorBits;
		vertices[index++] = 2;

		vertices[index++] = drawSpot.x + x + 1;
		vertices[index++] = drawSpot.y + y;
		vertices[index++] = drawSpot.z + z + 1;
		vertices[index++] = 0;
		vertices[index++] = 0;
		vertices[index++] = 1;
		vertices[index++] = textureRegion.getU2();
		vertices[index++] = textureRegion.getV2();
		vertices[index++] = colorBits;
		vertices[index++] = 2;

		vertices[index++] = drawSpot.x + x + 1;
		vertices[index++] = drawSpot.y + y + 1;
		vertices[index++] = drawSpot.z + z + 1;
		vertices[index++] = 0;
		vertices[index++] = 0;
		vertices[index++] = 1;
		vertices[index++] = textureRegion.getU2();
		vertices[index++] = textureRegion.getV();
		vertices[index++] = colorBits;
		vertices[index++] = 2;

		vertices[index++] = drawSpot.x + x + 0.5f;
		vertices[index++] = drawSpot.y + y + 1;
		vertices[index++] = drawSpot.z + z + 1;
		vertices[index++] = 0;
		vertices[index++] = 0;
		vertices[index++] = 1;
		vertices[index++] = textureRegion.getU() + m22;
		vertices[index++] = textureRegion.getV();
		vertices[index++] = colorBits;
		vertices[index++] = 2;
		return index;
	}

	/**
	 * Writes the full unit face at y 0, normal -Y. U follows x (getU() at x 0, getU2() at x 1),
	 * and V follows z, with getV() at z 1 and getV2() at z 0.
	 */
	public static int createBottom(Vector3 drawSpot, int x, int y, int z, byte value, float[] vertices, int index,
			TextureRegion textureRegion) {
		float colorBits = Chunk.liquidColorBits;
		vertices[index++] = drawSpot.x + x;
		vertices[index++] = drawSpot.y + y;
		vertices[index++] = drawSpot.z + z + 1;
		vertices[index++] = 0;
		vertices[index++] = -1;
		vertices[index++] = 0;
		vertices[index++] = textureRegion.getU();
		vertices[index++] = textureRegion.getV();
		vertices[index++] = colorBits;
		vertices[index++] = 2;

		vertices[index++] = drawSpot.x + x;
		vertices[index++] = drawSpot.y + y;
		vertices[index++] = drawSpot.z + z;
		vertices[index++] = 0;
		vertices[index++] = -1;
		vertices[index++] = 0;
		vertices[index++] = textureRegion.getU();
		vertices[index++] = textureRegion.getV2();
		vertices[index++] = colorBits;
		vertices[index++] = 2;

		vertices[index++] = drawSpot.x + x + 1;
		vertices[index++] = drawSpot.y + y;
		vertices[index++] = drawSpot.z + z;
		vertices[index++] = 0;
		vertices[index++] = -1;
		vertices[index++] = 0;
		vertices[index++] = textureRegion.getU2();
		vertices[index++] = textureRegion.getV2();
		vertices[index++] = colorBits;
		vertices[index++] = 2;

		vertices[index++] = drawSpot.x + x + 1;
		vertices[index++] = drawSpot.y + y;
		vertices[index++] = drawSpot.z + z + 1;
		vertices[index++] = 0;
		vertices[index++] = -1;
		vertices[index++] = 0;
		vertices[index++] = textureRegion.getU2();
		vertices[index++] = textureRegion.getV();
		vertices[index++] = colorBits;
		vertices[index++] = 2;
		return index;
	}

	/**
	 * Writes the full-height wall at x 1, normal +X, which is the stair's tallest side. U runs
	 * from getU() at z 1 to getU2() at z 0, the reverse of the front and riser, and V runs from
	 * getV() at the top to getV2() at the floor.
	 */
	public static int createBack(Vector3 drawSpot, int x, int y, int z, byte value, float[] vertices, int index,
			TextureRegion textureRegion) {
		float colorBits = Chunk.liquidColorBits;
		vertices[index++] = drawSpot.x + x + 1;
		vertices[index++] = drawSpot.y + y + 1;
		vertices[index++] = drawSpot.z + z + 1;
		vertices[index++] = 1;
		vertices[index++] = 0;
		vertices[index++] = 0;
		vertices[index++] = textureRegion.getU();
		vertices[index++] = textureRegion.getV();
		vertices[index++] = colorBits;
		vertices[index++] = 2;

		vertices[index++] = drawSpot.x + x + 1;
		vertices[index++] = drawSpot.y + y;
		vertices[index++] = drawSpot.z + z + 1;
		vertices[index++] = 1;
		vertices[index++] = 0;
		vertices[index++] = 0;
		vertices[index++] = textureRegion.getU();
		vertices[index++] = textureRegion.getV2();
		vertices[index++] = colorBits;
		vertices[index++] = 2;

		vertices[index++] = drawSpot.x + x + 1;
		vertices[index++] = drawSpot.y + y;
		vertices[index++] = drawSpot.z + z;
		vertices[index++] = 1;
		vertices[index++] = 0;
		vertices[index++] = 0;
		vertices[index++] = textureRegion.getU2();
		vertices[index++] = textureRegion.getV2();
		vertices[index++] = colorBits;
		vertices[index++] = 2;

		vertices[index++] = drawSpot.x + x + 1;
		vertices[index++] = drawSpot.y + y + 1;
		vertices[index++] = drawSpot.z + z;
		vertices[index++] = 1;
		vertices[index++] = 0;
		vertices[index++] = 0;
		vertices[index++] = textureRegion.getU2();
		vertices[index++] = textureRegion.getV();
		vertices[index++] = colorBits;
		vertices[index++] = 2;
		return index;
	}

}
