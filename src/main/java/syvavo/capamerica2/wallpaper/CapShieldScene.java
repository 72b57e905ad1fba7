package syvavo.capamerica2.wallpaper;

import valrarix._engine30.Renderer;
import valrarix._engine30.Shader;

public class CapShieldScene extends SceneAnimator
{
    /**
     * The shield and its glow, drawn separately by renderWith and renderGlow.
     */
    private static final String[] shieldParts = new String[] { "scene_cap_shield", "scene_cap_shield_glow"};

    public CapShieldScene(String[] clipNames)
    {
        super(clipNames);
    }

    @Override
    protected String getNamePrefix()
    {
        // Uses the same prefix as CapBodyScene, so clips load from "scene_cap_cap_anim_" plus the
        // clip name.
        return "scene_cap_cap";
    }
    
    @Override
    public void load(Renderer renderer)
    {
        super.load(renderer);
        renderer.shaders.create("shield", new String[] {
            "uber_vs", "uber_ps", "#define ANIM_BONES", "#define NUM_BONES 1", "#define LIGHT_DIRECTIONAL"
        });

        renderer.textures.load("shield_d");
        renderer.textures.load("shield_n");
        renderer.textures.load("shield_s");
    }

    /**
     * Shared draw path. Both parts use the same textures and differ only in mesh.
     */
    private void renderPart(Renderer renderer, Renderable shield, Shader prog, String partName)
    {
        renderer.useShader(prog);

        if(shield != null)
        {
            shield.render(renderer, prog);
        }

        prog.setUniform(40, 32.5f);
        prog.setUniform(15, 0);
        renderer.textures.bind("shield_d");
        prog.setUniform(16, 1);
        renderer.textures.bind("shield_n");
        prog.setUniform(18, 2);
        renderer.textures.bind("shield_s");

        bindAnim(renderer, partName);
    }

    @Override
    public void renderWith(Renderer renderer, Renderable shield, Shader prog)
    {
        // A null program falls back to the "shield" shader created in load.
        if(prog == null) prog = renderer.shaders.get("shield");

        renderPart(renderer, shield, prog, "scene_cap_shield");
    }

    /**
     * There is no default program here, so prog must be non-null.
     */
    public void renderGlow(Renderer renderer, Renderable shield, Shader prog)
    {
        renderPart(renderer, shield, prog, "scene_cap_shield_glow");
    }

    @Override
    protected String[] getPartNames() {
        return shieldParts;
    }
}
