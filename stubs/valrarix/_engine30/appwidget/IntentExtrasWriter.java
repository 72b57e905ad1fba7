// Stand-in for the engine's app-widget framework (valrarix._engine30.appwidget.IntentExtrasWriter): adds extras to an intent the widget sends.
package valrarix._engine30.appwidget;

import android.content.Intent;

public interface IntentExtrasWriter {
	void writeExtras(Intent intent);
}
