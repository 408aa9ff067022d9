/*
 * Scrolls the remind screen's scroll view back to its top when the posted task runs.
 */
package talvifen.toyota.ui.adapter;

class ScrollToTopTask implements Runnable {
    final CarManagerRemindAdapter outer;

    ScrollToTopTask(CarManagerRemindAdapter outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
    	outer.viewHolder.getScrollView().scrollTo(0, 0);
    }
}
