/*
 * Builder-style runner for a parsed protocol URI. Callers chain setContext, setUri and setExtras,
 * then call execute(), which runs dispatch(). The base dispatch opens the URI in the SNS web view.
 * Subclasses override dispatch() and call super to add gates in front of it.
 */
package com.sohu.kan.bussinessmodels.secondgenerationprotocol.dispatcher;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.sohu.kan.bussinessmodels.secondgenerationprotocol.interfaces.ProtocolExecutor;
import com.sohu.snsbridge.JumpFrom;

/**
 * 协议解析后的任务执行器
 */
public class Dispatcher {

    protected Context mContext;
    protected Uri mUri;
    protected Bundle mBundle;

    public Dispatcher setContext(Context context) {
        mContext = context;
        return this;
    }

    public Dispatcher setUri(Uri uri) {
        mUri = uri;
        return this;
    }

    public Dispatcher setExtras(Bundle bundle) {
        mBundle = bundle;
        return this;
    }

    /**
     * mUri must be set before this runs, or toString() throws; the Bundle may be null.
     */
    protected void dispatch() {
        String url = mUri.toString();
        ProtocolExecutor.goSnsWebView(mContext, url, JumpFrom.this_sns, mBundle);
    }

    public void execute() {
        dispatch();
    }
}
