package syvavo.capamerica2.wallpaper;

import android.opengl.GLES20;
import android.text.TextUtils;
import android.view.MotionEvent;

import syvavo.capamerica2.R;

import com.google.a.a.a.bh;

import valrarix._syvavo.GmailLauncher;
import valrarix._syvavo.MissedCallLauncher;
import valrarix._syvavo.SmsLauncher;
import valrarix._engine30.AppContext;
import valrarix._engine30.SystemUtils;
import valrarix._engine30.GlowEffect;
import valrarix._engine30.Graphics;
import valrarix._engine30.Matrix4;
import valrarix._engine30.RenderTarget;
import valrarix._engine30.Renderer;
import valrarix._engine30.Shader;
import valrarix._engine30.Vector3;
import valrarix._engine30.Vector4;
import valrarix.daylight.DaylightCycle;

import java.util.Calendar;

/**
 * The main drawing scene of the application. It has an {@link AnimationController} which
 * handles the state and transitions for the character animation clips, and renders the
 * characters, the platform, the sky, the clouds, the glow pass and the notification overlay.
 */
public class MainScene extends WallpaperScene {
    /**
     * Every clip name the body and shield scenes are built with. Any name passed to getAnim on them
     * must come from this list.
     */
    private static final String[] CHARACTER_ANIMS = {
        "idle1",
        "idle2",
        "idle3",
        "idle4",
        "idle5",
        "idle6",
        "charge",
        "throw",
        "catch"
    };

    /**
     * The camera has only these clips. Any other base name falls back to "default" in
     * createStateAnim.
     */
    private static final String[] CAMERA_ANIMS = {
        "default",
        "throw",
        "catch"
    };
    
    /**
     * Indexed by timeOfDay.getPhase(), like SKY_COLORS. Both arrays must stay in the same order
     * and cover every phase value.
     */
    private static final String[] SKY_NAMES = {
        "skydawn",
        "skyeve",
        "skymid",
        "sky",
    };

    private static final Vector4 SKY_COLORS[] = {
        new Vector4(0.698f, 0.729f, 0.921f, 1.0f),
        new Vector4(0.863f, 0.901f, 0.921f, 1.0f),
        new Vector4(0.871f, 0.933f, 1.0f, 1.0f),
        new Vector4(0.980f, 0.819f, 0.745f, 1.0f),
    };

    /**
     * Supplies the lighting uniforms for the character pass
     */
    private Renderable skyPass = new SkyPass(this);

    /**
     * Renders a tint value that comes from the outer object
     */
    private Renderable tintPass = new TintPass(this);
    
    /**
     * The state machine responsible for managing animation transitions between all character clips
     */
    private final AnimationController stateMachine = new AnimationController();

    
    private final CapBodyScene bodyAnimator = new CapBodyScene(CHARACTER_ANIMS);
    private final CapShieldScene shieldAnimator = new CapShieldScene(CHARACTER_ANIMS);
    final CapCameraScene camera = new CapCameraScene(CAMERA_ANIMS);

    /**
     * For hit testing. Consists of the position of the bn_collar bone in clip-space coords
     */
    private final Vector4 touchCenter = new Vector4();

    /**
     * Light direction, rotated with the camera yaw
     */
    final Vector4 lightPos = new Vector4(0, 0, 1, 0);
    
    /**
     * The transformed and normalized light direction handed to the character shader
     */
    final Vector4 localLightDirection = new Vector4();

    /**
     * A temp variable to move lights around 
     */
    final Vector3 collarPos = new Vector3();

    /**
     * Part of the fade-in/fade-out value for the notification overlay animation 
     */
    float notifyAlpha = 0f;

    String skyName;
    Vector4 sunColor;

    /**
     * Pending notifications, cleared when the notification animation resets
     */
    boolean gmailPending = false;
    boolean smsPending = false;
    boolean callPending = false;
    
    /**
     * True after every surface change. The first frame then fully clears the new target instead of
     * fading the previous glow into it.
     */
    private boolean needsClear = true;
    private final GlowEffect glowEffect = new GlowEffect(0, 0);
    private RenderTarget renderTarget;
    boolean soundsEnabled;
    String notifyIcon;
    float scroll;

    /**
     * Handed through the inverse model matrix each frame as the platform's specular light
     * direction.
     */
    private Vector3 sunOffset = new Vector3(300f, 600f, 600f);
    /**
     * Both timers start at their thresholds, so the first onTick fetches the location and the time
     * of day at once.
     */
    private float locationTimer = 300f;
    private float skyTimer = 600f;
    private final DaylightCycle timeOfDay = new DaylightCycle();
    private boolean skyDirty = true;
    private boolean platformLit = false;

    /**
     * Distance in NDC units, with the horizontal offset scaled by the camera aspect. For example,
     * aspect 1.5 and dx 0.1 give 0.15, which already reaches the 0.15 touch radius.
     */
    private float distanceTo(float x, float y, Vector4 pos) {
        // scale the horizontal distance by the screen's aspect
        final float ar = camera.getAspect();
        float dx = (x - pos.x)*ar;
        float dy = y - pos.y;
        
        // use metric distance
        float d = dx*dx + dy*dy;
        return (float)Math.sqrt(d);
    }
    
    /**
     * Every call adds another clip under type, even when the same base name is used again.
     */
    private AnimationClip createStateAnim(AnimState type, String baseName) {
        AnimationClip result = new AnimationClip();
        
        // add the body
        result.addChild(bodyAnimator.getAnim(baseName));
        
        // add the shield
        result.addChild(shieldAnimator.getAnim(baseName));

        // add the camera
        String cameraAnim = "default";
        // The last matching name wins. Names not in CAMERA_ANIMS keep "default".
        for (String c : CAMERA_ANIMS)
            if (TextUtils.equals(c, baseName))
                cameraAnim = c;
        
        result.addChild(camera.getAnim(cameraAnim));
        stateMachine.addAnimation(type, result);
        return result;
    }
    
    /**
     * Builds the tree of animations for a state transition
     * @param type The state transition type, which defines its inclusion in idle/action cycles
     */
    private void buildStateGraph(AnimState type) {

        // build the animation chain - bottom up
        ConstantAnimation actionWait = new ConstantAnimation(3.0f);
        // Each chain runs idle1, then throw, then a 3-second constant wait, then catch. It is
        // built separately for the shield and body clips. The camera chain has no idle clip.
        actionWait.addChild(new AnimationDelegate(shieldAnimator.getAnim("catch")));
        AnimationClip actionAnim = new AnimationDelegate(shieldAnimator.getAnim("throw"));
        actionAnim.addChild(actionWait);
        AnimationClip idleAnim = new AnimationDelegate(shieldAnimator.getAnim("idle1"));
        idleAnim.addChild(actionAnim);

        ConstantAnimation bodyActionWait = new ConstantAnimation(3.0f);
        bodyActionWait.addChild(new AnimationDelegate(bodyAnimator.getAnim("catch")));
        AnimationClip bodyActionAnim = new AnimationDelegate(bodyAnimator.getAnim("throw"));
        bodyActionAnim.addChild(bodyActionWait);
        AnimationClip bodyIdleAnim = new AnimationDelegate(bodyAnimator.getAnim("idle1"));
        bodyIdleAnim.addChild(bodyActionAnim);

        ConstantAnimation cameraActionWait = new ConstantAnimation(3.0f);
        cameraActionWait.addChild(new AnimationDelegate(camera.getAnim("catch")));
        AnimationClip cameraActionAnim = new AnimationDelegate(camera.getAnim("throw"));
        cameraActionAnim.addChild(cameraActionWait);
        
        AnimationClip result = new AnimationClip();
        result.addChild(idleAnim);
        result.addChild(bodyIdleAnim);
        // The camera chain hangs under the body idle clip, not directly under result.
        bodyIdleAnim.addChild(cameraActionAnim);

        // Fades the notification overlay
        bodyActionWait.addChild(new NotifyFadeIn(this));
        
        // Sends notification signals to this object
        NoOpAnimationListener listener = new NotifyListener(this, result, bodyActionWait, type);
        // One listener is registered on both clips. result is its start node: zoom in on start,
        // and clear the pending flags on reset. bodyActionWait is its end node: show the
        // notification.
        bodyActionWait.addListener(listener);
        result.addListener(listener);
        
        // put it all together
        stateMachine.addAnimation(type, result);
    }

    // Transforms p by the matrix and divides it by its w component
    private static void applyTransform(Vector4 p, Matrix4 matrix, Vector4 out) {
        // onDraw passes the same vector as p and out, so the division by w acts on the transformed
        // value.
        matrix.transform(p, out);
        p.divide(p.w);
    }
    
    @Override
    public void onTick(float dt, float time)
    {
        // Both timers are reset to 0 when they fire, not reduced, so any overshoot past the
        // threshold is dropped.
        locationTimer += dt;
        skyTimer += dt;
        
        // periodically refresh the location used by the day cycle
        if (locationTimer >= 300f) {
            locationTimer = 0f;
            
            // The first two entries of the location array are passed to the day cycle in this
            // order.
            double location[] = SystemUtils.getLastKnownLocation(AppContext.getContext());
            timeOfDay.setLocation((float)location[0], (float)location[1]);
        }
        
        // periodically update the time of day
        if (skyTimer >= 600f) {
            skyTimer = 0f;
            
            Calendar now = Calendar.getInstance();
            // Minutes since midnight; for example, 14:30 gives 870.
            int minutes = now.get(Calendar.HOUR_OF_DAY)*60 + now.get(Calendar.MINUTE);
            timeOfDay.setTime(minutes, true);
        }

        // update the sky color
        if (skyDirty) {
            // skyDirty is set only at construction and in onReset, so the sky name and sun color
            // follow phase changes only after a reset. The platform tint in onDraw reads the phase
            // every frame.
            platformLit = 0 == timeOfDay.getPhase();
            skyName = SKY_NAMES[timeOfDay.getPhase()];
            sunColor = SKY_COLORS[timeOfDay.getPhase()];
            skyDirty = false;
        }
        
        // advance animations
        stateMachine.update(dt);
        camera.update(dt);
        
        // track the collar for hit testing and rotate the light with the camera
        bodyAnimator.applyKeyframes("bn_collar", collarPos, null);
        // Order matters because collarPos is a scratch vector. The bone position is copied into
        // touchCenter with w = 1 before collarPos is overwritten with the light direction.
        touchCenter.set(collarPos, 1);
        collarPos.set(0f, -1f, 0.8f);
        collarPos.rotateZ(camera.getYaw());
        lightPos.set(collarPos, 0f);
        
        // move clouds
        scroll = 0.02f * time % 1f;
    }

    @Override
    public void onTouch(MotionEvent event, int width, int height) {
        // Maps pixels to NDC with y flipped, so the top edge is +1. For example, x = 540 on a
        // width of 1080 gives 0.
        float x = event.getX()/width*2f - 1;
        float y = -(event.getY()/height*2f - 1);
        
        // select character on a cursor down
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // touchCenter is in clip space only after onDraw has projected it. onTick replaces it
            // with the raw bone position.
            if (distanceTo(x, y, touchCenter) < 0.15f)
                stateMachine.requestState(AnimState.TOUCH);
            
            // Only one launcher runs per touch. A missed call takes priority over Gmail, and Gmail
            // over SMS.
            if (callPending) {
                MissedCallLauncher.launch(AppContext.getContext());
                tracker.trackEvent("LWP_INTERACTION", "Click", "Click Notification Missed call clicked", 0L);
            }
            else if (gmailPending) {
                GmailLauncher.launch(AppContext.getContext());
                tracker.trackEvent("LWP_INTERACTION", "Click", "Click Notification Gmail clicked", 0L);
            }
            else if (smsPending) {
                SmsLauncher.launch(AppContext.getContext());
                tracker.trackEvent("LWP_INTERACTION", "Click", "Click Notification SMS clicked", 0L);
            }
        }
    }

    @Override
    public void onDraw(Renderer render) {
        Graphics.gl.enable(GLES20.GL_DEPTH_TEST);
        Graphics.gl.depthFunc(GLES20.GL_LEQUAL);
        Graphics.gl.enable(GLES20.GL_CULL_FACE);
        Graphics.gl.disable(GLES20.GL_BLEND);

        
        camera.draw(render);

        // Clears to transparent black so the glow target starts empty.
        if (needsClear) {
            Graphics.gl.clearColor(0, 0, 0, 0);
            render.bindRenderTarget(renderTarget, GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT, true);
            
            needsClear = false;
        }
        else {
            // clear only the depth buffer
            render.bindRenderTarget(renderTarget, GLES20.GL_DEPTH_BUFFER_BIT, true);
            
            // fade the previous glow frame with the post tint
            Shader post = render.shaders.get("post_tint");
            render.useShader(post);
            post.setUniform(42, 0.5f, 0.5f, 0.5f, 0.5f);
            post.setUniform(15, 0);
            glowEffect.bindTexture();

            // draw the glow texture into the target
            Graphics.gl.depthMask(false);
            // Depth writes are off only around this full-target plane, so it cannot hide the
            // characters drawn next.
            render.draw(render.meshes.get("plane_rendertarget"));
            Graphics.gl.depthMask(true);
        }
        render.loadIdentity(); 
        
        // draw the 2 characters into the depth targets
        Graphics.gl.colorMask(false, false, false, false);
        // This pass writes depth only, with colour writes off. Both characters fill the depth
        // buffer, so body geometry in front of the shield masks its solid-colour glow pass.
        Shader depthShader = render.shaders.get("skinned_depthonly");
        shieldAnimator.renderWith(render, null, depthShader);
        bodyAnimator.renderWith(render, null, depthShader);
        Graphics.gl.colorMask(true, true, true, true);
        
        // draw the solid color pass into the glow target
        Shader solidColorShader = render.shaders.get("skinned_solidcolor");
        shieldAnimator.renderGlow(render, tintPass, solidColorShader);
        // Must run after the shield's glow draw and before the switch to the screen target, because
        // it reads the renderTarget texture.
        glowEffect.render(render, renderTarget.getTextureId());
        
        // project the collar position into clip space for hit testing
        Matrix4 m = render.getModelViewProjection();
        applyTransform(touchCenter, m, touchCenter);

        // clear the screen buffers
        Graphics.gl.clearColor(0.2f, 0.5f, 1.0f, 0);
        // A null target means the screen.
        render.bindRenderTarget(null, GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT, true);

        // draw the character models
        render.loadIdentity();
        shieldAnimator.render(render, skyPass);
        bodyAnimator.render(render, skyPass);

        // draw the platform using the specular shader
        Shader platformSpecular = render.shaders.get("simple_spec");
        render.useShader(platformSpecular);
        platformSpecular.setUniform(15, 0);
        render.textures.bind("platform_d");
        platformSpecular.setUniform(20, 1);
        render.textures.bind("platform_s");
        
        // give the spec shader the eye vector
        m = render.getInverseModelMatrix();
        Vector3 eyePosition = new Vector3();
        // Moves the camera position into the platform's model space.
        m.transform(eyePosition, render.getCamera().getPosition());
        platformSpecular.setUniform(32, eyePosition);

        // give the spec shader a light direction
        m.transform(eyePosition, sunOffset);
        // eyePosition is reused; it now holds sunOffset in model space.
        platformSpecular.setUniform(48, eyePosition);
        
        // supply a tint to the specular color
        platformSpecular.setUniform(42, SKY_COLORS[timeOfDay.getPhase()]);
        render.draw(render.meshes.get("platform"));
        
        // draw the rails
        Shader platformCompositor = render.shaders.get("simple");
        render.useShader(platformCompositor);
        platformCompositor.setUniform(15, 0);
        render.textures.bind("rails");
        render.draw(render.meshes.get("rails"));

        // draw the background
        Shader backgroundCompositor = render.shaders.get("simple");
        render.useShader(backgroundCompositor);

        backgroundCompositor.setUniform(15, 0);
        render.textures.bind(skyName);
        render.draw(render.meshes.get("sky"));
        
        // draw the grates
        Graphics.gl.enable(GLES20.GL_BLEND);
        Graphics.gl.depthMask(false);

        Shader gratesShader = render.shaders.get("simple");
        render.useShader(gratesShader);

        Graphics.gl.blendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        gratesShader.setUniform(15, 0);
        render.textures.bind("metalgrate");
        render.draw(render.meshes.get("metalgrate"));

        // draw the light base slightly raised
        render.translate(0, 0, 0.01f);
        // Translations add up until resetTransform: the light base sits 0.01 above the grates and
        // the light 0.02 above them. With depth writes off, this keeps them drawing over coplanar
        // geometry.
        render.textures.bind("platformlightbase");
        render.draw(render.meshes.get("platformlightbase"));
        
        if (platformLit) {

            // draw the light additively, slightly raised
            render.translate(0, 0, 0.01f);
            // Additive blending, so the light only brightens what is under it.
            Graphics.gl.blendFunc(GLES20.GL_ONE, GLES20.GL_ONE);
            render.textures.bind("platformlight");
            render.draw(render.meshes.get("platformlight"));
        }
        render.loadIdentity();
        
        // scrolling clouds
        Shader cloudShader = render.shaders.get("cloudscroll");
        render.useShader(cloudShader);
        
        Graphics.gl.blendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);

        // apply cloud transform and tint
        cloudShader.setUniform(15, 0);
        render.textures.bind("clouds");
        cloudShader.setUniform(32, scroll, 0, 0);
        // The same colour as the last SKY_COLORS entry, at 0.5 alpha.
        cloudShader.setUniform(42, 0.980f, 0.819f, 0.745f, 0.5f);
        render.draw(render.meshes.get("sky"));

        
        bodyAnimator.drawShadow(render);
        
        render.loadIdentity();
        
        // draw the glow pass
        Shader glowShader = render.shaders.get("glow");
        render.useShader(glowShader);
        Graphics.gl.blendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        glowShader.setUniform(15, 0);
        glowEffect.bindTexture();

        render.draw(render.meshes.get("plane_rendertarget"));

        // The overlay is drawn after everything else with depth testing off, so nothing in the
        // scene can hide it.
        Graphics.gl.disable(GLES20.GL_DEPTH_TEST);

        
        // draw the notification overlay
        if (notifyAlpha > 0.01f) {
            // An aspect above 1 is treated as landscape, matching the aspect scaling in distanceTo.
            boolean landscape = camera.getAspect() > 1f;
            
            Shader tint = render.shaders.get("tint");
            render.useShader(tint);
            
            tint.setUniform(15, 0);
            render.textures.bind("notify_bg_nomip");
            // All four channels use the same alpha, which fades both the colour and the coverage
            // together.
            tint.setUniform(42, notifyAlpha, notifyAlpha, notifyAlpha, notifyAlpha);
            Graphics.gl.blendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_COLOR);

            String planeName = landscape ? "notify_bg_landscape" : "notify_bg_portrait";
            render.draw(render.meshes.get(planeName));
            
            // Null until the first notification clip starts.
            if (notifyIcon != null) {
                render.textures.bind(notifyIcon);
                Graphics.gl.blendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
                
                String iconName = landscape ? "notify_icon_landscape" : "notify_icon_portrait";
                render.draw(render.meshes.get(iconName));
            }
        }
    }

    @Override
    public void onSurfaceChanged(Renderer render, int width, int height) {
        camera.resize(width, height);
        
        // The old target is released before being replaced. onRelease does the same on shutdown.
        if (renderTarget != null)
            renderTarget.release();
        
        // Half resolution, with the glow buffers at a quarter. For example, 1080x1920 gives a
        // 540x960 target, 270x480 glow buffers, and a blur size of 2.88.
        renderTarget = new RenderTarget(
                width/2, height/2,
                GLES20.GL_TEXTURE_2D, GLES20.GL_RGBA, GLES20.GL_RENDERBUFFER, GLES20.GL_DEPTH_COMPONENT16, 0);
        needsClear = true;
        
        glowEffect.resize(width/4, height/4);
        glowEffect.setPassCount(5);
        glowEffect.setBlurScale(height * 0.0015f);
    }

    @Override
    public void setSoundsEnabled(boolean soundsEnabled) {
        this.soundsEnabled = soundsEnabled;
    }

    @Override
    public void onReset() {
        // Makes the next onTick reread the clock and recompute the sky.
        skyTimer = 600f;
        skyDirty = true;
    }

    @Override
    public void onScroll(float xOffset, float yOffset) {
        camera.setTargetEase(xOffset);
    }

    @Override
    public void loadShaders(Renderer render) {
        
        // create the shared shaders
        render.shaders.create("background", "background_vs", "background_ps");
        render.shaders.create("simple", "simple_vs", "simple_ps");
        render.shaders.create("tint", "simple_vs", "tint_ps");
        render.shaders.create("post_tint", "post_pass_vs", "tint_ps");
        render.shaders.create("solidcolor", "simple_vs", "solidcolor_ps");
        render.shaders.create("skinned_solidcolor", "uber_vs", "solidcolor_ps", "#define ANIM_BONES", "#define NUM_WEIGHTS 1");
        render.shaders.create("skinned_depthonly", "uber_vs", "depth_ps", "#define ANIM_BONES", "#define NUM_WEIGHTS 1");
        render.shaders.create("glow", "post_pass_vs", "simple_ps");
        render.shaders.create("simple_spec", "simplespec_vs", "simplespec_ps");
        render.shaders.create("cloudscroll", "scroll_vs", "tint_ps");

        // create the textures we'll use to signal the user
        render.textures.load("notify_bg_nomip", false);
        // These texture names must match the notifyIcon strings set in NotifyListener.
        render.textures.load("notify_icon_gmail", false);
        render.textures.load("notify_icon_sms", false);
        render.textures.load("notify_icon_call", false);

        // models
        bodyAnimator.load(render);
        shieldAnimator.load(render);

        // camera
        camera.load(render);

        // glow effect
        glowEffect.load(render);

        // create animations
        if (stateMachine.isEmpty()) {
            // create the animation clips and stick them into the controller
            createStateAnim(AnimState.IDLE, "idle1");
            // Because of the isEmpty guard, clips are built only once per scene even if
            // loadShaders runs again. Repeated names register the same clip several times: idle1
            // twelve times, idle2 five times, idle5 and idle6 twice each, and idle3 once. idle4 is
            // used only under TOUCH.
            createStateAnim(AnimState.IDLE, "idle1");
            createStateAnim(AnimState.IDLE, "idle1");
            createStateAnim(AnimState.IDLE, "idle1");
            createStateAnim(AnimState.IDLE, "idle1");
            createStateAnim(AnimState.IDLE, "idle1");
            createStateAnim(AnimState.IDLE, "idle1");
            createStateAnim(AnimState.IDLE, "idle1");
            createStateAnim(AnimState.IDLE, "idle1");
            createStateAnim(AnimState.IDLE, "idle1");
            createStateAnim(AnimState.IDLE, "idle1");
            createStateAnim(AnimState.IDLE, "idle1");
            createStateAnim(AnimState.IDLE, "idle2");
            createStateAnim(AnimState.IDLE, "idle2");
            createStateAnim(AnimState.IDLE, "idle2");
            createStateAnim(AnimState.IDLE, "idle2");
            createStateAnim(AnimState.IDLE, "idle2");
            createStateAnim(AnimState.IDLE, "idle3");
            createStateAnim(AnimState.IDLE, "idle5");
            createStateAnim(AnimState.IDLE, "idle5");
            createStateAnim(AnimState.IDLE, "idle6");
            createStateAnim(AnimState.IDLE, "idle6");
            createStateAnim(AnimState.TOUCH, "charge").addChild(new SoundAnimation(0.5f, R.raw.dash));
            createStateAnim(AnimState.TOUCH, "idle4");
            buildStateGraph(AnimState.NOTIFY_CALL);
            buildStateGraph(AnimState.NOTIFY_EMAIL);
            buildStateGraph(AnimState.NOTIFY_SMS);
        }
        
    }

    @Override
    public void onCallNotified() {
        stateMachine.requestState(AnimState.NOTIFY_CALL);
    }

    @Override
    public void onRelease(Renderer render) {
        if (renderTarget != null)
            renderTarget.release();
        
        glowEffect.release();
    }

    @Override
    public void onEmailNotified() {
        stateMachine.requestState(AnimState.NOTIFY_EMAIL);
    }

    @Override
    public void onSmsNotified() {
        stateMachine.requestState(AnimState.NOTIFY_SMS);
    }
}
