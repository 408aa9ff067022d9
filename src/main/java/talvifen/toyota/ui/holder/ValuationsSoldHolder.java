/*
 * Inflates the valuation-and-sale fragment layout and holds its controls: a back image, a round
 * progress image, a progress text switcher, and the price, sold and result blocks. create runs a
 * fixed order: it constructs the holder, gives the switcher its factory and fade animations, then
 * routes the back image, progress image and sold row to one listener. The view is inflated
 * unattached, so the caller must attach or return getRootView.
 */
package talvifen.toyota.ui.holder;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;

import talvifen.toyota.ui.view.RoundProgressImage;

import com.calrato.ljssp.R;

public class ValuationsSoldHolder {
    private View rootView;
    private ImageView backImage;
    private RoundProgressImage progressImage;
    private TextSwitcher progressSwitcher;
    private LinearLayout priceLayout;
    private TextView priceText;
    private TextView soldText;
    private LinearLayout soldLayout;
    private LinearLayout resultLayout;
    private TextView resultDescText;

    /**
     * Only reachable through create, which also configures the switcher and the listeners.
     */
    private ValuationsSoldHolder(Context context, ViewGroup container) {
        rootView = LayoutInflater.from(context).inflate(R.layout.fragment_valuations_sold, container, false);
        backImage = (ImageView) rootView.findViewById(R.id.action_bar_back_image);
        progressImage = (RoundProgressImage) rootView.findViewById(R.id.round_progress_valuations);
        progressSwitcher = (TextSwitcher) rootView.findViewById(R.id.ts_progress_change);
        priceLayout = (LinearLayout) rootView.findViewById(R.id.lv_valuations_sold_Price);
        // The price text is searched inside the price layout; the other views are searched across
        // the whole root.
        priceText = (TextView) priceLayout.findViewById(R.id.tv_valuations_sold_Price);
        soldText = (TextView) rootView.findViewById(R.id.tv_valuations_sold);
        soldLayout = (LinearLayout) rootView.findViewById(R.id.lv_valuations_sold);
        resultLayout = (LinearLayout) rootView.findViewById(R.id.lv_valuations_sold_result);
        resultDescText = (TextView) rootView.findViewById(R.id.tv_valuations_sold_description);
    }

    public static ValuationsSoldHolder create(Activity activity, ViewGroup container,
                                              View.OnClickListener listener) {
        ValuationsSoldHolder result = new ValuationsSoldHolder(activity, container);
        result.setupSwitcher(activity);
        result.bindClick(listener);
        return result;
    }

    /**
     * setFactory makes the switcher build its two child TextViews at once, so it must run before
     * any text is set on the switcher. Calling it again on the same holder would try to add more
     * children, which ViewSwitcher rejects with an exception. The fade animations are loaded with
     * the application context.
     */
    public void setupSwitcher(Activity activity) {
        progressSwitcher.setFactory(new ValuationsSoldViewFactory(this, activity));
        progressSwitcher.setInAnimation(AnimationUtils.loadAnimation(activity.getApplicationContext(), android.R.anim.fade_in));
        progressSwitcher.setOutAnimation(AnimationUtils.loadAnimation(activity.getApplicationContext(), android.R.anim.fade_out));
    }

    /**
     * The three targets share one listener, which must tell them apart, for example by view id.
     */
    private void bindClick(View.OnClickListener listener) {
        backImage.setOnClickListener(listener);
        progressImage.setOnClickListener(listener);
        soldLayout.setOnClickListener(listener);
    }

    public LinearLayout getResultLayout() {
        return resultLayout;
    }

    public TextView getResultDescText() {
        return resultDescText;
    }

    public TextView getSoldText() {
        return soldText;
    }

    public View getRootView() {
        return rootView;
    }

    public ImageView getBackImage() {
        return backImage;
    }

    public RoundProgressImage getProgressImage() {
        return progressImage;
    }

    public TextSwitcher getProgressSwitcher() {
        return progressSwitcher;
    }

    public LinearLayout getPriceLayout() {
        return priceLayout;
    }

    public TextView getPriceText() {
        return priceText;
    }

    public LinearLayout getSoldLayout() {
        return soldLayout;
    }
}
