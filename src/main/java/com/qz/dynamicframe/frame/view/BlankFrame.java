/*
 * Fills a frame's slot with an empty view and adds no data source.
 */
package com.qz.dynamicframe.frame.view;

import android.content.Context;
import android.view.View;

import talvifen.core.entity.response.LayoutFrame;

import com.qz.dynamicframe.frame.FrameDataSource;
import com.qz.dynamicframe.frame.FrameViewFactory;

import java.util.List;

/**
 * An empty frame that only keeps its place.
 */
public class BlankFrame implements FrameViewFactory {
    @Override
    public View createView(Context context, LayoutFrame frame, List<FrameDataSource> list) {
        // A plain View with no content, click handler or loader.
        return new View(context);
    }
}
