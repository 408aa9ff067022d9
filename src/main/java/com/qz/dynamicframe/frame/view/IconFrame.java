/*
 * Shows the first element's icon above its name, and a tap anywhere on the view opens that
 * element's url. With no elements, the inflated layout is returned unfilled and without a click
 * handler.
 */
package com.qz.dynamicframe.frame.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import talvifen.core.entity.response.LayoutElement;
import talvifen.core.entity.response.LayoutFrame;

import com.qz.dynamicframe.R;
import com.qz.dynamicframe.frame.FrameDataSource;
import com.qz.dynamicframe.frame.FrameViewFactory;
import com.qz.dynamicframe.page.ImageLoader2;
import com.qz.dynamicframe.page.LayoutInflaterHelper;

import java.util.List;

/**
 * Icon above a title, from the frame's first element; a tap opens its url.
 */
public class IconFrame implements FrameViewFactory {
    @Override
    public View createView(Context context, LayoutFrame frame, List<FrameDataSource> list) {
        View view = LayoutInflaterHelper.inflate(context, R.layout.frame_icon_vertical);
        List<LayoutElement> elements = frame.getLayoutElements();
        // Elements after the first are ignored.
        if (elements != null && !elements.isEmpty()) {
            LayoutElement element = elements.get(0);
            ImageLoader2.display((ImageView) view.findViewById(R.id.icon_img), element.getIcon());
            ((TextView) view.findViewById(R.id.icon_text)).setText(element.getName());
            view.setOnClickListener(new ElementClickListener(element.getUrl()));
        }
        return view;
    }
}
