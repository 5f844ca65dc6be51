/*
 * Builds and validates a request that unbinds a third-party account and parses its reply. The URL
 * comes from an instance initializer, and parameters come through chained with-methods.
 * checkParams throws ParamsException unless "passport", "appSessionToken", "platform" and "mcode"
 * are all present. These are four of the bind request's keys, without openkey, openid, userid or
 * accesstoken. parseResponse wraps the reply in a PassportUnbindData.
 */
package com.sohu.passport.core.api;

import com.sohu.passport.common.PassportResponse;
import com.sohu.passport.common.PassportUrls;
import com.sohu.passport.exception.ParamsException;
import com.sohu.passport.exception.ResultException;

import java.io.Serializable;
import java.util.HashMap;

public class ApiOpenUnbind extends PassportApiRequest {

    @Override
    public PassportApiRequest setParam(String key, String value) {
        // Delegates to withParam so both call styles store the value in the superclass in the same
        // way.
        return withParam(key, value);
    }

    @Override
    public PassportApiRequest setParams(HashMap params) {
        return withParams(params);
    }

    {
        url = PassportUrls.OPEN_UNBIND_URL;
    }

    public void checkParams() throws ParamsException {
        // A key that is present with any value satisfies the test; the values are not checked
        // here.
        if (!params.containsKey("passport")
                || !params.containsKey("appSessionToken")
                || !params.containsKey("platform")
                || !params.containsKey("mcode")) {
            throw new ParamsException("" + " url:" + getUrl());
        }

    }


    public ApiOpenUnbind withParams(HashMap<String, String> params) {
        super.setParams(params);
        return this;

    }

    public ApiOpenUnbind withParam(String key, String value) {
        super.setParam(key, value);
        return this;
    }

    /**
     * 解析已经封装好的返回信息
     *
     * @param resp 返回内容
     * @throws ResultException 解析失败时抛出
     */
    public PassportUnbindData parseResponse(String resp) throws ResultException {
        try {
            return new PassportUnbindData(resp);
        } catch (Exception e) {
            // Only the exception's message is carried into the ResultException.
            throw new ResultException(e.getMessage());
        }
    }

    public static class PassportUnbindData extends PassportResponse implements Serializable {

        public String data = "";

        public PassportUnbindData(String res) throws Exception {
            super(res);
        }

        @Override
        public String getData() {
            return data;
        }
    }

}
