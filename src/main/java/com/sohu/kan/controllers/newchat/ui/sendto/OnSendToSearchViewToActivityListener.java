/*
 * Receives the conversation tapped in the search overlay after ChatSendToSearchView has started
 * hiding itself.
 */
package com.sohu.kan.controllers.newchat.ui.sendto;

import com.sohu.kan.controllers.newchat.bean.dbbean.ChatConversationBean;

/**
 * view将点击事件传给activity的接口
 */
public interface OnSendToSearchViewToActivityListener {
    void onSendToSearchViewToActivityClicked(int position, ChatConversationBean dataBean);

}
