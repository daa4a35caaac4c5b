/*
 * Emits a cross-shaped plant mesh, with no rotation and no neighbour test. The only part is the
 * center, which holds two vertical quads running diagonally across the cell and crossing at its
 * middle. Only the raw vertex path exists here; createBlock returns the index after the last
 * written float so calls can be chained.
 */
package com.RalsaRio.RailBuilder.Terrain.block.render.block;

import com.RalsaRio.Lib.utils.BlockShapeLoader;
import com.RalsaRio.RailBuilder.Terrain.block.BlockMeshPart;
import com.RalsaRio.RailBuilder.Terrain.block.BlockPart;
import com.RalsaRio.RailBuilder.Terrain.block.BlockShapeData;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector3;

public class FloraBlockDoubleSideRender {
	/**
	 * Both quads run from y -0.5 to 0.5 with upward normals, each joining opposite corners of the
	 * cell.
	 */
	private static String shapeData = "{center : {vertices : [[0.500000, -0.500000, 0.500000], [0.500000, 0.500000, 0.500000], [-0.500000, 0.500000, -0.500000], [-0.500000, -0.500000, -0.500000], [0.500000, -0.500000, -0.500000], [0.500000, 0.500000, -0.500000], [-0.500000, 0.500000, 0.500000], [-0.500000, -0.500000, 0.500000]],normals : [[0.000000, 1.000000, 0.000000], [0.000000, 1.000000, 0.000000], [0.000000, 1.000000, 0.000000], [0.000000, 1.000000, 0.000000], [0.000000, 1.000000, 0.000000], [0.000000, 1.000000, 0.000000], [0.000000, 1.000000, 0.000000], [0.000000, 1.000000, 0.000000]],texcoords : [[1.000000, 1.000000], [1.000000, 0.000000], [0.000000, 0.000000], [0.000000, 1.000000], [1.000000, 1.000000], [1.000000, 0.000000], [0.000000, 0.000000], [0.000000, 1.000000]],faces : [[0, 1, 2, 3],[4, 5, 6, 7]],}}";
	private static BlockShapeData blockshapeData = BlockShapeLoader.parseShapeData(shapeData);

	public static int createBlock(Vector3 block, int sx, int sy, int sz, byte code, float[] vertices, int vertexIndex, TextureRegion textureRegion, int packedLighting, float tintAmt) {
		for(BlockPart part: BlockPart.values()){
			BlockMeshPart meshPart = blockshapeData.getMeshPart(part);
			if(meshPart == null) continue;
			
			// A null matrix keeps the vertices in the shape's own orientation; code is not read.
			vertexIndex = BlockShapeLoader.writePartVertices(block, sx, sy, sz, vertices, vertexIndex, textureRegion, meshPart, null, packedLighting, tintAmt);		
		}
		return vertexIndex;
	}	
}
