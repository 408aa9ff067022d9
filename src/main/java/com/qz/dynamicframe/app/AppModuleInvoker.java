package com.qz.dynamicframe.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import talvifen.core.entity.been.AppUpgrateBeen;
import talvifen.core.entity.been.AppUpgrateData;
import talvifen.core.entity.been.BestBeen;
import talvifen.core.entity.been.CoreConfig;
import talvifen.core.net.api.ResponseCallback;
import talvifen.core.net.api2.ApiRequests;
import talvifen.core.net.response.Response;
import talvifen.core.net.soket.impl.SocketsImpl;
import talvifen.core.util.LogUtils;
import talvifen.toyota.app.AppUpgradeManager;
import talvifen.toyota.ui.activity.FourSServeFragment;
import talvifen.toyota.ui.activity.HomeFragment;
import talvifen.toyota.ui.activity.MainListFragment;
import talvifen.toyota.ui.activity.MyInfoFragment;
import talvifen.toyota.ui.activity.WebViewActivity;
import talvifen.toyota.ui.activity.WebViewFragment;
import talvifen.toyota.util.LoginHelper;

/**
 * The app's module invoker. A module url names a native part by its query parameter "action";
 * a url without one is a web page.
 * <ul>
 * <li>(url, "mainAction", title): the tab's Fragment. action home, service, activity, my give the
 * native tabs; a web url gives a WebViewFragment; anything else null.</li>
 * <li>action getPushImpl starts the push service, appUpdate checks for a new version, startAppImg
 * loads the start-up picture.</li>
 * <li>Any other action is the name of a screen in talvifen.toyota.ui.activity, which is opened
 * with the url's other query parameters as extras; a web url is opened in WebViewActivity.</li>
 * </ul>
 */
class AppModuleInvoker implements com.qz.dynamicframe.common.ModuleInvoker {

    @Override
    public <T> T invoke(Context ctx, String method, String... params) {
        if (method == null || method.isEmpty()) {
            return null;
        }
        Uri uri = Uri.parse(method);
        String action = uri.isHierarchical() ? uri.getQueryParameter("action") : null;
        if (params.length > 0 && "mainAction".equals(params[0])) {
            return (T) createTab(uri, action, params.length > 1 ? params[1] : null);
        }
        if (action == null) {
            if (isWebPage(uri)) {
                Intent intent = new Intent(ctx, WebViewActivity.class);
                intent.putExtra("WebView", method);
                start(ctx, intent);
            }
            return null;
        }
        switch (action) {
            case "getPushImpl":
                ctx.startService(new Intent(ctx, SocketsImpl.class));
                break;
            case "appUpdate":
                if (ctx instanceof Activity && terminalId() != null) {
                    ApiRequests.requestAppUpgrade(new UpgradeCallback((Activity) ctx), terminalId(), "1");
                }
                break;
            case "startAppImg":
                if (terminalId() != null) {
                    LoginHelper.runDelayed(terminalId());
                }
                break;
            default:
                openScreen(ctx, action, uri);
                break;
        }
        return null;
    }

    private static Object createTab(Uri uri, String action, String title) {
        if (action == null) {
            return isWebPage(uri) ? WebViewFragment.newInstance(title, uri.toString()) : null;
        }
        switch (action) {
            case "home":
                return new HomeFragment();
            case "service":
                return new FourSServeFragment();
            case "activity":
                return new MainListFragment();
            case "my":
                return new MyInfoFragment();
            default:
                return null;
        }
    }

    private static void openScreen(Context ctx, String name, Uri uri) {
        try {
            Class<?> screen = Class.forName("talvifen.toyota.ui.activity." + name);
            if (Activity.class.isAssignableFrom(screen)) {
                Intent intent = new Intent(ctx, screen);
                putExtras(intent, uri);
                start(ctx, intent);
                return;
            }
        } catch (ClassNotFoundException e) {
            // falls through to the log
        }
        LogUtils.error("no screen for module action " + name);
    }

    /**
     * The module url's other query parameters, as the screen's extras. As in Android's intent uris,
     * a name "i.NAME" gives an int, "B.NAME" a boolean and "S.NAME" or a plain name a String.
     */
    private static void putExtras(Intent intent, Uri uri) {
        for (String key : uri.getQueryParameterNames()) {
            String value = uri.getQueryParameter(key);
            if (key.startsWith("i.")) {
                intent.putExtra(key.substring(2), Integer.parseInt(value));
            } else if (key.startsWith("B.")) {
                intent.putExtra(key.substring(2), Boolean.parseBoolean(value));
            } else if (key.startsWith("S.")) {
                intent.putExtra(key.substring(2), value);
            } else if (!"action".equals(key)) {
                intent.putExtra(key, value);
            }
        }
    }

    private static void start(Context ctx, Intent intent) {
        if (!(ctx instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        ctx.startActivity(intent);
    }

    private static boolean isWebPage(Uri uri) {
        return "http".equals(uri.getScheme()) || "https".equals(uri.getScheme());
    }

    /** The logged-in terminal, or null before a login. */
    private static String terminalId() {
        if (CoreConfig.listUserLoginData == null || CoreConfig.listUserLoginData.isEmpty()) {
            return null;
        }
        return CoreConfig.listUserLoginData.get(0).getTerminalid();
    }

    /** Status 88 carries the newest version; AppUpgradeManager offers it when it is newer. */
    private static class UpgradeCallback implements ResponseCallback {
        private final Activity activity;

        UpgradeCallback(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onSuccess(Response<BestBeen> response) {
            if (response.status == 88 && response.data instanceof AppUpgrateBeen) {
                java.util.List<?> list = ((AppUpgrateBeen) response.data).getData();
                if (list != null && !list.isEmpty()) {
                    new AppUpgradeManager().handleUpgrade(activity, (AppUpgrateData) list.get(0));
                }
            }
        }

        @Override
        public void onFailed(Response<BestBeen> response) {
        }
    }
}
