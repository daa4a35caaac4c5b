/*
 * Holder that BlockShapeData stores once for each BlockPart. The arrays are kept as they were
 * passed in.
 */
package com.RalsaRio.RailBuilder.Terrain.block;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

/**
 * One part of a block shape: its vertices, normals and texture coordinates, and its faces as
 * vertex indices (three or four a face), centred on the cell.
 */
public class BlockMeshPart {
	public final Vector3[] vertices;
	public final Vector3[] normals;
	public final Vector2[] texCoords;
	/**
	 * Each entry lists indices into vertices, normals and texCoords, so those three arrays are
	 * read entry for entry.
	 */
	public final int[][] faces;

	public BlockMeshPart(Vector3[] vertices, Vector3[] normals, Vector2[] texCoords, int[][] faces) {
		this.vertices = vertices;
		this.normals = normals;
		this.texCoords = texCoords;
		this.faces = faces;
	}
}
