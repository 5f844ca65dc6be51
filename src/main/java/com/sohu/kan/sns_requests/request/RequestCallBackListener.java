/*
 * Receives a parsed result with its string, or an exception.
 */
package com.sohu.kan.sns_requests.request;

/**
 * sns请求回调类
 * 
 */
public interface RequestCallBackListener<T> {
	public void onResponse(T t, String response);
	public void onErrorResponse(Exception error);
}
