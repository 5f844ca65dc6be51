/*
 * Wraps the Volley and plain HTTP agents in static GET, POST, PUT and upload calls, each in a
 * blocking form that throws or an asynchronous form that reports through RequestCallBackListener.
 * Each call first checks connectivity and a non-empty URL. It then merges the caller's params with
 * RequestParamsPassport defaults, and the default headers with the caller's headers. POST, PUT and
 * upload calls also copy a non-empty "sig" param onto the URL query. GET, POST and PUT responses
 * that are ApiStatus pass through isLoginFailed and, on failure, handleTokenFailed; failed
 * requests are recorded through CollectAtVersion232 against the plain URL.
 */
package com.sohu.kan.sns_requests.request;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.android.sohuolley.TimeoutError;
import com.android.sohuolley.VolleyError;
import com.sohu.kan.SnsApplication;
import com.sohu.kan.SnsConfig;
import com.sohu.kan.bussinessmodels.common.beans.ApiStatus;
import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.bussinessmodels.models.ToastModel;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.utils.NetworkUtils;
import com.sohu.kan.sns_bi.sns.collector.CollectAtVersion232;
import com.sohu.kan.sns_bi.sns_exception.SnsMPAgent;
import com.sohu.kan.sns_bi.sns_exception.SnsMPNetwork;
import com.sohu.kan.sns_requests.request.exception.NoConnException;
import com.sohu.sns.lib.agent.NetJsonUtils;
import com.sohu.sns.lib.agent.httpurl.SnsHttpAgent;
import com.sohu.sns.lib.agent.volley.VolleyAgent;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;

/**
 * 请求适配器
 * 参数包括：公共参数、请求headers、落地请求参数等
 * 支持同步、异步取数据
 * 
 */
public class RequestAgentPassport {
	private static final String TAG = "RequestAgentPassport";
	
	/**
	 * Shorthand that passes empty appId and appKey to the full get_Sync.
	 */
	public static <T> T get_Sync(String url, Map<String, String> headers, Map<String, String> params, Class<T> clazz) throws InterruptedException, ExecutionException, NoConnException {
		return get_Sync(url, headers, params, "", "", clazz);
	}
	/**
	 * Blocks on a GET through VolleyAgent, parses the raw body into clazz and returns it. The
	 * parsed response is returned even when the token check has just triggered handleTokenFailed.
	 */
	public static <T> T get_Sync(String url, Map<String, String> headers, Map<String, String> params, String appId, String appKey, Class<T> clazz) throws InterruptedException, ExecutionException, NoConnException {
		LogUtils.d(TAG, "---get_Sync---");
		LogUtils.d(TAG, "url: " + url);
		LogUtils.d(TAG, "headers: " + headers);
		LogUtils.d(TAG, "params: " + params);

		// 检查网络
		if (!NetworkUtils.isConnect(SnsApplication.getInstance())) {
			// Connectivity is checked before anything else, so an offline call fails before the
			// URL is even looked at.
			throw new NoConnException("network exception");
		}
		
		// 检查URL
		if (TextUtils.isEmpty(url)) {
			// An empty or null URL surfaces as InterruptedException, the same type the caller gets
			// for an interrupted wait.
			throw new InterruptedException("url is null exception");
		}
		
		// 检查参数
		Map<String, String> finalParams = new HashMap<String, String>();
		// With null params nothing is sent, not even the defaults. Otherwise the defaults are put
		// last, so a default key overwrites the caller's value for that key.
		if (null != params) {
			finalParams.putAll(params);
			finalParams.putAll(RequestParamsPassport.getDefaultParams(params, appId, appKey));
		}
		
		// 检查headers
		Map<String, String> finalHeaders = new HashMap<String, String>();
		// Defaults go in first so a caller header with the same name replaces them, e.g. a caller
		// header X=1 wins over a default X=0.
		finalHeaders.putAll(RequestParamsPassport.getHeaders());
		if (null != headers) {
			finalHeaders.putAll(headers);
		}

		long timeStart = System.currentTimeMillis();
		try {
			// 同步请求取string
			String responseStr = VolleyAgent.getInstance(SnsApplication.getInstance()).get_Sync(url, finalHeaders, finalParams, String.class);
			T response = NetJsonUtils.json2Obj(responseStr, clazz);
			
			// token失效处理
			if (null != response && response instanceof ApiStatus) {
				boolean isLoginFail = isLoginFailed((ApiStatus) response);
				if (isLoginFail) {
					// This is only a side effect; the response below is still handed back to the
					// caller.
					handleTokenFailed(((ApiStatus) response).status, url, finalHeaders);
				}
			}
			
			return response;
		} catch (InterruptedException e) {
			// The original exception is printed and recorded, then a new one carrying only its
			// message is thrown, so the caller's stack trace starts here.
			e.printStackTrace();
			CollectAtVersion232.recordIfNetworkError(url, e, finalHeaders);
			throw new InterruptedException(e.getMessage());
		} catch (ExecutionException e) {
			e.printStackTrace();
			CollectAtVersion232.recordIfNetworkError(url, e, finalHeaders);
			// The rethrown ExecutionException keeps both the message and the cause.
			throw new ExecutionException(e.getMessage(),e.getCause());
		} finally {
			long timeEnd = System.currentTimeMillis();
			
		}
	}
	
	/**
	 * Shorthand with empty appId and appKey.
	 */
	public static <T> void get(final String url, final Map<String, String> headers, Map<String, String> params, final Class<T> clazz, final RequestCallBackListener<T> callback) {
		get(url, headers, params, "", "", clazz, callback);
	}
	/**
	 * Asynchronous GET. Validation failures go to callback.onErrorResponse and the method returns
	 * without a request. Otherwise VolleyAgent parses the body into clazz and calls back later.
	 */
	public static <T> void get(final String url, final Map<String, String> headers, Map<String, String> params, String appId, String appKey, final Class<T> clazz, final RequestCallBackListener<T> callback) {
		LogUtils.d(TAG, "---get---");
		LogUtils.d(TAG, "url: " + url);
		LogUtils.d(TAG, "headers: " + headers);
		LogUtils.d(TAG, "params: " + params);

		// 检查网络
		if (!NetworkUtils.isConnect(SnsApplication.getInstance())) {
			// 网络异常
			LogUtils.d(TAG, "network error");
			// Offline, a NoConnException goes to the callback and no request is made; with a null
			// callback the call just returns.
			if (null != callback) {
				callback.onErrorResponse(new NoConnException("network exception"));
			}
			return;
		}
		
		// 检查URL
		if (TextUtils.isEmpty(url)) {
			// url异常
			LogUtils.d(TAG, "url is null");
			if (null != callback) {
				// Here an empty URL gives a plain Exception, while the blocking forms throw
				// InterruptedException.
				callback.onErrorResponse(new Exception("url is null"));
			}
			return;
		}
		
		// 检查参数
		Map<String, String> finalParams = new HashMap<String, String>();
		if (null != params) {
			finalParams.putAll(params);
			finalParams.putAll(RequestParamsPassport.getDefaultParams(params, appId, appKey));			
		}
		
		// 检查headers
		final Map<String, String> finalHeaders = new HashMap<String, String>();
		finalHeaders.putAll(RequestParamsPassport.getHeaders());
		if (null != headers) {
			finalHeaders.putAll(headers);
		}
		
		// 异步请求
		long timeStart = System.currentTimeMillis();
		// Unlike get_Sync, clazz is handed to VolleyAgent, which does the parsing.
		VolleyAgent.getInstance(SnsApplication.getInstance()).get(url, finalHeaders, finalParams, clazz, new VolleyAgent.VolleyRequestListener<T>() {

			@Override
			public void onResponse(T response, String str3) {
				long timeEnd = System.currentTimeMillis();
				
				// The token check and delivery both sit inside this guard, so with a null callback
				// a failed token is never handled.
				if (null != callback) {
					if (null != response && response instanceof ApiStatus) {
						boolean isLoginFail = isLoginFailed((ApiStatus) response);
						if (isLoginFail) {
							// On a login failure the callback gets neither onResponse nor
							// onErrorResponse; handleTokenFailed is the only reaction.
							handleTokenFailed(((ApiStatus) response).status, url, finalHeaders);
						} else {
							// The listener's string argument is forwarded unchanged.
							callback.onResponse(response, str3);
						}
					} else {
						callback.onResponse(response, str3);
					}
				}
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				// Only timeouts are recorded, with the extra true flag. Every error, timeout or
				// not, is still passed on to the callback.
				if (null != error && error instanceof TimeoutError) {
					CollectAtVersion232.recordIfNetworkError(url, error, finalHeaders, true);
				}
				if (null != callback) {
					callback.onErrorResponse(error);
				}
			}
		});
	}

	/**
	 * Shorthand with empty appId and appKey, unlike the async post, which uses the passport app id
	 * and key from SnsConfig.
	 */
	public static <T> T post_Sync(String url, Map<String, String> headers, Map<String, String> params, Class<T> clazz) throws InterruptedException, ExecutionException, NoConnException {
		return post_Sync(url, headers, params, "", "", clazz);
	}
	/**
	 * Blocking POST with the same checks, merging, parsing and token handling as get_Sync, plus
	 * the sig copied onto the URL.
	 */
	public static <T> T post_Sync(String url, Map<String, String> headers, Map<String, String> params, String appId, String appKey, Class<T> clazz) throws InterruptedException, ExecutionException, NoConnException {
		LogUtils.d(TAG, "---post_Sync---");
		LogUtils.d(TAG, "url: " + url);
		LogUtils.d(TAG, "headers: " + headers);
		LogUtils.d(TAG, "params: " + params);
		
		
		// 检查网络
		if (!NetworkUtils.isConnect(SnsApplication.getInstance())) {
			throw new NoConnException("network exception");
		}
		 
		// 检查URL
		if (TextUtils.isEmpty(url)) {
			throw new InterruptedException("url is null exception");
		}
		

		Map<String, String> finalParams = new HashMap<String, String>();
		if (null != params) {
			finalParams.putAll(params);
			finalParams.putAll(RequestParamsPassport.getDefaultParams(params, appId, appKey));
		}
		
		// 检查headers
		Map<String, String> finalHeaders = new HashMap<String, String>();
		finalHeaders.putAll(RequestParamsPassport.getHeaders());
		if (null != headers) {
			finalHeaders.putAll(headers);
		}
		
		String finlUrl = url;
        // A non-empty sig in the merged params is also put in the query string, e.g. url /p with
        // sig abc becomes /p?sig=abc. The sig also stays in the params sent with the request.
        if (finalParams != null && finalParams.size() > 0 && !TextUtils.isEmpty(finalParams.get("sig"))) {
            StringBuffer urlBuffer = new StringBuffer();
            urlBuffer.append(url).append("?").append("sig").append("=").append(finalParams.get("sig"));
            finlUrl = urlBuffer.toString();
        }


		long timeStart = System.currentTimeMillis();
		try {
	        // 同步请求取string
	        String responseStr = VolleyAgent.getInstance(SnsApplication.getInstance()).post_Sync(finlUrl, finalHeaders, finalParams, String.class);
	        T response = NetJsonUtils.json2Obj(responseStr, clazz);
	        
	        // token失效处理
	        if (null != response && response instanceof ApiStatus) {
				boolean isLoginFail = isLoginFailed((ApiStatus) response);
				if (isLoginFail) {
					handleTokenFailed(((ApiStatus) response).status, url, finalHeaders);
				}
			}
	        return response;
		} catch (InterruptedException e){
			// The failure is recorded before printing; the rethrow keeps only the message.
			CollectAtVersion232.recordIfNetworkError(url, e, finalHeaders);
			e.printStackTrace();
			throw new InterruptedException(e.getMessage());
		} catch (ExecutionException e){
			CollectAtVersion232.recordIfNetworkError(url, e, finalHeaders);
			e.printStackTrace();
			throw new ExecutionException(e.getMessage(), e.getCause());
		} finally {
			long timeEnd = System.currentTimeMillis();
		}
        
	}
	
	/**
	 * Shorthand that fills appId and appKey from SnsConfig's passport values.
	 */
	public static <T> void post(final String url, final Map<String, String> headers, Map<String, String> params, final Class<T> clazz, final RequestCallBackListener<T> callback){
		post(url, headers, params, clazz, SnsConfig.PASSPORT_APP_ID, SnsConfig.PASSPORT_APP_KEY, callback);
	}
	/**
	 * Asynchronous POST with the same validation, merging, sig URL and token handling as get, sent
	 * through VolleyAgent.post.
	 */
	public static <T> void post(final String url, final Map<String, String> headers, Map<String, String> params, final Class<T> clazz, String appId, String appKey, final RequestCallBackListener<T> callback) {
		LogUtils.d(TAG, "---post---");
		LogUtils.d(TAG, "url: " + url);
		LogUtils.d(TAG, "headers: " + headers);
		LogUtils.d(TAG, "params: " + params);
		
		// 检查网络
		if (!NetworkUtils.isConnect(SnsApplication.getInstance())) {
			// 网络异常
			if (null != callback) {
				callback.onErrorResponse(new NoConnException("network exception"));
			}
			return;
		}
		
		// 检查URL
		if (TextUtils.isEmpty(url)) {
			// url异常
			if (null != callback) {
				callback.onErrorResponse(new Exception("url is null"));
			}
			return;
		}
		
		// With null params the merged map stays empty, so no sig is found and the URL is left
		// unchanged.
		Map<String, String> finalParams = new HashMap<String, String>();
		if (null != params) {
			finalParams.putAll(params);
			finalParams.putAll(RequestParamsPassport.getDefaultParams(params, appId, appKey));
			
		}
		
		// 检查headers
		final Map<String, String> finalHeaders = new HashMap<String, String>();
		finalHeaders.putAll(RequestParamsPassport.getHeaders());
		if (null != headers) {
			finalHeaders.putAll(headers);
		}
		
		String finlUrl = url;
        if (finalParams != null && finalParams.size() > 0 && !TextUtils.isEmpty(finalParams.get("sig"))) {
            StringBuffer urlBuffer = new StringBuffer();
            urlBuffer.append(url).append("?").append("sig").append("=").append(finalParams.get("sig"));
            finlUrl = urlBuffer.toString();
        }


		long timeStart = System.currentTimeMillis();
		// 发起请求
		VolleyAgent.getInstance(SnsApplication.getInstance()).post(finlUrl, finalHeaders, finalParams, clazz, new VolleyAgent.VolleyRequestListener<T>() {
			
			@Override
			public void onResponse(T response, String str) {
				long timeEnd = System.currentTimeMillis();
				if (null != callback) {
					if (null != response && response instanceof ApiStatus) {
						boolean isLoginFail = isLoginFailed((ApiStatus) response);
						if (isLoginFail) {
							// As in get, a login failure means the callback is never called.
							handleTokenFailed(((ApiStatus) response).status, url, finalHeaders);
						} else {
							callback.onResponse(response, str);
						}
					} else {
						callback.onResponse(response, str);
					}
				}
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				if (null != error && error instanceof TimeoutError) {
					// Timeouts are recorded against the plain url, not finlUrl.
					CollectAtVersion232.recordIfNetworkError(url, error, finalHeaders, true);
				}
				if (null != callback) {
					callback.onErrorResponse(error);
				}
			}
		});
	}

	/**
	 * Shorthand with empty appId and appKey.
	 */
	public static <T> T put_Sync(String url, Map<String, String> headers, Map<String, String> params, Class<T> clazz) throws InterruptedException, ExecutionException, NoConnException {
		return put_Sync(url, headers, params, "", "", clazz);
	}
	/**
	 * Blocking PUT built exactly like post_Sync but sent through VolleyAgent.put_Sync.
	 */
	public static <T> T put_Sync(String url, Map<String, String> headers, Map<String, String> params, String appId, String appKey, Class<T> clazz) throws InterruptedException, ExecutionException, NoConnException {
		LogUtils.d(TAG, "---post_Sync---");
		LogUtils.d(TAG, "url: " + url);
		LogUtils.d(TAG, "headers: " + headers);
		LogUtils.d(TAG, "params: " + params);
		
		
		// 检查网络
		if (!NetworkUtils.isConnect(SnsApplication.getInstance())) {
			throw new NoConnException("network exception");
		}
		 
		// 检查URL
		if (TextUtils.isEmpty(url)) {
			throw new InterruptedException("url is null exception");
		}
		

		Map<String, String> finalParams = new HashMap<String, String>();
		if (null != params) {
			finalParams.putAll(params);
			finalParams.putAll(RequestParamsPassport.getDefaultParams(params, appId, appKey));
		}
		
		// 检查headers
		Map<String, String> finalHeaders = new HashMap<String, String>();
		finalHeaders.putAll(RequestParamsPassport.getHeaders());
		if (null != headers) {
			finalHeaders.putAll(headers);
		}
		
		String finlUrl = url;
        if (finalParams != null && finalParams.size() > 0 && !TextUtils.isEmpty(finalParams.get("sig"))) {
            StringBuffer urlBuffer = new StringBuffer();
            urlBuffer.append(url).append("?").append("sig").append("=").append(finalParams.get("sig"));
            finlUrl = urlBuffer.toString();
        }


		long timeStart = System.currentTimeMillis();
		try {
	        // 同步请求取string
	        String responseStr = VolleyAgent.getInstance(SnsApplication.getInstance()).put_Sync(finlUrl, finalHeaders, finalParams, String.class);
	        T response = NetJsonUtils.json2Obj(responseStr, clazz);
	        
	        // token失效处理
	        if (null != response && response instanceof ApiStatus) {
				boolean isLoginFail = isLoginFailed((ApiStatus) response);
				if (isLoginFail) {
					// The response is still returned after this call.
					handleTokenFailed(((ApiStatus) response).status, url, finalHeaders);
				}
			}
	        return response;
		} catch (InterruptedException e){
			CollectAtVersion232.recordIfNetworkError(url, e, finalHeaders);
			e.printStackTrace();
			throw new InterruptedException(e.getMessage());
		} catch (ExecutionException e){
			CollectAtVersion232.recordIfNetworkError(url, e, finalHeaders);
			e.printStackTrace();
			throw new ExecutionException(e.getMessage(), e.getCause());
		} finally {
			long timeEnd = System.currentTimeMillis();
			
		}
        
	}
	
	/**
	 * Shorthand with empty appId and appKey, unlike post's passport defaults.
	 */
	public static <T> void put(final String url, final Map<String, String> headers, Map<String, String> params, final Class<T> clazz, final RequestCallBackListener<T> callback){
		put(url, headers, params, clazz, "", "", callback);
	}
	/**
	 * Asynchronous PUT that mirrors post except for the VolleyAgent.put call.
	 */
	public static <T> void put(final String url, final Map<String, String> headers, Map<String, String> params, final Class<T> clazz, String appId, String appKey, final RequestCallBackListener<T> callback) {
		LogUtils.d(TAG, "---post---");
		LogUtils.d(TAG, "url: " + url);
		LogUtils.d(TAG, "headers: " + headers);
		LogUtils.d(TAG, "params: " + params);
		
		// 检查网络
		if (!NetworkUtils.isConnect(SnsApplication.getInstance())) {
			// 网络异常
			if (null != callback) {
				callback.onErrorResponse(new NoConnException("network exception"));
			}
			return;
		}
		
		// 检查URL
		if (TextUtils.isEmpty(url)) {
			// url异常
			if (null != callback) {
				callback.onErrorResponse(new Exception("url is null"));
			}
			return;
		}
		
		Map<String, String> finalParams = new HashMap<String, String>();
		if (null != params) {
			finalParams.putAll(params);
			finalParams.putAll(RequestParamsPassport.getDefaultParams(params, appId, appKey));
			
		}
		
		// 检查headers
		final Map<String, String> finalHeaders = new HashMap<String, String>();
		finalHeaders.putAll(RequestParamsPassport.getHeaders());
		if (null != headers) {
			finalHeaders.putAll(headers);
		}
		
		String finlUrl = url;
        if (finalParams != null && finalParams.size() > 0 && !TextUtils.isEmpty(finalParams.get("sig"))) {
            StringBuffer urlBuffer = new StringBuffer();
            urlBuffer.append(url).append("?").append("sig").append("=").append(finalParams.get("sig"));
            finlUrl = urlBuffer.toString();
        }


		long timeStart = System.currentTimeMillis();
		// 发起请求
		VolleyAgent.getInstance(SnsApplication.getInstance()).put(finlUrl, finalHeaders, finalParams, clazz, new VolleyAgent.VolleyRequestListener<T>() {
			
			@Override
			public void onResponse(T response, String str) {
				long timeEnd = System.currentTimeMillis();
				
				if (null != callback) {
					if (null != response && response instanceof ApiStatus) {
						boolean isLoginFail = isLoginFailed((ApiStatus) response);
						if (isLoginFail) {
							// A login failure skips the callback, as in get and post.
							handleTokenFailed(((ApiStatus) response).status, url, finalHeaders);
						} else {
							callback.onResponse(response, str);
						}
					} else {
						callback.onResponse(response, str);
					}
				}
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				if (null != error && error instanceof TimeoutError) {
					// Only timeouts are recorded; all errors reach the callback.
					CollectAtVersion232.recordIfNetworkError(url, error, finalHeaders, true);
				}
				if (null != callback) {
					callback.onErrorResponse(error);
				}
			}
		});
	}

	/**
	 * Blocking multipart upload of uploadFile under fileKey through SnsHttpAgent rather than
	 * Volley. seekStart and seekEnd are passed through unchanged. The defaults always use empty
	 * appId and appKey, and the parsed response gets no token check.
	 */
	public static <T> T uploadFile_Sync(String url, Map<String, String> headers, Map<String, String> params, 
            String fileKey, File uploadFile, long seekStart, long seekEnd, Class<T> clazz) throws InterruptedException, ExecutionException, NoConnException {
		LogUtils.d(TAG, "---postFile_Sync---");
		LogUtils.d(TAG, "url: " + url);
		LogUtils.d(TAG, "headers: " + headers);
		LogUtils.d(TAG, "params: " + params);
		
		// 检查网络
		if (!NetworkUtils.isConnect(SnsApplication.getInstance())) {
			throw new NoConnException("network exception");
		}
		
		// 检查URL
		if (TextUtils.isEmpty(url)) {
			throw new InterruptedException("url is null exception");
		}
		
		// 检查参数
		Map<String, String> finalParams = new HashMap<String, String>();
		if (null != params) {
			finalParams.putAll(params);
			// The empty appId and appKey are fixed here; no overload supplies them.
			finalParams.putAll(RequestParamsPassport.getDefaultParams(params, "", ""));
		}
		
		// 检查headers
		Map<String, String> finalHeaders = new HashMap<String, String>();
		finalHeaders.putAll(RequestParamsPassport.getHeaders());
		if (null != headers) {
			finalHeaders.putAll(headers);
		}
		
		String finlUrl = url;
        if (finalParams != null && finalParams.size() > 0 && !TextUtils.isEmpty(finalParams.get("sig"))) {
            StringBuffer urlBuffer = new StringBuffer();
            urlBuffer.append(url).append("?").append("sig").append("=").append(finalParams.get("sig"));
            // The same sig-to-query rule as post_Sync.
            finlUrl = urlBuffer.toString();
        }

        long timeStart = System.currentTimeMillis();
		try {
            // 同步请求取string
            String responseStr = SnsHttpAgent.postFile_Sync(finlUrl, finalHeaders, finalParams, fileKey, uploadFile, seekStart, seekEnd, String.class);
            T response = NetJsonUtils.json2Obj(responseStr, clazz);
            return response;
		} catch (InterruptedException e){
			// Failures are recorded against the URL without the sig query.
			CollectAtVersion232.recordIfNetworkError(url, e, finalHeaders);
			e.printStackTrace();
			throw new InterruptedException(e.getMessage());
		} catch (ExecutionException e){
			CollectAtVersion232.recordIfNetworkError(url, e, finalHeaders);
			e.printStackTrace();
			throw new ExecutionException(e.getMessage(), e.getCause());
		} finally {
			long timeEnd = System.currentTimeMillis();
		}
	}


	/**
	 * The same flow as uploadFile_Sync, but it sends an in-memory Bitmap through
	 * SnsHttpAgent.postBitmap_Sync.
	 */
	public static <T> T uploadBitmap_Sync(String url, Map<String, String> headers, Map<String, String> params,
	                                  String fileKey, Bitmap bitmap, Class<T> clazz) throws InterruptedException, ExecutionException, NoConnException {
		LogUtils.d(TAG, "---postBitmap_Sync---");
		LogUtils.d(TAG, "url: " + url);
		LogUtils.d(TAG, "headers: " + headers);
		LogUtils.d(TAG, "params: " + params);

		// 检查网络
		if (!NetworkUtils.isConnect(SnsApplication.getInstance())) {
			throw new NoConnException("network exception");
		}

		// 检查URL
		if (TextUtils.isEmpty(url)) {
			throw new InterruptedException("url is null exception");
		}

		// 检查参数
		Map<String, String> finalParams = new HashMap<String, String>();
		if (null != params) {
			finalParams.putAll(params);
			// The defaults use empty appId and appKey, as in uploadFile_Sync.
			finalParams.putAll(RequestParamsPassport.getDefaultParams(params, "", ""));
		}

		// 检查headers
		Map<String, String> finalHeaders = new HashMap<String, String>();
		finalHeaders.putAll(RequestParamsPassport.getHeaders());
		if (null != headers) {
			finalHeaders.putAll(headers);
		}

		String finlUrl = url;
		if (finalParams != null && finalParams.size() > 0 && !TextUtils.isEmpty(finalParams.get("sig"))) {
			StringBuffer urlBuffer = new StringBuffer();
			urlBuffer.append(url).append("?").append("sig").append("=").append(finalParams.get("sig"));
			finlUrl = urlBuffer.toString();
		}

		long timeStart = System.currentTimeMillis();
		try {
			// 同步请求取string
			String responseStr = SnsHttpAgent.postBitmap_Sync(finlUrl, finalHeaders, finalParams, fileKey, bitmap, String.class);
			// Returned without the ApiStatus token check that the GET, POST and PUT calls make.
			T response = NetJsonUtils.json2Obj(responseStr, clazz);
			return response;
		} catch (InterruptedException e){
			CollectAtVersion232.recordIfNetworkError(url, e, finalHeaders);
			e.printStackTrace();
			throw new InterruptedException(e.getMessage());
		} catch (ExecutionException e){
			CollectAtVersion232.recordIfNetworkError(url, e, finalHeaders);
			e.printStackTrace();
			throw new ExecutionException(e.getMessage(), e.getCause());
		} finally {
			long timeEnd = System.currentTimeMillis();
		}
	}

	/**
	 * True when any of the token-failed, cid-failed or cid-banned flags is set; the status code
	 * itself is not read here. The response must not be null, which every caller checks first.
	 */
	public static boolean isLoginFailed(ApiStatus response) {
        if (response.isTokenFailed() || response.isCidFailed() || response.isCidBanned()) {
            return true;
        }
        return false;
    }
    
    /**
     * Acts on the numeric status rather than the flags isLoginFailed tested, so a response flagged
     * as failed whose code matches no case gets no action.
     */
    public static void handleTokenFailed(int code, String url, Map<String, String> headers){
        // Any other code falls through with no effect.
        switch (code) {
            // 40110 and 320001 both report the url, headers and caller stack element through
            // SnsMPNetwork, then call ActivityModel.toTokenActivity.
            case 40110:
            case 320001:
                SnsMPNetwork.responseToken(url, headers, SnsMPAgent.getCallerStackTraceElement());
                ActivityModel.toTokenActivity(SnsApplication.getInstance());
                break;
            // 320002 only shows the parse-error toast and opens no screen.
            case 320002:
                ToastModel.showParserResponseError(SnsApplication.getInstance());
                break;
        }
        
    }
}
