/*
 * Tapping a track list row flips that row between two looks, using the visibility of its map image
 * as the state. Each tap swaps the backgrounds of the row's start, end and connecting-line images
 * between two sets of navigation SDK drawables, and leaves exactly one of the map and line images
 * visible.
 */
package talvifen.toyota.ui.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.calrato.ljssp.R;

class HistoricalTrackViewToggleListener implements AdapterView.OnItemClickListener {
    final HistoricalTrackActivity activity;

    HistoricalTrackViewToggleListener(HistoricalTrackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // All five image views are looked up inside the tapped row view, so only that row changes.
        // Each lookup is cast to ImageView, so the row layout must contain all five ids.
        ImageView end_image = (ImageView) view.findViewById(R.id.end_image);
        ImageView start_image = (ImageView) view.findViewById(R.id.start_image);
        ImageView start_end_line_image = (ImageView) view.findViewById(R.id.start_end_line_image);
        ImageView map_image = (ImageView) view.findViewById(R.id.map_image);
        ImageView line_image = (ImageView) view.findViewById(R.id.line_image);
        // A visible map image switches the row to the line form. A map image that is GONE or
        // INVISIBLE switches the row back to the map form.
        if (map_image.getVisibility() == View.VISIBLE) {
            end_image.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_satellite_gray);
            start_image.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_speed_1);
            start_end_line_image
                    .setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_search_space);
            map_image.setVisibility(View.GONE);
            line_image.setVisibility(View.VISIBLE);
        } else {
            end_image
                    .setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_routeplan_horizontal_night);
            start_image.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_speed_0);
            start_end_line_image
                    .setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_scale_indicator_night);
            map_image.setVisibility(View.VISIBLE);
            line_image.setVisibility(View.GONE);
        }
    }
}
