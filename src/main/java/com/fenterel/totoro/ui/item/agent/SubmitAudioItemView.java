/*
 * Binds one Component to a hold-to-record item, with a title, optional tips text that can be read
 * aloud or copied, a record button and a playback row for the saved clip. Pressing the button
 * builds the recorder once through createRecorder and then calls startRecording, which writes a
 * new .wav file and starts optional count-down and max-time timers. Releasing or cancelling calls
 * stopRecording, which enforces the minimum lengths, stores the path and duration on the component
 * and saves a StepCertModel, after speech recognition when audio exchange is enabled. updateViews
 * then switches the item between its prompt and playback states. Items coordinate through
 * EventBus: STOP_PLAY_AUDIO is posted before any recording or playback and stops clips and tips
 * audio in every registered item. bindComponent must run before touch events or detachment,
 * because those paths read component.
 */
package com.fenterel.totoro.ui.item.agent;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenterel.base.utils.BitmapFileWriter;
import com.fenterel.base.utils.ClipboardUtils;
import com.fenterel.base.utils.DateUtils;
import com.fenterel.base.utils.DeviceInfo;
import com.fenterel.base.utils.LogUtils;
import com.fenterel.base.utils.TextViewUtils;
import com.fenterel.base.utils.ToastUtils;
import com.fenterel.keys.md5.Md5Util;
import com.fenterel.totoro.R;
import com.fenterel.totoro.data.net.model.Component;
import com.fenterel.totoro.data.net.model.WaveMessageEvent;
import com.fenterel.totoro.db.stepcert.StepCertRepository;
import com.fenterel.totoro.db.table.StepCertModel;
import com.fenterel.totoro.event.model.BaseEvent;
import com.fenterel.totoro.ui.TransferTextView;
import com.fenterel.totoro.ui.view.agent.PlayAudioView;
import com.fenterel.totoro.ui.widget.PermissionDialog;
import com.fenterel.totoro.utils.MoneyFormatter;
import com.fenterel.totoro.utils.SpanUtils;
import com.fenterel.totoro.utils.audio.ExtAudioRecorder;
import com.fenterel.totoro.utils.audio.FailRecorder;
import com.fenterel.totoro.utils.audio.RecorderConfig;
import com.fenterel.totoro.utils.audio.SpeechRecognition;
import com.fenterel.totoro.utils.speech.AudioPlayer;
import com.fenterel.totoro.utils.speech.AudioRecognitionUtils;
import com.fenterel.totoro.utils.speech.TtsSynthesizer;
import com.fenterel.ui.util.ClickBinder;

import java.io.File;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import org.androidannotations.api.UiThreadExecutor;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.functions.Action1;

/**
 * State is split between recording (recorder, recorderState, the two record timers) and playback
 * (mediaPlayer, playState, playTimer); EventBus posts from any sender can reset either side.
 */
public class SubmitAudioItemView extends LinearLayout {
    private TextView audioDescView;
    private TextView titleView;
    private RelativeLayout startRecorderLayout;
    private TextView holdToRecordText;
    private TransferTextView transferTextView;
    private TextView transferResultText;
    private PlayAudioView playAudioView;
    private RelativeLayout tipsLayout;
    private ImageView notQualifyIcon;
    private TextView errorText;
    private LinearLayout tipsPlayLayout;
    private ImageView tipsPlayIcon;
    private Drawable tipsPlayOpenIcon;
    private Drawable tipsPlayCloseIcon;
    private SpeechRecognition audioTranscriber;
    private boolean tipsPlaying;
    private AudioPlayer tipsAudioPlayer;
    /**
     * Null until the first startRecording; stopRecording does recorder work only when this is
     * RECORDING, so a release after a refused permission runs only the cleanup.
     */
    private RecorderState recorderState;
    private PlayState playState = PlayState.STOP;
    private Fragment fragment;
    /**
     * Both limits are milliseconds copied from ext_pro in refreshView; 0 means no limit is
     * applied.
     */
    private long maxRecordTime;
    private long minRecordTime;
    private CountDownTimer maxTimeTimer;
    private Timer tickTimer;
    /**
     * Seconds left, decremented once a second on the Timer thread and mirrored into
     * recordEventModel.level.
     */
    private int countDownRemaining;
    private boolean audioExchangeEnabled;
    Component component;
    /**
     * Holds the start timestamp while recording and the elapsed milliseconds after stopRecording;
     * a start at 10000 and a stop at 13500 leave 3500.
     */
    private long recordDuration;
    private String audioFilePath;
    /**
     * Hard floor applied on top of minRecordTime; anything shorter is cancelled with the too-short
     * toast.
     */
    private static long MIN_RECORD_MS = 500;
    /**
     * Period of the playback animation ticks sent to animHandler.
     */
    private static long POLL_INTERVAL_MS = 300;
    private MediaPlayer mediaPlayer;
    private Timer playTimer;
    private int animFrame = 0;
    /**
     * One event object is reused for every post; waveValue, level and isShow are changed in place,
     * so subscribers read the current values.
     */
    private WaveMessageEvent recordEventModel = new WaveMessageEvent();
    ExtAudioRecorder recorder;
    /**
     * The last icon is the resting image shown whenever playback is stopped.
     */
    private int[] playIcons = {R.drawable.audio_play_icon, R.drawable.audio_play_icon_two,
            R.drawable.audio_play_icon_three};
    /**
     * The no-argument Handler binds to the looper of the thread that builds the view; it is given
     * to the recorder config, and each message's what value is posted as the current wave level.
     */
    private Handler recordHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            recordEventModel.waveValue = msg.what;
            EventBus.getDefault().post(recordEventModel);
        }
    };
    /**
     * Runs on the handler's looper, so the Timer thread in playAudio can drive view updates;
     * frames 0, 1, 2 are shown and the fourth tick only resets the index, so at 300 ms one cycle
     * takes 1200 ms.
     */
    private Handler animHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(animFrame < 3){
                playAudioView.setAudioImageRes(playIcons[animFrame]);
                animFrame++;
            }else{
                animFrame = 0;
            }
        }
    };

    /**
     * INIT is set only for the moment before the recorder starts; STOP follows every
     * stopRecording.
     */
    public enum RecorderState {
        INIT, RECORDING, STOP
    }

    public enum PlayState {
        PLAY, BUFFER, STOP
    }

    /**
     * Given to every RecorderConfig built in createRecorder.
     */
    private ExtAudioRecorder.RecordListener recorderListener = new ExtAudioRecorder.RecordListener() {
        @Override
        public void onRecordFailed(FailRecorder fail) {
        }
    };

    public SubmitAudioItemView(Context context) {
        super(context);
    }

    public SubmitAudioItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SubmitAudioItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The child lookups need a layout with all these ids; every later method uses these fields
     * without null checks.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        audioDescView = (TextView) findViewById(R.id.audio_desc_tv);
        titleView = (TextView) findViewById(R.id.title_tv);
        startRecorderLayout = (RelativeLayout) findViewById(R.id.start_recorder_rl);
        holdToRecordText = (TextView) findViewById(R.id.hold_to_recorder_tv);
        transferTextView = (TransferTextView) findViewById(R.id.transfer_ttv);
        playAudioView = (PlayAudioView) findViewById(R.id.play_audio_pv);
        tipsLayout = (RelativeLayout) findViewById(R.id.tips_rl);
        notQualifyIcon = (ImageView) findViewById(R.id.not_qualify_iv);
        errorText = (TextView) findViewById(R.id.error_tv);
        tipsPlayLayout = (LinearLayout) findViewById(R.id.tips_play_ll);
        tipsPlayIcon = (ImageView) findViewById(R.id.tips_play_iv);
        transferResultText = (TextView) findViewById(R.id.transfer_result_tv);
        // Loaded once and swapped on tipsPlayIcon to show whether the tips are being read aloud.
        tipsPlayOpenIcon = getResources().getDrawable(R.drawable.tips_play_open_icon);
        tipsPlayCloseIcon = getResources().getDrawable(R.drawable.tips_play_close_icon);
        // One recognizer per item, reused for every recording.
        audioTranscriber = new SpeechRecognition();
    }

    public void bindComponent(Fragment fragment, Component component) {
        // Only type 6 components are rendered here; for other types only the record
        // button background is set.
        this.component = component;
        // The fragment is stored only here, so for other types it stays null and the permission
        // dialogs in the record path have no fragment.
        if (component.type == 6) {
            this.fragment = fragment;
            refreshView(component.ext_pro);
        }
        // check_decibel 0 gets the active background and any other value the disabled one;
        // updateViews applies the same rule, and onRecorderTouch ignores touches unless it is 0.
        if (component.check_decibel == 0) {
            startRecorderLayout.setBackgroundResource(R.drawable.shape_bg_taskinfo_btn_default);
        } else {
            startRecorderLayout.setBackgroundResource(R.drawable.shape_bg_taskinfo_btn_nocheck);
        }
    }

    /**
     * Fills title, amount, recognition result, record limits, tips and error views, installs the
     * click and touch listeners, then defers to updateViews for the clip row.
     */
    private void refreshView(final Component.ExtPro extPro) {
        if (TextUtils.isEmpty(component.title_name)) {
            titleView.setText(getResources().getString(R.string.submit_audio_short));
        } else {
            titleView.setText(component.title_name);
        }
        if(component.amount > 0){
            titleView.append(getResources().getString(R.string.cert_amount, MoneyFormatter.formatAmount(getContext(), component.amount)));
        }
        if(extPro != null){
            // audioExchangeEnabled changes only when the field is configured, so otherwise it
            // keeps its earlier value, false on a new view.
            if(extPro.isConfig(extPro.audio_exchange_app)){
                audioExchangeEnabled = extPro.audio_exchange_app == 1;
                if (audioExchangeEnabled && !TextUtils.isEmpty(component.value)) {
                    // For a clip already recorded, the stored audio_result is compared with
                    // tips_text so the match label survives a rebind.
                    if(AudioRecognitionUtils.isMatch(component.tips_text, component.audio_result)){
                        transferResultText.setText("识别结果：");
                        transferResultText.append(SpanUtils.createOrangeSpan(getContext(), "一致"));
                    }else{
                        transferResultText.setText("识别结果：");
                        transferResultText.append(SpanUtils.createOrangeSpan(getContext(), "不一致"));
                    }
                    transferResultText.setVisibility(VISIBLE);
                } else {
                    transferResultText.setVisibility(GONE);
                }
            }
            // When extPro is null these keep their earlier values, 0 on a new view.
            maxRecordTime = extPro.audio_max_time;
            minRecordTime = extPro.audio_min_time;
        }
        if (TextUtils.isEmpty(component.tips_text)) {
            tipsLayout.setVisibility(GONE);
            tipsPlayLayout.setVisibility(GONE);
        } else {
            tipsLayout.setVisibility(VISIBLE);
            // The play button is shown only for sound_open 1; for other values its visibility is
            // left as it was.
            if (component.sound_open == 1) {
                tipsPlayLayout.setVisibility(VISIBLE);
            }
            TextViewUtils.setFormattedText(audioDescView,
                    getResources().getString(R.string.cert_audio_tips_space, component.tips_text));
        }
        ClickBinder.setOnClick(tipsPlayLayout, new Action1<View>() {
            @Override
            public void call(View view) {
                // STOP_PLAY_AUDIO is posted first; posted on the main thread, it reaches this
                // item's own onEvent at once, releasing any old tips player, so the new synthesis
                // is not stopped by its own broadcast.
                if (!tipsPlaying) {
                    // 点击播放时先暂停其他播放广播
                    EventBus.getDefault().post(BaseEvent.AgentEvent.STOP_PLAY_AUDIO);
                    tipsAudioPlayer = AudioPlayer.getInstance();
                    TtsSynthesizer.synthesize(component.tips_text, tipsAudioPlayer);
                    tipsPlaying = true;
                    tipsPlayIcon.setImageDrawable(tipsPlayOpenIcon);
                } else {
                    // Stopping is left to onEvent, which releases the player and resets
                    // tipsPlaying and the icon.
                    EventBus.getDefault().post(BaseEvent.AgentEvent.STOP_PLAY_AUDIO);
                }
            }
        });
        ClickBinder.setOnClick(audioDescView, new Action1<View>() {
            @Override
            public void call(View view) {
                // A tap on the tips text copies it to the clipboard.
                ClipboardUtils.copyText(getContext(), component.tips_text);
            }
        });
        // Installed on every refresh; setOnTouchListener replaces any earlier listener.
        startRecorderLayout.setOnTouchListener(AudioTouchListener.create(this, extPro));

        // The error stays hidden when no_modify is set; stopRecording clears it after a good
        // recording under the same condition.
        if (TextUtils.isEmpty(component.redo_reason) || component.no_modify) {
            notQualifyIcon.setVisibility(GONE);
            errorText.setVisibility(GONE);
        } else {
            notQualifyIcon.setVisibility(VISIBLE);
            errorText.setVisibility(VISIBLE);
            errorText.setText(component.redo_reason);
        }

        updateViews();
    }

    /**
     * Touch handling of the hold-to-record button: press starts recording, release keeps it,
     * cancel discards it.
     */
    boolean onRecorderTouch(final Component.ExtPro extPro, View v, MotionEvent event) {
        // Stops a scrolling parent from taking over the gesture, which would deliver ACTION_CANCEL
        // and discard the take; the method returns true in every case, so the button consumes all
        // events.
        if (component.check_decibel == 0) {
            getParent().requestDisallowInterceptTouchEvent(true);
            switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 0 is PackageManager.PERMISSION_GRANTED; on API 23 and up without it, a dialog is
                // shown and recording does not start.
                if (Build.VERSION.SDK_INT >= 23 && ContextCompat.checkSelfPermission(getContext(),
                        "android.permission.RECORD_AUDIO") != 0) {
                    new PermissionDialog(fragment.getActivity())
                            .setPermissions(new String[]{"android.permission.RECORD_AUDIO"})
                            .setMessage(R.string.audio_no_permission).show();
                    break;
                }
                // Built lazily once and reused; later ext_pro changes do not rebuild it.
                if (recorder == null) {
                    createRecorder(extPro);
                }
                startRecording();
                break;
            // UP keeps the take and CANCEL discards it; both post CHANGE_CERT afterwards.
            case MotionEvent.ACTION_UP:
                stopRecording(true);
                EventBus.getDefault().post(BaseEvent.AgentEvent.CHANGE_CERT);
                break;
            case MotionEvent.ACTION_CANCEL:
                stopRecording(false);
                EventBus.getDefault().post(BaseEvent.AgentEvent.CHANGE_CERT);
                break;
            default:
                break;
            }
        }
        return true;
    }

    final void createRecorder(Component.ExtPro extPro) {
        // Saving to file defaults to on; each ext_pro field below overrides the config only when
        // isConfig accepts it.
        RecorderConfig.Builder builder = new RecorderConfig.Builder().setListener(recorderListener)
                .setHandler(recordHandler).setSaveToFile(true);
        RecorderConfig config = builder.build();
        if (extPro != null) {
            if(extPro.isConfig(extPro.audio_compress)){
                // audio_compress 0 keeps file saving on, any other configured value turns it off.
                config.setSaveToFile(extPro.audio_compress == 0);
            }
            if(extPro.isConfig(extPro.audio_channel)){
                config.setBytesPerSample(extPro.audio_channel);
            }
            if(extPro.isConfig(extPro.audio_pcm)){
                config.setEncoding(extPro.audio_pcm);
            }
            if(extPro.isConfig(extPro.audio_rate)){
                config.setSampleRate(extPro.audio_rate);
            }
        }
        recorder = new ExtAudioRecorder(config);
    }

    final void startRecording() {
        // A new name per press: the MD5 of time, device id and component id, so earlier takes are
        // not overwritten.
        audioFilePath = BitmapFileWriter.getStoragePath(getContext())
                + Md5Util.md5Chars(System.currentTimeMillis() + DeviceInfo.getDeviceId(getContext())
                        + component.id) + ".wav";
        // 先暂停其他播放
        EventBus.getDefault().post(BaseEvent.AgentEvent.STOP_PLAY_AUDIO);
        // Start time is kept here and turned into a duration by stopRecording.
        recordDuration = System.currentTimeMillis();
        recorderState = RecorderState.INIT;
        recordEventModel.isShow = true;
        startRecorderLayout.setBackgroundResource(R.drawable.shape_bg_taskinfo_btn_default_check);

        if (recorderState == RecorderState.INIT) {
            // A recorder left STOPPED by an earlier take is reset before it gets the new output
            // file.
            if (recorder.getState() == ExtAudioRecorder.State.STOPPED) {
                recorder.reset();
            }
            recorder.setOutputFile(audioFilePath);
            recorder.prepare();
            recorder.start();
            recorderState = RecorderState.RECORDING;
        }
        // With audio_count_down 5, level reads 5 at start, drops once a second on the Timer
        // thread, and reaches 0 after five seconds, when the timer cancels itself.
        if(component.ext_pro != null && component.ext_pro.audio_count_down > 0) {
            countDownRemaining = component.ext_pro.audio_count_down;
            recordEventModel.level = countDownRemaining;
            tickTimer = new Timer();
            tickTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    countDownRemaining = countDownRemaining - 1;
                    recordEventModel.level = countDownRemaining;
                    if(countDownRemaining == 0 && tickTimer != null) {
                        tickTimer.cancel();
                        tickTimer.purge();
                        tickTimer = null;
                    }
                }
            }, 1000, 1000);
        }

        // CountDownTimer calls onFinish on the looper of the starting thread; with maxRecordTime
        // 60000, a take still running after 60 s is kept as if released, and a toast is shown.
        if(maxRecordTime != 0) {
            maxTimeTimer = new CountDownTimer(maxRecordTime, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    if (recorderState == RecorderState.RECORDING) {
                        stopRecording(true);
                        EventBus.getDefault().post(BaseEvent.AgentEvent.CHANGE_CERT);
                        ToastUtils.showLong(R.string.recording_exceed_max_time);
                    }
                }
            }.start();
        }
    }

    /**
     * Synchronized because both the touch path and the max-time onFinish call it.
     */
    private synchronized void stopRecording(boolean isSucc) {
        // 如果录音时间过短自动取消
        recordDuration = System.currentTimeMillis() - recordDuration;
        LogUtils.d("MotionEvent.ACTION_UP", "" + recordDuration);
        if (recorderState == RecorderState.RECORDING) {
            // Example: minRecordTime 3000 and 2000 ms elapsed cancels with a toast showing 3000 /
            // 1000 = 3; 400 ms elapsed, or isSucc false, falls to the too-short branch.
            if (recordDuration >= MIN_RECORD_MS && isSucc) {
                if(minRecordTime != 0 && recordDuration < minRecordTime){
                    recorder.cancel();
                    ToastUtils.showLong(getContext().getString(R.string.recording_miss_min_time) + String.valueOf
                            (minRecordTime / 1000) + getContext().getString(R.string.submit_audio_time_unit));
                }else {
                    // The file length is checked only after stop has finished writing it.
                    recorder.stop();
                    // 授权失败录制会生成空音频文件，此处表示未授权
                    if (new File(audioFilePath).length() <= 44) {
                        new PermissionDialog(fragment.getActivity()).setMessage(R.string.audio_no_permission).show();
                    } else {
                        // 录音完成后将状态设置为通过
                        if (!TextUtils.isEmpty(component.redo_reason) && !component.no_modify) {
                            component.redo_reason = "";
                            notQualifyIcon.setVisibility(GONE);
                            errorText.setVisibility(GONE);
                        }
                        // component.value doubles as the flag that a clip exists, which
                        // updateViews uses to show the playback row.
                        component.value = audioFilePath;
                        component.sec = DateUtils.formatMinutesSeconds(recordDuration);
                        // 录完直接存到db
                        final StepCertModel stepCert = new StepCertModel(component.id, component.value);
                        stepCert.sec = component.sec;
                        stepCert.certStatus = StepCertModel.AUDIO_SUCCESSFUL;
                        playAudioView.updateWidth(recordDuration);
                        // With exchange enabled the cert is saved only when recognition returns a
                        // non-empty result; otherwise the error text is shown in a toast.
                        if(audioExchangeEnabled) {
                            component.audio_result = "";
                            transferTextView.setVisibility(VISIBLE);
                            transferTextView.setText("");
                            transferTextView.startTransfer();
                                audioTranscriber.startRecognition(audioFilePath,
                                        new SpeechRecognition.ResultCallback() {
                                            @Override
                                            public void onComplete(final String result, final String error) {
                                                // The recognition callback may run off the main
                                                // thread, so the views are updated through the
                                                // UI thread executor.
                                                UiThreadExecutor.runTask("", new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        transferTextView.stopTransfer();
                                                        // The match label is set before the empty-result
                                                        // check, so it appears even when recognition fails.
                                                        if(AudioRecognitionUtils.isMatch(component.tips_text, result)){
                                                            transferResultText.setText("识别结果：");
                                                            transferResultText.append(SpanUtils.createOrangeSpan(getContext(), "一致"));
                                                        }else{
                                                            transferResultText.setText("识别结果：");
                                                            transferResultText.append(SpanUtils.createOrangeSpan(getContext(), "不一致"));
                                                        }
                                                        transferResultText.setVisibility(VISIBLE);
                                                        if (!TextUtils.isEmpty(result)) {
                                                            transferTextView.setText(result);
                                                            component.audio_result = result;
                                                            stepCert.audio_result = result;
                                                            StepCertRepository.saveStepCert(stepCert);
                                                        } else {
                                                            ToastUtils.showShort(error);
                                                        }
                                                    }
                                                }, 0);
                                            }
                                        });
                        }else{
                            StepCertRepository.saveStepCert(stepCert);
                        }
                    }
                }
            } else {
                recorder.cancel();
                ToastUtils.showShortToast(R.string.recording_time_too_short_string);
            }
        }
        // Runs on every path so neither timer can fire after the take has ended.
        if (maxTimeTimer != null) {
            maxTimeTimer.cancel();
            maxTimeTimer = null;
        }
        if (tickTimer != null) {
            tickTimer.cancel();
            tickTimer.purge();
            tickTimer = null;
        }
        // Leaving STOP makes a later max-time onFinish or release do nothing to the recorder;
        // updateViews then posts isShow false to hide the wave display.
        recorderState = RecorderState.STOP;
        updateViews();
    }

    private void playAudio() {
        // Acts as a toggle: a stopped item starts playback, a playing one posts STOP_PLAY_AUDIO,
        // which this item's onEvent handles by calling stopPlaying.
        if (playState.equals(PlayState.STOP)) {
            // Delivered at once to this item too, so its stopPlaying releases any previous player
            // before the new one is built.
            EventBus.getDefault().post(BaseEvent.AgentEvent.STOP_PLAY_AUDIO);
            try {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.reset();
                // prepare is synchronous; if setDataSource or prepare throws IOException,
                // playState stays STOP and the next tap tries again.
                mediaPlayer.setDataSource(component.value);
                mediaPlayer.prepare();
                mediaPlayer.start();
                playState = PlayState.PLAY;
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // On completion the state, frame index and icon reset and the animation
                        // timer is cancelled.
                        if (!mp.isPlaying()) {
                            playState = PlayState.STOP;
                            animFrame = 0;
                            playAudioView.setAudioImageRes(playIcons[playIcons.length - 1]);
                            if(playTimer != null) {
                                playTimer.cancel();
                            }
                        }
                    }
                });
                // The Timer thread only sends messages; animHandler changes the icon on its own
                // looper.
                playTimer = new Timer();
                playTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        animHandler.sendEmptyMessage(0);
                    }
                }, 0, POLL_INTERVAL_MS);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            EventBus.getDefault().post(BaseEvent.AgentEvent.STOP_PLAY_AUDIO);
        }
    }

    private void stopPlaying() {
        playState = PlayState.STOP;
        playAudioView.setAudioImageRes(playIcons[playIcons.length - 1]);
        if(playTimer != null) {
            playTimer.cancel();
        }
        // Whichever branch runs, the player is released and the field ends null, so a later call
        // skips this block.
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
            } catch (IllegalStateException e) {
                mediaPlayer = null;
                mediaPlayer = new MediaPlayer();
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    private void updateViews() {
        // Hides the wave display whenever the item is redrawn.
        recordEventModel.isShow = false;
        EventBus.getDefault().post(recordEventModel);
        if (component.check_decibel == 0) {
            startRecorderLayout.setBackgroundResource(R.drawable.shape_bg_taskinfo_btn_default);
        } else {
            startRecorderLayout.setBackgroundResource(R.drawable.shape_bg_taskinfo_btn_nocheck);
        }
        // A non-empty value shows the playback row with the saved duration and the retry prompt;
        // an empty one shows only the first-time prompt.
        if (!TextUtils.isEmpty(component.value)) {
            if(audioExchangeEnabled) {
                transferTextView.setVisibility(VISIBLE);
                transferTextView.setText(component.audio_result);
            }else{
                transferTextView.setVisibility(GONE);
            }
            playAudioView.setVisibility(VISIBLE);
            playAudioView.setAudioImageRes(playIcons[playIcons.length - 1]);
            ClickBinder.setOnClick(playAudioView, new Action1<View>() {
                @Override
                public void call(View v) {
                    playAudio();
                }
            });
            playAudioView.setTime(String.valueOf(component.sec));
            holdToRecordText.setText(R.string.audio_hold_to_recorder_retry_string);
        } else {
            holdToRecordText.setText(R.string.recording_not_scroll_short_string);
            transferTextView.setVisibility(GONE);
            playAudioView.setVisibility(GONE);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // EventBus throws if the same subscriber is registered twice, and a view can be attached
        // more than once.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregistering is done only while check_decibel is 0.
        if (component.check_decibel == 0 && EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // A take still running when the view leaves the window is ended as a kept recording,
        // subject to the same length checks.
        stopRecording(true);
        stopPlaying();
        if (tipsAudioPlayer != null) {
            tipsAudioPlayer.release();
        }
        tipsPlayIcon.setImageDrawable(tipsPlayCloseIcon);
        tipsPlaying = false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BaseEvent.AgentEvent event) {
        if (event.equals(BaseEvent.AgentEvent.STOP_PLAY_AUDIO)) {
            if (tipsAudioPlayer != null) {
                tipsAudioPlayer.release();
            }
            tipsPlayIcon.setImageDrawable(tipsPlayCloseIcon);
            tipsPlaying = false;
            stopPlaying();
        } else if(event.equals(BaseEvent.AgentEvent.CHECK_DECIBEL_SUCCESS)){
            // A passed decibel check enables the record button, since onRecorderTouch acts only on
            // 0.
            component.check_decibel = 0;
            startRecorderLayout.setBackgroundResource(R.drawable.shape_bg_taskinfo_btn_default);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRelease(BaseEvent.AgentEvent event) {
        if (event.equals(BaseEvent.AgentEvent.RELEASE_AUDIO)) {
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Component component){
        // Only an update for the same component id is applied, copying its recognition text onto
        // the bound component and the view.
        if(this.component.id == component.id) {
            this.component.audio_result = component.audio_result;
            transferTextView.setText(component.audio_result);
        }
    }
}
