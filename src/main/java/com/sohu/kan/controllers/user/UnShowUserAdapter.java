package com.sohu.kan.controllers.user;

import android.content.Context;

import com.sohu.kan.bussinessmodels.common.beans.ApiBeans.SettingUserInfo;

import java.util.List;

/**
 * The rows of the "不看Ta的动态" list: the users whose posts the signed-in user hides.
 */
public class UnShowUserAdapter extends BaseUserAdapter {

    public UnShowUserAdapter(Context context, List<SettingUserInfo> list) {
        super(context, list);
        setAdapterType(UN_SHOW);
    }
}
