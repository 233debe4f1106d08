/*
 * View for one task step, with a step number, text, a link, two images, a video area and an audio
 * player area. It owns a MediaPlayer and an animation handler that cycles through the audio play
 * icons. It also subscribes to EventBus: STOP_PLAY_AUDIO stops playback and resets the icon, and
 * RELEASE_AUDIO replaces the player once the animation has run. The player is created when the
 * view is inflated, released on detach and created again on attach.
 */
package com.fenterel.totoro.ui.item.agent;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenterel.totoro.R;
import com.fenterel.totoro.event.model.BaseEvent;
import com.fenterel.totoro.ui.view.agent.PlayAudioView;

import java.util.Timer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TaskStepItemView extends LinearLayout {

    //图片，图片，文字，链接列表，语音，视频

    private TextView stepNumText;
    private TextView stepInfoText;
    private TextView linkText;
    private ImageView imageOne;
    private ImageView imageTwo;
    private RelativeLayout videoLayout;
    private ImageView videoImage;
    private PlayAudioView audioView;
    private ProgressBar audioProgress;

    /**
     * Created in onFinishInflate, released and set to null on detach, and created again on the
     * next attach.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Set by the first animation message. Until then, RELEASE_AUDIO is ignored.
     */
    private boolean audioReady = false;

    /**
     * Animation frames. The last one is also the resting icon that stopAudio sets.
     */
    private int[] audioIcons = new int[]{R.drawable.audio_play_icon, R.drawable.audio_play_icon_two, R.drawable.audio_play_icon_three};
    private int imageIndex = 0;
    private Timer animationTimer = new Timer();
    private static long animationDelay = 300;

    // Cycles through the audio animation frames
    private Handler animationHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            audioReady = true;
            // imageIndex goes 0, 1, 2, setting a frame each time, and the fourth message only
            // resets it. The visible cycle is therefore frame one, two, three, then one step where
            // the icon does not change.
            if (imageIndex < 3) {
                audioView.setAudioImageRes(audioIcons[imageIndex]);
                imageIndex++;
            } else {
                imageIndex = 0;
            }
        }
    };

    /**
     * Starts as STOP, and stopAudio sets it back to STOP.
     */
    private PlayState playState = PlayState.STOP;

    public TaskStepItemView(Context context) {
        super(context);
    }

    public TaskStepItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TaskStepItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        stepNumText = (TextView) findViewById(R.id.step_num_tv);
        stepInfoText = (TextView) findViewById(R.id.step_info_tv);
        linkText = (TextView) findViewById(R.id.link_tv);
        imageOne = (ImageView) findViewById(R.id.step_image_one);
        imageTwo = (ImageView) findViewById(R.id.step_image_two);
        videoLayout = (RelativeLayout) findViewById(R.id.step_video_rl);
        videoImage = (ImageView) findViewById(R.id.step_video_iv);
        audioView = (PlayAudioView) findViewById(R.id.play_audio_pv);
        audioProgress = (ProgressBar) findViewById(R.id.audio_pg);
        // Registered at inflate time and again on attach if needed, and unregistered on detach.
        EventBus.getDefault().register(this);
        mediaPlayer = new MediaPlayer();
    }

    /**
     * 停止播放
     */
    private void stopAudio() {
        // Hides the loading bar, shows the resting icon and cancels the animation timer. The
        // player is stopped only if it is playing.
        audioProgress.setVisibility(GONE);
        playState = PlayState.STOP;
        audioView.setAudioImageRes(audioIcons[audioIcons.length - 1]);
        if (animationTimer != null) {
            animationTimer.cancel();
        }
        if (mediaPlayer.isPlaying()) mediaPlayer.stop();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The check avoids a second registration when the view already registered at inflate time,
        // which EventBus would reject with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Posting before unregistering means this view, as a main-thread subscriber, still
        // receives STOP_PLAY_AUDIO when it is posted from the main thread, so it stops its own
        // playback before the player is released.
        EventBus.getDefault().post(BaseEvent.AgentEvent.STOP_PLAY_AUDIO);
        EventBus.getDefault().unregister(this);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Both subscribers receive every AgentEvent and each filters on the event's value.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BaseEvent.AgentEvent event) {
        if (event.equals(BaseEvent.AgentEvent.STOP_PLAY_AUDIO)) {
            stopAudio();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRelease(BaseEvent.AgentEvent event) {
        // Replaces the player with a new one rather than leaving it null, so later stopAudio calls
        // still have a player.
        if (event.equals(BaseEvent.AgentEvent.RELEASE_AUDIO) && audioReady) {
            mediaPlayer.release();
            mediaPlayer = new MediaPlayer();
        }
    }

    public enum PlayState {
        PLAY, STOP, PREPARE
    }
}
