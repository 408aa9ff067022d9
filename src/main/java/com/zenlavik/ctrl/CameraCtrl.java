/*
 * Static facade between the app's screens and one remote camera: each public method forwards a
 * request to the shared RemoteCamera, copies a successful reply into the static CameraInfo fields,
 * and calls disconnect() when the reply reports a command timeout or an invalid token. A session
 * is brought up in order: init creates the RemoteCamera, connect records the device identity,
 * initData loads each reported setting with its option list, and initSettings pushes the clock and
 * dual_streams, remembers the Wi-Fi SSID, marks the link connected and registers this class's
 * listener. That listener turns camera notifications and finished downloads into CameraInfo
 * changes, fragment refreshes, file moves and broadcasts, with blocking work on new threads. All
 * state is static, so every caller shares one session.
 */
package com.zenlavik.ctrl;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.util.Log;
import android.widget.Toast;

import com.zenlavik.FileFragment;
import com.zenlavik.LiveFragment;
import com.zenlavik.MainActivity;
import com.zenlavik.MyApplication;
import com.zenlavik.R;
import com.zenlavik.SideMenuFragment;
import com.zenlavik.camera.OnRemoteCameraListener;
import com.zenlavik.camera.RemoteCamera;
import com.zenlavik.file.FileInfo;
import com.zenlavik.file.FileManager;
import com.zenlavik.util.WifiUtil;
import com.zenlavik.video.FNVideoUtil;
import com.zenlavik.widget.FNDownloadDialog;
import com.zenlavik.widget.FNToast;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;

@SuppressWarnings({ "unchecked", "rawtypes" })
public class CameraCtrl
{
	private static final String TAG = "CameraCtrl";
	// Milliseconds the keep-alive thread started in initSettings waits between sessionHolder()
	// calls.
	private static final int NOVATEK_HOLDER_PERIOD = 1000 * 20;

	// Set by init; the listener below uses it for string resources, toasts and broadcasts, so init
	// must run before any notification arrives.
	static Context context;
	// Null until init runs. isConnected() and isCommandReady() check for null; the other
	// forwarding methods dereference it directly, so they need init first.
	static RemoteCamera mRemoteCamera;

	// Keep-alive thread handle shared by initSettings, which starts it, and disconnect, which
	// interrupts it and clears it.
	static Thread novatekSessionHolder;

	// True once the clock or dual_streams write in initSettings has gone through; while false,
	// stopRecord retries those writes the next time the camera is idle.
	private static boolean initSettings = false;
	// Set to true only at the end of initSettings and back to false at the start of
	// disconnect(boolean).
	private static boolean isConnected;
	// Obtained in init from the application context; initSettings reads the current SSID, the ARP
	// list and the gateway IP through it.
	private static WifiUtil wifiUtil;
	
	// Listener registered by initSettings and removed by disconnect(true); it keeps CameraInfo and
	// the screens in step with events the camera pushes without being asked.
	private static OnRemoteCameraListener onRemoteCameraListener = new OnRemoteCameraListener()
	{
		@Override
		public void onNotification(HashMap map)
		{
			Log.i(TAG,"onNotification: " +map);
			// Maps with no "id" entry are logged and otherwise ignored; ids not listed in the
			// switch fall through without any effect.
			if (map.containsKey("id"))
			{
				switch ((Integer) map.get("id"))
				{
				// Only acted on when a session SSID is known; the UI then offers to reconnect to
				// that SSID.
				case RemoteCamera.NOTIFICATION_SESSION_DISCON_MANUAL_OP: // operated by user
					if (CameraInfo.CONNECT_SSID != null)
					{
						// The SSID is copied into a local first because disconnect() runs
						// CameraInfo.clearSettings() before the dialog is shown.
						final String ssid = CameraInfo.CONNECT_SSID;
						new Thread(new Runnable()
						{
							@Override
							public void run()
							{
								// Teardown and dialog run on a new thread so the callback returns
								// without waiting on the camera link.
								disconnect();
								MainActivity.act.reconnectDialog(ssid, context.getString(R.string.title_paused), context.getString(R.string.msg_operated_by_user), false);
							}
						}).start();
					}
					break;
				// After the toast, the camera's "status" is read again on a new thread, because
				// getSetting is a blocking round trip, and LiveFragment redraws from the refreshed
				// CameraInfo.STATUS.
				case RemoteCamera.NOTIFICATION_STORAGE_RUNOUT: // no more space, stop
					FNToast.makeText(context, context.getString(R.string.msg_no_more_space_stop), Toast.LENGTH_SHORT).show();
					new Thread(new Runnable()
					{
						@Override
						public void run()
						{
							CameraCtrl.getSetting("status");
							LiveFragment.changeSetting();
						}
					}).start();
					break;
				// Same refresh path as the storage case: re-read "status" off the callback thread,
				// then redraw the live view.
				case RemoteCamera.NOTIFICATION_MEMORY_RUNOUT: // known error
					FNToast.makeText(context, context.getString(R.string.msg_known_error), Toast.LENGTH_SHORT).show();
					new Thread(new Runnable()
					{
						@Override
						public void run()
						{
							CameraCtrl.getSetting("status");
							LiveFragment.changeSetting();
						}
					}).start();
					break;
				// Record start and stop notifications only drive the live view; CameraInfo.STATUS
				// is not changed here.
				case RemoteCamera.NOTIFICATION_STARTING_VIDEO_RECORD: // record started
					LiveFragment.startRecord();
					break;
				case RemoteCamera.NOTIFICATION_VIDEO_RECORD_COMPLETE: // record stopped
					LiveFragment.stopRecord();
					break;
				// The reply's "param" is the camera path of the new photo; its thumbnail is queued
				// only when CameraStatus.isDownloadReady(false) allows downloads.
				case RemoteCamera.NOTIFICATION_PHOTO_TAKEN: // photo taken
					LiveFragment.photoTaken();
					String param = (String) map.get("param");
					if (param != null && CameraStatus.isDownloadReady(false))
						FileManager.getInstance().downloadThumb(param);
					break;
				// Burst completion reuses the photo path: the final "param" path, when present,
				// gets its thumbnail queued.
				case RemoteCamera.NOTIFICATION_CONTINUE_BURST_COMPLETE: // photo burst complete
					LiveFragment.photoBurstComplete();
					param = (String) map.get("param");
					if (param != null && CameraStatus.isDownloadReady(false))
						FileManager.getInstance().downloadThumb(param);
					break;
				// The camera asks for a keep-alive; the reply is sent from a new thread because
				// sessionHolder() talks to the camera.
				case RemoteCamera.NOTIFICATION_QUERY_SESSION_HOLDER: // session holder
					new Thread(new Runnable()
					{
						@Override
						public void run()
						{
							mRemoteCamera.sessionHolder();
						}
					}).start();	
					break;
				// The local value is only overwritten when initData found the setting on this
				// camera (field non-null); the redraw waits until
				// CameraStatus.isSettingReady(false).
				case RemoteCamera.NOTIFICATION_MIC_ON: // audio turned on
					if (CameraInfo.VIDEO_AUDIO != null)
					{
						CameraInfo.VIDEO_AUDIO = "on";
						if (CameraStatus.isSettingReady(false))
							LiveFragment.changeSetting();
					}
					break;
				case RemoteCamera.NOTIFICATION_MIC_OFF: // audio turned off
					if (CameraInfo.VIDEO_AUDIO != null)
					{
						CameraInfo.VIDEO_AUDIO = "off";
						if (CameraStatus.isSettingReady(false))
							LiveFragment.changeSetting();
					}
					break;
				// The camera reported power-off, so the session is torn down with UI updates, off
				// the callback thread.
				case RemoteCamera.NOTIFICATION_POWER_OFF: // disconnect
					new Thread(new Runnable()
					{
						@Override
						public void run()
						{
							disconnect();
						}
					}).start();
					break;
				// Like the microphone cases: only cameras that reported file_protect get the new
				// value, and the redraw is gated on settings being ready.
				case RemoteCamera.NOTIFICATION_FILE_PROTECT_OFF: // file protect turned off
					if (CameraInfo.FILE_PROTECT != null)
					{
						CameraInfo.FILE_PROTECT = "off";
						if (CameraStatus.isSettingReady(false))
							LiveFragment.changeSetting();
					}
					break;
				case RemoteCamera.NOTIFICATION_FILE_PROTECT_ON: // file protect turned on
					if (CameraInfo.FILE_PROTECT != null)
					{
						CameraInfo.FILE_PROTECT = "on";
						if (CameraStatus.isSettingReady(false))
							LiveFragment.changeSetting();
					}
					break;
				// Mode changes redraw the live view whenever the camera reported a mode, without
				// the settings-ready gate used above.
				case RemoteCamera.NOTIFICATION_CHANGE_PHOTO_MODE: // mode changed to photo
					if (CameraInfo.MODE != null)
					{
						CameraInfo.MODE = "photo";
						LiveFragment.changeSetting();
					}
					break;
				case RemoteCamera.NOTIFICATION_CHANGE_VIDEO_MODE: // mode changed to video
					if (CameraInfo.MODE != null)
					{
						CameraInfo.MODE = "video";
						LiveFragment.changeSetting();
					}
					break;
				}
			}
		}

		// Receives progress for full-file downloads; only the "downloaded" status moves the file
		// into place, every other status just updates the dialog.
		@Override
		public void onFileDownload(final HashMap map)
		{
			Log.i(TAG,"onFileDownload: " +map);			
			
			// Called for every status, before the check below, so the download dialog sees
			// progress and failures as well as completion.
			FNDownloadDialog.updateDownloadItem(map);

			// Reads "status" with equals on the map value, so the map must carry a "status" entry.
			if (map.get("status").equals("downloaded"))
			{
				new Thread(new Runnable()
				{
					@Override
					public void run()
					{
						String tag = (String) map.get("tag");
						String srcPath = (String) map.get("srcPath");
						// Tags without a '|' are left as downloaded. The tag is "size|date" with
						// an optional "|cache" suffix; for "4096|12345|cache", sizeAll is 4096,
						// date 12345, and the file goes to the cache location.
						if (tag.contains("|"))
						{
							String[] tags = tag.split("\\|");
							long date = Long.parseLong(tags[1]);
							long sizeAll = Long.parseLong(tags[0]);

							FileInfo fileInfo = new FileInfo(srcPath, sizeAll, date);
							// The "|cache" suffix picks FileInfo.getCacheFile(); any other tag
							// with '|' goes to getLocalFile().
							File destDir = tag.contains("|cache") ? fileInfo.getCacheFile() : fileInfo.getLocalFile();
							File srcFile = (File) map.get("destFile");

							// Parent directory of the destination, cut at the last '/', e.g.
							// "/x/y/clip.mp4" gives "/x/y"; it is created on first use and the
							// side menu is refreshed because a new folder now exists.
							File nomedia = new File(destDir.getAbsolutePath().substring(0, destDir.getAbsolutePath().lastIndexOf("/")));
							if (!nomedia.exists())
							{
								nomedia.mkdirs();
								SideMenuFragment.refreshView(false);
							}
							// The downloaded file is moved from its temporary destFile to the
							// final path; the renameTo result is not checked.
							srcFile.renameTo(destDir);
							// A fresh FileInfo on the moved file, given the camera-side date from
							// the tag, so readLocalInfo(false) works from the file as it now sits
							// on disk.
							FileInfo info = new FileInfo(destDir);
							info.date = date;
							info.readLocalInfo(false);

							// Other screens learn which camera path has a local copy through this
							// broadcast keyed by "srcPath".
							context.sendBroadcast(new Intent("BROADCAST_FLASH_FILE_INFO").putExtra("srcPath", srcPath));
						}
					}
				}).start();
			}
		}

		// Handles thumbnail downloads for two kinds of tag: "size|date" for files in a listing,
		// and "tempThumb" for the newest capture shown in CameraInfo.THUMB_FILE.
		@Override
		public void onThumbDownload(final HashMap map)
		{
			Log.i(TAG,"onThumbDownload: " +map);
			if (map.get("status").equals("downloaded"))
			{
				new Thread(new Runnable()
				{
					@Override
					public void run()
					{
						long sizeAll;
						long date;
						String tag = (String) map.get("tag");
						String srcPath = (String) map.get("srcPath");
						// Listing thumbnails: size and date come from the tag, as in
						// onFileDownload, so the FileInfo matches the entry in the camera's list.
						if (tag.contains("|"))
						{
							String[] tags = tag.split("\\|");
							date = Long.parseLong(tags[1]);
							sizeAll = Long.parseLong(tags[0]);
							FileInfo fileInfo = new FileInfo(srcPath, sizeAll, date);
							// Resolution and duration are copied only when the download reported
							// them, then saveInfo() persists the metadata before the thumbnail
							// file is moved.
							if (map.containsKey("srcResolution"))
								fileInfo.resolution = (String) map.get("srcResolution");
							if (map.containsKey("srcDuration"))
								fileInfo.duration = (Integer) map.get("srcDuration");
							fileInfo.saveInfo();
							File srcFile = (File) map.get("destFile");
							// When the download is flagged isIdr, FNVideoUtil.decodeIdr processes
							// the file at its temporary location before it is renamed to the
							// thumbnail path.
							Boolean isIdr = (Boolean) map.get("isIdr");
							if (isIdr != null && isIdr)
								FNVideoUtil.decodeIdr(srcFile);
							// The thumbnail's parent directory, cut at the last '/', is created if
							// missing so the rename below has a target folder.
							File nomedia = new File(fileInfo.getThumb().getAbsolutePath().substring(0, fileInfo.getThumb().getAbsolutePath().lastIndexOf("/")));
							if (!nomedia.exists())
								nomedia.mkdirs();
							srcFile.renameTo(fileInfo.getThumb());
							context.sendBroadcast(new Intent("BROADCAST_FLASH_FILE_INFO").putExtra("srcPath", srcPath));
						}
						else if (tag.equals("tempThumb"))
						{
							// For "tempThumb", size falls back to 0 when the map has no "sizeAll",
							// and date stays 0 when "srcDate" is absent or does not parse as
							// yyyy-MM-dd HH:mm:ss.
							sizeAll = map.containsKey("sizeAll") ? (Long) map.get("sizeAll") : 0;
							date = 0;
							if (map.containsKey("srcDate"))
							{
								try
								{
									SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
									date = sdf.parse((String) map.get("srcDate")).getTime();
								}
								catch (Exception e)
								{
									e.printStackTrace();
								}
							}
							// The result replaces CameraInfo.THUMB_FILE, the shared reference that
							// format() resets to null.
							CameraInfo.THUMB_FILE = new FileInfo(srcPath, sizeAll, date);
							if (map.containsKey("srcResolution"))
								CameraInfo.THUMB_FILE.resolution = (String) map.get("srcResolution");
							if (map.containsKey("srcDuration"))
								CameraInfo.THUMB_FILE.duration = (Integer) map.get("srcDuration");
							CameraInfo.THUMB_FILE.saveInfo();
							File srcFile = (File) map.get("destFile");
							Boolean isIdr = (Boolean) map.get("isIdr");
							if (isIdr != null && isIdr)
								FNVideoUtil.decodeIdr(srcFile);

							// Same directory, decode and rename steps as the listing branch,
							// applied to CameraInfo.THUMB_FILE's thumbnail path.
							File nomedia = new File(CameraInfo.THUMB_FILE.getThumb().getAbsolutePath().substring(0, CameraInfo.THUMB_FILE.getThumb().getAbsolutePath().lastIndexOf("/")));
							if (!nomedia.exists())
								nomedia.mkdirs();
							srcFile.renameTo(CameraInfo.THUMB_FILE.getThumb());
							context.sendBroadcast(new Intent("BROADCAST_FLASH_FILE_INFO").putExtra("srcPath", srcPath));
						}
					}
				}).start();
			}
		}
	};

	// Must run before any other method here; it stores the context, creates the RemoteCamera and
	// resets the connected flag, but does not open a connection.
	public static void init(Context context)
	{
		CameraCtrl.context = context;
		String apiKey = null;
		try
		{
			// The key comes from the application's manifest meta-data; if the lookup throws, the
			// stack trace is printed and a null key is passed on.
			apiKey = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.getString("com.zenlavik.sdk.API_KEY");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		mRemoteCamera = RemoteCamera.getInstance(context,apiKey);
		wifiUtil = WifiUtil.getInstance(context.getApplicationContext());
		// A fresh init reports not connected until initSettings completes again.
		isConnected = false;
	}

	// Answers false before init; after that it reflects the flag set by initSettings and cleared
	// by disconnect.
	public static boolean isConnected()
	{
		return mRemoteCamera == null ? false : isConnected;
	}
	
	// Delegates to RemoteCamera, falling back to false when init has not run yet.
	public static boolean isCommandReady()
	{
		return mRemoteCamera == null ? false : mRemoteCamera.isCommandReady();
	}
	
	// Extra listeners go straight to the RemoteCamera; the class's own listener is managed by
	// initSettings and disconnect.
	public static void addListener(OnRemoteCameraListener listener)
	{
		mRemoteCamera.addListener(listener);
	}

	public static void removeListener(OnRemoteCameraListener listener)
	{
		mRemoteCamera.removeListener(listener);
	}

	// Opens the link to hostIP and records identity fields from the reply; it does not set
	// isConnected, which waits for initSettings.
	public static boolean connect(String hostIP)
	{
		boolean result = false;

		HashMap map = mRemoteCamera.connect(hostIP,true);
		// An "error" value of 0 means success; any other value leaves CameraInfo untouched and
		// returns false without disconnecting.
		if (map.get("error").equals(0))
		{
			CameraInfo.CONNECT_IP = hostIP;

			Object value;
			if ((value = map.get("chip")) != null)
				CameraInfo.CHIP = (String) value;
			if ((value = map.get("app_type")) != null)
				CameraInfo.APP_TYPE = (String) value;
			if ((value = map.get("api_ver")) != null)
				CameraInfo.API_VER = (String) value;
			if ((value = map.get("fw_ver")) != null)
				CameraInfo.FW_VER = (String) value;
			if ((value = map.get("model")) != null)
				CameraInfo.MODEL = (String) value;
			if ((value = map.get("brand")) != null)
				CameraInfo.BRAND = (String) value;
			if ((value = map.get("root_path")) != null)
				CameraInfo.ROOT_PATH = (String) value;
			// The postfix is stored lower-cased so later comparisons do not depend on the case the
			// camera sent.
			if ((value = map.get("sec_postfix")) != null)
				CameraInfo.SEC_POSTFIX = ((String) value).toLowerCase();
			
			result = true;
		}

		return result;
	}

	// Loads the camera's current settings into CameraInfo; a non-zero error disconnects and
	// returns false, and a missing RemoteCamera returns false without action.
	public static boolean initData()
	{
		boolean result = false;

		if (mRemoteCamera != null)
		{
			// One reply carries all values; keys the camera omits leave their CameraInfo fields as
			// they were, which is how other code tells unsupported settings apart.
			HashMap map = mRemoteCamera.getSettingsList();

			if (map.get("error").equals(0))
			{
				Object value;
				if ((value = map.get("live_resolution")) != null)
				{
					CameraInfo.LIVE_RESOLUTION = (String) value;
					// Each value found is followed by a getSettingOptions round trip for its
					// option list, so startup costs one extra request per setting, and a timeout
					// in any of them disconnects.
					getSettingOptions("live_resolution");
				}
				if ((value = map.get("video_resolution")) != null)
				{
					CameraInfo.VIDEO_RESOLUTION = (String) value;
					getSettingOptions("video_resolution");
				}
				if ((value = map.get("video_quality")) != null)
				{
					CameraInfo.VIDEO_QUALITY = (String) value;
					getSettingOptions("video_quality");
				}
				if ((value = map.get("video_timelapse")) != null)
				{
					CameraInfo.VIDEO_TIMELAPSE = (String) value;
					getSettingOptions("video_timelapse");
				}
				if ((value = map.get("video_stamp")) != null)
				{
					CameraInfo.VIDEO_STAMP = (String) value;
					getSettingOptions("video_stamp");
				}
				if ((value = map.get("video_stamp_date")) != null)
				{
					CameraInfo.VIDEO_STAMP_DATE = (String) value;
					getSettingOptions("video_stamp_date");
				}
				if ((value = map.get("video_stamp_time")) != null)
				{
					CameraInfo.VIDEO_STAMP_TIME = (String) value;
					getSettingOptions("video_stamp_time");
				}
				if ((value = map.get("video_stamp_driverid")) != null)
				{
					CameraInfo.VIDEO_STAMP_DRIVERID = (String) value;
					getSettingOptions("video_stamp_driverid");
				}
				if ((value = map.get("video_date_print")) != null)
				{
					CameraInfo.VIDEO_DATE_PRINT = (String) value;
					getSettingOptions("video_date_print");
				}
				if ((value = map.get("video_hdr")) != null)
				{
					CameraInfo.VIDEO_HDR = (String) value;
					getSettingOptions("video_hdr");
				}
				if ((value = map.get("video_ev")) != null)
				{
					CameraInfo.VIDEO_EV = (String) value;
					getSettingOptions("video_ev");
				}
				if ((value = map.get("video_audio")) != null)
				{
					CameraInfo.VIDEO_AUDIO = (String) value;
					getSettingOptions("video_audio");
				}
				if ((value = map.get("video_motion_det")) != null)
				{
					CameraInfo.VIDEO_MOTION_DET = (String) value;
					getSettingOptions("video_motion_det");
				}
				if ((value = map.get("auto_record")) != null)
				{
					CameraInfo.AUTO_RECORD = (String) value;
					getSettingOptions("auto_record");
				}
				if ((value = map.get("video_cyclic")) != null)
				{
					CameraInfo.VIDEO_CYCLIC = (String) value;
					getSettingOptions("video_cyclic");
				}
				if ((value = map.get("video_cyclic_1")) != null)
				{
					CameraInfo.VIDEO_CYCLIC_1 = (String) value;
					getSettingOptions("video_cyclic_1");
				}
				if ((value = map.get("pip_style")) != null)
				{
					CameraInfo.PIP_STYLE = (String) value;
					getSettingOptions("pip_style");
				}

				if ((value = map.get("photo_resolution")) != null)
				{
					CameraInfo.PHOTO_RESOLUTION = (String) value;
					getSettingOptions("photo_resolution");
				}
				if ((value = map.get("photo_quality")) != null)
				{
					CameraInfo.PHOTO_QUALITY = (String) value;
					getSettingOptions("photo_quality");
				}
				if ((value = map.get("photo_timelapse")) != null)
				{
					CameraInfo.PHOTO_TIMELAPSE = (String) value;
					getSettingOptions("photo_timelapse");
				}
				if ((value = map.get("photo_stamp")) != null)
				{
					CameraInfo.PHOTO_STAMP = (String) value;
					getSettingOptions("photo_stamp");
				}
				if ((value = map.get("photo_stamp_date")) != null)
				{
					CameraInfo.PHOTO_STAMP_DATE = (String) value;
					getSettingOptions("photo_stamp_date");
				}
				if ((value = map.get("photo_stamp_time")) != null)
				{
					CameraInfo.PHOTO_STAMP_TIME = (String) value;
					getSettingOptions("photo_stamp_time");
				}
				if ((value = map.get("photo_stamp_driverid")) != null)
				{
					CameraInfo.PHOTO_STAMP_DRIVERID = (String) value;
					getSettingOptions("photo_stamp_driverid");
				}
				if ((value = map.get("capture_mode")) != null)
				{
					CameraInfo.CAPTURE_MODE = (String) value;
					getSettingOptions("capture_mode");
				}
				if ((value = map.get("gps")) != null)
				{
					CameraInfo.GPS = (String) value;
					getSettingOptions("gps");
				}
				if ((value = map.get("gps_voice")) != null)
				{
					CameraInfo.GPS_VOICE = (String) value;
					getSettingOptions("gps_voice");
				}
				if ((value = map.get("fcws")) != null)
				{
					CameraInfo.FCWS = (String) value;
					getSettingOptions("fcws");
				}
				if ((value = map.get("ldws")) != null)
				{
					CameraInfo.LDWS = (String) value;
					getSettingOptions("ldws");
				}
				if ((value = map.get("video_stream_type")) != null)
				{
					CameraInfo.VIDEO_STREAM_TYPE = (String) value;
					getSettingOptions("video_stream_type");
				}
				if ((value = map.get("file_protect")) != null)
				{
					CameraInfo.FILE_PROTECT = (String) value;
					getSettingOptions("file_protect");
				}
				if ((value = map.get("mode")) != null)
				{
					CameraInfo.MODE = (String) value;
					getSettingOptions("mode");
				}
				if ((value = map.get("dual_streams")) != null)
				{
					CameraInfo.DUAL_STREAMS = (String) value;
					getSettingOptions("dual_streams");
				}
				// Clock, Wi-Fi credentials and driver id are stored without an options request.
				if ((value = map.get("camera_clock")) != null)
					CameraInfo.CAMERA_CLOCK = (String) value;
				if ((value = map.get("wifi_ssid")) != null)
					CameraInfo.WIFI_SSID = (String) value;
				if ((value = map.get("wifi_password")) != null)
					CameraInfo.WIFI_PASSWORD = (String) value;
				if ((value = map.get("driverid")) != null)
					CameraInfo.DRIVERID = (String) value;

				if ((value = map.get("auto_poweroff")) != null)
				{
					CameraInfo.AUTO_POWEROFF = (String) value;
					getSettingOptions("auto_poweroff");
				}
				if ((value = map.get("sensor_sensitivity")) != null)
				{
					CameraInfo.SENSOR_SENSITIVITY = (String) value;
					getSettingOptions("sensor_sensitivity");
				}
				if ((value = map.get("tv_mode")) != null)
				{
					CameraInfo.TV_MODE = (String) value;
					getSettingOptions("tv_mode");
				}
				if ((value = map.get("language")) != null)
				{
					CameraInfo.LANGUAGE = (String) value;
					getSettingOptions("language");
				}
				// camera_reset is stored without fetching options, unlike the settings above.
				if ((value = map.get("camera_reset")) != null)
				{
					CameraInfo.CAMERA_RESET = (String) value;
				}

				if ((value = map.get("wifi_station")) != null)
					CameraInfo.WIFI_STATION = (String) value;
				if ((value = map.get("wifi_mode")) != null)
				{
					CameraInfo.WIFI_MODE = (String) value;
					getSettingOptions("wifi_mode");
				}
				// Zoom values arrive as strings and are parsed to int; a non-numeric value throws
				// NumberFormatException out of initData.
				if ((value = map.get("zoom_max")) != null)
					CameraInfo.ZOOM_MAX = Integer.parseInt((String) value);
				if ((value = map.get("zoom_current")) != null)
					CameraInfo.ZOOM_CURRENT = Integer.parseInt((String) value);

				// Status, card state, free-space and battery readings are live values without
				// option lists.
				if ((value = map.get("status")) != null)
					CameraInfo.STATUS = (String) value;
				if ((value = map.get("card_status")) != null)
					CameraInfo.CARD_STATUS = (String) value;

				if ((value = map.get("video_free")) != null)
					CameraInfo.VIDEO_FREE = (String) value;
				if ((value = map.get("photo_free")) != null)
					CameraInfo.PHOTO_FREE = (String) value;
				if ((value = map.get("camera_free")) != null)
					CameraInfo.CAMERA_FREE = (String) value;
				if ((value = map.get("battery_level")) != null)
					CameraInfo.BATTERY_LEVEL = (String) value;
				
				result = true;
			}
			else
			{
				// A failed settings read ends the session with full UI teardown.
				disconnect();
			}
		}
		
		return result;
	}

	// Final connection step after connect and initData: the clock and dual_streams writes below
	// only happen when initData has filled CAMERA_CLOCK and DUAL_STREAMS.
	public static boolean initSettings()
	{
		boolean result = false;
		
		if (mRemoteCamera != null)
		{
			// Reset so stopRecord knows to retry the writes if neither succeeds here.
			initSettings = false;

			// The "clockAutoSet" preference defaults to true, so the phone's time is pushed unless
			// the user turned it off.
			boolean clockAutoSet = MyApplication.getSharedPreferences().getBoolean("clockAutoSet", true);
			String dateAndTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime());

			// When CameraStatus.isAMBA() holds and the camera is recording, both writes are
			// skipped; every other combination, including an unknown status, tries them.
			if (!CameraStatus.isAMBA() || CameraInfo.STATUS == null || !CameraInfo.STATUS.equals("record"))
			{
				if (CameraInfo.CAMERA_CLOCK != null && clockAutoSet)
				{
					// The third argument is false when CameraStatus.isNovatek() holds, and true
					// otherwise.
					HashMap map = mRemoteCamera.setSetting("camera_clock", dateAndTime, CameraStatus.isNovatek() ? false : true);
					if (map.get("error").equals(0))
						initSettings = true;
				}
				// dual_streams is forced to "on" if the camera reported it in any other state;
				// CameraInfo is updated only after a successful write.
				if (CameraInfo.DUAL_STREAMS != null && !CameraInfo.DUAL_STREAMS.equals("on"))
				{
					HashMap map = mRemoteCamera.setSetting("dual_streams", "on");
					if (map.get("error").equals(0))
					{
						CameraInfo.DUAL_STREAMS = "on";
						initSettings = true;
					}
				}
			}

			// Marked connected whether or not the writes above succeeded.
			isConnected = true;
			
			String connectSSID;
			// Remembered SSIDs are kept in one preference string, each entry followed by two
			// spaces.
			if (wifiUtil.isConnected())
			{
				SharedPreferences pref = MyApplication.getSharedPreferences();
				SharedPreferences.Editor editor = pref.edit();
				String temp = pref.getString("SSIDs", "");
				connectSSID = wifiUtil.getConnectionSSID();
				// Prefixing two spaces lets the first entry match too: with "A  B  " stored, "  A
				// B  " contains "  B  ", so B is not appended again.
				if (!("  " + temp).contains("  " + connectSSID + "  "))
					editor.putString("SSIDs", temp + connectSSID + "  ");
				// The gateway IP is looked up in the ARP-derived map; when it resolves to a name,
				// that name is stored as a preference key pointing at the current SSID.
				HashMap arpList = wifiUtil.getWifiListFromArp();
				String lanIP = wifiUtil.getGatewayIP();
				String otherSsid = (String) arpList.get(lanIP);
				
				if (otherSsid != null)
					editor.putString(otherSsid, connectSSID);
				editor.commit();
			}
			
			// The UI is refreshed only after isConnected is true, so the screens read the
			// connected state.
			LiveFragment.changeSetting();
			SideMenuFragment.refreshView(true);

			if (FileFragment.isViewVisible())
				FileFragment.refreshActionbar();

			// Registering here means notifications are handled only for a fully set-up session;
			// disconnect(true) removes it again.
			mRemoteCamera.addListener(onRemoteCameraListener);

			// Only one holder thread runs at a time. Each pass calls sessionHolder() and then
			// sleeps NOVATEK_HOLDER_PERIOD (20,000 ms). The null check keeps a reconnect from
			// starting a second loop while the first is still registered.
			if (CameraStatus.isNovatek() && novatekSessionHolder == null)
			{
				novatekSessionHolder = new Thread(new Runnable()
				{
					@Override
					public void run()
					{
						// disconnect() interrupts this thread: while sleeping that surfaces as an
						// exception and the loop breaks, otherwise the while test sees the flag.
						while (!Thread.interrupted())
						{
							mRemoteCamera.sessionHolder();
							try
							{
								Thread.sleep(NOVATEK_HOLDER_PERIOD);
							}
							catch (Exception e)
							{
								break;
							}
						}
						// The thread clears the reference on exit only if it still refers to
						// this thread, so a holder started after a reconnect is kept.
						if (novatekSessionHolder == Thread.currentThread())
							novatekSessionHolder = null;
					}
				});
				novatekSessionHolder.start();
			}
			
			result = true;
		}

		return result;
	}

	// Full teardown that also updates the UI.
	public static void disconnect()
	{
		disconnect(true);
	}

	// With updateUI false, the session state is still cleared but the screens, download list and
	// listener registration are left alone.
	public static void disconnect(boolean updateUI)
	{
		// Cleared first so isConnected() answers false to anything that runs during the teardown.
		isConnected = false;
		
		// Stops the keep-alive loop and drops the handle so the next initSettings can start a new
		// one.
		if (novatekSessionHolder != null)
		{
			novatekSessionHolder.interrupt();
			novatekSessionHolder = null;
		}
		// Cached settings are wiped before the redraw below, so the screens show the disconnected
		// state.
		CameraInfo.clearSettings();

		if (updateUI)
		{
			LiveFragment.changeSetting();
			FNDownloadDialog.clearDownloadList();
			SideMenuFragment.refreshView(true);
			mRemoteCamera.removeListener(onRemoteCameraListener);
		}

		// The link itself is closed last, after local state and UI have been reset.
		if (mRemoteCamera!=null)
			mRemoteCamera.disconnect();
	}

	// Sends a raw command; the reply map is returned unchanged, and only a timeout or an
	// invalid-token error ends the session.
	public static HashMap sendCommand(String command)
	{
		HashMap map = mRemoteCamera.sendCommand(command);
		
		Object error = map.get("error");
		// Reads "error" directly, so the reply must always carry one.
		if (error.equals(RemoteCamera.ERROR_COMMAND_TIMEOUT) || error.equals(RemoteCamera.ERROR_INVALID_TOKEN))
			disconnect();

		return map;
	}

	// Fetches the allowed values for one setting and stores the reply's "param" string in the
	// matching _OPTIONS field; unknown types are fetched but not stored.
	public static HashMap getSettingOptions(String type)
	{
		HashMap map = mRemoteCamera.getSettingOptions(type);
		
		Object error;
		// On success the timeout/token check below is skipped; other errors are returned without
		// disconnecting.
		if ((error = map.get("error")).equals(0))
		{
			Object value = map.get("param");
			if (type.equals("live_resolution"))
				CameraInfo.LIVE_RESOLUTION_OPTIONS = (String) value;
			else if (type.equals("video_resolution"))
				CameraInfo.VIDEO_RESOLUTION_OPTIONS = (String) value;
			else if (type.equals("video_quality"))
				CameraInfo.VIDEO_QUALITY_OPTIONS = (String) value;
			else if (type.equals("video_timelapse"))
				CameraInfo.VIDEO_TIMELAPSE_OPTIONS = (String) value;
			else if (type.equals("video_stamp"))
				CameraInfo.VIDEO_STAMP_OPTIONS = (String) value;
			else if (type.equals("video_stamp_date"))
				CameraInfo.VIDEO_STAMP_DATE_OPTIONS = (String) value;
			else if (type.equals("video_stamp_time"))
				CameraInfo.VIDEO_STAMP_TIME_OPTIONS = (String) value;
			else if (type.equals("video_stamp_driverid"))
				CameraInfo.VIDEO_STAMP_DRIVERID_OPTIONS = (String) value;
			else if (type.equals("video_date_print"))
				CameraInfo.VIDEO_DATE_PRINT_OPTIONS = (String) value;
			else if (type.equals("video_hdr"))
				CameraInfo.VIDEO_HDR_OPTIONS = (String) value;
			else if (type.equals("video_ev"))
				CameraInfo.VIDEO_EV_OPTIONS = (String) value;
			else if (type.equals("video_audio"))
				CameraInfo.VIDEO_AUDIO_OPTIONS = (String) value;
			else if (type.equals("video_motion_det"))
				CameraInfo.VIDEO_MOTION_DET_OPTIONS = (String) value;
			else if (type.equals("auto_record"))
				CameraInfo.AUTO_RECORD_OPTIONS = (String) value;
			else if (type.equals("video_cyclic"))
				CameraInfo.VIDEO_CYCLIC_OPTIONS = (String) value;
			else if (type.equals("video_cyclic_1"))
				CameraInfo.VIDEO_CYCLIC_1_OPTIONS = (String) value;
			else if (type.equals("pip_style"))
				CameraInfo.PIP_STYLE_OPTIONS = (String) value;

			else if (type.equals("photo_resolution"))
				CameraInfo.PHOTO_RESOLUTION_OPTIONS = (String) value;
			else if (type.equals("photo_quality"))
				CameraInfo.PHOTO_QUALITY_OPTIONS = (String) value;
			else if (type.equals("photo_timelapse"))
				CameraInfo.PHOTO_TIMELAPSE_OPTIONS = (String) value;
			else if (type.equals("photo_stamp"))
				CameraInfo.PHOTO_STAMP_OPTIONS = (String) value;
			else if (type.equals("photo_stamp_date"))
				CameraInfo.PHOTO_STAMP_DATE_OPTIONS = (String) value;
			else if (type.equals("photo_stamp_time"))
				CameraInfo.PHOTO_STAMP_TIME_OPTIONS = (String) value;
			else if (type.equals("photo_stamp_driverid"))
				CameraInfo.PHOTO_STAMP_DRIVERID_OPTIONS = (String) value;

			else if (type.equals("capture_mode"))
				CameraInfo.CAPTURE_MODE_OPTIONS = (String) value;
			else if (type.equals("wifi_mode"))
				CameraInfo.WIFI_MODE_OPTIONS = (String) value;
			else if (type.equals("gps"))
				CameraInfo.GPS_OPTIONS = (String) value;
			else if (type.equals("gps_voice"))
				CameraInfo.GPS_VOICE_OPTIONS = (String) value;
			else if (type.equals("fcws"))
				CameraInfo.FCWS_OPTIONS = (String) value;
			else if (type.equals("ldws"))
				CameraInfo.LDWS_OPTIONS = (String) value;
			else if (type.equals("video_stream_type"))
				CameraInfo.VIDEO_STREAM_TYPE_OPTIONS = (String) value;
			else if (type.equals("file_protect"))
				CameraInfo.FILE_PROTECT_OPTIONS = (String) value;
			else if (type.equals("mode"))
				CameraInfo.MODE_OPTIONS = (String) value;
			else if (type.equals("dual_streams"))
				CameraInfo.DUAL_STREAMS_OPTIONS = (String) value;

			else if (type.equals("auto_poweroff"))
				CameraInfo.AUTO_POWEROFF_OPTIONS = (String) value;
			else if (type.equals("sensor_sensitivity"))
				CameraInfo.SENSOR_SENSITIVITY_OPTIONS = (String) value;
			else if (type.equals("tv_mode"))
				CameraInfo.TV_MODE_OPTIONS = (String) value;
			else if (type.equals("language"))
				CameraInfo.LANGUAGE_OPTIONS = (String) value;
		}
		else if (error.equals(RemoteCamera.ERROR_COMMAND_TIMEOUT) || error.equals(RemoteCamera.ERROR_INVALID_TOKEN))
			disconnect();

		return map;
	}

	// Re-reads one current value from the camera into CameraInfo and returns the raw reply;
	// callers such as setSetting and stopRecord use it to refresh values that change as a side
	// effect.
	public static HashMap getSetting(String type)
	{
		HashMap map = mRemoteCamera.getSetting(type);
		
		Object error;
		// Only success updates CameraInfo; a timeout or invalid token disconnects, and other
		// errors leave the cache stale.
		if ((error = map.get("error")).equals(0))
		{
			Object value = map.get("param");
			if (type.equals("live_resolution"))
				CameraInfo.LIVE_RESOLUTION = (String) value;
			else if (type.equals("video_resolution"))
			{
				CameraInfo.VIDEO_RESOLUTION = (String) value;
			}
			else if (type.equals("video_quality"))
				CameraInfo.VIDEO_QUALITY = (String) value;
			else if (type.equals("video_timelapse"))
				CameraInfo.VIDEO_TIMELAPSE = (String) value;
			else if (type.equals("video_stamp"))
				CameraInfo.VIDEO_STAMP = (String) value;
			else if (type.equals("video_stamp_date"))
				CameraInfo.VIDEO_STAMP_DATE = (String) value;
			else if (type.equals("video_stamp_time"))
				CameraInfo.VIDEO_STAMP_TIME = (String) value;
			else if (type.equals("video_stamp_driverid"))
				CameraInfo.VIDEO_STAMP_DRIVERID = (String) value;
			else if (type.equals("video_date_print"))
				CameraInfo.VIDEO_DATE_PRINT = (String) value;
			else if (type.equals("video_hdr"))
				CameraInfo.VIDEO_HDR = (String) value;
			else if (type.equals("video_ev"))
				CameraInfo.VIDEO_EV = (String) value;
			else if (type.equals("video_audio"))
				CameraInfo.VIDEO_AUDIO = (String) value;
			else if (type.equals("video_motion_det"))
				CameraInfo.VIDEO_MOTION_DET = (String) value;
			else if (type.equals("auto_record"))
				CameraInfo.AUTO_RECORD = (String) value;
			else if (type.equals("video_cyclic"))
				CameraInfo.VIDEO_CYCLIC = (String) value;
			else if (type.equals("video_cyclic_1"))
				CameraInfo.VIDEO_CYCLIC_1 = (String) value;
			else if (type.equals("pip_style"))
				CameraInfo.PIP_STYLE = (String) value;

			else if (type.equals("photo_resolution"))
			{
				CameraInfo.PHOTO_RESOLUTION = (String) value;
			}
			else if (type.equals("photo_quality"))
				CameraInfo.PHOTO_QUALITY = (String) value;
			else if (type.equals("photo_timelapse"))
				CameraInfo.PHOTO_TIMELAPSE = (String) value;
			else if (type.equals("photo_stamp"))
				CameraInfo.PHOTO_STAMP = (String) value;
			else if (type.equals("photo_stamp_date"))
				CameraInfo.PHOTO_STAMP_DATE = (String) value;
			else if (type.equals("photo_stamp_time"))
				CameraInfo.PHOTO_STAMP_TIME = (String) value;
			else if (type.equals("photo_stamp_driverid"))
				CameraInfo.PHOTO_STAMP_DRIVERID = (String) value;

			else if (type.equals("capture_mode"))
				CameraInfo.CAPTURE_MODE = (String) value;
			else if (type.equals("wifi_mode"))
				CameraInfo.WIFI_MODE = (String) value;
			else if (type.equals("gps"))
				CameraInfo.GPS = (String) value;
			else if (type.equals("gps_voice"))
				CameraInfo.GPS_VOICE = (String) value;
			else if (type.equals("fcws"))
				CameraInfo.FCWS = (String) value;
			else if (type.equals("ldws"))
				CameraInfo.LDWS = (String) value;
			else if (type.equals("video_stream_type"))
				CameraInfo.VIDEO_STREAM_TYPE = (String) value;
			else if (type.equals("file_protect"))
				CameraInfo.FILE_PROTECT = (String) value;
			else if (type.equals("mode"))
				CameraInfo.MODE = (String) value;
			else if (type.equals("camera_clock"))
				CameraInfo.CAMERA_CLOCK = (String) value;
			else if (type.equals("wifi_ssid"))
				CameraInfo.WIFI_SSID = (String) value;
			else if (type.equals("wifi_password"))
				CameraInfo.WIFI_PASSWORD = (String) value;
			else if (type.equals("mode"))
				CameraInfo.MODE = (String) value;
			else if (type.equals("dual_streams"))
				CameraInfo.DUAL_STREAMS = (String) value;

			else if (type.equals("sensor_sensitivity"))
				CameraInfo.SENSOR_SENSITIVITY = (String) value;
			else if (type.equals("tv_mode"))
				CameraInfo.TV_MODE = (String) value;
			else if (type.equals("language"))
				CameraInfo.LANGUAGE = (String) value;
			else if (type.equals("camera_reset"))
				CameraInfo.CAMERA_RESET = (String) value;
			else if (type.equals("zoom_max"))
				CameraInfo.ZOOM_MAX = Integer.parseInt((String) value);
			else if (type.equals("zoom_current"))
				CameraInfo.ZOOM_CURRENT = Integer.parseInt((String) value);

			else if (type.equals("status"))
				CameraInfo.STATUS = (String) value;
			else if (type.equals("card_status"))
				CameraInfo.CARD_STATUS = (String) value;

			else if (type.equals("video_free"))
				CameraInfo.VIDEO_FREE = (String) value;
			else if (type.equals("photo_free"))
				CameraInfo.PHOTO_FREE = (String) value;
			else if (type.equals("camera_free"))
				CameraInfo.CAMERA_FREE = (String) value;
			else if (type.equals("battery_level"))
				CameraInfo.BATTERY_LEVEL = (String) value;
		}
		else if(error.equals(RemoteCamera.ERROR_COMMAND_TIMEOUT) || error.equals(RemoteCamera.ERROR_INVALID_TOKEN))
			disconnect();

		return map;
	}

	// Defaults callQuickInterface to true.
	public static HashMap setSetting(String type, String value)
	{
		return setSetting(type, value, true);
	}

	// On success the cached field is set to the value the caller sent, not to a value read back
	// from the camera.
	public static HashMap setSetting(String type, String value, boolean callQuickInterface)
	{
		HashMap map = mRemoteCamera.setSetting(type, value, callQuickInterface);
		
		Object error;
		if ((error = map.get("error")).equals(0))
		{
			if (type.equals("live_resolution"))
			{
				CameraInfo.LIVE_RESOLUTION = value;
			}
			else if (type.equals("video_resolution"))
			{
				CameraInfo.VIDEO_RESOLUTION = value;
				// A new video resolution changes the free-recording estimate, so video_free is
				// re-read when the camera supports it; its error replaces the one checked below.
				if (CameraInfo.VIDEO_FREE != null)
					error = getSetting("video_free").get("error");
			}
			else if (type.equals("video_quality"))
				CameraInfo.VIDEO_QUALITY = value;
			else if (type.equals("video_timelapse"))
				CameraInfo.VIDEO_TIMELAPSE = value;
			else if (type.equals("video_stamp"))
				CameraInfo.VIDEO_STAMP = value;
			else if (type.equals("video_stamp_date"))
				CameraInfo.VIDEO_STAMP_DATE = value;
			else if (type.equals("video_stamp_time"))
				CameraInfo.VIDEO_STAMP_TIME = value;
			else if (type.equals("video_stamp_driverid"))
				CameraInfo.VIDEO_STAMP_DRIVERID = value;
			else if (type.equals("video_date_print"))
				CameraInfo.VIDEO_DATE_PRINT = value;
			else if (type.equals("video_hdr"))
				CameraInfo.VIDEO_HDR = value;
			else if (type.equals("video_ev"))
				CameraInfo.VIDEO_EV = value;
			else if (type.equals("video_audio"))
				CameraInfo.VIDEO_AUDIO = value;
			else if (type.equals("video_motion_det"))
				CameraInfo.VIDEO_MOTION_DET = value;
			else if (type.equals("auto_record"))
				CameraInfo.AUTO_RECORD = value;
			else if (type.equals("video_cyclic"))
				CameraInfo.VIDEO_CYCLIC = value;
			else if (type.equals("video_cyclic_1"))
				CameraInfo.VIDEO_CYCLIC_1 = value;
			else if (type.equals("pip_style"))
				CameraInfo.PIP_STYLE = value;

			else if (type.equals("photo_resolution"))
			{
				CameraInfo.PHOTO_RESOLUTION = value;
				// Changing photo resolution changes the remaining-shots estimate, so photo_free is
				// re-read when the camera reported it.
				if (CameraInfo.PHOTO_FREE != null)
					error = getSetting("photo_free").get("error");
			}
			else if (type.equals("photo_quality"))
				CameraInfo.PHOTO_QUALITY = value;
			else if (type.equals("photo_timelapse"))
				CameraInfo.PHOTO_TIMELAPSE = value;
			else if (type.equals("photo_stamp"))
				CameraInfo.PHOTO_STAMP = value;
			else if (type.equals("photo_stamp_date"))
				CameraInfo.PHOTO_STAMP_DATE = value;
			else if (type.equals("photo_stamp_time"))
				CameraInfo.PHOTO_STAMP_TIME = value;
			else if (type.equals("photo_stamp_driverid"))
				CameraInfo.PHOTO_STAMP_DRIVERID = value;

			else if (type.equals("capture_mode"))
				CameraInfo.CAPTURE_MODE = value;
			else if (type.equals("wifi_station"))
				CameraInfo.WIFI_STATION = value;
			else if (type.equals("wifi_mode"))
				CameraInfo.WIFI_MODE = value;
			else if (type.equals("gps"))
				CameraInfo.GPS = value;
			else if (type.equals("gps_voice"))
				CameraInfo.GPS_VOICE = value;
			else if (type.equals("fcws"))
				CameraInfo.FCWS = value;
			else if (type.equals("ldws"))
				CameraInfo.LDWS = value;
			else if (type.equals("video_stream_type"))
				CameraInfo.VIDEO_STREAM_TYPE = value;
			else if (type.equals("file_protect"))
				CameraInfo.FILE_PROTECT = value;
			else if (type.equals("mode"))
			{
				// Switching mode is followed by a "status" read, so CameraInfo.STATUS matches the
				// new mode.
				CameraInfo.MODE = value;
				error = getSetting("status").get("error");
			}
			else if (type.equals("dual_streams"))
				CameraInfo.DUAL_STREAMS = value;
			else if (type.equals("camera_clock"))
				CameraInfo.CAMERA_CLOCK = value;
			else if (type.equals("wifi_ssid"))
			{

			}
			else if (type.equals("wifi_password"))
			{

			}
			else if (type.equals("driverid"))
			{
				// driverid is cached locally, while wifi_ssid and wifi_password above change
				// nothing in CameraInfo.
				CameraInfo.DRIVERID = value;
			}

			else if (type.equals("auto_poweroff"))
				CameraInfo.AUTO_POWEROFF = value;
			else if (type.equals("sensor_sensitivity"))
				CameraInfo.SENSOR_SENSITIVITY = value;
			else if (type.equals("tv_mode"))
				CameraInfo.TV_MODE = value;
			else if (type.equals("language"))
				CameraInfo.LANGUAGE = value;
			else if (type.equals("zoom_max"))
				CameraInfo.ZOOM_MAX = Integer.parseInt(value);
			else if (type.equals("zoom_current"))
				CameraInfo.ZOOM_CURRENT = Integer.parseInt(value);

			else if (type.equals("status"))
				CameraInfo.STATUS = value;
			else if (type.equals("card_status"))
				CameraInfo.CARD_STATUS = value;

			else if (type.equals("video_free"))
				CameraInfo.VIDEO_FREE = value;
			else if (type.equals("photo_free"))
				CameraInfo.PHOTO_FREE = value;
			else if (type.equals("camera_free"))
				CameraInfo.CAMERA_FREE = value;
			else if (type.equals("battery_level"))
				CameraInfo.BATTERY_LEVEL = value;
		}
		// also covers errors from the follow-up getSetting calls above
		if(error.equals(RemoteCamera.ERROR_COMMAND_TIMEOUT) || error.equals(RemoteCamera.ERROR_INVALID_TOKEN))
			disconnect();

		return map;
	}

	// After a successful start, "status" is read back instead of being set locally; either
	// request's timeout or token error disconnects.
	public static HashMap startRecord()
	{
		HashMap map = mRemoteCamera.startRecord();
		
		Object error;
		if ((error = map.get("error")).equals(0))
		{
			// The returned map is still the startRecord reply even when this follow-up fails.
			error = getSetting("status").get("error");
		}
		if(error.equals(RemoteCamera.ERROR_COMMAND_TIMEOUT) || error.equals(RemoteCamera.ERROR_INVALID_TOKEN))
			disconnect();

		return map;
	}

	// Stops recording, then refreshes free space, may retry the startup writes, and queues the new
	// clip's thumbnail.
	public static HashMap stopRecord()
	{
		HashMap map = mRemoteCamera.stopRecord();
		
		Object error;
		Object path;
		if ((error = map.get("error")).equals(0))
		{
			// Status is set locally to "idle" rather than read back; the reply's "param" holds the
			// path of the finished clip.
			CameraInfo.STATUS = "idle";
			path = map.get("param");

			// Each follow-up read runs only while the previous one reported 0, so the first
			// failure stops the chain.
			if (CameraInfo.VIDEO_FREE != null)
				error = getSetting("video_free").get("error");
			if (error.equals(0) && CameraInfo.CAMERA_FREE != null)
				error = getSetting("camera_free").get("error");
			// Retries the startup clock and dual_streams writes when initSettings did not manage
			// them and the cached status is neither "record" nor "capture".
			if (error.equals(0) && !initSettings && CameraInfo.STATUS != null && !CameraInfo.STATUS.equals("record") && !CameraInfo.STATUS.equals("capture"))
			{
				boolean clockAutoSet = MyApplication.getSharedPreferences().getBoolean("clockAutoSet", true);
				String dateAndTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime());

				if (CameraInfo.CAMERA_CLOCK != null && clockAutoSet)
					mRemoteCamera.setSetting("camera_clock", dateAndTime);
				if (CameraInfo.DUAL_STREAMS != null && !CameraInfo.DUAL_STREAMS.equals("on"))
					mRemoteCamera.setSetting("dual_streams", "on");

				// Set after the retry whatever the two write results were, so this retry happens
				// at most once per session.
				initSettings = true;
			}
			// The clip's thumbnail is queued only when every request above succeeded and downloads
			// are allowed.
			if (error.equals(0) && path != null && CameraStatus.isDownloadReady(false))
				FileManager.getInstance().downloadThumb((String) path);
		}
		if(error.equals(RemoteCamera.ERROR_COMMAND_TIMEOUT) || error.equals(RemoteCamera.ERROR_INVALID_TOKEN))
			disconnect();
		
		return map;
	}

	// Pass-through for the live stream path; only timeout and invalid-token errors act locally.
	public static HashMap getLivePath()
	{
		HashMap map = mRemoteCamera.getLivePath();
		
		Object error;
		if ((error = map.get("error")).equals(RemoteCamera.ERROR_COMMAND_TIMEOUT) || error.equals(RemoteCamera.ERROR_INVALID_TOKEN))
			disconnect();

		return map;
	}

	// Pass-through for the recording time, with the same disconnect check.
	public static HashMap getRecordTime()
	{
		HashMap map = mRemoteCamera.getRecordTime();
		
		Object error;
		if ((error = map.get("error")).equals(RemoteCamera.ERROR_COMMAND_TIMEOUT) || error.equals(RemoteCamera.ERROR_INVALID_TOKEN))
			disconnect();

		return map;
	}

	// After a shot, status is re-read only in photo time-lapse mode, then photo_free and
	// camera_free, each only while the previous step reported 0.
	public static HashMap takePhoto()
	{
		HashMap map = mRemoteCamera.takePhoto();
		
		Object error;
		Object path;
		if ((error = map.get("error")).equals(0))
		{
			if (CameraStatus.isPhotoTimelapseMode())
				error = getSetting("status").get("error");
			if (error.equals(0) && CameraInfo.PHOTO_FREE != null)
				error = getSetting("photo_free").get("error");
			if (error.equals(0) && CameraInfo.CAMERA_FREE != null)
				error = getSetting("camera_free").get("error");
			// The thumbnail of the new photo in "param" is queued only when the whole chain
			// succeeded and downloads are allowed.
			if (error.equals(0) && (path = map.get("param")) != null && CameraStatus.isDownloadReady(false))
				FileManager.getInstance().downloadThumb((String) path);
		}
		if(error.equals(RemoteCamera.ERROR_COMMAND_TIMEOUT) || error.equals(RemoteCamera.ERROR_INVALID_TOKEN))
			disconnect();
		
		return map;
	}

	// Ends a continuous capture: status is set to "idle" locally, then free space is refreshed and
	// the last photo's thumbnail queued.
	public static HashMap stopTakePhoto()
	{
		HashMap map = mRemoteCamera.stopTakePhoto();
		
		Object error;
		Object path;
		if ((error = map.get("error")).equals(0))
		{
			CameraInfo.STATUS = "idle";
			if (error.equals(0) && CameraInfo.PHOTO_FREE != null)
				error = getSetting("photo_free").get("error");
			if (error.equals(0) && CameraInfo.CAMERA_FREE != null)
				error = getSetting("camera_free").get("error");
			if (error.equals(0) && (path = map.get("param")) != null && CameraStatus.isDownloadReady(false))
				FileManager.getInstance().downloadThumb((String) path);
		}
		if(error.equals(RemoteCamera.ERROR_COMMAND_TIMEOUT) || error.equals(RemoteCamera.ERROR_INVALID_TOKEN))
			disconnect();
		
		return map;
	}

	// Formatting removes the camera's files, so the cached newest-capture thumbnail is dropped and
	// camera_free re-read.
	public static HashMap format()
	{
		HashMap map = mRemoteCamera.format();
		
		Object error;
		if ((error = map.get("error")).equals(0))
		{
			CameraInfo.THUMB_FILE = null;
			if (error.equals(0) && CameraInfo.CAMERA_FREE != null)
				error = getSetting("camera_free").get("error");
		}
		if(error.equals(RemoteCamera.ERROR_COMMAND_TIMEOUT) || error.equals(RemoteCamera.ERROR_INVALID_TOKEN))
			disconnect();
		
		return map;
	}

	// Returns one FileInfo per entry in directory dir, or null on error; a timeout or invalid
	// token also disconnects.
	public static ArrayList<FileInfo> getFileList(String dir)
	{
		ArrayList<FileInfo> temp;
		HashMap map = mRemoteCamera.getFileList(dir);
		
		Object error;
		if ((error = map.get("error")).equals(0))
		{
			// "error" is removed so that every key left in the map is a file name.
			map.remove("error");
			temp = new ArrayList<FileInfo>();
			Iterator iterator = map.keySet().iterator();

			while (iterator.hasNext())
			{
				String key = (String) iterator.next();
				// Each value is "size|date|flag": for "2048|<yyyy-MM-dd HH:mm:ss>|readonly" size
				// is 2048, the date is parsed, and the entry is marked locked; a non-numeric size
				// throws out of this method.
				String[] values = ((String) map.get(key)).split("\\|");
				long size = Long.parseLong(values[0]);
				// -1 marks a missing or unparseable date.
				long date = -1;

				try
				{
					if ((values.length > 1) && (!values[1].equals("")))
					{
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						date = sdf.parse(values[1]).getTime();
					}
				}
				catch (ParseException e)
				{
					e.printStackTrace();
				}

				// The path is dir and key joined as they are, so dir must end with a separator for
				// the path to be well formed.
				FileInfo info = new FileInfo(dir + key, size, date);

				// Only the exact third field "readonly" locks an entry; anything else leaves
				// isLocked at its default.
				if ((values.length > 2) && (values[2].equals("readonly")))
					info.isLocked = true;

				temp.add(info);
			}
			// Entries come out in the map's iteration order; no sorting happens here.
			return temp;
		}
		else if(error.equals(RemoteCamera.ERROR_COMMAND_TIMEOUT) || error.equals(RemoteCamera.ERROR_INVALID_TOKEN))
			disconnect();
		
		// Null, not an empty list, signals failure, so callers must check for it.
		return null;
	}

	// Deletes one file on the camera and returns the reply; only a timeout or invalid token
	// disconnects.
	public static HashMap deleteFile(String path)
	{

		HashMap map = mRemoteCamera.deleteFile(path);
		
		Object error;
		if((error = map.get("error")).equals(RemoteCamera.ERROR_COMMAND_TIMEOUT) || error.equals(RemoteCamera.ERROR_INVALID_TOKEN))
			disconnect();
		
		return map;
	}

	// Direct delegate to RemoteCamera with no error handling or CameraInfo update.
	public static String getRealPath(String path)
	{
		return mRemoteCamera.getRealPath(path);
	}

	// Queues a download through RemoteCamera; completion is reported to listeners through
	// onFileDownload.
	public static void downloadFile(final String tag, final File destFile, final String srcPath, final boolean top, final int priority, final boolean append)
	{
		mRemoteCamera.downloadFile(tag, destFile, srcPath, top, priority, append);
	}

	public static void downloadThumb(final String tag, final File destFile, final String srcPath, final boolean top, final int priority)
	{
		mRemoteCamera.downloadThumb(tag, destFile, srcPath, top, priority);
	}

	// Cancel calls are plain delegates; no local state in this class changes.
	public static void stopDownloadFile(String path, boolean downLoding)
	{
		mRemoteCamera.stopDownloadFile(path, downLoding);
	}
	
	public static void stopDownloadThumb(String param)
	{
		mRemoteCamera.stopDownloadThumb(param);
	}
}
