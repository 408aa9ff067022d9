/*
 * Shows a swipeable full-size viewer and a scrolling side list over one filtered list of photos
 * and videos, taken either from local storage or from a connected camera, and keeps the two in
 * step. refreshView rebuilds fileList from FileManager, and in camera mode it moves secondary
 * video copies into smallFileList, keyed by the main file's lowercased name. Both adapters read
 * those collections, and setSelection moves the highlighted row, the pager page and the title
 * together while stopping playback and downloads on the other pages. One background thread fills
 * in missing thumbnails, visible rows first, and announces each one with a
 * BROADCAST_FLASH_FILE_INFO broadcast; the receiver uses it to repaint the matching row and page.
 * onCreateView registers the receiver and the file listener, and onDestroyView unregisters both.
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
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.zenlavik.ctrl.CameraCtrl;
import com.zenlavik.ctrl.CameraInfo;
import com.zenlavik.ctrl.CameraStatus;
import com.zenlavik.file.FileInfo;
import com.zenlavik.file.FileManager;
import com.zenlavik.file.OnFileStatusChangeListener;
import com.zenlavik.util.BitmapUtil;
import com.zenlavik.util.LayoutUtil;
import com.zenlavik.video.FNVideoView;
import com.zenlavik.video.OnFNVideoViewListener;
import com.zenlavik.widget.FNActionBar;
import com.zenlavik.widget.FNDialog;
import com.zenlavik.widget.FNImageView;
import com.zenlavik.widget.FNToast;
import com.zenlavik.widget.FNViewPager;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class PreviewFragment extends Fragment
{
	/**
	 * Also the fragment manager tag, so every static helper below looks up the one instance that
	 * startFragment added under it.
	 */
	private static final String TAG = "PreviewFragment";
	
	/**
	 * Message codes for each video page's own Handler: SHOW brings the play button and controls
	 * back, and HIDE is queued 5000 ms later while a video plays.
	 */
	private static final int HANDLER_HIDE_CONTROL_BAR = 0;
	private static final int HANDLER_SHOW_CONTROL_BAR = 1;
	private static final int HANDLER_UPDATE_PREVIEW_TIME = 2;
	
	// constant for touch mode
	private static final int NONE = 0;
	private static final int DRAG = 1;
	private static final int ZOOM = 2;
	
	/**
	 * Filter modes read by refreshView: FILTER_ALL keeps both videos and photos, each of the other
	 * two keeps one type, and files of any other type are always dropped.
	 */
	public static final int FILTER_ALL = 0;
	public static final int FILTER_VIDEO = 1;
	public static final int FILTER_PHOTO = 2;	
	
	/**
	 * Taken from the static MainActivity.act when the fragment object is built, not from
	 * getActivity(), and used for dialogs, inflation, broadcasts and the receiver.
	 */
	Activity activity = MainActivity.act;
	FNActionBar actionbar;
	LayoutUtil layoutUtil;
	FileManager fileManager;
	ListView lv;
	FNViewPager vp;
	
	// for all
	int touchMode = NONE;
	/**
	 * True when the list comes from a connected camera, so a file may exist only remotely and
	 * needs thumbnail, cache or full downloads before it can be shown locally.
	 */
	boolean isCamera;
	/**
	 * Shared by every touch listener: ACTION_DOWN stores the raw position and ACTION_UP measures
	 * the distance from it, and under 50 pixels counts as a tap.
	 */
	float oldX, oldY;
	/**
	 * Index into fileList of the selected page; setSelection reads the old value to clear its row
	 * highlight before storing the new one.
	 */
	int position;
	ArrayList<FileInfo> fileList;
	/**
	 * Secondary video copies from the camera, keyed by the main file's lowercased name, so a page
	 * can play the small copy when the main file is not local.
	 */
	HashMap<String, FileInfo> smallFileList;
	private FileInfo selectedFile;
	private int filterMode;
	/**
	 * Created in onCreate on the main thread; runOnUiThread posts through it from background
	 * threads.
	 */
	private Handler mHandler;
	
	// for photo
	float leftX, rightX;
	
	// for thumbnails
	Thread loadThumbThread;
	/**
	 * Set when loadThumbnail is called while a loader thread still exists; the finishing thread
	 * then starts a fresh pass from the UI thread.
	 */
	boolean restartThumbnailThread = false;
	
	/**
	 * A image or video preview viewer.
	 * @param forceNew True for creating a new instance.
	 * @param isCamera True for using data from camera.
	 * @param filterMode Decide which type to add into the file list.
	 * @param selectedFile The file which will be previewed first.
	 * @return Instance of this fragment.
	 */
	public static PreviewFragment startFragment(boolean forceNew, boolean isCamera, int filterMode, FileInfo selectedFile) {
		// Returns null while the activity is finishing, so callers must handle a null fragment.
		if (MainActivity.act.isFinishing())
			return null;
		
		FragmentManager fm = MainActivity.act.getSupportFragmentManager();
		PreviewFragment fragment = (PreviewFragment) fm.findFragmentByTag(TAG);
		// An instance already attached is returned unchanged when forceNew is false, so the
		// isCamera, filterMode and selectedFile given here are not applied to it.
		if (forceNew || fragment == null) {
			fragment = new PreviewFragment();
			fragment.isCamera = isCamera;
			fragment.filterMode = filterMode;
			fragment.selectedFile = selectedFile;
			
			// Added to the back stack so that the back key and the popBackStack calls in this
			// class remove the preview again.
			fm.beginTransaction()
				.replace(R.id.fl_container, fragment, TAG)
				.addToBackStack(null)
				.commitAllowingStateLoss();
		}
		return fragment;
	}
	
	public static boolean isViewVisible() {
		PreviewFragment fragment = (PreviewFragment) MainActivity.act.getSupportFragmentManager().findFragmentByTag(TAG);
		return fragment == null ? false : fragment.isVisible();
	}
	
	/**
	 * Stops and resets every playing video page and consumes the back press in that case;
	 * otherwise it calls activity.onBackPressed. Returns false only when no fragment is attached,
	 * and true in every other case.
	 */
	public static boolean backKeyDown(Activity activity) {
		PreviewFragment fragment = (PreviewFragment) MainActivity.act.getSupportFragmentManager().findFragmentByTag(TAG);
		boolean back = true;
		if (fragment == null) {
			back = false;
		} else {
			for (int i = 0; i < fragment.vp.getChildCount(); i++) {
				// Each pager child carries the PagerHolder that instantiateItem set as its tag.
				PagerHolder holder = (PagerHolder) fragment.vp.getChildAt(i).getTag();
				if (holder.fileInfo.type == FileInfo.TYPE_VIDEO) {
					holder.handler.removeMessages(PreviewFragment.HANDLER_UPDATE_PREVIEW_TIME);
					holder.handler.removeMessages(PreviewFragment.HANDLER_HIDE_CONTROL_BAR);
					
					if (holder.playing) {
						if (holder.vv.getVisibility() == View.VISIBLE) {
							holder.vv.stopPlayback();
							holder.vv.setVisibility(View.GONE);
						} else if (holder.fnvv.getVisibility() == View.VISIBLE) {
							holder.fnvv.stop();
							holder.fnvv.clearDraw();
							holder.fnvv.setVisibility(View.GONE);
						}
						
						holder.llBusy.setAnimation(null);
						holder.llBusy.setVisibility(View.GONE);
						holder.rlControl.setVisibility(View.GONE);
						
						holder.imgThumb.setVisibility(View.VISIBLE);
						// The stream mode label is shown only for Novatek cameras and only while
						// the file has no local copy.
						holder.txtMode.setVisibility(CameraStatus.isNovatek() && !holder.fileInfo.exists() ? View.VISIBLE : View.GONE);
						holder.imgPlay.setImageResource(android.R.drawable.ic_media_play);
						holder.imgPlay.setVisibility(View.VISIBLE);
						
						holder.playing = false;
						back = false;
						// Restarts the thumbnail loader, which loadThumbnail refuses to start
						// while any video page is playing.
						fragment.loadThumbnail();
					}
				}
			}
			if (back)
				activity.onBackPressed();
			back = true;
		}
		return back;
	}
	
	public static boolean isCameraMode() {
		PreviewFragment fragment = (PreviewFragment) MainActivity.act.getSupportFragmentManager().findFragmentByTag(TAG);
		return fragment == null ? false : fragment.isCamera;
	}
	
	
	/**
	 * The collections are created here because refreshView, called from onCreateView, fills them
	 * and both adapters read them.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		actionbar = FNActionBar.getInstance();
		fileManager = FileManager.getInstance();
		fileList = new ArrayList<FileInfo>();
		smallFileList = new HashMap<String, FileInfo>();
		mHandler = new Handler();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Actionbar settings
		ImageView img = actionbar.getRight1Image();
		img.setImageResource(R.drawable.delete);
		img.setVisibility(View.VISIBLE);
		img.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The dialog's negative button carries the delete action, and the positive button
				// only closes the dialog.
				new FNDialog(activity)
					.setMessage(activity.getString(R.string.msg_file_delete_single))
					.setPositiveButton(activity.getString(R.string.btn_cancel), null, true)
					.setNegativeButton(activity.getString(R.string.btn_delete), new FNDialog.OnClickListener() {
						@Override
						public void onClick(FNDialog dialog, int which) {
							// After removal the list shifts down: with 5 files and position 4
							// deleted, 4 remain and index 3 is selected; with position 1 deleted,
							// index 1 is kept and now shows the former index 2.
							fileManager.deleteFile(activity, fileList.get(position));
							fileList.remove(position);
							if (fileList.size() == 0) {
								// Deleting the last file leaves nothing to preview, so the
								// fragment pops itself.
								MainActivity.act.getSupportFragmentManager().popBackStack();
							} else if (position > fileList.size() - 1) {
								mPagerAdapter.notifyDataSetChanged();
								mListAdapter.notifyDataSetChanged();
								PreviewFragment.this.setSelection(fileList.size() - 1);
							} else {
								mPagerAdapter.notifyDataSetChanged();
								mListAdapter.notifyDataSetChanged();
								PreviewFragment.this.setSelection(position);
							}
						}
					}, true)
					.show();
			}
		});
		
		img = actionbar.getRight2Image();
		img.setImageResource(isCamera ? R.drawable.download : R.drawable.share);
		img.setVisibility(View.VISIBLE);
		img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FileInfo fi = fileList.get(position);
				
				// A camera file with no local copy is downloaded and the preview closes; a local
				// file is shared instead. The downloading flag is cleared on the matching photo
				// page before fileManager.downloadFile is called.
				if (isCamera && !fi.exists()) {
					// Change download flag
					for (int i = 0; i < vp.getChildCount(); i++) {
						Object obj = vp.getChildAt(i).getTag();
						if (obj != null) {
							PagerHolder holder = (PagerHolder) obj;
							if (holder.fileInfo.equals(fi) && holder.fileInfo.type == FileInfo.TYPE_PHOTO)
								holder.downloading = false;
						}
					}
					fileManager.downloadFile(fi);
					MainActivity.act.getSupportFragmentManager().popBackStack();
				} else {
					fileManager.shareFile(activity, fi);
				}
			}
		});
		
		img = actionbar.getRight3Image();
		img.setVisibility(View.GONE);
		
		// Scales the inflated layouts from the app's reference size to this screen through
		// fitAllView.
		layoutUtil = new LayoutUtil(activity, MyApplication.LAYOUT_WIDTH, MyApplication.LAYOUT_HEIGHT, 0);
		
		// Layout settings
		View v = inflater.inflate(R.layout.fragment_preview, container, false);
		layoutUtil.fitAllView(v);
		
		vp = (FNViewPager) v.findViewById(R.id.vp);
		lv = (ListView) v.findViewById(R.id.lv);
		vp.setAdapter(mPagerAdapter);
		vp.setOnPageChangeListener(onPageChangeListener);
		lv.setAdapter(mListAdapter);
		lv.setOnItemClickListener(onItemClickListener);
		// When scrolling settles, the loader restarts so the newly visible rows get thumbnails
		// first; a fling stops it so it does no work for rows that fly past.
		lv.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					loadThumbnail();
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
					stopLoadThumbnail();
					break;
				}
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				
			}
		});
		
		// File list settings
		refreshView();
		// Finds selectedFile by path and falls back to index 0 when it is not in the filtered
		// list. selectedFile must not be null.
		position = 0;
		for (int i = 0; i < fileList.size(); i++) {
			if (fileList.get(i).path.equals(selectedFile.path)) {
				// position is set before the list lays out its rows, so getView highlights the
				// right row even when setSelection finds no visible children yet.
				position = i;
				break;
			}
		}
		lv.setSelection(position);
		setSelection(position);
		
		// Register broadcast
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("BROADCAST_FLASH_FILE_INFO");
		// Android 13+ wants the receiver marked not exported; the broadcast is the app's own.
		if (Build.VERSION.SDK_INT >= 33)
			activity.registerReceiver(mBroadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		else
			activity.registerReceiver(mBroadcastReceiver, intentFilter);
		// Needs vp, which is assigned above, to size the pager for the current orientation.
		setContentView();
		
		// Keeps the list in step with FileManager changes until onDestroyView removes the
		// listener.
		fileManager.addFileStatusChangeListener(onFileStatusChangeListener);
		
		return v;
	}
	
	/**
	 * The thumbnail loader is stopped in every mode. Cache downloads are cancelled and playback is
	 * stopped only in camera mode, and the page views are left as they are.
	 */
	@Override
	public void onPause() {
		stopLoadThumbnail();
		if (isCamera) {
			for (int i = 0; i < vp.getChildCount(); i++) {
				Object obj = vp.getChildAt(i).getTag();
				if (obj != null) {
					PagerHolder holder = (PagerHolder) obj;
					if (holder.fileInfo.type == FileInfo.TYPE_PHOTO) {
						if (holder.downloading) {
							CameraCtrl.stopDownloadFile(holder.fileInfo.path, false);
							holder.downloading = false;
						}
					} else if (holder.fileInfo.type == FileInfo.TYPE_VIDEO) {
						holder.handler.removeMessages(HANDLER_UPDATE_PREVIEW_TIME);
						holder.handler.removeMessages(HANDLER_HIDE_CONTROL_BAR);
						
						if (holder.playing) {							
							if (holder.vv.getVisibility() == View.VISIBLE)
								holder.vv.stopPlayback();
							else if (holder.fnvv.getVisibility() == View.VISIBLE)
								holder.fnvv.stop();
							holder.playing = false;
						}
					}
				}
			}
		}
		super.onPause();
	}
	
	@Override
	public void onDestroyView() {
		// Undoes the registrations made in onCreateView; unregistering a receiver that was never
		// registered throws.
		fileManager.removeFileStatusChangeListener(onFileStatusChangeListener);
		activity.unregisterReceiver(mBroadcastReceiver);
		super.onDestroyView();
	}
	
	/**
	 * Reapplies the orientation layout, then hides the controls of a playing video when the bar is
	 * hidden, so that the overlay matches the bar in landscape.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		setContentView();
		
		for (int i = 0; i < vp.getChildCount(); i++) {
			Object obj = vp.getChildAt(i).getTag();
			if (obj != null) {
				PagerHolder holder = (PagerHolder) obj;
				if (holder.fileInfo.type == FileInfo.TYPE_VIDEO) {
					if (holder.playing && !actionbar.isShowing()) {
						holder.rlControl.setVisibility(View.INVISIBLE);
						holder.imgPlay.setVisibility(View.INVISIBLE);
					}
				}
			}
		}
		
		loadThumbnail();
	}
	
	/**
	 * With a srcPath extra, only the list row and pager page showing that path are repainted;
	 * without one, both adapters redraw everything.
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("BROADCAST_FLASH_FILE_INFO")) {
				String sp = intent.getStringExtra("srcPath"); 
				if (sp != null) {
					// Only the rows currently laid out are list children, and each is matched to
					// the broadcast by its holder's path.
					for (int i = 0; i < lv.getChildCount(); i++) {
						Object obj = lv.getChildAt(i).getTag();
						if (obj != null) {
							ViewHolder holder = (ViewHolder) obj;
							FileInfo fi = holder.fileInfo;
							if (fi != null && sp.equals(fi.path)) {
								// Metadata is reloaded only once the thumbnail exists, and the
								// thumbnail image is then decoded at full size from disk on the UI
								// thread.
								if (fi.getThumb().exists()) {
									// Update file info
									fi.loadInfo();
									
									holder.img.setImageBitmap(BitmapFactory.decodeFile(fi.getThumb().getAbsolutePath()));
								}
								// Builds the detail line as date, size and resolution, each
								// separated by two spaces. With no date, 2048 bytes and resolution
								// 1920x1080, it reads "2.0 KB  1920x1080".
								String first = "";
								String second = "";
								if (fi.date > 0)
									first += new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(fi.date);
								second += first + (first.equals("") ? formatSize(fi.size) : ("  " + formatSize(fi.size)));
								if (fi.resolution != null)
									second += second.equals("") ? fi.resolution : ("  " + fi.resolution);
								holder.txtSecond.setText(second);
								holder.txtSecond.setVisibility(View.VISIBLE);
								
								if (fi.duration >= 0) {
									holder.txtDuration.setText(formatTime(fi.duration));
									holder.txtDuration.setVisibility(View.VISIBLE);
								}
								break;
							}
						}
					}
					
					for (int i = 0; i < vp.getChildCount(); i++) {
						Object obj = vp.getChildAt(i).getTag();
						if (obj != null) {
							final PagerHolder holder = (PagerHolder) obj;
							final FileInfo fi = holder.fileInfo;
							if (fi != null && sp.equals(fi.path)) {
								if (holder.fileInfo.type == FileInfo.TYPE_VIDEO) {
									if (fi.getThumb().exists())
										holder.imgThumb.setImageBitmap(BitmapFactory.decodeFile(fi.getThumb().getAbsolutePath()));
								} else if (holder.fileInfo.type == FileInfo.TYPE_PHOTO) {
									// A photo with neither a cache nor a local copy can only
									// refresh its thumbnail. Otherwise, if the thumbnail is still
									// showing, the full image is decoded on a new thread and
									// replaces it.
									if (!fi.getCacheFile().exists() && !fi.exists()) {
										if (fi.getThumb().exists())
											holder.imgThumb.setImageBitmap(BitmapFactory.decodeFile(fi.getThumb().getAbsolutePath()));
									} else if (holder.imgThumb.getVisibility() == View.VISIBLE) {
										new Thread(new Runnable() {
											
											@Override
											public void run() {
												final File file = fi.getCacheFile().exists() ? fi.getCacheFile() : fi.getLocalFile();
												// The first decode reads only the bounds. Each side
												// is then capped at 1024, so a 4000x3000 image is
												// requested at 1024x1024 from BitmapUtil.
												BitmapFactory.Options opt = new BitmapFactory.Options();
												opt.inJustDecodeBounds = true;
												BitmapFactory.decodeFile(file.getAbsolutePath(), opt);
												int width = opt.outWidth;
												int height = opt.outHeight;
												final Bitmap b = BitmapUtil.getBitmapFromImage(file.getAbsolutePath(),
														(width > 1024 ? 1024 : width), (height > 1024 ? 1024 : height));
												runOnUiThread(new Runnable() {
													
													@Override
													public void run() {
														// The fragment may be detached by the time decoding
														// ends, so views are touched only while it is still
														// added.
														if (PreviewFragment.this.isAdded()) {
															holder.imgPreview.setVisibility(View.VISIBLE);
															holder.imgPreview.setImageBitmap(b);
															holder.imgThumb.setVisibility(View.GONE);
															holder.llBusy.setVisibility(View.GONE);
														}
													}
												});
											}
										}).start();
									}
								}
								break;
							}
						}
					}
				} else {
					mListAdapter.notifyDataSetChanged();
					mPagerAdapter.notifyDataSetChanged();
				}
			}
		}
	};
	
	/**
	 * Synchronized on the fragment, like the loader's copy of fileList, so the loader never
	 * iterates the list while it is being cleared and refilled.
	 */
	public synchronized void refreshView() {
		fileList.clear();
		smallFileList.clear();
		for (int i = 0; i < fileManager.getFileList().size(); i++) {
			FileInfo fi = fileManager.getFileList().get(i);
			if ((filterMode == FILTER_ALL || filterMode == FILTER_VIDEO) && fi.type == FileInfo.TYPE_VIDEO) {
				// In camera mode, a video whose lowercased name contains SEC_POSTFIX followed by
				// "." is stored under the name without the postfix, so "clip" + postfix + ".mp4"
				// becomes "clip.mp4", and it is not listed itself.
				if (isCamera && (CameraInfo.SEC_POSTFIX != null
						&& fi.name.toLowerCase().contains(CameraInfo.SEC_POSTFIX + "."))) {
					smallFileList.put(fi.name.toLowerCase().replace(CameraInfo.SEC_POSTFIX + ".", "."), fi);
				} else
					fileList.add(fi);
			} else if ((filterMode == FILTER_ALL || filterMode == FILTER_PHOTO) && fi.type == FileInfo.TYPE_PHOTO) {
				fileList.add(fi);
			}
		}
		// Both adapters must be told after the list changes, and the loader restarts so that new
		// entries get thumbnails.
		mListAdapter.notifyDataSetChanged();
		mPagerAdapter.notifyDataSetChanged();
		loadThumbnail();
	}
	
	/**
	 * In landscape the pager fills the height and the bar overlays it, hidden. In portrait the bar
	 * is shown and the pager height is 3/5 of the screen width, so 1080 px wide gives 648 px.
	 */
	private void setContentView() {
		ViewGroup.LayoutParams lp = vp.getLayoutParams();
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			actionbar.setCoverMode(true);
			actionbar.hide();
			lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
		} else {
			actionbar.setCoverMode(false);
			actionbar.show();
			lp.height = getResources().getDisplayMetrics().widthPixels * 3 / 5;
		}
		vp.setLayoutParams(lp);
	}
	
	/**
	 * Central selection step, reached from page swipes, list taps (through the pager) and
	 * deletions. It moves the highlight, scrolls the list, resets every other held page and starts
	 * downloads, with the selected page handled first.
	 */
	final void setSelection(int position) {
		int min = lv.getFirstVisiblePosition();
		int max = lv.getLastVisiblePosition();
		
		// this.position still holds the previous selection here. Its row, if on screen, is child
		// index position - min, because list children start at the first visible row.
		if (this.position >= min && this.position <= max)
			((ViewHolder) lv.getChildAt(this.position - min).getTag()).bgLayout.setBackgroundResource(R.color.file_list_item_bg);
		if (position >= min && position <= max) {
			((ViewHolder) lv.getChildAt(position - min).getTag()).bgLayout.setBackgroundResource(R.color.file_list_item_bg_selected);
		}
			
		// Keeps a neighbour row in view: with rows 3 to 8 visible, selecting 4 scrolls to 3, and
		// selecting 7 scrolls to 8, capped at the last index.
		if (position - 1 <= min) {
			lv.smoothScrollToPosition(position - 1 < 0 ? 0 : position - 1);
		} else if (position + 1 >= max) {
			lv.smoothScrollToPosition(position + 1 > fileList.size() - 1 ? fileList.size() - 1 : position + 1);
		}
		this.position = position;
		
		FileInfo fi = fileList.get(position);
		// In camera mode the second action icon shows download for a remote file and share for one
		// that has a local copy.
		if (isCamera)
			actionbar.getRight2Image().setImageResource(fi.exists() ? R.drawable.share : R.drawable.download);
		
		// Stop all other pages
		ArrayList<PagerHolder> list = new ArrayList<PagerHolder>();
		// Builds a list with the selected page first and every other held page after it. Each
		// other page has its playback stopped, its photo cache download cancelled or its preview
		// view reset.
		for (int i = 0; i < vp.getChildCount(); i++) {
			PagerHolder holder = (PagerHolder) vp.getChildAt(i).getTag();
			if (holder.position != position) {
				list.add(holder);
				
				if (holder.fileInfo.type == FileInfo.TYPE_VIDEO) {
					holder.handler.removeMessages(HANDLER_UPDATE_PREVIEW_TIME);
					holder.handler.removeMessages(HANDLER_HIDE_CONTROL_BAR);
					
					if (holder.playing) {
						if (holder.vv.getVisibility() == View.VISIBLE) {
							holder.vv.stopPlayback();
							holder.vv.setVisibility(View.GONE);
						} else if (holder.fnvv.getVisibility() == View.VISIBLE) {
							holder.fnvv.stop();
							holder.fnvv.clearDraw();
							holder.fnvv.setVisibility(View.GONE);
						}
						
						holder.llBusy.setAnimation(null);
						holder.llBusy.setVisibility(View.GONE);
						holder.rlControl.setVisibility(View.GONE);
						
						holder.imgThumb.setVisibility(View.VISIBLE);
						holder.txtMode.setVisibility(CameraStatus.isNovatek() && !holder.fileInfo.exists() ? View.VISIBLE : View.GONE);
						holder.imgPlay.setImageResource(android.R.drawable.ic_media_play);
						holder.imgPlay.setVisibility(View.VISIBLE);
						
						holder.playing = false;
						loadThumbnail();
					}
				} else if (holder.fileInfo.type == FileInfo.TYPE_PHOTO) {
					if (holder.downloading) {
						CameraCtrl.stopDownloadFile(holder.fileInfo.path, false);
						holder.downloading = false;
					} else {
						holder.imgPreview.resetView();
					}
				}
			} else {
				list.add(0, holder);
			}
		}
		
		// Download thumb
		for (PagerHolder holder : list) {
			// A missing thumbnail is requested from the camera for every held page, starting with
			// the selected one, using size and date as the key and a .tmp file as the target.
			if (!holder.fileInfo.getThumb().exists()) {
				CameraCtrl.downloadThumb(holder.fileInfo.size + "|" + holder.fileInfo.date,
						new File(holder.fileInfo.getThumb().getAbsolutePath() + ".tmp"), holder.fileInfo.path, true, 0);
			}
		}
		
		// Download picture cache
		for (PagerHolder holder : list) {
			// Only the selected page, which sits first in the list, may start a full-size cache
			// download, and the loop ends after the first page it examines.
			if (holder.position != position)
				continue;
			if (holder.fileInfo.type == FileInfo.TYPE_PHOTO && !holder.downloading
					&& !holder.fileInfo.exists() && !holder.fileInfo.getCacheFile().exists()) {
				CameraCtrl.downloadFile(holder.fileInfo.size + "|" + holder.fileInfo.date + "|cache",
						new File(holder.fileInfo.getCacheFile().getAbsolutePath() + ".tmp"), holder.fileInfo.path, true,
						1, true);
				holder.downloading = true;
			}
			break;
		}
		
		// With the pager already on this page, as when called from onPageSelected, setCurrentItem
		// changes nothing.
		actionbar.setTitle(fileList.get(position).name, null);
		vp.setCurrentItem(position);
	}
	
	/**
	 * Uses binary units and strict thresholds: 1,572,864 bytes gives "1.5 MB", 512 gives "0.5 KB",
	 * exactly 1,048,576 gives "1024.0 KB", and a negative size gives "unknown".
	 */
	final String formatSize(long size) {
		return (size > 1 << 30 ? (String.format("%.1f GB", 1f * size / (1 << 30))) :
			(size > 1 << 20 ? String.format("%.1f MB", 1f * size / (1 << 20)) :
			(size >= 0 ? (String.format("%.1f KB", 1f * size / (1 << 10))) : "unknown")));
	}
	
	/**
	 * Takes milliseconds and drops the hours field when it is zero: 65,000 gives "01:05" and
	 * 3,725,000 gives "01:02:05".
	 */
	private String formatTime(long timeInMilliss) {
		int timeInSeconds = (int) timeInMilliss / 1000;
		int hours, minutes, seconds;
		
		hours = timeInSeconds / 3600;
		minutes = timeInSeconds % 3600 / 60;
		seconds = timeInSeconds % 60;
		
		return 	hours == 0 ? String.format("%02d:%02d", minutes, seconds) :
			String.format("%02d:%02d:%02d", hours, minutes, seconds);
	}
	
	/**
	 * Same layout as above but takes whole seconds, so 3725 gives "01:02:05".
	 */
	private String formatTime(int timeInSeconds) {
		int hours, minutes, seconds;
		
		hours = timeInSeconds / 3600;
		minutes = timeInSeconds % 3600 / 60;
		seconds = timeInSeconds % 60;
		
		return 	hours == 0 ? String.format("%02d:%02d", minutes, seconds) :
			String.format("%02d:%02d:%02d", hours, minutes, seconds);
	}
	
	/**
	 * Interrupts the loader, cancels any pending restart and asks the camera to stop its thumbnail
	 * downloads. The loader thread clears its own reference when it finishes.
	 */
	public void stopLoadThumbnail() {
		if (loadThumbThread != null && !loadThumbThread.isInterrupted())
			loadThumbThread.interrupt();
		restartThumbnailThread = false;
		CameraCtrl.stopDownloadThumb(null);
	}
	
	public void loadThumbnail() {
		stopLoadThumbnail();
		
		// stopLoadThumbnail has just interrupted any running loader and cleared this flag. If a
		// loader still exists, it is marked to call loadThumbnail again once it exits, and no
		// second loader starts beside it.
		restartThumbnailThread = loadThumbThread != null;
		if (loadThumbThread == null) {
			boolean canLoad = true;
			// No loader starts while any held video page is playing; the playback end callbacks
			// call loadThumbnail again.
			for (int i = 0; i < vp.getChildCount(); i++) {
				PagerHolder holder = (PagerHolder) vp.getChildAt(i).getTag();
				if (holder.fileInfo.type == FileInfo.TYPE_VIDEO && holder.playing) {
					canLoad = false;
					break;
				}
			}
			if (canLoad) {
				loadThumbThread = new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							// The half-second pause lets a burst of calls, such as scroll
							// settling, end before work begins. An interrupt during the sleep is
							// re-flagged so the check below sees it.
							Thread.sleep(500);
						} catch (InterruptedException e) {
							Thread.currentThread().interrupt();
						}
						// Thread.interrupted() clears the flag as it reads it, so each check sees
						// only interrupts that arrived after the last check.
						if (isVisible() && !Thread.interrupted()) {
							// Visible items first
							ArrayList<FileInfo> list = new ArrayList<FileInfo>();
							int min = lv.getFirstVisiblePosition();
							int max = lv.getLastVisiblePosition();
							synchronized (PreviewFragment.this) {
								for (int i = 0, index = 0; i < fileList.size(); i++) {
									FileInfo fi = fileList.get(i);
									if (fi.type == FileInfo.TYPE_VIDEO || fi.type == FileInfo.TYPE_PHOTO) {
										if (i >= min && i <= max) {
											list.add(index, fi);
											index++;
										} else {
											list.add(fi);
										}
									}
								}
							}
							
							for (FileInfo fi : list) {
								if (!fi.getThumb().exists()) {
									// Camera thumbnails are fetched through FileManager. Local
									// ones are generated at 440x440 JPEG quality 50 into a .tmp
									// file and renamed into place only once that file exists.
									if (isCamera) {
										fileManager.downloadThumb(fi);
									} else if (fi.type == FileInfo.TYPE_VIDEO) {
										File thumbTmp = new File(fi.getThumb().getAbsolutePath() + ".tmp");
										if (BitmapUtil.saveVideoThumbnail2File(thumbTmp, fi.path,
												440, 440, Bitmap.CompressFormat.JPEG, 50).exists()) {
											thumbTmp.renameTo(fi.getThumb());
											if (!isVisible() || Thread.interrupted())
												break;
											
											// The broadcast makes the receiver repaint this file's
											// row and page on the UI thread.
											activity.sendBroadcast(new Intent("BROADCAST_FLASH_FILE_INFO").putExtra("srcPath", fi.path));
										}
									} else if (fi.type == FileInfo.TYPE_PHOTO) {
										File thumbTmp = new File(fi.getThumb().getAbsolutePath() + ".tmp");
										if (BitmapUtil.saveImageThumbnail2File(thumbTmp, fi.path,
												440, 440, Bitmap.CompressFormat.JPEG, 50).exists()) {
											thumbTmp.renameTo(fi.getThumb());
											if (!isVisible() || Thread.interrupted())
												break;
											
											activity.sendBroadcast(new Intent("BROADCAST_FLASH_FILE_INFO").putExtra("srcPath", fi.path));
										}
									}
								}
								
								// Stop loop if there is a leaving action
								if (!isVisible() || Thread.interrupted())
									break;
							}
						}
						// Posted even after an interrupt, so that the thread reference is always
						// cleared on the UI thread and a pending restart can begin a new pass.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								loadThumbThread = null;
								if (restartThumbnailThread)
									loadThumbnail();
							}
						});
					}
				});
				loadThumbThread.start();
			}
		}
	}
	
	/**
	 * Posts the action through mHandler when called off the main thread, and runs it at once when
	 * already on it.
	 */
	final void runOnUiThread(Runnable action) {
		Looper mainLooper = Looper.getMainLooper();
		Looper myLooper = Looper.myLooper();
		if (mainLooper != myLooper) {
			mHandler.post(action);
		} else {
			action.run();
		}
	}
	
	/**
	 * ViewPager OnPageChangeListener
	 */
	private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
		
		@Override
		public void onPageSelected(int position) {
			setSelection(position);
		}
		
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			
		}
		
		@Override
		public void onPageScrollStateChanged(int state) {
			
		}
	};
	
	/**
	 * ViewPager Adapter
	 */
	PagerAdapter mPagerAdapter = new PagerAdapter() {
		
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
		
		@Override
		public int getCount() {
			return fileList.size();
		}
		
		@Override
		public int getItemPosition(Object object) {
			// Every page is reported as changed, so after a refresh or deletion the pager rebuilds
			// all held pages from the new fileList.
			return POSITION_NONE;
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Only camera mode stops playback or cancels the cache download of a page leaving the
			// pager; in local mode the view is only removed.
			if (isCamera) {
				PagerHolder holder = (PagerHolder) ((View) object).getTag();
				if (holder.fileInfo.type == FileInfo.TYPE_PHOTO && holder.downloading) {
					CameraCtrl.stopDownloadFile(holder.fileInfo.path, false);
					holder.downloading = false;
				} else if (holder.fileInfo.type == FileInfo.TYPE_VIDEO) {
					holder.handler.removeMessages(HANDLER_UPDATE_PREVIEW_TIME);
					holder.handler.removeMessages(HANDLER_HIDE_CONTROL_BAR);
					
					if (holder.playing) {							
						if (holder.vv.getVisibility() == View.VISIBLE)
							holder.vv.stopPlayback();
						else if (holder.fnvv.getVisibility() == View.VISIBLE)
							holder.fnvv.stop();
						holder.playing = false;
					}
				}
			}
			container.removeView((View) object);
		}
		
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			final PagerHolder holder;
			final FileInfo fi = fileList.get(position);
			// Looks up the small copy under the same lowercased key that refreshView stored, and
			// gets null when there is none.
			final FileInfo fis = smallFileList.get(fi.name.toLowerCase());
			holder = new PagerHolder();
			holder.position = position;
			holder.fileInfo = fi;
			holder.fileInfoSmall = fis;
			holder.downloading = false;
			holder.playing = false;
			View v = null;
			
			if (fi.type == FileInfo.TYPE_VIDEO) {
				v = LayoutInflater.from(activity).inflate(R.layout.adapter_videoitem, null);
				layoutUtil.fitAllView(v);
				
				holder.rlControl = (RelativeLayout) v.findViewById(R.id.rl_control);
				holder.fnvv = (FNVideoView) v.findViewById(R.id.fnvv_preview);
				holder.vv = (VideoView) v.findViewById(R.id.vv_preview);
				holder.imgThumb = (ImageView) v.findViewById(R.id.img_thumbnail);
				holder.sb = (SeekBar) v.findViewById(R.id.sb);
				holder.thumb = (ImageView) v.findViewById(R.id.thumb);
				holder.imgPlay = (ImageView) v.findViewById(R.id.img_play);
				holder.llBusy = (LinearLayout) v.findViewById(R.id.ll_busy);
				holder.txtError = (TextView) v.findViewById(R.id.txt_error);
				holder.txtTime = (TextView) v.findViewById(R.id.txt_time);
				holder.txtLength = (TextView) v.findViewById(R.id.txt_length);
				holder.txtMode = (TextView) v.findViewById(R.id.txt_mode);
				
				holder.llBusy.setAnimation(null);
				holder.llBusy.setVisibility(View.GONE);
				holder.txtError.setVisibility(View.GONE);
				holder.rlControl.setVisibility(View.GONE);
				holder.vv.setVisibility(View.GONE);
				
				// The seek bar thumb is the thumb view's image scaled to that view's layout size;
				// the view itself is then hidden.
				holder.sb.setThumb(new BitmapDrawable(activity.getBaseContext().getResources(), Bitmap.createScaledBitmap(((BitmapDrawable) holder.thumb.getDrawable()).getBitmap(), holder.thumb.getLayoutParams().width, holder.thumb.getLayoutParams().height, true)));
				holder.thumb.setVisibility(View.GONE);
				
				if (fi.getThumb().exists())
					holder.imgThumb.setImageBitmap(BitmapFactory.decodeFile(fi.getThumb().getAbsolutePath()));
				else
					holder.imgThumb.setImageResource(R.drawable.default_video);
				// In landscape, a tap under 50 pixels toggles the action bar. The listener returns
				// true so that it receives the ACTION_UP that follows.
				holder.imgThumb.setOnTouchListener(new View.OnTouchListener() {
					
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						switch (event.getAction()) {
						case MotionEvent.ACTION_DOWN:
							oldX = event.getRawX();
							oldY = event.getRawY();
							break;
						case MotionEvent.ACTION_UP:
							if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {								
								double dist = ((oldX - event.getRawX()) * (oldX - event.getRawX())
										+ (oldY - event.getRawY()) * (oldY - event.getRawY()));
								dist = Math.sqrt(dist);
								
								if (dist < 50) {
									if (actionbar.isShowing())
										actionbar.hide();
									else
										actionbar.show();
									}
							}
							break;
						}
						return true;
					}
				});
				holder.imgThumb.setVisibility(View.VISIBLE);
				
				boolean isHttpMode = MyApplication.getSharedPreferences().getBoolean("httpMode", false);
				holder.txtMode.setText(isHttpMode ? "HTTP" : "RTSP");
				holder.txtMode.setVisibility(CameraStatus.isNovatek() && !holder.fileInfo.exists() ? View.VISIBLE : View.GONE);
				// Flips the stored stream mode and updates the label on every held video page; the
				// next Novatek play reads the new value.
				holder.txtMode.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Switch mode
						boolean isHttpMode = !MyApplication.getSharedPreferences().getBoolean("httpMode", false);
						MyApplication.getSharedPreferences().edit().putBoolean("httpMode", isHttpMode).commit();
						
						for (int i = 0; i < vp.getChildCount(); i++) {
							PagerHolder holder = (PagerHolder) vp.getChildAt(i).getTag();
							if (holder.fileInfo.type == FileInfo.TYPE_VIDEO && holder.txtMode != null)
								holder.txtMode.setText(isHttpMode ? "HTTP" : "RTSP");
						}
					}
				});
				
				File file;
				// The local mode plays the file at its path. The camera mode prefers the local
				// copy of the main file, then the local copy of the small copy, and a null result
				// means stream from the camera.
				if (!isCamera) {
					file = new File(fi.path);
					if (!file.exists())
						file = null;
				} else {
					if (fi.exists()) {
						file = fi.getLocalFile();
					} else if (fis != null && fis.exists()) {
						file = fis.getLocalFile();
					} else {
						file = null;
					}
				}
				final File finalFileVideo = file;
				
				// A missing local file shows the error text. A camera video with nothing to play
				// locally, no small copy and no Novatek chip only shows a message on tap. Every
				// other case gets full playback controls.
				if (file == null && !isCamera) {
					holder.handler = new Handler();
					holder.llBusy.setAnimation(null);
					holder.llBusy.setVisibility(View.GONE);
					holder.imgPlay.setVisibility(View.GONE);
					holder.txtError.setVisibility(View.VISIBLE);
				} else if (file == null && fis == null && !CameraStatus.isNovatek()) {
					holder.handler = new Handler();
					holder.imgPlay.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							FNToast.makeText(activity, activity.getString(R.string.msg_no_small_file), Toast.LENGTH_SHORT).show();
						}
					});
				} else {
					holder.handler = new Handler() {
						@Override
						public void handleMessage(Message msg) {
							// Delayed messages can arrive after the fragment is detached, and they
							// are then dropped.
							if (!PreviewFragment.this.isAdded())
								return;
							
							switch (msg.what) {
							case HANDLER_HIDE_CONTROL_BAR:
								if (holder.playing && holder.imgPlay.getVisibility() != View.INVISIBLE)
									holder.imgPlay.setVisibility(View.INVISIBLE);
								if (holder.playing && holder.rlControl.getVisibility() != View.INVISIBLE)
									holder.rlControl.setVisibility(View.INVISIBLE);
								if (holder.playing && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && actionbar.isShowing())
									actionbar.hide();
								break;
							case HANDLER_SHOW_CONTROL_BAR:
								if (holder.imgPlay.getVisibility() != View.VISIBLE)
									holder.imgPlay.setVisibility(View.VISIBLE);
								
								if (holder.playing) {
									if (holder.rlControl.getVisibility() != View.VISIBLE)
										holder.rlControl.setVisibility(View.VISIBLE);
								} else {
									if (holder.rlControl.getVisibility() != View.INVISIBLE)
										holder.rlControl.setVisibility(View.INVISIBLE);
								}
								
								if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && !actionbar.isShowing())
									actionbar.show();
								
								// Any pending hide is replaced, and a new one is queued only while
								// playing, so the controls stay visible when paused or stopped.
								holder.handler.removeMessages(HANDLER_HIDE_CONTROL_BAR);
								if (holder.playing) {
									holder.handler.sendEmptyMessageDelayed(HANDLER_HIDE_CONTROL_BAR, 5000);
								}
								break;
							}
						}
					};
					holder.sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
						
						@Override
						public void onStopTrackingTouch(SeekBar seekBar) {
							
						}
						
						@Override
						public void onStartTrackingTouch(SeekBar seekBar) {
							
						}
						
						@Override
						public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
							if (fromUser) {
								// The seek bar runs in whole seconds, so a progress of 90 seeks to
								// 90,000 ms.
								long time = progress * 1000;
								holder.fnvv.seekTo(time);
								holder.txtTime.setText(formatTime(time));
								holder.handler.removeMessages(HANDLER_HIDE_CONTROL_BAR);
								holder.handler.sendEmptyMessageDelayed(HANDLER_HIDE_CONTROL_BAR, 5000);
							}
						}
					});
					holder.imgPlay.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// While playing, a tap pauses or resumes the same stream. When not
							// playing, it starts a new session: the thumbnail is hidden, the busy
							// indicator runs and the stream opens after a short delay.
							if (holder.playing) {
								if (holder.fnvv.isPlaying()) {
									holder.fnvv.pause();
									holder.imgPlay.setImageResource(android.R.drawable.ic_media_play);
									holder.handler.removeMessages(HANDLER_HIDE_CONTROL_BAR);
								} else {
									stopLoadThumbnail();
									holder.fnvv.play();
									holder.imgPlay.setImageResource(android.R.drawable.ic_media_pause);
									holder.llBusy.setVisibility(View.VISIBLE);
									holder.llBusy.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.alpha_in));
								}
							} else {
								stopLoadThumbnail();
								holder.imgPlay.setImageResource(android.R.drawable.ic_media_pause);
								holder.imgPlay.setVisibility(View.GONE);
								
								holder.llBusy.setVisibility(View.VISIBLE);
								holder.llBusy.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.alpha_in));
								
								holder.imgThumb.setVisibility(View.GONE);
								holder.txtMode.setVisibility(View.GONE);
								holder.fnvv.setVisibility(View.VISIBLE);
								holder.fnvv.setOnFNVideoViewListener(new OnFNVideoViewListener() {
									
									@Override
									public void onTimeChange(FNVideoView fnvv, long time, long length) {
										// Position and length arrive in milliseconds and are shown
										// on the seek bar as whole seconds.
										holder.sb.setMax((int) (length / 1000));
										holder.sb.setProgress((int) (time / 1000));
										holder.txtTime.setText(formatTime(time));
										holder.txtLength.setText(formatTime(length));
									}
									
									@Override
									public void onStop(FNVideoView fnvv) {
										// Stop, error and completion all restore the thumbnail
										// page, show the controls and restart the thumbnail loader
										// that playback had halted.
										holder.llBusy.setAnimation(null);
										holder.llBusy.setVisibility(View.GONE);
										holder.fnvv.setVisibility(View.GONE);
										holder.imgThumb.setVisibility(View.VISIBLE);
										holder.txtMode.setVisibility(CameraStatus.isNovatek() && !holder.fileInfo.exists() ? View.VISIBLE : View.GONE);
										holder.imgPlay.setImageResource(android.R.drawable.ic_media_play);
										holder.fnvv.clearDraw();
										holder.playing = false;
										
										holder.handler.removeMessages(HANDLER_HIDE_CONTROL_BAR);
										holder.handler.sendEmptyMessage(HANDLER_SHOW_CONTROL_BAR);
										loadThumbnail();
									}
									
									@Override
									public void onPlaying(FNVideoView fnvv) {
										if (holder.llBusy.getVisibility() != View.GONE) {
											holder.llBusy.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.alpha_out));
											holder.llBusy.setVisibility(View.GONE);
										}
										
										// The first frame hides the busy indicator, shows the
										// controls and queues their hiding after 5000 ms.
										holder.handler.sendEmptyMessage(HANDLER_SHOW_CONTROL_BAR);
										holder.handler.removeMessages(HANDLER_HIDE_CONTROL_BAR);
										holder.handler.sendEmptyMessageDelayed(HANDLER_HIDE_CONTROL_BAR, 5000);
									}
									
									@Override
									public void onPause(FNVideoView fnvv) {
										
									}
									
									@Override
									public void onError(FNVideoView fnvv) {
										holder.llBusy.setAnimation(null);
										holder.llBusy.setVisibility(View.GONE);
										holder.fnvv.setVisibility(View.GONE);
										holder.imgThumb.setVisibility(View.VISIBLE);
										holder.txtMode.setVisibility(CameraStatus.isNovatek() && !holder.fileInfo.exists() ? View.VISIBLE : View.GONE);
										holder.imgPlay.setImageResource(android.R.drawable.ic_media_play);
										holder.fnvv.clearDraw();
										holder.playing = false;
										
										holder.handler.removeMessages(HANDLER_HIDE_CONTROL_BAR);
										holder.handler.sendEmptyMessage(HANDLER_SHOW_CONTROL_BAR);
										FNToast.makeText(activity, activity.getString(R.string.msg_preview_error), Toast.LENGTH_SHORT).show();
										loadThumbnail();
									}
									
									@Override
									public void onCompletion(FNVideoView fnvv) {
										holder.llBusy.setAnimation(null);
										holder.llBusy.setVisibility(View.GONE);
										holder.fnvv.setVisibility(View.GONE);
										holder.imgThumb.setVisibility(View.VISIBLE);
										holder.txtMode.setVisibility(CameraStatus.isNovatek() && !holder.fileInfo.exists() ? View.VISIBLE : View.GONE);
										holder.imgPlay.setImageResource(android.R.drawable.ic_media_play);
										holder.fnvv.clearDraw();
										holder.playing = false;
										
										holder.handler.removeMessages(HANDLER_HIDE_CONTROL_BAR);
										holder.handler.sendEmptyMessage(HANDLER_SHOW_CONTROL_BAR);
										loadThumbnail();
									}
								});
								holder.fnvv.setOnTouchListener(new View.OnTouchListener() {
									
									@Override
									public boolean onTouch(View v, MotionEvent event) {
										switch (event.getAction()) {
										case MotionEvent.ACTION_DOWN:
											oldX = event.getRawX();
											oldY = event.getRawY();
											break;
										case MotionEvent.ACTION_UP:
											double dist = ((oldX - event.getRawX()) * (oldX - event.getRawX())
													+ (oldY - event.getRawY()) * (oldY - event.getRawY()));
											dist = Math.sqrt(dist);
											// A tap while playing toggles the overlay: it hides
											// when the play button is visible and shows otherwise.
											if (dist < 50 && holder.playing) {
												if (holder.imgPlay.getVisibility() == View.VISIBLE)
													holder.handler.sendEmptyMessage(HANDLER_HIDE_CONTROL_BAR);
												else
													holder.handler.sendEmptyMessage(HANDLER_SHOW_CONTROL_BAR);
											}
											break;
										}
										return true;
									}
								});
								
								// Set before the delayed start, so that a swipe away within those
								// 500 ms clears it in setSelection and nothing is played.
								holder.playing = true;
								holder.handler.postDelayed(new Runnable() {
									public void run() {
										if (PreviewFragment.this.isAdded() && holder.playing) {
											// Source order: a local file; for CHIP "a12", the
											// small copy over RTSP with "AAB." replaced by "AB."
											// in its path; for Novatek, the main file over HTTP or
											// RTSP as the stored mode says; otherwise the small
											// copy over RTSP.
											if (finalFileVideo != null) {
												if (holder.fnvv.getNetworkCaching() != 500)
													holder.fnvv.setNetworkCaching(500);
												if (holder.fnvv.getHardwareAcceleration() != -1)
													holder.fnvv.setHardwareAcceleration(-1);
												
												holder.fnvv.play(Uri.fromFile(finalFileVideo).toString());
											} else if (CameraInfo.CHIP != null && CameraInfo.CHIP.toLowerCase().equals("a12")) {
												if (holder.fnvv.getNetworkCaching() != 500)
													holder.fnvv.setNetworkCaching(500);
												if (holder.fnvv.getHardwareAcceleration() != 0)
													holder.fnvv.setHardwareAcceleration(0);
												
												String url = CameraCtrl.getRealPath(fis.path).replace("AAB.", "AB.");
												holder.fnvv.play("rtsp://" + CameraInfo.CONNECT_IP + url);
											} else if (CameraStatus.isNovatek()) {
												boolean isHttpMode = MyApplication.getSharedPreferences().getBoolean("httpMode", false);
												if (holder.fnvv.getNetworkCaching() != 1000)
													holder.fnvv.setNetworkCaching(1000);
												
												if (isHttpMode) {
													if (holder.fnvv.getHardwareAcceleration() != -1)
														holder.fnvv.setHardwareAcceleration(-1);
													holder.fnvv.play("http://" + CameraInfo.CONNECT_IP + CameraCtrl.getRealPath(fi.path));
												} else {
													if (holder.fnvv.getHardwareAcceleration() != 0)
														holder.fnvv.setHardwareAcceleration(0);
													holder.fnvv.play("rtsp://" + CameraInfo.CONNECT_IP + CameraCtrl.getRealPath(fi.path));
												}
											} else {
												if (holder.fnvv.getNetworkCaching() != 500)
													holder.fnvv.setNetworkCaching(500);
												if (holder.fnvv.getHardwareAcceleration() != 0)
													holder.fnvv.setHardwareAcceleration(0);
												
												String url = CameraCtrl.getRealPath(fis.path);
												holder.fnvv.play("rtsp://" + CameraInfo.CONNECT_IP + url);
											}
										}
									}
								}, 500);
							}
						}
					});
				}
			} else {
				v = LayoutInflater.from(activity).inflate(R.layout.adapter_photoitem, null);
				layoutUtil.fitAllView(v);
				
				holder.imgPreview = (FNImageView) v.findViewById(R.id.img);
				holder.imgThumb = (ImageView) v.findViewById(R.id.img_thumbnail);
				holder.llBusy = (LinearLayout) v.findViewById(R.id.ll_busy);
				holder.txtError = (TextView) v.findViewById(R.id.txt_error);
				
				File file;
				// The photo source is the local path in local mode. In camera mode it is the local
				// copy, then the downloaded cache, and null means nothing is on disk yet.
				if (!isCamera) {
					file = new File(fi.path);
					if (!file.exists())
						file = null;
				} else {					
					if (fi.exists()) {
						file = fi.getLocalFile();
					} else if (fi.getCacheFile().exists()) {
						file = fi.getCacheFile();
					} else {
						file = null;
					}
				}
				final File finalFilePhoto = file;
				
				if (file != null) {
					holder.llBusy.setVisibility(View.VISIBLE);
					holder.imgPreview.setVisibility(View.GONE);
					holder.imgThumb.setVisibility(View.GONE);
					holder.txtError.setVisibility(View.GONE);
					
					// Decodes off the UI thread with each side capped at 1024 and swaps in the
					// image only if the fragment is still added.
					new Thread(new Runnable() {
						
						@Override
						public void run() {
							BitmapFactory.Options opt = new BitmapFactory.Options();
							opt.inJustDecodeBounds = true;
							BitmapFactory.decodeFile(finalFilePhoto.getAbsolutePath(), opt);
							int width = opt.outWidth;
							int height = opt.outHeight;
							final Bitmap b = BitmapUtil.getBitmapFromImage(finalFilePhoto.getAbsolutePath(),
									(width > 1024 ? 1024 : width), (height > 1024 ? 1024 : height));
							runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
									if (PreviewFragment.this.isAdded()) {
										holder.imgPreview.setVisibility(View.VISIBLE);
										holder.imgPreview.setImageBitmap(b);
										holder.llBusy.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.alpha_out));
										holder.llBusy.setVisibility(View.GONE);
									}
								}
							});
						}
					}).start();
				} else if (isCamera) {
					// Without a local image, the thumbnail and busy indicator stand in. Only the
					// currently selected page starts downloads here; other pages start them when
					// setSelection selects them.
					holder.llBusy.setVisibility(View.VISIBLE);
					holder.imgPreview.setVisibility(View.GONE);
					if (holder.fileInfo.getThumb().exists())
						holder.imgThumb.setImageBitmap(BitmapFactory.decodeFile(fi.getThumb().getAbsolutePath()));
					else
						holder.imgThumb.setImageResource(R.drawable.default_photo);
					holder.imgThumb.setVisibility(View.VISIBLE);
					holder.txtError.setVisibility(View.GONE);
					// Load thumb if it's on selected, download if needed
					if (holder.position == PreviewFragment.this.position) {
						if (!holder.fileInfo.getThumb().exists()) {
							CameraCtrl.downloadThumb(holder.fileInfo.size + "|" + holder.fileInfo.date,
									new File(holder.fileInfo.getThumb().getAbsolutePath() + ".tmp"), holder.fileInfo.path, true, 0);
						}
						if (!holder.downloading) {							
							CameraCtrl.downloadFile(holder.fileInfo.size + "|" + holder.fileInfo.date + "|" + "cache",
									new File(holder.fileInfo.getCacheFile().getAbsolutePath() + ".tmp"),
									holder.fileInfo.path, true, 1, true);
							holder.downloading = true;
						}
					}
				} else {
					holder.llBusy.setVisibility(View.GONE);
					holder.imgPreview.setVisibility(View.GONE);
					holder.imgThumb.setVisibility(View.GONE);
					holder.txtError.setVisibility(View.VISIBLE);
				}
				holder.imgPreview.setOnTouchListener(new View.OnTouchListener() {
					
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						// DRAG disables pager swiping when the image is wider than its view, and
						// enables it again once a drag moves right with leftX at 0 or left with
						// rightX at 0. A second finger (ZOOM) disables swiping until the finger
						// lifts.
						switch (event.getAction() & MotionEvent.ACTION_MASK) {
						case MotionEvent.ACTION_DOWN:
							oldX = event.getRawX();
							oldY = event.getRawY();
							leftX = holder.imgPreview.left;
							rightX = holder.imgPreview.view_width - holder.imgPreview.right;
							if (holder.imgPreview.width > holder.imgPreview.view_width)
								vp.setCanSelect(false);
							touchMode = DRAG;
							break;
						case MotionEvent.ACTION_POINTER_DOWN:
							vp.setCanSelect(false);
							touchMode = ZOOM;
							break;
						case MotionEvent.ACTION_MOVE:
							if (touchMode == DRAG) {
								if (leftX == 0 && (int) event.getRawX() > (int) oldX) {
									vp.setCanSelect(true);
								} else if (rightX == 0 && (int) event.getRawX() < (int) oldX) {
									vp.setCanSelect(true);
								}
							}
							break;
						case MotionEvent.ACTION_UP:
							vp.setCanSelect(true);
							touchMode = NONE;
							if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
								double dist = ((oldX - event.getRawX()) * (oldX - event.getRawX())
										+ (oldY - event.getRawY()) * (oldY - event.getRawY()));
								dist = Math.sqrt(dist);
								if (dist < 50) {
									if (actionbar.isShowing())
										actionbar.hide();
									else
										actionbar.show();
								}
							}
							break;
						}
						// Every event is passed on to the image view, which handles its own
						// movement and zoom.
						return holder.imgPreview.onTouchEvent(event);
					}
				});
			}
			v.setTag(holder);
			container.addView(v);
			
			return v;
		}
	};
	
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Moving the pager triggers onPageSelected, which runs setSelection.
			vp.setCurrentItem(position);
		}
	};
	
	private OnFileStatusChangeListener onFileStatusChangeListener = new OnFileStatusChangeListener() {
		
		@Override
		public void onFolderLoaded(boolean success, String path,
				ArrayList<FileInfo> files) {
			// A failed folder load shows a message, but the list is refreshed either way.
			if (!success)
				FNToast.makeText(activity, activity.getString(R.string.msg_known_error), Toast.LENGTH_SHORT).show();
			refreshView();
		}
		
		@Override
		public void onFileListChange(ArrayList<FileInfo> files) {
			refreshView();
		}
	};
	
	/**
	 * ListView Adapter
	 */
	BaseAdapter mListAdapter = new BaseAdapter() {
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			FileInfo fi = fileList.get(position);
			FileInfo fis = smallFileList.get(fi.name.toLowerCase());
			
			// New rows get a holder as their tag, and recycled rows reuse it; every field below is
			// reset because a recycled row may have shown another file.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(activity).inflate(R.layout.adapter_listitem, null);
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
				holder = (ViewHolder) convertView.getTag();
			}
			// The broadcast receiver matches rows by this path, so it must always describe the
			// row's current file.
			holder.fileInfo = fi;
			holder.fileInfoSmall = fis;
			
			holder.txtTitle.setVisibility(View.GONE);
			holder.rlItem.setVisibility(View.VISIBLE);
			
			holder.imgDownloadBig.setVisibility(View.GONE);
			holder.imgDownloadSmall.setVisibility(View.GONE);
			holder.imgSelect.setVisibility(View.GONE);
			
			if (fi.type == FileInfo.TYPE_VIDEO) {
				if (fi.getThumb().exists())
					holder.img.setImageBitmap(BitmapFactory.decodeFile(fi.getThumb().getAbsolutePath()));
				else
					holder.img.setImageResource(R.drawable.default_video);
				
				if (fi.duration >= 0) {
					holder.txtDuration.setText(formatTime(fi.duration));
					holder.txtDuration.setVisibility(View.VISIBLE);
				} else {
					holder.txtDuration.setVisibility(View.INVISIBLE);
				}
			} else if (fi.type == FileInfo.TYPE_PHOTO) {
				if (fi.getThumb().exists())
					holder.img.setImageBitmap(BitmapFactory.decodeFile(fi.getThumb().getAbsolutePath()));
				else
					holder.img.setImageResource(R.drawable.default_photo);
				
				holder.txtDuration.setVisibility(View.INVISIBLE);
			} else
			{
				holder.img.setImageResource(R.color.black);
				
				holder.txtDuration.setVisibility(View.INVISIBLE);
			}
			holder.img.setVisibility(View.VISIBLE);
			
			// A lock icon marks files whose isLocked flag is set.
			holder.imgLock.setVisibility(fi.isLocked ? View.VISIBLE : View.GONE);
			
			String first = "";
			String second = "";
			
			if (fi.name != null)
				first = fi.name;
			else
				first = "";
			holder.txtFirst.setText(first);
			holder.txtFirst.setVisibility(View.VISIBLE);
			
			// Same detail line as in the broadcast receiver, except that an empty result is not
			// possible because the size text is always appended.
			if (fi.date > 0)
				second += new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(fi.date);
			second += second.equals("") ? formatSize(fi.size) : ("  " + formatSize(fi.size));
			if (fi.resolution != null)
				second += second.equals("") ? fi.resolution : ("  " + fi.resolution);
			holder.txtSecond.setText(second);
			holder.txtSecond.setVisibility(View.VISIBLE);
			
			// The background always follows this.position, which is how setSelection's highlight
			// survives row recycling.
			holder.bgLayout.setBackgroundResource(position == PreviewFragment.this.position ? R.color.file_list_item_bg_selected : R.color.file_list_item_bg);
			
			return convertView;
		}
		
		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public Object getItem(int position) {
			return fileList.get(position);
		}
		
		@Override
		public int getCount() {
			return fileList.size();
		}
	};
	
	/**
	 * ViewPager Holder
	 */
	class PagerHolder
	{
		public FileInfo fileInfo;
		public FileInfo fileInfoSmall;
		/**
		 * The fileList index at creation time, compared with the fragment's position to find the
		 * selected page.
		 */
		public int position;
		/**
		 * Created for every video page, with a message handler only on playable pages; the others
		 * only have pending messages removed.
		 */
		public Handler handler;
		
		public FNImageView imgPreview;
		/**
		 * True from the play tap until stop, error, completion or a reset by setSelection,
		 * destroyItem, onPause or backKeyDown.
		 */
		public boolean playing;
		/**
		 * True while the full-size cache download for this photo is running, so that leaving the
		 * page can cancel it.
		 */
		public boolean downloading;
		
		public ImageView thumb;
		public SeekBar sb;
		public ImageView imgThumb;
		public ImageView imgPlay;
		
		public FNVideoView fnvv;
		public VideoView vv;
		
		public TextView txtTime;
		public TextView txtLength;
		public TextView txtMode;
		public TextView txtError;
		
		RelativeLayout rlControl;
		
		public LinearLayout llBusy;
	}
	/**
	 * ListView Holder
	 */
	class ViewHolder
	{
		/**
		 * Set on every getView call and matched by path in the broadcast receiver.
		 */
		public FileInfo fileInfo;
		public FileInfo fileInfoSmall;
		
		public RelativeLayout bgLayout;
		public RelativeLayout rlItem;
		public TextView txtTitle;
		public TextView txtFirst;
		public TextView txtSecond;
		public TextView txtDuration;
		public ImageView img;
		public ImageView imgLock;
		public ImageView imgDownloadBig;
		public ImageView imgDownloadSmall;
		public ImageView imgSelect;
	}
}
