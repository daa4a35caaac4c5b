/*
 * Builds an unrotated cube whose every face uses the block type's bottom texture region. The array
 * overload writes all six faces and returns the next write offset. The index-buffer overload drops
 * each face whose neighbouring cell holds anything other than air or water, so faces pressed
 * against solid blocks are not emitted. Geometry is parsed once from an embedded shape string into
 * shared static data.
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
import com.badlogic.gdx.math.Vector3;

public class BlockRender {
	/**
	 * Same six-quad unit cube, with corners at plus or minus 0.5, as the other renderers.
	 */
	private static String shapeData = "{top : {vertices : [[-0.500000, 0.500000, 0.500000], [0.500000, 0.500000, 0.500000], [0.500000, 0.500000, -0.500000], [-0.500000, 0.500000, -0.500000]],normals : [[-0.000000, 1.000000, 0.000000], [-0.000000, 1.000000, 0.000000], [-0.000000, 1.000000, 0.000000], [-0.000000, 1.000000, 0.000000]],texcoords : [[0.000000, 1.000000], [1.000000, 1.000000], [1.000000, 0.000000], [0.000000, 0.000000]],faces : [[0, 1, 2, 3]],},bottom : {vertices : [[-0.500000, -0.500000, 0.500000], [-0.500000, -0.500000, -0.500000], [0.500000, -0.500000, -0.500000], [0.500000, -0.500000, 0.500000]],normals : [[-0.000000, -0.999969, 0.000000], [-0.000000, -1.000000, 0.000000], [-0.000000, -1.000000, 0.000000], [-0.000000, -0.999969, 0.000000]],texcoords : [[1.000000, 1.000000], [1.000000, 0.000000], [0.000000, 0.000000], [0.000000, 1.000000]],faces : [[0, 1, 2, 3]],},front : {vertices : [[-0.500000, -0.500000, -0.500000], [-0.500000, 0.500000, -0.500000], [0.500000, 0.500000, -0.500000], [0.500000, -0.500000, -0.500000]],normals : [[-0.000000, 0.000000, -1.000000], [-0.000000, 0.000000, -1.000000], [-0.000000, 0.000000, -1.000000], [-0.000000, 0.000000, -0.999969]],texcoords : [[1.000000, 1.000000], [1.000000, 0.000000], [0.000000, 0.000000], [0.000000, 1.000000]],faces : [[0, 1, 2, 3]],},back : {vertices : [[-0.500000, 0.500000, 0.500000], [-0.500000, -0.500000, 0.500000], [0.500000, -0.500000, 0.500000], [0.500000, 0.500000, 0.500000]],normals : [[-0.000000, 0.000000, 1.000000], [-0.000000, 0.000000, 1.000000], [-0.000000, 0.000000, 0.999969], [-0.000000, 0.000000, 1.000000]],texcoords : [[0.000000, 0.000000], [0.000000, 1.000000], [1.000000, 1.000000], [1.000000, 0.000000]],faces : [[0, 1, 2, 3]],},left : {vertices : [[-0.500000, -0.500000, 0.500000], [-0.500000, 0.500000, 0.500000], [-0.500000, 0.500000, -0.500000], [-0.500000, -0.500000, -0.500000]],normals : [[-1.000000, 0.000000, 0.000000], [-1.000000, 0.000000, 0.000000], [-0.999969, 0.000000, 0.000000], [-1.000000, 0.000000, 0.000000]],texcoords : [[1.000000, 1.000000], [1.000000, 0.000000], [0.000000, 0.000000], [0.000000, 1.000000]],faces : [[0, 1, 2, 3]],},right : {vertices : [[0.500000, -0.500000, -0.500000], [0.500000, 0.500000, -0.500000], [0.500000, 0.500000, 0.500000], [0.500000, -0.500000, 0.500000]],normals : [[1.000000, 0.000000, 0.000000], [1.000000, 0.000000, 0.000000], [0.999969, 0.000000, 0.000000], [1.000000, 0.000000, 0.000000]],texcoords : [[1.000000, 1.000000], [1.000000, 0.000000], [0.000000, 0.000000], [0.000000, 1.000000]],faces : [[0, 1, 2, 3]],}}";
	private static BlockShapeData blockshapeData = BlockShapeLoader
			.parseShapeData(shapeData);
	/**
	 * Scratch vector for the neighbour lookup, shared across calls, so builds must not run
	 * concurrently.
	 */
	private static Vector3 tmp=new Vector3();

	/**
	 * Writes every face with a null matrix and no culling, feeding each returned offset into the
	 * next face, and returns the offset after the last value written; it takes no terrain, so it
	 * cannot test neighbours.
	 */
	public static int createBlock(Vector3 position, int x, int y, int z,
			BlockType block, float[] vertices, int start, int color,
			float brightness) {
		byte id = block.getId();
		for (BlockPart part : BlockPart.values()) {
			// Every face looks up bottomTextureRegion, so the cube shows one texture on all sides.
			AtlasRegion texture = RailBuilderScreen.getAtlas().findRegion(
					block.bottomTextureRegion);
			BlockMeshPart blockMesh = blockshapeData.getMeshPart(part);
			if (blockMesh != null) {
				start = BlockShapeLoader.writePartVertices(position, x, y, z,
						vertices, start, texture, blockMesh, null, color,
						brightness);
			}
		}

		return start;
	}

	public static void createBlock(Vector3 position, int x, int y, int z,
			BlockType block, float[] vertices, short[] indices, IntCoord start,
			int color, float brightness, ChunkedTerrain terrain) {

		byte id = block.getId();
		for (BlockPart part : BlockPart.values()) {
			AtlasRegion texture = RailBuilderScreen.getAtlas().findRegion(
					block.bottomTextureRegion);
			BlockMeshPart blockMesh = blockshapeData.getMeshPart(part);
			if (blockMesh != null) {
				// only add faces whose neighbour is air or water
				tmp.set(x, y, z).add(position).add(part.getSide().getVector3());
				byte b=terrain.getBlock(tmp.x,tmp.y,tmp.z);
				if(b == BlockProvider.air.getId() || b == BlockProvider.water.getId()){
					BlockShapeLoader.addPartToBatch(position, x, y, z, vertices,indices, start, texture, blockMesh, null, color, brightness, false);
				}
			}
		}
	}
}
