/*
 * Emits the mesh for a liquid cell with a flat top at y = -0.25 and a bottom at y = -0.6 in
 * block-local space, appending quads to arrays the caller supplies. The geometry is parsed once
 * from the embedded shape description. createBlock then walks every block part: it always emits
 * the top surface, and emits any other face only when the terrain cell beyond it is air. The
 * static scratch vectors are reused on every call, so calls must not run on several threads at
 * once.
 */
package com.RalsaRio.RailBuilder.Terrain.block.render.block;

import com.RalsaRio.Lib.utils.BlockShapeLoader;
import com.RalsaRio.Lib.utils.IntCoord;
import com.RalsaRio.RailBuilder.Terrain.block.BlockMeshPart;
import com.RalsaRio.RailBuilder.Terrain.block.BlockPart;
import com.RalsaRio.RailBuilder.Terrain.block.BlockProvider;
import com.RalsaRio.RailBuilder.Terrain.block.BlockShapeData;
import com.RalsaRio.RailBuilder.ChunkedTerrain;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector3;

public class QuarterLiquidBlockRender {
	
	/**
	 * Scratch vector holding the unit step toward the neighbour of the side part being tested; it
	 * is overwritten for every side part.
	 */
	private static Vector3 tmp2 = new Vector3();
	private static Vector3 tmp = new Vector3();
	/**
	 * Each part has four vertices, matching normals and texture coordinates, and one quad face.
	 * The walls span y from -0.25 down to -0.6, a height of 0.35, and use half of the texture's v
	 * range.
	 */
	private static String shapeData = "{" +
			"center : {" +
				"vertices : [[-0.500000, -0.250000, 0.500000], [0.500000, -0.250000, 0.500000], [0.500000, -0.25000000, -0.500000], [-0.500000, -0.25000000, -0.500000]]," +
				"normals : [[-0.000000, 1.000000, 0.000000], [-0.000000, 1.000000, 0.000000], [-0.000000, 1.000000, 0.000000], [-0.000000, 1.000000, 0.000000]]," +
				"texcoords : [[1.000000, 0.000001], [0.000000, 0.000000], [0.000000, 1.000000], [1.000000, 1.000000]]," +
				"faces : [[0, 1, 2, 3]]," +
			"}," +
			"bottom : {" +
				"vertices : [[0.500000, -0.600000, -0.500000], [0.500000, -0.600000, 0.500000], [-0.500000, -0.600000, 0.500000], [-0.500000, -0.600000, -0.500000]]," +
				"normals : [[-0.000000, -1.000000, 0.000000], [-0.000000, -0.999969, 0.000000], [-0.000000, -0.999969, 0.000000], [-0.000000, -1.000000, 0.000000]]," +
				"texcoords : [[0.000000, 0.000000], [0.000000, 1.000000], [1.000000, 1.000000], [1.000000, 0.000000]]," +
				"faces : [[0, 1, 2, 3]]," +
			"}," +
			"front : {" +
				"vertices : [[0.500000, -0.250000, -0.500000], [0.500000, -0.600000, -0.500000], [-0.500000, -0.600000, -0.500000], [-0.500000, -0.250000, -0.500000]]," +
				"normals : [[-0.000000, 0.000000, -1.000000], [-0.000000, 0.000000, -1.000000], [-0.000000, 0.000000, -1.000000], [-0.000000, 0.000000, -1.000000]]," +
				"texcoords : [[1.000000, 0.500000], [1.000000, 1.000000], [0.000000, 1.000000], [0.000000, 0.500000]]," +
				"faces : [[0, 1, 2, 3]]," +
			"}," +
			"back : {" +
				"vertices : [[-0.500000, -0.250000, 0.500000], [-0.500000, -0.600000, 0.500000], [0.500000, -0.600000, 0.500000], [0.500000, -0.250000, 0.500000]]," +
				"normals : [[-0.000000, 0.000000, 1.000000], [-0.000000, 0.000000, 1.000000], [-0.000000, 0.000000, 1.000000], [-0.000000, 0.000000, 1.000000]]," +
				"texcoords : [[1.000000, 0.500000], [1.000000, 1.000000], [0.000000, 1.000000], [0.000000, 0.500000]]," +
				"faces : [[0, 1, 2, 3]]," +
			"}," +
			"left : {" +
				"vertices : [[-0.500000, -0.250000, -0.500000], [-0.500000, -0.600000, -0.500000], [-0.500000, -0.600000, 0.500000], [-0.500000, -0.250000, 0.500000]]," +
				"normals : [[-1.000000, 0.000000, 0.000000], [-1.000000, 0.000000, 0.000000], [-0.999969, 0.000000, 0.000000], [-1.000000, 0.000000, 0.000000]]," +
				"texcoords : [[1.000000, 0.500000], [1.000000, 0.000000], [0.000000, 0.000000], [0.000000, 0.500000]]," +
				"faces : [[0, 1, 2, 3]]," +
			"}," +
			"right : {" +
				"vertices : [[0.500000, -0.250000, 0.500000], [0.500000, -0.600000, 0.500000], [0.500000, -0.600000, -0.500000], [0.500000, -0.250000, -0.500000]]," +
				"normals : [[1.000000, 0.000000, 0.000000], [1.000000, 0.000000, 0.000000], [1.000000, 0.000000, 0.000000], [0.999969, 0.000000, 0.000000]]," +
				"texcoords : [[1.000000, 0.500000], [1.000000, 0.000000], [0.000000, 0.000000], [0.000000, 0.500000]]," +
				"faces : [[0, 1, 2, 3]]," +
			"}," +
			"}";
	
	/**
	 * Static fields initialize in textual order, so this must stay below shapeData; moved above
	 * it, the parse would receive null.
	 */
	private static BlockShapeData blockshapeData = BlockShapeLoader.parseShapeData(shapeData);
	
	/**
	 * The color vector is added to the base coordinates when locating neighbours, and it is
	 * forwarded with the arrays and indicesOffset to addPartToBatch for each emitted part.
	 */
	public static void createBlock(Vector3 color, int baseX, int baseY, int baseZ, byte sideReference, 
			float[] vertices, short[] indices, IntCoord indicesOffset, 
			TextureRegion region, int type, float blockScale, ChunkedTerrain terrain){
		for(BlockPart part : BlockPart.values()) {
			BlockMeshPart meshPart = blockshapeData.getMeshPart(part);
			// Parts that have no geometry in the shape description come back null and are skipped.
			if(meshPart != null) {
				// The top surface is emitted whatever lies above it.
				if(part != BlockPart.CENTER) {
					tmp2.set(part.getSide().getVector3());
					// Example: base (4, 10, 7), a zero color offset and side vector (1, 0, 0) give
					// the neighbour (5, 10, 7).
					tmp.set(baseX, baseY, baseZ).add(color).add(tmp2);
					// Any non-air neighbour, including another liquid cell, hides this face.
					if(terrain.getBlock(tmp.x, tmp.y, tmp.z) != BlockProvider.air.getId()) continue;
				}
				BlockShapeLoader.addPartToBatch(color, baseX, baseY, baseZ, vertices, indices, indicesOffset, region, meshPart, null, type, blockScale, false);
			}
		}
	}
	
}
