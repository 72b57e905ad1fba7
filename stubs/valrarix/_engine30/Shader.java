// Stand-in for the engine's shader program (valrarix._engine30.Shader): nothing is compiled, uniforms are not sent.
package valrarix._engine30;

public class Shader {
	public final String name;

	public Shader(String name) {
		this.name = name;
	}

	public void setUniform(int location, int value) {
	}

	public void setUniform(int location, float value) {
	}

	public void setUniform(int location, float x, float y, float z) {
	}

	public void setUniform(int location, float x, float y, float z, float w) {
	}

	public void setUniform(int location, Vector3 value) {
	}

	public void setUniform(int location, Vector4 value) {
	}
}
