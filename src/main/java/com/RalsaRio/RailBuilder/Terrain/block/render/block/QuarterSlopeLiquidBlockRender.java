/*
 * Emits the mesh for a sloped liquid cell whose top rises from y = -0.25 at z = -0.5 to y = 0 at z
 * = 0.5, above a flat bottom at y = -0.6. The two createBlock overloads run the same part loop.
 * One writes vertices only and returns the advanced offset; the other appends vertices and indices
 * through addPartToBatch. Both first get a matrix from getRotationMatrix and pass it to the
 * writer. Each then emits the sloped top always and any other face only when the neighbouring cell
 * is air. All methods share the static scratch vectors, so calls must not overlap.
 */
package com.RalsaRio.RailBuilder.Terrain.block.render.block;

import com.RalsaRio.Lib.terrain.block.BlockType;
import com.RalsaRio.Lib.math.Direction;
import com.RalsaRio.Lib.math.Side;
import com.RalsaRio.Lib.utils.BlockShapeLoader;
import com.RalsaRio.Lib.utils.IntCoord;
import com.RalsaRio.RailBuilder.Terrain.block.BlockMeshPart;
import com.RalsaRio.RailBuilder.Terrain.block.BlockPart;
import com.RalsaRio.RailBuilder.Terrain.block.BlockProvider;
import com.RalsaRio.RailBuilder.Terrain.block.BlockShapeData;
import com.RalsaRio.RailBuilder.ChunkedTerrain;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;

public class QuarterSlopeLiquidBlockRender {

	/**
	 * getRotationMatrix also overwrites tmp, so it runs before the part loop and not between
	 * setting and reading the neighbour position.
	 */
	private static Vector3 tmp = new Vector3();
	private static Vector3 tmp2 = new Vector3();
	private static Matrix4 matrix4 = new Matrix4();
	/**
	 * The top normal is (0, 1, -0.25) normalized: a rise of 0.25 over a run of 1 gives a length of
	 * sqrt(1.0625) ≈ 1.0308, hence 0.970143 and -0.242536. The back wall is 0.6 tall and the front
	 * wall 0.35, so the left and right walls are quads with a sloped top edge.
	 */
	private static String shapeData = "{" +
			"center : {" +
				"vertices : [[0.500000, -0.250000, -0.500000], [-0.500000, -0.250000, -0.500000], [-0.500000, 0.000000, 0.500000], [0.500000, 0.000000, 0.500000]]," +
				"normals : [[-0.000000, 0.970143, -0.242536], [-0.000000, 0.970143, -0.242536], [-0.000000, 0.970143, -0.242536], [-0.000000, 0.970143, -0.242536]]," +
				"texcoords : [[0.000000, 1.000000], [1.000000, 1.000000], [1.000000, 0.000001], [0.000000, 0.000000]]," +
				"faces : [[0, 1, 2, 3]]," +
			"}," +
			"bottom : {" +
				"vertices : [[0.500000, -0.600000, -0.500000], [0.500000, -0.600000, 0.500000], [-0.500000, -0.600000, 0.500000], [-0.500000, -0.600000, -0.500000]]," +
				"normals : [[-0.000000, -1.000000, 0.000000], [-0.000000, -1.000000, 0.000000], [-0.000000, -1.000000, 0.000000], [-0.000000, -1.000000, 0.000000]]," +
				"texcoords : [[0.000000, 0.000000], [0.000000, 1.000000], [1.000000, 1.000000], [1.000000, 0.000000]]," +
				"faces : [[0, 1, 2, 3]]," +
			"}," +
			"front : {" +
				"vertices : [[0.500000, -0.600000, -0.500000], [-0.500000, -0.600000, -0.500000], [-0.500000, -0.250000, -0.500000], [0.500000, -0.250000, -0.500000]]," +
				"normals : [[-0.000000, 0.000000, -1.000000], [-0.000000, 0.000000, -1.000000], [-0.000000, 0.000000, -1.000000], [-0.000000, 0.000000, -1.000000]]," +
				"texcoords : [[0.000000, 0.999999], [1.000000, 1.000000], [1.000000, 0.500000], [0.000000, 0.500000]]," +
				"faces : [[0, 1, 2, 3]]," +
			"}," +
			"back : {" +
				"vertices : [[-0.500000, -0.600000, 0.500000], [0.500000, -0.600000, 0.500000], [0.500000, 0.000000, 0.500000], [-0.500000, 0.000000, 0.500000]]," +
				"normals : [[-0.000000, 0.000000, 0.999969], [-0.000000, 0.000000, 0.999969], [-0.000000, 0.000000, 1.000000], [-0.000000, 0.000000, 1.000000]]," +
				"texcoords : [[1.000000, 0.000000], [0.000000, 0.000000], [0.000000, 1.000000], [1.000000, 1.000000]]," +
				"faces : [[0, 1, 2, 3]]," +
			"}," +
			"left : {" +
				"vertices : [[-0.500000, -0.600000, -0.500000], [-0.500000, -0.600000, 0.500000], [-0.500000, 0.000000, 0.500000], [-0.500000, -0.250000, -0.500000]]," +
				"normals : [[-1.000000, 0.000000, 0.000000], [-1.000000, 0.000000, 0.000000], [-1.000000, 0.000000, 0.000000], [-1.000000, 0.000000, 0.000000]]," +
				"texcoords : [[0.000000, 1.000000], [1.000000, 1.000000], [1.000000, 0.000000], [0.000000, 0.500000]]," +
				"faces : [[0, 1, 2, 3]]," +
			"}," +
			"right : {" +
				"vertices : [[0.500000, -0.600000, 0.500000], [0.500000, -0.600000, -0.500000], [0.500000, -0.250000, -0.500000], [0.500000, 0.000000, 0.500000]]," +
				"normals : [[1.000000, 0.000000, 0.000000], [1.000000, 0.000000, 0.000000], [1.000000, 0.000000, 0.000000], [1.000000, 0.000000, 0.000000]]," +
				"texcoords : [[0.000000, 1.000000], [1.000000, 1.000000], [1.000000, 0.500000], [0.000000, 0.000000]]," +
				"faces : [[0, 1, 2, 3]]," +
			"}," +
			"}";
 
	
	/**
	 * Must stay below shapeData, because static fields initialize in textual order.
	 */
	private static BlockShapeData blockshapeData = BlockShapeLoader.parseShapeData(shapeData);
	
	/**
	 * Vertex-only variant. indicesOffset is passed into writePartVertices for each emitted part
	 * and replaced by the value it returns, so consecutive parts are laid out back to back.
	 */
	public static int createBlock(Vector3 color, int baseX, int baseY, int baseZ, byte sideReference, 
			float[] vertices, int indicesOffset, 
			TextureRegion region, int type, float blockScale, ChunkedTerrain terrain){
		// find the rotation to be used.
		Matrix4 matrix = getRotationMatrix(color, baseX, baseY, baseZ, terrain);
		for(BlockPart part : BlockPart.values()) {
			BlockMeshPart meshPart = blockshapeData.getMeshPart(part);
			if(meshPart != null) {
				if(part != BlockPart.CENTER) {
					// Neighbour position = base + color offset + the part's side vector. For
					// example, base (0, 5, 0) with side vector (0, 0, -1) and a zero offset reads
					// (0, 5, -1).
					tmp.set(baseX, baseY, baseZ).add(color).add(part.getSide().getVector3());
					if(terrain.getBlock(tmp.x, tmp.y, tmp.z) != BlockProvider.air.getId()) continue;
				}
				// A skipped part leaves the offset unchanged, so the next emitted part starts
				// where the last written one ended.
				indicesOffset = BlockShapeLoader.writePartVertices(color, baseX, baseY, baseZ, vertices, indicesOffset, region, meshPart, matrix, type, blockScale);
			}
		}
		// Returned so the caller can continue writing after this block's vertices.
		return indicesOffset;
	}
	
	/**
	 * Index-writing variant. It hands the vertices, the indices and the IntCoord cursor to
	 * addPartToBatch instead of threading an int offset.
	 */
	public static void createBlock(Vector3 color, int baseX, int baseY, int baseZ, byte sideReference, 
			float[] vertices, short[] indices, IntCoord indicesOffset, 
			TextureRegion region, int type, float blockScale, ChunkedTerrain terrain){
		// find the rotation to be used.
		Matrix4 matrix = getRotationMatrix(color, baseX, baseY, baseZ, terrain);
		for(BlockPart part : BlockPart.values()) {
			BlockMeshPart meshPart = blockshapeData.getMeshPart(part);
			if(meshPart != null) {
				if(part != BlockPart.CENTER){
					tmp2.set(part.getSide().getVector3());
					// The side vector is turned by the same matrix that is handed to
					// addPartToBatch, so the tested neighbour matches the rotated face. A null
					// matrix leaves it unrotated.
					if(matrix != null) tmp2.rot(matrix);
					tmp.set(baseX, baseY, baseZ).add(color).add(tmp2);
					// Any non-air neighbour, liquid or solid, hides this face.
					if(terrain.getBlock(tmp.x, tmp.y, tmp.z) != BlockProvider.air.getId()) continue;
				}
				BlockShapeLoader.addPartToBatch(color, baseX, baseY, baseZ, vertices, indices, indicesOffset, region, meshPart, matrix, type, blockScale, false);
			}
		}
	}
	
	/**
	 * Reads the four horizontal neighbours of the offset cell, plus the cells to the left and
	 * right of each one, and returns null. A null result is passed straight to the writers as the
	 * matrix.
	 */
	private static Matrix4 getRotationMatrix(Vector3 blockType, int baseX, int baseY, int baseZ, ChunkedTerrain terrain) {
		for(Side side: Side.horizontalSides()) {
			tmp.set(baseX, baseY, baseZ).add(blockType).add(side.getVector3());
			BlockProvider.getBlockById(terrain.getBlock(tmp.x, tmp.y, tmp.z));
		}
		for(Side side: Side.horizontalSides()) {
			tmp.set(baseX, baseY, baseZ).add(blockType).add(side.getVector3());
			byte oSide = terrain.getBlock(tmp.x, tmp.y, tmp.z);
			tmp.set(baseX, baseY, baseZ).add(blockType).add(side.getVector3()).add(side.getRelativeSide(Direction.LEFT).getVector3());
			terrain.getBlock(tmp.x, tmp.y, tmp.z);
			tmp.set(baseX, baseY, baseZ).add(blockType).add(side.getVector3()).add(side.getRelativeSide(Direction.RIGHT).getVector3());
			terrain.getBlock(tmp.x, tmp.y, tmp.z);
			tmp.set(baseX, baseY, baseZ).add(blockType).add(side.reverse().getVector3());
			BlockType block = BlockProvider.getBlockById(oSide);
			if(oSide != BlockProvider.air.getId()) {
				if(!block.isLiquidBlock() && !block.isLavaBlock()) {
				}
			}
		}
		return null;
	}
}
