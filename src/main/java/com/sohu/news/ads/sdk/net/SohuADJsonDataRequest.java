/*
 * Turns an HTTP response body into an ad result: the bytes are decoded with the charset named in
 * the response headers (utf-8 when none is given), parsed as a JSON object and handed to the
 * supplied ADBaseParser. The parser's result is then delivered as a successful response, with
 * cache data taken from the same headers.
 */
package com.sohu.news.ads.sdk.net;

import com.sohu.adsdk.coreservice.networkservice.SohuADQueryDataRequest;
import com.sohu.adsdk.coreservice.networkservice.volley.NetworkResponse;
import com.sohu.adsdk.coreservice.networkservice.volley.ParseError;
import com.sohu.adsdk.coreservice.networkservice.volley.Response;
import com.sohu.adsdk.coreservice.networkservice.volley.toolbox.HttpHeaderParser;
import com.sohu.news.ads.sdk.parser.ADBaseParser;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * json格式广告数据
 */
public class SohuADJsonDataRequest<T> extends SohuADQueryDataRequest<T> {

    protected static final String PROTOCOL_CHARSET = "utf-8";
    /**
     * Set once in the constructor; its parserAd output is cast to T, so it must produce the type
     * the listener expects.
     */
    protected ADBaseParser mADParser;



    public SohuADJsonDataRequest(String url, Response.Listener<T>
            listener, Response.ErrorListener errorListener, ADBaseParser adParser) {
        super(url, listener, errorListener);
        mADParser = adParser;
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        Response<T> result;
        try {
            // Only an unknown charset name leads to the error response below; a body that is not
            // valid JSON still yields a success carrying a null result.
            String data = new String(response.data, HttpHeaderParser.parseCharset(response.headers, PROTOCOL_CHARSET));
            T ad = parserAd(data,HttpHeaderParser.parseCharset(response.headers, PROTOCOL_CHARSET));
            result = Response.success(ad, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            result = Response.error(new ParseError(e));
        }
        return result;
    }

    protected T parserAd(String data,String charset) {
        T mHttpResponDataList = null;
        try {
            JSONObject jObject = new JSONObject(data);
            mHttpResponDataList = (T) mADParser.parserAd(jObject);
            if(mHttpResponDataList == null){
                mHttpResponDataList = null;
            }
        } catch (JSONException e) {
            // Malformed JSON is swallowed here and reported as a null ad rather than as a
            // ParseError.
            e.printStackTrace();
            mHttpResponDataList = null;
        }
        return mHttpResponDataList;
    }

}
