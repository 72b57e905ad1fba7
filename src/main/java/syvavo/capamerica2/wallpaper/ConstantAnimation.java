package syvavo.capamerica2.wallpaper;

/**
 * A clip whose only behavior is its fixed length.
 */
public class ConstantAnimation extends AnimationClip
{
    protected final float duration;

    public ConstantAnimation(float duration)
    {
        this.duration = duration;
    }

    @Override
    public float getDuration()
    {
        return duration;
    }
}
