/*
 * Runs the live wallpaper: each call to reloadSettings applies any pending preference changes,
 * rebuilds the primary scene when the chosen scene name differs, then ticks and draws the primary
 * scene and, when enabled, the settings overlay. Preference changes arrive through the listener
 * and reach the render path only through the prefsChanged flag, which is guarded by lock. Call,
 * email and SMS counts are compared with the last reported count, so a scene reacts only to
 * increases. createOverlay loads the overlay textures and builds the settings icon scene, and
 * these survive scene swaps.
 */
package syvavo.capamerica2.wallpaper;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.MotionEvent;

import syvavo.capamerica2.AnalyticsHelper;
import syvavo.capamerica2.CapPhraseGenerator;

import com.syvavo.ads.EventTracker;
import com.google.a.a.a.bh;

import valrarix._syvavo.InputCallbacks;
import valrarix._syvavo.NotificationCallbacks;
import valrarix._syvavo.WallpaperCallbacks;
import valrarix._engine30.AppContext;
import valrarix._engine30.EngineState;
import valrarix._engine30.FrameTimer;
import valrarix._engine30.WallpaperRenderer;

public final class LiveWallpaper extends WallpaperRenderer
		implements SharedPreferences.OnSharedPreferenceChangeListener, WallpaperCallbacks,
		NotificationCallbacks, InputCallbacks {
	// Textures kept when the scene changes.
	private static final String[] shieldLayers = {
		"shield_n", "shield_s", "shield_d",
	};
	private static final String[] settingsLayers = {
		"settings_icon",
	};
	
	/**
	 * Ticked once per reloadSettings call; its delta and elapsed values drive both scenes' onTick.
	 */
	private final FrameTimer frameTimer = new FrameTimer();
	private WallpaperScene primaryScene = null;
	private WallpaperScene overlayScene = null;
	
	// The following are used to check for certain notifications
	private int callCount = -1;
	/**
	 * A count of -1 means none has been reported yet, so the first report only sets the baseline
	 * and triggers nothing.
	 */
	private int emailCount = -1;
	private int smsCount = -1;
	
	private final Object lock = new Object();
	/**
	 * Starts true so the first reloadSettings call reads every setting and builds a scene.
	 */
	private boolean prefsChanged = true;
	/**
	 * Starts empty, so the first non-empty stored scene name counts as a change and creates the
	 * scene.
	 */
	private String sceneName = "";
	private boolean showSettingsIcon = true;
	public boolean soundsEnabled = true;
	/**
	 * Static, so it is shared by all instances and readable without a wallpaper reference.
	 */
	public static boolean soundFxEnabled = true;
	
	protected final bh tracker;
	private final CapPhraseGenerator phraseGenerator;
	
	public LiveWallpaper(final bh tracker) {
		super();
		this.tracker = tracker;
		// Registered here; onPause unregisters it and onResume registers it again.
		this.getWallpaperPrefs().registerOnSharedPreferenceChangeListener(this);
		this.phraseGenerator = new CapPhraseGenerator(AppContext.getContext());
	}
	
	/**
	 * Linear scan using TextUtils.equals, which treats two nulls as equal; an empty array returns
	 * false.
	 */
	private static boolean containsString(final String test,
			final String[] items) {
		boolean result = false;
		for (int index = 0; index < items.length; ++index) {
			if (TextUtils.equals(test, items[index])) {
				result = true;
				break;
			}
		}
		return result;
	}
	
	/**
	 * The flag defaults to true, so the install event is sent only until false is committed; each
	 * onResume checks it again.
	 */
	private void trackFirstRun() {
		SharedPreferences prefs =
				AppContext.getContext().getSharedPreferences(
					"launch_prefs",
					AnalyticsHelper.prefsMode);
		
		boolean isFirstRun =
				prefs.getBoolean("isfirstrun", true);
		
		if (isFirstRun) {
			EventTracker.trackEvent(
				this.context,
				"LWP_INSTALL");
			
			final SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean("isfirstrun", false);
			editor.commit();
		}
	}
	
	private SharedPreferences getWallpaperPrefs() {
		return AppContext.getContext().getSharedPreferences(
			"WallpaperPrefs",
			AnalyticsHelper.prefsMode);
	}
	
	@Override
	public float getFrameRate() {
		// Fixed rate, independent of scene or settings.
		return 30.0f;
	}
	
	/**
	 * Both scenes scroll, including the overlay while its icon is hidden, so it stays aligned when
	 * shown again.
	 */
	@Override
	public void onScrolled(final float xAmount, final float yAmount) {
		if (this.primaryScene != null) {
			this.primaryScene.onScroll(xAmount, yAmount);
		}
		if (this.overlayScene != null) {
			this.overlayScene.onScroll(xAmount, yAmount);
		}
	}
	
	@Override
	public void onSwipe(final float position, final boolean immediately) {
		if (this.primaryScene != null) {
			this.primaryScene.fadeTint(position, immediately);
		}
	}
	
	/**
	 * Example: first count 3 sets the baseline with no notification, then 4 notifies, then 2
	 * lowers the baseline, so a later 3 notifies again. The count is stored even without a scene,
	 * so earlier messages never fire later.
	 */
	@Override
	public void onSmsCountChanged(final int count) {
		if (this.smsCount < 0) {
			this.smsCount = count;
		}
		
		if (this.primaryScene != null) {
			if (count > this.smsCount) {
				this.primaryScene.onSmsNotified();
			}
		}
		
		this.smsCount = count;
	}
	
	/**
	 * The overlay receives touches only while the icon is shown, matching when reloadSettings
	 * draws it.
	 */
	public void dispatchTouch(final MotionEvent event) {
		if (this.primaryScene != null) {
			this.primaryScene.onTouch(event, this.getSurfaceWidth(), this.getSurfaceHeight());
		}
		if (this.overlayScene != null
			&& this.showSettingsIcon) {
			this.overlayScene.onTouch(event, this.getSurfaceWidth(), this.getSurfaceHeight());
		}
	}
	
	@Override
	public void onPause() {
		this.getWallpaperPrefs().unregisterOnSharedPreferenceChangeListener(this);
		super.onPause();
	}
	
	/**
	 * Same baseline and increase rule as onSmsCountChanged.
	 */
	@Override
	public void onEmailCountChanged(final int count) {
		if (this.emailCount < 0) {
			this.emailCount = count;
		}
		
		if (this.primaryScene != null) {
			if (count > this.emailCount) {
				this.primaryScene.onEmailNotified();
			}
		}
		
		this.emailCount = count;
	}
	
	@Override
	public void onTap() {
		// A tap restarts the primary scene; the overlay is not told.
		if (this.primaryScene != null) {
			this.primaryScene.onStart();
		}
	}
	
	/**
	 * Same baseline and increase rule as onSmsCountChanged.
	 */
	@Override
	public void onCallCountChanged(final int count) {
		if (this.callCount < 0) {
			this.callCount = count;
		}
		
		if (this.primaryScene != null) {
			if (count > this.callCount) {
				this.primaryScene.onCallNotified();
			}
		}
		
		this.callCount = count;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Changes made while hidden were not heard, so the next frame re-reads every setting.
		this.getWallpaperPrefs().registerOnSharedPreferenceChangeListener(this);
		// A null key is enough, because the listener only raises the flag.
		this.onSharedPreferenceChanged(this.getWallpaperPrefs(), null);
		this.trackFirstRun();
		// A resumed scene is reset rather than continuing from its paused state.
		if (this.primaryScene != null) {
			this.primaryScene.onReset();
		}
	}
	
	@Override
	public void reloadSettings() {
		// The whole reload holds the lock, so a listener call made during it waits and then raises
		// the flag again, and the next call re-reads.
		synchronized (this.lock) {
			// test if the prefs have changed (set by the preference listener)
			if (this.prefsChanged) {
				final SharedPreferences prefs = this.getWallpaperPrefs();
				
				// test if the setting icon should be shown
				this.showSettingsIcon = prefs.getBoolean(
					"pref_settingsicon",
					Boolean.parseBoolean(AppContext.getString("pref_settingsicon_def")));
				
				final String newSceneName =
						prefs.getString(
							"pref_scene",
							AppContext.getString("pref_scene_def"));
				// Only a changed scene name rebuilds the scene; other settings are applied to the
				// current one.
				if (!TextUtils.equals(
						this.sceneName,
						newSceneName)) {
					this.sceneName = newSceneName;
					
					// destroy the existing scene
					if (this.primaryScene != null) {
						// The old scene releases its own data before the renderer's shared models
						// and resources are cleared.
						this.primaryScene.onRelease(this.renderer);
						
						this.renderer.models.clear();
						this.renderer.resources.clear();
						
						// unload the old scene's textures, keeping the overlay ones
						for (final String textureName : this.renderer.textures.getNames()) {
							boolean isTrackedOverlay =
								containsString(
									textureName,
									shieldLayers);
							if (!isTrackedOverlay) {
								isTrackedOverlay =
									containsString(
										textureName,
										settingsLayers);
							}
							
							if (!isTrackedOverlay) {
								this.renderer.textures.unload(textureName);
							}
						}
					}
					
					EngineState.reset();
					
					// create the scene:
					if (TextUtils.equals(
							this.sceneName,
							"capshield")) {
						this.primaryScene = new ShieldScene();
						this.tracker.trackView("Free Scene Showing");
					} else if (TextUtils.equals(
							this.sceneName,
							"cap")) {
						this.primaryScene = new MainScene();
						this.tracker.trackView(
							"Premium Scene Showing");
					}
					// The new scene gets the shared tracker and phrase generator, then the surface
					// size, before its shaders load.
					this.primaryScene.setTracker(this.tracker);
					this.primaryScene.setPhraseGenerator(this.phraseGenerator);
					
					this.primaryScene.onSurfaceChanged(this.renderer, this.getSurfaceWidth(), this.getSurfaceHeight());
					this.primaryScene.loadShaders(this.renderer);
					
					// The overlay's shaders are loaded again after each scene switch.
					this.overlayScene.loadShaders(this.renderer);
				}
				
				// Re-read on every flagged change, not only when the scene changes, and pushed to
				// the current scene.
				this.soundsEnabled = prefs.getBoolean(
					"pref_sounds",
					Boolean.parseBoolean(AppContext.getString("pref_sounds_def")));
				if (this.primaryScene != null) {
					this.primaryScene.setSoundsEnabled(this.soundsEnabled);
				}
				
				LiveWallpaper.soundFxEnabled = prefs.getBoolean(
					"pref_soundfx",
					Boolean.parseBoolean(AppContext.getString("pref_soundfx_def")));
				
				// Cleared while still inside the lock, so a change flagged during this reload is
				// not lost.
				this.prefsChanged = false;
			}
		}
		
		this.frameTimer.tick();
		this.primaryScene.onTick(
			this.frameTimer.delta,
			this.frameTimer.elapsed);
		this.primaryScene.onDraw(this.renderer);
		
		// The overlay ticks and draws after the primary scene, and only while the icon setting is
		// on.
		if (this.showSettingsIcon) {
			this.overlayScene.onTick(
				this.frameTimer.delta,
				this.frameTimer.elapsed);
			this.overlayScene.onDraw(this.renderer);
		}
	}
	
	@Override
	public void createOverlay() {
		// Shield textures are loaded and settings textures added with a false flag, so both exist
		// before the overlay scene is built.
		for (final String shieldTile : shieldLayers) {
			renderer.textures.load(shieldTile);
		}
		for (final String settingsTile : settingsLayers) {
			renderer.textures.add(
				settingsTile,
				false);
		}
		if (this.primaryScene != null) {
			this.primaryScene.loadShaders(renderer);
		}
		
		// Each call replaces the overlay with a new SettingsIcon, sized to the current surface
		// before its shaders load.
		this.overlayScene = new SettingsIcon(this.tracker);
		this.overlayScene.onSurfaceChanged(
			this.renderer,
			this.getSurfaceWidth(),
			this.getSurfaceHeight());
		this.overlayScene.loadShaders(this.renderer);
	}
	
	@Override
	protected void onSceneResize() {
		// Either scene may still be missing, so each one is resized only when it exists.
		if (this.primaryScene != null) {
			this.primaryScene.onSurfaceChanged(
				this.renderer,
				this.getSurfaceWidth(),
				this.getSurfaceHeight());
		}
		if (this.overlayScene != null) {
			this.overlayScene.onSurfaceChanged(
				this.renderer,
				this.getSurfaceWidth(),
				this.getSurfaceHeight());
		}
	}
	
	@Override
	public void onSharedPreferenceChanged(final SharedPreferences prefs, final String key) {
		// Only raises the flag; the settings are actually read on the next reloadSettings call,
		// under the same lock.
		synchronized (this.lock) {
			this.prefsChanged = true;
		}
	}
}
