/*
 * Feeds accelerometer and magnetic-field readings into the sensor checker held by the
 * SecurityManager singleton. register must run before unregister, because register looks up the
 * SensorManager that unregister uses. If unregister is called first, it reaches a null manager,
 * and the exception is printed and swallowed. Each event overwrites the checker's latest gravity
 * or geomagnetic values.
 */
package com.sohu.kan.bussinessmodels.secure;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 传感器监听器
 */

public class SensorListener implements SensorEventListener {

    private static final String TAG = SensorListener.class.getSimpleName();
    private Context context;
    private SensorManager sensorManager;
    private Sensor acceleSensor, magSensor;

    public SensorListener(Context c) {
        // Only the application context is kept, so the listener does not hold on to an activity.
        context = c.getApplicationContext();
    }

    public void register() {
        try {
            sensorManager = (SensorManager) context
                    .getSystemService(Context.SENSOR_SERVICE);
            if (sensorManager != null) {
                // getDefaultSensor returns null when the device lacks that sensor; registration is
                // still attempted for both types.
                acceleSensor = sensorManager
                        .getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
                sensorManager.registerListener(this, acceleSensor,
                        SensorManager.SENSOR_DELAY_NORMAL);
                magSensor = sensorManager
                        .getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
                sensorManager
                        .registerListener(this, magSensor,SensorManager.SENSOR_DELAY_NORMAL);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void unregister() {
        try {
            // Removes this listener from every sensor it was registered for.
            sensorManager.unregisterListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event == null || event.sensor == null)
            return;

        // Events are routed by sensor type, and any other type is ignored.
        switch (event.sensor.getType()) {
            case Sensor.TYPE_ACCELEROMETER:
                SecurityManager.getInstance().getSensorChecker().setGravity(event.values);
                break;
            case Sensor.TYPE_MAGNETIC_FIELD:
                SecurityManager.getInstance().getSensorChecker().setGeomagnetic(event.values);
                break;
            default:
                break;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }
}
