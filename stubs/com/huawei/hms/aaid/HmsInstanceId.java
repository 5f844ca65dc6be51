// Stand-in for Huawei HMS's HmsInstanceId (not served by any registry): push is a vendor service and HMS Core cannot be reached, so asking for a token fails with an ApiException.
package com.huawei.hms.aaid;

import android.content.Context;

import com.huawei.hms.aaid.constant.ErrorEnum;
import com.huawei.hms.common.ApiException;

public class HmsInstanceId {

    private HmsInstanceId() {
    }

    public static HmsInstanceId getInstance(Context context) {
        return new HmsInstanceId();
    }

    public String getToken(String appId, String scope) throws ApiException {
        throw new ApiException(ErrorEnum.ERROR_PUSH_CLIENT_API_INVALID.getExternalCode(), "HMS Core is not available");
    }
}
