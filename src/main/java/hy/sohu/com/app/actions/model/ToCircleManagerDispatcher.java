/*
 * Opens the circle manager screen for circleId, with no throttle and no check of the id, so a null
 * circleId is passed on as is.
 */
package hy.sohu.com.app.actions.model;

import android.content.Context;

import hy.sohu.com.app.actions.base.ActivityModel;
import hy.sohu.com.app.actions.base.PushBaseDispatcher;

import unnamed.BrowserView;

public class ToCircleManagerDispatcher extends PushBaseDispatcher {

    //圈子id
    public String circleId;

    @Override
    public void execute(Context mContext, BrowserView webViewAdapter, String uriString) {
        super.execute(mContext, webViewAdapter, uriString);
        ActivityModel.toCircleManagerActivity(mContext, circleId);
    }
}
