/*
 * Builds a reusable RxJava request. A source stream is set by fromEmitter, fromObserverable or one
 * of the zip methods. Optional retry, lifecycle and timeout settings are chained on, and one of
 * the subscribe methods then runs it. Each subscribe method creates an RxObservable helper if none
 * was set, wraps the stream through timeoutMilli, and hands it with callbacks to the helper's
 * concatIoToMain, or to concatErrorInterruptIoToMain when sticky is true. The retry counters count
 * and count1 are instance state that retryOrFail reads and updates across attempts. A source must
 * be set before subscribing, or getObserverable throws.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;
import hy.sohu.com.app.common.util.lifecycle.LifecycleUtilKt;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import androidx.lifecycle.LifecycleOwner;

import hy.sohu.com.app.common.util.RxObservable;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public abstract class ApiRequest {

    // retries already made
    public int count;
    // maximum number of retries
    public int count1;
    /**
     * Wait in milliseconds before each retry; retryOrFail uses it and copyTo copies it.
     */
    public long durationInterval = 1000L;
    /**
     * Set by fromEmitter and fromObserverable; the zip methods leave it unchanged.
     */
    public boolean hasObservable;
    /**
     * Created lazily by the first subscribe call when still null; setRxHelper can supply one
     * beforehand.
     */
    public RxObservable defaultRequestHelper;
    /**
     * Stays null until a source method runs; it is read through getObserverable, which throws
     * while it is null.
     */
    public Observable observerable;
    /**
     * When non-null, timeoutMilli binds the stream to this owner with bindUntilDestroy.
     */
    public LifecycleOwner lifecycle;
    public String tag = "";
    /**
     * Selects which helper method every subscribe variant calls.
     */
    public boolean sticky;
    /**
     * Timeout in milliseconds, applied last in timeoutMilli; zero or less adds no timeout.
     */
    public long timeout;


    public final boolean getSticky() {
        return sticky;
    }


    public final void setSticky(boolean z) {
        sticky = z;
    }

    public final Observable getObserverable() {
        Observable observable = this.observerable;
        if (observable == null) {
            // The Kotlin intrinsic throws UninitializedPropertyAccessException naming the
            // property, so a null is never returned.
            Intrinsics.throwUninitializedPropertyAccessException("observerable");
        }
        return observable;
    }

    public final void setObserverable(Observable observable) {
        this.observerable = observable;
    }

    public final boolean getHasObservable() {
        return this.hasObservable;
    }

    public final LifecycleOwner getLifecycle() {
        return this.lifecycle;
    }


    public final String getTag() {
        return this.tag;
    }

    public final void setTag(String str) {
        this.tag = str;
    }

    /**
     * Resets the retries made to zero, then stores i as the most retries and j as the wait in
     * milliseconds between them; an i of zero or less turns retry off in timeoutMilli.
     */
    public ApiRequest setRetryPolicy(int i, long j) {
        this.count = 0;
        this.count1 = i;
        this.durationInterval = j;
        return this;
    }

    public ApiRequest withLifecycle(LifecycleOwner lifecycleOwner) {
        this.lifecycle = lifecycleOwner;
        return this;
    }

    public ApiRequest fromEmitter(Function0 action) {
        // The action runs on each subscription, not here, and its result becomes the single item,
        // followed by completion.
        Observable create = Observable.create(emitter -> emitValue(action, emitter));
        setObserverable(create);
        this.hasObservable = true;
        return this;
    }

    public ApiRequest fromObserverable(Observable observable) {
        setObserverable(observable);
        this.hasObservable = true;
        return this;
    }


    public final void setLifecycle(LifecycleOwner lifecycleOwner) {
        this.lifecycle = lifecycleOwner;
    }

    public final void setRxHelper(RxObservable rxRequestHelper) {
        this.defaultRequestHelper = rxRequestHelper;
    }

    public final RxObservable getRxHelper() {
        return this.defaultRequestHelper;
    }

    /**
     * Kotlin default-argument bridge: bit 4 of the mask marks the third argument, action, as
     * omitted, so it becomes null; a non-null last argument means a super call, which is refused.
     */
    public static ApiRequest subscribe$default(ApiRequest apiRequest, Consumer consumer, Consumer consumer2, Action action, int i, Object obj) {
        if (obj != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: subscribe");
        } else if ((i & 4) != 0) {
            action = null;
        }
        return apiRequest.subscribeWithError(consumer, consumer2, action);
    }

    /**
     * Runs the request with callbacks that ignore both items and errors, so results and failures
     * are dropped.
     */
    public ApiRequest subscribe() {
        if (this.defaultRequestHelper == null) {
            this.defaultRequestHelper = new RxObservable();
        }
        if (this.sticky) {
            RxObservable rxRequestHelper = this.defaultRequestHelper;
            rxRequestHelper.concatErrorInterruptIoToMain(timeoutMilli(), ApiRequest::ignoreSubscribeStickyNext,
                    error -> ignoreSubscribeStickyError((Throwable) error));
        } else {
            RxObservable rxRequestHelper2 = this.defaultRequestHelper;
            rxRequestHelper2.concatIoToMain(timeoutMilli(), ApiRequest::ignoreSubscribeNext,
                    error -> ignoreSubscribeError((Throwable) error));
        }
        return this;
    }

    /**
     * Each item goes to consumer, while errors are dropped.
     */
    public ApiRequest subscribeNext(Consumer consumer) {
        if (this.defaultRequestHelper == null) {
            this.defaultRequestHelper = new RxObservable();
        }
        if (this.sticky) {
            RxObservable rxRequestHelper = this.defaultRequestHelper;
            rxRequestHelper.concatErrorInterruptIoToMain(timeoutMilli(), value -> deliverStickyNext(consumer, value),
                    error -> ignoreStickyNextError((Throwable) error));
        } else {
            RxObservable rxRequestHelper2 = this.defaultRequestHelper;
            rxRequestHelper2.concatIoToMain(timeoutMilli(), value -> deliverNext(consumer, value),
                    error -> ignoreNextError((Throwable) error));
        }
        return this;
    }

    /**
     * consumer gets each item and consumer2 gets the error; action, if non-null, runs after every
     * item and after an error.
     */
    public ApiRequest subscribeWithError(Consumer consumer, Consumer consumer2, Action action) {
        if (this.defaultRequestHelper == null) {
            this.defaultRequestHelper = new RxObservable();
        }
        if (this.sticky) {
            RxObservable rxRequestHelper = this.defaultRequestHelper;
            rxRequestHelper.concatErrorInterruptIoToMain(timeoutMilli(),
                    value -> deliverStickyNextThenFinish(consumer, action, value),
                    error -> deliverStickyErrorThenFinish(consumer2, action, (Throwable) error));
        } else {
            RxObservable rxRequestHelper2 = this.defaultRequestHelper;
            rxRequestHelper2.concatIoToMain(timeoutMilli(),
                    value -> deliverNextThenFinish(consumer, action, value),
                    error -> deliverErrorThenFinish(consumer2, action, (Throwable) error));
        }
        return this;
    }

    /**
     * Copies settings but not the source stream, hasObservable or the retries made; helper and
     * lifecycle are copied only when non-null, so otherwise the target keeps its own.
     */
    public final void copyTo(ApiRequest apiRequest) {
        RxObservable rxRequestHelper = this.defaultRequestHelper;
        if (rxRequestHelper != null) {
            apiRequest.defaultRequestHelper = rxRequestHelper;
        }
        LifecycleOwner lifecycleOwner = this.lifecycle;
        if (lifecycleOwner != null) {
            apiRequest.lifecycle = lifecycleOwner;
        }
        apiRequest.sticky = this.sticky;
        apiRequest.durationInterval = this.durationInterval;
        apiRequest.count1 = this.count1;
        apiRequest.timeout = this.timeout;
        apiRequest.tag = this.tag;
    }

    public ApiRequest timeout(long j) {
        this.timeout = j;
        return this;
    }

    /**
     * The new source emits function3 applied to the nth item of each stream and ends when the
     * shortest stream ends; hasObservable is not set here.
     */
    public ApiRequest zip(Observable observable, Observable observable2, Observable observable3, Function3 function3) {
        Observable zip = Observable.zip(observable, observable2, observable3,
                (first, second, third) -> combineThree(function3, first, second, third));
        setObserverable(zip);
        return this;
    }

    public ApiRequest zip(Observable observable, Observable observable2, Function2 function2) {
        Observable zip = Observable.zip(observable, observable2,
                (first, second) -> combineTwo(function2, first, second));
        setObserverable(zip);
        return this;
    }

    /**
     * Decorates the source in a fixed order: lifecycle binding, then retry, then timeout. Because
     * the timeout comes last, its window spans the retry waits too. For example, with count1 2,
     * durationInterval 1000 and timeout 1500, if each attempt fails at once, the timeout fires
     * during the second wait.
     */
    public final Observable timeoutMilli() {
        Observable observerable2 = getObserverable();
        LifecycleOwner lifecycleOwner = this.lifecycle;
        if (lifecycleOwner != null) {
            observerable2 = observerable2.compose(LifecycleUtilKt.bindUntilDestroy(lifecycleOwner));
        }
        if (this.count1 > 0) {
            Function1 handler = errors -> retryHandler(this, (Observable) errors);
            // retryWhen resubscribes to the source each time the handler's stream emits, and ends
            // with the error when that stream signals one.
            observerable2 = observerable2.retryWhen(errors -> applyRetryHandler(handler, errors));
        }
        if (this.timeout <= 0) {
            return observerable2;
        }
        Observable timeout2 = observerable2.timeout(this.timeout, TimeUnit.MILLISECONDS);
        return timeout2;
    }

    // Waits durationInterval before the next attempt until count1 retries were made, then passes the error on
    public static final ObservableSource retryOrFail(ApiRequest apiRequest, Throwable th) {
        // With count1 2, the first two errors raise count to 1 and then 2, and each waits
        // durationInterval; the third finds count equal to count1 and is passed on, so at most
        // three attempts run. count is not reset per subscription, only by setRetryPolicy.
        if (apiRequest.count >= apiRequest.count1) {
            return Observable.error(th);
        }
        apiRequest.count++;
        Logger2.log("zf", "retry____" + th);
        return Observable.timer(apiRequest.durationInterval, TimeUnit.MILLISECONDS);
    }

    /**
     * flatMap turns each error that retryWhen supplies into either a timer, which triggers one
     * more attempt, or an error, which ends the stream.
     */
    public static ObservableSource retryHandler(ApiRequest apiRequest, Observable errors) {
        Function1 decision = error -> retryOrFail(apiRequest, (Throwable) error);
        return errors.flatMap(error -> applyRetryDecision(decision, error));
    }

    /**
     * Adapts a Kotlin Function1 to the RxJava function shape by invoking it and casting the
     * result.
     */
    public static ObservableSource applyRetryHandler(Function1 handler, Object errors) {
        return (ObservableSource) handler.invoke(errors);
    }

    public static final ObservableSource applyRetryDecision(Function1 decision, Object error) {
        return (ObservableSource) decision.invoke(error);
    }

    /**
     * Runs inside Observable.create, so an exception thrown by action reaches subscribers as
     * onError; RxJava 2 turns a null result into a NullPointerException error.
     */
    public static void emitValue(Function0 action, ObservableEmitter emitter) {
        Object value = action.invoke();
        emitter.onNext(value);
        emitter.onComplete();
    }

    public static Object combineThree(Function3 function3, Object first, Object second, Object third) {
        return function3.invoke(first, second, third);
    }

    public static Object combineTwo(Function2 function2, Object first, Object second) {
        return function2.invoke(first, second);
    }

    /**
     * No-op callbacks used by subscribe(); returning Unit satisfies the Kotlin function type the
     * helper expects.
     */
    public static Unit ignoreSubscribeStickyError(Throwable e) {
        return Unit.INSTANCE;
    }

    public static Unit ignoreSubscribeStickyNext(Object value) {
        return Unit.INSTANCE;
    }

    public static Unit ignoreSubscribeError(Throwable e) {
        return Unit.INSTANCE;
    }

    public static Unit ignoreSubscribeNext(Object value) {
        return Unit.INSTANCE;
    }

    /**
     * Consumer.accept declares a checked exception, so any throwable is rethrown unchanged through
     * sneakyThrow instead of being wrapped.
     */
    public static Unit deliverStickyNext(Consumer consumer, Object value) {
        try {
            consumer.accept(value);
            return Unit.INSTANCE;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Error callback for subscribeNext; failures are dropped.
     */
    public static Unit ignoreStickyNextError(Throwable e) {
        return Unit.INSTANCE;
    }

    public static Unit deliverNext(Consumer consumer, Object value) {
        try {
            consumer.accept(value);
            return Unit.INSTANCE;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static Unit ignoreNextError(Throwable e) {
        return Unit.INSTANCE;
    }

    /**
     * action runs only after consumer returns normally; if consumer throws, action is skipped and
     * the throwable propagates.
     */
    public static Unit deliverStickyNextThenFinish(Consumer consumer, Action action, Object value) {
        try {
            consumer.accept(value);
            if (action != null) {
                action.run();
            }
            return Unit.INSTANCE;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * The error path keeps the same order: consumer receives the throwable first, then action
     * runs.
     */
    public static Unit deliverStickyErrorThenFinish(Consumer consumer, Action action, Throwable e) {
        try {
            consumer.accept(e);
            if (action != null) {
                action.run();
            }
            return Unit.INSTANCE;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static Unit deliverNextThenFinish(Consumer consumer, Action action, Object value) {
        try {
            consumer.accept(value);
            if (action != null) {
                action.run();
            }
            return Unit.INSTANCE;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static Unit deliverErrorThenFinish(Consumer consumer, Action action, Throwable e) {
        try {
            consumer.accept(e);
            if (action != null) {
                action.run();
            }
            return Unit.INSTANCE;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast to T makes the compiler accept rethrowing any throwable; the
        // RuntimeException return type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
