/*
 * Builds a ViewPager slideshow with one centre-cropped image per frame element. Each image opens
 * its element's url through ElementClickListener when tapped.
 */
package com.qz.dynamicframe.frame.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import talvifen.core.entity.response.LayoutElement;
import talvifen.core.entity.response.LayoutFrame;

import com.qz.dynamicframe.R;
import com.qz.dynamicframe.frame.FrameDataSource;
import com.qz.dynamicframe.frame.FrameViewFactory;
import com.qz.dynamicframe.holder.ImagePagerAdapter;
import com.qz.dynamicframe.page.ImageLoader2;
import com.qz.dynamicframe.page.LayoutInflaterHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * A swipeable slideshow with one page per element image; a tap opens that element's url.
 */
public class BannerFrame implements FrameViewFactory {
    @Override
    public View createView(Context context, LayoutFrame frame, List<FrameDataSource> list) {
        View view = LayoutInflaterHelper.inflate(context, R.layout.frame_viewpage);
        List<ImageView> images = new ArrayList<ImageView>();
        // With no element list, the pager gets an empty adapter and shows nothing.
        if (frame.getLayoutElements() != null) {
            for (LayoutElement element : frame.getLayoutElements()) {
                ImageView image = new ImageView(context);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageLoader2.display(image, element.getIcon());
                // Each image gets its own listener, so a tap opens the url of the page being
                // shown.
                image.setOnClickListener(new ElementClickListener(element.getUrl()));
                images.add(image);
            }
        }
        ((ViewPager) view.findViewById(R.id.frame_vp)).setAdapter(new ImagePagerAdapter(images));
        // Nothing is added to list, so a page refresh never reloads the banner.
        return view;
    }
}
