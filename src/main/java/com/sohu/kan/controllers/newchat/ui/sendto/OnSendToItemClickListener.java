/*
 * Declares callbacks for choosing a conversation by position, for the dynamic entry, and for
 * creating a new chat.
 */
package com.sohu.kan.controllers.newchat.ui.sendto;

import com.sohu.kan.controllers.newchat.bean.dbbean.ChatConversationBean;

/**
 * 转发点击事件接口
 */
public interface OnSendToItemClickListener {
    void onSendToItemClicked(int position, ChatConversationBean data);
    void onSendToDynamicClicked();
    void onCreatNewChatClicked();
}
