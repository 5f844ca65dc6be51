/*
 * ChatSendToSearchView implements this; both row holders call it with the tapped row's position
 * and item.
 */
package com.sohu.kan.controllers.newchat.ui.sendto;

import com.sohu.kan.controllers.newchat.bean.dbbean.ChatConversationBean;

/**
 * adapter将点击事件传给view的接口
 *
 */
public interface OnSendToSearchAdapterToViewListener {
    void onSendToSearchAdapterToViewClicked(int position, ChatConversationBean dataBean);

}
