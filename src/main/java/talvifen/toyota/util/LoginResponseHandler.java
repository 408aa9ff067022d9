/*
 * Receives both the login response and the follow-up NullSet4SShop response, because the login
 * branch passes this same handler as the shop request's callback. A successful login stores the
 * user data and credentials, updates the push id, marks the login state and starts the shop
 * request. It then sets up mode data, opens MainActivity and closes the current activity. Each
 * failure shows the server message as a toast.
 */
package talvifen.toyota.util;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import talvifen.core.entity.been.CoreConfig;
import talvifen.core.entity.been.UserLoginBeen;
import talvifen.core.entity.dao.Impl;
import talvifen.core.net.api.ResponseCallback;
import talvifen.core.net.response.Response;
import talvifen.toyota.config2.OfflineStatus;
import talvifen.toyota.db.model.entity.Mode4Data;
import talvifen.toyota.ui.activity.LoginActivity;
import talvifen.toyota.ui.activity.MainActivity;
import talvifen.toyota.ui.activity.RegistrationFirstStepActivity;
import talvifen.toyota.ui.data.PushIdHelper;
import talvifen.toyota.ui.data.UserStore;

import de.greenrobot.event.EventBus;

class LoginResponseHandler implements ResponseCallback {
    private final Activity activity;
    /**
     * Compared with "0" in onFailed to decide whether to return to LoginActivity.
     */
    private final String   loginSource;
    private final String   password;
    /**
     * Used to save the user and to prefill registration when login fails with state 30.
     */
    private final String   phoneNumber;

    LoginResponseHandler(String phoneNumber, String password, Activity activity, String loginSource) {
        this.phoneNumber = phoneNumber;
        this.password = password;
        this.activity = activity;
        this.loginSource = loginSource;
    }

    @Override
    public void onSuccess(Response message) {
        ProgressDialogUtil.dismiss();
        // impl tells which request this response belongs to, since one handler serves both calls.
        switch (message.impl) {
            case UserActivationBeen:
                UserLoginBeen.getInstance().setData(((UserLoginBeen) message.data).getData());
                UserStore.saveUser(phoneNumber, password);

                PushIdHelper.updatePushId(null, "1");

                LoginStateStore.markLoggedIn(activity);
                // Passing this handler sends the shop result back to onSuccess or onFailed with
                // impl NullSet4SShop.
                Impl.NullSet4SShop.requestBeen(this,
                        CoreConfig.listUserLoginData.get(0).getTerminalid(),
                        OfflineStatus.companyCode);
                Mode4Data.getSetupMode(CoreConfig.listUserLoginData.get(0).getUserid(), "1", "1", 1);
                Intent it = new Intent(activity, MainActivity.class);
                activity.startActivity(it);
                // Finishing removes this screen, so pressing back from MainActivity does not
                // return to it.
                activity.finish();
                break;
            case NullSet4SShop:
                // 4S店设置成功，通知4S店列表
                EventBus.getDefault().post(Impl.FourSShopListBeen);
                ClickStatistics.clear();
                break;
        }
    }

    @Override
    public void onFailed(Response message) {
        // Dismissed for every failure, whichever request it came from.
        ProgressDialogUtil.dismiss();
        switch (message.impl) {
            case UserActivationBeen:
                // The null check guards the cast. State 30 also opens registration, and the toast
                // below is shown either way.
                if (message.data != null && (((UserLoginBeen) message.data).getState() == 30)) {
                    Intent intent = new Intent(activity, RegistrationFirstStepActivity.class);
                    intent.putExtra("phoneNumber", phoneNumber);
                    activity.startActivity(intent);
                }
                Toast.makeText(activity.getApplicationContext(), message.message, Toast.LENGTH_LONG).show();
                break;

            default:
                Toast.makeText(activity.getApplicationContext(), message.message, Toast.LENGTH_LONG).show();
                break;
        }

        // Runs after any failure other than a NullSet4SShop failure, so a "0" source goes back to
        // LoginActivity unless the user is already logged in.
        if ("0".equals(loginSource) && message.impl != Impl.NullSet4SShop) {
            Intent intent = new Intent();
            intent.setClass(activity, LoginActivity.class);
            activity.startActivity(intent);
            activity.finish();
        }
    }
}
