/*
 * Dialog callback that sends the bulk invite once the invite confirm dialog is shown. onCreated
 * joins the invitees' ids with commas into invitee_id_list, sets the group's avatar path on the
 * view model's GroupRepository and has the repository process the request, with the result landing
 * in the view model's resultData; onDestroyed dismisses the dialog.
 */
package hy.sohu.com.app.chat.viewmodel;

import hy.sohu.com.ui_lib.dialog.commondialog.BaseDialog;

import java.util.List;
import java.util.Objects;

import hy.sohu.com.app.chat.dao.ChatConversationBean;
import hy.sohu.com.app.user.bean.UserDataBean;
import unnamed.InviteRequest;
import unnamed.Logger2;

public final class InviteDialogListener implements BaseDialog.DialogCallback {
    public final ChatConversationBean group;
    public final List<UserDataBean> members;
    public final GroupSettingViewModel model;

    public InviteDialogListener(ChatConversationBean group, List<UserDataBean> members, GroupSettingViewModel model) {
        this.group = group;
        this.members = members;
        this.model = model;
    }

    @Override
    public void onCreated(BaseDialog dialog) {
        InviteRequest request = new InviteRequest();
        request.group_id = group.conversationId;
        Logger2.debug("groupdebug", "groupid: " + request.group_id);
        StringBuilder userIds = new StringBuilder();
        int i = 0;
        for (int size = members.size(); i < size; ++i) {
            if (i == members.size() - 1) {
                userIds.append(members.get(i).getUser_id());
            } else {
                userIds.append(members.get(i).getUser_id());
                userIds.append(",");
            }
        }
        request.invitee_id_list = userIds.toString();
        // requireNonNull throws NullPointerException when the conversation has no avatar path,
        // before any request is made.
        GroupSettingViewModel.getGroupRepository(model).setAvatarPath(Objects.requireNonNull(group.avatarPath));
        GroupSettingViewModel.getGroupRepository(model).processDataForResponse(request, model.getResultLiveData());
    }

    @Override
    public void onDestroyed(BaseDialog dialog) {
        dialog.dismiss();
    }
}
