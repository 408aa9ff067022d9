/*
 * Opens the social share panel for five platforms, with text, title, icon and link built mainly
 * from string resources. The title and content passed in are replaced by the app name joined with
 * resource texts. The link depends on ShareSource, and results are reported through one static
 * ShareResultListener.
 */
package talvifen.toyota.util;

import android.app.Activity;
import android.app.ProgressDialog;

import talvifen.core.R;
import talvifen.toyota.app.ToyotaApplication;

import com.umeng.socialize.Config;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/**
 * 分享
 */
public class ShareHelper {

    /**
     * One listener instance is shared by every share call.
     */
    private static UMShareListener shareListener = new ShareResultListener(); // 分享结果监听

    /**
     * 打开分享面板，标题和内容取自应用资源
     *
     * @param url      分享的链接，仅从WebView跳转而来且不为空时使用
     * @param source   从WebView 还是 分享Activity跳转而来
     */
    public static void share(Activity activity, String content, String icon, String title, String url, ShareSource source) {

        String appName5115 = ToyotaApplication.getContext().getResources().getString(R.string.app_name);

        // title 标题，qq空间和qq好友
        title = appName5115 +
                ToyotaApplication.getContext().getResources().getString(com.calrato.ljssp.R.string.share_app_title);

        // content 图文分享里面的内容。
        content = appName5115 +
                ToyotaApplication.getContext().getResources().getString(com.calrato.ljssp.R.string.share_app_description);

        // This resource string becomes a path segment of the default link, and the icon is the
        // file "icon.png" under that link.
        String appName5115_url = ToyotaApplication.getContext().getResources()
                .getString(com.baidu.navisdk.R.string.nsdk_string_dl_current_province);

        // 默认分享的链接
        String defaultUrl = "http://app.share-site.example/" + appName5115_url + "/";

        // 分享里面的小图片
        String iconUri = defaultUrl + "icon.png";
        UMImage image = new UMImage(ToyotaApplication.getInstance(), iconUri);

        // From a WebView, HTML is stripped from the content, and an empty url falls back to the
        // default link while a null url is passed on as is. From any other source the given url is
        // ignored.
        if (source == ShareSource.WebViewActivity) {
            content = StringUtils.stripHtml(content) + "  "; // 修改分享的文字内容不能有回车
            if ("".equals(url)) {
                url = defaultUrl;
            }
        } else {
            url = defaultUrl;
        }

        // 提示对话框
        ProgressDialog mProgressDialog = new ProgressDialog(activity);
        mProgressDialog.setMessage("分享中");
        // Config.dialog is a static field of the share SDK, so each call replaces the dialog left
        // by the previous share.
        Config.dialog = mProgressDialog;


        new ShareAction(activity)
                .setDisplayList(SHARE_MEDIA.SINA,
                        SHARE_MEDIA.QQ,
                        SHARE_MEDIA.QZONE,
                        SHARE_MEDIA.WEIXIN,
                        SHARE_MEDIA.WEIXIN_CIRCLE)
                .withText(content)
                .withMedia(image)
                .withTitle(title)
                .setCallback(shareListener)
                .withTargetUrl(url)
                .open();


    }


    /**
     * 分享按钮从哪里跳转过来，分为两个，
     * 一个是webViews，
     * 一个是分享Activity
     */
    public enum ShareSource {
        WebViewActivity,
        ShareActivity
    }


}
