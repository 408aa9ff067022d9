package talvifen.toyota.ui.holder;

import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import talvifen.toyota.ui.activity.base.BaseActionBarActivity;

import com.calrato.ljssp.R;

/**
 * Holds the action-bar title and a name field. The name field's id comes from the talvifen.core
 * resource class, not the app's.
 */
public class ActionBarNameHolder {
    private TextView titleText;
    private EditText nameEdit;

    /**
     * Private, so create is the only way to build one.
     */
    private ActionBarNameHolder(BaseActionBarActivity activity, ViewGroup group) {
        titleText = (TextView) activity.findViewById(R.id.action_bar_title);
        nameEdit = (EditText) activity.findViewById(talvifen.core.R.id.txt_name);
    }

    public static ActionBarNameHolder create(BaseActionBarActivity activity, ViewGroup group) {
        return new ActionBarNameHolder(activity, group);
    }

    public EditText getNameEdit() {
        return nameEdit;
    }
}
