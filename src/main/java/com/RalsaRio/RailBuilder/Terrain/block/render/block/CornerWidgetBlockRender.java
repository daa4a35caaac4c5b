/*
 * Builds the mesh of a corner-shaped block whose orientation follows the liquid and lava cells
 * around it. getRotationMatrix finds the block's world cell, getConnections reads which horizontal
 * neighbours hold liquid or lava, and getRotationToAchieve looks for the horizontal rotation that
 * turns the shape's built-in sides onto those. Both createBlock overloads apply that one matrix to
 * every part of the shape parsed at class load. The flat-array version writes all parts, while the
 * indexed version skips side faces whose rotated neighbour is not air. All methods share two
 * static scratch vectors, so calls must not overlap across threads.
 */
package com.RalsaRio.RailBuilder.Terrain.block.render.block;

import com.RalsaRio.Lib.math.Direction;
import com.RalsaRio.Lib.math.Rotation;
import com.RalsaRio.Lib.math.Side;
import com.RalsaRio.Lib.math.SideBitFlag;
import com.RalsaRio.Lib.utils.IntCoord;
import com.RalsaRio.Lib.utils.BlockShapeLoader;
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

public class CornerWidgetBlockRender {
	/**
	 * Scratch vectors shared by every call: getRotationMatrix writes tmp and getConnections writes
	 * tmp2, so both are overwritten partway through each render.
	 */
	private static Vector3 tmp = new Vector3();
	private static Vector3 tmp2 = new Vector3();
	
	/**
	 * Sides the modelled shape meets in its unrotated form. The rotation search turns this pair
	 * until it equals the sides found in the terrain.
	 */
	private static byte originalConnections = SideBitFlag.getSides(Side.LEFT, Side.BACK);
	/**
	 * Mesh parts keyed by block part: a sloped centre surface plus bottom, front, back, right and
	 * left faces. There is no top entry.
	 */
	private static String shapeData = "{center : {vertices : [[-0.500000, 0.400000, -0.500000], [-0.500000, 0.400000, 0.500000], [0.500000, 0.000000, -0.500000], [0.500000, 0.000000, -0.500000], [-0.500000, 0.400000, 0.500000], [0.500000, 0.400000, 0.500000]],normals : [[-0.000000, 0.894406, -0.447188], [0.235694, 0.942808, -0.235694], [0.235694, 0.942808, -0.235694], [0.235694, 0.942808, -0.235694], [0.235694, 0.942808, -0.235694], [0.447188, 0.894406, 0.000000]],texcoords : [[0.000000, 0.000000], [1.000000, 0.000000], [1.000000, 1.000000], [0.000000, 1.000000], [0.000000, 0.000000], [1.000000, 0.000000]],faces : [[0, 1, 2],[3, 4, 5]],},bottom : {vertices : [[0.500000, -0.600000, -0.500000], [0.500000, -0.600000, 0.500000], [-0.500000, -0.600000, 0.500000], [-0.500000, -0.600000, -0.500000]],normals : [[-0.000000, -1.000000, 0.000000], [-0.000000, -0.999969, 0.000000], [-0.000000, -0.999969, 0.000000], [-0.000000, -1.000000, 0.000000]],texcoords : [[-0.000000, 1.000000], [0.000000, -0.000000], [1.000000, 0.000000], [1.000000, 1.000000]],faces : [[0, 1, 2, 3]],},front : {vertices : [[0.500000, -0.600000, -0.500000], [-0.500000, -0.600000, -0.500000], [-0.500000, 0.400000, -0.500000], [0.500000, 0.000000, -0.500000]] ,normals : [[-0.000000, 0.000000, -1.000000], [-0.000000, 0.000000, -1.000000], [-0.000000, 0.000000, -1.000000], [-0.000000, 0.000000, -1.000000]],texcoords : [[-0.000000, 1.000000], [1.000000, 1.000000], [1.000000, 0.000000], [-0.000000, 0.000000]],faces : [[0, 1, 2, 3],],},back : {vertices : [[-0.500000, -0.600000, 0.500000], [0.500000, -0.600000, 0.500000], [0.500000, 0.400000, 0.500000], [-0.500000, 0.400000, 0.500000]],normals : [[-0.000000, 0.000000, 1.000000], [-0.000000, 0.000000, 1.000000], [-0.000000, 0.000000, 1.000000], [-0.000000, 0.000000, 0.999969]],texcoords : [[0.000000, 1.000000], [1.000000, 1.000000], [1.000000, 0.000000], [0.000000, 0.000000]],faces : [[0, 1, 2, 3]],fullSide : false},right : {vertices : [[0.500000, -0.600000, 0.500000], [0.500000, -0.600000, -0.500000], [0.500000, 0.00000, -0.500000], [0.500000, 0.400000, 0.500000]],normals : [[1.000000, 0.000000, 0.000000], [1.000000, 0.000000, 0.000000], [1.000000, 0.000000, 0.000000], [1.000000, 0.000000, 0.000000]],texcoords : [[0.000000, 1.000000], [1.000000, 1.000000], [1.000000, 0.000000], [0.000000, 0.0000000]],faces : [[0, 1, 2, 3]],fullSide : false},left : {vertices : [[-0.500000, -0.600000, -0.500000], [-0.500000, -0.600000, 0.500000], [-0.500000, 0.400000, 0.500000], [-0.500000, 0.400000, -0.500000]],normals : [[-1.000000, 0.000000, 0.000000], [-1.000000, 0.000000, 0.000000], [-1.000000, 0.000000, 0.000000], [-1.000000, 0.000000, 0.000000]],texcoords : [[0.000000, 1.000000], [1.000000, 1.000000], [1.000000, 0.000000], [0.000000, 0.000000]],faces : [[0, 1, 2, 3],],},}";
	
	/**
	 * Parsed once when the class loads and shared by both createBlock overloads.
	 */
	private static BlockShapeData blockshapeData = BlockShapeLoader.parseShapeData(shapeData);
	
	
	
	/**
	 * Writes every defined part into a flat vertex array with no neighbour culling and returns the
	 * index just past the last float written, so callers can chain the next block from it.
	 */
	public static int createBlock(Vector3 blockPosition, int cx, int cy, int cz, byte type, float[] vertices, int vertexIndex, TextureRegion textureRegion, int vertexSize, float size, ChunkedTerrain terrain) {
		// Computed once per block; the same matrix orients every part.
		Matrix4 rotationMatrix = getRotationMatrix(blockPosition, cx, cy, cz, terrain);
		
		for (BlockPart part : BlockPart.values()) {
			BlockMeshPart meshPart = blockshapeData.getMeshPart(part);
			if (meshPart != null) {
				if (part != BlockPart.CENTER) {
					tmp.set(cx, cy, cz).add(blockPosition).add(part.getSide().getVector3());
					terrain.getBlock(tmp.x, tmp.y, tmp.z);
				}
				vertexIndex = BlockShapeLoader.writePartVertices(blockPosition, cx, cy, cz, vertices, vertexIndex, textureRegion, meshPart, rotationMatrix, vertexSize, size);
			}
		}
		
		return vertexIndex;
	}
	
	/**
	 * Indexed variant: it appends through the shared IntCoord cursor instead of returning an
	 * index, and culls side faces against neighbours.
	 */
	public static void createBlock(Vector3 blockPosition, int cx, int cy, int cz, byte type, float[] vertices, short[] indices, IntCoord vertexIndex, TextureRegion textureRegion, int vertexSize, float size, ChunkedTerrain terrain) {
		// Must run before the loop because it overwrites tmp, which the loop then uses for the
		// neighbour position.
		Matrix4 rotationMatrix = getRotationMatrix(blockPosition, cx, cy, cz, terrain);
		
		for (BlockPart part : BlockPart.values()) {
			BlockMeshPart meshPart = blockshapeData.getMeshPart(part);
			if (meshPart != null) {
				if (part != BlockPart.CENTER) {
					// The part's outward direction is rotated with the mesh, so each face is
					// tested against the cell it actually faces once the shape is turned.
					tmp2.set(part.getSide().getVector3());
					if (rotationMatrix != null) tmp2.rot(rotationMatrix);
					tmp.set(cx, cy, cz).add(blockPosition).add(tmp2);
				}
				
				// The centre is always drawn and short-circuits before tmp is read, since tmp is
				// not refreshed for it. Any other face is kept only when the neighbour cell holds
				// the air id, so faces against solid, liquid or any other non-air block are
				// dropped.
				boolean shouldDraw = (part == BlockPart.CENTER || terrain.getBlock(tmp.x, tmp.y, tmp.z)==BlockProvider.air.getId());
				
				if (shouldDraw) {
					BlockShapeLoader.addPartToBatch(blockPosition, cx, cy, cz, vertices, indices, vertexIndex, textureRegion, meshPart, rotationMatrix, vertexSize, size, false);
				}
			}
		}
	}
	
	/**
	 * tmp becomes the block's world cell, blockPosition plus the chunk offset. The connections
	 * found there are matched against originalConnections, and null is returned when no horizontal
	 * rotation matches. Callers test for null before rotating with the matrix.
	 */
	private static Matrix4 getRotationMatrix(Vector3 blockPosition, int cx, int cy, int cz, ChunkedTerrain terrain) {
		tmp.set(blockPosition.x + cx, blockPosition.y + cy, blockPosition.z + cz);
		byte connections = getConnections(tmp, terrain);
		
		Rotation rotation = getRotationToAchieve(originalConnections, connections);
		Matrix4 rotationMatrix = null;
		if (rotation != null) {
			rotationMatrix = rotation.getRotationMatrix();
		}
		return rotationMatrix;
	}
	
	// Collects the horizontal sides bordering liquid or lava; returns as soon as a second, adjoining side is found.
	public static byte getConnections(Vector3 blockPosition, ChunkedTerrain terrain) {
		byte connections = 0x00;
		for (Side side : Side.horizontalSides()) {
			tmp2.set(side.getVector3());
			tmp2.add(blockPosition.x, blockPosition.y, blockPosition.z);
			
			byte blockType = terrain.getBlock(tmp2.x, tmp2.y, tmp2.z);
			// A liquid or lava side is recorded, and then the search looks for a partner. It
			// checks the direct cells to the left and right of that side first, then the two
			// diagonal cells on the opposite side of the block, and each hit records the left or
			// right side it lies toward.
			if (BlockProvider.liquid.getId() == blockType || BlockProvider.lava.getId() == blockType) {
				connections += SideBitFlag.getSide(side);
				Side leftSide = side.getRelativeSide(Direction.LEFT);
				tmp2.set(blockPosition.x, blockPosition.y, blockPosition.z);
				tmp2.add(leftSide.getVector3());
				
				blockType = terrain.getBlock(tmp2.x, tmp2.y, tmp2.z);
				if (BlockProvider.liquid.getId() == blockType || BlockProvider.lava.getId() == blockType) {
					connections += SideBitFlag.getSide(leftSide);
					return connections;
				}
				
				Side rightSide = side.getRelativeSide(Direction.RIGHT);
				tmp2.set(blockPosition.x, blockPosition.y, blockPosition.z);
				tmp2.add(rightSide.getVector3());
				
				blockType = terrain.getBlock(tmp2.x, tmp2.y, tmp2.z);
				if (BlockProvider.liquid.getId() == blockType || BlockProvider.lava.getId() == blockType) {
					connections += SideBitFlag.getSide(rightSide);
					return connections;
				}
				
				// forwardSide is the side opposite the liquid one, and adding leftSide gives a
				// diagonal cell. So liquid on one side plus liquid only diagonally across from it
				// still yields the liquid side plus the left side.
				Side forwardSide = side.reverse();
				tmp2.set(blockPosition.x, blockPosition.y, blockPosition.z);
				tmp2.add(forwardSide.getVector3());
				tmp2.add(leftSide.getVector3());
				
				blockType = terrain.getBlock(tmp2.x, tmp2.y, tmp2.z);
				if (BlockProvider.liquid.getId() == blockType || BlockProvider.lava.getId() == blockType) {
					connections += SideBitFlag.getSide(leftSide);
					return connections;
				}
				
				tmp2.set(blockPosition.x, blockPosition.y, blockPosition.z);
				tmp2.add(forwardSide.getVector3());
				tmp2.add(rightSide.getVector3());
				
				blockType = terrain.getBlock(tmp2.x, tmp2.y, tmp2.z);
				if (BlockProvider.liquid.getId() == blockType || BlockProvider.lava.getId() == blockType) {
					connections += SideBitFlag.getSide(rightSide);
					return connections;
				}
				
				
				
			}
		}
		// Reached when no partner was found: the result then holds one bit per liquid or lava
		// horizontal side, or 0 when there are none, and may match no rotation of
		// originalConnections.
		return connections;
	}
	
	// Finds the horizontal rotation that turns the base sides into the final sides.
	private static Rotation getRotationToAchieve(byte baseSides, byte finalSides) {
		// Each rotation maps the base sides into a fresh set, which is packed back into a bit mask
		// and compared with finalSides. The first rotation in horizontalRotations order that
		// matches wins, and null means none did.
		Collection<Side> baseCollection = SideBitFlag.getSides(baseSides);
    	for (Rotation rotation : Rotation.horizontalRotations()) {
    		Set<Side> collection = Sets.newHashSet();
    		for (Side baseSide : baseCollection) {
    			collection.add(rotation.rotate(baseSide));
    		}
    		if (SideBitFlag.getSides(collection) == finalSides) {
    			return rotation;
    		}
    	}
    	return null;
	}
	
	
}
