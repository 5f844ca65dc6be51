/*
 * Builds a Feed holding only feed_id and opens its detail page. Animation offsets, jump source,
 * open way, card number and a recommendation id come from the inherited arguments when present,
 * else defaults are used. The slide2 open way also sends an analytics event before the page opens.
 */
package com.sohu.kan.bussinessmodels.secondgenerationprotocol.model;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.sohu.kan.bussinessmodels.common.beans.modle.Feed;
import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.bussinessmodels.secondgenerationprotocol.base.ProtocolBaseDispatcher;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.sns_bi.snsbi.SnsBiPages;
import com.sohu.kan.sns_bi.snsbi.SnsBiRecAgent;
import com.sohu.snsbridge.JumpFrom;
import com.tencent.smtt.sdk.WebView;

/**
 * 根据feed_id和user_id打开feed详情页。
 */
public class OpenFeedDetailDispatcher extends ProtocolBaseDispatcher {
    public String feed_id;
    public String user_id;
    public String reco_id;

    @Override
    public void execute(@NonNull Context mContext, @Nullable WebView mWebView, @NonNull String link) {
        super.execute(mContext, mWebView, link);
        Feed feed = new Feed();
        feed.feedId = feed_id;

        // Defaults used when arguments is null: source this_sns, both animation start offsets 0,
        // and no open way, card number or recoid.
        JumpFrom jumpFrom = JumpFrom.this_sns;
        int windowAnimationStartY1 = 0;
        int windowAnimationStartY2 = 0;
        String openWay = null;
        String cardNum = null;
        String recoid = null;
        // When arguments exists every value is taken from it, including jumpFrom, so the this_sns
        // default is replaced by whatever arguments holds.
        if (arguments != null) {
            windowAnimationStartY1 = arguments.windowAnimationStartY1;
            windowAnimationStartY2 = arguments.windowAnimationStartY2;
            jumpFrom = arguments.jumpFrom;
            openWay = arguments.openWay;
            cardNum = arguments.cardNum;
            recoid = arguments.recoid;
        }
        // The literal comes first so a null openWay simply skips the event instead of throwing.
        if ("slide2".equals(openWay)) {
            SnsBiRecAgent.container2_to_feed_detail(mContext, Global.getUserId(), feed.feedId, cardNum, recoid);
        }
        // Two recommendation ids are in play: reco_id from this dispatcher's own field goes to the
        // page, while recoid from arguments is used only for the analytics event above.
        ActivityModel.toFeedDetailActivity(mContext, feed, user_id, SnsBiPages.Other, channelId, jumpFrom, windowAnimationStartY1, windowAnimationStartY2, reco_id);
    }
}
