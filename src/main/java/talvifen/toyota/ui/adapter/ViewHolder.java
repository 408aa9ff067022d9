/*
 * Generic row holder: it inflates a layout once, stores itself in the root view's tag so obtain
 * can return it for a recycled view, and caches child views by id in a SparseArray so findViewById
 * runs once per found id.
 */
package talvifen.toyota.ui.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ViewHolder {

    private final SparseArray<View> views = new SparseArray<View>();
    private View rootView;

    private ViewHolder(Context context, ViewGroup parent, int layoutId, int position){
        rootView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        rootView.setTag(this);
    }

    public static ViewHolder obtain(Context context, View convertView,
                                    ViewGroup parent, int layoutId, int position){

        if(convertView == null){
            return new ViewHolder(context, parent, layoutId, position);
        }else{
            // A convertView not created by this class has some other tag, and this cast then
            // throws.
            return (ViewHolder)convertView.getTag();
        }
    }

    public View getRootView(){
        return rootView;
    }

    @SuppressWarnings("unchecked")
	public <T extends View> T findView(int id) {
        View view = views.get(id);
        if(view == null){
            view = rootView.findViewById(id);
            views.put(id, view);
        }
        // The cast is unchecked, so a wrong T fails only where the caller assigns the result.
        return (T)view;
    }
}
