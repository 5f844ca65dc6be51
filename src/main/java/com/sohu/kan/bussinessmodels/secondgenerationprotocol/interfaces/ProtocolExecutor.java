/*
 * Opens a link on behalf of a caller. Navigation and login values are copied from a Bundle into
 * one ArgumentBean, and the link is run through a ProtocolConfigImpl that accepts every matched
 * link. Links that no dispatcher claims open in SnsWebViewActivity with the same bean's values.
 * Links arriving from outside the module first report push statistics.
 */
package com.sohu.kan.bussinessmodels.secondgenerationprotocol.interfaces;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.sohu.kan.SnsApplication;
import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.bussinessmodels.secondgenerationprotocol.SnsWebViewActivity;
import com.sohu.kan.bussinessmodels.secondgenerationprotocol.base.ArgumentBean;
import com.sohu.kan.controllers.newchat.util.eventhelper.EventHelper2;
import com.sohu.kan.events.VideoClearEvent;
import com.sohu.kan.sns_bi.snsbi.SnsBiPages;
import com.sohu.kan.sns_news_intfc.ISohuNews;
import com.sohu.snsbridge.JumpFrom;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ProtocolExecutor {

    /**
     * An empty or null URL does nothing at all, not even statistics. A null bundle leaves the bean
     * at its defaults except for jumpFrom.
     */
    public static void goSnsWebView(final Context context, final String url, final JumpFrom jumpFrom, final Bundle bundle) {
        if (!TextUtils.isEmpty(url)) {

            // jumps from outside sns record push statistics
            if (jumpFrom != JumpFrom.this_sns) {
                addBIForNews(bundle);
            }
            final ArgumentBean argumentBean = new ArgumentBean();
            argumentBean.jumpFrom = jumpFrom;
            if (bundle != null) {
                argumentBean.cardNum = bundle.getString("cardNum");
                argumentBean.openWay = bundle.getString("openWay");
                argumentBean.recoid = bundle.getString("recoid");

                // A missing page entry, or one of another type, falls back to SnsBiPages.Other.
                Serializable temp = bundle.getSerializable("page");
                if (temp != null && temp instanceof SnsBiPages) {
                    argumentBean.snsBiPage = (SnsBiPages) temp;
                } else {
                    argumentBean.snsBiPage = SnsBiPages.Other;
                }
                // Absent animation offsets read as 0, which toSnsWebViewActivity treats as not
                // set.
                argumentBean.windowAnimationStartY1 = bundle.getInt("intent_key_windowanimationstarty1", 0);
                argumentBean.windowAnimationStartY2 = bundle.getInt("intent_key_windowanimationstarty2", 0);

                argumentBean.title = bundle.getString("title");
                argumentBean.mWebViewCloseCallback = bundle.getString("closeCallback");
                argumentBean.closeSlide = bundle.getBoolean("KEY_CLOSE_SLIDE", false);

                argumentBean.passport = bundle.getString("passport");
                argumentBean.ppinf = bundle.getString("ppinf");
                argumentBean.pprdig = bundle.getString("pprdig");
                argumentBean.ppsmu = bundle.getString("ppsmu");

                argumentBean.canShare = bundle.getString("canShare");
            }

            // Every override returns values captured here, so the dispatcher created for this link
            // receives the bean built above.
            ProtocolConfigImpl protocolExecutor = new ProtocolConfigImpl() {
                @Override
                public boolean isHostWhite(String host) {
                    return true;
                }

                @Override
                public ArgumentBean addArguments(Class clazz) {
                    return argumentBean;
                }

                @Override
                public Context getContext() {
                    // Only jumps from this_sns use the caller's Context. A null jumpFrom or any
                    // other source, such as a push, uses the application instance.
                    if (jumpFrom != null && jumpFrom == JumpFrom.this_sns) {
                        return context;
                    } else {
                        return SnsApplication.getInstance();
                    }
                }

                @Override
                public boolean needShowToast() {
                    return true;
                }

                @Override
                public void goSnsWebView(String url) {
                    toSnsWebViewActivity(url, argumentBean);
                }
            };

            // Exceptions from the run are printed and dropped, and the boolean result is ignored.
            try {
                protocolExecutor.executeProtocol(url);
            } catch (Exception e) {
                 e.printStackTrace();
            }
        }
    }

    /**
     * Only the values this activity reads are forwarded. The bean's login cookies, card number,
     * recoid and page are not put into the intent.
     */
    private static void toSnsWebViewActivity(String url, ArgumentBean argumentBean) {
        Intent intent = new Intent(SnsApplication.getInstance(), SnsWebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", argumentBean.title);
        intent.putExtra("closeCallback", argumentBean.mWebViewCloseCallback);
        intent.putExtra("KEY_CLOSE_SLIDE", argumentBean.closeSlide);
        intent.putExtra("openWay", argumentBean.openWay);
        intent.putExtra("key_from_where", argumentBean.jumpFrom);

        intent.putExtra("canShare", argumentBean.canShare);

        // An offset of 0 or less is left out, so the receiver sees no extra rather than 0.
        if (argumentBean.windowAnimationStartY1 > 0)
            intent.putExtra("intent_key_windowanimationstarty1", argumentBean.windowAnimationStartY1);

        if (argumentBean.windowAnimationStartY2 > 0)
            intent.putExtra("intent_key_windowanimationstarty2", argumentBean.windowAnimationStartY2);

        // The intent is built against the application instance rather than an Activity, and
        // Android requires NEW_TASK when an activity is started from a non-Activity context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ActivityModel.goTo(SnsApplication.getInstance(), intent);
    }

    /**
     * Reports push statistics when the bundle carries a msgid
     */
    private static void addBIForNews(Bundle bundle) {
        // Nothing is reported unless the bundle has a non-empty msgid, so ordinary outside jumps
        // send no push statistics.
        if (bundle != null) {
            String msgid = bundle.getString("msgid");
            if (!TextUtils.isEmpty(msgid)) {
                EventHelper2.getDefault().post(new VideoClearEvent()); // 停止video播放
                String from = bundle.getString("push");
                String target = bundle.getString("target");
                String type = bundle.getString("push_type");
                String uid = bundle.getString("push_uid");

                // Bundle keys are renamed for the report: push becomes from, push_type becomes
                // type and push_uid becomes uid. Missing values go in as null.
                Map<String, String> map = new HashMap<>();
                map.put("msgid", msgid);
                map.put("from", from);
                map.put("target", target);
                map.put("uid", uid);
                map.put("type", type);
                ISohuNews.snsPushStaticis(map);
            }
        }
    }
}
