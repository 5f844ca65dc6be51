package com.valsaro.qfsdkbase.net;

import com.sohu.daylily.http.NetworkResponseEx;
import com.valsaro.qfsdkbase.model.AbstractBaseModel;

/**
 * Like DefaultResultParserNoCheckStatus, but a reply whose status is not OK gives null, which the
 * request reports as a failure.
 */
public class DefaultResultParser extends DefaultResultParserNoCheckStatus {

    public DefaultResultParser(Class<? extends AbstractBaseModel> cls) {
        super(cls);
    }

    @Override
    public Object parse(NetworkResponseEx networkResponse, String responseBody) throws Exception {
        AbstractBaseModel model = (AbstractBaseModel) super.parse(networkResponse, responseBody);
        return model != null && model.isStatusOk() ? model : null;
    }
}
