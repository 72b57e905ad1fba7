/*
 * Wraps another clip so it can be used as a clip itself. Progress and resets pass straight
 * through, and the inner clip's total duration is reported as this clip's duration.
 */
package syvavo.capamerica2.wallpaper;

public class AnimationDelegate extends AnimationClip
{
    private final AnimationClip anim;

    public AnimationDelegate(AnimationClip anim)
    {
        this.anim = anim;
    }

    @Override
    public float getDuration()
    {
        return anim.getTotalDuration();
    }

    @Override
    protected void onProgress(float delta)
    {
        anim.advance(delta);
    }

    @Override
    protected void onReset()
    {
        anim.reset();
    }
}
