/*
 * Saves one group card message sent by the page into the local chat database, filed under the
 * current user id. execute wraps card_info in a one-element list, because
 * ChatGroupDbUtil.saveCardMsgs takes a list, and saves it whatever action_type holds.
 */
package com.sohu.kan.bussinessmodels.secondgenerationprotocol.model;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.sohu.kan.bussinessmodels.secondgenerationprotocol.base.ProtocolBaseDispatcher;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.controllers.newchat.bean.netbean.ChatApiBeans;
import com.sohu.kan.controllers.newchat.database.ChatGroupDbUtil;
import com.tencent.smtt.sdk.WebView;

import java.util.ArrayList;

/**
 * h5 调用本地群接口
 */
public class GroupActiveActionDispatcher extends ProtocolBaseDispatcher {

    /**
     * 群卡片信息
     */
    public static class CardInfo {

        /**
         * Group id of the card; this field and those below belong to CardInfo, which execute never
         * reads, because the card it saves is card_info.
         */
        public int group_id;
        public int status;
        public String feed_title;
        public String feed_content;
        public String feed_img_url;
        public String feed_url;
        public String type;
        public String send_time;
        public String from_user_id;
    }

    /**
     * The card message execute saves; it is added to the list as is, with no null check.
     */
    public ChatApiBeans.ChatMessageData.MessageItemResult card_info;
    public int action_type;
    public int activity_id;

    @Override
    public void execute(@NonNull Context mContext, @Nullable WebView mWebView, @NonNull String link) {
        super.execute(mContext, mWebView, link);
        // 添加、移除操作在此不做处理
        if (action_type == 1) {
        } else if (action_type == 2) {
        }
        // 本地保存卡片信息
        ArrayList<ChatApiBeans.ChatMessageData.MessageItemResult> results = new ArrayList<>();
        results.add(card_info);
        // Global.getUserId() is read at call time, so the card is filed under whichever user is
        // signed in when the dispatcher runs.
        ChatGroupDbUtil.saveCardMsgs(mContext, Global.getUserId(), results);
    }
}
