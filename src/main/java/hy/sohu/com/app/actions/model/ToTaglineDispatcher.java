/*
 * After the base dispatcher runs, opens the tag line screen with the public tag, source and circle
 * fields, which must be set before execute.
 */
package hy.sohu.com.app.actions.model;

import android.content.Context;

import hy.sohu.com.app.actions.base.ActivityModel;
import hy.sohu.com.app.actions.base.PushBaseDispatcher;

import unnamed.BrowserView;

/**
 * 功能描述  跳转热点描述页
 */
public class ToTaglineDispatcher extends PushBaseDispatcher {
    public String tagId;
    public String tagName;
    public int sourcePage;
    public int sourceClick;
    public String circleId;

    @Override
    public void execute(Context mContext, BrowserView ai, String link) {
        super.execute(mContext, ai, link);
        ActivityModel.toTagLineActivity(mContext, tagId, tagName, sourcePage, sourceClick, circleId);
    }

}
