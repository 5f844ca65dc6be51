/*
 * Takes a single gravity-sensor reading per request through a lazily created singleton.
 * startListener stores the callback, registers for sensor events and blocks the calling thread for
 * up to one second on mLock. onSensorChanged passes the first reading to onSuccess, clears the
 * callback, unregisters on an io thread and wakes the waiting thread. If no reading arrives in
 * time, or the wait is interrupted, or registration throws, onFailed is called instead. A call
 * from the main thread only stores the callback and the flag, then returns without registering.
 */
package hy.sohu.com.comm_lib.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Looper;

import hy.sohu.com.app.HyApp;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * @描述 实现一次性的重力感应监听
 */

public class GravitySensorManager implements SensorEventListener  {

    /**
     * An empty array used only as the monitor for the wait/notify handshake between startListener
     * and onSensorChanged.
     */
    private byte[] mLock = new byte[0];
    /**
     * True while a background call is waiting. A second background call during that time only
     * replaces the callback and returns.
     */
    private boolean mIsRunning;
    /**
     * True while a reading is pending. onSensorChanged clears it, so after the wait it tells
     * whether a reading arrived.
     */
    private boolean mInvokeMethodFlag = false;

    private SensorManager mSensorManager;
    private Sensor mGravitySensor;
    private SensorEventListener mSensorEventListener;
    private float[] mGravityValue; // 重力感应值
    private GravityListener mGravityListener;

    /**
     * volatile so the double-checked locking in getInstance sees a fully built instance.
     */
    private volatile static GravitySensorManager mInstance = null;
    private GravitySensorManager() {
        mSensorManager = (SensorManager) HyApp.context.getSystemService(Context.SENSOR_SERVICE);
        mGravitySensor = mSensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY); // 获取重力感应器
        mSensorEventListener = this;
    }

    public static GravitySensorManager getInstance() {
        if (mInstance == null) {
            synchronized (GravitySensorManager.class) {
                if (mInstance == null) {
                    mInstance = new GravitySensorManager();
                }
            }
        }

        return mInstance;
    }

    /**
     * 重力感应监听回调接口
     */
    public interface GravityListener {
        /**
         * 获取重力感应数值成功
         * @param gravityValues 三轴坐标值
         */
        void onSuccess(float[] gravityValues);

        /**
         * 获取重力感应数值失败
         */
        void onFailed();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        mGravityValue = event.values;

        // The callback is cleared after one call, so later sensor events don't invoke it again.
        if (mGravityListener != null) {
            mGravityListener.onSuccess(mGravityValue);
            mGravityListener = null;
        }

        // Unregistering happens only while a request is pending. The one-item Observable exists to
        // run unregisterListener on the io scheduler.
        if (mInvokeMethodFlag) {
            Observable.create(new ObservableOnSubscribe<Integer>() {
                @Override
                public void subscribe(@io.reactivex.annotations.NonNull ObservableEmitter<Integer> e) throws Exception {
                    e.onNext(1);
                    e.onComplete();
                }
            }).subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(Schedulers.io())
                    .doOnNext(new Consumer<Integer>() {
                        @Override
                        public void accept(@io.reactivex.annotations.NonNull Integer integer) throws Exception {
                            mSensorManager.unregisterListener(mSensorEventListener); // 数据获取完毕，从内存中移除该监听
                        }
                    })
                    .subscribe();
        }
        mInvokeMethodFlag = false;

        // 通知startListener中的wait()
        synchronized (mLock) {
            // Wakes the thread blocked in startListener before its one-second timeout ends.
            mLock.notify();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * 启动重力感应监听
     * @param gravityListener 回调接口对象
     */
    public void startListener(GravityListener gravityListener) {
        mGravityListener = gravityListener; // 设置监听
        mInvokeMethodFlag = true;
        // Registering and waiting are skipped on the main thread so that it never blocks in
        // wait().
        if(Thread.currentThread().getId() == Looper.getMainLooper().getThread().getId()){ // UI线程
            return;
        }
        if (mIsRunning) {
            return;
        }
        mIsRunning = true;
        try {
            mGravityValue = null;
            mSensorManager.registerListener(mSensorEventListener, mGravitySensor, SensorManager.SENSOR_DELAY_UI); // 注册监听器

            synchronized (mLock) {
                try {
                    // wait releases mLock, which lets onSensorChanged enter and notify. If the
                    // reading arrives before this point, the notify is missed and the full second
                    // passes, but the flag is already false, so onFailed is not called.
                    mLock.wait(1000); // 最多等待1s
                    // A flag that is still true means no event arrived within the second, so the
                    // request is reported as failed.
                    if (mInvokeMethodFlag) {
                        if (mGravityListener != null) {
                            mGravityListener.onFailed();
                            mGravityListener = null;
                        }
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    mSensorManager.unregisterListener(mSensorEventListener); // 数据获取完毕，从内存中移除该监听
                    if (mGravityListener != null) {
                        mGravityListener.onFailed();
                        mGravityListener = null;
                    }
                }
            }
            // Clears the running flag so the next background call can register again.
            mIsRunning = false;
        } catch (Exception e) {
            e.printStackTrace();
            mIsRunning = false;
            if (mGravityListener != null) {
                mGravityListener.onFailed();
                mGravityListener = null;
            }
            mSensorManager.unregisterListener(mSensorEventListener); // 数据获取完毕，从内存中移除该监听
        }

    }
}
