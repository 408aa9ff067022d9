/*
 * Shows the signed-in user's profile. onCreate and every onResume request the user record through
 * Impl.GetBaseUserInformation_Uc, passing the uid and token from CoreConfig.login plus the license
 * key version and key. The reply arrives at onSuccess, which stores it in userInfo and copies its
 * fields into the text views, while onFailed shows the message as a toast; both callbacks hide the
 * action bar. Tapping the action-bar edit text hands the stored record to the update screen.
 */
package talvifen.toyota.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import talvifen.core.entity.been.CoreConfig;
import talvifen.core.entity.dao.Impl;
import talvifen.core.entity.user.GetBaseUserInformation_Uc;
import talvifen.core.net.response.Response;
import talvifen.core.net.api.ResponseCallback;
import talvifen.toyota.ui.activity.base.BaseActionBarActivity;
import talvifen.toyota.ui.view.DatePickerDialog2;
import talvifen.toyota.util.LicenseCheck;
import talvifen.toyota.util.ToastUtil;

import com.calrato.ljssp.R;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;

public class MyPersonalProfileUcActivity extends BaseActionBarActivity implements View.OnClickListener, ResponseCallback {

    private TextView nameTxt;
    private RelativeLayout headPortraitLayout;
    private TextView accountTxt;
    private TextView cardNoTxt;
    private TextView shopTxt;
    private TextView memberLevelTxt;
    private TextView phoneNumberTxt;
    private TextView birthdayTxt;
    private TextView dsAddressTxt;
    private RelativeLayout deliveryAddressLayout;
    private RelativeLayout shopLayout;

    private RelativeLayout nicknameLayout;
    private RelativeLayout birthdayLayout;
    private RelativeLayout dsAddressLayout;

    private TextView nicknameTxt;
    String profileText;
    private TextView editTxt;

    /**
     * 用户信息
     */
    private GetBaseUserInformation_Uc userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, so this call comes ahead of
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);

        super.setActionBarTitle(getResources().getString(R.string.my_personal_profile_title_txt));

        // Must run before initViews, which registers a click listener on editTxt and would
        // otherwise hit a null field.
        editTxt = super.getActionText(getResources().getString(R.string.edit_car_edit));

        initViews();

        // Runs after initViews so that fillUserInfo, reached from the response callback, finds
        // every view already bound.
        requestUserInfo();
    }

    /**
     * Needs CoreConfig.login to be set. The cast return value is stored, and onSuccess overwrites
     * userInfo again when the GetBaseUserInformation_Uc response arrives.
     */
    private void requestUserInfo() {
        userInfo = (GetBaseUserInformation_Uc) Impl.GetBaseUserInformation_Uc.requestBeen(this,
                CoreConfig.login.getUid(),
                CoreConfig.login.getToken(), "",
                LicenseCheck.keyVersion, LicenseCheck.getVerifiedKey(this));
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.my_personal_profile_layout;
    }

    @Override
    public boolean hasBackButton() {
        return true;
    }

    /**
     * Six views get this activity as their click listener, but onClick acts only when the view is
     * editTxt.
     */
    private void initViews() {
        nameTxt = (TextView) findViewById(R.id.my_personal_profile_name_txt);

        nicknameTxt = (TextView) findViewById(R.id.my_personal_profile_nickname_txt);

        headPortraitLayout = (RelativeLayout) findViewById(R.id.my_personal_profile_head_portrait_rv);

        headPortraitLayout.setOnClickListener(this);

        accountTxt = (TextView) findViewById(R.id.my_personal_profile_account_txt);

        shopTxt = (TextView) findViewById(R.id.my_personal_profile_4s_shop);
        cardNoTxt = (TextView) findViewById(R.id.my_personal_profile_cardno_txt);

        memberLevelTxt = (TextView) findViewById(R.id.my_personal_profile_member_level_txt);

        phoneNumberTxt = (TextView) findViewById(R.id.my_personal_profile_phone_number_txt);

        birthdayTxt = (TextView) findViewById(R.id.my_personal_profile_birthday_txt);

        deliveryAddressLayout = (RelativeLayout) findViewById(R.id.my_personal_profile_delivery_address_rv);

        dsAddressTxt = (TextView) findViewById(R.id.my_personal_profile_ds_address_txt);

        shopLayout = (RelativeLayout) findViewById(R.id.my_4s_shop_rv);
        shopLayout.setOnClickListener(this);

        dsAddressLayout = (RelativeLayout) findViewById(R.id.my_personal_profile_delivery_ds_address_rv);

        deliveryAddressLayout.setOnClickListener(this);

        nicknameLayout = (RelativeLayout) findViewById(R.id.my_personal_profile_nickname_rv);
        nicknameLayout.setOnClickListener(this);

        birthdayLayout = (RelativeLayout) findViewById(R.id.my_personal_profile_birthday_rv);
        birthdayLayout.setOnClickListener(this);

        editTxt.setOnClickListener(this);

    }

    /**
     * Does nothing while userInfo is null, as when onResume runs before any response. Card number,
     * shop, member level and delivery address views are not written here. The ds address row is
     * hidden only once data exists.
     */
    private void fillUserInfo() {
        if (userInfo != null) {
            nameTxt.setText(userInfo.getName());
            nicknameTxt.setText(userInfo.getNickname());
            accountTxt.setText(userInfo.getUserName());
            phoneNumberTxt.setText(userInfo.getMobile());
            birthdayTxt.setText(userInfo.getBirthday());

            dsAddressLayout.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View v) {
        if (editTxt == v && userInfo != null) {
            // Opens only once profile data has arrived.
            startActivity(new Intent(this, MyPersonalProfileUpdateUcActivity.class).putExtra("myGetUserInformationUc", userInfo));
        }
    }

    /**
     * Id 1 builds a date picker that reports to a MyProfileDateSetListener holding this activity.
     * Other ids return null, which the framework treats as no dialog.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
            case 1:
                final Calendar c = Calendar.getInstance();
                // Calendar.MONTH is zero-based and is passed unchanged; the picker opens on today.
                dialog = new DatePickerDialog2(this, new MyProfileDateSetListener(this), c.get(Calendar.YEAR), c
                        .get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
                break;
        }
        return dialog;
    }

    @Override
    public void onSuccess(Response response) {
        // Routes by the request that produced the response; replies to any other request are
        // ignored.
        switch (response.impl) {
            case GetBaseUserInformation_Uc:
                userInfo = (GetBaseUserInformation_Uc) response.data;
                fillUserInfo();
                hideActionBar();
                break;
            default:
                break;
        }
    }

    @Override
    public void onFailed(Response response) {
        // userInfo keeps its previous value, so if no load ever succeeded, the edit action stays
        // inactive.
        ToastUtil.showLongToast(this, response.message);
        hideActionBar();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Pairs with MobclickAgent.onPause so the analytics library can time the visit to this
        // screen.
        MobclickAgent.onResume(this);

        // Reloads each time the screen returns to the foreground, for example after the update
        // screen closes. fillUserInfo then shows whatever record is already held until the new
        // reply comes.
        requestUserInfo();
        fillUserInfo();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Clears the shared static list when the activity is destroyed, so later users of
        // CoreConfig.listMyPersonalProfile find it null.
        if (CoreConfig.listMyPersonalProfile != null) {
            CoreConfig.listMyPersonalProfile = null;
        }
    }
}
