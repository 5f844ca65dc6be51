package hy.sohu.com.app.common.base.repository;

import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.common.net.ResponseThrowable;
import hy.sohu.com.app.common.net.errorcode.ServerErrorCode;

import androidx.lifecycle.MutableLiveData;

import unnamed.Logger2;
import unnamed.ResultCallback;

/**
 * A data source that answers one request from the network, from local storage or both, in the
 * order its {@link DataStrategy} names. Subclasses implement the steps they use.
 *
 * @param <Req>  the request
 * @param <Resp> the data handed to the caller (usually a BaseResponse)
 */
public abstract class BaseRepository<Req, Resp> {
    private static final String TAG = "BaseRepository";

    /** Where the data comes from and where it is kept. */
    public enum DataStrategy {
        /** Network only. */
        NET_GET_ONLY,
        /** Network, then the result is stored locally and delivered. */
        NET_GET_AND_STORE_ONLY,
        /** Network, then {@link #saveLocalData} stores the result and reports to the caller itself. */
        NET_STORE_ONLY,
        /** Network, stored on success; local data on failure. */
        NET_GET_AND_STORE_IF_ERROR_LOCAL_GET,
        /** Local data only. */
        LOCAL_GET_ONLY,
        /** The request itself is stored locally ({@link #saveLocalDataOnly}). */
        LOCAL_STORE_ONLY,
        /** Local data is delivered; the network result is only stored. */
        LOCAL_GET_ONLY_NET_STORE_ONLY,
        /** Local data; on failure the network, stored and delivered. */
        LOCAL_GET_IF_ERROR_NET_GET_AND_STORE,
        /** Local data first, then always the network, stored and delivered too. */
        LOCAL_GET_THEN_ALWAYS_NET_GET_AND_STORE
    }

    /** Receives the outcome of one step. */
    public interface RepoCallback<T> {
        void onSuccess(T data);

        /** A server failure; by default it reaches onError as a ResponseThrowable with the code. */
        default void onFailure(int errorCode, String errorText) {
            onError(new ResponseThrowable(errorCode, errorText == null ? "" : errorText));
        }

        /** A transport error, or a failure passed on by onFailure; ignored unless overridden. */
        default void onError(Throwable e) {
        }

        /** A failure with a status code, reported the same way as {@link #onFailure}. */
        default void onError(int errorCode, String errorText) {
            onFailure(errorCode, errorText);
        }
    }

    /** A successful response around data that was read locally. */
    protected <D> BaseResponse<D> getResponse(D data) {
        BaseResponse<D> response = new BaseResponse<>();
        response.status = ServerErrorCode.SERVER_SUCCESS;
        response.isSuccessful = true;
        response.data = data;
        return response;
    }

    protected DataStrategy getStrategy() {
        return DataStrategy.NET_GET_ONLY;
    }

    protected void getNetData(Req request, RepoCallback<Resp> callback) {
        Logger2.d(TAG, getClass().getSimpleName() + " getNetData " + request);
    }

    protected void getLocalData(Req request, RepoCallback<Resp> callback) {
        Logger2.d(TAG, getClass().getSimpleName() + " getLocalData " + request);
    }

    protected void saveLocalData(Resp data, RepoCallback<Resp> callback) {
        Logger2.d(TAG, getClass().getSimpleName() + " saveLocalData");
    }

    protected void saveLocalDataOnly(Req data, RepoCallback<Resp> callback) {
        Logger2.d(TAG, getClass().getSimpleName() + " saveLocalDataOnly");
    }

    /**
     * Runs the request by the strategy. The target is a {@link RepoCallback} (or a
     * {@link ResultCallback}), a {@link MutableLiveData} that receives the response, or null.
     */
    @SuppressWarnings("unchecked")
    public void processData(Req request, Object target) {
        RepoCallback<Resp> callback;
        if (target instanceof RepoCallback) {
            callback = (RepoCallback<Resp>) target;
        } else if (target instanceof MutableLiveData) {
            callback = toLiveData((MutableLiveData<Resp>) target);
        } else if (target instanceof ResultCallback) {
            callback = toResultCallback((ResultCallback<Resp>) target);
        } else {
            callback = toLiveData(null);
        }
        run(request, callback);
    }

    /** Runs the request and posts the response, or a failure response, to the LiveData. */
    public void processDataForResponse(Req request, MutableLiveData<Resp> liveData) {
        run(request, toLiveData(liveData));
    }

    private void run(Req request, RepoCallback<Resp> callback) {
        switch (getStrategy()) {
            case NET_GET_ONLY:
                getNetData(request, callback);
                break;
            case NET_GET_AND_STORE_ONLY:
                getNetData(request, storing(callback, true));
                break;
            case NET_STORE_ONLY:
                getNetData(request, storing(callback, false));
                break;
            case NET_GET_AND_STORE_IF_ERROR_LOCAL_GET:
                getNetData(request, new Fallback(callback) {
                    @Override
                    public void onSuccess(Resp data) {
                        storing(callback, true).onSuccess(data);
                    }

                    @Override
                    void fallback() {
                        getLocalData(request, callback);
                    }
                });
                break;
            case LOCAL_GET_ONLY:
                getLocalData(request, callback);
                break;
            case LOCAL_STORE_ONLY:
                saveLocalDataOnly(request, callback);
                break;
            case LOCAL_GET_ONLY_NET_STORE_ONLY:
                getLocalData(request, callback);
                getNetData(request, storing(null, false));
                break;
            case LOCAL_GET_IF_ERROR_NET_GET_AND_STORE:
                getLocalData(request, new Fallback(callback) {
                    @Override
                    public void onSuccess(Resp data) {
                        callback.onSuccess(data);
                    }

                    @Override
                    void fallback() {
                        getNetData(request, storing(callback, true));
                    }
                });
                break;
            case LOCAL_GET_THEN_ALWAYS_NET_GET_AND_STORE:
                getLocalData(request, callback);
                getNetData(request, storing(callback, true));
                break;
        }
    }

    /**
     * Stores a network success locally. With deliver, the caller gets the data here; without it,
     * saveLocalData reports to the caller itself.
     */
    private RepoCallback<Resp> storing(RepoCallback<Resp> callback, boolean deliver) {
        return new RepoCallback<Resp>() {
            @Override
            public void onSuccess(Resp data) {
                saveLocalData(data, deliver ? null : callback);
                if (deliver && callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorText) {
                if (callback != null) {
                    callback.onFailure(errorCode, errorText);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (callback != null) {
                    callback.onError(e);
                }
            }
        };
    }

    /** Passes success on and turns a failure or error into the next source. */
    private abstract class Fallback implements RepoCallback<Resp> {
        final RepoCallback<Resp> callback;

        Fallback(RepoCallback<Resp> callback) {
            this.callback = callback;
        }

        abstract void fallback();

        @Override
        public void onFailure(int errorCode, String errorText) {
            fallback();
        }

        @Override
        public void onError(Throwable e) {
            fallback();
        }
    }

    @SuppressWarnings("unchecked")
    private RepoCallback<Resp> toLiveData(MutableLiveData<Resp> liveData) {
        return new RepoCallback<Resp>() {
            @Override
            public void onSuccess(Resp data) {
                // A response the server answered as a success is marked so: observers read isSuccessful.
                if (data instanceof BaseResponse && ((BaseResponse<?>) data).isStatusOk()) {
                    ((BaseResponse<?>) data).isSuccessful = true;
                }
                if (liveData != null) {
                    liveData.postValue(data);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorText) {
                Object failed = ResponseHandler.failureResponse(errorCode, errorText == null ? "" : errorText);
                if (liveData != null) {
                    liveData.postValue((Resp) failed);
                }
            }

            @Override
            public void onError(Throwable e) {
                Object failed = ResponseHandler.throwableToResponse(e);
                if (liveData != null) {
                    liveData.postValue((Resp) failed);
                }
            }
        };
    }

    private RepoCallback<Resp> toResultCallback(ResultCallback<Resp> result) {
        return new RepoCallback<Resp>() {
            @Override
            public void onSuccess(Resp data) {
                result.onSuccess(data);
            }

            @Override
            public void onFailure(int errorCode, String errorText) {
                result.onStatus(errorCode, errorText);
            }

            @Override
            public void onError(Throwable e) {
                result.onError(e);
            }
        };
    }
}
