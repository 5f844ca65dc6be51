/*
 * Delivers XML ad data for a network request. The body is decoded with the header charset (utf-8
 * by default), turned back into a byte stream and passed to the supplied ADBaseParser, and the
 * parser's result becomes a successful response carrying cache data from the headers. An unknown
 * charset becomes a ParseError. A failure to build the stream, or a missing parser, instead yields
 * a success whose result is null.
 */
package com.sohu.news.ads.sdk.net;

import com.sohu.adsdk.coreservice.networkservice.SohuADQueryDataRequest;
import com.sohu.adsdk.coreservice.networkservice.volley.NetworkResponse;
import com.sohu.adsdk.coreservice.networkservice.volley.ParseError;
import com.sohu.adsdk.coreservice.networkservice.volley.Response;
import com.sohu.adsdk.coreservice.networkservice.volley.toolbox.HttpHeaderParser;
import com.sohu.news.ads.sdk.parser.ADBaseParser;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

/**
 * xml格式广告数据
 */
public class SohuADXMLDataRequest<T> extends SohuADQueryDataRequest<T> {

    protected static final String PROTOCOL_CHARSET = "utf-8";
    protected ADBaseParser mADParser;

    public SohuADXMLDataRequest(String url, Response.Listener<T>
            listener, Response.ErrorListener errorListener,ADBaseParser adParser) {
        super(url, listener, errorListener);
        mADParser = adParser;
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        Response<T> result;
        try {
            String data = new String(response.data, HttpHeaderParser.parseCharset(response.headers, PROTOCOL_CHARSET));
            T ad = parserAd(data,HttpHeaderParser.parseCharset(response.headers, PROTOCOL_CHARSET));
            result = Response.success(ad, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            result = Response.error(new ParseError(e));
        }
        return result;
    }


    /**
     * Returns null when the stream cannot be built or no parser is set; otherwise it returns
     * whatever the parser produced, cast to T.
     */
    protected T parserAd(String dataStr,String charset) {
        /**
         * 输入流
         */
        InputStream inputStream = null;
        T mHttpResponDataList = null;
        try {
            // The text is encoded back to bytes in utf-8, which the parser reads, because
            // the parser reads a stream rather than a string.
            inputStream = new ByteArrayInputStream(dataStr.getBytes(PROTOCOL_CHARSET));
        } catch (UnsupportedEncodingException e2) {
            e2.printStackTrace();
        }


            // inputStream stays null only if the utf-8 encoding step threw, so this guard also
            // covers that failure.
            if(inputStream != null && mADParser != null) {
                mHttpResponDataList = (T) mADParser.parserAd(inputStream);
                if(mHttpResponDataList == null){
                    mHttpResponDataList = null;
                }
            }else{
                mHttpResponDataList = null;
            }



        return mHttpResponDataList;
    }

}
