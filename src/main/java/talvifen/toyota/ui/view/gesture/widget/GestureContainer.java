package talvifen.toyota.ui.view.gesture.widget;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Holds the pattern view of one gesture screen, in setting mode or in checking mode, sized to the
 * area it is attached to.
 */
public class GestureContainer extends FrameLayout {

	private final int[] size;
	private final GesturePatternView patternView;

	public GestureContainer(Context context, boolean verify, String savedPattern, int[] size,
			GesturePatternView.GestureLockCallback callback) {
		this(context, size, new GesturePatternView(context, callback));
	}

	public GestureContainer(Context context, boolean verify, String savedPattern, int[] size,
			GestureLockView.GestureLockCallback callback) {
		this(context, size, new GestureLockView(context, savedPattern, callback));
	}

	private GestureContainer(Context context, int[] size, GesturePatternView patternView) {
		super(context);
		this.size = size;
		this.patternView = patternView;
		addView(patternView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void attachTo(ViewGroup parent) {
		parent.addView(this, new ViewGroup.LayoutParams(size[0], size[1]));
	}

	/** Clears the drawn pattern after delayMillis; input is locked until then. */
	public void clearPattern(long delayMillis) {
		patternView.clearPattern(delayMillis);
	}
}
