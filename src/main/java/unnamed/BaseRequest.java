package unnamed;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import hy.sohu.com.app.common.base.repository.ResponseHandler;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.common.net.ResponseThrowable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * One API call as a chain: a source Observable of BaseResponse, optional result mappings, a tag and
 * a lifecycle owner, then a sink (a LiveData or callbacks). The source runs on the io scheduler and
 * every answer is delivered on the main thread; a transport error arrives as a failed BaseResponse
 * (ResponseHandler.errorToFailedResponse), so sinks always receive a response. The tag is written to
 * each answer's requestCode. Nothing is delivered once the lifecycle owner is destroyed.
 */
public abstract class BaseRequest<T> {
    private Observable<?> observable;
    private final List<Function1<BaseResponse, BaseResponse>> mappings = new ArrayList<>();
    private LifecycleOwner lifecycleOwner;
    private String tag;
    private boolean sticky;

    // region source

    public BaseRequest<T> request(Observable<?> source) {
        this.observable = source;
        return this;
    }

    public BaseRequest<T> fromObservable(Observable<?> source) {
        return request(source);
    }

    public BaseRequest<T> withObservable(Observable<?> source) {
        return request(source);
    }

    public BaseRequest<T> setObservable(Observable<?> source) {
        return request(source);
    }

    public BaseRequest<T> bindObservable(Observable<?> source) {
        return request(source);
    }

    public BaseRequest<T> setSource(Observable<?> source) {
        return request(source);
    }

    public BaseRequest<T> of(Observable<?> source) {
        return request(source);
    }

    /** A source computed off the main thread, such as a database read. */
    public BaseRequest<T> fromSupplier(Callable<?> supplier) {
        return request(Observable.fromCallable(supplier));
    }

    public BaseRequest<T> fromEmitter(Function0<?> supplier) {
        return fromSupplier(supplier::invoke);
    }

    public Observable<?> getObservable() {
        return observable;
    }

    // endregion

    // region settings

    public BaseRequest<T> bindLifecycle(LifecycleOwner owner) {
        this.lifecycleOwner = owner;
        return this;
    }

    public BaseRequest<T> withTag(String tag) {
        this.tag = tag;
        return this;
    }

    public BaseRequest<T> setTag(String tag) {
        return withTag(tag);
    }

    public String getTag() {
        return tag;
    }

    public void setSticky(boolean sticky) {
        this.sticky = sticky;
    }

    public boolean getSticky() {
        return sticky;
    }

    /** Hands this chain's lifecycle owner and tag to another chain. */
    public void copyTo(BaseRequest<?> other) {
        other.lifecycleOwner = lifecycleOwner;
        other.tag = tag;
    }

    /** Maps every answer before it reaches the sink; mappings run in the order they were added. */
    public BaseRequest<T> map(Function1<BaseResponse, BaseResponse> mapping) {
        mappings.add(mapping);
        return this;
    }

    public BaseRequest<T> mapResult(Function1<BaseResponse, BaseResponse> mapping) {
        return map(mapping);
    }

    public BaseRequest<T> mapResponse(Function1<BaseResponse, BaseResponse> mapping) {
        return map(mapping);
    }

    /** Continues with a second call built from the first answer. */
    public BaseRequest<T> flatMapResult(Function1<BaseResponse, Observable<?>> next) {
        Observable<BaseResponse> first = mapped();
        mappings.clear();
        observable = first.flatMap(response -> next.invoke(response));
        return this;
    }

    // endregion

    // region sinks

    /** Every answer, successful or not, is set on the LiveData. */
    public BaseRequest<T> into(MutableLiveData liveData) {
        return subscribe(liveData::setValue);
    }

    public BaseRequest<T> intoLiveData(MutableLiveData liveData) {
        return into(liveData);
    }

    public BaseRequest<T> postTo(MutableLiveData liveData) {
        return into(liveData);
    }

    public BaseRequest<T> observeInto(MutableLiveData liveData) {
        return into(liveData);
    }

    public BaseRequest<T> observe(MutableLiveData liveData) {
        return into(liveData);
    }

    public BaseRequest<T> toLiveData(MutableLiveData liveData) {
        return into(liveData);
    }

    public BaseRequest<T> bindLiveData(MutableLiveData liveData) {
        return into(liveData);
    }

    /** Answers for which accept returns false are dropped. */
    public BaseRequest<T> intoLiveDataFiltered(MutableLiveData liveData, Function1<BaseResponse, Boolean> accept) {
        return subscribe(response -> {
            if (accept.invoke(response)) {
                liveData.setValue(response);
            }
        });
    }

    /** Every answer, successful or not, is handed to the consumer. */
    public BaseRequest<T> subscribe(Consumer<BaseResponse> consumer) {
        mapped().observeOn(AndroidSchedulers.mainThread()).subscribe(response -> {
            if (isAlive()) {
                consumer.accept(response);
            }
        });
        return this;
    }

    /** The source's values as they are (not wrapped in a response), on the main thread. */
    public BaseRequest<T> subscribeNext(Consumer consumer) {
        return subscribeNext(consumer, error -> Logger2.error("BaseRequest", String.valueOf(error)));
    }

    public BaseRequest<T> subscribeNext(Consumer consumer, Consumer<Throwable> onError) {
        if (observable == null) {
            throw new IllegalStateException("no source: call request(observable) first");
        }
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(value -> {
            if (isAlive()) {
                consumer.accept(value);
            }
        }, onError::accept);
        return this;
    }

    public BaseRequest<T> subscribeResult(Consumer<BaseResponse> consumer) {
        return subscribe(consumer);
    }

    public BaseRequest<T> onResult(Consumer<BaseResponse> consumer) {
        return subscribe(consumer);
    }

    /**
     * A successful answer (status OK) goes to onSuccess. A failed one goes to onFailure when
     * isFailure is null or returns true for it; a status for which isFailure returns false is one
     * that onSuccess handles (it checks the status itself).
     */
    public BaseRequest<T> subscribeWithCallbacks(Function1<BaseResponse, ?> onSuccess,
            Function1<BaseResponse, ?> onFailure, Function1<BaseResponse, Boolean> isFailure) {
        return subscribe(response -> {
            if (response.isStatusOk() || isFailure != null && !isFailure.invoke(response)) {
                onSuccess.invoke(response);
            } else if (onFailure != null) {
                onFailure.invoke(response);
            }
        });
    }

    public BaseRequest<T> subscribe(Function1<BaseResponse, ?> onSuccess, Function1<BaseResponse, ?> onFailure) {
        return subscribeWithCallbacks(onSuccess, onFailure, null);
    }

    // endregion

    private boolean isAlive() {
        return lifecycleOwner == null
                || lifecycleOwner.getLifecycle().getCurrentState() != Lifecycle.State.DESTROYED;
    }

    private Observable<BaseResponse> mapped() {
        if (observable == null) {
            throw new IllegalStateException("no source: call request(observable) first");
        }
        List<Function1<BaseResponse, BaseResponse>> mappings = new ArrayList<>(this.mappings);
        return observable
                .subscribeOn(Schedulers.io())
                .map(value -> toResponse(value))
                .onErrorReturn(ResponseHandler::errorToFailedResponse)
                .map(response -> {
                    BaseResponse result = response;
                    for (Function1<BaseResponse, BaseResponse> mapping : mappings) {
                        result = mapping.invoke(result);
                    }
                    if (tag != null) {
                        result.requestCode = tag;
                    }
                    return result;
                });
    }

    private static BaseResponse toResponse(Object value) {
        if (value instanceof BaseResponse) {
            BaseResponse response = (BaseResponse) value;
            if (response.responseThrowable == null) {
                response.isSuccessful = response.isStatusOk();
                if (!response.isSuccessful) {
                    response.responseThrowable = new ResponseThrowable(response.status, ResponseHandler.extractErrorMessage(response));
                }
            }
            return response;
        }
        return ResponseHandler.baseResponseSuccess(value);
    }
}
