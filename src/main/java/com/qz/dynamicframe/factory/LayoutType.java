/*
 * Maps a pair of view kind and string code to the IView class that renders it, so a code from page
 * data can pick either a page layout or a frame element. Codes repeat across kinds ("1" is both
 * ONE_TO_ONE and ICON_ELEMENT), so both lookups match kind and code together. Each lookup walks
 * the constants in declaration order and returns the first match, or null when none matches; a
 * null code also gives null, because equals on the stored code returns false.
 */
package com.qz.dynamicframe.factory;

import com.qz.dynamicframe.layouts.BlankOneOneLayout;
import com.qz.dynamicframe.layouts.LeftOneRightTwoLayout;
import com.qz.dynamicframe.layouts.LeftTwoRightOneLayout;
import com.qz.dynamicframe.layouts.ListLayout;
import com.qz.dynamicframe.layouts.OneFourLayout;
import com.qz.dynamicframe.layouts.OneOneLayout;
import com.qz.dynamicframe.layouts.OneThreeLayout;
import com.qz.dynamicframe.layouts.OneTwoLayout;
import com.qz.dynamicframe.layouts.RectangleOneOneLayout;
import com.qz.dynamicframe.frame.view.BannerFrame;
import com.qz.dynamicframe.frame.view.BlankFrame;
import com.qz.dynamicframe.frame.view.DataFrame;
import com.qz.dynamicframe.frame.view.IconFrame;
import com.qz.dynamicframe.frame.view.ImageFrame;
import com.qz.dynamicframe.layout.IView;

public enum LayoutType {
    /**
     * The cast through the raw Class makes the compiler accept each class as Class<? extends
     * IView> without checking its declared hierarchy.
     */
    ONE_TO_ONE(ViewKind.LAYOUT, "1", (Class<? extends IView>) (Class) OneOneLayout.class),//一行一列
    ONE_TO_FOUR(ViewKind.LAYOUT, "2", (Class<? extends IView>) (Class) OneFourLayout.class),//一行四列
    ONE_TO_THREE(ViewKind.LAYOUT, "3", (Class<? extends IView>) (Class) OneThreeLayout.class),//一行三列
    ONE_TO_TWO(ViewKind.LAYOUT, "4", (Class<? extends IView>) (Class) OneTwoLayout.class),//一行两列
    LEFT_ONE_RIGHT_TWO(ViewKind.LAYOUT, "5", (Class<? extends IView>) (Class) LeftOneRightTwoLayout.class),//左一右二
    LEFT_TWO_RIGHT_ONE(ViewKind.LAYOUT, "6", (Class<? extends IView>) (Class) LeftTwoRightOneLayout.class),//左二右一
    ONE_TO_ONE_BLANK(ViewKind.LAYOUT, "7", (Class<? extends IView>) (Class) BlankOneOneLayout.class),//一行一列(空布局)
    ONE_TO_ONE_RECT(ViewKind.LAYOUT, "8", (Class<? extends IView>) (Class) RectangleOneOneLayout.class),//一行一列(长方形)
    ONE_ONE_LIST(ViewKind.LAYOUT, "9", (Class<? extends IView>) (Class) ListLayout.class)
    ,

    /**
     * Element codes restart at "1", and several codes share one class: "2" and "3" both give
     * ImageFrame, and "1" and "6" both give IconFrame.
     */
    ICON_ELEMENT(ViewKind.ELEMENT, "1", (Class<? extends IView>) (Class) IconFrame.class),
    GOODS_ELEMENT(ViewKind.ELEMENT, "2", (Class<? extends IView>) (Class) ImageFrame.class),
    IMG_ELEMENT(ViewKind.ELEMENT, "3", (Class<? extends IView>) (Class) ImageFrame.class),
    PPT_ELEMENT(ViewKind.ELEMENT, "4", (Class<? extends IView>) (Class) BannerFrame.class),
    DATA_ELEMENT(ViewKind.ELEMENT, "5", (Class<? extends IView>) (Class) DataFrame.class),
    LIST_ELEMENT(ViewKind.ELEMENT, "6", (Class<? extends IView>) (Class) IconFrame.class),
    NULL_ELEMENT(ViewKind.ELEMENT, "7", (Class<? extends IView>) (Class) BlankFrame.class);

    ViewKind kind;
    String code;
    Class<? extends IView> viewClass;

    LayoutType(ViewKind kind, String code, Class<? extends IView> viewClass) {
        this.kind = kind;
        this.code = code;
        this.viewClass = viewClass;
    }

    /**
     * T comes from the caller's target type and the cast is unchecked, so a wrong target only
     * fails later, where the returned value is used; for example, findViewClass(ELEMENT, "5")
     * yields DataFrame.class.
     */
    public static <T> T findViewClass(ViewKind kind, String code) {
        for (LayoutType type : LayoutType.values()) {
            if (type.kind == kind && type.code.equals(code)) {
                return (T) type.viewClass;
            }
        }
        return null;
    }

    /**
     * Matches the same way as findViewClass but returns the constant itself rather than its class.
     */
    public static LayoutType find(ViewKind kind, String code) {
        for (LayoutType type : LayoutType.values()) {
            if (type.kind == kind && type.code.equals(code)) {
                return type;
            }
        }
        return null;
    }
}
