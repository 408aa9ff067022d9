/*
 * Shows a short toast for each share outcome reported by the share SDK. The application instance
 * is the context, so no activity reference is kept.
 */
package talvifen.toyota.util;

import android.widget.Toast;

import talvifen.toyota.app.ToyotaApplication;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

class ShareResultListener implements UMShareListener {
    @Override
    public void onResult(SHARE_MEDIA platform) {

        String name = platform.name();

        // The enum constant's name picks the message: WEIXIN_FAVORITE gets the "收藏" text, and
        // every other platform gets "分享". Each message starts with the platform's string form.
        if (name.equals("WEIXIN_FAVORITE")) {
            Toast.makeText(ToyotaApplication.getInstance(), platform + " 收藏成功啦", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(ToyotaApplication.getInstance(), platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onError(SHARE_MEDIA platform, Throwable t) {
        Toast.makeText(ToyotaApplication.getInstance(), platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCancel(SHARE_MEDIA platform) {
        Toast.makeText(ToyotaApplication.getInstance(), platform + " 分享取消了", Toast.LENGTH_SHORT).show();
    }

}
