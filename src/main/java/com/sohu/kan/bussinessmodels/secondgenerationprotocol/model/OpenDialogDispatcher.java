/*
 * Shows the msg field in a dialog with a single button labelled with the app's OK text, after the
 * base dispatcher has handled the link.
 */
package com.sohu.kan.bussinessmodels.secondgenerationprotocol.model;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.secondgenerationprotocol.base.ProtocolBaseDispatcher;
import com.sohu.kan.sns_pay.widget.dialog.CommonDialog;
import com.tencent.smtt.sdk.WebView;

/**
 * sns://common/alert/?msg=XX: shows the page's message in a dialog with one button.
 */
public class OpenDialogDispatcher extends ProtocolBaseDispatcher {
    //内容
    public String msg;

    @Override
    public void execute(@NonNull Context mContext, @Nullable WebView mWebView, @NonNull String link) {
        super.execute(mContext, mWebView, link);
        // Concatenating with an empty string turns a null msg into the text "null" rather than
        // throwing.
        new CommonDialog(mContext).showSigleButton(mContext.getString(R.string.ok), "" + msg);
    }
}
