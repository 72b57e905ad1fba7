package syvavo.capamerica2.wallpaper;

import valrarix._engine30.Renderer;
import valrarix._engine30.Vector3;
import valrarix._engine30.Vector4;

/**
 * A scene object with a pool of getMaxParticles() sprites made by createUpdater(). Setting
 * emitting starts burstSize of them (initState) on the next update.
 */
public abstract class AnimatedScene extends SpriteScene {
	public String textureName;
	public String materialName;
	public Vector4[] colors;
	public int burstSize;
	/** Acceleration of every sprite. */
	public final Vector3 gravity = new Vector3();
	/** Sprites bounce off it; none when null. */
	public SpherePlane collider;
	public boolean emitting;
	// Hit point and normal of the last bounce
	final Vector3 hitPoint = new Vector3();
	final Vector3 hitNormal = new Vector3();
	private BouncingSprite[] pool;

	protected abstract int getMaxParticles();

	public abstract void loadShaders(Renderer engine);

	public void initState(BouncingSprite s) {
		s.active = true;
	}

	/** Called after a sprite bounced. */
	void onBounce(BouncingSprite s) {
	}

	@Override
	public void update(float dt) {
		if (pool == null) {
			pool = new BouncingSprite[getMaxParticles()];
			for (int i = 0; i < pool.length; i++) pool[i] = (BouncingSprite) createUpdater();
		}
		if (emitting) {
			emitting = false;
			for (int i = 0, n = burstSize; i < pool.length && n > 0; i++) {
				if (!pool[i].active) {
					initState(pool[i]);
					updaters.add(pool[i]);
					n--;
				}
			}
		}
		super.update(dt);
	}
}
