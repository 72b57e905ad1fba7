// Stand-in for the engine's mesh (valrarix._engine30.Mesh): a name, nothing is uploaded.
package valrarix._engine30;

public class Mesh {
	public final String name;

	public Mesh(String name) {
		this.name = name;
	}
}
