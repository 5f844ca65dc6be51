/*
 * Shows or hides a page title bar for a protocol call, using two views the caller passes in
 * arguments.otherArguments as a Tuples.Two. An isShow of "1" makes both views visible and sets the
 * title text when it is non-empty. Any other value, including null, hides both views with GONE.
 */
package com.sohu.kan.bussinessmodels.secondgenerationprotocol.model;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RelativeLayout;

import com.sohu.kan.bussinessmodels.secondgenerationprotocol.base.ProtocolBaseDispatcher;
import com.sohu.kan.common.utils.Tuples;
import com.sohu.kan.views.SohuhyTitleBar;
import com.sohu.snsbridge.StringUtils;
import com.tencent.smtt.sdk.WebView;

/**
 * 是否显示标题
 */
public class ShowTitleDispatcher extends ProtocolBaseDispatcher {
    //是否显示标题
    public String isShow;
    //标题名字
    public String title;

    @Override
    public void execute(@NonNull Context mContext, @Nullable WebView mWebView, @NonNull String link) {
        // Returns before super.execute, so a call without a WebView has no effect at all.
        if (mWebView == null) {
            return;
        }
        super.execute(mContext, mWebView, link);
        if (arguments != null) {
            // The pair must hold the container first and the title bar second; other types in
            // those slots would throw ClassCastException.
            if (arguments.otherArguments != null && (arguments.otherArguments instanceof Tuples.Two)) {
                RelativeLayout rlTopTitle = (RelativeLayout) ((Tuples.Two) (arguments.otherArguments)).mValue1;
                SohuhyTitleBar tvTopTitle = (SohuhyTitleBar) ((Tuples.Two) (arguments.otherArguments)).mValue2;
                // If either view is missing, nothing changes.
                if ((rlTopTitle == null || tvTopTitle == null)) {
                    return;
                }
                if ("1".equals(isShow)) {
                    rlTopTitle.setVisibility(View.VISIBLE);
                    if (tvTopTitle != null && tvTopTitle.getVisibility() != View.VISIBLE) {
                        tvTopTitle.setVisibility(View.VISIBLE);
                    }
                    // A null or empty title keeps whatever text the bar already shows.
                    if (!StringUtils.isEmpty(title)) {
                        tvTopTitle.setTitle(title);
                    }
                } else {
                    // GONE rather than INVISIBLE, so the header also gives up its layout space.
                    rlTopTitle.setVisibility(View.GONE);
                    tvTopTitle.setVisibility(View.GONE);
                }

            }
        }
    }
}
