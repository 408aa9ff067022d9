// Plain stand-in for the Baidu navigation SDK's guidance listener, which isn't served.
package com.baidu.navisdk.ui.routeguide;

public interface IBNavigatorListener {
    /** The guidance ended: the screen should close. */
    int PAGE_JUMP_WHEN_GUIDE_END = 1;
    /** No route could be planned: the screen should close. */
    int PAGE_JUMP_WHEN_ROUTE_PLAN_FAIL = 2;

    void onPageJump(int jumpTiming, Object arg);

    void notifyStartNav();
}
