// Stand-in for the engine's scene object (valrarix._engine30.SceneObject): runs its updaters each tick; GL drawing is not done.
package valrarix._engine30;

import java.util.ArrayList;

public abstract class SceneObject {
	public SceneObject parent;
	/** Run each tick; one that returns false is dropped. */
	protected final ArrayList<Updatable> updaters = new ArrayList<Updatable>();

	protected abstract Updatable createUpdater();

	public void update(float t) {
		for (int i = updaters.size() - 1; i >= 0; i--) {
			if (!updaters.get(i).update(t)) updaters.remove(i);
		}
	}

	public void drawScene(Renderer renderer, float x, float y, float z, Vector3 offset) {
	}
}
