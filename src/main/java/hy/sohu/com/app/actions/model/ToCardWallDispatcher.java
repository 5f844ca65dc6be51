/*
 * Handles a dispatched action by running the base dispatcher's handling first and then starting
 * RecommendCardListActivity with an explicit intent. The webView and url go only to the superclass
 * call.
 */
package hy.sohu.com.app.actions.model;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import unnamed.BrowserView;

import hy.sohu.com.app.actions.base.PushBaseDispatcher;
import hy.sohu.com.app.cp.view.cardlist.RecommendCardListActivity;

public class ToCardWallDispatcher extends PushBaseDispatcher {
    @Override
    public void execute(@NonNull Context context, @Nullable BrowserView webView, @NonNull String url) {
        // The base handling runs before the launch, so anything it does with the url happens
        // before the card list opens.
        super.execute(context, webView, url);
        Intent intent = new Intent();
        intent.setClass(context, RecommendCardListActivity.class);
        context.startActivity(intent);
    }
}
