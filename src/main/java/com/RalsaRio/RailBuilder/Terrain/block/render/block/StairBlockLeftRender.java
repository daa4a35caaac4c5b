/*
 * Writes the vertex data for a stair-shaped block into a caller-supplied float array: a
 * full-height half over the lower-x half of the unit cell, and a half-height step over the
 * higher-x half. Each static create method appends one or two axis-aligned quads, at four vertices
 * per quad and ten floats per vertex, starting at the index it is given and returning the index
 * just past what it wrote. createStairBlock chains all seven methods, so each return becomes the
 * next start, giving 40 vertices, or 400 floats, per call. Every vertex takes its color from
 * Chunk.liquidColorBits and a light value of 2.
 */
package com.RalsaRio.RailBuilder.Terrain.block.render.block;

import com.RalsaRio.RailBuilder.Chunk;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector3;

/**
 * Has no fields; every method is static and works only on its arguments and on
 * Chunk.liquidColorBits.
 */
public class StairBlockLeftRender {

	// Appends every face of the stair to vertices and returns the next free index.
	public static int createStairBlock(Vector3 offset, 
			int x, int y, int z, byte subBlock,
			float[] vertices, int start, TextureRegion texture) {
		// num is a running write cursor. The array needs at least start + 400 slots, or a write
		// past its end throws ArrayIndexOutOfBoundsException partway through, after earlier faces
		// are already written. Example: start 800 returns 1200.
		int num = start;
		// Each face writer takes the previous return as its start, so the faces land back to back
		// in call order. Reordering the calls moves the faces within the array but keeps the total
		// at 400 floats.
		num = createCenter(offset, 
				x, y, z, subBlock,
				vertices, num, texture);
		num = createTop(offset, 
				x, y, z, subBlock,
				vertices, num, texture);
		num = createFront(offset, 
				x, y, z, subBlock,
				vertices, num, texture);
		num = createLeft(offset, 
				x, y, z, subBlock,
				vertices, num, texture);
		num = createRight(offset, 
				x, y, z, subBlock,
				vertices, num, texture);
		num = createBack(offset, 
				x, y, z, subBlock,
				vertices, num, texture);
		num = createBottom(offset, 
				x, y, z, subBlock,
				vertices, num, texture);
		
		// Equals start + 400, because each writer advances by a fixed count: 80, 40, 40, 80, 80,
		// 40 and 40 floats, in call order.
		return num;
	}
	
	/**
	 * Writes the two inner faces where the tall half meets the step, each spanning the full depth
	 * from z to z + 1. The first is a vertical quad at x + 0.5, rising from y + 0.5 to y + 1 with
	 * normal +x. The second is a horizontal quad at y + 0.5, covering x + 0.5 to x + 1 with normal
	 * +y. Returns start + 80.
	 */
	public static int createCenter(Vector3 offset, 
			int x, int y, int z, byte subBlock,
			float[] vertices, int start, TextureRegion texture) {
		int num = start;
		
		// Each face writer reads the color and sets light on its own, so a shading change must be
		// made in all seven methods for the faces to stay uniform.
		float Color1 = Chunk.liquidColorBits;
		float light = 2f;

		// Midpoint of the region's V range, used where an edge sits at half height or half width.
		// Example: V 0.25 and V2 0.5 give 0.25 + 0.25 * 0.5 = 0.375.
		float v = (texture.getV() + 
				(texture.getV2() - texture.getV()) * 0.5f);
		
		// Each vertex is ten floats: position x, y, z, then the normal, then texture u and v, then
		// color and light. The riser's lower edge at y + 0.5 takes the mid V and its upper edge at
		// y + 1 takes V, so it shows the V-to-midpoint half of the region.
		vertices[num++] = (offset.x + x + .5f);
		vertices[num++] = (offset.y + y + .5f);
		vertices[num++] = (offset.z + z);
		vertices[num++] = 1f;
		vertices[num++] = 0;
		vertices[num++] =  0;
		vertices[num++] = texture.getU2();
		vertices[num++] = v;
		vertices[num++] = Color1;
		vertices[num++] = light;

			
		vertices[num++] = (offset.x + x + .5f);
		vertices[num++] = (offset.y + y + 1f);
		vertices[num++] = (offset.z + z);
		vertices[num++] = 1f;
		vertices[num++] = 0;
		vertices[num++] =  0;
		vertices[num++] = texture.getU2();
		vertices[num++] = texture.getV();
		vertices[num++] = Color1;
		vertices[num++] = light;



		vertices[num++] = (offset.x + x + .5f);
		vertices[num++] = (offset.y + y + 1f);
		vertices[num++] = (offset.z + z + 1f);
		vertices[num++] = 1f;
		vertices[num++] = 0;
		vertices[num++] =  0;
		vertices[num++] = texture.getU();
		vertices[num++] = texture.getV();
		vertices[num++] = Color1;
		vertices[num++] = light;

		
		vertices[num++] = (offset.x + x + .5f);
		vertices[num++] = (offset.y + y + .5f);
		vertices[num++] = (offset.z + z + 1f);
		vertices[num++] = 1f;
		vertices[num++] = 0;
		vertices[num++] =  0;
		vertices[num++] = texture.getU();
		vertices[num++] = v;
		vertices[num++] = Color1;
		vertices[num++] = light;

		
		
		// Second quad, the step's tread. Here x + 0.5 maps to the mid V and x + 1 to V2. createTop
		// maps x through x + 0.5 onto V through the midpoint, so the two treads split the region's
		// V range evenly along x.
		vertices[num++] = (offset.x + x + .5f);
		vertices[num++] = (offset.y + y + .5f);
		vertices[num++] = (offset.z + z);
		vertices[num++] = 0f;
		vertices[num++] = 1;
		vertices[num++] =  0;
		vertices[num++] = texture.getU2();
		vertices[num++] = v;
		vertices[num++] = Color1;
		vertices[num++] = light;

		vertices[num++] = (offset.x + x + .5f);
		vertices[num++] = (offset.y + y + .5f);
		vertices[num++] = (offset.z + z + 1f);
		vertices[num++] = 0f;
		vertices[num++] = 1;
		vertices[num++] =  0;
		vertices[num++] = texture.getU();
		vertices[num++] = v;
		vertices[num++] = Color1;
		vertices[num++] = light;


		
		vertices[num++] = (offset.x + x + 1f);
		vertices[num++] = (offset.y + y + .5f);
		vertices[num++] = (offset.z + z + 1f);
		vertices[num++] = 0f;
		vertices[num++] = 1;
		vertices[num++] =  0;
		vertices[num++] = texture.getU();
		vertices[num++] = texture.getV2();
		vertices[num++] = Color1;
		vertices[num++] = light;


		
		vertices[num++] = (offset.x + x + 1f);
		vertices[num++] = (offset.y + y + .5f);
		vertices[num++] = (offset.z + z);
		vertices[num++] = 0f;
		vertices[num++] = 1;
		vertices[num++] =  0;
		vertices[num++] = texture.getU2();
		vertices[num++] = texture.getV2();
		vertices[num++] = Color1;
		vertices[num++] = light;

		return num;
	}

	/**
	 * Writes the top of the tall half: one quad at y + 1 facing +y, covering x to x + 0.5 over the
	 * full depth. Returns start + 40.
	 */
	public static int createTop(Vector3 offset, 
			int x, int y, int z, byte subBlock,
			float[] vertices, int start, TextureRegion texture) {
		int num = start;
		
		float Color1 = Chunk.liquidColorBits;
		float light = 2f;
		

		
		// U runs from U2 at z to U at z + 1, as on the step tread in createCenter, so both treads
		// map depth onto the texture in the same direction.
		vertices[num++] = (offset.x + x);
		vertices[num++] = (offset.y + y + 1f);
		vertices[num++] = (offset.z + z);
		vertices[num++] = 0f;
		vertices[num++] = 1;
		vertices[num++] =  0;
		vertices[num++] = texture.getU2();
		vertices[num++] = texture.getV();
		vertices[num++] = Color1;
		vertices[num++] = light;

			
		vertices[num++] = (offset.x + x);
		vertices[num++] = (offset.y + y + 1f);
		vertices[num++] = (offset.z + z + 1f);
		vertices[num++] = 0f;
		vertices[num++] = 1;
		vertices[num++] =  0;
		vertices[num++] = texture.getU();
		vertices[num++] = texture.getV();
		vertices[num++] = Color1;
		vertices[num++] = light;



		// The inner edge at x + 0.5 stops at the mid V, so this quad shows only the V-to-midpoint
		// half of the region, in proportion to its half width.
		vertices[num++] = (offset.x + x + .5f);
		vertices[num++] = (offset.y + y + 1f);
		vertices[num++] = (offset.z + z + 1f);
		vertices[num++] = 0f;
		vertices[num++] = 1;
		vertices[num++] =  0;
		vertices[num++] = texture.getU();
		vertices[num++] = (texture.getV() + 
				(texture.getV2() - texture.getV()) * 0.5f);
		vertices[num++] = Color1;
		vertices[num++] = light;

		
		vertices[num++] = (offset.x + x + .5f);
		vertices[num++] = (offset.y + y + 1f);
		vertices[num++] = (offset.z + z);
		vertices[num++] = 0f;
		vertices[num++] = 1;
		vertices[num++] =  0;
		vertices[num++] = texture.getU2();
		vertices[num++] = (texture.getV() + 
				(texture.getV2() - texture.getV()) * 0.5f);
		vertices[num++] = Color1;
		vertices[num++] = light;
		
		
		return num;
	}
	
	/**
	 * Writes the outer face of the step: a quad at x + 1 facing +x, from y to y + 0.5 over the
	 * full depth. Returns start + 40. The riser in createCenter covers the midpoint to V, so
	 * together the two +x faces show the whole V range once.
	 */
	public static int createFront(Vector3 offset, 
			int x, int y, int z, byte subBlock,
			float[] vertices, int start, TextureRegion texture) {
		int num = start;
		

		
		float Color1 = Chunk.liquidColorBits;
		float light = 2f;
		
		
		// The top edge at y + 0.5 takes the mid V and the bottom edge at y takes V2, so the
		// texture is cut at the same height as the geometry.
		vertices[num++] = (offset.x + x + 1f);
		vertices[num++] = (offset.y + y + .5f);
		vertices[num++] = (offset.z + z);
		vertices[num++] = 1f;
		vertices[num++] = 0;
		vertices[num++] =  0;
		vertices[num++] = texture.getU2();
		vertices[num++] = (texture.getV() + 
				(texture.getV2() - texture.getV()) * 0.5f);
		vertices[num++] = Color1;
		vertices[num++] = light;

			
		vertices[num++] = (offset.x + x + 1f);
		vertices[num++] = (offset.y + y + .5f);
		vertices[num++] = (offset.z + z + 1f);
		vertices[num++] = 1f;
		vertices[num++] = 0;
		vertices[num++] =  0;
		vertices[num++] = texture.getU();
		vertices[num++] = (texture.getV() + 
				(texture.getV2() - texture.getV()) * 0.5f);
		vertices[num++] = Color1;
		vertices[num++] = light;



		vertices[num++] = (offset.x + x + 1f);
		vertices[num++] = (offset.y + y);
		vertices[num++] = (offset.z + z + 1f);
		vertices[num++] = 1f;
		vertices[num++] = 0;
		vertices[num++] =  0;
		vertices[num++] = texture.getU();
		vertices[num++] = texture.getV2();
		vertices[num++] = Color1;
		vertices[num++] = light;

		
		vertices[num++] = (offset.x + x + 1f);
		vertices[num++] = (offset.y + y);
		vertices[num++] = (offset.z + z);
		vertices[num++] = 1f;
		vertices[num++] = 0;
		vertices[num++] =  0;
		vertices[num++] = texture.getU2();
		vertices[num++] = texture.getV2();
		vertices[num++] = Color1;
		vertices[num++] = light;
		
		return num;
	}
	
	

	/**
	 * Writes the side at z facing -z as an L-shaped outline split into two quads. The tall part
	 * covers x to x + 0.5 and y to y + 1; the step covers x + 0.5 to x + 1 and y to y + 0.5.
	 * Returns start + 80.
	 */
	public static int createLeft(Vector3 offset, 
			int x, int y, int z, byte subBlock,
			float[] vertices, int start, TextureRegion texture) {
		int num = start;
		
		float Color1 = Chunk.liquidColorBits;
		float light = 2f;
		
		// U falls from U2 at x to U at x + 1, with the midpoint at x + 0.5, and V follows height
		// the same way, so each quad shows the matching piece of the texture. Example: with U 0
		// and U2 1, the corner at x + 0.5 gets u 0.5.
		vertices[num++] = (offset.x + x);
		vertices[num++] = (offset.y + y);
		vertices[num++] = (offset.z + z);
		vertices[num++] = 0f;
		vertices[num++] = 0;
		vertices[num++] =  -1;
		vertices[num++] = texture.getU2();
		vertices[num++] = texture.getV2();
		vertices[num++] = Color1;
		vertices[num++] = light;

		vertices[num++] = (offset.x + x);
		vertices[num++] = (offset.y + y + 1f);
		vertices[num++] = (offset.z + z);
		vertices[num++] = 0f;
		vertices[num++] = 0;
		vertices[num++] =  -1;
		vertices[num++] = texture.getU2();
		vertices[num++] = texture.getV();
		vertices[num++] = Color1;
		vertices[num++] = light;
		
		vertices[num++] = (offset.x + x + .5f);
		vertices[num++] = (offset.y + y + 1f);
		vertices[num++] = (offset.z + z);
		vertices[num++] = 0f;
		vertices[num++] = 0;
		vertices[num++] =  -1;
		vertices[num++] = (texture.getU() + 
				(texture.getU2() - texture.getU()) * 0.5f);
		vertices[num++] = texture.getV();
		vertices[num++] = Color1;
		vertices[num++] = light;

		
		vertices[num++] = (offset.x + x + .5f);
		vertices[num++] = (offset.y + y);
		vertices[num++] = (offset.z + z);
		vertices[num++] = 0f;
		vertices[num++] = 0;
		vertices[num++] =  -1;
		vertices[num++] = (texture.getU() + 
				(texture.getU2() - texture.getU()) * 0.5f);
		vertices[num++] = texture.getV2();
		vertices[num++] = Color1;
		vertices[num++] = light;
		
		// The step quad starts at its outer corner x + 1. Its edge at x + 0.5 lies along the tall
		// quad's edge from y to y + 0.5, sharing the corner at (x + 0.5, y), so the two pieces
		// meet without a gap.
		vertices[num++] = (offset.x + x  + 1f);
		vertices[num++] = (offset.y + y);
		vertices[num++] = (offset.z + z);
		vertices[num++] = 0f;
		vertices[num++] = 0;
		vertices[num++] =  -1;
		vertices[num++] = texture.getU();
		vertices[num++] = texture.getV2();
		vertices[num++] = Color1;
		vertices[num++] = light;
		
		vertices[num++] = (offset.x + x   + .5f);
		vertices[num++] = (offset.y + y);
		vertices[num++] = (offset.z + z);
		vertices[num++] = 0f;
		vertices[num++] = 0;
		vertices[num++] =  -1;
		vertices[num++] = (texture.getU() + 
				(texture.getU2() - texture.getU()) * 0.5f);
		vertices[num++] = texture.getV2();
		vertices[num++] = Color1;
		vertices[num++] = light;
		
		vertices[num++] = (offset.x + x  + .5f);
		vertices[num++] = (offset.y + y + .5f);
		vertices[num++] = (offset.z + z);
		vertices[num++] = 0f;
		vertices[num++] = 0;
		vertices[num++] =  -1;
		vertices[num++] = (texture.getU() + 
				(texture.getU2() - texture.getU()) * 0.5f);
		vertices[num++] = (texture.getV() + 
				(texture.getV2() - texture.getV()) * 0.5f);
		vertices[num++] = Color1;
		vertices[num++] = light;
		
		vertices[num++] = (offset.x + x  + 1f);
		vertices[num++] = (offset.y + y + .5f);
		vertices[num++] = (offset.z + z);
		vertices[num++] = 0f;
		vertices[num++] = 0;
		vertices[num++] =  -1;
		vertices[num++] = texture.getU();
		vertices[num++] = (texture.getV() + 
				(texture.getV2() - texture.getV()) * 0.5f);
		vertices[num++] = Color1;
		vertices[num++] = light;
		
		// Returns start + 80, which createStairBlock hands to createRight as its start.
		return num;
	}
	
	/**
	 * Mirror of createLeft for the side at z + 1 facing +z, with the same L-shaped outline in two
	 * quads, returning start + 80. Here U rises from U at x to U2 at x + 1, the reverse of
	 * createLeft.
	 */
	public static int createRight(Vector3 offset, 
			int x, int y, int z, byte subBlock,
			float[] vertices, int start, TextureRegion texture) {
		int num = start;
		
		float Color1 = Chunk.liquidColorBits;
		float light = 2f;
		
		// The tall quad's corners run from (x, y) to (x + 0.5, y), then (x + 0.5, y + 1), then (x,
		// y + 1). This is the opposite direction to createLeft's tall quad, whose normal is also
		// opposite.
		vertices[num++] = (offset.x + x);
		vertices[num++] = (offset.y + y);
		vertices[num++] = (offset.z + z +1f);
		vertices[num++] = 0f;
		vertices[num++] = 0;
		vertices[num++] =  1;
		vertices[num++] = texture.getU();
		vertices[num++] = texture.getV2();
		vertices[num++] = Color1;
		vertices[num++] = light;

		vertices[num++] = (offset.x + x  + .5f);
		vertices[num++] = (offset.y + y);
		vertices[num++] = (offset.z + z + 1f);
		vertices[num++] = 0f;
		vertices[num++] = 0;
		vertices[num++] =  1;
		vertices[num++] = (texture.getU() + 
				(texture.getU2() - texture.getU()) * 0.5f);
		vertices[num++] = texture.getV2();
		vertices[num++] = Color1;
		vertices[num++] = light;

		
		vertices[num++] = (offset.x + x  + .5f);
		vertices[num++] = (offset.y + y + 1f);
		vertices[num++] = (offset.z + z + 1f);
		vertices[num++] = 0f;
		vertices[num++] = 0;
		vertices[num++] =  1;
		vertices[num++] = (texture.getU() + 
				(texture.getU2() - texture.getU()) * 0.5f);
		vertices[num++] = texture.getV();
		vertices[num++] = Color1;
		vertices[num++] = light;

		
		vertices[num++] = (offset.x + x);
		vertices[num++] = (offset.y + y + 1f);
		vertices[num++] = (offset.z + z +1f);
		vertices[num++] = 0f;
		vertices[num++] = 0;
		vertices[num++] =  1;
		vertices[num++] = texture.getU();
		vertices[num++] = texture.getV();
		vertices[num++] = Color1;
		vertices[num++] = light;

		
		// Step quad over x + 0.5 to x + 1 and y to y + 0.5. Its last corner at (x + 0.5, y + 0.5)
		// takes both the mid U and the mid V.
		vertices[num++] = (offset.x + x   + .5f);
		vertices[num++] = (offset.y + y);
		vertices[num++] = (offset.z + z +1f);
		vertices[num++] = 0f;
		vertices[num++] = 0;
		vertices[num++] =  1;
		vertices[num++] = (texture.getU() + 
				(texture.getU2() - texture.getU()) * 0.5f);
		vertices[num++] = texture.getV2();
		vertices[num++] = Color1;
		vertices[num++] = light;

		
		vertices[num++] = (offset.x + x   + 1f);
		vertices[num++] = (offset.y + y);
		vertices[num++] = (offset.z + z +1f);
		vertices[num++] = 0f;
		vertices[num++] = 0;
		vertices[num++] =  1;
		vertices[num++] = texture.getU2();
		vertices[num++] = texture.getV2();
		vertices[num++] = Color1;
		vertices[num++] = light;

		
		vertices[num++] = (offset.x + x   + 1f);
		vertices[num++] = (offset.y + y + .5f);
		vertices[num++] = (offset.z + z +1f);
		vertices[num++] = 0f;
		vertices[num++] = 0;
		vertices[num++] =  1;
		vertices[num++] = texture.getU2();
		vertices[num++] = (texture.getV() + 
				(texture.getV2() - texture.getV()) * 0.5f);
		vertices[num++] = Color1;
		vertices[num++] = light;

		
		vertices[num++] = (offset.x + x  + .5f);
		vertices[num++] = (offset.y + y + .5f);
		vertices[num++] = (offset.z + z +1f);
		vertices[num++] = 0f;
		vertices[num++] = 0;
		vertices[num++] =  1;
		vertices[num++] = (texture.getU() + 
				(texture.getU2() - texture.getU()) * 0.5f);
		vertices[num++] = (texture.getV() + 
				(texture.getV2() - texture.getV()) * 0.5f);
		vertices[num++] = Color1;
		vertices[num++] = light;

		return num;
	}
	
	/**
	 * Writes the underside: one full square at y facing -y, from x to x + 1 and z to z + 1,
	 * returning start + 40. U follows x from U to U2, and V runs from V at z + 1 to V2 at z.
	 */
	public static int createBottom(Vector3 offset, 
			int x, int y, int z, byte subBlock,
			float[] vertices, int start, TextureRegion texture) {
		int num = start;
		
		float Color1 = Chunk.liquidColorBits;
		// Written as int 2, but widened to the same 2f the other faces use.
		float light = 2;
		
		
		vertices[num++] = (offset.x + x);
		vertices[num++] = (offset.y + y);
		vertices[num++] = (offset.z + z + 1f);
		vertices[num++] = 0f;
		vertices[num++] = -1;
		vertices[num++] =  0;
		vertices[num++] = texture.getU();
		vertices[num++] = texture.getV();
		vertices[num++] = Color1;
		vertices[num++] = light;

		
		vertices[num++] = (offset.x + x);
		vertices[num++] = (offset.y + y);
		vertices[num++] = (offset.z + z);
		vertices[num++] = 0f;
		vertices[num++] = -1;
		vertices[num++] =  0;
		vertices[num++] = texture.getU();
		vertices[num++] = texture.getV2();
		vertices[num++] = Color1;
		vertices[num++] = light;

		
		vertices[num++] = (offset.x + x  + 1f);
		vertices[num++] = (offset.y + y);
		vertices[num++] = (offset.z + z);
		vertices[num++] = 0f;
		vertices[num++] = -1;
		vertices[num++] =  0;
		vertices[num++] = texture.getU2();
		vertices[num++] = texture.getV2();
		vertices[num++] = Color1;
		vertices[num++] = light;

		
		vertices[num++] = (offset.x + x  + 1f);
		vertices[num++] = (offset.y + y);
		vertices[num++] = (offset.z + z + 1f);
		vertices[num++] = 0f;
		vertices[num++] = -1;
		vertices[num++] =  0;
		vertices[num++] = texture.getU2();
		vertices[num++] = texture.getV();
		vertices[num++] = Color1;
		vertices[num++] = light;
		
		
		return num;
	}
	
	/**
	 * Writes the full back wall at x facing -x, covering y to y + 1 and z to z + 1 with the whole
	 * texture region, and returns start + 40. It sits behind the tall half, so unlike the +x side
	 * it is a single quad.
	 */
	public static int createBack(Vector3 offset, 
			int x, int y, int z, byte subBlock,
			float[] vertices, int start, TextureRegion texture) {
		int num = start;
		
		
		float Color1 = Chunk.liquidColorBits;
		float light = 2f;

		
		// U follows depth from U at z to U2 at z + 1, and V follows height from V at y + 1 to V2
		// at y.
		vertices[num++] = (offset.x + x  );
		vertices[num++] = (offset.y + y  + 1);
		vertices[num++] = (offset.z + z );
		vertices[num++] = -1f;
		vertices[num++] = 0;
		vertices[num++] =  0;
		vertices[num++] = texture.getU();
		vertices[num++] = texture.getV();
		vertices[num++] = Color1;
		vertices[num++] = light;

		vertices[num++] = (offset.x + x  );
		vertices[num++] = (offset.y + y  );
		vertices[num++] = (offset.z + z);
		vertices[num++] = -1f;
		vertices[num++] = 0;
		vertices[num++] =  0;
		vertices[num++] = texture.getU();
		vertices[num++] = texture.getV2();
		vertices[num++] = Color1;
		vertices[num++] = light;
		
		vertices[num++] = (offset.x + x  );
		vertices[num++] = (offset.y + y  );
		vertices[num++] = (offset.z + z + 1f);
		vertices[num++] = -1f;
		vertices[num++] = 0;
		vertices[num++] =  0;
		vertices[num++] = texture.getU2();
		vertices[num++] = texture.getV2();
		vertices[num++] = Color1;
		vertices[num++] = light;
		
		vertices[num++] = (offset.x + x    );
		vertices[num++] = (offset.y + y  + 1f);
		vertices[num++] = (offset.z + z + 1f);
		vertices[num++] = -1f;
		vertices[num++] = 0;
		vertices[num++] =  0;
		vertices[num++] = texture.getU2();
		vertices[num++] = texture.getV();
		vertices[num++] = Color1;
		vertices[num++] = light;

		
		// Returns start + 40, which createStairBlock passes as the start for createBottom, the
		// last face written.
		return num;
	}


}
