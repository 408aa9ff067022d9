/*
 * Shows the detail of a finished examination taken from the launching intent: the update time,
 * fault codes as HTML lines, driving-behaviour lines, and a flattened violation list in an
 * adapter. onCreate binds the views first and then fills them, since loadData writes into the
 * bound views. The network callbacks only hide the action bar, with a toast on failure. Tapping
 * the commit area starts the violation route.
 */
package talvifen.toyota.ui.activity;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import talvifen.core.entity.been.CarExaminationBeen;
import talvifen.core.entity.been.CarExaminationGZMData;
import talvifen.core.entity.been.CarExaminationJSXWData;
import talvifen.core.entity.been.ViolationQueryResultsBeen;
import talvifen.core.entity.been.ViolationQueryResultsData;
import talvifen.core.net.response.Response;
import talvifen.toyota.ui.activity.base.BaseActionBarActivity;
import talvifen.toyota.ui.adapter.ViolationRecordAdapter;
import talvifen.toyota.ui.view.MyListView;
import talvifen.toyota.util.ClickStatistics;
import talvifen.toyota.util.DateUtil;
import talvifen.toyota.util.ToastUtil;

import com.calrato.ljssp.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/*****************************
 * @ClassName: CarExaminationResultActivity
 * 体检结果列表
 ****************************/
public class CarExaminationResultActivity extends BaseActionBarActivity implements View.OnClickListener
{
    private MyListView violationList;
    private TextView faultCodeText;
    private TextView drivingBehaviorText;
    private LinearLayout commitLayout;
    private TextView dataUpdateText;
    private CarExaminationBeen examinationData;
    ScrollView scrollView;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // 首先设置界面背景色
        actionBar.setBackgroundColorRes(R.color.car_examination_bg);
        super.setActionBarTitle(getString(R.string.title_activity_car_examination_result));
        // The screen opens with the action bar hidden.
        hideActionBar();
        // 获取控件
        getHandler();
        // 加载体检数据
        loadData();
    }

    @Override
    public int getContentLayoutId()
    {
        return com.baidu.navisdk.R.layout.nsdk_layout_rg_main_layout;
    }

    @Override
    public boolean hasBackButton()
    {
        return true;
    }

    private void getHandler()
    {
        // 数据更新时间
        dataUpdateText = (TextView) findViewById(R.id.tv_data_update);
        // The scroll view is kept so a runnable can be posted on it after the list is filled.
        scrollView = (ScrollView) this.findViewById(R.id.sv_layout);
        // 故障码
        faultCodeText = (TextView) findViewById(R.id.tv_fault_code);
        // 驾驶行为
        drivingBehaviorText = (TextView) findViewById(R.id.tv_driving_behavior);
        // 违章列表
        violationList = (MyListView) findViewById(R.id.mlv_wz);
        // 提交按钮
        commitLayout = (LinearLayout) findViewById(R.id.violation_query_results_commit_linear);
        // Only the commit area is a click target, and onClick tests for it.
        commitLayout.setOnClickListener(this);
    }

    /**
     * Reads the time and result sent by the examination screen. Without a result object, every
     * view keeps its layout default.
     */
    private void loadData()
    {
        // 更新数据时间
        long updateTime = getIntent().getLongExtra("mUpdateBeenTime", System.currentTimeMillis());
        examinationData = (CarExaminationBeen) getIntent().getSerializableExtra("CarExaminationBeen");
        if (examinationData != null)
        {
            // 数据更新时间
            dataUpdateText.setText(String.format(getString(R.string.car_examination_data_update),
                                                 DateUtil.DateFormat2.YYYYMMDDHHMM_X.format(updateTime / 1000)));
            // 故障码
            List<CarExaminationGZMData> gzmList = examinationData.getDatagzm() == null ? null
                    : examinationData.getDatagzm().getData();
            // Codes are shown in black before the name, one per HTML line.
            if (gzmList != null)
            {
                StringBuilder faultCode = new StringBuilder();
                for (CarExaminationGZMData item : gzmList)
                {
                    // Null entries are skipped rather than shown as empty lines.
                    if (item != null)
                        faultCode.append("<font color=\"#000\">" + item.getCode() + "</font>  " + item.getName() +
                                         "<br/>");
                }
                faultCodeText.setText(Html.fromHtml(faultCode.toString()));
            }
            // 驾驶行为
            List<CarExaminationJSXWData> jsxwList = examinationData.getDatajsxw() == null ? null
                    : examinationData.getDatajsxw().getData();
            // Each description goes on its own plain-text line.
            if (jsxwList != null)
            {
                StringBuilder faultCode = new StringBuilder();
                for (CarExaminationJSXWData item : jsxwList)
                {
                    if (item != null)
                        faultCode.append(item.getDesciption() + "\n");
                }
                drivingBehaviorText.setText(faultCode);
            }
            // 违章列表
            List<ViolationQueryResultsBeen> violationQueryDataList = examinationData.getDatawz() == null ? null
                    : examinationData.getDatawz().getData();
            // The adapter gets one flat list of records, built from the nested violation groups.
            List<ViolationQueryResultsData> violationQueryResultsList = new ArrayList<ViolationQueryResultsData>();
            // With no violation block, a single empty record is added so the list still gets one
            // row.
            if (violationQueryDataList == null)
            {
                ViolationQueryResultsData data = new ViolationQueryResultsData();
                violationQueryResultsList.add(data);
            } else
            {
                // Each non-null group adds all its records in order, so groups of 2 and 3 records
                // give 5 rows.
                for (ViolationQueryResultsBeen violationQueryContentJson : violationQueryDataList)
                {

                    if (violationQueryContentJson != null)
                    {
                        for (ViolationQueryResultsData violationQueryImpl : violationQueryContentJson.getData())
                        {
                            violationQueryResultsList.add(violationQueryImpl);
                        }
                    }
                }
            }
            // 装配数据
            violationList.setAdapter(new ViolationRecordAdapter(this, violationQueryResultsList));
            // Posted to the scroll view so the scroll runs after this pass, once the new list
            // content is in place.
            scrollView.post(new ScrollToTopRunnable(this));
        }
    }

    @Override
    public void onClick(View view)
    {

        // The commit area opens the VIOLATION_STH route with an empty argument.
        if (view == commitLayout)
        {
            // 如果点击违章查询提交按钮
            ClickStatistics.ActivityRoute.VIOLATION_STH.start(this, "");
        }
    }

    @Override
    public void onSuccess(Response response)
    {
        hideActionBar();
    }

    @Override
    public void onFailed(Response response)
    {
        // Shows the response message as a long toast before hiding the action bar.
        ToastUtil.showLongToast(this, response.message);
        hideActionBar();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // 友盟统计
        MobclickAgent.onResume(this);
    }

    /**
     * 暂停的时候
     */
    @Override
    protected void onPause()
    {
        super.onPause();
        // 友盟统计
        MobclickAgent.onPause(this);
    }
}
