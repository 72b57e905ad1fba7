// Stand-in for the engine's particle emitter (valrarix._engine30.Emitter): gives each new particle its start velocity.
package valrarix._engine30;

public abstract class Emitter {
	public abstract void emit(Vector3 velocity);
}
