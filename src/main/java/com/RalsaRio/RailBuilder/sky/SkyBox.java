/*
 * Builds a static textured cube mesh once from six region names, with its own small shader. Each
 * frame it draws the cube scaled around the camera with depth writes off, so later scene drawing
 * covers it. After render, face culling stays enabled with back faces culled, and depth writes are
 * on again.
 */
package com.RalsaRio.RailBuilder.sky;

import com.RalsaRio.Lib.utils.IntCoord;
import com.RalsaRio.RailBuilder.Terrain.block.AllSideBlock;
import com.RalsaRio.RailBuilder.Terrain.block.render.block.SkyBoxRender;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.utils.GdxRuntimeException;

/**
 * A cube of six atlas regions drawn around the camera, behind everything else, tinted by the
 * light of the hour.
 */
public class SkyBox {

	/**
	 * The position is transformed by the single combined matrix built in render; texture
	 * coordinates pass through unchanged.
	 */
	private static final String VERTEX = "attribute vec3 a_position;\nattribute vec2 a_texCoord0;\n"
			+ "uniform mat4 u_projViewTrans;\nvarying vec2 v_texCoord;\n"
			+ "void main() {\n  v_texCoord = a_texCoord0;\n  gl_Position = u_projViewTrans * vec4(a_position, 1.0);\n}\n";
	/**
	 * Each texel is multiplied by u_tint, so the colour of the hour darkens or warms the sky.
	 */
	private static final String FRAGMENT = "#ifdef GL_ES\nprecision mediump float;\n#endif\n"
			+ "uniform sampler2D u_texture;\nuniform vec4 u_tint;\nvarying vec2 v_texCoord;\n"
			+ "void main() {\n  gl_FragColor = texture2D(u_texture, v_texCoord) * u_tint;\n}\n";

	private final Mesh mesh;
	private final Texture texture;
	private final ShaderProgram program;
	private final Matrix4 transform = new Matrix4();

	public SkyBox(String top, String bottom, String front, String back, String left, String right, Texture texture) {
		this.texture = texture;
		// Room for six faces of four vertices, each vertex five floats: position x, y, z and
		// texture u, v. This matches the two attributes given to the mesh.
		float[] vertices = new float[6 * 4 * 5];
		// Six indices per face, making two triangles each.
		short[] indices = new short[6 * 6];
		IntCoord counts = new IntCoord();
		SkyBoxRender.createSkyBox(new AllSideBlock((byte) 0, top, bottom, front, back, left, right), vertices, indices, counts);
		// As used here, counts.z sizes the vertex buffer and counts.y the index buffer, while
		// counts.x is the number of floats handed to setVertices.
		mesh = new Mesh(true, counts.z, counts.y, VertexAttribute.Position(), VertexAttribute.TexCoords(0));
		mesh.setVertices(vertices, 0, counts.x);
		mesh.setIndices(indices, 0, counts.y);
		program = new ShaderProgram(VERTEX, FRAGMENT);
		// A shader that fails to build stops construction, and the shader log becomes the
		// exception message.
		if (!program.isCompiled()) throw new GdxRuntimeException(program.getLog());
	}

	public void render(Camera camera, Color tint) {
		// Centred on the camera and half as large as the far plane, so its corners stay inside it.
		transform.set(camera.combined).translate(camera.position).scale(camera.far / 2, camera.far / 2, camera.far / 2);
		Gdx.gl.glDepthMask(false);
		// The cube is seen from inside, so its outward faces are the ones to cull.
		Gdx.gl.glEnable(GL20.GL_CULL_FACE);
		Gdx.gl.glCullFace(GL20.GL_FRONT);
		// Texture unit 0 matches the u_texture value set below.
		texture.bind(0);
		program.bind();
		program.setUniformMatrix("u_projViewTrans", transform);
		program.setUniformi("u_texture", 0);
		program.setUniformf("u_tint", tint);
		mesh.render(program, GL20.GL_TRIANGLES);
		Gdx.gl.glCullFace(GL20.GL_BACK);
		Gdx.gl.glDepthMask(true);
	}
}
