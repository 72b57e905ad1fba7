/*
 * Holds the ordered MediaPlayers for a SoundPlayer's clip sequence. Each player is built from a
 * resource name looked up under raw in the owner's context. Every player created reports
 * completion to the owner, so the owner must be a MediaPlayer.OnCompletionListener. Both
 * removePlayer and clear release what they drop, so a player obtained through get must not be used
 * once its index has been removed.
 */
package valrarix._syvavo;

import android.content.Context;
import android.media.MediaPlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * One MediaPlayer per named clip of res/raw, in play order. A player is released when it is
 * removed or the queue is cleared.
 */
public class SoundQueue {
	private final SoundPlayer owner;
	private final List<MediaPlayer> players = new ArrayList<MediaPlayer>();
	
	public SoundQueue(final SoundPlayer owner) {
		this.owner = owner;
	}
	
	/**
	 * A name with no raw clip, or one that cannot be opened, is left out.
	 */
	public void addPlayer(final String name) {
		final Context context = this.owner.context;
		// getIdentifier returns 0 when no raw resource has this name, and the check below skips
		// such names.
		final int resId = context.getResources().getIdentifier(name, "raw", context.getPackageName());
		if (resId != 0) {
			// MediaPlayer.create returns null when the clip cannot be prepared, so such clips
			// never enter the list.
			final MediaPlayer player = MediaPlayer.create(context, resId);
			if (player != null) {
				player.setOnCompletionListener(this.owner);
				this.players.add(player);
			}
		}
	}
	
	public MediaPlayer get(final int index) {
		return this.players.get(index);
	}
	
	public int size() {
		return this.players.size();
	}
	
	public void removePlayer(final int index) {
		// List.remove shifts later entries down by one, so after removing index 0 the next clip is
		// at index 0.
		this.players.remove(index).release();
	}
	
	public void clear() {
		// Each player is released before the list is emptied, so no dropped entry keeps its native
		// player.
		for (final MediaPlayer player : this.players) {
			player.release();
		}
		this.players.clear();
	}
}
