/*
 * Robolectric tests for ContactPictureActivity, where each button copies a bundled contact picture
 * into a Shield Contacts folder under the public Pictures directory and registers it with
 * MediaStore. A real MediaProvider is installed, so rows() can read back each image's title,
 * description and bucket. The tests cover a first install, which finishes the activity with a
 * success toast, and a repeat install, which is refused. They also cover unmounted storage, where
 * nothing is written.
 */
package syvavo.capamerica2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.android.providers.media.MediaProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ContactPictureActivityTest {
	private File folder;

	@Before
	public void setUp() {
		// Registers the platform media provider under the MediaStore authority, so the activity's
		// inserts and the test's queries reach a working store.
		Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Folder the pictures are expected in, under the public Pictures directory.
		folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Shield Contacts");
	}

	private ContactPictureActivity click(int id) {
		// setupActivity brings the activity to the resumed state before the button is clicked.
		ContactPictureActivity activity = Robolectric.setupActivity(ContactPictureActivity.class);
		activity.findViewById(id).performClick();
		return activity;
	}

	private List<String> rows(ContactPictureActivity activity) {
		// Sorting by _id lists the images in the order they were inserted.
		Cursor c = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { "title", "description", "bucket_display_name" }, null, null, "_id");
		List<String> rows = new ArrayList<String>();
		while(c.moveToNext()) rows.add(c.getString(0) + "|" + c.getString(1) + "|" + c.getString(2));
		// Each row joins title, description and bucket name with bars.
		c.close();
		return rows;
	}

	@Test
	public void clickedPicturesLandInGallery() throws Exception {
		ContactPictureActivity activity = click(R.id.contact_cap);
		assertTrue(activity.isFinishing());
		// A successful install shows the success toast and finishes the activity.
		assertEquals(activity.getString(R.string.contact_installed_success), ShadowToast.getTextOfLatestToast());
		activity = click(R.id.contact_fal);
		assertTrue(activity.isFinishing());
		// Both copied files exist and are not empty.
		assertTrue(new File(folder, "contact_cap.jpg").length() > 0);
		assertTrue(new File(folder, "contact_fal.jpg").length() > 0);
		// Both rows share the description and the bucket, which is the folder name.
		String description = "|Contact picture from the shield live wallpaper|Shield Contacts";
		assertEquals(List.of("Shield Contact Cap" + description, "Shield Contact Fal" + description), rows(activity));

		// The bundled picture is read through the app's own provider.
		InputStream in = activity.getContentResolver().openInputStream(Uri.parse("content://syvavo.capamerica2/contact_fal.jpg"));
		// Bytes served through the content URI are read in full.
		byte[] served = in.readAllBytes();
		in.close();
		InputStream bundled = activity.getResources().openRawResource(R.drawable.contact_fal);
		// The served bytes must equal the raw drawable resource byte for byte.
		assertArrayEquals(bundled.readAllBytes(), served);
	}

	@Test
	public void installedPictureIsNotInstalledAgain() {
		// The first click installs the picture.
		click(R.id.contact_tws);
		// The second click of the same button finds the picture present. It shows the
		// already-installed toast, keeps the activity open and adds no row.
		ContactPictureActivity activity = click(R.id.contact_tws);
		assertEquals(activity.getString(R.string.contact_installed), ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		assertEquals(1, rows(activity).size());
	}

	@Test
	public void withoutStorageNothingIsInstalled() {
		// With storage removed, a click shows the error toast, keeps the activity open, and writes
		// neither a file nor a row.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		ContactPictureActivity activity = click(R.id.contact_bw);
		assertEquals(activity.getString(R.string.contact_install_error), ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		assertFalse(new File(folder, "contact_bw.jpg").exists());
		assertEquals(0, rows(activity).size());
	}
}
