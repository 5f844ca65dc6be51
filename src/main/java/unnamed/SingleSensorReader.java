/*
 * Reads one gravity sensor sample with a blocking call. read registers this object as the listener
 * and waits on lock for up to one second, while onSensorChanged hands the values to the stored
 * callback, clears valueReceived and wakes the waiting thread. If the wait ends with valueReceived
 * still true, no sample arrived, so read unregisters and reports onFailed. The callback is cleared
 * after its first use, so each read reports through it at most once.
 */
package unnamed;

import hy.sohu.com.app.HyApp;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Looper;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class SingleSensorReader implements SensorEventListener {

    private static volatile SingleSensorReader mInstance;
    private SensorManager sensorManager;
    private Sensor sensor;
    private SensorEventListener listener;
    public static interface Callback2 {
        void onSensorValues(float[] values);
        void onFailed();
    }
    private Callback2 callback;

    /**
     * Empty array used only as the monitor that read waits on and onSensorChanged notifies.
     */
    private byte[] lock = new byte[]{};

    private boolean valueReceived = false;

    private float[] values;

    private volatile boolean reading;


    public SingleSensorReader() {
        sensorManager = (SensorManager) HyApp.context.getSystemService(Context.SENSOR_SERVICE);
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY);
        listener = this;
    }

    public static SingleSensorReader getInstance() {
        if (mInstance == null) {
            synchronized (SingleSensorReader.class) {
                if (mInstance == null) {
                    mInstance = new SingleSensorReader();
                }
            }
        }
        return mInstance;
    }



    public void read(Callback2 callback) {
        this.callback = callback;
        // Set before registering and cleared by onSensorChanged, so if it is still true after the
        // wait, no sample came in time.
        valueReceived = true;
        // 只在非主线程中监听
        if (Thread.currentThread().getId() == Looper.getMainLooper().getThread().getId()) {
            // On the main thread the callback is stored but nothing is registered, since the
            // blocking wait below would stall that thread.
            return;
        }
        // Only one read registers at a time; a caller arriving while reading is true returns at
        // once.
        synchronized (this) {
            if (reading) {
                return;
            }
            reading = true;
        }
        try {
            values = null;
            sensorManager.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_UI);
            synchronized (lock) {
                try {
                    // 最长等待1秒
                    lock.wait(1000);
                    if (valueReceived) {
                        sensorManager.unregisterListener(listener);
                        if (this.callback != null) {
                            this.callback.onFailed();
                            this.callback = null;
                        }
                    }
                } catch (InterruptedException e) {
                    // An interrupted wait is handled like a timeout.
                    e.printStackTrace();
                    sensorManager.unregisterListener(listener);
                    if (this.callback != null) {
                        this.callback.onFailed();
                        this.callback = null;
                    }
                }
            }
            reading = false;
        } catch (Exception e) {
            // Any other exception also clears reading, reports failure and unregisters.
            e.printStackTrace();
            reading = false;
            if (this.callback != null) {
                this.callback.onFailed();
                this.callback = null;
            }
            sensorManager.unregisterListener(listener);
            return;
        }

    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        values = sensorEvent.values;
        if (callback != null) {
            callback.onSensorValues(values);
            callback = null;
        }
        // Unregistering is posted through an Observable that emits on the main thread and runs the
        // unregister on an io thread. This happens only for the first event after a read starts.
        if (valueReceived) {
            Observable.create(new ObservableOnSubscribe<Integer>() {
                        @Override
                        public void subscribe(ObservableEmitter<Integer> emitter) {
                            emitter.onNext(1);
                            emitter.onComplete();
                        }
                    })
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(Schedulers.io())
                    .doOnNext(new Consumer<Integer>() {
                        @Override
                        public void accept(Integer integer) {
                            sensorManager.unregisterListener(listener);
                        }
                    })
                    .subscribe();
        }
        valueReceived = false;
        // notify must be called while holding lock's monitor; it wakes read before its one-second
        // limit.
        synchronized (lock) {
            lock.notify();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }
}
