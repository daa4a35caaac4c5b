/*
 * Builds the mesh for the two halves of a bed, a feet block and a pillow block. Each half is drawn
 * as a cube without its bottom face and without the face that touches the other half. The rotation
 * is read from the terrain: each half searches its four horizontal neighbours for its partner and
 * turns to face it. Both createBlock overloads apply that rotation to every face they emit.
 * Geometry is parsed once from an embedded shape description, and one static matrix is reused by
 * every call.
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

public class BedBlockRender {	
	/**
	 * Same unit cube as the other renderers, except that the front face's texture coordinates run
	 * mirrored left to right.
	 */
	private static String shapeData="{top : {vertices : [[-0.500000, 0.500000, 0.500000], [0.500000, 0.500000, 0.500000], [0.500000, 0.500000, -0.500000], [-0.500000, 0.500000, -0.500000]],normals : [[-0.000000, 1.000000, 0.000000], [-0.000000, 1.000000, 0.000000], [-0.000000, 1.000000, 0.000000], [-0.000000, 1.000000, 0.000000]],texcoords : [[0.000000, 1.000000], [1.000000, 1.000000], [1.000000, 0.000000], [0.000000, 0.000000]],faces : [[0, 1, 2, 3]],},bottom : {vertices : [[-0.500000, -0.500000, 0.500000], [-0.500000, -0.500000, -0.500000], [0.500000, -0.500000, -0.500000], [0.500000, -0.500000, 0.500000]],normals : [[-0.000000, -0.999969, 0.000000], [-0.000000, -1.000000, 0.000000], [-0.000000, -1.000000, 0.000000], [-0.000000, -0.999969, 0.000000]],texcoords : [[1.000000, 1.000000], [1.000000, 0.000000], [0.000000, 0.000000], [0.000000, 1.000000]],faces : [[0, 1, 2, 3]],},front : {vertices : [[-0.500000, -0.500000, -0.500000], [-0.500000, 0.500000, -0.500000], [0.500000, 0.500000, -0.500000], [0.500000, -0.500000, -0.500000]],normals : [[-0.000000, 0.000000, -1.000000], [-0.000000, 0.000000, -1.000000], [-0.000000, 0.000000, -1.000000], [-0.000000, 0.000000, -0.999969]],texcoords : [[0.000000, 1.000000], [0.000000, 0.000000], [1.000000, 0.000000], [1.000000, 1.000000]],faces : [[0, 1, 2, 3]],},back : {vertices : [[-0.500000, 0.500000, 0.500000], [-0.500000, -0.500000, 0.500000], [0.500000, -0.500000, 0.500000], [0.500000, 0.500000, 0.500000]],normals : [[-0.000000, 0.000000, 1.000000], [-0.000000, 0.000000, 1.000000], [-0.000000, 0.000000, 0.999969], [-0.000000, 0.000000, 1.000000]],texcoords : [[0.000000, 0.000000], [0.000000, 1.000000], [1.000000, 1.000000], [1.000000, 0.000000]],faces : [[0, 1, 2, 3]],},left : {vertices : [[-0.500000, -0.500000, 0.500000], [-0.500000, 0.500000, 0.500000], [-0.500000, 0.500000, -0.500000], [-0.500000, -0.500000, -0.500000]],normals : [[-1.000000, 0.000000, 0.000000], [-1.000000, 0.000000, 0.000000], [-0.999969, 0.000000, 0.000000], [-1.000000, 0.000000, 0.000000]],texcoords : [[1.000000, 1.000000], [1.000000, 0.000000], [0.000000, 0.000000], [0.000000, 1.000000]],faces : [[0, 1, 2, 3]],},right : {vertices : [[0.500000, -0.500000, -0.500000], [0.500000, 0.500000, -0.500000], [0.500000, 0.500000, 0.500000], [0.500000, -0.500000, 0.500000]],normals : [[1.000000, 0.000000, 0.000000], [1.000000, 0.000000, 0.000000], [0.999969, 0.000000, 0.000000], [1.000000, 0.000000, 0.000000]],texcoords : [[1.000000, 1.000000], [1.000000, 0.000000], [0.000000, 0.000000], [0.000000, 1.000000]],faces : [[0, 1, 2, 3]],}}";
	private static BlockShapeData blockshapeData=BlockShapeLoader.parseShapeData(shapeData);
	/**
	 * Shared scratch matrix; each getRotationMatrix call overwrites it, so it must be used up
	 * before the next block is built.
	 */
	private static Matrix4 matrix4 = new Matrix4();
	
	/**
	 * Appends faces to vertices from index start and returns the offset after the last value
	 * written, passing each writePartVertices result to the next face.
	 */
	public static int createBlock(Vector3 position, int x, int y, int z,
			BlockType block, float[] vertices, int start, int color,float brightness, ChunkedTerrain terrain) {
		
		Matrix4 matrix = getRotationMatrix(position, x, y, z, block, terrain);
		byte id = block.getId();
		for (BlockPart part :BlockPart.values()) {
			AtlasRegion texture=RailBuilderScreen.getAtlas().findRegion(block.getPartTexture(part));
			BlockMeshPart blockMesh = blockshapeData.getMeshPart(part);
			// The bottom is never drawn. In the unrotated shape the right face lies at x = +0.5,
			// where the feet expect the pillow, and the left face lies at x = -0.5, where the
			// pillow expects the feet, so those touching faces are dropped. Both halves then
			// receive matching rotations, which keeps the dropped faces against each other.
			if (blockMesh != null && part != BlockPart.BOTTOM && !(id == BlockProvider.bedfeet.getId() && part == BlockPart.RIGHT) && !(id == BlockProvider.bedpillow.getId() && part == BlockPart.LEFT)) {
				start = BlockShapeLoader.writePartVertices(position, x, y, z, vertices, start, texture, blockMesh, matrix, color, brightness);
			}
		}		
		return start;
	}

	
	/**
	 * Index-buffer variant with the same face filter; it writes through the IntCoord cursor with
	 * addPartToBatch.
	 */
	public static void createBlock(Vector3 position, int x, int y, int z,
			BlockType block, float[] vertices, short[] indices, IntCoord start, int color,						
			float brightness, ChunkedTerrain terrain) {
		
		Matrix4 matrix = getRotationMatrix(position, x, y, z, block, terrain);

		byte id = block.getId();

		for (BlockPart part :BlockPart.values()) {
			AtlasRegion texture=RailBuilderScreen.getAtlas().findRegion(block.getPartTexture(part));
			BlockMeshPart blockMesh = blockshapeData.getMeshPart(part);
			if (blockMesh != null && part != BlockPart.BOTTOM && !(id == BlockProvider.bedfeet.getId() && part == BlockPart.RIGHT) && !(id == BlockProvider.bedpillow.getId() && part == BlockPart.LEFT)) {
				BlockShapeLoader.addPartToBatch(position, x, y, z, vertices, indices, start, texture, blockMesh, matrix, color, brightness, false);
			}
		}
	}

	
	/**
	 * Checks the four horizontal neighbours in a fixed order, and the first one holding the
	 * partner wins. It returns null when the partner is on the default side or when no partner is
	 * found. Feet check +x (default), -z (90), -x (180), +z (270); a pillow checks -x, +z, +x, -z
	 * with the same angles, so both halves of a pair agree. Example: feet at (10,0,5) with the
	 * pillow at (10,0,4) fails the +x test and matches -z, giving yaw 90; the pillow finds the
	 * feet at +z, also yaw 90.
	 */
	private static Matrix4 getRotationMatrix(Vector3 position, int x, int y, int z,BlockType block,ChunkedTerrain terrain) {
		Matrix4 matrix=null;
		byte id = block.getId();
		if (id == BlockProvider.bedfeet.getId()) {
			// Neighbour cells are the chunk position plus the local x, y, z, offset by one along
			// the axis being tested.
			if (terrain.getBlock(position.x + x + 1, position.y + y, position.z + z) == BlockProvider.bedpillow.getId()) {
				// pillow in +x direction: default orientation
			} else if (terrain.getBlock(position.x + x, position.y + y, position.z + z - 1) == BlockProvider.bedpillow.getId()) {
				matrix = matrix4;
				matrix4.setFromEulerAngles(90, 0, 0);
			} else if (terrain.getBlock(position.x + x - 1, position.y + y, position.z + z) == BlockProvider.bedpillow.getId()) {
				matrix = matrix4;
				matrix4.setFromEulerAngles(180, 0, 0);
			} else if (terrain.getBlock(position.x + x, position.y + y, position.z + z + 1) == BlockProvider.bedpillow.getId()) {
				matrix = matrix4;
				matrix4.setFromEulerAngles(270, 0, 0);
			}
		}
		
		if (id == BlockProvider.bedpillow.getId()) {
			if (terrain.getBlock(position.x + x - 1, position.y + y, position.z + z) == BlockProvider.bedfeet.getId()) {
				// feet in -x direction: default orientation
			} else if (terrain.getBlock(position.x + x, position.y + y, position.z + z + 1) == BlockProvider.bedfeet.getId()) {
				matrix = matrix4;
				matrix4.setFromEulerAngles(90, 0, 0);
			} else if (terrain.getBlock(position.x + x + 1, position.y + y, position.z + z) == BlockProvider.bedfeet.getId()) {
				matrix = matrix4;
				matrix4.setFromEulerAngles(180, 0, 0);
			} else if (terrain.getBlock(position.x + x, position.y + y, position.z + z - 1) == BlockProvider.bedfeet.getId()) {
				matrix = matrix4;
				matrix4.setFromEulerAngles(270, 0, 0);
			}
		}
		
		return matrix;
	}

}
