package syvavo.capamerica2.wallpaper;

import valrarix._engine30.Vector3;

/**
 * An updater that accelerates the sprite and bounces it off the scene when it moves downward into it
 */
public class BouncingSprite extends SceneUpdater {
    /**
     * Counts contacts; it rises once for every frame in which a downward-moving sprite hits the
     * scene.
     */
    int bounceCount = 0;
    final AnimatedScene scene;
    
    protected BouncingSprite(AnimatedScene scene) {
        super(scene);
        this.scene = scene;
    }

    @Override
    public boolean update(float dt) {
        super.update(dt);
        
        // accelerate the sprite
        velocity.x += scene.gravity.x * dt;
        velocity.y += scene.gravity.y * dt;
        velocity.z += scene.gravity.z * dt;
        
        // move the sprite
        position.x += velocity.x * dt;
        position.y += velocity.y * dt;
        position.z += velocity.z * dt;

        // test for collision while moving downward
        if (active && scene.collider != null && velocity.z < 0) {
            if (CollisionTests.touchSpherePlane(scene.hitPoint, scene.hitNormal, scene.collider, position)) {
                // update the contact position
                position.set(scene.hitPoint);
                
                // reflect the velocity off the contact and damp it
                Vector3.reflect(velocity, velocity, scene.hitNormal);
                // Halving the reflected velocity makes each bounce lose speed, so repeated
                // contacts die down.
                velocity.scale(0.5f);
                bounceCount++;
                
                // The scene is notified only after the velocity has been reflected and damped.
                scene.onBounce(this);
            }
        }
        
        return active;
    }
}
