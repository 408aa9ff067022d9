/*
 * Shows the first element's icon as a centre-cropped image filling the frame; a tap opens that
 * element's url.
 */
package com.qz.dynamicframe.frame.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import talvifen.core.entity.response.LayoutElement;
import talvifen.core.entity.response.LayoutFrame;

import com.qz.dynamicframe.frame.FrameDataSource;
import com.qz.dynamicframe.frame.FrameViewFactory;
import com.qz.dynamicframe.page.ImageLoader2;

import java.util.List;

/**
 * The first element's image filling the frame; a tap opens its url.
 */
public class ImageFrame implements FrameViewFactory {
    @Override
    public View createView(Context context, LayoutFrame frame, List<FrameDataSource> list) {
        // Built in code with no layout, so the frame's container sets the size.
        ImageView view = new ImageView(context);
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        List<LayoutElement> elements = frame.getLayoutElements();
        // With no elements the image stays blank and has no click handler.
        if (elements != null && !elements.isEmpty()) {
            ImageLoader2.display(view, elements.get(0).getIcon());
            view.setOnClickListener(new ElementClickListener(elements.get(0).getUrl()));
        }
        return view;
    }
}
