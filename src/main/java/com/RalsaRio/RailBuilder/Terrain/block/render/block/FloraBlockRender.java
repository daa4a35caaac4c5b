/*
 * Builds the crossed two-quad plant shape from a center-only part, with no rotation. No
 * neighbouring cell is checked, so every present part is always emitted. The first overload writes
 * raw vertices and returns the next free index for chaining; the second adds the parts to an
 * indexed batch through addPartToBatch.
 */
package com.RalsaRio.RailBuilder.Terrain.block.render.block;

import com.RalsaRio.Lib.utils.BlockShapeLoader;
import com.RalsaRio.Lib.utils.IntCoord;
import com.RalsaRio.RailBuilder.Terrain.block.BlockMeshPart;
import com.RalsaRio.RailBuilder.Terrain.block.BlockPart;
import com.RalsaRio.RailBuilder.Terrain.block.BlockShapeData;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector3;

public class FloraBlockRender {
	private static String shapeData = "{center : {vertices : [[0.500000, -0.500000, 0.500000], [0.500000, 0.500000, 0.500000], [-0.500000, 0.500000, -0.500000], [-0.500000, -0.500000, -0.500000], [0.500000, -0.500000, -0.500000], [0.500000, 0.500000, -0.500000], [-0.500000, 0.500000, 0.500000], [-0.500000, -0.500000, 0.500000]],normals : [[0.000000, 1.000000, 0.000000], [0.000000, 1.000000, 0.000000], [0.000000, 1.000000, 0.000000], [0.000000, 1.000000, 0.000000], [0.000000, 1.000000, 0.000000], [0.000000, 1.000000, 0.000000], [0.000000, 1.000000, 0.000000], [0.000000, 1.000000, 0.000000]],texcoords : [[1.000000, 1.000000], [1.000000, 0.000000], [0.000000, 0.000000], [0.000000, 1.000000], [1.000000, 1.000000], [1.000000, 0.000000], [0.000000, 0.000000], [0.000000, 1.000000]],faces : [[0, 1, 2, 3],[4, 5, 6, 7]],}}";
	/**
	 * Parsed once at class load; only the center part exists, so the null check skips every other
	 * part.
	 */
	private static BlockShapeData blockshapeData = BlockShapeLoader.parseShapeData(shapeData);

	public static int createBlock(Vector3 block, int sx, int sy, int sz, byte code, float[] vertices, int vertexIndex, TextureRegion textureRegion, int packedLighting, float tintAmt) {
		for(BlockPart part: BlockPart.values()){
			BlockMeshPart meshPart = blockshapeData.getMeshPart(part);
			if(meshPart == null) continue;
			
			// vertexIndex takes the returned index so each part follows the previous one.
			vertexIndex = BlockShapeLoader.writePartVertices(block, sx, sy, sz, vertices, vertexIndex, textureRegion, meshPart, null, packedLighting, tintAmt);		

		}
		return vertexIndex;
	}
	
	/**
	 * Indexed path; the final argument to addPartToBatch is true here, whereas the half, fence and
	 * slope renderers pass false.
	 */
	public static void createBlock(Vector3 block, int sx, int sy, int sz, byte code, float[] vertices, short[] indices, IntCoord indexCoord, TextureRegion textureRegion, int packedLighting, float tintAmt) {
		for(BlockPart part: BlockPart.values()){
			BlockMeshPart meshPart = blockshapeData.getMeshPart(part);
			if(meshPart == null) continue;
			
			BlockShapeLoader.addPartToBatch(block, sx,sy,sz, vertices, indices, indexCoord, textureRegion, meshPart, null, packedLighting, tintAmt, true);		
		}
	}	
}
