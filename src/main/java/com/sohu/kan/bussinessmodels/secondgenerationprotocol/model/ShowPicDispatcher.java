/*
 * Shows the picture in a full-screen dialog, passing this dispatcher so the dialog has both url
 * and thumbnail.
 */
package com.sohu.kan.bussinessmodels.secondgenerationprotocol.model;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.secondgenerationprotocol.base.ProtocolBaseDispatcher;
import com.sohu.kan.views.webview.ShouPicDialog;
import com.tencent.smtt.sdk.WebView;

public class ShowPicDispatcher extends ProtocolBaseDispatcher {
    public String url;
    public String thumbnail;
    @Override
    public void execute(@NonNull Context mContext, @Nullable WebView mWebView, @NonNull String link) {
        super.execute(mContext, mWebView, link);
        ShouPicDialog shouPicDialog = new ShouPicDialog(mContext, R.style.DialogFullScreenBase, this);
        shouPicDialog.show();
    }
}
