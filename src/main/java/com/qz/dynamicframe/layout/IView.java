package com.qz.dynamicframe.layout;

/**
 * Common type of the classes LayoutType maps server codes to.
 */
public interface IView {
}
