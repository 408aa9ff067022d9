/*
 * Scrolls the examination result screen's scroll view back to its top when run.
 */
package talvifen.toyota.ui.activity;

class ScrollToTopRunnable implements Runnable {
	final CarExaminationResultActivity activity;
	
	ScrollToTopRunnable(CarExaminationResultActivity activity) {
		this.activity = activity;
		
	}
	
	@Override
	public void run() {
		activity. scrollView.scrollTo(0, 0);
	}
}
