/*
 * Wraps each observer so that a value passed to setValue reaches at most one onChanged call. Later
 * redeliveries, such as on a lifecycle restart or when a new observer attaches, are dropped until
 * the next setValue. A shared pending flag is set on each setValue and cleared by whichever
 * wrapper consumes the value first.
 */
package com.sohu.scad.event.core;

import androidx.lifecycle.MutableLiveData;

import com.sohu.framework.loggroupuploader.Log;
import com.sohu.scadsdk.utils.UnConfusion;

import java.util.concurrent.atomic.AtomicBoolean;

import androidx.lifecycle.Observer;
import androidx.lifecycle.LifecycleOwner;

/**
 * @Description 修正{@link MutableLiveData} 的消息消费问题：
 * 每次setValue的数据只会通知一次
 */
public class CorrectLiveData<T> extends MutableLiveData<T> implements UnConfusion {
    private static final String TAG = "CorrectLiveData";

    private final AtomicBoolean pending = new AtomicBoolean(false);//true 表示有新数据待下发，
    //false 表示数据已经下发

    public CorrectLiveData() {
    }

    /**
     * Emits a null value to signal an event that carries no data, and still sets pending through
     * setValue.
     */
    public void call() {
        setValue(null);
    }

    @Override
    public void observe(LifecycleOwner owner, final Observer<? super T> observer) {

        if (hasActiveObservers()) {
            Log.d(TAG, "多个观察者，只会通知一个，且不能确定是哪一个");
        }

        // With several observers, all wrappers compete for the one flag, so only the first to run
        // receives the value.
        super.observe(owner, t -> {
            if (pending.compareAndSet(true, false)) {//只下发一次
                observer.onChanged(t);
            }
        });
    }

    @Override
    public void setValue(T t) {
        pending.set(true); //标记有新数据待下发
        super.setValue(t);
    }

}
