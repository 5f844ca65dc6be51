/*
 * Builds and validates a security-code request and parses its reply. The endpoint URL is set by an
 * instance initializer, and parameters go in through chained with-methods. checkParams throws
 * ParamsException unless "passport", "appSessionToken" and "biz" are all present, and
 * parseResponse wraps the reply text in a PassportSecCodeData.
 */
package com.sohu.passport.core.api;

import com.sohu.passport.common.PassportResponse;
import com.sohu.passport.common.PassportUrls;
import com.sohu.passport.exception.ParamsException;
import com.sohu.passport.exception.ResultException;

import java.io.Serializable;
import java.util.HashMap;

public class ApiGetSecCode extends PassportApiRequest {

    @Override
    public PassportApiRequest setParam(String key, String value) {
        return withParam(key, value);
    }

    @Override
    public PassportApiRequest setParams(HashMap params) {
        // The raw HashMap is handed to the generic withParams by unchecked conversion, so
        // non-String entries are not rejected here.
        return withParams(params);
    }

    {
        url = PassportUrls.GET_SEC_CODE_URL;
    }

    public void checkParams() throws ParamsException {
        // Presence alone satisfies the check; a missing key triggers the exception, while the
        // values themselves are never inspected.
        if (!params.containsKey("passport")
                || !params.containsKey("appSessionToken")
                || !params.containsKey("biz")) {
            throw new ParamsException("" + " url:" + getUrl());
        }

    }


    public ApiGetSecCode withParams(HashMap<String, String> params) {
        super.setParams(params);
        return this;

    }

    public ApiGetSecCode withParam(String key, String value) {
        super.setParam(key, value);
        return this;
    }

    /**
     * 解析已经封装好的返回信息
     *
     * @param resp 返回内容
     * @throws ResultException 解析失败时抛出
     */
    public PassportSecCodeData parseResponse(String resp) throws ResultException {
        try {
            return new PassportSecCodeData(resp);
        } catch (Exception e) {
            // Only the message of the caught exception reaches the ResultException.
            throw new ResultException(e.getMessage());
        }
    }

    public static class PassportSecCodeData extends PassportResponse implements Serializable {

        public String data = "";

        public PassportSecCodeData(String res) throws Exception {
            // Field initializers of this class run after super(res) returns, so data ends
            // construction at its declared value.
            super(res);
        }

        @Override
        public String getData() {
            return data;
        }
    }

}
