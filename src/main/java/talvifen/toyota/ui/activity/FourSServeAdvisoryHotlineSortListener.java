package talvifen.toyota.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import talvifen.core.entity.been.CoreConfig;
import talvifen.core.entity.dao.Impl;

class FourSServeAdvisoryHotlineSortListener implements AdapterView.OnItemClickListener {
    final FourSServeAdvisoryHotlineActivity activity;
    FourSServeAdvisoryHotlineSortListener(FourSServeAdvisoryHotlineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The selection is shown before reloading. initialized is a static flag cleared for every
        // instance, and hotlineList is replaced by what requestList returns unless that is null.
        activity.sortAdapter.setSelectedPosition(position);
        activity.sortAdapter.notifyDataSetChanged();

        FourSServeAdvisoryHotlineActivity.initialized = false;
        activity.showActionBar();
        activity.hotlineList = keepIfNull(Impl.FourSAdvisoryHotlineListBeen.requestList(
                activity,
                CoreConfig.listUserLoginData.get(0).getTerminalid(),
                activity.sortList.get(position).getRoleID()), activity.hotlineList);
    }

    private static <T> T keepIfNull(T fresh, T current) {
        return fresh != null ? fresh : current;
    }
}
