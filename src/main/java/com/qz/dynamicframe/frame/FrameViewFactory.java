package com.qz.dynamicframe.frame;

import android.content.Context;
import android.view.View;

import talvifen.core.entity.response.LayoutFrame;

import com.qz.dynamicframe.layout.IView;

import java.util.List;

/**
 * Builds the view of one frame (element) inside a page layout; data sources it creates are added
 * to list.
 */
public interface FrameViewFactory extends IView {
    View createView(Context context, LayoutFrame frame, List<FrameDataSource> list);
}
