package com.qz.dynamicframe.page;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import talvifen.core.entity.response.LayoutFrame;
import talvifen.core.entity.response.PageLayout;

import com.qz.dynamicframe.R;
import com.qz.dynamicframe.factory.ViewFactory;
import com.qz.dynamicframe.frame.FrameDataSource;
import com.qz.dynamicframe.frame.FrameViewFactory;

import java.util.List;

/**
 * Inflates a page layout and fills its containers frame_1..frame_4, in order, with the views of
 * the layout's frames (the element code LayoutFrame.type picks the frame class). Frames beyond the
 * layout's containers, and unknown codes, are skipped.
 */
public class PageLayoutBuilder {

    private static final int[] FRAME_IDS = {R.id.frame_1, R.id.frame_2, R.id.frame_3, R.id.frame_4};

    public static View buildPage(Context context, PageLayout info, List<FrameDataSource> list, int layoutRes) {
        View page = LayoutInflaterHelper.inflate(context, layoutRes);
        if (info == null || info.getLayoutFrames() == null) {
            return page;
        }
        List<LayoutFrame> frames = info.getLayoutFrames();
        for (int i = 0; i < frames.size() && i < FRAME_IDS.length; i++) {
            ViewGroup container = (ViewGroup) page.findViewById(FRAME_IDS[i]);
            LayoutFrame frame = frames.get(i);
            FrameViewFactory factory = frame == null ? null : ViewFactory.createElement("" + frame.getType());
            if (container != null && factory != null) {
                View view = factory.createView(context, frame, list);
                if (view != null) {
                    container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));
                }
            }
        }
        return page;
    }
}
