/*
 * Parses every response body into a QfBaseModel via
 * DataParseUtils.parseCommonContentNoCheckStatus, with no per-instance configuration.
 */
package com.valsaro.qfsdkbase.net;

import com.sohu.daylily.http.NetworkResponseEx;
import com.sohu.daylily.interfaces.IResultParserEx;
import com.valsaro.qfsdkbase.model.QfBaseModel;
import com.valsaro.qfsdkbase.utils.DataParseUtils;

public class QfDefaultResultParser implements IResultParserEx {

    @Override
    public Object parse(NetworkResponseEx networkResponse, String responseBody) throws Exception {
        return DataParseUtils.parseCommonContentNoCheckStatus(QfBaseModel.class, responseBody);
    }
}
