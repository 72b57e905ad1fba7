/*
 * Request states with priorities; a pending state gives way only to a request of equal or higher
 * priority.
 */
package syvavo.capamerica2.wallpaper;

enum AnimState {
	IDLE(0),
	TOUCH(1),
	NOTIFY_SMS(2),
    NOTIFY_EMAIL(2),
	NOTIFY_CALL(2);

    public final int priority;

	AnimState(int priority)
	{
		this.priority = priority;
	}
}
