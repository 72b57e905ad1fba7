/*
 * Draws a settings icon through its own camera and opens the settings screen when the icon is
 * tapped. Energy controls whether the icon is shown and can be tapped. Each scroll adds 0.25, up
 * to 2, and each tick drains 0.25 per second, down to 0. The icon's alpha follows energy, capped
 * at 1. onDraw stores the icon's projected origin through drawIcon, and onTouch tests taps against
 * that stored origin, so a tap uses the position from the last drawn frame.
 */
package syvavo.capamerica2.wallpaper;

import android.content.Intent;
import android.opengl.GLES20;
import android.view.MotionEvent;

import com.google.a.a.a.bh;

import valrarix._engine30.AppContext;
import valrarix._engine30.Camera;
import valrarix._engine30.MathUtil;
import valrarix._engine30.Graphics;
import valrarix._engine30.Renderer;
import valrarix._engine30.Shader;
import valrarix._engine30.Vector3;
import valrarix._engine30.Vector4;

public class SettingsIcon extends WallpaperScene {
    /**
     * Both positions are in the icon camera's space. onDraw picks one by aspect ratio.
     */
    public static final Vector3 PORTRAIT_POS = new Vector3(12, 0, 19);
    
    public static final Vector3 LANDSCAPE_POS = new Vector3(30, 0, 20);
    private final Camera iconCamera = new Camera(1);

    /**
     * Projected icon origin in NDC. The -999 values park it far off screen, so taps miss until a
     * frame has drawn the icon.
     */
    private Vector4 iconOrigin = new Vector4(-999f, -999f, -999f, 1f);
    private float cooldown = 0f;
    
    /**
     * Starting at 1 shows the icon fully opaque; with a drain of 0.25 per second and no scrolling,
     * it lasts 4 seconds.
     */
    float energy = 1f;
    
    private final bh analytics;
    
    public SettingsIcon(bh analytics) {
        this.analytics = analytics;
        iconCamera.lookAt(0, -50f, 0, 0, 0, 0, 0, 0, 1);
    }

    @Override
    public void onTick(float dt, float time) {
        super.onTick(dt, time);

        if (cooldown > 0f)
            cooldown -= dt;
        
        // metabolize the energy
        energy -= 0.25f * dt;
        if (energy < 0f)
            energy = 0f;
    }
    
    @Override
    public void onTouch(MotionEvent event, int width, int height) {
        // only process click events outside of cooldown
        if (cooldown > 0f || energy <= 0)
            return;

        // get the screen ratio
        float ar = width / (float)height;

        // get the click position
        float x = event.getRawX();
        float y = event.getRawY();
        
        // convert the coordinates to NDC
        x = MathUtil.toNormalizedX(x, width);
        y = MathUtil.toNormalizedY(y, height);
        
        // find the distance from origin
        x -= iconOrigin.x;
        y -= iconOrigin.y;
        
        // The offset is converted to units of the shorter screen axis. For example, at 1080x1920
        // portrait, ar is 0.5625, so an x offset of 0.2 becomes 0.1125.
        if (ar > 1f)
            y /= ar;
        else
            x *= ar;
        
        // With z at zero this is the plain 2D length; taps closer than 0.1 open the settings
        // screen.
        float d = Vector3.distance(0f, 0f, 0f, x, y, 0f);
        
        // show the settings panel
        if (d < 0.1f) {
            // Ticks count this down, so taps are ignored for 2 seconds after the settings screen
            // opens.
            cooldown = 2f;
            Intent intent = new Intent(AppContext.getContext(), WallpaperSettings.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppContext.getContext().startActivity(intent);

            analytics.trackEvent(
                "STORE_INTERACTION",
                "Click Settings Icon",
                "settings", 
                0L);
        }
    }
    
    @Override
    public void onDraw(Renderer render) {
        
        // At zero energy the icon is neither drawn nor touchable, and iconOrigin stops updating.
        if (energy <= 0)
            return;
        
        Graphics.gl.disable(GLES20.GL_DEPTH_TEST);

        // draw the item in 3D space
        render.setCamera(iconCamera);
        Vector3 pos;
        final float size;
        // An aspect above 1 counts as landscape, which uses a different position and a larger
        // scale.
        if (iconCamera.getAspect() > 1) {
            pos = LANDSCAPE_POS;
            size = 0.55f;
        }
        else {
            pos = PORTRAIT_POS;
            size = 0.35f;
        }
        render.loadIdentity();
        render.translate(pos.x, pos.y, pos.z);
        render.scale(size, size, size);
        // drawIcon runs after the translate and scale, so the projected origin is the icon's
        // placed center that onTouch tests against.
        drawIcon(render);
        
        // fade the icon with its remaining energy
        Graphics.gl.enable(GLES20.GL_BLEND);
        Graphics.gl.blendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);

        final Shader tint = render.shaders.get("tint");
        render.useShader(tint);
        // Energy above 1 only adds visible time. From 2, the icon stays fully opaque for 4
        // seconds, then fades out over 4 more.
        float p = energy > 1f ? 1f : energy;
        tint.setUniform(42, p, p, p, p);
        
        render.textures.bind("settings_icon");
        render.draw(render.meshes.get("plane_16x16"));
    }

    @Override
    public void onSurfaceChanged(Renderer render, int width, int height) {
        super.onSurfaceChanged(render, width, height);

        // onDraw reads this aspect to choose between the landscape and portrait placement.
        iconCamera.setAspect(width / (float)height);
    }

    @Override
    public void onScroll(float xOffset, float yOffset) {
        super.onScroll(xOffset, yOffset);
        
        // Four scroll calls from zero energy bring the icon back to full opacity.
        energy += 0.25f;
        if (energy > 2f)
            energy = 2f;
    }

    @Override
    public void loadShaders(Renderer render) {
        render.shaders.create("tint", "simple_vs", "tint_ps");
        render.meshes.load("plane_16x16");
        render.textures.load("settings_icon");
    }

    // projects the icon's origin into screen space for hit testing
    protected void drawIcon(Renderer render) {
        iconOrigin.set(0f, 0f, 0f, 1f);
        render.project(iconOrigin, iconOrigin);

        // A w of zero or less means the point is at or behind the camera plane, so the origin is
        // parked far away instead of being divided.
        if (iconOrigin.w > 0f)
            iconOrigin.divide(iconOrigin.w);
        else
            iconOrigin.set(-999f, -999f, -999f, 1f);
    }
}
