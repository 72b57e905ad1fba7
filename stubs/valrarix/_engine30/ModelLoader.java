// Stand-in for the engine's model loader (valrarix._engine30.ModelLoader): reads the placeholder text models in assets/models/.
package valrarix._engine30;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * A model file models/NAME.txt holds "frames N", then one line per bone: its name and one or more
 * position keys "x y z", optionally followed by "rot" and rotation keys "x y z w". Keys are frames
 * from 0 on; the last key holds to the end. Lines starting with # are comments.
 */
public class ModelLoader {
	public static ModelData load(String name) throws IOException {
		BufferedReader in = new BufferedReader(new InputStreamReader(
				AppContext.getContext().getAssets().open("models/" + name + ".txt"), "UTF-8"));
		try {
			ModelData data = null;
			for (String line; (line = in.readLine()) != null; ) {
				String[] words = line.trim().split("\\s+");
				if (words[0].isEmpty() || words[0].startsWith("#"))
					continue;
				if (data == null) {
					data = new ModelData(name, Integer.parseInt(words[1]));
					continue;
				}
				int rot = java.util.Arrays.asList(words).indexOf("rot");
				int end = rot < 0 ? words.length : rot;
				float[] positions = new float[end - 1];
				for (int i = 1; i < end; i++)
					positions[i - 1] = Float.parseFloat(words[i]);
				float[] rotations = { 0f, 0f, 0f, 1f };
				if (rot >= 0) {
					rotations = new float[words.length - rot - 1];
					for (int i = rot + 1; i < words.length; i++)
						rotations[i - rot - 1] = Float.parseFloat(words[i]);
				}
				data.tracks.put(words[0], new BoneTrack(positions, rotations));
			}
			if (data == null)
				throw new IOException("No frame count in " + name);
			return data;
		} finally {
			in.close();
		}
	}
}
