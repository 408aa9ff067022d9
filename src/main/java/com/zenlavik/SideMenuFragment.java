/*
 * Builds and runs a navigation drawer whose expandable list shows saved camera Wi-Fi SSIDs, the
 * camera and phone folder entries, the download list, app settings and, while a camera is
 * connected, camera settings and info read from CameraInfo. FlashScreen rebuilds the parallel
 * groupItemList and chileItemList from shared preferences, Wi-Fi state and CameraInfo, then
 * notifies the adapter, which draws both lists as rows. Group and child clicks are turned into
 * fragment starts, dialogs or a disconnect, chosen by each item's key rather than its position.
 * While the Wi-Fi group is expanded, a Handler loop and a scan-results receiver relabel and
 * reorder its SSID rows as connected, switchable or not found. Static helpers find the fragment
 * through MainActivity.act, and setUp has to run after onCreateView because it attaches the
 * adapter to elv, which onCreateView assigns.
 */
package com.zenlavik;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlavik.ctrl.CameraCtrl;
import com.zenlavik.ctrl.CameraInfo;
import com.zenlavik.ctrl.CameraStatus;
import com.zenlavik.util.LayoutUtil;
import com.zenlavik.util.WifiUtil;
import com.zenlavik.widget.FNDownloadDialog;
import com.zenlavik.widget.FNSettingDialog;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Drawer fragment holding the menu model, the expandable list adapter and the Wi-Fi refresh
 * machinery. Its static helpers return quietly when the fragment with id R.id.fragment_menu is
 * absent, so callers need no null checks of their own.
 */
public class SideMenuFragment extends Fragment {
	/**
	 * Bundle key under which mCurrentSelectedPosition is saved in onSaveInstanceState and restored
	 * in onCreate.
	 */
	private static final String STATE_SELECTED_POSITION = "selected_navigation_drawer_position";
	/**
	 * Default shared preference key; once it holds true, setUp no longer opens the drawer by
	 * itself on start.
	 */
	private static final String PREF_USER_LEARNED_DRAWER = "navigation_drawer_learned";
	
	/**
	 * Group keys stored in SideMenuItem.key of group rows. Groups are added conditionally, so a
	 * key is not a position: with no camera ROOT_PATH and no phone folder, GROUP_APP_SETTINGS (key
	 * 4) sits at position 1, which is why lookups scan groupItemList for a matching key.
	 */
	public static final int GROUP_WIFI_CHANGE			= 0;
	public static final int GROUP_FOLDER_CAMERA			= 1;
	public static final int GROUP_FOLDER_LOCAL			= 2;
	public static final int GROUP_DOWNLOAD_LIST			= 3;
	public static final int GROUP_APP_SETTINGS			= 4;
	public static final int GROUP_CAMERA_SETTINGS		= 5;
	public static final int GROUP_CAMERA_DISCONNECT		= 6;
	
	/**
	 * Child keys matched in onChildClick. The numbers stay distinct across every group so one
	 * switch can dispatch any child; header and info rows use key -1 instead, which falls through
	 * to the default case.
	 */
	private static final int CHILD_WIFI_CHANGE					= 0;
	private static final int CHILD_WIFI_SETTINGS				= 1;
	private static final int CHILD_APP_FILE_SORT				= 2;
	private static final int CHILD_APP_CLEAR_CACHE				= 3;
	private static final int CHILD_APP_PRODUCT_NAME				= 4;
	private static final int CHILD_APP_VERSION					= 5;
	private static final int CHILD_APP_ABOUT					= 6;
	
	/**
	 * Camera setting keys; FlashScreen adds each row only when CameraInfo holds a non-null options
	 * value for that setting, so any subset may appear.
	 */
	private static final int CHILD_CAMERA_STREAMING_RESOLUTION	= 7;
	private static final int CHILD_CAMERA_STREAMING_CACHING		= 8;
	private static final int CHILD_CAMERA_VIDEO_RESOLUTION		= 9;
	private static final int CHILD_CAMERA_VIDEO_QUALITY			= 10;
	private static final int CHILD_CAMERA_VIDEO_TIMELAPSE		= 11;
	private static final int CHILD_CAMERA_VIDEO_STAMP			= 12;
	private static final int CHILD_CAMERA_VIDEO_STAMP_DATE		= 13;
	private static final int CHILD_CAMERA_VIDEO_STAMP_TIME		= 14;
	private static final int CHILD_CAMERA_VIDEO_STAMP_DRIVERID	= 15;
	private static final int CHILD_CAMERA_VIDEO_DATE_PRINT		= 16;
	private static final int CHILD_CAMERA_VIDEO_HDR				= 17;
	private static final int CHILD_CAMERA_VIDEO_EV				= 18;
	private static final int CHILD_CAMERA_VIDEO_AUDIO			= 19;
	private static final int CHILD_CAMERA_VIDEO_MOTION_DET		= 20;
	private static final int CHILD_CAMERA_AUTO_RECORD			= 21;
	private static final int CHILD_CAMERA_VIDEO_CYCLIC			= 22;
	private static final int CHILD_CAMERA_VIDEO_CYCLIC_1		= 23;
	private static final int CHILD_CAMERA_PIP_STYLE				= 24;
	private static final int CHILD_CAMERA_PHOTO_RESOLUTION		= 25;
	private static final int CHILD_CAMERA_PHOTO_QUALITY			= 26;
	private static final int CHILD_CAMERA_PHOTO_TIMELAPSE		= 27;
	private static final int CHILD_CAMERA_PHOTO_STAMP			= 28;
	private static final int CHILD_CAMERA_PHOTO_STAMP_DATE		= 29;
	private static final int CHILD_CAMERA_PHOTO_STAMP_TIME		= 30;
	private static final int CHILD_CAMERA_PHOTO_STAMP_DRIVERID	= 31;
	private static final int CHILD_CAMERA_CAPTURE_MODE			= 32;
	private static final int CHILD_CAMERA_GPS					= 33;
	private static final int CHILD_CAMERA_GPS_VOICE				= 34;
	private static final int CHILD_CAMERA_FCWS					= 35;
	private static final int CHILD_CAMERA_LDWS					= 36;
	private static final int CHILD_CAMERA_AUTO_POWEROFF			= 37;
	private static final int CHILD_CAMERA_SENSOR_SENSITIVITY	= 38;
	private static final int CHILD_CAMERA_TV_MODE				= 39;
	private static final int CHILD_CAMERA_LANGUAGE				= 40;
	private static final int CHILD_CAMERA_WIFI_INFO				= 41;
	private static final int CHILD_CAMERA_DRIVERID				= 42;
	private static final int CHILD_CAMERA_CLOCK					= 43;
	private static final int CHILD_CAMERA_RESET					= 44;
	private static final int CHILD_CAMERA_FORMAT				= 45;
	private static final int CHILD_CAMERA_WIFI_MODE				= 46;

	/**
	 * Message what for the repeating Wi-Fi refresh in mHandler; also used to cancel pending runs
	 * with removeMessages.
	 */
	private static final int HANDLER_FLASH_WIFI_LIST				= 0;
	
	/**
	 * Starts at -1 and is replaced from the saved bundle in onCreate; in this class it is
	 * otherwise only written back in onSaveInstanceState.
	 */
	private int					mCurrentSelectedPosition	= -1;
	/**
	 * True when onCreate received a saved bundle; setUp then skips the automatic first-run drawer
	 * opening.
	 */
	private boolean				mFromSavedInstanceState;
	/**
	 * Loaded from PREF_USER_LEARNED_DRAWER in onCreate and set to true, and persisted, the first
	 * time the drawer is opened.
	 */
	boolean						mUserLearnedDrawer;
	ActionBarDrawerToggle		mDrawerToggle;
	DrawerLayout				mDrawerLayout;
	/**
	 * The drawer view found by id in setUp; it stays null until setUp runs, so drawer state checks
	 * before that point are guarded or return early.
	 */
	View						mFragmentContainerView;
	ExpandableListView 			elv;
	/**
	 * Taken from MainActivity.act when the fragment object is constructed, not from getActivity,
	 * so every later call uses that captured activity.
	 */
	Activity					activity = MainActivity.act;
	WifiUtil					wifi;
	LayoutUtil					layoutUtil;

	/**
	 * groupItemList and chileItemList are parallel: entry i of chileItemList holds the children of
	 * group i. FlashScreen adds one child list per group, an empty one where a group has no
	 * children, and the adapter's getChildrenCount and getChild depend on that alignment.
	 */
	ArrayList<SideMenuItem>				groupItemList		= new ArrayList<SideMenuItem>();
	ArrayList<ArrayList<SideMenuItem>>	chileItemList		= new ArrayList<ArrayList<SideMenuItem>>();

	/**
	 * True while the Wi-Fi group is expanded; set in onGroupExpanded, cleared in onGroupCollapsed,
	 * and checked by mHandler before each refresh and before rescheduling itself.
	 */
	boolean flag_flashlist = false;
	
	private static final String TAG = "SideMenuFragment";
	
	/**
	 * Holder shared by group and child rows because both inflate R.layout.adapter_menuitem; each
	 * getView call sets the visibility of every part so a recycled row shows only the pieces of
	 * its current role.
	 */
	class ViewHolder {
		public ImageView img, imgHide;
		public RelativeLayout rlChild;
		public TextView txtGroup, txtTitle, txtFirst, txtSecond, txtThird;
		public View dividerTop, dividerBottom;
	}

	/**
	 * Returns true only when the menu fragment exists and its drawer was open, in which case the
	 * drawer is closed and the back press counts as handled; otherwise returns false and changes
	 * nothing.
	 */
	public static boolean backKeyDown(Activity context) {
		boolean isBack = false;
		SideMenuFragment fm;
		if ((fm = (SideMenuFragment) MainActivity.act.getSupportFragmentManager().findFragmentById(R.id.fragment_menu)) != null) {
			if (SideMenuFragment.isSideMenuOpen()){
				SideMenuFragment.setSideMenuClose();
				isBack = true;
			}
		}
		return isBack;
	}
	
	/**
	 * Rebuilds the menu lists from current state. With useAnim true the drawer is closed first;
	 * closeDrawer and FlashScreen both run on the UI thread, posting when called from another
	 * thread.
	 */
	public static void refreshView(boolean useAnim) {
		SideMenuFragment fragment;
		if ((fragment = (SideMenuFragment) MainActivity.act.getSupportFragmentManager().findFragmentById(R.id.fragment_menu)) != null) {
			if (useAnim) fragment.closeDrawer();
			fragment.FlashScreen();
		}
	}

	/**
	 * Opens the drawer and expands the group whose key equals the given GROUP_ constant; does
	 * nothing when the fragment is not found.
	 */
	public static void setSideMenuOpen(int key) {
		SideMenuFragment fragment = (SideMenuFragment) MainActivity.act.getSupportFragmentManager().findFragmentById(R.id.fragment_menu);
		if (fragment != null) fragment.showDrawerItem(key);
	}
	
	public static void setSideMenuClose() {
		SideMenuFragment fragment = (SideMenuFragment) MainActivity.act.getSupportFragmentManager().findFragmentById(R.id.fragment_menu);
		if (fragment != null) fragment.closeDrawer();
	}

	/**
	 * Reports false when the fragment is missing or setUp has not yet given it a DrawerLayout, so
	 * it can be called at any point in the lifecycle.
	 */
	public static boolean isSideMenuOpen() {
		boolean result = false;
		SideMenuFragment fragment = (SideMenuFragment) MainActivity.act.getSupportFragmentManager().findFragmentById(R.id.fragment_menu);
		if (fragment != null && fragment.mDrawerLayout != null && fragment.mDrawerLayout.isDrawerOpen(fragment.mFragmentContainerView))
			result = true;
		return result;
	}

	public SideMenuFragment() {
	}

	/**
	 * Reads the Wi-Fi helper and the learned-drawer flag before any view exists; setUp and
	 * FlashScreen both rely on wifi being set here.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		wifi = WifiUtil.getInstance(activity);
		mUserLearnedDrawer = PreferenceManager.getDefaultSharedPreferences(activity).getBoolean(
				PREF_USER_LEARNED_DRAWER, false);

		// A non-null bundle means the fragment is being recreated, which both restores the saved
		// position and marks the state so setUp leaves the drawer closed.
		if (savedInstanceState != null) {
			mCurrentSelectedPosition = savedInstanceState.getInt(STATE_SELECTED_POSITION);
			mFromSavedInstanceState = true;
		}
	}

	/**
	 * Registers the scan-results receiver for the view's lifetime, paired with the unregister in
	 * onDestroyView, then fills the menu lists through FlashScreen.
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
		// The receiver is registered on the captured activity, so it must be unregistered on the
		// same activity or unregisterReceiver fails.
		activity.registerReceiver(mBroadcastReceiver, intentFilter);
		super.onViewCreated(view, savedInstanceState);
		FlashScreen();
	}

	/**
	 * Unregisters the receiver first so no scan result reaches it after the view and list are
	 * gone.
	 */
	@Override
	public void onDestroyView() {
		activity.unregisterReceiver(mBroadcastReceiver);
		super.onDestroyView();
	}

	/**
	 * Declares that this fragment takes part in the options menu so the drawer toggle can receive
	 * action bar events.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setHasOptionsMenu(true);
	}

	/**
	 * Inflates the drawer layout and scales it with a LayoutUtil built from
	 * MyApplication.LAYOUT_WIDTH and LAYOUT_HEIGHT; the adapter reuses layoutUtil for every row it
	 * inflates, so rows can only be created after this runs.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.ui_sidemenu, container, false);
		layoutUtil = new LayoutUtil(activity, MyApplication.LAYOUT_WIDTH, MyApplication.LAYOUT_HEIGHT, 0);
		layoutUtil.fitAllView(view);
		elv = (ExpandableListView) view.findViewById(R.id.elv);
		return view;
	}

	/**
	 * Binds the fragment to its DrawerLayout, creates the toggle with its open and close
	 * callbacks, optionally opens the drawer on first use, and installs the adapter and click
	 * listeners on elv. elv must already exist, so this is called after the view is created.
	 */
	public void setUp(int fragmentId, DrawerLayout drawerLayout) {
		mFragmentContainerView = activity.findViewById(fragmentId);
		mDrawerLayout = drawerLayout;
		mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);

		mDrawerToggle = new ActionBarDrawerToggle(activity, // host Activity
				mDrawerLayout, // DrawerLayout object
				R.drawable.back, // nav drawer image to replace 'Up' caret
				R.string.navigation_drawer_open, // "open drawer" description for accessibility
				R.string.navigation_drawer_close // "close drawer" description for accessibility
		) {
			// Cancels any queued Wi-Fi refresh while the drawer is hidden. flag_flashlist keeps
			// its value, so onDrawerOpened restarts the loop if the Wi-Fi group is still expanded.
			@Override
			public void onDrawerClosed(View drawerView) {
				super.onDrawerClosed(drawerView);
				// The callback can arrive after the fragment is detached; returning early avoids
				// touching the handler or list in that state.
				if (isAdded() == false) return;
				mHandler.removeMessages(HANDLER_FLASH_WIFI_LIST);
			}

			@Override
			public void onDrawerOpened(View drawerView) {
				super.onDrawerOpened(drawerView);
				if (isAdded() == false) return;

				// Records once that the user has seen the drawer, using apply so the preference
				// write happens asynchronously.
				if (!mUserLearnedDrawer) {
					mUserLearnedDrawer = true;
					PreferenceManager.getDefaultSharedPreferences(activity).edit()
							.putBoolean(PREF_USER_LEARNED_DRAWER, mUserLearnedDrawer).apply();
				}
				// Restarts the refresh loop immediately when the Wi-Fi group was left expanded
				// while the drawer was closed.
				if (flag_flashlist) {
					mHandler.sendEmptyMessage(HANDLER_FLASH_WIFI_LIST);
				}
			}
		};

		// Opens the drawer automatically only on a fresh start for a user who has never opened it
		// before.
		if (!mUserLearnedDrawer && !mFromSavedInstanceState) {
			mDrawerLayout.openDrawer(mFragmentContainerView);
		}

		// syncState is posted so it runs after the DrawerLayout has restored its own open or
		// closed state, keeping the toggle indicator consistent with it.
		mDrawerLayout.post(new Runnable() {
			@Override
			public void run() {
				mDrawerToggle.syncState();
			}
		});

		mDrawerLayout.setDrawerListener(mDrawerToggle);

		elv.setAdapter(expandableListAdapter);
		// Acts on group taps by key. It always returns false, so ExpandableListView still performs
		// its default expand or collapse, which is how the Wi-Fi and settings groups open.
		elv.setOnGroupClickListener(new OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				switch (groupItemList.get(groupPosition).key) {
				// Both branches open the camera folder only after a readiness check from
				// CameraStatus, canSwitch for the isNovatek case and isSettingReady otherwise;
				// with isAMBA true it also waits for isDownloadReady, and the break skips the
				// fragment start when that fails.
				case GROUP_FOLDER_CAMERA:
					if (CameraStatus.isNovatek()) {
						if (CameraStatus.canSwitch(true)) {
							if (CameraStatus.isAMBA() && CameraStatus.isDownloadReady(true) == false) break;
							FileFragment.startFragment(true, activity.getString(R.string.title_camera_folder), true);
						}
					} else {
						if (CameraStatus.isSettingReady(true)) {
							if (CameraStatus.isAMBA() && CameraStatus.isDownloadReady(true) == false) break;
							FileFragment.startFragment(true, activity.getString(R.string.title_camera_folder), true);
						}
					}
					break;
				case GROUP_FOLDER_LOCAL:
					FileFragment.startFragment(true, activity.getString(R.string.title_phone_folder), false);
					break;
				// Opens the download dialog; the group's title count was computed by FlashScreen
				// and is refreshed only on the next rebuild.
				case GROUP_DOWNLOAD_LIST:
					FNDownloadDialog.show(activity);
					break;
				// Nothing happens unless a camera is connected. The disconnect and network disable
				// run on a new thread so the UI thread is not blocked, and the follow-up UI work
				// is handed back through runOnUiThread, which posts because the caller is not the
				// main looper.
				case GROUP_CAMERA_DISCONNECT:
					if (CameraStatus.isConnected(false)) {
						new Thread(new Runnable() {
							@Override
							public void run() {
								CameraCtrl.disconnect();
								if (wifi.isConnected()) {
									wifi.disableNetwork(wifi.getConnectionSSID());
								}
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										// The fragment may have been detached while the background
										// disconnect was running, so the drawer and screen updates
										// are skipped in that case.
										if (isAdded()) {
											setSideMenuClose();
											// A camera-mode preview, or a visible camera-mode file
											// list, is replaced by LiveFragment since the camera
											// is gone; a visible phone-mode file list only
											// refreshes its action bar.
											if (PreviewFragment.isViewVisible() == true && PreviewFragment.isCameraMode()) {
												LiveFragment.startFragment(false);
											} else if (FileFragment.isViewVisible() == true) {
												if (FileFragment.isCameraMode()) {
													LiveFragment.startFragment(false);
												} else {
													FileFragment.refreshActionbar();
												}
											}
										}
									}
								});
							}
						}).start();
					}
					break;
				}
				return false;
			}
		});
		elv.setOnChildClickListener(new OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				// The item is looked up by position in the parallel child list, then dispatched by
				// its key, so header rows at a clicked position fall through harmlessly.
				final SideMenuItem item = chileItemList.get(groupPosition).get(childPosition);
				switch (item.key) {
					case CHILD_WIFI_CHANGE:
						// The action depends on the localized status text FlashScreen or the
						// refresh loop put in secondText: connected closes the drawer, switchable
						// offers a connection, and not found offers deletion of the saved SSID.
						if (item.secondText.equals(activity.getString(R.string.item_connected))) {
							closeDrawer();
						} else if (item.secondText.equals(activity.getString(R.string.item_switchable))) {
							// The SSID the phone is already on goes straight to the connect
							// dialog. Other in-range SSIDs open DIALOG_WIFI_SWITCH with the SSID
							// passed in.
							if (item.firstText.equals(wifi.getConnectionSSID())) {
								MainActivity.act.connectDialog(item.firstText, false);
							} else {
								Bundle bundle = new Bundle();
								bundle.putString("ssid", item.firstText);
								FNSettingDialog.show(activity, FNSettingDialog.DIALOG_WIFI_SWITCH, bundle);
							}
						} else if (item.secondText.equals(activity.getString(R.string.item_not_found))) {	
								// An SSID missing from the current scan can only be removed, so
								// its name goes to the delete dialog under the "ssid" key.
								Bundle bundle = new Bundle();
								bundle.putString("ssid", item.firstText);
								FNSettingDialog.show(activity, FNSettingDialog.DIALOG_WIFI_DELETE, bundle);
						}
						break;
					// Hands the user to the system Wi-Fi settings screen; the menu updates again
					// later through the scan receiver or a rebuild.
					case CHILD_WIFI_SETTINGS:
						activity.startActivity(new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS));
						break;
					// The type passed to FNSettingDialog.show is a DIALOG_ constant, separate from
					// the CHILD_ keys. For example, CHILD_CAMERA_WIFI_MODE opens DIALOG_CAMERA_WIFI_MODE.
					case CHILD_APP_FILE_SORT:
						FNSettingDialog.show(activity, FNSettingDialog.DIALOG_APP_FILE_SORT, null);
						break;
					case CHILD_APP_CLEAR_CACHE:
						FNSettingDialog.show(activity, FNSettingDialog.DIALOG_APP_CLEAR_CACHE, null);
						break;
					case CHILD_APP_ABOUT:
						FNSettingDialog.show(activity, FNSettingDialog.DIALOG_APP_ABOUT, null);
						break;
					case CHILD_CAMERA_STREAMING_RESOLUTION:
						FNSettingDialog.show(activity, FNSettingDialog.DIALOG_CAMERA_STREAMING_RESOLUTION, null);
						break;
					case CHILD_CAMERA_STREAMING_CACHING:
						FNSettingDialog.show(activity, FNSettingDialog.DIALOG_CAMERA_STREAMING_CACHING, null);
						break;
					case CHILD_CAMERA_VIDEO_TIMELAPSE:
						FNSettingDialog.show(activity, FNSettingDialog.DIALOG_CAMERA_VIDEO_TIMELAPSE, null);
						break;
					case CHILD_CAMERA_VIDEO_STAMP_DATE:
						FNSettingDialog.show(activity, FNSettingDialog.DIALOG_CAMERA_VIDEO_STAMP_DATE, null);
						break;
					case CHILD_CAMERA_VIDEO_STAMP_TIME:
						FNSettingDialog.show(activity, FNSettingDialog.DIALOG_CAMERA_VIDEO_STAMP_TIME, null);
						break;
					case CHILD_CAMERA_VIDEO_STAMP_DRIVERID:
						FNSettingDialog.show(activity, FNSettingDialog.DIALOG_CAMERA_VIDEO_STAMP_DRIVERID, null);
						break;
					case CHILD_CAMERA_VIDEO_DATE_PRINT:
						FNSettingDialog.show(activity, FNSettingDialog.DIALOG_CAMERA_VIDEO_DATE_PRINT, null);
						break;
					case CHILD_CAMERA_VIDEO_HDR:
						FNSettingDialog.show(activity, FNSettingDialog.DIALOG_CAMERA_VIDEO_HDR, null);
						break;
					case CHILD_CAMERA_VIDEO_EV:
						FNSettingDialog.show(activity, FNSettingDialog.DIALOG_CAMERA_VIDEO_EV, null);
						break;
					case CHILD_CAMERA_VIDEO_AUDIO:
						FNSettingDialog.show(activity, FNSettingDialog.DIALOG_CAMERA_VIDEO_AUDIO, null);
						break;
					case CHILD_CAMERA_VIDEO_MOTION_DET:
						FNSettingDialog.show(activity, FNSettingDialog.DIALOG_CAMERA_VIDEO_MOTION_DET, null);
						break;
					case CHILD_CAMERA_AUTO_RECORD:
						FNSettingDialog.show(activity, FNSettingDialog.DIALOG_CAMERA_AUTO_RECORD, null);
						break;
					case CHILD_CAMERA_VIDEO_CYCLIC:
						FNSettingDialog.show(activity, FNSettingDialog.DIALOG_CAMERA_VIDEO_CYCLIC, null);
						break;
					case CHILD_CAMERA_VIDEO_CYCLIC_1:
						FNSettingDialog.show(activity, FNSettingDialog.DIALOG_CAMERA_VIDEO_CYCLIC_1, null);
						break;
					case CHILD_CAMERA_PIP_STYLE:
						FNSettingDialog.show(activity, FNSettingDialog.DIALOG_CAMERA_PIP_STYLE, null);
						break;
					case CHILD_CAMERA_PHOTO_TIMELAPSE:
						FNSettingDialog.show(activity, FNSettingDialog.DIALOG_CAMERA_PHOTO_TIMELAPSE, null);
						break;
					case CHILD_CAMERA_PHOTO_STAMP_DATE:
						FNSettingDialog.show(activity, FNSettingDialog.DIALOG_CAMERA_PHOTO_STAMP_DATE, null);
						break;
					case CHILD_CAMERA_PHOTO_STAMP_TIME:
						FNSettingDialog.show(activity, FNSettingDialog.DIALOG_CAMERA_PHOTO_STAMP_TIME, null);
						break;
					case CHILD_CAMERA_PHOTO_STAMP_DRIVERID:
						FNSettingDialog.show(activity, FNSettingDialog.DIALOG_CAMERA_PHOTO_STAMP_DRIVERID, null);
						break;
					case CHILD_CAMERA_CAPTURE_MODE:
						FNSettingDialog.show(activity, FNSettingDialog.DIALOG_CAMERA_CAPTURE_MODE, null);
						break;
					case CHILD_CAMERA_GPS:
						FNSettingDialog.show(activity, FNSettingDialog.DIALOG_CAMERA_GPS, null);
						break;
					case CHILD_CAMERA_GPS_VOICE:
						FNSettingDialog.show(activity, FNSettingDialog.DIALOG_CAMERA_GPS_VOICE, null);
						break;
					case CHILD_CAMERA_FCWS:
						FNSettingDialog.show(activity, FNSettingDialog.DIALOG_CAMERA_FCWS, null);
						break;
					case CHILD_CAMERA_LDWS:
						FNSettingDialog.show(activity, FNSettingDialog.DIALOG_CAMERA_LDWS, null);
						break;
					case CHILD_CAMERA_AUTO_POWEROFF:
						FNSettingDialog.show(activity, FNSettingDialog.DIALOG_CAMERA_AUTO_POWEROFF, null);
						break;
					case CHILD_CAMERA_SENSOR_SENSITIVITY:
						FNSettingDialog.show(activity, FNSettingDialog.DIALOG_CAMERA_SENSOR_SENSITIVITY, null);
						break;
					case CHILD_CAMERA_TV_MODE:
						FNSettingDialog.show(activity, FNSettingDialog.DIALOG_CAMERA_TV_MODE, null);
						break;
					case CHILD_CAMERA_LANGUAGE:
						FNSettingDialog.show(activity, FNSettingDialog.DIALOG_CAMERA_LANGUAGE, null);
						break;
					case CHILD_CAMERA_WIFI_INFO:
						FNSettingDialog.show(activity, FNSettingDialog.DIALOG_CAMERA_WIFI_INFO, null);
						break;
					case CHILD_CAMERA_DRIVERID:
						FNSettingDialog.show(activity, FNSettingDialog.DIALOG_CAMERA_DRIVERID, null);
						break;
					case CHILD_CAMERA_RESET:
						FNSettingDialog.show(activity, FNSettingDialog.DIALOG_CAMERA_RESET, null);
						break;
					case CHILD_CAMERA_FORMAT:
						FNSettingDialog.show(activity, FNSettingDialog.DIALOG_CAMERA_FORMAT, null);
						break;
					case CHILD_CAMERA_WIFI_MODE:
						FNSettingDialog.show(activity, FNSettingDialog.DIALOG_CAMERA_WIFI_MODE, null);
						break;
					case CHILD_CAMERA_VIDEO_RESOLUTION:
						FNSettingDialog.show(activity, FNSettingDialog.DIALOG_CAMERA_VIDEO_RESOLUTION, null);
						break;
					case CHILD_CAMERA_VIDEO_QUALITY:
						FNSettingDialog.show(activity, FNSettingDialog.DIALOG_CAMERA_VIDEO_QUALITY, null);
						break;
					case CHILD_CAMERA_VIDEO_STAMP:
						FNSettingDialog.show(activity, FNSettingDialog.DIALOG_CAMERA_VIDEO_STAMP, null);
						break;
					case CHILD_CAMERA_PHOTO_RESOLUTION:
						FNSettingDialog.show(activity, FNSettingDialog.DIALOG_CAMERA_PHOTO_RESOLUTION, null);
						break;
					case CHILD_CAMERA_PHOTO_QUALITY:
						FNSettingDialog.show(activity, FNSettingDialog.DIALOG_CAMERA_PHOTO_QUALITY, null);
						break;
					case CHILD_CAMERA_PHOTO_STAMP:
						FNSettingDialog.show(activity, FNSettingDialog.DIALOG_CAMERA_PHOTO_STAMP, null);
						break;
					case CHILD_CAMERA_CLOCK:
						FNSettingDialog.show(activity, FNSettingDialog.DIALOG_CAMERA_CLOCK, null);
						break;
					// Reached by key -1 header and info rows and by keys with no action here, such
					// as CHILD_APP_VERSION and CHILD_APP_PRODUCT_NAME.
					default:
						break;
				}
				// Returning false lets the list apply its normal child click handling after the
				// action above.
				return false;
			}
		});
		return;
	}

	/**
	 * Closes the drawer on the UI thread; the check inside the posted task covers a fragment that
	 * was detached or never set up by the time it runs.
	 */
	final void closeDrawer() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (isAdded() == false || mDrawerLayout == null) return;
				mDrawerLayout.closeDrawer(mFragmentContainerView);
			}
		});
	}

	/**
	 * Opens the drawer if needed and expands the first group whose key matches. Expanding goes
	 * through the adapter's onGroupExpanded, so other groups collapse, and a Wi-Fi key also starts
	 * the refresh loop.
	 */
	private void showDrawerItem(final int key) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (isAdded() == false) return;
				if (!mDrawerLayout.isDrawerOpen(mFragmentContainerView)) mDrawerLayout.openDrawer(mFragmentContainerView);
				for (int i = 0; i < groupItemList.size(); i++) {
					if (groupItemList.get(i).key == key) {
						elv.expandGroup(i, true);
						break;
					}
				}
			}
		});
		return;
	}

	/**
	 * Saves only the selected position; the menu contents are rebuilt from live state rather than
	 * restored.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt(STATE_SELECTED_POSITION, mCurrentSelectedPosition);
	}

	/**
	 * Forwards configuration changes to the toggle so its indicator matches the new configuration;
	 * mDrawerToggle must already have been created by setUp.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		mDrawerToggle.onConfigurationChanged(newConfig);
	}

	/**
	 * Rebuilds the whole menu model on the UI thread from preferences, Wi-Fi state and CameraInfo,
	 * then notifies the adapter. Groups appear in a fixed order, and each added group gets exactly
	 * one child list, empty if needed, to keep the two lists aligned.
	 */
	private void FlashScreen() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (isAdded() == false) return;

				// Both lists are cleared together so the adapter never sees them with different
				// lengths once the rebuild finishes.
				groupItemList.clear();
				chileItemList.clear();

				ArrayList<SideMenuItem> childItemList;
				groupItemList.add(new SideMenuItem(GROUP_WIFI_CHANGE, true, true).setMessage(activity.getString(R.string.title_camera_switch_list), null , null).setImage(R.drawable.menu_switch, R.drawable.menu_switch));
				childItemList = new ArrayList<SideMenuItem>();
				// Saved SSIDs come from a single preference string split on two spaces. The empty
				// check matters because splitting an empty string would give one empty entry and a
				// blank SSID row.
				String strSSIDs = MyApplication.getSharedPreferences().getString("SSIDs", "");
				String[] SSIDs = (strSSIDs.equals("")) ? new String[0] : (strSSIDs.split("  "));

				String currentSSID = "";
				ArrayList<String> connectedSSIDs = new ArrayList<String>();

				// In hotspot mode the ARP map gives addresses and keys; each key is looked up in
				// shared preferences to get an SSID. The entry whose address equals
				// CameraInfo.CONNECT_IP becomes the current SSID.
				if (wifi.isWifiApEnabled()) {
					HashMap<String, String> wifiHash = wifi.getWifiListFromArp();
					Iterator<String> wifiItr = wifiHash.keySet().iterator();
					while (wifiItr.hasNext()) {
						String ip = wifiItr.next();
						String SSID = MyApplication.getSharedPreferences().getString(wifiHash.get(ip), null);
						if (SSID != null) {
							connectedSSIDs.add(SSID);
							if (CameraInfo.CONNECT_IP != null && CameraInfo.CONNECT_IP.equals(ip)) currentSSID = SSID;
						}
					}
				} else if (wifi.isEnabled()) {
					// In station mode the current SSID comes from the active connection and the
					// in-range set from the last scan results.
					if (wifi.isConnected()) {
						currentSSID = wifi.getConnectionSSID();
					}
					List<ScanResult> wifiList = wifi.getScanResults();
					if (wifiList != null) {
						for (ScanResult scan : wifiList) {
							String SSID = scan.SSID;
							if (SSID != null) {
								// Quote marks are stripped so scan names compare equal to the
								// stored SSIDs.
								connectedSSIDs.add(SSID.replace("\"", ""));
							}
						}
					}
				}

				// Connected rows go to index 0, switchable rows to index count, and not-found rows
				// are appended. For saved SSIDs A, B, C with B connected and C in range: A is
				// appended giving [A], B goes to 0 giving [B, A] with count 1, C goes to 1 giving
				// [B, C, A].
				int count = 0;
				boolean isOn = CameraStatus.isConnected(false);
				for (String SSID : SSIDs) {
					if (isOn && SSID.equals(currentSSID)) {
						childItemList.add(0, new SideMenuItem(CHILD_WIFI_CHANGE, false, false).setMessage(SSID, activity.getString(R.string.item_connected), null));
						count++;
					} else if (connectedSSIDs.contains(SSID)) {
						childItemList.add(count++, new SideMenuItem(CHILD_WIFI_CHANGE, false, false).setMessage(SSID, activity.getString(R.string.item_switchable), null));
					} else {
						childItemList.add(new SideMenuItem(CHILD_WIFI_CHANGE, false, false).setMessage(SSID, activity.getString(R.string.item_not_found), null));
					}
				}
				// The Wi-Fi settings row is appended after every SSID row, so it always stays last
				// in the Wi-Fi group.
				childItemList.add(new SideMenuItem(CHILD_WIFI_SETTINGS, false, false).setMessage(activity.getString(R.string.title_wifi_settings), null, null));
				chileItemList.add(childItemList);

				// The camera folder group exists only when CameraInfo.ROOT_PATH is set; its empty
				// child list keeps chileItemList aligned with the group list.
				if (CameraInfo.ROOT_PATH != null) {
					groupItemList.add(new SideMenuItem(GROUP_FOLDER_CAMERA, true, false).setMessage(activity.getString(R.string.title_camera_folder), null, null).setImage(R.drawable.menu_folder, R.drawable.menu_folder));
					childItemList = new ArrayList<SideMenuItem>();
					chileItemList.add(childItemList);
				}

				// The phone folder group needs the phone folder to exist, and is hidden while a
				// camera is connected whose CameraInfo.CHIP equals "a5s" in lower case.
				if (new File(MyApplication.FOLDER_PHONE_PATH).exists() && !(isOn && CameraInfo.CHIP.toLowerCase().equals("a5s"))) {
					groupItemList.add(new SideMenuItem(GROUP_FOLDER_LOCAL, true, false).setMessage(activity.getString(R.string.title_phone_folder), null, null).setImage(R.drawable.menu_folder, R.drawable.menu_folder));
					childItemList = new ArrayList<SideMenuItem>();
					chileItemList.add(childItemList);
				}

				// The download title carries the current count from FNDownloadDialog in
				// parentheses, fixed until the next rebuild.
				if (CameraInfo.ROOT_PATH != null) {
					String title = activity.getString(R.string.title_download_list) + " (" + FNDownloadDialog.getDownloadingSize() + ")";
					groupItemList.add(new SideMenuItem(GROUP_DOWNLOAD_LIST, true, false).setMessage(title, null, null).setImage(R.drawable.menu_download, R.drawable.menu_download));
					childItemList = new ArrayList<SideMenuItem>();
					chileItemList.add(childItemList);
				}

				// The app settings group is always added and always has children, since the
				// version, product name and about rows do not depend on state.
				groupItemList.add(new SideMenuItem(GROUP_APP_SETTINGS, true, true).setMessage(activity.getString(R.string.title_app_settings), null, null).setImage(R.drawable.menu_settings, R.drawable.menu_settings));
				childItemList = new ArrayList<SideMenuItem>();
				if ((new File(MyApplication.FOLDER_PHONE_PATH).exists() || CameraInfo.ROOT_PATH != null) && !(isOn && CameraInfo.CHIP.toLowerCase().equals("a5s"))) {
					// The stored sort type defaults to FNSettingDialog.TYPE_SORT_NEW_OLD; any
					// other stored value is shown as old-to-new.
					int sortType = MyApplication.getSharedPreferences().getInt("sortType", FNSettingDialog.TYPE_SORT_NEW_OLD);
					if (sortType == FNSettingDialog.TYPE_SORT_NEW_OLD) childItemList.add(new SideMenuItem(CHILD_APP_FILE_SORT, false, false).setMessage(activity.getString(R.string.title_file_sort), activity.getString(R.string.item_new_old), null));
					else childItemList.add(new SideMenuItem(CHILD_APP_FILE_SORT, false, false).setMessage(activity.getString(R.string.title_file_sort), activity.getString(R.string.item_old_new), null));
				}
				if ((new File(MyApplication.FOLDER_PHONE_PATH).exists() || CameraInfo.ROOT_PATH != null) && !(isOn && CameraInfo.CHIP.toLowerCase().equals("a5s"))) {
					File file = new File(MyApplication.FOLDER_FILE_CACHE_PATH);
					// Cache size in whole megabytes by integer division: 3,000,000 bytes divided
					// by 1048576 shows 2 MB, and anything under 1048576 bytes shows 0 MB.
					childItemList.add(new SideMenuItem(CHILD_APP_CLEAR_CACHE, false, false).setMessage(activity.getString(R.string.title_clear_cache), activity.getString(R.string.item_used) + " " + (getFolderSize(file) / 1048576) + " MB", null));
				}
				// If the package info lookup throws, the version row is left out and the remaining
				// rows are still added.
				try {
					PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
					childItemList.add(new SideMenuItem(CHILD_APP_VERSION, false, false).setMessage(activity.getString(R.string.title_app_version), info.versionName, null));
				} catch (Exception e) {
				}
				childItemList.add(new SideMenuItem(CHILD_APP_PRODUCT_NAME, false, false).setMessage(activity.getString(R.string.title_product_name), activity.getString(R.string.app_name), null));
				childItemList.add(new SideMenuItem(CHILD_APP_ABOUT, false, false).setMessage(activity.getString(R.string.title_about), null, null));
				chileItemList.add(childItemList);

				// Camera settings and disconnect groups are built only while a camera is
				// connected. Settings are grouped into sections, each with a header row inserted
				// in front of it only when the section produced rows.
				if (isOn) {
					groupItemList.add(new SideMenuItem(GROUP_CAMERA_SETTINGS, true, true).setMessage(activity.getString(R.string.title_camera_settings), null, null).setImage(R.drawable.menu_settings, R.drawable.menu_settings));
					// isNT96650 is false only when isNovatek holds and MODE is not "video", and
					// isNT96650P likewise for "photo". With isNovatek and MODE "photo", the video
					// rows are hidden and the photo rows shown.
					boolean isNT96650	= (CameraStatus.isNovatek() && !(CameraInfo.MODE != null && CameraInfo.MODE.equals("video"))) ? false : true;
					boolean isNT96650P	= (CameraStatus.isNovatek() && !(CameraInfo.MODE != null && CameraInfo.MODE.equals("photo"))) ? false : true;
					childItemList = new ArrayList<SideMenuItem>();
					if (isNT96650	&& CameraInfo.PIP_STYLE_OPTIONS != null)			childItemList.add(new SideMenuItem(CHILD_CAMERA_PIP_STYLE, false, false).setMessage(activity.getString(R.string.title_camera_pip_style), renameItem(CameraInfo.PIP_STYLE), null));
					if (isNT96650	&& CameraInfo.LIVE_RESOLUTION_OPTIONS != null)		childItemList.add(new SideMenuItem(CHILD_CAMERA_STREAMING_RESOLUTION, false, false).setMessage(activity.getString(R.string.title_camera_streaming_resolution), renameItem(CameraInfo.LIVE_RESOLUTION), null));
																						childItemList.add(new SideMenuItem(CHILD_CAMERA_STREAMING_CACHING, false, false).setMessage(activity.getString(R.string.title_camera_streaming_caching), String.valueOf(MyApplication.getSharedPreferences().getInt("streaming_caching", MyApplication.DEFAULT_STREAMING_CACHING)) + " ms", null));
					// A header row uses key -1, a null firstText and the title in secondText,
					// which getChildView draws as a section title. The streaming caching row is
					// always added, so this header is always present.
					if (childItemList.size() > 0) 														childItemList.add(0, new SideMenuItem(-1, false, false).setMessage(null, activity.getString(R.string.title_camera_streaming), null));
					// section holds the index where the next section starts, so a later header can
					// be inserted at that index if rows were added after it.
					int section = childItemList.size();
					if (isNT96650	&& CameraInfo.VIDEO_RESOLUTION_OPTIONS != null)		childItemList.add(new SideMenuItem(CHILD_CAMERA_VIDEO_RESOLUTION, false, false).setMessage(activity.getString(R.string.title_camera_video_resolution), renameItem(CameraInfo.VIDEO_RESOLUTION), null));
					if (isNT96650	&& CameraInfo.VIDEO_QUALITY_OPTIONS != null)		childItemList.add(new SideMenuItem(CHILD_CAMERA_VIDEO_QUALITY, false, false).setMessage(activity.getString(R.string.title_camera_video_quality), renameItem(CameraInfo.VIDEO_QUALITY), null));
					if (isNT96650	&& CameraInfo.VIDEO_TIMELAPSE_OPTIONS != null)		childItemList.add(new SideMenuItem(CHILD_CAMERA_VIDEO_TIMELAPSE, false, false).setMessage(activity.getString(R.string.title_camera_video_timelapse), renameItem(CameraInfo.VIDEO_TIMELAPSE), null));
					if (isNT96650	&& CameraInfo.VIDEO_STAMP_OPTIONS != null)			childItemList.add(new SideMenuItem(CHILD_CAMERA_VIDEO_STAMP, false, false).setMessage(activity.getString(R.string.title_camera_video_stamp), renameItem(CameraInfo.VIDEO_STAMP), null));
					if (isNT96650	&& CameraInfo.VIDEO_STAMP_DATE_OPTIONS != null)		childItemList.add(new SideMenuItem(CHILD_CAMERA_VIDEO_STAMP_DATE, false, false).setMessage(activity.getString(R.string.title_camera_video_stamp_date), renameItem(CameraInfo.VIDEO_STAMP_DATE), null));
					if (isNT96650	&& CameraInfo.VIDEO_STAMP_TIME_OPTIONS != null)		childItemList.add(new SideMenuItem(CHILD_CAMERA_VIDEO_STAMP_TIME, false, false).setMessage(activity.getString(R.string.title_camera_video_stamp_time), renameItem(CameraInfo.VIDEO_STAMP_TIME), null));
					if (isNT96650	&& CameraInfo.VIDEO_STAMP_DRIVERID_OPTIONS != null)	childItemList.add(new SideMenuItem(CHILD_CAMERA_VIDEO_STAMP_DRIVERID, false, false).setMessage(activity.getString(R.string.title_camera_video_stamp_driverid), renameItem(CameraInfo.VIDEO_STAMP_DRIVERID), null));
					if (isNT96650	&& CameraInfo.VIDEO_DATE_PRINT_OPTIONS != null)		childItemList.add(new SideMenuItem(CHILD_CAMERA_VIDEO_DATE_PRINT, false, false).setMessage(activity.getString(R.string.title_camera_video_date_print), renameItem(CameraInfo.VIDEO_DATE_PRINT), null));
					if (isNT96650	&& CameraInfo.VIDEO_HDR_OPTIONS != null)				childItemList.add(new SideMenuItem(CHILD_CAMERA_VIDEO_HDR, false, false).setMessage(activity.getString(R.string.title_camera_video_hdr), renameItem(CameraInfo.VIDEO_HDR), null));
					if (isNT96650	&& CameraInfo.VIDEO_EV_OPTIONS != null)				childItemList.add(new SideMenuItem(CHILD_CAMERA_VIDEO_EV, false, false).setMessage(activity.getString(R.string.title_camera_video_ev), renameItem(CameraInfo.VIDEO_EV), null));
					if (isNT96650	&& CameraInfo.VIDEO_CYCLIC_OPTIONS != null)			childItemList.add(new SideMenuItem(CHILD_CAMERA_VIDEO_CYCLIC, false, false).setMessage(activity.getString(R.string.title_camera_video_cyclic), renameItem(CameraInfo.VIDEO_CYCLIC), null));
					if (isNT96650	&& CameraInfo.VIDEO_CYCLIC_1_OPTIONS != null)		childItemList.add(new SideMenuItem(CHILD_CAMERA_VIDEO_CYCLIC_1, false, false).setMessage(activity.getString(R.string.title_camera_video_cyclic), renameItem(CameraInfo.VIDEO_CYCLIC_1), null));
					// The header goes in at the section start only if rows were added past it, and
					// section moves to the new end so the next section's header lands after these
					// rows.
					if (childItemList.size() > section)				{ childItemList.add(section, new SideMenuItem(-1, false, false).setMessage(null, activity.getString(R.string.title_camera_video), null)); section = childItemList.size(); }
					if (isNT96650P	&& CameraInfo.PHOTO_RESOLUTION_OPTIONS != null)		childItemList.add(new SideMenuItem(CHILD_CAMERA_PHOTO_RESOLUTION, false, false).setMessage(activity.getString(R.string.title_camera_photo_resolution), renameItem(CameraInfo.PHOTO_RESOLUTION), null));
					if (isNT96650P	&& CameraInfo.PHOTO_QUALITY_OPTIONS != null)			childItemList.add(new SideMenuItem(CHILD_CAMERA_PHOTO_QUALITY, false, false).setMessage(activity.getString(R.string.title_camera_photo_quality), renameItem(CameraInfo.PHOTO_QUALITY), null));
					// The photo timelapse row also requires CAPTURE_MODE to be null or exactly
					// "continue".
					if (isNT96650P	&& CameraInfo.PHOTO_TIMELAPSE_OPTIONS != null		&& (CameraInfo.CAPTURE_MODE == null || CameraInfo.CAPTURE_MODE.equals("continue"))) childItemList.add(new SideMenuItem(CHILD_CAMERA_PHOTO_TIMELAPSE, false, false).setMessage(activity.getString(R.string.title_camera_photo_timelapse), renameItem(CameraInfo.PHOTO_TIMELAPSE), null));
					if (isNT96650P	&& CameraInfo.PHOTO_STAMP_OPTIONS != null)			childItemList.add(new SideMenuItem(CHILD_CAMERA_PHOTO_STAMP, false, false).setMessage(activity.getString(R.string.title_camera_photo_stamp), renameItem(CameraInfo.PHOTO_STAMP), null));
					if (isNT96650P	&& CameraInfo.PHOTO_STAMP_DATE_OPTIONS != null)		childItemList.add(new SideMenuItem(CHILD_CAMERA_PHOTO_STAMP_DATE, false, false).setMessage(activity.getString(R.string.title_camera_photo_stamp_date), renameItem(CameraInfo.PHOTO_STAMP_DATE), null));
					if (isNT96650P	&& CameraInfo.PHOTO_STAMP_TIME_OPTIONS != null)		childItemList.add(new SideMenuItem(CHILD_CAMERA_PHOTO_STAMP_TIME, false, false).setMessage(activity.getString(R.string.title_camera_photo_stamp_time), renameItem(CameraInfo.PHOTO_STAMP_TIME), null));
					if (isNT96650P	&& CameraInfo.PHOTO_STAMP_DRIVERID_OPTIONS != null)	childItemList.add(new SideMenuItem(CHILD_CAMERA_PHOTO_STAMP_DRIVERID, false, false).setMessage(activity.getString(R.string.title_camera_photo_stamp_driverid), renameItem(CameraInfo.PHOTO_STAMP_DRIVERID), null));
					// This row reads CAPTURE_MODE directly, so CAPTURE_MODE has to be non-null
					// whenever CAPTURE_MODE_OPTIONS is; a value of "normal" in any case is shown
					// as the precise quality text.
					if (isNT96650P	&& CameraInfo.CAPTURE_MODE_OPTIONS != null)			childItemList.add(new SideMenuItem(CHILD_CAMERA_CAPTURE_MODE, false, false).setMessage(activity.getString(R.string.title_camera_capture_mode), CameraInfo.CAPTURE_MODE.toLowerCase().equals("normal") ? activity.getString(R.string.item_precise_quality) : renameItem(CameraInfo.CAPTURE_MODE), null));
					if (childItemList.size() > section)				{ childItemList.add(section, new SideMenuItem(-1, false, false).setMessage(null, activity.getString(R.string.title_camera_photo), null)); section = childItemList.size(); }
					if (isNT96650	&& CameraInfo.VIDEO_AUDIO_OPTIONS != null)			childItemList.add(new SideMenuItem(CHILD_CAMERA_VIDEO_AUDIO, false, false).setMessage(activity.getString(R.string.title_camera_video_audio), renameItem(CameraInfo.VIDEO_AUDIO), null));
					if (isNT96650	&& CameraInfo.VIDEO_MOTION_DET_OPTIONS != null)		childItemList.add(new SideMenuItem(CHILD_CAMERA_VIDEO_MOTION_DET, false, false).setMessage(activity.getString(R.string.title_camera_video_motion_det), renameItem(CameraInfo.VIDEO_MOTION_DET), null));
					if (isNT96650	&& CameraInfo.SENSOR_SENSITIVITY_OPTIONS != null)	childItemList.add(new SideMenuItem(CHILD_CAMERA_SENSOR_SENSITIVITY, false, false).setMessage(activity.getString(R.string.title_camera_sensor_sensitivity), renameItem(CameraInfo.SENSOR_SENSITIVITY), null));
					if (isNT96650	&& CameraInfo.AUTO_RECORD_OPTIONS != null)			childItemList.add(new SideMenuItem(CHILD_CAMERA_AUTO_RECORD, false, false).setMessage(activity.getString(R.string.title_camera_auto_record), renameItem(CameraInfo.AUTO_RECORD), null));
					if (childItemList.size() > section)				{ childItemList.add(section, new SideMenuItem(-1, false, false).setMessage(null, activity.getString(R.string.title_camera_others), null)); section = childItemList.size(); }
					// GPS, GPS voice, FCWS and LDWS rows depend only on their options and are not
					// filtered by isNT96650.
					if (CameraInfo.GPS_OPTIONS != null)				childItemList.add(new SideMenuItem(CHILD_CAMERA_GPS, false, false).setMessage(activity.getString(R.string.title_camera_gps), renameItem(CameraInfo.GPS), null));
					if (CameraInfo.GPS_VOICE_OPTIONS != null)		childItemList.add(new SideMenuItem(CHILD_CAMERA_GPS_VOICE, false, false).setMessage(activity.getString(R.string.title_camera_gps_voice), renameItem(CameraInfo.GPS_VOICE), null));
					if (CameraInfo.FCWS_OPTIONS != null)			childItemList.add(new SideMenuItem(CHILD_CAMERA_FCWS, false, false).setMessage(activity.getString(R.string.title_camera_fcws), renameItem(CameraInfo.FCWS), null));
					if (CameraInfo.LDWS_OPTIONS != null)			childItemList.add(new SideMenuItem(CHILD_CAMERA_LDWS, false, false).setMessage(activity.getString(R.string.title_camera_ldws), renameItem(CameraInfo.LDWS), null));
					if (childItemList.size() > section)				{ childItemList.add(section, new SideMenuItem(-1, false, false).setMessage(null, activity.getString(R.string.title_camera_ex), null)); section = childItemList.size(); }
					// The Wi-Fi mode row needs both mode options and a station value in CameraInfo
					// before it is offered.
					if (CameraInfo.WIFI_MODE_OPTIONS != null && CameraInfo.WIFI_STATION != null)
																	childItemList.add(new SideMenuItem(CHILD_CAMERA_WIFI_MODE, false, false).setMessage(activity.getString(R.string.title_camera_wifi_mode), renameItem(CameraInfo.WIFI_MODE), null));
					if (CameraInfo.AUTO_POWEROFF_OPTIONS != null)	childItemList.add(new SideMenuItem(CHILD_CAMERA_AUTO_POWEROFF, false, false).setMessage(activity.getString(R.string.title_camera_auto_poweroff), renameItem(CameraInfo.AUTO_POWEROFF), null));
					if (CameraInfo.TV_MODE_OPTIONS != null)			childItemList.add(new SideMenuItem(CHILD_CAMERA_TV_MODE, false, false).setMessage(activity.getString(R.string.title_camera_tv_mode), renameItem(CameraInfo.TV_MODE), null));
					if (CameraInfo.LANGUAGE_OPTIONS != null)		childItemList.add(new SideMenuItem(CHILD_CAMERA_LANGUAGE, false, false).setMessage(activity.getString(R.string.title_camera_language), renameItem(CameraInfo.LANGUAGE), null));
					// Wi-Fi info appears when SSID and password are known and the camera is not in
					// "station" mode. An empty CameraInfo.WIFI_SSID falls back to the SSID the
					// phone is connected to.
					if (CameraInfo.WIFI_SSID != null && CameraInfo.WIFI_PASSWORD != null && (CameraInfo.WIFI_MODE == null || !CameraInfo.WIFI_MODE.equals("station")))
																	childItemList.add(new SideMenuItem(CHILD_CAMERA_WIFI_INFO, false, false).setMessage(activity.getString(R.string.title_camera_wifi_settings), (!CameraInfo.WIFI_SSID.equals("") ? CameraInfo.WIFI_SSID : wifi.getConnectionSSID()), null));
					if (CameraInfo.DRIVERID != null)				childItemList.add(new SideMenuItem(CHILD_CAMERA_DRIVERID, false, false).setMessage(activity.getString(R.string.title_camera_driverid), renameItem(CameraInfo.DRIVERID), null));
					// The clock row label reflects the "clockAutoSet" preference, which counts as
					// automatic when unset.
					if (CameraInfo.CAMERA_CLOCK != null) {
						if (MyApplication.getSharedPreferences().getBoolean("clockAutoSet", true))
																	childItemList.add(new SideMenuItem(CHILD_CAMERA_CLOCK, false, false).setMessage(activity.getString(R.string.title_time_settings), activity.getString(R.string.item_sync_auto), null));
						else										childItemList.add(new SideMenuItem(CHILD_CAMERA_CLOCK, false, false).setMessage(activity.getString(R.string.title_time_settings), activity.getString(R.string.item_sync_manual), null));
					}
					if (CameraInfo.CAMERA_RESET != null)			childItemList.add(new SideMenuItem(CHILD_CAMERA_RESET, false, false).setMessage(activity.getString(R.string.title_camera_reset), null, null));
																	// The format row is added unconditionally, so the
																	// system section header is always inserted.
																	childItemList.add(new SideMenuItem(CHILD_CAMERA_FORMAT, false, false).setMessage(activity.getString(R.string.title_camera_format_sd), null, null));
					if (childItemList.size() > section)				{ childItemList.add(section, new SideMenuItem(-1, false, false).setMessage(null, activity.getString(R.string.title_camera_system), null)); section = childItemList.size(); }
					// Info rows use key -1 with both texts set, so they are drawn as ordinary rows
					// but do nothing when clicked. CAMERA_FREE is parsed as a byte count, so it
					// must be a decimal long string.
					if (CameraInfo.CAMERA_FREE != null)				childItemList.add(new SideMenuItem(-1, false, false).setMessage(activity.getString(R.string.title_camera_free), formatSpace(Long.parseLong(CameraInfo.CAMERA_FREE)), null));
					if (CameraInfo.FW_VER != null)					childItemList.add(new SideMenuItem(-1, false, false).setMessage(activity.getString(R.string.title_camera_firmware), CameraInfo.FW_VER, null));
					if (childItemList.size() > section)				{ childItemList.add(section, new SideMenuItem(-1, false, false).setMessage(null, activity.getString(R.string.title_camera_info), null)); section = childItemList.size(); }
					// The finished camera settings list is added only now, after all sections and
					// headers, keeping its index equal to the settings group's index.
					chileItemList.add(childItemList);
					
					// The disconnect group has no children; it acts through the group click
					// listener.
					groupItemList.add(new SideMenuItem(GROUP_CAMERA_DISCONNECT, true, false).setMessage(activity.getString(R.string.title_camera_disconnect_connection), null, null).setImage(R.drawable.menu_disconnect, R.drawable.menu_disconnect));
					childItemList = new ArrayList<SideMenuItem>();
					chileItemList.add(childItemList);
				}
				// One notification after the full rebuild lets the list redraw both groups and
				// children in a single pass.
				expandableListAdapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * Maps a camera value string to display text, comparing in lower case for most branches; an
	 * unmatched value is returned as given. Branches are tried in order, so for example "5 min"
	 * becomes "5 " followed by item_min, and key must be non-null.
	 */
	final String renameItem(String key) {
		String result = key;
		if (key.toLowerCase().equals("super fine")) {
			result = activity.getString(R.string.item_superfine);
		} else if (key.toLowerCase().equals("fine")) {
			result = activity.getString(R.string.item_fine);
		} else if (key.toLowerCase().equals("normal")) {
			result = activity.getString(R.string.item_normal);
		} else if (key.toLowerCase().equals("auto")) {
			result = activity.getString(R.string.item_auto);
		} else if (key.toLowerCase().equals("off")) {
			result = activity.getString(R.string.item_off);
		} else if (key.toLowerCase().equals("on")) {
			result = activity.getString(R.string.item_on);
		} else if (key.toLowerCase().equals("date")) {
			result = activity.getString(R.string.item_date);
		} else if (key.toLowerCase().equals("time")) {
			result = activity.getString(R.string.item_time);
		} else if (key.toLowerCase().equals("date/time")) {
			result = activity.getString(R.string.item_date_time);
		} else if (key.toLowerCase().equals("normal")) {
			result = activity.getString(R.string.item_precise_quality);
		} else if (key.toLowerCase().equals("continue")) {
			result = activity.getString(R.string.item_precise_quality_cont);
		} else if (key.toLowerCase().equals("burst1")) {
			result = activity.getString(R.string.item_burst_quality_cont);
		} else if (key.toLowerCase().equals("burst2")) {
			result = activity.getString(R.string.item_burst_mode);
		} else if (key.toLowerCase().contains(" min")) {
			result = key.replace(" min", " " + activity.getString(R.string.item_min));
		} else if (key.toLowerCase().equals("low")) {
			result = activity.getString(R.string.item_low);
		} else if (key.toLowerCase().equals("medium")) {
			result = activity.getString(R.string.item_mid);
		} else if (key.toLowerCase().equals("high")) {
			result = activity.getString(R.string.item_high);
		} else if (key.toLowerCase().equals("en")) {
			result = activity.getString(R.string.item_en);
		} else if (key.toLowerCase().equals("fr")) {
			result = activity.getString(R.string.item_fr);
		} else if (key.toLowerCase().equals("es")) {
			result = activity.getString(R.string.item_es);
		} else if (key.toLowerCase().equals("po")) {
			result = activity.getString(R.string.item_po);
		} else if (key.toLowerCase().equals("de")) {
			result = activity.getString(R.string.item_de);
		} else if (key.toLowerCase().equals("it")) {
			result = activity.getString(R.string.item_it);
		} else if (key.toLowerCase().equals("sc")) {
			result = activity.getString(R.string.item_sc);
		} else if (key.toLowerCase().equals("tc")) {
			result = activity.getString(R.string.item_tc);
		} else if (key.toLowerCase().equals("ru")) {
			result = activity.getString(R.string.item_ru);
		} else if (key.toLowerCase().equals("jp")) {
			result = activity.getString(R.string.item_jp);
		} else if (key.toLowerCase().equals("+20")) {
			result = "+2.0";
		} else if (key.toLowerCase().equals("+16")) {
			result = "+5/3";
		} else if (key.toLowerCase().equals("+13")) {
			result = "+4/3";
		} else if (key.toLowerCase().equals("+10")) {
			result = "+1.0";
		} else if (key.toLowerCase().equals("+6")) {
			result = "+2/3";
		} else if (key.toLowerCase().equals("+3")) {
			result = "+1/3";
		} else if (key.toLowerCase().equals("+0")) {
			result = "+0";
		} else if (key.toLowerCase().equals("-3")) {
			result = "-1/3";
		} else if (key.toLowerCase().equals("-6")) {
			result = "-2/3";
		} else if (key.toLowerCase().equals("-10")) {
			result = "-1.0";
		} else if (key.toLowerCase().equals("-13")) {
			result = "-4/3";
		} else if (key.toLowerCase().equals("-16")) {
			result = "-5/3";
		} else if (key.toLowerCase().equals("-20")) {
			result = "-2.0";
		} else if (key.toLowerCase().equals("ap")) {
			result = activity.getString(R.string.item_ap);
		} else if (key.toLowerCase().equals("station")) {
			result = activity.getString(R.string.item_station);
		} else if (key.toLowerCase().equals("1t1f")) {
			result = activity.getString(R.string.item_1t1f);
		} else if (key.toLowerCase().equals("1t1b2s")) {
			result = activity.getString(R.string.item_1t1b2s);
		} else if (key.toLowerCase().equals("1t1s2b")) {
			result = activity.getString(R.string.item_1t1s2b);
		} else if (key.toLowerCase().equals("2t2f")) {
			result = activity.getString(R.string.item_2t2f);
		} else if (key.toLowerCase().equals("2t1b2s")) {
			result = activity.getString(R.string.item_2t1b2s);
		} else if (key.toLowerCase().equals("2t1s2b")) {
			result = activity.getString(R.string.item_2t1s2b);
		} else if (key.contains("P ")) {
			result = key.replace("P ", activity.getString(R.string.format_video_resolution) + " ");
		}
		return result;
	}

	/**
	 * Scales a byte count by 1024 until it is below 1024 and rounds to one decimal, half up. For
	 * example 1536 bytes gives 1.5 KB, and 5368709120 bytes gives 5242880 KB, then 5120 MB, then
	 * 5.0 GB. GB is the largest unit, and values below 1024 bytes show as fractions of a KB.
	 */
	public String formatSpace(long bytes) {
		double temp = bytes / 1024.0;
		String text = "";
		if (temp < 1024) {
			text = String.valueOf(new BigDecimal(temp).setScale(1, BigDecimal.ROUND_HALF_UP).toString()) + " KB";
		} else {
			temp = temp / 1024;
			if (temp < 1024) {
				text = String.valueOf(new BigDecimal(temp).setScale(1, BigDecimal.ROUND_HALF_UP).toString()) + " MB";
			} else {
				temp = temp / 1024;
				String str = String.valueOf(new BigDecimal(temp).setScale(1, BigDecimal.ROUND_HALF_UP).toString());
				text = str + " GB";
			}
		}
		return text;
	}

	/**
	 * Sums file lengths recursively through subdirectories; a plain file returns its own length,
	 * and a path that does not exist returns the length File reports for it.
	 */
	public long getFolderSize(File file) {
		if (file.isDirectory()) {
			long size = 0;
			File[] fileList = file.listFiles();
			for (File f : fileList) {
				size += getFolderSize(f);
			}
			return size;
		} else {
			return file.length();
		}
	}

	/**
	 * One menu row, group or child. Group rows have isGroup true and may carry icons; a child with
	 * null firstText and non-null secondText is drawn as a section header. setMessage and setImage
	 * return this so construction can be chained.
	 */
	public static class SideMenuItem {
		public String	firstText, secondText, thirdText;
		public int		key, imgRes, imgSelectedRes;
		public boolean	isGroup, isExpandable;
		public SideMenuItem(int key, boolean isGroup, boolean isExpandable) {
			this.key			= key;
			this.isGroup		= isGroup;
			this.isExpandable	= isExpandable;
		}
		public SideMenuItem setMessage(String firstText, String secondText, String thirdText) {
			this.firstText = firstText;
			this.secondText = secondText;
			this.thirdText = thirdText;
			return this;
		}
		public SideMenuItem setImage(int imgRes, int imgSelectedRes) {
			this.imgRes = imgRes;
			this.imgSelectedRes = imgSelectedRes;
			return this;
		}
	}
	
	/**
	 * Runs r at once on the main thread and otherwise posts it to mHandler. mHandler uses the
	 * no-argument constructor, so posts go to the looper of the thread that constructed this
	 * fragment.
	 */
	final void runOnUiThread(Runnable r) {
		if (Looper.getMainLooper() != Looper.myLooper()) {
			mHandler.post(r);
		} else {
			r.run();
		}
	}

	/**
	 * Drives the repeating Wi-Fi refresh. Each run starts a scan unless hotspot mode is on,
	 * relabels the Wi-Fi rows if the drawer is open and the Wi-Fi group expanded, then schedules
	 * itself 5000 ms later for as long as flag_flashlist stays true.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Messages still queued after the fragment is detached are dropped here, which also
			// ends the loop since nothing reschedules it.
			if (isAdded() == false) return;
			switch (msg.what) {
			case HANDLER_FLASH_WIFI_LIST:
				if (flag_flashlist) {
					if (!wifi.isWifiApEnabled()) {
						wifi.startScan();
					}
					if (mDrawerLayout.isDrawerOpen(mFragmentContainerView)) {
						// Only the first group keyed GROUP_WIFI_CHANGE is considered; the break
						// runs whether or not that group is expanded.
						for (int i = 0; i < groupItemList.size(); i++) {
							if (groupItemList.get(i).key != GROUP_WIFI_CHANGE)
								continue;
							else if (elv.isGroupExpanded(i)) {
								ArrayList<SideMenuItem> childItemList = chileItemList.get(i);

								String currentSSID = "";
								ArrayList<String> connectedSSIDs = new ArrayList<String>();

								if (wifi.isWifiApEnabled()) {
									HashMap<String, String> wifiHash = wifi.getWifiListFromArp();
									Iterator<String> wifiItr = wifiHash.keySet().iterator();
									while (wifiItr.hasNext()) {
										String ip = wifiItr.next();
										String SSID = MyApplication.getSharedPreferences().getString(wifiHash.get(ip), null);
										if (SSID != null) {
											connectedSSIDs.add(SSID);
											if (CameraInfo.CONNECT_IP != null && CameraInfo.CONNECT_IP.equals(ip)) currentSSID = SSID;
										}
									}
								} else if (wifi.isEnabled()) {
									if (wifi.isConnected()) {
										currentSSID = wifi.getConnectionSSID();
									}
									List<ScanResult> wifiList = wifi.getScanResults();
									if (wifiList != null) {
										for (ScanResult scan : wifiList) {
											String SSID = scan.SSID;
											if (SSID != null) {
												connectedSSIDs.add(SSID.replace("\"", ""));
											}
										}
									}
								}

								// Existing rows are relabelled and moved in place rather than
								// rebuilt, so the saved SSID set and the trailing Wi-Fi settings
								// row stay as they are. Connected rows move to index 0 and
								// switchable rows to index count, using the same ordering as
								// FlashScreen.
								int count = 0;
								boolean isOn = CameraStatus.isConnected(false);
								for (int j = 0; j < childItemList.size(); j++) {
									SideMenuItem item = childItemList.get(j);
									if (item.key != CHILD_WIFI_CHANGE) continue;
									if (isOn && item.firstText.equals(currentSSID)) {
										item.secondText = activity.getString(R.string.item_connected);
										childItemList.remove(j);
										childItemList.add(0, item);
										count++;
									} else if (connectedSSIDs.contains(item.firstText)) {
										item.secondText = activity.getString(R.string.item_switchable);
										childItemList.remove(j);
										childItemList.add(count++, item);
									} else {
										item.secondText = activity.getString(R.string.item_not_found);
									}
								}
								expandableListAdapter.notifyDataSetChanged();
							}
							break;
						}
					}
					// Rescheduled even when the drawer is closed; onDrawerClosed and
					// onGroupCollapsed remove the pending message to stop the loop.
					mHandler.sendEmptyMessageDelayed(HANDLER_FLASH_WIFI_LIST, 5000);
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Relabels the Wi-Fi rows when new scan results arrive, using only the phone's connection and
	 * scan list with no hotspot ARP path. It ignores other actions and returns while the drawer is
	 * closed.
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION) == false) return;
			else if (mDrawerLayout.isDrawerOpen(mFragmentContainerView) == false) return;

			for (int i = 0; i < groupItemList.size(); i++) {
				if (groupItemList.get(i).key != GROUP_WIFI_CHANGE)
					continue;
				else if (elv.isGroupExpanded(i)) {
					ArrayList<SideMenuItem> childItemList = chileItemList.get(i);

					String currentSSID = "";
					ArrayList<String> connectedSSIDs = new ArrayList<String>();

					// An unconnected phone leaves currentSSID empty, so no row is marked connected
					// in that case.
					if (wifi.isConnected()) {
						currentSSID = wifi.getConnectionSSID();
					}

					List<ScanResult> wifiList = wifi.getScanResults();
					if (wifiList != null) {
						for (ScanResult scan : wifiList) {
							String SSID = scan.SSID;
							if (SSID != null) {
								connectedSSIDs.add(SSID.replace("\"", ""));
							}
						}
					}

					int count = 0;
					boolean isOn = CameraStatus.isConnected(false);
					// Same relabel and reorder as the handler loop: connected moves to 0,
					// switchable to count, others keep their place with the not found label.
					for (int j = 0; j < childItemList.size(); j++) {
						SideMenuItem item = childItemList.get(j);
						if (item.key != CHILD_WIFI_CHANGE) continue;
						if (isOn && item.firstText.equals(currentSSID)) {
							item.secondText = activity.getString(R.string.item_connected);
							childItemList.remove(j);
							childItemList.add(0, item);
							count++;
						} else if (connectedSSIDs.contains(item.firstText)) {
							item.secondText = activity.getString(R.string.item_switchable);
							childItemList.remove(j);
							childItemList.add(count++, item);
						} else {
							item.secondText = activity.getString(R.string.item_not_found);
						}
					}
					expandableListAdapter.notifyDataSetChanged();
				}
				break;
			}
		}
	};

	/**
	 * Presents groupItemList and chileItemList to the list. Ids are plain positions with
	 * hasStableIds true, and expanding or collapsing the Wi-Fi group starts or stops the refresh
	 * loop.
	 */
	BaseExpandableListAdapter expandableListAdapter = new BaseExpandableListAdapter() {

		public int getGroupCount() {
			return groupItemList.size();
		}

		// Relies on chileItemList having an entry for every group position, which FlashScreen
		// keeps.
		public int getChildrenCount(int groupPosition) {
			return chileItemList.get(groupPosition).size();
		}

		public Object getGroup(int groupPosition) {
			return groupItemList.get(groupPosition);
		}

		public Object getChild(int groupPosition, int childPosition) {
			return chileItemList.get(groupPosition).get(childPosition);
		}

		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		public boolean hasStableIds() {
			return true;
		}

		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

		// Collapses every other group so at most one stays open. Expanding the Wi-Fi group sets
		// flag_flashlist and sends an immediate refresh message.
		@Override
		public void onGroupExpanded(int groupPosition) {
			for (int i = 0; i < elv.getCount(); i++) {
				if (i != groupPosition) elv.collapseGroup(i);
			}
			super.onGroupExpanded(groupPosition);
			if (groupItemList.get(groupPosition).key == GROUP_WIFI_CHANGE) {
				flag_flashlist = true;
				mHandler.sendEmptyMessage(HANDLER_FLASH_WIFI_LIST);
			}
		}

		// Collapsing the Wi-Fi group clears the flag and removes pending messages so the handler
		// stops rescheduling.
		@Override
		public void onGroupCollapsed(int groupPosition) {
			super.onGroupCollapsed(groupPosition);
			if (groupItemList.get(groupPosition).key == GROUP_WIFI_CHANGE) {
				flag_flashlist = false;
				mHandler.removeMessages(HANDLER_FLASH_WIFI_LIST);
			}
		}

		// Draws a group row: divider and child parts hidden, icon and arrow shown. An expanded
		// expandable group uses the selected icon, the up arrow and the selected background; a
		// non-expandable group hides the arrow.
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			SideMenuItem item = groupItemList.get(groupPosition);
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(activity).inflate(R.layout.adapter_menuitem, null);
				layoutUtil.fitAllView(convertView);
				holder.img = (ImageView) convertView.findViewById(R.id.img);
				holder.imgHide = (ImageView) convertView.findViewById(R.id.img_hide);
				holder.rlChild = (RelativeLayout) convertView.findViewById(R.id.rl_child);
				holder.txtGroup = (TextView) convertView.findViewById(R.id.txt_group);
				holder.txtTitle = (TextView) convertView.findViewById(R.id.txt_title);
				holder.txtFirst = (TextView) convertView.findViewById(R.id.txt_first);
				holder.txtSecond = (TextView) convertView.findViewById(R.id.txt_second);
				holder.txtThird = (TextView) convertView.findViewById(R.id.txt_third);
				holder.dividerTop = convertView.findViewById(R.id.divider_top);
				holder.dividerBottom = convertView.findViewById(R.id.divider_bottom);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.dividerTop.setVisibility(View.GONE);
			holder.dividerBottom.setVisibility(View.GONE);
			// Only expandable groups switch to the selected image when open; groups such as the
			// folders always show imgRes.
			holder.img.setImageResource(item.isExpandable && isExpanded ? item.imgSelectedRes : item.imgRes);
			holder.img.setVisibility(View.VISIBLE);
			holder.imgHide.setImageResource(item.isExpandable && isExpanded ? R.drawable.hide_up : R.drawable.hide_down);
			holder.imgHide.setVisibility(item.isExpandable ? View.VISIBLE : View.GONE);
			holder.txtGroup.setText(item.firstText);
			holder.txtGroup.setVisibility(View.VISIBLE);
			holder.txtTitle.setVisibility(View.GONE);
			holder.rlChild.setVisibility(View.GONE);
			convertView.setBackgroundResource(item.isExpandable && isExpanded ? R.color.menu_group_bg_selected : R.color.menu_group_bg);
			return convertView;
		}

		// Draws a child row as a section header or a normal row, choosing from which texts are
		// set, and decides the top divider from the row above.
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
			SideMenuItem item = chileItemList.get(groupPosition).get(childPosition);
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(activity).inflate(R.layout.adapter_menuitem, null);
				layoutUtil.fitAllView(convertView);
				holder.img = (ImageView) convertView.findViewById(R.id.img);
				holder.imgHide = (ImageView) convertView.findViewById(R.id.img_hide);
				holder.rlChild = (RelativeLayout) convertView.findViewById(R.id.rl_child);
				holder.txtGroup = (TextView) convertView.findViewById(R.id.txt_group);
				holder.txtTitle = (TextView) convertView.findViewById(R.id.txt_title);
				holder.txtFirst = (TextView) convertView.findViewById(R.id.txt_first);
				holder.txtSecond = (TextView) convertView.findViewById(R.id.txt_second);
				holder.txtThird = (TextView) convertView.findViewById(R.id.txt_third);
				holder.dividerTop = convertView.findViewById(R.id.divider_top);
				holder.dividerBottom = convertView.findViewById(R.id.divider_bottom);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// A top divider is shown on the first child and below any row that is not a header; it
			// is hidden directly under a header. For [header, A, B], A gets no divider and B gets
			// one.
			if (childPosition != 0) {
				SideMenuItem item2 = chileItemList.get(groupPosition).get(childPosition - 1);
				if (item2.firstText != null || item2.secondText == null) {
					holder.dividerTop.setVisibility(View.VISIBLE);
				} else {
					holder.dividerTop.setVisibility(View.GONE);
				}
			} else {
				holder.dividerTop.setVisibility(View.VISIBLE);
			}
			holder.dividerBottom.setVisibility(View.GONE);
			holder.imgHide.setVisibility(View.GONE);
			// Header rows show only the title text with the icon gone, so they take no indent.
			if (item.firstText == null && item.secondText != null) {
				holder.img.setVisibility(View.GONE);
				holder.txtTitle.setText(item.secondText);
				holder.txtTitle.setVisibility(View.VISIBLE);
				holder.txtGroup.setVisibility(View.GONE);
				holder.rlChild.setVisibility(View.GONE);
			} else {
				// INVISIBLE keeps the icon's space so normal child rows stay indented under their
				// group even though no icon is drawn.
				holder.img.setVisibility(View.INVISIBLE);
				if (item.firstText != null) {
					holder.txtFirst.setText(item.firstText);
					holder.txtFirst.setVisibility(View.VISIBLE);
				} else {
					holder.txtFirst.setVisibility(View.GONE);
				}
				if (item.secondText != null) {
					holder.txtSecond.setText(item.secondText);
					holder.txtSecond.setVisibility(View.VISIBLE);
				} else {
					holder.txtSecond.setVisibility(View.GONE);
				}
				if (item.thirdText != null) {
					holder.txtThird.setText(item.thirdText);
					holder.txtThird.setVisibility(View.VISIBLE);
				} else {
					holder.txtThird.setVisibility(View.GONE);
				}
				holder.txtGroup.setVisibility(View.GONE);
				holder.txtTitle.setVisibility(View.GONE);
				holder.rlChild.setVisibility(View.VISIBLE);
			}
			convertView.setBackgroundResource(R.color.menu_child_bg);
			return convertView;
		}
	};
}
