package talvifen.toyota.ui.view.swipe;

/**
 * Told when a SwipeLayout has opened. Override what is needed.
 */
public class SwipeLayoutListener {

	public void onOpen(SwipeLayout swipeLayout) {
	}
}
