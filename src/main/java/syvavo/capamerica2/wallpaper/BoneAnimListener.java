/*
 * When its clip starts, stores that clip's engine animation and bone tracks in the scene under the
 * part's name. This lets the scene's per-part lookups sample the clip that is now running.
 */
package syvavo.capamerica2.wallpaper;

import valrarix._engine30.Animation;
import valrarix._engine30.ModelData;

class BoneAnimListener extends NoOpAnimationListener
{
    final SceneAnimator scene;

    private final ModelData part;
    private final Animation anim;
    private final ModelData clip;

    BoneAnimListener(SceneAnimator scene, ModelData part, Animation anim, ModelData clip)
    {
        this.scene = scene;
        this.part = part;
        this.anim = anim;
        this.clip = clip;
    }

    @Override
    public void onStart(AnimationClip started)
    {
        scene.engineAnims.put(part.name, anim);
        scene.tracksByPart.put(part.name, clip.tracks);
    }
}
