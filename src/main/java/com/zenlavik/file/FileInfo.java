/*
 * Describes one file, either listed by path, size and date or taken from a local File, and sorts
 * it by name into hidden, video, photo or other. Each instance derives three local files from its
 * path and date: a thumbnail, a phone copy and a cache copy. readLocalInfo pulls date, resolution
 * and duration from the media and persists them through saveInfo into SharedPreferences, keyed by
 * the thumbnail path. loadInfo reads them back and deleteInfo drops them, while a "thumbInfo"
 * string indexes every saved key. exists() combines these, accepting a local copy only when its
 * saved date matches.
 */
package com.zenlavik.file;

import android.content.SharedPreferences;
import android.media.ExifInterface;
import android.media.MediaMetadataRetriever;
import android.util.Log;

import com.zenlavik.MyApplication;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class FileInfo {

	private static final String TAG = "FileInfo";

	public static final int STATUS_IDLE = 0;
	public static final int STATUS_WAIT_DOWNLOAD = 1;
	public static final int STATUS_DOWNLOADING = 2;
	public static final int STATUS_DOWNLOADED = 3;
	public static final int STATUS_DOWNLOAD_STOP = 4;
	public static final int STATUS_FAIL = 5;
	public static final int STATUS_NOT_EXISTS = 6;

	public static final int TYPE_VIDEO = 0;
	public static final int TYPE_PHOTO = 1;
	public static final int TYPE_OTHER = 2;
	public static final int TYPE_HIDE = 3;

	/**
	 * Video and photo filters match the lowercased name's suffix and the hide filters its prefix;
	 * hide is checked first, so ".clip.mp4" becomes TYPE_HIDE. Entries ending in a slash can only
	 * match folder names from the path constructor, whose names keep the trailing slash.
	 */
	private static final String FILTER_VIDEO[] = { ".mp4", ".mov" };
	private static final String FILTER_PHOTO[] = { ".jpg" };
	private static final String FILTER_HIDE[] = { ".", "misc/", "system volume information/" };

	private File thumbFile;
	private File localFile;
	private File cacheFile;

	public String path;
	public String name;
	public String resolution;
	public long size;
	public long downloadSize;
	public long date;
	public int duration;
	public int status;
	public int type;
	public boolean isFolder;
	public boolean isSelected;
	public boolean isLocked;

	/**
	 * path must not be null, since endsWith is called on it at once.
	 */
	public FileInfo(String path, long size, long date) {
		this.path = path;
		this.size = size;
		this.date = date;
		isFolder = path.endsWith("/");
		// folder names keep their trailing slash
		name = path.substring((isFolder ? path.substring(0, path.length() - 1) : path).lastIndexOf("/") + 1, path.length());
		resolution = null;
		duration = -1;
		status = STATUS_IDLE;
		downloadSize = 0;
		isSelected = false;
		isLocked = false;

		// Slashes, dots and underscores are stripped and the date appended, so "/DCIM/a_1.mp4"
		// with date 1000 gives "DCIMa1mp4_1000"; a changed date yields a different thumbnail and
		// preference key.
		thumbFile = new File(MyApplication.FOLDER_THUMB_CACHE_PATH + "/" + path.replace("/", "").replace(".", "").replace("_", "") + "_" + date);
		localFile = new File(MyApplication.FOLDER_PHONE_PATH + "/" + name);
		cacheFile = new File(MyApplication.FOLDER_FILE_CACHE_PATH + "/" + path.replace("/", "").replace(".", "").replace("_", "") + "_" + date);

		for (String filter : FILTER_HIDE) {
			if (name.toLowerCase().startsWith(filter)) {
				type = TYPE_HIDE;
				return;
			}
		}

		for (String filter : FILTER_VIDEO) {
			if (name.toLowerCase().endsWith(filter)) {
				type = TYPE_VIDEO;
				return;
			}
		}
		for (String filter : FILTER_PHOTO) {
			if (name.toLowerCase().endsWith(filter)) {
				type = TYPE_PHOTO;
				return;
			}
		}
		type = TYPE_OTHER;
	}

	/**
	 * Takes date from lastModified and uses the file itself as the local copy; isLocked keeps its
	 * default false, and the name never carries a trailing slash.
	 */
	public FileInfo(File file) {
		path = file.getAbsolutePath();
		size = file.length();
		date = file.lastModified();
		name = path.substring(path.lastIndexOf("/") + 1, path.length());
		resolution = null;
		duration = -1;
		status = STATUS_IDLE;
		downloadSize = 0;
		isSelected = false;
		isFolder = file.isDirectory();

		thumbFile = new File(MyApplication.FOLDER_THUMB_CACHE_PATH + "/" + path.replace("/", "").replace(".", "").replace("_", "") + "_" + date);
		localFile = file;
		cacheFile = new File(MyApplication.FOLDER_FILE_CACHE_PATH + "/" + path.replace("/", "").replace(".", "").replace("_", "") + "_" + date);

		for (String filter : FILTER_HIDE) {
			if (name.toLowerCase().startsWith(filter)) {
				type = TYPE_HIDE;
				return;
			}
		}

		for (String filter : FILTER_VIDEO) {
			if (name.toLowerCase().endsWith(filter)) {
				type = TYPE_VIDEO;
				return;
			}
		}
		for (String filter : FILTER_PHOTO) {
			if (name.toLowerCase().endsWith(filter)) {
				type = TYPE_PHOTO;
				return;
			}
		}
		type = TYPE_OTHER;
	}

	/**
	 * Overloads rather than overrides Object.equals, so collection lookups do not use it; remove
	 * below calls it explicitly, matching on path and date only.
	 */
	public boolean equals(FileInfo info) {
		return (path.equals(info.path) && date == info.date);
	}

	public File getThumb() {
		return thumbFile;
	}

	public File getLocalFile() {
		return localFile;
	}

	public File getCacheFile() {
		return cacheFile;
	}

	public boolean exists() {
		FileInfo innerInfo;
		// The inner instance is keyed by the local absolute path, and loadInfo replaces its date
		// with the saved one, so this passes only when that saved date equals this date.
		if (localFile.exists() && (innerInfo = new FileInfo(localFile)).loadInfo() && innerInfo.date == date) {
			return true;
		}
		return false;
	}

	public FileInfo saveInfo() {
		SharedPreferences pref = MyApplication.getSharedPreferences();
		SharedPreferences.Editor editor = pref.edit();

		String key = thumbFile.getAbsolutePath();
		String value = FileInfo.toString(this);

		// Keys in the index are joined by two spaces; the contains check keeps a key from being
		// listed twice.
		String keyList = pref.getString("thumbInfo", "");
		if (!keyList.contains(key + "  "))
			editor.putString("thumbInfo", keyList + key + "  ");

		editor.putString(key, value);
		// commit writes synchronously, so the record is readable as soon as this returns.
		editor.commit();

		return this;
	}

	/**
	 * Only date, resolution and duration are copied; size, name and path stay as constructed.
	 */
	public boolean loadInfo() {
		SharedPreferences pref = MyApplication.getSharedPreferences();
		String key = thumbFile.getAbsolutePath();
		String value = pref.getString(key, null);

		if (value != null) {
			FileInfo info = FileInfo.toFileInfo(value);
			date = info.date;
			resolution = info.resolution;
			duration = info.duration;

			return true;
		}
		return false;
	}

	public FileInfo deleteInfo() {
		SharedPreferences pref = MyApplication.getSharedPreferences();
		SharedPreferences.Editor editor = pref.edit();

		String key = thumbFile.getAbsolutePath();
		String keyList = pref.getString("thumbInfo", "");

		// Removing the key with its separator leaves the other index entries joined correctly.
		keyList = keyList.replace(key + "  ", "");

		editor.putString("thumbInfo", keyList);
		editor.remove(key);
		editor.commit();

		return this;
	}

	/**
	 * Returns true only for a video or photo whose metadata was read and saved; other types and
	 * any exception, including a date that fails to parse, give false without saving, though
	 * fields set before the failure keep their new values.
	 */
	public boolean readLocalInfo(boolean updateDate) {
		if (type == TYPE_VIDEO) {
			MediaMetadataRetriever mediaInfo = null;
			try {
				mediaInfo = new MediaMetadataRetriever();
				mediaInfo.setDataSource(path);

				String dateStr = mediaInfo.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DATE);
				String videoWidth = mediaInfo.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
				String videoHeight = mediaInfo.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
				String duration = mediaInfo.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);

				if (updateDate && dateStr != null) {
					// Removing 'T' and 'Z' makes the string fit the pattern, which is parsed in
					// the default time zone.
					date = new SimpleDateFormat("yyyyMMdd HHmmss.SSS").parse(dateStr.replace("T", " ").replace("Z", "")).getTime();
				}

				if (videoWidth != null && videoHeight != null) {
					resolution = videoWidth + "x" + videoHeight;
				}
				if (duration != null) {
					// Milliseconds become whole seconds, truncated: "125300" gives 125.
					this.duration = Integer.parseInt(duration) / 1000;
				}

				saveInfo();
				return true;
			} catch (Exception e) {
				Log.i(TAG, "error file: " + path);
				e.printStackTrace();
			} finally {
				if (mediaInfo != null) {
					// release() declares IOException on newer SDKs; nothing is left to undo then.
					try {
						mediaInfo.release();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		} else if (type == TYPE_PHOTO) {
			try {
				ExifInterface exif = new ExifInterface(path);

				String dateStr = exif.getAttribute(ExifInterface.TAG_DATETIME);
				// TAG_IMAGE_LENGTH holds the image height.
				String photoWidth = exif.getAttribute(ExifInterface.TAG_IMAGE_WIDTH);
				String photoHeight = exif.getAttribute(ExifInterface.TAG_IMAGE_LENGTH);

				if (updateDate && dateStr != null) {
					date = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss").parse(dateStr).getTime();
				}

				if (photoWidth != null && photoHeight != null) {
					resolution = photoWidth + "x" + photoHeight;
				}

				saveInfo();
				return true;
			} catch (Exception e) {
				Log.i(TAG, "error file: " + path);
				e.printStackTrace();
			}
		}
		return false;
	}

	/**
	 * Expects the toString layout: name, path, resolution, size, date, duration, separated by two
	 * spaces; part[0] is ignored because the constructor derives name from path.
	 */
	public static FileInfo toFileInfo(String value) {
		String part[] = value.split("  ");
		String path = part[1].equals("null") ? null : part[1];
		String resolution = part[2].equals("null") ? null : part[2];
		long size = Long.parseLong(part[3]);
		long date = Long.parseLong(part[4]);
		int duration = Integer.parseInt(part[5]);

		FileInfo info = new FileInfo(path, size, date);
		info.resolution = resolution;
		info.duration = duration;
		return info;
	}

	public static String toString(FileInfo info) {
		// A name "a.mp4", path "/a.mp4", no resolution, size 10, date 5 and duration 3 give "a.mp4
		// /a.mp4  null  10  5  3  ".
		return (info.name != null ? info.name : "null") + "  " + (info.path != null ? info.path : "null") + "  " + (info.resolution != null ? info.resolution : "null") + "  " + info.size + "  " + info.date + "  " + info.duration + "  ";
	}

	public static void remove(ArrayList<FileInfo> fileList, FileInfo info) {
		for (int i = 0; i < fileList.size(); i++) {
			if (fileList.get(i).equals(info))
				fileList.remove(i--);
		}
	}
}
