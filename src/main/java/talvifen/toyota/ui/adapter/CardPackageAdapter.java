/*
 * Shows the card-package list: each row gives a card's name, store, remaining count capped for
 * display and expiry date, plus badges and a background chosen from its use state. Rows are
 * inflated once and reused through a holder stored in the view's tag, so every field is set again
 * on each bind.
 */
package talvifen.toyota.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import talvifen.core.entity.been.CardPackageDetailsData;

import com.calrato.ljssp.R;

import java.util.List;

/**
 * 卡券-卡券包
 */
public class CardPackageAdapter extends BaseAdapter{
	
	//引入LayoutInflater
	private LayoutInflater inflater ;
	private Context context; 
	
	//卡券包列表
	private List<CardPackageDetailsData> packages;

	
	public CardPackageAdapter(Context context,List<CardPackageDetailsData> packages) { 
		this.context = context;
		this.inflater  = LayoutInflater.from(context);
		this.packages = packages;
	}

	@Override
	public int getCount() {
		return packages.size();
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
		
		CardPackageHolder holder;
		if(convertView == null){
			convertView = inflater.inflate(R.layout.item_card_package,parent, false);
			holder = new CardPackageHolder();
			
			holder.nameText = (TextView) convertView.findViewById(R.id.certificate_voucher_text);
			holder.storeText = (TextView) convertView.findViewById(R.id.certificate_voucher_commercial_text);
			holder.valueText = (TextView) convertView.findViewById(R.id.value_txt2);//卡券面值
			holder.validityText = (TextView) convertView.findViewById(R.id.validity_txt2);//有效期
			holder.soonExpireImage = (ImageView) convertView.findViewById(R.id.soon_expire_image);
			holder.sealExpiredImage = (ImageView) convertView.findViewById(R.id.seal_expired_image);
			holder.bgImage = (ImageView) convertView.findViewById(R.id.iv_card_package_bg);
			convertView.setTag(holder);
		}else{
			holder = (CardPackageHolder) convertView.getTag();
		}
		holder.nameText.setText(packages.get(position).getName());//卡券名称
		holder.storeText.setText(packages.get(position).getStorName()+"");//商家
		// Counts up to 999 are shown as is; 1000 or more become 999+, so 42 shows 42 and 1500
		// shows 999+.
		int rechargeTemp = packages.get(position).getBalanceCount();
		String balanceCount = "";
		if (rechargeTemp < 1000) {
			balanceCount = rechargeTemp + "";
		}else {
			balanceCount = "999+";
		}
		holder.valueText.setText(balanceCount);//卡券面值
		holder.validityText.setText(packages.get(position).getExpireDate());//有效期
		// Only use state 0 shows the soon-expiring badge.
		holder.soonExpireImage.setVisibility(packages.get(position).getIsUsed()==0?View.VISIBLE:View.GONE);
		// States 0 and -1 share one background; any other state, such as 1 or 2, uses the other
		// one.
		holder.bgImage.setBackgroundResource(packages.get(position).getIsUsed()==0 ||packages.get(position).getIsUsed()==-1?com.baidu.navisdk.R.drawable.nsdk_drawable_rg_assist_joint_right:com.baidu.navisdk.R.drawable.nsdk_drawable_rg_assist_limitcamera);
		// The seal is hidden for states 0 and -1 and shown for every other state.
		holder.sealExpiredImage.setVisibility(packages.get(position).getIsUsed()==0 || packages.get(position).getIsUsed()==-1?View.GONE:View.VISIBLE);
		// The seal image is set for every state but only seen when visible: state 1 gets one seal
		// image, and any other visible state, such as 2, gets the other.
		holder.sealExpiredImage.setBackgroundResource(packages.get(position).getIsUsed()==1?com.baidu.navisdk.R.drawable.nsdk_drawable_rg_assist_narrow_left:com.baidu.navisdk.R.drawable.nsdk_drawable_rg_bg_fullview_prj_right_normal_night);
		return convertView;
	}

	private class CardPackageHolder {
		private TextView nameText;
		private TextView storeText;
		private TextView valueText;
		private TextView validityText;
		private ImageView soonExpireImage;
		private ImageView sealExpiredImage;
		private ImageView bgImage;
	}
}
