/*
 * Callback that GroupManager.ensureCapacity receives when an invite would exceed the member limit
 * for an isGroup conversation. On success it opens the view model's invite confirm dialog with the
 * stored invitees and whatever conversation the holder holds at that moment; on failure it does
 * nothing, so the invite is dropped.
 */
package hy.sohu.com.app.chat.viewmodel;

import androidx.fragment.app.FragmentActivity;

import java.util.List;

import hy.sohu.com.app.chat.dao.ChatConversationBean;
import hy.sohu.com.app.user.bean.UserDataBean;
import unnamed.ConfirmCallback;
import unnamed.ReasonToggleHolder;

public final class InviteConfirmListener implements ConfirmCallback {
    public final GroupSettingViewModel model;
    public final List<UserDataBean> members;
    public final ReasonToggleHolder.Holder<ChatConversationBean> holder;
    public final FragmentActivity activity;

    public InviteConfirmListener(GroupSettingViewModel model, List<UserDataBean> members,
            ReasonToggleHolder.Holder<ChatConversationBean> holder, FragmentActivity activity) {
        this.model = model;
        this.members = members;
        this.holder = holder;
        this.activity = activity;
    }

    @Override
    public void onFailed() {}

    @Override
    public void onSuccess(String result) {
        GroupSettingViewModel.showInviteConfirm(model, members, holder.element, activity);
    }
}
