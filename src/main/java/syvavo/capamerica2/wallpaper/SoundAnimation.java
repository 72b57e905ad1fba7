/*
 * Fixed-length clip that plays a sound when it finishes. play starts a one-shot media player that
 * releases itself on completion, and it does nothing while sound effects are disabled.
 */
package syvavo.capamerica2.wallpaper;

import android.media.MediaPlayer;

import valrarix._engine30.AppContext;

public class SoundAnimation extends ConstantAnimation
{
    protected int soundRes;

    public SoundAnimation(float duration, int soundRes)
    {
        super(duration);
        this.soundRes = soundRes;
    }

    public static void play(int soundRes)
    {
        if(LiveWallpaper.soundFxEnabled)
        {
            MediaPlayer mp = MediaPlayer.create(AppContext.getContext(), soundRes);
            mp.setOnCompletionListener(new PlayerReleaseListener());
            mp.start();
        }
    }

    @Override
    protected void onFinish()
    {
        play(soundRes);
    }
}
