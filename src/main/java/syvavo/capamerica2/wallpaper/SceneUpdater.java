package syvavo.capamerica2.wallpaper;

import valrarix._engine30.SceneObjectUpdater;

public class SceneUpdater extends SceneObjectUpdater {
	final SpriteScene owner;
	
	protected SceneUpdater(final SpriteScene owner) {
		super(owner);
		this.owner = owner;
	}
	
	@Override
	public boolean update(final float t) {
		// call and remember the super behavior
		final boolean updated = super.update(t);
		// ORed, so one true result keeps the flag set until the next SpriteScene.update clears
		// it.
		this.owner.updated = this.owner.updated || updated;
		
		return updated;
	}
	
}
