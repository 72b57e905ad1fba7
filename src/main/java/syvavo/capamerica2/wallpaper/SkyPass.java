package syvavo.capamerica2.wallpaper;

import valrarix._engine30.Matrix4;
import valrarix._engine30.Renderer;
import valrarix._engine30.Shader;

/**
 * Supplies the lighting uniforms used when drawing the character models
 */
class SkyPass implements Renderable {
    final MainScene scene;
    
    SkyPass(MainScene scene) {
        this.scene = scene;
    }

    @Override
    public void render(Renderer render, Shader shader) {
        // ambient color
        shader.setUniform(42, 0.345f, 0.356f, 0.38f, 1.0f);
        
        // add the sun color
        shader.setUniform(43, scene.sunColor);
        
        // transform and normalize the light direction
        Matrix4 m = render.getInverseModelMatrix();
        // lightPos has w = 0, so the inverse model matrix turns it as a direction before it is
        // normalized.
        m.transform(scene.localLightDirection, scene.lightPos);
        scene.localLightDirection.normalize();

        
        shader.setUniform(52, scene.localLightDirection);
        
        // add the transformed camera position
        scene.camera.copyPosition(scene.collarPos);
        // collarPos is reused as scratch here. onTick has already consumed it, and after this it
        // holds the camera position in model space, not the bone position.
        m.transform(scene.collarPos, scene.collarPos);
        shader.setUniform(32, scene.collarPos);
    }
    
}
