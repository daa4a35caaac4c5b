/* Part of the Android host (Robolectric), a stand-in for the device's GL driver: see README. */
package com.RalsaRio.RailBuilder.host;

import com.badlogic.gdx.backends.android.AndroidGraphics;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The device has OpenGL ES 2.0, which EGL would tell on a device. */
@Implements(AndroidGraphics.class)
public class ShadowAndroidGraphics {

	@Implementation
	protected boolean checkGL20() {
		// Answers true without any EGL query.
		return true;
	}
}
