/*
 * Shows one text line per element, name and then subtitle when present. The frame's own elements
 * are shown at once. With a non-empty frame url, the frame also registers itself as a data source
 * and starts a load; each later load(callback), such as a page refresh, fetches the list again,
 * redraws the text, then passes the outcome on.
 */
package com.qz.dynamicframe.frame.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import talvifen.core.entity.response.LayoutElement;
import talvifen.core.entity.response.LayoutFrame;

import com.qz.dynamicframe.R;
import com.qz.dynamicframe.frame.FrameDataSource;
import com.qz.dynamicframe.frame.FrameViewFactory;
import com.qz.dynamicframe.frame.ResultCallback;
import com.qz.dynamicframe.page.ElementListLoader;
import com.qz.dynamicframe.page.LayoutInflaterHelper;

import java.util.List;

/**
 * Text lines "name subTitle", one per element. With a frame url the elements are loaded from it,
 * and again on every page refresh.
 */
public class DataFrame implements FrameViewFactory, FrameDataSource {
    /**
     * Both are set in createView; load relies on them, so it works only after createView.
     */
    private TextView textView;
    private String url;

    @Override
    public View createView(Context context, LayoutFrame frame, List<FrameDataSource> list) {
        View view = LayoutInflaterHelper.inflate(context, R.layout.frame_data);
        textView = (TextView) view.findViewById(R.id.data_text);
        show(frame.getLayoutElements());
        url = frame.getUrl();
        if (url != null && url.length() > 0) {
            // Registering here is what lets the page's refresh call load again.
            list.add(this);
            // The first load has no callback, so only the text is updated.
            load(null);
        }
        return view;
    }

    @Override
    public void load(final ResultCallback callback) {
        ElementListLoader.loadElements(url, new ResultCallback() {
            @Override
            public void onMessage(String msg) {
                if (callback != null) {
                    callback.onMessage(msg);
                }
            }

            @Override
            public <T> void onData(T data) {
                // ElementListLoader delivers a List of LayoutElement on the main thread, so the
                // text can be set directly.
                show((List<LayoutElement>) data);
                if (callback != null) {
                    callback.onData(data);
                }
            }

            @Override
            public <E> void onError(E error) {
                // On error the text keeps what was last shown.
                if (callback != null) {
                    callback.onError(error);
                }
            }
        });
    }

    /**
     * Example: ("A", "x") and ("B", null) give "A x" and "B" on two lines; a null or empty list
     * gives empty text.
     */
    private void show(List<LayoutElement> elements) {
        StringBuilder text = new StringBuilder();
        if (elements != null) {
            for (LayoutElement element : elements) {
                if (text.length() > 0) {
                    text.append('\n');
                }
                text.append(element.getName());
                if (element.getSubTitle() != null) {
                    text.append(' ').append(element.getSubTitle());
                }
            }
        }
        textView.setText(text);
    }
}
