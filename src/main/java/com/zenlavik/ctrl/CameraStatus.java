/*
 * Answers gate questions before the app acts on the camera: whether it is connected, free for a
 * command or a settings change, recording, timelapsing or downloading, and which chip brand it
 * reports. Most checks read the shared fields of CameraInfo, plus CameraCtrl, the Wi-Fi helper,
 * the download dialog and the live view; when asked, they also show a short toast explaining the
 * refusal. init must run first, since it stores the context, Wi-Fi helper and handler that the
 * checks and toasts use. Toasts go through runOnUiThread, which runs them at once on the main
 * thread or posts them otherwise.
 */
package com.zenlavik.ctrl;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.zenlavik.LiveFragment;
import com.zenlavik.MainActivity;
import com.zenlavik.R;
import com.zenlavik.util.WifiUtil;
import com.zenlavik.widget.FNDownloadDialog;
import com.zenlavik.widget.FNToast;

public class CameraStatus {
    private final static String TAG = "CtrlStatus";
    /**
     * Used only to build toast text; set by init.
     */
    static Context mContext;

    private static WifiUtil mWifi;
    /**
     * Flag flipped by setSettingReady. It starts true, and init sets it back to true, so a busy
     * state from before init does not carry over.
     */
    private static boolean isSettingReady = true;
    /**
     * Built in init with new Handler(), so it posts to the looper of the thread that called init.
     * Toasts reach the main thread only if init ran there, and on a thread without a looper the
     * constructor throws.
     */
    private static Handler mHandler;

    /**
     * Must be called before any other method: isConnected dereferences mWifi and runOnUiThread
     * dereferences mHandler, and both are null until now.
     */
    public static void init(Context context) {
        mContext = context;

        mWifi = WifiUtil.getInstance(context);
        isSettingReady = true;
        mHandler = new Handler();
    }

    public static boolean isDownloadReady(boolean showMessage) {
        boolean isReady = true;

        // Any nonzero count of in-progress downloads blocks. With showMessage, the user gets a
        // toast and the download dialog opens on MainActivity.act.
        if (FNDownloadDialog.getDownloadingSize() != 0) {
            isReady = false;

            if (showMessage) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        FNToast.makeText(mContext, mContext.getString(R.string.msg_file_downloading), Toast.LENGTH_SHORT).show();
                        FNDownloadDialog.show(MainActivity.act);
                    }
                });
            }
        }

        return isReady;
    }

    public static boolean isConnected(boolean showMessage) {
        return isConnected(showMessage, true);
    }

    /**
     * Not connected if CameraCtrl says so. Otherwise, when checkWifiConnection is true, the Wi-Fi
     * client must be connected or a hotspot link to CONNECT_IP must exist. Example: client off and
     * CONNECT_IP null gives false; client off, CONNECT_IP set and isWifiApConnected true gives
     * true. With checkWifiConnection false, CameraCtrl alone decides.
     */
    public static boolean isConnected(boolean showMessage, boolean checkWifiConnection) {
        if (!CameraCtrl.isConnected() || (checkWifiConnection && !mWifi.isConnected()
                && !(CameraInfo.CONNECT_IP != null && mWifi.isWifiApConnected(CameraInfo.CONNECT_IP)))) {
            if (showMessage) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        FNToast.makeText(mContext, mContext.getString(R.string.msg_camera_no_connect), Toast.LENGTH_SHORT).show();
                    }
                });
            }

            return false;
        } else {
            return true;
        }
    }

    /**
     * Connection is checked first, so a disconnected camera shows the not-connected toast and
     * never the busy one. Busy is reported only when connected but CameraCtrl is not ready for a
     * command.
     */
    public static boolean isCommandReady(boolean showMessage) {
        if (isConnected(showMessage)) {
            if (CameraCtrl.isCommandReady()) {
                return true;
            } else {
                if (showMessage) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            FNToast.makeText(mContext, mContext.getString(R.string.msg_camera_busy), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }

        return false;
    }

    public static void setSettingReady(boolean ready) {
        isSettingReady = ready;
    }

    public static boolean isSettingReady(boolean showMessage) {
        return isSettingReady(showMessage, true);
    }

    public static boolean isSettingReady(boolean showMessage, boolean checkLiveStatus) {
        // Busy when the flag is cleared or, with checkLiveStatus, when the live view reports busy.
        // LiveFragment.checkLiveBusy is skipped when the flag has already failed.
        if (!isSettingReady || (checkLiveStatus && LiveFragment.checkLiveBusy())) {
            if (showMessage) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        FNToast.makeText(mContext, mContext.getString(R.string.msg_camera_busy), Toast.LENGTH_SHORT).show();
                    }
                });
            }
            return false;
        } else {
            return true;
        }
    }

    public static boolean isVideoTimelapseMode() {
        return CameraInfo.VIDEO_TIMELAPSE != null && !CameraInfo.VIDEO_TIMELAPSE.equals("off");
    }

    public static boolean isVideoRecording(boolean showMessage) {
        // Plain recording only. A "record" status during video timelapse is reported by
        // isVideoTimelapsing instead, so the two never both return true.
        if (CameraInfo.STATUS != null && CameraInfo.STATUS.equals("record") && !isVideoTimelapseMode()) {
            if (showMessage) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        FNToast.makeText(mContext, mContext.getString(R.string.msg_stop_recording), Toast.LENGTH_SHORT).show();
                    }
                });
            }

            return true;
        }

        return false;
    }

    public static boolean isHighResolutionRecording() {
        try {
            // The empty array keeps the length test false when VIDEO_RESOLUTION is null, so the
            // result is then false.
            String[] videoResolution = new String[0];

            if (CameraInfo.VIDEO_RESOLUTION != null)
                videoResolution = CameraInfo.VIDEO_RESOLUTION.split(" ");

            // Reads the second space-separated token as a frame rate with "P" removed: a token
            // "120P" gives 120 and counts, while "60P" gives 60 and does not. Fewer than two
            // tokens yields false.
            return isVideoRecording(false) && videoResolution.length > 1 && Float.parseFloat(videoResolution[1].replace("P", "")) >= 120;
        } catch (Exception e) {
            e.printStackTrace();
            // A non-numeric token makes parseFloat throw, and the answer falls back to plain
            // recording status, so the camera still counts as busy while recording.
            return isVideoRecording(false);
        }
    }

    public static boolean isVideoTimelapsing(boolean showMessage) {
        if (CameraInfo.STATUS != null && CameraInfo.STATUS.equals("record") && isVideoTimelapseMode()) {
            if (showMessage) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        FNToast.makeText(mContext, mContext.getString(R.string.msg_stop_video_timelapsing), Toast.LENGTH_SHORT).show();
                    }
                });
            }

            return true;
        }

        return false;
    }

    public static boolean isPhotoTimelapseMode() {
        return CameraInfo.PHOTO_TIMELAPSE != null && !CameraInfo.PHOTO_TIMELAPSE.equals("off");
    }

    public static boolean isPhotoTimelapsing(boolean showMessage) {
        // Only STATUS is tested here; PHOTO_TIMELAPSE is not consulted, so any "capture" status
        // counts.
        if (CameraInfo.STATUS != null && CameraInfo.STATUS.equals("capture")) {
            if (showMessage) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        FNToast.makeText(mContext, mContext.getString(R.string.msg_stop_photo_timelapsing), Toast.LENGTH_SHORT).show();
                    }
                });
            }

            return true;
        }

        return false;
    }

    public static boolean isPhotoBurstMode() {
        return !isPhotoTimelapseMode() && CameraInfo.CAPTURE_MODE != null && (CameraInfo.CAPTURE_MODE.equals("continue") || CameraInfo.CAPTURE_MODE.equals("burst1"));
    }

    public static boolean canSwitch(boolean showMessage) {
        // The && chain stops at the first check that fails, so at most one toast appears, and
        // later checks and their messages are skipped.
        return isSettingReady(showMessage) && !isVideoRecording(showMessage) && !isVideoTimelapsing(showMessage) && !isPhotoTimelapsing(showMessage);
    }

    public static boolean isAMBA() {
        // Lowercasing makes the brand match case-insensitive; a null BRAND gives false rather than
        // throwing.
        return CameraInfo.BRAND != null && CameraInfo.BRAND.toLowerCase().equals("ambarella");
    }

    public static boolean isNovatek() {
        return CameraInfo.BRAND != null && CameraInfo.BRAND.toLowerCase().equals("novatek");
    }

    private static void runOnUiThread(Runnable runnable) {
        // Comparing loopers tells whether the caller is on the main thread. If so, the runnable
        // runs before the caller's check returns; otherwise it is queued and shows after the check
        // has already returned.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            mHandler.post(runnable);
        } else {
            runnable.run();
        }
    }
}
