/*
 * Opens the message screen on a chosen tab: tab "follow" picks the follow tab, and every other
 * value, null included, picks the other tab.
 */
package hy.sohu.com.app.actions.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import hy.sohu.com.app.actions.base.PushBaseDispatcher;
import hy.sohu.com.app.message.view.MessageActivity;

import unnamed.BrowserView;

public class MessageDispatcher extends PushBaseDispatcher {

    public static final String TAB_FOLLOW = "follow";
    public static final String TAB_OTHER = "other";

    private String tab;

    @Override
    public void execute(Context context, BrowserView webView, String hy_app_data) {
        super.execute(context, webView, hy_app_data);
        Intent intent = new Intent(context, MessageActivity.class);
        if (TAB_FOLLOW.equals(tab)) {
            intent.putExtra(MessageActivity.Companion.getExtraMsgTypeKey(), MessageActivity.Companion.getFollowTabIndex());
        } else {
            intent.putExtra(MessageActivity.Companion.getExtraMsgTypeKey(), MessageActivity.Companion.getOtherTabIndex());
        }
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-Activity
        // context such as the application context.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
