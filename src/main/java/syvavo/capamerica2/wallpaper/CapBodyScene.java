/*
 * Skinned body scene built from four model parts. load adds the body shader and the textures on
 * top of the meshes and clips that the parent loads. renderWith draws an optional shield, then the
 * torso, arms and eyes with the torso textures, and the legs with the leg textures. drawShadow
 * places blob shadow quads under bones sampled from the running clips. Both drawing and shadows
 * read the animations that are registered when clips start, so a clip of each part must have
 * started first.
 */
package syvavo.capamerica2.wallpaper;

import valrarix._engine30.Mesh;
import valrarix._engine30.Renderer;
import valrarix._engine30.Shader;
import valrarix._engine30.Vector3;

public class CapBodyScene extends SceneAnimator
{
    /**
     * These names are both the model files that load reads and the mesh keys that bindAnim and
     * applyPose use. Their order sets the load order and the search priority of applyKeyframes.
     */
    private static final String[] capParts = new String[] {
            "scene_cap_cap_torso",
            "scene_cap_cap_legs",
            "scene_cap_cap_eyes",
            "scene_cap_cap_arms"
    };

	/**
	 * Scratch vector that every applyPose call in drawShadow overwrites.
	 */
	Vector3 torsoPos = new Vector3();
    /**
     * Added to each sampled bone before its shadow is placed. For example, a bone at (10, 2) puts
     * its shadow at (6, 6); only x and y are used.
     */
    private static final Vector3 armOffset = new Vector3(-4, 4, 0);

    public CapBodyScene(String[] clipNames)
    {
        super(clipNames);
    }

	@Override
	protected String getNamePrefix()
	{
		return "scene_cap_cap";
	}

    @Override
    public void load(Renderer renderer)
    {
        super.load(renderer);
        // The "cap" shader must be created before renderWith runs.
        renderer.shaders.create("cap", new String[] {
            "uber_vs", "uber_ps", "#define ANIM_BONES", "#define NUM_WEIGHTS 3", "#define LIGHT_DIRECTIONAL", "#define LIGHT_BICOLOR"
        });

        renderer.textures.load("legs_d");
        renderer.textures.load("legs_n");
        renderer.textures.load("legs_s");
        renderer.textures.load("torso_d");
        renderer.textures.load("torso_n");
        renderer.textures.load("torso_s");
    }

    @Override
    public void renderWith(Renderer renderer, Renderable shield, Shader prog)
    {
        // A null program falls back to the cap shader that load creates.
        if(prog == null)
        {
            prog = renderer.shaders.get("cap");
        }

        renderer.useShader(prog);

        if(shield != null)
        {
            // The shield is drawn with the same program, before the body.
            shield.render(renderer, prog);
        }

        // Render torso, arms, eyes
        prog.setUniform(40, 32.5f);
        prog.setUniform(15, 0);
        renderer.textures.bind("torso_d");
        prog.setUniform(16, 1);
        renderer.textures.bind("torso_n");
        prog.setUniform(18, 2);
        renderer.textures.bind("torso_s");
        bindAnim(renderer, "scene_cap_cap_arms");
        bindAnim(renderer, "scene_cap_cap_torso");
        // Uniform 40 is raised for the eyes only and set back to 32.5 before the legs are drawn.
        prog.setUniform(40, 150.0f);
        bindAnim(renderer, "scene_cap_cap_eyes");

        // Render legs
        prog.setUniform(40, 32.5f);

        prog.setUniform(15, 0);
        renderer.textures.bind("legs_d");
        prog.setUniform(16, 1);
        renderer.textures.bind("legs_n");
        prog.setUniform(18, 2);
        renderer.textures.bind("legs_s");
        bindAnim(renderer, "scene_cap_cap_legs");
    }

    public void drawShadow(Renderer renderer)
    {
        // Expects a simple shader, plus a blobshadow texture and mesh, to be present in the
        // renderer already.
        Shader prog = renderer.shaders.get("simple");
        renderer.useShader(prog);
        prog.setUniform(15, 0);
        renderer.textures.bind("blobshadow");

        Mesh shadowQuad = renderer.meshes.get("blobshadow");

		applyPose(torsoPos, "scene_cap_cap_torso", "bn_thorax");
		torsoPos.add(armOffset);
        // Each quad starts from identity, so the previous quad's scale and offset do not carry
        // over. The thorax quad is scaled by 8, the arm quads by 6 and the hand quads by 4.
        renderer.loadIdentity();
        renderer.scale(8.0f, 8.0f, 8.0f);
        renderer.translate(torsoPos.x, torsoPos.y, 0.0f);
        renderer.draw(shadowQuad);

        applyPose(torsoPos, "scene_cap_cap_torso", "bn_r_arm");
        torsoPos.add(armOffset);
        renderer.loadIdentity();
        renderer.scale(6.0f, 6.0f, 6.0f);
        renderer.translate(torsoPos.x, torsoPos.y, 0.0f);
        renderer.draw(shadowQuad);

        applyPose(torsoPos, "scene_cap_cap_torso", "bn_l_arm");
        torsoPos.add(armOffset);
        renderer.loadIdentity();
        renderer.scale(6.0f, 6.0f, 6.0f);
        renderer.translate(torsoPos.x, torsoPos.y, 0.0f);
        renderer.draw(shadowQuad);

		// The hand bones come from the arms part; the other bones come from the torso part.
		applyPose(torsoPos, "scene_cap_cap_arms", "bn_hand");
		torsoPos.add(armOffset);
        renderer.loadIdentity();
        renderer.scale(4.0f, 4.0f, 4.0f);
        renderer.translate(torsoPos.x, torsoPos.y, 0.0f);
        renderer.draw(shadowQuad);

		applyPose(torsoPos, "scene_cap_cap_arms", "bn_hand.001");
		torsoPos.add(armOffset);
        renderer.loadIdentity();
        renderer.scale(4.0f, 4.0f, 4.0f);
        renderer.translate(torsoPos.x, torsoPos.y, 0.0f);
        renderer.draw(shadowQuad);
    }

    @Override
    protected String[] getPartNames()
    {
        return capParts;
    }
}
