/*
 * Turns an HTTP response body into its raw text, or into an object of a given class built by Gson.
 * Parsing decodes the bytes and keeps the text in a field. Delivery then hands the listener both
 * the result and that text. Once the request finishes, the listener is dropped.
 */
package com.sohu.sns.lib.agent.volley;

import android.os.Looper;
import android.text.TextUtils;

import com.android.sohuolley.NetworkResponse;
import com.android.sohuolley.ParseError;
import com.android.sohuolley.Response;
import com.android.sohuolley.toolbox.HttpHeaderParser;
import com.android.sohuolley.toolbox.JsonRequest;
import com.google.gson.Gson;
import com.sohu.sns.lib.agent.NetLogUtils;

import java.io.UnsupportedEncodingException;

public class VolleyJsonRequest<T> extends JsonRequest<T> {

	private final static String TAG = "VolleyJsonRequest";
	private VolleyGsonRequest.Listener<T> listener;
	private String mJsonStr;
	private Class<T> cls;

	public VolleyJsonRequest(int method, String url, String requestBody, VolleyGsonRequest.Listener<T> listener, 
			Response.ErrorListener errorListener, Class<T> cls) {
		// The base class gets a null listener, so results reach the caller only through the field
		// below, along with the raw text.
		super(method, url, requestBody, null, errorListener);
		this.listener = listener;
		this.cls = cls;
	}

	@Override
	protected void onFinish() {
		super.onFinish();
		// After this, deliverResponse skips any delivery.
		listener = null;
	}
	
	@Override
	protected void deliverResponse(T response) {
		if(listener != null) {
			listener.onResponse(response, mJsonStr);
		}
	}
	
	@Override
	protected Response<T> parseNetworkResponse(NetworkResponse response) {
		try {
            if(Looper.myLooper() == Looper.getMainLooper()){
                NetLogUtils.d(TAG, "UI thread parse");
            } else {
                NetLogUtils.d(TAG, "thread parse");
            }
			
			try{
				// If the JVM does not support the charset named in the headers, the platform
				// default charset decodes instead.
				mJsonStr = new String(response.data,HttpHeaderParser.parseCharset(response.headers));
			}catch (UnsupportedEncodingException e) {
				mJsonStr = new String(response.data);
			}
			NetLogUtils.d(TAG, "mJsonStr: " + mJsonStr);
			
			Response<T> result = null;
			if(!TextUtils.isEmpty(mJsonStr)){
				// True for String and for its supertypes such as Object or CharSequence; each gets
				// the raw text without Gson.
				if(cls.isAssignableFrom(String.class)){
					NetLogUtils.d(TAG, "---String---");
					result = (Response<T>) Response.success(mJsonStr,
							HttpHeaderParser.parseCacheHeaders(response));
				}else{
					NetLogUtils.d(TAG, "---Gson---");
					T baseBean = getFromStr(cls, mJsonStr);
					if(baseBean != null){
						result = Response.success(baseBean,
								HttpHeaderParser.parseCacheHeaders(response));
					}else{
						result = Response.error(new ParseError());
					}
				}
			}else{
				result = Response.error(new ParseError());
			}
			
			return result;
		} catch (Exception e) {
			return Response.error(new ParseError(e));
		}
	}
	
	/**
	 * Returns null for empty text, a null class or any Gson failure, which the caller turns into a
	 * ParseError.
	 */
	public static <T> T getFromStr(Class<T> cls, String str) {
		T t = null;
		try {
			if ((!TextUtils.isEmpty(str)) && (cls != null)) {
				Gson gson = new Gson();
				T bean = gson.fromJson(str, cls);
				if (bean != null) {
					t = bean;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return t;
	}

}
