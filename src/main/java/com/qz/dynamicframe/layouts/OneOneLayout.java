/*
 * Builds a page from the layout_one_one resource by passing the page data and data-source list to
 * PageLayoutBuilder.
 */
package com.qz.dynamicframe.layouts;

import android.content.Context;
import android.view.View;

import com.qz.dynamicframe.R;
import com.qz.dynamicframe.frame.FrameDataSource;
import com.qz.dynamicframe.frame.PageViewFactory;
import com.qz.dynamicframe.page.PageLayoutBuilder;

import java.util.List;

public class OneOneLayout implements PageViewFactory{


    @Override
    public View createView(Context context,  talvifen.core.entity.response.PageLayout info, List<FrameDataSource> list) {

        return PageLayoutBuilder.buildPage(context, info, list, R.layout.layout_one_one);
    }
}
