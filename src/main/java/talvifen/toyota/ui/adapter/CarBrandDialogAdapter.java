/*
 * Binds a list of car brands to a dialog's rows, showing each brand's name in a single text view;
 * rows are inflated once and then reused through a holder kept in the view's tag.
 */
package talvifen.toyota.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import talvifen.core.entity.been.CarBrandData;

import com.calrato.ljssp.R;

import java.util.List;

/**
 * 选择车品牌对话框适配器
 **/
public class CarBrandDialogAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    Context context;
    List<CarBrandData> brands;

    /**
     * The list is kept by reference, so its size and contents are read again on every getCount and
     * getView; a null list makes getCount throw.
     */
    public CarBrandDialogAdapter(Context context, List<CarBrandData> brands){
        this.context = context;
        this.brands = brands;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return brands.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CarBrandHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.cars_type_dialog_item, parent, false);
            holder = new CarBrandHolder();
            holder.nameText = (TextView)convertView.findViewById(R.id.car_name_text);
            convertView.setTag(holder);
        } else {
            // A recycled row always carries the holder set at inflation, so only its text needs
            // resetting for the new position.
            holder = (CarBrandHolder) convertView.getTag();
        }
        holder.nameText.setText(brands.get(position).getStrName());
        return convertView;
    }

    class CarBrandHolder {
        public TextView nameText;
    }
}
