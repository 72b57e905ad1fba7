package syvavo.capamerica2.wallpaper;

import valrarix._engine30.Renderer;
import valrarix._engine30.Shader;

/**
 * Renders a tint value that comes from the outer object
 */
class TintPass implements Renderable {
    final MainScene scene;
    
    TintPass(MainScene scene) {
        this.scene = scene;
    }

    /**
     * Renders a tint value that comes from the outer object
     */
    @Override
    public void render(Renderer render, Shader shader) {
        // Uses whatever fadeTint last wrote into the scene's tint.
        shader.setUniform(42, scene.tint);
    }
}
