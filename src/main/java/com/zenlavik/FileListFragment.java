/*
 * Shows one page of the shared FileManager file list, as either a ListView or a header grid,
 * filtered by media type. refreshView rebuilds the local fileList: folders go first, then media,
 * and in list mode each new day gets a header row of size -1. On a camera, secondary-stream videos
 * are moved into smallFileList and paired with their main video. When this page is FileFragment's
 * current page, refreshView starts a background thread that creates or downloads missing
 * thumbnails, visible items first. Each finished local thumbnail is announced by a
 * BROADCAST_FLASH_FILE_INFO broadcast, and the receiver repaints only the matching on-screen row.
 * The receiver and the file-status listener are attached in onCreateView and detached in
 * onDestroyView.
 */
package com.zenlavik;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlavik.ctrl.CameraCtrl;
import com.zenlavik.ctrl.CameraInfo;
import com.zenlavik.ctrl.CameraStatus;
import com.zenlavik.file.FileInfo;
import com.zenlavik.file.FileManager;
import com.zenlavik.file.OnFileStatusChangeListener;
import com.zenlavik.util.BitmapUtil;
import com.zenlavik.util.LayoutUtil;
import com.zenlavik.widget.FNHeaderGridView;
import com.zenlavik.widget.FNToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class FileListFragment extends Fragment {
	private static final String TAG = "FileListFragment";

	/**
	 * viewMode picks which of lv and gv is shown and which adapter and holder type apply; the
	 * filter constants decide which media types refreshView keeps. Folders are kept under every
	 * filter.
	 */
	public static final int MODE_LISTVIEW = 0, MODE_GRIDVIEW = 1;
	public static final int FILTER_ALL = 0, FILTER_VIDEO = 1, FILTER_PHOTO = 2;

	/**
	 * Taken from the static MainActivity.act when the fragment object is built, not from
	 * getActivity(). Every inflation, receiver registration, toast and broadcast here goes through
	 * it.
	 */
	Activity activity = MainActivity.act;

	/**
	 * Compared with FileFragment.getPosition() to tell whether this page is the current one. Only
	 * the current page loads thumbnails and hides or shows the tabs while scrolling.
	 */
	int fragmentPosition = 0;
	/**
	 * viewMode defaults to 0, which is MODE_LISTVIEW, unless newInstance sets it.
	 */
	int viewMode, filterMode = FILTER_ALL;
	/**
	 * Set for camera files. It turns on the download icons, the pairing through
	 * CameraInfo.SEC_POSTFIX, and thumbnail download through FileManager instead of local
	 * generation.
	 */
	boolean isCamera;
	Callback mCallback;

	LayoutUtil layoutUtil;

	FileManager fileManager;
	/**
	 * Rows in display order for whichever adapter is active. Entries with size -1 are the date
	 * header rows that refreshView builds; they are not real files.
	 */
	ArrayList<FileInfo> fileList;
	/**
	 * Keyed by the lowercased name of a secondary video with its postfix removed, which is the
	 * same key the main video gives through name.toLowerCase(). For instance, with a postfix of
	 * "_s", "CLIP_S.MP4" is stored under "clip.mp4" and matches "CLIP.MP4".
	 */
	HashMap<String, FileInfo> smallFileList;
	/**
	 * Items selected in select mode, in the order they were picked. Its size is reported as the
	 * selected count.
	 */
	ArrayList<FileInfo> selectedList;
	/**
	 * Set only by setSelected, where it counts the selectable entries in fileList. It is passed as
	 * the first argument of onSelectedSizeChanged.
	 */
	int selectedCountAll = 0;

	/**
	 * Non-null while a thumbnail pass runs; the thread clears it when it ends.
	 * restartThumbnailThread asks that ending thread to call loadThumbnail again.
	 */
	Thread loadThumbThread;
	boolean restartThumbnailThread = false;

	/**
	 * With no srcPath, the whole active adapter is redrawn. With a srcPath, only the child views
	 * attached now are scanned. The first row whose main or paired small path equals srcPath gets
	 * its info and thumbnail reloaded, and the method returns. Rows not on screen pick up the new
	 * thumbnail when getView binds them again.
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("BROADCAST_FLASH_FILE_INFO")) {
				// Runs for every such broadcast, before either the full redraw or the single-row
				// update.
				FileFragment.refreshActionbar();
				String srcPath = intent.getStringExtra("srcPath");
				if (srcPath == null) {
					if (viewMode == MODE_LISTVIEW) {
						mListAdapter.notifyDataSetChanged();
					} else if (viewMode == MODE_GRIDVIEW) {
						mGridAdapter.notifyDataSetChanged();
					}
				} else {
					if (viewMode == MODE_LISTVIEW) {
						for (int i = 0; i < lv.getChildCount(); i++) {
							View v = lv.getChildAt(i);
							Object object = v.getTag();
							// The header view added in onCreateView has no tag, so it is skipped
							// here. Date rows have a null holder.fileInfo, so the next check skips
							// them.
							if (object != null) {
								ListHolder holder = (ListHolder) object;
								FileInfo fileInfoBig = holder.fileInfo;
								FileInfo fileInfoSmall = holder.fileInfoSmall;
								// Matching the paired small path as well lets a finished
								// secondary-file download update the row of its main video.
								if (fileInfoBig != null && fileInfoBig.size != -1 && (srcPath.equals(fileInfoBig.path) || (fileInfoSmall != null && srcPath.equals(fileInfoSmall.path)))) {
									// loadInfo runs only once the thumbnail file exists; the text
									// below is then rebuilt from the refreshed fields.
									if (fileInfoBig.getThumb().exists()) {
										fileInfoBig.loadInfo();
										holder.img.setImageBitmap(BitmapFactory.decodeFile(fileInfoBig.getThumb().getAbsolutePath()));
									}
									String text2 = "";
									if (fileInfoBig.date > 0) {
										text2 += new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(fileInfoBig.date);
									}
									// Parts are joined with two spaces, so a row with a date, 2 MB
									// and a resolution reads "<date>  2.0 MB  <resolution>".
									text2 += text2.equals("") ? formatSize(fileInfoBig.size) : "  " + formatSize(fileInfoBig.size);
									if (fileInfoBig.resolution != null) {
										text2 += text2.equals("") ? fileInfoBig.resolution : "  " + fileInfoBig.resolution;
									}
									holder.txtSecond.setText(text2);
									holder.txtSecond.setVisibility(View.VISIBLE);
									if (fileInfoBig.duration >= 0) {
										holder.txtDuration.setText(formatTime(fileInfoBig.duration));
										holder.txtDuration.setVisibility(View.VISIBLE);
									}
									// These visibilities match what getView sets for a downloaded
									// file, so a redraw later gives the same result. Icons are
									// only hidden here, never shown.
									if (isCamera && !FileFragment.isSelectMode()) {
										if (fileInfoBig.type == FileInfo.TYPE_VIDEO) {
											if (fileInfoBig.exists()) {
												holder.imgDownloadBig.setVisibility(View.INVISIBLE);
											}
											if (fileInfoSmall != null && fileInfoSmall.exists()) {
												holder.imgDownloadSmall.setVisibility(View.GONE);
											}
										} else if (fileInfoBig.type == FileInfo.TYPE_PHOTO) {
											if (fileInfoBig.exists()) {
												holder.imgDownloadBig.setVisibility(View.GONE);
											}
										}
									}
									// At most one row is updated per broadcast.
									return;
								}
							}
						}
					} else if (viewMode == MODE_GRIDVIEW) {
						for (int i = 0; i < gv.getChildCount(); i++) {
							View v = gv.getChildAt(i);
							Object object = v.getTag();
							if (object != null) {
								GridHolder holder = (GridHolder) object;
								FileInfo fileInfoBig = holder.fileInfo;
								FileInfo fileInfoSmall = holder.fileInfoSmall;
								if (fileInfoBig != null && fileInfoBig.size != -1 && (srcPath.equals(fileInfoBig.path) || (fileInfoSmall != null && srcPath.equals(fileInfoSmall.path)))) {
									if (fileInfoBig.getThumb().exists()) {
										fileInfoBig.loadInfo();
										holder.img.setImageBitmap(BitmapFactory.decodeFile(fileInfoBig.getThumb().getAbsolutePath()));
									}
									if (fileInfoBig.duration >= 0) {
										holder.txtDuration.setText(formatTime(fileInfoBig.duration));
										holder.txtDuration.setVisibility(View.VISIBLE);
									}
									if (isCamera && !FileFragment.isSelectMode()) {
										if (fileInfoBig.type == FileInfo.TYPE_VIDEO) {
											if (fileInfoBig.exists()) {
												holder.imgDownloadBig.setVisibility(View.INVISIBLE);
											}
											if (fileInfoSmall != null && fileInfoSmall.exists()) {
												holder.imgDownloadSmall.setVisibility(View.GONE);
											}
										} else if (fileInfoBig.type == FileInfo.TYPE_PHOTO) {
											if (fileInfoBig.exists()) {
												holder.imgDownloadBig.setVisibility(View.GONE);
											}
										}
									}
									return;
								}
							}
						}
					}
				}
			}
		}
	};

	ListView lv;
	/**
	 * Feeds lv. isEnabled returns false for date rows, so they cannot be clicked;
	 * areAllItemsEnabled returning false makes the ListView ask isEnabled for each row.
	 */
	BaseAdapter mListAdapter = new BaseAdapter() {
		@Override
		public boolean areAllItemsEnabled() {
			return false;
		}

		@Override
		public boolean isEnabled(int position) {
			return fileList.get(position).size != -1;
		}

		@Override
		public int getCount() {
			return fileList.size();
		}

		@Override
		public Object getItem(int position) {
			return fileList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Ids are plain positions, so they change whenever refreshView reorders fileList.
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final FileInfo info = fileList.get(position);
			// Uses the same lowercased-name key that refreshView stores. It is null for photos,
			// folders and videos without a secondary file.
			final FileInfo smallInfo = smallFileList.get(info.name.toLowerCase());
			ListHolder holder;
			// Widgets are looked up once per inflated row and kept in the tag. The receiver
			// depends on that tag to find rows, and a recycled row reuses it.
			if (convertView == null) {
				holder = new ListHolder();
				convertView = LayoutInflater.from(activity).inflate(R.layout.adapter_listitem, null);
				// Only freshly inflated rows are scaled; recycled rows were scaled when they were
				// first created.
				layoutUtil.fitAllView(convertView);
				holder.bgLayout = (RelativeLayout) convertView.findViewById(R.id.adapter_listitem);
				holder.rlItem = (RelativeLayout) convertView.findViewById(R.id.rl_item);
				holder.txtTitle = (TextView) convertView.findViewById(R.id.txt_title);
				holder.txtFirst = (TextView) convertView.findViewById(R.id.txt_first);
				holder.txtSecond = (TextView) convertView.findViewById(R.id.txt_second);
				holder.txtDuration = (TextView) convertView.findViewById(R.id.txt_duration);
				holder.img = (ImageView) convertView.findViewById(R.id.img);
				holder.imgLock = (ImageView) convertView.findViewById(R.id.img_lock);
				holder.imgDownloadBig = (ImageView) convertView.findViewById(R.id.img_download_b);
				holder.imgDownloadSmall = (ImageView) convertView.findViewById(R.id.img_download_s);
				holder.imgSelect = (ImageView) convertView.findViewById(R.id.img_select);
				convertView.setTag(holder);
			} else {
				holder = (ListHolder) convertView.getTag();
			}

			// Date header row: the file references are cleared so the receiver cannot match it,
			// and the date string that refreshView stored is shown as the title. Listeners are
			// removed because a recycled row may still carry those of a file item.
			if (info.size == -1) {
				holder.fileInfo = null;
				holder.fileInfoSmall = null;
				holder.txtTitle.setText(info.path);
				holder.txtTitle.setVisibility(View.VISIBLE);
				holder.rlItem.setVisibility(View.GONE);
				holder.imgDownloadBig.setVisibility(View.GONE);
				holder.imgDownloadSmall.setVisibility(View.GONE);
				holder.imgSelect.setVisibility(View.GONE);

				holder.bgLayout.setBackgroundResource(R.color.file_list_item_bg);

				convertView.setOnClickListener(null);
				convertView.setOnLongClickListener(null);
			} else {
				// Every branch below sets each widget's visibility and listeners itself, because a
				// recycled row keeps whatever its previous item left behind.
				holder.fileInfo = info;
				holder.fileInfoSmall = smallInfo;
				holder.txtTitle.setVisibility(View.GONE);
				holder.rlItem.setVisibility(View.VISIBLE);

				// A folder opens through FileManager.loadFolder, but only outside select mode.
				// Long-click is cleared, so folders never start a selection.
				if (info.isFolder) {
					holder.txtTitle.setVisibility(View.GONE);
					holder.txtDuration.setVisibility(View.GONE);
					holder.imgLock.setVisibility(View.GONE);
					holder.imgDownloadBig.setVisibility(View.GONE);
					holder.imgDownloadSmall.setVisibility(View.GONE);
					holder.imgSelect.setVisibility(View.GONE);

					String text1 = info.name != null ? info.name : "";
					holder.txtFirst.setText(text1);
					holder.txtFirst.setVisibility(View.VISIBLE);

					String text2 = "";
					if (info.date > 0) {
						text2 += new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(info.date);
					}
					holder.txtSecond.setText(text2);
					holder.txtSecond.setVisibility(View.VISIBLE);

					holder.img.setImageResource(R.drawable.file_folder);
					holder.img.setScaleType(ImageView.ScaleType.FIT_CENTER);
					holder.img.setVisibility(View.VISIBLE);

					holder.bgLayout.setBackgroundResource(R.color.file_list_folder_bg);

					convertView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (!FileFragment.isSelectMode()) {
								fileManager.loadFolder(activity, info.path, isCamera, false);
							}
						}
					});

					convertView.setOnLongClickListener(null);
				} else {
					// The thumbnail is decoded from its file on every bind; a placeholder drawable
					// is used until the background thread writes the file.
					holder.img.setScaleType(ImageView.ScaleType.CENTER_CROP);
					if (info.type == FileInfo.TYPE_VIDEO) {
						if (info.getThumb().exists()) {
							holder.img.setImageBitmap(BitmapFactory.decodeFile(info.getThumb().getAbsolutePath()));
						} else {
							holder.img.setImageResource(R.drawable.default_video);
						}
						// A negative duration means it is not known. INVISIBLE hides the label but
						// keeps its space in the row.
						if (info.duration >= 0) {
							holder.txtDuration.setText(formatTime(info.duration));
							holder.txtDuration.setVisibility(View.VISIBLE);
						} else {
							holder.txtDuration.setVisibility(View.INVISIBLE);
						}
					} else if (info.type == FileInfo.TYPE_PHOTO) {
						if (info.getThumb().exists()) {
							holder.img.setImageBitmap(BitmapFactory.decodeFile(info.getThumb().getAbsolutePath()));
						} else {
							holder.img.setImageResource(R.drawable.default_photo);
						}
						holder.txtDuration.setVisibility(View.INVISIBLE);
					} else {
						holder.img.setImageResource(R.color.black);
						holder.txtDuration.setVisibility(View.INVISIBLE);
					}
					holder.img.setVisibility(View.VISIBLE);
					holder.imgLock.setVisibility(info.isLocked ? View.VISIBLE : View.GONE);

					String text1 = info.name != null ? info.name : "";
					holder.txtFirst.setText(text1);
					holder.txtFirst.setVisibility(View.VISIBLE);

					String text2 = "";
					if (info.date > 0) {
						text2 += new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(info.date);
					}
					text2 += text2.equals("") ? formatSize(info.size) : "  " + formatSize(info.size);
					if (info.resolution != null) {
						text2 += text2.equals("") ? info.resolution : "  " + info.resolution;
					}
					holder.txtSecond.setText(text2);
					holder.txtSecond.setVisibility(View.VISIBLE);

					// In select mode the download icons are hidden and the checkmark and
					// background follow info.isSelected.
					if (FileFragment.isSelectMode()) {
						holder.imgDownloadBig.setVisibility(View.GONE);
						holder.imgDownloadSmall.setVisibility(View.GONE);
						holder.imgSelect.setVisibility(info.isSelected ? View.VISIBLE : View.GONE);

						holder.bgLayout.setBackgroundResource(info.isSelected ? R.color.file_list_item_bg_selected : R.color.file_list_item_bg);
					} else {
						// Camera video: the small icon shows while the paired secondary file is
						// not on the device. The big icon becomes INVISIBLE once the main file
						// exists. Each icon's click downloads its own file.
						if (isCamera) {
							if (info.type == FileInfo.TYPE_VIDEO) {
								holder.imgSelect.setVisibility(View.GONE);
								if (smallInfo != null) {
									holder.imgDownloadSmall.setVisibility(smallInfo.exists() ? View.GONE : View.VISIBLE);
									holder.imgDownloadSmall.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											fileManager.downloadFile(smallInfo);
										}
									});
								} else {
									holder.imgDownloadSmall.setVisibility(View.GONE);
								}
								holder.imgDownloadBig.setImageResource(R.drawable.file_download_p);
								holder.imgDownloadBig.setVisibility(info.exists() ? View.INVISIBLE : View.VISIBLE);
								holder.imgDownloadBig.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										fileManager.downloadFile(info);
									}
								});
							} else if (info.type == FileInfo.TYPE_PHOTO) {
								// Camera photo: there is no secondary file, so only the big icon
								// is used, with the plain download drawable. It is GONE once the
								// file exists.
								holder.imgSelect.setVisibility(View.GONE);
								holder.imgDownloadSmall.setVisibility(View.GONE);
								holder.imgDownloadBig.setImageResource(R.drawable.file_download);
								holder.imgDownloadBig.setVisibility(info.exists() ? View.GONE : View.VISIBLE);
								holder.imgDownloadBig.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										fileManager.downloadFile(info);
									}
								});
							} else {
								holder.imgDownloadBig.setVisibility(View.GONE);
								holder.imgDownloadSmall.setVisibility(View.GONE);
								holder.imgSelect.setVisibility(View.GONE);
							}
						} else {
							holder.imgDownloadBig.setVisibility(View.GONE);
							holder.imgDownloadSmall.setVisibility(View.GONE);
							holder.imgSelect.setVisibility(View.GONE);
						}

						holder.bgLayout.setBackgroundResource(R.color.file_list_item_bg);
					}

					// In select mode, a click toggles this item, repaints this row directly
					// without notifying the adapter, keeps selectedList in step and reports the
					// counts. Outside select mode it opens PreviewFragment; for camera files only
					// when CameraStatus.isDownloadReady(true) allows it.
					convertView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (FileFragment.isSelectMode()) {
								info.isSelected = info.isSelected ? false : true;
								holder.imgSelect.setVisibility(info.isSelected ? View.VISIBLE : View.GONE);
								holder.bgLayout.setBackgroundResource(info.isSelected ? R.color.file_list_item_bg_selected : R.color.file_list_item_bg);

								if (info.isSelected) {
									selectedList.add(info);
								} else {
									selectedList.remove(info);
								}
								if (mCallback != null) {
									mCallback.onSelectedSizeChanged(selectedCountAll, selectedList.size());
								}
							} else {
								if (isCamera) {
									if (CameraStatus.isDownloadReady(true)) {
										PreviewFragment.startFragment(true, isCamera, filterMode, info);
									}
								} else {
									PreviewFragment.startFragment(true, isCamera, filterMode, info);
								}
							}
						}
					});

					// A long-click switches FileFragment into select mode and marks this item.
					// Returning true consumes the gesture, so the click handler does not also
					// fire.
					convertView.setOnLongClickListener(new View.OnLongClickListener() {
						@Override
						public boolean onLongClick(View v) {
							FileFragment.setSelectMode(true);

							info.isSelected = true;
							holder.imgSelect.setVisibility(View.VISIBLE);
							holder.bgLayout.setBackgroundResource(R.color.file_list_item_bg_selected);

							selectedList.add(info);
							if (mCallback != null) {
								mCallback.onSelectedSizeChanged(selectedCountAll, selectedList.size());
							}
							return true;
						}
					});
				}
			}

			return convertView;
		}
	};

	FNHeaderGridView gv;
	/**
	 * Feeds gv and mirrors the list adapter. Tiles carry no text for files, folders use the
	 * imgFolder overlay, and selection shows only through imgSelect, because the tile background
	 * stays file_grid_bg.
	 */
	BaseAdapter mGridAdapter = new BaseAdapter() {
		@Override
		public boolean areAllItemsEnabled() {
			return false;
		}

		@Override
		public boolean isEnabled(int position) {
			return fileList.get(position).size != -1;
		}

		@Override
		public int getCount() {
			return fileList.size();
		}

		@Override
		public Object getItem(int position) {
			return fileList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final FileInfo info = fileList.get(position);
			// Same pairing lookup as in the list adapter, by lowercased name.
			final FileInfo smallInfo = smallFileList.get(info.name.toLowerCase());
			GridHolder holder;
			if (convertView == null) {
				holder = new GridHolder();
				convertView = LayoutInflater.from(activity).inflate(R.layout.adapter_griditem, null);
				layoutUtil.fitAllView(convertView);
				holder.bgLayout = (RelativeLayout) convertView.findViewById(R.id.adapter_griditem);
				holder.textFirst = (TextView) convertView.findViewById(R.id.txt_first);
				holder.txtDuration = (TextView) convertView.findViewById(R.id.txt_duration);
				holder.img = (ImageView) convertView.findViewById(R.id.img);
				holder.imgLock = (ImageView) convertView.findViewById(R.id.img_lock);
				holder.imgFolder = (ImageView) convertView.findViewById(R.id.img_folder);
				holder.imgDownloadBig = (ImageView) convertView.findViewById(R.id.img_download_b);
				holder.imgDownloadSmall = (ImageView) convertView.findViewById(R.id.img_download_s);
				holder.imgSelect = (ImageView) convertView.findViewById(R.id.img_select);
				convertView.setTag(holder);
			} else {
				holder = (GridHolder) convertView.getTag();
			}

			// refreshView adds no date rows in grid mode; this branch covers any entry whose size
			// is -1 by showing its path as text with no listeners.
			if (info.size == -1) {
				holder.txtDuration.setVisibility(View.GONE);
				holder.img.setVisibility(View.GONE);
				holder.imgLock.setVisibility(View.GONE);
				holder.imgFolder.setVisibility(View.GONE);
				holder.imgDownloadBig.setVisibility(View.GONE);
				holder.imgDownloadSmall.setVisibility(View.GONE);
				holder.imgSelect.setVisibility(View.GONE);

				holder.textFirst.setText(info.path);
				holder.textFirst.setVisibility(View.VISIBLE);

				holder.bgLayout.setBackgroundResource(R.color.file_grid_folder_bg);

				convertView.setOnClickListener(null);
				convertView.setOnLongClickListener(null);
			} else {
				holder.fileInfo = info;
				holder.fileInfoSmall = smallInfo;

				if (info.isFolder) {
					holder.txtDuration.setVisibility(View.GONE);
					holder.imgLock.setVisibility(View.GONE);
					holder.imgDownloadBig.setVisibility(View.GONE);
					holder.imgDownloadSmall.setVisibility(View.GONE);
					holder.imgSelect.setVisibility(View.GONE);

					holder.textFirst.setText(info.name);
					holder.textFirst.setVisibility(View.VISIBLE);

					holder.imgFolder.setVisibility(View.VISIBLE);

					// A folder tile shows a folder-coloured image area with no bitmap, the folder
					// icon on top and its name below.
					holder.img.setBackgroundResource(R.color.file_grid_folder_bg);
					holder.img.setImageBitmap(null);
					holder.img.setVisibility(View.VISIBLE);

					holder.bgLayout.setBackgroundResource(R.color.file_grid_bg);

					convertView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (!FileFragment.isSelectMode()) {
								fileManager.loadFolder(activity, info.path, isCamera, false);
							}
						}
					});

					convertView.setOnLongClickListener(null);
				} else {
					// File tiles show only the image, so the name text and folder icon are hidden.
					holder.textFirst.setVisibility(View.GONE);
					holder.imgFolder.setVisibility(View.GONE);

					if (info.type == FileInfo.TYPE_VIDEO) {
						if (info.getThumb().exists()) {
							holder.img.setImageBitmap(BitmapFactory.decodeFile(info.getThumb().getAbsolutePath()));
						} else {
							holder.img.setImageResource(R.drawable.default_video);
						}
						if (info.duration >= 0) {
							holder.txtDuration.setText(formatTime(info.duration));
							holder.txtDuration.setVisibility(View.VISIBLE);
						} else {
							holder.txtDuration.setVisibility(View.INVISIBLE);
						}
					} else if (info.type == FileInfo.TYPE_PHOTO) {
						if (info.getThumb().exists()) {
							holder.img.setImageBitmap(BitmapFactory.decodeFile(info.getThumb().getAbsolutePath()));
						} else {
							holder.img.setImageResource(R.drawable.default_photo);
						}
						holder.txtDuration.setVisibility(View.INVISIBLE);
					} else {
						holder.img.setImageResource(R.color.black);
						holder.txtDuration.setVisibility(View.INVISIBLE);

					}
					holder.img.setVisibility(View.VISIBLE);
					holder.imgLock.setVisibility(info.isLocked ? View.VISIBLE : View.GONE);

					// Selection marks a tile only through imgSelect.
					if (FileFragment.isSelectMode()) {
						holder.imgDownloadBig.setVisibility(View.GONE);
						holder.imgDownloadSmall.setVisibility(View.GONE);
						holder.imgSelect.setVisibility(info.isSelected ? View.VISIBLE : View.GONE);

						holder.bgLayout.setBackgroundResource(R.color.file_grid_bg);
					} else {
						// Same download-icon rules as the list rows: a small icon for a missing
						// secondary file, a big icon hidden once the main file exists.
						if (isCamera) {
							if (info.type == FileInfo.TYPE_VIDEO) {
								holder.imgSelect.setVisibility(View.GONE);
								if (smallInfo != null) {
									holder.imgDownloadSmall.setVisibility(smallInfo.exists() ? View.GONE : View.VISIBLE);
									holder.imgDownloadSmall.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											fileManager.downloadFile(smallInfo);
										}
									});
								} else {
									holder.imgDownloadSmall.setVisibility(View.GONE);
								}
								holder.imgDownloadBig.setImageResource(R.drawable.file_download_p);
								holder.imgDownloadBig.setVisibility(info.exists() ? View.INVISIBLE : View.VISIBLE);
								holder.imgDownloadBig.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										fileManager.downloadFile(info);
									}
								});
							} else if (info.type == FileInfo.TYPE_PHOTO) {
								holder.imgSelect.setVisibility(View.GONE);
								holder.imgDownloadSmall.setVisibility(View.GONE);
								holder.imgDownloadBig.setImageResource(R.drawable.file_download);
								holder.imgDownloadBig.setVisibility(info.exists() ? View.GONE : View.VISIBLE);
								holder.imgDownloadBig.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										fileManager.downloadFile(info);
									}
								});
							} else {
								holder.imgDownloadBig.setVisibility(View.GONE);
								holder.imgDownloadSmall.setVisibility(View.GONE);
								holder.imgSelect.setVisibility(View.GONE);
							}
						} else {
							holder.imgDownloadBig.setVisibility(View.GONE);
							holder.imgDownloadSmall.setVisibility(View.GONE);
							holder.imgSelect.setVisibility(View.GONE);
						}

						holder.bgLayout.setBackgroundResource(R.color.file_grid_bg);
					}

					// Same toggle and preview behaviour as list rows. The background is reset to
					// the plain grid colour whichever way the toggle goes.
					convertView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (FileFragment.isSelectMode()) {
								info.isSelected = info.isSelected ? false : true;
								holder.imgSelect.setVisibility(info.isSelected ? View.VISIBLE : View.GONE);
								holder.bgLayout.setBackgroundResource(R.color.file_grid_bg);

								if (info.isSelected) {
									selectedList.add(info);
								} else {
									selectedList.remove(info);
								}
								if (mCallback != null) {
									mCallback.onSelectedSizeChanged(selectedCountAll, selectedList.size());
								}
							} else {
								if (isCamera) {
									if (CameraStatus.isDownloadReady(true)) {
										PreviewFragment.startFragment(true, isCamera, filterMode, info);
									}
								} else {
									PreviewFragment.startFragment(true, isCamera, filterMode, info);
								}
							}
						}
					});

					convertView.setOnLongClickListener(new View.OnLongClickListener() {
						@Override
						public boolean onLongClick(View v) {
							FileFragment.setSelectMode(true);

							info.isSelected = true;
							holder.imgSelect.setVisibility(View.VISIBLE);
							holder.bgLayout.setBackgroundResource(R.color.file_grid_bg);

							selectedList.add(info);
							if (mCallback != null) {
								mCallback.onSelectedSizeChanged(selectedCountAll, selectedList.size());
							}
							return true;
						}
					});
				}
			}

			return convertView;
		}
	};

	/**
	 * Holds a list row's widgets and the FileInfo pair bound by the last getView call; the
	 * receiver reads that pair to find the row for a path.
	 */
	class ListHolder {
		public RelativeLayout bgLayout;
		public RelativeLayout rlItem;

		public TextView txtTitle;
		public TextView txtFirst, txtSecond;
		public TextView txtDuration;
		public ImageView img;
		public ImageView imgLock;
		public ImageView imgDownloadBig;
		public ImageView imgDownloadSmall;
		public ImageView imgSelect;

		public FileInfo fileInfo, fileInfoSmall;
	}

	/**
	 * Grid counterpart of ListHolder, with a folder overlay and no title, detail or item-group
	 * views.
	 */
	class GridHolder {
		public RelativeLayout bgLayout;
		public TextView textFirst;
		public TextView txtDuration;
		public ImageView img;
		public ImageView imgLock;
		public ImageView imgFolder;
		public ImageView imgDownloadBig;
		public ImageView imgDownloadSmall;
		public ImageView imgSelect;

		public FileInfo fileInfo, fileInfoSmall;
	}

	/**
	 * Sets the fields that onCreateView and refreshView read, so it must run before the fragment's
	 * view is created.
	 */
	public static FileListFragment newInstance(int position, boolean isCamera, int filterMode, int viewMode) {
		FileListFragment fragment = new FileListFragment();
		fragment.fragmentPosition = position;
		fragment.isCamera = isCamera;
		fragment.filterMode = filterMode;
		fragment.viewMode = viewMode;
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The lists are created once per fragment; each refreshView clears and refills fileList
		// and smallFileList in place.
		fileManager = FileManager.getInstance();
		fileList = new ArrayList<FileInfo>();
		smallFileList = new HashMap<String, FileInfo>();
		selectedList = new ArrayList<FileInfo>();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Created per view and used by both adapters whenever they inflate a new row.
		layoutUtil = new LayoutUtil(activity, MyApplication.LAYOUT_WIDTH, MyApplication.LAYOUT_HEIGHT, 0);
		View v = inflater.inflate(R.layout.fragment_filelist, container, false);
		layoutUtil.fitAllView(v);

		lv = (ListView) v.findViewById(R.id.lv);
		gv = (FNHeaderGridView) v.findViewById(R.id.gv);
		// An empty header as tall as FileFragment.getTabHeight() pushes the first row below the
		// tabs. Because it takes adapter positions, loadThumbnail subtracts 1 in the list and one
		// row of columns in the grid.
		View headerView = new View(activity);
		headerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, FileFragment.getTabHeight()));
		if (viewMode == MODE_LISTVIEW) {
			gv.setVisibility(View.GONE);
			lv.setVisibility(View.VISIBLE);
			lv.addHeaderView(headerView);
			lv.setOnScrollListener(onScrollListener);
			lv.setAdapter(mListAdapter);
		} else if (viewMode == MODE_GRIDVIEW) {
			lv.setVisibility(View.GONE);
			gv.setVisibility(View.VISIBLE);
			gv.addHeaderView(headerView);
			gv.setOnScrollListener(onScrollListener);
			// Five columns in landscape, three in portrait; onConfigurationChanged applies the
			// same rule again.
			gv.setNumColumns(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 5 : 3);
			gv.setAdapter(mGridAdapter);
		}

		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction("BROADCAST_FLASH_FILE_INFO");
		// Registered each time a view is created and unregistered in onDestroyView, so the two
		// calls must stay paired.
		// Android 13+ wants the receiver marked not exported; the broadcast is the app's own.
		if (Build.VERSION.SDK_INT >= 33)
			activity.registerReceiver(mBroadcastReceiver, mFilter, Context.RECEIVER_NOT_EXPORTED);
		else
			activity.registerReceiver(mBroadcastReceiver, mFilter);

		// Fills fileList from FileManager's current state; later changes arrive through
		// onFileStatusChangeListener, registered next.
		refreshView();
		fileManager.addFileStatusChangeListener(onFileStatusChangeListener);
		return v;
	}

	@Override
	public void onDestroyView() {
		// Undoes both registrations made in onCreateView.
		fileManager.removeFileStatusChangeListener(onFileStatusChangeListener);
		activity.unregisterReceiver(mBroadcastReceiver);
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Synchronized on the fragment, the same lock the thumbnail thread holds while it reads
	 * fileList. Hidden entries are skipped. Folders are inserted at folderIndex, so they stay in
	 * front in their original order while media are appended after them. In list mode a date row
	 * is added whenever a media item's day differs from the previous one. For example, videos on
	 * days A, A, B give: row A, video, video, row B, video. Days are therefore grouped only if
	 * FileManager's order keeps them together.
	 */
	public synchronized void refreshView() {
		fileList.clear();
		smallFileList.clear();
		String lastDate = "";
		int folderIndex;
		if (viewMode == MODE_LISTVIEW) {
			folderIndex = 0;
			for (int i = 0; i < fileManager.getFileList().size(); i++) {
				FileInfo info = fileManager.getFileList().get(i);
				if (info.type == FileInfo.TYPE_HIDE) {
					continue;
				}
				if (info.isFolder) {
					fileList.add(folderIndex, info);
					folderIndex++;
				} else if ((filterMode == FILTER_ALL || filterMode == FILTER_VIDEO) && info.type == FileInfo.TYPE_VIDEO) {
					// With a postfix known and a camera source, a secondary video is filed under
					// its main video's key and left out of the rows. It still counts for no date
					// row, because of the continue before that code.
					if (isCamera && CameraInfo.SEC_POSTFIX != null && info.name.toLowerCase().contains(CameraInfo.SEC_POSTFIX + ".")) {
						smallFileList.put(info.name.toLowerCase().replace(CameraInfo.SEC_POSTFIX + ".", "."), info);
						continue;
					}
					// a header row (size -1) starts each new day
					String date = new SimpleDateFormat("yyyy/MM/dd").format(info.date);
					if (!lastDate.equals(date)) {
						fileList.add(new FileInfo(date, -1, -1));
						lastDate = date;
					}
					fileList.add(info);
				} else if ((filterMode == FILTER_ALL || filterMode == FILTER_PHOTO) && info.type == FileInfo.TYPE_PHOTO) {
					String date = new SimpleDateFormat("yyyy/MM/dd").format(info.date);
					if (!lastDate.equals(date)) {
						fileList.add(new FileInfo(date, -1, -1));
						lastDate = date;
					}
					fileList.add(info);
				}
			}
			// The adapter is notified only after the whole rebuild, under the lock.
			mListAdapter.notifyDataSetChanged();
		} else if (viewMode == MODE_GRIDVIEW) {
			folderIndex = 0;
			for (int i = 0; i < fileManager.getFileList().size(); i++) {
				FileInfo info = fileManager.getFileList().get(i);
				if (info.type == FileInfo.TYPE_HIDE) {
					continue;
				}
				if (info.isFolder) {
					fileList.add(folderIndex, info);
					folderIndex++;
				} else if ((filterMode == FILTER_ALL || filterMode == FILTER_VIDEO) && info.type == FileInfo.TYPE_VIDEO) {
					// Same pairing as in list mode; grid mode adds no date rows.
					if (isCamera && CameraInfo.SEC_POSTFIX != null && info.name.toLowerCase().contains(CameraInfo.SEC_POSTFIX + ".")) {
						smallFileList.put(info.name.toLowerCase().replace(CameraInfo.SEC_POSTFIX + ".", "."), info);
						continue;
					}
					fileList.add(info);
				} else if ((filterMode == FILTER_ALL || filterMode == FILTER_PHOTO) && info.type == FileInfo.TYPE_PHOTO) {
					fileList.add(info);
				}
			}
			mGridAdapter.notifyDataSetChanged();
		} else {
			return;
		}

		// Only the page now selected in FileFragment starts the thumbnail pass.
		if (fragmentPosition == FileFragment.getPosition()) {
			loadThumbnail();
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// A rotation changes the column count and the visible range, so the thumbnail order is
		// computed again.
		if (viewMode == MODE_GRIDVIEW) {
			gv.setNumColumns(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 5 : 3);
		}

		if (fragmentPosition == FileFragment.getPosition()) {
			loadThumbnail();
		}
	}

	/**
	 * True only while this fragment is visible and is FileFragment's current page. The thumbnail
	 * thread checks it after each item and stops once the user moves away.
	 */
	public boolean isFocused() {
		if (isVisible() && FileFragment.getPosition() == fragmentPosition) {
			return true;
		}
		return false;
	}

	/**
	 * Binary thresholds: above 1 GiB shows GB, above 1 MiB shows MB, otherwise KB, including sizes
	 * under 1 KB. Examples: 1572864 gives "1.5 MB", 1048576 exactly gives "1024.0 KB", 500 gives
	 * "0.5 KB", and a negative size gives "unknown". String.format uses the default locale, so the
	 * decimal mark may be a comma.
	 */
	final String formatSize(long size) {
		String hrSize = "unknown";
		if (size > 1073741824) {
			float f = (float) size / 1073741824f;
			hrSize = String.format("%.1f GB", f);
		} else if (size > 1048576) {
			float f = (float) size / 1048576f;
			hrSize = String.format("%.1f MB", f);
		} else if (size >= 0) {
			float f = (float) size / 1024f;
			hrSize = String.format("%.1f KB", f);
		}
		return hrSize;
	}

	/**
	 * Takes seconds. 125 gives h=0, m=2, s=5, so "02:05"; 3725 gives h=1, m=2, s=5, so "01:02:05".
	 * Hours are not capped, so 36000 gives "10:00:00".
	 */
	final String formatTime(int duration) {
		int h = duration / 3600;
		int m = duration % 3600 / 60;
		int s = duration % 60;
		if (h == 0)
			return String.format("%02d", m) + ":" + String.format("%02d", s);
		else
			return String.format("%02d", h) + ":" + String.format("%02d", m) + ":" + String.format("%02d", s);
	}

	/**
	 * Interrupts a running pass and drops any restart request. CameraCtrl.stopDownloadThumb(null)
	 * halts camera thumbnail downloads. The thread itself sets loadThumbThread to null when it
	 * exits.
	 */
	public void stopLoadThumbnail() {
		if (loadThumbThread != null && !loadThumbThread.isInterrupted()) {
			loadThumbThread.interrupt();
		}
		restartThumbnailThread = false;
		CameraCtrl.stopDownloadThumb(null);
	}

	/**
	 * Synchronized, so one thread at a time decides between starting a pass and queueing a
	 * restart. If the old thread still exists and its interrupt flag is set,
	 * restartThumbnailThread makes that thread call loadThumbnail as it exits. A new thread starts
	 * only when loadThumbThread is null.
	 */
	public synchronized void loadThumbnail() {
		stopLoadThumbnail();
		restartThumbnailThread = false;
		if (loadThumbThread != null && loadThumbThread.isInterrupted())
			restartThumbnailThread = true;
		if (loadThumbThread == null) {
			loadThumbThread = new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						// The half-second delay lets a fling or a new refresh interrupt before any
						// work starts. The catch sets the flag again because sleep clears it, so
						// the check below sees it.
						Thread.sleep(500);
					} catch (Exception e) {
						Thread.currentThread().interrupt();
					}
					// Thread.interrupted() clears the flag as it reads it; an interrupt noticed
					// here ends the pass at the bottom of run.
					if (isFocused() && !Thread.interrupted()) {
						ArrayList<FileInfo> sortList = new ArrayList<FileInfo>();

						int n1, n2;
						if (viewMode == MODE_LISTVIEW) {
							// Turns ListView positions into fileList indices by removing the
							// header position. In the grid the header spans a full row: with 3
							// columns, positions 3 to 14 become indices 0 to 11.
							n1 = lv.getFirstVisiblePosition() - 1;
							if (n1 < 0)
								n1 = 0;
							n2 = lv.getLastVisiblePosition() - 1;
						} else if (viewMode == MODE_GRIDVIEW) {
							n1 = gv.getFirstVisiblePosition() - gv.getNumColumns();
							if (n1 < 0)
								n1 = 0;
							n2 = gv.getLastVisiblePosition() - gv.getNumColumns();
						} else {
							// An unknown view mode ends the pass at once, still clearing the
							// reference and honouring a queued restart.
							loadThumbThread = null;
							if (restartThumbnailThread)
								loadThumbnail();
							return;
						}

						// visible items first, the rest after
						int idxHead = 0;
						// fileList is read under the lock refreshView uses, so it cannot be
						// rebuilt mid-scan. The slow work below runs on the sortList copy, outside
						// the lock.
						synchronized (FileListFragment.this) {
							for (int i = 0; i < fileList.size(); i++) {
								FileInfo info = fileList.get(i);
								if (info.type == FileInfo.TYPE_VIDEO || info.type == FileInfo.TYPE_PHOTO) {
									if (i >= n1 && i <= n2) {
										// Visible items go in at idxHead and keep their order at
										// the front; the rest are appended. With n1=2 and n2=3
										// over media at indices 0 to 4, the order is 2, 3, 0, 1,
										// 4.
										sortList.add(idxHead, info);
										idxHead++;
									} else {
										sortList.add(info);
									}
								}
							}
						}

						for (FileInfo info : sortList) {
							if (!info.getThumb().exists()) {
								// Camera thumbnails are requested through
								// FileManager.downloadThumb; this loop sends no broadcast for
								// them.
								if (isCamera) {
									fileManager.downloadThumb(info);
								} else {
									if (info.type == FileInfo.TYPE_VIDEO) {
										// The 440x440 JPEG at quality 50 is written to a ".tmp"
										// file and then renamed, so the exists() checks in getView
										// and the receiver only ever see a finished thumbnail.
										File fTemp = new File(info.getThumb().getAbsolutePath() + ".tmp");
										if (BitmapUtil.saveVideoThumbnail2File(fTemp, info.path, 440, 440, Bitmap.CompressFormat.JPEG, 50).exists()) {
											fTemp.renameTo(info.getThumb());
											if (isFocused() && !Thread.interrupted()) {
												// Sends the source path so the receiver repaints
												// only this item's row. Losing focus or an interrupt
												// ends the loop before the next item.
												activity.sendBroadcast(new Intent("BROADCAST_FLASH_FILE_INFO").putExtra("srcPath", info.path));
											} else {
												break;
											}
										}
									} else if (info.type == FileInfo.TYPE_PHOTO) {
										File fTemp = new File(info.getThumb().getAbsolutePath() + ".tmp");
										if (BitmapUtil.saveImageThumbnail2File(fTemp, info.path, 440, 440, Bitmap.CompressFormat.JPEG, 50).exists()) {
											fTemp.renameTo(info.getThumb());
											if (isFocused() && !Thread.interrupted()) {
												activity.sendBroadcast(new Intent("BROADCAST_FLASH_FILE_INFO").putExtra("srcPath", info.path));
											} else {
												break;
											}
										}
									}
								}
							}

							// Checked after every item, whether or not a thumbnail was made, so
							// even a pass that only downloads stops promptly.
							if (!isFocused() || Thread.interrupted()) {
								break;
							}
						}
					}

					// The thread clears its own reference before honouring a queued restart;
					// loadThumbnail then runs from this worker thread and takes the fragment lock.
					loadThumbThread = null;
					if (restartThumbnailThread)
						loadThumbnail();

				}
			});
			loadThumbThread.start();
		}
	}

	/**
	 * The first visible position and its top offset at the last time the tabs were toggled. Both
	 * start at 0; a top of -1 means no child was attached.
	 */
	int oldPosition, oldTop;

	/**
	 * A fling stops thumbnail loading, and coming to rest restarts it for the current page, so
	 * scrolling fast does not start work for rows that fly past.
	 */
	private AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			switch (scrollState) {
			case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
				stopLoadThumbnail();
				break;
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
				if (fragmentPosition == FileFragment.getPosition())
					loadThumbnail();
				break;
			default:
				break;
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			int newTop = -1;
			if (viewMode == MODE_LISTVIEW) {
				if (lv.getChildAt(0) == null) {
					newTop = -1;
				} else {
					newTop = lv.getChildAt(0).getTop();
				}
			} else if (viewMode == MODE_GRIDVIEW) {
				if (gv.getChildAt(0) == null) {
					newTop = -1;
				} else {
					newTop = gv.getChildAt(0).getTop();
				}
			} else {
				return;
			}

			// Positions are saved only when a move is acted on, so small shifts add up. For
			// example, tops of 0, -12 and -25 on the same row hide the tabs on the third call,
			// since 0 - (-25) = 25 > 20.
			if (oldPosition != -1 && oldTop != -1) {
				if (firstVisibleItem > oldPosition) {
					if (FileFragment.getPosition() == fragmentPosition && firstVisibleItem != 0) {
						FileFragment.setTabShow(false, true);
					}
					oldPosition = firstVisibleItem;
					oldTop = newTop;
				} else if (firstVisibleItem < oldPosition) {
					if (FileFragment.getPosition() == fragmentPosition) {
						FileFragment.setTabShow(true, true);
					}
					oldPosition = firstVisibleItem;
					oldTop = newTop;
				} else if (oldTop - newTop > 20) {
					if (FileFragment.getPosition() == fragmentPosition && firstVisibleItem != 0) {
						FileFragment.setTabShow(false, true);
					}
					oldPosition = firstVisibleItem;
					oldTop = newTop;
				} else if (newTop - oldTop > 20) {
					if (FileFragment.getPosition() == fragmentPosition) {
						FileFragment.setTabShow(true, true);
					}
					oldPosition = firstVisibleItem;
					oldTop = newTop;
				}
			} else {
				// If no child was attached last time, the current values are just recorded and the
				// tabs are left alone.
				oldPosition = firstVisibleItem;
				oldTop = newTop;
			}
		}
	};

	/**
	 * Returns a copy, so callers can change it freely. With includeSmall, each selected video's
	 * paired secondary file is inserted right after it, and i++ steps past that entry so it is not
	 * looked up. For example, [A, B] with a pair A' for A gives [A, A', B].
	 */
	public ArrayList<FileInfo> getSelectedList(boolean includeSmall) {
		ArrayList<FileInfo> list = new ArrayList<FileInfo>(selectedList);
		if (includeSmall) {
			for (int i = 0; i < list.size(); i++) {
				FileInfo fileInfo = smallFileList.get(list.get(i).name.toLowerCase());
				if (fileInfo != null) {
					list.add(i + 1, fileInfo);
					i++;
				}
			}
		}
		return list;
	}

	/**
	 * selectedList is emptied first. Select-all then marks every entry that is neither a date row
	 * nor a folder and adds it; deselect-all clears the flags. Both paths count those entries into
	 * selectedCountAll, redraw the adapter and report (total, selected); after a deselect the
	 * selected count is 0.
	 */
	public void setSelected(boolean isSelected) {
		selectedList.clear();
		selectedCountAll = 0;
		if (isSelected) {
			if (viewMode == MODE_LISTVIEW) {
				for (FileInfo f : fileList) {
					if (f.size == -1 || f.isFolder) {
						continue;
					}
					f.isSelected = true;
					selectedList.add(f);
					selectedCountAll++;
				}
				mListAdapter.notifyDataSetChanged();
			} else if (viewMode == MODE_GRIDVIEW) {
				for (FileInfo f : fileList) {
					if (f.size == -1 || f.isFolder) {
						continue;
					}
					f.isSelected = true;
					selectedList.add(f);
					selectedCountAll++;
				}
				mGridAdapter.notifyDataSetChanged();
			}
			if (mCallback != null) {
				mCallback.onSelectedSizeChanged(selectedCountAll, selectedList.size());
			}
		} else {
			if (viewMode == MODE_LISTVIEW) {
				for (FileInfo f : fileList) {
					if (f.size == -1 || f.isFolder) {
						continue;
					}
					f.isSelected = false;
					selectedCountAll++;
				}
				mListAdapter.notifyDataSetChanged();
			} else if (viewMode == MODE_GRIDVIEW) {
				for (FileInfo f : fileList) {
					if (f.size == -1 || f.isFolder) {
						continue;
					}
					f.isSelected = false;
					selectedCountAll++;
				}
				mGridAdapter.notifyDataSetChanged();
			}
			if (mCallback != null) {
				mCallback.onSelectedSizeChanged(selectedCountAll, selectedList.size());
			}
		}
	}

	public void setCallback(Callback callback) {
		mCallback = callback;
	}

	/**
	 * allCount comes from selectedCountAll and selectedCount from selectedList.size().
	 */
	public interface Callback {
		public void onSelectedSizeChanged(int allCount, int selectedCount);
	}

	/**
	 * Each FileManager change leads to refreshView. A failed folder load first shows a generic
	 * error toast. The fileList parameter is not used; refreshView reads FileManager's list again.
	 */
	private OnFileStatusChangeListener onFileStatusChangeListener = new OnFileStatusChangeListener() {
		@Override
		public void onFolderLoaded(boolean isSuccess, String path, ArrayList<FileInfo> fileList) {
			if (!isSuccess) {
				FNToast.makeText(activity, activity.getString(R.string.msg_known_error), Toast.LENGTH_SHORT).show();
			}
			refreshView();
		}

		@Override
		public void onFileListChange(ArrayList<FileInfo> fileList) {
			refreshView();
		}
	};
}
