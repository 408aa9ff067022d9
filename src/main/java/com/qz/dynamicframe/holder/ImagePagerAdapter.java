/*
 * Feeds a fixed list of prebuilt ImageViews to a ViewPager. It adds a page's view to the container
 * when the pager asks for that page and removes it when the page is dropped. The object for each
 * page is the ImageView itself, which is why isViewFromObject compares identities.
 */
package com.qz.dynamicframe.holder;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

public class ImagePagerAdapter extends PagerAdapter {
    private List<ImageView> images;
    /**
     * Size captured at construction; getCount reads the list's current size instead.
     */
    private int count;

    public ImagePagerAdapter(List<ImageView> images) {
        this.images = images;
        count = images.size();
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager)container).removeView((View)object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Index 0 puts the view first among the container's children.
        container.addView(images.get(position),0);
        return images.get(position);
    }
}
