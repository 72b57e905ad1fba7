// Stand-in for the engine's updatable (valrarix._engine30.Updatable): something a scene object runs each tick.
package valrarix._engine30;

public interface Updatable {
	/** Advances by dt seconds; false once it is done. */
	boolean update(float dt);
}
