/*
 * A chainable builder wraps an RxJava Observable with lifecycle binding, retry and timeout, then
 * subscribes it through a shared RxObservable. A source is set first by fromObservable, create,
 * zip2 or zip3; the config methods return the builder as U so calls chain. Each subscribe method
 * runs buildObservable and picks an RxObservable concat variant according to interupt.
 * copyConfigTo passes the settings to another builder, and the subscribeAfterResult helpers check
 * a BaseResponse, stamp it with the request code and hand it on.
 */
package hy.sohu.com.app.common.util

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import hy.sohu.com.app.common.base.repository.DataResult
import hy.sohu.com.app.common.base.repository.RepositoryResultUtil
import hy.sohu.com.app.common.base.repository.ResponseHandler
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.HyApp
import hy.sohu.com.app.common.util.lifecycle.bindUntilDestroy
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * U is the concrete subclass itself; every `this as U` is unchecked, so a subclass that declares a
 * different U fails only where the caller uses the result.
 */
abstract class BaseObserverable<T : Any, U : BaseObserverable<T, U>>() {
    /**
     * Must be set by fromObservable, create, zip2 or zip3 before buildObservable or any subscribe
     * method, or Kotlin throws UninitializedPropertyAccessException.
     */
    protected lateinit var observerable: Observable<T>
    protected var lifecycleOwner: LifecycleOwner? = null
    /**
     * When true, every subscribe method uses the concatErrorInterrupt variants instead of the
     * plain concat ones; it is changed here only through copyConfigTo.
     */
    protected var interupt = false
    /**
     * Created on the first subscribe call and reused after that; copyConfigTo can hand the same
     * instance to another builder.
     */
    protected var rxObservable: RxObservable? = null

    // retry参数，用于指定重试次数，retryTimes=0时直接返回错误，不重试
    var retryTimes = 0
    /**
     * Delay in milliseconds before each resubscription; used only when retryTimes > 0.
     */
    var interval = 1000L
    //request的timeout，单位ms
    var timeout = 0L
    /**
     * Copied into every response that checkResult returns, so callers can tell which request it
     * answers.
     */
    private var requestCode = ""

    fun getRequestCode(): String = requestCode

    fun setRequestCode(requestCode: String) {
        this.requestCode = requestCode
    }

    /**
     * Passes no-op callbacks, so results and errors are ignored.
     */
    open fun subscribe(): U {
        if (rxObservable == null)
            rxObservable = RxObservable()

        if (interupt)
            rxObservable!!.concatErrorInterruptIoToMain(buildObservable(), { }, { })
        else
            rxObservable!!.concatIoToMain(buildObservable(), { }, { })
        return this as U
    }

    open fun subscribeNext(onNext: Consumer<in T>): U {
        if (rxObservable == null)
            rxObservable = RxObservable()
        if (interupt)
            rxObservable!!.concatErrorInterruptIoToMain(buildObservable(), { onNext.accept(it) }, { })
        else
            rxObservable!!.concatIoToMain(buildObservable(), { onNext.accept(it) }, { })
        return this as U
    }

    /**
     * onNext, onError在ui线程执行
     */
    open fun subscribeWithError(onNext: Consumer<T>, onError: Consumer<Throwable>, onComplete: Action? = null): U {
        // onComplete runs after each delivered item and after an error, not when the source
        // completes.
        if (rxObservable == null)
            rxObservable = RxObservable()

        if (interupt)
            rxObservable!!.concatErrorInterruptIoToMain(
                buildObservable(),
                { onNext.accept(it); onComplete?.run() },
                { onError.accept(it); onComplete?.run() })
        else
            rxObservable!!.concatIoToMain(
                buildObservable(),
                { onNext.accept(it); onComplete?.run() },
                { onError.accept(it); onComplete?.run() })
        return this as U
    }

    /**
     * io线程执行
     */
    open fun subscribeThreadIO(onNext: Consumer<in T>): U {
        // Same choice as subscribeNext, but the concat variants without IoToMain are used.
        if (rxObservable == null)
            rxObservable = RxObservable()
        if (interupt)
            rxObservable!!.concatErrorInterrupt(buildObservable(), { onNext.accept(it) }, { })
        else
            rxObservable!!.concat(buildObservable(), { onNext.accept(it) }, { })
        return this as U
    }

    /**
     * io线程执行，onNext, onError在io线程执行
     */
    open fun subscribeThreadIOWithError(onNext: Consumer<T>, onError: Consumer<Throwable>, onComplete: Action? = null): U {
        if (rxObservable == null)
            rxObservable = RxObservable()
        if (interupt)
            rxObservable!!.concatErrorInterrupt(
                buildObservable(),
                { onNext.accept(it); onComplete?.run() },
                { onError.accept(it); onComplete?.run() })
        else
            rxObservable!!.concat(
                buildObservable(),
                { onNext.accept(it); onComplete?.run() },
                { onError.accept(it); onComplete?.run() })
        return this as U
    }

    /**
     * Milliseconds; 0 or less leaves the timeout off in buildObservable.
     */
    open fun withTimeout(timeout: Long): U {
        this.timeout = timeout
        return this as U
    }


    /**
     * Replaces any earlier source; it emits one combined value per set of items and ends when the
     * shortest source ends.
     */
    open fun <R, P, K> zip3(ob1: Observable<R>, ob2: Observable<P>, ob3: Observable<K>, zip: (R, P, K) -> T): U {
        observerable = Observable.zip(
            ob1, ob2, ob3,
            { obj1, obj2, obj3 -> zip(obj1, obj2, obj3) }
        )
        return this as U
    }


    open fun <R, P> zip2(ob1: Observable<R>, ob2: Observable<P>, zip: (R, P) -> T): U {
        observerable = Observable.zip(
            ob1, ob2,
            { obj1, obj2 -> zip(obj1, obj2) }
        )
        return this as U
    }

    fun buildObservable(): Observable<T> {
        // Steps run in order: executor, lifecycle binding, retry, then timeout. Because timeout
        // wraps retryWhen, the retry delays count toward it, and a timeout error is not retried.
        // Example: timeout=3000, retryTimes=2, interval=1000 with fast failures ends with the
        // source error after about 2s.
        var observable = observerable.subscribeOn(Schedulers.from(HyApp.getExecutors().getExecutor()))
        val owner = lifecycleOwner
        // The cast forces the transformer that bindUntilDestroy returns to the T-typed form
        // compose needs.
        if (owner != null) {
            @Suppress("UNCHECKED_CAST")
            observable = observable.compose(owner.bindUntilDestroy() as ObservableTransformer<T, T>)
        }
        if (retryTimes > 0) {
            // Each error bumps this subscription's attempt count; while it is <= retryTimes, the timer delays resubscription
            // by interval. Past that, the error is passed on. Example: retryTimes=2 and
            // interval=1000 give at most 3 attempts, about 1s apart.
            observable = observable.retryWhen { errors ->
                var attempts = 0
                return@retryWhen errors.flatMap { throwable ->
                    if (++attempts <= retryTimes) {
                        Observable.timer(interval, TimeUnit.MILLISECONDS)
                    } else {
                        Observable.error<Long>(throwable)
                    }
                }
            }
        }
        if (timeout > 0) {
            observable = observable.timeout(timeout, TimeUnit.MILLISECONDS)
        }
        return observable
    }

    /**
     * A retryTimes of 0 or less turns retrying off.
     */
    open fun retry(retryTimes: Int, interval: Long): U {
        this.retryTimes = retryTimes
        this.interval = interval
        return this as U
    }

    open fun bindLifecycle(owner: LifecycleOwner): U {
        this.lifecycleOwner = owner
        return this as U
    }

    /**
     * The source observable is not copied, so the target still needs its own fromObservable,
     * create or zip call.
     */
    fun <R : Any, F : BaseObserverable<R, F>> copyConfigTo(simpOb: BaseObserverable<R, F>) {
        // rxObservable and owner are copied only when set, so the target keeps its own otherwise.
        if (null != rxObservable) {
            simpOb.rxObservable = rxObservable
        }
        if (null != lifecycleOwner) {
            simpOb.lifecycleOwner = lifecycleOwner
        }
        simpOb.interupt = interupt
        simpOb.interval = interval
        simpOb.retryTimes = retryTimes
        simpOb.timeout = timeout
        simpOb.requestCode = requestCode
    }

    open fun fromObservable(observerable: Observable<T>): U {
        this.observerable = observerable
        return this as U
    }

    open fun create(emitter: () -> T): U {
        // emitter() runs again on every subscription, including each retry. An exception it throws
        // reaches the subscriber's error callback through Observable.create.
        observerable = Observable.create { emitter1->emitter1.onNext(emitter());emitter1.onComplete() }
        return this as U
    }


    /**
     * One response on the result path: the status is checked, a data check that returns a
     * DataResult makes it fail with that code, and a server error for which dealServerError
     * returns true also gets the common error handling. Each goes to liveData, then to onResponse.
     */
    protected fun <D> subscribeAfterResult(
        data: BaseResponse<D>,
        repo: BaseObserverable<*, *>,
        dealResponseSuccess: ((BaseResponse<D>) -> DataResult?)?,
        dealServerError: ((BaseResponse<D>) -> Boolean)?,
        liveData: MutableLiveData<BaseResponse<D>>,
        onResponse: ((BaseResponse<D>) -> Unit)?
    ) {
        val response = checkResult(data, repo, dealResponseSuccess, dealServerError)
        liveData.postValue(response)
        onResponse?.invoke(response)
    }

    /**
     * Passes null for dealResponseSuccess, so a successful response goes to onNext unchanged, and
     * no LiveData is posted.
     */
    protected fun <D> subscribeAfterResult(
        data: BaseResponse<D>,
        repo: BaseObserverable<*, *>,
        dealServerError: ((BaseResponse<D>) -> Boolean)?,
        onNext: (BaseResponse<D>) -> Unit
    ) {
        val response = checkResult(data, repo, null, dealServerError)
        onNext(response)
    }

    private fun <D> checkResult(
        data: BaseResponse<D>,
        repo: BaseObserverable<*, *>,
        dealResponseSuccess: ((BaseResponse<D>) -> DataResult?)?,
        dealServerError: ((BaseResponse<D>) -> Boolean)?
    ): BaseResponse<D> {
        // The response passed on is the one RepositoryResultUtil.success returns, not data itself.
        val response = RepositoryResultUtil.success(data, true)
        response.requestCode = repo.getRequestCode()
        // At most one branch runs. A failed response with a null dealServerError, or one that
        // returns false, is returned without the common error handling.
        if (response.isSuccessful) {
            // A null DataResult from the check leaves the successful response as it is.
            dealResponseSuccess?.invoke(response)?.let { RepositoryResultUtil.applyResult(response, it) }
        } else if (dealServerError?.invoke(response) == true) {
            ResponseHandler.handleCommonError(response)
        }
        return response
    }

}
