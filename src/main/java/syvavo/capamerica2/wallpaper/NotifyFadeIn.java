package syvavo.capamerica2.wallpaper;

class NotifyFadeIn extends AnimationClip {
    final MainScene scene;
    
    /**
     * The duration to use as a divisor from the elapsed time 
     */
    private final float duration = 0.01f;
    
    NotifyFadeIn(MainScene scene) {
        this.scene = scene;
    }

    @Override
    public float getDuration() {
        return duration;
    }
    
    @Override
    protected void onFinish()
    {
        // With a duration of 0.01, a clipped time of 0.005 gives alpha 0.5 and the full 0.01 gives
        // 0.
        scene.notifyAlpha = 1f - getClippedTime()/getDuration();
    }
}
