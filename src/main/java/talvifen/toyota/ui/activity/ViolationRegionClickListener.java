/*
 * Turns a tap in the car list into a chooseId and starts the region request while a progress
 * dialog shows.
 */
package talvifen.toyota.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import talvifen.core.entity.been.CoreConfig;
import talvifen.toyota.util.ProgressDialogUtil;

class ViolationRegionClickListener implements AdapterView.OnItemClickListener {
    final ViolationIndexActivity activity;

    ViolationRegionClickListener(ViolationIndexActivity violationIndexActivity) {
        this.activity = violationIndexActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        ProgressDialogUtil.show(this.activity, "获取地区列表中，请稍后");
        // Rows inside the car record count give their index as text, and any later row gives
        // "add". With two cars, position 1 gives "1" and position 2 gives "add".
        if (position < CoreConfig.listMyCarRecord.size()) {
            this.activity.chooseId = String.valueOf(position);
        } else {
            this.activity.chooseId = "add";
        }
        this.activity.requestData();
    }
}
