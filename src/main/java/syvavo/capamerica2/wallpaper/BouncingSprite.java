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
        velocity.x += scene.elements.x * dt;
        velocity.y += scene.elements.y * dt;
        velocity.z += scene.elements.z * dt;
        
        // move the sprite
        transform.translate(velocity);

        // test for collision while moving downward
        if (active && scene.scene != null && velocity.z < 0) {
            if (collider.intersects(scene.pendingElements, scene.removedElements, scene.scene, contact)) {
                // update the contact position
                contact.set(scene.pendingElements);
                
                // reflect the velocity off the contact and damp it
                Vector3.reflect(velocity, velocity, scene.removedElements);
                // Halving the reflected velocity makes each bounce lose speed, so repeated
                // contacts die down.
                velocity.scale(0.5f);
                bounceCount++;
                
                // The scene is notified only after the velocity has been reflected and damped.
                scene.onStateReady(this);
            }
        }
        
        return active;
    }
}
