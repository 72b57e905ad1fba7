package syvavo.capamerica2.wallpaper;

import android.opengl.GLES11Ext;
import android.view.MotionEvent;

import javax.microedition.khronos.opengles.GL10;

import syvavo.capamerica2.R;

import valrarix._engine30.Camera;
import valrarix._engine30.GlowEffect;
import valrarix._engine30.Graphics;
import valrarix._engine30.MathUtil;
import valrarix._engine30.Matrix4;
import valrarix._engine30.RenderTarget;
import valrarix._engine30.Renderer;
import valrarix._engine30.Shader;
import valrarix._engine30.Tween;
import valrarix._engine30.Vector3;
import valrarix._engine30.Vector4;

/**
 * Wallpaper scene with a shield that wobbles and can be dragged or flung. After release it settles
 * on one of five 72° stops. A tap throws sparks where the tap ray meets the shield's
 * plane-and-sphere collider.
 */
public class ShieldScene extends WallpaperScene {
	/**
	 * Played in turn, one per hit. soundIndex wraps on this array's length, so entries can be
	 * added or removed without other changes.
	 */
	private static final int[] RICOCHET_SOUNDS = { R.raw.ricochet01, R.raw.ricochet02, R.raw.ricochet04, R.raw.ricochet05 };

	// The render target
	private RenderTarget renderTarget;

	// The orthographic projection for the background
	private final Camera projection = new Camera(0);
	
	// The scrolling offset for the background
	private final Vector3 backgroundScroll = new Vector3();
	
	// The main camera
	private final Camera camera	= new Camera(1);
	
	// Whether the render target still needs a full clear
	private boolean firstFrame = true;
	
	private final GlowEffect glow;
	
	// Animation timers
	private float wobbleAngle = 0;
	private float spinAngle = 0; 
	
	// The current amount of degrees dragged
	private float dragSpin = 0;
	/**
	 * tweenProgress counts seconds up to tweenTarget. A target of 0 means no tween is running.
	 */
	private float tweenProgress = 0;
	private float tweenTarget = 0;
	private final Tween rotationTween = new Tween();

	/**
	 * Rebuilt on every tick from wobble, spin and drag, then read by onDraw.
	 */
	private final Matrix4 modelMatrix = new Matrix4();
	private final SparkSystem sparks = new SparkSystem();
	private final SpherePlane collider = new SpherePlane();

	// ==== Variables / constants during touching
	private boolean touching = false;
	private final Vector3 touchPoint = new Vector3();
	private final Motion drag = new Motion();
	private final Vector3 hitPoint = new Vector3();
	private final Vector3 hitNormal = new Vector3();
	private float touchStartX = 0;
	private float touchLastX = 0;
	private float flingVelocity = 0;
	private int soundIndex = 0;
	
	/**
	 * w = 0, so the model-matrix transform in onDraw rotates this vector and ignores translation.
	 */
	private final Vector4 lightDirection = new Vector4(0,0.2f,1,0);
	private final Vector4 localLightDirection = new Vector4();
	/**
	 * Scratch: the rotation tween's point in onTick, the camera position in model space in onDraw.
	 */
	private final Vector3 scratch = new Vector3();

	public ShieldScene()
	{
		super();
		
		// Glow post-effect pass
		glow = new GlowEffect(0, 0);

		// The orthographic camera matrix
		projection.lookAt(0,-1,0, 0,0,0, 0,0,1);
		
		// The camera
		camera.lookAt(0,-95,35.5f, 0,0,0, 0,0,1);
		
		// Plane and sphere that bounces the shield around
		collider.sphere.radius = 80;
		collider.plane.normal.set(0, 0, 1);
		
		sparks.gravity.set(0,0,-30);
		sparks.collider = collider;
		sparks.emitting = false;
	}

	// Initialize a shield material
	private void applyShieldMaterial(Renderer engine, String mesh, String material)
	{
		Shader shader = engine.shaders.get(material);
		engine.useShader(shader);
		
		shader.setUniform(15, 0);
		engine.textures.bind("shield_d");
		
		shader.setUniform(16, 1);
		engine.textures.bind("shield_n");
		
		shader.setUniform(18, 2);
		engine.textures.bind("shield_s");
		
		shader.setUniform(52, lightDirection);
		shader.setUniform(40, 50.0f);
		shader.setUniform(42, 0.07f, 0.07f, 0.07f, 1);
		shader.setUniform(43, 0.95f, 0.95f, 0.85f, 1);
		shader.setUniform(52, localLightDirection);
		
		shader.setUniform(32, scratch);
		
		engine.draw(engine.meshes.get(mesh));
	}
	
	/**
	 * Negates the third row of the view matrix's rotation (column-major m[2], m[6], m[10]), which
	 * gives the camera's forward axis in world space.
	 */
	public static void extractViewDirection(Vector3 dest, Camera camera)
	{
		// Extract direction
		Matrix4 cm = camera.getViewMatrix();
		dest.x = -cm.m[2];
		dest.y = -cm.m[6];
		dest.z = -cm.m[10]; 
	}
	
	/*
	 * Update loop
	 */
	@Override
	public void onTick(float dt, float accumulatedTime) 
	{
		// Scroll the background
		backgroundScroll.x = (backgroundScroll.x - dt / 40) % 1;
		// Both offsets wrap with % 1, so they stay within (-1, 0] and never build up. x repeats
		// every 40 s and z every 60 s.
		backgroundScroll.z = (backgroundScroll.z - dt / 60) % 1;
		
		// Calculate an angle in radians that increases, wrapped at a full turn (2π)
		wobbleAngle = (wobbleAngle + dt) % (float)(2 * Math.PI);
		
		// Spin the shield with a tween
		synchronized(rotationTween) {
			// With tweenTarget 0 this test fails, because progress is never negative. That also
			// keeps the division below from ever dividing by zero.
			if(tweenProgress < tweenTarget) {
				// Clamped so the last tick evaluates exactly t = 1 and lands on the target angle.
				tweenProgress = Math.min(tweenProgress + dt, tweenTarget);
				rotationTween.evaluate(tweenProgress / tweenTarget, scratch);
				// The tween curve carries the angle in its y component.
				spinAngle = scratch.y % 360;
			}
		}

		// The bounce animation effect as we drag
		final float FLOOR = 1.5f;
		final float PROJECTED_OFFSET = -1.5f;
		// Maps sin onto 0..1, then lerps between FLOOR (1.5) and PROJECTED_OFFSET (-1.5) to get
		// the tilt.
		float wobble = (float)Math.sin(wobbleAngle + 180) * 0.5f + 0.5f;
		float wobbleHeight = MathUtil.lerp(FLOOR, PROJECTED_OFFSET, wobble);
		
		// Move the shield entity to the correct position
		modelMatrix.setRotation(wobbleHeight, 1,0,0);		
		modelMatrix.rotate(spinAngle + dragSpin, 0,0,1);
		modelMatrix.translate(0, 0, (float)Math.sin(wobbleAngle));
		
		// Effect for hitting the floor
		collider.plane.normal.set(0, 0, 1);
		modelMatrix.rotateVector(collider.plane.normal);
		collider.plane.point.set(collider.plane.normal);
		collider.plane.point.scale(-6.0f);
		collider.plane.point.z += modelMatrix.m[14];		
		collider.sphere.center.set(collider.plane.normal);
		collider.sphere.center.scale(-collider.sphere.radius);
		collider.sphere.center.z += modelMatrix.m[14];
				
		// A touch exists
		if(touching)
		{
			// Ray to be cast
			drag.position.set(camera.getPosition());
			
			// Extract direction
			extractViewDirection(drag.velocity, camera);
			
			// Apply horizontal offset
			drag.velocity.x += touchPoint.x * camera.getViewWidth(1) / 2;
			drag.velocity.z += touchPoint.y * camera.getViewHeight(1) / 2;
			
			// Normalize
			drag.velocity.normalize();
			
			// Check whether we have a hit
			if(CollisionTests.sweepSpherePlane(hitPoint, hitNormal, collider, drag))
			{
				sparks.emitting = true;
				sparks.setPosition(hitPoint, hitNormal);
				
				// Pick and play a sound
				SoundAnimation.play(RICOCHET_SOUNDS[soundIndex]);
				// Cycles 0,1,2,3,0...
				soundIndex = (soundIndex + 1) % RICOCHET_SOUNDS.length;

				// Only one hit per touch
				touching = false;
			}
		}
		
		// Runs even with no touch, so sparks already in flight keep moving and expire.
		sparks.update(dt);
	}

	/*
 	* Something's happened with the touch screen
 	*/

	@Override
	public void onTouch(MotionEvent e, int surfaceWidth, int surfaceHeight)
	{
		// Only ACTION_DOWN arms the ray test. Any later event, including MOVE, clears a test that
		// onTick has not yet consumed.
		touching = e.getAction() == MotionEvent.ACTION_DOWN;
		
		if(touching) {
			touchPoint.set(
				MathUtil.toNormalizedX(e.getX(), surfaceWidth),
				MathUtil.toNormalizedY(e.getY(), surfaceHeight),
				0);
		}

		if(e.getAction() == MotionEvent.ACTION_DOWN)
		{
			touchStartX = e.getX();
			touchLastX = touchStartX;

			// Zeroing the target halts a settle tween in progress, so the drag starts from the
			// current angle.
			tweenTarget = 0;
			flingVelocity = 0;
		}
		else if(MotionEvent.ACTION_MOVE == e.getAction())
		{
			float width =  (float)Math.max(surfaceWidth, surfaceHeight);
			// A drag across the longer side turns the shield 180°. For example, 540 px on a
			// 1080x1920 surface gives 540/1920*180 ≈ 50.6°.
			dragSpin = (e.getX() - touchStartX) / width * 180;
			
			// Per-event velocity, e.g. 10 px on a 1920 side is 10/1920*7200 = 37.5. The fastest
			// value in the current direction is kept, and a reversal replaces it.
			float currentVel = (e.getX() - touchLastX) / width * 720 * 10;
			if(Math.abs(currentVel) >= Math.abs(flingVelocity) || 
			   Math.signum(currentVel) != Math.signum(flingVelocity)) 
			{
				flingVelocity = MathUtil.clamp(currentVel, -900, 900);
			}
			
			touchLastX = e.getX();
		}
		else if(MotionEvent.ACTION_UP == e.getAction())
		{
			// Remember current spin position after drag
			spinAngle = (spinAngle + dragSpin) % 360;
			dragSpin = 0;
			
			final float a = 4;
			final float frameTime = 0.033333335f;
		
			// Decelerate until speed is 0
			float duration = 0;
			
			// Calculate the integral for the deceleration
			float decelerate = a;
			// Forces deceleration opposite to the fling. With zero velocity signum is 0,
			// decelerate stays 4 and no steps run.
			if(Math.signum(flingVelocity) == Math.signum(decelerate)) {
				decelerate = a * Math.signum(-flingVelocity);
			}
			
			// Steps needed to reach zero at 4 per step. For example, 900 needs 225.
			int deceleration = (int)Math.ceil(Math.abs(flingVelocity) / Math.abs(decelerate));
			
			float rotation = 0;
			// Simulates 30 fps frames. At 900 the speeds 900, 896 ... 4 sum to 101700, times 1/30
			// gives 3390° of travel over 7.5 s.
			for(int i = 0; i < deceleration; i++)
			{
				rotation += (flingVelocity * frameTime);
				flingVelocity += decelerate;
			}

			duration += (float)(deceleration * frameTime);
			// At least one second, so even a still release eases into a stop.
			duration = Math.max(1.0f, duration);

			// Round to nearest segment
			float segmentSize = 360 / 5.0f;
			// Snaps to the nearest 72° stop. For example, 100 gives 100/72 + 0.5 = 1.89, which
			// truncates to 1, so the stop is 72°.
			float targetAngle = ((int)Math.floor((spinAngle + rotation) / segmentSize + 0.5)) * segmentSize;
				
			// Initialize the rotation tween
			synchronized(rotationTween) {
				// Curve and progress are set together under the lock, so onTick never samples a
				// half-built tween.
				rotationTween.setStart(0,spinAngle,0);
				rotationTween.setControl(duration,targetAngle,0);
				rotationTween.setEnd(0,targetAngle,0);
				
				tweenProgress = 0;
				tweenTarget = duration;
			}
		}
	}

	@Override
	public void onDraw(Renderer engine) 
	{
		// Reset the render states
		Graphics.gl.clearColor(0, 0, 0, 0);
		Graphics.gl.enable(GL10.GL_DEPTH_TEST);
		Graphics.gl.depthFunc(GL10.GL_LEQUAL);
		Graphics.gl.enable(GL10.GL_CULL_FACE);
		Graphics.gl.disable(GL10.GL_BLEND);
		
		// Set the camera
		engine.setCamera(camera);
			
		// Clear the rendertarget on the first frame, fade it afterwards
		if(firstFrame) {
			Graphics.gl.clearColor(0.0f, 0.0f, 0.0f, 0.0f);
			engine.bindRenderTarget(renderTarget, GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT, true);
			firstFrame = false;
		} else {
			engine.bindRenderTarget(renderTarget, GL10.GL_DEPTH_BUFFER_BIT, false);
			
			// Fade out old rendertarget data
			Shader fs = engine.shaders.get("post_tint");
			engine.useShader(fs);
			// The tint at 0.5 halves what is redrawn across the target each frame.
			fs.setUniform(42, 0.5f, 0.5f, 0.5f, 0.5f);
			fs.setUniform(15, 0);
			glow.bindTexture();
			
			// The shield drawn the last frame still exists in the rendertarget
			Graphics.gl.depthMask(false);
			engine.draw(engine.meshes.get("plane_rendertarget"));
			Graphics.gl.depthMask(true);
		}

		// The model matrix
		engine.setModelMatrix(modelMatrix);

		// Draw the shield entity using this new matrix
		Graphics.gl.colorMask(false, false, false, false);
		engine.useShader(engine.shaders.get("depth"));
		engine.draw(engine.meshes.get("scene_shield_shield_mesh"));
		Graphics.gl.colorMask(true, true, true, true);
		
		// Draw in a solid colormode
		Shader sc = engine.shaders.get("solidcolor");
		engine.useShader(sc);
		sc.setUniform(42, tint);
		engine.scale(1.02f, 1.02f, 1.00f);
		engine.draw(engine.meshes.get("scene_shield_shield_glow"));
		// Blurs the half-resolution target into the glow texture. That texture is composited over
		// the screen at the end of onDraw.
		glow.render(engine, renderTarget.getTextureId());
			
		// Switch back to the screen
		engine.bindRenderTarget(null, GL10.GL_DEPTH_BUFFER_BIT, true);
			
		// Make sure the render states are
		// set to these values at this point
		engine.setCamera(camera);
		engine.setModelMatrix(modelMatrix);
			
		// Apply a shield material
		Matrix4 cm = engine.getModelMatrix();
		
		// Extract light direction
		lightDirection.normalize();
		cm.transform(localLightDirection, lightDirection);
			
		// Extract vector to camera
		cm.transform(scratch, camera.getPosition());
		applyShieldMaterial(engine, "scene_shield_shield_mesh", "shield");
		
		// Draw the background with the projection
		engine.setCamera(projection);
		engine.loadIdentity();
		engine.translate(0.0f, 1.0f, 0.0f);
			
		Shader bks = engine.shaders.get("background");
		engine.useShader(bks);
		bks.setUniform(32, backgroundScroll);
		bks.setUniform(15, 0);
		engine.textures.bind("bg_base");
		bks.setUniform(20, 1);
		engine.textures.bind("bg_clouds");
		bks.setUniform(18, 2);
		engine.textures.bind("bg_overlay");
		engine.draw(engine.meshes.get("scene_shield_bg"));
			
		// Draw the logo
		Graphics.gl.enable(GL10.GL_BLEND);
		// Premultiplied-alpha blending for the logo.
		Graphics.gl.blendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
			
		engine.loadIdentity();
		engine.scale(0.13f, 0.13f, 0.13f);
		engine.translate(0.0f, -0.1f, 0.5f);
		
		Shader logo = engine.shaders.get("simple");
		engine.useShader(logo);
		logo.setUniform(15, 0);
		engine.textures.bind("logo");
		engine.draw(engine.meshes.get("scene_shield_logo"));
			
		// Draw the sparks over the top
		Graphics.gl.disable(GL10.GL_DEPTH_TEST);
		Graphics.gl.disable(GL10.GL_CULL_FACE);
		
		// Additive blending for the sparks
		Graphics.gl.blendFunc(GL10.GL_SRC_ALPHA,GL10.GL_ONE);
		
		// Draw sparks in 3d space		
		engine.setCamera(camera);
		sparks.draw(engine);

		// ..with this blend mode
		Graphics.gl.blendFunc(GL10.GL_ONE, GL10.GL_ONE);
		
		// Draw flash in 3d space
		sparks.drawFlash(engine);
		
		// Reset blend mode
		Graphics.gl.blendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
		
		// Apply finally glow effect
		Shader fs = engine.shaders.get("glow");
		engine.useShader(fs);
		fs.setUniform(15, 0);
		glow.bindTexture();
		
		// Draw the rendertarget plane
		engine.draw(engine.meshes.get("plane_rendertarget"));			
	}

	@Override
	public void onSurfaceChanged(Renderer engine, int width, int height) 
	{
		// If the size changes, render target must be rebuilt
		if(renderTarget != null) renderTarget.release();
		
		// The render target is half resolution and the glow target quarter resolution. firstFrame
		// forces a full clear of the new target before fading resumes.
		renderTarget = new RenderTarget(
			width / 2, height / 2, 
			GL10.GL_TEXTURE_2D, GL10.GL_RGBA, 
			GLES11Ext.GL_RENDERBUFFER_OES, GLES11Ext.GL_DEPTH_COMPONENT16_OES, 0);
		firstFrame = true;
		
		// Reinstantiate the glow rendertarget
		glow.resize(width / 4, height / 4);
		glow.setPassCount(5 /* # passes */);
		// Blur grows with screen height. For example, 1920 gives 2.88.
		glow.setBlurScale(height * 0.0015f);
				
		// Init the main camera
		camera.setAspect((float)width / height);
		camera.setPerspective(45, 10, 300);
		
		// Init the projection matrix
		float aspect = (float)width / height;
		projection.setAspect(aspect);
		// Spans -aspect..aspect by -1..1, so the background mesh keeps unit height at any aspect
		// ratio.
		projection.setOrtho(-aspect, aspect, -1, 1, -2, 2);
	}

	@Override
	public void loadShaders(Renderer engine) 
	{
		engine.shaders.create("background", 	"background_vs", "background_ps");
		engine.shaders.create("post_tint",		"post_pass_vs", "tint_ps");
		engine.shaders.create("solidcolor", 	"simple_vs", "solidcolor_ps");
		engine.shaders.create("simple", 		"simple_vs", "simple_ps");
		engine.shaders.create("depth", 		"simple_vs", "depth_ps");
		engine.shaders.create("glow",			"post_pass_vs", "simple_ps");
		// Keys loaded here must match the names onDraw looks up.
		engine.shaders.create("shield", 		"uber_vs", "uber_ps", "#define LIGHT_DIRECTIONAL");		
		
		// Load the scene
		engine.meshes.loadScene("scene_shield_shield_mesh", true);

		// Force-load the material during loading
		// to avoid hiccups during lazyloading
		engine.textures.preload("shield_d");
		engine.textures.preload("shield_s");
		engine.textures.preload("shield_n");
		engine.textures.load("logo", false, true);
		
		glow.load(engine);
		sparks.loadShaders(engine);
	}

	@Override
	public void onRelease(Renderer engine)
	{
		// renderTarget stays null until the first onSurfaceChanged.
		if(renderTarget != null) renderTarget.release();
		glow.release();
	}
}
