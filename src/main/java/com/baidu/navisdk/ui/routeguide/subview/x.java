/*
 * Map observer for u_2 that turns map notifications into point-picking steps: identify 2 with code
 * 514 passes a MotionEvent to the view's tap handler, and identify 1 with code 263 calls g().
 */
package com.baidu.navisdk.ui.routeguide.subview;

import android.view.MotionEvent;

import com.baidu.navisdk.comapi.base.BNSubject;
import com.baidu.navisdk.comapi.mapcontrol.BNMapObserver;

/**
 * 监听地图事件
 */
class x implements BNMapObserver {
    final u_2 a;

    x(u_2 view) {
        this.a = view;
    }

    @Override
    public void update(BNSubject what, int identify, int what2, Object msg) {
        if (2 == identify) {
            switch (what2) {
                case 514:
                    // 单击地图选点
                    MotionEvent motionEvent = (MotionEvent) msg;
                    u_2.access$2600(this.a, motionEvent);
                    break;
            }

        }
        else if (1 == identify) {
            switch (what2) {
                case 263:
                    this.a.g();
                    break;
            }
        }
    }


}
