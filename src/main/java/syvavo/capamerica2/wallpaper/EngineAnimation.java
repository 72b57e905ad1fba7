/*
 * Adapts an engine animation to the clip interface. Its duration comes from the engine animation,
 * progress advances it by the same delta, and a reset resets it.
 */
package syvavo.capamerica2.wallpaper;

import valrarix._engine30.Animation;

public class EngineAnimation extends AnimationClip
{
    private final Animation anim;

    public EngineAnimation(Animation anim)
    {
        this.anim = anim;
    }

    @Override
    public float getDuration()
    {
        return anim.getDuration();
    }

    @Override
    protected void onProgress(float delta)
    {
        anim.update(delta);
    }

    @Override
    protected void onReset()
    {
        anim.reset();
    }
}
