/*
 * Single-method callback that hands a selected ChatUserBean to its implementer.
 */
package com.sohu.kan.controllers.newchat.ui.groupui.atgroupmembers;

import com.sohu.kan.controllers.newchat.bean.dbbean.ChatUserBean;

public interface OnGroupAtMembersClickListener {
    void onGroupAtMembersClick(ChatUserBean user);

}
