/*
 * Plays one clip at a time and chooses the next clip when the current one ends. Callers request a
 * state. Each update advances the current clip, and once that clip fully completes, the picker for
 * the pending state supplies a new clip, which receives the leftover time. The pending state then
 * falls back to IDLE. A picker must already be registered for IDLE before the first update.
 */
package syvavo.capamerica2.wallpaper;

import java.util.HashMap;

public class AnimationController
{
    private AnimationClip current = null;
    private AnimState state = AnimState.IDLE;

    private final HashMap<AnimState, RandomAnimationPicker> selectors = new HashMap<AnimState, RandomAnimationPicker>();

    private synchronized void playSelected(float overrun)
    {
        // The clip that ended is reset as well, so its listeners see it end (zoom out, pending
        // notification cleared) even when another clip is picked.
        if(current != null)
        {
            current.reset();
        }
        current = selectors.get(state).pick();
        current.reset();
        if(overrun > 0)
        {
            current.advance(overrun);
        }
        // Going back to IDLE makes each request play only once, so the next pick uses the IDLE
        // picker again.
        state = AnimState.IDLE;
    }

    public void update(float dt)
    {
        if(current == null)
        {
            playSelected(0);
        }
        current.advance(dt);
        
        if(current.isFullyComplete())
        {
            // Leftover time: for example, an elapsed 2.1 against a total of 2.0 carries 0.1 into
            // the next clip.
            float overrun = current.getElapsed() - current.getTotalDuration();
            playSelected(overrun);
        }
    }

    public synchronized void requestState(AnimState newState)
    {
        // For example, with NOTIFY_SMS pending, a TOUCH request is ignored, but NOTIFY_CALL
        // replaces it.
        state = ((newState.priority < state.priority) ? state : newState);
    }

    public synchronized void addAnimation(AnimState state, AnimationClip anim)
    {
        if(!selectors.containsKey(state))
        {
            selectors.put(state, new RandomAnimationPicker(this));
        }

        selectors.get(state).add(anim);
    }

    public synchronized boolean isEmpty()
    {
        return selectors.isEmpty();
    }
}
