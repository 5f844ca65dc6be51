/*
 * Response for a remove request: the ApiStatus status plus a data string that is handed to the
 * callback.
 */
package com.sohu.kan.relation.bean;

import com.sohu.kan.bussinessmodels.common.beans.ApiStatus;

public class ApiBeanMutualFollowDeleteRequest extends ApiStatus {
    private String data;

    public String getData() {
        return data;
    }
}
