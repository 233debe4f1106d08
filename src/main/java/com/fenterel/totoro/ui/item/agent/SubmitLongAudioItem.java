/*
 * A card view for one audio-recording step. It shows the step's title, recording length, a record
 * or continue button, playback controls, spoken tips, re-record and import actions, a speech-match
 * result and any rejection reason. bind stores the fragment and component and, for a remote audio
 * value, downloads it into a local cache if it is not already there. It then calls refreshViews,
 * which sets every child's visibility and text from the component's fields and binds the click
 * handlers. The component object is changed in place (value, localPath, sec, check_decibel), so
 * the fragment, which gets the same object through setCurrentComponent, sees those changes. While
 * attached, the view listens on EventBus: STOP_PLAY_AUDIO stops tip speech and
 * CHECK_DECIBEL_SUCCESS enables the record button.
 */
package com.fenterel.totoro.ui.item.agent;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenterel.base.utils.BitmapFileWriter;
import com.fenterel.base.utils.DateUtils;
import com.fenterel.base.utils.LogUtils;
import com.fenterel.base.utils.SystemUtil;
import com.fenterel.base.utils.TextViewUtils;
import com.fenterel.base.utils.ToastUtils;
import com.fenterel.totoro.R;
import com.fenterel.totoro.activity.agent.RecorderAudioActivity;
import com.fenterel.totoro.data.net.model.Component;
import com.fenterel.totoro.db.stepcert.StepCertRepository;
import com.fenterel.totoro.event.model.BaseEvent;
import com.fenterel.totoro.fragment.agent.AgentStepFragment;
import com.fenterel.totoro.ui.TransferTextView;
import com.fenterel.totoro.ui.view.agent.PlayAudioController;
import com.fenterel.totoro.ui.widget.ConfirmDialog;
import com.fenterel.totoro.ui.widget.PermissionDialog;
import com.fenterel.totoro.utils.AudioUtil;
import com.fenterel.totoro.utils.FileDownloader;
import com.fenterel.totoro.utils.MoneyFormatter;
import com.fenterel.totoro.utils.SpanUtils;
import com.fenterel.totoro.utils.UrlUtils;
import com.fenterel.totoro.utils.speech.AudioPlayer;
import com.fenterel.totoro.utils.speech.AudioRecognitionUtils;
import com.fenterel.totoro.utils.speech.TtsSynthesizer;
import com.fenterel.ui.transition.ActivityTransitionOptions;
import com.fenterel.ui.transition.ActivityTransitionStarter;
import com.fenterel.ui.util.ClickBinder;

import org.androidannotations.api.UiThreadExecutor;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.IOException;

import rx.functions.Action1;

/**
 * Child views are looked up in onFinishInflate, which runs after XML inflation, so this view must
 * be inflated from a layout that contains these ids.
 */
public class SubmitLongAudioItem extends RelativeLayout {
    private TextView optionTv;
    /**
     * Left package-private, unlike most fields; the controller plays the finished recording and
     * playIv is the only visible play/pause button for it.
     */
    PlayAudioController audioController;
    ImageView playIv;
    private TextView titleTv;

    private TextView tipsTv;
    private RelativeLayout tipsRl;
    private LinearLayout certLl;
    private TextView timeTv;
    private LinearLayout rerecordRl;
    private LinearLayout importRl;
    private ImageView notQualifyIv;
    private TextView errorTv;
    private TextView importAudioTipsTv;
    private LinearLayout tipsPlayLl;
    private ImageView tipsPlayIv;
    private TransferTextView transferTv;
    private TextView transferResultTv;

    /**
     * Set by bind and read by refreshViews, hasAudio, the click handlers and onDetachedFromWindow,
     * so bind must run before the view is clicked or detached.
     */
    Component component;
    Fragment fragment;
    private AudioPlayer audioPlayer;
    /**
     * True from the moment tip speech starts until a STOP_PLAY_AUDIO event or detach resets it;
     * the tips button uses it to decide whether to start or stop.
     */
    private boolean tipsPlaying;
    /**
     * Both icons are loaded once in onFinishInflate; the open icon shows while tips are being
     * spoken and the close icon otherwise.
     */
    private Drawable tipsPlayOpenIcon;
    private Drawable tipsPlayCloseIcon;


    public SubmitLongAudioItem(Context context) {
        super(context);
    }

    public SubmitLongAudioItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SubmitLongAudioItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        optionTv = (TextView) findViewById(R.id.option_tv);
        titleTv = (TextView) findViewById(R.id.title_tv);
        tipsTv = (TextView) findViewById(R.id.tips_tv);
        transferTv= (TransferTextView) findViewById(R.id.transfer_tv);
        timeTv = (TextView) findViewById(R.id.time_tv);
        tipsRl = (RelativeLayout) findViewById(R.id.tips_rl);
        certLl = (LinearLayout) findViewById(R.id.cert_ll);
        rerecordRl = (LinearLayout) findViewById(R.id.rerecord_rl);
        importRl = (LinearLayout) findViewById(R.id.import_rl);
        audioController = (PlayAudioController) findViewById(R.id.audio_pac);
        playIv = (ImageView) findViewById(R.id.play_iv);
        notQualifyIv = (ImageView) findViewById(R.id.not_qualify_iv);
        errorTv = (TextView) findViewById(R.id.error_tv);
        importAudioTipsTv = (TextView) findViewById(R.id.import_audio_tips_tv);
        tipsPlayLl = (LinearLayout) findViewById(R.id.tips_play_ll);
        tipsPlayIv = (ImageView) findViewById(R.id.tips_play_iv);
        transferResultTv= (TextView) findViewById(R.id.transfer_result_tv);
        tipsPlayOpenIcon = getResources().getDrawable(R.drawable.tips_play_open_icon);
        tipsPlayCloseIcon = getResources().getDrawable(R.drawable.tips_play_close_icon);
        // The controller's own play button is hidden, so playback is driven only through playIv
        // and onPlayClick.
        audioController.setShowPlayBtn(false);

    }

    public void bind(Fragment fragment, final Component component) {
        this.component = component;
        this.fragment = fragment;
        // Nonzero check_decibel gives the greyed style, and the record click handler returns early
        // until CHECK_DECIBEL_SUCCESS sets it to 0.
        if (this.component.check_decibel == 0) {
            optionTv.setBackgroundResource(R.drawable.shape_bg_taskinfo_btn_default);
        } else {
            optionTv.setBackgroundResource(R.drawable.shape_bg_taskinfo_btn_nocheck);
        }
        //音频为网络地址时，本地没有则去下载
        if (UrlUtils.isHttpUrl(this.component.value)) {
            // The cache file is named after the last path segment of the value, e.g. a value
            // ending in "/a/b/rec.wav" is cached as file dir + "rec.wav".
            String[] filenames = this.component.value.split("/");
            final String cachePath = BitmapFileWriter.getFileDir(getContext()) + filenames[filenames.length - 1];
            if (BitmapFileWriter.exists(cachePath)) {
                this.component.localPath = cachePath;
            } else {
                // The download is asynchronous. Until onSuccess sets localPath, hasAudio is false
                // and the record, play, re-record and import clicks only show the retry toast. A
                // failure leaves localPath unset.
                FileDownloader.getInstance().download(this.component.value, cachePath, new FileDownloader.DownloadCallback() {
                    @Override
                    public void onProgress(int progress) {

                    }

                    @Override
                    public void onFailure2() {

                    }

                    @Override
                    public void onSuccess() {
                        SubmitLongAudioItem.this.component.localPath = cachePath;
                        try {
                            // sec is replaced by the downloaded file's duration; if reading it
                            // throws, the previous sec is kept.
                            SubmitLongAudioItem.this.component.sec = AudioUtil.getAudioDurationText(cachePath);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // The callback may arrive off the main thread, so refreshViews is posted
                        // to the UI thread with no delay.
                        UiThreadExecutor.runTask("", () -> refreshViews(SubmitLongAudioItem.this.component), 0L);
                    }
                });
            }
        }

        // Runs at once with the current state; for a remote value still downloading, the player is
        // shown but given a localPath that may be null.
        refreshViews(this.component);
        Pair<View, String> titlePair = null;
        Pair<View, String> optionPair = null;
        Pair<View, String> tipsRlPair = null;
        Pair<View, String> certLlPair = null;
        Pair<View, String> timePair = null;
        Pair<View, Integer> titleCompatPair = null;
        Pair<View, Integer> optionCompatPair = null;
        Pair<View, Integer> tipsRlCompatPair = null;
        Pair<View, Integer> certLLCompatPair = null;
        // On API 21+ except Vivo devices, framework scene transitions keyed by transition-name
        // strings are used; otherwise the library's transition keyed by view ids is used. Only one
        // set of pairs is filled, and the click handler tests the same condition, so the null set
        // is never passed. The compat set has no time pair.
        if (SystemUtil.isSdkAtLeast(21) && !SystemUtil.isVivo()) {
            titlePair = new Pair<View, String>(titleTv, getResources().getString(R.string.transition_name_title));
            optionPair = new Pair<View, String>(findViewById(R.id.option_rl), getResources().getString(R.string.transition_name_option));
            tipsRlPair = new Pair<View, String>(tipsRl, getResources().getString(R.string.transition_name_tips_rl));
            certLlPair = new Pair<View, String>(certLl, getResources().getString(R.string.transition_name_bg));
            timePair = new Pair<View, String>(timeTv, getResources().getString(R.string.transition_name_time));
        } else {
            titleCompatPair = new Pair<View, Integer>(titleTv, R.id.title_tv);
            optionCompatPair = new Pair<View, Integer>(findViewById(R.id.option_rl), R.id.option_rl);
            tipsRlCompatPair = new Pair<View, Integer>(tipsRl, R.id.tips_rl);
            certLLCompatPair = new Pair<View, Integer>(certLl, R.id.cert_ll);
        }
        // Final copies so the anonymous click handler can capture them.
        final Pair<View, String> titlePairFin = titlePair;
        final Pair<View, String> optionPairFin = optionPair;
        final Pair<View, String> tipsRlPairFin = tipsRlPair;
        final Pair<View, String> certLlPairFin = certLlPair;
        final Pair<View, String> timePairFin = timePair;
        final Pair<View, Integer> titleCompatPairFin = titleCompatPair;
        final Pair<View, Integer> optionCompatPairFin = optionCompatPair;
        final Pair<View, Integer> tipsRLCompatPairFin = tipsRlCompatPair;
        final Pair<View, Integer> certLLCompatPairFin = certLLCompatPair;
        ClickBinder.bind(optionTv, new Action1<View>() {
            @Override
            public void call(View view) {
                if (SubmitLongAudioItem.this.component.check_decibel != 0) {
                    return;
                }
                // For a remote value, recording is allowed only once the local copy exists.
                if (hasAudio()) {
                    boolean isNotGrantedAudio = false;
                    // The runtime check is only needed from API 23; on lower versions the manifest
                    // permission is granted at install.
                    if (Build.VERSION.SDK_INT >= 23) {
                        if (ContextCompat.checkSelfPermission(getContext(),
                                Manifest.permission.RECORD_AUDIO)
                                != PackageManager.PERMISSION_GRANTED) {
                            isNotGrantedAudio = true;
                        }
                    }
                    if (isNotGrantedAudio) {
                        new PermissionDialog(fragment.getActivity())
                                .setPermissions(new String[] { Manifest.permission.RECORD_AUDIO })
                                .setMessage(R.string.audio_no_permission)
                                .show();
                    } else {
                        if (UrlUtils.isHttpUrl(SubmitLongAudioItem.this.component.value)) {
                            // The remote URL is swapped for the cached path before launching, so
                            // the recorder works on the local file. From then on, refreshViews and
                            // hasAudio treat the value as local.
                            SubmitLongAudioItem.this.component.value = SubmitLongAudioItem.this.component.localPath;
                        }
                        ((AgentStepFragment) fragment).setCurrentComponent(SubmitLongAudioItem.this.component);
                        Intent intent = new Intent(getContext(), RecorderAudioActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // The whole component travels as an extra, so it must be Serializable or
                        // Parcelable.
                        intent.putExtra("component", SubmitLongAudioItem.this.component);
                        if (SystemUtil.isSdkAtLeast(21) && !SystemUtil.isVivo()) {
                            ActivityOptionsCompat options = null;
                            // timeTv is visible only for an unfinished recording, so the time view
                            // joins the shared elements only in that state.
                            if (timeTv.getVisibility() == View.VISIBLE) {
                                // getContext() is cast to Activity, so the view must be hosted
                                // directly in an Activity context.
                                options = ActivityOptionsCompat.makeSceneTransitionAnimation((Activity) getContext(), titlePairFin, optionPairFin, certLlPairFin, tipsRlPairFin, timePairFin);
                            } else {
                                options = ActivityOptionsCompat.makeSceneTransitionAnimation((Activity) getContext(), titlePairFin, optionPairFin, certLlPairFin, tipsRlPairFin);
                            }
                            ActivityCompat.startActivity((Activity) getContext(), intent, options.toBundle());
                        } else {
                            final ActivityTransitionOptions options = ActivityTransitionOptions.create((Activity) getContext(), titleCompatPairFin, optionCompatPairFin, certLLCompatPairFin, tipsRLCompatPairFin);
                            ActivityTransitionStarter.start((Activity) getContext(), intent, options.build());
                        }
                    }
                } else {
                    ToastUtils.show(R.string.download_audio_please_try_again);
                }
            }
        });
    }

    /**
     * Rebuilds the whole card from the component's fields. It is called from bind, after a
     * download succeeds and after a re-record is confirmed, so each call must fully reset
     * visibility rather than rely on the previous state.
     */
    final void refreshViews(Component component) {
        //title文案
        if (TextUtils.isEmpty(component.title_name)) {
            titleTv.setText(getResources().getString(R.string.submit_audio_short));
        } else {
            titleTv.setText(component.title_name);
        }
        //根据金额
        if (component.amount > 0) {
            // Only a positive amount adds the formatted money suffix to the title.
            titleTv.append(getResources().getString(R.string.cert_amount, MoneyFormatter.formatAmount(getContext(), component.amount)));
        }
        //录音时长
        if (TextUtils.isEmpty(component.sec)) {
            // Writes "0" back into the component. sec must hold text that Long.parseLong accepts,
            // otherwise this line and the setTime call below throw NumberFormatException.
            component.sec = "0";
        }
        timeTv.setText(DateUtils.formatClock(Long.valueOf(Long.parseLong(component.sec))));
        //录音操作部分
        audioController.setVisibility(View.GONE);
        optionTv.setVisibility(View.VISIBLE);
        playIv.setVisibility(View.GONE);
        if (TextUtils.isEmpty(component.value)) {
            optionTv.setText(getResources().getString(R.string.start_recorder));
            timeTv.setVisibility(View.GONE);
        } else if (component.value.endsWith("-unfinished.wav")) {
            optionTv.setText(getResources().getString(R.string.continue_recorder));
            timeTv.setVisibility(View.VISIBLE);
        } else {
            optionTv.setVisibility(View.GONE);
            audioController.setVisibility(View.VISIBLE);
            // A remote value is played from the cached localPath rather than the URL.
            if (UrlUtils.isHttpUrl(component.value)) {
                audioController.setPath(component.localPath);
            } else {
                audioController.setPath(component.value);
            }

            audioController.setTime(Long.parseLong(component.sec));
            timeTv.setVisibility(View.GONE);
            playIv.setVisibility(View.VISIBLE);
            audioController.setPlayStateListener(playStateListener);
            playIv.setImageResource(R.drawable.cert_audio_play_ic);
            ClickBinder.bind(playIv, view -> onPlayClick());
        }
        //录音提示
        if (!TextUtils.isEmpty(component.tips_text)) {
            tipsRl.setVisibility(View.VISIBLE);
            if (component.sound_open == 1) {
                //提示朗读显示
                tipsPlayLl.setVisibility(View.VISIBLE);
            }
            TextViewUtils.setText(tipsTv, getResources().getString(R.string.cert_audio_tips_space, component.tips_text));

        } else {
            tipsPlayLl.setVisibility(View.GONE);
            tipsRl.setVisibility(View.GONE);
        }
        // The post comes first. Because onEvent is a MAIN-mode subscriber on this same view and
        // the click runs on the main thread, EventBus delivers it at once, releasing any earlier
        // player and clearing tipsPlaying before it is set to true below. A second click only
        // posts the event, which resets the flag and icon through onEvent.
        ClickBinder.bind(tipsPlayLl, new Action1<View>() {
            @Override
            public void call(View view) {
                if (!tipsPlaying) {
                    //先发消息停止音频播放
                    EventBus.getDefault().post(BaseEvent.AgentEvent.STOP_PLAY_AUDIO);
                    //开始播放tips
                    audioPlayer = AudioPlayer.getInstance();
                    TtsSynthesizer.synthesize(component.tips_text, audioPlayer);
                    tipsPlaying = true;
                    tipsPlayIv.setImageDrawable(tipsPlayOpenIcon);
                } else {
                    //先发消息停止音频播放
                    EventBus.getDefault().post(BaseEvent.AgentEvent.STOP_PLAY_AUDIO);
                }
            }
        });
        //重录部分
        if (TextUtils.isEmpty(component.value)) {
            rerecordRl.setVisibility(View.GONE);
        } else {
            rerecordRl.setVisibility(View.VISIBLE);
            ClickBinder.bind(rerecordRl, view -> onRerecordClick(component));
        }
        //录音来源上传
        Component.ExtPro ext_pro = component.ext_pro;
        if (ext_pro != null) {
            // Import shows only when audio_local_upload is both configured and equal to 1.
            if (ext_pro.isConfig(ext_pro.audio_local_upload) && ext_pro.audio_local_upload == 1) {
                importRl.setVisibility(View.VISIBLE);
                ClickBinder.bind(importRl, view -> onImportClick(component));

            } else {
                importRl.setVisibility(View.GONE);
            }
            // The transcription and its match verdict show only when audio_exchange_app is 1 and
            // some audio exists.
            if(ext_pro.audio_exchange_app==1&&!TextUtils.isEmpty(component.value)){
                transferTv.setVisibility(View.VISIBLE);
                transferTv.setText(component.audio_result);
                // Posted to the UI thread with no delay, so the verdict text is set after the
                // current refresh finishes.
                UiThreadExecutor.runTask("",new Runnable() {
                    @Override
                    public void run() {
                        if (AudioRecognitionUtils.isMatch(component.tips_text, component.audio_result)) {

                            transferResultTv.setText("识别结果：");
                            transferResultTv.append(SpanUtils.createOrangeSpan(getContext(), "一致"));
                        } else {
                            transferResultTv.setText("识别结果：");
                            transferResultTv.append(SpanUtils.createOrangeSpan(getContext(), "不一致"));
                        }
                        transferResultTv.setVisibility(View.VISIBLE);
                    }
                },0L);
            }else{
                transferTv.setVisibility(View.GONE);
            }
        }

        //不合格显示
        if (!TextUtils.isEmpty(component.redo_reason) && !component.no_modify) {
            notQualifyIv.setVisibility(View.VISIBLE);
            errorTv.setVisibility(View.VISIBLE);
            errorTv.setText(component.redo_reason);
        } else {
            notQualifyIv.setVisibility(View.GONE);
            errorTv.setVisibility(View.GONE);
        }
        // local_upload marks imported audio, which shows the import hint.
        if (component.local_upload) {
            importAudioTipsTv.setVisibility(View.VISIBLE);
        } else {
            importAudioTipsTv.setVisibility(View.GONE);
        }
    }

    /**
     * 播放/暂停/继续录音
     */
    void onPlayClick() {
        // Starting from STOP first broadcasts STOP_PLAY_AUDIO, so any tip speech is silenced; this
        // happens even when hasAudio then fails.
        if (audioController.getPlayState() == PlayAudioController.PlayState.STOP) {
            EventBus.getDefault().post(BaseEvent.AgentEvent.STOP_PLAY_AUDIO);
        }
        if (!hasAudio()) {
            ToastUtils.show(R.string.download_audio_please_try_again);
        } else {
            LogUtils.d("onDetachedFromWindow", "canOption" + audioController.getPlayState().name());
            // PLAY goes to pause, STOP to play and PAUSE to resume. The icon is set here at once,
            // and playStateListener also updates it on later state changes.
            switch (audioController.getPlayState()) {
                case PLAY:
                    audioController.pause();
                    playIv.setImageResource(R.drawable.cert_audio_play_ic);
                    break;
                case STOP:
                    audioController.play();
                    playIv.setImageResource(R.drawable.cert_audio_pause_ic);
                    break;
                case PAUSE:
                    audioController.resume();
                    playIv.setImageResource(R.drawable.cert_audio_pause_ic);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 确认后删除已录音频，重新录制
     */
    void onRerecordClick(final Component component) {
        if (!hasAudio()) {
            ToastUtils.show(R.string.download_audio_please_try_again);
        } else {
            ConfirmDialog.Builder builder = new ConfirmDialog.Builder(getContext());
            builder.setMessage(getContext().getString(R.string.cert_rerecorder_tips))
                    .setNegativeText(getContext().getString(R.string.cancel))
                    .setPositiveText(getContext().getString(R.string.delete));
            builder.setListener(new ConfirmDialog.OnButtonClickListener() {
                @Override
                public void onConfirmClick(ConfirmDialog dialog) {
                    // After resetAudio, refreshViews rebuilds the card from whatever the component
                    // then holds.
                    component.resetAudio();
                    // The controller is visible only for a finished recording, so stop is called
                    // only in that state.
                    if (audioController.getVisibility() == View.VISIBLE) {
                        audioController.stop();
                    }
                    // Uses the static task and cert ids held by AgentStepFragment; the cleared
                    // status is saved before the card refreshes and before CHANGE_CERT is posted.
                    StepCertRepository.saveCertStatus(component.id, "", AgentStepFragment.taskId, AgentStepFragment.certId, 4001);
                    refreshViews(component);
                    EventBus.getDefault().post(BaseEvent.AgentEvent.CHANGE_CERT);
                    dialog.dismiss();
                }

                @Override
                public void onCancelClick(ConfirmDialog dialog) {
                    dialog.dismiss();
                }

                @Override
                public void onSingleButtonClick(ConfirmDialog dialog) {}
            });
            builder.build().show();
        }
    }

    /**
     * 从本地选择音频文件导入
     */
    void onImportClick(Component component) {
        if (!hasAudio()) {
            ToastUtils.show(R.string.download_audio_please_try_again);
        } else {
            ((AgentStepFragment) fragment).setCurrentComponent(component);
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("audio/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            // The picker's result goes to the fragment's onActivityResult with request code 10001,
            // not to this view.
            fragment.startActivityForResult(intent, 10001);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Attach can happen more than once, and EventBus throws if the same subscriber registers
        // twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // While check_decibel is nonzero the view stays registered after detach, so it can still
        // receive CHECK_DECIBEL_SUCCESS.
        if (component.check_decibel == 0 && EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        playIv.setImageResource(R.drawable.cert_audio_play_ic);
        //播放中则暂停
        if (audioController.getVisibility() == View.VISIBLE && audioController.getPlayState() == PlayAudioController.PlayState.PLAY) {
            audioController.pause();
        }
        //tips播放
        if (audioPlayer != null) {
            // Tip speech is released on detach, and the flag and icon are reset so a re-attached
            // card starts in the stopped state.
            audioPlayer.release();
        }
        tipsPlaying = false;
        tipsPlayIv.setImageDrawable(tipsPlayCloseIcon);
    }

    /**
     * 录音播放状态监听器
     */
    private PlayAudioController.PlayStateListener playStateListener = new PlayAudioController.PlayStateListener() {

        @Override
        public void onPlayStateChanged(PlayAudioController.PlayState state) {
            switch (state) {
                case PLAY:
                    playIv.setImageResource(R.drawable.cert_audio_pause_ic);
                    break;
                case STOP:
                    playIv.setImageResource(R.drawable.cert_audio_play_ic);
                    break;
                case PAUSE:
                    playIv.setImageResource(R.drawable.cert_audio_play_ic);
                    break;
            }
        }
    };

    /**
     * MAIN mode delivers on the UI thread, so the views can be touched directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BaseEvent.AgentEvent event) {
        if (event.equals(BaseEvent.AgentEvent.STOP_PLAY_AUDIO)) {
            //停止播放
            if (audioPlayer != null) {
                audioPlayer.release();
            }
            tipsPlaying = false;
            tipsPlayIv.setImageDrawable(tipsPlayCloseIcon);
        } else if (event.equals(BaseEvent.AgentEvent.CHECK_DECIBEL_SUCCESS)) {
            // Only the button background depends on check_decibel, so it is updated here directly
            // without a full refreshViews.
            component.check_decibel = 0;
            optionTv.setBackgroundResource(R.drawable.shape_bg_taskinfo_btn_default);
        }
    }

    /**
     * Any value that UrlUtils.isHttpUrl rejects counts as available, including an empty one. Only
     * a remote value whose download has not yet set localPath returns false.
     */
    final boolean hasAudio() {
        return !UrlUtils.isHttpUrl(component.value)
                || !TextUtils.isEmpty(component.localPath);
    }
}
