/*
 * Callback receiving the tapped row's position and group conversation from the selection list.
 */
package com.sohu.kan.controllers.newchat.ui.groupui.selectonegroup;

import com.sohu.kan.controllers.newchat.bean.dbbean.ChatConversationBean;

public interface OnGroupSelectOneClickListener {
    public void onGroupSelectOneClicked(int position, ChatConversationBean data);
}
