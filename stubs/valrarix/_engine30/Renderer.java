// Stand-in for the engine's renderer (valrarix._engine30.Renderer): registries by name, camera and model transform; nothing is drawn.
package valrarix._engine30;

import java.util.LinkedHashMap;

public class Renderer {
	public final Shaders shaders = new Shaders();
	public final Meshes meshes = new Meshes();
	public final Textures textures = new Textures();
	public final Registry<Object> models = new Registry<Object>();
	public final Registry<Object> resources = new Registry<Object>();

	private Camera camera = new Camera(1);
	private final Matrix4 model = new Matrix4();
	private final Matrix4 result = new Matrix4();
	private final Matrix4 inverse = new Matrix4();

	public static class Registry<T> {
		protected final LinkedHashMap<String, T> items = new LinkedHashMap<String, T>();

		public void clear() {
			items.clear();
		}
	}

	public static class Shaders extends Registry<Shader> {
		public Shader create(String name, String... sources) {
			Shader shader = new Shader(name);
			items.put(name, shader);
			return shader;
		}

		public Shader get(String name) {
			return items.get(name);
		}
	}

	/** Meshes by name; one asked for before it was added is loaded then, as the engine does. */
	public static class Meshes extends Registry<Mesh> {
		public void add(ModelData data, boolean keep, Object material) {
			items.put(data.name, new Mesh(data.name));
		}

		public void load(String name) {
			get(name);
		}

		public void loadScene(String name, boolean keep) {
			get(name);
		}

		public Mesh get(String name) {
			Mesh mesh = items.get(name);
			if (mesh == null)
				items.put(name, mesh = new Mesh(name));
			return mesh;
		}
	}

	/** Texture names; binding one not loaded yet loads it. */
	public static class Textures extends Registry<Boolean> {
		public void load(String name) {
			add(name, true);
		}

		public void load(String name, boolean mipmap) {
			add(name, mipmap);
		}

		public void load(String name, boolean mipmap, boolean keep) {
			add(name, mipmap);
		}

		public void add(String name, boolean mipmap) {
			items.put(name, mipmap);
		}

		public void preload(String name) {
			add(name, true);
		}

		public void bind(String name) {
			if (!items.containsKey(name))
				add(name, true);
		}

		public String[] getNames() {
			return items.keySet().toArray(new String[0]);
		}

		public void unload(String name) {
			items.remove(name);
		}
	}

	public void setCamera(Camera camera) {
		this.camera = camera;
	}

	public Camera getCamera() {
		return camera;
	}

	public void setModelMatrix(Matrix4 matrix) {
		model.set(matrix);
	}

	public Matrix4 getModelMatrix() {
		return model;
	}

	public void loadIdentity() {
		model.setIdentity();
	}

	public void translate(float x, float y, float z) {
		model.translate(x, y, z);
	}

	public void scale(float x, float y, float z) {
		model.scale(x, y, z);
	}

	public void rotate(float degrees, float x, float y, float z) {
		model.rotate(degrees, x, y, z);
	}

	/** projection * view * model of the current camera and transform. */
	public Matrix4 getModelViewProjection() {
		return result.multiply(camera.getProjectionMatrix(), camera.getViewMatrix()).multiply(result, model);
	}

	public Matrix4 getInverseModelMatrix() {
		return inverse.invert(model);
	}

	/** Transforms the model-space point into clip space (divide by w for NDC). */
	public void project(Vector4 point, Vector4 out) {
		getModelViewProjection().transform(out, point);
	}

	public void useShader(Shader shader) {
	}

	public void bindRenderTarget(RenderTarget target, int clearMask, boolean clear) {
	}

	public void draw(Mesh mesh) {
	}

	public void drawAnimated(Mesh mesh, Animation animation) {
	}
}
