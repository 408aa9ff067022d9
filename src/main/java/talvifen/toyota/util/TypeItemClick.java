/*
 * Handles a type click: appends the type's id and name, reports them, moves to step 2 and requests
 * that type's series under a progress dialog. The type dialog stays open until onSuccess closes
 * it.
 */
package talvifen.toyota.util;

import android.view.View;
import android.widget.AdapterView;

import talvifen.core.entity.been.CarBrandData;

import com.calrato.ljssp.R;

class TypeItemClick implements AdapterView.OnItemClickListener {

	final BrandPicker brandPicker;

	TypeItemClick(BrandPicker brandPicker)
	{
		this.brandPicker = brandPicker;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try {
			brandPicker.typeName = brandPicker.brands.get(position).getStrName();
			// With brand 12 and type 5, brandId becomes "12/5".
			brandPicker.brandId = brandPicker.brandId + "/"
					+ brandPicker.brands.get(position).getStrId();
			brandPicker.path += brandPicker.typeName;
			brandPicker.listener.onBrandSelected(brandPicker.path, brandPicker.brandId);
			brandPicker.step = 2;
			ProgressDialogUtil.showByResId(brandPicker.activity, R.string.dialog_loading);
			brandPicker.loadChildren(brandPicker.step, brandPicker.brands.get(position).getStrId());
		} catch (Exception ex) {
			ex.printStackTrace();
			brandPicker.dismissDialog();
		}
	}
}
