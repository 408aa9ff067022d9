/*
 * Hosts three second-hand-car sections as fragments behind a bottom tab bar of icon-and-label
 * layouts. Each fragment is created the first time its tab is chosen and added to the R.id.content
 * container, and after that it is only hidden and shown, so its view and state are kept while the
 * user moves between tabs. switchTab drives every change: resetTabs puts all tabs in their
 * unselected look, hideFragments hides every fragment created so far inside one transaction, then
 * the chosen tab is highlighted and its fragment added or shown before the commit.
 */
package talvifen.toyota.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrato.ljssp.R;
import com.umeng.analytics.MobclickAgent;

/**
 * Suppresses the lint API-level check, which flags the android.app fragment classes used here;
 * Activity.getFragmentManager needs API 11.
 */
@SuppressLint("NewApi")
public class SecondHandCarActivity extends Activity implements OnClickListener {
    private View homeLayout;
    private View serve4sLayout;
    private View activityLayout;

    private ImageView homeImage;
    private ImageView serve4sImage;
    private ImageView activityImage;

    private TextView homeText;
    private TextView serve4sText;
    private TextView activityText;

    /**
     * Each fragment field stays null until its tab is first selected; hideFragments and switchTab
     * use that null to tell whether it has been added yet.
     */
    private ValuationsSoldFragment valuationsSoldFragment;
    private ReplaceNewCarFragment replaceNewCarFragment;
    private BuySecondHandCarFragment buySecondHandCarFragment;

    /**
     * Set in onCreate before the first switchTab call, which needs it to begin a transaction.
     */
    private FragmentManager fragmentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView or the framework throws; here
        // the request also precedes super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second_hand_car);
        initViews();

        fragmentManager = getFragmentManager();
        // Opening on tab 0 creates and adds valuationsSoldFragment straight away.
        switchTab(0);// 默认显示第一个tab
    }

    /**
     * 初始化
     */
    private void initViews() {
        homeLayout = findViewById(R.id.main_home_layout);
        serve4sLayout = findViewById(R.id.main_4s_serve_layout);
        activityLayout = findViewById(R.id.main_activity_layout);

        homeImage = (ImageView) findViewById(R.id.main_home_image);
        serve4sImage = (ImageView) findViewById(R.id.main_4s_serve_image);
        activityImage = (ImageView) findViewById(R.id.main_activity_image);

        homeText = (TextView) findViewById(R.id.main_home_text);
        serve4sText = (TextView) findViewById(R.id.main_4s_serve_text);
        activityText = (TextView) findViewById(R.id.main_activity_text);

        // Each tab is a clickable layout holding an image and a label; only the three layouts get
        // listeners, and onClick maps their ids to positions 0 to 2.
        homeLayout.setOnClickListener(this);
        serve4sLayout.setOnClickListener(this);
        activityLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_home_layout:
                switchTab(0);
                break;
            case R.id.main_4s_serve_layout:
                switchTab(1);
                break;
            case R.id.main_activity_layout:
                switchTab(2);
                break;
            case R.id.main_my_layout:
                switchTab(3);
                break;
            default:
                break;
        }
    }

    /**
     * 选项卡切换
     *
     * @param position 位置角标
     */
    private void switchTab(int position) {
        // 重置View
        resetTabs();
        // Hiding every created fragment and then adding or showing the chosen one happen in this
        // single transaction, committed at the end, so only the selected fragment is visible
        // afterwards.
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // 隐藏所有界面
        hideFragments(fragmentTransaction);
        // 处理选中的页面
        switch (position) {
            case 0:
                homeImage.setImageResource(R.drawable.valuations_sold_selected);
                homeText.setTextColor(getResources().getColor(R.color.main_tab_text_selected));
                // A first visit adds the fragment, which also makes it visible; later visits only
                // show the hidden instance, e.g. tabs 0, then 1, then 0 add two fragments and
                // re-show the first.
                if (valuationsSoldFragment == null) {
                    valuationsSoldFragment = new ValuationsSoldFragment();
                    fragmentTransaction.add(R.id.content, valuationsSoldFragment);
                } else {
                    fragmentTransaction.show(valuationsSoldFragment);
                }
                break;
            case 1:
                serve4sImage.setImageResource(R.drawable.replace_new_car_selected);
                serve4sText.setTextColor(getResources().getColor(R.color.main_tab_text_selected));
                if (replaceNewCarFragment == null) {
                    replaceNewCarFragment = new ReplaceNewCarFragment();
                    fragmentTransaction.add(R.id.content, replaceNewCarFragment);
                } else {
                    fragmentTransaction.show(replaceNewCarFragment);
                }
                break;
            case 2:
                // The third tab takes both its selected and unselected icons from the navigation
                // SDK's resource class rather than the app's R.
                activityImage.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_common_loading);
                activityText.setTextColor(getResources().getColor(R.color.main_tab_text_selected));
                if (buySecondHandCarFragment == null) {
                    buySecondHandCarFragment = new BuySecondHandCarFragment();
                    fragmentTransaction.add(R.id.content, buySecondHandCarFragment);
                } else {
                    fragmentTransaction.show(buySecondHandCarFragment);
                }
                break;
            // Any other position leaves every tab unselected and every created fragment hidden,
            // and the transaction holding only those hides is still committed.
            default:
                break;
        }
        fragmentTransaction.commit();
    }

    /**
     * 选项卡重置,恢复未选择的图片
     */
    private void resetTabs() {
        // Resetting every tab first means the styling switchTab applies afterwards is the only
        // highlight, whichever tab was active before.
        homeImage.setImageResource(R.drawable.valuations_sold_unselected);
        homeText.setTextColor(getResources().getColor(R.color.main_tab_text_unselected));
        serve4sImage.setImageResource(R.drawable.replace_new_car_unselected);
        serve4sText.setTextColor(getResources().getColor(R.color.main_tab_text_unselected));
        activityImage.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_common_loading_box);
        activityText.setTextColor(getResources().getColor(R.color.main_tab_text_unselected));
    }

    /**
     * 隐藏所有Fragment
     *
     * @param fragmentTransaction Fragment 事务
     */
    private void hideFragments(FragmentTransaction fragmentTransaction) {
        // Only fragments already created are hidden; a null field has never been added and needs
        // nothing.
        if (replaceNewCarFragment != null) {
            fragmentTransaction.hide(replaceNewCarFragment);
        }
        if (valuationsSoldFragment != null) {
            fragmentTransaction.hide(valuationsSoldFragment);
        }
        if (buySecondHandCarFragment != null) {
            fragmentTransaction.hide(buySecondHandCarFragment);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // MobclickAgent resume and pause calls are paired across onResume and onPause to track
        // analytics sessions.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
