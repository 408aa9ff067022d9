/*
 * Handles a tap in the brand list. It records the chosen brand on the shared picker and reports
 * it, then moves the picker to step 1 and requests that brand's children; the reply comes back
 * through the picker's onSuccess.
 */
package talvifen.toyota.util;

import android.view.View;
import android.widget.AdapterView;

import talvifen.core.entity.been.CarBrandData;

import com.calrato.ljssp.R;

class BrandItemClick implements AdapterView.OnItemClickListener {

	final BrandPicker	brandPicker;

	BrandItemClick(BrandPicker brandpicker)
	{
		brandPicker = brandpicker;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try {
			if (brandPicker.brands != null) {
				Logger.error("adcaractivity", "SID = " + brandPicker.brands.get(position).getStrId());
				brandPicker.brandName = brandPicker.brands.get(position).getStrName();
				brandPicker.brandId = brandPicker.brands.get(position).getStrId();
				// loadBrands sets path to empty, so after this line it holds only the brand name;
				// step is set before loadChildren because onSuccess reads it.
				brandPicker.path += brandPicker.brandName;
				brandPicker.listener.onBrandSelected(brandPicker.path, brandPicker.brandId);
				brandPicker.step = 1;
				ProgressDialogUtil.showByResId(brandPicker.activity, R.string.dialog_loading);
				brandPicker.loadChildren(brandPicker.step, brandPicker.brands.get(position).getStrId());
			}
		} catch (Exception e) {
			e.printStackTrace();
			brandPicker.dismissDialog();
		}
	}
}
