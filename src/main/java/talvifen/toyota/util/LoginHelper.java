/*
 * Drives login, account activation, logout and a few app-level tasks. The three request methods
 * follow one pattern: an optional progress dialog, then an asynchronous call on an Impl request
 * object. That call's callback is built from the same phone, password, activity and type, so the
 * outcome is handled there rather than here. logout and clearSession both close the activity
 * stack, wipe in-memory data and open LoginActivity; logout also clears the logged-in state and
 * stored passwords.
 */
package talvifen.toyota.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

import talvifen.core.app.AppActivityStack;
import talvifen.core.entity.been.CoreConfig;
import talvifen.core.entity.dao.Impl;
import talvifen.core.net.api2.ApiRequests;
import talvifen.toyota.config.AppConfig;
import talvifen.toyota.config2.OfflineStatus;
import talvifen.toyota.ui.activity.LoginActivity;
import talvifen.toyota.ui.data.PushIdHelper;
import talvifen.toyota.ui.data.UserStore;

public class LoginHelper {

    /**
     * 登录
     *
     * @param type 为"0"时不显示进度提示，为"1"时提示登录，其他值提示激活
     */
    public static void login(Activity context, String phone, String password, String type) {
        // Example: type "0" shows no dialog, "1" shows the login text, and "2" shows the
        // activation text.
        if (!"0".equals(type)) {
            // 显示进度
            String strType = "1".equals(type) ? "登录" : "激活";
            ProgressDialogUtil.show(context, "正在" + strType + "，请稍后……");
        }
        // 向服务器登录
        Impl.UserLoginBeen.requestHttp(
            new LoginCallback(phone, password, context, type),
            phone,
            password,
            OfflineStatus.appCode,
            "0".equals(type) ? "1" : type,
            PushIdHelper.getPushField(1),
            "1",
            DeviceInfo.getDeviceId(context),
            OfflineStatus.companyCode,
            new AppConfig().getVersionName(context)
        );
    }

    /**
     * 登录
     *
     * @param type 为"0"时不显示进度提示，为"1"时提示登录，其他值提示激活
     */
    public static void loginUc(Activity context, String phone, String password, String type) {
        // Same type rules as login. The device id is sent twice and the response goes to
        // UcLoginCallback.
        if (!"0".equals(type)) {
            // 显示进度
            String strType = "1".equals(type) ? "登录" : "激活";
            ProgressDialogUtil.show(context, "正在" + strType + "，请稍后……");
        }
        // 向服务器登录
        Impl.Login_Uc.requestHttp(
            new UcLoginCallback(phone, password, context, type),
            phone,
            password,
            OfflineStatus.appCode,
            "0".equals(type) ? "1" : type,
            PushIdHelper.getPushField(1),
            "1",
            DeviceInfo.getDeviceId(context),
            OfflineStatus.companyCode,
            new AppConfig().getVersionName(context),
            DeviceInfo.getDeviceId(context),
            "",
            "007",
            LicenseCheck.getVerifiedKey(context)
        );
    }

    /**
     * 激活账户
     */
    public static void activate(Activity context, String phone, String password, String type,
                                String verificationCode, String inviteCode) {
        // 显示进度
        ProgressDialogUtil.show(context, "正在激活，请稍后……");
        // Unlike login, the dialog is always shown whatever the type. The invite code is sent
        // before the verification code, and no version name is passed.
        Impl.UserActivationBeen.requestHttp(
            new LoginResponseHandler(phone, password, context, type),
            phone,
            password,
            OfflineStatus.appCode,
            "0".equals(type) ? "1" : type,
            PushIdHelper.getPushField(1),
            "1",
            DeviceInfo.getDeviceId(context),
            inviteCode,
            verificationCode,
            OfflineStatus.companyCode
        );
    }

    /**
     * 退出登录并跳转到登录页
     */
    public static void logout(Activity activity) {
        // 释放活动Activity
        AppActivityStack.getInstance().finishAll();

        // 清除内存数据
        Impl.cleanAllBeen();
        CoreConfig.cleanAll();

        // 清除登录状态数据
        LoginStateStore.clearLoggedIn(activity);

        // 更改pushId的值为0
        PushIdHelper.updatePushId(null, "0");

        activity.finish();

        // Only logout clears stored passwords; clearSession leaves them and the logged-in state in
        // place.
        UserStore.clearPasswords();

        // 跳转到登录页
        Intent mIntent = new Intent(activity, LoginActivity.class);
        // This runs after finishAll, so the login screen opened here is not among the activities
        // the stack cleanup closes.
        activity.startActivity(mIntent);
    }

    /**
     * 清空Session信息
     */
    public static void clearSession(Activity activity) {
        // 释放活动Activity
        AppActivityStack.getInstance().finishAll();

        // 清除内存数据
        Impl.cleanAllBeen();
        CoreConfig.cleanAll();

        // 更改pushId的值为0
        PushIdHelper.updatePushId(null, "0");

        activity.finish();

        // 跳转到登录页
        Intent mIntent = new Intent(activity, LoginActivity.class);
        activity.startActivity(mIntent);
    }

    public static void checkAppUpgrade(Activity context, String terminalId) {
        // The terminal id goes through requestAppUpgrade with platform "1", and the reply is
        // handled by AppUpgradeResponseHandler.
        ApiRequests.requestAppUpgrade(new AppUpgradeResponseHandler(context), terminalId, "1");
    }


    /**
     * new Handler() binds to the calling thread's Looper, so this must be called on a thread that
     * has one, such as the main thread. The StartAppImgRunnable then runs about 100 ms later on
     * that thread.
     */
    public static void runDelayed(String appStartAdImgUri){
        //  加载 启动广告图片
        Handler startAppAdHandler = new Handler();
        StartAppImgRunnable runnable = new StartAppImgRunnable(appStartAdImgUri);
        startAppAdHandler.postDelayed(runnable, 100);
    }

}
