/*
 * Tutorial screen with a six-page ViewPager. onCreate sets the shared AppContext, window and
 * orientation, obtains the tracker, creates a CapPhraseGenerator, passes the tracker to
 * AnalyticsHelper.initialize, then fills the adapter with pages 0 to 5 and requests a pager
 * update. speakNow plays a random line through the generator. onDestroy stops the generator and
 * drops it.
 */
package syvavo.capamerica2;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.Window;

import com.google.a.a.a.al;
import com.google.a.a.a.bh;

import java.util.Calendar;

public class TutorialActivity extends FragmentActivity {
	/**
	 * Holds the most recently created instance; onCreate sets it.
	 */
	protected static TutorialActivity instance = null;
	protected ViewPager pager;
	protected TutorialPagerAdapter pagerAdapter;
	protected int currentPage = -1;
	protected boolean voiceEnabled = false;
	protected int pageCount = 0;
	private bh tracker = null;
	protected CapPhraseGenerator phraseGenerator = null;
	
	/**
	 * Does nothing before onCreate creates the generator or after onDestroy clears it.
	 */
	public void speakNow() {
		if(phraseGenerator!=null)
			phraseGenerator.speakRandom(Calendar.getInstance());
	}

	protected void updatePager() {
		// Posted with runOnUiThread, so updatePager may be called from any thread.
		runOnUiThread(new TutorialPageUpdater(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so code run during creation can already read the context.
		valrarix._engine30.AppContext.setContext(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		if(Build.VERSION.SDK_INT >= 9) setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		super.onCreate(savedInstanceState);	
        tracker = al.a(this.getApplicationContext()).a("UA-00000000-0");
        instance = this;
		phraseGenerator = new CapPhraseGenerator(this);
		AnalyticsHelper.initialize(valrarix._engine30.AppContext.getContext(),tracker);
		setContentView(R.layout.tutorial_pager_layout);
		pager = (ViewPager) findViewById(R.id.tutorial_pager);
		pagerAdapter = new TutorialPagerAdapter(this, getSupportFragmentManager());
		pagerAdapter.addPage(0);
		pagerAdapter.addPage(1);
		pagerAdapter.addPage(2);
		pagerAdapter.addPage(3);
		pagerAdapter.addPage(4);
		pagerAdapter.addPage(5);
		pager.setAdapter(pagerAdapter);
		pager.setOnPageChangeListener(new TutorialPageChangeListener(this));
		updatePager();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(phraseGenerator!=null)
		{
			phraseGenerator.stop();
			phraseGenerator = null;
		}
	}
}
