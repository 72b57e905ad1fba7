/*
 * Three callbacks, one per source. Each one is handed that source's current count rather than a
 * difference.
 */
package valrarix._syvavo;

/**
 * Counts of unread messages and new missed calls; a negative count never arrives.
 */
public interface NotificationCallbacks {
	public void onSmsCountChanged(int count);
	public void onEmailCountChanged(int count);
	public void onCallCountChanged(int count);
}
