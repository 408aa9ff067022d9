/*
 * Hosts a web page with a title bar, a JavaScript bridge, file chooser results and payment
 * returns. newInstance puts the page URL and an optional extra URL into the arguments, and
 * onCreate reads them back. onCreateView finds the views, and onActivityCreated configures the
 * settings, both clients and the bridge before initViews resolves the extra URL through
 * UserInfoLoader. onActivityResult feeds picked or captured images to a pending file chooser,
 * handles reload and redirect request codes, and otherwise treats the result as a payment return.
 */
package talvifen.toyota.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import talvifen.core.entity.helper.GlobalSettingHelper;
import talvifen.toyota.util.StringUtils;
import talvifen.toyota.pay.CallBackPayListener;
import talvifen.toyota.pay.PayType;
import talvifen.toyota.pay.PayUtil;
import talvifen.toyota.pay.PayWebViewClient;
import talvifen.toyota.pay.info.ResultInfo;
import talvifen.toyota.session.UserInfoLoader;
import talvifen.toyota.ui.activity.base.ChromeClient;
import talvifen.toyota.ui.activity.base.ProgressWebViewClient;
import talvifen.toyota.util.BitmapUtil2;
import talvifen.toyota.util.Logger;
import talvifen.toyota.util.NetworkUtils;
import talvifen.toyota.util.ProgressDialogUtil;
import talvifen.toyota.web.WebInterfaceHelper;

import com.calrato.ljssp.R;
import talvifen.toyota.ui.view.ActionBar;

import java.io.File;

public class WebViewFragment extends Fragment implements CallBackPayListener {
    ActionBar actionBar;
    /**
     * A pending file chooser callback. onActivityResult hands it one Uri, possibly null, and then
     * clears it.
     */
    ValueCallback<Uri> fileChooserCallback;
    /**
     * Path of the camera photo that processCapturedImage reads when request 2 returns.
     */
    String imagePath;
    Uri imageUri;
    /**
     * Target path handed to BitmapUtil2 for every processed image; starts empty.
     */
    String savePath = "";
    /**
     * Order id from onPayBefore, used to build the result URL after a payment.
     */
    private String payOrderId;
    /**
     * Page URL from argument param1; initViews shows it as the first bar title.
     */
    private String url;
    /**
     * Optional URL from param2. When it is set, initViews resolves it through UserInfoLoader and
     * WebUrlLoadCallback loads the result.
     */
    String extraUrl;
    WebView webView;

    /**
     * Either argument may be null; onCreate reads param1 into url and param2 into extraUrl.
     */
    public static WebViewFragment newInstance(String param1, String param2) {
        WebViewFragment fragment = new WebViewFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            url = getArguments().getString("param1");
            extraUrl = getArguments().getString("param2");

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.activity_webview, container, false);
        actionBar= (ActionBar) view.findViewById(R.id.base_actionbar);
        webView= (WebView) view.findViewById(R.id.activity_webView1);
        // Every later step uses webView, so a layout without activity_webView1 fails here at once.
        if(webView==null){
            throw new RuntimeException("必须有一个webview的ID是activity_webView1");
        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Settings, both clients and the bridge are in place before initViews can start loading
        // the extra URL.
        configureSettings();
        initChromeClient();
        initWebViewClient();
        addJsInterface(new WebInterfaceHelper(getActivity()));
        initViews();

    }

    private void initChromeClient() {
        webView.setWebChromeClient(new ChromeClient(new WebTitleListener(this)));
    }

    private void initWebViewClient() {
        webView.setWebViewClient(createWebViewClient());
    }

    @NonNull
    public ProgressWebViewClient createWebViewClient() {
        // Overridable. The default PayWebViewClient reports payment steps to this fragment and
        // page progress to the listener from createPayListener.
        return new PayWebViewClient(getActivity(),this,createPayListener());
    }

    @NonNull
    public ProgressWebViewClient.ProgressListener createPayListener() {
        return new WebViewActionListener(this);
    }
    @SuppressLint("SetJavaScriptEnabled")
    public void addJsInterface(Object object) {
        // Pages reach the object under the JavaScript name "wst"; onActivityCreated registers a
        // WebInterfaceHelper here.
        webView.addJavascriptInterface(object, "wst");
    }
    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    private void initViews() {
        actionBar.setVisibility(View.VISIBLE);
        // The raw URL stays as the title until WebTitleListener receives the page title.
        actionBar.setTitle(url);
        int color = getActivity().getResources().getColor(R.color.main_tab_text_selected);
        // The default tab color is passed in and may come back as a configured navigation color.
        color = GlobalSettingHelper.getNavigationColor(color);
        actionBar.setBarColor(color);
        showActionBar();
        if (extraUrl != null) {
            new UserInfoLoader().load(getActivity(),extraUrl, new WebUrlLoadCallback(this));
        }
    }
    final void showActionBar() {
        // Shows only the bar's progress indicator; the bar's own visibility is set in initViews.
        actionBar.setProgressVisibility(View.VISIBLE);
    }

    final void hideActionBar() {
        actionBar.setProgressVisibility(View.GONE);
    }

    final void loadPageUrl(final String url) {
        loadUrl(url);
    }
    /**
     * @see android.support.v4.app.Fragment#onActivityResult(int, int, Intent)
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Uri uri = null;
        // A pending file chooser is answered first, whatever the request code.
        if (fileChooserCallback != null) {
            // Request 2 is a camera capture and counts only with RESULT_OK; request 3 is a picker.
            // Every other case, including a cancelled capture, delivers null.
            if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
                processCapturedImage();
                uri = imageUri;
            } else if (requestCode == 3) {
                uri = resolveImageUri(data);
            }
            fileChooserCallback.onReceiveValue(uri);
            // Clearing after delivery stops a later result from calling the same callback again.
            fileChooserCallback = null;

        } else if (requestCode == 11) {
            webView.reload();
        }else if (requestCode == 12) {
            // Request 12 reads a "result" extra. A non-empty value is loaded as the next URL, and
            // a missing intent or an empty value reloads the page.
            String result=null;
            if(data!=null){
                result=data.getExtras().getString("result");
            }
            Logger.error("onActivityResult2",result);
            if(!StringUtils.isEmpty(result)){
                loadPageUrl(result);
            }else{
                webView.reload();
            }
        } else {
            // Any other request code is taken as a payment return. Code 512 is mapped to -1, the
            // value of Activity.RESULT_OK, before the BESTPAY checks; for example 512 becomes
            // "-1".
            if(resultCode ==512){
                resultCode=-1;
            }
            String str = resultCode +"";
            // A BESTPAY cancel code, or a result without data, leaves the page unchanged.
            // Otherwise the code is converted and the result URL for payOrderId is loaded.
            if (!PayType.BESTPAY.isCancelResultCode(str)) {
                if (data != null) {
                    String dataPost = data.getStringExtra("result");
                    str = PayType.BESTPAY.changeResultCode(str);
                    loadUrl(PayUtil.getResultUrl(payOrderId,str, dataPost));
                }
            }
        }
    }

    @Override
    public <T> void onPayBefore(T orderId) {
        // The order id must arrive before a result, because both result paths build their URL from
        // payOrderId; the cast assumes a String.
        this.payOrderId = (String) orderId;
        ProgressDialogUtil.dismiss();
    }

    @Override
    public <T> void onPayAfter(T result, PayType payType) {
        // Only Alipay results are handled here. The result must be a ResultInfo, and a null result
        // or a cancel code leaves the page unchanged.
        if (payType == PayType.ALIPAY) {
            if (result != null) {
                ResultInfo info = (ResultInfo) result;
                String str=info.getCode();
                if (!PayType.ALIPAY.isCancelResultCode(str)) {
                    String dataPost = info.getMsg();
                    str=PayType.ALIPAY.changeResultCode(str);
                    loadUrl(PayUtil.getResultUrl(payOrderId, str + "", dataPost));
                }
            }
        }
    }

    @SuppressLint({ "NewApi", "SetJavaScriptEnabled" })
    private void configureSettings() {
        WebSettings settings = webView.getSettings();
        settings.setDatabaseEnabled(true);
        // Database data and geolocation data share the app-private "database" directory.
        String dir = getActivity().getDir("database", Context.MODE_PRIVATE).getPath();
        settings.setGeolocationDatabasePath(dir);
        settings.setDatabasePath(dir);

        // 启用地理定位
        settings.setGeolocationEnabled(true);
        settings.setDomStorageEnabled(true);

        // 设置可以访问文件
        settings.setAppCacheMaxSize(1024 * 1024 * 8); // 8MB
        settings.setAllowContentAccess(true);
        settings.setAllowFileAccess(true);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);

        // 支持插件
        settings.setPluginState(WebSettings.PluginState.ON);

        settings.setLightTouchEnabled(true);
        // 支持自动加载图片
        settings.setLoadsImagesAutomatically(true);
        // 启用JS脚本
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);

        // 页面在打开的时候就开始解析渲染
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setDefaultTextEncodingName("UTF-8");
        String cachePath = this.getActivity().getFilesDir().getAbsolutePath() + "/webcache";
        Logger.info("cachePath", cachePath);
        settings.setAppCachePath(cachePath);
        settings.setAppCacheEnabled(true);
        Logger.info("databasepath", settings.getDatabasePath());
        // ------------添加HTML5的Cache支持--------------------

        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            // When online, pages load normally; when offline, cached copies are used even if
            // stale, and the network is tried only when there is no copy.
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
    }

    private void processCapturedImage() {
        // Reads imagePath, registers the photo with the media store and writes through BitmapUtil2
        // to savePath; the chooser then gets imageUri, not that output.
        File photoFile = new File(imagePath);
        scanMediaFile(photoFile);
        BitmapUtil2.compressImageToFile(photoFile.getPath(), savePath);
    }

    private void scanMediaFile(File photo) {
        // Inserting a row with the file path and the JPEG type makes the photo visible to media
        // store queries.
        ContentValues contentValues = new ContentValues();
        contentValues.put(MediaStore.Images.Media.DATA, photo.getAbsolutePath());
        contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
    }

    private Uri resolveImageUri(Intent data) {
        Uri result = null;
        // the picker returns no intent when it is cancelled
        if (data == null) {
            return result;
        }
        String[] proj = { MediaStore.Images.Media.DATA };
        // managedQuery leaves the cursor's lifecycle to the activity, so the cursor is not closed
        // here.
        Cursor actualimagecursor = getActivity().managedQuery(data.getData(), proj, null, null, null);
        if (actualimagecursor == null) {
            Toast.makeText(getActivity(), "上传的图片仅支持png或jpg格式", Toast.LENGTH_SHORT).show();
        } else {
            int actual_image_column_index = actualimagecursor.getColumnIndex(MediaStore.Images.Media.DATA);
            String img_path = null;
            // A missing DATA column or an empty cursor leaves img_path null, which falls through
            // to the format toast.
            if (actual_image_column_index >= 0 && actualimagecursor.moveToFirst())
                img_path = actualimagecursor.getString(actual_image_column_index);
            // Extensions match only in all-lower or all-upper case, so "a.jpg" passes while
            // "a.Jpg" or "a.jpeg" is refused.
            if (img_path != null && (img_path.endsWith(".png") || img_path.endsWith(".PNG") || img_path.endsWith(".jpg") || img_path.endsWith(".JPG"))) {
                // The chooser gets a file URI for the File that BitmapUtil2 returns for savePath,
                // not for the picked image.
                File finalFile = BitmapUtil2.compressImageToFile(img_path, savePath);
                result = Uri.fromFile(finalFile);
            } else
                Toast.makeText(getActivity(), "上传的图片仅支持png或jpg格式", Toast.LENGTH_SHORT).show();
        }

        return result;
    }

}
