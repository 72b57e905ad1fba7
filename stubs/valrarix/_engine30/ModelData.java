// Stand-in for the engine's loaded model/animation data (valrarix._engine30.ModelData): a name, a frame count and bone tracks.
package valrarix._engine30;

import java.util.LinkedHashMap;

public class ModelData {
	public String name;
	public final LinkedHashMap<String, BoneTrack> tracks = new LinkedHashMap<String, BoneTrack>();
	private final int frameCount;

	public ModelData(String name, int frameCount) {
		this.name = name;
		this.frameCount = frameCount;
	}

	public int getFrameCount() {
		return frameCount;
	}
}
