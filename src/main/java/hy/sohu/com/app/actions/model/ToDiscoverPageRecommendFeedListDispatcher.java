/*
 * Handles an action by first running the base dispatcher step, then opening the discover page's
 * recommended feed list for the tag in discTagId.
 */
package hy.sohu.com.app.actions.model;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import unnamed.BrowserView;

import hy.sohu.com.app.actions.base.ActivityModel;
import hy.sohu.com.app.actions.base.PushBaseDispatcher;
import hy.sohu.com.app.timeline.bean.NewFeedBean;

public class ToDiscoverPageRecommendFeedListDispatcher extends PushBaseDispatcher {
    /**
     * Set this before execute; it is copied into the new bean as is, even when null.
     */
    public String discTagId;

    @Override
    public void execute(@NonNull Context mContext, @Nullable BrowserView mWebView, @NonNull String h5Url) {
        super.execute(mContext, mWebView, h5Url);
        NewFeedBean bean = new NewFeedBean();
        bean.discTagId = discTagId;
        ActivityModel.toDiscoverPageRecommendFeedList(mContext, bean);
    }
}
