package com.qz.dynamicframe.frame;

import android.content.Context;
import android.view.View;

import talvifen.core.entity.response.PageLayout;

import com.qz.dynamicframe.layout.IView;

import java.util.List;

/**
 * Builds the view of one page layout; data sources it creates are added to list.
 */
public interface PageViewFactory extends IView {
    View createView(Context context, PageLayout info, List<FrameDataSource> list);
}
