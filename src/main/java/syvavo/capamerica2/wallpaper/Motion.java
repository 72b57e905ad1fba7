/*
 * Position and velocity of a moving point.
 */
package syvavo.capamerica2.wallpaper;

import valrarix._engine30.Vector3;

/** Motion state. */
public class Motion {
	public final Vector3 position = new Vector3();
	public final Vector3 velocity = new Vector3();
}
