/*
 * Turns accelerometer readings into debounced shake events. The constructor finds the default
 * accelerometer and registers at once. Each reading becomes a g-force magnitude, and a strong
 * enough one fires the listener unless the last shake was less than a second earlier. Without a
 * sensor service or an accelerometer, nothing is registered and no callback arrives.
 */
package com.tj.kheze.ui.shake.listener;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.SystemClock;

/**
 * 摇一摇检测：监听加速度传感器，加速度超过重力的 SHAKE_THRESHOLD 倍时回调一次 onShake，
 * 两次之间至少隔 MIN_INTERVAL_MS。创建即开始监听，stop 后不再回调。没有加速度传感器的设备上不会回调。
 */
public class ShakeHandler implements SensorEventListener {

    public interface OnShakeListener {
        void onShake();
    }

    /** 合加速度与重力之比超过它算一次摇动 */
    private static final float SHAKE_THRESHOLD = 2.0f;
    private static final long MIN_INTERVAL_MS = 1000;

    private final SensorManager sensorManager;
    private final Sensor accelerometer;
    private OnShakeListener onShakeListener;
    /**
     * Starting at minus the interval lets the first shake pass the gap check, since
     * elapsedRealtime is never negative.
     */
    private long lastShakeTime = -MIN_INTERVAL_MS;

    public ShakeHandler(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        accelerometer = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        start();
    }

    public void setOnShakeListener(OnShakeListener onShakeListener) {
        this.onShakeListener = onShakeListener;
    }

    public void start() {
        if (accelerometer != null) {
            sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    public void stop() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.values == null || event.values.length < 3) {
            return;
        }
        float gx = event.values[0] / SensorManager.GRAVITY_EARTH;
        float gy = event.values[1] / SensorManager.GRAVITY_EARTH;
        float gz = event.values[2] / SensorManager.GRAVITY_EARTH;
        // Gravity is included, so a phone at rest reads about 1. Values (19.6, 0, 0) give about
        // 2.0, which passes because only lower values are dropped.
        double gForce = Math.sqrt(gx * gx + gy * gy + gz * gz);
        if (gForce < SHAKE_THRESHOLD) {
            return;
        }
        long now = SystemClock.elapsedRealtime();
        // Dropped readings leave lastShakeTime unchanged, so continuous shaking fires about once a
        // second.
        if (now - lastShakeTime < MIN_INTERVAL_MS) {
            return;
        }
        lastShakeTime = now;
        if (onShakeListener != null) {
            onShakeListener.onShake();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
