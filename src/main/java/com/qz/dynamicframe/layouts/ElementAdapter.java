/*
 * Binds each LayoutElement of the owning ListLayout into one row showing icon, name, subtitle and
 * price. It takes the context, the item layout resource and the element list from its owner rather
 * than from the list given to ArrayAdapter. A row is therefore filled only while the owner's list
 * still has that position.
 */
package com.qz.dynamicframe.layouts;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import talvifen.core.entity.response.LayoutElement;

import com.qz.dynamicframe.R;
import com.qz.dynamicframe.holder.ViewHolder;
import com.qz.dynamicframe.page.ImageLoader2;

import java.util.List;

class ElementAdapter extends ArrayAdapter<LayoutElement> {

    final ListLayout owner;

    /**
     * res only reaches ArrayAdapter; rows are inflated from owner.itemLayoutRes in getView, which
     * is why ListLayout passes 0.
     */
    ElementAdapter(ListLayout listLayout, Context context, int res, List<LayoutElement> objects) {
        super(context, res, objects);
        this.owner = listLayout;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = ViewHolder.get(owner.context, convertView, parent, owner.itemLayoutRes, position);

        // Rows past the end of the owner's current list are returned without binding.
        if (owner.elements != null && owner.elements.size() > position) {
            ImageView imageView = holder.findView(R.id.icon_img);
            ImageLoader2.load(imageView, owner.elements.get(position).getIcon());
            TextView textView = holder.findView(R.id.icon_text);
            // The four item layouts need not all contain every text view, so each one is set only
            // when the layout has it.
            if(textView != null){
                textView.setText(owner.elements.get(position).getName());
            }

            TextView subTitle = holder.findView(R.id.sub_title);
            if(subTitle != null){
                subTitle.setText(owner.elements.get(position).getSubTitle());
            }


            TextView price = holder.findView(R.id.price_text);
            if(price != null){
                // Concatenation turns the price into text, whatever numeric type getPrice returns.
                price.setText(""+owner.elements.get(position).getPrice());
            }
        }

        return holder.getRoot();
    }
}
