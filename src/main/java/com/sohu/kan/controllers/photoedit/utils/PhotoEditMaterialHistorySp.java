package com.sohu.kan.controllers.photoedit.utils;

import android.content.Context;

import com.sohu.kan.bussinessmodels.database.sharedpreferences.SharedPreferenceUtility;
import com.sohu.kan.common.utils.MD5Builder;

/**
 * One user's history of the photo editor's materials, in a file of its own.
 */
public class PhotoEditMaterialHistorySp extends SharedPreferenceUtility {

    private final String mUserId;

    public PhotoEditMaterialHistorySp(Context context, String userId) {
        super(context, MD5Builder.getMD5("share file photo edit material history" + userId));
        mUserId = userId;
    }

    public String getUserId() {
        return mUserId;
    }
}
