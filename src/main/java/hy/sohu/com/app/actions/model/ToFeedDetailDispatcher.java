/*
 * Opens the detail page of feedId, passing sourceFeedId, commentId and sourceClick through and
 * marking the open as coming from a comment when commentId is set.
 */
package hy.sohu.com.app.actions.model;

import android.content.Context;
import android.text.TextUtils;

import hy.sohu.com.app.actions.base.ActivityModel;
import hy.sohu.com.app.actions.base.PushBaseDispatcher;

import unnamed.BrowserView;

/**
 * Description : 跳转到动态详情
 */

public class ToFeedDetailDispatcher extends PushBaseDispatcher {

    public String feedId;
    public String sourceFeedId;
    public String subChannelId="";
    public String commentId= "";

    public int sourceClick=0;

    @Override
    public void execute(Context mContext, BrowserView webViewAdapter, String uriString) {
        super.execute(mContext, webViewAdapter, uriString);
        // openFrom is -1 unless commentId is non-empty, in which case it is 2; the default
        // commentId "" gives -1.
        int openFrom = -1;
        if (!TextUtils.isEmpty(commentId)){
            openFrom = 2;
        }
        ActivityModel.toFeedDetailActivity(mContext, feedId, sourceFeedId, openFrom, commentId,sourceClick);
    }
}
