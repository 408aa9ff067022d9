package com.qz.dynamicframe.frame.view;

import android.view.View;

import com.qz.dynamicframe.common.ModuleCaller;

/**
 * Opens an element's url through the app's module invoker.
 */
class ElementClickListener implements View.OnClickListener {
    private final String url;

    ElementClickListener(String url) {
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        ModuleCaller.invoke(v.getContext(), url);
    }
}
