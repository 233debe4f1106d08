/*
 * Drives a full-screen audio recording screen for one Component: it reads limits, tips, the saved
 * file path, transcript and elapsed time from the Component passed in the intent, then starts
 * recording at once. A RecorderAudioDelayedTask on a Timer adds 500 ms to elapsed on each tick and
 * sends message 0, and the handler stops recording once maxTime is reached. RecorderUtil callbacks
 * report the saved file and the transcribed text; after a max-time stop they send messages 1 and
 * 2, and when both have arrived the screen renames the file and closes itself. On destroy the
 * updated Component is posted on EventBus and saved as a StepCertModel.
 */
package com.fenterel.totoro.activity.agent;

import android.Manifest;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.canelmas.let.AskPermission;
import com.fenterel.base.utils.BitmapFileWriter;
import com.fenterel.base.utils.DateUtils;
import com.fenterel.base.utils.SystemUtil;
import com.fenterel.base.utils.TextViewUtils;
import com.fenterel.base.utils.ToastUtils;
import com.fenterel.keys.md5.Md5Util;
import com.fenterel.totoro.R;
import com.fenterel.totoro.activity.base.BasePermissionActivity;
import com.fenterel.totoro.data.net.model.Component;
import com.fenterel.totoro.db.stepcert.StepCertRepository;
import com.fenterel.totoro.db.table.StepCertModel;
import com.fenterel.totoro.ui.TransferTextView;
import com.fenterel.totoro.ui.view.WaveFormView;
import com.fenterel.totoro.ui.widget.ConfirmDialog;
import com.fenterel.totoro.utils.AudioUtil;
import com.fenterel.totoro.utils.audio.RecorderUtil;
import com.fenterel.ui.compat.translucent.TranslucentCompat;
import com.fenterel.ui.util.ClickBinder;
import com.fenterel.ui.view.refresh.DisplayUtils;

import java.io.File;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import me.drakeet.materialdialog.MaterialDialog;
import org.greenrobot.eventbus.EventBus;
import rx.functions.Action1;

/**
 * 录音
 */
public class RecorderAudioActivity extends BasePermissionActivity {

    private TextView titleView;
    private RelativeLayout tipsLayout;
    private TextView tipsView;
    private TextView optionView;
    WaveFormView waveView;
    TransferTextView transferView;
    private TextView completeView;
    LinearLayout completeLayout;
    TextView timeView;
    private LinearLayout rerecordLayout;
    TextView takeUpView;
    private LinearLayout takeUpLayout;
    private TextView rerecordView;

    private ScrollView descScroll;

    private MaterialDialog dialog;
    /**
     * True between startRecorder and the next pause or max-time stop. Clicks on the complete
     * button are ignored while it is true, and onPause pauses only when it is set.
     */
    private boolean recording = false;
    /**
     * Recorded time in milliseconds. The timer thread adds to it through RecorderAudioDelayedTask,
     * and it is overwritten with the real audio duration whenever a file is reported ready.
     */
    long elapsed = 0;
    /**
     * Set once the screen is leaving through finishRecording or takeUp, so that a later
     * pauseRecording (for example from onPause) does not stop the recorder or re-enable the
     * controls.
     */
    boolean finished = false;

    //录音工具类
    private RecorderUtil recorder;

    private Timer timer;
    private TimerTask timerTask;

    private Component component; //单元数据
    private boolean exchangeEnabled; //是否显示语音实时转写
    /**
     * A value of 0 disables the minimum check in the complete dialog.
     */
    private long minTime = 0; // 录音最小时间，单位ms
    /**
     * A value of 0 disables the automatic stop in stopOnMaxTime.
     */
    private long maxTime = 0;  // 录音最大时间，单位ms
    /**
     * Once set, the option button only shows a toast instead of resuming, and setControlsEnabled
     * switches to its max-time branch. It is cleared only by resetRecording.
     */
    private boolean exceededMax = false;  //超过录音最大时间

    /**
     * These two flags are set only through handler messages 1 and 2, which the recorder callbacks
     * send only after a max-time stop.
     */
    private boolean fileReady = false;
    private boolean textReady = false;
    /**
     * handler 处理UI操作
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            // Code 0 comes from every timer tick, 1 from onFileReady and 2 from onTextReady. Other
            // codes only fall through to the check below.
            switch (msg.what) {
                case 0:
                    stopOnMaxTime();
                    break;
                case 1:
                    fileReady = true;
                    break;
                case 2:
                    textReady = true;
                    break;
            }
            //当文字转换和保存文件都结束 即结束录音
            if (fileReady && textReady) {
                finishRecording();
            }
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Together with the translucent-background handling below, this lets the screen draw over
        // the navigation bar.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        initViews();

        //适配低版本手机背景透明
        if ((SystemUtil.isSdkAtLeast(Build.VERSION_CODES.LOLLIPOP)&&!SystemUtil.isVivo())) {
        } else {
            // Runs only below Lollipop or on Vivo devices. The branch for newer devices is empty
            // and relies on the layout as set by initViews.
            TranslucentCompat.apply(this, R.layout.activity_recorder_audio);
        }
        transferView.setFocusable(false);
        transferView.setFocusableInTouchMode(false);

        bindClicks();
        // Every later step dereferences component, so the intent must carry a Component under
        // "component".
        component = (Component) getIntent().getSerializableExtra("component");
        // The first tick fires after 1100 ms, so bindComponent has already set elapsed from
        // component.sec before the timer first adds to it.
        startTimer();
        bindComponent(component);
        buildCompleteDialog();
        tintStatusBar(R.color.transparent_color);

        // This comes last because startRecorder reads component.ext_pro and updates views that
        // bindComponent and bindClicks have already prepared.
        startRecorder();
    }

    /**
     * 控件绑定数据
     * @param component
     */
    private void bindComponent(Component component) {
        // When ext_pro is null, exchangeEnabled, maxTime and minTime keep their current values,
        // which on first bind are false, 0 and 0 (no limits).
        if (component.ext_pro != null) {
            Component.ExtPro extPro = component.ext_pro;
            // 是否显示录音转写
            if(extPro.isConfig(extPro.audio_exchange_app))
            {
                // This is updated only when the flag is configured; otherwise it keeps its
                // previous value.
                exchangeEnabled = extPro.audio_exchange_app == 1;
                // On old SDKs or Vivo devices the transcript area always fills the height and is
                // only made invisible, so the layout keeps its size. On other devices a disabled
                // transcript is removed and the window itself gets a translucent background.
                if(!(SystemUtil.isSdkAtLeast(Build.VERSION_CODES.LOLLIPOP)&&!SystemUtil.isVivo()))
                {
                    fillParentHeight();
                    if (exchangeEnabled) {
                        transferView.setVisibility(View.VISIBLE);
                    } else {
                        transferView.setVisibility(View.INVISIBLE);
                    }
                }else{

                    if (exchangeEnabled) {
                        fillParentHeight();
                    } else {
                        transferView.setVisibility(View.GONE);
                        getWindow().getDecorView().setBackgroundColor(getResources().getColor(R.color.translucent));
                    }
                }
            }
            // Both limits are taken as milliseconds and compared directly with elapsed.
            maxTime = extPro.audio_max_time;
            minTime = extPro.audio_min_time;
        }

        // The tips row is hidden for a null or empty tips_text.
        if (TextUtils.isEmpty(component.tips_text)) {
            tipsLayout.setVisibility(View.GONE);
        }
        else {
            tipsLayout.setVisibility(View.VISIBLE);
            TextViewUtils.setText(tipsView, getString(R.string.cert_audio_tips_space, component.tips_text)); //提示文案
        }
        titleView.setText(component.title_name); //单元文案

        //开始录音和继续录音按钮
        if (TextUtils.isEmpty(component.value)) {
            // An empty value means no file has been recorded yet, so the button offers to start.
            // Otherwise it offers to continue the saved recording.
            optionView.setText(R.string.start_recorder); // 录音状态按钮文字
            optionView.setBackgroundResource(R.drawable.shape_bg_submit_audio_btn); //录音状态按钮背景
            Drawable leftDrawable = getResources().getDrawable(R.drawable.mic_ic); //录音状态按钮麦克风
            leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
            optionView.setCompoundDrawables(leftDrawable, null, null, null);
        }
        else {
            optionView.setText(R.string.continue_recorder); // 录音状态按钮文字
            optionView.setBackgroundResource(R.drawable.shape_bg_pause_audio_btn); //录音状态按钮背景
            Drawable leftDrawable = getResources().getDrawable(R.drawable.record_pause); //录音状态按钮图标
            leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
            optionView.setCompoundDrawables(leftDrawable, null, null, null);
        }

        transferView.setText(component.audio_result); //录音转码内容

        // sec holds milliseconds as a decimal string, and onDestroy writes it back in the same
        // form. For example, "65000" is shown by formatClock as the 65-second mark.
        elapsed = Long.parseLong(component.sec);
        //录音计时
        timeView.setText(DateUtils.formatClock(elapsed));
    }

    /**
     * 录音转写文字内容占满布局
     */
    private void fillParentHeight() {
        // This relies on a fixed view tree: the first child of the content view is a
        // RelativeLayout, and its first child is a LinearLayout. If the layout changes, these
        // casts throw.
        ViewGroup viewGroup = (ViewGroup) findViewById(android.R.id.content);
        RelativeLayout relativeLayout = (RelativeLayout) viewGroup.getChildAt(0);
        LinearLayout linearLayout = (LinearLayout) relativeLayout.getChildAt(0);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) linearLayout.getLayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        linearLayout.setLayoutParams(layoutParams);
    }

    /**
     *  超过录音最大时间时停止录音
     */
    private void stopOnMaxTime() {
        // Example: with maxTime 60000 and elapsed starting at 0, the 120th tick brings elapsed to
        // 60000 and triggers the stop. The recording test keeps later ticks from stopping the
        // recorder again.
        if (maxTime != 0 && elapsed >= maxTime && recording) {
            // This must be set before setControlsEnabled and recorder.stop, so the max-time branch
            // is taken and the callbacks send messages 1 and 2.
            exceededMax = true;
            stopTimer();
            //超过录音最大时间
            ToastUtils.showLongToast(R.string.recording_exceed_max_time);

            recording = false;
            optionView.setText(R.string.continue_recorder);
            recorder.stop(component.value, exchangeEnabled);
            setControlsEnabled(false);
            transferView.startTransfer();
        }
    }

    /**
     * 绑定按钮点击事件
     */
    private void bindClicks() {
        //录音完成，点击按钮弹出对话框
        ClickBinder.bind(completeLayout, new Action1() {
            @Override
            public void call(Object o) {
                // The complete dialog can be opened only while recording is stopped.
                if (!recording) {
                    dialog.a();
                }
            }
        });
        //开始录音或者暂停录音
        ClickBinder.bind(optionView, new Action1() {
            @Override
            public void call(Object o) {
                // The check passes when no recorder exists yet or the existing one reports it is
                // available. Otherwise the settings dialog is shown instead.
                if (!(recorder != null && !recorder.isAvailable())) {
                    if (recording) {
                        pauseRecording();
                    } else {
                        // After a max-time stop, resuming is refused until resetRecording clears
                        // exceededMax.
                        if (exceededMax) {
                            ToastUtils.showToast(R.string.recording_exceed_max_time);
                        }
                        else {
                            startTimer();
                            startRecorder();
                        }
                    }
                }
                else {
                    showSettingsDialog();
                }
            }
        });

        //收起，直接返回
        ClickBinder.bind(takeUpLayout, RecorderAudioTakeUpClickAction.create(this));

        //重新录制，确认后清除当前录音
        ClickBinder.bind(rerecordLayout, RecorderAudioRerecordClickAction.create(this));
    }

    /**
     * The annotation ties this method to the RECORD_AUDIO permission through the base permission
     * activity. getRationaleMessage supplies the text for it.
     */
    @AskPermission(Manifest.permission.RECORD_AUDIO)
    void startRecorder() {
        transferView.setCursorVisible(false);

        // The recorder is created lazily and then reused for every resume, until it is reset.
        if (recorder == null) {
            createRecorder();
        }
        // Uses component.ext_pro, which may be null when the Component has no extra settings.
        recorder.start(component.ext_pro);

        recording = true;
        optionView.setText(R.string.pause_recorder);
        optionView.setBackgroundResource(R.drawable.shape_bg_pause_audio_btn);
        Drawable leftDrawable = getResources().getDrawable(R.drawable.record_pause);
        leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
        optionView.setCompoundDrawables(leftDrawable, null, null, null);

        // Complete, rerecord and take-up are greyed out while recording, or only option and
        // take-up when exceededMax is set.
        setControlsEnabled(false);
    }

    private void pauseRecording() {
        transferView.setCursorVisible(false);

        stopTimer();
        // The timer is always stopped, but once the screen is finishing the recorder and controls
        // are left untouched.
        if (!finished)
        {
            recording = false;
            optionView.setText(R.string.continue_recorder);
            optionView.setBackgroundResource(R.drawable.shape_bg_submit_audio_btn);
            Drawable leftDrawable = getResources().getDrawable(R.drawable.mic_ic);
            leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
            optionView.setCompoundDrawables(leftDrawable, null, null, null);

            // Passes the current file path and the transcription flag. The results come back
            // through onFileReady and onTextReady.
            recorder.stop(component.value, exchangeEnabled);

            // Editing actions are enabled again now that the recording is stopped.
            setControlsEnabled(true);
            transferView.startTransfer();
        }
    }

    private void finishRecording()
    {
        // Set first, so the onPause that follows the close does not pause the recorder again.
        finished = true;
        renameUnfinishedFile();
        completeLayout.setVisibility(View.GONE);
        optionView.setVisibility(View.GONE);
        waveView.setVisibility(View.GONE);
        // Calls super.onBackPressed directly, because this class overrides onBackPressed to do
        // nothing; that override blocks the back key.
        super.onBackPressed();
    }

    /**
     * 创建录音工具类RecorderUtil
     */
    private void createRecorder()
    {
        // The recorder gets the application context and draws its levels into waveView. Its
        // callbacks update component and the time display.
        recorder = new RecorderUtil(getApplicationContext(), waveView, new RecorderUtil.RecorderCallback() {
            @Override
            public void onFileReady(String filePath) {
                // String.replace changes every ".wav" in the path, so "a.wav" becomes
                // "a-unfinished.wav". If the rename fails, component.value keeps its previous
                // path.
                if (BitmapFileWriter.renameFile(filePath, filePath.replace(".wav", "-unfinished.wav"))) {
                    component.value = filePath.replace(".wav", "-unfinished.wav");
                }
                try {
                    // The displayed time is corrected to the measured duration of the file. On an
                    // IOException the timer-based value stays.
                    elapsed = AudioUtil.getAudioDuration(component.value);
                    timeView.setText(DateUtils.formatClock(elapsed));
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // Only after a max-time stop does this callback take part in the automatic finish.
                if (exceededMax) {
                    handler.sendEmptyMessage(1);
                }
            }

            @Override
            public void onTextReady(String result, String error) {
                transferView.stopTransfer();
                // An empty error means success: the text is appended to the existing transcript,
                // and otherwise the error is shown as a toast.
                if (TextUtils.isEmpty(error)) {
                    transferView.append(result);
                }
                else {
                    ToastUtils.showToast(error);
                }
                transferView.setCursorVisible(true);//获取焦点
                transferView.setSelection(transferView.getText().toString().length());//转换完文字游标定位到最后一个字段的后面

                // Message 2 pairs with message 1 from onFileReady, and the handler finishes once
                // both have arrived.
                if (exceededMax) {
                    handler.sendEmptyMessage(2);
                }
            }

            @Override
            public void onStateChanged(boolean isAvailable) {
                // When the recorder reports it is unavailable, the recording is paused and fully
                // reset. A further stop with an empty path and transcription off follows, and the
                // user is pointed to the settings dialog.
                if (!isAvailable) {
                    pauseRecording();
                    resetRecording();

                    if (recorder != null) {
                        // The null check guards this second stop, which runs after reset has
                        // already been called on the recorder.
                        recorder.stop("", false);
                    }
                    // 开启麦克风权限
                    showSettingsDialog();
                }
            }
        });
    }

    /**
     * 重新录制
     */
    private void resetRecording()
    {
        transferView.setCursorVisible(false);

        // Clearing this lets the option button start a new recording after a max-time stop.
        exceededMax = false;
        waveView.clear();
        stopTimer();
        // bindComponent then reloads the cleared values, so elapsed, the time label, the
        // transcript and the button text come from the reset Component.
        component.resetAudio();
        bindComponent(component);
        // Requires the recorder to exist; both callers reach this point only after recording has
        // started at least once.
        recorder.reset();
    }

    /**
     * 定时器
     */
    private void startTimer() {
        // Cancelling any earlier timer first ensures only one task ever adds to elapsed.
        stopTimer();
        timerTask = new RecorderAudioDelayedTask(this);
        timer = new Timer();
        // The first tick comes after a 1100 ms delay, then one tick every 500 ms. Each tick adds
        // 500 ms, so the count runs at real-time speed.
        timer.schedule(timerTask, 1100, 500);
    }

    /**
     *  stop timer
     */
    private void stopTimer() {
        // A cancelled Timer cannot be scheduled again, so both objects are dropped and startTimer
        // always builds new ones.
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
            timerTask = null;
        }
    }

    private void setControlsEnabled(boolean enabled) {

        // After a max-time stop only the option button and take-up are toggled, and complete and
        // rerecord keep their previous state. Example: stopOnMaxTime passes false, so the option
        // button gets the masked background.
        if (exceededMax) {
            optionView.setEnabled(enabled);
            takeUpLayout.setEnabled(enabled);

            if (enabled) {
                takeUpView.setTextAppearance(getApplicationContext(), R.style.Text_Small_Black);
            }
            else {
                takeUpView.setTextAppearance(getApplicationContext(), R.style.Text_Small_FFGray);
            }
            //开始录音和继续录音按钮
            if (enabled) {
                optionView.setBackgroundResource(R.drawable.shape_bg_pause_audio_btn); //录音状态按钮背景
                Drawable leftDrawable = getResources().getDrawable(R.drawable.record_pause); //录音状态按钮图标
                leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
                optionView.setCompoundDrawables(leftDrawable, null, null, null);
            }
            else {
                optionView.setBackgroundResource(R.drawable.bg_taskinfo_btn_nocheck); //遮罩
            }

        }
        else {
            // In the normal branch complete, take-up and rerecord are toggled together, and each
            // gets a dark or grey icon and text style.
            completeLayout.setEnabled(enabled);
            takeUpLayout.setEnabled(enabled);
            rerecordLayout.setEnabled(enabled);

            if (enabled) {
                Drawable topDrawable = getResources().getDrawable(R.drawable.save_long_audio_ic);
                topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(), topDrawable.getMinimumHeight());
                completeView.setCompoundDrawables(null, topDrawable, null, null);
                completeView.setTextAppearance(getApplicationContext(), R.style.Text_Micro_Black);
            }
            else {
                Drawable topDrawable = getResources().getDrawable(R.drawable.save_long_audio_unselect_ic);
                topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(), topDrawable.getMinimumHeight());
                completeView.setCompoundDrawables(null, topDrawable, null, null);
                completeView.setTextAppearance(getApplicationContext(), R.style.Text_Micro_FFGray);
            }

            if (enabled) {
                Drawable topDrawable = getResources().getDrawable(R.drawable.audio_rerecord_ic);
                topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(), topDrawable.getMinimumHeight());
                rerecordView.setCompoundDrawables(null, topDrawable, null, null);
                rerecordView.setTextAppearance(getApplicationContext(), R.style.Text_Micro_Black);
            }
            else {
                Drawable topDrawable = getResources().getDrawable(R.drawable.audio_rerecord_unselect_ic);
                topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(), topDrawable.getMinimumHeight());
                rerecordView.setCompoundDrawables(null, topDrawable, null, null);
                rerecordView.setTextAppearance(getApplicationContext(), R.style.Text_Micro_FFGray);
            }

            if (enabled) {
                takeUpView.setTextAppearance(getApplicationContext(), R.style.Text_Small_Black);
            }
            else {
                takeUpView.setTextAppearance(getApplicationContext(), R.style.Text_Small_FFGray);
            }
        }

    }


    private void buildCompleteDialog() {
        dialog = new MaterialDialog(this);
        dialog.a(R.string.tt_tip);
        dialog.b(R.string.cert_audio_complete_tips);
        dialog.a(R.string.complete_recorder_audio, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Example: minTime 5500 and elapsed 3000 shows the toast with 5 seconds, because
                // minTime/1000 uses integer division. With minTime 0 the check is skipped.
                if (minTime != 0 && minTime > elapsed) {
                    ToastUtils.showLongToast(getString(R.string.recording_miss_min_time) + String.valueOf(minTime/1000) + getString(R.string.submit_audio_time_unit));
                }
                else {
                    finishRecording();
                }
                // This is called in both branches, so the dialog closes whether or not the
                // recording is finished.
                dialog.b();

            }
        }).b(R.string.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.b();
            }
        });
    }

    /**
     * 重命名未完成的录音文件
     */
    private void renameUnfinishedFile() {
        // Only a file still marked "-unfinished.wav" is renamed. An empty value or an already
        // renamed file is left alone.
        if (!TextUtils.isEmpty(component.value) && component.value.endsWith("-unfinished.wav")) {
            // The final name is the MD5 of the file content plus ".wav", in the writer's
            // directory.
            String md5FileName = BitmapFileWriter.getDirectory(getApplicationContext()) + Md5Util.md5File(new File(component.value)) + ".wav";
            BitmapFileWriter.renameFile(component.value, md5FileName);
            component.value = md5FileName;
        }
    }

    private void initViews()
    {
        setContentView(R.layout.activity_recorder_audio);

        descScroll = (ScrollView) findViewById(R.id.desc_sv);
        titleView = (TextView) findViewById(R.id.title_tv);
        tipsLayout = (RelativeLayout) findViewById(R.id.tips_rl);
        tipsView = (TextView) findViewById(R.id.tips_tv);
        optionView = (TextView) findViewById(R.id.option_tv);
        waveView = (WaveFormView) findViewById(R.id.wave_wfv);
        transferView = (TransferTextView) findViewById(R.id.transfer_tv);
        completeView = (TextView) findViewById(R.id.complete_tv);
        completeLayout = (LinearLayout) findViewById(R.id.complete_ll);
        timeView = (TextView) findViewById(R.id.time_tv);
        rerecordLayout = (LinearLayout) findViewById(R.id.rerecord_ll);
        takeUpView = (TextView) findViewById(R.id.take_up_tv);
        takeUpLayout = (LinearLayout) findViewById(R.id.take_up_ll);
        rerecordView = (TextView) findViewById(R.id.rerecord_tv);

        // The scroll box is sized to 5 lines of 14-size text, plus half a line of top padding and
        // a 12 margin. Example: with a text height of 17 this gives 17*5 + 8 + 12 = 105, which is
        // converted as dp to pixels.
        int textHeight = measureTextHeight(14.0F);
        int topPadding = textHeight / 2;
        int topMargin = 12;

        int maxLine = 5;

        int maxHeight = textHeight * maxLine + topPadding + topMargin;

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) descScroll.getLayoutParams();
        layoutParams.height = DisplayUtils.dpToPx(this, maxHeight);
        descScroll.setLayoutParams(layoutParams);
    }

    /**
     * 根据字号获取字高度
     */
    public int measureTextHeight(float textSize) {
        Paint pt = new Paint();
        pt.setTextSize(textSize);
        Paint.FontMetrics fm = pt.getFontMetrics();
        // The height is the gap from ascent to descent, rounded up. For example, 16.3 becomes 17.
        return (int) Math.ceil(fm.descent - fm.ascent);
    }

    @Override
    public String getRationaleMessage() {
        // The string is taken from the record_audio_permission resource.
        return getString(R.string.record_audio_permission);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (recording) {
            pauseRecording();
        }
    }

    /**
     * Only this two-argument overload is overridden, and it does not call super, so it saves
     * nothing.
     */
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        //do nothing
    }

    /**
     * Back is swallowed so the screen can be left only through take-up or completing. Those paths
     * call super.onBackPressed themselves.
     */
    @Override
    public void onBackPressed() {
        //do nothing
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The transcript and elapsed time are written back into the Component before it is posted,
        // so receivers get the latest state.
        component.audio_result = transferView.getText().toString();
        component.sec = String.valueOf(elapsed);
        EventBus.getDefault().post(component);

        StepCertModel model = new StepCertModel(component.id, component.value);
        model.audio_result = component.audio_result;
        model.sec = component.sec;
        // A file still named "-unfinished.wav" is saved with status 4002. A renamed file or an
        // empty value is saved with 4001.
        if (!TextUtils.isEmpty(component.value)) {
            if (component.value.endsWith("-unfinished.wav")) {
                model.certStatus = 4002;
            }
            else{
                model.certStatus = 4001;
            }
        }
        else {
            model.certStatus = 4001;
        }

        StepCertRepository.saveStepCert(model);

        // Cancels a timer that is still running, for example when the activity is destroyed during
        // recording.
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
    }

    /**
     * 收起，直接返回
     */
    void takeUp() {
        // Set before leaving, so the following onPause does not touch the recorder. The recording
        // keeps its "-unfinished" name.
        finished = true;
        takeUpView.setVisibility(View.GONE);
        completeLayout.setVisibility(View.GONE);
        waveView.setVisibility(View.GONE);
        transferView.setVisibility(View.GONE);
        // As in finishRecording, super is called because this class's own onBackPressed ignores
        // back.
        super.onBackPressed();
    }

    /**
     * 重新录制，确认后清除当前录音
     */
    void confirmRerecord() {
        ConfirmDialog.Builder builder = new ConfirmDialog.Builder(this);
        builder.content(getString(R.string.cert_rerecorder_tips)).negativeText(getString(R.string.cancel)).positiveText(getString(R.string.delete));
        builder.callback(new ConfirmDialog.ButtonCallback() {
            @Override
            public void onPositive(ConfirmDialog confirmDialog) {
                // Only the positive button clears the recording. The negative button just
                // dismisses the dialog.
                resetRecording();
                confirmDialog.dismiss();
            }

            @Override
            public void onNegative(ConfirmDialog confirmDialog) {
                confirmDialog.dismiss();
            }

            @Override
            public void onNeutral(ConfirmDialog confirmDialog) {
            }
        });
        builder.build().show();

    }
}
