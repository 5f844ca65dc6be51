/*
 * Sends protocol-jump analytics events through SnsBiAgent.addSnsBI in one of three ways: with cid
 * and pid entries, with one URL-encoded protocolParams string, or by cutting a raw string down and
 * reporting it under the dispatcher's channelId as the event id.
 */
package com.sohu.kan.sns_bi.snsbi;

import android.content.Context;
import android.text.TextUtils;

import com.sohu.kan.bussinessmodels.secondgenerationprotocol.base.ProtocolBaseDispatcher;

import java.net.URLEncoder;
import java.util.HashMap;

/**
 * 协议跳转相关事件
 */

public class SnsBiProtocolAgent {

    /** 第二代协议 **/
    //第二代协议打点（只传递cid和pid）
    public static void protocolJumpEvent(Context context, String bi, String cid, String pid){
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("cid", cid);
        parameters.put("pid", pid);
        SnsBiAgent.addSnsBI(context, bi, parameters);
    }

    //第二代协议打点（传递字符串）
    public static void protocolJumpEvent(Context context, String bi, String paramString){
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("protocolParams", URLEncoder.encode(paramString));
        SnsBiAgent.addSnsBI(context, bi, parameters);
    }

    public static void protocolJumpEvent(Context context, String str, ProtocolBaseDispatcher bean){
        if(!TextUtils.isEmpty(str)){
            // Everything before the first "{" is dropped, so "jump:{a:1}" becomes "{a:1}". Nothing
            // is sent if there is no brace, the bean is null or its channelId is empty.
            int index = str.indexOf("{");
            if(index != -1){
                str = str.substring(index, str.length());
                if(bean != null && !TextUtils.isEmpty(bean.channelId)){
                    protocolJumpEvent(context, bean.channelId, str);
                }
            }
        }
    }

}
