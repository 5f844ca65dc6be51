/*
 * Runs the base dispatcher's handling, then opens the notice screen.
 */
package hy.sohu.com.app.actions.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import hy.sohu.com.app.actions.base.PushBaseDispatcher;
import hy.sohu.com.app.message.view.HyNoticeActivity;

import unnamed.BrowserView;

public class MessageNoticeDispatcher extends PushBaseDispatcher {

    @Override
    public void execute(Context mContext, BrowserView webView, String hy_app_data) {
        super.execute(mContext, webView, hy_app_data);

        Intent intent = new Intent(mContext, HyNoticeActivity.class);
        // A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity; an Activity
        // context starts it in its own task.
        if (!(mContext instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mContext.startActivity(intent);

    }
}
