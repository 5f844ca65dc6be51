/*
 * Builds and validates an image-captcha check request and parses its reply. An instance
 * initializer fixes the endpoint URL, and callers add parameters through the chained with-methods.
 * checkParams throws ParamsException unless both "captcha" and "ctoken" are present, and
 * parseResponse turns the reply text into a PassportVCodeData.
 */
package com.sohu.passport.core.api;

import com.sohu.passport.common.PassportResponse;
import com.sohu.passport.common.PassportUrls;
import com.sohu.passport.exception.ParamsException;
import com.sohu.passport.exception.ResultException;

import java.io.Serializable;
import java.util.HashMap;

public class ApiCheckImageCode extends PassportApiRequest {

    @Override
    public PassportApiRequest setParam(String key, String value) {
        // This does not loop because withParam calls super.setParam. If withParam called
        // this.setParam instead, the two methods would call each other until the stack overflows.
        return withParam(key, value);
    }

    @Override
    public PassportApiRequest setParams(HashMap params) {
        return withParams(params);
    }

    {
        // Runs after the superclass constructor and before any constructor body here, so the URL
        // is set on each new instance.
        url = PassportUrls.CHECK_IMAGE_CODE_URL;
    }

    public void checkParams() throws ParamsException {
        // Only key presence is tested, so a key mapped to null or to a blank value still passes.
        if (!params.containsKey("captcha") || !params.containsKey("ctoken")) {
            throw new ParamsException("" + " url:" + getUrl());
        }
    }


    public ApiCheckImageCode withParams(HashMap<String, String> params) {
        super.setParams(params);
        return this;

    }

    public ApiCheckImageCode withParam(String key, String value) {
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
            // Any exception from building the reply object, checked or unchecked, is replaced by a
            // ResultException that receives only its message.
            throw new ResultException(e.getMessage());
        }
    }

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
