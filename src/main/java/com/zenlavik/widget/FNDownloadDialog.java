/*
 * Keeps a single app-wide download queue of camera files and shows it in a dialog whose rows
 * display progress, status and pause/cancel controls. All queue state is static: an ordered path
 * list and a path-to-item map that are kept in step, a count of active downloads, and one dialog
 * instance, so the queue outlives the dialog. Callers add files and push progress maps in from any
 * thread; each entry point reposts onto the handler built by init(), which must run before any
 * other call. Each state change goes through freshView(), which recounts active items, refreshes
 * the side menu, the list, the buttons and the title.
 */
package com.zenlavik.widget;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlavik.MainActivity;
import com.zenlavik.MyApplication;
import com.zenlavik.R;
import com.zenlavik.SideMenuFragment;
import com.zenlavik.ctrl.CameraCtrl;
import com.zenlavik.file.FileInfo;
import com.zenlavik.util.LayoutUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class FNDownloadDialog extends FNDialog {
	private static final String TAG = "FNDownloadDialog";

	/**
	 * Display order of queued source paths; the adapter reads rows from it by position, and each
	 * entry must have a matching key in fileList.
	 */
	static ArrayList<String> list;
	/**
	 * Maps each source path to its queue item; every add, clear, cancel and clear-finished change
	 * touches both collections together.
	 */
	static HashMap<String, DownloadItem> fileList;

	/**
	 * Created by the no-argument Handler constructor, so posted work runs on the looper of
	 * whichever thread called init().
	 */
	private static Handler mHandler;
	/**
	 * Number of items that are downloading or waiting, recomputed only by freshView().
	 */
	static private int downloadingSize;

	public static void init() {
		list = new ArrayList<String>();
		fileList = new HashMap<String, DownloadItem>();
		downloadingSize = 0;
		mHandler = new Handler();
	}

	public static void show(final Activity activity) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Skips showing when the main activity is closing, which avoids creating a dialog
				// for a finishing window.
				if (!MainActivity.act.isFinishing()) {
					dialog = new FNDownloadDialog(activity);
					dialog.show();
				}
			}
		});
	}

	/**
	 * Static check against the shared instance, so it is false before the first show().
	 */
	public static boolean isShowing() {
		return dialog != null && dialog.isVisible();
	}
	
	public static void dismiss() {
		FNAlertDialog.dismiss();
	}

	/**
	 * Add download item
	 */
	public static void addDownloadItem(final Activity activity, final FileInfo fileInfo, final boolean isMax, final int priority, final boolean doReturn) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (!MainActivity.act.isFinishing()) {
					// Opens the dialog on first add; show() runs right away here since this code
					// is already on the handler's thread.
					if (!isShowing()) {
						show(activity);
					}

					if (list.contains(fileInfo.path)) {
						FNToast.makeText(activity, activity.getString(R.string.msg_file_in_download_list), Toast.LENGTH_SHORT)
								.show();
					} else {
						// The tag joins size and date, e.g. size 2048 and date D give "2048|D";
						// the download goes to the cache path plus ".tmp" and top/append take
						// isMax/doReturn.
						DownloadItem item = new DownloadItem(fileInfo.size + "|" + fileInfo.date, new File(fileInfo.getCacheFile().getAbsolutePath() + ".tmp"), fileInfo, isMax, priority, doReturn);
						File downloadedCacheFile = item.fileInfo.getCacheFile();
						// Three outcomes: a finished cache file is moved into the local path, an
						// existing local file is taken as done, otherwise the file is queued with
						// CameraCtrl.
						if (downloadedCacheFile.exists()) {
							item.fileInfo.downloadSize = downloadedCacheFile.length();
							item.fileInfo.status = FileInfo.STATUS_DOWNLOADED;
							// Rename cache file to local file
							File localFile = item.fileInfo.getLocalFile();
							// The parent folder is the local path cut at its last "/", created if
							// needed so the rename has a target directory.
							File parent = new File(localFile.getAbsolutePath().substring(0, localFile.getAbsolutePath().lastIndexOf("/")));
							if (!parent.exists())
								parent.mkdirs();
							downloadedCacheFile.renameTo(localFile);
							// Read the moved file's info and broadcast the change
							FileInfo tmp = new FileInfo(localFile);
							tmp.date = fileInfo.date;
							tmp.readLocalInfo(false);
							// Announces the moved file by its source path so listeners can reload
							// its info.
							activity.sendBroadcast(new Intent("BROADCAST_FLASH_FILE_INFO")
									.putExtra("srcPath", fileInfo.path));
						} else if (item.fileInfo.exists()) {
							item.fileInfo.downloadSize = item.fileInfo.getLocalFile().length();
							item.fileInfo.status = FileInfo.STATUS_DOWNLOADED;
						} else {
							item.fileInfo.status = FileInfo.STATUS_WAIT_DOWNLOAD;
							CameraCtrl.downloadFile(item.tag, item.destFile, item.fileInfo.path, item.top, item.priority, item.append);
						}
						
						// Every branch, even one already downloaded, adds a row, so finished files
						// still appear in the list.
						list.add(item.fileInfo.path);
						fileList.put(item.fileInfo.path, item);
						freshView();
					}
				}
			}
		});
	}

	public static void clearDownloadList() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (!MainActivity.act.isFinishing()) {
					// Passing null stops every download before both collections are emptied.
					CameraCtrl.stopDownloadFile(null, false);
					list.clear();
					fileList.clear();
					freshView();
				}
			}
		});
	}

	/**
	 * The map must hold "srcPath", "status", "sizeAll" and "sizeNow"; the two sizes are unboxed
	 * from Long, so a missing size throws.
	 */
	public static void updateDownloadItem(final HashMap map) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (!MainActivity.act.isFinishing()) {
					String srcPath = (String) map.get("srcPath");
					String status = (String) map.get("status");
					long sizeAll = (Long) map.get("sizeAll");
					long sizeNow = (Long) map.get("sizeNow");
					for (DownloadItem item : fileList.values()) {
						if (item.fileInfo.path.equals(srcPath)) {
							// A total of 0 keeps the size already known, so a report without a
							// total does not reset the percentage.
							if (sizeAll != 0)
								item.fileInfo.size = sizeAll;
								
							item.fileInfo.downloadSize = sizeNow;

							// "downloading" updates only the row below, so the count, title and
							// buttons stay as they were until a later state change.
							if (status.equals("downloading")) {
								item.fileInfo.status = FileInfo.STATUS_DOWNLOADING;
							} else if (status.equals("downloaded")) {
								item.fileInfo.status = FileInfo.STATUS_DOWNLOADED;
								freshView();
							} else if (status.equals("stop")) {
								item.fileInfo.status = FileInfo.STATUS_DOWNLOAD_STOP;
								freshView();
							} else if (status.equals("not_exists")) {
								item.fileInfo.status = FileInfo.STATUS_NOT_EXISTS;
								freshView();
							} else {
								item.fileInfo.status = FileInfo.STATUS_FAIL;
							}
							break;
						}
					}

					// Updates only the visible row for this path by scanning child views for its
					// ViewHolder, which avoids rebinding the whole list on each progress tick.
					if (isShowing()) {
						for (int i = 0; i < dialog.lv.getChildCount(); i++) {
							ViewHolder viewHolder = (ViewHolder) dialog.lv.getChildAt(i).getTag();
							if (viewHolder != null && viewHolder.fileInfo.path.equals(srcPath)) {

								if (viewHolder.fileInfo.size > 0) {
									// Progress is a whole percent: 250 of 1000 bytes gives 25;
									// with no known size the bar is shown full and the total as
									// "???".
									int progress = (int) (viewHolder.fileInfo.downloadSize * 100 / viewHolder.fileInfo.size);
									viewHolder.txtProgress.setText(dialog
											.formatSize(viewHolder.fileInfo.downloadSize)
											+ "/"
											+ dialog.formatSize(viewHolder.fileInfo.size)
											+ " ("
											+ progress + "%)");
									viewHolder.pb.setProgress(progress);
								} else {
									viewHolder.txtProgress.setText(dialog
											.formatSize(viewHolder.fileInfo.downloadSize)
											+ "/ ???");
									viewHolder.pb.setProgress(100);
								}

								if (viewHolder.fileInfo.status == FileInfo.STATUS_DOWNLOADING) {
									viewHolder.txtStatus.setText(dialog.activity
											.getString(R.string.item_file_downloading));
									viewHolder.imgPause.setImageResource(R.drawable.download_pause);
									viewHolder.imgPause.setVisibility(View.VISIBLE);
									viewHolder.imgCancel.setVisibility(View.VISIBLE);
								} else if (viewHolder.fileInfo.status == FileInfo.STATUS_DOWNLOADED) {
									viewHolder.txtStatus.setText(dialog.activity
											.getString(R.string.item_file_downloaded));
									viewHolder.imgPause.setVisibility(View.INVISIBLE);
									viewHolder.imgCancel.setVisibility(View.INVISIBLE);
								} else if (viewHolder.fileInfo.status == FileInfo.STATUS_DOWNLOAD_STOP) {
									viewHolder.txtStatus.setText(dialog.activity
											.getString(R.string.item_file_download_stop));
									viewHolder.imgPause.setImageResource(R.drawable.download_start);
									viewHolder.imgPause.setVisibility(View.VISIBLE);
									viewHolder.imgCancel.setVisibility(View.VISIBLE);
								} else if (viewHolder.fileInfo.status == FileInfo.STATUS_NOT_EXISTS) {
									viewHolder.txtStatus.setText(dialog.activity
											.getString(R.string.item_file_not_exist));
									viewHolder.imgPause.setVisibility(View.INVISIBLE);
									viewHolder.imgCancel.setVisibility(View.VISIBLE);
								} else {
									viewHolder.txtStatus.setText(dialog.activity
											.getString(R.string.item_file_unknown));
									viewHolder.imgPause.setVisibility(View.INVISIBLE);
									viewHolder.imgCancel.setVisibility(View.VISIBLE);
								}

								break;
							}
						}
					}
				}
			}
		});
	}

	public static int getDownloadingSize() {
		return downloadingSize;
	}

	/**
	 * Must run on the handler's thread because it touches list and dialog views.
	 */
	static void freshView() {
		
		int oldSize = downloadingSize;
		int size = 0;
		for (DownloadItem item : fileList.values()) {
			if (item.fileInfo.status == FileInfo.STATUS_DOWNLOADING || item.fileInfo.status == FileInfo.STATUS_WAIT_DOWNLOAD) { //Downloading & wait for put in
				size++;
			}
		}
		downloadingSize = size;
		
		// The side menu is refreshed only when the active count changes, not on every call.
		if (oldSize != downloadingSize) {
			SideMenuFragment.refreshView(false);
		}

		if (dialog != null)
			dialog.mListAdapter.notifyDataSetChanged();
		
		// The clear button is enabled while any row exists and stop-all while any item is active;
		// the title shows the active count, e.g. "(2)".
		if (isShowing()) {
			Button btnClearAll = dialog.getButton(DialogInterface.BUTTON_NEUTRAL);
			if (btnClearAll != null)
				btnClearAll.setEnabled(list.size() > 0);
			Button btnStopAll = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
			if (btnStopAll != null)
				btnStopAll.setEnabled(downloadingSize > 0);
			dialog.setTitle(dialog.activity
					.getString(R.string.title_download_list)
					+ " (" + downloadingSize + ")");
		}
	}

	/**
	 * Replaced on each show(), so the static helpers always act on the most recently created
	 * dialog.
	 */
	static FNDownloadDialog dialog;

	Activity activity;
	ListView lv;
	LayoutUtil layoutUtil;

	public FNDownloadDialog(Activity activity) {
		super(activity);
		this.activity = activity;

		// Scales inflated row layouts against the app's reference layout width and height.
		layoutUtil = new LayoutUtil(activity, MyApplication.LAYOUT_WIDTH, MyApplication.LAYOUT_HEIGHT, 0);

		View view = LayoutInflater.from(activity).inflate(R.layout.dialog_download, null);

		lv = (ListView) view.findViewById(R.id.lv);
		// The adapter is an instance field initialised before this constructor body runs, so it is
		// ready here.
		lv.setAdapter(mListAdapter);

		setTitle(activity.getString(R.string.title_download_list) + " (" + downloadingSize + ")");
		setView(view);
		setPositiveButton(activity.getString(R.string.btn_hide), null, true);
		setNeutralButton(activity.getString(R.string.btn_clear),
			new OnClickListener() {
				@Override
				public void onClick(FNDialog dialog, int which) {
					// The index advances only when a row is kept; a removal shifts the next path
					// into the same slot. For [a done, b downloading]: a is removed, then b is
					// kept at index 0 and the loop ends.
					for (int i = 0; i < list.size();) {
						String path = list.get(i);
						FileInfo fileInfo = fileList.get(path).fileInfo;
						if (fileInfo.status == FileInfo.STATUS_DOWNLOADING || fileInfo.status == FileInfo.STATUS_WAIT_DOWNLOAD) { //Downloading & wait for put in
							i++;
						} else {
							list.remove(path);
							fileList.remove(path);
						}
					}

					mListAdapter.notifyDataSetChanged();
					getButton(DialogInterface.BUTTON_NEUTRAL).setEnabled(list.size() > 0);
					// Closes the dialog once only active items would remain and none are left.
					if (list.size() == 0) {
						dismiss();
					}
				}
			},
			false);
		setNegativeButton(activity.getString(R.string.btn_stop_all),
			new OnClickListener() {
				@Override
				public void onClick(FNDialog dialog, int which) {
					CameraCtrl.stopDownloadFile(null, false);
					// Every item not downloaded or failed is marked stopped, including waiting and
					// not-found ones, then freshView() drops the active count to zero.
					for (DownloadItem item : fileList.values()) {
						if (item.fileInfo.status != FileInfo.STATUS_DOWNLOADED // Downloaded
							&& item.fileInfo.status != FileInfo.STATUS_FAIL) { // Error
							item.fileInfo.status = FileInfo.STATUS_DOWNLOAD_STOP;
						}
					}
					mListAdapter.notifyDataSetChanged();
					freshView();
				}
			},
			false);

		// Sets the starting button states from the queue as it stands when the dialog is built.
		getButton(DialogInterface.BUTTON_NEUTRAL).setEnabled(list.size() > 0);
		getButton(DialogInterface.BUTTON_NEGATIVE).setEnabled(downloadingSize > 0);
	}

	/**
	 * Rows follow the order of list; each row's data is fetched from fileList by that row's path.
	 */
	BaseAdapter mListAdapter = new BaseAdapter() {
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View view, ViewGroup parent) {
			final String fileKey = list.get(position);
			final DownloadItem item = fileList.get(fileKey);
			final FileInfo fileInfo = item.fileInfo;
			final ViewHolder viewHolder;
			// Recycled rows reuse their ViewHolder; new rows are inflated, scaled by layoutUtil
			// and tagged with a holder.
			if (view == null) {
				viewHolder = new ViewHolder();
				view = LayoutInflater.from(activity).inflate(R.layout.adapter_downloaditem, null);
				layoutUtil.fitAllView(view);
				viewHolder.txtName = (TextView) view.findViewById(R.id.txt_name);
				viewHolder.txtProgress = (TextView) view.findViewById(R.id.txt_progress);
				viewHolder.txtStatus = (TextView) view.findViewById(R.id.txt_status);
				viewHolder.imgPause = (ImageView) view.findViewById(R.id.img_pause);
				viewHolder.imgCancel = (ImageView) view.findViewById(R.id.img_cancel);
				viewHolder.pb = (ProgressBar) view.findViewById(R.id.pb);
				view.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) view.getTag();
			}

			// Stores the bound item so updateDownloadItem can find this row by path.
			viewHolder.fileInfo = fileInfo;
			viewHolder.txtName.setText(fileInfo.name);

			if (viewHolder.fileInfo.size > 0) {
				int progress = (int) (fileInfo.downloadSize * 100 / fileInfo.size);
				viewHolder.txtProgress.setText(formatSize(fileInfo.downloadSize) + "/"
						+ formatSize(fileInfo.size) + " ("
						+ progress + "%)");
				viewHolder.pb.setProgress(progress);
			} else {
				viewHolder.txtProgress.setText(formatSize(fileInfo.downloadSize)
						+ "/ ???");
				viewHolder.pb.setProgress(100);
			}

			// Waiting and downloading show a pause icon; stopped shows a start icon; downloaded
			// hides both controls; not-found and other states keep only cancel.
			if (fileInfo.status == FileInfo.STATUS_WAIT_DOWNLOAD) { // Wait to download
				viewHolder.txtStatus.setText(activity.getString(R.string.item_file_wait_download));
				viewHolder.imgPause.setImageResource(R.drawable.download_pause);
				viewHolder.imgPause.setVisibility(View.VISIBLE);
				viewHolder.imgCancel.setVisibility(View.VISIBLE);
			} else if (fileInfo.status == FileInfo.STATUS_DOWNLOADING) { // Downloading
				viewHolder.txtStatus.setText(activity.getString(R.string.item_file_downloading));
				viewHolder.imgPause.setImageResource(R.drawable.download_pause);
				viewHolder.imgPause.setVisibility(View.VISIBLE);
				viewHolder.imgCancel.setVisibility(View.VISIBLE);
			} else if (fileInfo.status == FileInfo.STATUS_DOWNLOADED) { // Downloaded
				viewHolder.txtStatus.setText(activity.getString(R.string.item_file_downloaded));
				viewHolder.imgPause.setVisibility(View.INVISIBLE);
				viewHolder.imgCancel.setVisibility(View.INVISIBLE);
			} else if (fileInfo.status == FileInfo.STATUS_DOWNLOAD_STOP) { // Stop
				viewHolder.txtStatus.setText(activity.getString(R.string.item_file_download_stop));
				viewHolder.imgPause.setImageResource(R.drawable.download_start);
				viewHolder.imgPause.setVisibility(View.VISIBLE);
				viewHolder.imgCancel.setVisibility(View.VISIBLE);
			} else if (fileInfo.status == FileInfo.STATUS_NOT_EXISTS) { // File Not Exist
				viewHolder.txtStatus.setText(activity.getString(R.string.item_file_not_exist));
				viewHolder.imgPause.setVisibility(View.INVISIBLE);
				viewHolder.imgCancel.setVisibility(View.VISIBLE);
			} else {
				viewHolder.txtStatus.setText(activity.getString(R.string.item_file_unknown));
				viewHolder.imgPause.setVisibility(View.INVISIBLE);
				viewHolder.imgCancel.setVisibility(View.VISIBLE);
			}

			// Listeners are reset on every bind so a recycled row acts on the item it now shows,
			// captured as fileInfo, fileKey and position.
			viewHolder.imgCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Cancel passes true to stopDownloadFile, unlike pause, then removes the row
					// from both collections.
					CameraCtrl.stopDownloadFile(fileInfo.path, true);
					list.remove(position);
					fileList.remove(fileKey);
					mListAdapter.notifyDataSetChanged();
					freshView();
					if (list.size() == 0) {
						dismiss();
					}
				}
			});

			viewHolder.imgPause.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Resuming re-queues the download with the parameters saved in the item;
					// pausing marks it stopped before telling CameraCtrl to stop that path.
					if (fileInfo.status == FileInfo.STATUS_DOWNLOAD_STOP) { //STOP
						fileInfo.status = FileInfo.STATUS_WAIT_DOWNLOAD;
						viewHolder.txtStatus.setText(activity.getString(R.string.item_file_wait_download));
						CameraCtrl.downloadFile(item.tag, item.destFile, item.fileInfo.path, item.top, item.priority, item.append);
						viewHolder.imgPause.setImageResource(R.drawable.download_pause);
						freshView();
					} else if (fileInfo.status == FileInfo.STATUS_DOWNLOADING || fileInfo.status == FileInfo.STATUS_WAIT_DOWNLOAD) { //Downloading or waiting
						fileInfo.status = FileInfo.STATUS_DOWNLOAD_STOP;
						viewHolder.txtStatus.setText(activity
								.getString(R.string.item_file_download_stop));
						CameraCtrl.stopDownloadFile(fileInfo.path, false);
						viewHolder.imgPause.setImageResource(R.drawable.download_start);
						freshView();
					}
				}
			});

			return view;
		}
	};

	/**
	 * Caches a row's child views and its current FileInfo so binding and progress updates skip
	 * repeated view lookups.
	 */
	class ViewHolder {
		public FileInfo fileInfo;
		public TextView txtName, txtProgress, txtStatus;
		public ImageView imgPause, imgCancel;
		public ProgressBar pb;
	}

	/**
	 * Above 1 MiB one decimal is kept by truncation (5000000 gives 4.7 MB); above 1 KiB whole KB
	 * (2048 gives 2 KB); smaller sizes get three decimals (512 gives 0.500 KB); 0 gives "0 KB" and
	 * negative sizes "unknown".
	 */
	final String formatSize(long sizeB) {
		String sizeStr = "unknown";
		if (sizeB > 1 << 20) {
			sizeStr = String.valueOf((long) (sizeB / 104857.6) / 10.0) + " MB";
		} else if (sizeB > 1 << 10) {
			sizeStr = String.valueOf((int) (sizeB / (1 << 10))) + " KB";
		} else if (sizeB > 0) {
			sizeStr = String.format("%.3f KB", Float.valueOf(sizeB / 1024f));
		} else if (sizeB == 0) {
			sizeStr = "0 KB";
		}
		return sizeStr;
	}

	/**
	 * Runs at once on the main thread; elsewhere it posts to mHandler, so the work runs later, not
	 * before this returns.
	 */
	private static void runOnUiThread(Runnable runnable) {
		if (Looper.getMainLooper() != Looper.myLooper()) {
			mHandler.post(runnable);
		} else {
			runnable.run();
		}
	}

	/**
	 * Holds every argument of CameraCtrl.downloadFile so a stopped item can be queued again
	 * unchanged.
	 */
	static class DownloadItem {
		public String tag;
		public File destFile;
		public FileInfo fileInfo;
		public boolean top;
		public int priority;
		public boolean append;

		public DownloadItem(String tag, File destFile, FileInfo fileInfo, boolean top, int priority, boolean append) {
			this.tag = tag;
			this.destFile = destFile;
			this.fileInfo = fileInfo;
			this.top = top;
			this.priority = priority;
			this.append = append;
		}
	}
}
