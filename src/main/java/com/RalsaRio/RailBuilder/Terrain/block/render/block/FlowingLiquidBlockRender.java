/*
 * Builds the mesh for one flowing-liquid block and appends it to caller-owned vertex and index
 * arrays. createBlock looks at the blocks above and below, fillNeighborInfo caches the nine
 * horizontal columns around the block, and fillCornerLevels turns those into a surface height for
 * each of the four top corners. Each side whose neighbour is neither liquid nor flowing liquid
 * gets a quad from createLeft, createRight, createFront or createBack, and createTop adds the top
 * unless liquid lies above. All intermediate results live in static fields, so the helpers depend
 * on createBlock's call order, and each call overwrites the state left by the previous one.
 */
package com.RalsaRio.RailBuilder.Terrain.block.render.block;

import com.RalsaRio.Lib.terrain.block.BlockType;
import com.RalsaRio.Lib.utils.GameConfig;
import com.RalsaRio.Lib.utils.IntCoord;
import com.RalsaRio.RailBuilder.Terrain.block.BlockProvider;
import com.RalsaRio.RailBuilder.ChunkedTerrain;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

import java.util.HashMap;

/**
 * A block spans x to x+1, y to y+1 and z to z+1 relative to position; corner heights are added to
 * the y of its floor.
 */
public class FlowingLiquidBlockRender {

	/**
	 * Self plus the eight horizontal neighbours. These instances are the HashMap keys used by
	 * fillCornerLevels, so they must not be mutated, and the array must contain every difference of
	 * two halfdirs entries.
	 */
	public static Vector3[] neighbor_dirs = new Vector3[] {
		new Vector3(0,0,0),//self
		new Vector3(0, 0, 1),
		new Vector3(0, 0, -1),
		new Vector3(1,0,0),
		new Vector3(-1,0,0),
		new Vector3(1,0,1),
		new Vector3(-1,0,-1),
		new Vector3(1,0,-1),
		new Vector3(-1, 0, 1),
	};

	/**
	 * Surface height above the block floor at each top corner, indexed like halfdirs: 0 at (x,z),
	 * 1 at (x+1,z), 2 at (x+1,z+1), 3 at (x,z+1); 1 means full block height.
	 */
	public static float[] corner_levels = new float[4];
	/**
	 * Corner offsets from the block origin in corner_levels order; subtracting any two entries
	 * gives one of the four blocks that share a corner.
	 */
	public static Vector3[] halfdirs = new Vector3[] { new Vector3(0, 0, 0), new Vector3(1, 0, 0), new Vector3(1, 0, 1), new Vector3(0, 0, 1) };
	/**
	 * UV fractions within the texture region for the four top vertices, in createTop's vertex
	 * order (corners 0, 3, 2, 1) rather than corner order.
	 */
	public static Vector2[] texCords = new Vector2[] { new Vector2(), new Vector2(), new Vector2(), new Vector2() };
	/**
	 * Block at each neighbor_dirs offset; lookups with another Vector3 of equal components find
	 * the entry because libGDX's Vector3 compares and hashes by value.
	 */
	public static HashMap<Vector3, BlockType> neighbor_contents = new HashMap<Vector3, BlockType>();
	/**
	 * Block one above each of those neighbours, under the same keys.
	 */
	public static HashMap<Vector3, BlockType> neighbor_contents_above = new HashMap<Vector3, BlockType>();
	/**
	 * World position of the block being built, set at the start of createBlock and offset by one
	 * on a single axis for each side test.
	 */
	public static Vector3 tmpCheck = new Vector3();
	/**
	 * Scratch vector shared by fillNeighborInfo and fillCornerLevels; it is only ever used as a
	 * lookup position or key, never stored in a map.
	 */
	public static Vector3 tmp = new Vector3();
	/**
	 * True when the block above is liquid or flowing liquid; it suppresses the top face and forces
	 * every corner to full height.
	 */
	private static boolean same_liquid_on_top = false;
	/**
	 * True only when the block below has water's id; the side faces then extend their bottom edge
	 * 0.1 below the floor.
	 */
	private static boolean water_below = false;
	public static Vector2 texCoordTranslate = new Vector2();
	public static Vector2 tem2 = new Vector2();
	
	/**
	 * Each emitted face costs 40 floats and 6 indices, so the arrays need room for up to five
	 * faces (200 floats, 30 indices) past the cursors in indexedVertexOffset, which are left
	 * pointing past the last face written.
	 */
	public static void createBlock(Vector3 position, int x, int y, int z, byte metaData, float[] vertices, short[] indices, IntCoord indexedVertexOffset, TextureRegion b, int aoPackedValue, float torch_value, ChunkedTerrain terrain) {
		// Both flags are static, so they are reset here; otherwise they would carry over from the
		// previous block.
		same_liquid_on_top = false;
		water_below = false;
		tmpCheck.set(position).add(x, y, z);
		BlockType neighbor = BlockProvider.getBlockById(terrain.getBlock(tmpCheck.x, tmpCheck.y + 1, tmpCheck.z));		
		if(neighbor.isLiquidBlock() || neighbor.isFlowingLiquidBlock()) same_liquid_on_top = true;				
		// Compared by id against BlockProvider.water alone, so any other block below leaves the
		// flag false.
		if(terrain.getBlock(tmpCheck.x, tmpCheck.y - 1, tmpCheck.z) == BlockProvider.water.getId()) water_below = true;		
		// same_liquid_on_top is read inside fillCornerLevels, so it must be set before that call.
		// Both neighbour maps must be filled before it too.
		fillNeighborInfo(position, x, y, z, terrain);
		// From here on, corner_levels holds the four heights that every face below reads.
		fillCornerLevels();
		neighbor = BlockProvider.getBlockById(terrain.getBlock(tmpCheck.x - 1, tmpCheck.y, tmpCheck.z));		
		// A side is emitted only where that neighbour is neither liquid nor flowing liquid, so
		// faces between two liquid blocks are not built.
		if(!(neighbor.isLiquidBlock() || neighbor.isFlowingLiquidBlock())) createLeft(position, x, y, z, metaData, vertices, indices, indexedVertexOffset, aoPackedValue, torch_value, b);
		neighbor = BlockProvider.getBlockById(terrain.getBlock(tmpCheck.x + 1, tmpCheck.y, tmpCheck.z));		
		if(!(neighbor.isLiquidBlock() || neighbor.isFlowingLiquidBlock())) createRight(position, x, y, z, metaData, vertices, indices, indexedVertexOffset, aoPackedValue, torch_value, b);
		neighbor = BlockProvider.getBlockById(terrain.getBlock(tmpCheck.x, tmpCheck.y, tmpCheck.z + 1));		
		if(!(neighbor.isLiquidBlock() || neighbor.isFlowingLiquidBlock())) createFront(position, x, y, z, metaData, vertices, indices, indexedVertexOffset, aoPackedValue, torch_value, b);
		neighbor = BlockProvider.getBlockById(terrain.getBlock(tmpCheck.x, tmpCheck.y, tmpCheck.z - 1));		
		if(!(neighbor.isLiquidBlock() || neighbor.isFlowingLiquidBlock())) createBack(position, x, y, z, metaData, vertices, indices, indexedVertexOffset, aoPackedValue, torch_value, b);
		// When this is skipped, fillCornerLevels has already set every corner to 1, so the sides
		// reach the full block height.
		if(!same_liquid_on_top) createTop(position, x, y, z, metaData, vertices, indices, indexedVertexOffset, aoPackedValue, torch_value, b);		
	}
	
	/**
	 * Reads nine columns, two blocks each (18 terrain lookups), converting ids through
	 * BlockProvider.getBlockById.
	 */
	public static void fillNeighborInfo(Vector3 position, int x, int y, int z, ChunkedTerrain terrain) {
		neighbor_contents.clear();
		neighbor_contents_above.clear();
		for(Vector3 v : neighbor_dirs) {			
			// Only the direction instance v goes into the map, so overwriting tmp on the next pass
			// leaves the stored keys intact.
			tmp.set(v).add(position).add(x, y, z);			
			BlockType neighbor = BlockProvider.getBlockById(terrain.getBlock(tmp.x, tmp.y, tmp.z));
			neighbor_contents.put(v, neighbor);
			neighbor = BlockProvider.getBlockById(terrain.getBlock(tmp.x, tmp.y + 1, tmp.z));
			neighbor_contents_above.put(v, neighbor);
		}
	}
	
	/**
	 * For corner i, the four blocks touching that vertical edge are found as halfdirs[i] minus
	 * each halfdirs[j]; for corner 2 these are (1,0,1), (0,0,1), (0,0,0) and (1,0,0).
	 */
	public static void fillCornerLevels() {		
		for(int i = 0; i < 4; i++) {
			Vector3 halfdir = halfdirs[i];
			float corner_level = 0;
			int air_neighbors = 0;
			int contributing_neighbors = 0;
			for(int j = 0; j < 4; j++) {
				// Subtracting equal components gives +0, which matches the +0 components of the
				// neighbor_dirs keys, so the value-based lookup finds them.
				tmp.set(halfdir).sub(halfdirs[j]);
				BlockType neighbor = neighbor_contents.get(tmp);
				BlockType neighborAbove = neighbor_contents_above.get(tmp);
				// A liquid or lava source touching the corner, any liquid or lava above one of the
				// four blocks, or liquid above this block pins the corner to full height; break
				// drops any flowing levels already summed.
				if(neighbor.getId() == BlockProvider.liquid.getId() || neighbor.getId() == BlockProvider.lava.getId() || same_liquid_on_top || neighborAbove.isLiquidBlock() || neighborAbove.isFlowingLiquidBlock() || neighborAbove.isLavaBlock() || neighborAbove.isFlowingLavaBlock()) {
					corner_level = 1;
					contributing_neighbors = 1;
					break;
				}
				// Only flowing neighbours add a level and count toward the average; solid and air
				// blocks add nothing, so they do not pull the corner down.
				if(neighbor.isFlowingLiquidBlock() || neighbor.isFlowingLavaBlock()) {//this liquid is flowing
					// Levels are normalised by maxLavaLevel + 1, with 0.5 added so that level 0
					// still rises above the floor. For example, with maxLavaLevel 4, level 3 gives
					// 3.5 / 5 = 0.7.
					corner_level += ((float)neighbor.getLevel() + 0.5f) / ((float)GameConfig.maxLavaLevel + 1);
					contributing_neighbors++;
				} else if(neighbor.getId() == BlockProvider.air.getId()) {
					air_neighbors++;
				}				
			}
			
			// average over the neighbours that contributed a level
			if(contributing_neighbors > 0) {
				// With maxLavaLevel 4, flowing neighbours at levels 3 and 1 give (0.7 + 0.3) / 2 =
				// 0.5; with no liquid around, the corner stays at 0, the block floor.
				corner_level /= (float) contributing_neighbors;
			}
			corner_levels[i] = corner_level;
		}
	}

	/**
	 * Writes the x-min face with normal (-1,0,0); its top edge follows corners 0 and 3, and the
	 * whole texture region is stretched over it, with V on the top edge and V2 on the bottom.
	 */
	public static void createLeft(Vector3 position, int x, int y, int z, byte meta, float[] vertices, short[] indices, IntCoord buffer_offset, int aoPackedValue, float torch_value, TextureRegion b) {
		// buffer_offset holds three cursors: x is the next float in vertices, y the next slot in
		// indices, z the number of the next vertex.
		int curVerOffset = buffer_offset.x;
		int curIndOffset = buffer_offset.y;
		int curIndex = buffer_offset.z;
		
		// Each vertex is ten floats: position, normal, U, V, torch_value, then aoPackedValue
		// converted to float.
		vertices[curVerOffset++] = position.x + x;
		vertices[curVerOffset++] = position.y + y + corner_levels[0];
		vertices[curVerOffset++] = position.z + z;
		vertices[curVerOffset++] = -1;
		vertices[curVerOffset++] = 0;
		vertices[curVerOffset++] = 0;
		vertices[curVerOffset++] = b.getU();
		vertices[curVerOffset++] = b.getV();
		vertices[curVerOffset++] = torch_value;
		vertices[curVerOffset++] = aoPackedValue;

		vertices[curVerOffset++] = position.x + x;
		// With water below, the bottom edge drops 0.1 under the floor, into the water block.
		if (water_below) {
			vertices[curVerOffset++] = position.y + y - 0.1f;
		} else vertices[curVerOffset++] = position.y + y;
		vertices[curVerOffset++] = position.z + z;
		vertices[curVerOffset++] = -1;
		vertices[curVerOffset++] = 0;
		vertices[curVerOffset++] = 0;
		vertices[curVerOffset++] = b.getU();
		vertices[curVerOffset++] = b.getV2();
		vertices[curVerOffset++] = torch_value;
		vertices[curVerOffset++] = aoPackedValue;

		vertices[curVerOffset++] = position.x + x;
		if (water_below) {
			vertices[curVerOffset++] = position.y + y - 0.1f;
		} else vertices[curVerOffset++] = position.y + y;
		vertices[curVerOffset++] = position.z + z + 1;
		vertices[curVerOffset++] = -1;
		vertices[curVerOffset++] = 0;
		vertices[curVerOffset++] = 0;
		vertices[curVerOffset++] = b.getU2();
		vertices[curVerOffset++] = b.getV2();
		vertices[curVerOffset++] = torch_value;
		vertices[curVerOffset++] = aoPackedValue;

		vertices[curVerOffset++] = position.x + x;
		vertices[curVerOffset++] = position.y + y + corner_levels[3];
		vertices[curVerOffset++] = position.z + z + 1;
		vertices[curVerOffset++] = -1;
		vertices[curVerOffset++] = 0;
		vertices[curVerOffset++] = 0;
		vertices[curVerOffset++] = b.getU2();
		vertices[curVerOffset++] = b.getV();
		vertices[curVerOffset++] = torch_value;
		vertices[curVerOffset++] = aoPackedValue;

		// Two triangles fanned from the first vertex; with curIndex 8 they are 8,9,10 and 8,10,11,
		// and the short cast keeps each value only while it is at most 32767.
		for (int s = 0; s < 2; s++) {
			indices[curIndOffset++] = (short) (curIndex + 0);
			indices[curIndOffset++] = (short) (curIndex + s + 1);
			indices[curIndOffset++] = (short) (curIndex + s + 2);
		}
		// Advancing by 40 floats, 6 indices and 4 vertices lets the next face append directly
		// after this one.
		buffer_offset.x = curVerOffset;
		buffer_offset.y = curIndOffset;
		buffer_offset.z = curIndex + 4;
	}

	/**
	 * Same layout as createLeft for the x-max face, normal (1,0,0), with the top edge taken from
	 * corner 2 at z+1, then corner 1 at z.
	 */
	public static void createRight(Vector3 position, int x, int y, int z, byte meta, float[] vertices, short[] indices, IntCoord buffer_offset, int aoPackedValue, float torch_value, TextureRegion b) {
		int curVerOffset = buffer_offset.x;
		int curIndOffset = buffer_offset.y;
		int curIndex = buffer_offset.z;
		
		vertices[curVerOffset++] = position.x + x + 1;
		vertices[curVerOffset++] = position.y + y + corner_levels[2];
		vertices[curVerOffset++] = position.z + z + 1;
		vertices[curVerOffset++] = 1;
		vertices[curVerOffset++] = 0;
		vertices[curVerOffset++] = 0;
		vertices[curVerOffset++] = b.getU();
		vertices[curVerOffset++] = b.getV();
		vertices[curVerOffset++] = torch_value;
		vertices[curVerOffset++] = aoPackedValue;

		vertices[curVerOffset++] = position.x + x + 1;
		// Same 0.1 drop into water below as on the other sides.
		if (water_below) {
			vertices[curVerOffset++] = position.y + y - 0.1f;
		} else vertices[curVerOffset++] = position.y + y;
		vertices[curVerOffset++] = position.z + z + 1;
		vertices[curVerOffset++] = 1;
		vertices[curVerOffset++] = 0;
		vertices[curVerOffset++] = 0;
		vertices[curVerOffset++] = b.getU();
		vertices[curVerOffset++] = b.getV2();
		vertices[curVerOffset++] = torch_value;
		vertices[curVerOffset++] = aoPackedValue;

		vertices[curVerOffset++] = position.x + x + 1;
		if (water_below) {
			vertices[curVerOffset++] = position.y + y - 0.1f;
		} else vertices[curVerOffset++] = position.y + y;
		vertices[curVerOffset++] = position.z + z;
		vertices[curVerOffset++] = 1;
		vertices[curVerOffset++] = 0;
		vertices[curVerOffset++] = 0;
		vertices[curVerOffset++] = b.getU2();
		vertices[curVerOffset++] = b.getV2();
		vertices[curVerOffset++] = torch_value;
		vertices[curVerOffset++] = aoPackedValue;

		vertices[curVerOffset++] = position.x + x + 1;
		vertices[curVerOffset++] = position.y + y + corner_levels[1];
		vertices[curVerOffset++] = position.z + z;
		vertices[curVerOffset++] = 1;
		vertices[curVerOffset++] = 0;
		vertices[curVerOffset++] = 0;
		vertices[curVerOffset++] = b.getU2();
		vertices[curVerOffset++] = b.getV();
		vertices[curVerOffset++] = torch_value;
		vertices[curVerOffset++] = aoPackedValue;

		// Same fan of two triangles from this face's first vertex.
		for (int s = 0; s < 2; s++) {
			indices[curIndOffset++] = (short) (curIndex + 0);
			indices[curIndOffset++] = (short) (curIndex + s + 1);
			indices[curIndOffset++] = (short) (curIndex + s + 2);
		}
		buffer_offset.x = curVerOffset;
		buffer_offset.y = curIndOffset;
		buffer_offset.z = curIndex + 4;
	}

	/**
	 * Same layout as createLeft for the z-max face, normal (0,0,1), with the top edge from corner
	 * 3 at x and corner 2 at x+1.
	 */
	public static void createFront(Vector3 position, int x, int y, int z, byte meta, float[] vertices, short[] indices, IntCoord buffer_offset, int aoPackedValue, float torch_value, TextureRegion b) {
		int curVerOffset = buffer_offset.x;
		int curIndOffset = buffer_offset.y;
		int curIndex = buffer_offset.z;
		
		vertices[curVerOffset++] = position.x + x;
		vertices[curVerOffset++] = position.y + y + corner_levels[3];
		vertices[curVerOffset++] = position.z + z + 1;
		vertices[curVerOffset++] = 0;
		vertices[curVerOffset++] = 0;
		vertices[curVerOffset++] = 1;
		vertices[curVerOffset++] = b.getU();
		vertices[curVerOffset++] = b.getV();
		vertices[curVerOffset++] = torch_value;
		vertices[curVerOffset++] = aoPackedValue;

		vertices[curVerOffset++] = position.x + x;
		// Bottom edge lowered 0.1 when water lies below.
		if (water_below) {
			vertices[curVerOffset++] = position.y + y - 0.1f;
		} else vertices[curVerOffset++] = position.y + y;
		vertices[curVerOffset++] = position.z + z + 1;
		vertices[curVerOffset++] = 0;
		vertices[curVerOffset++] = 0;
		vertices[curVerOffset++] = 1;
		vertices[curVerOffset++] = b.getU();
		vertices[curVerOffset++] = b.getV2();
		vertices[curVerOffset++] = torch_value;
		vertices[curVerOffset++] = aoPackedValue;

		vertices[curVerOffset++] = position.x + x + 1;
		if (water_below) {
			vertices[curVerOffset++] = position.y + y - 0.1f;
		} else vertices[curVerOffset++] = position.y + y;
		vertices[curVerOffset++] = position.z + z + 1;
		vertices[curVerOffset++] = 0;
		vertices[curVerOffset++] = 0;
		vertices[curVerOffset++] = 1;
		vertices[curVerOffset++] = b.getU2();
		vertices[curVerOffset++] = b.getV2();
		vertices[curVerOffset++] = torch_value;
		vertices[curVerOffset++] = aoPackedValue;

		vertices[curVerOffset++] = position.x + x + 1;
		vertices[curVerOffset++] = position.y + y + corner_levels[2];
		vertices[curVerOffset++] = position.z + z + 1;
		vertices[curVerOffset++] = 0;
		vertices[curVerOffset++] = 0;
		vertices[curVerOffset++] = 1;
		vertices[curVerOffset++] = b.getU2();
		vertices[curVerOffset++] = b.getV();
		vertices[curVerOffset++] = torch_value;
		vertices[curVerOffset++] = aoPackedValue;

		// Same fan of two triangles from this face's first vertex.
		for (int s = 0; s < 2; s++) {
			indices[curIndOffset++] = (short) (curIndex + 0);
			indices[curIndOffset++] = (short) (curIndex + s + 1);
			indices[curIndOffset++] = (short) (curIndex + s + 2);
		}
		buffer_offset.x = curVerOffset;
		buffer_offset.y = curIndOffset;
		buffer_offset.z = curIndex + 4;
	}

	/**
	 * Same layout as createLeft for the z-min face, normal (0,0,-1), with the top edge from corner
	 * 1 at x+1, then corner 0 at x.
	 */
	public static void createBack(Vector3 position, int x, int y, int z, byte meta, float[] vertices, short[] indices, IntCoord buffer_offset, int aoPackedValue, float torch_value, TextureRegion b) {
		int curVerOffset = buffer_offset.x;
		int curIndOffset = buffer_offset.y;
		int curIndex = buffer_offset.z;
		
		vertices[curVerOffset++] = position.x + x + 1;
		vertices[curVerOffset++] = position.y + y + corner_levels[1];
		vertices[curVerOffset++] = position.z + z;
		vertices[curVerOffset++] = 0;
		vertices[curVerOffset++] = 0;
		vertices[curVerOffset++] = -1;
		vertices[curVerOffset++] = b.getU();
		vertices[curVerOffset++] = b.getV();
		vertices[curVerOffset++] = torch_value;
		vertices[curVerOffset++] = aoPackedValue;

		vertices[curVerOffset++] = position.x + x + 1;
		// Bottom edge lowered 0.1 when water lies below.
		if (water_below) {
			vertices[curVerOffset++] = position.y + y - 0.1f;
		} else vertices[curVerOffset++] = position.y + y;
		vertices[curVerOffset++] = position.z + z;
		vertices[curVerOffset++] = 0;
		vertices[curVerOffset++] = 0;
		vertices[curVerOffset++] = -1;
		vertices[curVerOffset++] = b.getU();
		vertices[curVerOffset++] = b.getV2();
		vertices[curVerOffset++] = torch_value;
		vertices[curVerOffset++] = aoPackedValue;

		vertices[curVerOffset++] = position.x + x;
		if (water_below) {
			vertices[curVerOffset++] = position.y + y - 0.1f;
		} else vertices[curVerOffset++] = position.y + y;
		vertices[curVerOffset++] = position.z + z;
		vertices[curVerOffset++] = 0;
		vertices[curVerOffset++] = 0;
		vertices[curVerOffset++] = -1;
		vertices[curVerOffset++] = b.getU2();
		vertices[curVerOffset++] = b.getV2();
		vertices[curVerOffset++] = torch_value;
		vertices[curVerOffset++] = aoPackedValue;

		vertices[curVerOffset++] = position.x + x;
		vertices[curVerOffset++] = position.y + y + corner_levels[0];
		vertices[curVerOffset++] = position.z + z;
		vertices[curVerOffset++] = 0;
		vertices[curVerOffset++] = 0;
		vertices[curVerOffset++] = -1;
		vertices[curVerOffset++] = b.getU2();
		vertices[curVerOffset++] = b.getV();
		vertices[curVerOffset++] = torch_value;
		vertices[curVerOffset++] = aoPackedValue;

		// Same fan of two triangles from this face's first vertex.
		for (int s = 0; s < 2; s++) {
			indices[curIndOffset++] = (short) (curIndex + 0);
			indices[curIndOffset++] = (short) (curIndex + s + 1);
			indices[curIndOffset++] = (short) (curIndex + s + 2);
		}
		buffer_offset.x = curVerOffset;
		buffer_offset.y = curIndOffset;
		buffer_offset.z = curIndex + 4;
	}

	/**
	 * Builds the upward-facing top quad with each vertex at its corner height, in corner order 0,
	 * 3, 2, 1; unlike the sides, its UVs come from texCords, so the texture turns with the surface
	 * slope.
	 */
	public static void createTop(Vector3 position, int x, int y, int z, byte meta, float[] vertices, short[] indices, IntCoord buffer_offset, int aoPackedValue, float torch_value, TextureRegion b) {
		int curVerOffset = buffer_offset.x;
		int curIndOffset = buffer_offset.y;
		int curIndex = buffer_offset.z;
		
		float u = b.getU();
		float v = b.getV();
		// Region size in UV space, so a texCords fraction f maps to u + f * width_region, and
		// likewise for v.
		float height_region = b.getV2() - v;
		float width_region = b.getU2() - u;
		
		// Must run before the vertices are written, because it fills texCords from the current
		// corner_levels.
		calculateTexCoords(position, x, z);

		vertices[curVerOffset++] = position.x + x;
		vertices[curVerOffset++] = position.y + y + corner_levels[0];
		vertices[curVerOffset++] = position.z + z;
		vertices[curVerOffset++] = 0;
		vertices[curVerOffset++] = 1;
		vertices[curVerOffset++] = 0;
		vertices[curVerOffset++] = u + texCords[0].x * width_region;
		vertices[curVerOffset++] = v + texCords[0].y * height_region;
		vertices[curVerOffset++] = torch_value;
		vertices[curVerOffset++] = aoPackedValue;

		vertices[curVerOffset++] = position.x + x;
		vertices[curVerOffset++] = position.y + y + corner_levels[3];
		vertices[curVerOffset++] = position.z + z + 1;
		vertices[curVerOffset++] = 0;
		vertices[curVerOffset++] = 1;
		vertices[curVerOffset++] = 0;
		vertices[curVerOffset++] = u + texCords[1].x * width_region;
		vertices[curVerOffset++] = v + texCords[1].y * height_region;
		vertices[curVerOffset++] = torch_value;
		vertices[curVerOffset++] = aoPackedValue;

		vertices[curVerOffset++] = position.x + x + 1;
		vertices[curVerOffset++] = position.y + y + corner_levels[2];
		vertices[curVerOffset++] = position.z + z + 1;
		vertices[curVerOffset++] = 0;
		vertices[curVerOffset++] = 1;
		vertices[curVerOffset++] = 0;
		vertices[curVerOffset++] = u + texCords[2].x * width_region;
		vertices[curVerOffset++] = v + texCords[2].y * height_region;
		vertices[curVerOffset++] = torch_value;
		vertices[curVerOffset++] = aoPackedValue;

		vertices[curVerOffset++] = position.x + x + 1;
		vertices[curVerOffset++] = position.y + y + corner_levels[1];
		vertices[curVerOffset++] = position.z + z;
		vertices[curVerOffset++] = 0;
		vertices[curVerOffset++] = 1;
		vertices[curVerOffset++] = 0;
		vertices[curVerOffset++] = u + width_region * texCords[3].x;
		vertices[curVerOffset++] = v + texCords[3].y * height_region;
		vertices[curVerOffset++] = torch_value;
		vertices[curVerOffset++] = aoPackedValue;

		for (int s = 0; s < 2; s++) {
			indices[curIndOffset++] = (short) (curIndex + 0);
			indices[curIndOffset++] = (short) (curIndex + s + 1);
			indices[curIndOffset++] = (short) (curIndex + s + 2);
		}
		buffer_offset.x = curVerOffset;
		buffer_offset.y = curIndOffset;
		buffer_offset.z = curIndex + 4;
	}
	
	/**
	 * left_slope measures how far the z+1 edge sits above the z edge and right_slope the same for
	 * the x+1 edge over the x edge; the angle of that gradient rotates the unit-square UVs about
	 * their centre.
	 */
	public static void calculateTexCoords(Vector3 pos, int x, int z) {
		// Example: corners 0 and 1 at 0.5 and corners 2 and 3 at 1 give left_slope 1 and
		// right_slope 0, so the angle is pi/2.
		float left_slope = (corner_levels[3] + corner_levels[2]) - (corner_levels[1] + corner_levels[0]);
		float right_slope = (corner_levels[1] + corner_levels[2]) - (corner_levels[3] + corner_levels[0]);
		
		// Reset to the unrotated square on every call, because the loop below overwrites these
		// entries in place.
		texCords[0].set(1,1);
		texCords[1].set(0,1);
		texCords[2].set(0,0);
		texCords[3].set(1,0);
		
		// Java's atan2(0, 0) is 0, so a flat surface keeps the unrotated coordinates.
		double angle = Math.atan2(left_slope, right_slope);
		
		for(int i = 0; i < 4; i++) {
			double x1_ = texCords[i].x - 0.5;
			double y1_ = texCords[i].y - 0.5;
			
			// Standard rotation about the centre; at pi/2, (1,1) becomes (0,1), and a quarter turn
			// keeps every corner inside the square.
			double newX = x1_*Math.cos(angle) - y1_*Math.sin(angle);
			double newY = x1_*Math.sin(angle) + y1_*Math.cos(angle);
			
			newX += 0.5;
			newY += 0.5;
			// At other angles corners land outside the square and are clamped, so the result is
			// not a pure rotation; at pi/4, (1,1) maps to about (0.5, 1.207) and ends up as (0.5,
			// 1).
			if(newX < 0) newX = 0;
			if(newX > 1) newX = 1;
			
			if(newY < 0) newY = 0;
			if(newY > 1) newY = 1;
			
			texCords[i].set((float) newX, (float) newY);
		}
		
		
	}

}
