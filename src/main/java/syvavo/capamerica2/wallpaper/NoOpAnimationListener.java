/*
 * Empty listener, so subclasses override only the events they need, as the root and bone listeners
 * do with onStart.
 */
package syvavo.capamerica2.wallpaper;

public class NoOpAnimationListener implements AnimationListener
{
    @Override
    public void onStart(AnimationClip anim) {
    }

    @Override
    public void onFinish(AnimationClip anim) {
    }

    @Override
    public void onReset(AnimationClip anim) {
    }
}
