/*
 * Opens the discovery page with pushFeedId and anchorTo packed into a Bundle under the keys
 * "push_feedid" and "anchorTo".
 */
package hy.sohu.com.app.actions.model;

import android.content.Context;
import android.os.Bundle;

import hy.sohu.com.app.actions.base.ActivityModel;
import hy.sohu.com.app.actions.base.PushBaseDispatcher;

import unnamed.BrowserView;

/**
 * Description : 跳转到发现页
 */

public class ToDiscoveryDispatcher extends PushBaseDispatcher {
    public static final String TO_FEATURED = "featured";

    public String pushFeedId;
    public String anchorTo;

    @Override
    public void execute(Context mContext, BrowserView webViewAdapter, String uriString) {
        super.execute(mContext, webViewAdapter, uriString);
        // A null field is stored in the Bundle as a null value under its key, not left out.
        Bundle bundle = new Bundle();
        bundle.putString("push_feedid", pushFeedId);
        bundle.putString("anchorTo", anchorTo);
        ActivityModel.toDiscoverPage(mContext, bundle);
    }
}
