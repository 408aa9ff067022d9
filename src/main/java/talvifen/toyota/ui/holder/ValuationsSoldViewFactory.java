/*
 * Supplies the centred, styled TextViews that the valuation progress switcher flips between.
 */
package talvifen.toyota.ui.holder;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.calrato.ljssp.R;

class ValuationsSoldViewFactory implements ViewSwitcher.ViewFactory {
    final ValuationsSoldHolder owner;
    private final Activity activity;

    ValuationsSoldViewFactory(ValuationsSoldHolder owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public View makeView() {
        TextView tv = new TextView(activity);
        tv.setGravity(Gravity.CENTER);
        tv.setTextAppearance(activity, R.style.FragmentValuationsSoldTs);
        return tv;
    }
}
