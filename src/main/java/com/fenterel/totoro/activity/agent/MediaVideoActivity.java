/*
 * Records a video in pauseable segments with the device camera and returns the final file path to
 * the caller. The surface callback opens the camera and its preview. The record button starts a
 * MediaRecorder segment, and a second press pauses it: the recorder is stopped and released, and
 * the segment file is added to segmentPaths. Time is counted only after the microphone reports a
 * nonzero amplitude, and recordedTime carries it across segments. On finish, the segments are
 * merged on a background thread into the first segment's path, which is sent back as the "video"
 * extra.
 */
package com.fenterel.totoro.activity.agent;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.media.MediaScannerConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fenterel.base.utils.BitmapFileWriter;
import com.fenterel.base.utils.DateUtils;
import com.fenterel.base.utils.DeviceInfo;
import com.fenterel.base.utils.ToastUtils;
import com.fenterel.keys.md5.Md5Util;
import com.fenterel.totoro.R;
import com.fenterel.totoro.activity.base.BaseAnnoActovity;
import com.fenterel.totoro.data.net.model.Component;
import com.fenterel.totoro.ui.widget.PermissionDialog;
import com.fenterel.totoro.ui.widget.WhiteDialog;
import com.fenterel.totoro.utils.video.VideoMerger;
import com.fenterel.ui.util.ClickBinder;
import com.fenterel.ui.util.DialogUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.androidannotations.annotations.UiThread;

import rx.functions.Action1;

/**
 * Implements the sensor listener so accelerometer changes can trigger autofocus, and the recorder
 * error listener so a failing recorder gets reset.
 */
public class MediaVideoActivity extends BaseAnnoActovity implements
		SensorEventListener, MediaRecorder.OnErrorListener{

	/**
	 * Holds the accelerometer found by registerSensor; releaseCamera unregisters this activity
	 * from it.
	 */
	private Sensor lightSensor;

	
	private MediaRecorder recorder;				//媒体录制器
	private Camera camera;						//相机
	private SurfaceHolder surfaceHolder;		//surface
	/**
	 * Regenerated for every segment from an MD5 of the current time plus the device id, so each
	 * segment gets its own file in the writer's directory.
	 */
	private String outputPath;					//当前片段文件路径
	/**
	 * Empty until the first pause; it then holds the first segment's path, which concatSegments
	 * overwrites with the merged video.
	 */
	private String videoPath = "";				//最终视频路径
	private int recordState; //标识当前录制状态：0 空闲，1 录制中，2 暂停
	private int cameraId = 0;
	/**
	 * Set when the amplitude monitor first hears sound, not when the recorder starts, so both the
	 * on-screen time and the two-second pause guard count from then.
	 */
	private long recordStartTime; //记录开始录制时的时间/ms
	private Timer timeTimer;						//计时器
	private Timer amplitudeTimer; //检测声音振幅的计时器,标识是否开始录音
	/**
	 * Once the retry in startRecording sets this to true, this class never sets it back, so later
	 * segments keep the profile's own frame size.
	 */
	private boolean profileRetried = false;		//标识是否重尝试CamcorderProfile
	private ArrayList<String> segmentPaths = new ArrayList<String>(); //保存视频片段
	/**
	 * Filled from the chosen preview size by configureCamera, and overwritten by
	 * applyQualityResolution when a configured quality is applied.
	 */
	private int previewHeight;						//录制时相机预览的宽高
	private int previewWidth;
	private boolean amplitudeDetected = false;	//标识当前是否检测到录制音频的振幅 
	private boolean focusing;					//标识当前相机是否正在聚焦
	private long elapsedTime; //标识录制时间
	/**
	 * Milliseconds already recorded in earlier segments; the finish dialog compares this with
	 * config.video_min_time.
	 */
	private long recordedTime;//记录每段录制结束时的累计时间
	private Animation blinkAnimation; //开始录制时闪动动画
	/**
	 * True only while timeTimer runs; the record button ignores a pause press while it is false.
	 */
	private boolean timerRunning = false;

	
	RelativeLayout descLayout;
	SurfaceView preview;
	ImageView recordButton;
	ImageView closeButton;
	ImageView switchButton;
	TextView timeText;
	ScrollView descScroll;
	TextView descTextView;
	ImageView flashButton;
	private boolean flashOn; //标识是否开启闪关灯
	RelativeLayout redoLayout;	
	ImageView rerecordIcon;
	TextView hintText;
	TextView statusText;
	RelativeLayout finishLayout;
	ImageView saveIcon;
	TextView tipText;
	View recordIndicator;
	String recordingTip;
	String descText;
	String toastMessage;
	String unusedText;
	String dialogTitle;
	String positiveText;
	String negativeText;
	String otherUnusedText;
	String sizeErrorFormat;
	/**
	 * Optional settings; each field is applied to the profile only when config.isConfig accepts
	 * it.
	 */
	Component.ExtPro config;
	SensorManager sensorManger;
	private ProgressDialog progressDialog;
	/**
	 * Set by openCamera; when it is false, a record press shows the permission dialog instead of
	 * recording.
	 */
	private boolean cameraReady;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTintEnabled(false);
	}

	/**
	 * Runs before the surface exists, and SurfaceCallback.surfaceCreated opens the camera later,
	 * so the cameraId chosen here decides which camera opens first.
	 */
	void setupViews() {

		if (!TextUtils.isEmpty(descText)) { // 显示描述
			descScroll.setVisibility(View.VISIBLE);
			// Turns literal backslash-n sequences in the text into real line breaks.
			descTextView.setText(descText.replace("\\n", "\n"));
			// A description forces camera id 1 before the surface opens the camera.
			cameraId = 1; //使用前置摄像头
			descLayout.setBackgroundResource(R.drawable.shape_media_video_desc_bg);
		}
		initProgressDialog();
		surfaceHolder = preview.getHolder();
		surfaceHolder.addCallback(new SurfaceCallback());
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		// Finish, redo and close all start disabled because there is no segment yet; close is
		// re-enabled right after so the user can still leave.
		setButtonsEnabled(false);//设置按钮不可用
		closeButton.setEnabled(true);
		closeButton.setImageResource(R.drawable.media_video_close_iv);

		initBlinkAnimation();

		ClickBinder.bind(switchButton, new Action1<View>() {
			@Override
			public void call(View view) {
				// Switching works only when idle; a paused session (state 2) also gets the toast,
				// so every segment comes from the same camera.
				if (recordState == 0) { // 不在录制时
					// The current camera is released before openCamera opens the other one.
					releaseCamera(); // 释放相机
					if (cameraId == Camera.CameraInfo.CAMERA_FACING_BACK) {
						cameraId = Camera.CameraInfo.CAMERA_FACING_FRONT;
					} else {
						cameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
					}
					openCamera();
				} else {
					ToastUtils.show(toastMessage);
				}
			}
		});


		ClickBinder.bind(recordButton, new Action1<View>() {
			@Override
			public void call(View view) {
				// A press while recording pauses; a press while idle or paused starts a new
				// segment.
				if (recordState == 1) { // 暂停
					if(timerRunning){
						// A pause is refused until 2000 ms after sound was first detected; for
						// example, a press 1200 ms after recordStartTime does nothing.
						int maxSleepTime = Long.valueOf(2000).
								intValue();
						long sleepTime = System.currentTimeMillis() - recordStartTime;
						if(sleepTime >= maxSleepTime){
							pauseRecording();
						}
					}
				} else { // 开始录制
					if (cameraReady) {
						try {
							startRecording();
						} catch (IOException e) {
							e.printStackTrace();
						}
					} else { // 打开相机失败
						// Reached when the camera failed to open; dismissing the dialog closes the
						// activity.
						new PermissionDialog(MediaVideoActivity.this)
								.setTips(R.string.permission_camera_tips).setDismissListener(new DialogInterface.OnDismissListener() {
							@Override
							public void onDismiss(DialogInterface dialogInterface) {
								finish();
							}
						}).showDialog();
					}
				}
			}
		});


		ClickBinder.bind(closeButton, new Action1<View>() {
			@Override
			public void call(View view) {
				// With no saved segment, showExitDialog decides what happens; otherwise the user
				// must confirm discarding what was recorded.
				if(TextUtils.isEmpty(videoPath)){
					showExitDialog();
				}else {
					confirmGiveUp();
				}
			}
		});


		
		ClickBinder.bind(finishLayout, new Action1<View>() {
			@Override
			public void call(View view) {
				WhiteDialog.Builder builder = new WhiteDialog.Builder(MediaVideoActivity.this);
				builder.setContent( getString(R.string.cert_finish_video_tips))
						.setCancelText(getString(R.string.no))
						.setConfirmText(getString(R.string.yes));
				builder.setListener(new WhiteDialog.ActionListener() {
					@Override
					public void onConfirm(WhiteDialog dialog) {
						// 判断录制时间是否满足规定时间
						if (config.video_min_time > recordedTime) {
							String showTip = getString(R.string.recording_miss_min_time)
									+ String.valueOf(config.video_min_time / 1000)
									+ getString(R.string.submit_audio_time_unit);
							ToastUtils.showLong(showTip);
						} else {
							concatSegments();
						}
						dialog.dismiss();
					}

					@Override
					public void onCancel(WhiteDialog dialog) {
						dialog.dismiss();
					}

					@Override
					public void onOption(WhiteDialog dialog) {

					}
				});
				builder.build().show();
			}
		});

		ClickBinder.bind(flashButton, new Action1<View>() {
			@Override
			public void call(View view) {
				// Flash is applied only when the back camera is in use.
				if(cameraId == Camera.CameraInfo.CAMERA_FACING_FRONT){//前置摄像头不能开闪光灯
					ToastUtils.show(R.string.front_camera_not_flash);
				}else{
					setFlash(!flashOn);//设置闪光灯状态
				}
			}
		});

		
		ClickBinder.bind(redoLayout, new Action1<View>() {
			@Override
			public void call(View view) {
				WhiteDialog.Builder builder = new WhiteDialog.Builder(MediaVideoActivity.this);
				builder.setContent( getString(R.string.cert_revideo_tips))
				.setCancelText(getString(R.string.no))
				.setConfirmText(getString(R.string.yes));
				builder.setListener(new WhiteDialog.ActionListener(){

					@Override
					public void onConfirm(WhiteDialog dialog) {
						// Only in-memory state is reset here; the next pause sets videoPath again
						// from the new first segment, and the camera stays open for recording
						// right away.
						videoPath = ""; //重置视频地址
						statusText.setText(R.string.click_on_the_video);
						recordedTime = 0;
						timeText.setText(""); //重置计时器
						recordState = 0; //重置录制状态
						switchButton.setVisibility(View.VISIBLE);
						flashButton.setVisibility(View.VISIBLE);
						setButtonsEnabled(false);
						closeButton.setEnabled(true);
						closeButton.setImageResource(R.drawable.media_video_close_iv);
						segmentPaths.clear(); //重置视频片段
						dialog.dismiss();
					}
					@Override
					public void onCancel(WhiteDialog dialog) {
						dialog.dismiss();
					}
					@Override
					public void onOption(WhiteDialog dialog) {
					}
				});
				builder.build().show();
			}
		});


	}

	private void confirmGiveUp(){
		WhiteDialog.Builder builder = new WhiteDialog.Builder(MediaVideoActivity.this);
		builder.setContent( getString(R.string.cert_give_up_tips))
				.setCancelText(getString(R.string.no))
				.setConfirmText(getString(R.string.yes));
		builder.setListener(new WhiteDialog.ActionListener(){
			@Override
			public void onConfirm(WhiteDialog dialog) {
				// The activity finishes without setResult, so the caller gets the default canceled
				// result.
				finish();
				dialog.dismiss();
			}
			@Override
			public void onCancel(WhiteDialog dialog) {
				dialog.dismiss();
			}
			@Override
			public void onOption(WhiteDialog dialog) {
			}
		});
		builder.build().show();
	}

	private void initProgressDialog(){
		// Built once and reused by concatSegments; a touch outside does not dismiss it while a
		// merge runs.
		progressDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
		progressDialog.setMessage(getResources().
				getString(R.string.loading_default_messsage));
		progressDialog.setCanceledOnTouchOutside(false);
	}

	// 更新时间
	@UiThread
	void updateTime(long time) {
		// Called every 20 ms from timeTimer's thread; the annotation runs the text update on the
		// UI thread.
		timeText.setText(DateUtils.formatDuration(time));
	}

	public void stopRecorder() {
		if (recorder != null) {
			// The error listener is detached first, so failures during stop are only caught below
			// and do not trigger onError's reset.
			recorder.setOnErrorListener(null);
			recorder.setPreviewDisplay(null);
			try {
				recorder.stop();
				// State drops to idle and the icon changes only if stop succeeds; pauseRecording
				// then sets state 2 itself.
				recordState = 0; // 录制状态
				recordButton.setImageResource(R.drawable.start_recorder_ic);
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (RuntimeException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}


	// 释放相机
	private void releaseCamera() {
		if (camera != null) {
			// Unregistering here means onSensorChanged no longer schedules autofocus for a camera
			// that is being released.
			sensorManger.unregisterListener(this);
			camera.setPreviewCallback(null);
			camera.stopPreview();
			try {
				// A recording leaves the camera unlocked for the recorder; locking it again
				// returns it to this process before release, and a failure to lock is ignored.
				camera.lock(); // 重新锁定相机
			} catch (RuntimeException ex) {
			}

			// 释放后的相机变量不能再使用。
			camera.release();
			camera = null;
		}
	}


	/**
	 * Registers the first accelerometer in the list at game rate and stops searching; if there is
	 * none, nothing is registered and autofocus is never triggered.
	 */
	private void registerSensor() {
		// 获取传感器的列表
		List<Sensor> sensorList = sensorManger.getSensorList(Sensor.TYPE_ALL);
		// 遍历 如果存在加速度传感器，则获取传感器对象，并为传感器添加监听事件
		for (Sensor sensor : sensorList) {
			if (sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
				lightSensor = sensorManger.getDefaultSensor(sensor.getType());
				sensorManger.registerListener(this, lightSensor,
						SensorManager.SENSOR_DELAY_GAME);
				break;
			}
		}
	}

	/**
	 * The order matters: timers stop before the recorder so no task polls a stopped recorder, and
	 * the recorder is released before the camera it uses.
	 */
	private void resetState() {
		timeText.setText("");
		setIndicatorVisible(false);
		stopTimers();
		stopRecorder();
		releaseRecorder();
		releaseCamera();
	}

	/**
	 * Fades the indicator from clear to opaque over 100 ms after a 500 ms delay, then reverses
	 * without end until clearAnimation.
	 */
	private void initBlinkAnimation() {
		blinkAnimation = new AlphaAnimation(0.0f, 1.0f);
		blinkAnimation.setDuration(100);
		blinkAnimation.setStartOffset(500);
		blinkAnimation.setInterpolator(new LinearInterpolator());
		blinkAnimation.setRepeatCount(Animation.INFINITE);
		blinkAnimation.setRepeatMode(Animation.REVERSE);
	}

	/**
	 * Called from timer threads as well as the UI thread, so the view change is always posted to
	 * the UI thread.
	 */
	private void setIndicatorVisible(final boolean visible){
			runOnUiThread(new Runnable() {//在UI线程中执行
				@Override
				public void run() {
					if (visible) {
						recordIndicator.startAnimation(blinkAnimation);
						recordIndicator.setVisibility(View.VISIBLE);
					} else {
						recordIndicator.clearAnimation();
						recordIndicator.setVisibility(View.GONE);
					}
				}
			});
	}

	/**
	 * With one segment, videoPath already names that file, so no merge is needed.
	 */
	private void concatSegments() {
		if (segmentPaths.size() == 1) {
			returnResult();
		} else {
			DialogUtils.show(progressDialog);
			new Thread(new Runnable() {
				@Override
				public void run() {
					// The merge runs off the UI thread into append.mp4 in the same directory,
					// while the progress dialog blocks input.
					String dstPath = BitmapFileWriter.getDirPath(MediaVideoActivity.this) + "append.mp4";
					VideoMerger.mergeVideos(dstPath, segmentPaths);
					File videoFile = new File(videoPath);
					File appendFile = new File(dstPath);
					// Renaming onto videoPath replaces the first segment with the merged file,
					// which is why deletion starts at index 1.
					final boolean renamed = appendFile.renameTo(videoFile);
					if (renamed) {
						appendFile.delete();
						for (int i = 1; i < segmentPaths.size(); i++) {
							File file = new File(segmentPaths.get(i));
							file.delete();
						}
					}
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							DialogUtils.dismiss(progressDialog);
							// If the rename fails, the dialog closes and the activity stays open
							// with all segment files in place.
							if (renamed) {
								returnResult();
							}
						}
					});
				}
			}).start();
		}
	}

	// 开始录制
	private void startRecording() throws IOException {
		outputPath = BitmapFileWriter.getDirPath(getApplicationContext())
				+ Md5Util.md5Chars(System.currentTimeMillis()
				+ DeviceInfo.getDeviceId(getApplicationContext())) + ".mp4";
		recorder = new MediaRecorder();
		recorder.reset();
		// The open camera is handed to the recorder so the recording uses the same preview;
		// camera.unlock below must come before start.
		if(camera != null){
			recorder.setCamera(camera);
		}
		try {
			recorder.setOnErrorListener(MediaVideoActivity.this);
			recorder.setPreviewDisplay(surfaceHolder.getSurface());
			recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);

			// May throw when no profile exists; the catch below then releases the camera.
			CamcorderProfile profile = getCamcorderProfile();
			profile.fileFormat = MediaRecorder.OutputFormat.MPEG_4;
			profile.audioCodec = MediaRecorder.AudioEncoder.AAC;
			profile.videoCodec = MediaRecorder.VideoEncoder.H264;
			// A default of 5 * 1024 * 1024 = 5242880 bits per second, replaced when config sets
			// video_bitRate.
			profile.videoBitRate = 5 * 1024 * 1024;

			// On the first attempt the frame size follows the preview size; after a retry the
			// profile's own size is kept.
			if(profileRetried == false){
				profile.videoFrameWidth = previewWidth; //设置录制视频帧的大小与预览界面一样大
				profile.videoFrameHeight = previewHeight;
			}

			if (config != null) {
				if (config.isConfig(config.video_audioformat)) {
					profile.audioCodec = config.video_audioformat;
				}

				if (config.isConfig(config.video_codec)) {
					profile.videoCodec = config.video_codec;
				}

				if (config.isConfig(config.video_bitRate)) {
					profile.videoBitRate = config.video_bitRate;
				}

				if(profileRetried == false){
					if (config.isConfig(config.video_quality)) { //设置录制视频分辨率及帧大小
						// Replaces the preview size with the quality's fixed size; QUALITY_720P,
						// for example, gives 1280 by 720, which becomes the frame size if this
						// camera has that profile.
						applyQualityResolution(config.video_quality);
						boolean hasPro = CamcorderProfile.hasProfile(cameraId, config.video_quality);
						if(hasPro){
							//录制视频分辨率应为预览相机分辨率
							profile.videoFrameWidth = previewWidth;
							profile.videoFrameHeight = previewHeight;
						}else{ //不支持该分辨率
							// If this camera does not support the configured quality, the activity
							// ends with a message showing the requested size.
							ToastUtils.showLong(String.format(
									sizeErrorFormat,String.valueOf(previewWidth),String.valueOf(previewHeight)));
							resetState();
							finish();
						}
					}

					if (config.isConfig(config.video_frameRate)) {
						profile.videoFrameRate = config.video_frameRate;
					}
				}else{ //改变分辨率重试配置项
					// On a retry, a configured nonzero quality cannot be kept with the default
					// size, so the activity finishes.
					if(config.isConfig(config.video_quality) && config.video_quality != 0){
						ToastUtils.showLong(String.format(
								sizeErrorFormat,String.valueOf(previewWidth),String.valueOf(previewHeight)));
						resetState();
						finish();
					}
				}

				if (config.isConfig(config.video_audioBitRate)) {
					profile.audioBitRate = config.video_audioBitRate;
				}

				if (config.isConfig(config.video_audioSampleRate)) {
					profile.audioSampleRate = config.video_audioSampleRate;
				}
			}

			recorder.setProfile(profile);
			// Camera id 0 is the back camera; the front camera gets 270 so the saved video plays
			// upright.
			if(cameraId == 0){ //后置
				recorder.setOrientationHint(90);
			}else{ //前置需要镜像旋转
				recorder.setOrientationHint(270);
			}
			recorder.setOutputFile(outputPath);
			recorder.prepare();
		} catch (Exception e) {
			e.printStackTrace();
			releaseCamera();
		}
		try {
			// The camera must be unlocked before MediaRecorder.start can use it.
			camera.unlock();
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
		try {
			// On success, state becomes recording, and the switch and flash buttons stay hidden
			// until redo shows them again.
			recorder.start();
			recordState = 1;
			recordButton.setImageResource(R.drawable.stop_recorder_ic);
			statusText.setText(null);
			switchButton.setVisibility(View.GONE);
			flashButton.setVisibility(View.GONE);
			setButtonsEnabled(false);
			startAmplitudeMonitor();
			ToastUtils.show(recordingTip);
		}catch (IllegalStateException e) {
			e.printStackTrace();//初始化出错
		}catch (RuntimeException e){//如果分辨率不支持，则使用默认分辨率录制,如果默认不支持则取消录制
			// The first RuntimeException from start triggers exactly one retry with a new recorder
			// and the profile's default frame size; a second failure is only logged.
			if(profileRetried == false){
				profileRetried = true;
				startRecording();
			}else{
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace(); //出错
		}
	}
	

	/**
	 * Polls the recorder's peak amplitude every 20 ms; the first nonzero value marks the real
	 * start of the segment.
	 */
	private void startAmplitudeMonitor(){
		amplitudeDetected = false;
		amplitudeTimer = new Timer();
		amplitudeTimer.scheduleAtFixedRate(new TimerTask() {
			public void run() {
				// 求取波形中的最大值，即一段时间内声音的最大振幅
				MediaRecorder current = recorder;
				int amplitude = 0;
				try {
					// getMaxAmplitude returns the peak since its previous call, and it may throw
					// once the recorder is no longer recording.
					amplitude = current != null ? current.getMaxAmplitude() : 0;
				} catch (RuntimeException e) {
					e.printStackTrace();
				}
				// Only the first nonzero reading acts; startTimer then cancels this very timer.
				if (amplitude > 0 && amplitudeDetected == false) {
					amplitudeDetected = true;
					recordStartTime = System.currentTimeMillis();
					startTimer();
				}
			}
		}, 0, 20);
	}

	private void startTimer(){
		// Cancels any old timers, including the amplitude timer whose task is calling this method,
		// so after the first sound only timeTimer keeps running.
		stopTimers();
		timerRunning = true;
		setIndicatorVisible(true); //设置录制按钮动画可见
		timeTimer = new Timer(); //设置视频录制计时器
		timeTimer.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				// Adds the time of earlier segments: with recordedTime 4000 and 1500 ms since
				// recordStartTime, elapsedTime becomes 5500.
				if (recordedTime != 0) {
					// 若已有录制片段
					elapsedTime = (System.currentTimeMillis() - recordStartTime)
							+ recordedTime;
				} else {
					elapsedTime = System.currentTimeMillis() - recordStartTime;
				}
				updateTime(elapsedTime);
			}
		}, 0, 20);
	}

	/**
	 * Skips timers that are already null; purge removes cancelled tasks from each timer's queue.
	 */
	private void stopTimers(){
		timerRunning = false;
		if(timeTimer != null){
			timeTimer.cancel();
			timeTimer.purge();
			timeTimer = null;
		}
		if(amplitudeTimer != null){
			amplitudeTimer.cancel();
			amplitudeTimer.purge();
			amplitudeTimer = null;
		}
	}
	
	// 暂停当前录制
	public void pauseRecording() {
		if(recordState == 1){
			// Focus is requested while the preview still runs, and is cancelled once it succeeds.
			camera.autoFocus(new Camera.AutoFocusCallback() {
				@Override
				public void onAutoFocus(boolean success, Camera camera) {
					if (success) {
						MediaVideoActivity.this.camera.cancelAutoFocus();
					}
				}
			});
			stopTimers();
			stopRecorder();
			releaseRecorder();
			// Only the first segment's path becomes videoPath, the target that the merged file
			// later replaces.
			if("".equals(videoPath)){
				videoPath = outputPath; //设置最终视频地址
			}
			segmentPaths.add(outputPath);
			setButtonsEnabled(true);
			statusText.setText(R.string.click_continue_the_video);
			setIndicatorVisible(false);
			// Carries the total into the next segment; if no sound was heard in this segment,
			// elapsedTime still holds its last tick.
			recordedTime = elapsedTime;
			// Paused: finish and redo are now enabled, and the record button starts a new segment.
			recordState = 2;
		}
	}
	

	/**
	 * Adds the file to the media store and hands its path back under "video" before closing.
	 */
	private void returnResult() {
		MediaScannerConnection.scanFile(getApplicationContext(),
				new String[] { videoPath }, null, null);
		Intent intent = new Intent();
		intent.putExtra("video", videoPath);
		setResult(RESULT_OK, intent);
		finish();
	}

	// 释放录制器
	private void releaseRecorder() {
		if (recorder != null) {
			recorder.setOnErrorListener(null);
			try {
				recorder.release(); // Now recorder goes to the released state;
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Cleared even when release throws, so the next start always builds a new recorder.
		recorder = null;
	}

	/**
	 * While disabled, the close, save and rerecord icons switch to their unselected drawables.
	 */
	private void setButtonsEnabled(boolean enabled) {
		finishLayout.setEnabled(enabled);
		redoLayout.setEnabled(enabled);
		closeButton.setEnabled(enabled);
		if (enabled) {
			closeButton.setImageResource(R.drawable.media_video_close_iv);
		} else {
			closeButton.setImageResource(R.drawable.media_video_close_unselect_iv);
		}
		if (enabled) {
			saveIcon.setImageResource(R.drawable.save_long_audio_ic);
		} else {
			saveIcon.setImageResource(R.drawable.save_long_audio_unselect_ic);
		}
		if (enabled) {
			rerecordIcon.setImageResource(R.drawable.audio_rerecord_ic);
		} else {
			rerecordIcon.setImageResource(R.drawable.audio_rerecord_unselect_ic);
		}

	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// Any x-axis reading above 1 schedules one autofocus 1000 ms later; focusing blocks new
		// requests until a successful focus or an exception clears it.
		if (event.values[0] > 1 || event.values[0] > 1) {
			if (camera != null && !focusing) {
				focusing = true;
				// 延迟1秒后自动对焦
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						try {
							camera.autoFocus(new Camera.AutoFocusCallback() {
								@Override
								public void onAutoFocus(boolean success,
										Camera camera) {
									if(success){
										try {
											// Applies the preview size chosen for the display
											// again after focus.
											configureCamera(); //再一次设置预览大小
											camera.cancelAutoFocus();
											focusing = false;
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								}
							});
						} catch (Exception e) {
							e.printStackTrace();
							focusing = false;
						}
					}
				}, 1000);
			}
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	/**
	 * Ties the camera's life to the surface: it is opened when the surface is created and released
	 * when the surface is destroyed.
	 */
	private class SurfaceCallback implements SurfaceHolder.Callback {

		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			openCamera();
			if (camera != null)
				camera.startPreview();
		}

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width,
				int height) {
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			releaseCamera();
		}
	}


	private void openCamera() {
		// 释放掉之前可能存在的相机
		releaseCamera();
		try {
			camera = Camera.open(cameraId);
			configureCamera();
			cameraReady = true;
		} catch (Exception e) {
			// On failure, cameraReady stays false and the permission dialog is shown; a later
			// record press shows it again and closes the activity.
			e.printStackTrace();
			releaseCamera();
			new PermissionDialog(this).setTips(R.string.permission_camera_tips).showDialog();
			cameraReady = false;
			return;
		}
		if (camera != null) {
			// At 90 degrees the sensor image shows upright in this portrait layout.
			camera.setDisplayOrientation(90);
			// surface的状态和显示的数据
			try {
				camera.setPreviewDisplay(surfaceHolder);
			} catch (IOException e) {
				e.printStackTrace();
			}
			camera.startPreview();
			registerSensor(); //开始传感器
		}
	}

	private void configureCamera() {
		WindowManager wm = getWindowManager();
		int displayWidth = wm.getDefaultDisplay().getWidth();
		int displayHeight = wm.getDefaultDisplay().getHeight();
		if (camera != null) {
			Camera.Parameters params = camera.getParameters();
			List<Camera.Size> previewSizes = params.getSupportedPreviewSizes();
			// Passes true for portrait, so the display height is matched against the camera width.
			Camera.Size previewSize = chooseBestPreviewSize(true, displayWidth, displayHeight, previewSizes);
			params.setPictureFormat(PixelFormat.JPEG);
			previewWidth = previewSize.width;
			previewHeight = previewSize.height;
			params.setPreviewSize(previewSize.width, previewSize.height);
			camera.setParameters(params);
		}
	}


	/**
	 * Resets the recorder after an error; the object stays assigned until releaseRecorder releases
	 * it.
	 */
	@Override
	public void onError(MediaRecorder mr, int what, int extra) {
		if (mr != null) {
			try {
				mr.reset(); // You can reuse the object by going back to setAudioSource() step
			}  catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	public void onPause() {
		super.onPause();
		// pauseRecording acts only while recording, so going to the background while idle or
		// paused changes nothing.
		pauseRecording(); // 切换到后台时暂停录制
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases timers, recorder and camera even when the surface callback has already released
		// the camera.
		resetState(); // 重置界面状态
	}

	@Override
	public void onBackPressed() {
		if(TextUtils.isEmpty(videoPath)){
			showExitDialog();
		}else{
			confirmGiveUp();
		}
	}




	public void setFlash(boolean enable){
		if (enable) { //开启
			if(camera != null){
				Camera.Parameters params = camera.getParameters();
				// Torch mode keeps the light on for the whole preview and recording, not just for
				// a single picture.
				params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
				camera.setParameters(params);
				flashOn = true;
				flashButton.setImageResource(R.drawable.camera_flash_open_ic);
			}
		}else{ //关闭时
			if(camera != null){
				Camera.Parameters params = camera.getParameters();
				params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
				camera.setParameters(params);
				flashOn = false;
				flashButton.setImageResource(R.drawable.camera_flash_ic);
			}
		}
	}

	/**
	 * 选择分辨率
	 * @param issportrait 是否为肖像模式
	 * @param dw 屏幕宽
	 * @param dh 屏幕高
	 * @param mSupportedPreviewSizes 支持的所有分辨率
	 * @return 与目标比例最接近的分辨率
	 */
	private Camera.Size chooseBestPreviewSize(boolean issportrait, int dw, int dh,List<Camera.Size> mSupportedPreviewSizes) {
		// In portrait the display sizes are swapped to match the camera's landscape sizes, so a
		// 1080 by 1920 display looks for 1920 by 1080.
		int w = issportrait ? dh : dw;
		int h = issportrait ? dw : dh;
		for (Camera.Size size : mSupportedPreviewSizes) {
			if (size.width == w && size.height == h) {//判断是否有相同的分辨率
				return size;
			}
		}
		//找到最合理的分辨率
		float bestRatio = (float) w / (float) h;//目标分辨率的比例
		float smallest = Float.MAX_VALUE;
		Camera.Size bestSize = null;
		for (Camera.Size size : mSupportedPreviewSizes) {//遍历所有分辨率，比较与目标比例的差值
			float diff = Math.abs(bestRatio - (float) size.width / (float) size.height);
			if (diff < smallest) {
				smallest = diff;
				bestSize = size;
			}
		}
		return bestSize;
	}

	public CamcorderProfile getCamcorderProfile() {
		CamcorderProfile ret = null;
		// Before Honeycomb the default profile is used directly; later versions try 720p, then
		// 480p.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			ret = getDefaultProfile();
		} else {
			if (CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_720P)) {
				ret = CamcorderProfile.get(CamcorderProfile.QUALITY_720P);
			} else if (CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_480P)) {
				ret = CamcorderProfile.get(CamcorderProfile.QUALITY_480P);
			} else {
				ret = getDefaultProfile();
			}
		}
		return ret;
	}

	/**
	 * Throws when neither HIGH nor LOW exists; startRecording's catch handles this by releasing
	 * the camera.
	 */
	private CamcorderProfile getDefaultProfile() {
		CamcorderProfile ret = CamcorderProfile.get(CamcorderProfile.QUALITY_HIGH);
		if (ret == null) {
			ret = CamcorderProfile.get(CamcorderProfile.QUALITY_LOW);
		}

		if (ret == null) {
			throw new RuntimeException("No quality level found");
		}
		return ret;
	}

	/**
	 * Quality values not listed here leave the preview size unchanged.
	 */
	private void applyQualityResolution(int quality) {
		switch (quality) {
		case CamcorderProfile.QUALITY_QCIF:
			previewWidth = 176;
			previewHeight = 144;
			break;
		case CamcorderProfile.QUALITY_CIF:
			previewWidth = 352;
			previewHeight = 288;
			break;
		case CamcorderProfile.QUALITY_QVGA:
			previewWidth = 320;
			previewHeight = 240;
			break;
		case CamcorderProfile.QUALITY_480P:
			previewWidth = 720;
			previewHeight = 480;
			break;
		case CamcorderProfile.QUALITY_720P:
			previewWidth = 1280;
			previewHeight = 720;
			break;
		case CamcorderProfile.QUALITY_1080P:
			previewWidth = 1920;
			previewHeight = 1080;
			break;
		case CamcorderProfile.QUALITY_2160P:
			previewWidth = 3840;
			previewHeight = 2160;
			break;
		default:
			break;
		}
	}




	private void showExitDialog() {
		// Only an active recording asks for confirmation; an idle session closes at once.
		if(recordState == 1){
			AlertDialog dialog = new AlertDialog.Builder(this)
			.setTitle(dialogTitle)
			.create();
			dialog.setButton(positiveText, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					// Stops the timers and the recorder and releases the camera before finishing.
					resetState();
					finish();
				}
			});
			dialog.setButton2(negativeText, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			dialog.show();
		}else{
			finish();
		}
	}
}
