// Stand-in for the engine's keyframe animation player (valrarix._engine30.Animation): frames first..last played over the given seconds.
package valrarix._engine30;

public class Animation {
	private final int first, last;
	private final float seconds;
	private final boolean loop;
	private float time = 0f;
	private ModelData model, clip;

	public Animation(int first, int last, float seconds, boolean loop) {
		this.first = first;
		this.last = last;
		this.seconds = seconds;
		this.loop = loop;
	}

	/** The part the animation moves and the clip it plays. */
	public void bind(ModelData model, ModelData clip) {
		this.model = model;
		this.clip = clip;
	}

	public void update(float dt) {
		time += dt;
		time = loop ? time % seconds : Math.min(time, seconds);
	}

	public void reset() {
		time = 0f;
	}

	public float getDuration() {
		return seconds;
	}

	private float position() {
		return time / seconds * (last - first + 1);
	}

	public int getCurrentFrame() {
		return Math.min(first + (int)position(), last);
	}

	public int getNextFrame() {
		int frame = getCurrentFrame();
		return frame < last ? frame + 1 : loop ? first : last;
	}

	public float getFrameBlend() {
		return getCurrentFrame() < last || loop ? position() % 1f : 0f;
	}
}
