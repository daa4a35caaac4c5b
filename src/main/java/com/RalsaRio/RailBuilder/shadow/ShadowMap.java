/*
 * A depth pass rendered from a light, with an offscreen 1024×1024 buffer and a perspective camera
 * placed at the light's position and aimed along its direction. The constructor stores position
 * and direction before calling init, because the overriding init builds the camera from them.
 * dispose releases the buffer, the program and the batch.
 */
package com.RalsaRio.RailBuilder.shadow;

import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g3d.utils.TextureDescriptor;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.math.Vector3;

public class ShadowMap extends RenderPass {

    public FrameBuffer frameBuffer;
    public TextureDescriptor textureDescriptor;

    public Vector3 lightDirection;

    public ShadowMap(Vector3 position, Vector3 lightDirection) {
        // Replaces the Vector3 set by the base field initializer, so the caller's vector object is
        // shared.
        this.position = position;
        this.lightDirection = lightDirection;
        init();
    }

    @Override
    public void init() {
        super.init();
        // A 1024×1024 RGBA colour target that also has a depth attachment.
        frameBuffer = new FrameBuffer(Pixmap.Format.RGBA8888, 1024, 1024, true);
        textureDescriptor = new TextureDescriptor();
        // 150-degree field of view, with a viewport that matches the framebuffer size.
        camera = new PerspectiveCamera(150, 1024, 1024);
        camera.near = 1f;
        camera.far = 100;
        camera.position.set(position);
        // The values are copied into the camera and then normalized, so lightDirection itself is
        // not changed; (0,-2,0) becomes (0,-1,0).
        camera.direction.set(lightDirection).nor();
        camera.update();
    }

    /**
     * Each field is nulled after disposal, so a second call releases nothing more.
     */
    public void dispose() {
        if (frameBuffer != null) {
            frameBuffer.dispose();
            frameBuffer = null;
        }
        if (shaderProgram != null) {
            shaderProgram.dispose();
            shaderProgram = null;
        }
        if (modelBatch != null) {
            modelBatch.dispose();
            modelBatch = null;
        }
    }
}
