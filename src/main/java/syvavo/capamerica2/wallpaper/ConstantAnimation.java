package syvavo.capamerica2.wallpaper;

/**
 * A clip whose only behavior is its fixed length dt.
 */
public class ConstantAnimation extends AnimationClip
{
    protected final float value;

    public ConstantAnimation(float dt)
    {
        this.value = dt;
    }

    @Override
    public float getDuration()
    {
        return value;
    }
}
