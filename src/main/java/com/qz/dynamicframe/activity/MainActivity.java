/*
 * Hosts a tab bar whose tabs and pages come from server-driven configuration. On creation it uses
 * the cached global settings and navigation entries when both exist, and builds the bar at once.
 * Otherwise it requests both remotely with itself as the callback, and onSuccess builds the bar
 * once a non-empty navigation list arrives. Three lists stay index-aligned: navigations, tabViews
 * and tabFragments, with each tab owning one fragment added to the content area, and selectTab and
 * resetTabIcons read them by the same index. Page fragments call back through onInteraction to ask
 * for a fresh configuration.
 */
package com.qz.dynamicframe.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import talvifen.core.app.AppActivityStack;
import talvifen.core.entity.been.BestBeen;
import talvifen.core.entity.dao.Impl;
import talvifen.core.entity.helper.AppFrameResponseHelper;
import talvifen.core.entity.helper.GlobalSettingHelper;
import talvifen.core.entity.response.AppFrameResponse;
import talvifen.core.entity.response.GlobalSetting;
import talvifen.core.entity.response.Navigation;
import talvifen.core.net.api.ResponseCallback;
import talvifen.core.net.response.Response;

import com.baidu.navi.location.LogHelper;
import com.baidu.navisdk.BaiduNaviManager;
import com.qz.dynamicframe.R;
import com.qz.dynamicframe.common.ModuleCaller;
import com.qz.dynamicframe.page.ImageLoader2;
import com.qz.dynamicframe.page.LayoutInflaterHelper;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends FragmentActivity implements ResponseCallback, PageFragment.InteractionListener
{
	private LinearLayout tabContainer;
	private GlobalSetting globalSetting;
	/**
	 * Navigation entries from the cache or the server; entry i matches tabViews.get(i) and
	 * tabFragments.get(i).
	 */
	private List<Navigation> navigations = new ArrayList<Navigation>();
	private List<View> tabViews = new ArrayList<View>();
	private List<Fragment> tabFragments = new ArrayList<Fragment>();

	private FragmentManager fragmentManager;
	/**
	 * These intent extras are passed unchanged to both remote config requests.
	 */
	private String companyCode;
	private String platform;
	private String sign;
	private int selectedIndex;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// The no-title feature has to be requested before any content is set, so it comes before
		// setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_dynamic);
		AppActivityStack.getInstance().addActivity(this);
		this.companyCode = this.getIntent().getStringExtra("companyCode");
		this.platform = this.getIntent().getStringExtra("platform");
		this.sign = this.getIntent().getStringExtra("sign");
		
		// 初始化地图
		BaiduNaviManager.getInstance().initEngine(this, getSdCardPath(), null, new AuthListener(this));

		// 取缓存
		this.globalSetting = GlobalSettingHelper.get();
		this.navigations = AppFrameResponseHelper.getNavigations();
		// Both cached values are needed; if either is missing, the tab bar is not built here, and
		// building waits for a non-empty AppFrameResponse in onSuccess.
		if (this.globalSetting == null || this.navigations == null)
		{
			this.loadRemoteConfig();
		}
		else
		{
			this.buildNavigationBar();
			this.showFirstTab();
		}
		// These module calls run on every creation, whichever branch was taken above.
		ModuleCaller.invoke(this, "http://pay.example/paymanager/foreign/actionHtml?action=getPushImpl");
		ModuleCaller.invoke(this, "http://pay.example/paymanager/foreign/actionHtml?action=appUpdate");
		ModuleCaller.invoke(this, "http://pay.example/paymanager/foreign/actionHtml?action=startAppImg");
	}

	private void loadRemoteConfig()
	{
		// The same verify key, intent extras and trailing "1" go to both requests, and this
		// activity is passed as the callback that receives onSuccess or onFailed.
		String verifyKey = AppFrameResponseHelper.getVerifyKey();
		this.globalSetting = (GlobalSetting) Impl.GlobalSetting.requestBeen(this, this.companyCode, verifyKey,
				this.platform, this.sign, "1");
		AppFrameResponse appFrameResponse = (AppFrameResponse) Impl.AppFrameResponse.requestBeen(this, this.companyCode,
				verifyKey, this.platform, this.sign, "1");
		// Navigations are replaced only when the response and its list are non-null; otherwise the
		// previous list stays. This method builds no views itself.
		if (appFrameResponse != null)
		{
			if (appFrameResponse.getNavigations() != null)
				this.navigations = appFrameResponse.getNavigations();
		}
	}

	private void buildNavigationBar()
	{
		this.tabContainer = (LinearLayout) this.findViewById(R.id.navigations);
		this.tabContainer.setOrientation(LinearLayout.HORIZONTAL);

		// 清除所有现有frame
		if (this.navigations != null && this.navigations.size() > 0)
		{
			// Old tab views and fragments are removed first, so a rebuild does not duplicate tabs.
			this.clearNavigationBar();
		}

		// 添加新的navigation项
		this.fragmentManager = this.getSupportFragmentManager();
		// All tab fragments are added in this single transaction, which is committed once after
		// the loop; with null or empty navigations it commits an empty transaction.
		FragmentTransaction transaction = this.fragmentManager.beginTransaction();
		if (this.navigations != null && this.navigations.size() > 0)
		{
			for (int i = 0; i < this.navigations.size(); i++)
			{
				LinearLayout fv = (LinearLayout) LayoutInflaterHelper.inflate(this, R.layout.frame_mian_icon);
				// Weight 1 on each tab splits the container width evenly, so four tabs each get a
				// quarter.
				fv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.MATCH_PARENT, 1));
				ImageView img = (ImageView) fv.findViewById(R.id.main_home_image);
				TextView text = (TextView) fv.findViewById(R.id.main_home_text);

				Navigation navigation = this.navigations.get(i);
				ImageLoader2.display(img, navigation.getIcon());
				text.setText(navigation.getTitle());
				// Views are added in loop order, which keeps tabViews.get(i) and
				// tabFragments.get(i) matched with navigations.get(i).
				this.tabViews.add(fv);
				fv.setOnClickListener(this.createTabListener(i));

				this.tabContainer.addView(fv);
				Fragment fragment;
				// A tab with page layouts gets a PageFragment that renders them; otherwise the
				// navigation URL is handed to ModuleCaller with "mainAction" and the title, and
				// the result is cast to Fragment.
				if (navigation.getPageLayouts() != null && !navigation.getPageLayouts().isEmpty())
				{
					fragment = PageFragment.newInstance(navigation, this.globalSetting);
				}
				else
				{
					fragment = (Fragment) ModuleCaller.invoke(this, navigation.getUrl(), "mainAction",
							navigation.getTitle());
					// When the module returns null, an empty PageFragment with no navigation still
					// fills the slot, so the tab lists stay aligned.
					if (fragment == null)
					{
						fragment = PageFragment.newInstance(null, this.globalSetting);
					}
				}
				this.tabFragments.add(fragment);
				transaction.add(R.id.content, fragment);
			}
		}
		transaction.commit();
	}

	private void clearNavigationBar()
	{
		// Removes the earlier fragments in one transaction, then empties both lists and the tab
		// container; tabContainer must already be looked up, which buildNavigationBar does before
		// calling this.
		FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
		for (Fragment fragment : this.tabFragments)
		{
			transaction.remove(fragment);
		}
		transaction.commit();
		this.tabViews.clear();
		this.tabFragments.clear();
		this.tabContainer.removeAllViews();
	}

	@NonNull
	private View.OnClickListener createTabListener(final int i)
	{
		return new TabClickListener(this, i);
	}

	private void showFirstTab()
	{
		// fragmentManager must be set before selectTab begins its transaction.
		this.fragmentManager = this.getSupportFragmentManager();
		this.selectTab(0);
	}

	final void selectTab(int index)
	{
		this.selectedIndex = index;
		// Every tab is first reset to its normal icon and unselected color, and every fragment is
		// hidden, so only the chosen tab ends up highlighted and shown. For example, with three
		// tabs and index 1, tabs 0 and 2 stay plain and hidden, while tab 1 gets its press icon
		// and selected color. An index outside the list leaves every fragment hidden.
		this.resetTabIcons();

		FragmentTransaction transaction = this.fragmentManager.beginTransaction();
		this.hideAllFragments(transaction);
		for (int i = 0; i < this.tabFragments.size(); i++)
		{
			if (i == index)
			{
				View view = this.tabViews.get(i);
				ImageView img = (ImageView) view.findViewById(R.id.main_home_image);
				ImageLoader2.display(img, this.navigations.get(i).getPressIcon());
				TextView text = (TextView) view.findViewById(R.id.main_home_text);
				text.setTextColor(this.getResources().getColor(R.color.main_tab_text_selected));
				transaction.show(this.tabFragments.get(i));
			}
		}
		transaction.commit();
	}

	private void resetTabIcons()
	{
		// Reads navigations by the tab view index, which relies on both lists having the same
		// order.
		for (int i = 0; i < this.tabViews.size(); i++)
		{
			View view = this.tabViews.get(i);
			ImageView img = (ImageView) view.findViewById(R.id.main_home_image);
			ImageLoader2.display(img, this.navigations.get(i).getIcon());
			TextView text = (TextView) view.findViewById(R.id.main_home_text);
			text.setTextColor(this.getResources().getColor(R.color.main_tab_text_unselected));
		}
	}

	private void hideAllFragments(FragmentTransaction transaction)
	{
		for (Fragment fragment : this.tabFragments)
		{
			transaction.hide(fragment);
		}
	}

	/**
	 * ResponseCallback
	 */

	@Override
	public void onSuccess(Response<BestBeen> msg)
	{
		// Branches on which request this response belongs to.
		switch (msg.impl)
		{
			case GlobalSetting:
			{
				GlobalSetting response = (GlobalSetting) msg.data;
				if (response != null)
				{
					// A GlobalSetting without a global color is ignored, and the previous setting
					// is kept.
					if (response.getGlobalColor() != null)
					{
						this.globalSetting = response;
					}
				}
				break;
			}
			case AppFrameResponse:
			{
				List<Navigation> items = ((AppFrameResponse) msg.data).getNavigations();
				// A null or empty navigation list leaves the current tab bar untouched; a
				// non-empty one rebuilds the bar and selects tab 0.
				if (items != null && items.size() > 0)
				{
					this.navigations = items;
					this.buildNavigationBar();
					this.showFirstTab();
				}
				break;
			}
			default:
				break;
		}
	}

	@Override
	public void onFailed(Response<BestBeen> msg)
	{
		LogHelper.e("AppFrameResponse", msg.message);
	}

	@Override
	public void onInteraction(String interaction)
	{
		// Any interaction string, such as "onRefresh" sent by a PageFragment pull-to-refresh,
		// triggers a full configuration reload.
		this.loadRemoteConfig();
	}

	private String getSdCardPath()
	{
		// Returns null when external storage is not mounted; onCreate passes this value straight
		// to the map engine init.
		String sdcardPath = null;
		boolean sdCardExist = Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED);
		if (sdCardExist)
		{
			sdcardPath = Environment.getExternalStorageDirectory().toString();
		}
		return sdcardPath;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if(tabFragments != null)
		{
			// Every tab fragment receives the result, whichever tab is currently showing.
			for (int i = 0; i < this.tabFragments.size(); i++)
			{
				Fragment fragment = this.tabFragments.get(i);
				fragment.onActivityResult(requestCode, resultCode, data);
			}
		}
	}
}
