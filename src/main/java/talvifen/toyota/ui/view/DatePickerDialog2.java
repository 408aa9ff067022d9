/*
 * Passes all arguments straight to the platform DatePickerDialog and adds nothing else.
 */
package talvifen.toyota.ui.view;

import android.app.DatePickerDialog;
import android.content.Context;

/**
 * The app's date picker dialog.
 */
public class DatePickerDialog2 extends DatePickerDialog {

	public DatePickerDialog2(Context context, OnDateSetListener callBack, int year, int monthOfYear, int dayOfMonth) {
		super(context, callBack, year, monthOfYear, dayOfMonth);
	}
}
