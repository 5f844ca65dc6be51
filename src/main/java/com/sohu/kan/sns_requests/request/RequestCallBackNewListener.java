/*
 * Like RequestCallBackListener, but success carries a second T value.
 */
package com.sohu.kan.sns_requests.request;

/**
 * sns请求回调类
 * 
 */
public interface RequestCallBackNewListener<T> {
	public void onResponse(T t, String response, T response2);
	public void onErrorResponse(Exception error);
}
