// Stand-in for the engine's cone emitter (valrarix._engine30.ConeEmitter): velocities within `angle` degrees of a direction, speeds between min and max.
package valrarix._engine30;

public class ConeEmitter extends Emitter {
	private final float dx, dy, dz;
	private final float angle, minSpeed, maxSpeed;

	public ConeEmitter(Vector3 origin, Vector3 direction, float angle, float minSpeed, float maxSpeed) {
		float l = (float) Math.sqrt(direction.x * direction.x + direction.y * direction.y + direction.z * direction.z);
		dx = direction.x / l;
		dy = direction.y / l;
		dz = direction.z / l;
		this.angle = angle;
		this.minSpeed = minSpeed;
		this.maxSpeed = maxSpeed;
	}

	@Override
	public void emit(Vector3 velocity) {
		// u and v: unit vectors across the direction
		float ux = dy, uy = -dx, uz = 0;
		if (Math.abs(dz) > 0.9f) {
			ux = 0;
			uy = dz;
			uz = -dy;
		}
		float ul = (float) Math.sqrt(ux * ux + uy * uy + uz * uz);
		ux /= ul;
		uy /= ul;
		uz /= ul;
		float vx = dy * uz - dz * uy, vy = dz * ux - dx * uz, vz = dx * uy - dy * ux;
		double a = Math.toRadians(RandomUtil.range(0, angle));
		double b = Math.toRadians(RandomUtil.range(0, 360));
		float along = (float) Math.cos(a), cu = (float) (Math.sin(a) * Math.cos(b)), cv = (float) (Math.sin(a) * Math.sin(b));
		float s = RandomUtil.range(minSpeed, maxSpeed);
		velocity.set(s * (along * dx + cu * ux + cv * vx),
			s * (along * dy + cu * uy + cv * vy),
			s * (along * dz + cu * uz + cv * vz));
	}
}
