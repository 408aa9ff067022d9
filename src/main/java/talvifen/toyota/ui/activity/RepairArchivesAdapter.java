/*
 * List adapter that shows the name of each repair-archive entry in a row built from
 * item_repair_archives.
 */
package talvifen.toyota.ui.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import talvifen.core.entity.been.RepairArchivesDataContent;

import com.calrato.ljssp.R;

import talvifen.toyota.ui.adapter.ViewHolder;

import java.util.List;

/**
 * Rows come from the list given to the constructor; ArrayAdapter supplies getItem and the count.
 */
class RepairArchivesAdapter extends ArrayAdapter<RepairArchivesDataContent> {
  final RepairArchivesActivity activity;

  RepairArchivesAdapter(RepairArchivesActivity activity, Context res, int resourceId, List<RepairArchivesDataContent> data) {
    super(res, resourceId, data);
    this.activity = activity;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    // convertView is passed in so ViewHolder can reuse a recycled row instead of inflating a new
    // one. The application context is used for inflation.
    ViewHolder mHolder = ViewHolder.obtain(this.activity.getApplicationContext(), convertView, parent, R.layout.item_repair_archives, position);
    ((TextView) mHolder.findView(R.id.tv_repair_archives)).setText(getItem(position).getName());

    // Returns the holder's root view, which is the row the list displays.
    return mHolder.getRootView();
  }
}
