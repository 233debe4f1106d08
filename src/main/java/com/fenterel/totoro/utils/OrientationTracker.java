/*
 * Computes a compass heading in degrees from accelerometer and magnetometer readings and reports
 * it through a CompassCallback. start registers the sensor listeners and fixes the axis remapping
 * for the current screen rotation. Magnetic events only refresh the stored geomagnetic values,
 * while each accelerometer event triggers a new heading, so updates come at the accelerometer's
 * rate. setCallback must be called after start, because it queries the sensorManager that start
 * sets. stop unregisters the listener.
 */
package com.fenterel.totoro.utils;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.Surface;
import android.view.WindowManager;

import com.fenterel.base.utils.CollectionUtils;

public class OrientationTracker {
  private Activity activity;
  private SensorManager sensorManager;

  /**
   * Latest raw readings, shared between the listener and computeAzimuth. Each array is overwritten
   * in place by its own sensor's events.
   */
  private float[] gravity = new float[3];
  private float[] geomagnetic = new float[3];

  private int axisX, axisY;

  private CompassCallback callback;

  /**
   * Counts zero-degree headings since the tracker was created. Nothing resets it, so the zeros
   * need not be consecutive.
   */
  private int zeroCount = 0;

  public interface CompassCallback {
    void onAzimuthChanged(Float azimuth);

    void onFlatStateChanged(boolean isFlat);

    void onSensorStatusChanged(boolean available);
  }

  private final SensorEventListener listener = new SensorEventListener() {
    @Override
    public void onSensorChanged(SensorEvent event) {
      switch (event.sensor.getType()) {
        case Sensor.TYPE_ACCELEROMETER:
          for (int i = 0; i < 3; i++) {
            gravity[i] = event.values[i];
          }

          // computeAzimuth calls the callback without a null check, so it is invoked only once a
          // callback is set.
          if (callback != null) {
            float azimuth = computeAzimuth();
            callback.onAzimuthChanged(azimuth);
          }
          break;
        case Sensor.TYPE_MAGNETIC_FIELD:
          for (int i = 0; i < 3; i++) {
            geomagnetic[i] = event.values[i];
          }
          break;
      }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }
  };

  public OrientationTracker start(Activity activity) {
    this.activity = activity;
    sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
    sensorManager.registerListener(listener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);
    sensorManager.registerListener(listener, sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD), SensorManager.SENSOR_DELAY_UI);
    sensorManager.registerListener(listener, sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE), SensorManager.SENSOR_DELAY_UI);
    updateAxes();
    return this;
  }

  private void updateAxes() {
    // Read once in start, so a screen rotation after start keeps the earlier mapping.
    int screenRotation = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE))
        .getDefaultDisplay().getRotation();
    axisX = SensorManager.AXIS_X;
    axisY = SensorManager.AXIS_Y;
    switch (screenRotation) {
      case Surface.ROTATION_0:
        break;
      case Surface.ROTATION_90:
        // At 90 degrees of rotation, device Y serves as the screen's X axis and device minus X as
        // its Y axis, so the heading follows the top of the screen.
        axisX = SensorManager.AXIS_Y;
        axisY = SensorManager.AXIS_MINUS_X;
        break;
      case Surface.ROTATION_180:
        axisX = SensorManager.AXIS_MINUS_X;
        axisY = SensorManager.AXIS_MINUS_Y;
        break;
      case Surface.ROTATION_270:
        axisX = SensorManager.AXIS_MINUS_Y;
        axisY = SensorManager.AXIS_X;
        break;
    }
  }

  public void setCallback(CompassCallback callback) {
    this.callback = callback;
    // Needs start to have run. With no magnetometer, the callback is told at once that the compass
    // is unavailable.
    if (CollectionUtils.isEmpty(sensorManager.getSensorList(Sensor.TYPE_MAGNETIC_FIELD))) {
      callback.onSensorStatusChanged(false);
    }
  }

  private float computeAzimuth() {
    float deg;
    float[] rotation = new float[16];
    SensorManager.getRotationMatrix(rotation, null, gravity, geomagnetic);
    float[] adjustedRot = new float[16];
    float[] values = new float[3];
    SensorManager.remapCoordinateSystem(rotation, axisX, axisY, adjustedRot);
    SensorManager.getOrientation(adjustedRot, values);
    // values[2] is the roll in radians. A roll from 0 up to just under 1 radian is reported as
    // flat, and only true is ever reported.
    if (values[2] >= 0 && values[2] < 1) {
      callback.onFlatStateChanged(true);
    }
    // values[0] is the azimuth in radians, between −π and π, so the result lies between −180 and
    // 180 degrees; −π/2 gives −90.
    deg = (float) Math.toDegrees(values[0]);
    // repeated zero azimuth is treated as a broken sensor
    if (deg == 0) {
      zeroCount++;
      // The sixth zero reading, and each one after it, reports the sensor as unavailable.
      if (zeroCount > 5) callback.onSensorStatusChanged(false);
    }
    return deg;
  }

  public void stop() {
    try {
      // Any exception is swallowed, including one from calling stop before start has set
      // sensorManager.
      sensorManager.unregisterListener(listener);
    } catch (Exception e) {
    }
  }
}
