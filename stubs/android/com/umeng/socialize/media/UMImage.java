// Plain stand-in for Umeng share's UMImage, which isn't served; only the members this app calls. It fetches nothing.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    public UMImage(Context context, String url) {
    }
}
