/*
 * Turns a layout or element code into a new instance of the class that LayoutType registers for
 * it, by calling that class's no-argument constructor through reflection.
 */
package com.qz.dynamicframe.factory;

import android.support.annotation.Nullable;

import com.qz.dynamicframe.frame.FrameViewFactory;
import com.qz.dynamicframe.frame.PageViewFactory;

public class ViewFactory {

    public static PageViewFactory createLayout(String code) {
        return createView(code, ViewKind.LAYOUT);
    }

    public static FrameViewFactory createElement(String code) {
        return createView(code, ViewKind.ELEMENT);
    }

    @Nullable
    private static <T> T createView(String code, ViewKind kind) {
        Class viewClass = LayoutType.findViewClass(kind, code);
        if (viewClass != null) {
            try {
                return (T) viewClass.newInstance();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

}
