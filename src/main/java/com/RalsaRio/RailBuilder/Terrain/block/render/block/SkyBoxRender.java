/*
 * Builds the mesh of a sky box, a cube spanning -1 to 1 on each axis stored as six single-quad
 * parts in a text shape description. The description is parsed once when the class initializes.
 * createSkyBox walks every block part and pairs each part found in the parsed shape with the atlas
 * region that the block type names for it. It then appends that part's vertices and indices to the
 * caller's arrays.
 */
package com.RalsaRio.RailBuilder.Terrain.block.render.block;

import com.RalsaRio.Lib.terrain.block.BlockType;
import com.RalsaRio.Lib.utils.BlockShapeLoader;
import com.RalsaRio.Lib.utils.IntCoord;
import com.RalsaRio.RailBuilder.RailBuilderScreen;
import com.RalsaRio.RailBuilder.Terrain.block.BlockMeshPart;
import com.RalsaRio.RailBuilder.Terrain.block.BlockPart;
import com.RalsaRio.RailBuilder.Terrain.block.BlockShapeData;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;

public class SkyBoxRender {
	/**
	 * Each entry maps a part name to its vertices, normals, texture coordinates and faces. Every
	 * face here is one quad indexing its vertices 0 to 3, and opposite faces sit at plus and minus
	 * 1 on their axis, for example top at y = 1 and bottom at y = -1.
	 */
	private static String shapeData = 
"{top : {vertices : [[-1.000000, 1.000000, 1.000000], [1.000000, 1.000000, 1.000000], [1.000000, 1.000000, -1.000000], [-1.000000, 1.000000, -1.000000]],normals : [[-0.000000, 1.000000, 0.000000], [-0.000000, 1.000000, 0.000000], [-0.000000, 1.000000, 0.000000], [-0.000000, 1.000000, 0.000000]],texcoords : [[0.000000, 1.000000], [1.000000, 1.000000], [1.000000, 0.000000], [0.000000, 0.000000]],faces : [[0, 1, 2, 3]],},"+
"bottom : {vertices : [[-1.000000, -1.000000, 1.000000], [-1.000000, -1.000000, -1.000000], [1.000000, -1.000000, -1.000000], [1.000000, -1.000000, 1.000000]],normals : [[-0.000000, -0.999969, 0.000000], [-0.000000, -1.000000, 0.000000], [-0.000000, -1.000000, 0.000000], [-0.000000, -0.999969, 0.000000]],texcoords : [[1.000000, 1.000000], [1.000000, 0.000000], [0.000000, 0.000000], [0.000000, 1.000000]],faces : [[0, 1, 2, 3]],},"+
"front : {vertices : [[-1.000000, -1.000000, -1.000000], [-1.000000, 1.000000, -1.000000], [1.000000, 1.000000, -1.000000], [1.000000, -1.000000, -1.000000]],normals : [[-0.000000, 0.000000, -1.000000], [-0.000000, 0.000000, -1.000000], [-0.000000, 0.000000, -1.000000], [-0.000000, 0.000000, -0.999969]],texcoords : [[1.000000, 1.000000], [1.000000, 0.000000], [0.000000, 0.000000], [0.000000, 1.000000]],faces : [[0, 1, 2, 3]],},"+
"back : {vertices : [[-1.000000, 1.000000, 1.000000], [-1.000000, -1.000000, 1.000000], [1.000000, -1.000000, 1.000000], [1.000000, 1.000000, 1.000000]],normals : [[-0.000000, 0.000000, 1.000000], [-0.000000, 0.000000, 1.000000], [-0.000000, 0.000000, 0.999969], [-0.000000, 0.000000, 1.000000]],texcoords : [[0.000000, 0.000000], [0.000000, 1.000000], [1.000000, 1.000000], [1.000000, 0.000000]],faces : [[0, 1, 2, 3]],},"+
"left : {vertices : [[-1.000000, -1.000000, 1.000000], [-1.000000, 1.000000, 1.000000], [-1.000000, 1.000000, -1.000000], [-1.000000, -1.000000, -1.000000]],normals : [[-1.000000, 0.000000, 0.000000], [-1.000000, 0.000000, 0.000000], [-0.999969, 0.000000, 0.000000], [-1.000000, 0.000000, 0.000000]],texcoords : [[1.000000, 1.000000], [1.000000, 0.000000], [0.000000, 0.000000], [0.000000, 1.000000]],faces : [[0, 1, 2, 3]],},"+
"right : {vertices : [[1.000000, -1.000000, -1.000000], [1.000000, 1.000000, -1.000000], [1.000000, 1.000000, 1.000000], [1.000000, -1.000000, 1.000000]],normals : [[1.000000, 0.000000, 0.000000], [1.000000, 0.000000, 0.000000], [0.999969, 0.000000, 0.000000], [1.000000, 0.000000, 0.000000]],texcoords : [[1.000000, 1.000000], [1.000000, 0.000000], [0.000000, 0.000000], [0.000000, 1.000000]],faces : [[0, 1, 2, 3]],}"+
"}";
	/**
	 * Static fields initialize in textual order, so shapeData must stay declared above this field;
	 * if it were moved below, the parser would receive null.
	 */
	private static BlockShapeData blockshapeData = BlockShapeLoader.parseShapeData(shapeData);
			

	
	/**
	 * The caller owns vertices and indices and must size them for every face this adds; chunkCoord
	 * is forwarded unchanged to BlockShapeLoader.addPartVertices.
	 */
	public static void createSkyBox(BlockType blockType, float[] vertices, short[] indices,
			IntCoord chunkCoord) {
		for(BlockPart part : BlockPart.values()){
			// The region comes from the shared screen atlas, using the texture name blockType
			// gives for this part, so each face can carry its own texture.
			AtlasRegion region = RailBuilderScreen.getAtlas().findRegion(blockType.getPartTexture(part));
			BlockMeshPart part_f = blockshapeData.getMeshPart(part);
			// Parts that have no entry in the shape description yield null and add nothing.
			if (part_f != null)
				BlockShapeLoader.addPartVertices(vertices, indices, chunkCoord, region, part_f);
		}
	}
}
