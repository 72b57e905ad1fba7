/*
 * Pairs a sphere with a plane for collision tests.
 */
package syvavo.capamerica2.wallpaper;

/** Sphere and plane. */
public class SpherePlane {
	public final Sphere sphere = new Sphere();
	public final Plane plane = new Plane();
}
