/*
 * Opens the user list for a category, using the categoryId and name fields as its inputs. When
 * logged in it opens right away; otherwise it starts full-screen login and passes a listener whose
 * callback opens the same list, so the fields are read only when that callback fires.
 */
package com.sohu.kan.bussinessmodels.secondgenerationprotocol.model;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.sohu.kan.bussinessmodels.login.LoginDataManager;
import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.bussinessmodels.secondgenerationprotocol.base.ProtocolBaseDispatcher;
import com.sohu.kan.common.constants.Global;
import com.sohu.snsbridge.StringUtils;
import com.tencent.smtt.sdk.WebView;

/**
 * 打开频道用户列表，未登录时先进入全屏登录，登录后再打开。
 */
public class OpenCategoryListDispatcher extends ProtocolBaseDispatcher {
    /**
     * Read both in the immediate path and later inside the login callback; neither is checked for
     * null or empty here.
     */
    public String categoryId;
    public String name;

    @Override
    public void execute(@NonNull final Context mContext, @Nullable WebView mWebView, @NonNull String link) {
        super.execute(mContext, mWebView, link);

        if (Global.getUserDetail() != null && !StringUtils.isEmpty(Global.getUserId())) {
            //category_id, title
            ActivityModel.toPushUserListActivity(mContext, categoryId, name);

        } else {
            // The anonymous listener reads categoryId and name through this dispatcher, so the
            // list opens with the values the fields hold when onNewsCallBack runs, not a copy
            // taken at this call.
            LoginDataManager.CallBackListener callBackListener = new LoginDataManager.CallBackListener() {
                @Override
                public void onNewsCallBack() {
                    ActivityModel.toPushUserListActivity(mContext, categoryId, name);
                }
            };
            LoginDataManager.getInstance().gotoFullScreenLogin(mContext, callBackListener);
        }
    }
}
