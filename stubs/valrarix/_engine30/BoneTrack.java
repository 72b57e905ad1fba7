// Stand-in for the engine's bone keyframe track (valrarix._engine30.BoneTrack): one key per frame, the last key held.
package valrarix._engine30;

public class BoneTrack {
	private final float[] positions;
	private final float[] rotations;

	/** Positions as x, y, z per key; rotations as x, y, z, w per key. */
	public BoneTrack(float[] positions, float[] rotations) {
		this.positions = positions;
		this.rotations = rotations;
	}

	public void samplePosition(Vector3 out, int frame, int next, float blend) {
		int a = Math.min(frame, positions.length / 3 - 1) * 3;
		int b = Math.min(next, positions.length / 3 - 1) * 3;
		out.set(MathUtil.lerp(positions[a], positions[b], blend),
				MathUtil.lerp(positions[a + 1], positions[b + 1], blend),
				MathUtil.lerp(positions[a + 2], positions[b + 2], blend));
	}

	/** Normalized linear blend of the two keys, along the shorter arc. */
	public void sampleRotation(Quaternion out, int frame, int next, float blend) {
		int a = Math.min(frame, rotations.length / 4 - 1) * 4;
		int b = Math.min(next, rotations.length / 4 - 1) * 4;
		float d = 0f;
		for (int i = 0; i < 4; i++)
			d += rotations[a + i] * rotations[b + i];
		float s = d < 0f ? -blend : blend;
		float x = (1f - blend) * rotations[a] + s * rotations[b];
		float y = (1f - blend) * rotations[a + 1] + s * rotations[b + 1];
		float z = (1f - blend) * rotations[a + 2] + s * rotations[b + 2];
		float w = (1f - blend) * rotations[a + 3] + s * rotations[b + 3];
		float l = (float)Math.sqrt(x * x + y * y + z * z + w * w);
		out.set(x / l, y / l, z / l, w / l);
	}
}
