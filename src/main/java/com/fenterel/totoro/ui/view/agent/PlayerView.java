/*
 * Builds a video player in code over a black background: a full-size VideoView with a
 * semi-transparent control bar pinned to the bottom. Two main-thread runnables share one handler.
 * The ticker refreshes the seek bar, label and play icon every 500 ms while the video plays, and
 * hideController fires three seconds after the controls were last shown. pause and resume carry
 * the position and playing state across the host's lifecycle, stop keeps only the position, and
 * destroy clears pending callbacks before stopping playback.
 */
package com.fenterel.totoro.ui.view.agent;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import java.util.Locale;

/**
 * Video player: a VideoView with a control bar (play/pause, seek bar, time). A tap shows the
 * controls, which hide again after {@link #CONTROLLER_TIMEOUT_MILLIS}; the
 * {@link ControllerListener} is told each time they show or hide.
 */
public class PlayerView extends FrameLayout {

    public interface ControllerListener {
        void onShow();

        void onHide();
    }

    /**
     * Delay after the last show or interaction before the controls hide.
     */
    private static final long CONTROLLER_TIMEOUT_MILLIS = 3000L;
    /**
     * Interval between progress refreshes while playing, in milliseconds.
     */
    private static final long TICK_MILLIS = 500L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private VideoView videoView;
    private LinearLayout controller;
    private ImageView playButton;
    private SeekBar seekBar;
    private TextView timeText;
    private ControllerListener controllerListener;
    /**
     * Tracks visibility so the listener hears each show and each hide once, not on every timer
     * reset.
     */
    private boolean controllerShown;
    /** Position to return to after the activity comes back. */
    private int resumePosition;
    /**
     * Whether the video was playing at the last pause call, so resume restarts playback only if it
     * was running.
     */
    private boolean playWhenResumed;

    private final Runnable hideController = new Runnable() {
        @Override
        public void run() {
            hideController();
        }
    };

    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            showProgress();
            updatePlayButton();
            // Stops rescheduling once playback halts, whether paused or finished; whoever starts
            // playback again must post it anew.
            if (videoView.isPlaying()) {
                handler.postDelayed(this, TICK_MILLIS);
            }
        }
    };

    public PlayerView(Context context) {
        super(context);
        init(context);
    }

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setBackgroundColor(Color.BLACK);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));

        controller = new LinearLayout(context);
        controller.setOrientation(LinearLayout.HORIZONTAL);
        controller.setGravity(Gravity.CENTER_VERTICAL);
        controller.setBackgroundColor(0x80000000);
        // The controls start hidden until playback starts or the user taps.
        controller.setVisibility(GONE);

        playButton = new ImageView(context);
        playButton.setImageResource(android.R.drawable.ic_media_play);
        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles playback; starting again also reposts the ticker, which lapsed when the
                // video stopped.
                if (videoView.isPlaying()) {
                    videoView.pause();
                } else {
                    videoView.start();
                    handler.post(ticker);
                }
                updatePlayButton();
                // Any press counts as activity and postpones the auto-hide.
                showController();
            }
        });
        controller.addView(playButton, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        seekBar = new SeekBar(context);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // Only user drags seek; the ticker's own setProgress calls arrive with fromUser
                // false.
                if (fromUser) {
                    videoView.seekTo(progress);
                    showController();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
        controller.addView(seekBar, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        timeText = new TextView(context);
        timeText.setTextColor(Color.WHITE);
        timeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        controller.addView(timeText, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // The seek bar's range is the duration in milliseconds, so progress values equal
                // player positions.
                seekBar.setMax(videoView.getDuration());
                showProgress();
                // Removing first keeps a single ticker chain, even if one posted by setVideoUrl is
                // still pending.
                handler.removeCallbacks(ticker);
                handler.post(ticker);
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // The ticker has stopped by completion, so the final icon and position are drawn
                // here and the controls shown.
                updatePlayButton();
                showProgress();
                showController();
            }
        });
    }

    /** Starts playing the video at url. */
    public void setVideoUrl(String url) {
        // start is called before preparation finishes; onPrepared restarts the ticker once the
        // duration is known.
        videoView.setVideoURI(Uri.parse(url));
        videoView.start();
        handler.post(ticker);
        updatePlayButton();
        showController();
    }

    public void setOnControllerDismissListener(ControllerListener listener) {
        this.controllerListener = listener;
    }

    public void pause() {
        // Read before pausing, since isPlaying returns false afterwards.
        playWhenResumed = videoView.isPlaying();
        resumePosition = videoView.getCurrentPosition();
        videoView.pause();
        updatePlayButton();
    }

    public void resume() {
        // Zero means no saved position, so the video keeps its current place.
        if (resumePosition > 0) {
            videoView.seekTo(resumePosition);
        }
        if (playWhenResumed) {
            videoView.start();
            handler.post(ticker);
        }
        updatePlayButton();
    }

    /** Keeps the position so that a later resume goes on from there. */
    public void stop() {
        // A zero position does not overwrite one saved earlier, and playWhenResumed is left as it
        // was.
        if (videoView.getCurrentPosition() > 0) {
            resumePosition = videoView.getCurrentPosition();
        }
        videoView.pause();
        handler.removeCallbacks(ticker);
        updatePlayButton();
    }

    public void destroy() {
        // A null token removes every pending runnable, both ticker and auto-hide, so none runs
        // after playback stops.
        handler.removeCallbacksAndMessages(null);
        videoView.stopPlayback();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the finger lifting toggles the controls, so a tap while they show hides them at
        // once.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (controllerShown) {
                hideController();
            } else {
                showController();
            }
        }
        // Consuming every event, ACTION_DOWN included, is what makes the later ACTION_UP reach
        // this view.
        return true;
    }

    private void showController() {
        // Every call restarts the three-second countdown, whether or not the controls were already
        // showing.
        handler.removeCallbacks(hideController);
        if (!controllerShown) {
            controllerShown = true;
            controller.setVisibility(VISIBLE);
            if (controllerListener != null) {
                controllerListener.onShow();
            }
        }
        handler.postDelayed(hideController, CONTROLLER_TIMEOUT_MILLIS);
    }

    private void hideController() {
        // Cancels a pending timeout so a manual hide is not followed by a second one.
        handler.removeCallbacks(hideController);
        if (controllerShown) {
            controllerShown = false;
            controller.setVisibility(GONE);
            if (controllerListener != null) {
                controllerListener.onHide();
            }
        }
    }

    private void updatePlayButton() {
        playButton.setImageResource(videoView.isPlaying()
                ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }

    private void showProgress() {
        int position = videoView.getCurrentPosition();
        // getDuration can be negative before the video is prepared; clamping shows the total as
        // 00:00 then.
        int duration = Math.max(0, videoView.getDuration());
        seekBar.setProgress(position);
        timeText.setText(format(position / 1000) + "/" + format(duration / 1000));
    }

    /**
     * For example, 75 seconds becomes 01:15.
     */
    private static String format(int seconds) {
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
