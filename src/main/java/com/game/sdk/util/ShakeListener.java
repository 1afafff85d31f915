package com.game.sdk.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.SystemClock;

/**
 * Shake detection on the accelerometer. The constructor starts listening; stop() ends it. A shake
 * is a reading whose total acceleration exceeds SHAKE_THRESHOLD times gravity; readings within
 * SHAKE_INTERVAL ms of the last reported shake are ignored, so one shake gives one onShake.
 */
public class ShakeListener implements SensorEventListener {

	private static final float SHAKE_THRESHOLD = 2.5f;
	private static final long SHAKE_INTERVAL = 1000;

	private SensorManager sensorManager;
	private OnShakeListener onShakeListener;
	private long lastShakeTime = 0;

	public interface OnShakeListener {
		void onShake();
	}

	public ShakeListener(Context context) {
		sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		Sensor sensor = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		if (sensor != null) {
			sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
		}
	}

	public void setOnShakeListener(OnShakeListener listener) {
		onShakeListener = listener;
	}

	public void stop() {
		if (sensorManager != null) {
			sensorManager.unregisterListener(this);
		}
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		if (event.sensor != null && event.sensor.getType() != Sensor.TYPE_ACCELEROMETER) {
			return;
		}
		float gX = event.values[0] / SensorManager.GRAVITY_EARTH;
		float gY = event.values[1] / SensorManager.GRAVITY_EARTH;
		float gZ = event.values[2] / SensorManager.GRAVITY_EARTH;
		double gForce = Math.sqrt(gX * gX + gY * gY + gZ * gZ);
		if (gForce < SHAKE_THRESHOLD) {
			return;
		}
		long now = SystemClock.elapsedRealtime();
		if (lastShakeTime > 0 && now - lastShakeTime < SHAKE_INTERVAL) {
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
