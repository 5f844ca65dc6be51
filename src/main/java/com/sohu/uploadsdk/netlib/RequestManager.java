package com.sohu.uploadsdk.netlib;

import android.content.Context;

import com.sohu.uploadsdk.commontool.LogUtils;
import com.sohu.uploadsdk.commontool.StringUtils;

import java.util.HashSet;

public class RequestManager {
	private static final String TAG = "RequestManager";
	/**
	 * Shared by every manager; startDataRequestAsyncWithDefaultCache passes it to the pool.
	 */
	public static final DataCache defaultCache = new DefaultCache();

	/**
	 * Every add, remove and clear happens under this object's lock, so pool callbacks and cancel
	 * calls from other threads do not race on the set.
	 */
	private HashSet<DataRequest> dataRequestSet = new HashSet<DataRequest>();
	/**
	 * When false, requests are never recorded, so cancelAllDataRequest finds nothing to cancel;
	 * cancelDataRequest still marks the given request canceled.
	 */
	private boolean mNeedCacel = false;

	public RequestManager() {
		super();
		this.mNeedCacel = false;
	}

	public RequestManager(boolean is2cacel) {
		super();
		this.mNeedCacel = is2cacel;
	}

	private boolean checkUrl(String url) {
		if (StringUtils.isBlank(url)) {
			return false;
		}
		return url.startsWith("http://")
				|| url.startsWith("https://");
	}

	public static void initiate(Context context) {
		CacheConstants.initiateDirectory(context);
	}

	/**
	 * Null is ignored; a request already removed by cancelAllDataRequest is simply not found.
	 */
	private synchronized void removeFromDataRequests(DataRequest request) {
		if (null != request && dataRequestSet.contains(request)) {
			dataRequestSet.remove(request);
		}
	}
	private void startDataRequestAsync(DataRequest request,
			final DataResponseListener responseListener, ResultParser parser,
			DataCache cache) {
		if(LogUtils.isDebug()){
			LogUtils.d(TAG, "request.getUrlWithQueryString()? " + request.getUrlWithQueryString());
		}
		// On a bad URL the listener gets ERROR_CLIENT_PARAM_INVALID with a null response on the
		// caller's thread, and the pool never sees the request.
		if (!checkUrl(request.getUrl())) {
			HttpLog.debug(request, "request " + request + " failed");
			if (null != responseListener) {
				responseListener
						.onFailure(ErrorType.ERROR_CLIENT_PARAM_INVALID, null);
			}
			return;
		}
		// Recorded before the pool gets it, so a cancel issued right after this call can still
		// find it.
		if (mNeedCacel) {
			synchronized (this) { dataRequestSet.add(request); }
		}
		DataRequestPool pool = RequestPoolFactory.getDataRequestPool();
		// Each callback first removes the request from the tracking set, then forwards to the
		// caller's listener if one was given.
		pool.addTask(request, new DataResponseListener() {
			public void onSuccess(Object t, boolean changed,
				NetworkResponse response) {
				removeFromDataRequests(request);
				HttpLog.debug(request, "request " + request + " completed");
				if (null != responseListener) {
					responseListener.onSuccess(t, changed, response);
				}
			}
			public void onFailure(ErrorType errorType, NetworkResponse response) {
				removeFromDataRequests(request);
				HttpLog.debug(request, "request " + request + " failed");
				if (null != responseListener) {
					responseListener.onFailure(errorType,response);
				}
			}
			@Override
			public void onCancelled() {
				removeFromDataRequests(request);
				if (null != responseListener) {
					responseListener.onCancelled();
				}
			}
		}, parser, cache, false);
	}	

	private void startDataRequestAsyncWithDefaultCache(DataRequest request,
			DataResponseListener responseListener, ResultParser parser) {
		this.startDataRequestAsync(request, responseListener, parser, defaultCache);
	}

	/**
	 * Blocks the calling thread until the pool returns; an invalid URL yields a new result with
	 * success false, without touching the pool.
	 */
	private SyncRequestResult startDataRequestSync(DataRequest request, DataCache cache) {
		SyncRequestResult result = new SyncRequestResult();
		if (!checkUrl(request.getUrl())) {
			result.setSuccess(false);
			return result;
		}
		if (mNeedCacel) {
			synchronized (this) { dataRequestSet.add(request); }
		}
		DataRequestPool pool = RequestPoolFactory.getDataRequestPool();
		result = pool.startSyncRequest(request, cache);
		// Removed as soon as the pool returns, so a sync request is only cancellable while it is
		// running.
		removeFromDataRequests(request);

		HttpLog.debug(request, "sync response is : " + result.getResponse());
		return result;
	}

	/**
	 * Clearing after marking means later callbacks that call removeFromDataRequests find nothing
	 * left to remove.
	 */
	public synchronized void cancelAllDataRequest() {
		if (!dataRequestSet.isEmpty()) {
			for (DataRequest task : dataRequestSet) {
				if (null != task)
					task.setCanceled();
			}
		}
		dataRequestSet.clear();
	}

	public void cancelAllRequest() {
		cancelAllDataRequest();
	}

	/**
	 * Marks the request canceled even when it was never recorded in the set.
	 */
	public void cancelDataRequest(DataRequest request) {
		if (null != request) {
			request.setCanceled();
			removeFromDataRequests(request);
		}
	}
	/**
	 * 发起异步请求, 没有任何缓存
	 * @param request
	 * @param responseListener
	 * @param parser
	 */
	public void startDataRequestAsyncNoCache(DataRequest request,
			DataResponseListener responseListener, ResultParser parser) {
		this.startDataRequestAsync(request, responseListener, parser, null);
	}
	
	/**
	 * 发起同步请求
	 * 特点：没有任何缓存
	 * @param request
	 * @return
	 */
	public SyncRequestResult startDataRequestSyncNoCahce(DataRequest request) {
		return startDataRequestSync(request, null);
	}

}
