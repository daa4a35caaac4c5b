/* Part of the Android host (Robolectric), a stand-in for the device's GL driver: see README. */
package com.RalsaRio.RailBuilder.host;

import android.opengl.GLES20;

import java.nio.IntBuffer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLES20;

/**
 * The answers libGDX asks the GL driver for: shaders compile and programs link (nothing is
 * drawn), limits are positive, and the version and extensions are named.
 */
@Implements(GLES20.class)
public class ShadowGLES20Answers extends ShadowGLES20 {

	@Implementation
	protected static void glGetShaderiv(int shader, int pname, IntBuffer params) {
		// Writes 1 for every parameter name, unlike a real driver, which answers per name.
		params.put(params.position(), 1);
	}

	@Implementation
	protected static void glGetProgramiv(int program, int pname, IntBuffer params) {
		boolean count = pname == GLES20.GL_ACTIVE_ATTRIBUTES || pname == GLES20.GL_ACTIVE_UNIFORMS;
		params.put(params.position(), count ? 0 : 1);
	}

	@Implementation
	protected static void glGetIntegerv(int pname, IntBuffer params) {
		// Every integer query reads 16.
		params.put(params.position(), 16);
	}

	@Implementation
	protected static String glGetString(int name) {
		return name == GLES20.GL_VERSION ? "OpenGL ES 2.0" : name == GLES20.GL_EXTENSIONS ? "" : "host";
	}

	@Implementation
	protected static String glGetShaderInfoLog(int shader) {
		return "";
	}

	@Implementation
	protected static String glGetProgramInfoLog(int program) {
		return "";
	}
}
