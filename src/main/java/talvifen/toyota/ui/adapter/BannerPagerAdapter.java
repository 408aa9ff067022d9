/*
 * Serves a list of ImageViews as the pages of a ViewPager banner, one view per page. The list is
 * read by reference, so its size is the page count and each page object is the ImageView itself.
 */
package talvifen.toyota.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * 首页广告轮播，每页一张图片
 */
public class BannerPagerAdapter extends PagerAdapter {

	private final List<ImageView> images;

	public BannerPagerAdapter(Context context, List<ImageView> images) {
		this.images = images;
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
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView image = images.get(position);
		// addView throws if the view already has a parent, so an ImageView still attached to
		// another container is detached first.
		if (image.getParent() != null) {
			((ViewGroup) image.getParent()).removeView(image);
		}
		container.addView(image);
		return image;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
