/*
 * Data source that reloads a ListLayout's elements from one fixed url, passing the caller's
 * callback along so it hears when the new list has been applied.
 */
package com.qz.dynamicframe.layouts;

import com.qz.dynamicframe.frame.FrameDataSource;
import com.qz.dynamicframe.frame.ResultCallback;

class UrlCallback implements FrameDataSource {
    final ListLayout owner;
    private final String url;

    UrlCallback(ListLayout listLayout, String url) {
        this.owner = listLayout;
        this.url = url;
    }

    @Override
    public void load(ResultCallback callback) {
        owner.loadElements(this.url, callback);
    }
}
