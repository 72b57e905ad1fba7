package syvavo.capamerica2;

/**
 * Takes the pager's page as the current one; the voice is on for the last page only.
 */
public class TutorialPageUpdater implements Runnable {
	private final TutorialActivity activity;
	
	public TutorialPageUpdater(TutorialActivity activity) {
		this.activity = activity;
	}
	
	public void run() {
		activity.currentPage = activity.pager.getCurrentItem();
		activity.voiceEnabled = activity.currentPage == activity.pageCount - 1;
	}
}
