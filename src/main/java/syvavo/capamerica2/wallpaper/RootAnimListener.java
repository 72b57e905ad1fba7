/*
 * When a clip that has no bone-level parts starts, registers its engine animation and tracks under
 * the empty part name, so lookups with an empty name find them.
 */
package syvavo.capamerica2.wallpaper;

import valrarix._engine30.Animation;
import valrarix._engine30.ModelData;

class RootAnimListener extends NoOpAnimationListener
{
    final SceneAnimator scene;

    private final Animation anim;
    private final ModelData clip;

    RootAnimListener(SceneAnimator scene, Animation anim, ModelData clip)
    {
        this.scene = scene;
        this.anim = anim;
        this.clip = clip;
    }

    @Override
    public void onStart(AnimationClip started)
    {
        scene.engineAnims.put("", anim);
        scene.tracksByPart.put("", clip.tracks);
    }
}
