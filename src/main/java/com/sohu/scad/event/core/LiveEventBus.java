/*
 * Keeps one CorrectLiveData per event class in a static map keyed by the class's canonical name,
 * so every caller asking for the same BusEvent type shares a channel whose values are each
 * delivered once. get(Class) creates the channel on first use. stopEvent drops it, and a later get
 * creates a fresh one without the old observers.
 */
package com.sohu.scad.event.core;

import androidx.lifecycle.MutableLiveData;

import com.sohu.scad.event.BusEvent;
import com.sohu.scadsdk.utils.UnConfusion;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LiveEventBus implements UnConfusion {

    /**
     * Static and shared by all callers; the singleton instance holds no state of its own.
     */
    private static final Map<String, MutableLiveData<Object>> bus = new ConcurrentHashMap<>();

    public static class InstanceHolder {
        static final LiveEventBus INSTANCE = new LiveEventBus();

        private InstanceHolder() {
        }
    }

    private static LiveEventBus get(){
        return InstanceHolder.INSTANCE;
    }


    public static <T extends BusEvent> MutableLiveData<T> get(Class<T> type) {
        return get().with(type);
    }

    public static <T extends BusEvent> void stopEvent(Class<T> type) {
        //移除该事件
        bus.remove(type.getCanonicalName());
    }

    /**
     * A class with no canonical name, such as an anonymous class, passes a null key, which makes
     * ConcurrentHashMap throw NullPointerException.
     */
    private <T> MutableLiveData<T> with(Class<T> key) {
        //获取事件名称
        String name = key.getCanonicalName();
        // The lock makes the check-then-put atomic, so two threads asking for a new event type get
        // the same CorrectLiveData; stopEvent removes entries without taking this lock.
        synchronized (bus) {
            if (!bus.containsKey(name)) {
                //生成一个不粘性的自定义事件
                bus.put(name, new CorrectLiveData<>());
            }
            // The unchecked cast relies on each key being one class's canonical name, so the
            // stored channel was created for that type.
            return (MutableLiveData<T>) bus.get(name);
        }
    }

    private LiveEventBus() {

    }

}
