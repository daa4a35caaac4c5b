/*
 * Builds the mesh for a stair-shaped block as interleaved vertex floats written into a
 * caller-supplied array. The shape is a full-width lower half with a raised half at the +z side.
 * It is made of nine quads: the step's riser and tread, the upper top, the lower front, two quads
 * on each side, the back and the bottom. Each create method writes its quads starting at the given
 * index and returns the index just past them. createStairBlock passes that index from one method
 * to the next, so the calls fill one contiguous run of the array.
 */
package com.RalsaRio.RailBuilder.Terrain.block.render.block;

import com.RalsaRio.RailBuilder.Chunk;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector3;

/**
 * Every member is a static method, and no state is kept between calls; all output goes into the
 * float array passed in.
 */
public class StairBlockRender extends BasicBlockRender {
	
	/**
	 * Writes 40 vertices of ten floats each, 400 floats in all, and returns vStartIndex + 400. The
	 * array must have at least that many slots from vStartIndex on, or Java throws
	 * ArrayIndexOutOfBoundsException after the earlier faces are already written. Starting at 0,
	 * the center writes 0..79, top 80..119, front 120..159, left 160..239, right 240..319, back
	 * 320..359 and bottom 360..399.
	 */
	public static int createStairBlock(Vector3 chunkPosition, int x, int y, int z,byte data, float[] text, int vStartIndex, final TextureRegion textureRegion) {
		// Each call returns the next free index, and that is reassigned before the next face is
		// written. Passing the same start index twice would make a later face overwrite an earlier
		// one.
		vStartIndex = StairBlockRender.createCenter(chunkPosition, x, y, z,data, text, vStartIndex, textureRegion);
		vStartIndex = StairBlockRender.createTop(chunkPosition, x, y, z,data, text, vStartIndex, textureRegion);
		vStartIndex = StairBlockRender.createFront(chunkPosition, x, y, z,data, text, vStartIndex, textureRegion);
		vStartIndex = StairBlockRender.createLeft(chunkPosition, x, y, z,data, text, vStartIndex, textureRegion);
		vStartIndex = StairBlockRender.createRight(chunkPosition, x, y, z,data, text, vStartIndex, textureRegion);
		vStartIndex = StairBlockRender.createBack(chunkPosition, x, y, z,data, text, vStartIndex, textureRegion);
		vStartIndex = StairBlockRender.createBottom(chunkPosition, x, y, z,data, text, vStartIndex, textureRegion);
		return vStartIndex;
	}

	/**
	 * Emits two quads inside the block. The first is the vertical riser at z + 0.5 from y + 0.5 to
	 * y + 1, with its normal pointing toward -z. The second is the horizontal tread at y + 0.5
	 * covering z to z + 0.5, with its normal pointing up. This returns vStartIndex + 80.
	 */
	public static int createCenter(Vector3 chunkPosition, int x, int y,
			int z, byte data, float[] text, int vStartIndex, TextureRegion textureRegion) {
		// Every vertex of every face gets this same packed color read from Chunk.liquidColorBits,
		// so changing it recolors the whole stair.
		final float vColor = Chunk.liquidColorBits;
		// Vertex layout, repeated for every vertex in this class: position x, y, z, then normal
		// nx, ny, nz, then texture u, v, then the color, then a constant 2. Positions are
		// chunkPosition plus the block's local cell offset. For example, chunk (16, 0, 32) with x
		// = 2 and z = 3 puts this corner at x 18 and z 35.
		text[vStartIndex++] = chunkPosition.x + x;// x
		text[vStartIndex++] = chunkPosition.y + y+0.5f;// y
		text[vStartIndex++] = chunkPosition.z + z+0.5f;// z
		text[vStartIndex++] = 0; // nx
		text[vStartIndex++] = 0; // ny
		text[vStartIndex++] = -1; // nz
		text[vStartIndex++] = textureRegion.getU2(); // u
		// Half-height edges take the v midpoint of the region, V + 0.5 × (V2 − V). For a region
		// with V = 0.25 and V2 = 0.5 this gives 0.375, so the riser shows only the upper half of
		// the texture.
		text[vStartIndex++] = textureRegion.getV()+(0.5f*(textureRegion.getV2()-textureRegion.getV())); // v
		text[vStartIndex++] = vColor;
		// The tenth float is the same constant 2 on every vertex written by this class.
		text[vStartIndex++] = 2;
		// Corners go around the quad's edge in order: lower left, upper left, upper right, lower
		// right. Block x maps to U2 and x + 1 maps to U, the same mapping createFront uses.
		text[vStartIndex++] = chunkPosition.x + x;// x
		text[vStartIndex++] = chunkPosition.y + y+1;// y
		text[vStartIndex++] = chunkPosition.z + z+0.5f;// z
		text[vStartIndex++] = 0; // nx
		text[vStartIndex++] = 0; // ny
		text[vStartIndex++] = -1; // nz
		text[vStartIndex++] = textureRegion.getU2(); // u
		text[vStartIndex++] = textureRegion.getV(); // v
		text[vStartIndex++] = vColor;
		text[vStartIndex++] = 2;
		text[vStartIndex++] = chunkPosition.x + x+1;// x
		text[vStartIndex++] = chunkPosition.y + y+1;// y
		text[vStartIndex++] = chunkPosition.z + z+0.5f;// z
		text[vStartIndex++] = 0; // nx
		text[vStartIndex++] = 0; // ny
		text[vStartIndex++] = -1; // nz
		text[vStartIndex++] = textureRegion.getU(); // u
		text[vStartIndex++] = textureRegion.getV(); // v
		text[vStartIndex++] = vColor;
		text[vStartIndex++] = 2;
		text[vStartIndex++] = chunkPosition.x + x+1;// x
		text[vStartIndex++] = chunkPosition.y + y+0.5f;// y
		text[vStartIndex++] = chunkPosition.z + z+0.5f;// z
		text[vStartIndex++] = 0; // nx
		text[vStartIndex++] = 0; // ny
		text[vStartIndex++] = -1; // nz
		text[vStartIndex++] = textureRegion.getU(); // u
		text[vStartIndex++] = textureRegion.getV()+(0.5f*(textureRegion.getV2()-textureRegion.getV())); // v
		text[vStartIndex++] = vColor;
		text[vStartIndex++] = 2;

		// The tread quad lies flat at y + 0.5 across the front half of the cell. Its back edge at
		// z + 0.5 takes the middle v, and its front edge at z takes V2.
		text[vStartIndex++] = chunkPosition.x + x;// x
		text[vStartIndex++] = chunkPosition.y + y+.5f;// y
		text[vStartIndex++] = chunkPosition.z + z+.5f;// z
		text[vStartIndex++] = 0; // nx
		text[vStartIndex++] = 1; // ny
		text[vStartIndex++] = 0; // nz
		text[vStartIndex++] = textureRegion.getU2(); // u
		text[vStartIndex++] = textureRegion.getV()+(0.5f*(textureRegion.getV2()-textureRegion.getV())); // v
		text[vStartIndex++] = vColor;
		text[vStartIndex++] = 2;
		text[vStartIndex++] = chunkPosition.x + x+1;// x
		text[vStartIndex++] = chunkPosition.y + y+.5f;// y
		text[vStartIndex++] = chunkPosition.z + z+.5f;// z
		text[vStartIndex++] = 0; // nx
		text[vStartIndex++] = 1; // ny
		text[vStartIndex++] = 0; // nz
		text[vStartIndex++] = textureRegion.getU(); // u
		text[vStartIndex++] = textureRegion.getV()+(0.5f*(textureRegion.getV2()-textureRegion.getV())); // v
		text[vStartIndex++] = vColor;
		text[vStartIndex++] = 2;
		text[vStartIndex++] = chunkPosition.x + x+1;// x
		text[vStartIndex++] = chunkPosition.y + y+.5f;// y
		// This is the front edge of the tread at z, so v here is V2, matching the bottom of the
		// front face below it.
		text[vStartIndex++] = chunkPosition.z + z;// z
		text[vStartIndex++] = 0; // nx
		text[vStartIndex++] = 1; // ny
		text[vStartIndex++] = 0; // nz
		text[vStartIndex++] = textureRegion.getU(); // u
		text[vStartIndex++] = textureRegion.getV2(); // v
		text[vStartIndex++] = vColor;
		text[vStartIndex++] = 2;
		text[vStartIndex++] = chunkPosition.x + x;// x
		text[vStartIndex++] = chunkPosition.y + y+.5f;// y
		text[vStartIndex++] = chunkPosition.z + z;// z
		text[vStartIndex++] = 0; // nx
		text[vStartIndex++] = 1; // ny
		text[vStartIndex++] = 0; // nz
		text[vStartIndex++] = textureRegion.getU2(); // u
		text[vStartIndex++] = textureRegion.getV2(); // v
		text[vStartIndex++] = vColor;
		text[vStartIndex++] = 2;
		// Returns the index after the eighth vertex; a start of 0 yields 80.
		return vStartIndex;
	}

	/**
	 * Emits one upward-facing quad at y + 1 covering only the rear half, z + 0.5 to z + 1. The
	 * front half of the cell's top is the lower tread written by createCenter. This returns
	 * vStartIndex + 40.
	 */
	public static int createTop(Vector3 chunkPosition, int x, int y,
			int z, byte data, float[] text, int vStartIndex, TextureRegion textureRegion) {
		final float vColor = Chunk.liquidColorBits;
		// The rear edge at z + 1 takes V and the inner edge at z + 0.5 takes the v midpoint, so
		// the top shows the half of the texture from V to the middle.
		text[vStartIndex++] = chunkPosition.x + x+1;// x
		text[vStartIndex++] = chunkPosition.y + y+1;// y
		text[vStartIndex++] = chunkPosition.z + z+1;// z
		text[vStartIndex++] = 0; // nx
		text[vStartIndex++] = 1; // ny
		text[vStartIndex++] = 0; // nz
		text[vStartIndex++] = textureRegion.getU(); // u
		text[vStartIndex++] = textureRegion.getV(); // v
		text[vStartIndex++] = vColor;
		text[vStartIndex++] = 2;
		text[vStartIndex++] = chunkPosition.x + x+1;// x
		text[vStartIndex++] = chunkPosition.y + y+1;// y
		text[vStartIndex++] = chunkPosition.z + z+0.5f;// z
		text[vStartIndex++] = 0; // nx
		text[vStartIndex++] = 1; // ny
		text[vStartIndex++] = 0; // nz
		text[vStartIndex++] = textureRegion.getU(); // u
		text[vStartIndex++] = textureRegion.getV()+(0.5f*(textureRegion.getV2()-textureRegion.getV())); // v
		text[vStartIndex++] = vColor;
		text[vStartIndex++] = 2;
		text[vStartIndex++] = chunkPosition.x + x;// x
		text[vStartIndex++] = chunkPosition.y + y+1;// y
		text[vStartIndex++] = chunkPosition.z + z+0.5f;// z
		text[vStartIndex++] = 0; // nx
		text[vStartIndex++] = 1; // ny
		text[vStartIndex++] = 0; // nz
		text[vStartIndex++] = textureRegion.getU2(); // u
		text[vStartIndex++] = textureRegion.getV()+(0.5f*(textureRegion.getV2()-textureRegion.getV())); // v
		text[vStartIndex++] = vColor;
		text[vStartIndex++] = 2;
		text[vStartIndex++] = chunkPosition.x + x;// x
		text[vStartIndex++] = chunkPosition.y + y+1;// y
		text[vStartIndex++] = chunkPosition.z + z+1;// z
		text[vStartIndex++] = 0; // nx
		text[vStartIndex++] = 1; // ny
		text[vStartIndex++] = 0; // nz
		text[vStartIndex++] = textureRegion.getU2(); // u
		text[vStartIndex++] = textureRegion.getV(); // v
		text[vStartIndex++] = vColor;
		text[vStartIndex++] = 2;
		return vStartIndex;
	}

	/**
	 * Emits the lower front face at z, from y to y + 0.5 across the full x width, with its normal
	 * pointing toward -z. The upper half of the front is recessed and is drawn by the riser in
	 * createCenter. This returns vStartIndex + 40.
	 */
	public static int createFront(Vector3 chunkPosition, int x, int y,
			int z, byte data, float[] text, int vStartIndex,
			TextureRegion textureRegion) {
		final float vColor = Chunk.liquidColorBits;
		// The bottom edge at y takes V2 and the top edge at y + 0.5 takes the v midpoint. For V =
		// 0.25 and V2 = 0.5 this samples v from 0.5 up to 0.375, the lower half of the texture.
		text[vStartIndex++] = chunkPosition.x + x;// x
		text[vStartIndex++] = chunkPosition.y + y;// y
		text[vStartIndex++] = chunkPosition.z + z;// z
		text[vStartIndex++] = 0; // nx
		text[vStartIndex++] = 0; // ny
		text[vStartIndex++] = -1; // nz
		text[vStartIndex++] = textureRegion.getU2(); // u
		text[vStartIndex++] = textureRegion.getV2(); // v
		text[vStartIndex++] = vColor;
		text[vStartIndex++] = 2;
		text[vStartIndex++] = chunkPosition.x + x;// x
		text[vStartIndex++] = chunkPosition.y + y+0.5f;// y
		text[vStartIndex++] = chunkPosition.z + z;// z
		text[vStartIndex++] = 0; // nx
		text[vStartIndex++] = 0; // ny
		text[vStartIndex++] = -1; // nz
		text[vStartIndex++] = textureRegion.getU2(); // u
		text[vStartIndex++] = textureRegion.getV()+(0.5f*(textureRegion.getV2()-textureRegion.getV())); // v
		text[vStartIndex++] = vColor;
		text[vStartIndex++] = 2;
		text[vStartIndex++] = chunkPosition.x + x+1;// x
		text[vStartIndex++] = chunkPosition.y + y+0.5f;// y
		text[vStartIndex++] = chunkPosition.z + z;// z
		text[vStartIndex++] = 0; // nx
		text[vStartIndex++] = 0; // ny
		text[vStartIndex++] = -1; // nz
		text[vStartIndex++] = textureRegion.getU(); // u
		text[vStartIndex++] = textureRegion.getV()+(0.5f*(textureRegion.getV2()-textureRegion.getV())); // v
		text[vStartIndex++] = vColor;
		text[vStartIndex++] = 2;
		text[vStartIndex++] = chunkPosition.x + x+1;// x
		text[vStartIndex++] = chunkPosition.y + y;// y
		text[vStartIndex++] = chunkPosition.z + z;// z
		text[vStartIndex++] = 0; // nx
		text[vStartIndex++] = 0; // ny
		text[vStartIndex++] = -1; // nz
		text[vStartIndex++] = textureRegion.getU(); // u
		text[vStartIndex++] = textureRegion.getV2(); // v
		text[vStartIndex++] = vColor;
		text[vStartIndex++] = 2;
		return vStartIndex;
	}

	/**
	 * Covers the L-shaped side at x with two quads whose normal points toward -x. The first is a
	 * low quarter over z to z + 0.5 and y to y + 0.5. The second is a full-height half over z +
	 * 0.5 to z + 1. Together they trace the stair's profile, and this returns vStartIndex + 80.
	 */
	public static int createLeft(Vector3 chunkPosition, int x, int y,
			int z, byte data, float[] text, int vStartIndex,
			TextureRegion textureRegion) {
		final float vColor = Chunk.liquidColorBits;
		// The first quad is the lower front quarter. Here z runs to U and z + 0.5 runs to the u
		// midpoint, with y running down the texture from V2 at the floor.
		text[vStartIndex++] = chunkPosition.x + x;// x
		text[vStartIndex++] = chunkPosition.y + y;// y
		text[vStartIndex++] = chunkPosition.z + z;// z
		text[vStartIndex++] = -1; // nx
		text[vStartIndex++] = 0; // ny
		text[vStartIndex++] = 0; // nz
		text[vStartIndex++] = textureRegion.getU(); // u
		text[vStartIndex++] = textureRegion.getV2(); // v
		text[vStartIndex++] = vColor;
		text[vStartIndex++] = 2;
		text[vStartIndex++] = chunkPosition.x + x;// x
		text[vStartIndex++] = chunkPosition.y + y;// y
		text[vStartIndex++] = chunkPosition.z + z+0.5f;// z
		text[vStartIndex++] = -1; // nx
		text[vStartIndex++] = 0; // ny
		text[vStartIndex++] = 0; // nz
		// The u midpoint is U + 0.5 × (U2 − U). For example, U = 0.5 and U2 = 0.75 give 0.625,
		// which marks the half-depth line at z + 0.5 on this side.
		text[vStartIndex++] = textureRegion.getU()+(0.5f*(textureRegion.getU2()-textureRegion.getU())); // u
		text[vStartIndex++] = textureRegion.getV2(); // v
		text[vStartIndex++] = vColor;
		text[vStartIndex++] = 2;
		text[vStartIndex++] = chunkPosition.x + x;// x
		text[vStartIndex++] = chunkPosition.y + y+0.5f;// y
		text[vStartIndex++] = chunkPosition.z + z+0.5f;// z
		text[vStartIndex++] = -1; // nx
		text[vStartIndex++] = 0; // ny
		text[vStartIndex++] = 0; // nz
		text[vStartIndex++] = textureRegion.getU()+(0.5f*(textureRegion.getU2()-textureRegion.getU())); // u
		text[vStartIndex++] = textureRegion.getV()+(0.5f*(textureRegion.getV2()-textureRegion.getV())); // v
		text[vStartIndex++] = vColor;
		text[vStartIndex++] = 2;
		text[vStartIndex++] = chunkPosition.x + x;// x
		text[vStartIndex++] = chunkPosition.y + y+0.5f;// y
		text[vStartIndex++] = chunkPosition.z + z;// z
		text[vStartIndex++] = -1; // nx
		text[vStartIndex++] = 0; // ny
		text[vStartIndex++] = 0; // nz
		text[vStartIndex++] = textureRegion.getU(); // u
		text[vStartIndex++] = textureRegion.getV()+(0.5f*(textureRegion.getV2()-textureRegion.getV())); // v
		text[vStartIndex++] = vColor;
		text[vStartIndex++] = 2;
		// The second quad is the rear, full-height half. Its corners run from z + 1 at the top,
		// which takes U2, to z + 0.5, which takes the u midpoint, so the two quads join without a
		// seam in the texture.
		text[vStartIndex++] = chunkPosition.x + x;// x
		text[vStartIndex++] = chunkPosition.y + y+1;// y
		text[vStartIndex++] = chunkPosition.z + z+1;// z
		text[vStartIndex++] = -1; // nx
		text[vStartIndex++] = 0; // ny
		text[vStartIndex++] = 0; // nz
		text[vStartIndex++] = textureRegion.getU2(); // u
		text[vStartIndex++] = textureRegion.getV(); // v
		text[vStartIndex++] = vColor;
		text[vStartIndex++] = 2;
		text[vStartIndex++] = chunkPosition.x + x;// x
		text[vStartIndex++] = chunkPosition.y + y+1;// y
		text[vStartIndex++] = chunkPosition.z + z+0.5f;// z
		text[vStartIndex++] = -1; // nx
		text[vStartIndex++] = 0; // ny
		text[vStartIndex++] = 0; // nz
		text[vStartIndex++] = textureRegion.getU()+(0.5f*(textureRegion.getU2()-textureRegion.getU())); // u
		text[vStartIndex++] = textureRegion.getV(); // v
		text[vStartIndex++] = vColor;
		text[vStartIndex++] = 2;
		text[vStartIndex++] = chunkPosition.x + x;// x
		text[vStartIndex++] = chunkPosition.y + y;// y
		text[vStartIndex++] = chunkPosition.z + z+0.5f;// z
		text[vStartIndex++] = -1; // nx
		text[vStartIndex++] = 0; // ny
		text[vStartIndex++] = 0; // nz
		text[vStartIndex++] = textureRegion.getU()+(0.5f*(textureRegion.getU2()-textureRegion.getU())); // u
		text[vStartIndex++] = textureRegion.getV2(); // v
		text[vStartIndex++] = vColor;
		text[vStartIndex++] = 2;
		text[vStartIndex++] = chunkPosition.x + x;// x
		text[vStartIndex++] = chunkPosition.y + y;// y
		text[vStartIndex++] = chunkPosition.z + z+1;// z
		text[vStartIndex++] = -1; // nx
		text[vStartIndex++] = 0; // ny
		text[vStartIndex++] = 0; // nz
		text[vStartIndex++] = textureRegion.getU2(); // u
		text[vStartIndex++] = textureRegion.getV2(); // v
		text[vStartIndex++] = vColor;
		text[vStartIndex++] = 2;
		return vStartIndex;
	}

	/**
	 * Covers the L-shaped side at x + 1 with two quads whose normal points toward +x, mirroring
	 * createLeft. Here z maps to U2 and z + 1 maps to U, the reverse of the left side. This
	 * returns vStartIndex + 80.
	 */
	public static int createRight(Vector3 chunkPosition, int x, int y,
			int z, byte data, float[] text, int vStartIndex,
			TextureRegion textureRegion) {
		final float vColor = Chunk.liquidColorBits;
		// The first quad is the lower front quarter. It starts from the inner corner at y + 0.5
		// and z + 0.5 and goes around to z at floor level.
		text[vStartIndex++] = chunkPosition.x + x+1;// x
		text[vStartIndex++] = chunkPosition.y + y+0.5f;// y
		text[vStartIndex++] = chunkPosition.z + z+0.5f;// z
		text[vStartIndex++] = 1; // nx
		text[vStartIndex++] = 0; // ny
		text[vStartIndex++] = 0; // nz
		text[vStartIndex++] = textureRegion.getU()+(0.5f*(textureRegion.getU2()-textureRegion.getU())); // u
		text[vStartIndex++] = textureRegion.getV()+(0.5f*(textureRegion.getV2()-textureRegion.getV())); // v
		text[vStartIndex++] = vColor;
		text[vStartIndex++] = 2;
		text[vStartIndex++] = chunkPosition.x + x+1;// x
		text[vStartIndex++] = chunkPosition.y + y;// y
		text[vStartIndex++] = chunkPosition.z + z+0.5f;// z
		text[vStartIndex++] = 1; // nx
		text[vStartIndex++] = 0; // ny
		text[vStartIndex++] = 0; // nz
		text[vStartIndex++] = textureRegion.getU()+(0.5f*(textureRegion.getU2()-textureRegion.getU())); // u
		text[vStartIndex++] = textureRegion.getV2(); // v
		text[vStartIndex++] = vColor;
		text[vStartIndex++] = 2;
		text[vStartIndex++] = chunkPosition.x + x+1;// x
		text[vStartIndex++] = chunkPosition.y + y;// y
		text[vStartIndex++] = chunkPosition.z + z;// z
		text[vStartIndex++] = 1; // nx
		text[vStartIndex++] = 0; // ny
		text[vStartIndex++] = 0; // nz
		text[vStartIndex++] = textureRegion.getU2(); // u
		text[vStartIndex++] = textureRegion.getV2(); // v
		text[vStartIndex++] = vColor;
		text[vStartIndex++] = 2;
		text[vStartIndex++] = chunkPosition.x + x+1;// x
		text[vStartIndex++] = chunkPosition.y + y+0.5f;// y
		text[vStartIndex++] = chunkPosition.z + z;// z
		text[vStartIndex++] = 1; // nx
		text[vStartIndex++] = 0; // ny
		text[vStartIndex++] = 0; // nz
		text[vStartIndex++] = textureRegion.getU2(); // u
		text[vStartIndex++] = textureRegion.getV()+(0.5f*(textureRegion.getV2()-textureRegion.getV())); // v
		text[vStartIndex++] = vColor;
		text[vStartIndex++] = 2;
		// The second quad covers the rear half from z + 0.5 to z + 1 at full height, taking u from
		// the midpoint to U.
		text[vStartIndex++] = chunkPosition.x + x+1;// x
		text[vStartIndex++] = chunkPosition.y + y;// y
		text[vStartIndex++] = chunkPosition.z + z+0.5f;// z
		text[vStartIndex++] = 1; // nx
		text[vStartIndex++] = 0; // ny
		text[vStartIndex++] = 0; // nz
		text[vStartIndex++] = textureRegion.getU()+(0.5f*(textureRegion.getU2()-textureRegion.getU())); // u
		text[vStartIndex++] = textureRegion.getV2(); // v
		text[vStartIndex++] = vColor;
		text[vStartIndex++] = 2;
		text[vStartIndex++] = chunkPosition.x + x+1;// x
		text[vStartIndex++] = chunkPosition.y + y+1;// y
		text[vStartIndex++] = chunkPosition.z + z+0.5f;// z
		text[vStartIndex++] = 1; // nx
		text[vStartIndex++] = 0; // ny
		text[vStartIndex++] = 0; // nz
		text[vStartIndex++] = textureRegion.getU()+(0.5f*(textureRegion.getU2()-textureRegion.getU())); // u
		text[vStartIndex++] = textureRegion.getV(); // v
		text[vStartIndex++] = vColor;
		text[vStartIndex++] = 2;
		text[vStartIndex++] = chunkPosition.x + x+1;// x
		text[vStartIndex++] = chunkPosition.y + y+1;// y
		text[vStartIndex++] = chunkPosition.z + z+1;// z
		text[vStartIndex++] = 1; // nx
		text[vStartIndex++] = 0; // ny
		text[vStartIndex++] = 0; // nz
		text[vStartIndex++] = textureRegion.getU(); // u
		text[vStartIndex++] = textureRegion.getV(); // v
		text[vStartIndex++] = vColor;
		text[vStartIndex++] = 2;
		text[vStartIndex++] = chunkPosition.x + x+1;// x
		text[vStartIndex++] = chunkPosition.y + y;// y
		text[vStartIndex++] = chunkPosition.z + z+1;// z
		text[vStartIndex++] = 1; // nx
		text[vStartIndex++] = 0; // ny
		text[vStartIndex++] = 0; // nz
		text[vStartIndex++] = textureRegion.getU(); // u
		text[vStartIndex++] = textureRegion.getV2(); // v
		text[vStartIndex++] = vColor;
		text[vStartIndex++] = 2;
		return vStartIndex;
	}
	
	/**
	 * Emits the full bottom face at y, spanning the whole x and z extent of the cell, with its
	 * normal pointing down. Here x maps to U through U2 and z maps to V2 through V. This returns
	 * vStartIndex + 40.
	 */
	public static int createBottom(Vector3 chunkPosition, int x, int y,
			int z, byte data, float[] text, int vStartIndex,
			TextureRegion textureRegion) {
		final float vColor = Chunk.liquidColorBits;
		// The corners start at x and z + 1 and run around to x + 1 and z + 1.
		text[vStartIndex++] = chunkPosition.x + x;// x
		text[vStartIndex++] = chunkPosition.y + y;// y
		text[vStartIndex++] = chunkPosition.z + z + 1;// z
		text[vStartIndex++] = 0; // nx
		text[vStartIndex++] = -1; // ny
		text[vStartIndex++] = 0; // nz
		text[vStartIndex++] = textureRegion.getU(); // u
		text[vStartIndex++] = textureRegion.getV(); // v
		text[vStartIndex++] = vColor;
		text[vStartIndex++] = 2;
		text[vStartIndex++] = chunkPosition.x + x;// x
		text[vStartIndex++] = chunkPosition.y + y;// y
		text[vStartIndex++] = chunkPosition.z + z;// z
		text[vStartIndex++] = 0; // nx
		text[vStartIndex++] = -1; // ny
		text[vStartIndex++] = 0; // nz
		text[vStartIndex++] = textureRegion.getU(); // u
		text[vStartIndex++] = textureRegion.getV2(); // v
		text[vStartIndex++] = vColor;
		text[vStartIndex++] = 2;
		text[vStartIndex++] = chunkPosition.x + x + 1;// x
		text[vStartIndex++] = chunkPosition.y + y;// y
		text[vStartIndex++] = chunkPosition.z + z;// z
		text[vStartIndex++] = 0; // nx
		text[vStartIndex++] = -1; // ny
		text[vStartIndex++] = 0; // nz
		text[vStartIndex++] = textureRegion.getU2(); // u
		text[vStartIndex++] = textureRegion.getV2(); // v
		text[vStartIndex++] = vColor;
		text[vStartIndex++] = 2;
		text[vStartIndex++] = chunkPosition.x + x + 1;// x
		text[vStartIndex++] = chunkPosition.y + y;// y
		text[vStartIndex++] = chunkPosition.z + z + 1;// z
		text[vStartIndex++] = 0; // nx
		text[vStartIndex++] = -1; // ny
		text[vStartIndex++] = 0; // nz
		text[vStartIndex++] = textureRegion.getU2(); // u
		text[vStartIndex++] = textureRegion.getV(); // v
		text[vStartIndex++] = vColor;
		text[vStartIndex++] = 2;
		return vStartIndex;
	}

	/**
	 * Emits the full back face at z + 1 from y to y + 1 across the full x width, with its normal
	 * pointing toward +z. The upper rear half stands the full height, so this face needs no split.
	 * This returns vStartIndex + 40.
	 */
	public static int createBack(Vector3 chunkPosition, int x, int y,
			int z, byte data, float[] text, int vStartIndex,
			TextureRegion textureRegion) {
		final float vColor = Chunk.liquidColorBits;
		// The top edge takes V and the floor edge takes V2, and x maps to U through U2, so the
		// whole texture region is used.
		text[vStartIndex++] = chunkPosition.x + x;// x
		text[vStartIndex++] = chunkPosition.y + y + 1;// y
		text[vStartIndex++] = chunkPosition.z + z + 1;// z
		text[vStartIndex++] = 0; // nx
		text[vStartIndex++] = 0; // ny
		text[vStartIndex++] = 1; // nz
		text[vStartIndex++] = textureRegion.getU(); // u
		text[vStartIndex++] = textureRegion.getV(); // v
		text[vStartIndex++] = vColor;
		text[vStartIndex++] = 2;
		text[vStartIndex++] = chunkPosition.x + x;// x
		text[vStartIndex++] = chunkPosition.y + y;// y
		text[vStartIndex++] = chunkPosition.z + z + 1;// z
		text[vStartIndex++] = 0; // nx
		text[vStartIndex++] = 0; // ny
		text[vStartIndex++] = 1; // nz
		text[vStartIndex++] = textureRegion.getU(); // u
		text[vStartIndex++] = textureRegion.getV2(); // v
		text[vStartIndex++] = vColor;
		text[vStartIndex++] = 2;
		text[vStartIndex++] = chunkPosition.x + x + 1;// x
		text[vStartIndex++] = chunkPosition.y + y;// y
		text[vStartIndex++] = chunkPosition.z + z + 1;// z
		text[vStartIndex++] = 0; // nx
		text[vStartIndex++] = 0; // ny
		text[vStartIndex++] = 1; // nz
		text[vStartIndex++] = textureRegion.getU2(); // u
		text[vStartIndex++] = textureRegion.getV2(); // v
		text[vStartIndex++] = vColor;
		text[vStartIndex++] = 2;
		text[vStartIndex++] = chunkPosition.x + x + 1;// x
		text[vStartIndex++] = chunkPosition.y + y + 1;// y
		text[vStartIndex++] = chunkPosition.z + z + 1;// z
		text[vStartIndex++] = 0; // nx
		text[vStartIndex++] = 0; // ny
		text[vStartIndex++] = 1; // nz
		text[vStartIndex++] = textureRegion.getU2(); // u
		text[vStartIndex++] = textureRegion.getV(); // v
		text[vStartIndex++] = vColor;
		text[vStartIndex++] = 2;
		return vStartIndex;
	}

	
}
