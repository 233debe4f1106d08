/*
 * Plays one audio clip behind a play button, a seek bar and position and duration labels. setPath
 * accepts a local file or a remote address. A remote clip is cached under the app's save
 * directory, keyed by its last path segment, and setPath runs again with the local path once the
 * download finishes. Until the path is local, presses show a toast and seek-bar touches are
 * swallowed. Playback is a small state machine: STOP to PLAY through play, PLAY to PAUSE through
 * pause, PAUSE to PLAY through resume, and back to STOP through stop on completion or detach. play
 * creates a fresh MediaPlayer, prepares it asynchronously and starts a Timer that samples the
 * position.
 */
package com.fenterel.totoro.ui.view.agent;

import android.content.Context;
import android.media.MediaPlayer;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.fenterel.base.app.AppContext;
import com.fenterel.base.utils.BitmapFileWriter;
import com.fenterel.base.utils.DateUtils;
import com.fenterel.base.utils.ToastUtils;
import com.fenterel.totoro.R;
import com.fenterel.totoro.utils.AudioUtil;
import com.fenterel.totoro.utils.FileDownloader;
import com.fenterel.totoro.utils.UrlUtils;
import com.fenterel.ui.util.ClickBinder;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import org.androidannotations.annotations.UiThread;
import org.androidannotations.api.UiThreadExecutor;

import rx.functions.Action1;

/**
 * 播放语音控制器
 *
 */
public class PlayAudioAgentTitle extends LinearLayout {
    /**
     * Drives the play button in setupControls: PLAY pauses, STOP starts a new player and PAUSE
     * resumes.
     */
    public enum PlayState {
        PLAY, STOP, PAUSE
    }

    ImageView playButton;
    TextView durationText;
    TextView positionText;
    SeekBar seekBar;
    LinearLayout container;

    // 这个duration和position是毫秒
    int duration;
    int position;
    private MediaPlayer mediaPlayer;
    private Timer progressTimer;
    PlayState playState = PlayState.STOP;

    /**
     * Either empty, a local file path, or, while the download is pending, never a remote address,
     * because setPath only stores local paths.
     */
    String path = "";
    /**
     * Defaults give a 10 ms sampling period with no delay. setPath changes them to 1000 ms after a
     * 1500 ms delay on screens narrower than 720 pixels.
     */
    private long initialDelay = 0;
    private long period = 10;

    // 完成监听
    private MediaPlayer.OnCompletionListener completionListener;

    public PlayAudioAgentTitle(Context context) {
        super(context);
        // Stored once so that prepare can attach the same listener to each new MediaPlayer.
        completionListener = this::onCompletion;
    }

    public PlayAudioAgentTitle(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        completionListener = this::onCompletion;
    }

    public PlayAudioAgentTitle(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        completionListener = this::onCompletion;
    }

    /**
     * A user drag records the new position, starts the player if it is paused and seeks there. The
     * label is updated for every progress change, including those made by the timer.
     */
    void onSeekProgress(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            this.position = progress;
            if (mediaPlayer != null) {
                if (!mediaPlayer.isPlaying()) {
                    mediaPlayer.start();
                    playButton.setImageResource(R.drawable.cert_audio_pause_ic);
                }
                this.seekBar.setProgress(position);
                mediaPlayer.seekTo(position);
                this.seekBar.setFocusable(true);
                playState = PlayState.PLAY;
            }
        }
        // The int milliseconds are only widened to long for formatClock.
        positionText.setText(DateUtils.formatClock(Long.parseLong(String.valueOf(progress))));
    }

    void onCompletion(MediaPlayer mediaPlayer) {
        playButton.setImageResource(R.drawable.cert_audio_play_ic);
        // stop resets the bar to 0, so the lines after it restore a full bar and set the next play
        // to start from the beginning.
        stop();
        position = 0;
        this.seekBar.setProgress(duration);
    }
    boolean onTouch(View view, MotionEvent motionEvent) {
        // 停止状态或音频尚未下载到本地时拦截触摸，不能拖动
        return playState == PlayState.STOP || UrlUtils.isHttpUrl(path);
    }

    /**
     * Dereferences playButton, positionText and seekBar, so those fields must be assigned before
     * it is called.
     */
    void setupControls() {
        seekBar.setOnTouchListener(this::onTouch);
        positionText.setText(DateUtils.formatClock(0L));
        duration = 0;
        ClickBinder.bind(playButton, new Action1<View>() {
            @Override
            public void call(View view) {
                if (UrlUtils.isHttpUrl(path)) {
                    ToastUtils.show(R.string.download_audio_please_try_again);
                } else {
                    switch (playState) {
                        case PLAY:
                            pause();
                            break;
                        case STOP:
                            play();
                            break;
                        case PAUSE:
                            resume();
                            break;
                        default:
                            break;
                    }
                }
            }
        });
    }

    // 计时
    @UiThread
    void updateSeekBar() {
        // Only pushes progress while playing, so the bar stays put when paused.
        if (playState == PlayState.PLAY) {
            seekBar.setProgress(position);
        }
    }


    public void pause() {
        playState = PlayState.PAUSE;
        // Saves the position so that resume can seek back to it.
        position = mediaPlayer.getCurrentPosition();
        mediaPlayer.pause();
        if (playButton.getVisibility() == VISIBLE) {
            playButton.setImageResource(R.drawable.cert_audio_play_ic);
        }
    }

    public void resume() {
        // Seeks after starting so that playback continues from the position saved at pause or at
        // the last drag.
        mediaPlayer.start();
        mediaPlayer.seekTo(position);
        seekBar.setProgress(position);
        seekBar.setFocusable(true);
        playState = PlayState.PLAY;
        if (playButton.getVisibility() == VISIBLE) {
            playButton.setImageResource(R.drawable.cert_audio_pause_ic);
        }
    }

    public void play() {
        // Does nothing for an empty path. Otherwise it starts preparation, then a timer that
        // copies the player's position into the seek bar every period milliseconds.
        if (!TextUtils.isEmpty(path)) {
            // 计时
            final TimerTask progressTask = new TimerTask() {
                @Override
                public void run() {
                    if (mediaPlayer != null) {
                        try {
                            // Exceptions are swallowed so that a player being stopped or released
                            // on another path does not end the timer thread.
                            position = mediaPlayer.getCurrentPosition();
                        } catch (Exception e) {

                        }
                        updateSeekBar();
                    }
                }
            };
            prepare();
            progressTimer = new Timer();
            progressTimer.schedule(progressTask, initialDelay, period);
            if (playButton.getVisibility() == VISIBLE) {
                playButton.setImageResource(R.drawable.cert_audio_pause_ic);
            }
        }
    }

    /**
     * The player is prepared asynchronously. Duration, seek bar maximum, start, seek and
     * completion listener are all applied in onPrepared, and playState becomes PLAY only then. If
     * setDataSource fails, the player is dropped, and the timer task then skips every sample.
     */
    private void prepare() {
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(path);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer player) {
                    duration = mediaPlayer.getDuration();
                    setTime(duration);
                    seekBar.setMax(duration);
                    seekBar.setProgress(position);
                    mediaPlayer.start();
                    mediaPlayer.seekTo(position);
                    mediaPlayer.setOnCompletionListener(completionListener);
                    playState = PlayState.PLAY;
                }
            });
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
            mediaPlayer = null;
        }
    }

    /**
     * Cancels the timer, releases the player and resets the UI. The null checks let it run when
     * nothing is playing, for example on detach.
     */
    final void stop() {
        playState = PlayState.STOP;
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer.purge();
            progressTimer = null;
        }
        playButton.setImageResource(R.drawable.cert_audio_play_ic);
        seekBar.setProgress(0);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stop();
    }

    public void setPath(final String path) {
        // Sampling is slowed on narrow screens before any path handling, so the change applies
        // even when path is empty.
        if (AppContext.get().getResources().getDisplayMetrics().widthPixels < 720) {
            initialDelay = 1500;
            period = 1000;
        }
        if (!TextUtils.isEmpty(path)) {
            // 服务器的音频地址
            if (path.startsWith("http")) {
                final String[] list = path.split("/");
                // The cache file is named by the last segment of the address. For an address
                // ending in /clip.mp3, localPath is the save directory plus clip.mp3.
                final String localPath = BitmapFileWriter.getSaveDir(getContext()) + list[list.length - 1];
                // 本地存储文件的地址
                if (BitmapFileWriter.exists(localPath)) {
                    this.path = localPath;
                    updateDurationText();
                } else {
                    // Until the download succeeds, path keeps its previous value. Progress and
                    // failure are ignored.
                    FileDownloader.getInstance().download(path, localPath, new FileDownloader.DownloadCallback() {
                        @Override
                        public void onSuccess() {
                            UiThreadExecutor.runTask("", new Runnable() {
                                @Override
                                public void run() {
                                    // Calls again with the local path on the UI thread, so the
                                    // cache-hit branch sets path and then the duration.
                                    setPath(localPath);
                                }
                            }, 0);
                        }

                        @Override
                        public void onProgress(int percent) {
                            // do nothing
                        }

                        @Override
                        public void onFailure2() {
                            // do nothing
                        }
                    });
                }
            } else {
                this.path = path;
                updateDurationText();
            }
        }
    }

    /**
     * Called from onPrepared with the player's own duration. It replaces the value that
     * updateDurationText read from the file.
     */
    public void setTime(long duration) {
        durationText.setText(DateUtils.formatClock(duration));
    }

    /**
     * Reads the clip length from the local file so that the duration shows before playback. An
     * IOException is printed and leaves the label unchanged.
     */
    private void updateDurationText() {
        try {
            durationText.setText(DateUtils.formatClock(AudioUtil.getAudioDuration(path)));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
