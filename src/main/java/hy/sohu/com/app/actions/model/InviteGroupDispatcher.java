/*
 * Leaves all handling to the base dispatcher; execute adds no steps of its own.
 */
package hy.sohu.com.app.actions.model;

import android.content.Context;

import hy.sohu.com.app.actions.base.PushBaseDispatcher;

import unnamed.BrowserView;

public class InviteGroupDispatcher extends PushBaseDispatcher {
    public String code;

    @Override
    public void execute(Context mContext, BrowserView webView, String hy_app_data) {
        super.execute(mContext, webView, hy_app_data);
    }
}
