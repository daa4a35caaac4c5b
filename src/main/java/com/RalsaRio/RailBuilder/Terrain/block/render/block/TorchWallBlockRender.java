/*
 * Emits the geometry of a torch mounted on a wall: a tilted stick leaning out from a small plate
 * at z = 0.5, stored as a center part of five quads plus a back quad. The shape text is parsed
 * once at class load. Both createBlock overloads first pick a rotation from the block type id.
 * They then walk every block part and pass each one the shape defines, together with that
 * rotation, to BlockShapeLoader. Output goes either into a flat vertex array with a running count
 * or into a batch with indices.
 */
package com.RalsaRio.RailBuilder.Terrain.block.render.block;

import com.RalsaRio.Lib.utils.BlockShapeLoader;
import com.RalsaRio.Lib.utils.IntCoord;
import com.RalsaRio.RailBuilder.Terrain.block.BlockMeshPart;
import com.RalsaRio.RailBuilder.Terrain.block.BlockPart;
import com.RalsaRio.RailBuilder.Terrain.block.BlockProvider;
import com.RalsaRio.RailBuilder.Terrain.block.BlockShapeData;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;

public class TorchWallBlockRender {
	/**
	 * One matrix is shared by all calls and rewritten by getRotationMatrix, so the matrix it
	 * returns stays valid only until the next lookup. Each createBlock finishes using it before
	 * returning.
	 */
	private static Matrix4 matrix4 = new Matrix4();
	/**
	 * The back quad lies in the plane z = 0.5, where the stick's foot meets the wall, while the
	 * stick's upper end reaches in to between z = 0.10 and z = 0.20.
	 */
	private static String shapeData = 
"{center : {vertices : [[-0.070313, 0.171317, 0.203119], [0.070313, 0.171317, 0.203119], [0.070313, 0.071881, 0.103683], [-0.070312, 0.071881, 0.103682], [-0.070312, 0.071881, 0.103682], [-0.035156, -0.274718, 0.500000], [-0.035156, -0.175282, 0.500000], [-0.070313, 0.171317, 0.203119], [-0.070313, 0.171317, 0.203119], [-0.035156, -0.175282, 0.500000], [0.035156, -0.175282, 0.500000], [0.070313, 0.171317, 0.203119], [0.070313, 0.171317, 0.203119], [0.035156, -0.175282, 0.500000], [0.035156, -0.274718, 0.500000], [0.070313, 0.071881, 0.103683], [0.070313, 0.071881, 0.103683], [0.035156, -0.274718, 0.500000], [-0.035156, -0.274718, 0.500000], [-0.070312, 0.071881, 0.103682]],normals : [[-0.000000, 0.707083, -0.707083], [-0.000000, 0.707083, -0.707083], [-0.000000, 0.707083, -0.707083], [-0.000000, 0.707083, -0.707083], [-0.997131, -0.033692, 0.067415], [-0.997131, -0.033692, 0.067415], [-0.997131, -0.033692, 0.067415], [-0.997131, -0.033692, 0.067415], [-0.000000, 0.650533, 0.759453], [-0.000000, 0.650533, 0.759453], [-0.000000, 0.650533, 0.759453], [-0.000000, 0.650533, 0.759453], [0.997131, -0.033692, 0.067415], [0.997131, -0.033692, 0.067415], [0.997131, -0.033692, 0.067415], [0.997131, -0.033692, 0.067415], [-0.000000, -0.752739, -0.658284], [-0.000000, -0.752739, -0.658284], [-0.000000, -0.752739, -0.658284], [-0.000000, -0.752739, -0.658284]],texcoords : [[0.187500, 0.062500], [0.000000, 0.062500], [0.000000, 0.250000], [0.187500, 0.250000], [0.375000, 0.125000], [0.418194, 0.828548], [0.512119, 0.735198], [0.562500, 0.125000], [0.750000, 0.125000], [0.795354, 0.734583], [0.889046, 0.734870], [0.937500, 0.125000], [0.562500, 0.125000], [0.608691, 0.733438], [0.702617, 0.826789], [0.750000, 0.125000], [0.187500, 0.125000], [0.233811, 0.828548], [0.327502, 0.828261], [0.375000, 0.125000]],faces : [[0, 1, 2, 3],[4, 5, 6, 7],[8, 9, 10, 11],[12, 13, 14, 15],[16, 17, 18, 19]],},"+
"back : {vertices : [[0.035156, -0.175282, 0.500000], [-0.035156, -0.175282, 0.500000], [-0.035156, -0.274718, 0.500000], [0.035156, -0.274718, 0.500000]],normals : [[-0.000000, 0.000000, 0.999969], [-0.000000, 0.000000, 1.000000], [-0.000000, 0.000000, 1.000000], [-0.000000, 0.000000, 1.000000]],texcoords : [[0.187500, 0.750000], [0.062500, 0.750000], [0.062500, 0.937500], [0.187500, 0.937500]],faces : [[0, 1, 2, 3]],},"+
"}";
	/**
	 * Declared after shapeData because static fields initialize in textual order; reversed, the
	 * parser would receive null.
	 */
	private static BlockShapeData blockshapeData = BlockShapeLoader.parseShapeData(shapeData);

	public static int createBlock(Vector3 positionOffset, int x,
			int y, int z, byte blocktype_id, 
			float[] vertices, int vertexCount, TextureRegion tex,
			int light, float skylightPercent) {
		// The rotation is chosen once and passed with every part, so all parts turn together; the
		// running vertexCount is threaded through the parts as in the ground torch.
		Matrix4 tr = getRotationMatrix(blocktype_id);
		for(BlockPart part : BlockPart.values()){
			BlockMeshPart part_f = blockshapeData.getMeshPart(part);
			if (part_f != null)
				vertexCount = BlockShapeLoader.writePartVertices(positionOffset, x, y, z, vertices, vertexCount
						, tex, part_f, tr, light, skylightPercent);
		}
		
		return vertexCount;
		
	}

	public static void createBlock(Vector3 positionOffset, int x,
			int y, int z, byte blocktype_id, 
			float[] vertices, short[] indices,
			IntCoord chunkCoord, TextureRegion region,
			int light, float skylightPercent) {
		// As in the counting overload, one rotation covers all parts; chunkCoord, region and the
		// false flag are forwarded unchanged to addPartToBatch.
		Matrix4 tr = getRotationMatrix(blocktype_id);
		for(BlockPart part : BlockPart.values()){
			BlockMeshPart part_f = blockshapeData.getMeshPart(part);
			if (part_f != null)
				BlockShapeLoader.addPartToBatch(positionOffset, x, y, z, vertices, indices
						, chunkCoord, region, part_f, tr, light
						, skylightPercent, false);
		}
	}

	/**
	 * Maps each wall torch id to a yaw in degrees about the vertical axis, the first argument of
	 * libGDX's setFromEulerAngles. Front keeps the shape as modelled and gets null; right, back
	 * and left get 90, 180 and 270, and any other id also gets null. For torch_wall_back, a 180
	 * degree yaw turns (x, z) into (-x, -z), so the plate at z = 0.5 maps to z = -0.5.
	 */
	private static Matrix4 getRotationMatrix(byte blocktype_id) {
		if (blocktype_id == BlockProvider.torch_wall_front.getId())
			return null;
		else if (blocktype_id == BlockProvider.torch_wall_right.getId()){
			matrix4.setFromEulerAngles(90f, 0, 0);
			return matrix4;
		}
		else if (blocktype_id == BlockProvider.torch_wall_back.getId()) {
			matrix4.setFromEulerAngles(180f, 0, 0);
			return matrix4;
		}
		else if (blocktype_id == BlockProvider.torch_wall_left.getId()){
			matrix4.setFromEulerAngles(270f, 0, 0);
			return matrix4;
		}
		else
			return null;
	}
}
