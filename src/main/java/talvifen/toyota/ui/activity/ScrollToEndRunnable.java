/*
 * Scrolls the examination scan view down to its bottom in small steps by reposting itself on the
 * activity handler.
 */
package talvifen.toyota.ui.activity;

class ScrollToEndRunnable implements Runnable{

	final CarExaminationActivity activity;
	
	ScrollToEndRunnable(CarExaminationActivity activity) {
		this.activity = activity;
		
	}
	
	@Override
		public void run() {
			// Moves 30 pixels every 10 ms until scrollY reaches content height minus viewport
			// height. For example, 900 of content in a 600 view stops at 300.
			int maxScrollY = activity.scanningLayout.getMeasuredHeight()-activity.scanningScroll.getHeight();
			
			if(activity.scanningScroll.getScrollY()<maxScrollY){
				activity.scanningScroll.scrollBy(0, 30);
				activity.handler.postDelayed(this, 10);
			}
		
			
		}
	};
