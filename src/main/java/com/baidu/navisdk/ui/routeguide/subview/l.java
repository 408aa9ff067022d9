/*
 * Click listener that hands each click, with the Context it was built with, to its owner i; the
 * route-guide state and the locate mode decide which owner method runs.
 */
package com.baidu.navisdk.ui.routeguide.subview;

import android.content.Context;
import android.view.View;

import com.baidu.navisdk.ui.routeguide.BNavConfig;
import com.baidu.navisdk.ui.routeguide.a.c;
import com.baidu.navisdk.ui.routeguide.fsm.RouteGuideFSM;

class l implements View.OnClickListener {
    final Context a;
    final i b;


    l(i paramOwner, Context paramContext) {
        this.b = paramOwner;
        this.a = paramContext;
    }

    @Override
    public void onClick(View paramView) {
        c.a().k();
        c.a().a(5000);
        // In the SpaceSearch state the owner's j() runs instead of either accessor.
        if (!"SpaceSearch".equals(RouteGuideFSM.getInstance().getCurrentState())) {
            if (BNavConfig.pRGLocateMode == 2) {
                i.access$2600(this.b, this.a);
            } else {
                i.access$2800(this.b, this.a);
            }
        } else
            b.j();
    }
}
