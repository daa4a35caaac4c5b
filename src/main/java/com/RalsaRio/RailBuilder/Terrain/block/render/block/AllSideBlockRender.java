/*
 * Builds the vertex data for a textured cube whose faces can each use their own atlas region, and
 * turns it about the vertical axis for the directional furniture variants. The cube geometry is
 * parsed once from an embedded shape description into shared static data. Both createBlock
 * overloads run the same steps: pick a rotation from the block id, then for each BlockPart look up
 * that part's texture and pass the parsed face to BlockShapeLoader. One overload appends to a flat
 * vertex array and returns the next write offset; the other writes vertices and indices through an
 * IntCoord cursor.
 */
package com.RalsaRio.RailBuilder.Terrain.block.render.block;

import com.RalsaRio.Lib.terrain.block.BlockType;
import com.RalsaRio.Lib.utils.BlockShapeLoader;
import com.RalsaRio.Lib.utils.IntCoord;
import com.RalsaRio.RailBuilder.ChunkedTerrain;
import com.RalsaRio.RailBuilder.RailBuilderScreen;
import com.RalsaRio.RailBuilder.Terrain.block.BlockMeshPart;
import com.RalsaRio.RailBuilder.Terrain.block.BlockPart;
import com.RalsaRio.RailBuilder.Terrain.block.BlockProvider;
import com.RalsaRio.RailBuilder.Terrain.block.BlockShapeData;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;

public class AllSideBlockRender {	
	/**
	 * Six named faces of a unit cube centred on the origin, with corners at plus or minus 0.5;
	 * each is one quad whose texture coordinates span 0 to 1, so a face maps onto one whole atlas
	 * region.
	 */
	private static String shapeData="{top : {vertices : [[-0.500000, 0.500000, 0.500000], [0.500000, 0.500000, 0.500000], [0.500000, 0.500000, -0.500000], [-0.500000, 0.500000, -0.500000]],normals : [[-0.000000, 1.000000, 0.000000], [-0.000000, 1.000000, 0.000000], [-0.000000, 1.000000, 0.000000], [-0.000000, 1.000000, 0.000000]],texcoords : [[0.000000, 1.000000], [1.000000, 1.000000], [1.000000, 0.000000], [0.000000, 0.000000]],faces : [[0, 1, 2, 3]],},bottom : {vertices : [[-0.500000, -0.500000, 0.500000], [-0.500000, -0.500000, -0.500000], [0.500000, -0.500000, -0.500000], [0.500000, -0.500000, 0.500000]],normals : [[-0.000000, -0.999969, 0.000000], [-0.000000, -1.000000, 0.000000], [-0.000000, -1.000000, 0.000000], [-0.000000, -0.999969, 0.000000]],texcoords : [[1.000000, 1.000000], [1.000000, 0.000000], [0.000000, 0.000000], [0.000000, 1.000000]],faces : [[0, 1, 2, 3]],},front : {vertices : [[-0.500000, -0.500000, -0.500000], [-0.500000, 0.500000, -0.500000], [0.500000, 0.500000, -0.500000], [0.500000, -0.500000, -0.500000]],normals : [[-0.000000, 0.000000, -1.000000], [-0.000000, 0.000000, -1.000000], [-0.000000, 0.000000, -1.000000], [-0.000000, 0.000000, -0.999969]],texcoords : [[1.000000, 1.000000], [1.000000, 0.000000], [0.000000, 0.000000], [0.000000, 1.000000]],faces : [[0, 1, 2, 3]],},back : {vertices : [[-0.500000, 0.500000, 0.500000], [-0.500000, -0.500000, 0.500000], [0.500000, -0.500000, 0.500000], [0.500000, 0.500000, 0.500000]],normals : [[-0.000000, 0.000000, 1.000000], [-0.000000, 0.000000, 1.000000], [-0.000000, 0.000000, 0.999969], [-0.000000, 0.000000, 1.000000]],texcoords : [[0.000000, 0.000000], [0.000000, 1.000000], [1.000000, 1.000000], [1.000000, 0.000000]],faces : [[0, 1, 2, 3]],},left : {vertices : [[-0.500000, -0.500000, 0.500000], [-0.500000, 0.500000, 0.500000], [-0.500000, 0.500000, -0.500000], [-0.500000, -0.500000, -0.500000]],normals : [[-1.000000, 0.000000, 0.000000], [-1.000000, 0.000000, 0.000000], [-0.999969, 0.000000, 0.000000], [-1.000000, 0.000000, 0.000000]],texcoords : [[1.000000, 1.000000], [1.000000, 0.000000], [0.000000, 0.000000], [0.000000, 1.000000]],faces : [[0, 1, 2, 3]],},right : {vertices : [[0.500000, -0.500000, -0.500000], [0.500000, 0.500000, -0.500000], [0.500000, 0.500000, 0.500000], [0.500000, -0.500000, 0.500000]],normals : [[1.000000, 0.000000, 0.000000], [1.000000, 0.000000, 0.000000], [0.999969, 0.000000, 0.000000], [1.000000, 0.000000, 0.000000]],texcoords : [[1.000000, 1.000000], [1.000000, 0.000000], [0.000000, 0.000000], [0.000000, 1.000000]],faces : [[0, 1, 2, 3]],}}";
	/**
	 * Parsed once at class initialisation and shared by every call; the render loops skip any
	 * BlockPart for which getMeshPart gives null.
	 */
	private static BlockShapeData blockshapeData=BlockShapeLoader.parseShapeData(shapeData);
	/**
	 * Single scratch matrix handed out by getRotationMatrix, so each rotation call overwrites what
	 * the previous call returned; the matrix must be used up before the next block is built, and
	 * builds must not run concurrently.
	 */
	private static Matrix4 matrix4 = new Matrix4();
	
	/**
	 * Appends the block's faces to vertices from index start and returns the index just past the
	 * last value written; each writePartVertices result is fed into the next face, so faces land
	 * back to back in BlockPart order.
	 */
	public static int createBlock(Vector3 position, int x, int y, int z,
			BlockType block, float[] vertices, int start, int color,float brightness, ChunkedTerrain terrain) {
		
		// Computed once before the loop so every face shares the same rotation; it is null for ids
		// that get no rotation.
		Matrix4 matrix = getRotationMatrix(position, x, y, z, block, terrain);
		byte id = block.getId();
		for (BlockPart part :BlockPart.values()) {
			// Each face takes the region the block type names for that part, so sides can show
			// different textures.
			AtlasRegion texture=RailBuilderScreen.getAtlas().findRegion(block.getPartTexture(part));
			BlockMeshPart blockMesh = blockshapeData.getMeshPart(part);
			if(blockMesh!=null){
				start = BlockShapeLoader.writePartVertices(position, x, y, z, vertices, start, texture, blockMesh, matrix, color, brightness);
			}
		}
			
		return start;
	}
	
	/**
	 * Same face loop as the array overload, but it writes through addPartToBatch with the IntCoord
	 * cursor instead of returning a new offset.
	 */
	public static void createBlock(Vector3 position, int x, int y, int z,
			BlockType block, float[] vertices, short[] indices, IntCoord start, int color,						
			float brightness, ChunkedTerrain terrain) {
		
		Matrix4 matrix = getRotationMatrix(position, x, y, z, block, terrain);

		byte id = block.getId();

		for (BlockPart part :BlockPart.values()) {
			AtlasRegion texture=RailBuilderScreen.getAtlas().findRegion(block.getPartTexture(part));
			BlockMeshPart blockMesh = blockshapeData.getMeshPart(part);
			if(blockMesh!=null){
				BlockShapeLoader.addPartToBatch(position, x, y, z, vertices, indices, start, texture, blockMesh, matrix, color, brightness, false);
			}			
		}
	}

	
	/**
	 * Chooses a yaw from the block id alone: base furniture ids turn 180 degrees, _right ids 270
	 * and _left ids 90. The _back ids, like any id not listed, get null. libGDX setFromEulerAngles
	 * takes yaw, pitch and roll in degrees, so only the yaw changes.
	 */
	private static Matrix4 getRotationMatrix(Vector3 position, int x, int y, int z,BlockType block,ChunkedTerrain terrain) {
		Matrix4 matrix=null;
		byte id = block.getId();
		if (id == BlockProvider.aquarium.getId() || 
				id == BlockProvider.drawer.getId() ||
				id == BlockProvider.dryingmachine.getId()  ||
				id == BlockProvider.fridge.getId()  ||
				id == BlockProvider.microwave.getId()  ||
				id == BlockProvider.oven.getId()  ||
				id == BlockProvider.tv.getId()  ||
				id == BlockProvider.tv_on.getId()  ||
				id == BlockProvider.washingmachine.getId()) {
			// The shared matrix is assigned before it is set; this works because
			// setFromEulerAngles fills that same instance in place.
			matrix = matrix4;
			matrix4.setFromEulerAngles(180, 0, 0);				
		} else if (id == BlockProvider.aquarium_right.getId() || 
				id == BlockProvider.drawer_right.getId() ||
				id == BlockProvider.dryingmachine_right.getId()  ||
				id == BlockProvider.fridge_right.getId()  ||
				id == BlockProvider.microwave_right.getId()  ||
				id == BlockProvider.oven_right.getId()  ||
				id == BlockProvider.tv_right.getId()  ||
				id == BlockProvider.tv_on_right.getId()  ||
				id == BlockProvider.washingmachine_right.getId()) {
			matrix = matrix4;
			matrix4.setFromEulerAngles(270, 0, 0);	
		} else if (id == BlockProvider.aquarium_back.getId() || 
				id == BlockProvider.drawer_back.getId() ||
				id == BlockProvider.dryingmachine_back.getId()  ||
				id == BlockProvider.fridge_back.getId()  ||
				id == BlockProvider.microwave_back.getId()  ||
				id == BlockProvider.oven_back.getId()  ||
				id == BlockProvider.tv_back.getId()  ||
				id == BlockProvider.tv_on_back.getId()  ||
				id == BlockProvider.washingmachine_back.getId()) {
			// back-facing blocks keep the default orientation
		} else if (id == BlockProvider.aquarium_left.getId() || 
				id == BlockProvider.drawer_left.getId() ||
				id == BlockProvider.dryingmachine_left.getId()  ||
				id == BlockProvider.fridge_left.getId()  ||
				id == BlockProvider.microwave_left.getId()  ||
				id == BlockProvider.oven_left.getId()  ||
				id == BlockProvider.tv_left.getId()  ||
				id == BlockProvider.tv_on_left.getId()  ||
				id == BlockProvider.washingmachine_left.getId()) {
			matrix = matrix4;
			matrix4.setFromEulerAngles(90, 0, 0);	
		}
		return matrix;
	}

}
