/*
 * Runs a reflection-based publish/subscribe hub; a lazily built shared instance comes from
 * getDefault(). register() scans a subscriber's class chain once and files each annotated method
 * under its parameter type. post() walks the event's class, super classes and interfaces and hands
 * every matching subscription to deliver(), which picks the thread from the method's ThreadMode
 * before invoke() makes the call. register and unregister are synchronized, while post reads
 * copy-on-write lists so it can run during changes. unregister marks subscriptions inactive so
 * deliveries already queued on another thread are dropped.
 */
package com.sohu.kan.controllers.newchat.util.eventhelper;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Event bus keyed by event type: register() finds the subscriber's {@link Subscribe} methods,
 * post() calls every method whose parameter type the event is assignable to, on the thread its
 * {@link ThreadMode} names.
 */
public class EventHelper2 {

    private static final String TAG = "EventHelper2";

    private static volatile EventHelper2 defaultInstance;

    /**
     * Maps each declared parameter type to its subscriptions. The lists are copy-on-write, so
     * post() iterates a snapshot while other threads add or remove.
     */
    private final Map<Class<?>, CopyOnWriteArrayList<Subscription>> subscriptionsByEventType =
            new ConcurrentHashMap<Class<?>, CopyOnWriteArrayList<Subscription>>();
    /**
     * Maps each subscriber to the event types it was filed under; unregister() uses it, and it
     * marks who is registered. Keys compare by equals/hashCode, and a null subscriber makes these
     * map calls throw NullPointerException.
     */
    private final Map<Object, List<Class<?>>> typesBySubscriber = new ConcurrentHashMap<Object, List<Class<?>>>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * BACKGROUND deliveries posted from the main thread run here one at a time, in submission
     * order.
     */
    private final ExecutorService backgroundExecutor = Executors.newSingleThreadExecutor();
    /**
     * Each ASYNC delivery gets a pooled thread, so these may run in parallel with one another.
     */
    private final ExecutorService asyncExecutor = Executors.newCachedThreadPool();

    /**
     * Double-checked locking; the volatile field makes the fully built instance visible to other
     * threads.
     */
    public static EventHelper2 getDefault() {
        if (defaultInstance == null) {
            synchronized (EventHelper2.class) {
                if (defaultInstance == null) {
                    defaultInstance = new EventHelper2();
                }
            }
        }
        return defaultInstance;
    }

    /**
     * Registers every public {@link Subscribe} method of the subscriber and its super classes. A
     * subscriber registered twice keeps one registration.
     */
    public synchronized void register(Object subscriber) {
        if (typesBySubscriber.containsKey(subscriber)) {
            return;
        }
        List<Class<?>> types = new ArrayList<Class<?>>();
        Set<String> signatures = new LinkedHashSet<String>();
        // Stops at framework and JDK classes, so only app classes are scanned, starting with the
        // subscriber's own class.
        for (Class<?> clazz = subscriber.getClass(); clazz != null && !clazz.getName().startsWith("android.")
                && !clazz.getName().startsWith("java."); clazz = clazz.getSuperclass()) {
            for (Method method : clazz.getDeclaredMethods()) {
                Subscribe subscribe = method.getAnnotation(Subscribe.class);
                if (subscribe == null) {
                    continue;
                }
                Class<?>[] params = method.getParameterTypes();
                // getDeclaredMethods also returns non-public methods, so an annotated method that
                // is not public or has another parameter count fails registration with
                // EventHelper2Exception instead of being skipped.
                if (params.length != 1 || !Modifier.isPublic(method.getModifiers())) {
                    throw new EventHelper2Exception("@Subscribe method " + clazz.getName() + "." + method.getName()
                            + " must be public and take exactly one parameter");
                }
                Class<?> eventType = params[0];
                // A super class method with the same name and parameter type, such as one the
                // subclass overrides, is skipped. Without this, the reflective call would dispatch
                // both entries to the override and deliver one event to it twice.
                if (!signatures.add(method.getName() + "(" + eventType.getName() + ")")) {
                    continue;
                }
                CopyOnWriteArrayList<Subscription> subscriptions = subscriptionsByEventType.get(eventType);
                if (subscriptions == null) {
                    subscriptions = new CopyOnWriteArrayList<Subscription>();
                    subscriptionsByEventType.put(eventType, subscriptions);
                }
                // Each method is appended to its type's list, so delivery order for one type
                // follows registration order.
                subscriptions.add(new Subscription(subscriber, method, subscribe.threadMode()));
                types.add(eventType);
            }
        }
        typesBySubscriber.put(subscriber, types);
    }

    public synchronized boolean isRegistered(Object subscriber) {
        return typesBySubscriber.containsKey(subscriber);
    }

    public synchronized void unregister(Object subscriber) {
        List<Class<?>> types = typesBySubscriber.remove(subscriber);
        if (types == null) {
            Log.w(TAG, "Subscriber to unregister was not registered before: " + subscriber.getClass());
            return;
        }
        for (Class<?> type : types) {
            CopyOnWriteArrayList<Subscription> subscriptions = subscriptionsByEventType.get(type);
            if (subscriptions != null) {
                for (Subscription subscription : subscriptions) {
                    // Identity comparison: only this exact object's subscriptions are removed, not
                    // those of an equal one.
                    if (subscription.subscriber == subscriber) {
                        // Marking it inactive before removal lets invoke() drop an event already
                        // queued for this subscriber on the main handler or an executor.
                        subscription.active = false;
                        // Removing during the loop works because the copy-on-write iterator walks
                        // a snapshot.
                        subscriptions.remove(subscription);
                    }
                }
            }
        }
    }

    /**
     * Delivers the event to the subscribers of its class, super classes and interfaces. An event
     * nobody takes is posted again wrapped in a {@link NoSubscriberEvent}.
     */
    public void post(Object event) {
        boolean delivered = false;
        // A null event throws NullPointerException here. Types come in this order: the class, its
        // interfaces, then each super class with its interfaces, ending at Object, so a method
        // taking Object receives every event.
        for (Class<?> type : eventTypes(event.getClass())) {
            CopyOnWriteArrayList<Subscription> subscriptions = subscriptionsByEventType.get(type);
            if (subscriptions == null) {
                continue;
            }
            for (Subscription subscription : subscriptions) {
                deliver(subscription, event);
                // An event counts as delivered once a subscription is found, even if it runs later
                // on another thread or is then skipped as inactive.
                delivered = true;
            }
        }
        // The two wrapper types are not wrapped again, which ends the recursion when nothing
        // listens for them. Once any method takes Object, every event counts as delivered and
        // NoSubscriberEvent is never posted.
        if (!delivered && !(event instanceof NoSubscriberEvent) && !(event instanceof SubscriberExceptionEvent)) {
            Log.d(TAG, "No subscribers registered for event " + event.getClass());
            post(new NoSubscriberEvent(this, event));
        }
    }

    private static Set<Class<?>> eventTypes(Class<?> eventClass) {
        Set<Class<?>> types = new LinkedHashSet<Class<?>>();
        for (Class<?> clazz = eventClass; clazz != null; clazz = clazz.getSuperclass()) {
            types.add(clazz);
            addInterfaces(types, clazz.getInterfaces());
        }
        return types;
    }

    private static void addInterfaces(Set<Class<?>> types, Class<?>[] interfaces) {
        for (Class<?> type : interfaces) {
            // When Set.add returns false the interface was already seen, so its parents are not
            // walked again and shared interfaces appear once.
            if (types.add(type)) {
                addInterfaces(types, type.getInterfaces());
            }
        }
    }

    private void deliver(final Subscription subscription, final Object event) {
        // This is decided on the posting thread, before any hand-off.
        boolean mainThread = Looper.myLooper() == Looper.getMainLooper();
        Runnable invoke = new Runnable() {
            @Override
            public void run() {
                invoke(subscription, event);
            }
        };
        switch (subscription.threadMode) {
            case MAIN:
                if (mainThread) {
                    invoke.run();
                } else {
                    // Off the main thread, MAIN queues the call on the main looper and post()
                    // returns without waiting.
                    mainHandler.post(invoke);
                }
                break;
            case BACKGROUND:
                if (mainThread) {
                    // BACKGROUND leaves the calling thread only when that thread is the main one;
                    // otherwise it runs inline on the poster's thread.
                    backgroundExecutor.execute(invoke);
                } else {
                    invoke.run();
                }
                break;
            case ASYNC:
                asyncExecutor.execute(invoke);
                break;
            default:
                // POSTING and any other mode run inline on the poster's thread.
                invoke.run();
                break;
        }
    }

    /**
     * A subscriber that throws gets a {@link SubscriberExceptionEvent} posted for it; an
     * unregistered subscriber is skipped.
     */
    private void invoke(Subscription subscription, Object event) {
        if (!subscription.active) {
            return;
        }
        try {
            subscription.method.invoke(subscription.subscriber, event);
        } catch (InvocationTargetException e) {
            Log.e(TAG, "Could not dispatch event " + event.getClass() + " to " + subscription.subscriber.getClass(),
                    e.getCause());
            // An exception thrown while handling a SubscriberExceptionEvent is only logged, which
            // prevents an endless chain of exception events.
            if (!(event instanceof SubscriberExceptionEvent)) {
                post(new SubscriberExceptionEvent(this, e.getCause(), event, subscription.subscriber));
            }
        } catch (IllegalAccessException e) {
            // Thrown to post()'s caller when the call ran inline, otherwise on the main looper or
            // executor thread that ran it.
            throw new EventHelper2Exception("Unexpected exception", e);
        }
    }

    private static final class Subscription {
        final Object subscriber;
        final Method method;
        final ThreadMode threadMode;
        /**
         * unregister() writes this and invoke() reads it on other threads, hence volatile.
         */
        volatile boolean active = true;

        Subscription(Object subscriber, Method method, ThreadMode threadMode) {
            this.subscriber = subscriber;
            this.method = method;
            this.threadMode = threadMode;
        }
    }
}
