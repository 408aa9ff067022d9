/*
 * Opens WebViewActivity for a tapped banner page, passing that picture's image URL, name,
 * description and link as extras.
 */
package talvifen.toyota.ui.activity;

import android.content.Intent;
import android.view.View;

import talvifen.core.entity.been.HomeMovingPictureData;

class BannerClickListener implements View.OnClickListener {
    final HomeFragment fragment;
    private final int position;

    BannerClickListener(HomeFragment homeFragment, int j) {
        this.fragment = homeFragment;
        this.position = j;
    }

    @Override
    public void onClick(View v) {
        // 点击，跳转到广告详情页面
        Intent intent = new Intent(fragment.getActivity(), WebViewActivity.class);
        // position is a banner slot index, and slot 0 holds a copy of the last picture, so slot j
        // shows picture j-1: slot 1 maps to index 0.
        intent.putExtra("imageUrl", fragment.pictures.get(position-1).getPicUrl());
        intent.putExtra("title", fragment.pictures.get(position-1).getName());
        intent.putExtra("content", fragment.pictures.get(position-1).getDescription());
        intent.putExtra("WebView", fragment.pictures.get(position-1).getURL());
        fragment.startActivity(intent);
    }
}
