/*
 * Watches the orientation sensor. startListening looks up the sensor service and registers at UI
 * rate. onSensorChanged reports the first value to the callback when it moves more than 1 from the
 * previous reading. stopListening unregisters. setListener must be called before readings arrive,
 * because onSensorChanged calls the callback without a null check.
 */
package com.fenterel.totoro.activity;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 获取手机的朝向变化
 */
public class OrientationSensorListener implements SensorEventListener {

    private Context context;
    private SensorManager sensorManager;
    private Sensor orientationSensor;
    /**
     * Starts at 0, so the first reading above 1 or below -1 fires the callback.
     */
    private float lastValue;
    private OrientationCallback listener;

    public OrientationSensorListener(Context context) {
        this.context = context;
    }

    public void startListening(){
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if(sensorManager != null){
            orientationSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        }
        if(orientationSensor != null){
            // When the device has no orientation sensor, nothing registers and the callback is
            // never called.
            sensorManager.registerListener(this,orientationSensor,SensorManager.SENSOR_DELAY_UI);
        }
    }

    public void stopListening(){
        // startListening must run first. Before that, sensorManager is null.
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if(event.sensor.getType() == Sensor.TYPE_ORIENTATION){
            float value = event.values[0];
            // lastValue is updated on every reading, not only on reported ones, so slow drift is
            // never reported. Example: 10, 10.6, 11.2 each differ by 0.6 and fire nothing.
            if(Math.abs(value - lastValue) > 1.0){
                listener.onValueChanged(value);
            }
            lastValue = value;
        }
    }

    public void setListener(OrientationCallback listener){
        this.listener = listener;
    }

    public interface OrientationCallback{
        public void onValueChanged(float value);
    }
}
