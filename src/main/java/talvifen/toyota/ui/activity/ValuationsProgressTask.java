/*
 * Animates the valuation screen as a self-reposting task. Each run adds 2 to initialIndex, updates
 * the progress image and reposts itself after 100 ms until the index passes 100. It then shows the
 * final price text, its animation and the description. items supplies the price strings.
 */
package talvifen.toyota.ui.activity;

import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import talvifen.toyota.util.Logger;

import com.calrato.ljssp.R;

class ValuationsProgressTask implements Runnable {
    final ValuationsSoldFragment fragment;
    private final Handler handler;

    ValuationsProgressTask(ValuationsSoldFragment valuationsSoldFragment, Handler handler) {
        this.fragment = valuationsSoldFragment;
        this.handler = handler;
    }

    @Override
    public void run() {
        // Ends the loop once the fragment is detached, because later steps read its resources and
        // activity.
        if (!this.fragment.isAdded()) {
            return;
        }
        if (this.fragment.initialIndex <= 100) {
            this.fragment.initialIndex += 2;
            Logger.debug("ValuationsSoldFragment", String.valueOf(this.fragment.initialIndex));
            this.fragment.soldView.getProgressImage().updateProgress(this.fragment.initialIndex);
            this.fragment.soldView.getSoldText().setText(R.string.valuations_calculation);
            // Starting from 0, the index hits 20, 40, 60 and 80 here, so selectedIndex steps
            // through 1 to 4; 100 is excluded by the < 100 test.
            if (this.fragment.initialIndex % 20 == 0 && this.fragment.initialIndex < 100) {
                this.fragment.selectedIndex = this.fragment.initialIndex / 20;
                this.fragment.soldView.getPriceText().setText(this.fragment.items[this.fragment.selectedIndex]);
            }
            this.handler.postDelayed(this, 100);
            return;
        }
        // From an even start the loop exits at 102, and 102 / 20 gives 5, so items needs at least
        // six entries.
        this.fragment.selectedIndex = this.fragment.initialIndex / 20;
        String carFormateDesc = String.format(this.fragment.items[this.fragment.selectedIndex], new Object[]{Double.valueOf(126.867676)});
        // The span covers the text up to and including the first 万. If there is none, indexOf
        // gives -1, endIndex is 0 and the span is empty.
        int endIndex = carFormateDesc.indexOf("万") + 1;
        SpannableStringBuilder builder = new SpannableStringBuilder(carFormateDesc);
        // Flag 18 is Spanned.SPAN_INCLUSIVE_INCLUSIVE.
        builder.setSpan(new ForegroundColorSpan(this.fragment.getResources().getColor(R.color.valuations_sold_Price)), 0, endIndex, 18);
        builder.setSpan(new AbsoluteSizeSpan((int) this.fragment.getResources().getDimension(R.dimen.txt_30)), 0, endIndex, 18);
        this.fragment.soldView.getPriceText().setText(builder);
        Animation anim = AnimationUtils.loadAnimation(this.fragment.getActivity(), R.anim.valuations_sold_score);
        this.fragment.soldView.getPriceText().startAnimation(anim);
        this.fragment.soldView.getRootView().findViewById(R.id.lv_valuations_sold_result).setVisibility(0);
        ((TextView) this.fragment.soldView.getRootView().findViewById(R.id.tv_valuations_sold_description)).setText(String.format(this.fragment.getResources().getString(R.string.valuations_sold_Price), new Object[]{"雷凌", Double.valueOf(126.867676)}));
        this.fragment.soldView.getSoldText().setText(R.string.valuations_sell_replace);
    }
}
