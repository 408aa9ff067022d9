package com.qz.dynamicframe.page;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Shows images from urls through Universal Image Loader (memory and disk cached).
 */
public class ImageLoader2 {

    private static final DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true).build();

    /** Tab icons: the shown image stays until the new one has loaded. */
    public static void display(ImageView view, String url) {
        loader(view).displayImage(url, view, options);
    }

    /** List items: a recycled view is cleared first, so it never shows the previous row's image. */
    public static void load(ImageView view, String url) {
        view.setImageDrawable(null);
        loader(view).displayImage(url, view, options);
    }

    private static synchronized ImageLoader loader(ImageView view) {
        ImageLoader loader = ImageLoader.getInstance();
        if (!loader.isInited()) {
            loader.init(ImageLoaderConfiguration.createDefault(view.getContext().getApplicationContext()));
        }
        return loader;
    }
}
