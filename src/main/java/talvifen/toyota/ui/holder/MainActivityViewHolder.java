/*
 * Inflates the main list screen, keeps its XListView and tints its title bar. The view is inflated
 * unattached, so the caller must put getRootView into its hierarchy.
 */
package talvifen.toyota.ui.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import talvifen.core.entity.helper.GlobalSettingHelper;
import talvifen.toyota.ui.activity.MainListFragment;
import talvifen.toyota.ui.view.XListView;

import com.calrato.ljssp.R;

public class MainActivityViewHolder {
    private View rootView;
    private MainListFragment mainActivity;
    private LinearLayout winLayout;
    private LinearLayout carFriendLayout;
    private LinearLayout electronLayout;
    private XListView listView;

    public MainActivityViewHolder(Context context, ViewGroup group) {
        rootView = LayoutInflater.from(context).inflate(R.layout.main_activity_layout, group, false);
        // These three tile layouts are looked up but not exposed by any getter; only the list and
        // the root view leave this class.
        winLayout = (LinearLayout) rootView.findViewById(R.id.main_activity_win_lv);
        carFriendLayout = (LinearLayout) rootView.findViewById(R.id.main_activity_car_friend_lv);
        electronLayout = (LinearLayout) rootView.findViewById(R.id.main_activity_electron_lv);
        listView = (XListView) rootView.findViewById(R.id.main_activity_listView);
        // The colour resource is resolved first and handed to GlobalSettingHelper, and whatever
        // colour it returns becomes the title-bar background.
        int colorValue = GlobalSettingHelper.getNavigationColor(context.getResources().getColor(R.color.main_tab_text_selected));
        View rlTitle = rootView.findViewById(R.id.rl_title_bar);
        rlTitle.setBackgroundColor(colorValue);
    }

    public View getRootView() {
        return rootView;
    }

    public void refresh() {
        if (mainActivity != null) {
            rootView.setVisibility(View.VISIBLE);
        } else {
            rootView.setVisibility(View.GONE);
        }
    }

    public XListView getListView() {
        return listView;
    }

}
