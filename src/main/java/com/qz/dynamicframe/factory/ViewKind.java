package com.qz.dynamicframe.factory;

/**
 * Selects which code table in LayoutType a code is matched against.
 */
public enum ViewKind {
    LAYOUT,//布局
    ELEMENT//Frame
}
