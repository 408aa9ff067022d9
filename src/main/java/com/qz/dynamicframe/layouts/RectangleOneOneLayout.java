/*
 * Builds a page from the layout_rectangle_one_one resource by passing the page data and the
 * data-source list through to PageLayoutBuilder.
 */
package com.qz.dynamicframe.layouts;

import android.content.Context;
import android.view.View;

import talvifen.core.entity.response.PageLayout;

import com.qz.dynamicframe.R;
import com.qz.dynamicframe.frame.FrameDataSource;
import com.qz.dynamicframe.frame.PageViewFactory;
import com.qz.dynamicframe.page.PageLayoutBuilder;

import java.util.List;

//一行一列(长方形)
public class RectangleOneOneLayout implements PageViewFactory{
    @Override
    public View createView(Context context, PageLayout info, List<FrameDataSource> list) {

        return PageLayoutBuilder.buildPage(context, info, list, R.layout.layout_rectangle_one_one);
    }
}
