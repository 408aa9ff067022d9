/*
 * Drives a camera over a JSON command channel. Each request is a JSON string holding a token and a
 * msg_id. It is written through the shared SessionState writer, and the reply is read from its
 * reader, cut out of the byte stream by brace counting and matched to the request by msg_id.
 * readResponse parks replies meant for other ids in pendingResponses and passes messages without
 * rval to dispatchEvent, which posts notifications to the RemoteCamera. connect must run first: it
 * gets the token and device info, then loadSettings fills the aliases and valueAliases tables that
 * getSetting, applySetting, getSettingInfo and getFullState use to translate between app and
 * camera names and values. Transfers are queued in requestQueue and taskMap, and startNextTask
 * starts one DownloadThread at a time.
 */
package com.zenlavik.camera;

import android.content.Context;

import com.zenlavik.util.FNLog;
import com.zenlavik.util.WifiUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * readResponse, sendCommand and sendRequest are synchronized on this object, so a request is
 * written and its reply read before another thread's request can use the stream. Transfer
 * bookkeeping locks requestQueue instead.
 */
public class CameraController {

    private static final String TAG = "Amba3Control";

    /**
     * When true, readResponse logs each raw chunk and the text left over after each split. When
     * false, only complete responses are logged.
     */
    private static boolean verbose = false;
    /**
     * Starts true and is set false only once connect has a token or reuses stored device info.
     * While it is true, sendCommand refuses commands not sent with forceMode, and readResponse
     * gives up after a read with ERROR_INVALID_TOKEN.
     */
    boolean disconnected = true;
    /**
     * Keeps startListener from starting a second ListenerTask thread. It is set before the thread
     * starts, and nothing in this class clears it.
     */
    boolean listening = false;

    /**
     * The transfer chosen by startNextTask. While it is non-null, startNextTask starts nothing, so
     * the next queued transfer can begin only after it is cleared. queueDownload and queueUpload
     * compare its remotePath with new requests.
     */
    DownloadItem currentTask;
    /**
     * Thread running currentTask. cancelTransfer cancels it only when currentTask's saveToCard
     * flag is clear.
     */
    private DownloadThread worker;

    /**
     * Obtained from SessionState.getInstance(). Its reader, writer, token and deviceInfo are read
     * and written here, so connect can reuse deviceInfo already stored there.
     */
    private SessionState session;
    /**
     * Holds "video", "photo", "playback", or null after resetState. applySetting("mode") sets it
     * without contacting the camera. getSetting and getFullState overwrite it from the camera
     * status unless it is "playback".
     */
    private String currentMode;
    /**
     * Bytes already read from the stream but not yet returned as a response. After a complete
     * object is split off, whatever follows stays here for the next readResponse call. connect
     * empties it.
     */
    private String partialResponse;
    /**
     * Local prefix that replaces the camera's "C:\" in paths returned by getCurrentFolder,
     * getMediaRoot and getEventRoot. connect sets it; it is null until then.
     */
    private String rootPath;
    /**
     * Copy of connect's resetState argument. When true, loadSettings forces the stream type to
     * rtsp and photo timelapse to off, and applySetting with hold calls forceStop after each
     * change.
     */
    private boolean restoring;

    /**
     * Maps an app setting name to the camera's setting name, e.g. "video_cyclic" to
     * "video_loop_rec". resolveKey uses it for outgoing messages, and getFullState reports only
     * settings present here.
     */
    private HashMap aliases;
    /**
     * Keys have the form "appName,appValue" and map to the camera's raw value, e.g.
     * "photo_quality,super fine" to the raw string that mapSettingValue turned into "super fine".
     * resolveValue uses it to send the camera's own spelling back.
     */
    private HashMap valueAliases;
    /**
     * Parsed replies that carried rval and a msg_id other than the one awaited. readResponse
     * returns and removes the first entry whose msg_id matches a later request.
     */
    private ArrayList pendingResponses;
    /**
     * Ordered transfer keys, and also the lock for all transfer bookkeeping. queueDownload keys
     * are the remote path plus " s" and queueUpload keys are the bare path, so one path can be
     * queued once by each method.
     */
    final ArrayList requestQueue;
    /**
     * Maps a transfer key to its DownloadItem. Entries are added and removed together with
     * requestQueue, and startNextTask looks up each queued key here.
     */
    HashMap taskMap;

    private WifiUtil wifi;

    /**
     * Transfer data connection. When the queue is empty and no task is running, startNextTask
     * closes input, then the socket, and nulls both.
     */
    Socket socket;
    InputStream input;
    RemoteCamera camera;

    /**
     * Only stores references and allocates empty tables; nothing is sent until connect is called.
     * The session and WifiUtil are process-wide instances; WifiUtil is obtained from the given
     * context.
     */
    protected CameraController(Context context, RemoteCamera camera) {
        session = SessionState.getInstance();
        this.camera = camera;
        wifi = WifiUtil.getInstance(context);

        partialResponse = "";
        pendingResponses = new ArrayList();
        aliases = new HashMap();
        valueAliases = new HashMap();
        requestQueue = new ArrayList();
        taskMap = new HashMap();
        requestQueue.clear();
        taskMap.clear();
    }

    /**
     * Trims and lowercases the camera's setting name, then maps the listed names to the app's
     * names; other names come back only lowercased. For example, " Microphone " becomes
     * "microphone" and then "video_audio". mapSettingValue and the alias tables expect names that
     * have already passed through here.
     */
    private Object mapSettingName(Object settingName) {
        String name = settingName.toString().trim().toLowerCase();

        if (name.equals("app_status")) {
            name ="status";
        } else if (name.equals("save_low_resolution_clip")) {
            name ="dual_streams";
        } else if (name.equals("stream_out_type")) {
            name ="stream_type";
        } else if (name.equals("timelapse_video")) {
            name ="video_timelapse";
        } else if (name.equals("microphone")) {
            name ="video_audio";
        } else if (name.equals("video_loop_rec")) {
            name ="video_cyclic";
        } else if (name.equals("gsensor")) {
            name ="sensor_sensitivity";
        } else if (name.equals("photo_size")) {
            name ="photo_resolution";
        } else if (name.equals("timelapse_photo")) {
            name ="photo_timelapse";
        } else if (name.equals("default_setting")) {
            name ="camera_reset";
        } else if (name.equals("video_standard")) {
            name ="tv_mode";
        }

        return name;
    }

    /**
     * Normalizes a raw camera value for the app-side setting settingName. The name is compared
     * with equals, so it must already be the app name. Most branches trim and lowercase; tv_mode
     * and language uppercase instead, and driverid is returned untouched. The result is a String
     * except where the input object itself is returned.
     */
    private Object mapSettingValue(Object settingName, Object settingValue) {
        Object value;

        if (settingName.equals("status")) {
            value = settingValue.toString().trim().toLowerCase();

            // A status of "vf" is reported as "idle".
            if (value.equals("vf")) {
                value = "idle";
            }
        } else if (settingName.equals("tv_mode")) {
            value = settingValue.toString().trim().toUpperCase();
        } else if (settingName.equals("capture_mode")) {
            value = settingValue.toString().trim().toLowerCase();

            if (value.equals("precise_quality")) {
                value = "normal";
            } else if (value.equals("precise_quality_cont.")) {
                value = "continue";
            } else if (value.equals("burst_quality_cont.")) {
                value = "burst1";
            } else if (value.equals("burst_mode")) {
                value = "burst2";
            }
        } else if (settingName.equals("video_resolution")) {
            // When there are exactly four space-separated parts and the first is "HDR", that tag
            // moves to the end: "HDR 1920x1080 30P 16:9" becomes "1920x1080 30P 16:9 HDR". Any
            // other shape returns the input value untrimmed.
            value = settingValue.toString().trim().split(" ");

            if (((String[]) value).length == 4 && ((String[]) value)[0].equals("HDR")) {
                value = ((String[]) value)[1] + " " + ((String[]) value)[2] + " " + ((String[]) value)[3] + " "+((String[]) value)[0];
            } else {
                value = settingValue;
            }
        } else if (settingName.equals("video_quality")) {
            value = settingValue.toString().trim().toLowerCase();

            if (value.equals("s.fine")) {
                value = "super fine";
            } else if (value.equals("sfine")) {
                value = "super fine";
            }
        } else if (settingName.equals("video_cyclic")) {
            // Removes every space, then puts one back before "min": "10 MIN" becomes "10min" and
            // then "10 min".
            value = settingValue.toString().trim().toLowerCase().replace(" ", "").toString().replace("min", " min");
        }else if (settingName.equals("sensor_sensitivity")) {
            value = settingValue.toString().trim().toLowerCase();

            if (value.equals("mid")) {
                value = "medium";
            }
        } else if (settingName.equals("photo_resolution")) {
            // Parentheses are stripped and, when there are three parts, the first two swap places:
            // "12M (4000x3000 4:3)" becomes "12M 4000x3000 4:3" and then "4000x3000 12M 4:3".
            value = settingValue.toString().trim().replace("(", "")
                    .replace(")", "").split(" ");

            if (((String[]) value).length == 3) {
                value = ((String[]) value)[1] + " " + ((String[]) value)[0]
                        + " " + ((String[]) value)[2];
            } else {
                value = settingValue;
            }
        } else if (settingName.equals("photo_quality")) {
            value = settingValue.toString().trim().toLowerCase();

            if (value.equals("s.fine")) {
                value = "super fine";
            } else if (value.equals("sfine")) {
                value = "super fine";
            }
        } else if (settingName.equals("language")) {
            value = settingValue.toString().trim().toUpperCase();

            if (value.equals("ENGLISH")) {
                value = "EN";
            } else if (value.equals("SIMPLIFIED_CHINESE")) {
                value = "SC";
            } else if (value.equals("TRADITIONAL_CHINESE")) {
                value = "TC";
            } else if (value.equals("RUSSIAN")) {
                value = "RU";
            }
        } else if (settingName.equals("driverid")) {
            // Returned as the input object, with no trim or case change.
            return settingValue;
        } else {
            // Any other setting is only trimmed and lowercased, so a raw "ON" is reported as "on".
            value = settingValue.toString().trim().toLowerCase();
        }

        return value;
    }

    /**
     * Returns the reply for requestId. A parked reply with that msg_id is returned first;
     * otherwise bytes are read until one complete JSON object is available. A matching reply gets
     * "error" 0. A reply for another id is parked and null returned. A message without rval is
     * dispatched as a notification and an empty map returned. Only one object is consumed per
     * call, so sendCommand calls this repeatedly.
     */
    synchronized HashMap readResponse(Object requestId, boolean forceMode) {
        JSONObject jject;
        JSONArray jnames;
        HashMap result;
        boolean done;
        int braceCount;
        int closeBraceCount;
        String response;
        String tempResponse;
        byte[] bytes;

        result = null;

        try {
            // For the id "Notification", the call returns null at once when the reader has no
            // bytes available, so it does not block waiting for an event.
            if (requestId != null && requestId.equals("Notification")) {
                if (session.reader != null && session.reader.available() != 0) {
                    done = false;
                } else {
                    return result;
                }
            } else {
                done = false;
            }

            // The loop removes from the list it is iterating, but it breaks right after the
            // removal, so the iterator is never used again.
            if (pendingResponses.size() != 0) {
                for (Iterator iterator = this.pendingResponses.iterator(); iterator.hasNext();) {
                    result = (HashMap) iterator.next();

                    if (result.get("msg_id").equals(requestId)) {
                        pendingResponses.remove(result);
                        done = true;
                        break;
                    }
                }
            }

            if (done)
                return result;

            // Each read takes at most 4096 bytes. A longer reply is built up in partialResponse
            // over several passes of the loop.
            bytes = new byte[4096];
            response = "";
            tempResponse = "";
            braceCount = 0;
            closeBraceCount = 0;
            do {
                // Reads only when the buffer is empty, does not end with "}", or the last count
                // found unbalanced braces. Leftover text that already ends in "}" and balances is
                // split without touching the stream.
                if (partialResponse.equals("") || (!partialResponse.equals("") && (!partialResponse.endsWith("}") || closeBraceCount != braceCount))) {
                    int i = session.reader.read(bytes, 0, bytes.length);

                    // A read that finishes after the controller was marked disconnected returns
                    // ERROR_INVALID_TOKEN. Forced calls, such as connect's handshake, skip this
                    // check.
                    if (!forceMode && this.disconnected) {
                        return buildError(Integer.valueOf(RemoteCamera.ERROR_INVALID_TOKEN), false);
                    }

                    if (i == -1) {
                        FNLog.i(TAG, "the end of the stream has been reached.");
                        // The camera closed the socket: no reply can come, so this counts as a
                        // timeout instead of reading again.
                        return buildError(Integer.valueOf(RemoteCamera.ERROR_COMMAND_TIMEOUT), false);
                    } else {
                        // Both branches drop NUL characters before appending, so they never reach
                        // the JSON parser.
                        if (verbose) {
                            tempResponse = new String(bytes, 0, i);
                            tempResponse = tempResponse.replace("\000", "");
                            partialResponse += tempResponse;
                            FNLog.i(TAG,"tempResponse" + tempResponse);
                        } else {
                            tempResponse = new String(bytes, 0, i);
                            tempResponse = tempResponse.replace("\000", "");
                            partialResponse += tempResponse;
                            tempResponse = "";
                        }
                    }
                }

                // Counts braces from the start and cuts at the first position where the opening
                // and closing counts are equal. With {"a":{"b":1}}{"c":2} the counts first balance
                // at the second "}", so response is {"a":{"b":1}} and {"c":2} stays in
                // partialResponse.
                if (partialResponse.trim().endsWith("}")) {
                    char[] chars = partialResponse.toCharArray();
                    braceCount = 0;
                    closeBraceCount = 0;

                    for (int i = 0; i < chars.length; i++) {
                        if (chars[i] == '{') {
                            braceCount++;
                        } else if (chars[i] == '}') {
                            closeBraceCount++;
                        }

                        if (braceCount == closeBraceCount) {
                            response = partialResponse.substring(0, i + 1);
                            partialResponse = partialResponse.substring(i + 1, partialResponse.length());

                            if (verbose) {
                                FNLog.i(TAG, "response: " + response + " ,tempResponse: " + partialResponse);
                            }

                            break;
                        }
                    }
                }
            }

            while (response.equals(""));

            FNLog.i(TAG, "getResponse: " + response);

            jject =  new JSONObject(response);
            jnames = jject.names();
            result = new HashMap();

            // The map holds every top-level field of the object; nested objects and arrays stay as
            // org.json values.
            for (int i = 0; i < jnames.length(); i++) {
                String name = jnames.getString(i);
                result.put(name, jject.get(name));
            }

            // No rval but a msg_id marks an unsolicited message. It goes to dispatchEvent and an
            // empty map is returned, which sendCommand treats as a cue to read again.
            if (jject.isNull("rval") && !jject.isNull("msg_id")) {
                dispatchEvent(result, response);
                result = new HashMap();
            } else if (!jject.isNull("rval") && !jject.isNull("msg_id")) {
                // The ids are compared with equals, so the parsed msg_id and requestId must be the
                // same boxed type, for example both Integer, to match.
                if (jject.get("msg_id").equals(requestId)) {
                    result.put("error", 0);
                    return result;
                }

                // A reply to some other request is kept for the call that waits on its id.
                // Returning null makes sendCommand read again.
                pendingResponses.add(result);
                return null;
            } else {
                // Objects with no msg_id, whether or not they carry rval, are treated as a command
                // error.
                return buildError(Integer.valueOf(RemoteCamera.ERROR_RECEIVED_COMMAND_ERROR), false);
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
            return buildError(Integer.valueOf(RemoteCamera.ERROR_RECEIVED_COMMAND_ERROR), false);
        } catch (IOException ex) {
            ex.printStackTrace();
            return buildError(Integer.valueOf(RemoteCamera.ERROR_COMMAND_TIMEOUT), false);
        }

        return result;
    }

    /**
     * Sends only when connected or forced and a writer exists; otherwise returns
     * ERROR_INVALID_TOKEN without writing. With waitResponse, it calls readResponse until it gets
     * the matching reply or an error map, skipping nulls and empty maps.
     */
    private synchronized HashMap sendCommand(String message, boolean forceMode, boolean waitResponse) {
        HashMap result;
        int res;
        Object msgId;

        result = null;
        res = RemoteCamera.ERROR_SEND_COMMAND_ERROR;

        if ((forceMode || !disconnected) && session.writer != null) {
            try {
                // Parsed only to pull out msg_id for matching the reply; the message string itself
                // is what gets written.
                msgId = new JSONObject(message);

                if (!((JSONObject) msgId).isNull("msg_id")) {
                    msgId = ((JSONObject) msgId).opt("msg_id");

                    FNLog.i(TAG, "sendCommand:" + message);

                    session.writer.write(message);
                    session.writer.flush();

                    // Error maps from readResponse are never empty, so a disconnect, timeout or
                    // parse failure ends this loop just as a matching reply does.
                    if (waitResponse) {
                        do {
                            result = readResponse(msgId, forceMode);
                        } while (result == null || result.size() == 0);

                        return result;
                    } else {
                        return null;
                    }
                }
            } catch (JSONException jx) {
                jx.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
                res = RemoteCamera.ERROR_INVALID_TOKEN;
                return buildError(Integer.valueOf(res), false);
            }

            // Reached when message is not valid JSON or has no msg_id; nothing was written.
            return buildError(Integer.valueOf(res), false);
        } else {
            res = RemoteCamera.ERROR_INVALID_TOKEN;
            return buildError(Integer.valueOf(res), false);
        }
    }

    /**
     * Turns an unsolicited message into a map whose "id" is one of RemoteCamera's NOTIFICATION
     * constants, adds the message's "param" where one is present, and posts the map to the camera.
     * For msg_id 7, the "type" string selects the id. msg_id 1793 becomes
     * NOTIFICATION_QUERY_SESSION_HOLDER, and sendAck writes the matching reply. Any other msg_id
     * posts an empty map.
     */
    private void dispatchEvent(HashMap packet, String json) {
        HashMap map = new HashMap();
        Object msgId = packet.get("msg_id");
        Object type = packet.get("type");
        Object param = packet.get("param");

        // equals(7) matches only an Integer 7 from the parsed JSON.
        if (msgId.equals(7)) {
            if (type != null) {
                if (param != null) {
                    map.put("param", param);
                }

                // Type matching ignores case because the type is lowercased first.
                type = type.toString().toLowerCase();

                if (((String) type).equals("fw_upgrade_complete")) {
                    map.put("id", RemoteCamera.NOTIFICATION_FW_UPGRADE_COMPLETE);
                } else if (((String) type).equals("get_file_complete")) {
                    map.put("id", RemoteCamera.NOTIFICATION_GET_FILE_COMPLETE);
                } else if (((String) type).equals("put_file_complete")) {
                    map.put("id", RemoteCamera.NOTIFICATION_PUT_FILE_COMPLETE);
                } else if (((String) type).equals("disconnect_hdmi")) {
                    map.put("id", RemoteCamera.NOTIFICATION_DISCONNECT_HDMI);
                } else if (((String) type).equals("disconnect_shutdown")) {
                    map.put("id", RemoteCamera.NOTIFICATION_DISCONNECT_SHUTDOWN);
                } else if (((String) type).equals("starting_video_record")) {
                    // Besides its own notification, this event sets currentMode to "video" and
                    // first posts NOTIFICATION_CHANGE_VIDEO_MODE, so listeners see the mode change
                    // before the recording start.
                    this.currentMode = "video";
                    HashMap recordMap = new HashMap();
                    recordMap.put("id", RemoteCamera.NOTIFICATION_CHANGE_VIDEO_MODE);
                    camera.postNotification(recordMap);
                    map.put("id", RemoteCamera.NOTIFICATION_STARTING_VIDEO_RECORD);
                } else if (((String) type).equals("video_record_complete")) {
                    map.put("id", RemoteCamera.NOTIFICATION_VIDEO_RECORD_COMPLETE);
                } else if (((String) type).equals("photo_taken")) {
                    map.put("id", RemoteCamera.NOTIFICATION_PHOTO_TAKEN);
                } else if (((String) type).equals("continue_capture_start")) {
                    map.put("id", RemoteCamera.NOTIFICATION_CONTINUE_CAPTURE_START);
                } else if (((String) type).equals("continue_capture_stop")){
                    map.put("id", RemoteCamera.NOTIFICATION_CONTINUE_CAPTURE_STOP);
                } else if (((String) type).equals("continue_burst_start")) {
                    map.put("id", RemoteCamera.NOTIFICATION_CONTINUE_BURST_START);
                } else if (((String) type).equals("continue_burst_complete")) {
                    map.put("id", RemoteCamera.NOTIFICATION_CONTINUE_BURST_COMPLETE);
                } else if (((String) type).equals("low_battery_warning")) {
                    map.put("id", RemoteCamera.NOTIFICATION_LOW_BATTERY_WARNING);
                } else if (((String) type).equals("low_storage_warning")) {
                    map.put("id", RemoteCamera.NOTIFICATION_LOW_STORAGE_WARNING);
                } else if (((String) type).equals("timelapse_video_status")) {
                    map.put("id", RemoteCamera.NOTIFICATION_TIMELAPSE_VIDEO_STATUS);
                } else if (((String) type).equals("timelapse_photo_status")) {
                    map.put("id", RemoteCamera.NOTIFICATION_TIMELAPSE_PHOTO_STATUS);
                } else if (((String) type).equals("camera_connect_to_pc")) {
                    map.put("id", RemoteCamera.NOTIFICATION_CAMERA_CONNECT_TO_PC);
                } else if (((String) type).equals("log_updated")) {
                    map.put("id", RemoteCamera.NOTIFICATION_LOG_UPDATED);
                } else if (((String) type).equals("power_mode_change")) {
                    map.put("id", RemoteCamera.NOTIFICATION_POWER_MODE_CHANGE);
                } else if (((String) type).equals("vf_start")) {
                    map.put("id", RemoteCamera.NOTIFICATION_VF_START);
                } else if (((String) type).equals("vf_stop")) {
                    map.put("id", RemoteCamera.NOTIFICATION_VF_STOP);
                } else if (((String) type).equals("auto_file_delete")) {
                    map.put("id", RemoteCamera.NOTIFICATION_AUTO_FILE_DELETE);
                } else if (((String) type).equals("storage_runout")) {
                    map.put("id", RemoteCamera.NOTIFICATION_STORAGE_RUNOUT);
                } else if (((String) type).equals("storage_io_error")) {
                    map.put("id", RemoteCamera.NOTIFICATION_STORAGE_IO_ERROR);
                } else if (((String) type).equals("low_speed_card")) {
                    map.put("id", RemoteCamera.NOTIFICATION_LOW_SPEED_CARD);
                } else if (((String) type).equals("muxer_index_limit")) {
                    map.put("id", RemoteCamera.NOTIFICATION_REACH_INDEX_LIMIT);
                } else if (((String) type).equals("muxer_file_size_limit")) {
                    map.put("id", RemoteCamera.NOTIFICATION_REACH_FILE_LIMIT);
                } else if (((String) type).equals("card_removed")) {
                    map.put("id", RemoteCamera.NOTIFICATION_CARD_REMOVED);
                } else if (((String) type).equals("cannot_issue_piv")) {
                    map.put("id", RemoteCamera.NOTIFICATION_CANNOT_ISSUE_PIV);
                } else {
                    // Unknown types, and msg_id 7 without a type, pass the whole raw JSON as param
                    // so the receiver can still inspect it.
                    map.put("id", RemoteCamera.NOTIFICATION_UNDEFINED);
                    map.put("param", json);
                }
            } else {
                map.put("id", RemoteCamera.NOTIFICATION_UNDEFINED);
                map.put("param", json);
            }
        } else if (msgId.equals(1793)){
            map.put("id", RemoteCamera.NOTIFICATION_QUERY_SESSION_HOLDER);
        }

        camera.postNotification(map);
    }

    /**
     * Returns the camera's name for an app setting. A name loadSettings gave no alias is returned
     * unchanged, so settings the camera already names the same way pass through.
     */
    private Object resolveKey(Object key) {
        Object value;
        value = aliases.get(key);

        if (value == null) {
            return key;
        } else {
            return value;
        }
    }

    /**
     * Looks up "key,value", for example "video_quality,super fine", and returns the camera's raw
     * spelling recorded for that pair. An unknown pair returns value unchanged.
     */
    private Object resolveValue(Object key, Object value) {
        Object val;
        val = valueAliases.get(key + "," + value);

        if (val == null) {
            return value;
        } else {
            return val;
        }
    }

    /**
     * With errorCode false, error is stored as the "error" entry as given, which is how callers
     * wrap RemoteCamera constants or 0. With errorCode true, error is a camera rval translated to
     * a RemoteCamera code: 0 stays 0, several negative codes share one constant (-21 and -22 both
     * give ERROR_SYSTEM_BUSY), and any unlisted Integer gives ERROR_UNDEFINED.
     */
    private HashMap buildError(Object error, boolean errorCode) {
        HashMap result;
        result = new HashMap();

        if (errorCode) {
            // Because the class name is checked, a null, Long or String rval is not translated
            // even if it holds a number; it gives ERROR_RECEIVED_COMMAND_ERROR.
            if (error != null && error.getClass().getName().equals("java.lang.Integer")) {
                switch ((Integer) error) {
                case -30:
                    result.put("error", RemoteCamera.ERROR_CARD_REMOVED);
                    break;

                case -29:
                    result.put("error", RemoteCamera.ERROR_AUTHENTICATION_FAILED);
                    break;

                case -28:
                    result.put("error", RemoteCamera.ERROR_PERMISSION_DENIED);
                    break;

                case -27:
                    result.put("error", RemoteCamera.ERROR_DIR_EXIST);
                    break;

                case -26:
                    result.put("error", RemoteCamera.ERROR_INVALID_PATH);
                    break;

                case -25:
                    result.put("error", RemoteCamera.ERROR_SEND_COMMAND_ERROR);
                    break;

                case -24:
                    result.put("error", RemoteCamera.ERROR_SEND_COMMAND_ERROR);
                    break;

                case -23:
                    // Stores the literal -2, the same value connect returns when its handshake
                    // fails.
                    result.put("error", -2);
                    break;

                case -22:
                    result.put("error", RemoteCamera.ERROR_SYSTEM_BUSY);
                    break;

                case -21:
                    result.put("error", RemoteCamera.ERROR_SYSTEM_BUSY);
                    break;

                case -20:
                    result.put("error", RemoteCamera.ERROR_PIV_NOT_ALLOWED);
                    break;

                case -19:
                    result.put("error", RemoteCamera.ERROR_NO_MORE_SPACE);
                    break;

                case -18:
                    result.put("error", RemoteCamera.ERROR_FILE_READ_ONLY);
                    break;

                case -17:
                    result.put("error", RemoteCamera.ERROR_NO_MORE_SPACE);
                    break;

                case -16:
                    result.put("error", RemoteCamera.ERROR_HDMI_INSERTED);
                    break;

                case -15:
                    result.put("error", RemoteCamera.ERROR_SEND_COMMAND_ERROR);
                    break;

                case -14:
                    result.put("error", RemoteCamera.ERROR_SEND_COMMAND_ERROR);
                    break;

                case -13:
                    result.put("error", RemoteCamera.ERROR_SEND_COMMAND_ERROR);
                    break;

                case -12:
                    result.put("error", RemoteCamera.ERROR_CONFIG_FILE_NOT_EXIST);
                    break;

                case -9:
                    result.put("error", RemoteCamera.ERROR_SEND_COMMAND_ERROR);
                    break;

                case -8:
                    result.put("error", RemoteCamera.ERROR_COMMAND_TIMEOUT);
                    break;

                case -7:
                    result.put("error", RemoteCamera.ERROR_SEND_COMMAND_ERROR);
                    break;

                case -5:
                    result.put("error", RemoteCamera.ERROR_REACH_MAX_CLIENT);
                    break;

                case -4:
                    result.put("error", RemoteCamera.ERROR_INVALID_TOKEN);
                    break;

                case -3:
                    result.put("error", RemoteCamera.ERROR_SESSION_START_FAIL);
                    break;

                case -1:
                    result.put("error", RemoteCamera.ERROR_UNDEFINED);
                    break;

                case 0:
                    result.put("error", 0);
                    break;

                default:
                    result.put("error", RemoteCamera.ERROR_UNDEFINED);
                    break;
                }
            } else {
                result.put("error", RemoteCamera.ERROR_RECEIVED_COMMAND_ERROR);
            }
        } else {
            result.put("error", error);
        }

        return result;
    }

    /**
     * Sends and blocks until the reply arrives. Every command in this class except sendAck goes
     * through here.
     */
    private synchronized HashMap sendRequest(String message, boolean forceMode) {
        return sendCommand(message, forceMode, true);
    }

    /**
     * Fills the alias tables from the camera's full settings list and brings the camera to a known
     * state. It clears state, fetches every setting with msg_id 3, adds the current app status,
     * then asks for each setting's option list with msg_id 9. Last, depending on restoring, it
     * adjusts stream type and timelapse. The result is the send error as is, a translated rval, or
     * "error" 0.
     */
    private HashMap loadSettings() {
        String message;
        HashMap packet;
        Object appStatus;
        Object streamType;
        Object timelapse;
        boolean modified;

        appStatus = null;
        streamType = null;
        timelapse = null;

        // Clearing first means the app_status lookup and every msg_id 9 query below go out with
        // raw names, because resolveKey finds no aliases yet.
        resetState();

        message = String.format("{ \"token\": %d, \"msg_id\": 3 }", this.session.token);
        packet = sendRequest(message, false);

        if (packet.get("error").equals(0)) {
            Object result, value;

            result = packet.get("rval");

            if (result != null && result.equals(0)) {
                value = packet.get("param");

                if (value != null) {
                    try {
                        JSONArray array;
                        JSONObject option;
                        Object key, list, temp;
                        HashMap settingInfo;

                        array = new JSONArray(value.toString());
                        // The camera's list gets an extra "app_status" entry whose value comes
                        // from a separate getSetting call, so the status is handled in the same
                        // loop as the other settings.
                        array.put(new JSONObject().put("app_status",
                                this.getSetting("app_status").get("param")));

                        FNLog.i(TAG, "jOptions: " + array.toString());

                        for (int i = 0; i < array.length(); i++) {
                            option = array.optJSONObject(i);

                            if (option != null) {
                                // Each entry is an object with one key; only its first name is
                                // used.
                                key = option.names().get(0);
                                value = mapSettingName(key);

                                if (value.equals("status")) {
                                    // The raw value is kept, not its mapSettingValue form, so the
                                    // comparisons below and the restore logic use the camera's own
                                    // strings.
                                    appStatus = option.get((String) key);;

                                    // Any status other than record or capture, including idle,
                                    // leaves the mode as "video".
                                    if (appStatus.equals("record")) {
                                        this.currentMode = "video";
                                    } else if (appStatus.equals("capture")) {
                                        this.currentMode = "photo";
                                    } else {
                                        this.currentMode = "video";
                                    }
                                } else if (value.equals("stream_type")) {
                                    streamType = option.get((String) key);
                                } else if (value.equals("photo_timelapse")) {
                                    timelapse = option.get((String) key);
                                }

                                // driverid is aliased to its raw key without an option query.
                                if (value.equals("driverid")) {
                                    this.aliases.put((String) value, key);
                                    continue;
                                }

                                // The status entry uses the fixed description from getSettingInfo
                                // instead of asking the camera. That reply has no "options" entry,
                                // so no alias is recorded for it here.
                                if (key.equals("app_status")) {
                                    settingInfo = getSettingInfo("status");
                                } else {
                                    message = String.format("{ \"token\": %d, \"msg_id\": 9, \"param\": \"%s\" }", this.session.token, key);
                                    settingInfo = sendRequest(message, false);
                                }

                                list = settingInfo.get("options");
                                temp = settingInfo.get("permission");

                                // Settings whose msg_id 9 reply lacks options or permission get no
                                // alias, so getFullState leaves them out.
                                if (list != null && temp != null) {
                                    try {
                                        list = new JSONArray(list.toString());

                                        // Each raw option is stored under its normalized form so
                                        // resolveValue can send back the camera's spelling. The
                                        // name alias is recorded only when the list is not empty.
                                        if (((JSONArray) list).length() > 0) {
                                            for(int j = 0; j < ((JSONArray) list).length(); j++) {
                                                temp = ((JSONArray) list).get(j);
                                                this.valueAliases.put(value + "," + mapSettingValue(value, temp), temp);
                                            }

                                            this.aliases.put((String) value, key);
                                        } else if (value.equals("status")) {
                                            // Check the availability of status
                                            if (temp.toString().contains(";")) {
                                                // With an empty option list, a status setting may
                                                // carry its values in permission as a string
                                                // separated by ";". That string is split and aliased
                                                // the same way.
                                                list = temp.toString().split(";");

                                                if (((String[]) list).length > 0) {
                                                    for(String item : (String[]) list) {
                                                        this.valueAliases.put(value + "," + mapSettingValue(value, item), item);
                                                    }

                                                    this.aliases.put((String) value, key);
                                                } else {
                                                    // Do nothing
                                                }
                                            } else {
                                                // Do nothing
                                            }
                                        } else {
                                            // Do nothing
                                        }
                                    } catch (Exception e) {
                                        // A malformed option list skips only this setting; the
                                        // loop goes on with the next one.
                                        e.printStackTrace();
                                    }
                                } else {
                                    // Do nothing
                                }
                            } else {
                                // Do nothing
                            }
                        }

                        // If no status was seen, the camera state is left alone and success is
                        // returned.
                        value = appStatus;

                        if (value == null) {
                            packet = buildError(0, false);
                        } else {
                            // modified is true when the camera is idle or a refresh has been sent.
                            // It limits refreshStatus to at most one call before the changes and
                            // decides whether forceStop follows them.
                            modified = appStatus.equals("idle");

                            // When restoring and the camera is not recording or capturing, stream
                            // type is forced to rtsp and photo timelapse to off. Each change
                            // happens only when that setting is aliased and its value differs.
                            if (this.restoring) {
                                if (!appStatus.equals("record") && !appStatus.equals("capture")) {
                                    if (streamType != null && !streamType.equals("rtsp")
                                         && this.aliases.containsKey("stream_type")) {
                                        if (!modified) {
                                            packet = refreshStatus();
                                            if (!packet.get("error").equals(0)) {
                                                return packet;
                                            } else {
                                                modified = true;
                                            }
                                        }

                                        // hold is false, so applySetting does no refresh or
                                        // forceStop of its own; this method runs them around the
                                        // batch.
                                        this.applySetting("stream_type", "rtsp", false);
                                    }

                                    if (timelapse != null && !timelapse.equals("off")
                                         && this.aliases.containsKey("photo_timelapse")) {
                                        if (!modified) {
                                            packet = refreshStatus();
                                            if (!packet.get("error").equals(0)) {
                                                return packet;
                                            } else {
                                                modified = true;
                                            }
                                        }

                                        this.applySetting("photo_timelapse", "off", false);
                                    }

                                    // Runs whenever the camera was idle or a refresh was sent,
                                    // even when neither setting needed a change.
                                    if (modified) {
                                        packet = forceStop();

                                        if (!packet.get("error").equals(0)) {
                                            return packet;
                                        }
                                    }
                                }
                            } else {
                                // When not restoring, the camera is refreshed unless it is idle.
                                // Then, outside record and capture, stream type is set to "none"
                                // if it differs.
                                if (!modified) {
                                    packet = refreshStatus();
                                    if (!packet.get("error").equals(0)) {
                                        return packet;
                                    }
                                }

                                if (appStatus.equals("record") || appStatus.equals("capture")) {
                                    // Do nothing
                                } else {
                                    if (streamType != null && !streamType.equals("none")
                                         && this.aliases.containsKey("stream_type")) {
                                        this.applySetting("stream_type", "none", false);
                                    }
                                }
                            }

                            // The results of the applySetting calls do not affect the returned
                            // value; success is reported once any refresh and forceStop steps
                            // pass.
                            packet = buildError(Integer.valueOf(0), false);
                        }
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                        packet = buildError(Integer.valueOf(RemoteCamera.ERROR_RECEIVED_COMMAND_ERROR), false);
                    }
                } else {
                    packet = buildError(Integer.valueOf(RemoteCamera.ERROR_RECEIVED_COMMAND_ERROR), false);
                }
            } else {
                // A non-zero rval from msg_id 3 is translated.
                packet = buildError(result, true);
            }
        } else {
            // Do nothing
        }

        return packet;
    }

    /**
     * Clears both alias tables, all queued transfers and the mode. The running transfer and its
     * worker are left alone, so disconnect calls the cancel methods before this.
     */
    private void resetState() {
        this.aliases.clear();
        this.valueAliases.clear();
        this.requestQueue.clear();
        this.taskMap.clear();
        this.currentMode = null;
    }

    /**
     * When no transfer is running, starts the queued one with the lowest priority number. The scan
     * uses a strict less-than, so among equal priorities the key earliest in requestQueue wins:
     * for a queue of a(3), b(1), c(1) it picks b. When nothing is queued, the data socket is
     * closed instead.
     */
    final void startNextTask() {
        // This check runs before the lock is taken; queueDownload and queueUpload already hold the
        // lock when they call here.
        if (this.currentTask != null) {
            // Do nothing
        } else {
            synchronized (this.requestQueue) {
                Iterator iterator = this.requestQueue.iterator();

                while (iterator.hasNext()) {
                    DownloadItem temp = (DownloadItem) this.taskMap.get((String) iterator.next());

                    if (this.currentTask == null) {
                        this.currentTask = temp;
                    } else {
                        if (temp.priority < this.currentTask.priority) {
                            this.currentTask = temp;
                        } else {
                            // Do nothing
                        }
                    }
                }

                if (this.currentTask != null) {
                    // The thread receives this controller and the chosen item.
                    this.worker = new DownloadThread(this, this.currentTask);
                    this.worker.start();
                } else {
                    // Closing happens only when the queue is empty and no task is running, so the
                    // data connection stays open while transfers remain queued.
                    if (this.socket != null) {
                        try {
                            this.input.close();
                        } catch (IOException ex) {
                            ex.printStackTrace();
                        }

                        this.input = null;

                        try {
                            this.socket.close();
                        } catch (IOException ex) {
                            ex.printStackTrace();
                        }

                        this.socket = null;
                    }
                }
            }
        }
    }

    /**
     * Starts at most one ListenerTask thread per controller. connect calls this only after
     * loadSettings succeeds.
     */
    private void startListener() {
        if (this.listening) {
            // Do nothing
        } else {
            this.listening = true;
            new Thread(new ListenerTask(this)).start();
        }
    }

    protected HashMap getLiveUrl() {
        HashMap map;

        if (this.disconnected || this.camera.cameraIp == null) {
            map = buildError(Integer.valueOf(RemoteCamera.ERROR_INVALID_TOKEN), false);
        } else {
            map = buildError(Integer.valueOf(0), false);
            map.put("param", "rtsp://" + this.camera.cameraIp + "/live");
        }

        return map;
    }

    /**
     * Reads one setting by its app name. "mode", "zoom_max", "zoom_current" and "camera_free" are
     * built from other commands. Any other name is sent as msg_id 1 under resolveKey's camera
     * name, and the reply's param is normalized with mapSettingValue. Success maps carry "error"
     * 0, "type" and "param"; failures carry only an "error".
     */
    protected HashMap getSetting(String setting) {
        HashMap card;
        String message;
        Object module;
        Object result;

        card = null;
        module = null;
        result = null;

        if (setting.equals("mode")) {
            // mode comes from the camera status but stays "playback" if the app selected it.
            // Otherwise record gives video, capture gives photo, and any other status keeps the
            // current mode. A failed status read is returned as is.
            card = getSetting("status");

            if (card.get("error").equals(0)) {
                module = card.get("param");

                if (module != null) {
                    if (this.currentMode.equals("playback")) {
                        // Do nothing
                    } else {
                        if (module.equals("record")) {
                            this.currentMode = "video";
                        } else if(module.equals("capture")) {
                            this.currentMode = "photo";
                        } else {
                            // Do nothing
                        }
                    }

                    result = this.currentMode;
                    card = buildError(Integer.valueOf(0), false);
                    card.put("type", setting);
                    card.put("param", result);
                } else {
                    card = buildError(Integer.valueOf(RemoteCamera.ERROR_RECEIVED_COMMAND_ERROR), false);
                }
            } else {
                // Do nothing
            }
        } else if (setting.equals("zoom_max")) {
            // zoom_max and zoom_current use the same msg_id 15, with type "max" or "current".
            message = String.format("{ \"token\": %d, \"msg_id\": 15, \"type\": \"%s\" }", this.session.token, "max");
            card = sendRequest(message, false);

            if (card.get("error").equals(0)) {
                module = card.get("rval");

                if (module != null && module.equals(0)) {
                    result = card.get("param");

                    if (result != null) {
                        card = buildError(Integer.valueOf(0), false);
                        card.put("type", setting);
                        card.put("param", result);
                    } else {
                        card = buildError(Integer.valueOf(RemoteCamera.ERROR_RECEIVED_COMMAND_ERROR), false);
                    }
                } else {
                    card = buildError(module, true);
                }
            } else {
                // Do nothing
            }
        } else if (setting.equals("zoom_current")) {
            message = String.format("{ \"token\": %d, \"msg_id\": 15, \"type\": \"%s\" }", this.session.token, "current");
            card = sendRequest(message, false);

            if (card.get("error").equals(0)) {
                module = card.get("rval");

                if (module != null && module.equals(0)) {
                    result = card.get("param");

                    if (result != null) {
                        card = buildError(Integer.valueOf(0), false);
                        card.put("type", setting);
                        card.put("param", result);
                    } else {
                        card = buildError(Integer.valueOf(RemoteCamera.ERROR_RECEIVED_COMMAND_ERROR), false);
                    }
                } else {
                    card = buildError(module, true);
                }
            } else {
                // Do nothing
            }
        } else if (setting.equals("camera_free")) {
            card = getFreeSpace();

            if (card.get("error").equals(0)) {
                result = card.get("param");
                if (result != null) {
                    card = buildError(Integer.valueOf(0), false);
                    card.put("type", setting);
                    // getFreeSpace's value is multiplied by 1024 and returned as a decimal string:
                    // "2048" becomes "2097152".
                    card.put("param", "" + (Long.parseLong(result.toString()) * 1024));
                } else {
                    card = buildError(Integer.valueOf(RemoteCamera.ERROR_RECEIVED_COMMAND_ERROR), false);
                }
            } else {
                // Do nothing
            }
        } else {
            // resolveKey turns the app name into the camera's name; a name loadSettings did not
            // alias is sent as given.
            message = String.format("{ \"token\": %d, \"msg_id\": 1, \"type\": \"%s\" }", this.session.token, this.resolveKey(setting));
            card = sendRequest(message, false);

            if (card.get("error").equals(0)) {
                module = card.get("rval");

                if (module != null && module.equals(0)) {
                    result = card.get("param");
                    card = buildError(Integer.valueOf(0), false);
                    card.put("type", setting);
                    // The app name, not the camera name, selects the normalization: for
                    // "video_quality", "S.Fine" becomes "super fine".
                    card.put("param", this.mapSettingValue(setting, result));
                } else {
                    card = buildError(module, true);
                }
            } else {
                // Do nothing
            }
        }

        return card;
    }

    /**
     * Requests length bytes of a camera file, starting at offsetFrom, with msg_id 1285. On
     * success, rval and msg_id are removed, leaving the other reply fields and "error" 0.
     */
    protected HashMap readFile(String path, long offsetFrom, long length) {
        String message;
        HashMap map;
        Object result;

        // Paths use "AAB." on the app side and "AB." toward the camera, so "/x/AAB.MP4" is sent as
        // "/x/AB.MP4". listFiles and the folder methods apply the reverse replacement.
        message = path.replace("AAB.", "AB.");
        message = String.format("{ \"token\": %d, \"msg_id\": 1285, \"param\": \"%s\", \"offset\": %d, \"fetch_size\": %d }",
                this.session.token, message, Long.valueOf(offsetFrom), Long.valueOf(length));
        map = sendRequest(message, false);

        if (map.get("error").equals(0)) {
            result = map.get("rval");

            if (result != null && result.equals(0)) {
                map.remove("rval");
                map.remove("msg_id");
            } else {
                map = buildError(result, true);
            }
        } else {
            // Do nothing
        }

        return map;
    }

    /**
     * Calls applySetting with hold true, so the camera is refreshed before the change and, while
     * restoring, force-stopped after it.
     */
    protected HashMap setSetting(String setting, String value) {
        return applySetting(setting, value, true);
    }

    /**
     * Changes one setting by app name and value. "mode" is handled locally, zoom_max and
     * camera_free are refused, zoom_current and camera_reset have their own messages, and anything
     * else goes out as msg_id 2 through resolveKey and resolveValue. With hold, refreshStatus must
     * succeed first. The reply becomes "error" 0 plus "type" on rval 0, or a translated error.
     */
    protected HashMap applySetting(String setting, String value, boolean hold) {
        HashMap option;
        HashMap info;
        String message;
        Object result;

        option = null;
        result = null;

        // Mode changes never reach the camera; the status only decides whether the switch is
        // allowed. Video is refused with ERROR_SYSTEM_BUSY while capturing and photo while
        // recording. Playback always succeeds, and any other value fails with
        // ERROR_SEND_COMMAND_ERROR. This branch returns before the rval check below.
        if (setting.equals("mode")) {
            info = getSetting("status");

            if (info.get("error").equals(0)) {
                option = buildError(Integer.valueOf(0), false);
                option.put("type", setting);

                if (value.equals("video")) {
                    if (info.get("param").equals("capture")) {
                        option = buildError(Integer.valueOf(RemoteCamera.ERROR_SYSTEM_BUSY), false);
                    } else {
                        this.currentMode = value;
                    }
                } else if (value.equals("photo")) {
                    if (info.get("param").equals("record")) {
                        option = buildError(Integer.valueOf(RemoteCamera.ERROR_SYSTEM_BUSY), false);
                    } else {
                        this.currentMode = value;
                    }
                } else if (value.equals("playback")) {
                    this.currentMode = value;
                } else {
                    option = buildError(Integer.valueOf(RemoteCamera.ERROR_SEND_COMMAND_ERROR), false);
                }
            } else {
                option = info;
            }

            return option;
        } else if (setting.equals("zoom_max") || setting.equals("camera_free")) {
            // These settings can only be read, so any write is reported as
            // ERROR_SEND_COMMAND_ERROR.
            option = buildError(Integer.valueOf(RemoteCamera.ERROR_SEND_COMMAND_ERROR), false);
        } else if (setting.equals("zoom_current")) {
            // The value is sent as the zoom param with type "fast". No refresh runs first, even
            // with hold.
            message = String.format("{ \"token\": %d, \"msg_id\": 14, \"type\": \"%s\", \"param\": \"%s\" }", this.session.token, "fast", value);
            option = sendRequest(message, false);
        } else if (setting.equals("camera_reset")) {
            if (hold) {
                info = refreshStatus();

                if (!info.get("error").equals(0)) {
                    return info;
                }
            } else {
                // Do nothing
            }

            // camera_reset always sends "on"; the value argument is not used.
            message = String.format("{ \"token\": %d, \"msg_id\": 2, \"type\": \"%s\", \"param\": \"%s\" }",
                    this.session.token, this.resolveKey(setting), "on");
            option = sendRequest(message, false);
        } else {
            if (hold) {
                info = refreshStatus();

                if (!info.get("error").equals(0)) {
                    return info;
                }
            } else {
                // Do nothing
            }

            // Example: "video_quality" with "super fine" is sent under the camera's key, with the
            // raw value recorded for "video_quality,super fine", or with "super fine" itself when
            // no such entry exists.
            message = String.format("{ \"token\": %d, \"msg_id\": 2, \"type\": \"%s\", \"param\": \"%s\" }", this.session.token, this.resolveKey(setting), this.resolveValue(setting, value));
            option = sendRequest(message, false);

            // With hold and restoring, forceStop follows the change. Its result replaces the reply
            // only when it fails.
            if (hold) {
                if (this.restoring) {
                    info = forceStop();

                    if (!info.get("error").equals(0)) {
                        return info;
                    }
                } else {
                    // Do nothing
                }
            } else {
                // Do nothing
            }
        }

        // A send error passes through unchanged. Otherwise the reply is replaced by a new map, so
        // every reply field other than rval is dropped.
        if (option.get("error").equals(0)) {
            result = option.get("rval");

            if (result != null && result.equals(0)) {
                option = buildError(Integer.valueOf(0), false);
                option.put("type", setting);
            } else {
                option = buildError(result, true);
            }
        } else {
            // Do nothing
        }

        return option;
    }

    /**
     * Brings the controller online. Stored session deviceInfo is reused without a handshake.
     * Otherwise stale bytes are discarded, msg_id 257 is sent with token 0 to get a token, and
     * msg_id 11 fetches device info into session.deviceInfo. For a chip reported as a12 (any
     * case), defaults are filled, the root path derived, loadSettings run and the listener
     * started. Returns device info on success, loadSettings' error after a disconnect, or "error"
     * -2.
     */
    protected HashMap connect(boolean resetState) {
        Object module;
        Object param;
        String message;
        HashMap map;
        HashMap info;

        // disconnected stays true until a token or stored device info is available, so only forced
        // sends work during the handshake.
        this.restoring = resetState;
        this.disconnected = true;

        resetState();

        try {
            // Leftover bytes and parked replies from an earlier session are dropped so they cannot
            // be matched to new requests.
            this.partialResponse = "";
            this.pendingResponses.clear();

            if (session.deviceInfo != null) {
                this.disconnected = false;
                info = session.deviceInfo;

                // Missing api_ver, model, brand and sec_postfix entries get defaults. The reuse
                // path and the handshake path below fill in different default model strings.
                if (info.get("chip").toString().toLowerCase().equals("a12")) {
                    if (!info.containsKey("api_ver")) {
                        info.put("api_ver", "3.0.0");
                    }

                    if (!info.containsKey("model")) {
                        info.put("model", "Ambarella A12");
                    }

                    if (!info.containsKey("brand")) {
                        info.put("brand", "Ambarella");
                    }

                    if (!info.containsKey("sec_postfix")) {
                        info.put("sec_postfix", "B");
                    }

                    // The root path is the shared part of media_folder and event_folder:
                    // "/tmp/fuse_d/DCIM" and "/tmp/fuse_d/EVENT" give "/tmp/fuse_d/". Segments are
                    // compared position by position up to the shorter length, and each equal one
                    // is appended, including one that follows a mismatch. Without both folders,
                    // "/tmp/fuse_d/" is used.
                    String audioPath = (String) info.get("media_folder");
                    String videoPath = (String) info.get("event_folder");

                    if (audioPath != null && videoPath != null) {
                        String[] item_p1 = audioPath.split("/");
                        String[] item_p2 = videoPath.split("/");
                        String item = "/";
                        int temp = item_p1.length > item_p2.length ? item_p2.length : item_p1.length;

                        for (int i = 0; i < temp; i++) {
                            if (item_p1[i].equals("")) {
                                // Do nothing
                            } else {
                                if (item_p1[i].equals(item_p2[i])) {
                                    item = item + item_p1[i] + "/";
                                } else {
                                    // Do nothing
                                }
                            }
                        }

                        this.rootPath = item;
                        info.put("root_path", item);
                    } else {
                        this.rootPath = "/tmp/fuse_d/";
                        info.put("root_path", "/tmp/fuse_d/");
                    }

                    // The listener starts only after settings load. On failure the session is
                    // closed with disconnect(true) and the error is returned.
                    map = loadSettings();

                    if (map.get("error").equals(0)) {
                        startListener();

                        return info;
                    } else {
                        disconnect(true);

                        return map;
                    }
                } else {
                    // Stored info for another chip is cleared from the session and returned as is,
                    // without loading settings or starting the listener; disconnected was already
                    // set false above.
                    session.deviceInfo = null;

                    return info;
                }
            } else {
                // Do nothing
            }

            // A fresh handshake starts here; the token has no valid value until the reply arrives.
            session.token = -1;

            if (this.session.reader != null) {
                // Bytes already waiting on the reader are skipped so stale data does not come
                // before the handshake reply.
                this.session.reader.skip(this.session.reader.available());
                message = "{ \"token\": 0, \"msg_id\": 257 }";

                // Forced because disconnected is still true; token 0 is sent because no token has
                // been assigned yet.
                map = sendRequest(message, true);

                if (map.get("error").equals(0)) {
                    module = map.get("rval");
                    param = map.get("param");

                    if (module != null && module.equals(0) && param != null) {
                        this.disconnected = false;
                        // The handshake reply's param becomes the session token used by every
                        // later message, and clearing disconnected lets normal sends work.
                        session.token = ((Integer) param).intValue();
                        // From the device-info reply, rval and msg_id are stripped and "error" 0
                        // added. A missing chip defaults to "A12", which then passes the a12 check
                        // below.
                        map = sendRequest(String.format("{ \"token\": %d, \"msg_id\": 11 }", this.session.token), false);
                        module = map.get("rval");

                        if (module != null && module.equals(0)) {
                            map.remove("rval");
                            map.remove("msg_id");
                            map.put("error", Integer.valueOf(0));

                            if (!map.containsKey("chip")) {
                                map.put("chip", "A12");
                            }

                            this.session.deviceInfo = map;
                            info = map;

                            if (info.get("chip").toString().toLowerCase().equals("a12")) {
                                if (!info.containsKey("api_ver")) {
                                    info.put("api_ver", "3.0.0");
                                }

                                if (!info.containsKey("model")) {
                                    info.put("model", "Ambarella A7L");
                                }

                                if (!info.containsKey("brand")) {
                                    info.put("brand", "Ambarella");
                                }

                                if (!info.containsKey("sec_postfix")) {
                                    info.put("sec_postfix", "B");
                                }

                                String audioPath = (String) info.get("media_folder");
                                String videoPath = (String) info.get("event_folder");

                                if (audioPath != null && videoPath != null) {
                                    String[] item_p1 = audioPath.split("/");
                                    String[] item_p2 = videoPath.split("/");
                                    String item = "/";
                                    int temp = item_p1.length > item_p2.length ? item_p2.length : item_p1.length;

                                    for (int i = 0; i < temp; i++) {
                                        if (item_p1[i].equals("")) {
                                            // Do nothing
                                        } else {
                                            if (item_p1[i].equals(item_p2[i])) {
                                                item = item + item_p1[i] + "/";
                                            } else {
                                                // Do nothing
                                            }
                                        }
                                    }

                                    this.rootPath = item;
                                    info.put("root_path", item);
                                } else {
                                    this.rootPath = "/tmp/fuse_d/";
                                    info.put("root_path", "/tmp/fuse_d/");
                                }

                                map = loadSettings();

                                if (map.get("error").equals(0)) {
                                    startListener();

                                    return info;
                                } else {
                                    disconnect(true);

                                    return map;
                                }
                            } else {
                                // Do nothing
                            }
                        } else {
                            // Do nothing
                        }
                    } else {
                        // Do nothing
                    }
                } else {
                    // Do nothing
                }
            } else {
                // Do nothing
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        // A failed handshake step, a missing reader, a non-a12 chip on the handshake path, or an
        // I/O error while skipping all end here with "error" -2.
        return buildError(Integer.valueOf(-2), false);
    }

    /**
     * Queues a transfer keyed by the camera path plus " s". Queuing the same path again replaces
     * its DownloadItem, so the newest arguments win. startNextTask is then called at once under
     * the queue lock.
     */
    protected void queueDownload(String friendlyTag, File localFile, String destPath, boolean ifPriority, int numPrio) {
        String str;
        str = destPath.replace("AAB.", "AB.");

        synchronized (requestQueue) {
            // A request for the path currentTask already holds, with its saveToCard flag set, is
            // ignored.
            if (this.currentTask != null && this.currentTask.remotePath.equals(str) && this.currentTask.saveToCard) {
                return;
            }

            // With ifPriority the key moves to the front of requestQueue; otherwise it is appended
            // only if not already there. Queue position only breaks ties, because startNextTask
            // picks by numPrio first.
            if (ifPriority) {
                this.requestQueue.remove(str + " s");
                this.requestQueue.add(0, str + " s");
            } else {
                if (!this.requestQueue.contains(str + " s")) {
                    this.requestQueue.add(str + " s");
                }
            }

            // The second constructor argument is true here and false in queueUpload, and
            // fromWorker is always false for these items.
            this.taskMap.put(str + " s", new DownloadItem(
                    this,
                    true,
                    friendlyTag,
                    localFile,
                    str,
                    numPrio,
                    false));

            startNextTask();
        }
    }

    /**
     * Same scheme as queueDownload, but keyed by the bare camera path, so an entry from each
     * method for one path is kept separately. fromWorker is passed on to the item.
     */
    protected void queueUpload(String friendlyTag, File localFile, String destPath, boolean ifPriority, int numPrio, boolean fromWorker) {
        String tempPath;

        tempPath = destPath.replace("AAB.", "AB.");

        synchronized (requestQueue) {
            // Ignored when currentTask holds this path and its saveToCard flag is clear.
            if (this.currentTask != null && this.currentTask.remotePath.equals(tempPath) && !this.currentTask.saveToCard) {
                return;
            }

            if (ifPriority){
                this.requestQueue.remove(tempPath);
                this.requestQueue.add(0, tempPath);
            } else {
                if (!this.requestQueue.contains(tempPath)) {
                    this.requestQueue.add(tempPath);
                }
            }

            this.taskMap.put(tempPath, new DownloadItem(
                    this,
                    false,
                    friendlyTag,
                    localFile,
                    tempPath,
                    numPrio,
                    fromWorker));

            startNextTask();
        }
    }

    /**
     * Acts on upload keys, those without " s". With a null path, every such key is dropped. With a
     * path, only that bare key is removed. The running worker is cancelled only when it holds the
     * matching path and its saveToCard flag is clear.
     */
    protected void cancelTransfer(String path, boolean b) {
        String queuedPath;

        synchronized (requestQueue) {
            int i = 0;

            if (path == null) {
                if (this.currentTask != null && !this.currentTask.saveToCard && this.worker != null) {
                    this.worker.cancel(b);
                }

                // Index i advances only when nothing was removed, because remove(i) shifts the
                // next key into slot i. Keys ending in " s" are kept.
                while (i < this.requestQueue.size()) {
                    queuedPath = (String) this.requestQueue.get(i);

                    if (!queuedPath.endsWith(" s")) {
                        this.requestQueue.remove(i);
                        this.taskMap.remove(queuedPath);
                        continue;
                    }

                    i++;
                }
            } else {
                // Only the bare key is removed; an " s" key for the same path stays queued.
                queuedPath = path.replace("AAB.", "AB.");
                if (this.currentTask != null && this.currentTask.remotePath.equals(queuedPath) && !this.currentTask.saveToCard && this.worker != null) {
                    this.worker.cancel(b);
                }

                this.requestQueue.remove(queuedPath);

                this.taskMap.remove(queuedPath);
            }
        }
    }

    /**
     * Waits 100 ms, sends msg_id 259 with "none_force", and returns the translated rval, or the
     * send error as is. loadSettings and applySetting call it after changing settings while
     * restoring.
     */
    protected HashMap forceStop() {
        String message;
        HashMap info;
        Object result;

        try {
            Thread.sleep(100L);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        message = String.format("{ \"token\": %d, \"msg_id\": 259, \"param\": \"none_force\" }", this.session.token);
        info = sendRequest(message, false);
        result = info;

        if (info.get("error").equals(0)) {
            result = info.get("rval");
            return buildError(result, true);
        } else {
            // Do nothing
        }

        return (HashMap) result;
    }

    /**
     * Describes a setting: "param" is a list of allowed app values, each ending in ";", and
     * "permission" comes from the camera or is fixed here. status and mode are answered locally.
     * The zoom settings, driverid and camera_free reuse getSetting, with the current value as
     * param. Anything else is asked with msg_id 9. Failures return the underlying error map.
     */
    protected HashMap getSettingInfo(String setting) {
        HashMap map;
        String message;
        Object options;
        Object permission;

        options = null;
        permission = null;

        if (setting.equals("status")) {
            map = buildError(Integer.valueOf(0), false);
            map.put("type", setting);
            map.put("param", "idle;record;capture;");
            map.put("permission", "readonly");
        } else if (setting.equals("mode")) {
            map = buildError(Integer.valueOf(0), false);
            map.put("type", setting);
            map.put("param", "video;photo;playback;");
            map.put("permission", "settable");
        } else if (setting.equals("zoom_max")) {
            // For these settings the param is the current value, or "" when the reply had none,
            // not a list of choices.
            map = this.getSetting("zoom_max");

            if (map.get("error").equals(0)) {
                options = map.get("param");;
                map = buildError(Integer.valueOf(0), false);
                map.put("type", setting);

                if (options == null) {
                    map.put("param", "");
                } else {
                    map.put("param", options);
                }

                map.put("permission", "readonly");
            } else {
                // Do nothing
            }
        } else if (setting.equals("zoom_current")) {
            map = getSetting("zoom_current");

            if (map.get("error").equals(0)) {
                options = map.get("param");
                map = buildError(Integer.valueOf(0), false);
                map.put("type", setting);

                if (options == null) {
                    map.put("param", "");
                } else {
                    map.put("param", options);
                }

                map.put("permission", "settable");
            } else {
                // Do nothing
            }
        } else if (setting.equals("driverid")) {
            map = getSetting("driverid");

            if (map.get("error").equals(0)) {
                options = map.get("param");
                map = buildError(Integer.valueOf(0), false);
                map.put("type", setting);

                if (options == null) {
                    map.put("param", "");
                } else {
                    map.put("param", options);
                }

                map.put("permission", "settable");
            } else {
                // Do nothing
            }
        } else if (setting.equals("camera_free")) {
            map = getSetting("camera_free");

            if (map.get("error").equals(0)) {
                options = map.get("param");
                map = buildError(Integer.valueOf(0), false);
                map.put("type", setting);

                if (options == null) {
                    map.put("param", "");
                } else {
                    map.put("param", options);
                }

                map.put("permission", "readonly");
            } else {
                // Do nothing
            }
        } else {
            // The camera is asked under resolveKey's name, while the app name picks the
            // normalization and forms the valueAliases keys.
            message = String.format("{ \"token\": %d, \"msg_id\": 9, \"param\": \"%s\" }", this.session.token, this.resolveKey(setting));
            map = sendRequest(message, false);

            if (map.get("error").equals(0)) {
                options = map.get("rval");

                if (options != null && options.equals(0)) {
                    try {
                        options = map.get("options");
                        permission = map.get("permission");

                        if (options != null && permission != null) {
                            JSONArray array;
                            Object item;

                            String param;

                            options = new JSONArray(options.toString());
                            array = (JSONArray) options;
                            param = "";

                            // Example: options ["S.Fine","Fine"] for photo_quality give the param
                            // "super fine;fine;" and the valueAliases entries "photo_quality,super
                            // fine" to "S.Fine" and "photo_quality,fine" to "Fine". Empty strings
                            // and "vf" are skipped, and aliases itself is not changed here.
                            if (((JSONArray) options).length() > 0) {
                                for (int i = 0; i < array.length(); i++) {
                                    item = array.get(i);

                                    if (!item.equals("") && !item.equals("vf")) {
                                        options = mapSettingValue(setting, item);

                                        param = param + options + ";";
                                        this.valueAliases.put(setting + "," + options, item);
                                    } else {
                                        // Do nothing
                                    }
                                }
                            } else if (setting.equals("status")) {
                                // Check the availability of status
                                if (permission.toString().contains(";")) {
                                    item = permission.toString().split(";");

                                    if (((String[]) item).length > 0) {
                                        for(String status : (String[]) item) {
                                            if (!status.equals("") && !status.equals("vf")) {
                                                options = mapSettingValue(setting, status);

                                                param = param + options + ";";
                                                this.valueAliases.put(setting + "," + options, status);
                                            } else {
                                                // Do nothing
                                            }
                                        }
                                    } else {
                                        // Do nothing
                                    }

                                    permission = "readonly";
                                } else {
                                    param = "";
                                }
                            } else {
                                param = "";
                            }

                            map = buildError(Integer.valueOf(0), false);
                            map.put("type", setting);
                            map.put("param", param);
                            map.put("permission", permission);
                        } else {
                            // A reply without options or permission is treated as a command error.
                            map = buildError(Integer.valueOf(RemoteCamera.ERROR_RECEIVED_COMMAND_ERROR), false);
                        }
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                        map = buildError(Integer.valueOf(RemoteCamera.ERROR_RECEIVED_COMMAND_ERROR), false);
                    }
                } else {
                    map = buildError(options, true);
                }
            } else {
                // Do nothing
            }
        }

        return map;
    }

    /**
     * Sends msg_id 1025 with the camera path, and tag as "type". On success, rval and msg_id are
     * removed and the rest of the reply is returned.
     */
    protected HashMap renameFile(String src, String tag) {
        String message;
        HashMap map;
        Object module;

        src = src.replace("AAB.", "AB.");
        message = String.format("{ \"token\": %d, \"msg_id\": 1025, \"param\": \"%s\", \"type\": \"%s\" }", this.session.token, src, tag);
        map = sendRequest(message, false);

        if (map.get("error").equals(0)) {
            module = map.get("rval");

            if (module != null && module.equals(0)) {
                map.remove("rval");
                map.remove("msg_id");
            } else {
                map = buildError(module, true);
            }
        } else {
            // Do nothing
        }

        return map;
    }

    /**
     * Sets disconnected first, so later non-forced commands fail. cancelTransfer(null) and
     * cancelQueued(null) then drop every queued key of both kinds, and resetState clears the
     * tables. A running worker is cancelled only when its saveToCard flag is clear. With graceful,
     * msg_id 260 and then 258 are sent forced, and the result is 258's translated rval or the
     * first send error. Without graceful, nothing is sent and success is returned.
     */
    protected HashMap disconnect(boolean graceful) {
        String message;
        HashMap map;
        Object result;

        this.disconnected = true;
        this.cancelTransfer(null, false);
        this.cancelQueued(null);

        resetState();

        if (graceful) {
            message = String.format("{ \"token\": %d, \"msg_id\": 260 }", this.session.token);
            map = sendRequest(message, true);

            if (map.get("error").equals(0)) {
                message = String.format("{ \"token\": %d, \"msg_id\": 258 }", this.session.token);
                map = sendRequest(message, true);

                if (map.get("error").equals(0)) {
                    result = map.get("rval");
                    return buildError(result, true);
                } else {
                    // Do nothing
                }
            } else {
                // Do nothing
            }

            return map;
        }

        return buildError(Integer.valueOf(0), false);
    }

    /**
     * Sends msg_id 260 and returns only the translated rval. applySetting with hold and
     * loadSettings call this before writing, and a non-zero result stops them.
     */
    protected HashMap refreshStatus() {
        String message;
        HashMap packet;
        Object result;

        message = String.format("{ \"token\": %d, \"msg_id\": 260 }", this.session.token);
        packet = sendRequest(message, false);

        if (packet.get("error").equals(0)) {
            result = packet.get("rval");

            return buildError(result, true);
        } else {
            // Do nothing
        }

        return packet;
    }

    /**
     * Lists a camera directory with msg_id 1282, sending the path followed by " -D -S". Each
     * listing entry is an object with one key, name to size, e.g. {"AB.MP4": "1024 bytes"}; the
     * result maps "AAB.MP4" to "1024". These entries share the map with "error", so callers
     * iterating it must skip that key.
     */
    protected HashMap listFiles(String path) {
        String message;
        HashMap map;
        Object result;

        message = path + " -D -S";
        message = String.format("{ \"token\": %d, \"msg_id\": 1282, \"param\": \"%s\" }", this.session.token, message);
        map = sendRequest(message, false);

        if (map.get("error").equals(0)) {
            result = map.get("rval");
            Object list = map.get("listing");

            if (result != null && result.equals(0)) {
                String fileName, fileSize;
                JSONArray array;
                JSONObject json;
                map = buildError(Integer.valueOf(0), false);

                try {
                    array = new JSONArray(list.toString());

                    for(int i = 0; i < array.length(); i++) {
                        json = array.getJSONObject(i);
                        fileName = json.names().optString(0);
                        fileSize = json.getString(fileName).replace(" bytes", "");

                        if (fileName != null) {
                            fileName = fileName.replace("AB.", "AAB.");
                        }

                        map.put(fileName, fileSize);
                    }
                } catch (JSONException ex) {
                    ex.printStackTrace();
                    map = buildError(Integer.valueOf(RemoteCamera.ERROR_RECEIVED_COMMAND_ERROR), false);
                }
            } else {
                map = buildError(result, true);
            }
        } else {
            // Do nothing
        }

        return map;
    }

    /**
     * Sends msg_id 513 and returns only the translated rval; other reply fields are dropped.
     */
    protected HashMap getCardInfo() {
        String message;
        HashMap packet;
        Object result;

        message = String.format("{ \"token\": %d, \"msg_id\": 513 }", this.session.token);
        packet = sendRequest(message, false);

        if (packet.get("error").equals(0)) {
            result = packet.get("rval");
            return buildError(result, true);
        } else {
            // Do nothing
        }

        return packet;
    }

    /**
     * Sends msg_id 1281 for a camera path. As with getCardInfo, the result carries only the
     * translated rval.
     */
    protected HashMap getFileInfo(String localPath) {
        String message;
        HashMap packet;
        Object result;

        localPath = localPath.replace("AAB.", "AB.");
        message = String.format("{ \"token\": %d, \"msg_id\": 1281, \"param\": \"%s\" }", this.session.token, localPath);
        packet = sendRequest(message, false);

        if (packet.get("error").equals(0)) {
            result = packet.get("rval");
            return buildError(result, true);
        } else {
            // Do nothing
        }

        return packet;
    }

    /**
     * Sends msg_id 514. With rootPath set, the camera path is rewritten as a local one:
     * "C:\DCIM\100MEDIA" with rootPath "/tmp/fuse_d/" becomes "/tmp/fuse_d/DCIM/100MEDIA", and
     * "AB." becomes "AAB.". Without rootPath the raw param is returned, and a missing param gives
     * "error" 0 with no param.
     */
    protected HashMap getCurrentFolder() {
        String message;
        HashMap map;
        Object module;
        Object result;

        message = String.format("{ \"token\": %d, \"msg_id\": 514 }", this.session.token);
        map = sendRequest(message, false);

        if (map.get("error").equals(0)) {
            module = map.get("rval");
            result = map.get("param");

            if (module != null && module.equals(0)) {
                map = buildError(Integer.valueOf(0), false);

                if (result != null) {
                    if (this.rootPath != null) {
                        result = ((String) result).replace("C:\\", this.rootPath);
                        result = ((String) result).replace("\\", "/");
                        result = ((String) result).replace("AB.", "AAB.");
                    }

                    map.put("param", result);
                } else {
                    // Do nothing
                }
            } else {
                map = buildError(module, true);
            }
        } else {
            // Do nothing
        }

        return map;
    }

    /**
     * Sends msg_id 1026 with the camera path. On success, rval and msg_id are stripped from the
     * reply.
     */
    protected HashMap deleteFile(String filePath) {
        String message;
        HashMap packet;
        Object result;

        filePath = filePath.replace("AAB.", "AB.");

        message = String.format("{ \"token\": %d, \"msg_id\": 1026, \"param\": \"%s\" }", this.session.token, filePath);
        packet = sendRequest(message, false);

        if (packet.get("error").equals(0)) {
            result = packet.get("rval");

            if (result != null && result.equals(0)) {
                packet.remove("rval");
                packet.remove("msg_id");
            } else {
                packet = buildError(result, true);
            }
        } else {
            // Do nothing
        }

        return packet;
    }

    /**
     * Sends msg_id 515. On rval 0 the param is returned as is, possibly null.
     */
    protected HashMap getStorageState() {
        String message;
        HashMap map;
        Object module;
        Object result;

        message = String.format("{ \"token\": %d, \"msg_id\": 515 }", this.session.token);
        map = sendRequest(message, false);

        if (map.get("error").equals(0)) {
            module = map.get("rval");

            if (module != null && module.equals(0)) {
                result = map.get("param");
                map = buildError(Integer.valueOf(0), false);
                map.put("param", result);
            } else {
                map = buildError(module, true);
            }
        } else {
            // Do nothing
        }

        return map;
    }

    /**
     * Sends msg_id 1287 with the camera path; the reply is handled like deleteFile's.
     */
    protected HashMap protectFile(String filePath) {
        String message;
        HashMap packet;
        Object result;

        filePath = filePath.replace("AAB.", "AB.");
        message = String.format("{ \"token\": %d, \"msg_id\": 1287, \"param\": \"%s\" }", this.session.token, filePath);
        packet = sendRequest(message, false);

        if (packet.get("error").equals(0)) {
            result = packet.get("rval");

            if (result != null && result.equals(0)) {
                packet.remove("rval");
                packet.remove("msg_id");
            } else {
                packet = buildError(result, true);
            }
        } else {
            // Do nothing
        }

        return packet;
    }

    /**
     * Sends msg_id 769; the param is rewritten as a local path, as in getCurrentFolder.
     */
    protected HashMap getMediaRoot() {
        String message;
        HashMap map;
        Object module;
        Object result;

        message = String.format("{ \"token\": %d, \"msg_id\": 769 }", this.session.token);
        map = sendRequest(message, false);

        if (map.get("error").equals(0)) {
            module = map.get("rval");
            result = map.get("param");

            if (module != null && module.equals(0)) {
                map = buildError(Integer.valueOf(0), false);

                if (result != null) {
                    if (this.rootPath != null) {
                        result = ((String) result).replace("C:\\", this.rootPath);
                        result = ((String) result).replace("\\", "/");
                        result = ((String) result).replace("AB.", "AAB.");
                    }

                    map.put("param", result);
                } else {
                    // Do nothing
                }
            } else {
                map = buildError(module, true);
            }
        } else {
            // Do nothing
        }

        return map;
    }

    /**
     * Counterpart of cancelTransfer for keys ending in " s". With null it drops all of them; with
     * a path it drops only that path's " s" key. The running worker is not touched.
     */
    protected void cancelQueued(String path) {
        synchronized (this.requestQueue) {
            String temp;

            if (path == null) {
                int i = 0;

                // Same removal pattern as cancelTransfer: i advances only when the key at i was
                // kept.
                while (i < this.requestQueue.size()) {
                    temp = (String) this.requestQueue.get(i);
                    if (temp.endsWith(" s")) {
                        this.requestQueue.remove(i);
                        this.taskMap.remove(temp);
                        continue;
                    }

                    i++;
                }
            } else {
                temp = path.replace("AAB.", "AB.");
                this.requestQueue.remove(temp + " s");
                this.taskMap.remove(temp + " s");
            }
        }
    }

    /**
     * Sends msg_id 770; the param is rewritten as in getCurrentFolder.
     */
    protected HashMap getEventRoot() {
        String message;
        HashMap map;
        Object module;
        Object result;

        message = String.format("{ \"token\": %d, \"msg_id\": 770 }", this.session.token);
        map = sendRequest(message, false);

        if (map.get("error").equals(0)) {
            module = map.get("rval");
            result = map.get("param");

            if (module != null && module.equals(0)) {
                map = buildError(Integer.valueOf(0), false);

                if (result != null) {
                    if (this.rootPath != null) {
                        result = ((String) result).replace("C:\\", this.rootPath);
                        result = ((String) result).replace("\\", "/");
                        result = ((String) result).replace("AB.", "AAB.");
                    }

                    map.put("param", result);
                } else {
                    // Do nothing
                }
            } else {
                map = buildError(module, true);
            }
        } else {
            // Do nothing
        }

        return map;
    }

    /**
     * Sends caller-built JSON after setting its token to the session token, replacing any token
     * already there. The reply comes back as read, with rval untranslated. JSON that does not
     * parse gives ERROR_SEND_COMMAND_ERROR.
     */
    protected HashMap sendRawJson(String jsonString) {
        HashMap map;
        JSONObject obj;

        try {
            obj = new JSONObject(jsonString);
            obj.put("token", this.session.token);

            jsonString = obj.toString();
            map = sendRequest(jsonString, false);
        } catch (JSONException ex)    {
            ex.printStackTrace();
            map = buildError(Integer.valueOf(RemoteCamera.ERROR_SEND_COMMAND_ERROR), false);
        }

        return map;
    }

    /**
     * Sends msg_id 4 with param "D:" and returns only the translated rval.
     */
    protected HashMap getDeviceStorage() {
        String message;
        HashMap packet;
        Object result;

        message = String.format("{ \"token\": %d, \"msg_id\": 4, \"param\": \"D:\" }", this.session.token);
        packet = sendRequest(message, false);

        if (packet.get("error").equals(0)) {
            result = packet.get("rval");
            return buildError(result, true);
        } else {
            // Do nothing
        }

        return packet;
    }

    /**
     * Sends msg_id 5 with type "free" and returns the param as an unscaled string;
     * getSetting("camera_free") and getFullState multiply it by 1024.
     */
    protected HashMap getFreeSpace() {
        String message;
        HashMap map;
        Object module;
        Object result;

        message = String.format("{ \"token\": %d, \"msg_id\": 5, \"type\": \"free\" }", this.session.token);
        map = sendRequest(message, false);

        if (map.get("error").equals(0)) {
            module = map.get("rval");
            result = map.get("param");

            if (module != null && module.equals(0)) {
                map = buildError(Integer.valueOf(0), false);

                if (result != null) {
                    map.put("param", result.toString());
                } else {
                    // Do nothing
                }
            } else {
                map = buildError(module, true);
            }
        } else {
            // Do nothing
        }

        return map;
    }

    /**
     * Writes a msg_id 1793 message with rval 0 without reading (waitResponse false). dispatchEvent
     * posts NOTIFICATION_QUERY_SESSION_HOLDER when a msg_id 1793 message arrives.
     */
    protected void sendAck()  {
        String message;

        message = String.format("{ \"token\": %d, \"msg_id\": 1793, \"rval\": 0 }", this.session.token);
        sendCommand(message, false, false);
    }

    /**
     * Returns every setting in one map keyed by app name, plus "mode", "zoom_max", "zoom_current"
     * and "camera_free" where available, and "error" 0. Only settings present in aliases are
     * included, so loadSettings must have run first. A send error is copied into a new map, and a
     * bad list gives ERROR_RECEIVED_COMMAND_ERROR.
     */
    protected HashMap getFullState()  {
        String message;
        HashMap map;
        HashMap full;
        Object module;
        Object value;

        message = String.format("{ \"token\": %d, \"msg_id\": 3 }", this.session.token);
        map = sendRequest(message, false);

        if (map.get("error").equals(0)) {
            module = map.get("rval");

            if (module != null && module.equals(0)) {
                value = map.get("param");

                if (value != null) {
                    Object option;
                    Object key, item;
                    JSONArray array;
                    JSONObject jobj;

                    try {
                        array = new JSONArray(value.toString());
                        full = buildError(Integer.valueOf(0), false);

                        for(int i = 0; i < array.length(); i++) {
                            jobj = array.optJSONObject(i);

                            if (jobj != null) {
                                key = jobj.names().getString(0);
                                option = this.mapSettingName(key);

                                // Values are normalized with mapSettingValue under the app name,
                                // as getSetting does.
                                if (this.aliases.containsKey(option)) {
                                    item = jobj.get((String) key);
                                    full.put(option, this.mapSettingValue(option, item));
                                }
                            } else {
                                // Do nothing
                            }
                        }

                        // mode follows the same rule as getSetting("mode"): playback is kept,
                        // record gives video, capture gives photo.
                        option = full.get("status");

                        if (option != null) {
                            if (this.currentMode.equals("playback")) {
                                // Do nothing
                            } else {
                                if (option.equals("record")) {
                                    this.currentMode = "video";
                                } else if (option.equals("capture")) {
                                    this.currentMode = "photo";
                                } else {
                                    // Do nothing
                                }
                            }

                            full.put("mode", this.currentMode);
                        } else {
                            // Do nothing
                        }

                        // zoom_current is asked for only when the zoom_max reply had a param; the
                        // rval of these replies is not inspected.
                        message = String.format("{ \"token\": %d, \"msg_id\": 15, \"type\": \"%s\" }", this.session.token, "max");
                        map = sendRequest(message, false);
                        option = map.get("param");

                        if (option != null) {
                            full.put("zoom_max", option);

                            message = String.format("{ \"token\": %d, \"msg_id\": 15, \"type\": \"%s\" }", this.session.token, "current");
                            map = sendRequest(message, false);
                            option = map.get("param");

                            if (option != null) {
                                full.put("zoom_current", option);
                            } else {
                                // Do nothing
                            }
                        } else {
                            // Do nothing
                        }

                        // When status was not in the list, app_status is read separately and
                        // "status" is aliased to it, so later getSetting("status") and
                        // getFullState use that name.
                        if (full.containsKey("status")) {
                            // Do nothing
                        } else {
                            map = getSetting("app_status");
                            option = map.get("param");

                            if (option != null) {
                                full.put("status", option);
                                this.aliases.put("status", "app_status");

                                if (this.currentMode.equals("playback")) {
                                    // Do nothing
                                } else {
                                    if (option.equals("record")) {
                                        this.currentMode = "video";
                                    } else if(option.equals("capture")) {
                                        this.currentMode = "photo";
                                    } else {
                                        // Do nothing
                                    }
                                }

                                full.put("mode", this.currentMode);
                            } else {
                                // Do nothing
                            }
                        }

                        // Same ×1024 scaling as getSetting("camera_free"), stored as a decimal
                        // string.
                        map = getFreeSpace();
                        option = map.get("param");

                        if (option != null) {
                            full.put("camera_free", "" + (Long.parseLong(option.toString()) * 1024));
                        } else {
                            // Do nothing
                        }

                        return full;
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                        map = buildError(Integer.valueOf(RemoteCamera.ERROR_RECEIVED_COMMAND_ERROR), false);
                    }
                } else {
                    map = buildError(Integer.valueOf(RemoteCamera.ERROR_RECEIVED_COMMAND_ERROR), false);
                }
            } else {
                map = buildError(module, true);
            }
        } else {
            // Only the send error is kept, in a new map.
            map = buildError(map.get("error"), false);
        }

        return map;
    }

    /**
     * Sends msg_id 261 with type "TCP" and this device's IP as param: the hotspot gateway address
     * when the device's Wi-Fi AP is on, otherwise its connection IP. Only the translated rval is
     * returned.
     */
    protected HashMap getTcpEndpoint() {
        String message;
        HashMap map;
        Object result;

        if (this.wifi.isWifiApEnabled()) {
            message = String.format("{ \"token\": %d, \"msg_id\": 261, \"type\": \"%s\", \"param\": \"%s\" }", this.session.token, "TCP", this.wifi.getWifiApGatewayIP());
            map = sendRequest(message, false);
        } else {
            message = String.format("{ \"token\": %d, \"msg_id\": 261, \"type\": \"%s\", \"param\": \"%s\" }", this.session.token, "TCP", this.wifi.getConnectionIP());
            map = sendRequest(message, false);
        }

        if (map.get("error").equals(0)) {
            result = map.get("rval");
            return buildError(result, true);
        } else {
            // Do nothing
        }

        return map;
    }
}
