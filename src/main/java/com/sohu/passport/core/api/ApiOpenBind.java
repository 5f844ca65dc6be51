/*
 * Builds and validates a request that binds a third-party account and parses its reply. An
 * instance initializer fixes the URL, and parameters are added through chained with-methods.
 * checkParams throws ParamsException unless all eight keys are present: passport, appSessionToken,
 * openkey, openid, userid, platform, accesstoken and mcode. parseResponse converts the reply text
 * into a PassportBindData.
 */
package com.sohu.passport.core.api;

import com.sohu.passport.common.PassportResponse;
import com.sohu.passport.common.PassportUrls;
import com.sohu.passport.exception.ParamsException;
import com.sohu.passport.exception.ResultException;

import java.io.Serializable;
import java.util.HashMap;

public class ApiOpenBind extends PassportApiRequest {

    @Override
    public PassportApiRequest setParam(String key, String value) {
        // withParam goes to super.setParam, which keeps this override from calling itself.
        return withParam(key, value);
    }

    @Override
    public PassportApiRequest setParams(HashMap params) {
        return withParams(params);
    }

    {
        // Assigned after the superclass constructor finishes, so code in that constructor would
        // not see this value.
        url = PassportUrls.OPEN_BIND_URL;
    }

    public void checkParams() throws ParamsException {
        // Every one of the eight keys must exist; dropping any single one, such as "mcode", makes
        // the request fail before it is sent.
        if (!params.containsKey("passport")
                || !params.containsKey("appSessionToken")
                || !params.containsKey("openkey")
                || !params.containsKey("openid")
                || !params.containsKey("userid")
                || !params.containsKey("platform")
                || !params.containsKey("accesstoken")
                || !params.containsKey("mcode")) {
            throw new ParamsException("" + " url:" + getUrl());
        }

    }


    public ApiOpenBind withParams(HashMap<String, String> params) {
        super.setParams(params);
        return this;

    }

    public ApiOpenBind withParam(String key, String value) {
        super.setParam(key, value);
        return this;
    }

    /**
     * 解析已经封装好的返回信息
     *
     * @param resp 返回内容
     * @throws ResultException 解析失败时抛出
     */
    public PassportBindData parseResponse(String resp) throws ResultException {
        try {
            return new PassportBindData(resp);
        } catch (Exception e) {
            // Parsing failures of any kind surface as a ResultException carrying only the original
            // message.
            throw new ResultException(e.getMessage());
        }
    }

    public static class PassportBindData extends PassportResponse implements Serializable {

        public String data = "";

        public PassportBindData(String res) throws Exception {
            super(res);
        }

        @Override
        public String getData() {
            return data;
        }
    }

}
