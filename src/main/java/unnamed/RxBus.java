/*
 * Provides a process-wide event bus on RxJava: posted objects go into one serialized
 * PublishSubject, and each @Subscribe method found by register gets its own filtered stream that
 * calls the method by reflection. register records each method as a Subscription in
 * subscriptionsByEvent and its event type in subscriberEvents, then subscribes it; unregister uses
 * subscriberEvents to find and dispose those subscriptions. Both maps are guarded by the bus's own
 * lock. The subject does not replay, so only subscribers registered before a post receive it.
 */
package unnamed;

import android.os.Looper;

import hy.sohu.com.comm_lib.utils.rxbus.Subscribe;
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class RxBus {
    /**
     * Volatile so that a thread passing the unlocked check in getInstance sees a fully built bus.
     */
    public static volatile RxBus instance = null;
    /**
     * toSerialized lets post be called from several threads at once while the subject still emits
     * one event at a time.
     */
    public final Subject eventSubject = PublishSubject.create().toSerialized();
    /**
     * Maps each registered subscriber to the distinct event types it listens for; unregister and
     * isRegistered rely on it, and keys compare by the subscriber's equals and hashCode.
     */
    public Map<Object, List<Class>> subscriberEvents = new HashMap<>();
    /**
     * Maps each event type to its subscriptions across all subscribers; callEvent checks this map
     * before delivering, so an entry removed by unregister stops delivery.
     */
    public Map<Class, List<Subscription>> subscriptionsByEvent = new HashMap<>();

    public static RxBus getInstance() {
        // The second null check inside the lock stops two threads that both saw null from each
        // creating a bus.
        if (instance == null) {
            synchronized (RxBus.class) {
                if (instance == null) {
                    instance = new RxBus();
                }
            }
        }
        return instance;
    }

    public static RxBus getDefault() {
        return getInstance();
    }

    /**
     * Reaches only subscriptions with code -1, because subscribe2 gives only those the plain
     * stream filtered by event class.
     */
    public void post(Object event) {
        eventSubject.onNext(event);
    }

    /** Posts an event that only methods subscribed with this code receive. */
    public void post(int code, Object event) {
        eventSubject.onNext(new Event(code, event));
    }

    /**
     * @param subscriber 订阅者
     */
    public void register(Object subscriber) {
        Logger2.log("tq", "register :" + subscriber);
        // Depth 0 limits the scan to the subscriber's own class, so @Subscribe methods declared in
        // superclasses are not registered.
        scanSubscribers(subscriber, 0);
    }

    public void scanSubscribers(Object subscriber, int depth) {
        // A call off the main thread is reported but not refused; registration still goes ahead.
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            Throwable throwable = new Throwable("mv--- RxBus register not in mainThread");
            Logger2.report(throwable);
        }
        synchronized (this) {
            Class<?> clazz;
            for (clazz = subscriber.getClass(); clazz != Object.class; clazz = clazz.getSuperclass()) {
                Method[] methods = clazz.getDeclaredMethods();
                methodLoop:
                for (Method method : methods) {
                    if (method.isAnnotationPresent(Subscribe.class)) {
                        Class<?>[] parameterTypes = method.getParameterTypes();
                        Class<?> eventType;
                        // A method with two or more parameters throws here and ends the scan,
                        // while methods of this class handled before it stay registered.
                        if (parameterTypes != null && parameterTypes.length == 1) {
                            eventType = parameterTypes[0];
                        } else if (parameterTypes == null || parameterTypes.length == 0) {
                            // no parameter: subscribe to the default event type
                            eventType = DefaultEvent.class;
                        } else {
                            throw new RuntimeException("eventType not support by RxBus !!!");
                        }
                        List<Subscription> subscriptions = subscriptionsByEvent.get(eventType);
                        if (null != subscriptions) {
                            {
                                {
                                    // A match skips only this method, so registering the same
                                    // subscriber twice adds nothing.
                                    for (Subscription subscription : subscriptions) {
                                        if (subscription.subscriber.equals(subscriber) && subscription.method.equals(method)) {
                                            //已经注册过
                                            continue methodLoop;
                                        }
                                    }
                                }
                            }
                        }
                        // A code of -1 marks a plain-event subscription; any other code pairs with
                        // post(int, Object). threadMode chooses the delivery scheduler.
                        Subscribe subscribe = method.getAnnotation(Subscribe.class);
                        int code = subscribe.code();
                        ThreadMode threadMode = subscribe.threadMode();
                        // The event type and subscription are recorded before the stream is
                        // opened, so the maps already hold the subscription when its first event
                        // reaches callEvent.
                        addEventType(subscriber, eventType);

                        //要被分发的对象
                        Subscription subscription = new Subscription(subscriber, method, eventType, code, threadMode);

                        //按查找分发的对象（SubscriberMethod)
                        addSubscription(eventType, subscription);

                        //观察事件 => 分发事件 过程
                        subscribe2(subscription);
                    }
                }
                // Post-decrement: with depth 0 the loop breaks after the first class; with depth 1
                // it scans the class and its direct superclass, then breaks.
                if (depth-- <= 0) {
                    break;
                }
            }
        }
    }

    /**
     * 保存 subscriber 的注册事件
     *
     * @param subscriber     subscriber
     * @param subscribeClass eventType
     */
    public final void addEventType(Object subscriber, Class subscribeClass) {
        // Keeps each event type once per subscriber even when several methods share it, so
        // unregister visits each type's list once.
        List<Class> subscribedEvents = subscriberEvents.get(subscriber);
        if (null == subscribedEvents) {
            subscribedEvents = new ArrayList<>();
            subscriberEvents.put(subscriber, subscribedEvents);
        }
        if (!subscribedEvents.contains(subscribeClass)) {
            subscribedEvents.add(subscribeClass);
        }
    }

    /**
     *
     * @param eventType   eventType
     * @param subscription subscription
     */
    public final void addSubscription(Class eventType, Subscription subscription) {
        List<Subscription> subscriptions = subscriptionsByEvent.get(eventType);
        if (null == subscriptions) {
            subscriptions = new ArrayList<>();
            subscriptionsByEvent.put(eventType, subscriptions);
        }
        // Subscription does not override equals, so this check compares identity; the
        // subscriber-and-method check in scanSubscribers is what keeps repeats out.
        if (!subscriptions.contains(subscription)) {
            subscriptions.add(subscription);
        }
    }

    public final void subscribe2(final Subscription subscription) {

        // Code -1 selects the stream of events of this class; any other code selects the stream of
        // Event wrappers carrying that code.
        Flowable flowable = (subscription.code == -1 ? observeEvents(subscription.eventType) : observeEventsWithCode(subscription.code, subscription.eventType));

        // The disposable is kept on the subscription so removeSubscriptions can end this stream.
        subscription.disposable = applyThreadMode(flowable, subscription).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object event) {
                callEvent(subscription, event);
            }
        });
    }

    /**
     * Each subscription gets its own observeOn, so with NEW_THREAD each subscription is handled by
     * its own worker.
     */
    public final Flowable applyThreadMode(Flowable flowable, Subscription subscription) {
        Scheduler newScheduler;
        switch (subscription.threadMode) {
            case MAIN:
                newScheduler = AndroidSchedulers.mainThread();
                break;
            case NEW_THREAD:
                newScheduler = Schedulers.newThread();
                break;
            case CURRENT_THREAD:
                // trampoline runs delivery on the emitting thread, which is the thread that called
                // post, since the subject emits synchronously.
                newScheduler = Schedulers.trampoline();
                break;
            default:
                Logger2.warn("RxBus", "Unknown thread mode: " + subscription.threadMode);
                return null;
        }
        return flowable.observeOn(newScheduler);
    }

    /**
     * Looks up subscriptions by the subscription's registered event type, so an event whose
     * class extends that type is still delivered.
     */
    public final void callEvent(final Subscription subscription, Object event) {
        //分发事件
        Thread currentThread = Thread.currentThread();
        Thread mainThread = Looper.getMainLooper().getThread();

        synchronized (this) {
            final Class<?> type = subscription.eventType;
            String registerList = "";
            // The list is missing or empty once unregister has removed the entries, so an event
            // still queued on a scheduler is dropped here.
            List<Subscription> subscriptions = subscriptionsByEvent.get(type);
            if (subscriptions == null || subscriptions.size() <= 0) {
                return;
            }
            try {
                // This text names every subscription registered for the type and is used only in
                // the error report below.
                registerList = "RxBus_callEvent(" + subscriptions.size() + "---" + event.getClass().getSimpleName() +
                        "---" + Thread.currentThread().getName() + ")";
                for (Subscription tempSubscription : subscriptions) {
                    registerList += "---" + "(" + tempSubscription.subscriber.getClass().getSimpleName() +
                            "---" + tempSubscription.method.getName() + ")";
                }
                for (Subscription tempSubscription : subscriptions) {
                    Subscribe subscribe = tempSubscription.method.getAnnotation(Subscribe.class);
                    // Only entries for this same subscriber and method with the matching code
                    // receive the event; other subscribers get it through their own streams.
                    if (subscribe.code() == subscription.code &&
                            subscription.subscriber.equals(tempSubscription.subscriber) &&
                            subscription.method.equals(tempSubscription.method)) {
                        // Exceptions from the subscriber method, which reflection wraps, are
                        // caught below and reported, so a failing handler does not end its stream.
                        tempSubscription.deliver(event);
                    }
                }
            } catch (Exception e) {
                String errorMsg = "tq--- " + registerList + "--- Exception: " + e.getMessage() + "---" + e.getClass().getSimpleName();
                Logger2.report(new Throwable(errorMsg));
            }
        }
    }

    public final Flowable observeEvents(final Class eventType) {
        // BUFFER keeps every event for a slow subscriber instead of dropping any; ofType lets
        // through instances of eventType and of its subclasses.
        return eventSubject
                .toFlowable(BackpressureStrategy.BUFFER)
                .ofType(eventType);
    }

    public final Flowable observeEventsWithCode(final int code, final Class eventType) {
        // Only Event wrappers with this code pass; their data is unwrapped and must be an instance
        // of eventType for cast to accept it.
        return eventSubject
                .toFlowable(BackpressureStrategy.BUFFER)
                .ofType(Event.class)
                .filter(new Predicate<Event>() {
                    @Override
                    public boolean test(Event event) {
                        return event.code == code;
                    }
                })
                .map(new Function<Event, Object>() {
                    @Override
                    public Object apply(Event event) {
                        return event.data;
                    }
                })
                .cast(eventType);
    }

    public void unregister(Object subscriber) {
        Logger2.log("tq", "unRegister :" + subscriber);
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            Throwable throwable = new Throwable("mv--- RxBus unRegister not in mainThread");
            Logger2.report(throwable);
        }

        synchronized (this) {
            List<Class> subscribedEvents = subscriberEvents.get(subscriber);
            if (subscribedEvents != null) {
                // Each recorded type is visited once, and removeSubscriptions takes out of that
                // type's list only this subscriber's entries.
                for (Class eventType : subscribedEvents) {
                    removeSubscriptions(subscriber, eventType);
                }
                subscriberEvents.remove(subscriber);//取消订阅者分发信息

            }
        }
    }

    public final void removeSubscriptions(Object target, Class type) {
        List<Subscription> subscriptions = subscriptionsByEvent.get(type);
        if (subscriptions != null) {
            Iterator<Subscription> subscriptionIterator = subscriptions.iterator();
            // Removing through the iterator avoids a ConcurrentModificationException during the
            // walk; the list stays in the map even when it ends up empty.
            while (subscriptionIterator.hasNext()) {
                Subscription subscription = subscriptionIterator.next();
                if (target.equals(subscription.subscriber)) {
                    if (subscription.disposable != null && !subscription.disposable.isDisposed()) {
                        subscription.disposable.dispose();
                    }
                    subscriptionIterator.remove();
                }
            }
        }
    }

    /**
     * Synchronized so it reads subscriberEvents under the same lock that register and unregister
     * hold while changing it.
     */
    public synchronized boolean isRegistered(Object subscriber) {
        return subscriberEvents.containsKey(subscriber);
    }

    public void unRegister(Object subscriber) {
        unregister(subscriber);
    }

    /** An event posted with a code, for methods subscribed with that code. */
    public static final class Event {
        public final int code;
        public final Object data;

        public Event(int code, Object data) {
            this.code = code;
            this.data = data;
        }
    }

    /** The event type of a @Subscribe method that takes no parameter. */
    public static final class DefaultEvent {
    }

    /** One @Subscribe method of one subscriber, with the stream that feeds it. */
    public static final class Subscription {
        public final Object subscriber;
        public final Method method;
        public final Class eventType;
        public final int code;
        public final ThreadMode threadMode;
        /**
         * Set by subscribe2 once the stream is subscribed and stays null until then.
         */
        public Disposable disposable;

        public Subscription(Object subscriber, Method method, Class eventType, int code, ThreadMode threadMode) {
            this.subscriber = subscriber;
            this.method = method;
            this.eventType = eventType;
            this.code = code;
            this.threadMode = threadMode;
        }

        public void deliver(Object event) throws Exception {
            // setAccessible allows private @Subscribe methods to be invoked.
            method.setAccessible(true);
            // A method without parameters is called without the event, which matches the
            // DefaultEvent type it was given at registration.
            if (method.getParameterTypes().length == 0) {
                method.invoke(subscriber);
            } else {
                method.invoke(subscriber, event);
            }
        }
    }
}
