// Stand-in for the engine's global GL state cache (valrarix._engine30.EngineState): the stand-in caches no GL state, so there is nothing to drop.
package valrarix._engine30;

public class EngineState {
	public static void reset() {
	}
}
