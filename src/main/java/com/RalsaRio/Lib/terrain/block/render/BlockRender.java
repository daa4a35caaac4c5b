/*
 * Base of the legacy per-block mesh writers. A subclass fills points, sets texCoords and
 * optionally resets light, then calls the add-face helpers. Each helper copies four corners into
 * either a growable FloatArray with matching triangle indices, or a fixed float array at a running
 * offset. Both paths share the same 24-float quad layout.
 */
package com.RalsaRio.Lib.terrain.block.render;

import com.RalsaRio.Lib.terrain.block.BlockContext;
import com.RalsaRio.Lib.terrain.block.BlockType;
import com.RalsaRio.RailBuilder.ChunkedTerrain;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.FloatArray;
import com.badlogic.gdx.utils.ShortArray;

/**
 * Base of the per-block renderers. A subclass places the eight corners in points (0 to 3 the
 * front face, 4 to 7 the back face in mirrored order) and adds faces; each face is a quad of four
 * vertices of 6 floats: position, texture coordinates and light.
 */
public abstract class BlockRender {

	/**
	 * The array starts empty. A subclass must fill all eight slots, typically with the pointVector
	 * fields, before any face is added.
	 */
	protected Vector3[] points = new Vector3[8];
	protected Vector3 pointVector0 = new Vector3(), pointVector1 = new Vector3(), pointVector2 = new Vector3(),
			pointVector3 = new Vector3(), pointVector4 = new Vector3(), pointVector5 = new Vector3(),
			pointVector6 = new Vector3(), pointVector7 = new Vector3();
	/**
	 * Must be set before any face is added, with four entries. Entry i is paired with the i-th
	 * corner passed to quad.
	 */
	private Vector2[] texCoords;
	/**
	 * Starts at 1 and returns to 1 through resetLight; it is written into every vertex of each
	 * quad.
	 */
	private float light = 1f;

	public abstract boolean addBlock(Vector3 offset, int x, int y, int z, BlockContext bc, ChunkedTerrain terrain,
			BlockType block, FloatArray vertices, ShortArray triangles);

	public abstract int addBlock(Vector3 offset, int x, int y, int z, BlockContext bc, ChunkedTerrain terrain,
			BlockType block, float[] vertices, int offset2);

	protected void setTexCoords(Vector2[] texCoords) {
		this.texCoords = texCoords;
	}

	protected void resetLight() {
		light = 1f;
	}

	protected void addFront(FloatArray vertices, ShortArray triangles) { quad(vertices, triangles, 0, 1, 2, 3); }
	protected void addBack(FloatArray vertices, ShortArray triangles) { quad(vertices, triangles, 4, 5, 6, 7); }
	/**
	 * Uses front corners 3 and 2 and back corners 7 and 6, following the mirrored numbering of the
	 * back face.
	 */
	protected void addTop(FloatArray vertices, ShortArray triangles) { quad(vertices, triangles, 3, 2, 7, 6); }
	protected void addBottom(FloatArray vertices, ShortArray triangles) { quad(vertices, triangles, 5, 4, 1, 0); }

	/**
	 * These overloads return the offset just past the quad, 24 floats later, so calls can be
	 * chained.
	 */
	protected int addFront(float[] vertices, int offset) { return quad(vertices, offset, 0, 1, 2, 3); }
	protected int addBack(float[] vertices, int offset) { return quad(vertices, offset, 4, 5, 6, 7); }
	protected int addTop(float[] vertices, int offset) { return quad(vertices, offset, 3, 2, 7, 6); }
	protected int addBottom(float[] vertices, int offset) { return quad(vertices, offset, 5, 4, 1, 0); }

	private void quad(FloatArray vertices, ShortArray triangles, int a, int b, int c, int d) {
		// The vertex index of the new quad is the current float count divided by 6. The short cast
		// caps a mesh at 32767 vertices.
		short first = (short) (vertices.size / 6);
		// Building through the array overload keeps both paths writing an identical vertex layout.
		float[] quad = new float[24];
		quad(quad, 0, a, b, c, d);
		vertices.addAll(quad);
		// Two triangles, 0-1-2 and 2-3-0. With 8 vertices already present, the indices are 8, 9,
		// 10, 10, 11, 8.
		triangles.addAll(first, (short) (first + 1), (short) (first + 2), (short) (first + 2), (short) (first + 3), first);
	}

	private int quad(float[] vertices, int offset, int a, int b, int c, int d) {
		int[] corners = { a, b, c, d };
		for (int i = 0; i < 4; i++) {
			// The caller's corner order decides which texCoords entry each point gets, and so how
			// the texture is oriented.
			Vector3 p = points[corners[i]];
			vertices[offset++] = p.x;
			vertices[offset++] = p.y;
			vertices[offset++] = p.z;
			vertices[offset++] = texCoords[i].x;
			vertices[offset++] = texCoords[i].y;
			vertices[offset++] = light;
		}
		return offset;
	}
}
