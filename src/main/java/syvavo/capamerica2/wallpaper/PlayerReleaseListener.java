/*
 * Stops and releases a media player once playback completes, so each one-shot sound frees its
 * player.
 */
package syvavo.capamerica2.wallpaper;

import android.media.MediaPlayer;

class PlayerReleaseListener implements MediaPlayer.OnCompletionListener
{
    public void onCompletion(MediaPlayer mp)
    {
        mp.stop();
        mp.release();
    }
}
