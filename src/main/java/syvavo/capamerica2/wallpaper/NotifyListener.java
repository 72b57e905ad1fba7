/*
 * Drives the side effects of one notification animation chain through clip start and reset events.
 * When startNode starts, the camera zooms in. When endNode starts, the overlay appears at full
 * alpha and the pending flag, icon and optional spoken phrase for this listener's type are set.
 * When startNode resets, the camera zooms out and the pending flags are cleared.
 */
package syvavo.capamerica2.wallpaper;

class NotifyListener extends NoOpAnimationListener {
    final MainScene scene;
    private final AnimationClip startNode;
    private final AnimationClip endNode;
    private final AnimState type;
    
    NotifyListener(MainScene scene, AnimationClip startNode, AnimationClip endNode, AnimState type) {
        this.scene = scene;
        this.startNode = startNode;
        this.endNode = endNode;
        this.type = type;
    }

    @Override
    public void onStart(AnimationClip clip)
    {
        if (clip == startNode)
            scene.camera.setZoomed(true);
        
        if (clip == endNode) {
            // show the notification box at full alpha
            scene.notifyAlpha = 1f;
            
            // Each type sets its own pending flag and icon. The phrase generator speaks only while
            // sounds are enabled.
            if (AnimState.NOTIFY_CALL == type) {
                // The flag set here decides what a tap in MainScene.onTouch opens; there a pending
                // call outranks email, which outranks SMS.
                scene.callPending = true;
                if (scene.soundsEnabled)
                    scene.phraseGenerator.speakMissedCall();
                scene.notifyIcon = "notify_icon_call";
            }
            else if (AnimState.NOTIFY_EMAIL == type) {
                scene.gmailPending = true;
                if (scene.soundsEnabled)
                    scene.phraseGenerator.speakEmail();
                scene.notifyIcon = "notify_icon_gmail";
            }
            else if (AnimState.NOTIFY_SMS == type) {
                scene.smsPending = true;
                if (scene.soundsEnabled)
                    scene.phraseGenerator.speakSms();
                scene.notifyIcon = "notify_icon_sms";
            }
        }
    }
    
    @Override
    public void onReset(AnimationClip clip)
    {
        // All three flags are cleared, not only this listener's type, so resetting any
        // notification chain drops every pending notification that a tap would open.
        if (clip == startNode) {
            scene.camera.setZoomed(false);

            // clear the pending notifications
            if (scene.callPending)
                scene.callPending = false;
            if (scene.gmailPending)
                scene.gmailPending = false;
            if (scene.smsPending)
                scene.smsPending = false;
        }
    }
}
