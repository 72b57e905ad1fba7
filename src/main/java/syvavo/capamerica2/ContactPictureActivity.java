/*
 * Screen for installing contact pictures. onCreate wires four image views to click listeners; a
 * click on the cap view calls saveContactPicture with its strings. That method asks MediaStore
 * whether an image with the same title already sits in the same bucket. If none does, it reads the
 * picture from this app's own content URI, writes it as a JPEG into a folder under the public
 * Pictures directory, and inserts a MediaStore row pointing at that file. After a successful
 * install the activity finishes.
 */
package syvavo.capamerica2;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.a.a.a.al;
import com.google.a.a.a.bh;

import valrarix._engine30.AppContext;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ContactPictureActivity extends Activity {
	/**
	 * Assigned in onCreate; saveContactPicture uses it only after a successful insert.
	 */
	private bh tracker = null;
	
	/**
	 * Shows a toast and does nothing else if the folder's bucket already holds an image with this
	 * title. Otherwise it needs mounted external storage. Without it, or on an I/O failure, an
	 * error toast appears.
	 */
	final void saveContactPicture(String folder, String picName, String displayName, String displayDescription) {
		boolean alreadyInstalled = isAlreadyInstalled(folder,displayName);
		if(!alreadyInstalled) {
			String status = Environment.getExternalStorageState();
			OutputStream outputStream = null;
			File directory,file;
			// Replaced by the bucket query below before it is stored.
			int bucketId = 0;
			if(TextUtils.equals(status, Environment.MEDIA_MOUNTED)) {
				try {
					Uri uri = Uri.parse("content://" + getPackageName() + "/"+picName+".jpg"); 
					Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
					directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), folder);
					// mkdirs also creates missing parent folders. Its result is not checked, so a
					// folder that cannot be made surfaces when the stream below is opened.
					if(!directory.exists()) directory.mkdirs();
					file = new File( directory, picName+".jpg" );
					outputStream = new FileOutputStream(file);
					// 100 is the top of compress's 0–100 quality range.
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
					outputStream.flush();
					outputStream.close();
					String projection[] = new String[]
					{
							MediaStore.Images.Media.BUCKET_ID,
			    			MediaStore.Images.Media.BUCKET_DISPLAY_NAME
					};
					ContentResolver contentResolver = AppContext.getContext().getContentResolver();
					String selection = MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " = ?";
					// folder is bound as a selection argument rather than spliced into the
					// selection text.
					Cursor c = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, new String[] { folder }, null);
					// The bucket id MediaStore already gave this folder is reused so the new row
					// groups with existing images. When no image is there yet, the hash of the
					// lower-cased directory path is used instead, as MediaStore computes it.
					if( c.getCount() > 0) {
						c.moveToFirst();
						bucketId = c.getInt(c.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID)); 
					}
					else bucketId = (directory.getAbsolutePath()).toLowerCase().hashCode();
					c.close();
					// DATA points at the file just written and SIZE copies its length, so the
					// write and close above must finish before this row is built.
					ContentValues images = new ContentValues(8);
					images.put(MediaStore.Images.Media.TITLE, displayName);
					images.put(MediaStore.Images.Media.DISPLAY_NAME, displayName);
					images.put(MediaStore.Images.Media.DESCRIPTION, displayDescription);
					images.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
					images.put(MediaStore.Images.Media.ORIENTATION, 0);
					images.put(MediaStore.Images.ImageColumns.DATA,file.getAbsolutePath());
					images.put(MediaStore.Images.Media.SIZE, file.length());
					images.put(MediaStore.Images.Media.BUCKET_ID, bucketId);
					images.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, folder);
					getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, images);
					Toast.makeText(AppContext.getContext(), R.string.contact_installed_success, Toast.LENGTH_SHORT).show();
					// finish only schedules the end of the activity, so the trackEvent call after
					// it still runs.
					finish();
					tracker.trackEvent("STORE_INTERACTION", "Installed Contact Avatar ", displayName, 0L);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					Toast.makeText(AppContext.getContext(), R.string.contact_install_error, Toast.LENGTH_SHORT).show();
				} catch (IOException e) {
					e.printStackTrace();
					Toast.makeText(AppContext.getContext(), R.string.contact_install_error, Toast.LENGTH_SHORT).show();
				} finally {
					// Closes the stream when compress or flush threw before the close above.
					try {
						if(outputStream != null) outputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			else Toast.makeText(AppContext.getContext(), R.string.contact_install_error, Toast.LENGTH_SHORT).show();
		}
		else Toast.makeText(AppContext.getContext(), R.string.contact_installed, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Returns true when some MediaStore image row has this title in a bucket with this display
	 * name. Both values are bound as arguments, and the cursor is closed before returning.
	 */
	private boolean isAlreadyInstalled(String folder, String displayName) {
		String projection[] = new String[]
		{
				MediaStore.Images.Media.TITLE,
    			MediaStore.Images.Media.BUCKET_DISPLAY_NAME
		};
		ContentResolver contentResolver = AppContext.getContext().getContentResolver();
		String selection = MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " = ?" + " AND " + MediaStore.MediaColumns.TITLE + " = ?";
		Cursor c = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, new String[] { folder, displayName }, null);
		boolean condition = c.getCount() > 0 ; 
		c.close();
		return condition;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// AppContext is pointed at this activity first, because the listeners and
		// saveContactPicture read strings and the content resolver through it.
		AppContext.setContext(this);
		// Window features must be requested before setContentView adds the content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// SCREEN_ORIENTATION_SENSOR_PORTRAIT exists from API level 9, hence the version check.
		if(Build.VERSION.SDK_INT >= 9) setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		super.onCreate(savedInstanceState);	
        tracker = al.a(this.getApplicationContext()).a("UA-00000000-0");
		setContentView(R.layout.contact_pic_layout);
		ImageView cap = (ImageView) findViewById(R.id.contact_cap);
		cap.setOnClickListener(new ContactCapClickListener(this));
		ImageView tws = (ImageView) findViewById(R.id.contact_tws);
		tws.setVisibility(View.VISIBLE);
		tws.setOnClickListener(new ContactTwsClickListener(this));
		ImageView bw = (ImageView) findViewById(R.id.contact_bw);
		bw.setVisibility(View.VISIBLE);
		bw.setOnClickListener(new ContactBwClickListener(this));
		ImageView fal = (ImageView) findViewById(R.id.contact_fal);
		fal.setVisibility(View.VISIBLE);
		fal.setOnClickListener(new ContactFalClickListener(this));
		TextView click = (TextView) findViewById(R.id.clickToInstall);
		// The label's font is loaded from the app's assets folder.
		Typeface type = Typeface.createFromAsset(getAssets(),"fonts/PassionOneRegular.otf");
		click.setTypeface(type);
	}
}
