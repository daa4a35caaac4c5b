/*
 * Orients one fixed slab mesh, parsed at class load, by block type alone. getRotationMatrix maps
 * each door or ladder type to a turn about the vertical axis, and both createDoorBlock overloads
 * and createSelectionBlock apply that matrix. The matrix is the shared static matrix4, reset on
 * each call, so it is only valid until the next call. That field and the scratch vector tmp mean
 * calls must not overlap across threads.
 */
package com.RalsaRio.RailBuilder.Terrain.block.render.block;

import com.RalsaRio.Lib.utils.IntCoord;
import com.RalsaRio.Lib.utils.BlockShapeLoader;
import com.RalsaRio.RailBuilder.Terrain.block.BlockMeshPart;
import com.RalsaRio.RailBuilder.Terrain.block.BlockPart;
import com.RalsaRio.RailBuilder.Terrain.block.BlockProvider;
import com.RalsaRio.RailBuilder.Terrain.block.BlockShapeData;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;

/**
 * Renders a thin door or ladder slab whose facing comes from the block type. Faces are never
 * culled against neighbours.
 */
public class DoorBlockRender {
	/**
	 * Scratch vector for the selection corners.
	 */
	private static Vector3 tmp = new Vector3();
	/**
	 * Reused for every non-null rotation, so a returned matrix changes when getRotationMatrix is
	 * called again.
	 */
	private static Matrix4 matrix4 = new Matrix4();
	
	/**
	 * Slab filling the cell from z 0.375 to 0.5 in block-local units centred on the origin. The
	 * centre quad is its inner face at z 0.375, with top, bottom, back, left and right strips
	 * around it; there is no front entry.
	 */
	private static String shapeData = "{center : {vertices : [[0.500000, 0.500000, 0.375000], [0.500000, -0.500000, 0.375000], [-0.500000, -0.500000, 0.375000], [-0.500000, 0.500000, 0.375000]],normals : [[-0.000000, 0.000000, -1.000000], [-0.000000, 0.000000, -0.999969], [-0.000000, 0.000000, -0.999969], [-0.000000, 0.000000, -1.000000]],texcoords : [[0.000000, 0.000000], [0.000000, 1.000000], [1.000000, 1.000000], [1.000000, 0.000000]],faces : [[0, 1, 2, 3]],},top : {vertices : [[0.500000, 0.500000, 0.375000], [-0.500000, 0.500000, 0.375000], [-0.500000, 0.500000, 0.500000], [0.500000, 0.500000, 0.500000]],normals : [[-0.000000, 1.000000, 0.000000], [-0.000000, 1.000000, 0.000000], [-0.000000, 1.000000, 0.000000], [-0.000000, 1.000000, 0.000000]],texcoords : [[1.000000, 0.000000], [0.000000, 0.000000], [0.000000, 0.125000], [1.000000, 0.125000]],faces : [[0, 1, 2, 3]],},bottom : {vertices : [[0.500000, -0.500000, 0.375000], [0.500000, -0.500000, 0.500000], [-0.500000, -0.500000, 0.500000], [-0.500000, -0.500000, 0.375000]],normals : [[-0.000000, -1.000000, 0.000000], [-0.000000, -1.000000, 0.000000], [-0.000000, -1.000000, 0.000000], [-0.000000, -1.000000, 0.000000]],texcoords : [[1.000000, 1.000000], [0.999140, 0.868577], [0.000000, 0.868577], [0.000860, 1.000000]],faces : [[0, 1, 2, 3]],},back : {vertices : [[-0.500000, 0.500000, 0.500000], [-0.500000, -0.500000, 0.500000], [0.500000, -0.500000, 0.500000], [0.500000, 0.500000, 0.500000]],normals : [[-0.000000, 0.000000, 1.000000], [-0.000000, 0.000000, 0.999969], [-0.000000, 0.000000, 1.000000], [-0.000000, 0.000000, 1.000000]],texcoords : [[0.000000, 0.000000], [0.000000, 1.000000], [1.000000, 1.000000], [1.000000, 0.000000]],faces : [[0, 1, 2, 3]],},left : {vertices : [[-0.500000, 0.500000, 0.375000], [-0.500000, -0.500000, 0.375000], [-0.500000, -0.500000, 0.500000], [-0.500000, 0.500000, 0.500000]],normals : [[-1.000000, 0.000000, 0.000000], [-1.000000, 0.000000, 0.000000], [-1.000000, 0.000000, 0.000000], [-1.000000, 0.000000, 0.000000]],texcoords : [[0.000000, 0.000000], [0.000000, 1.000000], [0.125000, 1.000000], [0.125000, 0.000000]],faces : [[0, 1, 2, 3]],},right : {vertices : [[0.500000, -0.500000, 0.375000], [0.500000, 0.500000, 0.375000], [0.500000, 0.500000, 0.500000], [0.500000, -0.500000, 0.500000]],normals : [[1.000000, 0.000000, 0.000000], [1.000000, 0.000000, 0.000000], [1.000000, 0.000000, 0.000000], [1.000000, 0.000000, 0.000000]],texcoords : [[1.000000, 1.000000], [1.000000, 0.000000], [0.875000, 0.000000], [0.875000, 1.000000]],faces : [[0, 1, 2, 3]],},}";
	
	/**
	 * Parsed once at class load and shared by both mesh overloads.
	 */
	private static BlockShapeData blockshapeData = BlockShapeLoader.parseShapeData(shapeData);
	
	
	
	/**
	 * Writes all defined parts with the type's rotation into a flat array and returns the index
	 * after the last float written.
	 */
	public static int createDoorBlock(Vector3 blockPosition, int cx, int cy, int cz, byte type, float[] vertices, int vertexIndex, TextureRegion textureRegion, int vertexSize, float size) {
		// Facing depends only on type, not on neighbouring cells, so no terrain is read here.
		Matrix4 rotationMatrix = getRotationMatrix(type);
		
		for (BlockPart part : BlockPart.values()) {
			BlockMeshPart meshPart = blockshapeData.getMeshPart(part);
			if (meshPart != null) {
				vertexIndex = BlockShapeLoader.writePartVertices(blockPosition, cx, cy, cz, vertices, vertexIndex, textureRegion, meshPart, rotationMatrix, vertexSize, size);
			}
		}
		
		return vertexIndex;
	}
	
	/**
	 * Indexed variant that appends through the IntCoord cursor rather than returning an index.
	 */
	public static void createDoorBlock(Vector3 blockPosition, int cx, int cy, int cz, byte type, float[] vertices, short[] indices, IntCoord vertexIndex, TextureRegion textureRegion, int vertexSize, float size) {
		Matrix4 rotationMatrix = getRotationMatrix(type);
		
		for (BlockPart part : BlockPart.values()) {
			BlockMeshPart meshPart = blockshapeData.getMeshPart(part);
			if (meshPart != null) {
				BlockShapeLoader.addPartToBatch(blockPosition, cx, cy, cz, vertices, indices, vertexIndex, textureRegion, meshPart, rotationMatrix, vertexSize, size, false);
			}
		}
	}
	
	/**
	 * Writes the eight corners of the slab's box, grown by size on every axis, as four floats each
	 * (x, y, z, color). It fills 32 floats and returns vertexIndex + 32.
	 */
	public static int createSelectionBlock(Vector3 pos, int cx, int cy, int cz, byte blockType, float[] vertices, int vertexIndex, float color, float size) {
		float addX = cx;
		float addY = cy;
		float addZ = cz;
		
		Matrix4 rotationMatrix = getRotationMatrix(blockType);
		
		// Each corner is offset in block-local space, rotated about the cell centre, then shifted
		// by +0.5 and the chunk offset. For example, unrotated with size 0.01 and cx 0, this
		// corner lands at x -0.01, y cy - 0.01, z cz + 0.865.
		tmp.set(-0.5f, -0.5f, 0.375f).add(-size, -size, -size);
		if (rotationMatrix != null) tmp.rot(rotationMatrix);
		vertices[vertexIndex++] = cx+tmp.x+0.5f;
		vertices[vertexIndex++] = cy+tmp.y+0.5f;
		vertices[vertexIndex++] = cz+tmp.z+0.5f;
		vertices[vertexIndex++] = color;
		
		// Near corners use z 0.375 - size and far ones 0.5 + size, so along z the outline hugs the
		// slab rather than the full cell.
		tmp.set(-0.5f, -0.5f, 0.5f).add(-size, -size, size);
		if (rotationMatrix != null) tmp.rot(rotationMatrix);
		vertices[vertexIndex++] = cx+tmp.x+0.5f;
		vertices[vertexIndex++] = cy+tmp.y+0.5f;
		vertices[vertexIndex++] = cz+tmp.z+0.5f;
		vertices[vertexIndex++] = color;
		
		tmp.set(-0.5f, 0.5f, 0.375f).add(-size, size, -size);
		if (rotationMatrix != null) tmp.rot(rotationMatrix);
		vertices[vertexIndex++] = cx+tmp.x+0.5f;
		vertices[vertexIndex++] = cy+tmp.y+0.5f;
		vertices[vertexIndex++] = cz+tmp.z+0.5f;
		vertices[vertexIndex++] = color;
		
		tmp.set(0.5f, -0.5f, 0.375f).add(size, -size, -size);
		if (rotationMatrix != null) tmp.rot(rotationMatrix);
		vertices[vertexIndex++] = cx+tmp.x+0.5f;
		vertices[vertexIndex++] = cy+tmp.y+0.5f;
		vertices[vertexIndex++] = cz+tmp.z+0.5f;
		vertices[vertexIndex++] = color;
		
		// Corner opposite the first one: every base coordinate and every size offset has the other
		// sign on the x and y axes, and z moves to the far face.
		tmp.set(0.5f, 0.5f, 0.5f).add(size, size, size);
		if (rotationMatrix != null) tmp.rot(rotationMatrix);
		vertices[vertexIndex++] = cx+tmp.x+0.5f;
		vertices[vertexIndex++] = cy+tmp.y+0.5f;
		vertices[vertexIndex++] = cz+tmp.z+0.5f;
		vertices[vertexIndex++] = color;
		
		tmp.set(-0.5f, 0.5f, 0.5f).add(-size, size, size);
		if (rotationMatrix != null) tmp.rot(rotationMatrix);
		vertices[vertexIndex++] = cx+tmp.x+0.5f;
		vertices[vertexIndex++] = cy+tmp.y+0.5f;
		vertices[vertexIndex++] = cz+tmp.z+0.5f;
		vertices[vertexIndex++] = color;
		
		tmp.set(0.5f, 0.5f, 0.375f).add(size, size, -size);
		if (rotationMatrix != null) tmp.rot(rotationMatrix);
		vertices[vertexIndex++] = cx+tmp.x+0.5f;
		vertices[vertexIndex++] = cy+tmp.y+0.5f;
		vertices[vertexIndex++] = cz+tmp.z+0.5f;
		vertices[vertexIndex++] = color;
		
		tmp.set(0.5f, -0.5f, 0.5f).add(size, -size, size);
		if (rotationMatrix != null) tmp.rot(rotationMatrix);
		vertices[vertexIndex++] = cx+tmp.x+0.5f;
		vertices[vertexIndex++] = cy+tmp.y+0.5f;
		vertices[vertexIndex++] = cz+tmp.z+0.5f;
		vertices[vertexIndex++] = color;
		
		return vertexIndex;
	}
	
	/**
	 * Types in the first group keep the model's own facing and get null. The right, back and left
	 * groups get a 90, 180 or 270 degree yaw about the vertical axis, written into matrix4. A type
	 * in none of the lists also gets null.
	 */
	private static Matrix4 getRotationMatrix(byte blockType) {
		Matrix4 rotationMatrix = null;
		if (blockType == BlockProvider.door.getId() || blockType == BlockProvider.steeldoortop.getId() || blockType == BlockProvider.steeldoorbottom.getId() || blockType == BlockProvider.woodendoorbottom.getId()) {
			rotationMatrix = null;
		} else if (blockType == BlockProvider.door_right.getId() || blockType == BlockProvider.steeldoortop_right.getId() || blockType == BlockProvider.steeldoorbottom_right.getId() || blockType == BlockProvider.woodendoorbottom_right.getId() || blockType == BlockProvider.Ladder_right.getId()) {
			rotationMatrix = matrix4.setFromEulerAngles(90, 0, 0);
		} else if (blockType == BlockProvider.door_back.getId() || blockType == BlockProvider.steeldoortop_back.getId() || blockType == BlockProvider.steeldoorbottom_back.getId() || blockType == BlockProvider.woodendoorbottom_back.getId() || blockType == BlockProvider.Ladder_back.getId()) {
			rotationMatrix = matrix4.setFromEulerAngles(180, 0, 0);
		} else if (blockType == BlockProvider.door_left.getId() || blockType == BlockProvider.steeldoortop_left.getId() || blockType == BlockProvider.steeldoorbottom_left.getId() || blockType == BlockProvider.woodendoorbottom_left.getId() || blockType == BlockProvider.Ladder_left.getId()) {
			rotationMatrix = matrix4.setFromEulerAngles(270, 0, 0);
		}
		return rotationMatrix;
	}
	
	
}
