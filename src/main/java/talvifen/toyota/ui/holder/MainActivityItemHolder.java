/*
 * Caches the widgets of one main-list item row so an adapter can update them without repeated
 * lookups: background and finish images, a running-state layout and a title block.
 */
package talvifen.toyota.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrato.ljssp.R;

public class MainActivityItemHolder {
    private ImageView bgImage;
    private ImageView finishImage;
    private RelativeLayout runningLayout;
    private RelativeLayout titleLayout;
    private TextView titleText;
    private TextView titleDayText;

    /**
     * The title and day texts are searched only inside the title layout, so both ids must sit
     * within it; the other views are searched across the whole row.
     */
    public MainActivityItemHolder(View rootView) {
        bgImage = (ImageView) rootView.findViewById(R.id.main_activity_item_bg_img);
        finishImage = (ImageView) rootView.findViewById(R.id.main_activity_item_finish_img);
        runningLayout = (RelativeLayout) rootView.findViewById(R.id.main_activity_item_runing_rv);
        titleLayout = (RelativeLayout) rootView.findViewById(R.id.main_activity_item_title_rv);
        titleText = (TextView) titleLayout.findViewById(R.id.main_activity_item_title);
        titleDayText = (TextView) titleLayout.findViewById(R.id.main_activity_item_title_day);
    }

    public ImageView getBgImage() {
        return bgImage;
    }

    public ImageView getFinishImage() {
        return finishImage;
    }

    public RelativeLayout getRunningLayout() {
        return runningLayout;
    }

    public TextView getTitleText() {
        return titleText;
    }

    public TextView getTitleDayText() {
        return titleDayText;
    }

    public RelativeLayout getTitleLayout() {
        return titleLayout;
    }
}
