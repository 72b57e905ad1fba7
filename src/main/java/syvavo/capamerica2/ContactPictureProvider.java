package syvavo.capamerica2;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;

import java.io.FileNotFoundException;

/**
 * Serves the bundled contact pictures (drawables) at content://<package>/<name>.jpg.
 */
public class ContactPictureProvider extends ContentProvider {
	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
		String name = uri.getLastPathSegment().replace(".jpg", "");
		int id = getContext().getResources().getIdentifier(name, "drawable", getContext().getPackageName());
		if(id == 0) throw new FileNotFoundException(uri.toString());
		return getContext().getResources().openRawResourceFd(id);
	}

	@Override
	public String getType(Uri uri) {
		return "image/jpeg";
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
