/*
 * Opens the profile screen for the id the page supplied. The BI page, open way, card number and
 * reco id are taken from arguments when present, and the BI page defaults to Other. A slide BI
 * event is recorded first when the open way contains "slide".
 */
package com.sohu.kan.bussinessmodels.secondgenerationprotocol.model;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.bussinessmodels.secondgenerationprotocol.base.ProtocolBaseDispatcher;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.sns_bi.snsbi.SnsBiPages;
import com.sohu.kan.sns_bi.snsbi.SnsBiRecAgent;
import com.tencent.smtt.sdk.WebView;

public class GoProfileDispatcher extends ProtocolBaseDispatcher {
    public String id;// id string 否 用户id
    public String reco_id;//str，否，数据服务器回传的数年id,可用来埋点
    public int type;

    @Override
    public void execute(@NonNull Context mContext, @Nullable WebView mWebView, @NonNull String link) {
        super.execute(mContext, mWebView, link);
        SnsBiPages mCurrPage = SnsBiPages.Other;
        String openWay=null;
        String cardNum=null;
        String recoid=null;
        if (null!=arguments){
            mCurrPage=arguments.snsBiPage;
            openWay=arguments.openWay;
            cardNum=arguments.cardNum;
            recoid=arguments.recoid;
        }
        // Uses contains, not equals, so every slide variant, for example slide4 or slide5,
        // triggers the event.
        if (openWay!=null&&openWay.contains("slide")){
            SnsBiRecAgent.Pay_attention_ph_slide_profile(mContext, Global.getUserId(),id,cardNum,recoid);
        }
        // reco_id here is the dispatcher field, while recoid from arguments goes only to the BI
        // event; two values are passed as null.
        ActivityModel.toProfileActivityPlugin(mContext, id, null, null,mCurrPage ,openWay ,reco_id, channelId);
    }
}
