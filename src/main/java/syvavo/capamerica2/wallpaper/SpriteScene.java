package syvavo.capamerica2.wallpaper;

import valrarix._engine30.Renderer;
import valrarix._engine30.SceneObject;
import valrarix._engine30.Updatable;
import valrarix._engine30.Vector3;

public class SpriteScene extends SceneObject {
	boolean updated = false;
	
	@Override
	protected Updatable createUpdater() {
		return new SceneUpdater(this);
	}
	
	@Override
	public void update(final float t) {
		// Cleared before each update so the flag reflects only this update's results.
		this.updated = false;
		super.update(t);
	}
	
	public void draw(final Renderer renderer) {
		this.drawBase(renderer);
	}
	
	@Override
	public final void drawScene(final Renderer renderer, final float x, final float y, final float z, final Vector3 vector) {
		// Position and vector are ignored.
		this.drawBase(renderer);
	}
	
	protected void drawBase(final Renderer renderer) {
		// Without a parent and with a zero offset, the scene always draws from the origin.
		this.parent = null;
		super.drawScene(
			renderer,
			0f,
			0f,
			0f,
			null);
	}
}
