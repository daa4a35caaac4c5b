/*
 * Builds the mesh for a thin liquid layer whose top surface tilts, from shape data parsed once
 * when the class loads. Both createBlock overloads walk every block part and always emit the
 * center (top) surface. They emit a side or bottom face only when the neighbouring cell in that
 * direction is air, so faces pressed against any other block are dropped. One overload appends raw
 * vertices at a running index and returns the new index; the other adds parts to an indexed batch.
 * The static scratch vectors are overwritten on every call, including inside getRotationMatrix, so
 * no value in them survives between calls.
 */
package com.RalsaRio.RailBuilder.Terrain.block.render.block;

import com.RalsaRio.Lib.math.Side;
import com.RalsaRio.Lib.utils.BlockShapeLoader;
import com.RalsaRio.Lib.utils.IntCoord;
import com.RalsaRio.RailBuilder.ChunkedTerrain;
import com.RalsaRio.RailBuilder.Terrain.block.BlockMeshPart;
import com.RalsaRio.RailBuilder.Terrain.block.BlockPart;
import com.RalsaRio.RailBuilder.Terrain.block.BlockProvider;
import com.RalsaRio.RailBuilder.Terrain.block.BlockShapeData;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;

public class EighthSlopeLiquidBlockRender {

	/**
	 * Scratch vector holding the neighbour cell coordinate; both overloads and getRotationMatrix
	 * write it.
	 */
	private static Vector3 tmp = new Vector3();
	/**
	 * Scratch vector holding the side offset in the indexed overload, rotated there when a matrix
	 * is present.
	 */
	private static Vector3 tmp2 = new Vector3();
	private static Matrix4 matrix4 = new Matrix4();
	/**
	 * Geometry in block-local units centered on the cell: the top quad rises from y -0.375 at z
	 * -0.5 to y -0.25 at z 0.5, the bottom sits at y -0.6, and four walls join them, so the whole
	 * layer lies below the cell center.
	 */
	private static String shapeData = "{center : {vertices : [[0.500000, -0.375000, -0.500000], [-0.500000, -0.375000, -0.500000], [-0.500000, -0.250000, 0.500000], [0.500000, -0.250000, 0.500000]],normals : [[-0.000000, 0.992278, -0.124035], [-0.000000, 0.992278, -0.124035], [-0.000000, 0.992278, -0.124035], [-0.000000, 0.992278, -0.124035]],texcoords : [[0.000000, 1.000000], [1.000000, 1.000000], [1.000000, 0.000001], [0.000000, 0.000000]],faces : [[0, 1, 2, 3]],},bottom : {vertices : [[0.500000, -0.600000, -0.500000], [0.500000, -0.600000, 0.500000], [-0.500000, -0.600000, 0.500000], [-0.500000, -0.600000, -0.500000]],normals : [[-0.000000, -1.000000, 0.000000], [-0.000000, -1.000000, 0.000000], [-0.000000, -1.000000, 0.000000], [-0.000000, -1.000000, 0.000000]],texcoords : [[0.000000, 0.000000], [0.000000, 1.000000], [1.000000, 1.000000], [1.000000, 0.000000]],faces : [[0, 1, 2, 3]],},front : {vertices : [[0.500000, -0.600000, -0.500000], [-0.500000, -0.600000, -0.500000], [-0.500000, -0.375000, -0.500000], [0.500000, -0.375000, -0.500000]],normals : [[-0.000000, 0.000000, -1.000000], [-0.000000, 0.000000, -1.000000], [-0.000000, 0.000000, -1.000000], [-0.000000, 0.000000, -1.000000]],texcoords : [[0.000000, 0.999999], [1.000000, 1.000000], [1.000000, 0.500000], [0.000000, 0.500000]],faces : [[0, 1, 2, 3]],},back : {vertices : [[-0.500000, -0.600000, 0.500000], [0.500000, -0.600000, 0.500000], [0.500000, -0.250000, 0.500000], [-0.500000, -0.250000, 0.500000]],normals : [[-0.000000, 0.000000, 0.999969], [-0.000000, 0.000000, 0.999969], [-0.000000, 0.000000, 1.000000], [-0.000000, 0.000000, 1.000000]],texcoords : [[1.000000, 0.000000], [0.000000, 0.000000], [0.000000, 1.000000], [1.000000, 1.000000]],faces : [[0, 1, 2, 3]],},left : {vertices : [[-0.500000, -0.600000, -0.500000], [-0.500000, -0.600000, 0.500000], [-0.500000, -0.250000, 0.500000], [-0.500000, -0.375000, -0.500000]],normals : [[-1.000000, 0.000000, 0.000000], [-1.000000, 0.000000, 0.000000], [-1.000000, 0.000000, 0.000000], [-1.000000, 0.000000, 0.000000]],texcoords : [[0.000000, 1.000000], [1.000000, 1.000000], [1.000000, 0.000000], [0.000000, 0.500000]],faces : [[0, 1, 2, 3]],},right : {vertices : [[0.500000, -0.600000, 0.500000], [0.500000, -0.600000, -0.500000], [0.500000, -0.375000, -0.500000], [0.500000, -0.250000, 0.500000]],normals : [[1.000000, 0.000000, 0.000000], [1.000000, 0.000000, 0.000000], [1.000000, 0.000000, 0.000000], [1.000000, 0.000000, 0.000000]],texcoords : [[0.000000, 1.000000], [1.000000, 1.000000], [1.000000, 0.500000], [0.000000, 0.000000]],faces : [[0, 1, 2, 3]],},}";
	/**
	 * Parsed once at class load; every call reads the same mesh parts.
	 */
	private static BlockShapeData blockshapeData = BlockShapeLoader.parseShapeData(shapeData);
	
	/**
	 * Returns the vertex index after the last float written, so a caller chains blocks by passing
	 * it back in; code is not read.
	 */
	public static int createBlock(Vector3 block, int sx, int sy, int sz, byte code, float[] vertices, int vertexIndex, TextureRegion textureRegion, int packedLighting, float tintAmt, ChunkedTerrain terrain) {
		Matrix4 matrix4 = getRotationMatrix(block, sx, sy, sz, terrain);
		for(BlockPart part: BlockPart.values()){
			BlockMeshPart meshPart = blockshapeData.getMeshPart(part);
			// Parts absent from the shape data produce nothing.
			if(meshPart != null){
				if(part!=BlockPart.CENTER)
				{
					// Neighbour cell is the offset plus block plus the part's unit side vector;
					// e.g. block (16,0,32), offset (1,2,3) and side vector (0,-1,0) test cell
					// (17,1,35). This overload does not rotate the side vector.
					tmp.set(sx, sy, sz).add(block).add(part.getSide().getVector3());
					// Any non-air neighbour, another liquid included, hides this face.
					if (terrain.getBlock(tmp.x, tmp.y, tmp.z)!=BlockProvider.air.getId()) continue;
				}
				// The returned index replaces vertexIndex so the next part continues after this
				// one.
				vertexIndex = BlockShapeLoader.writePartVertices(block, sx, sy, sz, vertices, vertexIndex, textureRegion, meshPart, matrix4, packedLighting, tintAmt);
			}
		}
		return vertexIndex;
	}
	/**
	 * Indexed variant: each visible part goes to addPartToBatch together with the vertices,
	 * indices and indexCoords counters, and nothing is returned.
	 */
	public static void createBlock(Vector3 block, int sx, int sy, int sz, byte code, float[] vertices, short[] indecies, IntCoord indexCoords, TextureRegion textureRegion, int packedLighting, float tintAmt, ChunkedTerrain terrain) {
		Matrix4 matrix4 = getRotationMatrix(block, sx, sy, sz, terrain);
		for(BlockPart part: BlockPart.values()){
			BlockMeshPart meshPart = blockshapeData.getMeshPart(part);
			if(meshPart == null) continue;
			
			if(part!=BlockPart.CENTER)
			{
				tmp2.set(part.getSide().getVector3());
				// With a matrix, the side offset is rotated first so the neighbour tested is the
				// one the rotated face points toward.
				if(matrix4!=null) tmp2.rot(matrix4);
				tmp.set(sx, sy, sz).add(block).add(tmp2);
				if (terrain.getBlock(tmp.x, tmp.y, tmp.z)!=BlockProvider.air.getId()) continue;
			}
			BlockShapeLoader.addPartToBatch(block, sx, sy, sz, vertices, indecies, indexCoords, textureRegion, meshPart, matrix4, packedLighting, tintAmt,false);
		}		
	}	
	
	private static Matrix4 getRotationMatrix(Vector3 block, int sx, int sy, int sz, ChunkedTerrain terrain) {
		for(Side side: Side.horizontalSides()){
			tmp.set(sx, sy, sz).add(block).add(side.getVector3());
			terrain.getBlock(tmp.x, tmp.y, tmp.z);
		}
		return null;
	}
}
