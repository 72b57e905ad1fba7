/*
 * Loads a scene's model parts and its named animation files, and builds one playable clip per
 * animation. With several parts the clip is a parent holding one engine-driven child per part;
 * with one part it is that part's clip; with none it is a single root clip. When a clip starts,
 * its listener stores the engine animation and bone tracks by part name in the shared maps.
 * bindAnim, applyPose and applyKeyframes read them back, so each follows the clip that started
 * last for its part.
 */
package syvavo.capamerica2.wallpaper;

import valrarix._engine30.Animation;
import valrarix._engine30.BoneTrack;
import valrarix._engine30.Logger;
import valrarix._engine30.ModelData;
import valrarix._engine30.ModelLoader;
import valrarix._engine30.Quaternion;
import valrarix._engine30.Renderer;
import valrarix._engine30.Shader;
import valrarix._engine30.Vector3;

import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;

public abstract class SceneAnimator
{
    private final String[] clipNames;
    /**
     * Clips keyed by animation name, filled once by load.
     */
    private final HashMap<String, AnimationClip> animations = new HashMap<String, AnimationClip>();
    /**
     * The clip listeners write these when a clip starts, and the pose and draw helpers read them.
     * They are keyed by part name, or by the empty name for a root clip.
     */
    final HashMap<String, Animation> engineAnims = new HashMap<String, Animation>();
    final HashMap<String, LinkedHashMap<String, BoneTrack>> tracksByPart = new HashMap<String, LinkedHashMap<String, BoneTrack>>();

    public SceneAnimator(String[] clipNames)
    {
        this.clipNames = clipNames;
    }

    public void load(Renderer renderer)
    {
        String[] partNames = getPartNames();

        ModelData[] parts = new ModelData[partNames.length];
        int partCount = 0;
        for(String partName : partNames)
        {
            try 
            {
                parts[partCount] = ModelLoader.load(partName);
                renderer.meshes.add(parts[partCount], true, null);
                // partCount counts only loaded parts, so parts stays packed with no gaps after a
                // failed load.
                ++partCount;
            } catch (IOException ex) {
                Logger.warn("Error reading " + partName + " - skipping animation creation");
            }
        }

        // Clips are built only once; a later load adds the meshes again but keeps the existing
        // clips.
        if(animations.isEmpty())
        {
            ModelData[] anims = new ModelData[this.clipNames.length];
            int animIndex = 0;
            for(String param : this.clipNames)
            {
                // For example, the prefix scene_cap_cap and the clip name idle give
                // scene_cap_cap_anim_idle.
                String animName = getNamePrefix() + "_anim_" + param;
                try {
                    anims[animIndex] = ModelLoader.load(animName);
                    // Naming the data after the clip name makes that name its key in animations.
                    anims[animIndex].name = param;
                    // Counts only the clips that loaded, so anims stays packed the same way parts
                    // does.
                    ++animIndex;
                } catch (IOException ex) {
                    Logger.warn("Error reading " + param + " - skipping animation creation");
                }
            }

            for(int i = 0; i < animIndex; ++i)
            {
                AnimationClip complete = null;
                // A parent clip is made only when there are two or more parts; with one part, that
                // part's clip becomes complete directly.
                if(partCount > 1)
                {
                    complete = new AnimationClip();
                }

                ModelData anim = anims[i];
                int nTicks = anim.getFrameCount();
                // Frames run at 24 per second; for example, 48 frames last 2.0 seconds.
                float duration = nTicks / 24.0f;

                for(int j = 0; j < partCount; ++j)
                {
                    ModelData part = parts[j];
                    Animation engineAnim = new Animation(0, nTicks - 1, duration, false);
                    // Each part gets its own engine animation, bound to that part and to this
                    // animation's data.
                    engineAnim.bind(part, anim);
                    AnimationClip clip = new EngineAnimation(engineAnim);
                    clip.addListener(new BoneAnimListener(this, part, engineAnim, anim));

                    if(complete != null)
                    {
                        complete.addChild(clip);
                    }
                    else complete = clip;
                }
                
                // Not animated at bone level, setup animation directly
                if(complete == null)
                {
                    // Root clip for scenes whose parts all failed to load or that have no parts.
                    // Its engine animation is not bound to a model.
                    Animation engineAnim = new Animation(0, nTicks - 1, duration, false);
                    complete = new EngineAnimation(engineAnim);
                    complete.addListener(new RootAnimListener(this, engineAnim, anim));
                }

                // A repeated clip name replaces the earlier clip.
                animations.put(anim.name, complete);
            }
        }
    }

    /**
     * Per-frame hook that does nothing unless a subclass overrides it.
     */
    public void update(float rawDt)
    {

    }

    public final void render(Renderer renderer, Renderable itemToRender)
    {
        // Passes a null program so the subclass chooses its default program.
        renderWith(renderer, itemToRender, null);
    }

    public void renderWith(Renderer renderer, Renderable itemToRender, Shader program)
    {

    }

    protected final void bindAnim(Renderer renderer, String partName)
    {
        // The engine animation stays null until a clip of this part has started.
        renderer.drawAnimated(renderer.meshes.get(partName), getEngineAnim(partName));
    }

    /**
     * Writes the bone's interpolated current position into pos. A clip of the named part must have
     * started and must contain that bone.
     */
    protected final void applyPose(Vector3 pos, String partName, String bone)
    {
        BoneTrack track = getTracks(partName).get(bone);
        Animation anim = getEngineAnim(partName);
        // Samples between the current frame and the next frame, using the animation's blend
        // factor.
        track.samplePosition(pos, anim.getCurrentFrame(), anim.getNextFrame(), anim.getFrameBlend());
    }

    /**
     * Uses the first part, in getPartNames order, that has a started track for the bone. If none
     * has, nothing changes. A null pos or rot is skipped.
     */
    public final void applyKeyframes(String bone, Vector3 pos, Quaternion rot)
    {
        String[] names = getPartNames();
        Animation anim = null;
        BoneTrack track = null;
        searchByNames:
        for(String name : names)
        {
            // Parts that have no started clip have no tracks and are skipped.
            LinkedHashMap<String, BoneTrack> tracks = getTracks(name);
            if(tracks != null)
            {
                track = tracks.get(bone);
                if(track != null)
                {
                    anim = getEngineAnim(name);
                    break searchByNames;
                }
            }
        }

        // If we found a track, apply the new keys to it
        if(track != null)
        {
            if(pos != null)
            {
                // Position and rotation are both sampled at the same frame pair.
                track.samplePosition(pos, anim.getCurrentFrame(), anim.getNextFrame(), anim.getFrameBlend());
            }
            if(rot != null)
            {
                track.sampleRotation(rot, anim.getCurrentFrame(), anim.getNextFrame(), anim.getFrameBlend());
            }
        }
    }

    public final AnimationClip getAnim(String animName)
    {
        // Returns null for a name that was never loaded.
        return animations.get(animName);
    }

    protected final Animation getEngineAnim(String partName)
    {
        return engineAnims.get(partName);
    }

    /**
     * Order matters: load reads the parts in this order, and applyKeyframes searches them in this
     * order.
     */
    protected abstract String[] getPartNames();
    protected abstract String getNamePrefix();

    protected final LinkedHashMap<String, BoneTrack> getTracks(String name)
    {
        return tracksByPart.get(name);
    }
}
