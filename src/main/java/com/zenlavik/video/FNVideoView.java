/*
 * Embeds a LibVLC player in a FrameLayout: a SurfaceView inside a centred container receives the
 * video, and updateLayout sizes both from the buffer size, the visible size, the sample aspect
 * ratio and the chosen surface type. Play requests are posted to the main handler. It pauses
 * whichever view is held in the static currentView, makes this view current, attaches the surface,
 * and then starts the media at once or, if the surface does not exist yet, from surfaceCreated.
 * Playback events arrive on eventHandler, which advances playState, detects stalled time updates
 * and replays after repeated hardware decoding warnings. Those warnings come from a background
 * thread reading logcat. State changes reach the optional controller and listener through
 * callbacks posted to the main handler.
 */
package com.zenlavik.video;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.videolan.libvlc.EventHandler;
import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.b;
import org.videolan.vlc.c;
import org.videolan.vlc.util.e;

/**
 * A UI widget that can easily play video.
 */
public class FNVideoView extends FrameLayout implements SurfaceHolder.Callback, b {
    /**
     * Layout modes for setSurfaceType, read by the switch in updateLayout; an unknown value falls
     * to the default case and keeps the parent size, like SURFACE_FILL.
     */
    public final static int SURFACE_BEST_FIT = 0;
    public final static int SURFACE_FIT_HORIZONTAL = 1;
    public final static int SURFACE_FIT_VERTICAL = 2;
    public final static int SURFACE_FILL = 3;
    public final static int SURFACE_16_9 = 4;
    public final static int SURFACE_4_3 = 5;
    public final static int SURFACE_ORIGINAL = 6;

    /**
     * Hardware acceleration modes; setHardwareAcceleration passes the given value straight to
     * libVLC and stores it in the preferences without checking it.
     */
    public static final int HW_ACCELERATION_AUTOMATIC = -1;
    public static final int HW_ACCELERATION_DISABLED = 0;
    public static final int HW_ACCELERATION_DECODING = 1;
    public static final int HW_ACCELERATION_FULL = 2;

    /** If the logcat contains this message, then HWDec did fail */
    private static final String HW_ERROR = "avcodec decoder: More than";

    // playback states
    private static final class PlayState {
        /**
         * Plain int codes held in playState; isPlaying counts both Starting and Playing as
         * playing.
         */
        static final int Starting = 0;
        static final int Playing = 1;
        static final int Paused = 2;
        static final int Stopped = 3;
    }

    // settings
    private int surfaceType = SURFACE_BEST_FIT;

    // media variables
    String videoPath;
    /**
     * Holder of surfaceView; playFrom, updateLayout and surfaceCreated set its buffer size, and
     * its Surface is handed to libVLC by attachSurface.
     */
    SurfaceHolder surfaceHolder;
    private SurfaceView surfaceView;
    /**
     * Buffer dimensions from setSurfaceSize's width and height, passed by updateLayout to
     * setFixedSize; while either is zero, its initial value, updateLayout does nothing.
     */
    int videoWidth;
    int videoHeight;
    /**
     * Sample aspect ratio; when the two are equal updateLayout ignores them and uses the visible
     * size alone.
     */
    private int sarNum;
    private int sarDen;
    /**
     * Visible picture size from setSurfaceSize's videoWidth and videoHeight arguments, which may
     * be smaller than the buffer size.
     */
    private int aspectNum;
    private int aspectDen;

    private Context context;

    private Canvas lockedCanvas;

    /**
     * Bound to the looper of the thread that builds the view; message 0, the only one handled,
     * runs updateLayout, so onLayout, setSurfaceSize and setSurfaceType all relayout through it.
     */
    private Handler mainHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 0: // check layout
                updateLayout();
                break;
            }
        }
    };

     // State can be one of the following:
     //  * PlayState.Starting when playback was requested and no time update arrived yet
     //  * PlayState.Playing when time updates are being received
     //  * PlayState.Paused when playback was paused
     //  * PlayState.Stopped when stopped, completed or failed; the current time is reset to 0
     int playState = PlayState.Stopped;
    /**
     * True between surfaceCreated and surfaceDestroyed; playFrom starts the media immediately only
     * while it is true.
     */
    boolean surfaceReady = false;
    /**
     * Set when playFrom ran before the surface existed, so that surfaceCreated starts the media
     * instead; whichever of the two starts it clears the flag.
     */
    boolean pendingPlay = false;

    // Listener
    OnFNVideoViewListener listener;
    // Controller
    FNVideoController videoController;
    private RelativeLayout controllerView;

    // Helper
    static FNVideoView currentView;
    /**
     * Obtained once in initView; it stays null in layout edit mode or if that call throws.
     */
    LibVLC libVLC;

    private SharedPreferences preferences;

    private FrameLayout containerLayout;

    /**
     * Set when the VLC log reports a hardware decoding failure
     */
    static boolean hwDecodeWarning = false;
    /**
     * Counts consecutive time updates that found hwDecodeWarning set; an update without the
     * warning, or a replay, resets it to 0.
     */
    int stallCount = 0;

    /**
     * Position in milliseconds: set by playFrom and seekTo, updated from time-change events, and
     * reset to 0 on stop, completion, error and setVideoPath.
     */
    long currentTime;
    long duration;
    /**
     * Time from the previous time-change event that took the normal path; when the next event
     * repeats it and currentTime matches too, the media counts as stalled.
     */
    long lastTime;

    public FNVideoView(Context context) {
        super(context);
        initView();
    }

    public FNVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public FNVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * Delivers the progress to the controller and listener on mainHandler's thread rather than on
     * the caller's.
     */
    private void notifyTimeChange(final long time, final long duration) {
        mainHandler.post(new Runnable() {

            @Override
            public void run() {
                if (videoController != null) videoController.updateProgress(time, duration);
                if (listener != null) listener.onTimeChange(FNVideoView.this, time, duration);
            }
        });
    }

    /**
     * Runs on the main handler: it makes this the single current view, pausing the previous one,
     * attaches the surface and registers eventHandler, then starts the media at time or defers it
     * to surfaceCreated. A null path is ignored without any state change.
     */
    private void playFrom(final String path, final long time) {
        if (path == null) return;
        mainHandler.post(new Runnable() {

            @Override
            public void run() {
                surfaceHolder.setFixedSize(videoWidth + 1, videoHeight + 1);
                playState = PlayState.Starting;
                // pause the other playing view
                if (currentView != null && currentView != FNVideoView.this) {
                    // Only one view plays at a time; for that view, pausing stops libVLC and
                    // reports onPause.
                    currentView.pause();
                }
                currentView = FNVideoView.this;
                libVLC.attachSurface(surfaceHolder.getSurface(), FNVideoView.this);

                videoPath = path;
                if (videoController != null) videoController.setMediaUrl(videoPath);

                libVLC.eventVideoPlayerActivityCreated(true);
                EventHandler.getInstance().removeHandler(eventHandler);
                EventHandler.getInstance().addHandler(eventHandler);

                // Stored before the branch so that the deferred start in surfaceCreated seeks to
                // the same position.
                currentTime = time;
                if (surfaceReady) {
                    pendingPlay = false;
                    lockView();
                    libVLC.playMRL(videoPath);
                    // setTime follows playMRL so the new media starts at time: play(String) passes
                    // 1, and a resumed play passes the saved position.
                    libVLC.setTime(currentTime);
                } else {
                    pendingPlay = true;
                }
            }
        });
    }

    /**
     * Initialize the FNVideoView variables
     */
    private void initView() {
        // isInEditMode is true inside the layout editor; there nothing is created, so
        // containerLayout, surfaceView and libVLC stay null.
        if (!isInEditMode()) {
            try {
                libVLC = e.a();
            } catch (Exception e) {
                e.printStackTrace();
            }
            context = c.getAppContext();
            preferences = PreferenceManager.getDefaultSharedPreferences(context);

            setFitsSystemWindows(false);
            // surface view
            containerLayout = new FrameLayout(getContext());
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER;
            containerLayout.setLayoutParams(layoutParams);
            containerLayout.setForegroundGravity(Gravity.CLIP_VERTICAL | Gravity.CLIP_HORIZONTAL);
            surfaceView = new SurfaceView(getContext());
            // Starts at 1x1 pixels until updateLayout has real dimensions.
            surfaceView.setLayoutParams(new ViewGroup.LayoutParams(1, 1));
            containerLayout.addView(surfaceView);
            addView(containerLayout);
            surfaceHolder = surfaceView.getHolder();
            surfaceHolder.setFormat(PixelFormat.RGBX_8888);
            // Registers this view for surfaceCreated, surfaceChanged and surfaceDestroyed, which
            // drive surfaceReady and deferred playback.
            surfaceHolder.addCallback(this);
        }
    }

    /**
     * True only for the view held in the static currentView, which playFrom sets and
     * surfaceDestroyed clears; pause, stop, seekTo, surfaceChanged, takeSnapShotAddr and
     * eventHandler touch libVLC only when it holds.
     */
    final boolean isActive() {
        return currentView == this;
    }

    /**
     * Works in doubles: Xratio is the visible width corrected by the sample aspect ratio, Zratio
     * is the resulting display aspect, and the surface type then reduces Wlayout or Hlayout from
     * the parent size. Example: a 1280x736 buffer, 1280x720 visible and 1:1 samples in a 1080x1920
     * parent gives a Zratio of 1.778. BEST_FIT then gives an Hlayout of 607.5, the container
     * becomes 1080x607 and the SurfaceView 1080x621.
     */
    final void updateLayout() {
        double Xratio;
        double Zratio;
        double Wlayout = getWidth();
        double Hlayout = getHeight();
        // A zero parent size or an unknown video size leaves the layout untouched; a later
        // onLayout or setSurfaceSize posts another attempt.
        if (Wlayout * Hlayout == 0 || videoWidth * videoHeight == 0)
            return;
        // calculate the video display width and its aspect ratio
        if (sarDen == sarNum) {
            Xratio = aspectNum;
            Zratio = (double) aspectNum / aspectDen;
        } else {
            // Non-square samples stretch the width: with 720x576 visible and 4:3 samples, Xratio
            // is 960 and Zratio is 960/576 = 1.667.
            Xratio = (double) aspectNum * sarNum / sarDen;
            Zratio = Xratio / aspectDen;
        }
        double Wratio = Wlayout / Hlayout;

        // adjust the display size to the surface type
        switch (surfaceType) {
        case SURFACE_FIT_HORIZONTAL:
            // fill width
            Hlayout = Wlayout / Zratio;
            break;
        case SURFACE_FILL:
            // fill parent view
            break;
        case SURFACE_16_9:
            if (Wratio < 16.0 / 9.0) {
                // fill width
                Hlayout = Wlayout / (16.0 / 9.0);
            } else {
                // fill Height
                Wlayout = Hlayout * (16.0 / 9.0);
            }
            break;
        case SURFACE_4_3:
            if (Wratio < 4.0 / 3) {
                // fill width
                Hlayout = Wlayout / (4.0 / 3);
            } else {
                // fill Height
                Wlayout = Hlayout * (4.0 / 3);
            }
            break;
        case SURFACE_ORIGINAL:
            // Shows the picture at its visible pixel size with the sample aspect applied, whatever
            // the parent size.
            Hlayout = aspectDen;
            Wlayout = Xratio;
            break;
        case SURFACE_BEST_FIT:
            // Parent narrower than the video: fill the width and shrink the height, as in the
            // example above.
            if (Wratio < Zratio) {
                Hlayout = Wlayout / Zratio;
            } else {
                // fill Height
                Wlayout = Hlayout * Zratio;
            }
            break;
        case SURFACE_FIT_VERTICAL:
            // fill Height
            Wlayout = Hlayout * Zratio;
            break;
        default:
            break;
        }

        // set display size
        surfaceHolder.setFixedSize(videoWidth, videoHeight);
        // The SurfaceView is scaled by the same factor as the visible area, so buffer padding
        // beyond aspectNum x aspectDen grows with it and extends past the floored container size.
        ViewGroup.LayoutParams lp = surfaceView.getLayoutParams();
        lp.width = (int) Math.ceil(videoWidth * Wlayout / aspectNum);
        lp.height = (int) Math.ceil(videoHeight * Hlayout / aspectDen);
        surfaceView.setLayoutParams(lp);
        ViewGroup.LayoutParams cp = containerLayout.getLayoutParams();
        cp.width = (int) Math.floor(Wlayout);
        cp.height = (int) Math.floor(Hlayout);
        containerLayout.setLayoutParams(cp);
        surfaceView.invalidate();
    }

    /**
     * Changes playState immediately so later events see Playing, and posts the UI work so that the
     * controller and listener run on the main thread.
     */
    final void markPlaying() {
        playState = PlayState.Playing;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                unlockView();
                if (videoController != null) videoController.showControls();
                if (listener != null) listener.onPlaying(FNVideoView.this);
            }
        });
    }

    private void markPaused() {
        // Only Starting or Playing move to Paused, so pausing a stopped view, or pausing twice,
        // sends no onPause.
        if (playState == PlayState.Starting || playState == PlayState.Playing) {
            playState = PlayState.Paused;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    unlockView();
                    if (videoController != null) videoController.showPausedState();
                    if (listener != null) listener.onPause(FNVideoView.this);
                }
            });
        }
    }

    private void markStopped() {
        // The Stopped check makes stop, completion and error report at most once until playback
        // starts again; all three reset currentTime, so play() then starts over.
        if (playState != PlayState.Stopped) {
            playState = PlayState.Stopped;
            currentTime = 0;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    unlockView();
                    if (videoController != null) videoController.resetState();
                    if (listener != null) listener.onStop(FNVideoView.this);
                }
            });
        }
    }

    /**
     * Same as markStopped but reports onCompletion; it is called when the media ends or when a
     * stall near the end is taken as the end.
     */
    final void markCompleted() {
        if (playState != PlayState.Stopped) {
            playState = PlayState.Stopped;
            currentTime = 0;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    unlockView();
                    if (videoController != null) videoController.resetState();
                    if (listener != null) listener.onCompletion(FNVideoView.this);
                }
            });
        }
    }

    /**
     * Same as markStopped but reports onError; eventHandler calls it after stopping libVLC.
     */
    final void markError() {
        if (playState != PlayState.Stopped) {
            playState = PlayState.Stopped;
            currentTime = 0;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    unlockView();
                    if (videoController != null) videoController.resetState();
                    if (listener != null) listener.onError(FNVideoView.this);
                }
            });
        }
    }

    /**
     * Interrupts the reader and cancels any pending restart; the thread sees the interrupt only at
     * its loop check, after the blocking readLine returns.
     */
    private void releaseLogThread() {
        if (logThread != null && !logThread.isInterrupted()) {
            logThread.interrupt();
        }
        restartLogThread = false;
    }

    final void startLogThread() {
        // If an interrupted thread is still winding down, no second reader starts alongside it;
        // the old one starts a fresh thread as it exits.
        restartLogThread = logThread != null && logThread.isInterrupted();
        if (logThread == null) {
            logThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    Process process = null;
                    BufferedReader reader = null;
                    try {
                        // Clears the logcat buffer first so that warnings logged before this
                        // playback cannot set hwDecodeWarning.
                        Runtime.getRuntime().exec("logcat -c");
                        ArrayList<String> config = new ArrayList<String>();

                        config.add("logcat");
                        config.add("-s");
                        // Silences every other tag and keeps VLC lines at warning level and above.
                        config.add("VLC:W");

                        // logcat
                        process = Runtime.getRuntime().exec(
                                config.toArray(new String[config.size()]));
                        reader = new BufferedReader(new InputStreamReader(
                                process.getInputStream()));
                        String line;
                        while (!Thread.interrupted() && (line = reader.readLine()) != null) {
                            // Only sets the flag; eventHandler consumes and clears it on time
                            // updates.
                            if (line.contains(HW_ERROR)) hwDecodeWarning = true;
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        if (reader != null) {
                            try {
                                reader.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        if (process != null) {
                            process.destroy();
                        }
                    }
                    // Clearing the static reference lets the next startLogThread create a new
                    // reader.
                    logThread = null;
                    if (restartLogThread) {
                        startLogThread();
                    }
                }
            });
            logThread.start();
        }
    }

    /**
     * Clear FNVideoView drawing if video is paused or stopped
     */
    public void clearDraw() {
        // Posted so the canvas is locked on the main thread; it paints the surface black only
        // while the surface exists and nothing is playing or starting.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (surfaceReady && !isPlaying()) {
                    try {
                        Canvas c = surfaceHolder.lockCanvas();
                        if (c != null) {
                            c.drawColor(0xff000000);
                            surfaceHolder.unlockCanvasAndPost(c);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Returns the hardware acceleration mode
     *
     * @return int - LibVLC.HW_ACCELERATION_AUTOMATIC,
     *         LibVLC.HW_ACCELERATION_DISABLED, LibVLC.HW_ACCELERATION_DECODING,
     *         LibVLC.HW_ACCELERATION_FULL
     */
    public int getHardwareAcceleration() {
        return libVLC.getHardwareAcceleration();
    }

    /**
     * Returns max delay for video buffering (Live source)
     *
     * @return the max delay in milliseconds
     */
    public int getNetworkCaching() {
        return libVLC.getNetworkCaching();
    }

    /**
     * Gets current surface type
     *
     * @return one of the SURFACE_ constants
     */
    public int getSurfaceType() {
        return surfaceType;
    }

    /**
     * Get the current playback time
     *
     * @return current position in milliseconds, 0 when stopped
     */
    public long getTime() {
        return currentTime;
    }

    /**
     * Get currently configured FNVideoController
     */
    public FNVideoController getVideoController() {
        return videoController;
    }

    /**
     * Check if media player is playing.
     *
     * @return true if media player is playing, return false when stopped
     */
    public boolean isPlaying() {
        // Starting counts as playing, so setVideoPath refuses a new path and clearDraw leaves the
        // surface alone before the first time update arrives.
        return playState == PlayState.Playing || playState == PlayState.Starting;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Only an actual change of size or position posts a relayout.
        if (changed)
            mainHandler.sendEmptyMessage(0);
    }

    /**
     * Pause the media player if it is running
     */
    public void pause() {
        // Stops libVLC rather than pausing it and detaches the surface; play() later resumes by
        // restarting at the saved currentTime. markPaused runs for an inactive view too.
        if (isActive()) {
            libVLC.stop();
            libVLC.detachSurface();
            libVLC.eventVideoPlayerActivityCreated(false);
            releaseLogThread();
        }
        markPaused();
    }

    /**
     * Start from the current position
     */
    public void play() {
        // Resumes at the saved position only once a duration is known: paused at 42000 of 120000
        // ms, it restarts at 42000, while a currentTime or duration of 0 starts over at 1 ms.
        if (videoPath != null) {
            if (currentTime > 0 && duration > 0)
                playFrom(videoPath, currentTime);
            else play(videoPath);
        }
    }

    /**
     * Start from the given URI
     */
    public void play(String path) {
        // Starts at 1 ms, the same floor that seekTo applies.
        playFrom(path, 1);
    }

    public void removeVideoController() {
        videoController = null;
        removeView(controllerView);
        controllerView = null;
    }

    /**
     * Seek to the specified position
     *
     * @param miliseconds the position in milliseconds, values below 1 are treated as 1
     */
    public void seekTo(long miliseconds) {
        // Values below 1 become 1: seekTo(0) stores 1.
        if (miliseconds < 1) miliseconds = 1;
        currentTime = miliseconds;
        // When this view is inactive or not playing, the position is only stored for play() to
        // use.
        if (isActive() && libVLC.isPlaying()) {
            libVLC.setTime(currentTime);
        }
    }

    /**
     * Sets the hardware acceleration mode and restarts libVLC.
     *
     * @param hardwareAcceleration LibVLC.HW_ACCELERATION_AUTOMATIC,
     *                             LibVLC.HW_ACCELERATION_DISABLED,
     *                             LibVLC.HW_ACCELERATION_DECODING,
     *                             LibVLC.HW_ACCELERATION_FULL
     */
    public void setHardwareAcceleration(int hardwareAcceleration) {
        // The current view, not necessarily this one, is paused before libVLC restarts with the
        // new setting.
        if (currentView != null)
            currentView.pause();
        // commit writes synchronously, so the value is saved before the restart.
        preferences.edit().putInt("hardware_acceleration_value", hardwareAcceleration).commit();
        libVLC.setHardwareAcceleration(hardwareAcceleration);
        libVLC.restart(context);
    }

    /**
     * Sets the max delay for video buffering (Live source) and restarts libVLC.
     *
     * @param networkCaching the cache delay in milliseconds
     */
    public void setNetworkCaching(int networkCaching) {
        if (currentView != null) {
            currentView.pause();
        }
        preferences.edit().putInt("network_caching_value", networkCaching).commit();
        libVLC.setNetworkCaching(networkCaching);
        libVLC.restart(context);
    }

    public void setOnFNVideoViewListener(OnFNVideoViewListener listener) {
        this.listener = listener;
    }

    /**
     * Sets surface size
     *
     * @param width  surface view width
     * @param height surface view height
     */
    public void setSurfaceSize(int width, int height, int videoWidth, int videoHeight,
                               int sarNum, int sarDen) {
        // The videoWidth and videoHeight parameters shadow the fields: the fields receive width
        // and height, the buffer size, and the visible size goes to aspectNum and aspectDen.
        this.videoWidth = width;
        this.videoHeight = height;
        this.aspectNum = videoWidth;
        this.aspectDen = videoHeight;
        this.sarNum = sarNum;
        this.sarDen = sarDen;
        // Posted so updateLayout runs on mainHandler's thread.
        mainHandler.sendEmptyMessage(0);
    }

    /**
     * Sets surface type
     *
     * @param surfaceType
     */
    public void setSurfaceType(int surfaceType) {
        this.surfaceType = surfaceType;
        mainHandler.sendEmptyMessage(0);
    }

    /**
     * Set FNVideoController
     *
     * @param videoController
     */
    public void setVideoController(FNVideoController videoController) {
        this.videoController = videoController;
        // attachView returns the controller's view, added last so it draws above the video
        // container.
        controllerView = videoController.attachView(this);
        if (videoPath != null)
            videoController.setMediaUrl(videoPath);
        addView(controllerView);
    }

    public boolean setVideoPath(String path) {
        // A new path is refused while playing or starting; it resets currentTime so the next
        // play() starts from the beginning.
        if (path == null || isPlaying()) {
            return false;
        }
        currentTime = 0;
        videoPath = path;
        if (videoController != null)
            videoController.setMediaUrl(videoPath);
        return true;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        containerLayout.setVisibility(visibility);
        surfaceView.setVisibility(visibility);
    }

    /**
     * Stop the media player; call {@link FNVideoView#play()} or
     * {@link FNVideoView#play(String)} to restart the media, or call {@link FNVideoView#pause}
     * to pause the media player instead.
     */
    public void stop() {
        // Only the active view touches libVLC, yet markStopped still reports onStop for any view
        // that was not already stopped.
        if (isActive()) {
            libVLC.stop();
            libVLC.detachSurface();
            libVLC.eventVideoPlayerActivityCreated(false);
            releaseLogThread();
        }
        markStopped();
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceholder, int format,
                               int w, int h) {
        // Reattaches the surface to libVLC when it changes during playback for this view.
        if (isActive() && (playState == PlayState.Starting || playState == PlayState.Playing)) {
            libVLC.attachSurface(surfaceholder.getSurface(), this);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        surfaceHolder.setFixedSize(0, 0);
        ViewGroup.LayoutParams lp = surfaceView.getLayoutParams();
        lp.width = 1;
        lp.height = 1;
        surfaceView.setLayoutParams(lp);
        if (pendingPlay) {
            pendingPlay = false;
            // Starts the deferred play only if no other view became current and the view was not
            // stopped in the meantime.
            if (isActive() && playState == PlayState.Starting) {
                lockView();
                libVLC.playMRL(videoPath);
                libVLC.setTime(currentTime);
            }
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceholder) {
        // Without a surface playback cannot go on: the view reports onStop and, if current, stops
        // libVLC and clears currentView.
        surfaceReady = false;
        unlockView();
        EventHandler.getInstance().removeHandler(eventHandler);
        markStopped();
        if (isActive()) {
            currentView = null;
            libVLC.stop();
            libVLC.detachSurface();
            libVLC.eventVideoPlayerActivityCreated(false);
            releaseLogThread();
        }
    }

    /**
     * Take a snap of the current position
     */
    public byte[] takeSnapShotAddr(int width, int height) {
        // Returns null unless this view is the active one; otherwise it returns the bytes from
        // libVLC for width x height.
        return isActive() ? libVLC.takeSnapShotAddr(0, width, height) : null;
    }

    /**
     * Listen to libvlc events about the playback.
     */
    Handler eventHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Events are ignored unless this view is current, so a view that lost playback to
            // another does not react.
            if (!isActive()) {
                return;
            }
            Bundle b = msg.getData();
            switch (b.getInt("event")) {
                case 260:
                    // Records the media length, which play() uses to decide on resuming and the
                    // stall check uses to decide between seeking and completing.
                    duration = libVLC.getLength();
                    break;

                case 267: // time changed, the new time is in "data"
                    if (playState == PlayState.Starting) {
                        // The first time update after a start marks Playing and starts watching
                        // the log.
                        markPlaying();
                        // watch the VLC log for hardware decoding errors
                        startLogThread();
                    }
                    long time = b.getLong("data");
                    // A stall needs two consecutive updates with the same time, which also equals
                    // currentTime. With a duration of 60000 and network caching of 1500, being
                    // stuck at 59000 leaves 1000 ≤ 2000 ms, so playback completes; being stuck at
                    // 30000 seeks to 30001.
                    if (duration > 0 && time > 0 && time == currentTime && time == lastTime
                            && playState != PlayState.Stopped) {
                        // Time did not advance: skip ahead if enough media remains,
                        // otherwise treat the media as finished
                        if (duration <= currentTime || duration - currentTime <= getNetworkCaching() + 500) {
                            libVLC.stop();
                            markCompleted();
                        } else {
                            seekTo(currentTime+1);
                        }
                    } else {
                        lastTime = time;
                        // Replay if hardware decoding keeps failing
                        if (hwDecodeWarning) {
                            // The flag is cleared on each update, so a replay needs four
                            // consecutive updates that each find it set again: stallCount goes 1,
                            // 2, 3, and the next one replays and resets.
                            if (stallCount > 2) {
                                play();
                                stallCount = 0;
                                // break skips storing this time, so play() restarts from the
                                // previous currentTime.
                                break;
                            } else {
                                // Wait for a few more time updates before replaying
                                hwDecodeWarning = false;
                                stallCount++;
                            }
                        } else {
                            stallCount = 0;
                        }
                        currentTime = time;
                        notifyTimeChange(time, duration);
                    }
                    break;

                case 265:
                    // Stops libVLC before markCompleted, which reports onCompletion once.
                    libVLC.stop();
                    markCompleted();
                    break;

                case 266:
                    libVLC.stop();
                    markError();
                    break;
            }
        }
    };

    /**
     * Shared by all views, so only one logcat reader runs at a time; restartLogThread asks the
     * exiting thread to start another.
     */
    static Thread logThread;
    static boolean restartLogThread = false;

    /**
     * Does nothing; the canvas is not locked by this view.
     */
    public synchronized void lockView() {
    }

    /**
     * Unlocks FNVideoView layout.
     * <b>Don't</b> forget to do it!
     */
    public synchronized void unlockView() {
        // lockedCanvas is cleared even when posting fails, so the same canvas is never posted
        // twice.
        if (lockedCanvas != null) {
            try {
                surfaceHolder.unlockCanvasAndPost(lockedCanvas);
                lockedCanvas = null;
            } catch (Exception e) {
                e.printStackTrace();
                lockedCanvas = null;
            }
        }
    }

}
