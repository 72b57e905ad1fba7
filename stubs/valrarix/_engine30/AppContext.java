// Stand-in for the engine's context holder (valrarix._engine30.AppContext): keeps the application context and reads resources by name.
package valrarix._engine30;

import android.content.Context;
import android.content.res.Resources;

import java.io.InputStream;

public class AppContext {
	private static Context context = null;

	public static void setContext(Context context) {
		AppContext.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public static Context getContext() {
		return context;
	}

	public static Resources getResources() {
		return context.getResources();
	}

	/** The string resource of that name, or null when there is none. */
	public static String getString(String name) {
		int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
		return id == 0 ? null : context.getString(id);
	}

	public static InputStream openRawResource(int id) {
		return context.getResources().openRawResource(id);
	}
}
