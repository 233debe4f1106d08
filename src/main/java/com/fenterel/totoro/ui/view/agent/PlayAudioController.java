/*
 * Builds a single-recording audio player in code. init creates the button, seek bar and time
 * label, and setPath and setTime supply what to play and the length to show. play, pause, resume
 * and stop move one MediaPlayer through the PLAY, PAUSE and STOP states. setState changes the
 * button icon and notifies the listener, while a main-thread ticker refreshes the bar and label
 * only during PLAY. The seek bar's range is the duration in milliseconds, so progress and player
 * position share one unit.
 */
package com.fenterel.totoro.ui.view.agent;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.IOException;
import java.util.Locale;

/**
 * Player bar for one recording: an optional play/pause button, a seek bar and the time played
 * over the length. It plays the file or URL given by {@link #setPath(String)} with its own
 * MediaPlayer and tells the {@link PlayStateListener} of every state change.
 */
public class PlayAudioController extends LinearLayout {

    public enum PlayState {
        PLAY,
        PAUSE,
        STOP
    }

    public interface PlayStateListener {
        void onPlayStateChanged(PlayState state);
    }

    /**
     * Refresh period of the position while playing, in milliseconds.
     */
    private static final long TICK_MILLIS = 200L;

    /**
     * Bound to the main looper, so the ticker always updates the views on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ImageView playButton;
    private SeekBar seekBar;
    private TextView timeText;

    private MediaPlayer player;
    private String path;
    /**
     * Length from setTime in whole seconds; it is shown only while no player exists.
     */
    private long totalSeconds;
    private PlayState playState = PlayState.STOP;
    private PlayStateListener listener;

    /**
     * Reposts itself while playing. Once the state leaves PLAY or the player is released, it stops
     * without needing to be removed.
     */
    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            if (player != null && playState == PlayState.PLAY) {
                showPosition(player.getCurrentPosition());
                handler.postDelayed(this, TICK_MILLIS);
            }
        }
    };

    public PlayAudioController(Context context) {
        super(context);
        init(context);
    }

    public PlayAudioController(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PlayAudioController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        playButton = new ImageView(context);
        playButton.setImageResource(android.R.drawable.ic_media_play);
        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });
        addView(playButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        seekBar = new SeekBar(context);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // Only user drags move playback, and only while a player exists and the state is
                // not STOP. The ticker's own updates also arrive here, with fromUser false, and
                // are ignored.
                if (fromUser && player != null && playState != PlayState.STOP) {
                    player.seekTo(progress);
                    showPosition(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
        // Zero width with weight 1 lets the seek bar take all the room left between the button and
        // the label.
        addView(seekBar, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        timeText = new TextView(context);
        timeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        addView(timeText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Draws the label before any length is known; with totalSeconds still 0 it reads
        // 00:00/00:00.
        showPosition(0);
    }

    public void setShowPlayBtn(boolean show) {
        playButton.setVisibility(show ? VISIBLE : GONE);
    }

    /** A new recording stops the one playing. */
    public void setPath(String path) {
        // Null-safe comparison: only a different path, including a switch to or from null, stops
        // playback, so setting the same path again leaves it running.
        if (path == null ? this.path != null : !path.equals(this.path)) {
            stop();
        }
        this.path = path;
    }

    /** Length of the recording in milliseconds, shown until playback knows the real length. */
    public void setTime(long millis) {
        // Integer division drops the remainder; for example, 90500 ms becomes 90 seconds and shows
        // as 01:30.
        this.totalSeconds = millis / 1000;
        // While playing or paused the label is redrawn by other calls, so here it is refreshed
        // only in STOP.
        if (playState == PlayState.STOP) {
            showPosition(0);
        }
    }

    public void setPlayStateListener(PlayStateListener listener) {
        this.listener = listener;
    }

    public PlayState getPlayState() {
        return playState;
    }

    /** Plays from the start; a path that cannot be played leaves the state at STOP. */
    public void play() {
        // Drops any earlier player and ticker first, so each call starts a fresh player from
        // position zero.
        release();
        if (path == null) {
            return;
        }
        player = new MediaPlayer();
        try {
            player.setDataSource(path);
            // prepare is synchronous, so the duration read below is already valid; any failure
            // frees the new player.
            player.prepare();
        } catch (IOException | RuntimeException e) {
            release();
            return;
        }
        // Completion goes through stop, which resets the bar and label and reports STOP.
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                stop();
            }
        });
        // The max equals the duration in milliseconds, matching the position values the ticker
        // writes.
        seekBar.setMax(player.getDuration());
        player.start();
        setState(PlayState.PLAY);
        // The state is set before posting, because the ticker stops at once unless it sees PLAY.
        handler.post(ticker);
    }

    public void pause() {
        if (player != null && playState == PlayState.PLAY) {
            player.pause();
            setState(PlayState.PAUSE);
        }
    }

    public void resume() {
        if (player != null && playState == PlayState.PAUSE) {
            player.start();
            setState(PlayState.PLAY);
            // The ticker lapsed when playback was paused, so it has to be posted again here.
            handler.post(ticker);
        } else if (playState == PlayState.STOP) {
            // From STOP, resume starts over from the beginning rather than from an earlier
            // position.
            play();
        }
    }

    public void stop() {
        // Captured before release, so the listener hears STOP only when leaving PLAY or PAUSE and
        // not on repeated stops.
        boolean wasActive = playState != PlayState.STOP;
        release();
        seekBar.setProgress(0);
        // With the player gone, the label's total falls back to the length from setTime.
        showPosition(0);
        if (wasActive) {
            setState(PlayState.STOP);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Frees the player when the view leaves the window. The state is set directly, so neither
        // the icon nor the listener is updated.
        release();
        playState = PlayState.STOP;
    }

    private void release() {
        handler.removeCallbacks(ticker);
        if (player != null) {
            player.release();
            player = null;
        }
    }

    /**
     * The pause icon shows exactly while the state is PLAY; every other state shows the play icon.
     */
    private void setState(PlayState state) {
        playState = state;
        playButton.setImageResource(state == PlayState.PLAY
                ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        if (listener != null) {
            listener.onPlayStateChanged(state);
        }
    }

    private void toggle() {
        // STOP falls through to default, so in that state the button always starts playback from
        // the beginning.
        switch (playState) {
            case PLAY:
                pause();
                break;
            case PAUSE:
                resume();
                break;
            default:
                play();
                break;
        }
    }

    private void showPosition(int positionMillis) {
        seekBar.setProgress(positionMillis);
        // The total comes from the player when one exists, otherwise from setTime; for example,
        // position 65000 ms with a 125 s total shows 01:05/02:05.
        long total = player != null ? player.getDuration() / 1000 : totalSeconds;
        timeText.setText(format(positionMillis / 1000) + "/" + format(total));
    }

    private static String format(long seconds) {
        // Minutes are not capped at 59, so 3725 s shows as 62:05.
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
