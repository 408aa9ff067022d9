/*
 * Recovers a password by vehicle identity. The user picks a region prefix from a popup, types the
 * plate number and the last six frame-number characters, and submits. The request joins the region
 * and plate into vehNo and sends the frame characters as vin with validType "2". On a status-19
 * response with code "0", the returned data goes into the shared FindPasswordBeen instance,
 * FindSetPasswordActivity is started and this screen finishes. A help image opens managed dialog
 * 1.
 */
package talvifen.toyota.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import talvifen.core.entity.been.BestBeen;
import talvifen.core.entity.been.FindPasswordBeen;
import talvifen.core.net.api.ResponseCallback;
import talvifen.core.net.api2.ApiRequests;
import talvifen.core.net.response.Response;
import talvifen.toyota.ui.activity.base.BaseActionBarActivity;
import talvifen.toyota.ui.view.InputTransformation;
import talvifen.toyota.ui.view.RegionPopupWindow;
import talvifen.toyota.util.ProgressDialogUtil;
import talvifen.toyota.util.ToastUtil;

import com.calrato.ljssp.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 密码问题-页面类
 *
 */
public class FindPasswordProblemActivity extends BaseActionBarActivity implements View.OnClickListener, ResponseCallback {

    /** 地域 */
    private LinearLayout regionalLayout;
    private TextView regionalText;
    /** 车牌号码 */
    private EditText plateNumberEdit;
    /** 后六位车架号 */
    private EditText frameNumberEdit;
    /** 辅助 */
    private ImageView promptImage;
    /** 提交 */
    private LinearLayout submitLayout;

    private RegionPopupWindow regionalPopup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setActionBarTitle(getResources().getString(R.string.find_accounts_find_password));
        hideActionBar();
        // Binds views and listeners before any click can reach onClick.
        getHandler();
        setupData();
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.find_password_problem_layout;
    }

    @Override
    public boolean hasBackButton() {
        return true;
    }

    /**
     * 定位控件
     */
    private void getHandler() {
        regionalLayout = (LinearLayout) findViewById(R.id.find_password_regional_linear);
        regionalText = (TextView) findViewById(R.id.find_password_regional_text);
        plateNumberEdit = (EditText) findViewById(R.id.find_password__plate_number_edit);
        frameNumberEdit = (EditText) findViewById(R.id.find_password_frame_number_edit);
        promptImage = (ImageView) findViewById(R.id.prompt_image1);
        submitLayout = (LinearLayout) findViewById(R.id.find_password_submit_linear);

        regionalLayout.setOnClickListener(this);
        promptImage.setOnClickListener(this);
        submitLayout.setOnClickListener(this);
        // 设置输入方式大写
        plateNumberEdit.setTransformationMethod(new InputTransformation());
        frameNumberEdit.setTransformationMethod(new InputTransformation());
    }

    /**
     * 初使化数据
     */
    private void setupData() {

    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden first so that the bottom-anchored popup is not covered.
        if (regionalLayout == v) {
            hideKeyboard();
            // A new popup is built on each tap. It is given regionalText, whose content later
            // becomes the plate prefix.
            regionalPopup = new RegionPopupWindow(this, this, regionalText);
            regionalPopup.showAtLocation(regionalLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

        } else if (v == promptImage) {
            // Handled by onCreateDialog case 1. Android creates a managed dialog once and reuses
            // it on later calls.
            showDialog(1);

        } else if (submitLayout == v) {
            // Requires a non-empty plate and exactly six trimmed frame characters, so "12345" is
            // rejected. The region text is not checked.
            if (plateNumberEdit.getText().toString().trim().length() == 0
                    || frameNumberEdit.getText().toString().trim().length() != 6) {
                ToastUtil.showShortToast(this.getApplicationContext(), R.string.toast_txt50);
            } else {
                ProgressDialogUtil.show(this, "正在加载，请稍后……");
                // vehNo is the region text followed by the plate, e.g. "京" + "A12345" gives
                // "京A12345".
                ApiRequests.requestFindPassword(this, "", // key
                        regionalText.getText().toString().trim() + plateNumberEdit.getText().toString().trim(),// vehNo
                        frameNumberEdit.getText().toString().trim(), // vin
                        "2"); // validType
            }
        }
    }

    @Override
    public void onSuccess(Response<BestBeen> response) {
        // Status 19 identifies this request's response, and code "0" marks acceptance.
        switch (response.status) {
            case 19: {
                if (response.code.equals("0")) {
                    // The data is stored before the next screen starts, so it is in place when
                    // FindSetPasswordActivity opens.
                    FindPasswordBeen.getInstance().setData(((FindPasswordBeen) response.data).getData());
                    ProgressDialogUtil.dismiss();
                    // This screen finishes after starting the next one, so going back skips it.
                    this.startActivity(new Intent(this, talvifen.toyota.ui.activity.FindSetPasswordActivity.class));
                    this.finish();
                }
            }
                break;
            default:
                break;
        }

    }

    @Override
    public void onFailed(Response<BestBeen> response) {
        // Dismisses the dialog shown at submit and then shows the server message.
        ProgressDialogUtil.dismiss();
        ToastUtil.showLongToast(this.getApplicationContext(), response.message);

    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
            case 1:
                LayoutInflater mInflate = getLayoutInflater();
                View myView = mInflate.inflate(R.layout.dialog_prompt_layout, null);
                ImageView imageView = (ImageView) myView.findViewById(R.id.dialog_image);
                imageView.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_hud_back);
                dialog = new Dialog(this, R.style.myDialogTheme);
                dialog.setContentView(myView);
                break;
            default:
                break;
        }
        return dialog;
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

    /**
     * 隐藏键盘
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the focused view's window token to hide the soft keyboard.
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

}
