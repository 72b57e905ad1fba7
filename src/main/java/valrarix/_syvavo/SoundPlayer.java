/*
 * Plays a list of sound resources in order: play fills the queue and starts the head player if the
 * ringer allows, and onCompletion drops the finished head and starts the next. Whenever playback
 * cannot start or the queue runs out, the playback and finish listeners are told. The playing flag
 * blocks a new play until stop clears it.
 */
package valrarix._syvavo;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import java.util.List;

public class SoundPlayer implements MediaPlayer.OnCompletionListener {
	protected final Context context;
	private PlaybackListener listener = null;
	private SoundPlayerListener finishListener = null;
	private boolean playing = false;
	private final SoundQueue queue = new SoundQueue(this);
	
	public SoundPlayer(final Context context) {
		this.context = context;
	}
	
	/**
	 * Silent or vibrate ringer modes block playback; if no AudioManager is returned, sound is
	 * treated as allowed.
	 */
	private boolean startIfAudible(final MediaPlayer player) {
		boolean toReturn = true;
		final AudioManager deviceAudio = (AudioManager)this.context.getSystemService(Context.AUDIO_SERVICE);
		if (deviceAudio != null) {
			final int mode = deviceAudio.getRingerMode();
			if (mode == AudioManager.RINGER_MODE_SILENT || mode == AudioManager.RINGER_MODE_VIBRATE) {
				toReturn = false;
			}
		}
		
		if (toReturn) {
			player.start();
		}
		return toReturn;
	}
	
	public void setListener(final PlaybackListener listener) {
		this.listener = listener;
	}
	
	/**
	 * Clears the queue and flag without notifying listeners; callers that need notification send
	 * it themselves.
	 */
	public void stop() {
		this.queue.clear();
		this.playing = false;
	}
	
	public boolean isPlaying() {
		return this.playing;
	}
	
	/**
	 * Ignored while playing: it returns false with no callbacks. An empty list or a blocked start
	 * returns false and notifies the listeners.
	 */
	public boolean play(final List<String> resources) {
		boolean toReturn = false;
		if (!this.playing) {
			this.queue.clear();
			for (final String resId : resources) {
				this.queue.addPlayer(resId);
			}
			
			if (this.queue.size() > 0) {
				final MediaPlayer playNow = this.queue.get(0);
				if (this.startIfAudible(playNow)) {
					toReturn = true;
					this.playing = true;
				} else {
					// Dropped when muted so no queued players stay behind to start later.
					this.queue.clear();
				}
			}
			
			if (!toReturn) {
				if (this.listener != null) {
					this.listener.onPlaybackStopped();
				}
				if (this.finishListener != null) {
					this.finishListener.onSoundPlayerDone(this);
				}
			}
		}
		
		return toReturn;
	}
	
	@Override
	public void onCompletion(final MediaPlayer mediaPlayer) {
		// Only a completion from the head player advances the queue; others are ignored. A
		// completion arriving with an empty queue still stops and notifies the listeners.
		if (mediaPlayer != null) {
			if (this.queue.size() > 0) {
				final MediaPlayer first = this.queue.get(0);
				if (mediaPlayer == first) {
					this.queue.removePlayer(0);
					if (this.queue.size() > 0) {
						final MediaPlayer next = this.queue.get(0);
						final boolean success = this.startIfAudible(next);
						if (!success) {
							this.stop();
							if (this.listener != null) {
								this.listener.onPlaybackStopped();
							}
							if (this.finishListener != null) {
								this.finishListener.onSoundPlayerDone(this);
							}
						}
					} else {
						this.stop();
						if (this.listener != null) {
							this.listener.onPlaybackStopped();
						}
						if (this.finishListener != null) {
							this.finishListener.onSoundPlayerDone(this);
						}
					}
				}
			} else {
				this.stop();
				if (this.listener != null) {
					this.listener.onPlaybackStopped();
				}
				if (this.finishListener != null) {
					this.finishListener.onSoundPlayerDone(this);
				}
			}
		}
	}
}
