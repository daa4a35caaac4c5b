/*
 * Builds a half-height block filling the lower half of its cell, from shape data parsed once at
 * class load. Both createBlock overloads emit every part present in that data, top included, with
 * no rotation. No neighbouring cell is checked, so faces against solid neighbours are still
 * produced. The first overload appends raw vertices and returns the index after them; the second
 * adds the same parts to an indexed batch.
 */
package com.RalsaRio.RailBuilder.Terrain.block.render.block;

import com.RalsaRio.Lib.utils.BlockShapeLoader;
import com.RalsaRio.Lib.utils.IntCoord;
import com.RalsaRio.RailBuilder.Terrain.block.BlockMeshPart;
import com.RalsaRio.RailBuilder.Terrain.block.BlockPart;
import com.RalsaRio.RailBuilder.Terrain.block.BlockShapeData;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector3;

public class HalfBlockRender {
	/**
	 * Block-local geometry centered on the cell: the top quad lies at y 0, the bottom at y -0.5,
	 * and the four walls span y -0.5 to 0. The front and back walls use texture v from 0.5 to 1;
	 * the left and right walls use v from 0 to 0.5.
	 */
	private static String shapeData = "{center : {vertices : [[-0.500000, 0.000000, 0.500000], [0.500000, 0.000000, 0.500000], [0.500000, 0.000000, -0.500000], [-0.500000, 0.000000, -0.500000]],normals : [[-0.000000, 1.000000, 0.000000], [-0.000000, 1.000000, 0.000000], [-0.000000, 1.000000, 0.000000], [-0.000000, 1.000000, 0.000000]],texcoords : [[1.000000, 0.000001], [0.000000, 0.000000], [0.000000, 1.000000], [1.000000, 1.000000]],faces : [[0, 1, 2, 3]],},bottom : {vertices : [[0.500000, -0.500000, -0.500000], [0.500000, -0.500000, 0.500000], [-0.500000, -0.500000, 0.500000], [-0.500000, -0.500000, -0.500000]],normals : [[-0.000000, -1.000000, 0.000000], [-0.000000, -0.999969, 0.000000], [-0.000000, -0.999969, 0.000000], [-0.000000, -1.000000, 0.000000]],texcoords : [[0.000000, 0.000000], [0.000000, 1.000000], [1.000000, 1.000000], [1.000000, 0.000000]],faces : [[0, 1, 2, 3]],},front : {vertices : [[0.500000, 0.000000, -0.500000], [0.500000, -0.500000, -0.500000], [-0.500000, -0.500000, -0.500000], [-0.500000, 0.000000, -0.500000]],normals : [[-0.000000, 0.000000, -1.000000], [-0.000000, 0.000000, -1.000000], [-0.000000, 0.000000, -1.000000], [-0.000000, 0.000000, -1.000000]],texcoords : [[1.000000, 0.500000], [1.000000, 1.000000], [0.000000, 1.000000], [0.000000, 0.500000]],faces : [[0, 1, 2, 3]],},back : {vertices : [[-0.500000, 0.000000, 0.500000], [-0.500000, -0.500000, 0.500000], [0.500000, -0.500000, 0.500000], [0.500000, 0.000000, 0.500000]],normals : [[-0.000000, 0.000000, 1.000000], [-0.000000, 0.000000, 1.000000], [-0.000000, 0.000000, 1.000000], [-0.000000, 0.000000, 1.000000]],texcoords : [[1.000000, 0.500000], [1.000000, 1.000000], [0.000000, 1.000000], [0.000000, 0.500000]],faces : [[0, 1, 2, 3]],},left : {vertices : [[-0.500000, 0.000000, -0.500000], [-0.500000, -0.500000, -0.500000], [-0.500000, -0.500000, 0.500000], [-0.500000, 0.000000, 0.500000]],normals : [[-1.000000, 0.000000, 0.000000], [-1.000000, 0.000000, 0.000000], [-0.999969, 0.000000, 0.000000], [-1.000000, 0.000000, 0.000000]],texcoords : [[1.000000, 0.500000], [1.000000, 0.000000], [0.000000, 0.000000], [0.000000, 0.500000]],faces : [[0, 1, 2, 3]],},right : {vertices : [[0.500000, 0.000000, 0.500000], [0.500000, -0.500000, 0.500000], [0.500000, -0.500000, -0.500000], [0.500000, 0.000000, -0.500000]],normals : [[1.000000, 0.000000, 0.000000], [1.000000, 0.000000, 0.000000], [1.000000, 0.000000, 0.000000], [0.999969, 0.000000, 0.000000]],texcoords : [[1.000000, 0.500000], [1.000000, 0.000000], [0.000000, 0.000000], [0.000000, 0.500000]],faces : [[0, 1, 2, 3]],},}";
	/**
	 * Shared by both overloads; every call reads the same parsed parts.
	 */
	private static BlockShapeData blockshapeData = BlockShapeLoader.parseShapeData(shapeData);

	/**
	 * The result is the index returned by the last writePartVertices call, or the input unchanged
	 * if the data has no parts; code is not read.
	 */
	public static int createBlock(Vector3 block, int sx, int sy, int sz, byte code, float[] vertices, int vertexIndex, TextureRegion textureRegion, int packedLighting, float tintAmt) {
		for(BlockPart part: BlockPart.values()){
			BlockMeshPart meshPart = blockshapeData.getMeshPart(part);
			if(meshPart == null) continue;
			
			// Each part starts where the previous one ended because vertexIndex is reassigned.
			vertexIndex = BlockShapeLoader.writePartVertices(block, sx, sy, sz, vertices, vertexIndex, textureRegion, meshPart, null, packedLighting, tintAmt);		
		}
		return vertexIndex;
	}
	/**
	 * Indexed variant; indexCoords goes unchanged to addPartToBatch with each part, and nothing is
	 * returned.
	 */
	public static void createBlock(Vector3 block, int sx, int sy, int sz, byte code, float[] vertices, short[] indecies, IntCoord indexCoords, TextureRegion textureRegion, int packedLighting, float tintAmt) {
		for(BlockPart part: BlockPart.values()){
			BlockMeshPart meshPart = blockshapeData.getMeshPart(part);
			if(meshPart == null) continue;
			
			BlockShapeLoader.addPartToBatch(block, sx, sy, sz, vertices, indecies, indexCoords, textureRegion, meshPart, null, packedLighting, tintAmt,false);
		}		
	}	
}
