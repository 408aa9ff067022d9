/*
 * Receives the element list loaded for a ListLayout, stores it on the owner and rebuilds the
 * owner's adapter. It then relays the outcome to an optional outer callback. Messages pass through
 * unchanged, while data and errors reach the outer callback as null.
 */
package com.qz.dynamicframe.layouts;

import talvifen.core.entity.response.LayoutElement;

import com.qz.dynamicframe.frame.ResultCallback;

import java.util.List;

class ElementListCallback implements ResultCallback {
    final ListLayout owner;
    private final ResultCallback callback;

    ElementListCallback(ListLayout listLayout, ResultCallback callback) {
        this.owner = listLayout;
        this.callback = callback;
    }

    @Override
    public void onMessage(String msg) {
        if(this.callback != null){
            callback.onMessage(msg);
        }
    }

    @Override
    public <T> void onData(T data) {
        // Unchecked cast: data must be a List, and its element type is only checked when an
        // element is read.
        owner.elements = (List<LayoutElement>)data;
        // Must follow the assignment, since refreshAdapter builds the adapter from owner.elements.
        owner.refreshAdapter();
        if(this.callback != null){
            callback.onData(null);
        }
    }

    @Override
    public <E> void onError(E error) {
        if(this.callback != null){
            callback.onError(null);
        }
    }
}
