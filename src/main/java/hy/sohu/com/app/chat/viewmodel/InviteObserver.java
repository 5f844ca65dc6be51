/*
 * Handles the server reply to a single invite started by GroupSettingViewModel.inviteUsers. The
 * holder carries the user id, which every outcome reports in a GroupMemberResultEvent on
 * LiveDataBus: true on a 200 status, false otherwise. A 200 reply also shows the server's display
 * message, and any other status has the view model run removeMembers with the stored list and that
 * user id. On error, one error code also posts a GroupErrorEvent for the group on RxBus.
 */
package hy.sohu.com.app.chat.viewmodel;

import unnamed.RxBus;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus;

import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.Objects;

import unnamed.ApiObserver;
import hy.sohu.com.app.common.net.BaseResponse;
import unnamed.CollectionUtil;
import unnamed.GroupErrorEvent;
import hy.sohu.com.app.chat.bean.ChatGroupUserBean;
import unnamed.GroupMemberResultEvent;
import unnamed.ReasonToggleHolder;
import unnamed.ToastUtil;

public final class InviteObserver extends ApiObserver<Object> {
    public final ReasonToggleHolder.Holder<String> holder;
    public final GroupSettingViewModel model;
    public final List<ChatGroupUserBean> members;
    public final String groupId;

    public InviteObserver(ReasonToggleHolder.Holder<String> holder, GroupSettingViewModel model, List<? extends ChatGroupUserBean> users, String groupId) {
        this.holder = holder;
        this.model = model;
        // Unchecked cast from the wildcard list; this class only reads the list, through
        // CollectionUtil.toList.
        this.members = (List<ChatGroupUserBean>) users;
        this.groupId = groupId;
    }

    @Override
    public void onMessage(String message) {}

    @Override
    public void onSuccess(BaseResponse<Object> response) {
        if (response.isStatusOk200()) {
            LiveDataBus.INSTANCE.post(new GroupMemberResultEvent(Objects.requireNonNull(holder.element), true));
            ToastUtil.show(HyApp.getContext(), response.getShowMessage());
        } else {
            LiveDataBus.INSTANCE.post(new GroupMemberResultEvent(Objects.requireNonNull(holder.element), false));
            model.removeMembers(CollectionUtil.toList(members), Objects.requireNonNull(holder.element));
        }
    }

    @Override
    public void onComplete() {}

    @Override
    public void onError(Throwable e) {
        if (ApiObserver.getErrorCode(e) == 802428) {
            RxBus.getDefault().post(new GroupErrorEvent(groupId, e.getMessage()));
        }
        LiveDataBus.INSTANCE.post(new GroupMemberResultEvent(Objects.requireNonNull(holder.element), false));
    }

    @Override
    public void onSubscribe(Disposable d) {}
}
