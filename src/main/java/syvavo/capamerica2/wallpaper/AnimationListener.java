/*
 * Receives a clip's start, finish and reset events.
 */
package syvavo.capamerica2.wallpaper;

public interface AnimationListener
{
    public void onStart(AnimationClip anim);
    public void onFinish(AnimationClip anim);
    public void onReset(AnimationClip anim);
}
