/*
 * Lists recorded media entries and lets the user act on them. The list starts from a fixed set of
 * names read from a string-array resource. It can later be refilled from the local data directory
 * or by a background list task, and a custom adapter draws it with a checkbox per row outside
 * normal mode. Each entry's missing flag serves as its selection mark, which the menu visibility,
 * deletion and download steps read. Network work runs on the AsyncTask thread-pool executor, and
 * Back cancels running tasks, leaves selection mode or returns to the main screen, in that order.
 */
package com.galnevel.oitez.carrecorder;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.galnevel.oitez.media.FileTransfer;
import com.galnevel.oitez.media.FileTransfer.FileEntry;
import com.galnevel.oitez.media.HttpHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

// Browses recorded media: shows files held locally on the device or stored on
// the camera gateway, supports selecting entries for deletion and downloading
// them, and displays the chosen file in a viewer.
public class FileActivity extends Activity {
	/**
	 * Predefined entries from the pathArray resource, copied back into shownFiles whenever
	 * selection mode is left.
	 */
	final private List<FileEntry> adapterItems = new ArrayList<FileEntry>();
	/**
	 * The list the adapter displays; loads, deletions and mode changes edit this list in place and
	 * then call notifyDataSetChanged, since the adapter holds this same reference.
	 */
	final List<FileEntry> shownFiles = new ArrayList<FileEntry>();
	
	ArrayAdapter<FileEntry> adapter = null;
	Comparator<FileEntry> comparator = null;
	
	private AsyncTask<Void, Integer, Integer> downloadTask = null;
	private AsyncTask<Void, Void, Integer> openTask = null;
	
	Context context = null;
	private WifiManager wifiManager = null;
	
	private ListView listView = null;
	private TextView emptyView = null;
	TextView statusView = null;
	ProgressBar progressBar = null;
	
	private MenuItem downloadItem = null;
	private MenuItem deleteItem = null;
	MenuItem refreshItem = null;
	
	File dataDir = null;
	File sysDir = null;
	String ipAddress = null;
	
	/**
	 * True outside selection mode; row checkboxes stay hidden and the menu actions are ignored
	 * while it is set.
	 */
	boolean normalMode = true;
	/**
	 * Chooses whether refresh reloads from the data directory or from the gateway, and keeps the
	 * download item hidden when set.
	 */
	boolean localMode = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		context = MainApplication.getContext();
		dataDir = MainApplication.getDataPath();
		wifiManager = (WifiManager)getSystemService(Context.WIFI_SERVICE);
		
		setContentView(R.layout.file_layout);
		
		progressBar = (ProgressBar)findViewById(R.id.file_progress);
		statusView = (TextView)findViewById(R.id.file_status);
		
		// Create an adapter for the ListView.
		adapter = new FileListAdapter(this, R.layout.file_item, shownFiles);
		
		// Setup an empty text for the list.
		listView = (ListView)findViewById(R.id.file_list);
		emptyView = (TextView)findViewById(R.id.file_empty);
		
		listView.setAdapter(adapter);
		listView.setEmptyView(emptyView);
		
		comparator = new FileNameComparator(this);
		
		// Populate the list with the predefined file names.
		String[] names = getResources().getStringArray(R.array.pathArray);
		
		for (String next: names) {
			FileEntry entry = new FileEntry();
			entry.name = next;
			entry.missing = false;
			
			adapterItems.add(entry);
		}
		
		shownFiles.addAll(adapterItems);
		adapter.notifyDataSetChanged();
		
		setListeners();
	}
	
	private void setListeners() {
		listView.setOnItemClickListener(new FileItemClickListener(this));
		listView.setOnItemLongClickListener(new FileItemLongClickListener(this));
	}
	
	@Override
	public void onStart() {
		super.onStart();
		
		ipAddress = HttpHelper.getGatewayAddress(wifiManager);
		
		// An empty gateway address means there is no connection, so the screen closes and the main
		// activity is started instead.
		if (ipAddress.isEmpty()) {
			Toast.makeText(context, R.string.file_no_connection, Toast.LENGTH_LONG).show();
			returnToMain();
		}
	}
	
	@Override
	public void onBackPressed() {
		// While the progress bar is visible, Back only cancels the running tasks; cancel(true)
		// returns false for a task that has already finished, so the abort message appears only
		// for a task that was actually cancelled, and both references are cleared either way.
		if (progressBar.isShown()) {
			if (downloadTask != null) {
				if (downloadTask.cancel(true)) {
					statusView.setText(R.string.file_abort_download);
				}
				downloadTask = null;
			}
			if (openTask != null) {
				if (openTask.cancel(true)) {
					statusView.setText(R.string.file_abort_download);
				}
				openTask = null;
			}
		} else if (normalMode) {
			returnToMain();
		} else {
			// Exit from the selection mode.
			normalMode = true;
			
			// Leaving selection mode hides all three menu items and restores the predefined
			// entries, discarding any local or remote listing.
			if (downloadItem != null) {
				downloadItem.setVisible(false);
			}
			if (deleteItem != null) {
				deleteItem.setVisible(false);
			}
			if (refreshItem != null) {
				refreshItem.setVisible(false);
			}
			
			shownFiles.clear();
			shownFiles.addAll(adapterItems);
			adapter.notifyDataSetChanged();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intentData) {
		// The viewer started by openFile uses request code 1, but no result is handled here.
		switch (requestCode) {
			default:
				break;
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.file_menu, menu);
		
		// Items are taken by position, so the order in file_menu has to stay download, delete,
		// refresh, or the later visibility changes will toggle the wrong items.
		downloadItem = menu.getItem(0);
		deleteItem = menu.getItem(1);
		refreshItem = menu.getItem(2);
		
		downloadItem.setVisible(false);
		deleteItem.setVisible(false);
		// Refresh is offered only in selection mode; download and delete appear later through
		// updateMenuVisibility.
		refreshItem.setVisible(!normalMode);
		
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		boolean result = true;
		
		if (item.getItemId() == R.id.file_download) {
			// Each action is ignored while the progress bar shows, so a second task cannot start
			// over a running one; download also needs selection mode on the remote listing.
			if (!progressBar.isShown()) {
				if (!normalMode && !localMode) {
					startDownloadAll();
				}
			}
		} else if (item.getItemId() == R.id.file_delete) {
			if (!progressBar.isShown()) {
				if (!normalMode) {
					confirmDelete();
				}
			}
		} else if (item.getItemId() == R.id.file_refresh) {
			if (!progressBar.isShown()) {
				if (!normalMode) {
					if (localMode) {
						loadLocalFiles();
					} else {
						loadRemoteFiles();
					}
				}
			}
		} else {
			result = super.onOptionsItemSelected(item);
		}
		
		return result;
	}
	
	private void returnToMain() {
		Intent intent = new Intent(context, MainActivity.class);
		
		startActivity(intent);
		finish();
	}
	
	// Shows the download and delete menu items only when at least one entry
	// is flagged as selected (missing).
	final void updateMenuVisibility() {
		// An empty string from buildSelectionJson is taken as no selection; in local mode delete
		// can still appear but download cannot.
		String json = FileTransfer.buildSelectionJson(new File(""), shownFiles);
		boolean haveSelection = !json.isEmpty();
		
		if (downloadItem != null) {
			downloadItem.setVisible(!localMode && haveSelection);
		}
		
		if (deleteItem != null) {
			deleteItem.setVisible(haveSelection);
		}
	}
	
	// Asks the user to confirm the deletion of the selected files.
	private void confirmDelete() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		
		dialog.setMessage(R.string.file_delete_confirm);
		dialog.setCancelable(false);
		dialog.setPositiveButton(R.string.delete, new FileDeleteClickListener(this));
		dialog.setNegativeButton(R.string.cancel, new DialogDismissListener(this));
		dialog.show();
	}
	
	final void loadLocalFiles() {
		// Fill the list from the application data directory.
		shownFiles.clear();
		
		// File.list returns null when the directory is missing or unreadable, which leaves the
		// list empty instead of failing.
		String[] names = dataDir.list();
		
		if (names != null) {
			for (String next: names) {
				FileEntry entry = new FileEntry();
				entry.name = next;
				// Local entries start unselected and without the cached icon.
				entry.missing = false;
				entry.cached = false;
				
				shownFiles.add(entry);
			}
		}
		
		// Uses the comparator built in onCreate, so this must not run before onCreate.
		Collections.sort(shownFiles, comparator);
		
		adapter.notifyDataSetChanged();
		updateMenuVisibility();
	}
	
	final void loadRemoteFiles() {
		final FileListTask task = new FileListTask(this);
		
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
	}
	
	private void startDownloadAll() {
		downloadTask = new DownloadSelectedTask(this);
		downloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void)null);
	}
	
	void fetchAndOpen(int position) {
		FileEntry entry = shownFiles.get(position);
		
		// Kept in openTask so that Back can cancel the download while the progress bar shows.
		openTask = new DownloadFileTask(this, entry, position);
		openTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void)null);
	}
	
	void openFile(String fileName) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		
		// Only .mp4 and .jpg names get a data URI and MIME type; for example, clip.mp4 becomes
		// dataDir/clip.mp4 as video/mp4, while any other name leaves the intent without data and
		// nothing opens.
		if (fileName.endsWith(".mp4")) {
			intent.setDataAndType(Uri.fromFile(new File(dataDir, fileName)), "video/mp4");
		} else if (fileName.endsWith(".jpg")) {
			intent.setDataAndType(Uri.fromFile(new File(dataDir, fileName)), "image/jpeg");
		}
		
		if (intent.getData() != null) {
			try {
				// With no viewer app installed the call throws ActivityNotFoundException, which is
				// reported with a toast.
				startActivityForResult(intent, 1);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(context, R.string.file_no_viewer, Toast.LENGTH_LONG).show();
			}
		}
	}
	
	// Removes the entries flagged for deletion from both the local directory
	// and the file list.
	final void deleteSelected() {
		// Walks backwards so that removing index i does not shift entries not yet visited; with
		// flags [false, true, true], index 2 and then index 1 are removed and index 0 stays.
		for (int i = shownFiles.size() - 1; i >= 0; i--) {
			FileEntry entry = shownFiles.get(i);
			
			if (entry.missing) {
				new File(dataDir, entry.name).delete();
				shownFiles.remove(i);
			}
		}
		
		adapter.notifyDataSetChanged();
		updateMenuVisibility();
	}
	
	final void startSync() {
		final DeleteFileTask task = new DeleteFileTask(this);
		
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
	}
	
	// Custom adapter for the ListView.
	private class FileListAdapter extends ArrayAdapter<FileEntry> {
		private final Context context;
		private final List<FileEntry> items;
		
		public FileListAdapter(Context context, int resource, List<FileEntry> items) {
			super(context, resource, items);
			this.context = context;
			this.items = items;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuse the old view or inflate the new one.
			View view = convertView;
			
			// A null convertView means no recycled row is available, so a new one is inflated;
			// otherwise the recycled row is refilled below.
			if (view == null) {
				LayoutInflater vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				
				view = vi.inflate(R.layout.file_item, parent, false);
			}
			
			FileEntry entry = items.get(position);
			
			if (entry != null) {
				ImageView icon = (ImageView)view.findViewById(R.id.file_loaded);
				
				// INVISIBLE rather than GONE keeps each row's layout the same whether or not the
				// icon or checkbox shows.
				icon.setVisibility(entry.cached ? View.VISIBLE : View.INVISIBLE);
				
				TextView name = (TextView)view.findViewById(R.id.file_name);
				name.setText(entry.name);
				
				CheckBox check = (CheckBox)view.findViewById(R.id.file_state);
				// The checkbox mirrors the missing flag, which serves as the selection mark.
				check.setChecked(entry.missing);
				check.setVisibility(normalMode ? View.INVISIBLE : View.VISIBLE);
			}
			
			return view;
		}
	}
}
