/*
 * Base for protocol handlers that are handed parsed arguments and then run against a Context and
 * URL. execute() may log the jump on a background thread, then calls toSNSTab(), which opens the
 * timeline when snsTab means 1.
 */
package com.sohu.kan.bussinessmodels.secondgenerationprotocol.base;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.sns_bi.snsbi.SnsBiProtocolAgent;
import com.sohu.sns.lib.bolts.Task;
import com.tencent.smtt.sdk.WebView;

import java.io.Serializable;
import java.util.concurrent.Callable;

public abstract class ProtocolBaseDispatcher implements Serializable {

    /**
     * Transient, so it is lost if the dispatcher is serialized; it is filled only through
     * addArguments().
     */
    public transient ArgumentBean arguments;
    public String channelId;
    public Object snsTab;

    public void addArguments(ArgumentBean extras) {
        this.arguments = extras;
    }

    public void execute(@NonNull final Context context, @Nullable WebView mWebView, @NonNull final String url) {
        // The jump is reported only when a channelId is set, and on a background task so the
        // caller is not blocked; the dispatcher itself goes along as the report's source.
        if(!TextUtils.isEmpty(channelId)){
            Task.callInBackground(new Callable<Object>() {
                @Override
                public Object call() throws Exception {
                    SnsBiProtocolAgent.protocolJumpEvent(context, url,ProtocolBaseDispatcher.this);
                    return null;
                }
            });
        }
        // Runs right away on the calling thread whether or not the report ran, without waiting for
        // the background task.
        toSNSTab(context);
    }

    /**
     * sns://open?title=领取旺财&passport=&url=http://www.host.example/card-9414/index.html&mark=1&toSnsTab=1
     */
    protected void toSNSTab(Context context) {
        // snsTab may hold 1 as a Double, Integer or String. A Double is truncated, so 1.0 and 1.7
        // both count as 1. Null or any other type opens nothing.
        if (snsTab instanceof Double) {
            double snsTabD = (double) snsTab;
            if ((int) snsTabD == 1) {
                ActivityModel.toTimeline(context);
            }
        } else if (snsTab instanceof Integer) {
            int snsTabI = (Integer) snsTab;
            if (snsTabI == 1) {
                ActivityModel.toTimeline(context);
            }
        } else if (snsTab instanceof String) {
            if ("1".equals(snsTab)) {
                ActivityModel.toTimeline(context);
            }
        }
    }
}
