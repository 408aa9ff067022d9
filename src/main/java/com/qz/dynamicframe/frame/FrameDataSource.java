package com.qz.dynamicframe.frame;

/**
 * Something on a page that loads (or reloads) its data, e.g. on pull-to-refresh.
 */
public interface FrameDataSource {
    void load(ResultCallback callback);
}
