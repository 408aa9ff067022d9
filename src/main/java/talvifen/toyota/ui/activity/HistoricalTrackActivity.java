/*
 * Lists a car's historical trips in a pull-to-refresh list, requesting pages by the logged-in
 * terminal id, the car id from the intent, a day string, the "10" argument and a page index.
 * Requests go out through Impl.HistoricalTrackListBeen with this activity as the callback.
 * onSuccess either replaces records and rebuilds the adapter, or appends to records and notifies
 * the adapter. The static OfflineStatus.trackPageIndex is shared state: loadPage sets it before
 * sending, and onSuccess reads it to choose between replacing and appending. The search button
 * opens a date picker seeded with today.
 */
package talvifen.toyota.ui.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import talvifen.core.entity.been.BestBeen;
import talvifen.core.entity.been.CoreConfig;
import talvifen.core.entity.been.HistoricalTrackListData;
import talvifen.core.entity.dao.Impl;
import talvifen.core.net.response.Response;
import talvifen.core.net.util.Constants;
import talvifen.toyota.config2.OfflineStatus;
import talvifen.toyota.ui.activity.base.BaseActionBarActivity;
import talvifen.toyota.ui.adapter.HistoricalTrackAdapter;
import talvifen.toyota.ui.view.XListView;

import com.calrato.ljssp.R;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class HistoricalTrackActivity extends BaseActionBarActivity
        implements View.OnClickListener, XListView.ListLoadListener {

    /**
     * Car id from the "CarId" intent extra; it is sent with every page request and passed to each
     * new adapter.
     */
    String carId;
    private XListView listView;
    private TextView searchButton;
    private HistoricalTrackAdapter adapter;
    private List<HistoricalTrackListData> records;
    /**
     * Day string that loadPage sends; within this class only currentDateString assigns it, so it
     * is null until onCreate's first request has built it.
     */
    String date;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        super.setActionBarTitle(getResources().getString(R.string.title_activity_historical_track));
        // The returned action-bar view becomes the search button; initViews attaches its click
        // listener, so this must run before initViews.
        searchButton = super.getActionTextView(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_search_space_night);
        carId = getIntent().getStringExtra("CarId");

        // The first request asks for page 0. onResume runs after onCreate and calls loadPage(0)
        // again.
        OfflineStatus.trackPageIndex = 0;
        // currentDateString also fills date, which every later loadPage reuses; listUserLoginData
        // must hold at least one entry or get(0) throws.
        Impl.HistoricalTrackListBeen.requestHttp(this, CoreConfig.listUserLoginData.get(0).getTerminalid(), carId, currentDateString(), "10", OfflineStatus.trackPageIndex + "");
        initViews();
        refreshTrackList();

    }

    private void initViews() {
        listView = (XListView) findViewById(R.id.xlistView1);
        listView.setListLoadListener(this);
        searchButton.setOnClickListener(this);

    }

    /**
     * Page-0 path: rebuilds the adapter from records; when records is null it only installs the
     * item click listener.
     */
    private void refreshTrackList() {
        if (records != null) {
            listView.stopLoading();
            // Load-more is turned off when the list is empty or the last record's PAGENUM equals
            // the next page number. For example, with trackPageIndex 2, a last PAGENUM of "3" turns
            // it off.
            if (records.isEmpty() || records.get(records.size() - 1).getPAGENUM().equals((OfflineStatus.trackPageIndex + 1) + "")) {
                listView.setLoadMoreEnabled(false);
            } else {
                listView.setLoadMoreEnabled(true);
            }
            adapter = new HistoricalTrackAdapter(HistoricalTrackActivity.this, records, carId);
            listView.setAdapter(adapter);
        }
        // Set on every call, including the first one from onCreate before any data has arrived.
        listView.setOnItemClickListener(new HistoricalTrackViewToggleListener(HistoricalTrackActivity.this));
    }

    @Override
    public void onSuccess(Response<BestBeen> response) {
        hideActionBar();

        // Only HistoricalTrackListBeen replies are handled; any other impl only hides the
        // action-bar state set by loadPage.
        switch (response.impl) {
            case HistoricalTrackListBeen:
                if (response.data != null) {
                    // OfflineStatus.trackPageIndex is the static page counter that loadPage set, so
                    // 0 means replace and any other value means append.
                    if (OfflineStatus.trackPageIndex == 0) {
                        records = (List<HistoricalTrackListData>) response.data.getData();
                        refreshTrackList();
                    } else {
                        if (response.data.getData() != null) {
                            List<HistoricalTrackListData> data = (List<HistoricalTrackListData>) response.data
                                    .getData();
                            // New rows are added after the existing ones in reply order.
                            records.addAll(data);
                        }
                        appendTrackList();
                    }
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void onFailed(Response<BestBeen> response) {
        // Stops the list's refresh or load-more indicator so the user can pull again.
        hideActionBar();
        listView.stopLoading();
        Toast.makeText(this.getApplicationContext(), response.message, Toast.LENGTH_LONG).show();

    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_historical_track_layout;
    }

    @Override
    public boolean hasBackButton() {
        return true;
    }

    /**
     * This also stores the formatted day in date; loadPage sends date, so a picked day is kept.
     */
    private String currentDateString() {
        Date di = new Date();
        date = (Constants.DateFormats.date.format(di));
        return date;
    }

    @Override
    public void onRefresh() {
        loadPage(0);
    }

    @Override
    public void onLoadMore() {
        // Asks for the page after the last one requested; for example, after a load of page 1,
        // trackPageIndex is 1, so this sends 2.
        loadPage(OfflineStatus.trackPageIndex + 1);
    }

    @Override
    public void onClick(View v) {
        if (searchButton == v) {
            // Id 1 is the only id that onCreateDialog builds a dialog for.
            showDialog(1);
        }
    }

    /**
     * Sets trackPageIndex before sending so onSuccess can tell a refresh (0) from a load-more, and
     * sends the stored date rather than today.
     */
    private void loadPage(int num) {
        showActionBar();
        OfflineStatus.trackPageIndex = num;
        Impl.HistoricalTrackListBeen.requestHttp(this, CoreConfig.listUserLoginData.get(0).getTerminalid(), carId, date, "10", OfflineStatus.trackPageIndex + "");
    }

    /**
     * Load-more path: reuses the existing adapter when there is one, and turns off load-more when
     * records is null.
     */
    private void appendTrackList() {
        if (records != null) {
            listView.stopLoading();
            if (records.isEmpty() || records.get(records.size() - 1).getPAGENUM().equals((OfflineStatus.trackPageIndex + 1) + "")) {
                listView.setLoadMoreEnabled(false);
            } else {
                listView.setLoadMoreEnabled(true);
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            } else {
                adapter = new HistoricalTrackAdapter(HistoricalTrackActivity.this, records, carId);
                listView.setAdapter(adapter);
            }
        } else {
            listView.setLoadMoreEnabled(false);
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        // Seeds the picker with the current year, month and day; Calendar months are 0-based,
        // which is the form DatePickerDialog takes.
        final Calendar c = Calendar.getInstance();

        switch (id) {

            case 1:
                DatePickerDialog.OnDateSetListener callback = new HistoricalTrackDateSetListener(HistoricalTrackActivity.this, c);
                Dialog returnDate = new DatePickerDialog(HistoricalTrackActivity.this, callback, c.get(Calendar.YEAR),
                        c.get(Calendar.MONTH),
                        c.get(Calendar.DAY_OF_MONTH));

                dialog = returnDate;
                break;
            default:
                break;
        }

        return dialog;
    }

    /**
     * Parses both strings as yyyy-MM-dd and returns true only when str1 is a strictly later day;
     * equal days, or either string failing to parse, give false.
     */
    public boolean isDateAfter(String str1, String str2) {
        boolean isAfter = false;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date dt1 = sdf.parse(str1);
            Date dt2 = sdf.parse(str2);
            if (dt1.getTime() > dt2.getTime()) {
                isAfter = true;
            } else if (dt1.getTime() < dt2.getTime()) {
                isAfter = false;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return isAfter;
    }

    @Override
    protected void onResume() {
        super.onResume();

        //友盟数据统计,在每个Activity的OnResume函数中调用MobclickAgent.onResume(mContext);
        MobclickAgent.onResume(HistoricalTrackActivity.this);

        // Each time this screen returns to the foreground, paging resets to page 0 with the stored
        // date.
        loadPage(0);
    }

    @Override
    protected void onPause() {
        super.onPause();
        //友盟数据统计,在OnPause函数中调用MobclickAgent.onPause(mContext);
        MobclickAgent.onPause(HistoricalTrackActivity.this);
    }
}
