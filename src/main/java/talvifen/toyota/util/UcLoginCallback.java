/*
 * Handles responses to a login request. On a successful login it stores the returned data, saves
 * the credentials and logged-in state, opens MainActivity, finishes the current activity and, one
 * second later, posts a LocationServiceStarter. On failure it shows a message and opens
 * registration when the state code is 30. It then returns to LoginActivity when loginMode is "0".
 */
package talvifen.toyota.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.widget.Toast;

import talvifen.core.entity.been.CoreConfig;
import talvifen.core.entity.dao.Impl;
import talvifen.core.entity.user.Login_Uc;
import talvifen.core.net.api.ResponseCallback;
import talvifen.core.net.response.Response;
import talvifen.core.net.util.PreferenceHelper;
import talvifen.toyota.config2.OfflineStatus;
import talvifen.toyota.db.model.entity.Mode4Data;
import talvifen.toyota.ui.activity.LoginActivity;
import talvifen.toyota.ui.activity.RegistrationFirstStepActivity;
import talvifen.toyota.ui.data.PushIdHelper;
import talvifen.toyota.ui.data.UserStore;

import com.qz.dynamicframe.activity.MainActivity;

import de.greenrobot.event.EventBus;

class UcLoginCallback implements ResponseCallback {

    private final String phoneNumber;
    private final String password;
    private final Activity activity;
    /**
     * Only the value "0" changes behaviour: onFailed then reopens LoginActivity.
     */
    private final String loginMode;

    UcLoginCallback(String phoneNumber, String password, Activity activity, String loginMode) {
        this.phoneNumber = phoneNumber;
        this.password = password;
        this.activity = activity;
        this.loginMode = loginMode;
    }

    @Override
    public void onSuccess(Response response) {
        // Dismissed before the switch, so the dialog closes for every response kind, including
        // unhandled ones.
        ProgressDialogUtil.dismiss();
        switch (response.impl) {
            case Login_Uc: {
                Login_Uc entity = (Login_Uc) response.data;
                CoreConfig.setListLogin(entity);
                UserStore.saveUser(phoneNumber, password);

                PushIdHelper.updatePushId(null, "1");

                LoginStateStore.markLoggedIn(activity);

                ClickStatistics.clear();

                // Reads the user id from the first entry of CoreConfig.listUserLoginData, as the
                // next line does for the terminal id.
                Mode4Data.getSetupMode(CoreConfig.listUserLoginData.get(0).getUserid(), "1", "1", 1);
                PreferenceHelper.putString("Token", CoreConfig.listUserLoginData.get(0).getTerminalid());
                Intent intent = new Intent(activity, MainActivity.class);
                intent.putExtra("companyCode", OfflineStatus.companyCode);
                intent.putExtra("platform", "1");
                intent.putExtra("sign", "");
                activity.startActivity(intent);
                // Finishing means that pressing Back from MainActivity does not return to this
                // activity.
                activity.finish();

                // new Handler() binds to the current thread's Looper, so the starter runs there
                // one second after MainActivity was launched.
                new Handler().postDelayed(new LocationServiceStarter(this, activity), 1000);
                break;
            }
            // Another response kind sharing this callback; it only notifies EventBus subscribers.
            case NullSet4SShop: {
                EventBus.getDefault().post(Impl.FourSShopListBeen);

                ClickStatistics.clear();
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onFailed(Response response) {
        ProgressDialogUtil.dismiss();
        try {
            switch (response.impl) {
                case Login_Uc: {
                    // Casting null is legal, so a missing payload reaches the toast, which then
                    // shows response.message.
                    Login_Uc mode = (Login_Uc) response.data;
                    if (response.data != null && mode.getState() == 30) {    //跳转到注册流程
                        Intent intent = new Intent(activity, RegistrationFirstStepActivity.class);
                        intent.putExtra("phoneNumber", phoneNumber);
                        activity.startActivity(intent);
                    }
                    Toast.makeText(activity.getApplicationContext(),
                            response.data != null ? mode.getMsg() : response.message, Toast.LENGTH_LONG).show();
                    break;
                }
            }
        } catch (Exception e) {
            // Exceptions are only logged, so the loginMode redirect below still runs.
            e.printStackTrace();
        }
        // Runs after every failure kind, even after registration was opened for state 30.
        if ("0".equals(loginMode)) {
            Intent intent = new Intent();
            intent.setClass(activity, LoginActivity.class);
            activity.startActivity(intent);
            activity.finish();
        }
    }
}
