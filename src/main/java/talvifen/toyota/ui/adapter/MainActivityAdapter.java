/*
 * Drives a list whose row 0 is a fixed top entry view and whose later rows each show items[i - 1]:
 * a background image, a title and either a time-left label or an end date. Per-row listeners send
 * clicks to openItemWebView, which starts WebViewActivity with that item's picture, name,
 * description and URL. A click on the top entry's electron layout, when push field 2 is "1", shows
 * a progress dialog and requests the voucher list with this adapter as callback. onSuccess and
 * onFailed then dismiss the dialog and open the voucher list screen. topHolder exists only after
 * getView has built row 0, so onClick relies on that call order.
 */
package talvifen.toyota.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Toast;

import talvifen.core.entity.been.CertificateVoucherListBeen;
import talvifen.core.entity.been.CoreConfig;
import talvifen.core.entity.been.MainActivityData;
import talvifen.core.net.api.ResponseCallback;
import talvifen.core.net.api2.ApiRequests;
import talvifen.core.net.response.Response;
import talvifen.core.util.NetworkChecker;
import talvifen.toyota.config2.OfflineStatus;
import talvifen.toyota.db.model.entity.Mode4Data;
import talvifen.toyota.ui.activity.CashAndCertificateVoucherListActivity;
import talvifen.toyota.ui.activity.WebViewActivity;
import talvifen.toyota.ui.data.PushIdHelper;
import talvifen.toyota.ui.holder.MainActivityEntryHolder;
import talvifen.toyota.ui.holder.MainActivityItemHolder;
import talvifen.toyota.util.DateUtil;
import talvifen.toyota.util.ProgressDialogUtil;

import com.calrato.ljssp.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MainActivityAdapter extends BaseAdapter implements View.OnClickListener,
        ResponseCallback {

    /**
     * Replaced every time row 0 is built; onClick compares the clicked view against it, so it
     * stays null until row 0 has been drawn.
     */
    MainActivityEntryHolder topHolder;
    private Context context;
    private List<MainActivityData> items;
    private Activity activity;

    public MainActivityAdapter(Context context, Activity activity, List<MainActivityData> items) {
        this.context = context;
        this.items = items;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // Adds one row for the top entry, so an empty item list still yields a count of 1.
        return items.size() + 1;
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself rather than a data item.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        View itemView = null;
        // Row 0 is inflated afresh on each call and never tagged, so it is never reused through
        // the tag check below.
        if (i == 0) {
            itemView = LayoutInflater.from(context).inflate(R.layout.main_activity_item_top, null);
            topHolder = new MainActivityEntryHolder(itemView);
            topHolder.bindClick(this);
            itemView.setFocusable(true);
        } else {
            final MainActivityItemHolder holder;
            // A recycled view with no tag is the untagged top-row view, so a fresh item layout is
            // inflated rather than reusing it.
            if (convertView == null || convertView.getTag() == null) {
                itemView = LayoutInflater.from(context).inflate(R.layout.main_activity_item, null);
                holder = new MainActivityItemHolder(itemView);
                itemView.setTag(holder);
            } else {
                itemView = convertView;
                holder = (MainActivityItemHolder) convertView.getTag();
            }
            // Caching is turned off only when wifi is off, push field 2 is "1" and the setup-mode
            // lookup for the first logged-in user returns "2". In every other case images are
            // cached in memory and on disc.
            if (!NetworkChecker.isWifiOn(context)
                    && "1".equals(PushIdHelper.getPushField(2))
                    && "2".equals(Mode4Data.getSetupMode(CoreConfig.listUserLoginData.get(0).getUserid(), null, "1", 3))) {
                DisplayImageOptions options = new DisplayImageOptions.Builder().build();
                ImageLoader.getInstance().displayImage(items.get(i - 1).getPicUrl(), holder.getBgImage(), options);
            } else {
                DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory().cacheOnDisc().build();
                ImageLoader.getInstance().displayImage(items.get(i - 1).getPicUrl(), holder.getBgImage(), options);
            }

            // Times are divided by 86400, 3600 and 60, so they are treated as seconds. A running
            // item whose end lies after the current time gets the countdown; everything else falls
            // to the branch below.
            if (items.get(i - 1).getState() == MainActivityData.StateEnum.RUNING.getState()
                    && items.get(i - 1).getEndTime() > items.get(i - 1).getCurrentTime()) {
                holder.getFinishImage().setVisibility(View.GONE);
                holder.getRunningLayout().setVisibility(View.VISIBLE);
                holder.getTitleLayout().setVisibility(View.VISIBLE);
                holder.getTitleText().setText(items.get(i - 1).getName());

                String days;
                long endDate = items.get(i - 1).getEndTime();
                long currentDate = items.get(i - 1).getCurrentTime();
                long diffValue = endDate - currentDate;
                int endDay = (int) toDayNumber(endDate);
                int currentDay = (int) toDayNumber(currentDate);
                int day = (int) (diffValue / (60 * 60 * 24));
                int minute = (int) (diffValue / 60);
                int hour = (int) (diffValue / (60 * 60));

                // Whole days use the calendar-day difference, not the duration. A diff of 90000 s
                // gives day 1, so the label is endDay - currentDay "天". A diff of 7200 s gives day
                // 0 and hour 2, so "2小时". A diff of 59 s gives "0分钟".
                if (day > 0) {
                    days = String.valueOf(endDay - currentDay) + "天";
                } else if (hour > 0) {
                    days = String.valueOf(hour) + "小时";
                } else {
                    days = String.valueOf(minute) + "分钟";
                }
                holder.getTitleDayText().setText("还剩" + days);

            } else if (items.get(i - 1).getState() == MainActivityData.StateEnum.RUNING.getState()
                    || items.get(i - 1).getState() == MainActivityData.StateEnum.FINISH.getState()) {
                holder.getFinishImage().setVisibility(View.VISIBLE);
                holder.getRunningLayout().setVisibility(View.GONE);
                holder.getTitleLayout().setVisibility(View.VISIBLE);
                holder.getTitleText().setText(items.get(i - 1).getName());
                holder.getTitleDayText().setText(
                        DateUtil.DateFormat2.YYYYMMDD_X.format(items.get(i - 1).getEndTime()));
            }
            // Listeners are recreated on every bind, so a recycled view always carries its current
            // position.
            holder.getRunningLayout().setOnClickListener(new ItemActionClickListener(this, i));
            holder.getFinishImage().setOnClickListener(new ItemOpenClickListener(this, i));
        }
        return itemView;
    }

    /**
     * Expects a row position of at least 1, as the listeners pass. The item used is items[position
     * - 1].
     */
    public void openItemWebView(int position) {
        Intent webView = new Intent(activity, WebViewActivity.class);
        webView.putExtra("imageUrl", items.get(position - 1).getPicUrl());
        webView.putExtra("title", items.get(position - 1).getName());
        webView.putExtra("content", items.get(position - 1).getDescription());
        webView.putExtra("WebView", items.get(position - 1).getURL());
        activity.startActivity(webView);
    }

    public long toDayNumber(long time) {
        // The 8-hour shift moves each day boundary: 57600 gives (57600 + 28800) / 86400 = 1, while
        // 57600 / 86400 alone would give 0.
        return (time + 60 * 60 * 8) / (60 * 60 * 24);
    }

    @Override
    public void onClick(View view) {
        // Only the top holder's electron layout triggers anything, and only when push field 2 is
        // "1".
        if (view == topHolder.getElectronLayout()) {
            if ("1".equals(PushIdHelper
                    .getPushField(2))) {
                // The dialog shown here is dismissed in onSuccess, on code "0", or in onFailed.
                ProgressDialogUtil.show(activity, "正在加载数据，请稍后……");
                // Requests page OfflineStatus.promotionVoucherPage with a size of "10" for the
                // first logged-in user's terminal. Both callbacks below handle the reply under
                // status 33.
                ApiRequests.requestCertificateVoucherList(
                        this,
                        CoreConfig.listUserLoginData.get(0).getTerminalid(), "10", OfflineStatus.promotionVoucherPage + "");
            }
        }
    }

    @Override
    public void onSuccess(Response response) {
        switch (response.status) {
            case 33:// 卡券列表接口
                // Any code other than "0" opens nothing and leaves the progress dialog showing.
                if (response.code.equals("0")) {
                    // The returned page is stored in the shared singleton, tagged with the page
                    // number, before the list screen starts.
                    CertificateVoucherListBeen.getInstance().setData(
                            ((CertificateVoucherListBeen) response.data).getData(),
                            OfflineStatus.promotionVoucherPage + "");
                    ProgressDialogUtil.dismiss();
                    // Show certificate voucher view
                    Intent intent = new Intent(activity,
                            CashAndCertificateVoucherListActivity.class);
                    intent.putExtra("CashVoucher", 2);
                    activity.startActivity(intent);
                }
                break;
        }
    }

    @Override
    public void onFailed(Response response) {
        // Dismisses the dialog before any status is examined, so every failure closes it.
        ProgressDialogUtil.dismiss();
        switch (response.status) {
            case 33:// 卡券列表接口
                // When the voucher request fails, the list screen still opens with CashVoucher 2,
                // but no new data has been stored.
                Intent intent = new Intent(activity,
                        CashAndCertificateVoucherListActivity.class);
                intent.putExtra("CashVoucher", 2);
                activity.startActivity(intent);
                break;

            default:
                // Any other status shows the response message as a long toast.
                Toast.makeText(context, response.message, Toast.LENGTH_LONG).show();
                break;
        }

    }
}
