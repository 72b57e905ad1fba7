/*
 * Drives TutorialActivity through its pager. It opens on page 0 of six with voice off. Moving to
 * page 5 turns the voice on, and a tap on that page's text starts the phrase generator. Each
 * MediaPlayer gets a 100 ms duration, so playback can start under Robolectric.
 */
package syvavo.capamerica2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class TutorialActivityTest {
	@Test
	public void opensOnPageZeroTurnsToPageFiveWhereATapSpeaks() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
		TutorialActivity activity = Robolectric.buildActivity(TutorialActivity.class).setup().get();
		// Idling the main looper lets posted pager and page-change work finish before the state is
		// checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(6, activity.pager.getAdapter().getCount());
		assertEquals(0, activity.currentPage);
		assertFalse(activity.voiceEnabled);

		activity.pager.setCurrentItem(5);
		// The page change is handled on the main looper, so currentPage and voiceEnabled update
		// only after this idle.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(5, activity.currentPage);
		assertTrue(activity.voiceEnabled);
		View last = null;
		// The page is found by comparing its first child's text with the page-5 string, not by
		// child position in the pager.
		for (int i = 0; i < activity.pager.getChildCount(); i++) {
			TextView page = (TextView) ((ViewGroup) activity.pager.getChildAt(i)).getChildAt(0);
			if (page.getText().toString().equals(activity.getString(R.string.tutorial_page_5)))
				last = page;
		}
		last.performClick();
		assertTrue(activity.phraseGenerator.isPlaying());
	}
}
