/*
 * Plane given by a point and a normal.
 */
package syvavo.capamerica2.wallpaper;

import valrarix._engine30.Vector3;

/** Plane. */
public class Plane {
	public final Vector3 point = new Vector3();
	public final Vector3 normal = new Vector3();
}
