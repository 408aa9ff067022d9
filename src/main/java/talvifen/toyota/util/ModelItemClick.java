/*
 * Handles the last picker level: appends the chosen model's id and name, reports the finished path
 * and id, and closes the dialog without making another request.
 */
package talvifen.toyota.util;

import android.view.View;
import android.widget.AdapterView;

import talvifen.core.entity.been.CarBrandData;

class ModelItemClick implements AdapterView.OnItemClickListener {

	final BrandPicker	brandPicker;

	ModelItemClick(BrandPicker brandpicker)
	{
		brandPicker = brandpicker;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try {
			// For example, brandId "12/5/7" becomes "12/5/7/9".
			brandPicker.brandId += "/" + brandPicker.brands.get(position).getStrId();
			brandPicker.modelName = brandPicker.brands.get(position).getStrName();
			brandPicker.path += brandPicker.modelName;
			brandPicker.listener.onBrandSelected(brandPicker.path, brandPicker.brandId);
			brandPicker.dismissDialog();
		} catch (Exception ex) {
			ex.printStackTrace();
			brandPicker.dismissDialog();
		}
	}
}
