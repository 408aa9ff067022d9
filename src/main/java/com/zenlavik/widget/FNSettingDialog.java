/*
 * Builds and shows one of several modal dialogs for app and camera settings, chosen by an integer
 * type code passed to the constructor together with an optional Bundle. Most camera branches split
 * a semicolon-separated option string from CameraInfo, record the current value's index in
 * dialogSelect, turn each raw option into a display label through renameItem, and hand the dialog
 * to a select listener and a confirm listener that are given this dialog. Tapping a list item only
 * changes dialogSelect; the OK button's listener is what acts, often by sending a setting through
 * CameraCtrl. Work done off the main thread returns to the UI through runOnUiThread, which uses
 * the Handler created in the constructor.
 */
package com.zenlavik.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlavik.MainActivity;
import com.zenlavik.MyApplication;
import com.zenlavik.R;
import com.zenlavik.ctrl.CameraCtrl;
import com.zenlavik.ctrl.CameraInfo;
import com.zenlavik.file.FileManager;
import com.zenlavik.util.WifiUtil;

import java.io.File;
import java.util.HashMap;

/**
 * A dialog whose whole setup happens in its constructor: the type code picks a layout or a
 * single-choice list, wires the buttons and calls show(), so creating an instance is enough to
 * display it. The instance keeps per-dialog state, such as inflated views, option arrays and the
 * selected index, in fields that listener objects given this dialog can reach.
 */
public class FNSettingDialog extends FNDialog {

	private static final String TAG = "FNSettingDialog";
	
	/**
	 * Type codes for the constructor's switch. Codes 0 to 5 are app-level dialogs: the busy
	 * spinner, the two SSID prompts that need an "ssid" entry in the Bundle, file sort order,
	 * cache clearing and the about box.
	 */
	public static final int DIALOG_BUSY						= 0;
	public static final int DIALOG_WIFI_SWITCH				= 1;
	public static final int DIALOG_WIFI_DELETE				= 2;
	public static final int DIALOG_APP_FILE_SORT			= 3;
	public static final int DIALOG_APP_CLEAR_CACHE			= 4;
	public static final int DIALOG_APP_ABOUT				= 5;
	
	/**
	 * Codes 6 to 45 are camera settings. A code the switch does not handle builds nothing and
	 * shows nothing. Two constants with the same value would make the switch fail to compile,
	 * because Java rejects duplicate case labels.
	 */
	public static final int DIALOG_CAMERA_STREAMING_RESOLUTION	= 6;
	public static final int DIALOG_CAMERA_STREAMING_CACHING	= 7;
	public static final int DIALOG_CAMERA_VIDEO_RESOLUTION	= 8;
	public static final int DIALOG_CAMERA_VIDEO_QUALITY		= 9;
	public static final int DIALOG_CAMERA_VIDEO_TIMELAPSE	= 10;
	public static final int DIALOG_CAMERA_VIDEO_STAMP		= 11;
	public static final int DIALOG_CAMERA_VIDEO_STAMP_DATE	= 12;
	public static final int DIALOG_CAMERA_VIDEO_STAMP_TIME	= 13;
	public static final int DIALOG_CAMERA_VIDEO_STAMP_DRIVERID	= 14;
	public static final int DIALOG_CAMERA_VIDEO_DATE_PRINT	= 15;
	public static final int DIALOG_CAMERA_VIDEO_HDR			= 16;
	public static final int DIALOG_CAMERA_VIDEO_EV			= 17;
	public static final int DIALOG_CAMERA_VIDEO_AUDIO		= 18;
	public static final int DIALOG_CAMERA_VIDEO_MOTION_DET	= 19;
	public static final int DIALOG_CAMERA_AUTO_RECORD		= 20;
	public static final int DIALOG_CAMERA_VIDEO_CYCLIC		= 21;
	public static final int DIALOG_CAMERA_VIDEO_CYCLIC_1	= 22;
	public static final int DIALOG_CAMERA_PIP_STYLE			= 23;
	public static final int DIALOG_CAMERA_PHOTO_RESOLUTION	= 24;
	public static final int DIALOG_CAMERA_PHOTO_QUALITY		= 25;
	public static final int DIALOG_CAMERA_PHOTO_TIMELAPSE	= 26;
	public static final int DIALOG_CAMERA_PHOTO_STAMP		= 27;
	public static final int DIALOG_CAMERA_PHOTO_STAMP_DATE	= 28;
	public static final int DIALOG_CAMERA_PHOTO_STAMP_TIME	= 29;
	public static final int DIALOG_CAMERA_PHOTO_STAMP_DRIVERID	= 30;
	public static final int DIALOG_CAMERA_CAPTURE_MODE		= 31;
	public static final int DIALOG_CAMERA_WIFI_MODE			= 32;
	public static final int DIALOG_CAMERA_GPS				= 33;
	public static final int DIALOG_CAMERA_GPS_VOICE			= 34;
	public static final int DIALOG_CAMERA_FCWS				= 35;
	public static final int DIALOG_CAMERA_LDWS				= 36;
	public static final int DIALOG_CAMERA_AUTO_POWEROFF		= 37;
	public static final int DIALOG_CAMERA_SENSOR_SENSITIVITY = 38;
	public static final int DIALOG_CAMERA_TV_MODE			= 39;
	public static final int DIALOG_CAMERA_LANGUAGE			= 40;
	public static final int DIALOG_CAMERA_WIFI_INFO			= 41;
	public static final int DIALOG_CAMERA_DRIVERID			= 42;
	public static final int DIALOG_CAMERA_CLOCK				= 43;
	public static final int DIALOG_CAMERA_RESET				= 44;
	public static final int DIALOG_CAMERA_FORMAT			= 45;
	
	/**
	 * Stored under the "sortType" preference and used as indices into the two-item sort list.
	 * Their values must keep matching the order of item_new_old (0) and item_old_new (1) in that
	 * list.
	 */
	public static final int TYPE_SORT_NEW_OLD = 0;
	public static final int TYPE_SORT_OLD_NEW = 1;

	/**
	 * The Activity passed to the constructor, kept as a Context for string lookups, layout
	 * inflation and toasts.
	 */
	Context context;
	/**
	 * Shared instances fetched from their getInstance calls when each dialog is built; wifiUtil is
	 * created from the application context, not the Activity.
	 */
	FileManager fileManager;
	WifiUtil wifiUtil;

	/**
	 * Created in the constructor, so it belongs to the looper of the thread that built the dialog.
	 * Off-thread toasts and UI callbacks go through it.
	 */
	private Handler mHandler;
	
	/**
	 * Root of whichever custom layout the current branch inflated: busy, caching, Wi-Fi or driver
	 * ID. List and message dialogs leave it unset.
	 */
	private View view;
	/**
	 * Caching slider and its labels, filled only by the streaming-caching branch. The thumb image
	 * beside the slider is shifted through its left padding as the slider moves.
	 */
	SeekBar sb; 
	private ImageView thumb;
	TextView txtLevel, txtValue;	
	private TextView txtFirst;
	private ImageView imgBusy;
	/**
	 * Text inputs for the Wi-Fi settings (SSID and password) and driver ID dialogs. Like sb, list
	 * and dialogSelect they are package-private, so classes in this package that hold the dialog
	 * can read them.
	 */
	EditText edSsid, edPassword, edText;
	CheckBox ckPassword;
	private LinearLayout llCheckBox;
	/**
	 * Raw option values in the order the options string lists them, or, for the sort and clock
	 * dialogs, the display strings themselves. dialogSelect indexes this array, so an index can be
	 * mapped back to the raw value the camera expects.
	 */
	String[] list;
	/**
	 * Display labels parallel to list: renameList[i] is renameItem(list[i]), and only this array
	 * is shown to the user, so both arrays share length and order.
	 */
	private String[] renameList;
	/**
	 * Index of the checked item. It starts at the Java default 0, is set to the current value's
	 * position while the list is built, and is overwritten by each tap. Cancel needs no undo
	 * because no setting changes before OK.
	 */
	int dialogSelect;

	/**
	 * The constructor shows the dialog itself; the new instance is neither returned nor stored, so
	 * callers cannot reach it later through this method.
	 */
	public static void show(Activity activity, int type, Bundle bundle) {
		new FNSettingDialog(activity, type, bundle);
	}
	
	/**
	 * Delegates to FNAlertDialog's static dismiss rather than to any instance of this class.
	 */
	public static void dismiss() {
		FNAlertDialog.dismiss();
	}
	
	/**
	 * Builds the dialog for the given type code and shows it, except when an SSID branch finds no
	 * "ssid" entry. Only those two branches read the Bundle, and they need it non-null; other
	 * types may pass null. The Handler is created before the switch because listeners built below
	 * may call runOnUiThread. The constructor must run on a thread with a Looper, since new
	 * Handler() with no arguments needs one.
	 */
	@SuppressLint("InflateParams")
	public FNSettingDialog(Activity activity, int type, Bundle bundle) {
		super(activity);
		context = activity;
		fileManager = FileManager.getInstance();
		mHandler = new Handler();
		wifiUtil = WifiUtil.getInstance(activity.getApplicationContext());
		
		// Most branches set the content, then the negative button as the acting button (OK, Switch
		// or Delete), then the positive button as Cancel with a null listener, and finally call
		// show(). The Wi-Fi info and driver ID branches also enable or disable OK after show().
		switch (type) {
			// A non-cancelable progress view. The frame animation is started by hand and nothing
			// here stops it or closes the dialog, so the caller has to close it through dismiss().
			case DIALOG_BUSY :				
				view = LayoutInflater.from(context).inflate(R.layout.dialog_waiting, null);
				txtFirst = (TextView) view.findViewById(R.id.txt_first);
				imgBusy = (ImageView) view.findViewById(R.id.img_busy);
				txtFirst.setText(R.string.msg_processing);

				// getDrawable may return null if the layout sets no image. The instanceof test
				// also guards the cast, since any other Drawable type would throw
				// ClassCastException.
				final Drawable busy = imgBusy.getDrawable();

				if (busy != null && busy instanceof AnimationDrawable) {
					final AnimationDrawable frameAnimation = (AnimationDrawable) busy;
					if (!frameAnimation.isRunning()) frameAnimation.run();
				}
				
				setView(view);
				// Back presses cannot close it, so it stays up until it is dismissed in code.
				setCancelable(false);
				show();
				break;
			
			// Offers to switch to, or delete, the saved camera network named by the Bundle's
			// "ssid". Without that key nothing is shown.
			case DIALOG_WIFI_SWITCH :
				final String ssid = bundle.getString("ssid");
				if (ssid != null) {
					setTitle(context.getString(R.string.title_camera_switch));
					setMessage(context.getString(R.string.msg_camera_switch));
					// Switch gets a listener holding this dialog, the SSID and the Activity;
					// Delete gets only the dialog and the SSID.
					setNegativeButton(context.getString(R.string.btn_switch), new ConnectWifiListener(this, ssid, activity), true);
					setNeutralButton(context.getString(R.string.btn_delete), new ForgetSsidListener(this, ssid), true);
					
					setPositiveButton(context.getString(R.string.btn_cancel), null, true);
					show();
				}
				break;
				
			// Shown when a camera network cannot be reached. The only action is deleting the SSID
			// given in the Bundle, and nothing appears when that key is missing.
			case DIALOG_WIFI_DELETE :
				final String deletessid = bundle.getString("ssid");
				if (deletessid != null) {
					setTitle(context.getString(R.string.item_not_found));
					setMessage(context.getString(R.string.msg_camera_connect_fail));
					setNegativeButton(context.getString(R.string.btn_delete), new DeleteSsidListener(this, deletessid), true);
					setPositiveButton(context.getString(R.string.btn_cancel), null, true);
					show();
				}
				break;
			
			// A local setting, not a camera one: the current order comes from the "sortType"
			// preference and defaults to newest first (index 0).
			case DIALOG_APP_FILE_SORT :
				list = new String[] { context.getString(R.string.item_new_old), context.getString(R.string.item_old_new) };
				dialogSelect = MyApplication.getSharedPreferences().getInt("sortType", TYPE_SORT_NEW_OLD);
				
				// Copies the index the dialog opened with. Later taps change dialogSelect but not
				// this copy, so the confirm listener receives both this original index and the
				// dialog, whose dialogSelect holds the new choice.
				final int which = dialogSelect;
				setTitle(context.getString(R.string.title_file_sort));
				setSingleChoiceItems(list, dialogSelect, new FileSortSelectListener(this), false);
				
				setNegativeButton(context.getString(R.string.btn_ok), new FileSortConfirmListener(this, which), true);
				
				setPositiveButton(context.getString(R.string.btn_cancel), null, true);
				show();
				break;
			
			// Clearing needs the Activity, so the confirm listener is given it along with the
			// dialog.
			case DIALOG_APP_CLEAR_CACHE :
				setTitle(context.getString(R.string.title_clear_cache));
				setMessage(context.getString(R.string.msg_clear_cache));
				setNegativeButton(context.getString(R.string.btn_ok), new ClearCacheConfirmListener(this, activity), true);
				
				setPositiveButton(context.getString(R.string.btn_cancel), null, true);
				show();
				break;
				
			// Message-only dialog with a single OK whose null listener just closes it.
			case DIALOG_APP_ABOUT :
				setTitle(context.getString(R.string.title_about));
				setMessage(context.getString(R.string.msg_about));
				setPositiveButton(context.getString(R.string.btn_ok), null, true);
				show();
				break;

			// Camera list branches from here follow one pattern: split the options string on ";",
			// keep raw values in list, build labels in renameList, and pick the index whose raw
			// value equals the current setting.
			case DIALOG_CAMERA_STREAMING_RESOLUTION :
				// The options string must be non-null. An empty string splits into a single empty
				// option rather than an empty array.
				list = CameraInfo.LIVE_RESOLUTION_OPTIONS.split(";");
				renameList = new String[list.length];
				// equals() is exact and case-sensitive. If no option matches, dialogSelect keeps
				// its old value (0 for a new dialog). If two match, the last one wins because the
				// loop never stops early. Example: options "a;b;c" with current "b" gives
				// dialogSelect 1.
				for (int i=0; i<list.length; i++) {
					if (list[i].equals(CameraInfo.LIVE_RESOLUTION)) dialogSelect = i;
					renameList[i] = renameItem(list[i]);
				}
				
				setTitle(context.getString(R.string.title_camera_streaming_resolution));
				setSingleChoiceItems(renameList, dialogSelect, new OnClickListener() {
					
					@Override
					public void onClick(FNDialog dialog, int which) {
						// Records the chosen index. Nothing is sent to the camera until OK.
						dialogSelect = which;
					}
				}, false);
				
				// Confirm goes through a SettingConfirmListener keyed "live_resolution". Its
				// apply() override adds one follow-up query after the base apply() returns and
				// passes the base result map on unchanged.
				setNegativeButton(context.getString(R.string.btn_ok), new SettingConfirmListener(this, "live_resolution") {
					
					@Override
					HashMap apply() {
						// The frame rate comes with the video resolution: it is asked again after
						// the resolution is sent.
						HashMap map = super.apply();
						CameraCtrl.getSetting("video_resolution");
						return map;
					}
				}, true);
				
				setPositiveButton(context.getString(R.string.btn_cancel), null, true);
				show();
				break;

			// Slider for the streaming cache length in ms. The value is kept in the app's
			// "streaming_caching" preference and is not sent to the camera in this branch.
			case DIALOG_CAMERA_STREAMING_CACHING :
				view = LayoutInflater.from(context).inflate(R.layout.dialog_caching, null);
				sb = (SeekBar) view.findViewById(R.id.sb);
				thumb = (ImageView) view.findViewById(R.id.thumb);
				txtLevel = (TextView) view.findViewById(R.id.txt_level);
				txtValue = (TextView) view.findViewById(R.id.txt_value);
				
				// Read once when the dialog opens. If the preference is unset,
				// MyApplication.DEFAULT_STREAMING_CACHING is used.
				final int caching = MyApplication.getSharedPreferences().getInt("streaming_caching", MyApplication.DEFAULT_STREAMING_CACHING);
				
				// The number label shows the stored ms as they are, even when the value falls
				// between two slider steps.
				txtValue.setText(caching + " ms");
				// The initial label uses ms thresholds matching the slider steps: below 700 is
				// responsive, below 1200 normal, otherwise smooth.
				if (caching < 700) {
					txtLevel.setText(context.getString(R.string.item_responsive));
				} else if (caching < 1200) {
					txtLevel.setText(context.getString(R.string.item_normal));
				} else {
					txtLevel.setText(context.getString(R.string.item_smooth));
				}
				
				// Each progress step is 100 ms, starting at 200 ms
				sb.setMax(18);
				// Integer division maps ms to a step: 200 gives 0, 750 gives 5, 2000 gives 18. An
				// off-step value rounds down, e.g. 1250 to step 10 (1200 ms), while the label
				// above still reads 1250 ms until the slider moves. A value under 200 gives a
				// negative step, which ProgressBar clamps to 0.
				sb.setProgress((caching - 200) / 100);
				// Only progress changes matter; the start and stop callbacks are empty. The label
				// and thumb follow the slider live, and nothing is saved until OK.
				sb.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
						
					}
					
					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
						
					}
					
					@Override
					public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

						// Per-step correction for the thumb's left padding. Steps 0 to 5 have
						// their own values and every higher step shares -16.
						int offset = 0;
						
						// seekBar.getProgress() equals progress here, so the switch and the
						// arithmetic below work on one step number.
						switch (seekBar.getProgress()) {
							case 0 :
								offset = 10;
								break;
								
							case 1 :
								offset = 7;
								break;
								
							case 2 :
								offset = 6;
								break;
								
							case 3 :
								offset = 3;
								break;
							
							case 4 :
								offset = 0;
								break;

							case 5 :
								offset = -15;
								break;
								
							default :
								offset = -16;
								break;
						};
						
						// Final padding is the correction plus 5 px per step, minus 1. Examples:
						// step 0 gives 10 + 0 - 1 = 9; step 3 gives 3 + 15 - 1 = 17; step 5 gives
						// -15 + 25 - 1 = 9; step 18 gives -16 + 90 - 1 = 73.
						offset += (progress * 5) - 1;
						
						// Resets the thumb's bounds to its current left and size with the top at
						// 0; the padding set next then shifts the image inside those bounds.
						thumb.layout(thumb.getLeft(), 0, thumb.getLeft() + thumb.getWidth(), thumb.getHeight());
						thumb.setPadding(offset, 0, 0, 0);
						
						// Inverse of the mapping that placed the slider: step 0 is 200 ms, step 10
						// is 1200 ms, and step 18 is 2000 ms.
						int value = 200 + (progress * 100);
						
						txtValue.setText(value + " ms");
						// Steps 5 and 10 correspond to 700 and 1200 ms, the same limits the
						// opening label uses. The level text therefore agrees whether it came from
						// the stored value or from dragging.
						if (progress < 5) {
							txtLevel.setText(context.getString(R.string.item_responsive));
						} else if (progress < 10) {
							txtLevel.setText(context.getString(R.string.item_normal));
						} else if (progress < 2000) {
							txtLevel.setText(context.getString(R.string.item_smooth));
						}
						
					}
				});
				
				setTitle(context.getString(R.string.title_camera_streaming_caching));
				// This setView overload also receives the slider and thumb, unlike the plain
				// setView used by the other custom layouts.
				setView(view, sb, thumb);
				
				// LiveCachingConfirmListener is given only this dialog; the chosen step is
				// reachable through the package-private sb field.
				setNegativeButton(context.getString(R.string.btn_ok), new LiveCachingConfirmListener(this), true);
				
				setPositiveButton(context.getString(R.string.btn_cancel), null, true);
				show();
				break;

			// Video resolution pairs dedicated select and confirm listener classes instead of an
			// inline index recorder, as do most list branches below.
			case DIALOG_CAMERA_VIDEO_RESOLUTION :
				list = CameraInfo.VIDEO_RESOLUTION_OPTIONS.split(";");
				renameList = new String[list.length];
				for (int i=0; i<list.length; i++) {
					if (list[i].equals(CameraInfo.VIDEO_RESOLUTION)) dialogSelect = i;
					renameList[i] = renameItem(list[i]);
				}

				setTitle(context.getString(R.string.title_camera_video_resolution));
				setSingleChoiceItems(renameList, dialogSelect, new ResolutionSelectListener(this), false);
				
				setNegativeButton(context.getString(R.string.btn_ok), new ResolutionConfirmListener(this), true);
				
				setPositiveButton(context.getString(R.string.btn_cancel), null, true);
				show();
				break;
				
			case DIALOG_CAMERA_VIDEO_QUALITY :
				list = CameraInfo.VIDEO_QUALITY_OPTIONS.split(";");
				renameList = new String[list.length];
				for (int i=0; i<list.length; i++) {
					if (list[i].equals(CameraInfo.VIDEO_QUALITY)) dialogSelect = i;
					renameList[i] = renameItem(list[i]);
				}

				setTitle(context.getString(R.string.title_camera_video_quality));
				setSingleChoiceItems(renameList, dialogSelect, new QualitySelectListener(this), false);
				
				setNegativeButton(context.getString(R.string.btn_ok), new QualityConfirmListener(this), true);
				
				setPositiveButton(context.getString(R.string.btn_cancel), null, true);
				show();
				break;

			case DIALOG_CAMERA_VIDEO_TIMELAPSE :
				list = CameraInfo.VIDEO_TIMELAPSE_OPTIONS.split(";");
				renameList = new String[list.length];
				for (int i=0; i<list.length; i++) {
					if (list[i].equals(CameraInfo.VIDEO_TIMELAPSE)) dialogSelect = i;
					renameList[i] = renameItem(list[i]);
				}

				setTitle(context.getString(R.string.title_camera_video_timelapse));
				setSingleChoiceItems(renameList, dialogSelect, new TimelapseSelectListener(this), false);
				
				setNegativeButton(context.getString(R.string.btn_ok), new TimelapseConfirmListener(this), true);
				
				setPositiveButton(context.getString(R.string.btn_cancel), null, true);
				show();
				break;
				
			case DIALOG_CAMERA_VIDEO_STAMP :
				list = CameraInfo.VIDEO_STAMP_OPTIONS.split(";");
				renameList = new String[list.length];
				for (int i=0; i<list.length; i++) {
					if (list[i].equals(CameraInfo.VIDEO_STAMP)) dialogSelect = i;
					renameList[i] = renameItem(list[i]);
				}

				setTitle(context.getString(R.string.title_camera_video_stamp));
				setSingleChoiceItems(renameList, dialogSelect, new StampSelectListener(this), false);
				
				setNegativeButton(context.getString(R.string.btn_ok), new StampConfirmListener(this), true);
				
				setPositiveButton(context.getString(R.string.btn_cancel), null, true);
				show();
				break;

			case DIALOG_CAMERA_VIDEO_STAMP_DATE :
				list = CameraInfo.VIDEO_STAMP_DATE_OPTIONS.split(";");
				renameList = new String[list.length];
				for (int i=0; i<list.length; i++) {
					if (list[i].equals(CameraInfo.VIDEO_STAMP_DATE)) dialogSelect = i;
					renameList[i] = renameItem(list[i]);
				}

				setTitle(context.getString(R.string.title_camera_video_stamp_date));
				setSingleChoiceItems(renameList, dialogSelect, new StampDateSelectListener(this), false);
				
				setNegativeButton(context.getString(R.string.btn_ok), new StampDateConfirmListener(this), true);
				
				setPositiveButton(context.getString(R.string.btn_cancel), null, true);
				show();
				break;
				
			case DIALOG_CAMERA_VIDEO_STAMP_TIME :
				list = CameraInfo.VIDEO_STAMP_TIME_OPTIONS.split(";");
				renameList = new String[list.length];
				for (int i=0; i<list.length; i++) {
					if (list[i].equals(CameraInfo.VIDEO_STAMP_TIME)) dialogSelect = i;
					renameList[i] = renameItem(list[i]);
				}

				setTitle(context.getString(R.string.title_camera_video_stamp_time));
				setSingleChoiceItems(renameList, dialogSelect, new StampTimeSelectListener(this), false);
				
				setNegativeButton(context.getString(R.string.btn_ok), new StampTimeConfirmListener(this), true);
				
				setPositiveButton(context.getString(R.string.btn_cancel), null, true);
				show();
				break;
				
			case DIALOG_CAMERA_VIDEO_STAMP_DRIVERID :
				list = CameraInfo.VIDEO_STAMP_DRIVERID_OPTIONS.split(";");
				renameList = new String[list.length];
				for (int i=0; i<list.length; i++) {
					if (list[i].equals(CameraInfo.VIDEO_STAMP_DRIVERID)) dialogSelect = i;
					renameList[i] = renameItem(list[i]);
				}

				setTitle(context.getString(R.string.title_camera_video_stamp_driverid));
				setSingleChoiceItems(renameList, dialogSelect, new StampDriverIdSelectListener(this), false);
				
				setNegativeButton(context.getString(R.string.btn_ok), new StampDriverIdConfirmListener(this), true);
				
				setPositiveButton(context.getString(R.string.btn_cancel), null, true);
				show();
				break;
				
			case DIALOG_CAMERA_VIDEO_DATE_PRINT :
				list = CameraInfo.VIDEO_DATE_PRINT_OPTIONS.split(";");
				renameList = new String[list.length];
				for (int i=0; i<list.length; i++) {
					if (list[i].equals(CameraInfo.VIDEO_DATE_PRINT)) dialogSelect = i;
					renameList[i] = renameItem(list[i]);
				}

				setTitle(context.getString(R.string.title_camera_video_date_print));
				setSingleChoiceItems(renameList, dialogSelect, new DatePrintSelectListener(this), false);
				
				setNegativeButton(context.getString(R.string.btn_ok), new DatePrintConfirmListener(this), true);
				
				setPositiveButton(context.getString(R.string.btn_cancel), null, true);
				show();
				break;

			case DIALOG_CAMERA_VIDEO_HDR :
				list = CameraInfo.VIDEO_HDR_OPTIONS.split(";");
				renameList = new String[list.length];
				for (int i=0; i<list.length; i++) {
					if (list[i].equals(CameraInfo.VIDEO_HDR)) dialogSelect = i;
					renameList[i] = renameItem(list[i]);
				}

				setTitle(context.getString(R.string.title_camera_video_hdr));
				setSingleChoiceItems(renameList, dialogSelect, new HdrSelectListener(this), false);
				
				setNegativeButton(context.getString(R.string.btn_ok), new HdrConfirmListener(this), true);
				
				setPositiveButton(context.getString(R.string.btn_cancel), null, true);
				show();
				break;
				
			case DIALOG_CAMERA_VIDEO_EV :
				list = CameraInfo.VIDEO_EV_OPTIONS.split(";");
				renameList = new String[list.length];
				for (int i=0; i<list.length; i++) {
					if (list[i].equals(CameraInfo.VIDEO_EV)) dialogSelect = i;
					renameList[i] = renameItem(list[i]);
				}

				setTitle(context.getString(R.string.title_camera_video_ev));
				setSingleChoiceItems(renameList, dialogSelect, new VideoEvSelectListener(this), false);
				
				setNegativeButton(context.getString(R.string.btn_ok), new VideoEvConfirmListener(this), true);
				
				setPositiveButton(context.getString(R.string.btn_cancel), null, true);
				show();
				break;
				
			case DIALOG_CAMERA_VIDEO_AUDIO :
				list = CameraInfo.VIDEO_AUDIO_OPTIONS.split(";");
				renameList = new String[list.length];
				for (int i=0; i<list.length; i++) {
					if (list[i].equals(CameraInfo.VIDEO_AUDIO)) dialogSelect = i;
					renameList[i] = renameItem(list[i]);
				}

				setTitle(context.getString(R.string.title_camera_video_audio));
				setSingleChoiceItems(renameList, dialogSelect, new VideoAudioSelectListener(this), false);
				
				setNegativeButton(context.getString(R.string.btn_ok), new VideoAudioConfirmListener(this), true);
				
				setPositiveButton(context.getString(R.string.btn_cancel), null, true);
				show();
				break;
			
			case DIALOG_CAMERA_VIDEO_MOTION_DET :
				list = CameraInfo.VIDEO_MOTION_DET_OPTIONS.split(";");
				renameList = new String[list.length];
				for (int i=0; i<list.length; i++) {
					if (list[i].equals(CameraInfo.VIDEO_MOTION_DET)) dialogSelect = i;
					renameList[i] = renameItem(list[i]);
				}

				setTitle(context.getString(R.string.title_camera_video_motion_det));
				setSingleChoiceItems(renameList, dialogSelect, new VideoMotionDetSelectListener(this), false);
				
				setNegativeButton(context.getString(R.string.btn_ok), new VideoMotionDetConfirmListener(this), true);
				
				setPositiveButton(context.getString(R.string.btn_cancel), null, true);
				show();
				break;
				
			case DIALOG_CAMERA_AUTO_RECORD :
				list = CameraInfo.AUTO_RECORD_OPTIONS.split(";");
				renameList = new String[list.length];
				for (int i=0; i<list.length; i++) {
					if (list[i].equals(CameraInfo.AUTO_RECORD)) dialogSelect = i;
					renameList[i] = renameItem(list[i]);
				}

				setTitle(context.getString(R.string.title_camera_auto_record));
				setSingleChoiceItems(renameList, dialogSelect, new AutoRecordSelectListener(this), false);
				
				setNegativeButton(context.getString(R.string.btn_ok), new AutoRecordConfirmListener(this), true);
				
				setPositiveButton(context.getString(R.string.btn_cancel), null, true);
				show();
				break;
				
			case DIALOG_CAMERA_VIDEO_CYCLIC :
				list = CameraInfo.VIDEO_CYCLIC_OPTIONS.split(";");
				renameList = new String[list.length];
				for (int i=0; i<list.length; i++) {
					if (list[i].equals(CameraInfo.VIDEO_CYCLIC)) dialogSelect = i;
					renameList[i] = renameItem(list[i]);
				}

				setTitle(context.getString(R.string.title_camera_video_cyclic));
				setSingleChoiceItems(renameList, dialogSelect, new VideoCyclicSelectListener(this), false);
				
				setNegativeButton(context.getString(R.string.btn_ok), new VideoCyclicConfirmListener(this), true);
				
				setPositiveButton(context.getString(R.string.btn_cancel), null, true);
				show();
				break;
				
			// A second cyclic list, read from VIDEO_CYCLIC_1_OPTIONS and VIDEO_CYCLIC_1, shown
			// under the same title string as the branch above.
			case DIALOG_CAMERA_VIDEO_CYCLIC_1 :
				list = CameraInfo.VIDEO_CYCLIC_1_OPTIONS.split(";");
				renameList = new String[list.length];
				for (int i=0; i<list.length; i++) {
					if (list[i].equals(CameraInfo.VIDEO_CYCLIC_1)) dialogSelect = i;
					renameList[i] = renameItem(list[i]);
				}

				setTitle(context.getString(R.string.title_camera_video_cyclic));
				setSingleChoiceItems(renameList, dialogSelect, new VideoCyclic1SelectListener(this), false);
				
				setNegativeButton(context.getString(R.string.btn_ok), new VideoCyclic1ConfirmListener(this), true);
				
				setPositiveButton(context.getString(R.string.btn_cancel), null, true);
				show();
				break;
			
			case DIALOG_CAMERA_PIP_STYLE :
				list = CameraInfo.PIP_STYLE_OPTIONS.split(";");
				renameList = new String[list.length];
				for (int i=0; i<list.length; i++) {
					if (list[i].equals(CameraInfo.PIP_STYLE)) dialogSelect = i;
					renameList[i] = renameItem(list[i]);
				}

				setTitle(context.getString(R.string.title_camera_pip_style));
				setSingleChoiceItems(renameList, dialogSelect, new PipStyleSelectListener(this), false);
				
				setNegativeButton(context.getString(R.string.btn_ok), new PipStyleConfirmListener(this), true);
				
				setPositiveButton(context.getString(R.string.btn_cancel), null, true);
				show();
				break;
				
			case DIALOG_CAMERA_PHOTO_RESOLUTION :
				list = CameraInfo.PHOTO_RESOLUTION_OPTIONS.split(";");
				renameList = new String[list.length];
				for (int i=0; i<list.length; i++) {
					if (list[i].equals(CameraInfo.PHOTO_RESOLUTION)) dialogSelect = i;
					renameList[i] = renameItem(list[i]);
				}

				setTitle(context.getString(R.string.title_camera_photo_resolution));
				setSingleChoiceItems(renameList, dialogSelect, new PhotoResolutionSelectListener(this), false);
				
				setNegativeButton(context.getString(R.string.btn_ok), new PhotoResolutionConfirmListener(this), true);
				
				setPositiveButton(context.getString(R.string.btn_cancel), null, true);
				show();
				break;
				
			case DIALOG_CAMERA_PHOTO_QUALITY :
				list = CameraInfo.PHOTO_QUALITY_OPTIONS.split(";");
				renameList = new String[list.length];
				for (int i=0; i<list.length; i++) {
					if (list[i].equals(CameraInfo.PHOTO_QUALITY)) dialogSelect = i;
					renameList[i] = renameItem(list[i]);
				}

				setTitle(context.getString(R.string.title_camera_photo_quality));
				setSingleChoiceItems(renameList, dialogSelect, new PhotoQualitySelectListener(this), false);
				
				setNegativeButton(context.getString(R.string.btn_ok), new PhotoQualityConfirmListener(this), true);
				
				setPositiveButton(context.getString(R.string.btn_cancel), null, true);
				show();
				break;

			case DIALOG_CAMERA_PHOTO_TIMELAPSE :
				list = CameraInfo.PHOTO_TIMELAPSE_OPTIONS.split(";");
				renameList = new String[list.length];
				for (int i=0; i<list.length; i++) {
					if (list[i].equals(CameraInfo.PHOTO_TIMELAPSE)) dialogSelect = i;
					renameList[i] = renameItem(list[i]);
				}

				setTitle(context.getString(R.string.title_camera_photo_timelapse));
				setSingleChoiceItems(renameList, dialogSelect, new PhotoTimelapseSelectListener(this), false);
				
				setNegativeButton(context.getString(R.string.btn_ok), new PhotoTimelapseConfirmListener(this), true);
				
				setPositiveButton(context.getString(R.string.btn_cancel), null, true);
				show();
				break;
				
			case DIALOG_CAMERA_PHOTO_STAMP :
				list = CameraInfo.PHOTO_STAMP_OPTIONS.split(";");
				renameList = new String[list.length];
				for (int i=0; i<list.length; i++) {
					if (list[i].equals(CameraInfo.PHOTO_STAMP)) dialogSelect = i;
					renameList[i] = renameItem(list[i]);
				}

				setTitle(context.getString(R.string.title_camera_photo_stamp));
				setSingleChoiceItems(renameList, dialogSelect, new PhotoStampSelectListener(this), false);
				
				setNegativeButton(context.getString(R.string.btn_ok), new PhotoStampConfirmListener(this), true);
				
				setPositiveButton(context.getString(R.string.btn_cancel), null, true);
				show();
				break;

			case DIALOG_CAMERA_PHOTO_STAMP_DATE :
				list = CameraInfo.PHOTO_STAMP_DATE_OPTIONS.split(";");
				renameList = new String[list.length];
				for (int i=0; i<list.length; i++) {
					if (list[i].equals(CameraInfo.PHOTO_STAMP_DATE)) dialogSelect = i;
					renameList[i] = renameItem(list[i]);
				}

				setTitle(context.getString(R.string.title_camera_photo_stamp_date));
				setSingleChoiceItems(renameList, dialogSelect, new PhotoStampDateSelectListener(this), false);
				
				setNegativeButton(context.getString(R.string.btn_ok), new PhotoStampDateConfirmListener(this), true);
				
				setPositiveButton(context.getString(R.string.btn_cancel), null, true);
				show();
				break;
				
			case DIALOG_CAMERA_PHOTO_STAMP_TIME :
				list = CameraInfo.PHOTO_STAMP_TIME_OPTIONS.split(";");
				renameList = new String[list.length];
				for (int i=0; i<list.length; i++) {
					if (list[i].equals(CameraInfo.PHOTO_STAMP_TIME)) dialogSelect = i;
					renameList[i] = renameItem(list[i]);
				}

				setTitle(context.getString(R.string.title_camera_photo_stamp_time));
				setSingleChoiceItems(renameList, dialogSelect, new PhotoStampTimeSelectListener(this), false);
				
				setNegativeButton(context.getString(R.string.btn_ok), new PhotoStampTimeConfirmListener(this), true);
				
				setPositiveButton(context.getString(R.string.btn_cancel), null, true);
				show();
				break;
				
			case DIALOG_CAMERA_PHOTO_STAMP_DRIVERID :
				list = CameraInfo.PHOTO_STAMP_DRIVERID_OPTIONS.split(";");
				renameList = new String[list.length];
				for (int i=0; i<list.length; i++) {
					if (list[i].equals(CameraInfo.PHOTO_STAMP_DRIVERID)) dialogSelect = i;
					renameList[i] = renameItem(list[i]);
				}
				
				setTitle(context.getString(R.string.title_camera_photo_stamp_driverid));
				setSingleChoiceItems(renameList, dialogSelect, new PhotoStampDriverIdSelectListener(this), false);
				
				setNegativeButton(context.getString(R.string.btn_ok), new PhotoStampDriverIdConfirmListener(this), true);
				
				setPositiveButton(context.getString(R.string.btn_cancel), null, true);
				show();
				break;
				
			case DIALOG_CAMERA_CAPTURE_MODE :
				list = CameraInfo.CAPTURE_MODE_OPTIONS.split(";");
				renameList = new String[list.length];
				for (int i=0; i<list.length; i++) {
					if (list[i].equals(CameraInfo.CAPTURE_MODE)) dialogSelect = i;
					// "normal" is caught here before renameItem, which would otherwise label it
					// with item_normal. In this list it is shown as precise quality, and every
					// other capture mode still goes through renameItem.
					renameList[i] = list[i].toLowerCase().equals("normal") ? context.getString(R.string.item_precise_quality) : renameItem(list[i]);
				}

				setTitle(context.getString(R.string.title_camera_capture_mode));
				setSingleChoiceItems(renameList, dialogSelect, new CaptureModeSelectListener(this), false);
				
				setNegativeButton(context.getString(R.string.btn_ok), new CaptureModeConfirmListener(this), true);
				
				setPositiveButton(context.getString(R.string.btn_cancel), null, true);
				show();
				break;
				
			case DIALOG_CAMERA_WIFI_MODE :
				list = CameraInfo.WIFI_MODE_OPTIONS.split(";");
				renameList = new String[list.length];
				for (int i=0; i<list.length; i++) {
					if (list[i].equals(CameraInfo.WIFI_MODE)) dialogSelect = i;
					renameList[i] = renameItem(list[i]);
				}
				
				setTitle(context.getString(R.string.title_camera_wifi_mode));
				setSingleChoiceItems(renameList, dialogSelect, new WifiModeSelectListener(this), false);
				
				// Unlike most confirm listeners in this file, this one also receives the Activity.
				setNegativeButton(context.getString(R.string.btn_ok), new WifiModeConfirmListener(this, activity), true);
				
				setPositiveButton(context.getString(R.string.btn_cancel), null, true);
				show();
				break;
			
			case DIALOG_CAMERA_GPS :
				list = CameraInfo.GPS_OPTIONS.split(";");
				renameList = new String[list.length];
				for (int i=0; i<list.length; i++) {
					if (list[i].equals(CameraInfo.GPS)) dialogSelect = i;
					renameList[i] = renameItem(list[i]);
				}

				setTitle(context.getString(R.string.title_camera_gps));
				setSingleChoiceItems(renameList, dialogSelect, new GpsSelectListener(this), false);
				
				setNegativeButton(context.getString(R.string.btn_ok), new GpsConfirmListener(this), true);
				
				setPositiveButton(context.getString(R.string.btn_cancel), null, true);
				show();
				break;
				
			case DIALOG_CAMERA_GPS_VOICE :
				list = CameraInfo.GPS_VOICE_OPTIONS.split(";");
				renameList = new String[list.length];
				for (int i=0; i<list.length; i++) {
					if (list[i].equals(CameraInfo.GPS_VOICE)) dialogSelect = i;
					renameList[i] = renameItem(list[i]);
				}

				setTitle(context.getString(R.string.title_camera_gps_voice));
				setSingleChoiceItems(renameList, dialogSelect, new GpsVoiceSelectListener(this), false);
				
				setNegativeButton(context.getString(R.string.btn_ok), new GpsVoiceConfirmListener(this), true);
				
				setPositiveButton(context.getString(R.string.btn_cancel), null, true);
				show();
				break;
				
			case DIALOG_CAMERA_FCWS :
				list = CameraInfo.FCWS_OPTIONS.split(";");
				renameList = new String[list.length];
				for (int i=0; i<list.length; i++) {
					if (list[i].equals(CameraInfo.FCWS)) dialogSelect = i;
					renameList[i] = renameItem(list[i]);
				}

				setTitle(context.getString(R.string.title_camera_fcws));
				setSingleChoiceItems(renameList, dialogSelect, new FcwsSelectListener(this), false);
				
				setNegativeButton(context.getString(R.string.btn_ok), new FcwsConfirmListener(this), true);
				
				setPositiveButton(context.getString(R.string.btn_cancel), null, true);
				show();
				break;
				
			case DIALOG_CAMERA_LDWS :
				list = CameraInfo.LDWS_OPTIONS.split(";");
				renameList = new String[list.length];
				for (int i=0; i<list.length; i++) {
					if (list[i].equals(CameraInfo.LDWS)) dialogSelect = i;
					renameList[i] = renameItem(list[i]);
				}

				setTitle(context.getString(R.string.title_camera_ldws));
				setSingleChoiceItems(renameList, dialogSelect, new LdwsSelectListener(this), false);
				
				// LDWS pairs its dedicated select listener with the generic SettingConfirmListener
				// keyed "ldws".
				setNegativeButton(context.getString(R.string.btn_ok), new SettingConfirmListener(this, "ldws"), true);
				
				setPositiveButton(context.getString(R.string.btn_cancel), null, true);
				show();
				break;
				
			case DIALOG_CAMERA_AUTO_POWEROFF :
				list = CameraInfo.AUTO_POWEROFF_OPTIONS.split(";");
				renameList = new String[list.length];
				for (int i=0; i<list.length; i++) {
					if (list[i].equals(CameraInfo.AUTO_POWEROFF)) dialogSelect = i;
					renameList[i] = renameItem(list[i]);
				}

				setTitle(context.getString(R.string.title_camera_auto_poweroff));
				// The auto power-off, sensitivity, TV mode and language branches record taps
				// inline and confirm through SettingConfirmListener with their setting key.
				setSingleChoiceItems(renameList, dialogSelect, new OnClickListener() {
					
					@Override
					public void onClick(FNDialog dialog, int which) {
						dialogSelect = which;
					}
				}, false);
				
				setNegativeButton(context.getString(R.string.btn_ok), new SettingConfirmListener(this, "auto_poweroff"), true);
				
				setPositiveButton(context.getString(R.string.btn_cancel), null, true);
				show();
				break;
				
			case DIALOG_CAMERA_SENSOR_SENSITIVITY :
				list = CameraInfo.SENSOR_SENSITIVITY_OPTIONS.split(";");
				renameList = new String[list.length];
				for (int i=0; i<list.length; i++) {
					if (list[i].equals(CameraInfo.SENSOR_SENSITIVITY)) dialogSelect = i;
					renameList[i] = renameItem(list[i]);
				}

				setTitle(context.getString(R.string.title_camera_sensor_sensitivity));
				setSingleChoiceItems(renameList, dialogSelect, new OnClickListener() {
					
					@Override
					public void onClick(FNDialog dialog, int which) {
						dialogSelect = which;
					}
				}, false);
				
				setNegativeButton(context.getString(R.string.btn_ok), new SettingConfirmListener(this, "sensor_sensitivity"), true);
				
				setPositiveButton(context.getString(R.string.btn_cancel), null, true);
				show();
				break;
				
			case DIALOG_CAMERA_TV_MODE :
				list = CameraInfo.TV_MODE_OPTIONS.split(";");
				renameList = new String[list.length];
				for (int i=0; i<list.length; i++) {
					if (list[i].equals(CameraInfo.TV_MODE)) dialogSelect = i;
					renameList[i] = renameItem(list[i]);
				}

				setTitle(context.getString(R.string.title_camera_tv_mode));
				setSingleChoiceItems(renameList, dialogSelect, new OnClickListener() {
					
					@Override
					public void onClick(FNDialog dialog, int which) {
						dialogSelect = which;
					}
				}, false);
				
				setNegativeButton(context.getString(R.string.btn_ok), new SettingConfirmListener(this, "tv_mode"), true);
				
				setPositiveButton(context.getString(R.string.btn_cancel), null, true);
				show();
				break;
				
			case DIALOG_CAMERA_LANGUAGE :
				list = CameraInfo.LANGUAGE_OPTIONS.split(";");
				renameList = new String[list.length];
				for (int i=0; i<list.length; i++) {
					if (list[i].equals(CameraInfo.LANGUAGE)) dialogSelect = i;
					renameList[i] = renameItem(list[i]);
				}

				setTitle(context.getString(R.string.title_camera_language));
				setSingleChoiceItems(renameList, dialogSelect, new OnClickListener() {
					
					@Override
					public void onClick(FNDialog dialog, int which) {
						dialogSelect = which;
					}
				}, false);
				
				// The language override runs the base apply() first, then writes the preference,
				// and returns the base map.
				setNegativeButton(context.getString(R.string.btn_ok), new SettingConfirmListener(this, "language") {
					
					@Override
					HashMap apply() {
						// Stores the option index, not the language code, so the saved preference
						// follows the order of LANGUAGE_OPTIONS.
						HashMap map = super.apply();
						MyApplication.getSharedPreferences().edit().putInt("language", dialogSelect).apply();
						return map;
					}
				}, true);
				
				setPositiveButton(context.getString(R.string.btn_cancel), null, true);
				show();
				break;
				
			// Form for the camera's Wi-Fi network name and password, with a checkbox row that
			// reveals the password.
			case DIALOG_CAMERA_WIFI_INFO :
				view = LayoutInflater.from(context).inflate(R.layout.dialog_wifi_setting, null);
				edSsid = (EditText) view.findViewById(R.id.ed_ssid);
				edPassword = (EditText) view.findViewById(R.id.ed_password);
				llCheckBox = (LinearLayout) view.findViewById(R.id.ll_checkbox);
				ckPassword = (CheckBox) view.findViewById(R.id.ck_password);
				
				// Prefills the SSID from CameraInfo and falls back to the phone's current
				// connection SSID when the stored one is empty.
				edSsid.setText(!CameraInfo.WIFI_SSID.equals("") ? CameraInfo.WIFI_SSID : wifiUtil.getConnectionSSID());
				edPassword.setText(CameraInfo.WIFI_PASSWORD);
				
				// Stops the keyboard from switching to a full-screen extract editor, so the
				// password field itself stays in view while typing.
				edPassword.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
				
				// A tap anywhere on the checkbox row flips the box, which fires the change
				// listener below just as a direct tap would.
				llCheckBox.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						ckPassword.setChecked(!ckPassword.isChecked());
					}
				});
				
				ckPassword.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						// Swaps between visible and masked password input. Both variants keep
						// TYPE_CLASS_TEXT, so the field stays a text field.
						if (isChecked) {
							edPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
						} else {
							edPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
						}
					}
				});
				
				setTitle(context.getString(R.string.title_camera_wifi_settings));
				setView(view);
				
				// Keyed "wifi_ssid" for the first request; the override sends the password under
				// "wifi_password" itself.
				setNegativeButton(context.getString(R.string.btn_ok), new SettingConfirmListener(this, "wifi_ssid") {
					
					@Override
					HashMap apply() {
						// The new SSID and password are saved before the camera is asked, so they
						// persist even if the change or the connection fails. The camera takes
						// them one at a time. Once both are set, the phone joins the camera under
						// the new name and password.
						final String newSsid = edSsid.getText().toString();
						final String newPassword = edPassword.getText().toString();
						CameraInfo.WIFI_SSID = newSsid;
						CameraInfo.WIFI_PASSWORD = newPassword;
						// The SSID goes first, and the password is sent only when that call
						// reports error 0. The map returned comes from whichever request ran last,
						// so a failure in either step reaches the caller.
						HashMap map = CameraCtrl.setSetting(key, newSsid);
						// Success means an Integer 0 under "error". equals(0) boxes to Integer, so
						// a zero of another numeric type would not count as success.
						if (map.get("error").equals(0)) map = CameraCtrl.setSetting("wifi_password", newPassword);
						if (map.get("error").equals(0)) {
							// Adding and joining the network goes through runOnUiThread because
							// apply() may run off the main thread. On the main thread the task
							// runs at once.
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									wifiUtil.addNetwork(newSsid, newPassword);
									// connectDialog is called only when connectNetwork returns
									// true, and the main activity is reached through its static
									// act field.
									if (wifiUtil.connectNetwork(newSsid)) MainActivity.act.connectDialog(newSsid, true);
								}
							});
						}
						return map;
					}
				}, true);
				
				setPositiveButton(context.getString(R.string.btn_cancel), null, true);
				show();
				
				// Checked after show() and before the watchers are attached: setText above fires
				// no watcher, so this sets OK for the prefilled text. The SSID must be 1 to 32
				// characters and the password 8 to 32. For example, a 7-character password leaves
				// OK disabled.
				if (edSsid.getText().length() >= 1 && edSsid.getText().length() <= 32 && edPassword.getText().length() >= 8 && edPassword.getText().length() <= 32) {
					getButton(BUTTON_NEGATIVE).setEnabled(true);
				} else {
					getButton(BUTTON_NEGATIVE).setEnabled(false);
				}
				
				// Each watcher applies the same two-field rule, reading the edited field from s
				// and the other from its EditText, so OK tracks edits in either field.
				edSsid.addTextChangedListener(new TextWatcher() {
					
					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
						
					}
					
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {
						
					}
					
					@Override
					public void afterTextChanged(Editable s) {
						if (s.length() >= 1 && s.length() <= 32 && edPassword.getText().length() >= 8 && edPassword.getText().length() <= 32) {
							getButton(BUTTON_NEGATIVE).setEnabled(true);
						} else {
							getButton(BUTTON_NEGATIVE).setEnabled(false);
						}							
					}
				});

				// Mirror of the SSID watcher with the two fields' roles swapped.
				edPassword.addTextChangedListener(new TextWatcher() {
					
					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
						
					}
					
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {
						
					}
					
					@Override
					public void afterTextChanged(Editable s) {
						if (edSsid.getText().length() >= 1 && edSsid.getText().length() <= 32 && s.length() >= 8 && s.length() <= 32) {
							getButton(BUTTON_NEGATIVE).setEnabled(true);
						} else {
							getButton(BUTTON_NEGATIVE).setEnabled(false);
						}							
					}
				});
				break;

			// Single text field for the driver ID, prefilled from CameraInfo.DRIVERID.
			case DIALOG_CAMERA_DRIVERID :
				view = LayoutInflater.from(context).inflate(R.layout.dialog_driverid_setting, null);
				edText = (EditText) view.findViewById(R.id.ed_text);
				edText.setText(CameraInfo.DRIVERID);
				
				setTitle(context.getString(R.string.title_camera_driverid));
				setView(view);
				setNegativeButton(context.getString(R.string.btn_ok), new SettingConfirmListener(this, "driverid") {
					
					@Override
					HashMap apply() {
						// Replaces the base apply() entirely: the typed text is sent under
						// "driverid", and that call's map is returned.
						return CameraCtrl.setSetting(key, edText.getText().toString());
					}
				}, true);
				
				setPositiveButton(context.getString(R.string.btn_cancel), null, true);
				show();
				
				// Same pattern as the Wi-Fi form: OK is enabled only for 1 to 9 characters,
				// checked once for the prefilled text and then on every edit. An empty field or a
				// 10-character ID disables it.
				if (edText.getText().length() >= 1 && edText.getText().length() <= 9) {
					getButton(BUTTON_NEGATIVE).setEnabled(true);
				} else {
					getButton(BUTTON_NEGATIVE).setEnabled(false);
				}
				
				edText.addTextChangedListener(new TextWatcher() {
					
					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
						
					}
					
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {
						
					}
					
					@Override
					public void afterTextChanged(Editable s) {
						if (s.length() >= 1 && s.length() <= 9) {
							getButton(BUTTON_NEGATIVE).setEnabled(true);
						} else {
							getButton(BUTTON_NEGATIVE).setEnabled(false);
						}							
					}
				});
				break;
				
			// A local choice between automatic and manual clock sync, not a camera option list, so
			// list holds display strings directly.
			case DIALOG_CAMERA_CLOCK :
				list = new String[] { context.getString(R.string.item_sync_auto), context.getString(R.string.item_sync_manual) };
				// The "clockAutoSet" flag maps onto the two items: true, which is also the default
				// when unset, selects 0 (auto); false selects 1 (manual).
				dialogSelect = MyApplication.getSharedPreferences().getBoolean("clockAutoSet", true) ? 0 : 1;
				
				setTitle(context.getString(R.string.title_time_settings));
				setSingleChoiceItems(list, dialogSelect, new OnClickListener() {
					
					@Override
					public void onClick(FNDialog dialog, int which) {
						dialogSelect = which;
					}
				}, false);

				// ClockConfirmListener receives the Activity as well as the dialog.
				setNegativeButton(context.getString(R.string.btn_ok), new ClockConfirmListener(this, activity), true);
				
				setPositiveButton(context.getString(R.string.btn_cancel), null, true);
				show();
				break;
				
			case DIALOG_CAMERA_RESET :
				setTitle(context.getString(R.string.title_camera_reset));
				setMessage(context.getString(R.string.msg_camera_reset));
				// The apply() override follows the reset request with a conditional time-lapse
				// change; the map from the reset call is what the caller gets.
				setNegativeButton(context.getString(R.string.btn_ok), new SettingConfirmListener(this, "camera_reset") {
					
					@Override
					HashMap apply() {
						// Time-lapse photo is turned off after the reset command, as it is
						// after a format.
						HashMap map = CameraCtrl.setSetting(key, "on");
						// The time-lapse change is tried only after a successful reset, and only
						// when the cached PHOTO_TIMELAPSE is set and not already "off". The null
						// check must come first because equals is called on that field. The result
						// of the second call is not returned.
						if (map.get("error").equals(0) && CameraInfo.PHOTO_TIMELAPSE != null && !CameraInfo.PHOTO_TIMELAPSE.equals("off"))
							CameraCtrl.setSetting("photo_timelapse", "off");
						return map;
					}
				}, true);
				
				setPositiveButton(context.getString(R.string.btn_cancel), null, true);
				show();
				break;
					
			case DIALOG_CAMERA_FORMAT :
				setTitle(context.getString(R.string.title_camera_format_sd));
				setMessage(context.getString(R.string.msg_camera_format_sd));
				// No setting key is needed, because the override replaces apply() and never reads
				// key.
				setNegativeButton(context.getString(R.string.btn_ok), new SettingConfirmListener(this, null) {
					
					@Override
					HashMap apply() {
						// Formatting goes through CameraCtrl.format() instead of setSetting; the
						// time-lapse rule that follows matches the reset branch.
						HashMap map = CameraCtrl.format();
						if (map.get("error").equals(0) && CameraInfo.PHOTO_TIMELAPSE != null && !CameraInfo.PHOTO_TIMELAPSE.equals("off"))
							CameraCtrl.setSetting("photo_timelapse", "off");
						return map;
					}
				}, true);
				
				setPositiveButton(context.getString(R.string.btn_cancel), null, true);
				show();
				break;
		}
	}

	/**
	 * Deletes a file or directory tree depth-first. Children go before their parent because
	 * File.delete() does not remove a non-empty directory. Results of delete() are not checked, so
	 * an entry that cannot be deleted is left in place and the walk goes on.
	 */
	public void deleteFolder(File directory) {
		if (directory.isDirectory()) {
			for (File child : directory.listFiles()) {
				deleteFolder(child);
			}
			directory.delete();
		} else {
			directory.delete();
		}
	}
	
	/**
	 * Shows a long toast from any thread by routing through runOnUiThread, so callers on worker
	 * threads need no Handler of their own.
	 */
	final void showToast(final String msg) {
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
			}
		});
	}
	
	/**
	 * Turns a raw camera option into the label shown in the list. Tests run top to bottom on the
	 * lower-cased value and the first match wins; a value that matches none is returned unchanged.
	 * Fixed words map to string resources, exposure codes map to written steps, and some values
	 * are rewritten in place.
	 */
	private String renameItem(String value) {
		if (value.toLowerCase().equals("super fine")) {
			value = context.getString(R.string.item_superfine);
		} else if (value.toLowerCase().equals("fine")) {
			value = context.getString(R.string.item_fine);
		} else if (value.toLowerCase().equals("normal")) {
			value = context.getString(R.string.item_normal);
		} else if (value.toLowerCase().equals("auto")) {
			value = context.getString(R.string.item_auto);
		} else if (value.toLowerCase().equals("off")) {
			value = context.getString(R.string.item_off);
		} else if (value.toLowerCase().equals("on")) {
			value = context.getString(R.string.item_on);
		} else if (value.toLowerCase().equals("date")) {
			value = context.getString(R.string.item_date);
		} else if (value.toLowerCase().equals("time")) {
			value = context.getString(R.string.item_time);
		} else if (value.toLowerCase().equals("date/time")) {
			value = context.getString(R.string.item_date_time);
		} else if (value.toLowerCase().equals("normal")) {
			value = context.getString(R.string.item_precise_quality);
		} else if (value.toLowerCase().equals("continue")) {
			value = context.getString(R.string.item_precise_quality_cont);
		} else if (value.toLowerCase().equals("burst1")) {
			value = context.getString(R.string.item_burst_quality_cont);
		} else if (value.toLowerCase().equals("burst2")) {
			value = context.getString(R.string.item_burst_mode);
		} else if (value.toLowerCase().contains(" min")) {
			value = value.replace(" min", " " + context.getString(R.string.item_min));
		} else if (value.toLowerCase().equals("low")) {
			value = context.getString(R.string.item_low);
		} else if (value.toLowerCase().equals("medium")) {
			value = context.getString(R.string.item_mid);
		} else if (value.toLowerCase().equals("high")) {
			value = context.getString(R.string.item_high);
		} else if (value.toLowerCase().equals("en")) {
			value = context.getString(R.string.item_en);
		} else if (value.toLowerCase().equals("fr")) {
			value = context.getString(R.string.item_fr);
		} else if (value.toLowerCase().equals("es")) {
			value = context.getString(R.string.item_es);
		} else if (value.toLowerCase().equals("po")) {
			value = context.getString(R.string.item_po);
		} else if (value.toLowerCase().equals("de")) {
			value = context.getString(R.string.item_de);
		} else if (value.toLowerCase().equals("it")) {
			value = context.getString(R.string.item_it);
		} else if (value.toLowerCase().equals("sc")) {
			value = context.getString(R.string.item_sc);
		} else if (value.toLowerCase().equals("tc")) {
			value = context.getString(R.string.item_tc);
		} else if (value.toLowerCase().equals("ru")) {
			value = context.getString(R.string.item_ru);
		} else if (value.toLowerCase().equals("jp")) {
			value = context.getString(R.string.item_jp);
		} else if (value.toLowerCase().equals("+20")) {
			value = "+2.0";
		} else if (value.toLowerCase().equals("+16")) {
			value = "+5/3";
		} else if (value.toLowerCase().equals("+13")) {
			value = "+4/3";
		} else if (value.toLowerCase().equals("+10")) {
			value = "+1.0";
		} else if (value.toLowerCase().equals("+6")) {
			value = "+2/3";
		} else if (value.toLowerCase().equals("+3")) {
			value = "+1/3";
		} else if (value.toLowerCase().equals("+0")) {
			value = "+0";
		} else if (value.toLowerCase().equals("-3")) {
			value = "-1/3";
		} else if (value.toLowerCase().equals("-6")) {
			value = "-2/3";
		} else if (value.toLowerCase().equals("-10")) {
			value = "-1.0";
		} else if (value.toLowerCase().equals("-13")) {
			value = "-4/3";
		} else if (value.toLowerCase().equals("-16")) {
			value = "-5/3";
		} else if (value.toLowerCase().equals("-20")) {
			value = "-2.0";
		} else if (value.toLowerCase().equals("ap")) {
			value = context.getString(R.string.item_ap);
		} else if (value.toLowerCase().equals("station")) {
			value = context.getString(R.string.item_station);
		} else if (value.toLowerCase().equals("1t1f")) {
			value = context.getString(R.string.item_1t1f);
		} else if (value.toLowerCase().equals("1t1b2s")) {
			value = context.getString(R.string.item_1t1b2s);
		} else if (value.toLowerCase().equals("1t1s2b")) {
			value = context.getString(R.string.item_1t1s2b);
		} else if (value.toLowerCase().equals("2t2f")) {
			value = context.getString(R.string.item_2t2f);
		} else if (value.toLowerCase().equals("2t1b2s")) {
			value = context.getString(R.string.item_2t1b2s);
		} else if (value.toLowerCase().equals("2t1s2b")) {
			value = context.getString(R.string.item_2t1s2b);
		} else if (value.contains("P ")) {
			value = value.replace("P ", context.getString(R.string.format_video_resolution) + " ");
		}
		
		return value;
	}
	
	/**
	 * Runs the task inline on the main thread, otherwise posts it to mHandler. Posted tasks run
	 * later, after the caller returns, so code after the call cannot rely on them having run yet.
	 */
	final void runOnUiThread(Runnable runnable) {
		// Comparing loopers by reference is enough, because a thread has at most one Looper.
		if (Looper.getMainLooper() != Looper.myLooper()) {
			mHandler.post(runnable);
		} else {
			runnable.run();
		}
	}
}
