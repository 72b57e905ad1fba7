/*
 * A bouncing sprite that records how far it travels each step as its speed and sizes itself from
 * its lifetime.
 */
package syvavo.capamerica2.wallpaper;

import valrarix._engine30.Vector3;

class SparkParticle extends BouncingSprite
{
	final SparkSystem system;
	private final Vector3 offset = new Vector3();

	SparkParticle(SparkSystem owner) 
	{ 
		super(owner);
		system = owner;
	}
	
	@Override
	public boolean update(float dt)
	{
		// Measure how far the particle moved during this step
		offset.set(position);
		boolean r = super.update(dt);
		Vector3.subtract(offset, position, offset);
		speed = offset.length();
		
		float lifescale = 10;
		// Scale is lifetime over 10, so a spark with lifetime 4 gets size and stretch 0.4.
		float scale = lifetime / lifescale;
		size.setAll(scale);
		stretch.x = scale;
		
		return r;
	}
}
