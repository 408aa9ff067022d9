/*
 * Inflates an item layout once, stores itself as the root view's tag and caches child views by id.
 * get either builds a new holder for a fresh row or reads the holder back from the tag of a
 * recycled view. Callers therefore pass the convertView they were given and return getRoot.
 */
package com.qz.dynamicframe.holder;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ViewHolder {

    /** view 缓存 */
    private final SparseArray<View> views;
    private View root;

    private ViewHolder(Context context, ViewGroup parent, int layoutRes, int position) {

        views = new SparseArray<>();
        // attachToRoot is false, so the parent only supplies layout params and the adapter
        // attaches the root itself.
        root = LayoutInflater.from(context).inflate(layoutRes, parent, false);
        // get reads this tag back from recycled views; a view without it yields a null holder.
        root.setTag(this);
    }

    public static ViewHolder get(Context context, View view, ViewGroup parent, int layoutRes, int position) {

        return view == null ? new ViewHolder(context, parent, layoutRes, position) : (ViewHolder) view.getTag();
    }

    public View getRoot() {

        return root;
    }

    public <T extends View> T findView(int id) {

        View view = views.get(id);
        // A null result is cached as well but reads back as null, so an id missing from the layout
        // is searched again on every call.
        if (view == null) {
            view = root.findViewById(id);
            views.put(id, view);
        }
        return (T) view;
    }

}
