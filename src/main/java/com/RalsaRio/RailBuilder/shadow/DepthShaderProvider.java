/*
 * Makes a model batch draw every renderable with a depth shader built on the owning pass's
 * compiled program.
 */
package com.RalsaRio.RailBuilder.shadow;

import com.badlogic.gdx.graphics.g3d.Renderable;
import com.badlogic.gdx.graphics.g3d.Shader;
import com.badlogic.gdx.graphics.g3d.shaders.DepthShader;
import com.badlogic.gdx.graphics.g3d.utils.DefaultShaderProvider;

class DepthShaderProvider extends DefaultShaderProvider {

    final RenderPass pass;

    DepthShaderProvider(RenderPass pass) {
        super();
        this.pass = pass;
    }

    @Override
    protected Shader createShader(final Renderable renderable) {
        // pass.shaderProgram must be compiled before rendering starts, because each shader made
        // here reuses that program instead of compiling its own.
        return new DepthShader(renderable, new DepthShader.Config(), pass.shaderProgram);
    }
}
