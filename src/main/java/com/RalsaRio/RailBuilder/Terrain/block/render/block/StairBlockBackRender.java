/*
 * Writes the triangle-ready vertex data for one stair-shaped block into a shared float array. The
 * block is a full-footprint lower half, y 0 to 0.5, plus an upper half that covers only z 0 to
 * 0.5. Each method appends whole quads of four vertices, ten floats per vertex, starting at the
 * index it is given, and returns the index just past its last write. createStairBlock chains all
 * seven face builders so that each one starts where the previous one stopped. Faces are emitted
 * unconditionally, with no neighbour checks, and every vertex takes the same packed colour from
 * Chunk.liquidColorBits.
 */
package com.RalsaRio.RailBuilder.Terrain.block.render.block;

import com.RalsaRio.RailBuilder.Chunk;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector3;

/**
 * Holds no state: every method is static and works only on its arguments and the caller's array,
 * so several blocks can be written one after another by feeding each returned index into the next
 * call.
 */
public class StairBlockBackRender {

	/**
	 * Writes 10 quads (40 vertices, 400 floats): 2 from createCenter, 2 each from createLeft and
	 * createRight, and 1 each from the other four builders. Called with vertexPosition 0, it fills
	 * indices 0 to 399 and returns 400. The array must have at least vertexPosition+400 slots;
	 * otherwise an ArrayIndexOutOfBoundsException is thrown partway, leaving earlier faces already
	 * written.
	 */
	public static int createStairBlock(Vector3 position,int x,int y,int z,byte blockMetaData,float[] meshVertices,int vertexPosition,TextureRegion uvRegion){
		// The call order fixes where each face lands in the array, for example the riser at
		// offsets 0 to 39 and the back face at 320 to 359, but each builder depends only on the
		// index it receives.
		vertexPosition=StairBlockBackRender.createCenter(position, x, y, z, blockMetaData, meshVertices, vertexPosition, uvRegion);
		vertexPosition=StairBlockBackRender.createTop(position, x, y, z, blockMetaData, meshVertices, vertexPosition, uvRegion);
		vertexPosition=StairBlockBackRender.createFront(position, x, y, z, blockMetaData, meshVertices, vertexPosition, uvRegion);
		vertexPosition=StairBlockBackRender.createLeft(position, x, y, z, blockMetaData, meshVertices, vertexPosition, uvRegion);
		vertexPosition=StairBlockBackRender.createRight(position, x, y, z, blockMetaData, meshVertices, vertexPosition, uvRegion);
		vertexPosition=StairBlockBackRender.createBack(position, x, y, z, blockMetaData, meshVertices, vertexPosition, uvRegion);
		vertexPosition=StairBlockBackRender.createBottom(position, x, y, z, blockMetaData, meshVertices, vertexPosition, uvRegion);
		return vertexPosition;
	}

	//Step: riser at half depth and tread at half height
	public static int createCenter(Vector3 position,int x,int y,int z,byte blockMetaData,float[] meshVertices,int vertexPosition,TextureRegion uvRegion){
		// Read once per method, so all four or eight vertices written here carry the same packed
		// colour value.
		float color=Chunk.liquidColorBits;
		//Riser
		meshVertices[vertexPosition++]=position.x+x;
		// Each vertex is ten floats: position x, y, z (block-local offset plus the position
		// vector), normal x, y, z, texture u, v, packed colour, and a constant 2. With position
		// (16,0,32) and x,y,z = 3,5,7, this first riser vertex sits at (19, 5.5, 39.5).
		meshVertices[vertexPosition++]=position.y+y+0.5f;
		// The riser lies in the plane z = 0.5, which is the front edge of the upper half, and
		// spans y 0.5 to 1 across the full width.
		meshVertices[vertexPosition++]=position.z+z+0.5f;
		meshVertices[vertexPosition++]=0;
		meshVertices[vertexPosition++]=0;
		meshVertices[vertexPosition++]=1;
		meshVertices[vertexPosition++]=uvRegion.getU();
		// Midpoint of the V range. With V=0.5 and V2=0.75 it gives 0.5+0.25*0.5 = 0.625, so the
		// riser uses only the upper half of the texture and is not squashed.
		meshVertices[vertexPosition++]=uvRegion.getV()+((uvRegion.getV2()-uvRegion.getV())*0.5f);
		meshVertices[vertexPosition++]=color;
		// Every vertex in this class ends with this same constant 2 as its tenth float; keep it
		// when adding vertices so the stride stays ten.
		meshVertices[vertexPosition++]=2;
		
		meshVertices[vertexPosition++]=position.x+x+1;
		meshVertices[vertexPosition++]=position.y+y+0.5f;
		meshVertices[vertexPosition++]=position.z+z+0.5f;
		meshVertices[vertexPosition++]=0;
		meshVertices[vertexPosition++]=0;
		meshVertices[vertexPosition++]=1;
		meshVertices[vertexPosition++]=uvRegion.getU2();
		meshVertices[vertexPosition++]=uvRegion.getV()+((uvRegion.getV2()-uvRegion.getV())*0.5f);
		meshVertices[vertexPosition++]=color;
		meshVertices[vertexPosition++]=2;
		
		meshVertices[vertexPosition++]=position.x+x+1;
		meshVertices[vertexPosition++]=position.y+y+1;
		meshVertices[vertexPosition++]=position.z+z+0.5f;
		meshVertices[vertexPosition++]=0;
		meshVertices[vertexPosition++]=0;
		meshVertices[vertexPosition++]=1;
		meshVertices[vertexPosition++]=uvRegion.getU2();
		meshVertices[vertexPosition++]=uvRegion.getV();
		meshVertices[vertexPosition++]=color;
		meshVertices[vertexPosition++]=2;
		
		// The fourth vertex closes the riser quad; seen from +z, the four corners run
		// counter-clockwise from bottom-left. All quads in this class keep that winding as seen
		// from the side their normal faces.
		meshVertices[vertexPosition++]=position.x+x;
		meshVertices[vertexPosition++]=position.y+y+1;
		meshVertices[vertexPosition++]=position.z+z+0.5f;
		meshVertices[vertexPosition++]=0;
		meshVertices[vertexPosition++]=0;
		meshVertices[vertexPosition++]=1;
		meshVertices[vertexPosition++]=uvRegion.getU();
		meshVertices[vertexPosition++]=uvRegion.getV();
		meshVertices[vertexPosition++]=color;
		meshVertices[vertexPosition++]=2;
		//Tread
		meshVertices[vertexPosition++]=position.x+x;
		// The tread is the horizontal face at y = 0.5 covering the front half, z 0.5 to 1, where
		// the lower half is exposed from above.
		meshVertices[vertexPosition++]=position.y+y+0.5f;
		meshVertices[vertexPosition++]=position.z+z+0.5f;
		meshVertices[vertexPosition++]=0;
		// The normal points straight up (+y), unlike the riser's +z, because the two quads of this
		// method face different directions.
		meshVertices[vertexPosition++]=1;
		meshVertices[vertexPosition++]=0;
		meshVertices[vertexPosition++]=uvRegion.getU();
		// The tread maps z 0.5 to the V midpoint and z 1 to V2, so it samples the lower half of
		// the texture; createTop samples the upper half, and together they tile one full texture
		// over the stair's top view.
		meshVertices[vertexPosition++]=uvRegion.getV()+((uvRegion.getV2()-uvRegion.getV())*0.5f);
		meshVertices[vertexPosition++]=color;
		meshVertices[vertexPosition++]=2;
		
		meshVertices[vertexPosition++]=position.x+x;
		meshVertices[vertexPosition++]=position.y+y+0.5f;
		meshVertices[vertexPosition++]=position.z+z+1;
		meshVertices[vertexPosition++]=0;
		meshVertices[vertexPosition++]=1;
		meshVertices[vertexPosition++]=0;
		meshVertices[vertexPosition++]=uvRegion.getU();
		meshVertices[vertexPosition++]=uvRegion.getV2();
		meshVertices[vertexPosition++]=color;
		meshVertices[vertexPosition++]=2;
		
		meshVertices[vertexPosition++]=position.x+x+1;
		meshVertices[vertexPosition++]=position.y+y+0.5f;
		meshVertices[vertexPosition++]=position.z+z+1;
		meshVertices[vertexPosition++]=0;
		meshVertices[vertexPosition++]=1;
		meshVertices[vertexPosition++]=0;
		meshVertices[vertexPosition++]=uvRegion.getU2();
		meshVertices[vertexPosition++]=uvRegion.getV2();
		meshVertices[vertexPosition++]=color;
		meshVertices[vertexPosition++]=2;
		
		meshVertices[vertexPosition++]=position.x+x+1;
		meshVertices[vertexPosition++]=position.y+y+0.5f;
		meshVertices[vertexPosition++]=position.z+z+0.5f;
		meshVertices[vertexPosition++]=0;
		meshVertices[vertexPosition++]=1;
		meshVertices[vertexPosition++]=0;
		meshVertices[vertexPosition++]=uvRegion.getU2();
		meshVertices[vertexPosition++]=uvRegion.getV()+((uvRegion.getV2()-uvRegion.getV())*0.5f);
		meshVertices[vertexPosition++]=color;
		meshVertices[vertexPosition++]=2;
		// Returns the input index plus 80: two quads of four ten-float vertices.
		return vertexPosition;
	}

	public static int createTop(Vector3 position,int x,int y,int z,byte blockMetaData,float[] meshVertices,int vertexPosition,TextureRegion uvRegion){
		// Same shared colour as the other faces, so the whole stair is shaded uniformly by this
		// value.
		float color=Chunk.liquidColorBits;
		//Top, back half
		meshVertices[vertexPosition++]=position.x+x;
		// Only the back half of the top, z 0 to 0.5, is at y = 1; the front half of the top view
		// is the tread written by createCenter.
		meshVertices[vertexPosition++]=position.y+y+1;
		meshVertices[vertexPosition++]=position.z+z;
		meshVertices[vertexPosition++]=0;
		meshVertices[vertexPosition++]=1;
		meshVertices[vertexPosition++]=0;
		meshVertices[vertexPosition++]=uvRegion.getU();
		meshVertices[vertexPosition++]=uvRegion.getV();
		meshVertices[vertexPosition++]=color;
		meshVertices[vertexPosition++]=2;
		
		meshVertices[vertexPosition++]=position.x+x;
		meshVertices[vertexPosition++]=position.y+y+1;
		meshVertices[vertexPosition++]=position.z+z+0.5f;
		meshVertices[vertexPosition++]=0;
		meshVertices[vertexPosition++]=1;
		meshVertices[vertexPosition++]=0;
		meshVertices[vertexPosition++]=uvRegion.getU();
		// z = 0.5 maps to the V midpoint, so the top covers V to the midpoint and lines up with
		// the tread, which continues from the midpoint to V2.
		meshVertices[vertexPosition++]=uvRegion.getV()+((uvRegion.getV2()-uvRegion.getV())*0.5f);
		meshVertices[vertexPosition++]=color;
		meshVertices[vertexPosition++]=2;
		
		meshVertices[vertexPosition++]=position.x+x+1;
		meshVertices[vertexPosition++]=position.y+y+1;
		meshVertices[vertexPosition++]=position.z+z+0.5f;
		meshVertices[vertexPosition++]=0;
		meshVertices[vertexPosition++]=1;
		meshVertices[vertexPosition++]=0;
		meshVertices[vertexPosition++]=uvRegion.getU2();
		meshVertices[vertexPosition++]=uvRegion.getV()+((uvRegion.getV2()-uvRegion.getV())*0.5f);
		meshVertices[vertexPosition++]=color;
		meshVertices[vertexPosition++]=2;
		
		meshVertices[vertexPosition++]=position.x+x+1;
		meshVertices[vertexPosition++]=position.y+y+1;
		meshVertices[vertexPosition++]=position.z+z;
		meshVertices[vertexPosition++]=0;
		meshVertices[vertexPosition++]=1;
		meshVertices[vertexPosition++]=0;
		meshVertices[vertexPosition++]=uvRegion.getU2();
		meshVertices[vertexPosition++]=uvRegion.getV();
		meshVertices[vertexPosition++]=color;
		meshVertices[vertexPosition++]=2;
		// Returns the input index plus 40 for this single quad.
		return vertexPosition;
	}

	public static int createFront(Vector3 position,int x,int y,int z,byte blockMetaData,float[] meshVertices,int vertexPosition,TextureRegion uvRegion){
		// The front face at z = 1 is only half height, y 0 to 0.5, because the upper front is open
		// and closed off further back by the riser at z = 0.5.
		float color=Chunk.liquidColorBits;
		//front
		meshVertices[vertexPosition++]=position.x+x;
		// Seen from +z, the corners run top-left, bottom-left, bottom-right, top-right, which is
		// counter-clockwise.
		meshVertices[vertexPosition++]=position.y+y+0.5f;
		meshVertices[vertexPosition++]=position.z+z+1;
		meshVertices[vertexPosition++]=0;
		meshVertices[vertexPosition++]=0;
		meshVertices[vertexPosition++]=1;
		meshVertices[vertexPosition++]=uvRegion.getU();
		// y = 0.5 maps to the V midpoint and y = 0 to V2, so the front face shows the lower half
		// of the texture, matching the lower half of the side faces.
		meshVertices[vertexPosition++]=uvRegion.getV()+((uvRegion.getV2()-uvRegion.getV())*0.5f);
		meshVertices[vertexPosition++]=color;
		meshVertices[vertexPosition++]=2;
		
		meshVertices[vertexPosition++]=position.x+x;
		meshVertices[vertexPosition++]=position.y+y;
		meshVertices[vertexPosition++]=position.z+z+1;
		meshVertices[vertexPosition++]=0;
		meshVertices[vertexPosition++]=0;
		meshVertices[vertexPosition++]=1;
		meshVertices[vertexPosition++]=uvRegion.getU();
		meshVertices[vertexPosition++]=uvRegion.getV2();
		meshVertices[vertexPosition++]=color;
		meshVertices[vertexPosition++]=2;
		
		meshVertices[vertexPosition++]=position.x+x+1;
		meshVertices[vertexPosition++]=position.y+y;
		meshVertices[vertexPosition++]=position.z+z+1;
		meshVertices[vertexPosition++]=0;
		meshVertices[vertexPosition++]=0;
		meshVertices[vertexPosition++]=1;
		meshVertices[vertexPosition++]=uvRegion.getU2();
		meshVertices[vertexPosition++]=uvRegion.getV2();
		meshVertices[vertexPosition++]=color;
		meshVertices[vertexPosition++]=2;
		
		meshVertices[vertexPosition++]=position.x+x+1;
		meshVertices[vertexPosition++]=position.y+y+0.5f;
		meshVertices[vertexPosition++]=position.z+z+1;
		meshVertices[vertexPosition++]=0;
		meshVertices[vertexPosition++]=0;
		meshVertices[vertexPosition++]=1;
		meshVertices[vertexPosition++]=uvRegion.getU2();
		meshVertices[vertexPosition++]=uvRegion.getV()+((uvRegion.getV2()-uvRegion.getV())*0.5f);
		meshVertices[vertexPosition++]=color;
		meshVertices[vertexPosition++]=2;
		// Returns the input index plus 40.
		return vertexPosition;
	}

	public static int createLeft(Vector3 position,int x,int y,int z,byte blockMetaData,float[] meshVertices,int vertexPosition,TextureRegion uvRegion){
		// The left side at x = 0 is L-shaped, so it is built from two quads: a full-depth lower
		// rectangle and a half-depth upper square.
		float color=Chunk.liquidColorBits;
		//Lower half
		meshVertices[vertexPosition++]=position.x+x;
		meshVertices[vertexPosition++]=position.y+y;
		meshVertices[vertexPosition++]=position.z+z;
		// The normal is -x. Seen from that side, +z runs to the right, so z = 0 maps to U and z =
		// 1 to U2, and the texture reads left to right.
		meshVertices[vertexPosition++]=-1;
		meshVertices[vertexPosition++]=0;
		meshVertices[vertexPosition++]=0;
		meshVertices[vertexPosition++]=uvRegion.getU();
		meshVertices[vertexPosition++]=uvRegion.getV2();
		meshVertices[vertexPosition++]=color;
		meshVertices[vertexPosition++]=2;
		
		meshVertices[vertexPosition++]=position.x+x;
		meshVertices[vertexPosition++]=position.y+y;
		meshVertices[vertexPosition++]=position.z+z+1;
		meshVertices[vertexPosition++]=-1;
		meshVertices[vertexPosition++]=0;
		meshVertices[vertexPosition++]=0;
		meshVertices[vertexPosition++]=uvRegion.getU2();
		meshVertices[vertexPosition++]=uvRegion.getV2();
		meshVertices[vertexPosition++]=color;
		meshVertices[vertexPosition++]=2;
		
		meshVertices[vertexPosition++]=position.x+x;
		meshVertices[vertexPosition++]=position.y+y+0.5f;
		meshVertices[vertexPosition++]=position.z+z+1;
		meshVertices[vertexPosition++]=-1;
		meshVertices[vertexPosition++]=0;
		meshVertices[vertexPosition++]=0;
		meshVertices[vertexPosition++]=uvRegion.getU2();
		// The lower rectangle spans z 0 to 1 and y 0 to 0.5, using the full U range and the lower
		// half of V.
		meshVertices[vertexPosition++]=uvRegion.getV()+((uvRegion.getV2()-uvRegion.getV())*0.5f);
		meshVertices[vertexPosition++]=color;
		meshVertices[vertexPosition++]=2;
		
		meshVertices[vertexPosition++]=position.x+x;
		meshVertices[vertexPosition++]=position.y+y+0.5f;
		meshVertices[vertexPosition++]=position.z+z;
		meshVertices[vertexPosition++]=-1;
		meshVertices[vertexPosition++]=0;
		meshVertices[vertexPosition++]=0;
		meshVertices[vertexPosition++]=uvRegion.getU();
		meshVertices[vertexPosition++]=uvRegion.getV()+((uvRegion.getV2()-uvRegion.getV())*0.5f);
		meshVertices[vertexPosition++]=color;
		meshVertices[vertexPosition++]=2;
		//Upper back half
		meshVertices[vertexPosition++]=position.x+x;
		// The upper square covers only z 0 to 0.5 and y 0.5 to 1, the side of the raised back
		// half.
		meshVertices[vertexPosition++]=position.y+y+1;
		meshVertices[vertexPosition++]=position.z+z;
		meshVertices[vertexPosition++]=-1;
		meshVertices[vertexPosition++]=0;
		meshVertices[vertexPosition++]=0;
		meshVertices[vertexPosition++]=uvRegion.getU();
		meshVertices[vertexPosition++]=uvRegion.getV();
		meshVertices[vertexPosition++]=color;
		meshVertices[vertexPosition++]=2;
		
		meshVertices[vertexPosition++]=position.x+x;
		meshVertices[vertexPosition++]=position.y+y+0.5f;
		meshVertices[vertexPosition++]=position.z+z;
		meshVertices[vertexPosition++]=-1;
		meshVertices[vertexPosition++]=0;
		meshVertices[vertexPosition++]=0;
		meshVertices[vertexPosition++]=uvRegion.getU();
		meshVertices[vertexPosition++]=uvRegion.getV()+((uvRegion.getV2()-uvRegion.getV())*0.5f);
		meshVertices[vertexPosition++]=color;
		meshVertices[vertexPosition++]=2;
		
		meshVertices[vertexPosition++]=position.x+x;
		meshVertices[vertexPosition++]=position.y+y+0.5f;
		meshVertices[vertexPosition++]=position.z+z+0.5f;
		meshVertices[vertexPosition++]=-1;
		meshVertices[vertexPosition++]=0;
		meshVertices[vertexPosition++]=0;
		// The U midpoint follows the same formula as V. With U=0.25 and U2=0.5 it gives 0.375, so
		// the upper square samples the top-left quarter of the texture as seen from -x, matching
		// where it sits on the face.
		meshVertices[vertexPosition++]=uvRegion.getU()+((uvRegion.getU2()-uvRegion.getU())*0.5f);
		meshVertices[vertexPosition++]=uvRegion.getV()+((uvRegion.getV2()-uvRegion.getV())*0.5f);
		meshVertices[vertexPosition++]=color;
		meshVertices[vertexPosition++]=2;
		
		meshVertices[vertexPosition++]=position.x+x;
		meshVertices[vertexPosition++]=position.y+y+1;
		meshVertices[vertexPosition++]=position.z+z+0.5f;
		meshVertices[vertexPosition++]=-1;
		meshVertices[vertexPosition++]=0;
		meshVertices[vertexPosition++]=0;
		meshVertices[vertexPosition++]=uvRegion.getU()+((uvRegion.getU2()-uvRegion.getU())*0.5f);
		meshVertices[vertexPosition++]=uvRegion.getV();
		meshVertices[vertexPosition++]=color;
		meshVertices[vertexPosition++]=2;
		// Returns the input index plus 80 for the two side quads.
		return vertexPosition;
	}

	public static int createRight(Vector3 position,int x,int y,int z,byte blockMetaData,float[] meshVertices,int vertexPosition,TextureRegion uvRegion){
		// Mirrors createLeft at x+1. Seen from +x, +z runs to the left, so z = 0 maps to U2 and z
		// = 1 to U, keeping the texture unmirrored from outside.
		float color=Chunk.liquidColorBits;
		//Lower half
		meshVertices[vertexPosition++]=position.x+x+1;
		meshVertices[vertexPosition++]=position.y+y;
		meshVertices[vertexPosition++]=position.z+z;
		// The normal is +x for both quads of this face.
		meshVertices[vertexPosition++]=1;
		meshVertices[vertexPosition++]=0;
		meshVertices[vertexPosition++]=0;
		meshVertices[vertexPosition++]=uvRegion.getU2();
		meshVertices[vertexPosition++]=uvRegion.getV2();
		meshVertices[vertexPosition++]=color;
		meshVertices[vertexPosition++]=2;
		
		meshVertices[vertexPosition++]=position.x+x+1;
		meshVertices[vertexPosition++]=position.y+y+0.5f;
		meshVertices[vertexPosition++]=position.z+z;
		meshVertices[vertexPosition++]=1;
		meshVertices[vertexPosition++]=0;
		meshVertices[vertexPosition++]=0;
		// The lower rectangle spans the full depth at half height, using the lower half of the V
		// range as on the left side.
		meshVertices[vertexPosition++]=uvRegion.getU2();
		meshVertices[vertexPosition++]=uvRegion.getV()+((uvRegion.getV2()-uvRegion.getV())*0.5f);
		meshVertices[vertexPosition++]=color;
		meshVertices[vertexPosition++]=2;
		
		meshVertices[vertexPosition++]=position.x+x+1;
		meshVertices[vertexPosition++]=position.y+y+0.5f;
		meshVertices[vertexPosition++]=position.z+z+1;
		meshVertices[vertexPosition++]=1;
		meshVertices[vertexPosition++]=0;
		meshVertices[vertexPosition++]=0;
		meshVertices[vertexPosition++]=uvRegion.getU();
		meshVertices[vertexPosition++]=uvRegion.getV()+((uvRegion.getV2()-uvRegion.getV())*0.5f);
		meshVertices[vertexPosition++]=color;
		meshVertices[vertexPosition++]=2;
		
		meshVertices[vertexPosition++]=position.x+x+1;
		meshVertices[vertexPosition++]=position.y+y;
		meshVertices[vertexPosition++]=position.z+z+1;
		meshVertices[vertexPosition++]=1;
		meshVertices[vertexPosition++]=0;
		meshVertices[vertexPosition++]=0;
		meshVertices[vertexPosition++]=uvRegion.getU();
		meshVertices[vertexPosition++]=uvRegion.getV2();
		meshVertices[vertexPosition++]=color;
		meshVertices[vertexPosition++]=2;
		//Upper back half
		meshVertices[vertexPosition++]=position.x+x+1;
		// The upper back square starts at the z = 0 edge, which appears on the right when seen
		// from +x, so it uses the right half of the U range.
		meshVertices[vertexPosition++]=position.y+y+1;
		meshVertices[vertexPosition++]=position.z+z;
		meshVertices[vertexPosition++]=1;
		meshVertices[vertexPosition++]=0;
		meshVertices[vertexPosition++]=0;
		meshVertices[vertexPosition++]=uvRegion.getU2();
		meshVertices[vertexPosition++]=uvRegion.getV();
		meshVertices[vertexPosition++]=color;
		meshVertices[vertexPosition++]=2;

		meshVertices[vertexPosition++]=position.x+x+1;
		meshVertices[vertexPosition++]=position.y+y+1;
		meshVertices[vertexPosition++]=position.z+z+0.5f;
		meshVertices[vertexPosition++]=1;
		meshVertices[vertexPosition++]=0;
		meshVertices[vertexPosition++]=0;
		// The U midpoint again: with U=0.25 and U2=0.5 this is 0.375, so the square samples U
		// 0.375 to 0.5, the top-right quarter of the texture.
		meshVertices[vertexPosition++]=uvRegion.getU()+((uvRegion.getU2()-uvRegion.getU())*0.5f);
		meshVertices[vertexPosition++]=uvRegion.getV();
		meshVertices[vertexPosition++]=color;
		meshVertices[vertexPosition++]=2;
		
		meshVertices[vertexPosition++]=position.x+x+1;
		meshVertices[vertexPosition++]=position.y+y+0.5f;
		meshVertices[vertexPosition++]=position.z+z+0.5f;
		meshVertices[vertexPosition++]=1;
		meshVertices[vertexPosition++]=0;
		meshVertices[vertexPosition++]=0;
		meshVertices[vertexPosition++]=uvRegion.getU()+((uvRegion.getU2()-uvRegion.getU())*0.5f);
		meshVertices[vertexPosition++]=uvRegion.getV()+((uvRegion.getV2()-uvRegion.getV())*0.5f);
		meshVertices[vertexPosition++]=color;
		meshVertices[vertexPosition++]=2;
		
		meshVertices[vertexPosition++]=position.x+x+1;
		meshVertices[vertexPosition++]=position.y+y+0.5f;
		meshVertices[vertexPosition++]=position.z+z;
		meshVertices[vertexPosition++]=1;
		meshVertices[vertexPosition++]=0;
		meshVertices[vertexPosition++]=0;
		meshVertices[vertexPosition++]=uvRegion.getU2();
		meshVertices[vertexPosition++]=uvRegion.getV()+((uvRegion.getV2()-uvRegion.getV())*0.5f);
		meshVertices[vertexPosition++]=color;
		meshVertices[vertexPosition++]=2;
		// Returns the input index plus 80.
		return vertexPosition;
	}

	public static int createBottom(Vector3 position,int x,int y,int z,byte blockMetaData,float[] meshVertices,int vertexPosition,TextureRegion uvRegion){
		// The bottom is the full 1x1 square at y = 0, facing -y.
		float color=Chunk.liquidColorBits;
		//Bottom
		meshVertices[vertexPosition++]=position.x+x;
		meshVertices[vertexPosition++]=position.y+y;
		meshVertices[vertexPosition++]=position.z+z+1;
		meshVertices[vertexPosition++]=0;
		// The normal -y marks this as the underside; the four corners still wind counter-clockwise
		// when viewed from below.
		meshVertices[vertexPosition++]=-1;
		meshVertices[vertexPosition++]=0;
		meshVertices[vertexPosition++]=uvRegion.getU();
		meshVertices[vertexPosition++]=uvRegion.getV();
		meshVertices[vertexPosition++]=color;
		meshVertices[vertexPosition++]=2;
		
		meshVertices[vertexPosition++]=position.x+x;
		meshVertices[vertexPosition++]=position.y+y;
		meshVertices[vertexPosition++]=position.z+z;
		meshVertices[vertexPosition++]=0;
		meshVertices[vertexPosition++]=-1;
		meshVertices[vertexPosition++]=0;
		meshVertices[vertexPosition++]=uvRegion.getU();
		meshVertices[vertexPosition++]=uvRegion.getV2();
		meshVertices[vertexPosition++]=color;
		meshVertices[vertexPosition++]=2;
		
		meshVertices[vertexPosition++]=position.x+x+1;
		meshVertices[vertexPosition++]=position.y+y;
		meshVertices[vertexPosition++]=position.z+z;
		meshVertices[vertexPosition++]=0;
		meshVertices[vertexPosition++]=-1;
		meshVertices[vertexPosition++]=0;
		meshVertices[vertexPosition++]=uvRegion.getU2();
		meshVertices[vertexPosition++]=uvRegion.getV2();
		meshVertices[vertexPosition++]=color;
		meshVertices[vertexPosition++]=2;
		
		meshVertices[vertexPosition++]=position.x+x+1;
		meshVertices[vertexPosition++]=position.y+y;
		meshVertices[vertexPosition++]=position.z+z+1;
		meshVertices[vertexPosition++]=0;
		meshVertices[vertexPosition++]=-1;
		meshVertices[vertexPosition++]=0;
		meshVertices[vertexPosition++]=uvRegion.getU2();
		meshVertices[vertexPosition++]=uvRegion.getV();
		meshVertices[vertexPosition++]=color;
		meshVertices[vertexPosition++]=2;
		// Returns the input index plus 40.
		return vertexPosition;
	}
	
	public static int createBack(Vector3 position,int x,int y,int z,byte blockMetaData,float[] meshVertices,int vertexPosition,TextureRegion uvRegion){
		// The back face at z = 0 is full height, since the upper half of the stair sits against
		// this edge.
		float color=Chunk.liquidColorBits;
		//Back
		meshVertices[vertexPosition++]=position.x+x;
		meshVertices[vertexPosition++]=position.y+y+1;
		meshVertices[vertexPosition++]=position.z+z;
		meshVertices[vertexPosition++]=0;
		meshVertices[vertexPosition++]=0;
		// The normal is -z. Seen from that side, x = 0 is on the right, which is why x = 0 takes
		// U2 and x = 1 takes U, keeping the texture unmirrored from outside.
		meshVertices[vertexPosition++]=-1;
		meshVertices[vertexPosition++]=uvRegion.getU2();
		meshVertices[vertexPosition++]=uvRegion.getV();
		meshVertices[vertexPosition++]=color;
		meshVertices[vertexPosition++]=2;
		
		meshVertices[vertexPosition++]=position.x+x+1;
		meshVertices[vertexPosition++]=position.y+y+1;
		meshVertices[vertexPosition++]=position.z+z;
		meshVertices[vertexPosition++]=0;
		meshVertices[vertexPosition++]=0;
		meshVertices[vertexPosition++]=-1;
		meshVertices[vertexPosition++]=uvRegion.getU();
		meshVertices[vertexPosition++]=uvRegion.getV();
		meshVertices[vertexPosition++]=color;
		meshVertices[vertexPosition++]=2;
		
		meshVertices[vertexPosition++]=position.x+x+1;
		meshVertices[vertexPosition++]=position.y+y;
		meshVertices[vertexPosition++]=position.z+z;
		meshVertices[vertexPosition++]=0;
		meshVertices[vertexPosition++]=0;
		meshVertices[vertexPosition++]=-1;
		meshVertices[vertexPosition++]=uvRegion.getU();
		// y = 0 maps to V2 and y = 1 to V, so the back face shows the whole texture once, top to
		// bottom.
		meshVertices[vertexPosition++]=uvRegion.getV2();
		meshVertices[vertexPosition++]=color;
		meshVertices[vertexPosition++]=2;
		
		meshVertices[vertexPosition++]=position.x+x;
		meshVertices[vertexPosition++]=position.y+y;
		meshVertices[vertexPosition++]=position.z+z;
		meshVertices[vertexPosition++]=0;
		meshVertices[vertexPosition++]=0;
		meshVertices[vertexPosition++]=-1;
		meshVertices[vertexPosition++]=uvRegion.getU2();
		meshVertices[vertexPosition++]=uvRegion.getV2();
		meshVertices[vertexPosition++]=color;
		meshVertices[vertexPosition++]=2;
		// Returns the input index plus 40. As the last builder called by createStairBlock, this
		// value is the end of the stair's 400 floats.
		return vertexPosition;
	}
}
