/*
 * Turns a list of car brand records into list rows, each with a group-letter header, a logo and
 * the brand name. getView reuses row views through a holder stored as the view's tag. It shows the
 * header only on the first row of each run of equal flags, so a list grouped by flag gets one
 * header per group. The SectionIndexer methods work on character codes: getPositionForSection
 * finds the first row whose upper-cased flag starts with a given code, and getSectionForPosition
 * returns the code of a row's first flag character.
 */
package talvifen.toyota.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import talvifen.core.entity.been.CarBrandData;

import com.calrato.ljssp.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 品牌选择界面的适配器(分组计算适配器)
 */
public class CarBrandAdapter extends BaseAdapter implements SectionIndexer{

    Context context;
    List<CarBrandData> brands;
    private final LayoutInflater inflater;

    public CarBrandAdapter(Context context, List<CarBrandData> brands) {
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

        // Returns the position itself, boxed as an Integer, not the brand record.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class BrandViewHolder {
        //品牌logo
        public ImageView logoImage;
        //品牌title
        public TextView nameText;
        //字母视图
        public TextView letterText;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BrandViewHolder brandViewHolder;
        if(convertView==null){
            convertView = inflater.inflate(R.layout.cars_dialog_item,parent,false);
            brandViewHolder = new BrandViewHolder();
            brandViewHolder.logoImage = (ImageView)convertView.findViewById(R.id.car_image);
            brandViewHolder.nameText = (TextView)convertView.findViewById(R.id.car_name_text);
            //字母视图
            brandViewHolder.letterText = (TextView)convertView.findViewById(R.id.car_top_text);
            convertView.setTag(brandViewHolder);
        }else{
            brandViewHolder = (BrandViewHolder) convertView.getTag();
        }
        // 在设置数据时,第一次出现的数据需要进行分组显示.
        String strFalg=brands.get(position).getStrFalg();
        // Visibility is set on every bind because a recycled row may still carry another
        // position's header state. With flags A, A, B, row 0 shows "A", row 1 hides its header
        // because it matches row 0, and row 2 shows "B".
        if(position ==0){
            //说明是第一项
            brandViewHolder.letterText.setVisibility(View.VISIBLE);
            brandViewHolder.letterText.setText(strFalg);
        }else{
            //如果当前首字母和前一个相同则隐藏不同则显示
            if(strFalg.equals(brands.get(position-1).getStrFalg())){
                //相同
                brandViewHolder.letterText.setVisibility(View.GONE);
            }else{
                //不相同
                brandViewHolder.letterText.setVisibility(View.VISIBLE);
                brandViewHolder.letterText.setText(strFalg);
            }
        }
        // 设置显示
        DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory().cacheOnDisc().build();
        // Any exception from the image loader is swallowed, so the brand name below is still set.
        try{
            ImageLoader.getInstance().displayImage(brands.get(position).getStrPath(), brandViewHolder.logoImage, options);
        }catch(Exception e){}
        brandViewHolder.nameText.setText(brands.get(position).getStrName());
        return convertView;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    //    根据分类的首字母的Char ascii值来获取第一次出现该首字母的位置
    @Override
    public int getPositionForSection(int sectionIndex) {
        // Linear scan from the top that compares each upper-cased first flag character with
        // sectionIndex as a character code. For 66 it returns the first row whose flag starts with
        // B or b, and it returns -1 when no row matches. Every flag must be non-empty for
        // charAt(0).
        for(int i=0;i<brands.size();i++){
//            取出的首字母变成大写，取第一次出现时的i
            String strFalg = brands.get(i).getStrFalg().toUpperCase();
            char firstChar = strFalg.charAt(0);//获取首字母第一个字符
            if(firstChar == sectionIndex ){
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Returns the code of the flag's first character as stored, e.g. 65 for "A"; no case
        // change is applied here.
        return brands.get(position).getStrFalg().charAt(0);
    }

}
