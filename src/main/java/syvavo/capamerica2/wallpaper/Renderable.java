/*
 * Contract for drawing with a renderer and shader.
 */
package syvavo.capamerica2.wallpaper;

import valrarix._engine30.Renderer;
import valrarix._engine30.Shader;

public interface Renderable {
	void render(final Renderer renderer, final Shader uniformGroup);
}
