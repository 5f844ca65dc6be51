/*
 * Opens the clear-group screen with the fixed argument 2 each time it runs; it has no fields of
 * its own and no throttle.
 */
package hy.sohu.com.app.actions.model;

import android.content.Context;

import hy.sohu.com.app.actions.base.ActivityModel;
import hy.sohu.com.app.actions.base.PushBaseDispatcher;

import unnamed.BrowserView;

public class ToClearMyGroupDispatcher extends PushBaseDispatcher {
    @Override
    public void execute(Context mContext, BrowserView webViewAdapter, String uriString) {
        super.execute(mContext, webViewAdapter, uriString);
        ActivityModel.toClearGroupActivity(mContext, 2);
    }
}
