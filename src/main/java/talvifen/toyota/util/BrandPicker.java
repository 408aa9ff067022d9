/*
 * Walks the user through up to four dialog levels: brand, type, series and model. Call loadBrands
 * to start. Every level sends the same request with a step number and a parent id. onSuccess reads
 * the shared step field to choose the next dialog, while the item-click classes append to path and
 * brandId, set step and request the next level. The activity must implement BrandListener, which
 * is told the growing path and id after each choice. Only one dialog is held at a time, so the old
 * one is closed before the next opens.
 */
package talvifen.toyota.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import talvifen.core.entity.been.BestBeen;
import talvifen.core.entity.been.CarBrandData;
import talvifen.core.entity.been.CoreConfig;
import talvifen.core.entity.dao.Impl;
import talvifen.core.net.api.ResponseCallback;
import talvifen.core.net.response.Response;
import talvifen.toyota.ui.adapter.CarBrandAdapter;
import talvifen.toyota.ui.adapter.CarBrandDialogAdapter;
import talvifen.toyota.ui.view.SideBar;

import com.calrato.ljssp.R;

import java.util.List;

public class BrandPicker implements ResponseCallback {

	List<CarBrandData> brands;
	/**
	 * Holds the level whose reply is awaited: 0 is brands, 1 is types, 2 is series and 3 is
	 * models.
	 */
	int	step = 0;

	BrandListener			listener;
	String					brandName, typeName, seriesName, modelName;
	/**
	 * Starts as the brand id, and each later choice appends "/" plus its id; for example, brand 12
	 * then type 5 gives "12/5".
	 */
	String					brandId;
	/**
	 * Holds the chosen display names joined with no separator.
	 */
	String					path;
	Activity				activity;

	private Dialog			dialog;

	/**
	 * Consumes the first Back press on the level 2 to 4 dialogs, which are also not cancelable, so
	 * Back cannot close a level partway through.
	 */
	DialogInterface.OnKeyListener	keyListener	= new BackKeyListener(this);

	public BrandPicker(Activity activity) {
		this.activity = activity;
		try {
			listener = (BrandListener)activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " 必须实现 OnUpdateListener");
		}
	}

	public void loadBrands() {
		step = 0;
		path = "";
		ProgressDialogUtil.showByResId(activity, R.string.dialog_loading);
		// Level 0 sends type "0" and no parent id; CoreConfig.login must already be set, or
		// getToken fails.
		Impl.CarBrandBeen.requestHttp(this, "0", null, CoreConfig.login.getToken());
	}

	final void loadChildren(int type, String id) {
		Impl.CarBrandBeen.requestHttp(this, type + "", id, CoreConfig.login.getToken());
	}

	/**
	 * Type 1 shows the brand list with a letter side bar in a cancelable dialog; types 2 to 4
	 * share one layout, block Back, and pass clicks to the type, series or model handler.
	 */
	protected void showDialog(final int type) {
		ListView listView;
		TextView tvTitle;
		switch (type) {
		case 1:// 品牌
			View layout = activity.getLayoutInflater().inflate(R.layout.cars_dialog_layout, null);
			listView = (ListView)layout.findViewById(R.id.listView1);
			tvTitle = (TextView)layout.findViewById(talvifen.core.R.id.textView1);
			tvTitle.setText("请选择品牌");
			final CarBrandAdapter adapter = new CarBrandAdapter(activity.getApplicationContext(), brands);
			listView.setAdapter(adapter);
			SideBar sideBar = (SideBar)layout.findViewById(R.id.sideBar);
			TextView tvPosition = (TextView)layout.findViewById(R.id.list_position);
			tvPosition.setVisibility(View.GONE);
			sideBar.setPositionView(tvPosition);
			this.dialog = new Dialog(activity, R.style.myDialogTheme);
			this.dialog.setContentView(layout);
			this.dialog.show();

			sideBar.setOnSectionChangedListener(new SideBarListener(adapter, listView));
			listView.setOnItemClickListener(new BrandItemClick(this));
			break;
		case 2:// 车型
			View layout2 = activity.getLayoutInflater().inflate(R.layout.cars_type_dialog_layout, null);
			listView = (ListView)layout2.findViewById(R.id.listView1);
			tvTitle = (TextView)layout2.findViewById(talvifen.core.R.id.textView1);
			tvTitle.setText("请选择车型");
			CarBrandDialogAdapter pAdapter = new CarBrandDialogAdapter(activity.getApplicationContext(), brands);
			listView.setAdapter(pAdapter);
			pAdapter.notifyDataSetChanged();
			dialog = new Dialog(activity, R.style.myDialogTheme);
			dialog.setContentView(layout2);
			dialog.setOnKeyListener(keyListener);
			dialog.setCancelable(false);
			dialog.show();
			listView.setOnItemClickListener(new TypeItemClick(this));
			break;
		case 3:// 车系
			View layout3 = activity.getLayoutInflater().inflate(R.layout.cars_type_dialog_layout, null);
			listView = (ListView)layout3.findViewById(R.id.listView1);
			tvTitle = (TextView)layout3.findViewById(talvifen.core.R.id.textView1);
			tvTitle.setText("请选择车系");
			final CarBrandDialogAdapter pAdapter3 = new CarBrandDialogAdapter(activity.getApplicationContext(), brands);
			listView.setAdapter(pAdapter3);
			pAdapter3.notifyDataSetChanged();
			dialog = new Dialog(activity, R.style.myDialogTheme);
			dialog.setContentView(layout3);
			dialog.setOnKeyListener(keyListener);
			dialog.setCancelable(false);
			dialog.show();
			listView.setOnItemClickListener(new SeriesItemClick(this));
			break;
		case 4:// 车款
			View layout4 = activity.getLayoutInflater().inflate(R.layout.cars_type_dialog_layout, null);
			listView = (ListView)layout4.findViewById(R.id.listView1);
			tvTitle = (TextView)layout4.findViewById(talvifen.core.R.id.textView1);
			tvTitle.setText("请选择车款");
			final CarBrandDialogAdapter pAdapter4 = new CarBrandDialogAdapter(activity.getApplicationContext(), brands);
			listView.setAdapter(pAdapter4);
			pAdapter4.notifyDataSetChanged();
			dialog = new Dialog(activity, R.style.myDialogTheme);
			dialog.setContentView(layout4);
			dialog.setOnKeyListener(keyListener);
			dialog.setCancelable(false);
			dialog.show();
			listView.setOnItemClickListener(new ModelItemClick(this));
			break;
		}
	}

	@Override
	public void onSuccess(Response<BestBeen> response) {
		ProgressDialogUtil.dismiss();
		brands = response.data.getData();

		// A null list opens nothing further; at steps 2 and 3 the open dialog is also closed.
		if (brands == null) {
			if (step == 2 || step == 3) {
				dismissDialog();
			}

		} else {
			if (step == 0) {
				if (brands.size() != 0) {
					showDialog(1);
				} else {
					// This reports brandName and brandId, which loadBrands does not reset, so they
					// are null on first use or left over from an earlier pick.
					listener.onBrandSelected(brandName, brandId);
				}
			} else if (step == 1) {
				// At step 1 the brand dialog closes before the type dialog opens; if the brand has
				// no types, it is reported again as the final choice.
				if (brands.size() != 0) {
					dismissDialog();
					showDialog(2);
				} else {
					dismissDialog();
					listener.onBrandSelected(path, brandId);
				}
			} else if (step == 2) {
				// From the series level on, an empty list ends the walk.
				dismissDialog();
				if (brands.size() != 0) {
					showDialog(3);
				}
			} else if (step == 3) {
				dismissDialog();
				if (brands.size() != 0) {
					showDialog(4);
				}
			}
		}
	}

	@Override
	public void onFailed(Response<BestBeen> response) {
		// A missing response, missing data or state 17 shows no toast; any other failure shows the
		// server message.
		if (response == null || response.data == null || response.data.getState() == 17) {
		} else {
			ToastUtil.showLongToast(activity, response.message);
		}
		ProgressDialogUtil.dismiss();

		// Only steps 1 to 3 close the picker dialog; a failed first load only hides the progress
		// dialog.
		if (step == 1 || step == 2 || step == 3) {
			dismissDialog();
		}
	}

	final void dismissDialog() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	public interface BrandListener {

		public void onBrandSelected(String path, String brandId);
	}
}
