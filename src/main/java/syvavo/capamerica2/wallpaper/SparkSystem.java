/*
 * Runs the spark burst and flash shown at a hit point. setPosition stores the point, and each
 * newly initialised sprite starts there with a velocity from a cone emitter aimed along +z. Each
 * start also relights a flash that update fades and drawFlash draws. loadShaders must run first,
 * since drawFlash uses the "tint" shader it creates.
 */
package syvavo.capamerica2.wallpaper;

import valrarix._engine30.ConeEmitter;
import valrarix._engine30.Emitter;
import valrarix._engine30.RandomUtil;
import valrarix._engine30.Renderer;
import valrarix._engine30.Shader;
import valrarix._engine30.Updatable;
import valrarix._engine30.Vector3;
import valrarix._engine30.Vector4;

public class SparkSystem extends AnimatedScene
{
	private static final Vector4[] SPARK_COLORS = {
		new Vector4(1f,1f,0.5f, 1),
		new Vector4(1.5f,1.5f,0.5f, 1),		
        new Vector4(1f,1f,0.1f, 1),
        new Vector4(1f,0.8f,0.1f, 1),
        new Vector4(1f,0.3f,0.1f, 1),
        new Vector4(0.5f,0.2f,0.1f, 0.5f),
        new Vector4(0.3f,0.1f,0,0)
    };
	
	private final Vector3 flashPosition = new Vector3();
	private float flashIntensity = 0;
	
	protected Emitter emitter;

	public SparkSystem()
	{
		super();
		textureName = "spark";
		materialName = "spark";
		colors = SPARK_COLORS;
		burstSize = 10;		
		emitter = new ConeEmitter(new Vector3(), new Vector3(0,0,1), 10, 30, 35);
	}
	
	@Override
	protected Updatable createUpdater() {
		return createParticle();
	}
		
	@Override
	public void update(float dt) 
	{
		super.update(dt);
		// The flash fades by 5 units per second and stops at 0, so from full intensity 1 it is
		// gone after 0.2 s.
		flashIntensity = Math.max(0, flashIntensity - dt * 5);
	}	
		
	@Override
	public void initState(BouncingSprite s)
	{
		super.initState(s);
		
		s.lifetime = 4;
		s.position.set(flashPosition);
		emitter.emit(s.velocity);
		// Every spark started restarts the flash at full intensity.
		flashIntensity = 1;
	}
	
	public void setPosition(Vector3 pos, Vector3 normal)
	{
		flashPosition.set(pos);
	}
	
	@Override
	protected int getMaxParticles() {
		return 100;
	}
	
	protected BouncingSprite createParticle() {
		return new SparkParticle(this);
	}

	public void drawFlash(Renderer engine)
	{
		if(flashIntensity > 0) {
			Shader shader = engine.shaders.get("tint");
			engine.useShader(shader);
			
			shader.setUniform(15, 0);
			engine.textures.bind("spark_flash");
			shader.setUniform(42, 
				flashIntensity, flashIntensity, flashIntensity, flashIntensity);
			// Flash size scales with intensity, from 3 at full down to 0, and the flash gets a new
			// random turn about y on each call.
			float scale = 3 * flashIntensity;
			engine.rotate(RandomUtil.range(0, 360), 0, 1, 0);
			engine.scale(scale, scale, scale);
			engine.translate(flashPosition.x, flashPosition.y, flashPosition.z);
			engine.draw(engine.meshes.get("spark_flash"));
		}
	}

	@Override
	public void loadShaders(Renderer engine)
	{
		engine.shaders.create("p_basic", "particle_basic_vs", "particle_basic_ps");
		engine.shaders.create("tint", "simple_vs", "simple_ps");
	}
}
