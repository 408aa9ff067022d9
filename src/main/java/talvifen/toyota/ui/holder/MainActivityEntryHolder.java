/*
 * Looks up three entry tiles in a list header view and lets one click listener serve all of them.
 */
package talvifen.toyota.ui.holder;

import android.view.View;
import android.widget.LinearLayout;

import com.calrato.ljssp.R;

public class MainActivityEntryHolder {
    private LinearLayout winLayout;
    private LinearLayout carFriendLayout;
    private LinearLayout electronLayout;

    public MainActivityEntryHolder(View headView) {
        winLayout = (LinearLayout) headView.findViewById(R.id.main_activity_win_lv);
        carFriendLayout = (LinearLayout) headView.findViewById(R.id.main_activity_car_friend_lv);
        electronLayout = (LinearLayout) headView.findViewById(R.id.main_activity_electron_lv);
    }

    /**
     * obj must implement View.OnClickListener or the cast throws. The listener has to tell the
     * tiles apart by view, and only the electron tile is exposed by a getter.
     */
    public void bindClick(Object obj) {
        winLayout.setOnClickListener((View.OnClickListener) obj);
        carFriendLayout.setOnClickListener((View.OnClickListener) obj);
        electronLayout.setOnClickListener((View.OnClickListener) obj);
    }

    public LinearLayout getElectronLayout() {
        return electronLayout;
    }
}
