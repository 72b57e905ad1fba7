package syvavo.capamerica2.wallpaper;

import java.util.ArrayList;

/**
 * A timed clip: its own window of getDuration() seconds, then its children, all together.
 */
public class AnimationClip
{
    private final ArrayList<AnimationClip> children = new ArrayList<AnimationClip>();
    private final ArrayList<AnimationListener> listeners = new ArrayList<AnimationListener>();
    private float elapsed = 0;
    private boolean started = false;
    private boolean finished = false;

    public float getDuration()
    {
        return 0;
    }

    public void addChild(AnimationClip child)
    {
        children.add(child);
    }

    public void addListener(AnimationListener listener)
    {
        listeners.add(listener);
    }

    public void advance(float dt)
    {
        if(!started)
        {
            started = true;
            onStart();
            for(AnimationListener l : listeners)
                l.onStart(this);
        }
        float duration = getDuration();
        float before = elapsed;
        elapsed += dt;
        onProgress(Math.min(elapsed, duration) - Math.min(before, duration));
        if(elapsed >= duration)
        {
            if(!finished)
            {
                finished = true;
                onFinish();
                for(AnimationListener l : listeners)
                    l.onFinish(this);
            }
            float beyond = elapsed - Math.max(before, duration);
            for(AnimationClip child : children)
                child.advance(beyond);
        }
    }

    public void reset()
    {
        elapsed = 0;
        started = false;
        finished = false;
        onReset();
        for(AnimationListener l : listeners)
            l.onReset(this);
        for(AnimationClip child : children)
            child.reset();
    }

    public float getTotalDuration()
    {
        float longest = 0;
        for(AnimationClip child : children)
            longest = Math.max(longest, child.getTotalDuration());
        return getDuration() + longest;
    }

    public boolean isFullyComplete()
    {
        return elapsed >= getTotalDuration();
    }

    public float getElapsed()
    {
        return elapsed;
    }

    public float getClippedTime()
    {
        return Math.max(0, Math.min(elapsed, getDuration()));
    }

    protected void onStart()
    {
    }

    protected void onProgress(float delta)
    {
    }

    protected void onFinish()
    {
    }

    protected void onReset()
    {
    }
}
