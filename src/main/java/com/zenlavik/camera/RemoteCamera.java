/*
 * Keeps one process-wide camera client that puts three transports behind one set of commands.
 * connect opens a socket session to the camera and then asks ApConnection, StaConnection and
 * CameraController in that order, moving on only while the answer's "error" is -2. The transport
 * that answers with 0 is recorded in connectionMode as 1, 2 or 4. Each command method then
 * switches on connectionMode and forwards to that transport, or returns an error map (-3 when no
 * mode is set). commandReady reads false while a command runs, and download and notification
 * events are posted through a Handler.
 */
package com.zenlavik.camera;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;

import com.zenlavik.util.FNLog;
import com.zenlavik.util.WifiUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;
import java.util.UUID;

import org.json.JSONObject;

public class RemoteCamera {

    /**
     * Codes carried in result maps under the "error" key, where 0 means success. This class itself
     * creates only -2 (every transport declined, or the current mode has no such command) and -3
     * (no transport is connected).
     */
    public static final int ERROR_UNDEFINED = -1;
    public static final int ERROR_NOT_SUPPORT = -2;
    public static final int ERROR_INVALID_TOKEN = -3;
    public static final int ERROR_COMMAND_TIMEOUT = -4;
    public static final int ERROR_SEND_COMMAND_ERROR = -5;
    public static final int ERROR_RECEIVED_COMMAND_ERROR = -6;
    public static final int ERROR_SESSION_START_FAIL = -7;
    public static final int ERROR_REACH_MAX_CLIENT = -8;
    public static final int ERROR_NO_MORE_SPACE = -9;
    public static final int ERROR_FILE_READ_ONLY = -10;
    public static final int ERROR_FILE_ERROR = -11;
    public static final int ERROR_INVALID_PATH = -12;
    public static final int ERROR_SYSTEM_BUSY = -13;
    public static final int ERROR_CARD_ERROR = -14;
    public static final int ERROR_CARD_REMOVED = -15;
    public static final int ERROR_FW_ERROR = -16;
    public static final int ERROR_HDMI_INSERTED = -17;
    public static final int ERROR_CONFIG_FILE_NOT_EXIST = -18;
    public static final int ERROR_DIR_EXIST = -19;
    public static final int ERROR_FOLDER_FULL = -20;
    public static final int ERROR_PERMISSION_DENIED = -21;
    public static final int ERROR_AUTHENTICATION_FAILED = -22;
    public static final int ERROR_DELETE_FAILED = -23;
    public static final int ERROR_BATTERY_LOW = -24;
    public static final int ERROR_PIV_NOT_ALLOWED = -25;

    public static final int NOTIFICATION_UNDEFINED = 0;
    public static final int NOTIFICATION_NEW_MW_STATE_PREVIEW = 1;
    public static final int NOTIFICATION_SESSION_DISCON_MANUAL_OP = 2;
    public static final int NOTIFICATION_RES_HDMI_INSERT = 3;
    public static final int NOTIFICATION_STORAGE_RUNOUT = 4;
    public static final int NOTIFICATION_STORAGE_IO_ERROR = 5;
    public static final int NOTIFICATION_MEMORY_RUNOUT = 6;
    public static final int NOTIFICATION_REACH_INDEX_LIMIT = 7;
    public static final int NOTIFICATION_REACH_FILE_LIMIT = 8;
    public static final int NOTIFICATION_CARD_REMOVED = 9;
    public static final int NOTIFICATION_CANNOT_ISSUE_PIV = 10;
    public static final int NOTIFICATION_BOSS_BOOT_READY = 11;
    public static final int NOTIFICATION_BOSS_NET_RECONNECTED = 12;
    public static final int NOTIFICATION_FW_UPGRADE_COMPLETE = 13;
    public static final int NOTIFICATION_GET_FILE_COMPLETE = 14;
    public static final int NOTIFICATION_PUT_FILE_COMPLETE = 15;
    public static final int NOTIFICATION_DISCONNECT_HDMI = 16;
    public static final int NOTIFICATION_DISCONNECT_SHUTDOWN = 17;
    public static final int NOTIFICATION_STARTING_VIDEO_RECORD = 18;
    public static final int NOTIFICATION_VIDEO_RECORD_COMPLETE = 19;
    public static final int NOTIFICATION_PHOTO_TAKEN = 20;
    public static final int NOTIFICATION_CONTINUE_CAPTURE_START = 21;
    public static final int NOTIFICATION_CONTINUE_CAPTURE_STOP = 22;
    public static final int NOTIFICATION_CONTINUE_BURST_START = 23;
    public static final int NOTIFICATION_CONTINUE_BURST_COMPLETE = 24;
    public static final int NOTIFICATION_LOW_BATTERY_WARNING = 25;
    public static final int NOTIFICATION_LOW_STORAGE_WARNING = 26;
    public static final int NOTIFICATION_TIMELAPSE_VIDEO_STATUS = 27;
    public static final int NOTIFICATION_TIMELAPSE_PHOTO_STATUS = 28;
    public static final int NOTIFICATION_CAMERA_CONNECT_TO_PC = 29;
    public static final int NOTIFICATION_LOG_UPDATED = 30;
    public static final int NOTIFICATION_POWER_MODE_CHANGE = 31;
    public static final int NOTIFICATION_VF_START = 32;
    public static final int NOTIFICATION_VF_STOP = 33;
    public static final int NOTIFICATION_AUTO_FILE_DELETE = 34;
    public static final int NOTIFICATION_LOW_SPEED_CARD = 35;
    public static final int NOTIFICATION_QUERY_SESSION_HOLDER = 36;
    public static final int NOTIFICATION_MIC_ON = 37;
    public static final int NOTIFICATION_MIC_OFF = 38;
    public static final int NOTIFICATION_POWER_OFF = 39;
    public static final int NOTIFICATION_REMOVE_BY_USER = 40;
    public static final int NOTIFICATION_FILE_PROTECT_OFF = 41;
    public static final int NOTIFICATION_FILE_PROTECT_ON = 42;
    public static final int NOTIFICATION_AUTO_FILE_CYCLIC = 43;
    public static final int NOTIFICATION_CHANGE_PHOTO_MODE = 44;
    public static final int NOTIFICATION_CHANGE_VIDEO_MODE = 45;

    /**
     * Created lazily by getInstance under the class lock and never reassigned afterwards, so the
     * first caller's context and model stay for the life of the process.
     */
    private static RemoteCamera instance;
    /**
     * Shared socket session. connect opens it before any transport is tried; disconnect closes it,
     * and so does connect when no transport succeeds.
     */
    private SessionState socketSession;

    private ApConnection apConnection;
    private StaConnection staConnection;
    private CameraController wifiDirectConnection;

    private WifiUtil wifiUtil;

    protected String cameraIp;
    /**
     * 0 means no transport. Only connect sets a nonzero value, and disconnect always resets it to
     * 0.
     */
    private int connectionMode = 0; // 1: apConnection, 2: staConnection, 4:wifiDirectConnection
    Context context;
    String identity;
    private Handler handler;
    /**
     * A listener added twice is held twice, and removeListener drops only the first match.
     */
    ArrayList<OnRemoteCameraListener> listeners;

    /**
     * Cleared at the start of connect and of every command and set again before it returns, so
     * isCommandReady reads false while a call is in progress.
     */
    private boolean commandReady = true;

    /**
     * Builds all three transports up front, each with a back-reference to this object. The
     * no-argument Handler binds to the Looper of the calling thread, so getInstance must first run
     * on a thread that has one.
     */
    private RemoteCamera(Context context, String identity) {
        this.context = context;
        this.identity = identity;
        this.apConnection = new ApConnection(context, this);
        this.staConnection = new StaConnection(context, this);
        this.wifiDirectConnection = new CameraController(context, this);
        this.socketSession = SessionState.getInstance();
        this.wifiUtil = WifiUtil.getInstance(context);
        this.handler = new Handler();
        this.listeners = new ArrayList<OnRemoteCameraListener>();
    }

    /**
     * Package-level route to getIdentity.
     */
    static String access$2600(RemoteCamera camera, String deviceName) {
        return camera.getIdentity(deviceName);
    }

    /**
     * Returns a stable client identity kept in default preferences. The key is "identity" for a
     * null name, else "identity_" plus the name, so "cam1" gives "identity_cam1". When nothing is
     * stored yet, a null name gets a random UUID and a named device gets a name-based UUID built
     * from the name's bytes, so the same name always yields the same value. The value is committed
     * synchronously, so later calls read it back instead of generating a new one.
     */
    private String getIdentity(String deviceName) {
        String value = null;
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this.context);
        String key = deviceName == null ? "identity" : "identity_" + deviceName;
        value = sp.getString(key, null);
        if (value == null) {
            UUID uuid = deviceName == null ? UUID.randomUUID() : UUID.nameUUIDFromBytes(deviceName.getBytes());
            value = uuid.toString();
            sp.edit().putString(key, value).commit();
        }

        return value;
    }

    /**
     * Builds a map whose only entry is "error", the same shape the transports return.
     */
    private HashMap errorResult(Object error) {
        HashMap result = new HashMap();
        result.put("error", error);
        return result;
    }

    /**
     * Starts a new thread running RegisterCameraTask on every call; nothing here stops or reuses
     * an earlier one.
     */
    private void startNotificationPolling() {
        new Thread(new RegisterCameraTask(this)).start();
    }

    /**
     * Persists camera details from a connect result. The map is copied into JSON without its
     * "error" entry; brand, model and fw_ver are stored as separate preferences, and the whole
     * JSON is stored under deviceInfo.
     */
    private void saveDeviceInfo(HashMap result) {
        try {
            JSONObject info = new JSONObject();
            for (String key : (Set<String>) result.keySet()) {
                info.put(key, result.get(key));
            }
            info.remove("error");
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this.context);
            SharedPreferences.Editor e = sp.edit();
            String address;

            // The MAC comes from the ARP table entry for cameraIp. With no IP or no entry, the
            // previously stored cameraMac is left as it was.
            if (cameraIp != null && (address = (String) this.wifiUtil.getWifiListFromArp().get(cameraIp)) != null) {
                e.putString("cameraMac", address);
            }

            // optString with a null fallback yields null for a missing key, and putString with
            // null removes that preference.
            e.putString("deviceBrand", info.optString("brand", null));
            e.putString("deviceModel", info.optString("model", null));

            // connect sets connectionMode before calling here. A transport that answered with a
            // nonzero error therefore leaves the mode at 0, and deviceChip is removed.
            if (this.connectionMode == 1 || this.connectionMode == 2 || this.connectionMode == 4) {
                e.putString("deviceChip", "ambarella");
            } else {
                e.putString("deviceChip", null);
            }
            e.putString("deviceFwVer", info.optString("fw_ver", null));
            e.putString("deviceInfo", info.toString());
            e.commit();
        } catch (Exception error) {
            error.printStackTrace();
        }
    }

    /**
     * The context and model only matter on the first call; later calls return the existing
     * instance and ignore both. The application context is kept, so no Activity is held by the
     * singleton.
     */
    public static RemoteCamera getInstance(Context context, String model) {
        synchronized (RemoteCamera.class) {
            if (instance == null) {
                instance = new RemoteCamera(context.getApplicationContext(), model);
            }
            return instance;
        }
    }

    /**
     * Posts an event task to the handler, so the event is delivered on the handler's thread rather
     * than the caller's.
     */
    protected void postThumbDownload(String status, File localFile, String fileName, long currentSize, long totalSize,
            int id, String md5, String thumbInfo, String folder) {
        this.handler.post(new FileDownloadEventTask(this, status, fileName, localFile, currentSize, totalSize, id, md5,
                thumbInfo, folder));
    }

    /**
     * Also posts through the handler, and additionally carries the completed flag.
     */
    protected void postFileDownload(String status, File localFile, String fileName, long currentSize, long totalSize,
            int id, String md5, String thumbInfo, boolean completed, String folder) {
        this.handler.post(new ThumbDownloadEventTask(this, status, fileName, localFile, currentSize, totalSize, id, md5,
                thumbInfo, completed, folder));
    }

    /**
     * Queues a NotificationTask for the result map on the handler's thread.
     */
    protected void postNotification(HashMap result) {
        this.handler.post(new NotificationTask(this, result));
    }

    public void addListener(OnRemoteCameraListener listener) {
        this.listeners.add(listener);
    }

    /**
     * Returns the result map of the transport that handled the connection, or a map with error -2.
     * createSession is passed unchanged to each transport that is tried.
     */
    public HashMap connect(String cameraIp, boolean createSession) {
        this.cameraIp = cameraIp;
        int mode = 0;
        // Tears down any earlier transport first. This resets connectionMode to 0 and sets
        // commandReady to true, which the next line clears again.
        disconnect();

        HashMap result;
        this.commandReady = false;
        // With no identity, or when the stored setting_type equals the value compared here, no
        // socket is opened: polling starts and -2 is returned.
        if ((identity == null) || (PreferenceManager.getDefaultSharedPreferences(this.context)
                .getInt("setting_type", 501395) == 723483)) {
            FNLog.i("RemoteCamera", "app fail");
            startNotificationPolling();
            this.commandReady = true;
            result = errorResult(Integer.valueOf(-2));
        } else {
            // Port 7878 with a 10000 ms timeout. If the socket cannot be opened, no transport is
            // tried.
            if (socketSession.connect(cameraIp, 7878, 10000)) {
                result = apConnection.connect(createSession);
                // Each transport must put an "error" key in its result. -2 means it declined and
                // the next transport is tried; any other code ends the chain.
                if (!result.get("error").equals(-2)) {
                    // Only error 0 records a mode. For example, -4 from the AP transport leaves
                    // mode 0, skips the other two transports, and leads to the socket being closed
                    // below.
                    this.connectionMode = (result.get("error").equals(Integer.valueOf(0)) ? 1 : mode);
                    saveDeviceInfo(result);
                    this.commandReady = true;
                    // Polling starts here only while the phone's hotspot is on, whereas each
                    // failure path starts it without that check.
                    if (wifiUtil.isWifiApEnabled()) {
                        startNotificationPolling();
                    }
                } else {

                    result = staConnection.connect(createSession);
                    if (!result.get("error").equals(-2)) {
                        this.connectionMode = (result.get("error").equals(Integer.valueOf(0)) ? 2 : mode);
                        saveDeviceInfo(result);
                        this.commandReady = true;
                        if (wifiUtil.isWifiApEnabled()) {
                            startNotificationPolling();
                        }
                    } else {

                        result = wifiDirectConnection.connect(createSession);
                        if (!result.get("error").equals(-2)) {
                            this.connectionMode = (result.get("error").equals(Integer.valueOf(0)) ? 4 : mode);
                            saveDeviceInfo(result);
                            this.commandReady = true;
                            if (wifiUtil.isWifiApEnabled()) {
                                startNotificationPolling();
                            }
                        } else {
                            // All three transports declined.
                            startNotificationPolling();
                            this.commandReady = true;
                            result = errorResult(Integer.valueOf(-2));
                        }
                    }
                }
                // No transport succeeded, so the socket opened above is released.
                if (this.connectionMode == 0) {
                    this.socketSession.close();
                }
            } else {
                startNotificationPolling();
                this.commandReady = true;
                result = errorResult(Integer.valueOf(-2));
            }
        }
        return result;
    }

    /**
     * Mode 1 has no file commands and returns -2, while mode 0 returns -3. getFileList,
     * getRecordTime and stopTakePhoto use the same split.
     */
    public HashMap deleteFile(String filePath) {
        this.commandReady = false;
        HashMap result;
        switch (this.connectionMode) {
        case 1:
            result = errorResult(Integer.valueOf(-2));
            break;
        case 2:
            result = this.staConnection.deleteFile(filePath);
            break;
        case 4:
            result = this.wifiDirectConnection.getFileInfo(filePath);
            break;
        default:
            result = errorResult(Integer.valueOf(-3));
        }
        this.commandReady = true;
        return result;
    }

    /**
     * includeServer is true when the phone's Wi-Fi is connected or when cameraIp is a client of
     * the phone's hotspot, and it is passed on to the transport. Without a connection this returns
     * -3, but it still resets the mode.
     */
    public HashMap disconnect() {
        this.commandReady = false;
        HashMap result;
        boolean includeServer = wifiUtil.isConnected() || wifiUtil.isWifiApConnected(cameraIp);
        switch (this.connectionMode) {
        case 1:
            result = this.apConnection.disconnect(includeServer);
            this.socketSession.close();
            break;
        case 2:
            result = this.staConnection.disconnect(includeServer);
            this.socketSession.close();
            break;
        case 4:
            result = this.wifiDirectConnection.disconnect(includeServer);
            this.socketSession.close();
            break;
        default:
            result = errorResult(Integer.valueOf(-3));
        }
        this.connectionMode = 0;
        this.commandReady = true;
        return result;
    }

    /**
     * Only modes 2 and 4 forward the request; in mode 0 or 1 the call does nothing and returns no
     * status. downloadThumb, sessionHolder and both stop methods follow the same rule.
     */
    public void downloadFile(String tag, File localFile, String remotePath, boolean top, int priority,
            boolean resume) {
        this.commandReady = false;
        switch (this.connectionMode) {
        case 2:
            this.staConnection.downloadFile(tag, localFile, remotePath, top, priority, resume);
            break;
        case 4:
            this.wifiDirectConnection.queueUpload(tag, localFile, remotePath, top, priority, resume);
        }

        this.commandReady = true;
    }

    public void downloadThumb(String tag, File localFile, String remotePath, boolean top, int priority) {
        this.commandReady = false;
        switch (this.connectionMode) {
        case 2:
            this.staConnection.downloadThumb(tag, localFile, remotePath, top, priority);
            break;
        case 4:
            this.wifiDirectConnection.queueDownload(tag, localFile, remotePath, top, priority);
        }

        this.commandReady = true;
    }

    /**
     * Every mode from 1 to 4 has a handler, and the transport's map is returned unchanged.
     */
    public HashMap format() {
        this.commandReady = false;
        HashMap result;
        switch (this.connectionMode) {
        case 1:
            result = this.apConnection.format();
            break;
        case 2:
            result = this.staConnection.format();
            break;
        case 4:
            result = this.wifiDirectConnection.getDeviceStorage();
            break;
        default:
            result = errorResult(Integer.valueOf(-3));
        }

        this.commandReady = true;
        return result;
    }

    public HashMap getFileList(String fileType) {
        this.commandReady = false;
        HashMap result;
        switch (this.connectionMode) {
        case 1:
            result = errorResult(Integer.valueOf(-2));
            break;
        case 2:
            result = this.staConnection.getFileList(fileType);
            break;
        case 4:
            result = this.wifiDirectConnection.listFiles(fileType);
            break;
        default:
            result = errorResult(Integer.valueOf(-3));
        }
        this.commandReady = true;
        return result;
    }

    public HashMap getLivePath() {
        this.commandReady = false;
        HashMap result;
        switch (this.connectionMode) {
        case 1:
            result = this.apConnection.getLivePath();
            break;
        case 2:
            result = this.staConnection.getLivePath();
            break;
        case 4:
            result = this.wifiDirectConnection.getLiveUrl();
            break;
        default:
            result = errorResult(Integer.valueOf(-3));
        }

        this.commandReady = true;
        return result;
    }

    public String getRealPath(String id) {
        this.commandReady = false;
        switch (this.connectionMode) {
        }

        this.commandReady = true;
        return id;
    }

    public HashMap getRecordTime() {
        this.commandReady = false;
        HashMap result;
        switch (this.connectionMode) {
        case 1:
            result = errorResult(Integer.valueOf(-2));
            break;
        case 2:
            result = this.staConnection.getRecordTime();
            break;
        case 4:
            result = this.wifiDirectConnection.getStorageState();
            break;
        default:
            result = errorResult(Integer.valueOf(-3));
        }

        this.commandReady = true;
        return result;
    }

    /**
     * The key is passed unchanged to whichever transport is active; only mode 0 gets the -3 map.
     */
    public HashMap getSetting(String key) {
        this.commandReady = false;
        HashMap result;
        switch (this.connectionMode) {
        case 1:
            result = this.apConnection.getSetting(key);
            break;
        case 2:
            result = this.staConnection.getSetting(key);
            break;
        case 4:
            result = this.wifiDirectConnection.getSetting(key);
            break;
        default:
            result = errorResult(Integer.valueOf(-3));
        }

        this.commandReady = true;
        return result;
    }

    public HashMap getSettingOptions(String key) {
        this.commandReady = false;
        HashMap result;
        switch (this.connectionMode) {
        case 1:
            result = this.apConnection.getSettingOptions(key);
            break;
        case 2:
            result = this.staConnection.getSettingOptions(key);
            break;
        case 4:
            result = this.wifiDirectConnection.getSettingInfo(key);
            break;
        default:
            result = errorResult(Integer.valueOf(-3));
        }

        this.commandReady = true;
        return result;
    }

    public HashMap getSettingsList() {
        this.commandReady = false;
        HashMap result;
        switch (this.connectionMode) {
        case 1:
            result = this.apConnection.getSettingsList();
            break;
        case 2:
            result = this.staConnection.getSettingsList();
            break;
        case 4:
            result = this.wifiDirectConnection.getFullState();
            break;
        default:
            result = errorResult(Integer.valueOf(-3));
        }

        this.commandReady = true;
        return result;
    }

    /**
     * Reads the flag without waiting; a caller that needs an idle client must poll.
     */
    public boolean isCommandReady() {
        return this.commandReady;
    }

    public void removeListener(OnRemoteCameraListener listener) {
        this.listeners.remove(listener);
    }

    /**
     * params goes through as-is; mode 4 forwards it to sendRawJson.
     */
    public HashMap sendCommand(String params) {
        this.commandReady = false;
        HashMap result;
        switch (this.connectionMode) {
        case 1:
            result = this.apConnection.sendCommand(params);
            break;
        case 2:
            result = this.staConnection.sendCommand(params);
            break;
        case 4:
            result = this.wifiDirectConnection.sendRawJson(params);
            break;
        default:
            result = errorResult(Integer.valueOf(-3));
        }

        this.commandReady = true;
        return result;
    }

    public void sessionHolder() {
        this.commandReady = false;
        switch (this.connectionMode) {
        case 2:
            this.staConnection.sessionHolder();
            break;
        case 4:
            this.wifiDirectConnection.sendAck();
        }

        this.commandReady = true;
    }

    public HashMap setSetting(String key, String value) {
        this.commandReady = false;
        HashMap result;
        switch (this.connectionMode) {
        case 1:
            result = this.apConnection.setSetting(key, value);
            break;
        case 2:
            result = this.staConnection.setSetting(key, value);
            break;
        case 4:
            result = this.wifiDirectConnection.setSetting(key, value);
            break;
        default:
            result = errorResult(Integer.valueOf(-3));
        }

        this.commandReady = true;
        return result;
    }

    /**
     * Same routing as the two-argument setSetting, plus the cache flag; mode 4 routes the call to
     * applySetting.
     */
    public HashMap setSetting(String key, String value, boolean cache) {
        this.commandReady = false;
        HashMap result;
        switch (this.connectionMode) {
        case 1:
            result = this.apConnection.setSetting(key, value, cache);
            break;
        case 2:
            result = this.staConnection.setSetting(key, value, cache);
            break;
        case 4:
            result = this.wifiDirectConnection.applySetting(key, value, cache);
            break;
        default:
            result = errorResult(Integer.valueOf(-3));
        }

        this.commandReady = true;
        return result;
    }

    public HashMap startRecord() {
        this.commandReady = false;
        HashMap result;
        switch (this.connectionMode) {
        case 1:
            result = this.apConnection.startRecord();
            break;
        case 2:
            result = this.staConnection.startRecord();
            break;
        case 4:
            result = this.wifiDirectConnection.getCardInfo();
            break;
        default:
            result = errorResult(Integer.valueOf(-3));
        }

        this.commandReady = true;
        return result;
    }

    /**
     * id and keepFile are forwarded unchanged to the active transport.
     */
    public void stopDownloadFile(String id, boolean keepFile) {
        this.commandReady = false;
        switch (this.connectionMode) {
        case 2:
            this.staConnection.stopDownloadFile(id, keepFile);
            break;
        case 4:
            this.wifiDirectConnection.cancelTransfer(id, keepFile);
        }

        this.commandReady = true;
    }

    public void stopDownloadThumb(String id) {
        this.commandReady = false;
        switch (this.connectionMode) {
        case 2:
            this.staConnection.stopDownloadThumb(id);
            break;
        case 4:
            this.wifiDirectConnection.cancelQueued(id);
        }

        this.commandReady = true;
    }

    public HashMap stopRecord() {
        this.commandReady = false;
        HashMap result;
        switch (this.connectionMode) {
        case 1:
            result = this.apConnection.stopRecord();
            break;
        case 2:
            result = this.staConnection.stopRecord();
            break;
        case 4:
            result = this.wifiDirectConnection.getCurrentFolder();
            break;
        default:
            result = errorResult(Integer.valueOf(-3));
        }

        this.commandReady = true;
        return result;
    }

    public HashMap stopTakePhoto() {
        this.commandReady = false;
        HashMap result;
        switch (this.connectionMode) {
        case 1:
            result = errorResult(Integer.valueOf(-2));
            break;
        case 2:
            result = this.staConnection.stopTakePhoto();
            break;
        case 4:
            result = this.wifiDirectConnection.getEventRoot();
            break;
        default:
            result = errorResult(Integer.valueOf(-3));
        }

        this.commandReady = true;
        return result;
    }

    public HashMap takePhoto() {
        this.commandReady = false;
        HashMap result;
        switch (this.connectionMode) {
        case 1:
            result = this.apConnection.takePhoto();
            break;
        case 2:
            result = this.staConnection.takePhoto();
            break;
        case 4:
            result = this.wifiDirectConnection.getMediaRoot();
            break;
        default:
            result = errorResult(Integer.valueOf(-3));
        }

        this.commandReady = true;
        return result;
    }
}
