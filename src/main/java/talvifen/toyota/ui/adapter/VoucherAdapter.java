/*
 * Shows either cash vouchers or exchange certificates in one list, switched by mode: 1 selects the
 * cash list and any other value the certificate list, for both the row count and the binding. Each
 * row reuses a holder from the view's tag and rebinds title, name, code, store, value and expiry,
 * then picks a background and the soon-expiring and seal badges from the item's use state. Prices
 * pass through trimPrice, which cuts off a two-digit decimal part.
 */
package talvifen.toyota.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import talvifen.core.entity.been.CashVoucherListData;
import talvifen.core.entity.been.CertificateVoucherListData;
import talvifen.toyota.util.StringUtils;

import com.calrato.ljssp.R;

import java.util.List;

/**
 * 卡券-卡券列表
 */

public class VoucherAdapter extends BaseAdapter {

	// 引入LayoutInflater
	private LayoutInflater inflater;
	private Context context;

	private List<CertificateVoucherListData> certificateList;
	private List<CashVoucherListData> cashList;
	/**
	 * Starts at 1, so a new adapter lists cash vouchers until setMode says otherwise.
	 */
	private int mode = 1;

	public VoucherAdapter(Context context,
			List<CashVoucherListData> cashList,
			List<CertificateVoucherListData> certificateList) {
		this.context = context;
		this.certificateList = certificateList;
		this.cashList = cashList;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// Only the list for the current mode is read, so it must be non-null; the other list may
		// be null while its mode is not selected.
		return mode == 1 ? cashList.size() : certificateList.size();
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
		VoucherHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.cash_voucher_listview_item,
					parent, false);
			holder = new VoucherHolder();
			holder.iconImage = (ImageView) convertView
					.findViewById(R.id.certificate_voucher_img);
			holder.titleText2 = (TextView) convertView
					.findViewById(R.id.certificate_voucher_title_txt2);
			holder.nameText = (TextView) convertView
					.findViewById(R.id.certificate_voucher_text);
			holder.codeText = (TextView) convertView
					.findViewById(R.id.certificate_voucher_code_text);
			holder.storeText = (TextView) convertView
					.findViewById(R.id.certificate_voucher_commercial_text);
			holder.valueText = (TextView) convertView
					.findViewById(R.id.value_txt2);// 卡券面值
			holder.validityText = (TextView) convertView
					.findViewById(R.id.validity_txt2);// 有效期
			holder.soonExpireImage = (ImageView) convertView.findViewById(R.id.soon_expire_image);
			holder.sealExpiredImage = (ImageView) convertView.findViewById(R.id.seal_expired_image);
			// cashLayout is the row background recoloured by use state in both modes.
			holder.cashLayout = (RelativeLayout) convertView.findViewById(R.id.cash_relativelayout21);
			
			holder.titleText1 = (TextView) convertView.findViewById(R.id.certificate_voucher_title_txt1);//代金券"兑换码/兑换凭证"
			holder.validityText1 = (TextView) convertView.findViewById(R.id.validity_txt1);//代金券"有效期"
			
			convertView.setTag(holder);
		} else {
			holder = (VoucherHolder) convertView.getTag();
		}
		//有效期为空时不显示有效期标签
		if (mode==1) {
			//现金券
			if (StringUtils.isEmpty(cashList.get(position).getExpireDate())) {
				holder.validityText1.setVisibility(View.GONE);
			}else {
				holder.validityText1.setVisibility(View.VISIBLE);
			}
			holder.iconImage.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_bg_gps_status);
			// Titles come from string resources, so both modes share one layout and only change
			// the labels.
			holder.titleText2.setText(context.getResources().getString(R.string.certificate_voucher_commercial_text2));//代金券
			// In cash mode the name line shows the trimmed price with the yuan sign appended, so
			// 50.00 becomes 50 followed by that sign.
			holder.nameText.setText(trimPrice(cashList.get(position).getPreferentialPrice()) + "元");//面值
			holder.codeText.setText(cashList.get(position).getCode());//现金券code
			holder.storeText.setText(cashList.get(position).getStorName());//商家
			holder.valueText.setText(trimPrice(cashList.get(position).getPreferentialPrice()));//现金券面值
			holder.validityText.setText(cashList.get(position).getExpireDate());//有效期
			holder.titleText1.setText(context.getResources().getString(R.string.certificate_voucher_code_text1));//兑换码/兑换凭据
			// getIsUsed must not be null here, or equals throws; values other than 0 to 3 fall
			// through to the last branch with no badges.
			if (cashList.get(position).getIsUsed().equals("1")) {
				// 可用
				holder.cashLayout.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_bg_net_refresh_newbie);
				// Each branch sets both badges' visibility, since a recycled row may still show
				// the previous item's badges.
				holder.soonExpireImage.setVisibility(View.GONE);
				holder.sealExpiredImage.setVisibility(View.GONE);
			}else if (cashList.get(position).getIsUsed().equals("2")) {
				// 已被使用
				holder.cashLayout.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_bg_projection_card_selector);
				holder.soonExpireImage.setVisibility(View.GONE);
				// Used and expired share a background; only the seal image tells them apart.
				holder.sealExpiredImage.setVisibility(View.VISIBLE);
				holder.sealExpiredImage.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_bg_space_search_catalog_prj_pressed);
			}else if (cashList.get(position).getIsUsed().equals("3")) {
				// 已失效
				holder.cashLayout.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_bg_projection_card_selector);
				holder.soonExpireImage.setVisibility(View.GONE);
				holder.sealExpiredImage.setVisibility(View.VISIBLE);
				
				holder.sealExpiredImage.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_bg_space_search_catalog_prj_normal);
			}else if (cashList.get(position).getIsUsed().equals("0")){
				// 即将过期
				holder.cashLayout.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_bg_net_refresh_newbie);
				holder.soonExpireImage.setVisibility(View.VISIBLE);
				holder.sealExpiredImage.setVisibility(View.GONE);
			}else {
				// 无
				holder.cashLayout.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_bg_net_refresh_newbie);
				holder.soonExpireImage.setVisibility(View.GONE);
				holder.sealExpiredImage.setVisibility(View.GONE);
			}
		}else {
			//兑换券
			if (StringUtils.isEmpty(certificateList.get(position).getExpireDate())) {
				holder.validityText1.setVisibility(View.GONE);
			}else {
				holder.validityText1.setVisibility(View.VISIBLE);
			}
			// In certificate mode the name line shows the item's name, while the value field gets
			// its trimmed price.
			holder.iconImage.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_bg_zoomin_prj_left_normal_night);
			holder.titleText2.setText(context.getResources().getString(R.string.certificate_voucher_commercial_text1));//兑换券
			holder.nameText.setText(certificateList.get(position).getName());//兑换券名称
			holder.codeText.setText(certificateList.get(position).getCode());//兑换券code
			holder.storeText.setText(certificateList.get(position).getStorName());//商家
			
			holder.valueText.setText(trimPrice(certificateList.get(position).getPreferentialPrice()));//兑换券面值
			holder.validityText.setText(certificateList.get(position).getExpireDate());//兑换券有效期
			
			holder.titleText1.setText(context.getResources().getString(R.string.certificate_voucher_code_text2));//兑换码/兑换凭据
			// Same state scheme as the cash branch, with this mode's own backgrounds and seal
			// images.
			if (certificateList.get(position).getIsUsed().equals("1")) {
				// 可用
				holder.cashLayout.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_bg_space_search_catalog_prj);
				holder.soonExpireImage.setVisibility(View.GONE);
				holder.sealExpiredImage.setVisibility(View.GONE);
			}else if (certificateList.get(position).getIsUsed().equals("2")) {
				// 已被使用
				holder.cashLayout.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_bg_projection_card_selector);
				holder.soonExpireImage.setVisibility(View.GONE);
				holder.sealExpiredImage.setVisibility(View.VISIBLE);
				holder.sealExpiredImage.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_bg_space_search_catalog_prj_night);
			}else if (certificateList.get(position).getIsUsed().equals("3")) {
				// 已失效
				holder.cashLayout.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_bg_projection_card_selector);
				holder.soonExpireImage.setVisibility(View.GONE);
				holder.sealExpiredImage.setVisibility(View.VISIBLE);
				holder.sealExpiredImage.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_bg_space_search_catalog_prj_normal);
			}else if (certificateList.get(position).getIsUsed().equals("0")){
				// 即将过期
				holder.cashLayout.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_bg_space_search_catalog_prj);
				holder.soonExpireImage.setVisibility(View.VISIBLE);
				holder.sealExpiredImage.setVisibility(View.GONE);
			}else {
				// 无
				holder.cashLayout.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_bg_space_search_catalog_prj);
				holder.soonExpireImage.setVisibility(View.GONE);
				holder.sealExpiredImage.setVisibility(View.GONE);
			}
		}

		return convertView;
	}

	/**
	 * Only changes which list is read; the owner has to call notifyDataSetChanged for the shown
	 * rows to follow the new mode.
	 */
	public void setMode(int mode) {
		this.mode = mode;
	}
	/***
	 * 去掉末尾的两位小数
	 * 
	 * @param textValue
	 *            原字段值
	 * @return 处理后的值
	 */
	private String trimPrice(String textValue) {
		String result = null;
		if (!StringUtils.isEmpty(textValue)) {
			int length = textValue.length();
			// Strings shorter than three characters cannot hold a dot and two digits, so result
			// stays null and the input is returned.
			if (length < 3) {
				// 默认直接设置原字段值
			} else if (".".equals(textValue.substring(length - 3, length - 2))) {
				result = textValue.substring(0, length - 3);
			}
		}
		// An empty result also falls back to the input, so .00 stays .00 instead of becoming
		// empty.
		return !StringUtils.isEmpty(result) ? result : textValue;
	}
	
	/**
	 * Built once per inflated row and kept in its tag, so the findViewById lookups run only on
	 * inflation.
	 */
	class VoucherHolder {
		private ImageView iconImage;
		private TextView titleText2; // 兑换券,代金券
		private TextView nameText;
		private TextView codeText;
		private TextView storeText;
		private TextView valueText;
		private TextView validityText;
		private ImageView soonExpireImage;
		private ImageView sealExpiredImage;
		private RelativeLayout cashLayout;
		private TextView titleText1; // 兑换码，兑换凭据
		private TextView validityText1; // 有效期
	}
}
