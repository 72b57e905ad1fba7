/*
 * Shows no screen of its own. It builds an instruction from the select, paid app name and fromlist
 * strings, opens the live wallpaper chooser for this package's .wallpaper.WallpaperService with
 * that text, then finishes at once.
 */
package syvavo.capamerica2;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;

import valrarix._engine30.LiveWallpaperUtil;

public class HowToActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Resources res = getResources();
		String instructionString = res.getString(R.string.select) + " " + res.getString(R.string.app_name_paid) +" "+ res.getString(R.string.fromlist);
		LiveWallpaperUtil.openChooser(this.getBaseContext(), this.getPackageName(),".wallpaper.WallpaperService", instructionString);		
		finish();
	}
}
