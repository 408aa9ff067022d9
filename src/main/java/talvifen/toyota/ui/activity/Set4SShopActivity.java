/*
 * Lets the user choose one store from a list and save it as their shop. Whatever requestList
 * returns becomes the first list, and a later FourSShopListBeen success response replaces it. In
 * both cases refreshShopName preselects the first entry. Tapping the list layout opens a name
 * dialog handled by ShopSelectListener. Tapping the editor text sends NullSet4SShop for the
 * selected store, and its success clears caches, updates the cached profile and closes the screen.
 */
package talvifen.toyota.ui.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;

import talvifen.core.entity.been.BestBeen;
import talvifen.core.entity.been.CoreConfig;
import talvifen.core.entity.been.FourSShopListData;
import talvifen.core.entity.been.MyPersonalProfileData;
import talvifen.core.entity.dao.Impl;
import talvifen.core.net.response.Response;
import talvifen.toyota.config2.OfflineStatus;
import talvifen.toyota.ui.activity.base.BaseActionBarActivity;
import talvifen.toyota.ui.holder.ShopSelectHolder;
import talvifen.toyota.util.ClickStatistics;
import talvifen.toyota.util.ToastUtil;

import com.calrato.ljssp.R;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 设置-修改所属4s店
 */
public class Set4SShopActivity extends BaseActionBarActivity implements
		View.OnClickListener {

	ShopSelectHolder shopActionViews;

	FourSShopListData selectedShop;

	/**
	 * Null until a list arrives. The click handler and refreshShopName both check for that.
	 */
	List<FourSShopListData> shopList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setActionBarTitle(getString(R.string.my_personal_profile_4s_shop_title));
		hideActionBar();

		shopActionViews = ShopSelectHolder.create(this, null);
		// Assumes CoreConfig.listUserLoginData holds at least one login entry, since get(0) would
		// throw otherwise.
		shopList = (List) Impl.FourSShopListBeen.requestList(this, OfflineStatus.shopAppCode,
				CoreConfig.listUserLoginData.get(0).getTerminalid());

		refreshShopName();
	}

	@Override
	public int getContentLayoutId() {
		return R.layout.activity_set_4s_shop;
	}

	@Override
	public boolean hasBackButton() {
		return true;
	}

	/**
	 * Always picks the first shop in the list. A null or empty list leaves selectedShop and the
	 * label unchanged.
	 */
	private void refreshShopName() {
		if (shopList != null && !shopList.isEmpty()) {
			selectedShop = shopList.get(0);
			shopActionViews.getShopText().setText(selectedShop.getStoreName());
		}
	}

	@Override
	public void onSuccess(Response<BestBeen> response) {
		switch (response.impl) {
		case FourSShopListBeen:
			// A fresh list resets the selection to its first entry, which discards any pick
			// already made in the dialog.
			shopList = response.data.getData();
			refreshShopName();
			break;
		case NullSet4SShop:
			// The cleared caches and the posted event let other screens reload data that depends
			// on the shop.
			Impl.HomeMovingPictureBeen.deleteCache();
			Impl.MainActivityBeen.deleteCache();
			EventBus.getDefault().post(Impl.FourSShopListBeen);

			// selectedShop was non-null when the request was sent and is never set back to null,
			// so its name can be copied into the cached profile.
			ClickStatistics.clear();
			((MyPersonalProfileData) Impl.MyPersonalProfileBeen.getData())
					.setCorporationName(selectedShop.getStoreName());
			ToastUtil.showLongToast(getApplicationContext(), response.message);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onFailed(Response<BestBeen> response) {
		ToastUtil.showLongToast(getApplicationContext(), response.message);
	}

	@Override
	public void onClick(View v) {
		// With no shop chosen yet, saving does nothing.
		if (v == shopActionViews.getEditorText() && selectedShop != null) {
			Impl.NullSet4SShop.requestBeen(this, CoreConfig.listUserLoginData.get(0)
					.getTerminalid(), selectedShop.getStoreID());

		} else if (v == shopActionViews.getShopListLayout()) {
			// With no list loaded yet, tapping the layout does nothing.
			if (shopList != null) {
				String[] shops = new String[shopList.size()];
				// Names are filled in list order, so dialog row i shows shopList.get(i).
				for (int i = 0, count = shopList.size(); i < count; i++) {
					shops[i] = shopList.get(i).getStoreName();
				}
				showShopPicker(shops);
				return;
			}
		}
	}

	private void showShopPicker(String[] shops) {
		new AlertDialog.Builder(this).setTitle("请选择")
				.setItems(shops, new ShopSelectListener(this)).show();
	}
}
