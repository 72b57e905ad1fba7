// Stand-in for the engine's blur/glow post effect (valrarix._engine30.GlowEffect): nothing is drawn.
package valrarix._engine30;

public class GlowEffect {
	public GlowEffect(int width, int height) {
	}

	public void resize(int width, int height) {
	}

	public void setPassCount(int passes) {
	}

	public void setBlurScale(float blurScale) {
	}

	public void load(Renderer renderer) {
	}

	public void render(Renderer renderer, int textureId) {
	}

	public void bindTexture() {
	}

	public void release() {
	}
}
