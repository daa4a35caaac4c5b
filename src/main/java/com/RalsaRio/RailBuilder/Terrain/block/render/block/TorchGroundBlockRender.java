/*
 * Emits the geometry of a torch standing on the ground: a tapered stick whose center part holds
 * four sloping sides and a top cap, plus a separate bottom quad. The shape text is parsed once at
 * class load. Both createBlock overloads walk every block part, skip those the shape lacks, and
 * hand each present part with one texture region to BlockShapeLoader with a null transform. One
 * overload appends into a flat vertex array and returns the running count; the other writes
 * vertices and indices into a batch tied to a chunk coordinate.
 */
package com.RalsaRio.RailBuilder.Terrain.block.render.block;

import com.RalsaRio.Lib.utils.BlockShapeLoader;
import com.RalsaRio.Lib.utils.IntCoord;
import com.RalsaRio.RailBuilder.Terrain.block.BlockMeshPart;
import com.RalsaRio.RailBuilder.Terrain.block.BlockPart;
import com.RalsaRio.RailBuilder.Terrain.block.BlockShapeData;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector3;

public class TorchGroundBlockRender {
	/**
	 * From the coordinates, the stick is 0.0703 half-wide at its top (y = 0.0625) and narrows to
	 * 0.0352 at its foot (y = -0.5). The bottom quad closes that foot at y = -0.5, and the top cap
	 * faces straight up with normal (0, 1, 0).
	 */
	private static String shapeData = 
"{center : {vertices : [[-0.070312, 0.062500, 0.070312], [-0.035156, -0.500000, 0.035156], [0.035156, -0.500000, 0.035156], [0.070313, 0.062500, 0.070312], [-0.070312, 0.062500, 0.070312], [0.070313, 0.062500, 0.070312], [0.070313, 0.062500, -0.070312], [-0.070312, 0.062500, -0.070313], [0.035156, -0.500000, -0.035156], [0.070313, 0.062500, -0.070312], [0.070313, 0.062500, 0.070312], [0.035156, -0.500000, 0.035156], [-0.035156, -0.500000, -0.035156], [-0.070312, 0.062500, -0.070313], [0.070313, 0.062500, -0.070312], [0.035156, -0.500000, -0.035156], [-0.035156, -0.500000, 0.035156], [-0.070312, 0.062500, 0.070312], [-0.070312, 0.062500, -0.070313], [-0.035156, -0.500000, -0.035156]],normals : [[-0.000000, -0.062349, 0.998047], [-0.000000, -0.062349, 0.998047], [-0.000000, -0.062349, 0.998047], [-0.000000, -0.062349, 0.998047], [-0.000000, 1.000000, 0.000000], [-0.000000, 1.000000, 0.000000], [-0.000000, 1.000000, 0.000000], [-0.000000, 1.000000, 0.000000], [0.998047, -0.062349, 0.000000], [0.998047, -0.062349, 0.000000], [0.998047, -0.062349, 0.000000], [0.998047, -0.062349, 0.000000], [-0.000000, -0.062349, -0.998047], [-0.000000, -0.062349, -0.998047], [-0.000000, -0.062349, -0.998047], [-0.000000, -0.062349, -0.998047], [-0.998047, -0.062349, 0.000000], [-0.998047, -0.062349, 0.000000], [-0.998047, -0.062349, 0.000000], [-0.998047, -0.062349, 0.000000]],texcoords : [[0.438785, 0.132055], [0.478605, 0.868299], [0.576562, 0.868299], [0.622488, 0.132055], [0.248419, 0.067998], [0.060919, 0.067998], [0.060919, 0.255498], [0.248419, 0.255498], [0.760062, 0.868299], [0.805920, 0.133138], [0.622488, 0.133138], [0.662249, 0.868299], [0.943494, 0.868299], [0.989353, 0.133138], [0.805920, 0.133138], [0.845681, 0.868299], [0.392838, 0.868299], [0.438785, 0.131701], [0.254994, 0.131701], [0.294833, 0.868299]],faces : [[0, 1, 2, 3],[4, 5, 6, 7],[8, 9, 10, 11],[12, 13, 14, 15],[16, 17, 18, 19]],},"+
"bottom : {vertices : [[-0.035156, -0.500000, 0.035156], [-0.035156, -0.500000, -0.035156], [0.035156, -0.500000, -0.035156], [0.035156, -0.500000, 0.035156]],normals : [[-0.000000, -0.999969, 0.000000], [-0.000000, -1.000000, 0.000000], [-0.000000, -1.000000, 0.000000], [-0.000000, -0.999969, 0.000000]],texcoords : [[0.187500, 0.812500], [0.062500, 0.812500], [0.062500, 0.937500], [0.187500, 0.937500]],faces : [[0, 1, 2, 3]],},"+
"}";
	/**
	 * Must stay after shapeData because static fields initialize in textual order; otherwise the
	 * parser would get null.
	 */
	private static BlockShapeData blockshapeData = BlockShapeLoader.parseShapeData(shapeData);			

	/**
	 * vertexCount is the slot where writing starts. Each writePartVertices call returns the
	 * advanced count, and that count is threaded into the next present part, so parts land back to
	 * back in BlockPart declaration order. The value after the last part is returned so the caller
	 * can continue with the next block.
	 */
	public static int createBlock(Vector3 positionOffset, int x,
			int y, int z, byte blocktype_id, 
			float[] vertices, int vertexCount, TextureRegion tex,
			int light, float skylightPercent) {

		for(BlockPart part : BlockPart.values()){
			BlockMeshPart part_f = blockshapeData.getMeshPart(part);
			if (part_f != null)
				vertexCount = BlockShapeLoader.writePartVertices(positionOffset, x, y, z, vertices, vertexCount
						, tex, part_f, null, light, skylightPercent);
		}

		return vertexCount;
		
	}

	/**
	 * Batch variant: the caller supplies index storage and the chunk coordinate, and the trailing
	 * false flag is passed to addPartToBatch unchanged.
	 */
	public static void createBlock(Vector3 positionOffset, int x,
			int y, int z, byte blocktype_id, 
			float[] vertices, short[] indices,
			IntCoord chunkCoord, TextureRegion region,
			int light, float skylightPercent) {
		for(BlockPart part : BlockPart.values()){
			BlockMeshPart part_f = blockshapeData.getMeshPart(part);
			if (part_f != null)
				BlockShapeLoader.addPartToBatch(positionOffset, x, y, z, vertices, indices
						, chunkCoord, region, part_f, null, light, skylightPercent, false);
		}
	}

}
