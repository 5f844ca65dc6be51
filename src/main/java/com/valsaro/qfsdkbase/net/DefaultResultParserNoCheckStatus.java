/*
 * Parses a response body into the AbstractBaseModel subclass given at construction by delegating
 * to DataParseUtils.parseCommonContentNoCheckStatus.
 */
package com.valsaro.qfsdkbase.net;

import com.sohu.daylily.http.NetworkResponseEx;
import com.sohu.daylily.interfaces.IResultParserEx;
import com.valsaro.qfsdkbase.model.AbstractBaseModel;
import com.valsaro.qfsdkbase.utils.DataParseUtils;

public class DefaultResultParserNoCheckStatus implements IResultParserEx {
    /**
     * Target model class, fixed per parser instance and passed unchanged on each parse call.
     */
    Class<? extends AbstractBaseModel> cls;
    public DefaultResultParserNoCheckStatus(Class<? extends AbstractBaseModel> cls) {
        this.cls = cls;
    }
    @Override
    public Object parse(NetworkResponseEx networkResponse, String responseBody) throws Exception {
        return DataParseUtils.parseCommonContentNoCheckStatus(cls, responseBody);
    }
}
