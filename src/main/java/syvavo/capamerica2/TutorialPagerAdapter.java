package syvavo.capamerica2;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class TutorialPagerAdapter extends FragmentPagerAdapter {
	private static final int[] PAGE_TEXTS = { R.string.tutorial_page_0, R.string.tutorial_page_1, R.string.tutorial_page_2,
		R.string.tutorial_page_3, R.string.tutorial_page_4, R.string.tutorial_page_5 };
	private final TutorialActivity activity;
	private final List<Integer> pages = new ArrayList<Integer>();
	
	public TutorialPagerAdapter(TutorialActivity activity, FragmentManager fm) {
		super(fm);
		this.activity = activity;
	}
	
	public void addPage(int page) {
		pages.add(page);
		activity.pageCount = pages.size();
	}
	
	@Override
	public int getCount() {
		return activity.pageCount;
	}
	
	@Override
	public Fragment getItem(int position) {
		Fragment fragment = new PageFragment();
		Bundle args = new Bundle();
		args.putInt("page", pages.get(position));
		fragment.setArguments(args);
		return fragment;
	}
	
	/**
	 * One tutorial page: its text; a tap speaks a random line while the voice is enabled.
	 */
	public static class PageFragment extends Fragment implements View.OnClickListener {
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			TextView view = (TextView) inflater.inflate(R.layout.tutorial_page_layout, container, false);
			view.setText(PAGE_TEXTS[getArguments().getInt("page")]);
			view.setOnClickListener(this);
			return view;
		}
		
		public void onClick(View v) {
			TutorialActivity activity = (TutorialActivity) getActivity();
			if (activity.voiceEnabled)
				activity.speakNow();
		}
	}
}
