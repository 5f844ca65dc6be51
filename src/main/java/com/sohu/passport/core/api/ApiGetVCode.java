/*
 * Builds and validates a request for a verification code sent to a mobile number, then parses the
 * reply. The URL is set by an instance initializer and parameters are added through chained
 * with-methods. checkParams throws ParamsException unless "phonecode", "mobile" and "biz" are all
 * present, and parseResponse wraps the reply in this file's own PassportVCodeData.
 */
package com.sohu.passport.core.api;

import com.sohu.passport.common.PassportResponse;
import com.sohu.passport.common.PassportUrls;
import com.sohu.passport.exception.ParamsException;
import com.sohu.passport.exception.ResultException;

import java.io.Serializable;
import java.util.HashMap;

public class ApiGetVCode extends PassportApiRequest {

    @Override
    public PassportApiRequest setParam(String key, String value) {
        return withParam(key, value);
    }

    @Override
    public PassportApiRequest setParams(HashMap params) {
        // The subclass type is returned so that chained calls made through the base type still
        // reach withParams.
        return withParams(params);
    }

    {
        url = PassportUrls.GET_VCODE_URL;
    }

    public void checkParams() throws ParamsException {
        // Checks key presence only; for example, a map holding "mobile" and "biz" but no
        // "phonecode" fails.
        if (!params.containsKey("phonecode") || !params.containsKey("mobile")
                || !params.containsKey("biz")) {
            throw new ParamsException("" + " url:" + getUrl());
        }

    }


    public ApiGetVCode withParams(HashMap<String, String> params) {
        super.setParams(params);
        return this;

    }

    public ApiGetVCode withParam(String key, String value) {
        super.setParam(key, value);
        return this;
    }

    /**
     * 解析已经封装好的返回信息
     *
     * @param resp 返回内容
     * @throws ResultException 解析失败时抛出
     */
    public PassportVCodeData parseResponse(String resp) throws ResultException {
        try {
            return new PassportVCodeData(resp);
        } catch (Exception e) {
            throw new ResultException(e.getMessage());
        }
    }

    /**
     * This nested class is a separate type from the same-named class in ApiCheckImageCode; the two
     * are not interchangeable.
     */
    public static class PassportVCodeData extends PassportResponse implements Serializable {

        public String data = "";

        public PassportVCodeData(String res) throws Exception {
            super(res);
        }

        @Override
        public String getData() {
            return data;
        }
    }

}
