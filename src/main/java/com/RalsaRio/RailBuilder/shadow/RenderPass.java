/*
 * Base class for a pass that draws models with a depth shader from its own camera. init compiles
 * the depthmap shader and then builds a model batch whose provider reads that program. Subclasses
 * set camera and position.
 */
package com.RalsaRio.RailBuilder.shadow;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Vector3;

public abstract class RenderPass {
    public ShaderProgram shaderProgram = null;
    public ModelBatch modelBatch = null;
    public Camera camera;
    public Vector3 position = new Vector3();

    public void init() {
        // The program is compiled before the batch is built, so shaders created through the
        // provider find it already set.
        shaderProgram = compileShader("depthmap");
        modelBatch = new ModelBatch(new DepthShaderProvider(this));
    }

    public ShaderProgram compileShader(String filename) {
        // This static flag applies to every ShaderProgram created afterwards; with it off, setting
        // a uniform the shader lacks does not throw.
        ShaderProgram.pedantic = false;
        // For "depthmap" this reads shaders/depthmap_v.glsl and shaders/depthmap_f.glsl from
        // internal storage.
        ShaderProgram program = new ShaderProgram(
                Gdx.files.internal("shaders/" + filename + "_v.glsl"),
                Gdx.files.internal("shaders/" + filename + "_f.glsl")
        );
        // A compile failure prints the log and ends the whole process with status 1.
        if (!program.isCompiled()) {
            System.err.println("Error with shader " + filename + ": " + program.getLog());
            System.exit(1);
        } else {
            Gdx.app.log("init", "Shader " + filename + " compilled " + program.getLog());
        }
        return  program;
    }
}
