/*
 * Builds the mesh for one flowing lava block by appending up to five quads, four sides and a top
 * but never a bottom, to vertex and index arrays owned by the caller. The top corners are raised
 * to heights taken from the lava around the block. createBlock first records whether lava sits
 * above and water below. fillNeighborInfo then samples the 3x3 columns around the block at its own
 * level and one level up, and fillCornerLevels turns those samples into four corner heights. The
 * create methods read corner_levels and water_below from static fields, so they must run after
 * that setup within the same createBlock call, and two blocks cannot be built at once.
 */
package com.RalsaRio.RailBuilder.Terrain.block.render.block;

import com.RalsaRio.Lib.terrain.block.BlockType;
import com.RalsaRio.Lib.utils.GameConfig;
import com.RalsaRio.Lib.utils.IntCoord;
import com.RalsaRio.RailBuilder.ChunkedTerrain;
import com.RalsaRio.RailBuilder.Terrain.block.BlockProvider;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

import java.util.HashMap;

public class FlowingLavaBlockRender {
	
	/**
	 * Center plus the eight horizontal neighbors. It must contain every difference of two halfdirs
	 * entries, or the map lookups in fillCornerLevels return null.
	 */
	public static Vector3[] neighbor_dirs = {
		new Vector3 (0, 0, 0),//center
		new Vector3 (0, 0, 1),//front
		new Vector3 (0, 0, -1),//back
		new Vector3 (1, 0, 0),//right
		new Vector3 (-1, 0, 0),//left
		new Vector3 (1, 0, 1),//front, right
		new Vector3 (-1, 0, -1),//back,left
		new Vector3 (1, 0, -1),//back,right
		new Vector3 (-1, 0, 1)//front,left

	};
	
	/**
	 * Height of each top corner above the block bottom, indexed like halfdirs: 0 at (x,z), 1 at
	 * (x+1,z), 2 at (x+1,z+1), 3 at (x,z+1). A corner is 0 when no lava touches it and 1 when a
	 * full lava case applies.
	 */
	public static float corner_levels[] = new float[4];
	/**
	 * Offset of each top corner from the block's minimum corner. Subtracting every entry from one
	 * corner's offset gives the four columns that share that corner; for corner 1, (1,0,0), these
	 * are right, center, back and back-right.
	 */
	public static Vector3[] halfdirs = {
		new Vector3(0, 0, 0),
		new Vector3(1, 0, 0),
		new Vector3(1, 0, 1),
		new Vector3(0, 0, 1)
	};
	
	/**
	 * Fractions of the texture region for the four top vertices. calculateTexCoords rewrites them
	 * on every call, and createTop scales them into the region.
	 */
	public static Vector2[] texCords = {
		new Vector2(),
		new Vector2(),
		new Vector2(),
		new Vector2()
	};

	/**
	 * Block types of the nine columns at the block's own height, keyed by the neighbor_dirs
	 * instances. Lookups with another Vector3 of equal components succeed because libgdx Vector3
	 * compares by value.
	 */
	public static HashMap<Vector3, BlockType> neighbor_contents = new HashMap<Vector3, BlockType>();
	/**
	 * The same nine columns, sampled one block higher.
	 */
	public static HashMap<Vector3, BlockType> neighbor_contents_above = new HashMap<Vector3, BlockType>();
	
	/**
	 * World position of the block being built. createBlock sets it and uses it for every neighbor
	 * check.
	 */
	public static Vector3 tmpCheck = new Vector3();
	/**
	 * Scratch vector shared by fillNeighborInfo and fillCornerLevels; neither keeps its value
	 * across a call to the other.
	 */
	public static Vector3 tmp = new Vector3();
	private static boolean same_lava_on_top = false;
	private static boolean water_below = false;
	
	/**
	 * Emits the faces of the block at pos plus the offsets, advancing counters past everything it
	 * writes. metaData is passed through to the face methods unchanged.
	 */
	public static void createBlock(Vector3 pos, int offX, int offY, int offZ, byte metaData, float [] vertices, short[] indices, IntCoord counters, TextureRegion textureRegion, 
			int pixelColor, float applyLight, ChunkedTerrain terrain){
		// These flags are static, so they are reset here; otherwise the previous block's values
		// would leak into this one.
		same_lava_on_top  = false;
		water_below = false;
		tmpCheck.set(pos).add(offX, offY, offZ);
		
		// Lava above suppresses the top face, and fillCornerLevels also forces every corner to
		// full height, so the side faces reach up to meet that lava.
		BlockType block = BlockProvider.getBlockById(terrain.getBlock(tmpCheck.x, tmpCheck.y + 1, tmpCheck.z));
		if(block.isLavaBlock() || block.isFlowingLavaBlock()){
			same_lava_on_top = true;
		}
		
		// Water below drops the bottom edge of every side face by 0.1.
		if(terrain.getBlock(tmpCheck.x, tmpCheck.y - 1, tmpCheck.z) == BlockProvider.water.getId()){
			water_below = true;
		}
		
		// Corner levels depend on the neighbor maps, and every face depends on corner levels, so
		// these two calls must come first and in this order.
		fillNeighborInfo(pos, offX, offY, offZ, terrain);
		
		fillCornerLevels();
		
		//////////////////LEFT/////////
		block = BlockProvider.getBlockById(terrain.getBlock(tmpCheck.x - 1, tmpCheck.y, tmpCheck.z));
		// A side is built only when the neighbor is neither kind of lava, so faces between two
		// lava blocks are never generated.
		if(!block.isLavaBlock() && !block.isFlowingLavaBlock()){
			createLeft(pos, offX, offY, offZ, metaData, vertices, indices, counters, pixelColor, applyLight, textureRegion);
		}
		//////////////////RIGHT/////////
		block = BlockProvider.getBlockById(terrain.getBlock(tmpCheck.x + 1, tmpCheck.y, tmpCheck.z));
		if(!block.isLavaBlock() && !block.isFlowingLavaBlock()){
			createRight(pos, offX, offY, offZ, metaData, vertices, indices, counters, pixelColor, applyLight, textureRegion);
		}
		//////////////////FRONT/////////
		block = BlockProvider.getBlockById(terrain.getBlock(tmpCheck.x, tmpCheck.y, tmpCheck.z + 1));
		if(!block.isLavaBlock() && !block.isFlowingLavaBlock()){
			createFront(pos, offX, offY, offZ, metaData, vertices, indices, counters, pixelColor, applyLight, textureRegion);
		}
		//////////////////BACK/////////
		block = BlockProvider.getBlockById(terrain.getBlock(tmpCheck.x, tmpCheck.y, tmpCheck.z - 1));
		if(!block.isLavaBlock() && !block.isFlowingLavaBlock()){
			createBack(pos, offX, offY, offZ, metaData, vertices, indices, counters, pixelColor, applyLight, textureRegion);
		}
		
		//////////////////TOP/////////
		if(!same_lava_on_top){
			createTop(pos, offX, offY, offZ, metaData, vertices, indices, counters, pixelColor, applyLight, textureRegion);
		}
	}
	
	/**
	 * Clears both maps, then reads 18 blocks: each of the nine columns at this height and one
	 * above.
	 */
	public static void fillNeighborInfo(Vector3 pos, int offX, int offY, int offZ, ChunkedTerrain terrain){
		neighbor_contents.clear();
		neighbor_contents_above.clear();
		
		for(Vector3 dir: neighbor_dirs){
			tmp.set(dir).add(pos).add(offX, offY, offZ);
			BlockType blockType = BlockProvider.getBlockById(terrain.getBlock(tmp.x, tmp.y, tmp.z));
			neighbor_contents.put(dir, blockType);
			
			blockType = BlockProvider.getBlockById(terrain.getBlock(tmp.x, tmp.y + 1, tmp.z));
			neighbor_contents_above.put(dir, blockType);
		}
	}
	
	public static void fillCornerLevels(){
		
		// Each corner's height is the average level of the four blocks sharing it
		for(int corner = 0; corner < 4; corner++){
			
			// The four blocks that share this corner are dir minus each halfdirs entry; every
			// result must be a key in neighbor_contents.
			Vector3 dir = halfdirs[corner];
			
			BlockType block = null;
			float total_level = 0;
			
			int air_cnt = 0;
			int flowing_lava_cnt = 0; 
			for(int i = 0; i < 4; i++){
				// tmp is only a lookup key here. It is not stored, so mutating it does not disturb
				// the map.
				tmp.set(dir).sub(halfdirs[i]);
		
				block = neighbor_contents.get(tmp);
				
				BlockType upper_top = neighbor_contents_above.get(tmp);
				
				// Full lava in any sharing column, lava above any sharing column, or lava above
				// this block makes the corner full height. The break with a count of 1 leaves
				// total_level at 1 after the division below.
				if(block.getId() == BlockProvider.lava.getId() || block.getId() == BlockProvider.lava.getId()
					|| same_lava_on_top
					|| upper_top.isLavaBlock() || upper_top.isFlowingLavaBlock()
					|| upper_top.isLavaBlock() || upper_top.isFlowingLavaBlock()){
				
					total_level = 1;	
					flowing_lava_cnt = 1;
					break;
				}
				else if(block.isFlowingLavaBlock() || block.isFlowingLavaBlock()){
					// With maxLavaLevel 4, level 3 gives 3.5/5 = 0.7. The +0.5 keeps level 0
					// above the block bottom.
					total_level = total_level + (block.getLevel() + 0.5f)/(float)(GameConfig.maxLavaLevel + 1);
					// Counted so the sum can be averaged over flowing lava only.
					flowing_lava_cnt++;
				}
				else if(block.getId() == BlockProvider.air.getId()){
					air_cnt++;
				}
				
			}

			// The divisor counts only flowing lava, so air or solid neighbors do not lower a
			// corner. For example, flowing neighbors at 0.7 and 0.3 beside two air blocks give
			// 1.0/2 = 0.5. With no lava at all the corner stays at 0.
			if(flowing_lava_cnt > 0)
				total_level = total_level/(float)flowing_lava_cnt;
			corner_levels[corner] = total_level;

		}
		
	}
	
	/**
	 * Builds the face on the x = pos.x + offX plane with normal (-1,0,0). Its top edge follows
	 * corners 0 and 3.
	 */
	public static void createLeft(Vector3 pos, int offX, int offY, int offZ, byte metaData, float [] vertices, short[] indices, IntCoord counters, 
			int pixelColor, float applyLight, TextureRegion textureRegion){
		
		int i = counters.x;
		int index = counters.y;
		int offset = counters.z;
		
		// Each vertex takes 10 floats: position (3), normal (3), texture U and V, applyLight, and
		// pixelColor converted to float.
		vertices[i++] = pos.x + offX; vertices[i++] = pos.y + offY + corner_levels[0]; vertices[i++] = pos.z + offZ; vertices[i++] = -1; vertices[i++] = 0; vertices[i++] = 0;
		// The full region from V at the top to V2 at the bottom is stretched over the face
		// whatever the lava height.
		vertices[i++] = textureRegion.getU(); vertices[i++] = textureRegion.getV(); vertices[i++] = applyLight; vertices[i++] = pixelColor;
		
		
		// The bottom edge sits at the block floor, or 0.1 below it when water is below.
		vertices[i++] = pos.x + offX; vertices[i++] = water_below ? (pos.y + offY - 0.1f) : (pos.y + offY); vertices[i++] = pos.z + offZ; vertices[i++] = -1; vertices[i++] = 0; vertices[i++] = 0;
		vertices[i++] = textureRegion.getU(); vertices[i++] = textureRegion.getV2(); vertices[i++] = applyLight; vertices[i++] = pixelColor;
		
		
		vertices[i++] = pos.x + offX; vertices[i++] = water_below ? (pos.y + offY - 0.1f): (pos.y + offY); vertices[i++] = pos.z + offZ + 1; vertices[i++] = -1; vertices[i++] = 0; vertices[i++] = 0;
		vertices[i++] = textureRegion.getU2(); vertices[i++] =  textureRegion.getV2(); vertices[i++] = applyLight; vertices[i++] = pixelColor;
		
		vertices[i++] = pos.x + offX; vertices[i++] = pos.y + offY + corner_levels[3]; vertices[i++] = pos.z + offZ + 1; vertices[i++] = -1; vertices[i++] = 0; vertices[i++] = 0;
		vertices[i++] = textureRegion.getU2(); vertices[i++] = textureRegion.getV(); vertices[i++] = applyLight; vertices[i++] = pixelColor;
	
	
		// Two triangles fanned from the first vertex: (0,1,2) and (0,2,3).
		for(int k = 0; k < 2; k++){
			indices[index++] = (short)(offset + 0);
			indices[index++] = (short)(offset + k + 1);
			indices[index++] = (short)(offset + k + 2);
		}
		// Each face advances counters by 40 floats, 6 indices and 4 vertices. Vertex numbers are
		// cast to short, so they are stored unchanged only while a mesh stays below 32768
		// vertices.
		counters.x = i;
		counters.y = index;
		counters.z = offset + 4;
	}
	
	/**
	 * Face on the x + 1 plane with normal (1,0,0). Its top edge follows corners 2 and 1, in the
	 * same vertex and index layout as createLeft.
	 */
	public static void createRight(Vector3 pos, int offX, int offY, int offZ, byte metaData, float [] vertices, short[] indices, IntCoord counters, 
			int pixelColor, float applyLight, TextureRegion textureRegion){
		
		int i = counters.x;
		int index = counters.y;
		int offset = counters.z;
		
		vertices[i++] = pos.x + offX + 1; vertices[i++] = pos.y + offY + corner_levels[2]; vertices[i++] = pos.z + offZ + 1; vertices[i++] = 1; vertices[i++] = 0; vertices[i++] = 0;
		vertices[i++] = textureRegion.getU(); vertices[i++] = textureRegion.getV(); vertices[i++] = applyLight; vertices[i++] = pixelColor;
		
		
		vertices[i++] = pos.x + offX + 1; vertices[i++] = water_below ? (pos.y + offY - 0.1f) : (pos.y + offY); vertices[i++] = pos.z + offZ + 1; vertices[i++] = 1; vertices[i++] = 0; vertices[i++] = 0;
		vertices[i++] = textureRegion.getU(); vertices[i++] = textureRegion.getV2(); vertices[i++] = applyLight; vertices[i++] = pixelColor;
		
		
		vertices[i++] = pos.x + offX + 1; vertices[i++] = water_below ? (pos.y + offY - 0.1f) : (pos.y + offY); vertices[i++] = pos.z + offZ; vertices[i++] = 1; vertices[i++] = 0; vertices[i++] = 0;
		vertices[i++] = textureRegion.getU2(); vertices[i++] = textureRegion.getV2(); vertices[i++] = applyLight; vertices[i++] = pixelColor;
		
		vertices[i++] = pos.x + offX + 1; vertices[i++] = pos.y + offY + corner_levels[1]; vertices[i++] = pos.z + offZ; vertices[i++] = 1; vertices[i++] = 0; vertices[i++] = 0;
		vertices[i++] = textureRegion.getU2(); vertices[i++] = textureRegion.getV(); vertices[i++] = applyLight; vertices[i++] = pixelColor;
	
	
		for(int k = 0; k < 2; k++){
			indices[index++] = (short)(offset + 0);
			indices[index++] = (short)(offset + k + 1);
			indices[index++] = (short)(offset + k + 2);
		}
		counters.x = i;
		counters.y = index;
		counters.z = offset + 4;
	}
	
	/**
	 * Face on the z + 1 plane with normal (0,0,1). Its top edge follows corners 3 and 2.
	 */
	public static void createFront(Vector3 pos, int offX, int offY, int offZ, byte metaData, float [] vertices, short[] indices, IntCoord counters, 
			int pixelColor, float applyLight, TextureRegion textureRegion){
		
		int i = counters.x;
		int index = counters.y;
		int offset = counters.z;
		
		vertices[i++] = pos.x + offX; vertices[i++] = pos.y + offY + corner_levels[3]; vertices[i++] = pos.z + offZ + 1; vertices[i++] = 0; vertices[i++] = 0; vertices[i++] = 1;
		vertices[i++] = textureRegion.getU(); vertices[i++] = textureRegion.getV(); vertices[i++] = applyLight; vertices[i++] = pixelColor;
		
		
		vertices[i++] = pos.x + offX; vertices[i++] = water_below ? (pos.y + offY - 0.1f) : (pos.y + offY); vertices[i++] = pos.z + offZ + 1; vertices[i++] = 0; vertices[i++] = 0; vertices[i++] = 1;
		vertices[i++] = textureRegion.getU(); vertices[i++] = textureRegion.getV2(); vertices[i++] = applyLight; vertices[i++] = pixelColor;
		
		
		vertices[i++] = pos.x + offX + 1; vertices[i++] = water_below ? (pos.y + offY - 0.1f) : (pos.y + offY); vertices[i++] = pos.z + offZ + 1; vertices[i++] = 0; vertices[i++] = 0; vertices[i++] = 1;
		vertices[i++] = textureRegion.getU2(); vertices[i++] = textureRegion.getV2(); vertices[i++] = applyLight; vertices[i++] = pixelColor;
		
		vertices[i++] = pos.x + offX + 1; vertices[i++] = pos.y + offY + corner_levels[2]; vertices[i++] = pos.z + offZ + 1; vertices[i++] = 0; vertices[i++] = 0; vertices[i++] = 1;
		vertices[i++] = textureRegion.getU2(); vertices[i++] = textureRegion.getV(); vertices[i++] = applyLight; vertices[i++] = pixelColor;
	
	
		for(int k = 0; k < 2; k++){
			indices[index++] = (short)(offset + 0);
			indices[index++] = (short)(offset + k + 1);
			indices[index++] = (short)(offset + k + 2);
		}
		counters.x = i;
		counters.y = index;
		counters.z = offset + 4;
	}
	
	/**
	 * Face on the z plane with normal (0,0,-1). Its top edge follows corners 1 and 0.
	 */
	public static void createBack(Vector3 pos, int offX, int offY, int offZ, byte metaData, float [] vertices, short[] indices, IntCoord counters, 
			int pixelColor, float applyLight, TextureRegion textureRegion){

		int i = counters.x;
		int index = counters.y;
		int offset = counters.z;
		
		vertices[i++] = pos.x + offX + 1; vertices[i++] = pos.y + offY + corner_levels[1]; vertices[i++] = pos.z + offZ; vertices[i++] = 0; vertices[i++] = 0; vertices[i++] = -1;
		vertices[i++] = textureRegion.getU(); vertices[i++] = textureRegion.getV(); vertices[i++] = applyLight; vertices[i++] = pixelColor;
		
		
		vertices[i++] = pos.x + offX + 1; vertices[i++] = water_below ? (pos.y + offY - 0.1f) : (pos.y + offY) ; vertices[i++] = pos.z + offZ; vertices[i++] = 0; vertices[i++] = 0; vertices[i++] = -1;
		vertices[i++] = textureRegion.getU(); vertices[i++] = textureRegion.getV2(); vertices[i++] = applyLight; vertices[i++] = pixelColor;
		
		
		vertices[i++] = pos.x + offX; vertices[i++] = water_below ? (pos.y + offY - 0.1f) : (pos.y + offY); vertices[i++] = pos.z + offZ; vertices[i++] = 0; vertices[i++] = 0; vertices[i++] = -1;
		vertices[i++] = textureRegion.getU2(); vertices[i++] = textureRegion.getV2(); vertices[i++] = applyLight; vertices[i++] = pixelColor;
		
		vertices[i++] = pos.x + offX; vertices[i++] = pos.y + offY + corner_levels[0]; vertices[i++] = pos.z + offZ; vertices[i++] = 0; vertices[i++] = 0; vertices[i++] = -1;
		vertices[i++] = textureRegion.getU2(); vertices[i++] = textureRegion.getV(); vertices[i++] = applyLight; vertices[i++] = pixelColor;
	
	
		for(int k = 0; k < 2; k++){
			indices[index++] = (short)(offset + 0);
			indices[index++] = (short)(offset + k + 1);
			indices[index++] = (short)(offset + k + 2);
		}
		counters.x = i;
		counters.y = index;
		counters.z = offset + 4;
		
	}
	
	
	public static Vector2 texCoordTranslate = new Vector2();
	public static Vector2 tem2 = new Vector2();
	
	
	/**
	 * Builds the upward-facing quad. Its vertices follow corners 0, 3, 2, 1, each at its own
	 * corner height, so the surface slopes toward lower neighbors.
	 */
	public static void createTop(Vector3 pos, int offX, int offY, int offZ, byte metaData, float [] vertices, short[] indices, IntCoord counters, 
			int pixelColor, float applyLight, TextureRegion textureRegion){
		int i = counters.x;
		int index = counters.y;
		int offset = counters.z;
		
		// Texture fractions from calculateTexCoords are mapped into the region as start + fraction
		// * size.
		float texStartX = textureRegion.getU();
		float texStartY = textureRegion.getV();
		
		float texDeltaY = textureRegion.getV2() - textureRegion.getV();
		float texDeltaX = textureRegion.getU2() - textureRegion.getU();
		
		//Rotate the top texture coordinates along the slope
		calculateTexCoords(pos, offX, offZ);
		
		// This vertex is corner 0, so it takes texCords[0]. The other three pair texCords 1 to 3
		// with corners 3, 2 and 1 in the same order.
		vertices[i++] = pos.x + offX; vertices[i++] = pos.y + offY + corner_levels[0]; vertices[i++] = pos.z + offZ; vertices[i++] = 0; vertices[i++] = 1; vertices[i++] = 0;
		vertices[i++] = texStartX + texCords[0].x*texDeltaX; vertices[i++] = texStartY + texCords[0].y*texDeltaY; vertices[i++] = applyLight; vertices[i++] = pixelColor;
		
		vertices[i++] = pos.x + offX; vertices[i++] = pos.y + offY + corner_levels[3]; vertices[i++] = pos.z + offZ + 1; vertices[i++] = 0; vertices[i++] = 1; vertices[i++] = 0;
		vertices[i++] = texStartX + texCords[1].x*texDeltaX; vertices[i++] = texStartY + texCords[1].y*texDeltaY; vertices[i++] = applyLight; vertices[i++] = pixelColor;
		
		
		vertices[i++] = pos.x + offX + 1; vertices[i++] = pos.y + offY + corner_levels[2]; vertices[i++] = pos.z + offZ + 1; vertices[i++] = 0; vertices[i++] = 1; vertices[i++] = 0;
		vertices[i++] = texStartX + texCords[2].x*texDeltaX; vertices[i++] = texStartY + texCords[2].y*texDeltaY; vertices[i++] = applyLight; vertices[i++] = pixelColor;
		
		vertices[i++] = pos.x + offX + 1; vertices[i++] = pos.y + offY + corner_levels[1]; vertices[i++] = pos.z + offZ; vertices[i++] = 0; vertices[i++] = 1; vertices[i++] = 0;
		vertices[i++] = texStartX + texCords[3].x*texDeltaX; vertices[i++] = texStartY + texCords[3].y*texDeltaY; vertices[i++] = applyLight; vertices[i++] = pixelColor;
	
	
		for(int k = 0; k < 2; k++){
			indices[index++] = (short)(offset + 0);
			indices[index++] = (short)(offset + k + 1);
			indices[index++] = (short)(offset + k + 2);
		}
		counters.x = i;
		counters.y = index;
		counters.z = offset + 4;
	}
	
	
	
	/**
	 * deltaX is the height of the z + 1 edge (corners 3, 2) minus the z edge (1, 0). deltaY is the
	 * x + 1 edge (1, 2) minus the x edge (3, 0). The pos and offset arguments are not read.
	 */
	public static void calculateTexCoords(Vector3 pos, int offX, int offZ){
		
		float deltaX = (corner_levels[3] + corner_levels[2]) - (corner_levels[1] + corner_levels[0]);
		float deltaY = (corner_levels[1] + corner_levels[2]) - (corner_levels[3] + corner_levels[0]);
		
		// Unrotated fractions for corners 0, 3, 2, 1 in vertex order; the loop below rotates them.
		texCords[0].set(1, 1);
		texCords[1].set(0, 1);
		texCords[2].set(0, 0);
		texCords[3].set(1, 0);
		
		// Math.atan2(0, 0) is 0, so a flat top keeps these coordinates. If only the front edge is
		// higher, deltaX > 0 and deltaY = 0, which gives pi/2.
		double angle = Math.atan2(deltaX, deltaY);
		
		for(int i = 0; i < 4; i++){
			
			// Rotation about the texture center (0.5, 0.5). At pi/2, (1,1) becomes x = -0.5 + 0.5
			// = 0 and y = 0.5 + 0.5 = 1, that is (0,1).
			double x = (texCords[i].x - 0.5f)*Math.cos(angle) - (texCords[i].y - 0.5f)*Math.sin(angle); 
			double y = (texCords[i].x - 0.5f)*Math.sin(angle) + (texCords[i].y - 0.5f)*Math.cos(angle);
			
			x = x + 0.5f;
			y = y + 0.5f;
			
			// Angles that are not multiples of pi/2 push corners outside the unit square; at 45
			// degrees, (1,1) gives y of about 1.207. Clamping keeps every coordinate inside the
			// texture region.
			if(x < 0) x = 0;
			if(x > 1) x = 1;
			
			if(y < 0) y = 0;
			if(y > 1) y = 1;
			
			texCords[i].set((float)x, (float)y);
		}
		
	}
	
}
