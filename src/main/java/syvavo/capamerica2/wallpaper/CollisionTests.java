package syvavo.capamerica2.wallpaper;

import valrarix._engine30.Vector3;

/** Collision tests. */
public class CollisionTests {
	
	/**
	 * Sweeps a point against a sphere and accepts the hit only on the
	 * front side of the plane.
	 * @param out Collision point.
	 * @param tmp Receives the collision normal.
	 * @param sp Sphere and plane.
	 * @param motion Position and velocity of the moving point.
	 * @return Whether the point hits the sphere in front of the plane.
	 */
	public static boolean sweepSpherePlane(Vector3 out, Vector3 tmp,
			final SpherePlane sp, final Motion motion) {
		// Calls must come from one thread at a time, because every method here writes the one
		// static scratch vector.
		if (CollisionTests.sweepSphere(out, tmp, sp.sphere, motion)) {
			// The side test uses the hit point, not the start position. Only the sign of the dot
			// product matters, so the normal need not be unit length. A hit exactly on the plane
			// counts.
			Vector3.subtract(CollisionTests.scratch, out, sp.plane.point);
			if (Vector3.dot(CollisionTests.scratch,
				sp.plane.normal) >= 0.0f) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Tests whether a point touches a sphere in front of the plane.
	 * @param out Point on the sphere surface towards the touched point.
	 * @param tmp Receives the collision normal.
	 * @param sp Sphere and plane.
	 * @param point The point being touched.
	 * @return Whether the point touches the sphere in front of the plane.
	 */
	public static boolean touchSpherePlane(Vector3 out, Vector3 tmp,
			final SpherePlane sp, final Vector3 point) {
		if (CollisionTests.touchSphere(out, tmp, sp.sphere, point)) {
			// Unlike the sweep, the side test uses the touched point itself, not its projection
			// onto the sphere.
			Vector3.subtract(CollisionTests.scratch, point, sp.plane.point);
			if (Vector3.dot(CollisionTests.scratch,
				sp.plane.normal) >= 0.0f) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Sweeps a moving point against a sphere.
	 * @param out Collision point.
	 * @param tmp Receives the collision normal.
	 * @param sphere Sphere to test against.
	 * @param motion Position and velocity of the moving point.
	 * @return Whether the path hits the sphere.
	 */
	public static boolean sweepSphere(Vector3 out, Vector3 tmp,
			final Sphere sphere, final Motion motion) {
		// Solves |position + t*velocity - center|^2 = radius^2 as a*t^2 + b*t + c = 0.
		final float a = Vector3.dot(motion.velocity, motion.velocity);
		Vector3.subtract(CollisionTests.scratch, motion.position, sphere.center);
		final float c = Vector3.dot(
			CollisionTests.scratch,
			CollisionTests.scratch) - (sphere.radius * sphere.radius);
		
		// Scaling scratch in place must come after c is computed, since c needs the unscaled
		// offset.
		CollisionTests.scratch.scale(2.0f);
		final float b = Vector3.dot(
			CollisionTests.scratch,
			motion.velocity);
		
		final float discriminant = (b * b) - (4.0f * a * c);
		if (!(discriminant < 0.0f)) {
			final float q = (float) Math.sqrt(discriminant);
			final float r;
			// Takes the sign of b so that -b and q never cancel. The roots are then r/a and c/r.
			// Example: a=1, b=-6, c=5 gives q=4, r=5, roots 5 and 1.
			if (b >= 0.0f) {
				r = (-b - q) / 2.0f;
			} else {
				r = (-b + q) / 2.0f;
			}
			final float root1 = r / a;
			final float root2 = c / r;
			
			final float farRoot;
			final float nearRoot;
			if (root2 < root1) {
				farRoot = root1;
				nearRoot = root2;
			} else {
				farRoot = root2;
				nearRoot = root1;
			}
			
			// A negative far root means the sphere lies wholly behind the start. A negative near
			// root with a non-negative far root means the start is inside, so the exit point is
			// used. Time has no upper bound, so any hit ahead counts.
			if (!(farRoot < 0.0f)) {
				// Prefer the nearer root unless it lies behind the start.
				final float time = nearRoot < 0.0f ? farRoot : nearRoot;
				out.set(motion.velocity);
				out.scale(time);
				out.add(motion.position);
				// The normal points outward from the center through the hit point.
				Vector3.subtract(tmp, out, sphere.center);
				tmp.normalize();
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Tests whether a point lies within a sphere.
	 * @param out Point on the sphere surface towards the touched point.
	 * @param tmp Receives the collision normal.
	 * @param sphere Sphere to test against.
	 * @param point The point being touched.
	 * @return Whether the point lies within the sphere.
	 */
	public static boolean touchSphere(Vector3 out, Vector3 tmp,
			final Sphere sphere, final Vector3 point) {
		// Squared distances avoid a square root. A point exactly on the surface counts as
		// touching.
		Vector3.subtract(tmp, point, sphere.center);
		if (Vector3.dot(tmp, tmp) > (sphere.radius * sphere.radius)) {
			return false;
		}
		tmp.normalize();
		// out is the point pushed out to the surface along the center-to-point direction.
		out.set(tmp);
		out.scale(sphere.radius);
		out.add(sphere.center);
		return true;
	}
	
	private static final Vector3 scratch = new Vector3();
}
