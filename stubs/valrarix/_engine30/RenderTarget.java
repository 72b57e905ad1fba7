// Stand-in for the engine's off-screen render target (valrarix._engine30.RenderTarget): nothing is allocated.
package valrarix._engine30;

public class RenderTarget {
	public RenderTarget(int width, int height, int textureTarget, int format, int depthTarget, int depthFormat, int stencilFormat) {
	}

	public int getTextureId() {
		return 0;
	}

	public void release() {
	}
}
