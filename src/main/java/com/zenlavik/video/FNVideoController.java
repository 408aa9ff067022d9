/*
 * Builds a video player overlay entirely in code: a full-size root layout holding a translucent
 * bottom bar (current time, seek bar, total time) and a centred play/pause image. Every show or
 * hide request goes through setShow, which cancels any pending message 0 and posts a new one. The
 * handler then fades the root in or out and, while playing with a non-negative autoHideDelay,
 * queues the next hide. attachView must run before the seek bar and button do anything, because it
 * binds their listeners to the video view. The player reports its state through setMediaUrl,
 * showControls, updateProgress, showPausedState and resetState, which share the playing flag and
 * the button icon.
 */
package com.zenlavik.video;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

public class FNVideoController {
    /**
     * Fixed ids let the seek bar's RIGHT_OF and LEFT_OF rules refer to the two time labels.
     */
    private static final int currentTimeId = Integer.valueOf(0x00000001);
    private static final int totalTimeId = Integer.valueOf(0x00000002);

    FNVideoView videoView;
    RelativeLayout rootLayout;
    TextView currentTimeText;
    ImageView playPauseButton;
    /**
     * Mirrors the icon on playPauseButton and gates auto-hide in the handler: a paused overlay is
     * never auto-hidden.
     */
    boolean playing = false;
    /**
     * Milliseconds before the overlay hides itself while playing; any negative value disables
     * auto-hide, because the handler requires it to be >= 0.
     */
    long autoHideDelay = 5000;

    private String mediaUrl;
    private RelativeLayout controlsLayout;
    private TextView totalTimeText;
    private SeekBar seekBar;

    public FNVideoController(Context context) {
        // root view
        rootLayout = new RelativeLayout(context);
        ViewGroup.LayoutParams rootLp = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rootLayout.setLayoutParams(rootLp);

        controlsLayout = new RelativeLayout(context);
        // ARGB colour with alpha 0x99 (about 60% opaque) black behind the bar.
        controlsLayout.setBackgroundColor(0x99000000);
        // Hidden until showControls makes it visible; setMediaUrl and resetState hide it again.
        controlsLayout.setVisibility(View.GONE);
        // Returning true consumes every touch on the bar: pressing down cancels the pending hide,
        // and lifting restarts the show and auto-hide timer.
        controlsLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        handler.removeMessages(0);
                        break;
                    case MotionEvent.ACTION_UP:
                        setShow(true, 300, 0);
                        break;
                }
                return true;
            }
        });

        RelativeLayout.LayoutParams controlsLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        controlsLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        controlsLayout.setLayoutParams(controlsLp);

        // current time
        currentTimeText = new TextView(context);
        currentTimeText.setId(currentTimeId);

        currentTimeText.setText(formatTime(0));
        currentTimeText.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD);
        currentTimeText.setTextColor(Color.WHITE);
        currentTimeText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        currentTimeText.setGravity(Gravity.CENTER);

        // A fixed 70dp width keeps the seek bar between the labels steady as the time text
        // changes.
        RelativeLayout.LayoutParams currentTimeLp = new RelativeLayout.LayoutParams(dpToPx(context, 70), ViewGroup.LayoutParams.WRAP_CONTENT);
        currentTimeLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        currentTimeLp.addRule(RelativeLayout.CENTER_VERTICAL);

        currentTimeText.setLayoutParams(currentTimeLp);

        controlsLayout.addView(currentTimeText);

        // total time
        totalTimeText = new TextView(context);
        totalTimeText.setId(totalTimeId);

        totalTimeText.setText(formatTime(0));
        totalTimeText.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD);
        totalTimeText.setTextColor(Color.WHITE);
        totalTimeText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        totalTimeText.setGravity(Gravity.CENTER);

        RelativeLayout.LayoutParams totalTimeLp = new RelativeLayout.LayoutParams(dpToPx(context, 70), ViewGroup.LayoutParams.WRAP_CONTENT);
        totalTimeLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        totalTimeLp.addRule(RelativeLayout.CENTER_VERTICAL);

        totalTimeText.setLayoutParams(totalTimeLp);

        controlsLayout.addView(totalTimeText);

        // seek bar
        seekBar = new SeekBar(context);
        // Stays disabled until updateProgress reports a non-live duration, so no seek is possible
        // before the length is known.
        seekBar.setEnabled(false);

        RelativeLayout.LayoutParams seekBarLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        seekBarLp.addRule(RelativeLayout.CENTER_IN_PARENT);
        // The two rules stretch the bar across the space between the time labels.
        seekBarLp.addRule(RelativeLayout.RIGHT_OF, currentTimeText.getId());
        seekBarLp.addRule(RelativeLayout.LEFT_OF, totalTimeText.getId());
        seekBar.setLayoutParams(seekBarLp);

        controlsLayout.addView(seekBar);


        // The bar is added before the play button, so the button is drawn above it where they
        // overlap.
        rootLayout.addView(controlsLayout);

        // play pause button
        playPauseButton = new ImageView(context);
        // Starts hidden with the play icon; setMediaUrl reveals it when a new URL arrives.
        playPauseButton.setImageResource(android.R.drawable.ic_media_play);
        playPauseButton.setVisibility(View.GONE);

        RelativeLayout.LayoutParams playPauseLp = new RelativeLayout.LayoutParams(dpToPx(context, 55), dpToPx(context, 55));
        playPauseLp.addRule(RelativeLayout.CENTER_IN_PARENT);
        playPauseButton.setLayoutParams(playPauseLp);

        rootLayout.addView(playPauseButton);
    }

    private int dpToPx(Context context, int dp) {
        // For example, 70dp at a density of 2.0 gives 140px; the cast truncates any fraction.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * The handler has no explicit Looper, so it is bound to the thread that constructs the
     * controller. It handles only what == 0, and a missing Bundle key defaults to hiding with no
     * fade.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            boolean show = msg.getData().getBoolean("show", false);
            long animDuration = msg.getData().getLong("animDuration", 0);
            switch (msg.what) {
                case 0:
                    if (show) {
                        // The check avoids restarting the fade when the overlay is already shown,
                        // while the auto-hide below is still rescheduled, so each show extends the
                        // timer.
                        if (rootLayout.getVisibility() != View.VISIBLE) {
                            rootLayout.setVisibility(View.VISIBLE);

                            AlphaAnimation an = new AlphaAnimation(0.0f, 1.0f);
                            an.setDuration(animDuration);
                            rootLayout.startAnimation(an);
                        }
                        // With the default 5000 ms and playing true, the overlay fades out over
                        // 300 ms five seconds later; when paused, it stays.
                        if (autoHideDelay >= 0 && playing) {
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("show", false);
                            bundle.putLong("animDuration", 300);

                            Message newMsg = new Message();
                            newMsg.what = 0;
                            newMsg.setData(bundle);

                            // Removing first keeps at most one message 0 pending, so a later show
                            // cancels an earlier hide.
                            handler.removeMessages(0);
                            handler.sendMessageDelayed(newMsg, autoHideDelay);
                        }
                    } else {
                        if (rootLayout.getVisibility() != View.GONE) {
                            rootLayout.setVisibility(View.GONE);

                            AlphaAnimation an = new AlphaAnimation(1.0f, 0.0f);
                            an.setDuration(animDuration);
                            rootLayout.startAnimation(an);
                        }
                    }
                    break;
            }
        }
    };

    private String formatTime(long time) {
        // Worked example: 3,725,000 ms gives hour 1, minute 125,000/60,000 = 2 and second
        // 5,000/1,000 = 5, which is "01:02:05". Hours are not wrapped at 24.
        int hour = (int) (time / (60 * 60 * 1000));
        int minute = (int) ((time % (60 * 60 * 1000)) / (60 * 1000));
        int second = (int) ((time % (60 * 1000)) / (1000));

        return String.format("%02d:%02d:%02d", hour, minute, second);
    }


    /**
     * Stores the video view, wires the seek bar and button to it, and returns the root for the
     * caller to place in its hierarchy. A second call replaces both listeners.
     */
    protected RelativeLayout attachView(final FNVideoView videoView) {
        this.videoView = videoView;

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // updateProgress's setProgress also triggers this callback, with fromUser false,
                // so only user drags cause a seek.
                if(fromUser) {
                    // Progress is in whole seconds, because updateProgress sets max to
                    // duration/1000. For example, progress 90 becomes 90,000 ms, shown as
                    // "00:01:30".
                    long time = progress * 1000;
                    FNVideoController.this.videoView.seekTo(time);
                    currentTimeText.setText(formatTime(time));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Holding the thumb cancels the pending hide; releasing it restarts the timer
                // through setShow.
                handler.removeMessages(0);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                setShow(true, 300, 0);
            }
        });
        playPauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag and icon flip before the video view is called, and nothing here checks
                // that play or pause took effect.
                if(playing) {
                    playing = false;
                    playPauseButton.setImageResource(android.R.drawable.ic_media_play);
                    FNVideoController.this.videoView.pause();
                } else {
                    playing = true;
                    playPauseButton.setImageResource(android.R.drawable.ic_media_pause);
                    FNVideoController.this.videoView.play();
                }

            }
        });

        return rootLayout;
    }

    /**
     * When the root is hidden, the bar is made visible without its own fade, because setShow's
     * root fade-in covers it; otherwise only the bar fades in. setShow posts its message before
     * playing is set below, but the message is handled after this method returns, so the handler
     * sees playing true and schedules auto-hide.
     */
    protected void showControls(){
        if (rootLayout.getVisibility() != View.VISIBLE) {
            controlsLayout.setVisibility(View.VISIBLE);
        } else {
            if (controlsLayout.getVisibility() != View.VISIBLE) {
                controlsLayout.setVisibility(View.VISIBLE);

                AlphaAnimation an = new AlphaAnimation(0.0f, 1.0f);
                an.setDuration(300);
                controlsLayout.startAnimation(an);
            }
        }
        setShow(true, 300, 0);

        if(!playing) {
            playing = true;
            playPauseButton.setImageResource(android.R.drawable.ic_media_pause);
        }
    }

    protected void updateProgress(long position, long duration) {
        // A positive position with zero duration counts as live: the left label reads "Live", the
        // right shows elapsed time, and the seek bar is pinned full and disabled.
        if(position > 0 && duration == 0) {
            // Treated as live
            currentTimeText.setText("Live");
            totalTimeText.setText(formatTime(position));
            seekBar.setMax(1);
            seekBar.setProgress(1);
            seekBar.setEnabled(false);
        } else {
            currentTimeText.setText(formatTime(position));
            totalTimeText.setText(formatTime(duration));
            // Seek resolution is one second. For example, duration 125,400 ms gives max 125, and
            // position 60,900 gives progress 60.
            seekBar.setMax((int)(duration / 1000));
            seekBar.setProgress((int)(position / 1000));
            seekBar.setEnabled(true);
        }
    }

    protected void setMediaUrl(String mediaUrl) {
        // Only the first URL or a different one resets the view by showing the play button and
        // hiding the bar; repeating the same URL does nothing.
        if(this.mediaUrl == null || !this.mediaUrl.equals(mediaUrl)) {
            this.mediaUrl = mediaUrl;

            if(playPauseButton.getVisibility() != View.VISIBLE) {
                playPauseButton.setVisibility(View.VISIBLE);
            }

            if(controlsLayout.getVisibility() != View.GONE) {
                controlsLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Clearing playing keeps the re-shown overlay from being scheduled to auto-hide.
     */
    protected void showPausedState() {
        if(playing) {
            playing = false;
            playPauseButton.setImageResource(android.R.drawable.ic_media_play);
        }

        setShow(true, 300, 0);
    }

    /**
     * Returns the labels, seek bar and flag to their constructed values, but leaves the seek bar's
     * max as it was. The root is then re-shown, so the play button stays reachable if setMediaUrl
     * revealed it.
     */
    protected void resetState() {
        if(playing) {
            playing = false;
            playPauseButton.setImageResource(android.R.drawable.ic_media_play);
        }
        controlsLayout.setVisibility(View.GONE);
        currentTimeText.setText(formatTime(0));
        totalTimeText.setText(formatTime(0));
        seekBar.setProgress(0);
        seekBar.setEnabled(false);

        setShow(true, 300, 0);
    }

    /**
     * Reflects only the root, so the result can be true while the bar is gone. Because setShow
     * works through a posted message, the value may lag just after a call.
     */
    public boolean isShowing() {
        return rootLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * Takes effect the next time the handler shows the overlay; an already queued hide keeps its
     * old delay.
     */
    public void setAutoHide(boolean enable, long millis) {
        if(enable) {
            autoHideDelay = millis;
        } else {
            autoHideDelay = -1;
        }
    }

    /**
     * For example, setShow(false, 300, 2000) hides with a 300 ms fade after two seconds and
     * cancels any show or hide already queued.
     */
    public void setShow(boolean show, long animDuration, long delayMillis) {
        if (rootLayout != null) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("show", show);
            bundle.putLong("animDuration", animDuration);

            Message msg = new Message();
            msg.what = 0;
            msg.setData(bundle);

            handler.removeMessages(0);
            handler.sendMessageDelayed(msg, delayMillis);
        }
    }
}
