/*
 * Runs a capture screen that previews the camera on a surface, takes pictures one at a time,
 * rotates and saves each to disk, and collects them as Cert entries in a horizontal review strip.
 * Around every shot the picture callback releases the camera, saves the picture, then reopens the
 * camera and restarts the compass tracker, so camera, accelerometer registration and tracker are
 * torn down and rebuilt each time. In angle mode a compass tracker feeds azimuth samples that are
 * averaged into the stored angle, and a location listener supplies a longitude,latitude string. A
 * picture is recorded only when both are present. Cert events from the event bus select or delete
 * strip items, and the confirm button returns the whole list as JSON.
 */
package com.fenterel.totoro.activity.agent;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.fenterel.base.utils.BitmapFileWriter;
import com.fenterel.base.utils.BitmapUtils;
import com.fenterel.base.utils.DeviceIdUtils;
import com.fenterel.base.utils.JsonUtils;
import com.fenterel.base.utils.ToastUtils;
import com.fenterel.keys.md5.Md5Util;
import com.fenterel.totoro.R;
import com.fenterel.totoro.activity.base.BaseAnnoActovity;
import com.fenterel.totoro.data.net.model.Cert;
import com.fenterel.totoro.data.net.model.Component;
import com.fenterel.totoro.ui.item.agent.CameraPreviewItem;
import com.fenterel.totoro.ui.widget.PermissionDialog;
import com.fenterel.totoro.utils.GlideImageHelper;
import com.fenterel.totoro.utils.LocationHelper;
import com.fenterel.totoro.utils.OrientationTracker;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.SystemService;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The annotation processor's generated subclass fills the layout and the view, extra and
 * system-service fields below, so view fields are usable from initView onward.
 */
@EActivity(R.layout.agent_camera_activity)
public class CameraActivity extends BaseAnnoActovity implements SensorEventListener, OrientationTracker.CompassCallback {

    /**
     * Null whenever released; each capture, camera switch and stop closes it, and openCamera
     * assigns a fresh instance.
     */
    public Camera camera;
    @ViewById(R.id.camera_preview)
    SurfaceView surfaceView;
    @ViewById(R.id.indicator_layout)
    RelativeLayout tipLayout;
    @ViewById(R.id.guide_img)
    SimpleDraweeView guideImage;

    @ViewById(R.id.angle_text)
    TextView angleText;
    @ViewById(R.id.camera_location_text)
    TextView locationText;
    @ViewById(R.id.review_list)
    RecyclerView reviewList;
    @ViewById(R.id.photo_count_text)
    TextView countText;
    @ViewById(R.id.review_icon)
    ImageView reviewIcon;


    @ViewById(R.id.bottom_layout)
    RelativeLayout bottomLayout;

    @ViewById(R.id.selected_preview)
    ImageView selectedPreview;

    @ViewById(R.id.flash_icon)
    ImageView flashIcon;


    private SurfaceHolder surfaceHolder;
    @SystemService
    SensorManager sensorManager;
    private Sensor sensor;
    /**
     * Id 1 is handled as the front camera: flash is refused, focus mapping is mirrored and saving
     * adds a 180-degree offset.
     */
    private int cameraId = 0;
    /**
     * Side length, in view pixels, of the square tapped focus area before it is mapped to driver
     * coordinates.
     */
    private int focusSize = 300;
    /**
     * Azimuth samples are buffered until 50 are held, then tallied into five sectors using the
     * counts and sums below, which are zeroed after each average.
     */
    private List<Float> azimuths = new ArrayList<>();
    private int[] bucketCounts = {0, 0, 0, 0, 0};
    private float[] bucketSums = {0f, 0f, 0f, 0f, 0f};
    /**
     * Averaged azimuth stored in each Cert; it stays 0 until the first batch of 50 samples is
     * averaged, which in angle mode blocks recording a picture.
     */
    private float angle;
    /**
     * Keeps only one accelerometer-triggered focus request pending at a time.
     */
    private boolean autoFocusing;
    private boolean cameraOpened = false;
    /**
     * Stays set after the first open failure, so any later openCamera call finishes the activity
     * instead of retrying.
     */
    private boolean cameraFailed = false;


    /**
     * Empty outside angle mode; in angle mode null until a successful fix, then
     * longitude,latitude.
     */
    String location = null;

    private byte[] pictureData;
    /**
     * While set, the orientation listener ignores updates, so the rotation used for saving cannot
     * change mid-save.
     */
    private boolean capturing = false;
    /**
     * Device rotation snapped to 0, 90, 180 or 270, added to the sensor's mounting angle when
     * saving.
     */
    private int orientation = 0;

    /**
     * Pictures recorded so far, in capture order; the review adapter reads this list directly, so
     * list indices are adapter positions.
     */
    private List<Cert> certs = new ArrayList<>();

    LocationHelper locationHelper;

    /**
     * Decides whether angle and location are required for each picture.
     */
    @Extra
    int photoMode;
    /**
     * Target number of photos; the counter shows how many remain.
     */
    @Extra
    int requiredCount;
    /**
     * Optional size limits read by isSizeAcceptable; null accepts any size.
     */
    @Extra
    Component.ExtPro extPro;
    /**
     * Toast shown when an angle-mode shot has no averaged angle yet.
     */
    @Extra
    String angleErrorTip;
    /**
     * Both formats are used with String.format and a single string argument.
     */
    @Extra
    String angleFormat;
    @Extra
    String locationFormat;

    private OrientationTracker orientationTracker;
    private OrientationEventListener orientationListener;

    /**
     * Mirrors the torch state so configCamera can restore it after each reopen.
     */
    private boolean flashOn = false;
    /**
     * True when the second largest picture size met the limits; it also selects half-resolution
     * decoding in savePicture.
     */
    private boolean sizeOk = true;


    /**
     * If the full-size preview is showing, a tap only closes it and clears the highlighted strip
     * item. Otherwise it takes a picture, and the counter stays non-clickable until a failure or
     * refreshReviewList recomputes it.
     */
    @Click(R.id.take_photo)
    void onShutterClick() {
        if (selectedPreview.getVisibility() != View.GONE) {
            selectedPreview.setVisibility(View.GONE);
            if (certs.size() != 0) {
                certs.get(selectedIndex).isCheck = false;
                reviewList.getAdapter().notifyItemChanged(selectedIndex);
                selectedIndex = 0;
            }
            return;
        }
        countText.setClickable(false);
        if (camera != null) {
            try {
                // The callback releases and reopens the camera instead of restarting the preview
                // on the same instance, which also re-registers the accelerometer.
                camera.takePicture(null, null, new Camera.PictureCallback() {
                    @Override
                    public void onPictureTaken(final byte[] data, Camera camera) {
                        CameraActivity.this.capturing = true;
                        releaseCamera();
                        pictureData = data;
                        if (orientationTracker != null) {
                            orientationTracker.stop();
                        }
                        savePicture();
                        CameraActivity.this.capturing = false;

                        openCamera();
                        if (orientationTracker != null) {
                            orientationTracker.start(CameraActivity.this);
                            orientationTracker.setCallback(CameraActivity.this);
                        }

                    }
                });
            } catch (RuntimeException e) {
                // A failed capture start restores the counter's clickability and reports the
                // error.
                countText.setClickable(true);
                ToastUtils.showToast(R.string.take_picture_error);
            }
        } else {
            countText.setClickable(true);
        }
    }

    @Click(R.id.back)
    void onBackClick() {
        finish();
    }

    @Click(R.id.switch_camera)
    void onSwitchCameraClick() {
        releaseCamera();
        if (cameraId == 0) {
            cameraId = 1;
            setFlash(false);
        } else {
            cameraId = 0;
        }
        openCamera();
    }

    @Click(R.id.commit)
    void onConfirmClick() {
        Intent data = new Intent();
        try {
            data.putExtra("takePhoto", JsonUtils.toJson(certs));
            setResult(Activity.RESULT_OK, data);
            finish();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Click(R.id.flash_icon)
    void onFlashClick() {
        if (cameraId == 1) {
            ToastUtils.showToast(R.string.front_camera_not_flash);
        } else {
            setFlash(!flashOn);
        }
    }


    /**
     * Decodes pictureData as RGB_565, rotates it, writes it under an md5-based name and asks the
     * media scanner to index it. In angle mode a Cert is added only when a location and a non-zero
     * angle exist, and that check runs after the file is written.
     */
    void savePicture() {
        Bitmap image;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            options.inPurgeable = true;
            options.inInputShareable = true;
            if (pictureData != null) {
                options.inPreferredConfig = Bitmap.Config.RGB_565;
            }
            if (pictureData != null && sizeOk) {
                // Example: a 4000x3000 JPEG with sample size 2 decodes to 2000x1500; when the
                // largest size was forced because sizeOk is false, full resolution is kept.
                options.inSampleSize = 2;
            }
            options.inJustDecodeBounds = false;
            image = BitmapFactory.decodeByteArray(pictureData, 0, pictureData.length, options);
        } catch (Exception e) {
            e.printStackTrace();
            image = null;
        }
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, cameraInfo);

        // Example: the front camera held at 90 gives 90+180=270 before the sensor angle is added;
        // at 0 the 180 offset is skipped.
        int rotate = cameraId == 1 && orientation != 0 ? orientation + 180 : orientation;
        rotate += cameraInfo.orientation;
        image = BitmapUtils.rotateBitmap(image, rotate);
        File imageDir = new File(BitmapFileWriter.getSaveDir(this));
        // The name is the md5 of the current time in milliseconds concatenated with the device id.
        String uniqId = Md5Util.md5Hex(System.currentTimeMillis() + DeviceIdUtils.getUdid());
        File savedFile = BitmapFileWriter.save(imageDir, image, uniqId);
        final String imagePath = savedFile.getPath();
        // Makes the saved file visible to media queries such as the gallery.
        MediaScannerConnection.scanFile(getApplicationContext(), new String[]{imagePath}, null, null);
        // The Cert keeps only the path, so the decoded bitmap is freed once written.
        if (!image.isRecycled()) {
            image.recycle();
        }

        if (photoMode == Component.NEED_PHOTO_ANGLE) {
            if (TextUtils.isEmpty(location)) {
                ToastUtils.showToast(R.string.location_error_camera_tips);
                return;
            }
            // A zero angle means no batch of azimuth samples has been averaged yet.
            if (angle == 0.0) {
                ToastUtils.showToast(angleErrorTip);
                return;
            }
        }

        Cert cert = new Cert();
        cert.url = imagePath;
        cert.angle = angle;
        cert.loc = location;
        certs.add(cert);

        // Runs on the UI thread through its annotation, updating the counter and the strip.
        refreshReviewList();
    }

    /**
     * Runs once views are injected. The surface callback registered here opens the camera when the
     * surface exists. Angle mode starts the compass tracker, shows the hold-flat guide and starts
     * location updates.
     */
    @AfterViews
    void initView() {
        updateCountView();
        setFlash(false);

        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(new SurfaceCallback());
        // Required for camera preview surfaces on old platform versions and ignored on newer ones.
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        if (photoMode == Component.NEED_PHOTO_ANGLE) {
            angleText.setVisibility(View.VISIBLE);
            locationText.setVisibility(View.VISIBLE);
            locationText.setText(angleFormat);
            orientationTracker = new OrientationTracker();
            orientationTracker.start(this);
            orientationTracker.setCallback(this);
            tipLayout.setVisibility(View.VISIBLE);

            // Animated guide image loaded from a resource URI with autoplay enabled.
            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setAutoPlayAnimations(true)
                    .setUri(Uri.parse("res://" + getPackageName() + "/2130837692"))
                    .build();
            guideImage.setController(controller);

            locationHelper = new LocationHelper();
            locationHelper.startLocation(CameraActivity.this, CameraLocationListener.create(CameraActivity.this));
        } else {
            // The angle-mode checks never read this value.
            location = "";
            angleText.setVisibility(View.GONE);
            locationText.setVisibility(View.GONE);
        }

        // Snaps raw degrees to a quarter turn, so 100 gives 90 and 350 gives 0. Exact boundaries
        // such as 45 or 0, and -1 for a flat device, match no branch and keep the previous
        // orientation.
        orientationListener = new OrientationEventListener(this, SensorManager.SENSOR_DELAY_NORMAL) {
            @Override
            public void onOrientationChanged(int degrees) {
                if (!capturing) {
                    if ((degrees > 45 && degrees < 135)) {
                        orientation = 90;
                    } else if ((degrees > 135 && degrees < 225)) {
                        orientation = 180;
                    } else if ((degrees > 225 && degrees < 315)) {
                        orientation = 270;
                    } else if ((degrees > 315 && degrees < 360) || (degrees > 0  && degrees < 45)) {
                        orientation = 0;
                    }
                }
            }
        };
        orientationListener.enable();
    }

    /**
     * Only fix types the helper reports as successful update location. Failed fixes keep the
     * previous value, so a null location keeps blocking angle-mode captures.
     */
    void onLocationReceived(BDLocation bdLocation) {
        if (locationHelper.isLocationSuccess(bdLocation.getLocType())) {
            location = bdLocation.getLongitude() + "," + bdLocation.getLatitude();
            locationText.setText(String.format(locationFormat, location));
        }
    }


    /**
     * Returns the index of the first largest value, or -1 for a null or empty array. Ties keep the
     * earlier index, so {3, 10, 10, 2, 0} gives 1.
     */
    public int maxIndex(int[] array) {
        int max = -1;
        if (array != null && array.length > 0) {
            max = 0;
            int maxVal = array[0];
            for (int i = 0; i < array.length; i++) {
                if (array[i] > maxVal) {
                    maxVal = array[i];
                    max = i;
                }
            }
        }
        return max;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subscribes to Cert events for onEvent; onDestroy unregisters.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (orientationListener != null) {
            orientationListener.disable();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stopping releases camera and tracker and also finishes the activity, so a capture
        // session never outlives leaving the screen.
        releaseCamera();
        if (orientationTracker != null) {
            orientationTracker.stop();
        }
        finish();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Mirrors onStop by reopening the camera and restarting the tracker.
        openCamera();
        if (orientationTracker != null) {
            orientationTracker.start(this);
            orientationTracker.setCallback(this);
        }
    }


    /**
     * Switches between torch and off and updates the icon. With no open camera nothing changes,
     * flashOn included.
     */
    public void setFlash(boolean beOpen) {
        if (beOpen) {
            if (camera != null) {
                Camera.Parameters parameters = camera.getParameters();
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                camera.setParameters(parameters);
                flashOn = true;
                flashIcon.setImageResource(R.drawable.camera_flash_open_ic);
            }
        } else {
            if (camera != null) {
                Camera.Parameters parameters = camera.getParameters();
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                camera.setParameters(parameters);
                flashOn = false;
                flashIcon.setImageResource(R.drawable.camera_flash_ic);
            }
        }
    }

    /**
     * Opens cameraId, applies sizes and flash, sets portrait display rotation, attaches the
     * surface, starts the preview and registers the accelerometer. The first failure shows the
     * permission dialog, and the next call finishes the activity.
     */
    public void openCamera() {
        try {
            if (cameraFailed) {
                finish();
                return;
            }
            camera = Camera.open(cameraId);
            configCamera();
            cameraOpened = true;
        } catch (Exception e) {
            cameraOpened = false;
            e.printStackTrace();
            new PermissionDialog(this)
                    .setMessage(R.string.permission_camera_tips)
                    .show();
            cameraFailed = true;
            return;
        }
        // calcFocusRect assumes this same 90-degree rotation when mapping taps.
        camera.setDisplayOrientation(90);
        try {
            camera.setPreviewDisplay(surfaceHolder);
        } catch (IOException e) {
            e.printStackTrace();
        }
        camera.startPreview();
        // Registering after the preview starts means accelerometer-triggered focus only runs
        // against a live camera.
        registerSensor();
    }

    /**
     * Does nothing unless an open succeeded. It unregisters the accelerometer first, so no new
     * delayed focus is scheduled, then stops the preview and frees the hardware.
     */
    private void releaseCamera() {
        if (camera != null && cameraOpened) {
            sensorManager.unregisterListener(this);
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.lock();
            camera.release();
            camera = null;
        }
    }

    /**
     * Sorting puts the widest size first, so index 0 is the largest and index 1 the second
     * largest. Both lists need at least two entries, or get(1) throws into the caller's catch.
     * Torch is set only for camera 0 with flashOn, which keeps the torch across reopens.
     */
    private void configCamera() {
        if (camera != null) {
            Camera.Parameters camParams = camera.getParameters();
            camParams.setPictureFormat(ImageFormat.JPEG);

            List<Camera.Size> sizes = camParams.getSupportedPreviewSizes();
            Collections.sort(sizes, new SizeComparator());

            List<Camera.Size> pictureSizes = camParams.getSupportedPictureSizes();
            Collections.sort(pictureSizes, new SizeComparator());

            Camera.Size pictureSize = pictureSizes.get(1);
            Camera.Size optimalSize = sizes.get(1);
            // Example: a second-largest size of 3264x2448 halves to 1632x1224, 1997568 pixels; if
            // that fails the limits, the largest picture and preview sizes are used.
            sizeOk = isSizeAcceptable(pictureSize, extPro);
            if (!sizeOk) {
                pictureSize = pictureSizes.get(0);
                optimalSize = sizes.get(0);
            }

            if (optimalSize != null) {
                camParams.setPreviewSize(optimalSize.width, optimalSize.height);
                camParams.setPictureSize(pictureSize.width, pictureSize.height);
                // The driver leaves the JPEG unrotated; savePicture applies the rotation itself.
                camParams.setRotation(0);
            }
            if (cameraId == 0 && flashOn) {
                camParams.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            } else {
                camParams.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            }

            camera.setParameters(camParams);
        }
    }

    /**
     * Registers the default accelerometer at game rate once the list shows one exists. Without an
     * accelerometer, motion-triggered focus never runs.
     */
    private void registerSensor() {
        List<Sensor> sensors = sensorManager.getSensorList(Sensor.TYPE_ALL);
        for (Sensor s : sensors) {
            if (s.getType() == Sensor.TYPE_ACCELEROMETER) {
                sensor = sensorManager.getDefaultSensor(s.getType());
                sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
                break;
            }
        }

    }

    /**
     * Reached only for touches no view consumed; single-pointer touches focus there, and every
     * event is reported as handled.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int count = event.getPointerCount();
        if (count == 1) {
            focusAt(event);
        }
        return true;
    }

    /**
     * Cancels any running focus and sets the tapped square as the single focus area, and as the
     * metering area when supported, at the maximum weight of 1000. It then starts a one-shot auto
     * focus whose result is ignored.
     */
    public void focusAt(MotionEvent event) {
        if (camera != null) {
            camera.cancelAutoFocus();
            Rect rect = calcFocusRect(event.getX(), event.getY(), 1.0f);
            Camera.Parameters parameters;
            try {
                // The parameters call can throw on a camera in a bad state; a null result skips
                // the whole focus request.
                parameters = camera.getParameters();
            } catch (Exception e) {
                e.printStackTrace();
                parameters = null;
            }
            if (parameters != null) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    List<Camera.Area> focusAreas = new ArrayList<Camera.Area>();
                    focusAreas.add(new Camera.Area(rect, 1000));
                    parameters.setFocusAreas(focusAreas);
                    if (parameters.getMaxNumMeteringAreas() > 0) {
                        List<Camera.Area> meteringAreas = new ArrayList<Camera.Area>();
                        meteringAreas.add(new Camera.Area(rect, 1000));
                        parameters.setMeteringAreas(meteringAreas);
                    }
                }
                try {
                    camera.setParameters(parameters);
                    camera.autoFocus(new Camera.AutoFocusCallback() {
                        @Override
                        public void onAutoFocus(boolean success, Camera camera) {

                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Example on a 1080x1920 view with coefficient 1: a tap at (540, 960) gives the square (390,
     * 810, 690, 1110), which the back camera maps to (-156, -278, 156, 278).
     */
    private Rect calcFocusRect(float x, float y, float coefficient) {
        int areaSize = (int) (focusSize * coefficient);
        // clamp keeps the square's corner inside the view so the whole area stays on screen.
        int left = clamp((int) x - areaSize / 2, 0, surfaceView.getWidth() - areaSize);
        int top = clamp((int) y - areaSize / 2, 0, surfaceView.getHeight() - areaSize);
        RectF rectF = new RectF(left, top, left + areaSize, top + areaSize);
        // The rectangle is mapped from view pixels into the driver's -1000..1000 focus space,
        // undoing the 90 degree display rotation and the front camera mirroring.
        Matrix matrix = new Matrix();
        matrix.setScale(cameraId == 1 ? -1 : 1, 1);
        matrix.postRotate(90);
        matrix.postScale(surfaceView.getWidth() / 2000f, surfaceView.getHeight() / 2000f);
        matrix.postTranslate(surfaceView.getWidth() / 2f, surfaceView.getHeight() / 2f);
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        inverse.mapRect(rectF);
        return new Rect(Math.round(rectF.left), Math.round(rectF.top),
                Math.round(rectF.right), Math.round(rectF.bottom));
    }

    /**
     * The upper bound is checked first, so when max is below min the result is max.
     */
    private static int clamp(int x, int min, int max) {
        if (x > max) {
            return max;
        }
        if (x < min) {
            return min;
        }
        return x;
    }

    /**
     * When the first accelerometer axis exceeds 1 and no focus is pending, schedules an auto focus
     * one second later on the current thread's looper.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.values[0] > 1 || event.values[0] > 1) {
            if (camera != null && !autoFocusing) {
                autoFocusing = true;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // If the camera was released during the delay, this call throws and
                            // the catch below clears the flag.
                            camera.autoFocus(new Camera.AutoFocusCallback() {
                                @Override
                                public void onAutoFocus(boolean success, Camera camera) {
                                    if (success) {
                                        try {
                                            // Reapplies sizes and flash after a successful focus.
                                            configCamera();
                                            camera.cancelAutoFocus();
                                            // The flag is reset after every focus result and when
                                            // autoFocus throws, so later refocusing can happen.
                                            autoFocusing = false;
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        autoFocusing = false;
                                    }
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                            autoFocusing = false;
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
     * Shifts negative azimuths into 0..360 and buffers 50 samples. The next call tallies them into
     * sectors 0-45, 45-90, 90-180, 180-270 and 270 up, clamped to 360, and drops its own sample
     * with the batch.
     */
    @Override
    public void onAzimuthChanged(Float azimuth) {
        if (azimuth < 0) {
            azimuth = azimuth + 360;
        }
        if (azimuths.size() < 50) {
            azimuths.add(azimuth);
        } else {
            // Group the collected samples into sectors and average the most populated one
            for (Float item : azimuths) {
                if (item >= 0 && item < 45) {
                    bucketCounts[0]++;
                    bucketSums[0] += item;
                } else if (item >= 45 && item < 90) {
                    bucketCounts[1]++;
                    bucketSums[1] += item;
                } else if (item >= 90 && item < 180) {
                    bucketCounts[2]++;
                    bucketSums[2] += item;
                } else if (item >= 180 && item < 270) {
                    bucketCounts[3]++;
                    bucketSums[3] += item;
                } else if (item >= 270) {
                    if (item > 360) {
                        item = 360f;
                    }
                    bucketCounts[4]++;
                    bucketSums[4] += item;
                }
            }
            // Mean of the most populated sector, with ties going to the lower sector; 30 samples
            // summing to 3000 in sector 2 give 100.
            angle = bucketSums[maxIndex(bucketCounts)] / bucketCounts[maxIndex(bucketCounts)];
            angleText.setText(String.format(angleFormat, String.valueOf(angle)));
            for (int i = 0; i < bucketSums.length; i++) {
                bucketSums[i] = 0;
                bucketCounts[i] = 0;
            }
            azimuths.clear();
        }
    }

    @Override
    public void onFlatStateChanged(boolean change) {
        // The hold-flat guide is hidden once the tracker reports a flat state and is never shown
        // again.
        if (change) {
            tipLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSensorStatusChanged(boolean hasSensor) {
        // A device without the needed sensor ends the screen.
        if (!hasSensor) {
            ToastUtils.showToast(R.string.not_support_string);
            finish();
            orientationTracker.stop();
        }
    }

    /**
     * The first call creates the layout manager and adapter, which binds every item. Later calls
     * notify and scroll to only the last position, so each call expects exactly one Cert appended
     * since the previous one.
     */
    @UiThread
    void refreshReviewList() {
        updateCountView();
        if (reviewList.getAdapter() == null) {
            reviewList.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
            reviewList.setAdapter(new ReviewAdapter());
        } else {
            reviewList.getAdapter().notifyItemInserted(certs.size() - 1);
            reviewList.smoothScrollToPosition(certs.size() - 1);
        }

        // The counter stays clickable only while photos remain to be taken.
        if (requiredCount - certs.size() <= 0) {
            countText.setClickable(false);
        } else {
            countText.setClickable(true);
        }
    }

    /**
     * Example: requiredCount 5 with 2 certs shows 3. The text is blank when only one photo is
     * required, and the review icon appears once any photo exists.
     */
    private void updateCountView() {
        reviewIcon.setVisibility(certs.size() > 0 ? View.VISIBLE : View.GONE);
        int reminder = requiredCount - certs.size();
        if (requiredCount == 1) {
            countText.setText("");
        } else {
            countText.setText(String.valueOf(reminder));
        }
        if (reminder <= 0) {
            countText.setClickable(false);
        } else {
            countText.setClickable(true);
        }
    }

    /**
     * Posts with an uploadStatus are ignored. Status 1 shows that Cert full-size and highlights
     * it; status 0 removes it. indexOf matches by equals, so the posted Cert must match an entry
     * in certs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Cert cert) {
        if (cert == null) {
            return;
        }
        if (cert.uploadStatus != null) {
            return;
        }
        switch (cert.status) {
            case 1:
                selectedPreview.setVisibility(View.VISIBLE);
                GlideImageHelper.loadLocalImage(getApplicationContext(), cert.url, selectedPreview);
                selectCert(certs.indexOf(cert));
                break;
            case 0:
                int index = certs.indexOf(cert);
                certs.remove(index);
                reviewList.getAdapter().notifyItemRemoved(index);
                updateCountView();

                // If the highlighted item was removed, the highlight moves to the previous item,
                // or to the new first item when item 0 went. An earlier removal shifts it down, so
                // selected 3 with 1 removed becomes 2.
                if (selectedIndex == index) {
                    selectedIndex = 0;
                    if (index == 0) {
                        if (certs.size() == 0) {
                            return;
                        }
                        GlideImageHelper.loadLocalImage(getApplicationContext(), certs.get(0).url, selectedPreview);
                    } else {
                        GlideImageHelper.loadLocalImage(getApplicationContext(), certs.get(index - 1).url, selectedPreview);
                    }
                    selectCert(index - 1);
                } else if (selectedIndex > index) {
                    selectedIndex--;
                }
                break;
        }
    }

    /**
     * Position whose isCheck was last set; reset to 0 when the highlight is cleared.
     */
    private int selectedIndex;

    /**
     * Negative indices become 0. The old highlight is cleared before the new one is set, so
     * reselecting the same index leaves it checked; both rows are then redrawn.
     */
    private void selectCert(int index) {
        if (index < 0) {
            index = 0;
        }
        certs.get(this.selectedIndex).isCheck = false;
        certs.get(index).isCheck = true;
        reviewList.getAdapter().notifyItemChanged(index);
        reviewList.getAdapter().notifyItemChanged(this.selectedIndex);
        this.selectedIndex = index;
    }

    /**
     * Binds each position of certs to a row; positions are list indices, with no diffing.
     */
    class ReviewAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            bindHolder((ReviewHolder) holder, position);
        }

        public ReviewHolder createHolder(ViewGroup parent, int viewType) {
            // Inflated against the list without attaching; the RecyclerView attaches the row
            // itself.
            View v = LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_camera_review, reviewList, false);
            return new ReviewHolder(v);
        }

        public void bindHolder(ReviewHolder holder, int pos) {
            holder.bind(pos, certs.get(pos));
        }

        @Override
        public int getItemCount() {
            return certs == null ? 0 : certs.size();
        }

    }


    /**
     * Assumes the inflated row root is a CameraPreviewItem, since bind casts itemView to it.
     */
    class ReviewHolder extends RecyclerView.ViewHolder {
        public ReviewHolder(View itemView) {
            super(itemView);
        }

        public void bind(int position, Cert cert) {
            ((CameraPreviewItem) itemView).bind(position, cert);
        }
    }

    /**
     * The camera is opened only once the surface exists, because the preview display needs a
     * created surface.
     */
    class SurfaceCallback implements SurfaceHolder.Callback {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            openCamera();
            if (camera != null && cameraOpened) {
                camera.startPreview();
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        /**
         * Release is left to onStop and to the capture callback, so nothing happens when the
         * surface goes away.
         */
        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {

        }
    }

    /**
     * Orders sizes widest first by width alone; height is ignored.
     */
    class SizeComparator implements Comparator {

        @Override
        public int compare(Object lhs, Object rhs) {
            return compareSizes((Camera.Size) lhs, (Camera.Size) rhs);
        }

        public int compareSizes(Camera.Size s1, Camera.Size s2) {
            return (s1.width > s2.width) ? -1 : 1;
        }

    }

    /**
     * Halves the size's dimensions, matching the half-resolution decode, then checks them against
     * the limits. A configured pixel count takes precedence over width and height. Example: with
     * image_width 2000, a 3264-wide size halves to 1632 and is rejected.
     */
    private boolean isSizeAcceptable(Camera.Size previewSize, Component.ExtPro extPro) {
        if (extPro == null) {
            return true;
        }
        int w = previewSize.width / 2;
        int h = previewSize.height / 2;
        if (extPro.isConfig(extPro.image_pixel)) {
            if (w * h < extPro.image_pixel) {
                return false;
            }
        } else if ((extPro.isConfig(extPro.image_width) && w < extPro.image_width)
                || (extPro.isConfig(extPro.image_height) && h < extPro.image_height)) {
            return false;
        }
        return true;
    }
}
