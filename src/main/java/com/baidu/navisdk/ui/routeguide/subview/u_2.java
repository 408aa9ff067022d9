/*
 * Map point-picking screen used during route guidance. It inflates its layout into the given
 * container, adds a widget's view beside it, and listens to map events through the observer k
 * while shown. A map tap, forwarded by x, becomes a GeoPoint labelled by
 * RGCacheStatus.sPickPointType and sets the e flag. A later notification with code 263, or a call
 * to h(), hands the chosen point to a.b's a() or b() according to the pick type. d() and e() show
 * and hide the layout, c() detaches it and the observer, and f() is the back action.
 */
package com.baidu.navisdk.ui.routeguide.subview;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.navisdk.R;
import com.baidu.navisdk.comapi.mapcontrol.BNMapController;
import com.baidu.navisdk.comapi.mapcontrol.BNMapObserver;
import com.baidu.navisdk.model.NaviDataEngine;
import com.baidu.navisdk.model.RoutePlanModel;
import com.baidu.navisdk.ui.routeguide.a.a;
import com.baidu.navisdk.ui.routeguide.a.c;
import com.baidu.navisdk.ui.routeguide.fsm.RouteGuideFSM;
import com.baidu.navisdk.ui.routeguide.model.RGCacheStatus;
import com.baidu.navisdk.util.common.LogUtil;
import com.baidu.navisdk.util.jar.JarUtils;
import com.baidu.nplatform.comapi.basestruct.GeoPoint;

public class u_2 extends h implements View.OnClickListener {

    /**
     * Field initializers, including the observer k, have run before this body, so k is ready for
     * d() to register.
     */
    public u_2(Activity aActivity, ViewGroup container, b backKeyListener) {
        b_4 = aActivity;
        a_3 = backKeyListener;
        this.c_3 = container;
        // 创建基本UI
        d = JarUtils.inflate(aActivity,
                R.layout.nsdk_layout_rg_selectpt_view, null);
        this.c_3.addView(d);

        f = new com.baidu.navisdk.ui.routeguide.subview.widget.b(this.b_4);
        f.a(false);
        f.a(BNMapController.getInstance().getMapController());
        this.c_3.addView(f.d());
        i = (RelativeLayout) this.c_3
                .findViewById(R.id.pickpoint_title_layout);
        j = (TextView) this.c_3
                .findViewById(R.id.pickpoint_title_tv);
        g = (ImageButton) this.c_3
                .findViewById(R.id.btn_pickpoint_back);
        g.setOnClickListener(new v(this));

        h = (ImageButton) this.c_3
                .findViewById(R.id.btn_confirm_pickpoint);
        h.setOnClickListener(new w(this));

    }

    @Override
    protected void d() {

        super.d();
        // This registration pairs with deleteObserver in c(); taps are only reported while the
        // observer is registered.
        BNMapController.getInstance().addObserver(k);
        if (d != null) {
            d.setVisibility(View.VISIBLE);
        }
        a.b().b(4);

    }

    @Override
    protected void e() {
        super.e();
        if (d != null) {
            d.setVisibility(View.INVISIBLE);
        }
        a.b().b(3);

    }

    @Override
    public void onClick(View view) {

    }

    /**
     * The layout is detached at most once, because d is nulled after removal, and d() and e() then
     * skip the visibility change. The observer is deleted on every call.
     */
    public void c() {
        if (c_3 != null && d != null) {
            c_3.removeView(d);
            d = null;
        }
        BNMapController.getInstance().deleteObserver(k);
    }

    /**
     * Static bridge that lets x, a separate class, reach the private tap handler below.
     */
    static void access$2600(u_2 view, MotionEvent event) {
        view.a(event);
    }

    private void a(android.view.MotionEvent paramMotionEvent) {
        LogUtil.e("RouteGuide", "handleSingleClick START");
        // The tap's pixel position, truncated to int, is converted to a map coordinate.
        GeoPoint tmpGeoPoint = BNMapController.getInstance()
                .getGeoPosByScreenPos((int) paramMotionEvent.getX(),
                        (int) paramMotionEvent.getY());
        ((RoutePlanModel) NaviDataEngine.getInstance().getModel("RoutePlanModel"))
                .getPointSelectNode().setFrom(4);
        String tmpPointName = JarUtils.getResources().getString(
                R.string.nsdk_string_rg_pick_point);
        // Type 1 picks the via-point label, type 2 the end-point label, and any other value keeps
        // the general pick-point label.
        if (RGCacheStatus.sPickPointType == 1)
            tmpPointName = JarUtils.getResources().getString(
                    R.string.nsdk_string_rg_pick_via_point);
        else if (RGCacheStatus.sPickPointType == 2)
            tmpPointName = JarUtils.getResources().getString(
                    R.string.nsdk_string_rg_pick_end_point);
        if (f != null)
            f.a(tmpGeoPoint, tmpPointName, null, 0, true, null);
        // This flag is set even when f is null; h() reads it to decide whether g() may run.
        e = true;
    }

    public void a(boolean isDay) {
        // Returns without change if any of the four views was not found in the layout.
        if (g == null || h == null || i == null
                || j == null)
            return;
        // Day mode uses the selector backgrounds and the day back icon; the night branch below
        // swaps in the night drawables and a different title color.
        if (isDay) {
            j.setTextColor(-13421773);
            g
                    .setBackgroundDrawable(JarUtils.getResources().getDrawable(
                            R.drawable.nsdk_drawable_common_bg_prj_card_selector));
            g
                    .setImageDrawable(JarUtils.getResources().getDrawable(
                            R.drawable.nsdk_drawable_common_ic_map_back));
            h.setBackgroundDrawable(JarUtils.getResources()
                    .getDrawable(
                            R.drawable.nsdk_drawable_common_bg_prj_card_selector));
            i.setBackgroundDrawable(JarUtils.getResources()
                    .getDrawable(
                            R.drawable.nsdk_drawable_common_bg_prj_card_selector));
            return;
        }
        j.setTextColor(-5063231);
        g
                .setBackgroundDrawable(JarUtils
                        .getResources()
                        .getDrawable(
                                R.drawable.nsdk_drawable_common_bg_prj_card_night));
        g
                .setImageDrawable(JarUtils
                        .getResources()
                        .getDrawable(
                                R.drawable.nsdk_drawable_common_ic_map_back_night));
        h
                .setBackgroundDrawable(JarUtils
                        .getResources()
                        .getDrawable(
                                R.drawable.nsdk_drawable_common_bg_prj_card_night));
        i
                .setBackgroundDrawable(JarUtils
                        .getResources()
                        .getDrawable(
                                R.drawable.nsdk_drawable_common_bg_prj_card_night));
    }

    /* 是否已经选好点 */
    private boolean e = false;
    private Activity b_4;
    private View d;
    private ViewGroup c_3;
    private TextView j;

    private ImageButton g;

    private ImageButton h;

    private RelativeLayout i;

    private com.baidu.navisdk.ui.routeguide.subview.widget.b f;


    /**
     * Runs g() only after at least one tap has been handled since this view was built.
     */
    final void h() {
        if (e) {
            g();
        }
    }


    /**
     * Acts only when f.b() is true; f.c() is called before f.a() reads the point.
     */
    final void g() {
        LogUtil.e("RouteGuide", "BNPoiSearcherObserver");
        if ((f != null) && (f.b())) {
            f.c();
            GeoPoint tmpPickPoint = f.a();
            // Pick types other than 1 and 2 leave the point unused.
            switch (RGCacheStatus.sPickPointType) {
                case 1:
                    // 途经点
                    com.baidu.navisdk.ui.routeguide.a.b.a().a(tmpPickPoint);
                    LogUtil.e("RouteGuide", "PICK_VIA_POINT");
                    break;
                case 2:
                    // 目的地
                    com.baidu.navisdk.ui.routeguide.a.b.a().b(tmpPickPoint);
                    LogUtil.e("RouteGuide", "PICK_END_POINT ");
            }
        }
    }

    /**
     * 监听地图事件
     */
    private BNMapObserver k = new x(this);

    /**
     * Runs the state machine with the back-button event label, calls c's l() and m(), then f.c()
     * under the same f.b() check as g().
     */
    public void f() {
        RouteGuideFSM.getInstance().run("[返回]按钮点击");
        c.a().l();
        c.a().m();

        if ((f != null) && (f.b()))
            f.c();
    }
}
