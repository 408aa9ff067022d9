/*
 * One scale factor, fixed at construction, multiplies each pixel measure of a view tree.
 * fitAllView walks the tree depth-first. The static weak set is shared by all instances, so a view
 * scaled by one LayoutUtil is skipped by any other.
 */
package com.zenlavik.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Scales views laid out in pixels for a reference screen (baseWidth x baseHeight in portrait) to
 * the real screen: sizes, margins, paddings and text sizes. orientation 0 is portrait, 1 landscape.
 */
public class LayoutUtil {

    /** Views already scaled; a view is never scaled twice. */
    private static final Set<View> fitted = Collections.newSetFromMap(new WeakHashMap<View, Boolean>());

    private final float scale;

    public LayoutUtil(Context context, int baseWidth, int baseHeight, int orientation) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int refWidth = orientation == 0 ? baseWidth : baseHeight;
        int refHeight = orientation == 0 ? baseHeight : baseWidth;
        // The smaller ratio keeps the whole layout on screen. Example: a 720x1280 base on a
        // 1080x1920 screen gives 1.5. Orientation 1 swaps the reference to 1280x720.
        scale = Math.min((float) dm.widthPixels / refWidth, (float) dm.heightPixels / refHeight);
    }

    public void fitAllView(View view) {
        // add returns false for a view already scaled. Weak keys let scaled views be
        // garbage-collected.
        if (view == null || !fitted.add(view)) {
            return;
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null) {
            // Only positive sizes are scaled, so MATCH_PARENT (-1) and WRAP_CONTENT (-2) stay as
            // they are.
            if (lp.width > 0) lp.width = fit(lp.width);
            if (lp.height > 0) lp.height = fit(lp.height);
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
                mlp.setMargins(fit(mlp.leftMargin), fit(mlp.topMargin), fit(mlp.rightMargin), fit(mlp.bottomMargin));
            }
            view.setLayoutParams(lp);
        }
        view.setPadding(fit(view.getPaddingLeft()), fit(view.getPaddingTop()), fit(view.getPaddingRight()),
                fit(view.getPaddingBottom()));
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            // getTextSize is in pixels, so the PX unit avoids applying density a second time.
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv.getTextSize() * scale);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                fitAllView(group.getChildAt(i));
            }
        }
    }

    private int fit(int px) {
        // Rounding never drops a nonzero value to 0. Example: at scale 0.3, 1 becomes max(1, 0) =
        // 1 and -1 becomes min(-1, 0) = -1.
        return px == 0 ? 0 : px > 0 ? Math.max(1, Math.round(px * scale)) : Math.min(-1, Math.round(px * scale));
    }
}
