/*
 * Builds fence meshes whose shape depends on which neighbours hold the same block code.
 * getConnections turns matching neighbours into a side mask. Both createFenceBlock overloads then
 * search the shapes registered for that many connections. They take a shape whose code equals the
 * mask, or one that getRotationToAchieve can turn onto it, and emit every part with that rotation.
 * One overload appends raw vertices and returns the next index; the other adds parts to an indexed
 * batch.
 */
package com.RalsaRio.RailBuilder.Terrain.block.render.block;

import com.RalsaRio.Lib.math.Rotation;
import com.RalsaRio.Lib.math.Side;
import com.RalsaRio.Lib.math.SideBitFlag;
import com.RalsaRio.Lib.utils.BlockShapeLoader;
import com.RalsaRio.Lib.utils.IntCoord;
import com.RalsaRio.RailBuilder.ChunkedTerrain;
import com.RalsaRio.RailBuilder.Terrain.block.BlockMeshPart;
import com.RalsaRio.RailBuilder.Terrain.block.BlockPart;
import com.RalsaRio.RailBuilder.Terrain.block.BlockShapeData;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.ObjectMap;
import com.google.common.collect.Sets;

import java.util.Collection;
import java.util.Set;

public class FenceBlockRender {
	private static Vector3 tmp = new Vector3();
	private static Vector3 tmp2 = new Vector3();
	
	public static int createFenceBlock(Vector3 block, int sx, int sy, int sz, byte code, float[] vertices, int vertexIndex, TextureRegion textureRegion, ChunkedTerrain terrain, int packedLighting, float tintAmt) {
		// Absolute cell of this fence: block plus offset (sx,sy,sz).
		tmp.set(block.x+sx,block.y+sy,block.z+sz);
		//first get the connectivity 
		byte targetSides = getConnections(tmp, code, terrain);
		
		//retrieve shapes for this number of sides
		int numSides = SideBitFlag.getSides(targetSides).size();

		String shapeName =  null;
		Rotation rot = null;
		// Candidates are grouped by connection count; e.g. a fence with two matching neighbours
		// searches only the two-side group. shapeName is overwritten per entry, so after the loop
		// it names the entry that ended the search.
		for(ObjectMap.Entry<Byte, String> entry: BlockShapeLoader.shapeNamesByCode[numSides].entries()){
			byte shapeCode = entry.key;
			shapeName = entry.value;
			
			// On an exact match rot is still null, since any earlier non-null rotation would
			// already have ended the loop, so no matrix is applied.
			if(shapeCode == targetSides)
				break;
				
			rot = getRotationToAchieve(shapeCode, targetSides);
			if(rot!=null)
				break;
		}	
		// An empty group leaves shapeName null, so nothing is written and vertexIndex comes back
		// unchanged.
		if(shapeName!=null){
			BlockShapeData shapeData =  BlockShapeLoader.shapeDataByName.get(shapeName);
			Matrix4 matrix4 = null;
			//first create the matrix
			if(rot!=null)
				matrix4=rot.getRotationMatrix();
			//then write the vertices for each part
			for(BlockPart part: BlockPart.values()){
				BlockMeshPart meshPart = shapeData.getMeshPart(part);
				if(meshPart == null) continue;
				vertexIndex = BlockShapeLoader.writePartVertices(block, sx, sy, sz, vertices, vertexIndex, textureRegion, meshPart, matrix4,packedLighting , tintAmt);
			}
		}	
		return vertexIndex;
	}
	
	/**
	 * Indexed variant with the same shape choice; parts go to addPartToBatch along with the
	 * indexCount counters.
	 */
	public static void createFenceBlock(Vector3 block, int sx, int sy, int sz, byte code, float[] vertices, short[] indices, IntCoord indexCount,
			TextureRegion textureRegion, ChunkedTerrain terrain, int packedLighting, float tintAmt) {
		tmp.set(block.x+sx,block.y+sy,block.z+sz);
		//first get the connectivity 
		byte targetSides = getConnections(tmp, code, terrain);
		
		//retrieve shapes for this number of sides
		int numSides = SideBitFlag.getSides(targetSides).size();

		String shapeName =  null;
		Rotation rot = null;
		for(ObjectMap.Entry<Byte, String> entry: BlockShapeLoader.shapeNamesByCode[numSides].entries()){
			byte shapeCode = entry.key;
			shapeName = entry.value;
			
			if(shapeCode == targetSides)
				break;
				
			rot = getRotationToAchieve(shapeCode, targetSides);
			if(rot!=null)
				break;
		}		
		if(shapeName!=null){
			BlockShapeData shapeData =  BlockShapeLoader.shapeDataByName.get(shapeName);
			Matrix4 matrix4 = null;
			//first create the matrix
			if(rot!=null)
				matrix4=rot.getRotationMatrix();
			
			//then pass to add to batch for each part
			for(BlockPart part: BlockPart.values()){
				BlockMeshPart meshPart = shapeData.getMeshPart(part);
				if(meshPart == null) continue;
				
				BlockShapeLoader.addPartToBatch(block, sx,sy,sz, vertices, indices, indexCount, textureRegion, meshPart, matrix4, packedLighting, tintAmt,false);
			}
		}	
	}
		
	
	/**
	 * Tests each side in the default shape code and adds that side's flag when the neighbour's id
	 * equals code, so a fence joins only blocks of its own type. Only tmp2 is written, so block
	 * may be the shared tmp.
	 */
	public static byte getConnections(Vector3 block, byte code, ChunkedTerrain terrain){
			byte sides = 0;
			
			for(Side side: SideBitFlag.getSides(BlockShapeLoader.defaultShapeCode)){
					tmp2.set(side.getVector3());
					tmp2.add(block.x, block.y, block.z);
					byte blockId = terrain.getBlock(tmp2.x, tmp2.y, tmp2.z);
					if(code==blockId)
						sides+=SideBitFlag.getSide(side);
			}
			
			return sides;
		}

	/**
	 * Tries each horizontal rotation and maps every side of the shape's code through it. It
	 * rebuilds a mask from the mapped sides and returns the first rotation whose mask equals the
	 * target, or null when none fits. E.g. a shape joined on one side, matched against a target
	 * joined on a different single side, yields the rotation carrying the first side onto the
	 * second.
	 */
	private static Rotation getRotationToAchieve(byte code, byte targetCode) {
		Collection<Side> shapeSides = SideBitFlag.getSides(code);
		for(Rotation rot: Rotation.horizontalRotations()){
			Set<Side> sides = Sets.newHashSet();
			for(Side side: shapeSides)
			sides.add(rot.rotate(side));
			
			byte temp = SideBitFlag.getSides(sides);
			if(temp == targetCode)
				return rot;
		}
		return null;
	}
}
