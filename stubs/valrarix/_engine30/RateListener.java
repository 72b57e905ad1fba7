// Stand-in for the engine's rate-prompt callback (valrarix._engine30.RateListener): the answers a rate prompt reports.
package valrarix._engine30;

public interface RateListener {
	void onRate();

	void onRemindLater();

	void onNoThanks();
}
