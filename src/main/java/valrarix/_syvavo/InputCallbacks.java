/*
 * Two callbacks, one for a tap and one for a swipe that carries a position and an immediacy flag.
 */
package valrarix._syvavo;

/**
 * Gestures the wallpaper engine reports to its renderer.
 */
public interface InputCallbacks {
	public void onTap();
	public void onSwipe(float position, boolean immediately);
}
