// Stand-in for the engine's GL access (valrarix._engine30.Graphics): state calls do nothing.
package valrarix._engine30;

public class Graphics {
	public static final GL gl = new GL();

	public static class GL {
		public void enable(int cap) {
		}

		public void disable(int cap) {
		}

		public void depthFunc(int func) {
		}

		public void depthMask(boolean flag) {
		}

		public void colorMask(boolean r, boolean g, boolean b, boolean a) {
		}

		public void clearColor(float r, float g, float b, float a) {
		}

		public void blendFunc(int src, int dst) {
		}
	}
}
