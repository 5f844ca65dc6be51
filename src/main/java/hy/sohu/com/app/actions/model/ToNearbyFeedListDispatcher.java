/*
 * Opens the nearby feed screen for an action after the base dispatcher step, without passing any
 * arguments.
 */
package hy.sohu.com.app.actions.model;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sohu.generate.NearFeedActivityLauncher;
import unnamed.BrowserView;

import hy.sohu.com.app.actions.base.PushBaseDispatcher;

/**
 * Description: 进入发现——附近
 *
 */
public class ToNearbyFeedListDispatcher extends PushBaseDispatcher {

    @Override
    public void execute(@NonNull Context mContext, @Nullable BrowserView mWebView, @NonNull String h5Url) {
        super.execute(mContext, mWebView, h5Url);
        // If the context is null, lunch returns without starting anything.
        new NearFeedActivityLauncher.Builder().lunch(mContext);
    }
}
