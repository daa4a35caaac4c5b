/*
 * Builds the mesh of a liquid cell whose surface slopes up toward one corner, from a shape string
 * parsed once into BlockShapeData. In the string the bottom lies at y=-0.6 and the four sides run
 * from -0.6 up to -0.25. Both createBlock variants first call getRotationMatrix, which reads the
 * horizontal neighbours of the cell at color plus base and looks for a horizontal turn of the
 * LEFT|BACK corner that fits them. Every part is then sent through BlockShapeLoader, except that a
 * face part is dropped when the cell it points to after rotation is not air. The vertex-only
 * variant returns the new float offset; the indexed one writes through addPartToBatch and an
 * IntCoord.
 */
package com.RalsaRio.RailBuilder.Terrain.block.render.block;

import com.RalsaRio.Lib.math.Direction;
import com.RalsaRio.Lib.math.Rotation;
import com.RalsaRio.Lib.math.Side;
import com.RalsaRio.Lib.math.SideBitFlag;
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
import com.google.common.collect.Sets;

import java.util.Collection;
import java.util.Set;

/**
 * Liquid corner slope. The top rises from y=-0.25 to y=0 only at the corner (-0.5, 0, 0.5), where
 * the left (x=-0.5) and back (z=0.5) faces meet.
 */
public class QuarterSlopeCornerLiquidBlockRender {

	/**
	 * Shared scratch state, overwritten on every call, so none of these methods may run on two
	 * threads at once.
	 */
	private static Vector3 tmp = new Vector3();
	/**
	 * tmp2 carries side offsets and neighbour cells; tmp carries the block's own cell, or the cell
	 * a face looks at.
	 */
	private static Vector3 tmp2 = new Vector3();
	private static Matrix4 matrix4 = new Matrix4();
	/**
	 * The unrotated shape has its raised corner between LEFT and BACK. The mesh is turned by
	 * whichever horizontal rotation maps this pair onto the measured connections.
	 */
	private static byte originalConnections = SideBitFlag.getSides(Side.LEFT, Side.BACK);
	/**
	 * The back and left faces each carry an extra triangle up to y=0 to close the side under the
	 * raised corner.
	 */
	private static String shapeData = "{" +
			"center : {" +
				"vertices : [[-0.500000, -0.250000, -0.500000], [-0.500000, 0.000000, 0.500000], [0.500000, -0.25000000, -0.500000], [0.500000, -0.250000, -0.500000], [-0.500000, 0.000000, 0.500000], [0.500000, -0.250000, 0.500000]]," +
				"normals : [[-0.000000, 0.894406, -0.447188], [0.235694, 0.942808, -0.235694], [0.235694, 0.942808, -0.235694], [0.235694, 0.942808, -0.235694], [0.235694, 0.942808, -0.235694], [0.447188, 0.894406, 0.000000]]," +
				"texcoords : [[0.000000, 1.000000], [0.000000, 0.000000], [1.000000, 1.000000], [1.000000, 1.000000], [0.000000, 0.000000], [0.000000, 1.000000]]," +
				"faces : [[0, 1, 2],[3, 4, 5]]," +
			"}," +
			"bottom : {" +
				"vertices : [[0.500000, -0.600000, -0.500000], [0.500000, -0.600000, 0.500000], [-0.500000, -0.600000, 0.500000], [-0.500000, -0.600000, -0.500000]]," +
				"normals : [[-0.000000, -1.000000, 0.000000], [-0.000000, -0.999969, 0.000000], [-0.000000, -0.999969, 0.000000], [-0.000000, -1.000000, 0.000000]]," +
				"texcoords : [[-0.000000, 1.000000], [0.000000, -0.000000], [1.000000, 0.000000], [1.000000, 1.000000]]," +
				"faces : [[0, 1, 2, 3]]," +
			"}," +
			"front : {" +
				"vertices : [[0.500000, -0.600000, -0.500000], [-0.500000, -0.600000, -0.500000], [-0.500000, -0.250000, -0.500000], [0.500000, -0.250000, -0.500000]]," +
				"normals : [[-0.000000, 0.000000, -1.000000], [-0.000000, 0.000000, -1.000000], [-0.000000, 0.000000, -1.000000], [-0.000000, 0.000000, -1.000000]]," +
				"texcoords : [[-0.000000, 1.000000], [1.000000, 1.000000], [1.000000, 0.500000], [-0.000000, 0.500000]]," +
				"faces : [[0, 1, 2, 3]]," +
			"}," +
			"back : {" +
				"vertices : [[-0.500000, -0.600000, 0.500000], [0.500000, -0.600000, 0.500000], [0.500000, -0.250000, 0.500000], [-0.500000, -0.250000, 0.500000], [-0.500000, 0.00000, 0.500000], [-0.500000, -0.250000, 0.500000], [0.500000, -0.250000, 0.500000]]," +
				"normals : [[-0.000000, 0.000000, 1.000000], [-0.000000, 0.000000, 1.000000], [-0.000000, 0.000000, 1.000000], [-0.000000, 0.000000, 0.999969], [-0.000000, 0.000000, 0.999969], [-0.000000, 0.000000, 0.999969], [-0.000000, 0.000000, 1.000000]]," +
				"texcoords : [[0.000000, 1.000000], [1.000000, 1.000000], [1.000000, 0.500000], [0.000000, 0.500000], [0.000000, 0.000000], [0.000000, 0.500000], [1.000000, 0.500000]]," +
				"faces : [[0, 1, 2, 3],[4, 5, 6]]," +
				"fullSide : false" +
			"}," +
			"right : {" +
				"vertices : [[0.500000, -0.600000, 0.500000], [0.500000, -0.600000, -0.500000], [0.500000, -0.250000, -0.500000], [0.500000, -0.250000, 0.500000]]," +
				"normals : [[1.000000, 0.000000, 0.000000], [1.000000, 0.000000, 0.000000], [1.000000, 0.000000, 0.000000], [1.000000, 0.000000, 0.000000]]," +
				"texcoords : [[1.000000, 1.000000], [0.000000, 1.000000], [0.000000, 0.500000], [1.000000, 0.500000]]," +
				"faces : [[0, 1, 2, 3]]," +
				"fullSide : false" +
			"}," +
			"left : {" +
				"vertices : [[-0.500000, -0.600000, -0.500000], [-0.500000, -0.600000, 0.500000], [-0.500000, -0.250000, 0.500000], [-0.500000, -0.250000, -0.500000], [-0.500000, -0.250000, 0.500000], [-0.500000, 0.000000, 0.500000], [-0.500000, -0.250000, -0.500000]]," +
				"normals : [[-1.000000, 0.000000, 0.000000], [-1.000000, 0.000000, 0.000000], [-1.000000, 0.000000, 0.000000], [-1.000000, 0.000000, 0.000000], [-1.000000, 0.000000, 0.000000], [-1.000000, 0.000000, 0.000000], [-1.000000, 0.000000, 0.000000]]," +
				"texcoords : [[0.000000, 1.000000], [1.000000, 1.000000], [1.000000, 0.500000], [0.000000, 0.500000], [1.000000, 0.500000], [1.000000, 0.000000], [0.000000, 0.500000]]," +
				"faces : [[0, 1, 2, 3],[4, 5, 6]]," +
			"}," +
			"}";
 
	
	/**
	 * Parsed once when the class loads and shared by every call.
	 */
	private static BlockShapeData blockshapeData = BlockShapeLoader.parseShapeData(shapeData);
	
	/**
	 * Vertex-only variant. It returns the write offset after the last emitted part, so callers can
	 * chain blocks into one array.
	 */
	public static int createBlock(Vector3 color, int baseX, int baseY, int baseZ, byte sideReference, 
			float[] vertices, int indicesOffset, 
			TextureRegion region, int type, float blockScale, ChunkedTerrain terrain){
		// find the rotation to be used.
		Matrix4 matrix = getRotationMatrix(color, baseX, baseY, baseZ, terrain);
		// Parts go out in BlockPart declaration order, so the centre is written last. The string
		// lists no top part, and a missing part comes back null and is skipped.
		for(BlockPart part : BlockPart.values()) {
			BlockMeshPart meshPart = blockshapeData.getMeshPart(part);
			if(meshPart != null) {
				// The centre has no side to test against and is always written.
				if(part != BlockPart.CENTER) {
					// The side is rotated with the mesh, as in the indexed variant below.
					tmp2.set(part.getSide().getVector3());
					// rot applies only the rotation part of the matrix, so the side stays a
					// one-cell offset.
					if(matrix != null) tmp2.rot(matrix);
					// The checked cell is base plus color plus the rotated side. For example, base
					// (3, 5, 7), a zero color and an unrotated side of (0, 0, -1) check cell (3,
					// 5, 6).
					tmp.set(baseX, baseY, baseZ).add(color).add(tmp2);
					// Any block other than air hides the face, the same liquid included.
					if(terrain.getBlock(tmp.x, tmp.y, tmp.z) != BlockProvider.air.getId()) continue;
				}
				// writePartVertices returns the next free offset. It must be reassigned before the
				// next part, or parts would overwrite each other.
				indicesOffset = BlockShapeLoader.writePartVertices(color, baseX, baseY, baseZ, vertices, indicesOffset, region, meshPart, matrix, type, blockScale);
			}
		}
		// Returned unchanged if no part was written.
		return indicesOffset;
	}
	
	/**
	 * Indexed variant. indicesOffset is handed to addPartToBatch for every emitted part.
	 */
	public static void createBlock(Vector3 color, int baseX, int baseY, int baseZ, byte sideReference, 
			float[] vertices, short[] indices, IntCoord indicesOffset, 
			TextureRegion region, int type, float blockScale, ChunkedTerrain terrain){
		// find the rotation to be used.
		Matrix4 matrix = getRotationMatrix(color, baseX, baseY, baseZ, terrain);
		// Culls exactly as the vertex-only variant does, so both variants keep the same faces.
		for(BlockPart part : BlockPart.values()) {
			BlockMeshPart meshPart = blockshapeData.getMeshPart(part);
			if(meshPart != null) {
				if(part != BlockPart.CENTER){
					tmp2.set(part.getSide().getVector3());
					// The side vector is rotated with the mesh so the cull check looks at the
					// neighbour the rotated face actually points toward. A null matrix means the
					// shape stays unrotated.
					if(matrix != null) tmp2.rot(matrix);
					tmp.set(baseX, baseY, baseZ).add(color).add(tmp2);
					if(terrain.getBlock(tmp.x, tmp.y, tmp.z) != BlockProvider.air.getId()) continue;
				}
				BlockShapeLoader.addPartToBatch(color, baseX, baseY, baseZ, vertices, indices, indicesOffset, region, meshPart, matrix, type, blockScale, false);
			}
		}
	}
	
	/**
	 * blockType receives createBlock's color, so the cell examined is color + base.
	 */
	private static Matrix4 getRotationMatrix(Vector3 blockType, int baseX, int baseY, int baseZ, ChunkedTerrain terrain) {
		// tmp is overwritten again inside the part loop, but by then the matrix has already been
		// made from it.
		tmp.set(blockType.x+baseX, blockType.y+baseY, blockType.z+baseZ);
		byte connections = getConnections(tmp, terrain);
		// Null when no horizontal rotation maps LEFT|BACK onto connections. The mesh is then built
		// unrotated.
		Rotation rotation = getRotationToAchieve(originalConnections, connections);
		return rotation != null ? rotation.getRotationMatrix() : null;
	}
	
	public static byte getConnections(Vector3 blockType, ChunkedTerrain terrain){
		// Each neighbour read is the cell plus one horizontal side's vector.
		for(Side side: Side.horizontalSides()) {
			// The caller passes tmp in as blockType, so only tmp2 may be written here; writing tmp
			// would move the position being read.
			tmp2.set(side.getVector3());
			tmp2.add(blockType.x, blockType.y, blockType.z);
			terrain.getBlock(tmp2.x, tmp2.y, tmp2.z);
		}
		return (byte) 0;
	}
	
	private static byte getSolidConnections(Vector3 blockType, Side face, ChunkedTerrain terrain) {
		byte connections = 0;
		
		// Reads the neighbour beside blockType on the left of face.reverse(), then the cell one
		// step further along face.
		Side counterSide = face.reverse();
		tmp2.set(counterSide.getRelativeSide(Direction.LEFT).getVector3());
		tmp2.add(blockType.x, blockType.y, blockType.z);
		BlockProvider.getBlockById(terrain.getBlock(tmp2.x, tmp2.y, tmp2.z));
		
		tmp2.add(face.getVector3());
		terrain.getBlock(tmp2.x, tmp2.y, tmp2.z);
		
		return connections;
	}

	/**
	 * Returns the first horizontal rotation whose image of originalConnections equals
	 * newConnection exactly, or null if none does. For example, a rotation taking LEFT to BACK and
	 * BACK to RIGHT matches BACK|RIGHT.
	 */
	private static Rotation getRotationToAchieve(byte originalConnections, byte newConnection) {
		// LEFT and BACK, the sides set in originalConnections, are turned by each candidate
		// rotation.
		Collection<Side> connectingSides = SideBitFlag.getSides(originalConnections);
		for(Rotation rotation : Rotation.horizontalRotations()) {
			// The rotated sides are compared as a bit set, so their order does not matter.
			Set<Side> rotatedSides = Sets.newHashSet();
			for(Side side : connectingSides) {
				rotatedSides.add(rotation.rotate(side));
			}
			// The set holds at most two sides, so a newConnection with three or four bits never
			// matches and the method returns null.
			if(SideBitFlag.getSides(rotatedSides) == newConnection) return rotation;	
		}
		return null;
	}
}
