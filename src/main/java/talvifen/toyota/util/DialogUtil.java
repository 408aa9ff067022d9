/*
 * Static helpers that show dialogs: a non-cancelable dialog wrapping a given view, a prompt dialog
 * showing a single image resource, and a date picker. Only the view dialog is stored in a static
 * field, so dismissDialog closes the latest of those and no other.
 */
package talvifen.toyota.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import talvifen.toyota.ui.view.DatePickerDialog2;

import com.calrato.ljssp.R;

import java.util.Calendar;

public class DialogUtil {

	/**
	 * Holds only the most recent view dialog; showing a new one drops the reference to the
	 * previous one.
	 */
	private static AlertDialog	alertDialog;

	/**
	 * 自定义View的dialog
	 */
	public static void showViewDialog(final Context context, View v) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		DialogBackKeyListener listener = new DialogBackKeyListener();
		builder.setCancelable(false);
		builder.setView(v);
		builder.setOnKeyListener(listener);

		alertDialog = builder.create();
		// This replaces the builder's Back listener, so the shown dialog consumes every key, not
		// just Back.
		alertDialog.setOnKeyListener(new ConsumeAllKeyListener());
		alertDialog.show();
	}

	public static void dismissDialog() {
		if (alertDialog != null)
			alertDialog.dismiss();
	}

	public static void showPromptDialog(Activity activity, int resid) {
		View layout = activity.getLayoutInflater().inflate(R.layout.dialog_prompt_layout, null);
		ImageView im_autocomfirm = (ImageView)layout.findViewById(R.id.dialog_image);
		im_autocomfirm.setBackgroundResource(resid);
		Dialog dialog = new Dialog(activity, R.style.myDialogTheme);
		dialog.setContentView(layout);
		dialog.show();
	}

	public static void showDatePicker(Context context, DatePickerDialog.OnDateSetListener l) {
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		// Opens the picker one day after today's day of the month.
		DatePickerDialog2 dialog = new DatePickerDialog2(context, l, year, month, day + 1);
		dialog.show();
	}
}
