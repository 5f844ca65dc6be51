/*
 * Static helpers that send GET, POST, PUT, JSON-body, upload and download requests and turn the
 * replies into objects of a requested class. Each public entry point first checks connectivity,
 * then rejects an empty URL, then builds new header and parameter maps from RequestParams defaults
 * plus the caller's values. Blocking variants call VolleyAgent or SnsHttpAgent, parse the string
 * reply with NetJsonUtils and rethrow InterruptedException or ExecutionException. Callback
 * variants wrap the caller's listener in an agent listener. Replies that are ApiStatus objects are
 * checked with RequestAgentPassport, and most variants report network failures to
 * CollectAtVersion232.
 */
package com.sohu.kan.sns_requests.request;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Proxy;
import android.os.Build;
import android.text.TextUtils;

import com.android.sohuolley.TimeoutError;
import com.android.sohuolley.VolleyError;
import com.sohu.kan.SnsApplication;
import com.sohu.kan.bussinessmodels.common.beans.ApiStatus;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.images.corpper.RequestUtils;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.utils.NetworkUtils;
import com.sohu.kan.sns_bi.sns.collector.CollectAtVersion232;
import com.sohu.kan.sns_pay.bean.ParamData;
import com.sohu.kan.sns_pay.common.PolyMap;
import com.sohu.kan.sns_requests.request.exception.NoConnException;
import com.sohu.sns.lib.agent.NetJsonUtils;
import com.sohu.sns.lib.agent.httpurl.SnsHttpAgent;
import com.sohu.sns.lib.agent.httpurl.http.bean.UploadEntity;
import com.sohu.sns.lib.agent.httpurl.http.download.FileDownLoadListener;
import com.sohu.sns.lib.agent.httpurl.http.download.FileUploadListener;
import com.sohu.sns.lib.agent.volley.VolleyAgent;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;

/**
 * Description : 使用volley请求
 */

public class RequestAgent {

	/**
	 * Log tag shared by every method here, so all request traces can be filtered under one name.
	 */
	private static final String TAG = "RequestAgent";

	/**
	 * Blocking GET for the BI endpoints. It merges parameters and headers like get_Sync, but it
	 * neither checks the reply for a failed login nor reports errors to CollectAtVersion232. It
	 * just returns whatever NetJsonUtils.json2Obj builds from the response string.
	 */
	public static <T> T get_BI_Sync(String url, Map<String, String> headers, Map<String, String> params,
									String appid, String appKey, Class<T> cls) throws InterruptedException, ExecutionException, NoConnException {
		LogUtils.d(TAG, "---get_Sync---");
		LogUtils.d(TAG, "url: " + url);
		LogUtils.d(TAG, "headers: " + headers);
		LogUtils.d(TAG, "params: " + params);
		// Connectivity is checked before the URL, so with no network even an empty URL fails with
		// NoConnException rather than the URL error.
		if (!NetworkUtils.isConnect(SnsApplication.getInstance())) {
			throw new NoConnException("network exception");
		}
		// An empty or null URL is reported as InterruptedException, one of the declared checked
		// exceptions, so callers need no extra catch clause for it.
		if (TextUtils.isEmpty(url)) {
			throw new InterruptedException("url is null exception");
		}
		// The caller's params are copied first and the defaults second, so any key that
		// getDefaultParams also returns replaces the caller's value. When params is null the map
		// stays empty and no default parameters are added at all.
		Map<String, String> finalParams = new HashMap<String, String>();
		if (params != null) {
			finalParams.putAll(params);
			finalParams.putAll(RequestParams.getDefaultParams(
					params, Global.getUserId(), appid, appKey));
		}
		// Defaults go in first and caller headers second, so a caller header with the same key
		// overrides the default one. A null headers map simply leaves only the defaults.
		Map<String, String> finalHeaders = new HashMap<String, String>();
		finalHeaders.putAll(RequestParams.getHeaders());
		if (headers != null) {
			finalHeaders.putAll(headers);
		}
		// The agent is asked for a raw String so that parsing into cls happens here, in one place,
		// through NetJsonUtils.
		try {
			String response = VolleyAgent
					.getInstance(SnsApplication.getInstance()).get_Sync(url,
							finalHeaders, finalParams, String.class);
			return NetJsonUtils.json2Obj(response, cls);
		} catch (InterruptedException e) {
			e.printStackTrace();
			throw new InterruptedException(e.getMessage());
		} catch (ExecutionException e) {
			e.printStackTrace();
			throw new ExecutionException(e.getMessage(), e.getCause());
		}
	}

	/**
	 * Blocking POST of a raw string body for the BI endpoints. Unlike the other POST helpers it
	 * adds no default headers and no default or signed parameters, so only the caller's headers
	 * and body are sent.
	 */
	public static <T> T postBI_Sync(String url, Map<String, String> headers, String body,
									Class<T> cls) throws InterruptedException, ExecutionException, NoConnException {
		LogUtils.d(TAG, "---postBI_Sync---");
		LogUtils.d(TAG, "url: " + url);
		LogUtils.d(TAG, "headers: " + headers);
		LogUtils.d(TAG, "body: " + body);
		if (!NetworkUtils.isConnect(SnsApplication.getInstance())) {
			throw new NoConnException("network exception");
		}
		if (TextUtils.isEmpty(url)) {
			throw new InterruptedException("url is null exception");
		}
		// Only the caller's headers are copied here. RequestParams.getHeaders is not consulted, so
		// a null headers argument sends none.
		Map<String, String> finalHeaders = new HashMap<String, String>();
		if (headers != null) {
			finalHeaders.putAll(headers);
		}
		try {
			String response = VolleyAgent
					.getInstance(SnsApplication.getInstance()).post_Sync(url,
							finalHeaders, body, String.class);
			return NetJsonUtils.json2Obj(response, cls);
		} catch (InterruptedException e) {
			e.printStackTrace();
			throw new InterruptedException(e.getMessage());
		} catch (ExecutionException e) {
			e.printStackTrace();
			throw new ExecutionException(e.getMessage(), e.getCause());
		}
	}

	/**
	 * Callback POST of a raw string body for the BI endpoints. Default headers are added, but no
	 * parameters are. The reply is passed to the callback without any login-failure check, and
	 * errors are not reported to CollectAtVersion232.
	 */
	public static <T> void postBI(String url, Map<String, String> headers, String body,
								  Class<T> cls, final RequestCallBackListener<T> callback) {
		LogUtils.d(TAG, "---postBI---");
		LogUtils.d(TAG, "url: " + url);
		LogUtils.d(TAG, "headers: " + headers);
		LogUtils.d(TAG, "body: " + body);
		if (!NetworkUtils.isConnect(SnsApplication.getInstance())) {
			// With no network or an empty URL the callback is told at once and no request is
			// queued. A null callback means the failure is silently dropped.
			if (callback != null) {
				callback.onErrorResponse(new NoConnException("network exception"));
			}
			return;
		}
		if (TextUtils.isEmpty(url)) {
			if (callback != null) {
				callback.onErrorResponse(new Exception("url is null"));
			}
			return;
		}
		Map<String, String> finalHeaders = new HashMap<String, String>();
		finalHeaders.putAll(RequestParams.getHeaders());
		if (headers != null) {
			finalHeaders.putAll(headers);
		}
		// The agent listener only forwards to the caller's callback. Each forward is null-guarded,
		// so a fire-and-forget call with a null callback is allowed.
		VolleyAgent
				.getInstance(SnsApplication.getInstance())
				.post(url, finalHeaders, body, cls,
						new VolleyAgent.VolleyRequestListener<T>() {
							@Override
							public void onResponse(T response, String headers) {
								if (callback != null) {
									callback.onResponse(response, headers);
								}
							}

							@Override
							public void onErrorResponse(VolleyError error) {
								if (callback != null) {
									callback.onErrorResponse(error);
								}
							}
						});
	}

	/**
	 * Convenience overload that signs with empty appid and appKey strings, passed on to
	 * RequestParams.getDefaultParams.
	 */
	public static <T> T get_Sync(String url, Map<String, String> headers, Map<String, String> params, 
			Class<T> cls) throws InterruptedException, ExecutionException, NoConnException {
		return get_Sync(url, headers, params, "", "", cls);
	}

	/**
	 * Main blocking GET. It merges defaults into params and headers, runs the request through the
	 * VolleyAgent singleton and parses the reply into cls. If the parsed object is an ApiStatus
	 * that RequestAgentPassport treats as a failed login, handleTokenFailed is invoked, and the
	 * object is still returned to the caller.
	 */
	public static <T> T get_Sync(String url, Map<String, String> headers,
                                 Map<String, String> params, String appid, String appKey,
                                 Class<T> cls) throws InterruptedException, ExecutionException, NoConnException {
		LogUtils.d(TAG, "---get_Sync---");
		LogUtils.d(TAG, "url: " + url);
		LogUtils.d(TAG, "headers: " + headers);
		LogUtils.d(TAG, "params: " + params);
		if (!NetworkUtils.isConnect(SnsApplication.getInstance())) {
			throw new NoConnException("network exception");
		}
		if (TextUtils.isEmpty(url)) {
			throw new InterruptedException("url is null exception");
		}
		Map<String, String> finalParams = new HashMap<String, String>();
		if (params != null) {
			finalParams.putAll(params);
			finalParams.putAll(RequestParams.getDefaultParams(
					params, Global.getUserId(), appid, appKey));
		}
		Map<String, String> finalHeaders = new HashMap<String, String>();
		finalHeaders.putAll(RequestParams.getHeaders());
		if (headers != null) {
			finalHeaders.putAll(headers);
		}
		long page_start = System.currentTimeMillis();
		try {
			String response = VolleyAgent.getInstance(SnsApplication.getInstance()).get_Sync(url,
                    finalHeaders, finalParams, String.class);
			T instance = NetJsonUtils.json2Obj(response, cls);
			// The instanceof test also covers null, so a reply that parses to null skips the login
			// check and is returned as null.
			if (instance != null && instance instanceof ApiStatus) {
				boolean isLoginFailed = RequestAgentPassport.isLoginFailed((ApiStatus) instance);
				if (isLoginFailed) {
					// handleTokenFailed gets the original url, not a signed form, together with
					// the merged headers. Its result does not change what this method returns.
					RequestAgentPassport.handleTokenFailed(((ApiStatus) instance).status, url, finalHeaders);
				}
			}
			return instance;
		} catch (InterruptedException e) {
			e.printStackTrace();
			// Both failure kinds are recorded with the url and merged headers before being
			// rethrown. Whether a given exception counts as a network error is decided inside
			// recordIfNetworkError.
			CollectAtVersion232.recordIfNetworkError(url, e, finalHeaders);
			throw new InterruptedException(e.getMessage());
		} catch (ExecutionException e) {
			e.printStackTrace();
			CollectAtVersion232.recordIfNetworkError(url, e, finalHeaders);
			throw new ExecutionException(e.getMessage(), e.getCause());
		}finally {
			long page_end = System.currentTimeMillis();
		}
	}

	/**
	 * Same flow as get_Sync, including the login check and the error recording, but the request
	 * goes through SnsHttpAgent.get_Sync instead of the VolleyAgent queue.
	 */
	public static <T> T get_LongPoll_Sync(String url, Map<String, String> headers,
										 Map<String, String> params, String appid, String appKey,
										 Class<T> cls) throws InterruptedException, ExecutionException, NoConnException {
		LogUtils.d(TAG, "---get_Sync---");
		LogUtils.d(TAG, "url: " + url);
		LogUtils.d(TAG, "headers: " + headers);
		LogUtils.d(TAG, "params: " + params);
		if (!NetworkUtils.isConnect(SnsApplication.getInstance())) {
			throw new NoConnException("network exception");
		}
		if (TextUtils.isEmpty(url)) {
			throw new InterruptedException("url is null exception");
		}
		Map<String, String> finalParams = new HashMap<String, String>();
		if (params != null) {
			finalParams.putAll(params);
			finalParams.putAll(RequestParams.getDefaultParams(
					params, Global.getUserId(), appid, appKey));
		}
		Map<String, String> finalHeaders = new HashMap<String, String>();
		finalHeaders.putAll(RequestParams.getHeaders());
		if (headers != null) {
			finalHeaders.putAll(headers);
		}
		long page_start = System.currentTimeMillis();
		try {
			// SnsHttpAgent is called statically, so this path does not depend on the VolleyAgent
			// singleton.
			String response = SnsHttpAgent.get_Sync(url,
					finalHeaders, finalParams, String.class);
			T instance = NetJsonUtils.json2Obj(response, cls);
			if (instance != null && instance instanceof ApiStatus) {
				boolean isLoginFailed = RequestAgentPassport.isLoginFailed((ApiStatus) instance);
				if (isLoginFailed) {
					RequestAgentPassport.handleTokenFailed(((ApiStatus) instance).status, url, finalHeaders);
				}
			}
			return instance;
		} catch (InterruptedException e) {
			e.printStackTrace();
			CollectAtVersion232.recordIfNetworkError(url, e, finalHeaders);
			throw new InterruptedException(e.getMessage());
		} catch (ExecutionException e) {
			e.printStackTrace();
			CollectAtVersion232.recordIfNetworkError(url, e, finalHeaders);
			throw new ExecutionException(e.getMessage(), e.getCause());
		}finally {
			long page_end = System.currentTimeMillis();
		}
	}

	/**
	 * Callback GET with the same map merging as get_Sync. The reply is delivered through
	 * VolleyAgent's listener and filtered for failed logins before it reaches the caller.
	 */
	public static <T> void get(String url, Map<String, String> headers,
                               Map<String, String> params, String appid, String appKey,
                               Class<T> cls, final RequestCallBackListener<T> callback) {
		LogUtils.d(TAG, "---get---");
		LogUtils.d(TAG, "url: " + url);
		LogUtils.d(TAG, "headers: " + headers);
		LogUtils.d(TAG, "params: " + params);
		if (!NetworkUtils.isConnect(SnsApplication.getInstance())) {
			LogUtils.d(TAG, "network error");
			if (callback != null) {
				callback.onErrorResponse(new NoConnException("network exception"));
			}
			return;
		}
		if (TextUtils.isEmpty(url)) {
			LogUtils.d(TAG, "url is null");
			if (callback != null) {
				callback.onErrorResponse(new Exception("url is null"));
			}
			return;
		}
		Map<String, String> finalParams = new HashMap<String, String>();
		if (params != null) {
			finalParams.putAll(params);
			finalParams.putAll(RequestParams.getDefaultParams(
					params, Global.getUserId(), appid, appKey));
		}
		// Declared final so the anonymous listener can pass the same merged headers to
		// handleTokenFailed and recordIfNetworkError once the reply arrives.
		final Map<String, String> finalHeaders = new HashMap<String, String>();
		finalHeaders.putAll(RequestParams.getHeaders());
		if (headers != null) {
			finalHeaders.putAll(headers);
		}
		long page_start = System.currentTimeMillis();
		VolleyAgent.getInstance(SnsApplication.getInstance()).get(
				url, finalHeaders, finalParams, cls,
				new VolleyAgent.VolleyRequestListener<T>() {
					@Override
					public void onResponse(T response, String headers) {
						long page_end = System.currentTimeMillis();
						if (callback != null) {
							// On a failed login the callback is not called at all; only
							// handleTokenFailed runs. Because this check sits inside the callback
							// null test, a null callback also skips handleTokenFailed.
							// Non-ApiStatus and null replies go straight to the callback.
							if (response != null && response instanceof ApiStatus) {
								boolean isLoginFailed = RequestAgentPassport.isLoginFailed((ApiStatus) response);
								if (!isLoginFailed) {
									callback.onResponse(response, headers);
								} else {
									RequestAgentPassport.handleTokenFailed(((ApiStatus) response).status, url,finalHeaders);
								}
							} else {
								callback.onResponse(response, headers);
							}
						}
					}

					@Override
					public void onErrorResponse(VolleyError error) {
						// Only TimeoutError is recorded, with the extra true flag. Other Volley
						// errors reach the callback without being recorded.
						if (error != null && error instanceof TimeoutError) {
							CollectAtVersion232.recordIfNetworkError(url, error, finalHeaders, true);
						}
						if (callback != null) {
							callback.onErrorResponse(error);
						}
					}
				});
	}

	/**
	 * Overload that signs with empty appid and appKey strings.
	 */
	public static <T> void get(String url, Map<String, String> headers, Map<String, String> params,
			Class<T> cls, final RequestCallBackListener<T> callback) {
		get(url, headers, params, "", "", cls, callback);
	}

	/** 钱包项目使用这一套签名对应get请求 */
	public static <T> void get_Sign(String url, Map<String, String> headers,
	                                   Map<String, String> params, String appid, String appKey,
	                                      Class<T> cls, final RequestCallBackListener<T> callback) {
		// Wallet-style signed GET. It starts from getWalletHeaders instead of getHeaders and signs
		// with getDefaultParamsSign using an empty timestamp. The header values are folded into
		// the parameters being signed, so the signature covers both.
		LogUtils.d(TAG, "---get---");
		LogUtils.d(TAG, "url: " + url);
		LogUtils.d(TAG, "headers: " + headers);
		LogUtils.d(TAG, "params: " + params);
		if (!NetworkUtils.isConnect(SnsApplication.getInstance())) {
			LogUtils.d(TAG, "network error");
			if (callback != null) {
				callback.onErrorResponse(new NoConnException("network exception"));
			}
			return;
		}
		if (TextUtils.isEmpty(url)) {
			LogUtils.d(TAG, "url is null");
			if (callback != null) {
				callback.onErrorResponse(new Exception("url is null"));
			}
			return;
		}

		// Here the headers are built before the params, because the signing step below needs the
		// complete header map.
		Map<String, String> finalHeaders = new HashMap<String, String>();
		finalHeaders.putAll(RequestParams.getWalletHeaders());
		if(headers!=null){
			finalHeaders.putAll(headers);
		}

		Map<String, String> finalParams = new HashMap<String, String>();
		if (params != null) {
			// finalParams is filled before params is changed, so the header entries are not copied
			// into the request parameters themselves; only the keys returned by
			// getDefaultParamsSign are added on top. When params is null nothing is signed and
			// finalParams stays empty.
			finalParams.putAll(params);
			// This writes into the caller's own map, so the headers become part of the input to
			// the signature.
			params.putAll(finalHeaders);
			finalParams.putAll(RequestParams.getDefaultParamsSign(params, appid, appKey, ""));
		}

		// 签名后把临时并入的 header 从调用方的 params 中移除
		for (Map.Entry<String, String> entry : finalHeaders.entrySet()) {
			// Every key found in finalHeaders is removed from params, including one the caller had
			// already put there with the same name before this call. When params is null the loop
			// does nothing.
			if(params != null && params.containsKey(entry.getKey())){
				params.remove(entry.getKey());
			}
		}

		long page_start = System.currentTimeMillis();
		// The reply is handled exactly as in get: callback only for replies that are not failed
		// logins, and TimeoutError recorded before the error is forwarded.
		VolleyAgent.getInstance(SnsApplication.getInstance()).get(
				url, finalHeaders, finalParams, cls,
				new VolleyAgent.VolleyRequestListener<T>() {
					@Override
					public void onResponse(T response, String headers) {
						long page_end = System.currentTimeMillis();
						if (callback != null) {
							if (response != null && response instanceof ApiStatus) {
								boolean isLoginFailed = RequestAgentPassport.isLoginFailed((ApiStatus) response);
								if (!isLoginFailed) {
									callback.onResponse(response, headers);
								} else {
									RequestAgentPassport.handleTokenFailed(((ApiStatus) response).status, url,finalHeaders);
								}
							} else {
								callback.onResponse(response, headers);
							}
						}
					}

					@Override
					public void onErrorResponse(VolleyError error) {
						if (error != null && error instanceof TimeoutError) {
							CollectAtVersion232.recordIfNetworkError(url, error, finalHeaders, true);
						}
						if (callback != null) {
							callback.onErrorResponse(error);
						}
					}
				});
	}

	/** 钱包项目使用这一套签名对应get请求（同步） */
	public static <T> T get_Sync_Sign(String url, Map<String, String> headers,
								 Map<String, String> params, String appid, String appKey,
								 Class<T> cls) throws InterruptedException, ExecutionException, NoConnException {
		// Blocking wallet-signed GET. It prepares and signs headers and params exactly like
		// get_Sign, then uses the blocking flow of get_Sync: parse, login check with
		// handleTokenFailed, error recording and rethrow.
		LogUtils.d(TAG, "---get_Sync---");
		LogUtils.d(TAG, "url: " + url);
		LogUtils.d(TAG, "headers: " + headers);
		LogUtils.d(TAG, "params: " + params);
		if (!NetworkUtils.isConnect(SnsApplication.getInstance())) {
			throw new NoConnException("network exception");
		}
		if (TextUtils.isEmpty(url)) {
			throw new InterruptedException("url is null exception");
		}

		Map<String, String> finalHeaders = new HashMap<String, String>();
		finalHeaders.putAll(RequestParams.getWalletHeaders());
		if(headers!=null){
			finalHeaders.putAll(headers);
		}

		Map<String, String> finalParams = new HashMap<String, String>();
		if (params != null) {
			finalParams.putAll(params);
			// As in get_Sign, the caller's params map is changed for the duration of the signing,
			// and the loop below removes every header key from it again.
			params.putAll(finalHeaders);
			finalParams.putAll(RequestParams.getDefaultParamsSign(params, appid, appKey,""));
		}

		// 签名后把临时并入的 header 从调用方的 params 中移除
		for (Map.Entry<String, String> entry : finalHeaders.entrySet()) {
			if(params != null && params.containsKey(entry.getKey())){
				params.remove(entry.getKey());
			}
		}

		long page_start = System.currentTimeMillis();
		try {
			String response = VolleyAgent.getInstance(SnsApplication.getInstance()).get_Sync(url,
					finalHeaders, finalParams, String.class);
			T instance = NetJsonUtils.json2Obj(response, cls);
			if (instance != null && instance instanceof ApiStatus) {
				boolean isLoginFailed = RequestAgentPassport.isLoginFailed((ApiStatus) instance);
				if (isLoginFailed) {
					RequestAgentPassport.handleTokenFailed(((ApiStatus) instance).status, url, finalHeaders);
				}
			}
			return instance;
		} catch (InterruptedException e) {
			e.printStackTrace();
			CollectAtVersion232.recordIfNetworkError(url, e, finalHeaders);
			throw new InterruptedException(e.getMessage());
		} catch (ExecutionException e) {
			e.printStackTrace();
			CollectAtVersion232.recordIfNetworkError(url, e, finalHeaders);
			throw new ExecutionException(e.getMessage(), e.getCause());
		}finally {
			long page_end = System.currentTimeMillis();
		}
	}


	/* ------------------------- POST [String Format] (结果为json) ------------------------- */

	public static <T> T post_Sync(String url, Map<String, String> headers,
			Map<String, String> params, Class<T> cls) throws InterruptedException, ExecutionException, NoConnException {
		// Overload that signs with empty appid and appKey strings.
		return post_Sync(url, headers, params, "", "", cls);
	}

	/**
	 * Blocking POST of form parameters. Params and headers are merged as in get_Sync, and the
	 * signature, if any, is also placed in the URL query. Then post_Sync runs on the VolleyAgent
	 * queue and the reply goes through the same parse and login check.
	 */
	public static <T> T post_Sync(String url, Map<String, String> headers, Map<String, String> params,
            String appid, String appKey, Class<T> cls) throws InterruptedException, ExecutionException, NoConnException {
		LogUtils.d(TAG, "---post_Sync---");
		LogUtils.d(TAG, "url: " + url);
		LogUtils.d(TAG, "headers: " + headers);
		LogUtils.d(TAG, "params: " + params);
		if (!NetworkUtils.isConnect(SnsApplication.getInstance())) {
			throw new NoConnException("network exception");
		}
		if (TextUtils.isEmpty(url)) {
			throw new InterruptedException("url is null exception");
		}
		Map<String, String> finalParams = new HashMap<String, String>();
		if (params != null) {
			finalParams.putAll(params);
			finalParams.putAll(RequestParams.getDefaultParams(
					params, Global.getUserId(), appid, appKey));
		}
		Map<String, String> finalHeaders = new HashMap<String, String>();
		finalHeaders.putAll(RequestParams.getHeaders());
		if (headers != null) {
			finalHeaders.putAll(headers);
		}

		// finlUrl starts as the plain url and is changed only when a non-empty "sig" parameter
		// exists. For example, "/api/x" with sig "abc" becomes "/api/x?sig=abc", while the sig
		// also stays in the posted parameters.
		String finlUrl = url;
		// The null test on finalParams always passes, since the map was created above. An empty
		// map, as when params was null, leaves the URL unchanged.
		if(finalParams != null && finalParams.size() > 0 && !TextUtils.isEmpty(finalParams.get("sig"))){
			StringBuffer sb = new StringBuffer();
			sb.append(url);
			sb.append("?");
			sb.append("sig").append("=").append(finalParams.get("sig"));
			finlUrl = sb.toString();
		}

		long page_start = System.currentTimeMillis();
		try {
			// The request goes to finlUrl, but handleTokenFailed and recordIfNetworkError below
			// receive the url without the sig query.
			String response = VolleyAgent
					.getInstance(SnsApplication.getInstance()).post_Sync(
							finlUrl, finalHeaders, finalParams, String.class);
			T instance = NetJsonUtils.json2Obj(response, cls);
			if (instance != null && instance instanceof ApiStatus) {
				boolean isLoginFailed = RequestAgentPassport
						.isLoginFailed((ApiStatus) instance);
				if (isLoginFailed) {
					RequestAgentPassport.handleTokenFailed(
									((ApiStatus) instance).status, url,
                                    finalHeaders);
				}
			}
			return instance;
		} catch (InterruptedException e) {
			// Here the failure is recorded before the stack trace is printed. The order has no
			// effect on what is rethrown.
			CollectAtVersion232.recordIfNetworkError(url, e, finalHeaders);
			e.printStackTrace();
			throw new InterruptedException(e.getMessage());
		} catch (ExecutionException e) {
			CollectAtVersion232.recordIfNetworkError(url, e, finalHeaders);
			e.printStackTrace();
			throw new ExecutionException(e.getMessage(), e.getCause());
		}finally {
			long page_end = System.currentTimeMillis();
		}
	}

	/**
	 * Overload for form parameters that forwards to the seven-argument post with empty appid and
	 * appKey. Note that cls comes before the two key strings in that signature.
	 */
	public static <T> void post(String url, Map<String, String> headers, Map<String, String> params,
			Class<T> cls, final RequestCallBackListener<T> callback) {
		post(url, headers, params, cls, "", "", callback);
	}

	/**
	 * Callback POST of a raw string body. Default parameters computed from no caller params are
	 * sent as a URL query string, and the body goes through VolleyAgent.postNoGzip. Replies are
	 * filtered for failed logins as in get, but errors are forwarded without recording.
	 */
	public static <T> void post(String url, Map<String, String> headers,
			String body, 
			Class<T> cls, final RequestCallBackListener<T> callback) {
		LogUtils.d(TAG, "---post---");
		LogUtils.d(TAG, "url: " + url);
		LogUtils.d(TAG, "headers: " + headers);
		LogUtils.d(TAG, "body: " + body);
		if (!NetworkUtils.isConnect(SnsApplication.getInstance())) {
			if (callback != null) {
				callback.onErrorResponse(new NoConnException("network exception"));
			}
			return;
		}
		if (TextUtils.isEmpty(url)) {
			if (callback != null) {
				callback.onErrorResponse(new Exception("url is null"));
			}
			return;
		}
		Map<String, String> finalHeaders = new HashMap<String, String>();
		finalHeaders.putAll(RequestParams.getHeaders());
		if (headers != null) {
			finalHeaders.putAll(headers);
		}
		Map<String, String> finalParams = new HashMap<String, String>();
		// getDefaultParams is given null params and null appid and appKey, so only the parameters
		// it can build from the user id end up in the query.
		finalParams.putAll(RequestParams.getDefaultParams(
					null, Global.getUserId(), null, null));
		// The whole default map is turned into a query string and appended after "?". So "/api/x"
		// with a single default a=1 becomes "/api/x?a=1", assuming map2QueryString joins entries
		// that way.
		String param = RequestUtils.map2QueryString(finalParams);
		StringBuilder finalUrl = new StringBuilder(url);
		finalUrl.append("?").append(param);
		LogUtils.d(TAG, "final url: " + finalUrl.toString());
		VolleyAgent
				.getInstance(SnsApplication.getInstance())
				.postNoGzip(finalUrl.toString(), finalHeaders, body, cls,
						new VolleyAgent.VolleyRequestListener<T>() {
							@Override
							public void onResponse(T response, String headers) {
								if (callback != null) {
									// A failed login sends the reply to handleTokenFailed with the
									// plain url, not the one with the query, and the callback is
									// not called.
									if (response != null && response instanceof ApiStatus) {
										boolean isLoginFailed = RequestAgentPassport
												.isLoginFailed((ApiStatus) response);
										if (!isLoginFailed) {
											callback.onResponse(response, headers);
										} else {
											RequestAgentPassport.handleTokenFailed(
															((ApiStatus) response).status,
                                                            url,
                                                            finalHeaders);
										}
									}else {
										callback.onResponse(response, headers);
									}
								}
							}

							@Override
							public void onErrorResponse(VolleyError error) {
								if (callback != null) {
									callback.onErrorResponse(error);
								}
							}
						});
	}

	/**
	 * Callback POST of a raw string body with caller params. It differs from the four-argument
	 * body variant only in that params is passed to getDefaultParams, so the query string holds
	 * whatever that method derives from them.
	 */
	public static <T> void post(String url, Map<String, String> headers,
			Map<String, String> params, String body,
			Class<T> cls, final RequestCallBackListener<T> callback) {
		LogUtils.d(TAG, "---post---");
		LogUtils.d(TAG, "url: " + url);
		LogUtils.d(TAG, "headers: " + headers);
		LogUtils.d(TAG, "body: " + body);
		if (!NetworkUtils.isConnect(SnsApplication.getInstance())) {
			if (callback != null) {
				callback.onErrorResponse(new NoConnException("network exception"));
			}
			return;
		}
		if (TextUtils.isEmpty(url)) {
			if (callback != null) {
				callback.onErrorResponse(new Exception("url is null"));
			}
			return;
		}
		Map<String, String> finalHeaders = new HashMap<String, String>();
		finalHeaders.putAll(RequestParams.getHeaders());
		if (headers != null) {
			finalHeaders.putAll(headers);
		}

		Map<String, String> finalParams = new HashMap<String, String>();
		// The caller's params are not copied into finalParams directly. Only the map returned by
		// getDefaultParams reaches the query, so a caller key appears there only if that method
		// keeps it.
		finalParams.putAll(RequestParams.getDefaultParams(
				params, Global.getUserId(), null, null));
		String param = RequestUtils.map2QueryString(finalParams);
		StringBuilder finalUrl = new StringBuilder(url);
		finalUrl.append("?").append(param);
		LogUtils.d(TAG, "final url: " + finalUrl.toString());
		VolleyAgent
				.getInstance(SnsApplication.getInstance())
				.postNoGzip(finalUrl.toString(), finalHeaders, body, cls,
						new VolleyAgent.VolleyRequestListener<T>() {
							@Override
							public void onResponse(T response, String headers) {
								if (callback != null) {
									if (response != null && response instanceof ApiStatus) {
										boolean isLoginFailed = RequestAgentPassport
												.isLoginFailed((ApiStatus) response);
										if (!isLoginFailed) {
											callback.onResponse(response, headers);
										} else {
											RequestAgentPassport.handleTokenFailed(
													((ApiStatus) response).status, url, finalHeaders);
										}
									}
									else {
										callback.onResponse(response, headers);
									}
								}
							}

							@Override
							public void onErrorResponse(VolleyError error) {
								if (callback != null) {
									callback.onErrorResponse(error);
								}
							}
						});
	}

	/**
	 * Callback POST of form parameters. It merges and signs like post_Sync, moves a non-empty sig
	 * into the URL query, and posts finalParams through VolleyAgent.post. Replies are filtered for
	 * failed logins, and TimeoutError is recorded before any error is forwarded.
	 */
	public static <T> void post(String url, Map<String, String> headers,
                                Map<String, String> params, Class<T> cls, String appid, String appKey,
                                final RequestCallBackListener<T> callback) {
		LogUtils.d(TAG, "---post---");
		LogUtils.d(TAG, "url: " + url);
		LogUtils.d(TAG, "headers: " + headers);
		LogUtils.d(TAG, "params: " + params);
		if (!NetworkUtils.isConnect(SnsApplication.getInstance())) {
			if (callback != null) {
				callback.onErrorResponse(new NoConnException("network exception"));
			}
			return;
		}
		if (TextUtils.isEmpty(url)) {
			if (callback != null) {
				callback.onErrorResponse(new Exception("url is null"));
			}
			return;
		}
		Map<String, String> finalParams = new HashMap<String, String>();
		if (params != null) {
			finalParams.putAll(params);
			finalParams.putAll(RequestParams.getDefaultParams(
					params, Global.getUserId(), appid, appKey));
		}
		Map<String, String> finalHeaders = new HashMap<String, String>();
		finalHeaders.putAll(RequestParams.getHeaders());
		if (headers != null) {
			finalHeaders.putAll(headers);
		}
		String finlUrl = url;
		if(finalParams != null && finalParams.size() > 0 && !TextUtils.isEmpty(finalParams.get("sig"))){
			StringBuffer sb = new StringBuffer();
			sb.append(url);
			sb.append("?");
			sb.append("sig").append("=").append(finalParams.get("sig"));
			finlUrl = sb.toString();
		}
		long page_start = System.currentTimeMillis();
		// The listener captures url, not finlUrl, so login handling and timeout recording see the
		// address without the sig query.
		VolleyAgent.getInstance(SnsApplication.getInstance()).post(
				finlUrl, finalHeaders, finalParams, cls,
				new VolleyAgent.VolleyRequestListener<T>() {
					@Override
					public void onResponse(T response, String headers) {
						long page_end = System.currentTimeMillis();
						if (callback != null) {
							if (response != null && response instanceof ApiStatus) {
								boolean isLoginFailed = RequestAgentPassport
										.isLoginFailed((ApiStatus) response);
								if (!isLoginFailed) {
									callback.onResponse(response, headers);
								} else {
									RequestAgentPassport.handleTokenFailed(
													((ApiStatus) response).status,
                                                    url, finalHeaders);
								}
							} else {
								callback.onResponse(response, headers);
							}
						}
					}
					@Override
					public void onErrorResponse(VolleyError error) {
						if (error != null && error instanceof TimeoutError) {
							CollectAtVersion232.recordIfNetworkError(url, error, finalHeaders, true);
						}
						if (callback != null) {
							callback.onErrorResponse(error);
						}
					}
				});
	}
	
	
	/* ------------------------- PUT [String Format] (结果为json) ------------------------- */
	public static <T> T put_Sync(String url, Map<String, String> headers,
	   Map<String, String> params, Class<T> cls) throws InterruptedException, ExecutionException, NoConnException {
		// Overload that signs with empty appid and appKey strings.
		return put_Sync(url, headers, params, "","", cls);
	}

	/**
	 * Blocking PUT of form parameters. Apart from calling VolleyAgent.put_Sync it is the same as
	 * post_Sync: merged and signed params, sig copied into the URL query, parse, login check,
	 * record and rethrow.
	 */
	public static <T> T put_Sync(String url, Map<String, String> headers,
            Map<String, String> params, String appid, String appKey,
            Class<T> cls) throws InterruptedException, ExecutionException, NoConnException {
		LogUtils.d(TAG, "---post_Sync---");
		LogUtils.d(TAG, "url: " + url);
		LogUtils.d(TAG, "headers: " + headers);
		LogUtils.d(TAG, "params: " + params);
		if (!NetworkUtils.isConnect(SnsApplication.getInstance())) {
			throw new NoConnException("network exception");
		}
		if (TextUtils.isEmpty(url)) {
			throw new InterruptedException("url is null exception");
		}
		Map<String, String> finalParams = new HashMap<String, String>();
		if (params != null) {
			finalParams.putAll(params);
			finalParams.putAll(RequestParams.getDefaultParams(
					params, Global.getUserId(), appid, appKey));
		}
		Map<String, String> finalHeaders = new HashMap<String, String>();
		finalHeaders.putAll(RequestParams.getHeaders());
		if (headers != null) {
			finalHeaders.putAll(headers);
		}

		String finlUrl = url;
		if(finalParams != null && finalParams.size() > 0 && !TextUtils.isEmpty(finalParams.get("sig"))){
			StringBuffer sb = new StringBuffer();
			sb.append(url);
			sb.append("?");
			sb.append("sig").append("=").append(finalParams.get("sig"));
			finlUrl = sb.toString();
		}

		long page_start = System.currentTimeMillis();
		try {
			String response = VolleyAgent
					.getInstance(SnsApplication.getInstance()).put_Sync(
							finlUrl, finalHeaders, finalParams, String.class);
			T instance = NetJsonUtils.json2Obj(response, cls);
			if (instance != null && instance instanceof ApiStatus) {
				boolean isLoginFailed = RequestAgentPassport
						.isLoginFailed((ApiStatus) instance);
				if (isLoginFailed) {
					RequestAgentPassport.handleTokenFailed(
							((ApiStatus) instance).status, url,
                            finalHeaders);
				}
			}
			return instance;
		} catch (InterruptedException e) {
			CollectAtVersion232.recordIfNetworkError(url, e, finalHeaders);
			e.printStackTrace();
			throw new InterruptedException(e.getMessage());
		} catch (ExecutionException e) {
			CollectAtVersion232.recordIfNetworkError(url, e, finalHeaders);
			e.printStackTrace();
			throw new ExecutionException(e.getMessage(), e.getCause());
		}finally {
			long page_end = System.currentTimeMillis();
		}
	}

	 /**
	  * Overload that forwards to the seven-argument put with empty appid and appKey.
	  */
	 public static <T> void put(String url, Map<String, String> headers, Map<String, String> params,
             Class<T> cls, final RequestCallBackListener<T> callback) {
		 put(url, headers, params, cls, "", "", callback);
	 }

	/**
	 * Callback PUT of form parameters. It matches the form-parameter post, with the sig query URL,
	 * the login filter and timeout recording, but it calls VolleyAgent.put.
	 */
	public static <T> void put(String url, Map<String, String> headers,
            Map<String, String> params, Class<T> cls, String appid, String appKey,
            final RequestCallBackListener<T> callback) {
		LogUtils.d(TAG, "---post---");
		LogUtils.d(TAG, "url: " + url);
		LogUtils.d(TAG, "headers: " + headers);
		LogUtils.d(TAG, "params: " + params);
		if (!NetworkUtils.isConnect(SnsApplication.getInstance())) {
			if (callback != null) {
				callback.onErrorResponse(new NoConnException("network exception"));
			}
			return;
		}
		if (TextUtils.isEmpty(url)) {
			if (callback != null) {
				callback.onErrorResponse(new Exception("url is null"));
			}
			return;
		}
		Map<String, String> finalParams = new HashMap<String, String>();
		if (params != null) {
			finalParams.putAll(params);
			finalParams.putAll(RequestParams.getDefaultParams(
					params, Global.getUserId(), appid, appKey));
		}
		Map<String, String> finalHeaders = new HashMap<String, String>();
		finalHeaders.putAll(RequestParams.getHeaders());
		if (headers != null) {
			finalHeaders.putAll(headers);
		}
		String finlUrl = url;
		if(finalParams != null && finalParams.size() > 0 && !TextUtils.isEmpty(finalParams.get("sig"))){
			StringBuffer sb = new StringBuffer();
			sb.append(url);
			sb.append("?");
			sb.append("sig").append("=").append(finalParams.get("sig"));
			finlUrl = sb.toString();
		}
		long page_start = System.currentTimeMillis();
		// As with post, the listener below uses the plain url for handleTokenFailed and for
		// recordIfNetworkError.
		VolleyAgent.getInstance(SnsApplication.getInstance()).put(
				finlUrl, finalHeaders, finalParams, cls,
				new VolleyAgent.VolleyRequestListener<T>() {
					@Override
					public void onResponse(T response, String headers) {
						long page_end = System.currentTimeMillis();
						if (callback != null) {
							if (response != null && response instanceof ApiStatus) {
								boolean isLoginFailed = RequestAgentPassport
										.isLoginFailed((ApiStatus) response);
								if (!isLoginFailed) {
									callback.onResponse(response, headers);
								} else {
									RequestAgentPassport.handleTokenFailed(
											((ApiStatus) response).status, url, finalHeaders);
								}
							} else {
								callback.onResponse(response, headers);
							}
						}
					}

					@Override
					public void onErrorResponse(VolleyError error) {
						if (error != null && error instanceof TimeoutError) {
							CollectAtVersion232.recordIfNetworkError(url, error, finalHeaders, true);
						}
						if (callback != null) {
							callback.onErrorResponse(error);
						}
					}
				});
	}

	
	/* ------------------------- uploadFile [File Format] (结果为json) ------------------------- */

	public static <T> T uploadFile_Sync(String url, Map<String, String> headers,
			Map<String, String> params, Map<String, File> files,  Class<T> cls) throws InterruptedException, ExecutionException, NoConnException {
		// Blocking multipart upload of a map of files through SnsHttpAgent.postFile_Sync. Params
		// are signed with empty appid and appKey, and the sig is copied into the URL query. The
		// parsed reply goes through the same login check as the other blocking calls.
		LogUtils.d(TAG, "---postFile_Sync---");
		LogUtils.d(TAG, "url: " + url);
		LogUtils.d(TAG, "headers: " + headers);
		LogUtils.d(TAG, "params: " + params);
		if (!NetworkUtils.isConnect(SnsApplication.getInstance())) {
			throw new NoConnException("network exception");
		}
		if (TextUtils.isEmpty(url)) {
			throw new InterruptedException("url is null exception");
		}
		Map<String, String> finalParams = new HashMap<String, String>();
		if (params != null) {
			finalParams.putAll(params);
			// The empty strings here play the role of appid and appKey that the other helpers take
			// as arguments. Uploads therefore always sign without them.
			finalParams.putAll(RequestParams.getDefaultParams(
					params, Global.getUserId(), "", ""));
		}
		Map<String, String> finalHeaders = new HashMap<String, String>();
		finalHeaders.putAll(RequestParams.getHeaders());
		if (headers != null) {
			finalHeaders.putAll(headers);
		}

		String finlUrl = url;
		if(finalParams != null && finalParams.size() > 0 && !TextUtils.isEmpty(finalParams.get("sig"))){
			StringBuffer sb = new StringBuffer();
			sb.append(url);
			sb.append("?");
			sb.append("sig").append("=").append(finalParams.get("sig"));
			finlUrl = sb.toString();
		}

		long page_start = System.currentTimeMillis();
		try {
			// The files map is handed to SnsHttpAgent unchanged; only the form fields and headers
			// are rebuilt here.
			String response = SnsHttpAgent.postFile_Sync(
					finlUrl, finalHeaders, finalParams, files, String.class);
			T instance = NetJsonUtils.json2Obj(response, cls);
			if (instance != null && instance instanceof ApiStatus) {
				boolean isLoginFailed = RequestAgentPassport
						.isLoginFailed((ApiStatus) instance);
				if (isLoginFailed) {
					RequestAgentPassport.handleTokenFailed(
									((ApiStatus) instance).status, url,
                                    finalHeaders);
				}
			}
			return instance;
		} catch (InterruptedException e) {
			CollectAtVersion232.recordIfNetworkError(url, e, finalHeaders);
			e.printStackTrace();
			throw new InterruptedException(e.getMessage());
		} catch (ExecutionException e) {
			CollectAtVersion232.recordIfNetworkError(url, e, finalHeaders);
			e.printStackTrace();
			throw new ExecutionException(e.getMessage(), e.getCause());
		}finally {
			long page_end = System.currentTimeMillis();
		}

	}
	
	public static <T> T uploadFile_Sync(String url,
			Map<String, String> headers, Map<String, String> params,
			List<File> filesArray, Map<String, File> files, Class<T> cls) throws InterruptedException, ExecutionException, NoConnException {
		// Blocking upload of a list of files. The preparation is the same as the map-based upload,
		// and filesArray is what gets passed to SnsHttpAgent.postFile_Sync.
		LogUtils.d(TAG, "---postFile_Sync---");
		LogUtils.d(TAG, "url: " + url);
		LogUtils.d(TAG, "headers: " + headers);
		LogUtils.d(TAG, "params: " + params);
		if (!NetworkUtils.isConnect(SnsApplication.getInstance())) {
			throw new NoConnException("network exception");
		}
		if (TextUtils.isEmpty(url)) {
			throw new InterruptedException("url is null exception");
		}
		Map<String, String> finalParams = new HashMap<String, String>();
		if (params != null) {
			finalParams.putAll(params);
			finalParams.putAll(RequestParams.getDefaultParams(params,
					Global.getUserId(), "", ""));
		}
		Map<String, String> finalHeaders = new HashMap<String, String>();
		finalHeaders.putAll(RequestParams.getHeaders());
		if (headers != null) {
			finalHeaders.putAll(headers);
		}

		String finlUrl = url;
		if(finalParams != null && finalParams.size() > 0 && !TextUtils.isEmpty(finalParams.get("sig"))){
			StringBuffer sb = new StringBuffer();
			sb.append(url);
			sb.append("?");
			sb.append("sig").append("=").append(finalParams.get("sig"));
			finlUrl = sb.toString();
		}

		long page_start = System.currentTimeMillis();
		try {
			// This call picks the SnsHttpAgent overload that takes the List of files.
			String response = SnsHttpAgent.postFile_Sync(
					finlUrl, finalHeaders, finalParams, filesArray, String.class);
					T instance = NetJsonUtils.json2Obj(response, cls);
			if (instance != null && instance instanceof ApiStatus) {
				boolean isLoginFailed = RequestAgentPassport
						.isLoginFailed((ApiStatus) instance);
				if (isLoginFailed) {
					RequestAgentPassport.handleTokenFailed(
							((ApiStatus) instance).status, url, finalHeaders);
				}
			}
			return instance;
		} catch (InterruptedException e) {
			CollectAtVersion232.recordIfNetworkError(url, e, finalHeaders);
			e.printStackTrace();
			throw new InterruptedException(e.getMessage());
		} catch (ExecutionException e) {
			CollectAtVersion232.recordIfNetworkError(url, e, finalHeaders);
			e.printStackTrace();
			throw new ExecutionException(e.getMessage(), e.getCause());
		}finally {
			long page_end = System.currentTimeMillis();
		}
	}

	/* ------------------------- uploadFileBitmap [Bitmap Format] (结果为json) ------------------------- */
	
	public static <T> T uploadBitmap_Sync(String url, Map<String, String> headers,
			Map<String, String> params, String fileKey, Bitmap f, Class<T> cls) throws InterruptedException, ExecutionException, NoConnException {
		// Blocking upload of an in-memory Bitmap under the form field fileKey through
		// SnsHttpAgent.postBitmap_Sync. Signing, the sig query, parsing, the login check and error
		// recording all match the file uploads.
		LogUtils.d(TAG, "---postBitmap_Sync---");
		LogUtils.d(TAG, "url: " + url);
		LogUtils.d(TAG, "headers: " + headers);
		LogUtils.d(TAG, "params: " + params);
		if (!NetworkUtils.isConnect(SnsApplication.getInstance())) {
			throw new NoConnException("network exception");
		}
		if (TextUtils.isEmpty(url)) {
			throw new InterruptedException("url is null exception");
		}
		Map<String, String> finalParams = new HashMap<String, String>();
		if (params != null) {
			finalParams.putAll(params);
			finalParams.putAll(RequestParams.getDefaultParams(
					params, Global.getUserId(), "", ""));
		}
		Map<String, String> finalHeaders = new HashMap<String, String>();
		finalHeaders.putAll(RequestParams.getHeaders());
		if (headers != null) {
			finalHeaders.putAll(headers);
		}

		String finlUrl = url;
		if(finalParams != null && finalParams.size() > 0 && !TextUtils.isEmpty(finalParams.get("sig"))){
			StringBuffer sb = new StringBuffer();
			sb.append(url);
			sb.append("?");
			sb.append("sig").append("=").append(finalParams.get("sig"));
			finlUrl = sb.toString();
		}

		long page_start = System.currentTimeMillis();
		try {
			// The Bitmap is passed as is; any encoding into bytes happens inside postBitmap_Sync.
			String response = SnsHttpAgent.postBitmap_Sync(
					finlUrl, finalHeaders, finalParams, fileKey, f, String.class);
			T instance = NetJsonUtils.json2Obj(response, cls);
			if (instance != null && instance instanceof ApiStatus) {
				boolean isLoginFailed = RequestAgentPassport
						.isLoginFailed((ApiStatus) instance);
				if (isLoginFailed) {
					RequestAgentPassport.handleTokenFailed(
									((ApiStatus) instance).status, url,
                                    finalHeaders);
				}
			}
			return instance;
		} catch (InterruptedException e) {
			CollectAtVersion232.recordIfNetworkError(url, e, finalHeaders);
			e.printStackTrace();
			throw new InterruptedException(e.getMessage());
		} catch (ExecutionException e) {
			CollectAtVersion232.recordIfNetworkError(url, e, finalHeaders);
			e.printStackTrace();
			throw new ExecutionException(e.getMessage(), e.getCause());
		}finally {
			long page_end = System.currentTimeMillis();
		}
	}

	/* ------------------------- uploadFile [分段 File Format] (结果为json) ------------------------- */

	public static <T> T uploadFile_Sync(String url, Map<String, String> headers,
              Map<String, String> params, String fileKey, File file, long seekStart, long seekEnd,  Class<T> cls) throws InterruptedException, ExecutionException, NoConnException {
		// Blocking upload of one segment of a file, from seekStart to seekEnd, under the field
		// fileKey. This allows a large file to be sent in parts, each as a separate call.
		// Preparation and reply handling match the other uploads.
		LogUtils.d(TAG, "---postFile_Sync---");
		LogUtils.d(TAG, "url: " + url);
		LogUtils.d(TAG, "headers: " + headers);
		LogUtils.d(TAG, "params: " + params);
		if (!NetworkUtils.isConnect(SnsApplication.getInstance())) {
			throw new NoConnException("network exception");
		}
		if (TextUtils.isEmpty(url)) {
			throw new InterruptedException("url is null exception");
		}
		Map<String, String> finalParams = new HashMap<String, String>();
		if (params != null) {
			finalParams.putAll(params);
			finalParams.putAll(RequestParams.getDefaultParams(
					params, Global.getUserId(), "", ""));
		}
		Map<String, String> finalHeaders = new HashMap<String, String>();
		finalHeaders.putAll(RequestParams.getHeaders());
		if (headers != null) {
			finalHeaders.putAll(headers);
		}

		String finlUrl = url;
		if(finalParams != null && finalParams.size() > 0 && !TextUtils.isEmpty(finalParams.get("sig"))){
			StringBuffer sb = new StringBuffer();
			sb.append(url);
			sb.append("?");
			sb.append("sig").append("=").append(finalParams.get("sig"));
			finlUrl = sb.toString();
		}

		long page_start = System.currentTimeMillis();
		try {
			// seekStart and seekEnd are forwarded unchanged, so checking the range against the
			// file length is left to SnsHttpAgent.
			String response = SnsHttpAgent.postFile_Sync(
					finlUrl, finalHeaders, finalParams, fileKey, file, seekStart, seekEnd, String.class);
			T instance = NetJsonUtils.json2Obj(response, cls);
			if (instance != null && instance instanceof ApiStatus) {
				boolean isLoginFailed = RequestAgentPassport
						.isLoginFailed((ApiStatus) instance);
				if (isLoginFailed) {
					RequestAgentPassport.handleTokenFailed(
							((ApiStatus) instance).status, url,
                            finalHeaders);
				}
			}
			return instance;
		} catch (InterruptedException e) {
			CollectAtVersion232.recordIfNetworkError(url, e, finalHeaders);
			e.printStackTrace();
			throw new InterruptedException(e.getMessage());
		} catch (ExecutionException e) {
			CollectAtVersion232.recordIfNetworkError(url, e, finalHeaders);
			e.printStackTrace();
			throw new ExecutionException(e.getMessage(), e.getCause());
		}finally {
			long page_end = System.currentTimeMillis();
		}
	}

	/* ------------------------- DownLoadFile ------------------------- */
	public static void downLoadFile_Sync(String url, Map<String, String> headers, Map<String, String> params, String destFilePath, final FileDownLoadCallBackListener mListener){

		// Downloads url into destFilePath through SnsHttpAgent.getFile_Sync and reports success,
		// failure and progress to the caller's listener. Params are signed with empty appid and
		// appKey, and the sig is copied into the URL query as for uploads.
		LogUtils.d(TAG, "---postBitmap_Sync---");
		LogUtils.d(TAG, "url: " + url);
		LogUtils.d(TAG, "headers: " + headers);
		LogUtils.d(TAG, "params: " + params);

		if (!NetworkUtils.isConnect(SnsApplication.getInstance())) {
			if(mListener != null){
				// Early failures report 0L in the intercept slot. They pass the caller's original
				// headers, not the merged ones, because those are not built yet.
				mListener.onFailure(url, headers, destFilePath, 0L, new NoConnException("network exception"));
			}
			return;
		}
		if (TextUtils.isEmpty(url)) {
			if(mListener != null){
				mListener.onFailure(url, headers, destFilePath, 0L, new Exception("url is null"));
			}
			return;
		}
		Map<String, String> finalParams = new HashMap<String, String>();
		if (params != null) {
			finalParams.putAll(params);
			finalParams.putAll(RequestParams.getDefaultParams(
					params, Global.getUserId(), "", ""));
		}
		Map<String, String> finalHeaders = new HashMap<String, String>();
		finalHeaders.putAll(RequestParams.getHeaders());
		if (headers != null) {
			finalHeaders.putAll(headers);
		}

		String finlUrl = url;
		if(finalParams != null && finalParams.size() > 0 && !TextUtils.isEmpty(finalParams.get("sig"))){
			StringBuffer sb = new StringBuffer();
			sb.append(url);
			sb.append("?");
			sb.append("sig").append("=").append(finalParams.get("sig"));
			finlUrl = sb.toString();
		}

		long page_start = System.currentTimeMillis();
		// Each callback is forwarded unchanged with the values SnsHttpAgent supplies, and each
		// forward is guarded against a null mListener. No login check or error recording happens
		// on this path.
		SnsHttpAgent.getFile_Sync(finlUrl, finalHeaders, finalParams, destFilePath, new FileDownLoadListener() {
			@Override
			public void onSuccess(String url, Map headers, String destFilePath, String response) {
				long page_end = System.currentTimeMillis();
				if (mListener != null) {
					mListener.onSuccess(url, headers, destFilePath, response);
				}
			}

			@Override
			public void onFailure(String url, Map headers, String destFilePath, long intercept, Exception e) {
				if (mListener != null) {
					mListener.onFailure(url, headers, destFilePath, intercept, e);
				}
			}

			@Override
			public void onLoad(String url, Map headers, String destFilePath, long total, long seek, boolean isUp) {
				if (mListener != null) {
					mListener.onLoad(url, headers, destFilePath, total, seek, isUp);
				}
			}
		});
	}

	/**
	 * Callback JSON request with wallet signing. The method is chosen by requestMethod, and the
	 * body is the ParamData object. Headers and params are signed as in get_Sign, this time with
	 * the caller's timestamp. The resulting sign, appid and timestamp are also written into
	 * paramsObj so that the JSON body carries them.
	 */
	public static <T> void json_request_sign(int requestMethod, String url,
										  Map<String, String> headers, Map<String, String> params,
										  ParamData paramsObj, Class<T> cls, String appid,
										  String appKey, String timestamp, final RequestCallBackListener<T> callback) {
		LogUtils.d(TAG, "---json_request_sign---");
		LogUtils.d(TAG, "url: " + url);
		LogUtils.d(TAG, "headers: " + headers);
		LogUtils.d(TAG, "params: " + params);
		if (!NetworkUtils.isConnect(SnsApplication.getInstance())) {
			if (callback != null) {
				callback.onErrorResponse(new NoConnException("network exception"));
			}
			return;
		}
		if (TextUtils.isEmpty(url)) {
			if (callback != null) {
				callback.onErrorResponse(new Exception("url is null"));
			}
			return;
		}

		Map<String, String> finalHeaders = new HashMap<String, String>();
		finalHeaders.putAll(RequestParams.getWalletHeaders());
		if(headers!=null){
			finalHeaders.putAll(headers);
		}
		Map<String, String> finalParams = new HashMap<String, String>();
		if (params != null) {

			finalParams.putAll(params);
			// The wallet and caller headers are merged into the caller's params so that they are
			// covered by getDefaultParamsSign. The loop further down removes them again.
			params.putAll(finalHeaders);
			finalParams.putAll(RequestParams.getDefaultParamsSign(params, appid, appKey, timestamp));

			//补一份数据给 paramsObj
			paramsObj.sign = finalParams.get("sign");
			// paramsObj is filled only when params is non-null. With null params the body object
			// keeps whatever sign, appid and timestamp it already had.
			paramsObj.appid = finalParams.get("appid");
			paramsObj.timestamp = finalParams.get("timestamp");
		}

		// 签名后把临时并入的 header 从调用方的 params 中移除
		for (Map.Entry<String, String> entry : finalHeaders.entrySet()) {
			if(params != null && params.containsKey(entry.getKey())){
				params.remove(entry.getKey());
			}
		}

		String finlUrl = url;
		// The URL changes only if the signed map holds a non-empty "sig" key. The wallet signature
		// itself is read under "sign" above.
		if(finalParams != null && finalParams.size() > 0 && !TextUtils.isEmpty(finalParams.get("sig"))){
			StringBuffer sb = new StringBuffer();
			sb.append(url);
			sb.append("?");
			sb.append("sig").append("=").append(finalParams.get("sig"));
			finlUrl = sb.toString();
		}

		long page_start = System.currentTimeMillis();
		// finalParams and paramsObj are both handed to jsonHttpRequest. How each is placed in the
		// request is up to VolleyAgent.
		VolleyAgent.getInstance(SnsApplication.getInstance()).jsonHttpRequest(
				requestMethod, finlUrl, finalHeaders, finalParams, paramsObj, cls,
				new VolleyAgent.VolleyRequestListener<T>() {
					@Override
					public void onResponse(T response, String headers) {
						long page_end = System.currentTimeMillis();
						if (callback != null) {
							if (response != null && response instanceof ApiStatus) {
								boolean isLoginFailed = RequestAgentPassport.isLoginFailed((ApiStatus) response);
								if (!isLoginFailed) {
									callback.onResponse(response, headers);
								} else {
									RequestAgentPassport.handleTokenFailed(((ApiStatus) response).status, url,
											finalHeaders);
								}
							} else {
								callback.onResponse(response, headers);
							}
						}
					}
					@Override
					public void onErrorResponse(VolleyError error) {
						if (error != null && error instanceof TimeoutError) {
							CollectAtVersion232.recordIfNetworkError(url, error, finalHeaders, true);
						}
						if (callback != null) {
							callback.onErrorResponse(error);
						}
					}
				});
	}

	/**
	 * Like json_request_sign, but the body is a PolyMap serialized with toJson. The sign, appid
	 * and timestamp are put into that map. Unlike json_request_sign, this method does not remove
	 * the merged header keys from the caller's params afterwards.
	 */
	public static <T> void json_request_sign_pay(int requestMethod, String url,
											 Map<String, String> headers, Map<String, String> params,
											 PolyMap polyMap, Class<T> cls, String appid,
											 String appKey, String timestamp, final RequestCallBackListener<T> callback) {
		LogUtils.d(TAG, "---json_request_sign---");
		LogUtils.d(TAG, "url: " + url);
		LogUtils.d(TAG, "headers: " + headers);
		LogUtils.d(TAG, "params: " + params);
		if (!NetworkUtils.isConnect(SnsApplication.getInstance())) {
			if (callback != null) {
				callback.onErrorResponse(new NoConnException("network exception"));
			}
			return;
		}
		if (TextUtils.isEmpty(url)) {
			if (callback != null) {
				callback.onErrorResponse(new Exception("url is null"));
			}
			return;
		}

		Map<String, String> finalHeaders = new HashMap<String, String>();
		finalHeaders.putAll(RequestParams.getWalletHeaders());
		if(headers!=null){
			finalHeaders.putAll(headers);
		}
		Map<String, String> finalParams = new HashMap<String, String>();
		if (params != null) {

			finalParams.putAll(params);
			// After this line the caller's params still hold every wallet and caller header entry
			// when the method returns.
			params.putAll(finalHeaders);
			finalParams.putAll(RequestParams.getDefaultParamsSign(params, appid, appKey, timestamp));

			//补一份数据给 polyMap
			polyMap.put("sign",finalParams.get("sign"));
			// The values are stored into polyMap before toJson is called below, so the serialized
			// body includes them. With null params polyMap is left unchanged.
			polyMap.put("appid",finalParams.get("appid"));
			polyMap.put("timestamp",finalParams.get("timestamp"));
		}

		String finlUrl = url;
		if(finalParams != null && finalParams.size() > 0 && !TextUtils.isEmpty(finalParams.get("sig"))){
			StringBuffer sb = new StringBuffer();
			sb.append(url);
			sb.append("?");
			sb.append("sig").append("=").append(finalParams.get("sig"));
			finlUrl = sb.toString();
		}

		long page_start = System.currentTimeMillis();
		// polyMap.toJson() runs here, at send time, so later changes to polyMap do not affect this
		// request.
		VolleyAgent.getInstance(SnsApplication.getInstance()).jsonHttpRequest(
				requestMethod, finlUrl, finalHeaders, finalParams, polyMap.toJson(), cls,
				new VolleyAgent.VolleyRequestListener<T>() {
					@Override
					public void onResponse(T response, String headers) {
						long page_end = System.currentTimeMillis();
						if (callback != null) {
							if (response != null && response instanceof ApiStatus) {
								boolean isLoginFailed = RequestAgentPassport.isLoginFailed((ApiStatus) response);
								if (!isLoginFailed) {
									callback.onResponse(response, headers);
								} else {
									RequestAgentPassport.handleTokenFailed(((ApiStatus) response).status, url,
											finalHeaders);
								}
							} else {
								callback.onResponse(response, headers);
							}
						}
					}
					@Override
					public void onErrorResponse(VolleyError error) {
						if (error != null && error instanceof TimeoutError) {
							CollectAtVersion232.recordIfNetworkError(url, error, finalHeaders, true);
						}
						if (callback != null) {
							callback.onErrorResponse(error);
						}
					}
				});
	}

	/**
	 * Callback JSON request with the ordinary signing from getDefaultParams. The resulting sig,
	 * appid, flyer and log_user_id are copied into paramsObj for the body. Unlike the signed
	 * variants, the sig is not added to the URL query.
	 */
	public static <T> void json_request(int requestMethod, String url, Map<String, String> headers,
										Map<String, String> params, ParamData paramsObj, Class<T> cls,
										String appid, String appKey, final RequestCallBackListener<T> callback) {
		LogUtils.d(TAG, "---json_request_sign---");
		LogUtils.d(TAG, "url: " + url);
		LogUtils.d(TAG, "headers: " + headers);
		LogUtils.d(TAG, "params: " + params);
		if (!NetworkUtils.isConnect(SnsApplication.getInstance())) {
			if (callback != null) {
				callback.onErrorResponse(new NoConnException("network exception"));
			}
			return;
		}
		if (TextUtils.isEmpty(url)) {
			if (callback != null) {
				callback.onErrorResponse(new Exception("url is null"));
			}
			return;
		}
		Map<String, String> finalParams = new HashMap<String, String>();
		if (params != null) {
			finalParams.putAll(params);
			finalParams.putAll(RequestParams.getDefaultParams(
					params, Global.getUserId(), appid, appKey));
			//补一份数据给 paramsObj
			paramsObj.sig = finalParams.get("sig");
			// These fields are copied only when params is non-null. If a key is missing from
			// finalParams, get returns null and the field is set to null.
			paramsObj.appid = finalParams.get("appid");
			paramsObj.flyer = finalParams.get("flyer");
			paramsObj.log_user_id = finalParams.get("log_user_id");
		}

		Map<String, String> finalHeaders = new HashMap<String, String>();
		finalHeaders.putAll(RequestParams.getHeaders());
		if (headers != null) {
			finalHeaders.putAll(headers);
		}
		long page_start = System.currentTimeMillis();
		// The plain url is sent here, since this method builds no sig query.
		VolleyAgent.getInstance(SnsApplication.getInstance()).jsonHttpRequest(
				requestMethod, url, finalHeaders, finalParams, paramsObj, cls,
				new VolleyAgent.VolleyRequestListener<T>() {
					@Override
					public void onResponse(T response, String headers) {
						long page_end = System.currentTimeMillis();
						if (callback != null) {
							if (response != null && response instanceof ApiStatus) {
								boolean isLoginFailed = RequestAgentPassport.isLoginFailed((ApiStatus) response);
								if (!isLoginFailed) {
									callback.onResponse(response, headers);
								} else {
									RequestAgentPassport.handleTokenFailed(((ApiStatus) response).status, url,
											finalHeaders);
								}
							} else {
								callback.onResponse(response, headers);
							}
						}
					}
					@Override
					public void onErrorResponse(VolleyError error) {
						if (error != null && error instanceof TimeoutError) {
							CollectAtVersion232.recordIfNetworkError(url, error, finalHeaders, true);
						}
						if (callback != null) {
							callback.onErrorResponse(error);
						}
					}
				});
	}

	/** 异步上传多个文件 */
	public static <T> void uploadFile_Async(String url, Map<String, String> headers,
                                   Map<String, String> params, Map<String, File> files,
									  final FileUploadListener<T> listener, Class<T> cls, UploadEntity info) {
		// Callback multipart upload of a map of files through SnsHttpAgent.postFile_Async, with
		// the UploadEntity info and cls passed along. Success is reported only for an ApiStatus
		// reply whose isStatusOk is true. Every other reply is turned into onUploadFail.
		LogUtils.d(TAG, "---postFile_Sync---");
		LogUtils.d(TAG, "url: " + url);
		LogUtils.d(TAG, "headers: " + headers);
		LogUtils.d(TAG, "params: " + params);
		if (!NetworkUtils.isConnect(SnsApplication.getInstance())) {
			// The early failures call the listener directly, without the null check used inside
			// the wrapper below. The URL itself is given where the callbacks below give a file
			// path.
			listener.onUploadFail(url, "network exception");
			return;
		}
		if (TextUtils.isEmpty(url)) {
			listener.onUploadFail(url, "url is null");
			return;
		}
		Map<String, String> finalParams = new HashMap<String, String>();
		if (params != null) {
			finalParams.putAll(params);
			finalParams.putAll(RequestParams.getDefaultParams(
					params, Global.getUserId(), "", ""));
		}
		Map<String, String> finalHeaders = new HashMap<String, String>();
		finalHeaders.putAll(RequestParams.getHeaders());
		if (headers != null) {
			finalHeaders.putAll(headers);
		}

		String finlUrl = url;
		if(finalParams != null && finalParams.size() > 0 && !TextUtils.isEmpty(finalParams.get("sig"))){
			StringBuffer sb = new StringBuffer();
			sb.append(url);
			sb.append("?");
			sb.append("sig").append("=").append(finalParams.get("sig"));
			finlUrl = sb.toString();
		}

		// The wrapper filters replies before they reach the caller. Progress and failure pass
		// through unchanged, and no login check or error recording happens on this path.
		SnsHttpAgent.postFile_Async(finlUrl, finalHeaders, finalParams, files, new FileUploadListener<T>() {

			@Override
			public void onUploadSuccess(String filePath, T response) {
				if (listener == null) {
					return;
				}

				// A non-OK ApiStatus is reported with its desc as the message. A null reply or one
				// of another type is reported as "response is unrecognized".
				if (response != null && response instanceof ApiStatus) {
					ApiStatus status = (ApiStatus) response;
					if (status.isStatusOk()) {
						listener.onUploadSuccess(filePath, response);
					} else {
						listener.onUploadFail(filePath, status.desc);
					}
				} else {
					listener.onUploadFail(filePath, "response is unrecognized");
				}
			}

			@Override
			public void onUploadFail(String filePath, String errorMsg) {
				if (listener != null) {
					listener.onUploadFail(filePath, errorMsg);
				}
			}

			@Override
			public void onUploadProgress(String filePath, int percent) {
				if (listener != null) {
					listener.onUploadProgress(filePath, percent);
				}
			}
		}, cls, info);
	}


	//判断是否设置了代理
	public static boolean isWifiProxy(Context context) {
		// On Ice Cream Sandwich and later, the proxy is read from the standard http.proxyHost and
		// http.proxyPort system properties. Older releases use the android.net.Proxy host and port
		// lookups for the given context.
		final boolean IS_ICS_OR_LATER = Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
		String proxyAddress;
		int proxyPort;
		if (IS_ICS_OR_LATER) {
			proxyAddress = System.getProperty("http.proxyHost");
			String portStr = System.getProperty("http.proxyPort");
			// A missing port property is mapped to "-1" so that it reads as "no port". A present
			// but non-numeric value would make parseInt throw NumberFormatException.
			if (portStr == null) {
				portStr = "-1";
			}
			proxyPort = Integer.parseInt(portStr);
		} else {
			// The context is needed only on this pre-ICS path, where Proxy.getHost and
			// Proxy.getPort read the proxy settings for that context.
			proxyAddress = Proxy.getHost(context);
			proxyPort = Proxy.getPort(context);
		}
		// Returns true only when both a non-empty host and a port other than -1 are found. For
		// example, a host with port 8888 gives true, while a host with no port property gives
		// false.
		return (!TextUtils.isEmpty(proxyAddress)) && (proxyPort != -1);
	}
}
