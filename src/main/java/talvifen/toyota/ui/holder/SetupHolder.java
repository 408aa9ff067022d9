/*
 * Collects the settings-screen controls of an activity: two slide switches, a version label, a
 * cache-size label, and seven clickable rows for cache clearing, inviting, feedback, version,
 * password change, exit and the enterprise code. create wires the seven rows to the SetupActivity
 * itself, so it must implement View.OnClickListener. The two switches are left for the caller to
 * configure through their getters.
 */
package talvifen.toyota.ui.holder;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import talvifen.toyota.ui.activity.SetupActivity;
import talvifen.toyota.ui.view.SlipButton;

import com.calrato.ljssp.R;

public class SetupHolder {
    private SlipButton pushSwitch;
    private SlipButton wifiDownSwitch;
    private RelativeLayout clearCacheLayout;
    private RelativeLayout inviteFriendLayout;
    private RelativeLayout feedbackLayout;
    private RelativeLayout versionLayout;
    private RelativeLayout changePwdLayout;
    private TextView versionText;
    private TextView cacheSizeText;
    private RelativeLayout exitLayout;
    private RelativeLayout enterpriseCodeLayout;
    /**
     * Used only to perform the lookups in the constructor.
     */
    private Activity activity;

    /**
     * Lookups go through the activity, so its content view must be set before construction; group
     * is ignored.
     */
    public SetupHolder(Activity activity, ViewGroup group) {
        this.activity = activity;
        pushSwitch = (SlipButton) this.activity.findViewById(R.id.sbtn_get_pup);
        wifiDownSwitch = (SlipButton) this.activity.findViewById(R.id.sbtn_not_wifi_down);
        clearCacheLayout = (RelativeLayout) this.activity.findViewById(R.id.rl_rem_cache);
        inviteFriendLayout = (RelativeLayout) this.activity.findViewById(R.id.rl_to_friend);
        feedbackLayout = (RelativeLayout) this.activity.findViewById(R.id.rl_feedback);
        versionLayout = (RelativeLayout) this.activity.findViewById(R.id.rl_version);
        changePwdLayout = (RelativeLayout) this.activity.findViewById(R.id.update_pwd_lay);
        // The version label is searched inside the version row, while the cache-size label is
        // searched across the whole activity.
        versionText = (TextView) versionLayout.findViewById(R.id.tv_version);
        cacheSizeText = (TextView) this.activity.findViewById(R.id.set_up_rem_img_cache_size_txt);
        exitLayout = (RelativeLayout) this.activity.findViewById(R.id.exit_relative);
        enterpriseCodeLayout = (RelativeLayout) this.activity.findViewById(R.id.rl_set_enterprise_code);
    }

    public static SetupHolder create(SetupActivity activity, ViewGroup group) {
        SetupHolder result = new SetupHolder(activity, group);
        result.bindClick(activity);
        return result;
    }

    /**
     * All seven rows share one listener, so it must tell them apart, for example by view id. A
     * null row from a missing id makes this throw NullPointerException.
     */
    private void bindClick(View.OnClickListener listener) {
        clearCacheLayout.setOnClickListener(listener);
        inviteFriendLayout.setOnClickListener(listener);
        feedbackLayout.setOnClickListener(listener);
        versionLayout.setOnClickListener(listener);
        changePwdLayout.setOnClickListener(listener);
        exitLayout.setOnClickListener(listener);
        enterpriseCodeLayout.setOnClickListener(listener);//设置企业租户号监听
    }

    public RelativeLayout getEnterpriseCodeLayout() {
        return enterpriseCodeLayout;
    }

    public SlipButton getPushSwitch() {
        return pushSwitch;
    }

    public SlipButton getWifiDownSwitch() {
        return wifiDownSwitch;
    }

    public RelativeLayout getClearCacheLayout() {
        return clearCacheLayout;
    }

    public RelativeLayout getChangePwdLayout() {
        return changePwdLayout;
    }

    public RelativeLayout getInviteFriendLayout() {
        return inviteFriendLayout;
    }

    public RelativeLayout getFeedbackLayout() {
        return feedbackLayout;
    }

    public RelativeLayout getVersionLayout() {
        return versionLayout;
    }

    public TextView getVersionText() {
        return versionText;
    }

    public TextView getCacheSizeText() {
        return cacheSizeText;
    }

    public RelativeLayout getExitLayout() {
        return exitLayout;
    }
}
