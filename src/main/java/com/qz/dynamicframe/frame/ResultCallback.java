package com.qz.dynamicframe.frame;

/**
 * Outcome of a data load.
 */
public interface ResultCallback {
    void onMessage(String msg);

    <T> void onData(T data);

    <E> void onError(E error);
}
