/*
 * Opens the find-friends screen on the given tab, with the source page overridden for
 * push-originated requests.
 */
package hy.sohu.com.app.actions.model;

import android.content.Context;
import android.text.TextUtils;

import hy.sohu.com.app.actions.base.ActivityModel;
import hy.sohu.com.app.actions.base.PushBaseDispatcher;

import unnamed.BrowserView;

/**
 * Description : 跳转到发现人页
 */

public class ToNewFriendDispatcher extends PushBaseDispatcher {

    public int tab = 0;

    public int sourcePage;

    @Override
    public void execute(Context mContext, BrowserView webViewAdapter, String uriString) {
        super.execute(mContext, webViewAdapter, uriString);
        // When the inherited pushId is non-empty, sourcePage becomes 99999 whatever value the
        // request carried.
        if (!TextUtils.isEmpty(pushId)) {
            sourcePage = 99999;
        }
        ActivityModel.toNewFriendActivity(mContext, sourcePage, tab);
    }
}
