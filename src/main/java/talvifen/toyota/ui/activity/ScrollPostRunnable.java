/*
 * Posts the activity's checkRunnable onto its handler, so the check runs later on that handler's
 * thread.
 */
package talvifen.toyota.ui.activity;

class ScrollPostRunnable implements Runnable {
	final CarExaminationActivity activity;
	
	ScrollPostRunnable(CarExaminationActivity activity) {
		this.activity = activity;
		
	}
	
	@Override
	public void run() {
		activity. handler.post(activity. checkRunnable);
	}
	
}
