/*
 * Sphere given by center and radius.
 */
package syvavo.capamerica2.wallpaper;

import valrarix._engine30.Vector3;

/** Sphere. */
public class Sphere {
	public float radius = 0.0f;
	public final Vector3 center = new Vector3();
}
