/*
 * Holds the last known camera state as public static fields shared by the whole process: device
 * identity, current video, photo, GPS-related and system settings, the lists of allowed values for
 * many of them, live status and connection details. Values are mostly plain strings that other
 * code compares with literals; CameraStatus, for example, checks STATUS against "record" and
 * "capture", the timelapse settings against "off", and BRAND case-insensitively. Null means not
 * yet known, and every null test in CameraStatus then answers false. Nothing here synchronizes
 * access, so readers see whatever the last writer stored. clearSettings returns all public fields
 * to null at once.
 */
package com.zenlavik.ctrl;

import com.zenlavik.file.FileInfo;

public class CameraInfo {
    private static final String TAG = "CameraInfo";

    /**
     * Identity of the connected device; CameraStatus lowercases BRAND before comparing, so
     * "Novatek" and "NOVATEK" both match isNovatek.
     */
    public static String CHIP;
    public static String APP_TYPE;
    public static String API_VER;
    public static String FW_VER;
    public static String MODEL;
    public static String BRAND;
    public static String ROOT_PATH;
    public static String SEC_POSTFIX;

    /**
     * Current video settings as text. Any non-null VIDEO_TIMELAPSE other than "off" makes
     * CameraStatus treat a "record" status as timelapse. VIDEO_RESOLUTION is split on spaces, and
     * its second token is read as a frame rate.
     */
    public static String VIDEO_RESOLUTION;
    public static String VIDEO_QUALITY;
    public static String VIDEO_TIMELAPSE;
    public static String VIDEO_STAMP;
    public static String VIDEO_STAMP_DATE;
    public static String VIDEO_STAMP_TIME;
    public static String VIDEO_STAMP_DRIVERID;
    public static String VIDEO_DATE_PRINT;
    public static String VIDEO_HDR;
    public static String VIDEO_EV;
    public static String VIDEO_AUDIO;
    public static String VIDEO_MOTION_DET;
    public static String AUTO_RECORD;
    public static String VIDEO_CYCLIC;
    public static String VIDEO_CYCLIC_1;
    public static String LIVE_RESOLUTION;
    public static String PIP_STYLE;

    /**
     * Allowed-value lists for the video settings above, one per setting in that group.
     */
    public static String VIDEO_RESOLUTION_OPTIONS;
    public static String VIDEO_QUALITY_OPTIONS;
    public static String VIDEO_TIMELAPSE_OPTIONS;
    public static String VIDEO_STAMP_OPTIONS;
    public static String VIDEO_STAMP_DATE_OPTIONS;
    public static String VIDEO_STAMP_TIME_OPTIONS;
    public static String VIDEO_STAMP_DRIVERID_OPTIONS;
    public static String VIDEO_DATE_PRINT_OPTIONS;
    public static String VIDEO_HDR_OPTIONS;
    public static String VIDEO_EV_OPTIONS;
    public static String VIDEO_AUDIO_OPTIONS;
    public static String VIDEO_MOTION_DET_OPTIONS;
    public static String AUTO_RECORD_OPTIONS;
    public static String VIDEO_CYCLIC_OPTIONS;
    public static String VIDEO_CYCLIC_1_OPTIONS;
    public static String LIVE_RESOLUTION_OPTIONS;
    public static String PIP_STYLE_OPTIONS;

    /**
     * Photo settings. CAPTURE_MODE "continue" or "burst1" counts as burst mode only while
     * PHOTO_TIMELAPSE is null or "off".
     */
    public static String PHOTO_RESOLUTION;
    public static String PHOTO_QUALITY;
    public static String PHOTO_TIMELAPSE;
    public static String PHOTO_STAMP;
    public static String PHOTO_STAMP_DATE;
    public static String PHOTO_STAMP_TIME;
    public static String PHOTO_STAMP_DRIVERID;
    public static String CAPTURE_MODE;

    public static String PHOTO_RESOLUTION_OPTIONS;
    public static String PHOTO_QUALITY_OPTIONS;
    public static String PHOTO_TIMELAPSE_OPTIONS;
    public static String PHOTO_STAMP_OPTIONS;
    public static String PHOTO_STAMP_DATE_OPTIONS;
    public static String PHOTO_STAMP_TIME_OPTIONS;
    public static String PHOTO_STAMP_DRIVERID_OPTIONS;
    public static String CAPTURE_MODE_OPTIONS;

    public static String GPS;
    public static String GPS_VOICE;
    public static String FCWS;
    public static String LDWS;
    public static String GPS_OPTIONS;
    public static String GPS_VOICE_OPTIONS;
    public static String FCWS_OPTIONS;
    public static String LDWS_OPTIONS;

    /**
     * System settings. Unlike the groups above, several here have no _OPTIONS partner:
     * CAMERA_CLOCK, WIFI_SSID, WIFI_PASSWORD, DRIVERID, CAMERA_RESET and WIFI_STATION.
     */
    public static String MODE;
    public static String DUAL_STREAMS;
    public static String CAMERA_CLOCK;
    public static String WIFI_SSID;
    public static String WIFI_PASSWORD;
    public static String DRIVERID;
    public static String AUTO_POWEROFF;
    public static String SENSOR_SENSITIVITY;
    public static String TV_MODE;
    public static String LANGUAGE;
    public static String CAMERA_RESET;
    public static String VIDEO_STREAM_TYPE;
    public static String FILE_PROTECT;
    public static String WIFI_STATION;
    public static String WIFI_MODE;

    /**
     * Integer rather than int, so null can mean unknown, as with the strings; unboxing either
     * while null throws NullPointerException.
     */
    public static Integer ZOOM_MAX;
    public static Integer ZOOM_CURRENT;
    public static String MODE_OPTIONS;
    public static String DUAL_STREAMS_OPTIONS;
    public static String AUTO_POWEROFF_OPTIONS;
    public static String SENSOR_SENSITIVITY_OPTIONS;
    public static String TV_MODE_OPTIONS;
    public static String LANGUAGE_OPTIONS;
    public static String VIDEO_STREAM_TYPE_OPTIONS;
    public static String FILE_PROTECT_OPTIONS;
    public static String WIFI_MODE_OPTIONS;

    /**
     * Live status rather than settings. STATUS "record" and "capture" are the values CameraStatus
     * tests for recording and capturing.
     */
    public static String STATUS;
    public static String CARD_STATUS;
    public static String VIDEO_FREE;
    public static String PHOTO_FREE;
    public static String CAMERA_FREE;
    public static String BATTERY_LEVEL;

    /**
     * The only field holding an object rather than text or a number.
     */
    public static FileInfo THUMB_FILE;

    /**
     * A non-null CONNECT_IP lets CameraStatus.isConnected accept a hotspot link to that address
     * when the Wi-Fi client itself is not connected.
     */
    public static String CONNECT_IP;
    public static String CONNECT_SSID;

    /**
     * Sets every public field to null, including the option lists, THUMB_FILE and the connection
     * details; the final TAG is untouched. A field added to the class must also be reset here, or
     * it survives a clear and keeps the previous camera's value.
     */
    public static void clearSettings() {
        CHIP = null;
        APP_TYPE = null;
        API_VER = null;
        FW_VER = null;
        MODEL = null;
        BRAND = null;
        ROOT_PATH = null;
        SEC_POSTFIX = null;

        VIDEO_RESOLUTION = null;
        VIDEO_QUALITY = null;
        VIDEO_TIMELAPSE = null;
        VIDEO_STAMP = null;
        VIDEO_STAMP_DATE = null;
        VIDEO_STAMP_TIME = null;
        VIDEO_STAMP_DRIVERID = null;
        VIDEO_DATE_PRINT = null;
        VIDEO_HDR = null;
        VIDEO_EV = null;
        VIDEO_AUDIO = null;
        VIDEO_MOTION_DET = null;
        AUTO_RECORD = null;
        VIDEO_CYCLIC = null;
        VIDEO_CYCLIC_1 = null;
        LIVE_RESOLUTION = null;
        PIP_STYLE = null;

        PHOTO_RESOLUTION = null;
        PHOTO_QUALITY = null;
        PHOTO_TIMELAPSE = null;
        PHOTO_STAMP = null;
        PHOTO_STAMP_DATE = null;
        PHOTO_STAMP_TIME = null;
        PHOTO_STAMP_DRIVERID = null;
        CAPTURE_MODE = null;

        GPS = null;
        GPS_VOICE = null;
        FCWS = null;
        LDWS = null;

        MODE = null;
        DUAL_STREAMS = null;
        CAMERA_CLOCK = null;
        WIFI_SSID = null;
        WIFI_PASSWORD = null;
        DRIVERID = null;
        AUTO_POWEROFF = null;
        SENSOR_SENSITIVITY = null;
        TV_MODE = null;
        LANGUAGE = null;
        CAMERA_RESET = null;
        VIDEO_STREAM_TYPE = null;
        FILE_PROTECT = null;
        WIFI_STATION = null;
        WIFI_MODE = null;

        ZOOM_MAX = null;
        ZOOM_CURRENT = null;

        /* status */
        STATUS = null;
        CARD_STATUS = null;
        VIDEO_FREE = null;
        PHOTO_FREE = null;
        CAMERA_FREE = null;
        BATTERY_LEVEL = null;

        VIDEO_RESOLUTION_OPTIONS = null;
        VIDEO_QUALITY_OPTIONS = null;
        VIDEO_TIMELAPSE_OPTIONS = null;
        VIDEO_STAMP_OPTIONS = null;
        VIDEO_STAMP_DATE_OPTIONS = null;
        VIDEO_STAMP_TIME_OPTIONS = null;
        VIDEO_STAMP_DRIVERID_OPTIONS = null;
        VIDEO_DATE_PRINT_OPTIONS = null;
        VIDEO_HDR_OPTIONS = null;
        VIDEO_EV_OPTIONS = null;
        VIDEO_AUDIO_OPTIONS = null;
        VIDEO_MOTION_DET_OPTIONS = null;
        AUTO_RECORD_OPTIONS = null;
        VIDEO_CYCLIC_OPTIONS = null;
        VIDEO_CYCLIC_1_OPTIONS = null;
        LIVE_RESOLUTION_OPTIONS = null;
        PIP_STYLE_OPTIONS = null;

        PHOTO_RESOLUTION_OPTIONS = null;
        PHOTO_QUALITY_OPTIONS = null;
        PHOTO_TIMELAPSE_OPTIONS = null;
        PHOTO_STAMP_OPTIONS = null;
        PHOTO_STAMP_DATE_OPTIONS = null;
        PHOTO_STAMP_TIME_OPTIONS = null;
        PHOTO_STAMP_DRIVERID_OPTIONS = null;
        CAPTURE_MODE_OPTIONS = null;

        GPS_OPTIONS = null;
        GPS_VOICE_OPTIONS = null;
        FCWS_OPTIONS = null;
        LDWS_OPTIONS = null;

        MODE_OPTIONS = null;
        DUAL_STREAMS_OPTIONS = null;
        AUTO_POWEROFF_OPTIONS = null;
        SENSOR_SENSITIVITY_OPTIONS = null;
        TV_MODE_OPTIONS = null;
        LANGUAGE_OPTIONS = null;
        VIDEO_STREAM_TYPE_OPTIONS = null;
        FILE_PROTECT_OPTIONS = null;
        WIFI_MODE_OPTIONS = null;

        THUMB_FILE = null;

        CONNECT_IP = null;
        CONNECT_SSID = null;
    }
}
