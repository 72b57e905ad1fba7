package syvavo.capamerica2.wallpaper;

import android.view.MotionEvent;

import syvavo.capamerica2.CapPhraseGenerator;

import com.google.a.a.a.bh;

import valrarix._engine30.EngineUtils;
import valrarix._engine30.Renderer;
import valrarix._engine30.Vector4;

/**
 * This type of scene handles events and logic for the wallpaper
 */
public class WallpaperScene {
    /**
     * Order matters: fadeTint samples these entries along cyclePosition, and the immediate path
     * always uses the last entry.
     */
    private static final Vector4 TINT_PALETTE[] = {
        new Vector4(1.0f, 0.0f, 0.0f, 1.0f),
        new Vector4(1.0f, 0.5f, 0.5f, 1.0f),
        new Vector4(0.5f, 0.5f, 0.5f, 0.5f),
        new Vector4(0.9f, 0.9f, 0.9f, 0.25f),
        new Vector4(1.0f, 1.0f, 1.0f, 0.0f),
    };
    
    /**
     * MainScene calls this tracker without a null check, so setTracker must run before touch
     * events arrive.
     */
    protected bh tracker;
    
    /**
     * A tint color sampled from the tint palette
     */
    protected final Vector4 tint = new Vector4();
    private boolean animating = false;
    /**
     * Starts true, so the first gradient sample below 0.15 clears it.
     */
    private boolean flashed = true;
    
    /**
     * Speaks the notification clips.
     */
    protected CapPhraseGenerator phraseGenerator;

    /**
     * Called when the scene starts.
     */
    public void onStart()
    {
    }
    
    /**
     * Called once per frame before rendering the scene
     */
    public void onTick(float dt, float time) {
    }
    
    /**
     * Sets the tint color from the tint palette.
     * @param cyclePosition The position along the color gradient.
     * @param immediately Whether the gradient should be skipped and the color should simply take on its final value immediately.
     */
    public void fadeTint(float cyclePosition, boolean immediately) {
        // The immediate path always sets flashed to true and clears animating only when
        // cyclePosition is exactly 1.
        if (immediately) {
            // take the last palette color
            tint.set(TINT_PALETTE[TINT_PALETTE.length-1]);
            
            // stop animating once the position is at its extreme value
            if (1f == cyclePosition && animating)
                animating = false;
            
            // color has already been set - reset the flashed flag
            flashed = true;
        }
        else {
            // flashed turns on at 0.3 or above and off at 0.15 or below. Positions in between keep
            // the previous value, so the flag does not flicker near a single threshold.
            EngineUtils.sampleGradient(tint, cyclePosition, TINT_PALETTE, true);
            
            // set the flashed flag once the position reaches the flash point in the tint curve
            flashed |= cyclePosition >= 0.3f;
            
            // reset the flashed flag once the position falls back low enough
            if (cyclePosition <= 0.15f && flashed)
                flashed = false;
            
            // Every gradient sample marks the scene as animating, whatever the position.
            animating = true;
        }
    }

    /**
     * Receives touch events
     */
    public void onTouch(MotionEvent event, int width, int height) {
    }
    
    /**
     * Sets the phrase generator.
     * @param phraseGenerator The generator that speaks this scene's notification clips.
     */
    public final void setPhraseGenerator(CapPhraseGenerator phraseGenerator) {
        // NotifyListener calls the generator while sounds are enabled, so it must be set before
        // any notification clip starts.
        this.phraseGenerator = phraseGenerator;
    }
    
    /**
     * Sets the analytics tracker to use for this scene.
     * @param tracker The tracker to use for this scene
     */
    public final void setTracker(bh tracker) {
        this.tracker = tracker;
    }
    
    /**
     * Draws the scene.
     */
    public void onDraw(Renderer render) {
    }

    public void onSurfaceChanged(Renderer render, int width, int height) {        
    }
    
    /**
     * Sets whether notification sounds are enabled.
     */
    public void setSoundsEnabled(boolean soundsEnabled) {
    }

    /**
     * Resets the scene when called.
     */
    public void onReset() {
        
    }

    public void loadShaders(Renderer render) {
    }

    public void onScroll(float xOffset, float yOffset) {
    }

    public void onCallNotified() {
    }

    /**
     * Called when the scene is being shut down or released. This means all resources being created
     * by it should be released as well.
     * @param render
     */
    public void onRelease(Renderer render) {
    }

    public void onEmailNotified() {
    }

    public void onSmsNotified() {
    }
}
