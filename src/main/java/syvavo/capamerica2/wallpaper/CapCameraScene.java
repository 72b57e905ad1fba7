/*
 * Camera driven by a root animation. Each update samples the camera and target tags from the
 * running clip, choosing landscape or portrait tags by aspect ratio. It then adds a fading random
 * shake and swings the position about the z axis by a yaw taken from an eased value. setTargetEase
 * steers that value, setZoomed pulls it back to the centre, and resize sets the aspect and the
 * projection.
 */
package syvavo.capamerica2.wallpaper;

import valrarix._engine30.RandomUtil;
import valrarix._engine30.Camera;
import valrarix._engine30.Renderer;
import valrarix._engine30.Vector3;

public class CapCameraScene extends SceneAnimator
{
    private final Camera camera = new Camera(1);
    private final Vector3 cameraPos = new Vector3();
    private final Vector3 cameraTarget = new Vector3();
    private float yaw = 0;
    private float ease = 0.5f;	// Eased towards targetEase on every update
    private float targetEase = 0.5f;

    private float shakeRange = 0;
    private float shakeTotal = 0;
    private float shakeLeft = 0;

    /**
     * applyPose finds the camera's tracks and animation under this empty part name.
     */
    private static final String[] cameraParts = new String[] { "" };

    public CapCameraScene(String[] clipNames)
    {
        super(clipNames);
        camera.setUp(0, 0, 1.0f);
    }

    @Override
    protected String getNamePrefix()
    {
        return "scene_cap_camera";
    }

    @Override
    public void update(float rawDt)
    {
        if(zoomed)
        {
            // When zoomed, the value eases back toward 0.5 (zero yaw) at rate 1.5; otherwise it
            // eases toward targetEase at rate 5. For example, ease 0, target 1 and dt 0.02 gives
            // 0.1.
            ease += (0.5f - ease) * rawDt * 1.5f;
        }
        else
        {
            ease += (targetEase - ease) * rawDt * 5.0f;
        }

        float targetTilt = 50.0f;
        // Ease values of 0, 0.5 and 1 give a yaw of -50, 0 and 50.
        yaw = (ease * 2.0f - 1.0f) * targetTilt;
        if(camera.getAspect() > 1)
        {
            applyPose(cameraPos, "", "tag_cam_l");
            applyPose(cameraTarget, "", "tag_cam_l_t");
        }
        else
        {
            applyPose(cameraPos, "", "tag_cam_p");
            applyPose(cameraTarget, "", "tag_cam_p_t");
        }

        if(shakeLeft > 0)
        {
            // The shake fades linearly: with half the time left, each offset is halved.
            float level = shakeLeft / shakeTotal;
            cameraPos.x += RandomUtil.range(-shakeRange, shakeRange) * level;
            cameraPos.y += RandomUtil.range(-shakeRange, shakeRange) * level;
            cameraPos.z += RandomUtil.range(-shakeRange, shakeRange) * level;
            cameraTarget.x += RandomUtil.range(-shakeRange, shakeRange) * level;
            cameraTarget.y += RandomUtil.range(-shakeRange, shakeRange) * level;
            cameraTarget.z += RandomUtil.range(-shakeRange, shakeRange) * level;
            shakeLeft = Math.max(shakeLeft - rawDt, 0);
        }

        // Only the position is rotated, so the camera orbits the z axis while the target stays
        // fixed.
        cameraPos.rotateZ(yaw);
        camera.lookAt(
                cameraPos.x, cameraPos.y, cameraPos.z,
                cameraTarget.x, cameraTarget.y, cameraTarget.z,
                0.0f, 0.0f, 1.0f
        );
    }

    public void resize(int width, int height)
    {
        // Adding 0.0f forces float division; for example, 1080 / 1920 gives 0.5625 rather than 0.
        camera.setAspect((width + 0.0f) / height);
        float fov = Camera.fovForAspect(45.0f, camera.getAspect());
        camera.setPerspective(fov, 1.0f, 800.0f);
    }

    public void copyPosition(Vector3 target)
    {
        target.set(cameraPos);
    }

    public void setZoomed(boolean zoomed)
    {
        this.zoomed = zoomed;
    }
    private boolean zoomed = false;

    public void setTargetEase(float ease)
    {
        this.targetEase = ease;
    }

    public void draw(Renderer renderer)
    {
        renderer.setCamera(camera);
    }

    public float getYaw()
    {
        return yaw;
    }

    public float getAspect()
    {
        return camera.getAspect();
    }

    @Override
    protected String[] getPartNames()
    {
        return cameraParts;
    }
}
