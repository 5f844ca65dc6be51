/*
 * Passes an analytics event from the web page, named by key with its params, to the analytics
 * agent, running the call on the background executor so the calling thread does not wait for it.
 */
package com.sohu.kan.bussinessmodels.secondgenerationprotocol.model;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.sohu.kan.bussinessmodels.secondgenerationprotocol.base.ProtocolBaseDispatcher;
import com.sohu.kan.sns_bi.sns_mixpanel_bi.bi.MixPanelBIAgent;
import com.sohu.sns.lib.bolts.Task;
import com.tencent.smtt.sdk.WebView;

import java.util.HashMap;
import java.util.concurrent.Callable;

public class PushLogDispatcher extends ProtocolBaseDispatcher {
    /**
     * The task reads key and params when it runs, not when execute is called, so the values
     * present at that later moment are the ones logged.
     */
    public String key;
    public HashMap<String,String> params;

    @Override
    public void execute(@NonNull Context mContext, @Nullable WebView mWebView, @NonNull String link) {
        super.execute(mContext, mWebView, link);
        Task.call(new Callable<Object>() {
                      @Override
                      public Object call() throws Exception {
                          MixPanelBIAgent.addH5(key,params);
                          return null;
                      }
                  }
                ,Task.BACKGROUND_EXECUTOR
        );
    }

}
