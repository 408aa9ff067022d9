/*
 * Builds a list-style page by inflating a base view, choosing an item layout from the first
 * frame's otherType, hooking its GridLinearLayout up for clicks and starting an element load from
 * the frame's url. The list arrives asynchronously through ElementListCallback, which stores it in
 * elements and calls refreshAdapter. A UrlCallback for the same url is also added to the caller's
 * data-source list, so the page can be reloaded later. A click takes the element at the tapped
 * position and passes its url to ModuleCaller.
 */
package com.qz.dynamicframe.layouts;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import talvifen.core.entity.response.LayoutElement;
import talvifen.core.entity.response.LayoutFrame;
import talvifen.toyota.util.StringUtils;

import com.qz.dynamicframe.R;
import com.qz.dynamicframe.common.ModuleCaller;
import com.qz.dynamicframe.frame.FrameDataSource;
import com.qz.dynamicframe.frame.PageViewFactory;
import com.qz.dynamicframe.page.ElementListLoader;
import com.qz.dynamicframe.page.LayoutInflaterHelper;
import com.qz.dynamicframe.view.GridLinearLayout;

import java.util.List;

public class ListLayout implements AdapterView.OnItemClickListener, PageViewFactory, GridLinearLayout.OnGridItemClickListener {

    /**
     * context, elements and itemLayoutRes stay package-private because ElementAdapter and
     * ElementListCallback read or write them directly.
     */
    Context context;
    List<LayoutElement> elements;
    private BaseAdapter adapter;
    private LinearLayout frameView;
    int itemLayoutRes;

    @Override
    public View createView(Context context,  talvifen.core.entity.response.PageLayout info, List<FrameDataSource> list) {
        this.context = context;
        LinearLayout baseView = (LinearLayout) LayoutInflaterHelper.inflate(context, R.layout.layout_list_one_one);
        if (info != null) {
            List<LayoutFrame> frames = info.getLayoutFrames();
            // With no frames there is nothing to load, so the plain base view is returned unbound.
            if(frames == null || frames.size() == 0){
                return baseView;
            }
            LayoutFrame frame = frames.get(0);
            if(frame != null){
                int type = frame.getOtherType();
                // An otherType of 0 skips binding and loading and leaves the base view empty.
                if(type != 0){
                    //根据 otherType 选择条目布局，3 为网格
                    int[] layouts = {R.layout.frame_icon_horizontal, R.layout.item_two, R.layout.item_three, R.layout.item_four};
                    // Type 3 gives index 2 (item_three); type 5 wraps to index 0
                    // (frame_icon_horizontal); a negative type gives a negative index and throws.
                    itemLayoutRes = layouts[(type - 1) % layouts.length];
                    if (type == 3) {
                        // The grid base view has to replace the list one before bindFrame, so that
                        // the listener and the adapter attach to the view that is returned.
                        baseView = (LinearLayout) LayoutInflaterHelper.inflate(context, R.layout.layout_list_grid);
                    }

                    // Must run before loadElements, because refreshAdapter casts frameView, which
                    // is null until bindFrame sets it.
                    bindFrame(baseView);

                    //数据
                    String url = frame.getUrl();
                    if(StringUtils.isNotEmpty(url)){
                        // Adds to the caller's list, so that list must accept additions; the
                        // caller can later reload this url through load(callback).
                        list.add(new UrlCallback(this, url));
                        // The first load has no outer callback, so only this layout is updated.
                        loadElements(url, null);
                    }
                }
            }
        }
        return baseView;
    }

    final void loadElements(String url, com.qz.dynamicframe.frame.ResultCallback callback) {
        ElementListLoader.loadElements(url, new ElementListCallback(this, callback));
    }

    private void bindFrame(View baseView) {
        // frame_1 must be a GridLinearLayout in both base layouts, or the cast below throws.
        frameView = (LinearLayout) baseView.findViewById(R.id.frame_1);
        ((GridLinearLayout)frameView).setOnGridItemClickListener(this);
    }

    final void refreshAdapter(){
        if (elements != null) {
            // Each load builds a new adapter over the new list rather than updating the old one.
            adapter = new ElementAdapter(this, context, 0, elements);

            ((GridLinearLayout)frameView).setAdapter(adapter);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Takes the element from the adapter behind the AdapterView, not from the elements field.
        LayoutElement element = (LayoutElement) parent.getItemAtPosition(position);
        ModuleCaller.invoke(context, element.getUrl());

    }
    @Override
    public void onGridItemClick(int postion) {
        // Any exception here, such as a click before data arrives or a position past the list, is
        // printed and the click is dropped.
        try {
            ModuleCaller.invoke(context, elements.get(postion).getUrl());
        }catch (Exception e){
            e.printStackTrace();
        }

    }
}
