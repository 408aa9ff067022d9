/*
 * Keeps the list of media files in the current folder and a stack of visited folder paths, for
 * folders on the camera (reached through CameraCtrl) or in local storage. loadFolder pushes a path
 * and loadPreviousFolder goes back one level. Both fill fileList on a worker thread, sort it by
 * the saved "sortType" preference, and then report onFolderLoaded to the registered listeners on
 * the main thread. flag_loading stops a second load from starting while one is running. Deleting
 * removes entries from the same shared fileList and then sends onFileListChange, while sharing and
 * downloading only read the entries.
 */
package com.zenlavik.file;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlavik.MainActivity;
import com.zenlavik.MyApplication;
import com.zenlavik.R;
import com.zenlavik.SideMenuFragment;
import com.zenlavik.ctrl.CameraCtrl;
import com.zenlavik.ctrl.CameraInfo;
import com.zenlavik.ctrl.CameraStatus;
import com.zenlavik.widget.FNAlertDialog;
import com.zenlavik.widget.FNDialog;
import com.zenlavik.widget.FNDownloadDialog;
import com.zenlavik.widget.FNSettingDialog;
import com.zenlavik.widget.FNToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Map;

public class FileManager {
    private static final String TAG = "FileManager";

    /**
     * Single instance, created lazily by getInstance.
     */
    private static FileManager fileManager;
    /**
     * The no-argument Handler binds to the looper of the thread that runs the constructor, so
     * runOnUiThread posts to the main thread only if the first getInstance call happens there.
     */
    private Handler mHandler;

    /**
     * Stack of visited folders whose last element is the current folder. loadFolder appends to it
     * and loadPreviousFolder removes the last element.
     */
    ArrayList<String> pathList = new ArrayList<String>();
    /**
     * Set while a load is in progress, and both load methods return false without acting while it
     * is set. It is cleared in the main-thread callback after onFolderLoaded, or at once on the
     * branches that need no worker thread.
     */
    boolean flag_loading = false;
    /**
     * Listeners are called in the order they were added. add does not check for duplicates, so a
     * listener added twice is called twice.
     */
    private ArrayList<OnFileStatusChangeListener> listenerList = new ArrayList<OnFileStatusChangeListener>();

    /**
     * The load methods may replace this reference with the list CameraCtrl returns, so a list
     * obtained earlier from getFileList then no longer tracks the current folder.
     */
    ArrayList<FileInfo> fileList = new ArrayList<FileInfo>();

    public FileManager() {
        pathList = new ArrayList<String>();
        mHandler = new Handler();
    }

    /**
     * Creation is guarded by the class lock, so concurrent first calls still build only one
     * instance.
     */
    public static FileManager getInstance() {
        synchronized (FileManager.class) {
            if (fileManager == null) {
                fileManager = new FileManager();
            }
        }

        return fileManager;
    }

    /**
     * Returns the live list, not a copy, so sorting and deleting change what the caller holds.
     */
    public ArrayList<FileInfo> getFileList() {
        return fileList;
    }

    public void addFileStatusChangeListener(OnFileStatusChangeListener listener) {
        listenerList.add(listener);
    }

    public void removeFileStatusChangeListener(OnFileStatusChangeListener listener) {
        listenerList.remove(listener);
    }

    public ArrayList<String> getPathList() {
        return pathList;
    }

    /**
     * Top of the path stack, or null before any folder has loaded or after the stack was cleared.
     */
    public String getCurrentPath() {
        if (pathList.size() > 0) {
            return pathList.get(pathList.size() - 1);
        } else {
            return null;
        }
    }


    /**
     * Wraps the single entry so it gets the same progress dialog and failure toast as a batch.
     */
    public void deleteFile(Activity activity, FileInfo info) {
        ArrayList<FileInfo> list = new ArrayList<FileInfo>();
        list.add(info);
        deleteFiles(activity, list);
    }

    /**
     * Shows a non-cancelable progress dialog and deletes each entry in turn on a worker thread. It
     * then notifies listeners, dismisses the dialog and reports any failures on the main thread.
     */
    public void deleteFiles(final Activity activity, final ArrayList<FileInfo> list) {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_progress, null);
        final TextView txtFirst = (TextView) view.findViewById(R.id.txt_first);
        final TextView txtSecond = (TextView) view.findViewById(R.id.txt_second);
        final ProgressBar pb = (ProgressBar) view.findViewById(R.id.pb);

        new FNDialog(activity).setView(view).setCancelable(false).show();

        new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<String> failList = new ArrayList<String>();
                for (int i = 0; i < list.size(); i++) {
                    final int index = i;
                    final FileInfo info = list.get(i);

                    // Progress counts the entries finished so far. With 4 entries, the third one
                    // shows "(2/4)" and a bar of 2*100/4 = 50, so 100 is never shown.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // UI updates are skipped once MainActivity.act is finishing, so the
                            // views of a closed screen are not touched.
                            if (!MainActivity.act.isFinishing()) {
                                txtFirst.setText(activity.getString(R.string.msg_wait_file_delete) + " (" + index + "/" + list.size() + ")");
                                txtSecond.setText(info.name);
                                pb.setProgress(index * 100 / list.size());
                            }
                        }
                    });

                    // Paths under the camera root are deleted on the camera and all others as
                    // local files. A null ROOT_PATH sends every entry to the local branch.
                    if (CameraInfo.ROOT_PATH != null && info.path.startsWith(CameraInfo.ROOT_PATH)) {
                        Object error = CameraCtrl.deleteFile(info.path).get("error");
                        // Error codes 0 and -12 are both taken as deleted: the cached thumbnail is
                        // removed and the entry leaves fileList. Any other code only records the
                        // name as failed and keeps the entry.
                        if (error.equals(new Integer(0)) || error.equals(new Integer(-12))) {
                            File file = info.getThumb();
                            file.delete();
                            // Waits one 100 ms step if the file is still there, then deleteInfo
                            // and the list removal go ahead.
                            if (file.exists()) {
                                try {
                                    Thread.sleep(100);
                                } catch (Exception e) {
                                }
                            }

                            info.deleteInfo();
                            FileInfo.remove(fileList, info);
                        } else {
                            failList.add(info.name);
                        }
                    } else {
                        // Local files lose the media file, the thumbnail and the info record, in
                        // that order. A media file still there after one 100 ms step keeps its
                        // entry and adds its name to the failure toast.
                        File file = info.getLocalFile();
                        file.delete();
                        if (file.exists()) {
                            try {
                                Thread.sleep(100);
                            } catch (Exception e) {
                            }
                        }
                        if (file.exists()) {
                            failList.add(info.name);
                            continue;
                        }

                        // A thumbnail that survives its delete does not block removal of the info
                        // record or the list entry.
                        file = info.getThumb();
                        file.delete();
                        if (file.exists()) {
                            try {
                                Thread.sleep(100);
                            } catch (Exception e) {
                            }
                        }

                        info.deleteInfo();
                        FileInfo.remove(fileList, info);
                    }
                }

                // Runs once after the whole loop, so listeners get a single onFileListChange
                // carrying the updated fileList.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!MainActivity.act.isFinishing()) {
                            onFileListChange(fileList);
                            FNAlertDialog.dismiss();
                            if (failList.size() > 0) {
                                // Builds one toast text with each failed name on its own line,
                                // followed by the failure message. Two failures give
                                // "a.mp4\nb.jpg\n" plus the message.
                                String failName = "";
                                for (String name : failList) {
                                    failName += name + "\n";
                                }
                                failName += activity.getString(R.string.msg_file_delete_fail);
                                FNToast.makeText(activity, failName, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Queues each entry separately into the download dialog.
     */
    public void downloadFiles(ArrayList<FileInfo> list) {
        for (FileInfo info : list) {
            downloadFile(info);
        }
    }

    public void downloadFile(FileInfo info) {
        // The dialog gets MainActivity.act as its context, not an activity passed in by the
        // caller.
        FNDownloadDialog.addDownloadItem(MainActivity.act, info, false, 2, true);
    }

    public void downloadThumbs(ArrayList<FileInfo> list) {
        for (FileInfo info : list) {
            downloadThumb(info);
        }
    }

    /**
     * Downloads into the thumbnail path plus ".tmp". The id joins size and date with "|", so size
     * 2048 and date 5 give "2048|5".
     */
    public void downloadThumb(FileInfo info) {
        String id = info.size + "|" + info.date;
        String path = info.getThumb().getAbsolutePath() + ".tmp";
        CameraCtrl.downloadThumb(id, new File(path), info.path, false, 3);
    }

    /**
     * Builds a throwaway FileInfo with size 0 and date -1 only to find the thumbnail location for
     * the path. Every call uses the same id, "tempThumb".
     */
    public void downloadThumb(String path) {
        FileInfo info = new FileInfo(path, 0L, -1L);
        String id = "tempThumb";
        path = info.getThumb().getAbsolutePath() + ".tmp";
        CameraCtrl.downloadThumb(id, new File(path), info.path, false, 0);
    }

    public void shareFile(final Activity activity, FileInfo info) {
        ArrayList<FileInfo> list = new ArrayList<FileInfo>();
        list.add(info);
        shareFiles(activity, list);
    }

    public void shareFiles(final Activity activity, ArrayList<FileInfo> list) {
        final ArrayList<Uri> fileUriList = new ArrayList<Uri>();
        for (FileInfo info : list) {
            File sourceFile = info.getLocalFile();
            fileUriList.add(Uri.fromFile(sourceFile));
        }


        Intent intent = null;
        if (fileUriList.size() != 1) {
            intent = new Intent(Intent.ACTION_SEND_MULTIPLE);

            boolean hasVideo = false;
            boolean hasImage = false;
            for (FileInfo info : list) {
                if (info.type == FileInfo.TYPE_VIDEO) hasVideo = true;
                if (info.type == FileInfo.TYPE_PHOTO) hasImage = true;
            }

            if (hasVideo && !hasImage) {
                intent.setType("video/mp4");
            } else if (!hasVideo && hasImage) {
                intent.setType("image/jpeg");
            } else {
                intent.setType("*/*");
            }

            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, fileUriList);
        } else {
            intent = new Intent(Intent.ACTION_SEND);
            if (list.get(0).type == FileInfo.TYPE_VIDEO) {
                intent.setType("video/mp4");
            } else if (list.get(0).type == FileInfo.TYPE_PHOTO) {
                intent.setType("image/jpeg");
            } else {
                intent.setType("*/*");
            }
            intent.putExtra(Intent.EXTRA_STREAM, fileUriList.get(0));

        }
        // Always goes through a chooser titled with the share prompt, so the user picks the target
        // app.
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.msg_share_to)));
    }

    /**
     * Returns false only when a load is already running. True means the request was accepted, not
     * that it succeeded, since success arrives through onFolderLoaded. clearPath empties the stack
     * first, so the path becomes its only entry.
     */
    public boolean loadFolder(final Activity activity, final String path, final boolean isCamera, boolean clearPath) {
        boolean result = false;

        if (!flag_loading) {
            flag_loading = true;
            fileList.clear();
            if (clearPath) pathList.clear();

            if (path == null) {
                // A null path reports failure at once on the calling thread, with an empty list
                // and nothing pushed.
                onFolderLoaded(false, null, fileList);
                flag_loading = false;
            } else {
                FNSettingDialog.show(activity, FNSettingDialog.DIALOG_BUSY, null);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        final boolean loadSuccess;

                        if (isCamera) {

                            // In playback mode the list is fetched directly. In any other mode the
                            // current mode is first stored under the "mode" preference. AMBA
                            // cameras then only have the field set to "playback", while others are
                            // sent a setting command, and a nonzero error there means failure. A
                            // null MODE skips both branches and ends as a success with the
                            // cleared, empty list.
                            if (CameraInfo.MODE != null && CameraInfo.MODE.equals("playback")) {
                                fileList = CameraCtrl.getFileList(path);
                            } else if (CameraInfo.MODE != null) {
                                MyApplication.getSharedPreferences().edit().putString("mode", CameraInfo.MODE).commit();
                                if (CameraStatus.isAMBA()) {
                                    CameraInfo.MODE = "playback";
                                    fileList = CameraCtrl.getFileList(path);
                                } else {
									Map<String, Object> map = CameraCtrl.setSetting("mode", "playback");
                                    if (map.get("error").equals(new Integer(0))) {
                                        fileList = CameraCtrl.getFileList(path);
                                    } else {
                                        fileList = null;
                                    }
                                }
                                SideMenuFragment.refreshView(true);
                            }

                            // A null list from CameraCtrl marks failure and is replaced by an
                            // empty list, so listeners never receive null.
                            if (fileList != null) {
                                for (FileInfo info : fileList) {
                                    info.loadInfo();
                                }
                                loadSuccess = true;
                            } else {
                                loadSuccess = false;
                                fileList = new ArrayList<FileInfo>();
                            }

                        } else {


                            // listFiles returns null when the path is not a readable directory,
                            // which reports failure. For each file the stored info is tried first,
                            // and readLocalInfo(true) runs only when loadInfo returns false.
                            File[] files = new File(path).listFiles();
                            if (files != null) {
                                for (File file : files) {
                                    FileInfo info = new FileInfo(file);
                                    if (!info.loadInfo()) {
                                        info.readLocalInfo(true);
                                    }
                                    fileList.add(info);
                                }
                                loadSuccess = true;
                            } else {
                                loadSuccess = false;
                            }
                        }

                        // The path is pushed even when loading failed, so a failed folder still
                        // becomes the current path.
                        pathList.add(path);
                        // Sorted by the saved preference, which defaults to newest first.
                        sortFileList(fileList, MyApplication.getSharedPreferences().getInt("sortType", FNSettingDialog.TYPE_SORT_NEW_OLD));

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (!MainActivity.act.isFinishing()) {
                                    onFolderLoaded(loadSuccess, path, fileList);
                                    FNSettingDialog.dismiss();
                                }
                                // Cleared outside the isFinishing check, so a load that ends after
                                // the activity closed does not block later loads.
                                flag_loading = false;
                            }
                        });
                    }
                }).start();
            }

            result = true;
        }

        return result;
    }

    /**
     * Reloads the second-to-last path, so the stack [/a, /a/b] reloads /a and leaves [/a]. With
     * fewer than two entries it clears the stack and reports failure with a null path. Camera and
     * local folders are told apart here by the ROOT_PATH prefix, and no mode switch is attempted.
     */
    public boolean loadPreviousFolder(final Activity activity) {
        boolean result = false;

        if (!flag_loading) {
            flag_loading = true;
            fileList.clear();

            if (pathList.size() > 1) {
                FNSettingDialog.show(activity, FNSettingDialog.DIALOG_BUSY, null);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        final String path;
						final boolean loadSuccess;
						
                        path = pathList.get(pathList.size() - 2);

                        if (CameraInfo.ROOT_PATH != null && path.startsWith(CameraInfo.ROOT_PATH)) {
                            fileList = CameraCtrl.getFileList(path);
                            if (fileList != null) {
                                for (FileInfo info : fileList) {
                                    info.loadInfo();
                                }
                                loadSuccess = true;
                            } else {
                                loadSuccess = false;
                                fileList = new ArrayList<FileInfo>();
                            }

                        } else {
                            File[] files = new File(path).listFiles();
                            if (files != null) {
                                for (File file : files) {
                                    FileInfo info = new FileInfo(file);
                                    if (!info.loadInfo()) {
                                        info.readLocalInfo(true);
                                    }
                                    fileList.add(info);
                                }
                                loadSuccess = true;
                            } else {
                                loadSuccess = false;
                            }
                        }

                        // The top entry is popped only after the load, whether or not it
                        // succeeded.
                        pathList.remove(pathList.size() - 1);
                        sortFileList(fileList, MyApplication.getSharedPreferences().getInt("sortType", FNSettingDialog.TYPE_SORT_NEW_OLD));

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (!MainActivity.act.isFinishing()) {
                                    onFolderLoaded(loadSuccess, path, fileList);
                                    FNSettingDialog.dismiss();
                                }
                                flag_loading = false;
                            }
                        });
                    }
                }).start();
            } else {
                pathList.clear();
                fileList.clear();
                onFolderLoaded(false, null, fileList);
                flag_loading = false;
            }

            result = true;
        }

        return result;
    }

    /**
     * Re-sorts the current list in place and tells the listeners, without reloading anything.
     */
    public void changeFileSort(int sortType) {
        sortFileList(fileList, sortType);
        onFileListChange(fileList);
    }

    /**
     * Only the two date orders are handled, and any other sortType leaves the order unchanged.
     * Equal dates are broken by case-insensitive name, with names descending in the first order
     * and ascending in the second.
     */
    final void sortFileList(ArrayList<FileInfo> fileList, int sortType) {
        switch (sortType) {
            case FNSettingDialog.TYPE_SORT_NEW_OLD: // Date (Descending)
                Collections.sort(fileList, new Comparator<FileInfo>() {
                    @Override
                    public int compare(FileInfo info1, FileInfo info2) {
                        int value = -1;

                        // With dates 5 and 3, the entry dated 5 comes first. With equal dates, "b"
                        // comes before "a".
                        if (info1.date > info2.date) {
                            value = -1;
                        } else if (info1.date < info2.date) {
                            value = 1;
                        } else if (info1.name.compareToIgnoreCase(info2.name) > 0) {
                            value = -1;
                        } else if (info1.name.compareToIgnoreCase(info2.name) == 0) {
                            value = 0;
                        } else {
                            value = 1;
                        }

                        return value;
                    }
                });
                break;
            case FNSettingDialog.TYPE_SORT_OLD_NEW: // Date (Ascending)
                Collections.sort(fileList, new Comparator<FileInfo>() {
                    @Override
                    public int compare(FileInfo info1, FileInfo info2) {
                        int value = 1;

                        // With dates 5 and 3, the entry dated 3 comes first. With equal dates, "a"
                        // comes before "b".
                        if (info1.date > info2.date) {
                            value = 1;
                        } else if (info1.date < info2.date) {
                            value = -1;
                        } else if (info1.name.compareToIgnoreCase(info2.name) > 0) {
                            value = 1;
                        } else if (info1.name.compareToIgnoreCase(info2.name) == 0) {
                            value = 0;
                        } else {
                            value = -1;
                        }

                        return value;
                    }
                });
                break;
        }
    }

    /**
     * Listeners are called synchronously on the caller's thread, which here is always the main
     * thread.
     */
    final void onFileListChange(ArrayList<FileInfo> list) {
        for (OnFileStatusChangeListener listener : listenerList) {
            listener.onFileListChange(list);
        }
    }

    final void onFolderLoaded(boolean success, String path, ArrayList<FileInfo> list) {
        for (OnFileStatusChangeListener listener : listenerList) {
            listener.onFolderLoaded(success, path, list);
        }
    }

    /**
     * Compares loopers to detect the main thread. On the main thread the runnable runs
     * immediately, before the caller's next statement; from other threads it is queued through
     * mHandler.
     */
    final void runOnUiThread(Runnable runnable) {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            mHandler.post(runnable);
        } else {
            runnable.run();
        }
    }

}
