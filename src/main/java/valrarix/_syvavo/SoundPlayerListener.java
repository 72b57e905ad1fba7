/*
 * Passes back the SoundPlayer that finished, so one listener can tell several players apart.
 */
package valrarix._syvavo;

public interface SoundPlayerListener {
	public void onSoundPlayerDone(SoundPlayer player);
}
