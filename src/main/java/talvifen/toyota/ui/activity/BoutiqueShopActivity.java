/*
 * Hosts a web shop page inside a WebView. On creation it sets up the view and asks the server, via
 * Impl.RefuelingTreasureBeen, for the page address, which onSuccess then loads. Page scripts talk
 * back through a BridgeHolder exposed as "androidJS"; its callbacks are turned into numbered
 * messages for BoutiqueShopHandler. User profile and info responses are combined in sendUserInfo
 * and posted to the page as a UserInfoRunnable. tel: links open a confirmation dialog whose call
 * button ends in callTel.
 */
package talvifen.toyota.ui.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import talvifen.core.entity.been.BestBeen;
import talvifen.core.entity.been.CoreConfig;
import talvifen.core.entity.been.MyInfoData;
import talvifen.core.entity.been.MyPersonalProfileData;
import talvifen.core.entity.been.RefuelingTreasureData;
import talvifen.core.entity.dao.Impl;
import talvifen.core.net.response.Response;
import talvifen.toyota.config2.OfflineStatus;
import talvifen.toyota.ui.activity.base.BaseActionBarActivity;

import com.calrato.ljssp.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.braratra.jsbridge.BridgeCallback;
import com.braratra.jsbridge.BridgeHolder;
import com.braratra.jsbridge.BridgeLoader;
import com.braratra.jsbridge.JsBridgeHelper;

import java.net.URISyntaxException;

/**
 * 精品商城
 */
public class BoutiqueShopActivity extends BaseActionBarActivity implements
        View.OnClickListener, BridgeCallback {
    TextView shareButton;
    boolean loadingFlag = false;
    WebView webView;
    MyPersonalProfileData profile;
    private String url;
    private MyInfoData myInfo;
    /**
     * Share loader handed over by the page in onShareData, kept until the handler acts on message
     * 3.
     */
    BridgeLoader loader;
    /**
     * One client instance serves the WebView for the whole activity life.
     */
    private final ShopWebViewClient webViewClient = new ShopWebViewClient();
    private BridgeHolder jsInterface;

    Handler handler = new BoutiqueShopHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before loadRefuelingTreasure, which hides shareButton and whose response loads
        // into webView; both are only assigned here.
        getHandler();

        loadRefuelingTreasure();
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_webview;
    }

    @Override
    public boolean hasBackButton() {
        return true;
    }

    private void getHandler() {
        // The share action is added to the action bar here but hidden again in
        // loadRefuelingTreasure.
        shareButton = super.getActionText(getResources().getString(
                R.string.share_txt));
        shareButton.setOnClickListener(this);

        webView = (WebView) findViewById(R.id.activity_webView1);

        jsInterface = new BridgeHolder(this);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Keeps the default user agent and appends a fixed token and version, separated by spaces,
        // so the server can tell this app's requests apart.
        webSettings.setUserAgentString(webView.getSettings().getUserAgentString() + " " + "kdtunion_daxingbieke" + " " + "1.0");
        webView.setWebViewClient(webViewClient);
        // Page scripts reach the BridgeHolder methods through window.androidJS; JavaScript must be
        // enabled first for this to matter.
        webView.addJavascriptInterface(jsInterface, "androidJS");
        // Every load goes to the network, so the shop page is never served from the WebView cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
    }

    private void loadRefuelingTreasure() {
        super.setActionBarTitle(getResources().getString(R.string.item_txt17));

        shareButton.setVisibility(View.GONE);

        // Reads the first stored login entry, so listUserLoginData must not be empty here or
        // get(0) throws. The result comes back through onSuccess or onFailed.
        Impl.RefuelingTreasureBeen.requestHttp(BoutiqueShopActivity.this,
                CoreConfig.listUserLoginData.get(0).getTerminalid(),
                OfflineStatus.companyCode, "2");
    }

    @Override
    public void onClick(View v) {
        if (v == shareButton) {
            JsBridgeHelper.triggerShare(webView);
        }
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the Umeng share SDK so its share and login screens can finish their
        // flow.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    private class ShopWebViewClient extends WebViewClient {


        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            // Runs after every page load, including back navigation, so the bridge is marked ready
            // for each new document.
            JsBridgeHelper.setBridgeReady(view);

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The bridge gets the first chance at every URL. Only URLs it does not take are
            // checked for tel: or left to the WebView's default handling.
            boolean isIntercept = JsBridgeHelper.handleUrl(BoutiqueShopActivity.this, url);
            if (!isIntercept) {
                if (url.startsWith("tel:")) {
                    // 显示拨号确认框
                    showCallDialog(url.replaceAll("//", ""));
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
            return true;
        }
    }

    /**
     * Posting to webView runs the runnable on the UI thread after work already queued there.
     */
    private void notifyUserInfo(String userId, String userName,
            String nickName, int gender, String telephone,
            String avatar) {
        webView.post(new UserInfoRunnable(BoutiqueShopActivity.this, userId, userName
                , nickName, gender, telephone, avatar));
    }

    private void showCallDialog(String who) {
        String phoneNumber = extractPhoneNumber(who);
        if (who != null) {
            new AlertDialog.Builder(BoutiqueShopActivity.this)
                    .setMessage(phoneNumber)
                    .setNegativeButton("呼叫",
                            new ShopMessageDialogListener(this, who))
                    .setPositiveButton("取消", new DialogDismissListener(this))
                    .show();
        }
    }

    private String extractPhoneNumber(String url) {
        if (url != null) {
            // Returns null when there is no colon. Only the part between the first and second
            // colon is returned.
            String[] strings = url.split(":");
            if (strings.length > 1) {
                return strings[1];
            }
        }
        return null;
    }

    final void callTel(String who) {
        // 呼叫号码
        if (who != null && who.startsWith("tel:")) {
            Intent intent = null;
            try {
                // Intent.URI_INTENT_SCHEME parsing accepts plain tel: URIs. BROWSABLE plus
                // clearing component and selector makes it resolve only as an ordinary implicit
                // dial intent. A parse error is logged and nothing starts.
                intent = Intent.parseUri(who, Intent.URI_INTENT_SCHEME);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            } catch (URISyntaxException ex) {
                Log.e("WebClient", "Bad URI ");
            }

            if (intent != null) {
                startActivity(intent);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Walks back through the shop's page history before leaving the activity.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }



    @Override
    public void onSuccess(Response<BestBeen> response) {
        hideActionBar();
        switch (response.impl) {
        case MyPersonalProfileBeen:
            if (response != null && response.data != null) {
                // Keeps the first profile item, then reads cached my-info data directly rather
                // than waiting for a network reply.
                profile = (MyPersonalProfileData) response.data
                    .getData().get(0);
                myInfo = (MyInfoData) Impl.MyInfoBeen.requestData(BoutiqueShopActivity.this);
            }
            break;
        case MyInfoBeen:
            // A null or missing list gives null here, and sendUserInfo then sends an empty avatar.
            myInfo = getMyInfoFromResponse(response);
            sendUserInfo();
            break;
        case RefuelingTreasureBeen:
            if (response.data != null) {
                // The first item's URL becomes the page loaded into the WebView.
                url = ((RefuelingTreasureData) (response.data.getData().get(0)))
                    .getURL();
                webView.loadUrl(url);
            }
            break;
        default:
            break;
        }
    }

    @Override
    public void onUserInfoRequested() {
        handler.sendEmptyMessage(1);
    }

    @Override
    public void onWebReady() {
        handler.sendEmptyMessage(2);
    }

    @Override
    public void onShareData(BridgeLoader loader) {
        // Keeps the loader and sets loadingFlag before messaging the handler, so both are in place
        // when message 3 is handled.
        this.loader = loader;
        loadingFlag = true;
        handler.sendEmptyMessage(3);
    }

    /** Shows the loading indicator while the user info for the shop page is fetched. */
    void onLoadFinished() {
        showActionBar();
    }

    private void sendUserInfo() {
        // Without a profile nothing is sent to the page. The mobile number fills both the id and
        // telephone slots, and gender is always 1.
        if (profile != null) {
            String mobile = profile.getMobile();
            String userName = profile.getUserName();
            String alias = profile.getAlias();
            notifyUserInfo(mobile, userName, alias, 1,
                profile.getMobile(), myInfo != null ? myInfo.getUrl() : "");
        }
        hideActionBar();
    }

    @Override
    public void onFailed(Response<BestBeen> response) {
        hideActionBar();
        Toast.makeText(getApplicationContext(), response.message,
            Toast.LENGTH_LONG).show();
        switch (response.impl) {
        case MyInfoBeen:
            // A failed info request still sends the stored profile, so the page is not left
            // waiting for user data.
            sendUserInfo();
            break;
        default:
            break;
        }
    }

    public static MyInfoData getMyInfoFromResponse(Response response) {
        // Guards null response, data and list; an empty list would still throw on get(0).
        if (response == null || response.data == null
            || response.data.getData() == null) {
            return null;
        }
        return (MyInfoData) response.data.getData().get(0);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng session tracking needs matching onResume and onPause calls for each visible
        // period.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }


}
