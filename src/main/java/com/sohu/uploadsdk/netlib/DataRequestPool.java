/*
 * Runs DataRequests on up to poolSize worker threads that share one FIFO queue and one
 * BasicNetwork over HurlStack. addTask queues a RequestWrapper, then starts a dispatcher on the
 * first slot whose mProcessState flag it can switch from false to true. Each dispatcher repeatedly
 * polls the queue, tries the DataCache, falls back to the network, parses with the wrapper's
 * ResultParser, caches the result and reports through runOnUiThread to the DataResponseListener.
 * Cancellation is checked before the cache, before the network and again on the UI thread just
 * before a callback. startSyncRequest follows a similar cache-then-network path on the caller's
 * thread and returns the raw UTF-8 text.
 */
package com.sohu.uploadsdk.netlib;

import com.sohu.uploadsdk.commontool.FIFOBlockingQueue;
import com.sohu.uploadsdk.commontool.LogUtils;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 数据读取类，一般用于get数据并且解析得到的model
 * <p/>
 * 在使用的时候，可以设置CacheListener,如果设置了cacheListener则可以由后台进行缓存
 * model data;
 *
 */
public class DataRequestPool extends BaseRequestPool {

    /**
     * 默认线程池大小
     */
    private static final int DATA_POOL_DEFAULT_SIZE = 4;
    /**
     * 默认的缓存目录
     */
    private static final String DEFAULT_CACHE_DIR = "data_cache";
    /**
     * A dispatcher that waits this long on an empty queue gives up its slot and may end.
     */
    private static final long THREAD_KEEP_ALIVE_SECONDS = 20;
    private static final String TAG = "DataRequestPool";

    /**
     * Fixed at construction and used to size all three per-slot arrays, so a thread's runId
     * indexes each of them.
     */
    private final int mPoolSize;

    /**
     * Slot i holds the wrapper that thread i is currently handling, or null; isRequestInProcessing
     * scans it.
     */
    private final RequestWrapper[] mHttpProcessingArray;
    /**
     * Slot i holds the last thread started for that slot and is replaced whenever addTask claims
     * the slot again.
     */
    protected final NetworkDispatcher[] mHttpThread;

    /**
     * 待处理的队列
     */
    protected FIFOBlockingQueue<RequestWrapper> mHttpPrepareQueue;

    /**
     * A single network instance is shared by every dispatcher thread and by startSyncRequest.
     */
    protected Network network;

    public DataRequestPool() {
        this(DATA_POOL_DEFAULT_SIZE);
    }

    public DataRequestPool(int poolSize) {
        mPoolSize = poolSize;
        HurlStack stack = new HurlStack();
        network = new BasicNetwork(stack);
        mHttpProcessingArray = new RequestWrapper[mPoolSize];
        mHttpThread = new NetworkDispatcher[mPoolSize];

        // A true flag means the slot has a live dispatcher; all slots start free.
        mProcessState = new AtomicBoolean[mPoolSize];
        for (int i = 0; i < mPoolSize; i++) {
            mProcessState[i] = new AtomicBoolean(false);
        }

        mHttpPrepareQueue = new FIFOBlockingQueue<RequestWrapper>();
    }

    /**
     * With a null cacheListener the cache is neither read nor written. With isCacheOnly set, the
     * network is never used, and a cache miss reports ERROR_CACHE_ONLY_NO_DATA.
     */
    public void addTask(DataRequest request, DataResponseListener listener, ResultParser parser,
                        DataCache cacheListener, boolean isCacheOnly) {
        RequestWrapper wrapper = new RequestWrapper(request, listener, parser, cacheListener, isCacheOnly);
        // If the queue refuses the wrapper, the task is dropped and no listener callback is made.
        if (!mHttpPrepareQueue.offer(wrapper)) {
            return;
        }

        // 遍历，如果有空闲的线程，则马上派发任务
        for (int i = 0; i < mPoolSize; i++) {
            // Compare-and-set lets only one caller start a thread for a slot. With all four
            // default slots already true, no thread starts and the task waits in the queue for a
            // running dispatcher's next poll.
            if (mProcessState[i].compareAndSet(false, true)) {
                // dispatch data get task
                mHttpThread[i] = newDispitcher(i);
                setPriorityForThread(mHttpThread[i]);
                mHttpThread[i].start();
                return;
            }
        }
    }

    void addTask(DataRequest request, DataResponseListener listener,
                 ResultParser parser) {
        addTask(request, listener, parser, null, false);
    }

    // 判断请求是否被终止
    private boolean isRequestCanceled(DataRequest request, DataResponseListener listener) {
        // 判断请求是否被取消掉
        if (request.isCanceled()) {
            HttpLog.debug(request, "request " + request + " canceled");
            onRecvCanceled(listener);
            return true;
        }
        return false;
    }

    /**
     * Any decoding failure, including null data, is turned into a ParseError.
     */
    private String parseResponse2String(NetworkResponse response) throws ParseError {
        try {
            String responseString = new String(response.data, "UTF-8");
            return responseString;
        } catch (Exception e) {
            throw new ParseError();
        }
    }

    @Override
    protected String getDefaultCacheDir() {
        return DEFAULT_CACHE_DIR;
    }

    /**
     * Null data gives "", and a decoding error is logged and also gives "", so parsers always
     * receive a string.
     */
    protected String getResponseBody(DataRequest request, NetworkResponse response) {
        String responseBody = "";
        try {
            byte[] data = response.data;
            if (null != data) {
                responseBody = new String(data, "UTF-8");
            }
        } catch (Exception e) {
            HttpLog.error(e);
        }
        HttpLog.debug(request, "net response string is : " + responseBody);
        return responseBody;
    }

    /**
     * Linear scan using equals; a null wrapper is never considered in progress.
     */
    protected boolean isRequestInProcessing(RequestWrapper wrapper) {
        if (null == wrapper) {
            return false;
        }

        for (int i = 0; i < mHttpProcessingArray.length; i++) {
            RequestWrapper item = mHttpProcessingArray[i];
            if (item != null && item.equals(wrapper)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Factory override point for the dispatcher; runId is the slot index.
     */
    protected NetworkDispatcher newDispitcher(int runId) {
        return new DataDispatcher(runId);
    }

    /**
     * On the UI thread, a request canceled since the failure is reported as onCancelled instead of
     * onFailure. A null listener means nothing is reported.
     */
    protected void onErrorInUI(final RequestWrapper requestWrapper, final ErrorType errorCode,
                               final NetworkResponse networkResponse) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final DataRequest request = requestWrapper.getRequest();
                final DataResponseListener responseListener = requestWrapper.getResponseListener();
                if (responseListener != null) {
                    if (request != null && request.isCanceled()) {
                        responseListener.onCancelled();
                    } else {
                        responseListener
                                .onFailure(errorCode, networkResponse);
                    }
                }

            }
        });

    }

    protected void onRecvCanceled(final DataResponseListener response) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (null != response) {
                    response.onCancelled();
                }

            }
        });

    }

    /**
     * Final so the late cancel check before onSuccess cannot be bypassed. isCache is true for
     * results served from the cache.
     */
    protected final void onSuccessInUI(final RequestWrapper requestWrapper, final Object data, final boolean isCache,
                                       final NetworkResponse networkResponse) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final DataRequest request = requestWrapper.getRequest();
                final DataResponseListener responseListener = requestWrapper.getResponseListener();
                if (responseListener != null) {
                    if (request != null && request.isCanceled()) {
                        responseListener.onCancelled();
                    } else {
                        responseListener
                                .onSuccess(data, isCache, networkResponse);
                    }
                }
            }
        });

    }

    /**
     * Any exception thrown by the parser becomes a ParseError. A null result is returned as it is,
     * and callers treat it as a failure.
     */
    protected Object parseResponse2Data(DataRequest request,
                                        ResultParser parser, NetworkResponse response) throws ParseError {
        try {
            Object notNullData = parser.parse(response, getResponseBody(request, response));
            return notNullData;
        } catch (Exception e) {
            HttpLog.debug(request, "exception occured when parsing data");
            HttpLog.error(e);
            throw new ParseError();
        }
    }

    /**
     * 如果有需要可以复写此方法
     *
     * @param thread
     */
    protected void setPriorityForThread(Thread thread) {
        // Default priority is NORM_PRIORITY - 1, which is 4.
        thread.setPriority(Thread.NORM_PRIORITY - 1);
    }

    /**
     * Blocks the calling thread and does not use the queue. It counts a cache hit only when the
     * stored data is an original NetworkResponse, so cached parsed objects are not used here.
     * Success is false when the request is canceled at any check or when a VolleyError is thrown.
     */
    public SyncRequestResult startSyncRequest(DataRequest request, DataCache cacheListener) {
        SyncRequestResult requestResult = new SyncRequestResult();
        try {

            if (LogUtils.isDebug()) {
                LogUtils.i(TAG, "startSyncRequest " + request.getUrlWithQueryString());
            }
            // 判断请求是否被取消掉
            if (isRequestCanceled(request)) {
                requestResult.setSuccess(false);
                return requestResult;
            }

            String responseString = null;
            // 首先尝试去缓存中读取
            HttpLog.debug("sync get from cache begin");
            if (null != cacheListener) {
                CacheReturnData networkReturnData = cacheListener.loadLocalData(request);
                if (networkReturnData != null && networkReturnData.isSuccess()
                    && networkReturnData.getData() != null && networkReturnData.isOriginalData() // 是原始数据
                    && networkReturnData.getData() instanceof NetworkResponse) {
                    // Returns the cached response's text without touching the network.
                    responseString = parseResponse2String((NetworkResponse)networkReturnData.getData());
                    HttpLog.debug("sync get from cache success");
                    requestResult.setSuccess(true);
                    requestResult.setResponse(responseString);
                    return requestResult;
                }

            }
            HttpLog.debug("sync get from cache fail");
            // 判断请求是否被取消掉
            if (isRequestCanceled(request)) {
                requestResult.setSuccess(false);
                return requestResult;
            }
            // 走到这边，说明缓存未命中，从网络获取
            HttpLog.debug("sync get from net");
            // Blocking network call; a failure here jumps to the VolleyError handler below.
            NetworkResponse httpResponse = network.performRequest(request);

            // 判断请求是否被取消掉
            if (isRequestCanceled(request)) {
                requestResult.setSuccess(false);
                return requestResult;
            }

            HttpLog.debug("sync get from net success");
            String responseStr = parseResponse2String(httpResponse);
            // 保存到cache里面
            if (null != cacheListener) {
                // The whole NetworkResponse is saved, and only after its text decoded, so a later
                // sync call can hit the cache.
                cacheListener.saveData(request, httpResponse);
            }
            requestResult.setSuccess(true);
            requestResult.setResponse(responseStr);

        } catch (VolleyError e) {
            // 判断请求是否被取消掉
            if (isRequestCanceled(request)) {
                requestResult.setSuccess(false);
                return requestResult;
            }
            HttpLog.debug("Request Failed!!!, could not open response entity!!!");
            HttpLog.error(e);
            requestResult.setSuccess(false);
        }
        return requestResult;

    }

    /**
     * Default dispatcher, which stores and reads NetworkResponse objects through the wrapper's
     * DataCache.
     */
    public class DataDispatcher extends NetworkDispatcher {

        public DataDispatcher(int i) {
            super(i);
        }

        @Override
        protected void onCacheData(RequestWrapper requestWrapper, NetworkResponse response) {
            // Needs a non-null cache listener; run calls this only after checking for one.
            DataRequest request = requestWrapper.getRequest();
            DataCache cache = requestWrapper.getCacheListener();
            cache.saveData(request, response);

        }

        @Override
        protected boolean onReadCache(RequestWrapper requestWrapper) {
            // Returns true only after posting a success callback; false tells run to go on to the
            // network or to the cache-only error.
            DataRequest request = requestWrapper.getRequest();
            DataCache cacheListener = requestWrapper.getCacheListener();
            CacheReturnData returnData = cacheListener.loadLocalData(request);
            ResultParser parser = requestWrapper.getParser();
            if (returnData != null && returnData.isSuccess()
                    && returnData.getData() != null) {

                // Non-original data is an already-parsed model and is passed straight to the
                // listener with a null response.
                if (!returnData.isOriginalData()) {
                    HttpLog.debug(request, "parsed data, invoke onRecvSuccess");
                    onSuccessInUI(requestWrapper, returnData.getData(), true, null);
                    return true;
                } else {

                    HttpLog.debug(request, "original data");
                    if (returnData.getData() instanceof NetworkResponse) {
                        NetworkResponse networkResponse = (NetworkResponse) returnData.getData();
                        Object notNullData = null;
                        try {
                            notNullData = parseResponse2Data(request, parser, networkResponse);
                        } catch (ParseError e) {
                            return false;
                        }

                        if (null != notNullData) {
                            onSuccessInUI(requestWrapper, notNullData, true, networkResponse);
                            return true;
                        } else {
                            HttpLog.debug(request,
                                    " data from cache parse error, getting from net");
                        }

                    }
                }
            }
            return false;
        }
    }

    /**
     * Network Dispatcher 针对Data的解析和缓存做了一些封装，使得在不需要修改主体流程的情况下做一些定制处理工作
     */
    public abstract class NetworkDispatcher extends Thread {
        /**
         * Slot index into mHttpProcessingArray, mProcessState and mHttpThread.
         */
        protected int runId;

        public NetworkDispatcher (int i) {
            this.runId = i;
        }

        @Override
        public void run() {
            RequestWrapper requestWrapper = null;
            while (true) {
                try {
                    // 等待新任务，超时则结束线程
                    requestWrapper = mHttpPrepareQueue.poll(THREAD_KEEP_ALIVE_SECONDS, TimeUnit.SECONDS);
                    // Written on every poll, including a null one, so a slot left stale by an
                    // early continue is overwritten here.
                    mHttpProcessingArray[runId] = requestWrapper;
                    if (null != requestWrapper) {
                        DataRequest request = requestWrapper.getRequest();
                        if (null == request) {
                            // Wrappers with a null request, listener or parser are dropped without
                            // any callback.
                            continue;
                        }
                        if (LogUtils.isDebug()) {
                            LogUtils.d(TAG, "async Request starts!!!--->" + request.getUrlWithQueryString());
                        }
                        DataResponseListener responseListener = requestWrapper.getResponseListener();
                        if (responseListener == null) {
                            continue;
                        }
                        ResultParser parser = requestWrapper.getParser();
                        if (null == parser) {
                            continue;
                        }

                        if (isRequestCanceled(request, responseListener)) {
                            continue;
                        }

                        DataCache cacheListener = requestWrapper.getCacheListener();

                        // 取缓存里面拿数据
                        HttpLog.debug(request, "get data from cache");
                        // A cache hit ends the task. In cache-only mode, a miss, or a missing
                        // cache, reports an error instead of going to the network.
                        if (null != cacheListener && onReadCache(requestWrapper)) {
                            continue;
                        } else if (requestWrapper.isCacheOnly()) { // 如果是仅仅缓存模式，直接根据逻辑进行回退
                            onErrorInUI(requestWrapper,
                                    ErrorType.ERROR_CACHE_ONLY_NO_DATA, null);
                            continue;
                        }

                        // Checked again because the cache read may have taken time.
                        if (isRequestCanceled(request, responseListener)) {
                            continue;
                        }
                        HttpLog.debug(request,
                                "cache did not hit, get data from net");

                        // 走到这边，说明缓存未命中，从网络获取
                        NetworkResponse networkResponse = network
                                .performRequest(request);
                        HttpLog.debug(request, "get " + networkResponse
                                + "from net , begin to parse it");
                        Object notNullData = parseResponse2Data(request, parser,
                                networkResponse);
                        if (null != notNullData) {
                            HttpLog.debug(request, "get " + notNullData
                                    + " after parse, save to cache");
                            // The parsed model is attached to the response before caching so the
                            // cache receives both.
                            networkResponse.setParsedData(notNullData);
                            // 缓存数据
                            if (null != cacheListener) {
                                onCacheData(requestWrapper, networkResponse);
                            }
                            HttpLog.debug(request, "refresh ui success");
                            // 回调主线程，更新界面
                            onSuccessInUI(requestWrapper, notNullData, false, networkResponse);
                        } else {
                            HttpLog.debug("parsed Data is null");
                            // A parser that returns null is reported as a network failure, and the
                            // raw response is still passed along.
                            onErrorInUI(requestWrapper,
                                    ErrorType.ERROR_DEFAULT_NET_FAILED,
                                    networkResponse);
                        }

                    } else {
                        // The poll timed out with no work, so this slot's flag is reset.
                        resetProcessState(runId);
                        // A task queued before the reset could not claim this slot, so take the slot back for it.
                        if (mHttpPrepareQueue.isEmpty() || !mProcessState[runId].compareAndSet(false, true)) {
                            break;
                        }
                    }
                }catch (VolleyError ve) {
                    // Reports the failure with the response carried by the error, if any;
                    // onErrorInUI tolerates a null listener.
                    HttpLog.error(ve);
                    onErrorInUI(requestWrapper, ErrorType.ERROR_DEFAULT_NET_FAILED, ve.networkResponse);
                } catch (Exception e) {
                    HttpLog.error(e);
                    onErrorInUI(requestWrapper, ErrorType.ERROR_DEFAULT_NET_FAILED, null);
                }
                // Clears the in-progress slot after each task that ran to the end of the loop
                // body.
                mHttpProcessingArray[runId] = null;
            }
        }

        /**
         * Called only when the wrapper has a cache listener and parsing produced a non-null model.
         */
        protected abstract void onCacheData(RequestWrapper requestWrapper, NetworkResponse response);

        /**
         * Must return true only when it has delivered a result to the listener.
         */
        protected abstract boolean onReadCache(RequestWrapper requestWrapper);
    }

}
