/*
 * This is the app's single activity. It keeps the screen on and full screen, sets up the side menu
 * and action bar, and runs the camera link over Wi‑Fi, with the phone either joined to the
 * camera's network as a station or hosting a hotspot. While the activity is resumed, a broadcast
 * receiver watches Wi‑Fi, hotspot and connectivity changes; when the link drops it disconnects the
 * camera on a worker thread and moves camera-mode screens back to the live view. connectDialog
 * starts a connection chain: changeWifi, phoneSetting, cameraConnecting, cameraInitData,
 * cameraInitSettings, then cameraConnected or cameraDisconnect. Each stage updates the shared
 * progress dialog on the UI thread and runs camera calls on new threads. onPause disconnects and
 * saves the station SSID so that onResume can offer to reconnect.
 */
package com.zenlavik;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenlavik.ctrl.CameraCtrl;
import com.zenlavik.ctrl.CameraInfo;
import com.zenlavik.ctrl.CameraStatus;
import com.zenlavik.util.LayoutUtil;
import com.zenlavik.util.WifiUtil;
import com.zenlavik.widget.FNActionBar;
import com.zenlavik.widget.FNDialog;
import com.zenlavik.widget.FNDownloadDialog;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.HashMap;
import java.util.List;

public class MainActivity extends FragmentActivity {
	/**
	 * Message code for the delayed check that adds a cancel button to a progress dialog stuck at
	 * one stage.
	 */
	private static final int HANDLER_DIALOG_CHECK_DISCONNECT = 0;
	private final static String TAG = "MainActivity";

	private SideMenuFragment mSideMenuFragment;
	WifiUtil wifi;
	private LayoutUtil layoutUtil;
	private FNActionBar fnActionBar;

	/**
	 * These views belong to the latest progress dialog's layout and are rebound on each
	 * connectDialog call. The text of txtSecond also works as the current stage marker, which the
	 * receiver and the polling loop compare against msg_wifi_switching.
	 */
	TextView txtFirst, txtSecond;
	private ProgressBar pb;
	FNDialog nowDialog;
	/**
	 * Set in onCreate so that dialog inflation and the fragments' static helpers can reach the
	 * current instance.
	 */
	public static MainActivity act;

	private boolean flag_back = false;
	/**
	 * Starts true so the first onResume runs its reconnect logic. While it is true, the receiver
	 * ignores every broadcast.
	 */
	boolean flag_pause = true;

	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, final Intent intent) {
			// Broadcasts that arrive while paused are dropped, including those caused by onPause's
			// own disconnect.
			if (!flag_pause) {
				String action = intent.getAction();

				// STA連線狀態改變
				if (action.equals("android.net.wifi.WIFI_STATE_CHANGED")) {
					int iState = intent.getIntExtra(
							WifiManager.EXTRA_WIFI_STATE,
							WifiManager.WIFI_STATE_DISABLED);

					// Runs only when a camera session exists and station Wi‑Fi has left the
					// enabled state. The disconnect runs off the UI thread, and the screen switch
					// is then posted back to it.
					if (CameraStatus.isConnected(false, false)
							&& iState != WifiManager.WIFI_STATE_ENABLED) {
						new Thread(new Runnable() {
							@Override
							public void run() {
								CameraCtrl.disconnect();
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										// Screens that need the camera, such as preview or file
										// list in camera mode, fall back to the live view. A file
										// list in any other mode only refreshes its action bar.
										if (PreviewFragment.isViewVisible()
												&& PreviewFragment
														.isCameraMode()) {
											// preview fragment => live fragment
											LiveFragment.startFragment(false);
										} else if (FileFragment.isViewVisible()) {
											if (FileFragment.isCameraMode()) {
												// file fragment + camera mode =>
												// live
												// fragment
												LiveFragment.startFragment(false);
											} else {
												// refresh
												FileFragment.refreshActionbar();
											}
										}
									}
								});
							}
						}).start();
					}
				}

				// SAP連線狀態改變
				else if (action.equals("android.net.wifi.WIFI_AP_STATE_CHANGED")) {
					// AP state extra: 14 = failed, 13 = enabled
					int iApState = intent.getIntExtra("wifi_state", 14);

					// Does the same teardown as the station case, triggered when the hotspot
					// leaves the enabled state described above.
					if (CameraStatus.isConnected(false, false)
							&& iApState != 13) {
						new Thread(new Runnable() {
							@Override
							public void run() {
								CameraCtrl.disconnect();
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										if (PreviewFragment.isViewVisible()
												&& PreviewFragment
														.isCameraMode()) {
											// preview fragment => live fragment
											LiveFragment.startFragment(false);
										} else if (FileFragment.isViewVisible()) {
											if (FileFragment.isCameraMode()) {
												// file fragment + camera mode =>
												// live
												// fragment
												LiveFragment.startFragment(false);
											} else {
												// refresh
												FileFragment.refreshActionbar();
											}
										}
									}
								});
							}
						}).start();
					}
				}

				else if (action.equals("android.net.conn.CONNECTIVITY_CHANGE")) {
					// Only the Wi‑Fi branches act here. The mobile branch below has no effect.
					NetworkInfo networkInfo = intent
							.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);

					// A Wi‑Fi network that stops being CONNECTED while a camera session exists
					// ends the session.
					if (CameraStatus.isConnected(false, false)
							&& networkInfo.getType() == ConnectivityManager.TYPE_WIFI
							&& networkInfo.getState() != NetworkInfo.State.CONNECTED) {
						new Thread(new Runnable() {
							@Override
							public void run() {
								CameraCtrl.disconnect();
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										if (PreviewFragment.isViewVisible()
												&& PreviewFragment
														.isCameraMode()) {
											// preview fragment => live fragment
											LiveFragment.startFragment(false);
										} else if (FileFragment.isViewVisible()) {
											if (FileFragment.isCameraMode()) {
												// file fragment + camera mode =>
												// live
												// fragment
												LiveFragment.startFragment(false);
											} else {
												// refresh
												FileFragment.refreshActionbar();
											}
										}
									}
								});
							}
						}).start();
					} else if (networkInfo.getTypeName().equals("WIFI")
							&& networkInfo.getState() == NetworkInfo.State.CONNECTED) {
						// When Wi‑Fi reconnects and the dialog is still at the switching stage,
						// this advances it to phoneSetting. That is how the scan loop in
						// connectDialog hands over after it sees a connection. Otherwise a new
						// non-scanning attempt starts if no camera is connected.
						if (nowDialog != null && nowDialog.isVisible()
								&& txtSecond != null
								&& txtSecond.getText().equals(
										getString(R.string.msg_wifi_switching))) {
							phoneSetting(nowDialog, null);
						} else {
							if (!CameraStatus.isConnected(false)) {
								connectDialog(null, false);
							}
						}
					} else if (networkInfo.getTypeName().equals("mobile")) {
						if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {

						}
					}
				}

				else if (action.equals("android.net.wifi.RSSI_CHANGED")) {
					// Signal strength changes only refresh the live view's indicator.
					LiveFragment.wifiStrengthChange();
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		act = this;

		// Keeps the screen on and forces full screen for the camera views.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.layout_main);

		// Resets the static camera state before any fragment can query it.
		CameraInfo.clearSettings();
		CameraStatus.init(MainActivity.this);
		CameraCtrl.init(MainActivity.this);
		FNDownloadDialog.init();

		wifi = WifiUtil.getInstance(MainActivity.this);

		// Scales the action bar from the application's design size to this screen.
		layoutUtil = new LayoutUtil(act, MyApplication.LAYOUT_WIDTH, MyApplication.LAYOUT_HEIGHT, 0);
		fnActionBar = FNActionBar.getInstance();
		layoutUtil.fitAllView(fnActionBar);
		fnActionBar.hide();
		// The left action bar icon acts like back. The side menu, preview and file fragments are
		// asked in that order, and the first one that returns true consumes it. Unlike the
		// hardware back key, if none handles it, nothing happens.
		fnActionBar.getLeft1Image().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (SideMenuFragment.backKeyDown(act)) {

				} else if (PreviewFragment.backKeyDown(act)) {

				} else if (FileFragment.backKeyDown(act)) {

				} else {

				}
			}
		});

		mSideMenuFragment = (SideMenuFragment) getSupportFragmentManager()
				.findFragmentById(R.id.fragment_menu);
		mSideMenuFragment
				.setUp(R.id.fragment_menu, (DrawerLayout) findViewById(R.id.dl));

		// The receiver stays registered until onDestroy, but flag_pause mutes it between onPause
		// and onResume.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
		intentFilter.addAction(WifiManager.RSSI_CHANGED_ACTION);
		intentFilter.addAction("android.net.wifi.WIFI_AP_STATE_CHANGED");
		registerReceiver(mBroadcastReceiver, intentFilter);

		LiveFragment.startFragment(true);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs only on the change from paused to resumed.
		if (flag_pause) {
			flag_pause = false;
			LiveFragment.startFragment(false);
			// STA
			final String ssid = MyApplication.getSharedPreferences().getString(
					"latest_ssid", null);
			// In station mode, if a saved SSID differs from the current one and shows up in the
			// scan list, the user is asked before switching. For example, with "CamA" saved,
			// "Home" connected and a scan entry "\"CamA\"", stripping the quotes gives a match and
			// the reconnect dialog opens. If there is no saved or current SSID, the app
			// auto-connects.
			if (wifi.isEnabled()) {
				String currentSsid = wifi.getConnectionSSID();
				// auto connect
				boolean autoConnect = true;
				if (ssid != null && currentSsid != null
						&& !currentSsid.equals(ssid)) {
					List<ScanResult> wifiList = wifi.getScanResults();
					if (wifiList != null) {
						for (ScanResult result : wifiList) {
							String tmp = result.SSID;
							if (tmp != null
									&& tmp.replace("\"", "").equals(ssid)) {
								autoConnect = false;
								break;
							}
						}
						if (!autoConnect) {
							reconnectDialog(
									ssid,
									getString(R.string.title_camera_switch),
									String.format(
											getString(R.string.msg_reconnect),
											ssid), true);
						}
					}
				}

				if (autoConnect) {
					if (wifi.isConnected()) {
						connectDialog(null, false);
					}
				}
			}
			// SAP
			else {
				// With station Wi‑Fi off, the connection starts only once a client is attached to
				// the hotspot.
				if (wifi.isWifiApConnected(null)) {
					connectDialog(null, false);
				}
			}
		}
	}

	@Override
	protected void onPause() {
		// Set before disconnecting so the receiver ignores the network changes that follow.
		flag_pause = true;

		// On a worker thread, this disconnects the camera, disables the station network and stores
		// its SSID under "latest_ssid" for onResume. A synchronous commit is acceptable off the UI
		// thread.
		if (CameraStatus.isConnected(false)) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					CameraCtrl.disconnect();
					// STA
					if (wifi.isConnected()) {
						String ssid = wifi.getConnectionSSID();
						if (ssid != null) {
							wifi.disableNetwork(ssid);
							MyApplication
									.getSharedPreferences()
									.edit()
									.putString("latest_ssid", ssid)
									.commit();
						}
					}
				}
			}).start();
		}

		super.onPause();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(mBroadcastReceiver);
		super.onDestroy();
	}

	/**
	 * Returns true when it opened a new progress dialog and started a connection, and false when
	 * the activity is finishing or a busy dialog is already visible. A visible dialog is replaced
	 * only if it has no title or shows the disconnect message. With scan set, the chain goes
	 * through changeWifi and a polling thread; otherwise it goes straight to phoneSetting.
	 */
	public boolean connectDialog(final String ssid, final boolean scan) {
		if (!isFinishing()) {
			if (nowDialog == null || !nowDialog.isVisible()
					|| nowDialog.getTitle() == null
					|| (txtSecond != null && txtSecond.getText().equals(
							getString(R.string.msg_camera_disconnect)))) {
				SideMenuFragment.setSideMenuClose();
				LayoutInflater inflater = LayoutInflater.from(MainActivity.act);
				View dialogView = inflater.inflate(R.layout.dialog_progress,
						null);

				txtFirst = (TextView) dialogView.findViewById(R.id.txt_first);
				txtSecond = (TextView) dialogView.findViewById(R.id.txt_second);
				pb = (ProgressBar) dialogView.findViewById(R.id.pb);

				// The text views were just rebound to the new layout, so any state from earlier
				// dialogs is gone.
				txtFirst.setText(ssid == null ? "" : ssid);
				txtSecond.setText("");
				pb.setProgress(0);

				nowDialog = new FNDialog(MainActivity.act).setCancelable(false)
						.setTitle(getString(R.string.title_camera_switch))
						.setView(dialogView);
				nowDialog.show();
				// Later stages check this captured dialog rather than nowDialog, because a newer
				// attempt may replace nowDialog.
				final FNDialog dialog = nowDialog;

				new Thread(new Runnable() {
					@Override
					public void run() {
						// An existing session is dropped before the new attempt, and the screen is
						// switched the same way the receiver does it.
						final boolean refreshView = CameraStatus
								.isConnected(false);
						if (refreshView) {
							CameraCtrl.disconnect();
						}

						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if (refreshView) {
									if (PreviewFragment.isViewVisible()
											&& PreviewFragment.isCameraMode()) {
										// preview fragment => live fragment
										LiveFragment.startFragment(false);
									} else if (FileFragment.isViewVisible()) {
										if (FileFragment.isCameraMode()) {
											// file fragment + camera mode =>
											// live fragment
											LiveFragment.startFragment(false);
										} else {
											// refresh
											FileFragment.refreshActionbar();
										}
									}
								}

								if (scan) {
									changeWifi(dialog, ssid);
									new Thread(new Runnable() {
										@Override
										public void run() {
											// Polls once a second while the dialog stays visible.
											// In station mode it stops once Wi‑Fi connects,
											// leaving the connectivity broadcast to advance the
											// chain, and rescans otherwise. In hotspot mode with
											// an SSID, it waits for an ARP entry whose value, used
											// as a preference key, stores that SSID. Without an
											// SSID it waits for any client. An interrupted sleep
											// ends the loop.
											while (dialog.isVisible()) {
												if (wifi.isEnabled()) {
													// connect
													if (wifi.isConnected()) {
														break;
													}
													// scan
													else {
														wifi.startScan();
													}
												} else if (wifi
														.isWifiApEnabled()) {
													if (ssid != null) {
														HashMap<String, String> hashMap = wifi
																.getWifiListFromArp();
														for (Object key : hashMap
																.keySet()) {
															if (MyApplication
																	.getSharedPreferences()
																	.getString(
																			hashMap.get(key),
																			"")
																	.equals(ssid)) {
																runOnUiThread(new Runnable() {
																	@Override
																	public void run() {
																		// The stage is checked again on the UI thread,
																		// because the dialog may have closed or moved on
																		// while this was queued.
																		if (dialog.isVisible()
																				&& txtSecond != null
																				&& txtSecond
																						.getText()
																						.equals(getString(R.string.msg_wifi_switching))) {
																			phoneSetting(
																					dialog,
																					ssid);
																		}
																	}
																});
																return;
															}
														}
													} else {
														if (wifi.isWifiApConnected(null)) {
															runOnUiThread(new Runnable() {
																@Override
																public void run() {
																	if (dialog.isVisible()
																			&& txtSecond != null
																			&& txtSecond
																					.getText()
																					.equals(getString(R.string.msg_wifi_switching))) {
																		phoneSetting(
																				dialog,
																				null);
																	}
																}
															});
															break;
														}
													}
												}

												try {
													Thread.sleep(1000);
												} catch (Exception e) {
													break;
												}
											}
										}
									}).start();
								} else {
									phoneSetting(dialog, ssid);
								}
							}
						});
					}
				}).start();
				return true;
			}
		}
		return false;
	}

	/**
	 * Can be called from any thread because the dialog is built on the UI thread. Reconnect goes
	 * through the scan path after connectNetwork succeeds in station mode, or whenever the hotspot
	 * is on. In every other case it makes a plain attempt. Cancel starts a plain attempt only when
	 * cancel is true.
	 */
	public void reconnectDialog(final String ssid, final String title,
			final String msg, final boolean cancel) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (!isFinishing()) {
					new FNDialog(MainActivity.this)
							.setCancelable(false)
							.setTitle(title)
							.setMessage(msg)
							.setNegativeButton(
									getString(R.string.btn_reconnect),
									new FNDialog.OnClickListener() {
										@Override
										public void onClick(FNDialog dialog,
												int which) {
											if (ssid != null
													&& wifi.isEnabled()
													&& wifi.connectNetwork(ssid)) {
												connectDialog(ssid, true);
											} else if (ssid != null
													&& wifi.isWifiApEnabled()) {
												// SAP
												connectDialog(ssid, true);
											} else {
												connectDialog(null, false);
											}
										}
									}, true)
							.setPositiveButton(getString(R.string.btn_cancel),
									new FNDialog.OnClickListener() {
										@Override
										public void onClick(FNDialog dialog,
												int which) {
											if (cancel) {
												connectDialog(null, false);
											}
										}
									}, true).show();
				}
			}
		});
	}

	/**
	 * Created during field initialisation on the UI thread, so its messages run there. The delayed
	 * check adds a cancel button that opens the side menu at index 0.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(final Message msg) {
			if (!isFinishing()) {
				switch (msg.what) {
				case HANDLER_DIALOG_CHECK_DISCONNECT:
					if (nowDialog != null && nowDialog.isVisible()) {
						nowDialog.setNegativeButton(
								getString(R.string.btn_cancel),
								new FNDialog.OnClickListener() {
									@Override
									public void onClick(FNDialog dialog,
											int which) {
										SideMenuFragment.setSideMenuOpen(0);
									}

								}, true);
					}
					break;
				}
			}
		}
	};

	/**
	 * First stage of the scan path, shown at 10% progress. It clears any earlier timer and arms a
	 * new 5‑second check.
	 */
	final void changeWifi(final FNDialog dialog, final String ssid) {
		mHandler.removeMessages(HANDLER_DIALOG_CHECK_DISCONNECT);
		if (!isFinishing()) {
			txtFirst.setText(ssid == null ? "" : ssid);
			txtSecond.setText(getString(R.string.msg_wifi_switching));
			pb.setProgress(10);
			dialog.setNegativeButton(null, null, true);
			// Every later stage removes this message first, so the cancel button appears only if
			// this stage lasts 5 seconds.
			mHandler.sendEmptyMessageDelayed(HANDLER_DIALOG_CHECK_DISCONNECT,
					5000);
		}
	}

	/**
	 * Second stage, shown at 20%. The empty worker thread posts straight back to the UI thread, so
	 * cameraConnecting runs on a later UI turn, and only if this dialog is still visible.
	 */
	final void phoneSetting(final FNDialog dialog, final String ssid) {
		mHandler.removeMessages(HANDLER_DIALOG_CHECK_DISCONNECT);
		if (!isFinishing()) {
			txtFirst.setText(ssid == null ? "" : ssid);
			txtSecond.setText(getString(R.string.msg_camera_configuring));
			pb.setProgress(20);
			dialog.setNegativeButton(null, null, true);

			new Thread(new Runnable() {
				@Override
				public void run() {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (dialog.isVisible()) {
								cameraConnecting(dialog, ssid);
							}
						}
					});
				}
			}).start();
		}
	}

	/**
	 * Third stage, shown at 40%. It builds a map from camera address to display name. In hotspot
	 * mode with no SSID, it takes every ARP client with its saved name, or "" if none. With an
	 * SSID, it takes the one address from getIP. In station mode it uses the result of UDP
	 * discovery. Addresses are tried in map order until CameraCtrl.connect succeeds, and the
	 * winner is stored in CameraInfo.CONNECT_SSID.
	 */
	final void cameraConnecting(final FNDialog dialog, final String ssid) {
		mHandler.removeMessages(HANDLER_DIALOG_CHECK_DISCONNECT);
		if (!isFinishing()) {
			txtSecond.setText(getString(R.string.msg_camera_connecting));
			pb.setProgress(40);
			dialog.setNegativeButton(null, null, true);
			new Thread(new Runnable() {
				@Override
				public void run() {
					final HashMap<String, String> hashMap = new HashMap<String, String>();

					if (wifi.isWifiApConnected(null)) {
						if (ssid == null) {
							HashMap<String, String> hashMapTmp = wifi
									.getWifiListFromArp();
							for (String key : hashMapTmp.keySet()) {
								hashMap.put(key, MyApplication
										.getSharedPreferences().getString(
												hashMapTmp.get(key), ""));
							}
						} else {
							// get camera IP
							String key = getIP(ssid);
							if (key != null) {
								hashMap.put(key, ssid);
							}
						}
					} else {
						if (wifi.isConnected()) {
							String key = searchDevice();
							if (key != null) {
								hashMap.put(key, wifi.getConnectionSSID());
							}
						}
					}

					// No candidate address goes straight to the failure stage and shows the
					// requested SSID.
					if (hashMap.size() > 0) {
						boolean connected = false;
						String name = "";
						// name keeps the last address tried, so after a failed attempt the failure
						// screen shows that one.
						for (final String key : hashMap.keySet()) {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									txtFirst.setText(hashMap.get(key));
								}
							});
							name = hashMap.get(key);
							connected = CameraCtrl.connect(key);
							if (connected) {
								CameraInfo.CONNECT_SSID = hashMap.get(key);
								break;
							}
						}
						final boolean finalConnected = connected;
						final String finalName = name;

						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if (dialog.isVisible()) {
									if (finalConnected) {
										cameraInitData(dialog, finalName);
									} else {
										cameraDisconnect(dialog, finalName);
									}
								} else {
									// If the dialog closed before this background step finished,
									// the result is unwanted, and the session is dropped unless a
									// newer dialog is running.
									if (nowDialog == null
											|| !nowDialog.isVisible()) {
										// key disconnect
										CameraCtrl.disconnect(false);
									}
								}
							}
						});
					} else {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								cameraDisconnect(dialog, ssid);
							}
						});
					}
				}
			}).start();
			// Armed after the worker starts, so the cancel button appears if discovery or connect
			// takes 5 seconds.
			mHandler.sendEmptyMessageDelayed(HANDLER_DIALOG_CHECK_DISCONNECT,
					5000);
		}
	}

	/**
	 * Fourth stage, shown at 60%. It loads camera data on a worker and goes on to settings on
	 * success or to the failure stage otherwise.
	 */
	final void cameraInitData(final FNDialog dialog, final String ssid) {
		mHandler.removeMessages(HANDLER_DIALOG_CHECK_DISCONNECT);
		if (!isFinishing()) {
			txtFirst.setText(ssid == null ? "" : ssid);
			txtSecond.setText(getString(R.string.msg_camera_configuring));
			pb.setProgress(60);
			dialog.setNegativeButton(null, null, true);
			new Thread(new Runnable() {
				@Override
				public void run() {
					final boolean dataLoaded = CameraCtrl.initData();

					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (dialog.isVisible()) {
								if (dataLoaded) {
									cameraInitSettings(dialog, ssid);
								} else {
									cameraDisconnect(dialog, ssid);
								}
							} else {
								if (nowDialog == null || !nowDialog.isVisible()) {
									// key disconnect
									CameraCtrl.disconnect(false);
								}
							}
						}
					});
				}
			}).start();
		}
	}

	/**
	 * Fifth stage, shown at 80%. It loads camera settings the same way before the final success
	 * stage.
	 */
	final void cameraInitSettings(final FNDialog dialog, final String ssid) {
		mHandler.removeMessages(HANDLER_DIALOG_CHECK_DISCONNECT);
		if (!isFinishing()) {
			txtFirst.setText(ssid == null ? "" : ssid);
			txtSecond.setText(getString(R.string.msg_camera_configuring));
			pb.setProgress(80);
			dialog.setNegativeButton(null, null, true);
			new Thread(new Runnable() {
				@Override
				public void run() {
					final boolean settingsLoaded = CameraCtrl.initSettings();

					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (dialog.isVisible()) {
								if (settingsLoaded) {
									cameraConnected(dialog, ssid);
								} else {
									cameraDisconnect(dialog, ssid);
								}
							} else {
								if (nowDialog == null || !nowDialog.isVisible()) {
									// key disconnect
									CameraCtrl.disconnect(false);
								}
							}
						}
					});
				}
			}).start();
		}
	}

	/**
	 * Final success stage. It shows full progress, then closes the dialog through the static
	 * FNDialog.dismiss() and keeps the side menu closed.
	 */
	final void cameraConnected(final FNDialog dialog, final String ssid) {
		mHandler.removeMessages(HANDLER_DIALOG_CHECK_DISCONNECT);
		if (!isFinishing()) {
			txtFirst.setText(ssid == null ? "" : ssid);
			txtSecond.setText(getString(R.string.msg_camera_connected));
			pb.setProgress(100);
			dialog.setNegativeButton(null, null, true);
			if (dialog.isVisible()) {
				// close
				FNDialog.dismiss();
			}
			SideMenuFragment.setSideMenuClose();
		}
	}

	/**
	 * Final failure stage. Its message also lets connectDialog replace this dialog at once. After
	 * 2 seconds, if the dialog is still shown, it closes and the side menu opens at index 0.
	 */
	final void cameraDisconnect(final FNDialog dialog, final String ssid) {
		mHandler.removeMessages(HANDLER_DIALOG_CHECK_DISCONNECT);
		if (!isFinishing()) {
			txtFirst.setText(ssid == null ? "" : ssid);
			txtSecond.setText(getString(R.string.msg_camera_disconnect));
			pb.setProgress(100);
			dialog.setNegativeButton(null, null, true);
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (dialog.isVisible()) {
						// close
						FNDialog.dismiss();
						SideMenuFragment.setSideMenuOpen(0);
					}
				}
			}, 2000);
		}
	}

	// 實體按鍵事件
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is offered to the side menu, preview and file fragments in order. If one handles
		// it, the method returns false without calling super. Otherwise the activity finishes, and
		// the key still goes to super. Other keys go straight to super.
		boolean ret = false;

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (SideMenuFragment.backKeyDown(MainActivity.this)) {
				return ret;
			} else if (PreviewFragment.backKeyDown(MainActivity.this)) {
				return ret;
			} else if (FileFragment.backKeyDown(MainActivity.this)) {
				return ret;
			} else {
				finish();
			}
		}

		ret = super.onKeyDown(keyCode, event);

		return ret;
	}

	/**
	 * Works only while the hotspot is on. It returns the first ARP key whose value, used as a
	 * preference key, stores ssid, or null. HashMap order is unspecified, so if several entries
	 * match, any one of them may be returned.
	 */
	final String getIP(String ssid) {
		if (wifi.isWifiApEnabled()) {
			HashMap<String, String> hashMap = wifi.getWifiListFromArp();
			for (String key : hashMap.keySet()) {
				if (MyApplication.getSharedPreferences()
						.getString(hashMap.get(key), "").equals(ssid)) {
					return key;
				}
			}
		}
		return null;
	}

	// search device
	final String searchDevice() {
		// Makes at most 5 discovery attempts, each lasting up to about 1 second.
		for (int attempt = 0; attempt < 5; attempt++) {
			WifiManager manager = wifi.getWifiManager();
			WifiInfo info = manager.getConnectionInfo();
			// An address of 0 means there is no IP yet. That attempt is used up without waiting.
			if (info != null && info.getIpAddress() != 0) {
				int ip = info.getIpAddress();

				String from = String.format("%d.%d.%d.%d", (ip & 0xff),
						(ip >> 8 & 0xff), (ip >> 16 & 0xff), (ip >> 24 & 0xff));
				String to = String.format("%d.%d.%d.%d", (ip & 0xff),
						(ip >> 8 & 0xff), (ip >> 16 & 0xff), (255));

				DatagramSocket mSocket = null;
				// Binds locally to port 7878 on the phone's address and sends the request string
				// to the broadcast address on port 7877. It waits up to 1 second for one reply. A
				// reply that starts with "name:" gives the camera's address, and any other reply
				// leads to the next attempt.
				try {
					// Bind to given port
					mSocket = new DatagramSocket(7878, InetAddress.getByName(from));
					byte[] bsReq = ("amba discovery").getBytes();
					byte[] bsRes = new byte[256];
					DatagramPacket dpReq = new DatagramPacket(bsReq,
							bsReq.length, InetAddress.getByName(to), 7877);
					DatagramPacket dpRes = new DatagramPacket(bsRes,
							bsRes.length);
					// Send broadcast, then read response
					mSocket.send(dpReq);
					mSocket.setSoTimeout(1000);
					mSocket.receive(dpRes);
					String desc = new String(dpRes.getData(), 0,
							dpRes.getLength());
					if (desc.startsWith("name:")) {
						return dpRes.getAddress().getHostAddress();
					}
				} catch (InterruptedIOException e) {
					// A receive timeout only moves on to the next attempt.
					e.printStackTrace();
				} catch (IOException e) {
					// Any other socket error ends the whole search with null.
					e.printStackTrace();
					break;
				} finally {
					// The socket is closed after every attempt so that the next attempt can bind
					// port 7878 again.
					if (mSocket != null) {
						mSocket.close();
					}
				}
			}
		}

		return null;
	}

}
