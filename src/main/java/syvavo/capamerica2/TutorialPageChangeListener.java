package syvavo.capamerica2;

import android.support.v4.view.ViewPager;

public class TutorialPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
	private final TutorialActivity activity;
	
	public TutorialPageChangeListener(TutorialActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onPageSelected(int position) {
		activity.updatePager();
	}
}
