/*
 * Resets a password through an SMS verification code. onCreate reads an optional "phoneNumber"
 * extra: when it is present, the entry is treated as coming from the activation screen, the phone
 * field is pre-filled, and phone format checks are skipped; otherwise the user types the number.
 * Tapping the get-code button stores the typed number in phoneNumber, starts a 60-second countdown
 * that locks the form, and requests a code. Committing checks the inputs and sends the stored
 * phoneNumber, the new password and the code. Success toasts and closes the screen, and failures
 * toast a message.
 */
package talvifen.toyota.ui.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;

import talvifen.core.entity.dao.Impl;
import talvifen.core.entity.user.NullBaseResponse_Uc;
import talvifen.core.net.api.ResponseCallback;
import talvifen.core.net.response.Response;
import talvifen.toyota.config2.OfflineStatus;
import talvifen.toyota.ui.activity.base.BaseActionBarActivity;
import talvifen.toyota.ui.holder.SetPasswordView;
import talvifen.toyota.util.LicenseCheck;
import talvifen.toyota.util.ProgressDialogUtil;
import talvifen.toyota.util.StringUtils;
import talvifen.toyota.util.ToastUtil;

import com.calrato.ljssp.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 通过短消息找回密码界面
 *
 */
public class FindPasswordEmsUcActivity extends BaseActionBarActivity implements View.OnClickListener, ResponseCallback {

    /** 界面控件 */
    private SetPasswordView formViews;
    /** 验证码计时器 */
    private CodeCountDownTimer codeTimer;

    /** 入口来源 */
    private enum EntrySource {
        /** 从预激活界面跳转过来 */
        ACTIVATION_RESELECT_ACTIVITY,
        /** 从登陆界面跳转过来 */
        LOGIN_ACTIVITY,
    }

    /** 录入来源 */
    private EntrySource entrySource;
    /** 手机号 */
    private String phoneNumber = "";

    /**
     * Chooses the entry source once, here, and both click branches depend on it afterwards.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setActionBarTitle(getResources().getString(R.string.find_set_password_uc_title_txt));
        super.hideActionBar();
        formViews = new SetPasswordView(this, null);
        formViews.setClickListener(this);
        // 60000 ms total with a 1000 ms interval, so the button counts down from about 60 to 0
        // seconds and then unlocks.
        codeTimer = new CodeCountDownTimer(60000, 1000);

        // A missing extra yields null, and isNotEmpty then selects LOGIN_ACTIVITY.
        phoneNumber = getIntent().getStringExtra("phoneNumber");
        if (StringUtils.isNotEmpty(phoneNumber)) {
            entrySource = EntrySource.ACTIVATION_RESELECT_ACTIVITY;
            StringUtils.maskMiddle(phoneNumber);
            formViews.getPhoneInput().setText(phoneNumber);
        } else {
            entrySource = EntrySource.LOGIN_ACTIVITY;
        }
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_find_password_activity;
    }

    @Override
    public boolean hasBackButton() {
        return true;
    }

    /**
     * 内部类(验证码计时器)
     *
     */
    class CodeCountDownTimer extends CountDownTimer {

        /**
         * 内部类的构造函数
         */
        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            formViews.setEnabled(true);
            formViews.getGetCodeButton().setText(R.string.registration_get_code_again);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            formViews.setEnabled(false);
            formViews.getGetCodeButton().setText(millisUntilFinished / 1000 + "秒");
        }
    }

    /**
     * Dispatches on the clicked view: the commit layout submits the new password, and the get-code
     * button requests an SMS code.
     */
    @Override
    public void onClick(View view) {
        if (view == formViews.getCommitLayout()) {
            // 密码
            String passwordText = formViews.getPasswordInput().getText().toString().trim();
            // The phone format is only validated for login entry. Activation entry relies on the
            // pre-filled number.
            if (entrySource == EntrySource.LOGIN_ACTIVITY
                    && !StringUtils.isPhoneNumber(formViews.getPhoneInput().getText().toString().trim())) {
                ToastUtil.showShortToast(this.getApplicationContext(), R.string.toast_phone_number_not_standard);
            } else if (!StringUtils.isValidPassword(passwordText)) {
                ToastUtil.showLongToast(this.getApplicationContext(), R.string.toast_password_not_standard_nj);
            } else if (StringUtils.isEmpty(formViews.getSmsCodeInput().getText().toString().trim())) {
                ToastUtil.showShortToast(this.getApplicationContext(), R.string.toast_txt62);
            } else {// 密码修改
            // The phone sent is the phoneNumber field. It comes from the extra or from the last
            // get-code click, and is not re-read from the input here. The codeType sent here is
            // "1", while the code request sends "2".
            Impl.NullFindPwd_Uc.requestBeen(this,// 密码修改
                    getResources().getString(talvifen.core.R.string.app_name), // appId
                    "1", // userType
                    "", // account
                    phoneNumber, // phone
                    passwordText, // newPassword
                    formViews.getSmsCodeInput().getText().toString().trim(), // 验证码
                    "1", // codeType
                    OfflineStatus.companyCode,
                    "",
                    "007", LicenseCheck.getVerifiedKey(this));
        }
    } else if (view == formViews.getGetCodeButton()) {
        phoneNumber = formViews.getPhoneInput().getText().toString().trim();

        // For activation entry the typed (pre-filled) text is used without a format check.
        if (entrySource == EntrySource.LOGIN_ACTIVITY && (phoneNumber == null || !StringUtils.isPhoneNumber(phoneNumber))) {
            ToastUtil.showShortToast(this.getApplicationContext(), R.string.toast_phone_number_not_standard);
        } else if (formViews.isEnabled()) {
            // The countdown starts before the request and does not wait for its outcome.
            codeTimer.start();
            Impl.GetValidateCode_Uc.requestBeen(this, // Activity
                    phoneNumber, // phone
                    getResources().getString(talvifen.core.R.string.app_name), // appId
                    OfflineStatus.companyCode,
                    "2", // codeType
                    "",
                    "007", LicenseCheck.getVerifiedKey(this));
        }
    }
}

    @Override
    public void onSuccess(Response response) {
        // Only the password-change request has a success action. A successful code request shows
        // nothing.
        switch (response.impl) {
            // 忘记密码，密码修改
            case NullFindPwd_Uc: {

                ToastUtil.showLongToast(this.getApplicationContext(), this.getResources().getString(R.string.toast_txt64));
                finish();
            }
            default:
                break;
        }

    }

    @Override
    public void onFailed(Response response) {
        // The progress dialog is dismissed on every failure. For a password-change failure the
        // server message in data is shown when present, else response.message, as for the others.
        ProgressDialogUtil.dismiss();
        switch (response.impl) {
            case NullFindPwd_Uc: {
                // The failure payload for this request is cast to NullBaseResponse_Uc.
                NullBaseResponse_Uc baseInfor = (NullBaseResponse_Uc) response.data;
                if (null != baseInfor) {
                    ToastUtil.showLongToast(this.getApplicationContext(), baseInfor.getMsg());
                } else {
                    ToastUtil.showLongToast(this.getApplicationContext(), response.message);
                }
            }
                break;
            default:
                // Also covers failures of the code request.
                ToastUtil.showLongToast(this.getApplicationContext(), response.message);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng session tracking needs onResume and onPause paired on every screen.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further ticks from updating the views of a destroyed activity.
        codeTimer.cancel();
        super.onDestroy();
    }
}
