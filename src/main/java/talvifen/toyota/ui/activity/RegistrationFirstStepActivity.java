/*
 * Runs the first registration step: it checks the phone number, sends an SMS verification code,
 * and once the typed code matches, asks the server whether the user exists. A six-digit code is
 * generated locally, stored in preferences under cacheKey and sent with requestVerificationCode;
 * the commit click reads it back and compares it with the input. Replies arrive in onSuccess or
 * onFailed, where status 28 routes to a password, second-step, re-select or activation screen and
 * then finishes this activity. CodeCountDownTimer disables the form for 60 seconds after a code is
 * sent.
 */
package talvifen.toyota.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.View;

import talvifen.core.entity.been.UserExistBeen;
import talvifen.core.entity.been.UserExistData;
import talvifen.core.net.api.ResponseCallback;
import talvifen.core.net.api2.ApiRequests;
import talvifen.core.net.response.Response;
import talvifen.core.net.util.PreferenceHelper;
import talvifen.core.util.ByteUtils;
import talvifen.toyota.config2.OfflineStatus;
import talvifen.toyota.ui.activity.base.BaseActionBarActivity;
import talvifen.toyota.ui.holder.RegistrationFirstStepView;
import talvifen.toyota.util.ListUtils;
import talvifen.toyota.util.ProgressDialogUtil;
import talvifen.toyota.util.StringUtils;
import talvifen.toyota.util.ToastUtil;

import com.calrato.ljssp.R;
import com.umeng.analytics.MobclickAgent;

public class RegistrationFirstStepActivity extends BaseActionBarActivity implements View.OnClickListener, ResponseCallback {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        super.setActionBarTitle(getString(R.string.registration_title));
        super.hideActionBar();
        formView = RegistrationFirstStepView.create(this, null);
        // 60000 ms in total with 1000 ms ticks, so the button shows about 59, 58, … before
        // onFinish re-enables the form.
        timer = new CodeCountDownTimer(60000, 1000);

        // The user-exist request sends this field rather than the input text, so it holds the
        // intent's number until a get-code click replaces it.
        phoneNumber = getIntent().getStringExtra("phoneNumber");
        if (phoneNumber != null) {
            formView.getPhoneInput().setText(phoneNumber);
        }
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_registration_first_step;
    }

    @Override
    public boolean hasBackButton() {
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean consumed = false;
        // While the countdown has the form disabled, back opens the home screen in a new task and
        // the key is reported as consumed, so this activity is not closed.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && !formView.isEnabled()) {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addCategory(Intent.CATEGORY_HOME);
            startActivity(intent);
            consumed = true;
        } else {
            consumed = super.onKeyDown(keyCode, event);
        }
        return consumed;
    }

    // /////////////////////////////////////////////////////////////////
    // ACTION BAR
    // /////////////////////////////////////////////////////////////////
    @Override
    protected View.OnClickListener getBackClickListener() {
        return new RegistrationFirstStepBackListener(this);
    }

    // /////////////////////////////////////////////////////////////////
    // REQUEST
    // /////////////////////////////////////////////////////////////////

    private String cacheKey = "RegistrationFirstStepActivity";
    private String verifyCode = "";
    private String phoneNumber = "";
    /* package */RegistrationFirstStepView formView;
    private CodeCountDownTimer timer;

    @Override
    public void onClick(View v) {
        if (v == formView.getCommitLayout()) {
            // The code is read back from preferences rather than taken from the field, so the
            // comparison uses whatever was last stored under cacheKey.
            verifyCode = PreferenceHelper.getString(cacheKey, "");
            // The phone format is checked on the current input before the code is compared; a bad
            // number shows its toast even when the code is right.
            if (!StringUtils.isPhoneNumber(formView.getPhoneInput().getText().toString().trim())) {
                ToastUtil
                        .showShortToast(getApplicationContext(), R.string.toast_phone_number_not_standard);
            } else if (verifyCode != "" && verifyCode.equals(formView.getSmsCodeInput().getText().toString().trim())) {
                ApiRequests.requestUserExist(this, phoneNumber, OfflineStatus.appCode,
                        "");
            } else {
                ToastUtil.showShortToast(getApplicationContext(),
                        R.string.toast_verification_code_error);
            }
        } else if (v == formView.getGetCodeButton()) {
            // 手机号
            phoneNumber = formView.getPhoneInput().getText().toString().trim();
            if (!StringUtils.isPhoneNumber(phoneNumber)) {
                ToastUtil
                        .showShortToast(getApplicationContext(), R.string.toast_phone_number_not_standard);
            } else if (formView.isEnabled()) {
                // randomNumber 随机数
                verifyCode = ByteUtils.randomDigits(6);
                // Stored before the request is sent, so a later commit can compare against it
                // without any reply from the server.
                PreferenceHelper.putString(cacheKey, verifyCode);
                // businessCode comes from a string resource of the navigation SDK and
                // businessContent is the app name; both are sent with the code.
                String businessCode = getString(com.baidu.navisdk.R.string.nsdk_string_od_del_common_data_notification);
                String businessContent = getResources().getString(talvifen.core.R.string.app_name);
                ApiRequests.requestVerificationCode(this, phoneNumber, verifyCode, businessCode,
                        businessContent);
                // 60s倒计时
                timer.start();
            }
        }
    }

    @Override
    public void onSuccess(Response response) {
        switch (response.status) {
        // Status 23 only closes the progress dialog and confirms that the SMS was sent; the form
        // stays open for the code.
        case 23:
            ProgressDialogUtil.dismiss();
            ToastUtil.showLongToast(getApplicationContext(), R.string.toast_sms_send_success);
            break;
        case 28:
            UserExistBeen userExistBeen = (UserExistBeen) response.data;
            // A null bean maps to state -1, so neither branch opens a screen and the activity just
            // finishes.
            int state = userExistBeen != null ? userExistBeen.getState() : -1;
            // States 0 and 48 both open FindSetPasswordActivity with the first listed user's name;
            // only 48 adds the userAlreadyExist extra.
            if (state == 0 && ListUtils.isNotEmpty(userExistBeen.getData())) {
                UserExistData userExistData = userExistBeen.getData().get(0);
                String userName = userExistData.getUserName();
                Intent intent = new Intent(RegistrationFirstStepActivity.this,
                        FindSetPasswordActivity.class);
                intent.putExtra("phoneNumber", phoneNumber);
                intent.putExtra("userName", userName);
                startActivity(intent);
            } else if (state == 48 && ListUtils.isNotEmpty(userExistBeen.getData())) {
                UserExistData userExistData = userExistBeen.getData().get(0);// 从列表里第一个对象拿到用户名
                String userName = userExistData.getUserName();
                Intent intent = new Intent(RegistrationFirstStepActivity.this,
                        FindSetPasswordActivity.class);
                intent.putExtra("phoneNumber", phoneNumber);
                intent.putExtra("userName", userName);
                intent.putExtra("userAlreadyExist", "userAlreadyExist");
                startActivity(intent);
            }
            // Every status 28 reply finishes this activity, even when no next screen was started.
            finish();
            break;
        }
        // Runs for every status, including after finish() in the 28 case.
        formView.setBestData(response.data);
    }

    @Override
    public void onFailed(Response response) {
        // Called before the switch, so the form gets the response data for every failure status.
        formView.setBestData(response.data);
        switch (response.status) {
        case 28:
            // response.code picks the route: "12" opens the second step, "13" re-select, "3"
            // activation and "48" password setting with the already-exist marker; any other code
            // only finishes.
            if ("12".equals(response.code)) {
                Intent intent = new Intent(RegistrationFirstStepActivity.this,
                        RegistrationSecondStepActivity.class);
                intent.putExtra("phoneNumber", phoneNumber);
                startActivity(intent);
            } else if ("13".equals(response.code)) {
                Intent intent = new Intent(RegistrationFirstStepActivity.this,
                        ActivationReSelectActivity.class);
                intent.putExtra("phoneNumber", phoneNumber);
                UserExistBeen userExistBeen = (UserExistBeen) response.data;
                if (userExistBeen != null && ListUtils.isNotEmpty(userExistBeen.getData())) {
                    UserExistData userExistData = userExistBeen.getData().get(0);// 从列表里第一个对象拿到用户名
                    String userName = userExistData.getUserName();
                    intent.putExtra("userName", userName);
                }
                startActivity(intent);
            } else if ("3".equals(response.code)) {
                Intent intent = new Intent(RegistrationFirstStepActivity.this,
                        AccountActivationActivity.class);
                intent.putExtra("phoneNumber", phoneNumber);
                UserExistBeen userExistBeen = (UserExistBeen) response.data;
                intent.putExtra("userName", userExistBeen != null && ListUtils.isNotEmpty(userExistBeen.getData())
                        ? userExistBeen.getData().get(0).getUserName() : phoneNumber);
                startActivity(intent);
            } else if ("48".equals(response.code)) {
                Intent intent = new Intent(RegistrationFirstStepActivity.this,
                        FindSetPasswordActivity.class);
                intent.putExtra("phoneNumber", phoneNumber);
                intent.putExtra("userAlreadyExist", "userAlreadyExist");
                startActivity(intent);
            }
            finish();
            break;
        // Failures with any other status keep the activity open, close the progress dialog and
        // show the server's message.
        default:
            ProgressDialogUtil.dismiss();
            ToastUtil.showLongToast(getApplicationContext(), response.message);
        }
    }

    // /////////////////////////////////////////////////////////////////
    // UTILS
    // /////////////////////////////////////////////////////////////////

    class CodeCountDownTimer extends CountDownTimer {
        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Re-enabling the form lets the get-code button send again and makes back behave
            // normally.
            formView.setEnabled(true);
            formView.getGetCodeButton().setText(R.string.registration_get_code_again);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            formView.setEnabled(false);
            // Integer division truncates; for example, 42500 ms left shows "42".
            formView.getGetCodeButton().setText(millisUntilFinished / 1000 + "");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Cancelled before the activity is destroyed, so no later tick or finish touches formView.
        timer.cancel();
        super.onDestroy();
    }
}
