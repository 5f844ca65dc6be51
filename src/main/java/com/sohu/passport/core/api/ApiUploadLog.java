/*
 * Builds and validates a log-upload request and parses its reply. An instance initializer sets the
 * URL, and parameters are added through chained with-methods. checkParams throws ParamsException
 * unless both "method" and "version" are present. parseResponse wraps the reply in a
 * PassportLogData, whose getData narrows the return type to PassportLog but returns null.
 */
package com.sohu.passport.core.api;

import com.sohu.passport.common.PassportResponse;
import com.sohu.passport.common.PassportUrls;
import com.sohu.passport.exception.ParamsException;
import com.sohu.passport.exception.ResultException;

import java.io.Serializable;
import java.util.HashMap;

public class ApiUploadLog extends PassportApiRequest {

    @Override
    public PassportApiRequest setParam(String key, String value) {
        return withParam(key, value);
    }

    @Override
    public PassportApiRequest setParams(HashMap params) {
        // Routes the raw map through withParams, which stores it with super.setParams and returns
        // this instance.
        return withParams(params);
    }

    {
        url = PassportUrls.UPLOAD_LOG_URL;
    }

    public void checkParams() throws ParamsException {

        // Key presence is enough; the values of "method" and "version" are not examined.
        if (!params.containsKey("method") || !params.containsKey("version")) {
            throw new ParamsException("" + " url:" + getUrl());
        }

    }


    public ApiUploadLog withParams(HashMap<String, String> params) {
        super.setParams(params);
        return this;

    }

    public ApiUploadLog withParam(String key, String value) {
        super.setParam(key, value);
        return this;
    }

    /**
     * 解析已经封装好的返回信息
     *
     * @param resp 返回内容
     * @throws ResultException 解析失败时抛出
     */
    public PassportLogData parseResponse(String resp) throws ResultException {
        try {
            return new PassportLogData(resp);
        } catch (Exception e) {
            // Any construction failure, checked or unchecked, is rethrown as a ResultException
            // holding just its message.
            throw new ResultException(e.getMessage());
        }
    }

    public static class PassportLogData extends PassportResponse implements Serializable {

        public PassportLogData(String res) throws Exception {
            super(res);
        }

        @Override
        public PassportLog getData() {
            // Callers must handle null here, because no PassportLog is ever built.
            return null;
        }

        public static class PassportLog implements Serializable {

        }
    }

}
