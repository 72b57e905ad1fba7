// Stand-in for the engine's sprite updater (valrarix._engine30.SceneObjectUpdater): a sprite of a scene object that lives for `lifetime` seconds.
package valrarix._engine30;

public class SceneObjectUpdater implements Updatable {
	public boolean active;
	/** Seconds left to live. */
	public float lifetime;
	public float speed;
	public final Vector3 position = new Vector3();
	public final Vector3 velocity = new Vector3();
	public final Vector3 size = new Vector3();
	public final Vector3 stretch = new Vector3();

	public SceneObjectUpdater(SceneObject owner) {
	}

	@Override
	public boolean update(float dt) {
		lifetime -= dt;
		active = lifetime > 0;
		return active;
	}
}
