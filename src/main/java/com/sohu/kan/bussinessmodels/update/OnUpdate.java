/*
 * Contract for acting on an update status; STATUS_SHOULD_UPDATE is the only status value defined
 * here.
 */
package com.sohu.kan.bussinessmodels.update;

import android.content.Context;

import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;

public interface OnUpdate {
    int STATUS_SHOULD_UPDATE = 1;

    void update(Context mContext, int updateStatus, ApiBeans.ForceUpdateData forceUpdateData);
}
