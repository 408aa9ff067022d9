/*
 * Lists a dealer's service advisers with name, role, mobile number, photo and star rating. getView
 * reuses rows through a holder kept as the view's tag. It switches between two pairs of layouts:
 * the photo layout or its placeholder background, and the star row or the no-rating layout. Photos
 * load through the shared image loader, with caching turned off only when the device is off WiFi
 * and the user's setup mode is "2". The whole bind sits in one try block, so any failure is
 * printed and the row is returned as far as it got.
 */
package talvifen.toyota.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import talvifen.core.entity.been.CoreConfig;
import talvifen.core.entity.been.FourSAdvisoryHotlineListData;
import talvifen.core.util.NetworkChecker;
import talvifen.toyota.db.model.entity.Mode4Data;
import talvifen.toyota.util.StringUtils;

import com.calrato.ljssp.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 4S服务 -- 服务顾问（热线电话）
 */
public class FourSAdvisoryHotlineAdapter extends BaseAdapter{

	/**
	 * hotlineList is kept as passed and read on every getCount and getView call.
	 */
	private Context context;
	private LayoutInflater inflater;
	private List<FourSAdvisoryHotlineListData> hotlineList;
	
	public FourSAdvisoryHotlineAdapter(Context context, List<FourSAdvisoryHotlineListData> hotlineList) {
		this.context = context;
		this.hotlineList = hotlineList;
		this.inflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		return hotlineList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, boxed as an Integer, not the adviser record.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Holds the views of one inflated row so the lookups run once per inflated view rather than on
	 * every bind. The five star images are painted one by one by the rating switch.
	 */
	class AdvisoryViewHolder {
		/** 姓名*/
		private TextView nameText;
		/** 职业 */
		private TextView professionalText;
		/** 服务顾问头像 */
		private ImageView advisoryImage;
		/** 头像背景（如果服务顾问没有头像，就显示背景） */
		private ImageView advisoryImageBg;
		/** 联系电话 */
		private TextView phoneText;
		
		/** 星级图标1*/
		private ImageView advisoryLevelImage1;
		/** 星级图标2*/
		private ImageView advisoryLevelImage2;
		/** 星级图标3*/
		private ImageView advisoryLevelImage3;
		/** 星级图标4*/
		private ImageView advisoryLevelImage4;
		/** 星级图标5*/
		private ImageView advisoryLevelImage5;
		
		/** 显示头像的布局 */
		private LinearLayout advisoryImageLinear;
		/** 头像背景 （如果服务顾问没有头像，就显示背景）*/
		private LinearLayout advisoryImageLinearBg;
		/** 没有星级时显示的布局*/
		private LinearLayout noLevelLinear;
		/** 有星级时显示的布局*/
		private LinearLayout advisoryLevelLinear;
	}


	/**
	 * Binds the adviser at position into a row, inflating a new one only when no recycled view is
	 * offered.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		try {
			AdvisoryViewHolder advisoryViewHolder;
			// A recycled view already carries its holder in the tag, so only a newly inflated row
			// runs the lookups below.
			if(convertView == null) {
				convertView = inflater.inflate(R.layout.fours_serve_advisory_hotline_listview_item, parent, false);
				advisoryViewHolder = new AdvisoryViewHolder();

				advisoryViewHolder.nameText = (TextView) convertView.findViewById(R.id.name_text);
				advisoryViewHolder.professionalText = (TextView) convertView.findViewById(R.id.professional_text);
				advisoryViewHolder.advisoryImage = (ImageView) convertView.findViewById(R.id.advisory_image);
				advisoryViewHolder.advisoryImageBg = (ImageView) convertView.findViewById(R.id.advisory_image_bg);
				advisoryViewHolder.phoneText = (TextView) convertView.findViewById(R.id.phone_text);
				advisoryViewHolder.advisoryLevelImage1 = (ImageView) convertView.findViewById(R.id.advisory_level_image1);
				advisoryViewHolder.advisoryLevelImage2 = (ImageView) convertView.findViewById(R.id.advisory_level_image2);
				advisoryViewHolder.advisoryLevelImage3 = (ImageView) convertView.findViewById(R.id.advisory_level_image3);
				advisoryViewHolder.advisoryLevelImage4 = (ImageView) convertView.findViewById(R.id.advisory_level_image4);
				advisoryViewHolder.advisoryLevelImage5 = (ImageView) convertView.findViewById(R.id.advisory_level_image5);
				advisoryViewHolder.advisoryLevelLinear = (LinearLayout) convertView.findViewById(R.id.advisory_level_linear);
				advisoryViewHolder.advisoryImageLinear = (LinearLayout) convertView.findViewById(R.id.advisory_image_linear);
				advisoryViewHolder.advisoryImageLinearBg = (LinearLayout) convertView.findViewById(R.id.advisory_image_linear_bg);
				advisoryViewHolder.noLevelLinear = (LinearLayout) convertView.findViewById(R.id.no_level_linear);
				convertView.setTag(advisoryViewHolder);
			}else{
				advisoryViewHolder = (AdvisoryViewHolder) convertView.getTag();
			}

			// Every field is rewritten on each bind because a recycled row still shows the
			// previous adviser's values.
			advisoryViewHolder.nameText.setText(hotlineList.get(position).getEmployeeName());

			// 加载头像
			if(!StringUtils.isEmpty(hotlineList.get(position).getPhotoUrl()) && hotlineList.get(position).getPhotoUrl().length() != 0) {
				// When a photo URL is present, the photo layout is shown and the background
				// hidden. The else branch swaps them, so each bind sets both layouts.
				advisoryViewHolder.advisoryImageLinear.setVisibility(View.VISIBLE);
				advisoryViewHolder.advisoryImageLinearBg.setVisibility(View.GONE);
				
				// 非WIFI环境下且设置值为"2"时，不使用缓存加载
				if(!NetworkChecker.isWifiOn(context) && CoreConfig.listUserLoginData != null && !CoreConfig.listUserLoginData.isEmpty() && "2".equals(Mode4Data.getSetupMode(
						CoreConfig.listUserLoginData.get(0).getUserid(), null, "1", 3))) {
					// 添加配置信息
					DisplayImageOptions options = new DisplayImageOptions.Builder().build();
					// Reached off WiFi when the setup mode is "2". Default options keep nothing in
					// the memory or disc cache. The mode lookup reads listUserLoginData.get(0), so
					// it is skipped when the login list is null or empty and the cached path is used.
					ImageLoader.getInstance().displayImage(hotlineList.get(position).getPhotoUrl(), advisoryViewHolder.advisoryImage, options);
				}else{
					// 添加配置信息
					DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory().cacheOnDisc().build();
					// This is the default path, also taken on WiFi or when there is no login data:
					// memory and disc caching are on.
					ImageLoader.getInstance().displayImage(hotlineList.get(position).getPhotoUrl(), advisoryViewHolder.advisoryImage, options);
				}
			}else{
				// With no URL the image view is not touched here; its layout is hidden and the
				// background layout shown instead.
				advisoryViewHolder.advisoryImageLinear.setVisibility(View.GONE);
				advisoryViewHolder.advisoryImageLinearBg.setVisibility(View.VISIBLE);
			}

			// 职业
			advisoryViewHolder.professionalText.setText(hotlineList.get(position).getRoleName());
			// 手机号
			advisoryViewHolder.phoneText.setText(hotlineList.get(position).getMobile());

			// A level of zero means no rating, handled in the else branch by hiding the star row
			// and showing the no-rating layout.
			if(hotlineList.get(position).getStarLevel() != 0) {
				advisoryViewHolder.advisoryLevelLinear.setVisibility(View.VISIBLE);
				advisoryViewHolder.noLevelLinear.setVisibility(View.GONE);
				// The level is shifted to zero-based, and each case paints the first level images
				// with the green ellipse drawable and the rest with the other drawable. Level 3
				// lands on case 2, giving images 1 to 3 green and images 4 and 5 the other
				// drawable. Levels above 5 or below 0 match no case, so the star row stays visible
				// with the backgrounds it already had.
				switch (hotlineList.get(position).getStarLevel()-1) {
				// Level 1: only the first image gets the green ellipse.
				case 0:
					advisoryViewHolder.advisoryLevelImage1.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_common_bg_green_ellipse);
					advisoryViewHolder.advisoryLevelImage2.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_common_bg_prj_card_night);
					advisoryViewHolder.advisoryLevelImage3.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_common_bg_prj_card_night);
					advisoryViewHolder.advisoryLevelImage4.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_common_bg_prj_card_night);
					advisoryViewHolder.advisoryLevelImage5.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_common_bg_prj_card_night);
					break;

				// Level 2: the first two images get the green ellipse.
				case 1:
					advisoryViewHolder.advisoryLevelImage1.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_common_bg_green_ellipse);
					advisoryViewHolder.advisoryLevelImage2.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_common_bg_green_ellipse);
					advisoryViewHolder.advisoryLevelImage3.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_common_bg_prj_card_night);
					advisoryViewHolder.advisoryLevelImage4.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_common_bg_prj_card_night);
					advisoryViewHolder.advisoryLevelImage5.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_common_bg_prj_card_night);
					break;

				// Level 3: the first three images get the green ellipse.
				case 2:
					advisoryViewHolder.advisoryLevelImage1.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_common_bg_green_ellipse);
					advisoryViewHolder.advisoryLevelImage2.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_common_bg_green_ellipse);
					advisoryViewHolder.advisoryLevelImage3.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_common_bg_green_ellipse);
					advisoryViewHolder.advisoryLevelImage4.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_common_bg_prj_card_night);
					advisoryViewHolder.advisoryLevelImage5.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_common_bg_prj_card_night);
					break;

				// Level 4: all but the last image get the green ellipse.
				case 3:
					advisoryViewHolder.advisoryLevelImage1.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_common_bg_green_ellipse);
					advisoryViewHolder.advisoryLevelImage2.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_common_bg_green_ellipse);
					advisoryViewHolder.advisoryLevelImage3.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_common_bg_green_ellipse);
					advisoryViewHolder.advisoryLevelImage4.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_common_bg_green_ellipse);
					advisoryViewHolder.advisoryLevelImage5.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_common_bg_prj_card_night);
					break;

				// Level 5: all five images get the green ellipse.
				case 4:
					advisoryViewHolder.advisoryLevelImage1.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_common_bg_green_ellipse);
					advisoryViewHolder.advisoryLevelImage2.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_common_bg_green_ellipse);
					advisoryViewHolder.advisoryLevelImage3.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_common_bg_green_ellipse);
					advisoryViewHolder.advisoryLevelImage4.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_common_bg_green_ellipse);
					advisoryViewHolder.advisoryLevelImage5.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_common_bg_green_ellipse);
					break;
				}
			}else{
				// 没有星级
				advisoryViewHolder.advisoryLevelLinear.setVisibility(View.GONE);
				advisoryViewHolder.noLevelLinear.setVisibility(View.VISIBLE);
			}
			
		} catch (Exception e) {
			// The stack trace is the only record of a failed bind. The method still returns
			// convertView, which is null if inflation itself threw.
			e.printStackTrace();
		}

		return convertView;
	}

	

}
