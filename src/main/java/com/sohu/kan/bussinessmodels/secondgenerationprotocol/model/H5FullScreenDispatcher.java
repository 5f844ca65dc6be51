/*
 * Toggles full-screen mode for a web page by hiding or showing the title and footer bars passed in
 * through the inherited arguments. execute expects arguments.otherArguments to be a Tuples.Two of
 * (title bar, footer bar) and returns early otherwise. isFullScreen 1 hides both bars and switches
 * a hosting SnsWebViewActivity to immersive mode, 0 restores them, and any other value changes
 * nothing.
 */
package com.sohu.kan.bussinessmodels.secondgenerationprotocol.model;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.sohu.kan.bussinessmodels.secondgenerationprotocol.SnsWebViewActivity;
import com.sohu.kan.bussinessmodels.secondgenerationprotocol.base.ProtocolBaseDispatcher;
import com.sohu.kan.common.utils.Tuples;
import com.sohu.snsbridge.StringUtils;
import com.tencent.smtt.sdk.WebView;

/**
 * 网页全屏及取消全屏<br/>
 * isFullScreen：0：正常；1：全屏<br/>
 */
public class H5FullScreenDispatcher extends ProtocolBaseDispatcher {

    /**
     * Page-supplied mode flag: 1 means full screen, 0 means normal; execute ignores any other
     * value.
     */
    public int isFullScreen;

    @Override
    public void execute(@NonNull Context mContext, @Nullable WebView mWebView, @NonNull String link) {
        super.execute(mContext, mWebView, link);
        // The bars arrive only through otherArguments, so without a two-element tuple there is
        // nothing to toggle.
        if (arguments == null || arguments.otherArguments == null || !(arguments.otherArguments instanceof Tuples.Two)) {
            return;
        }
        // The instanceof test above checks only Tuples.Two, not its element types, so this cast to
        // a pair of Views is unchecked.
        View mTitleBar = ((Tuples.Two<View, View>) arguments.otherArguments).mValue1;
        View mFooterBar = ((Tuples.Two<View, View>) arguments.otherArguments).mValue2;
        if (mTitleBar == null || mFooterBar == null) {
            return;
        }
        if (isFullScreen == 1) {
            mTitleBar.setVisibility(View.GONE);
            mFooterBar.setVisibility(View.GONE);
            // Immersive handling applies only when the host is SnsWebViewActivity; in any other
            // context only the two bars change.
            if (mContext instanceof SnsWebViewActivity) {
                ((SnsWebViewActivity) mContext).isImmerse = 1;
                ((SnsWebViewActivity) mContext).dealImmersiveStatusBar(true);
                ((SnsWebViewActivity) mContext).dealTitleBar(true);
            }
        } else if (isFullScreen == 0) {
            // The title bar comes back only when the arguments carry a non-empty title, so a page
            // opened without a title stays without one after leaving full screen, while the footer
            // is shown in every case.
            if (!StringUtils.isEmpty(arguments.title)) {
                mTitleBar.setVisibility(View.VISIBLE);
            }
            mFooterBar.setVisibility(View.VISIBLE);
            if (mContext instanceof SnsWebViewActivity) {
                ((SnsWebViewActivity) mContext).dealImmersiveStatusBar(false);
                ((SnsWebViewActivity) mContext).dealTitleBar(false);
            }
        }
    }
}
