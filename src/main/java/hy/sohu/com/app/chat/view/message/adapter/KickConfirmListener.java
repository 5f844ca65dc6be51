/*
 * A dialog callback. In onCreated it wraps the stored member in a one-element list and passes that
 * list, with the adapter's group id at that moment, to the view model's inviteUsers. onDestroyed
 * does nothing.
 */
package hy.sohu.com.app.chat.view.message.adapter;

import hy.sohu.com.ui_lib.dialog.commondialog.BaseDialog;

import java.util.ArrayList;

import hy.sohu.com.app.chat.bean.ChatGroupUserBean;

public final class KickConfirmListener implements BaseDialog.DialogCallback {
    public final ChatGroupUserBean member;
    public final GroupKickAdapter adapter;

    @Override
    public void onCreated(BaseDialog dialog) {
        ArrayList removeList = new ArrayList<ChatGroupUserBean>();
        removeList.add(member);
        adapter.getViewModel2().inviteUsers(adapter.getGroupId(), removeList);

    }

    @Override
    public void onDestroyed(BaseDialog dialog) {
    }

    public KickConfirmListener(ChatGroupUserBean member, GroupKickAdapter adapter) {
        this.member = member;
        this.adapter = adapter;
    }
}
