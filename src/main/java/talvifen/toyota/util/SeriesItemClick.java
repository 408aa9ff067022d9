/*
 * Handles a series click: appends the series id and name, reports them, sets step 3 and requests
 * that series' models, then closes the series dialog while the reply is pending.
 */
package talvifen.toyota.util;

import android.view.View;
import android.widget.AdapterView;

import talvifen.core.entity.been.CarBrandData;

class SeriesItemClick implements AdapterView.OnItemClickListener {

	final BrandPicker	brandPicker;

	SeriesItemClick(BrandPicker brandpicker)
	{
		brandPicker = brandpicker;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try {
			brandPicker.brandId += "/" + brandPicker.brands.get(position).getStrId();
			brandPicker.seriesName = brandPicker.brands.get(position).getStrName();
			brandPicker.path += brandPicker.seriesName;
			// step must be set before loadChildren, because onSuccess picks the next dialog from
			// it.
			brandPicker.step = 3;
			brandPicker.listener.onBrandSelected(brandPicker.path, brandPicker.brandId);
			brandPicker.loadChildren(brandPicker.step, brandPicker.brands.get(position).getStrId());
			brandPicker.dismissDialog();
		} catch (Exception ex) {
			ex.printStackTrace();
			brandPicker.dismissDialog();
		}
	}
}
