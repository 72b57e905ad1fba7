/*
 * Single callback through which an owner learns that its sound playback has ended.
 */
package valrarix._syvavo;

/**
 * Told when a SoundPlayer stops: its queue ran out, or nothing could start.
 */
public interface PlaybackListener {
	public void onPlaybackStopped();
}
