/*
 * Binds the action-bar editor text and the shop selection row of an activity, and routes both
 * clicks to the activity.
 */
package talvifen.toyota.ui.holder;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrato.ljssp.R;

public class ShopSelectHolder {
    private TextView editorText;
    private LinearLayout shopListLayout;
    private TextView shopText;

    /**
     * Lookups run on the activity, so its content view must be set first. The shop text is
     * searched only inside the shop list layout, and group is unused.
     */
    public ShopSelectHolder(Activity activity, ViewGroup group) {
        editorText = (TextView) activity.findViewById(R.id.action_bar_editor_text);
        shopListLayout = (LinearLayout) activity.findViewById(R.id.select_4sshop_lv);
        shopText = (TextView) shopListLayout.findViewById(R.id.select_4sshop_edt);
    }

    public static ShopSelectHolder create(Activity activity, ViewGroup group) {
        ShopSelectHolder result = new ShopSelectHolder(activity, group);
        // Throws ClassCastException unless the activity implements View.OnClickListener.
        result.bindClick((View.OnClickListener) activity);
        return result;
    }

    private void bindClick(View.OnClickListener listener) {
        editorText.setOnClickListener(listener);
        shopListLayout.setOnClickListener(listener);
    }

    public TextView getEditorText() {
        return editorText;
    }

    public LinearLayout getShopListLayout() {
        return shopListLayout;
    }

    public TextView getShopText() {
        return shopText;
    }
}
