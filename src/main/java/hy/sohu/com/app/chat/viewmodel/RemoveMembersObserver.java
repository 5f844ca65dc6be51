/*
 * Handles the server reply to a member removal sent by removeMembersFromServer. A 200 status
 * applies the removal locally through removeMembersFromGroup; any other status shows the server's
 * display message if there is one, and a null reply does nothing. On error, one error code posts a
 * GroupErrorEvent and stops there; every other error goes to ApiObserver's showError with a
 * network failure text.
 */
package hy.sohu.com.app.chat.viewmodel;

import unnamed.RxBus;

import android.text.TextUtils;

import hy.sohu.com.app.HyApp;

import io.reactivex.disposables.Disposable;

import java.util.List;

import unnamed.ApiObserver;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.user.bean.UserDataBean;
import unnamed.GroupErrorEvent;
import unnamed.ToastUtil;

public final class RemoveMembersObserver extends ApiObserver<Object> {
    public final String groupId;
    public final GroupSettingViewModel model;
    public final List<UserDataBean> members;

    public RemoveMembersObserver(String groupId, GroupSettingViewModel model, List<UserDataBean> members) {
        this.groupId = groupId;
        this.model = model;
        this.members = members;
    }

    @Override
    public void onMessage(String message) {}

    @Override
    public void onSuccess(BaseResponse<Object> data) {
        if (data != null && data.isStatusOk200()) {
            model.removeMembersFromGroup(members, groupId);
        } else if (data != null && !TextUtils.isEmpty(data.getShowMessage())) {
            ToastUtil.show(HyApp.getContext(), data.getShowMessage());
        }
    }

    @Override
    public void onComplete() {}

    @Override
    public void onError(Throwable e) {
        if (ApiObserver.getErrorCode(e) == 802428) {
            RxBus.getDefault().post(new GroupErrorEvent(groupId, e.getMessage()));
            return;
        }
        showError("删除失败，请检查网络连接");
    }

    @Override
    public void onSubscribe(Disposable d) {}
}
