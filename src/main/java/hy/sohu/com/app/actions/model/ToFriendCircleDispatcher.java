/*
 * Opens the friend circle detail for circleId, with a URL-decoded circleName and sourcePage.
 */
package hy.sohu.com.app.actions.model;

import android.content.Context;

import hy.sohu.com.app.actions.base.ActivityModel2Kt;
import hy.sohu.com.app.actions.base.PushBaseDispatcher;

import java.net.URLDecoder;

import unnamed.BrowserView;

/**
 * Description : 跳转到关系群
 */

public class ToFriendCircleDispatcher extends PushBaseDispatcher {

    public String circleId = "";
    public String circleName = "";

    public int sourcePage = 0;

    @Override
    public void execute(Context mContext, BrowserView webViewAdapter, String uriString) {
        super.execute(mContext, webViewAdapter, uriString);
        // circleName arrives URL-encoded and is decoded with the platform default charset, so
        // "a%20b" or "a+b" becomes "a b".
        ActivityModel2Kt.toFriendCircleDetailActivity(mContext, circleId, URLDecoder.decode(circleName), sourcePage);

    }
}
