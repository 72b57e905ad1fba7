/*
 * Holds the clips registered for one state and returns a random one on each pick. When there is a
 * choice, it avoids the clip it returned last time.
 */
package syvavo.capamerica2.wallpaper;

import valrarix._engine30.RandomUtil;

import java.util.ArrayList;

class RandomAnimationPicker
{
    final AnimationController controller;

    private final ArrayList<AnimationClip> animations;
    private AnimationClip last;

    RandomAnimationPicker(AnimationController controller)
    {
        this.controller = controller;
        animations = new ArrayList<AnimationClip>();
        last = null;
    }

    public AnimationClip pick()
    {
        AnimationClip candidate = null;
        // A single clip is always returned, even if that means a repeat, and an empty list throws.
        // With two or more entries, the loop can only end if at least two distinct clips are
        // present.
        if(animations.size() < 2)
        {
            candidate = animations.get(0);
        }
        else do {
            candidate = animations.get(RandomUtil.nextInt(0, animations.size()));
        } while (candidate == last);        // Never repeat the previous pick
        last = candidate;
        return candidate;
    }

    public void add(AnimationClip anim)
    {
        animations.add(anim);
    }
}
