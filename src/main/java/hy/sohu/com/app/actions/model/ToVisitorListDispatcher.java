/*
 * After the base dispatcher runs, opens the visitor list activity with the fixed value 12; this
 * class reads no fields of its own.
 */
package hy.sohu.com.app.actions.model;

import android.content.Context;

import hy.sohu.com.app.actions.base.ActivityModel;
import hy.sohu.com.app.actions.base.PushBaseDispatcher;

import unnamed.BrowserView;

/**
 * 功能描述  访问列表
 */
public class ToVisitorListDispatcher extends PushBaseDispatcher {
    @Override
    public void execute(Context mContext, BrowserView ai, String link) {
        super.execute(mContext, ai, link);
        ActivityModel.toVisitorListActivity(mContext, 12);
    }
}
