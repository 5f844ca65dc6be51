/*
 * Handles the reply to the add-members request sent by inviteMembersToGroup. On a 200 status it
 * filters the invitees against the server's valid_users list on the RxSchedulers schedulers, adds
 * the rest to the conversation locally and shows a toast when some or all were not added. Status
 * 802401 shows its own toast, and any other reply, or a null one, does nothing.
 */
package hy.sohu.com.app.chat.viewmodel;

import android.text.TextUtils;

import hy.sohu.com.app.HyApp;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.Iterator;
import java.util.List;

import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.chat.dao.ChatConversationBean;
import hy.sohu.com.app.user.bean.UserDataBean;
import unnamed.InviteResponse;
import hy.sohu.com.app.common.base.repository.BaseRepository;
import unnamed.RxSchedulers;
import unnamed.ToastUtil;

public final class InviteResultCallback implements BaseRepository.RepoCallback<BaseResponse<InviteResponse>> {
    public final List<UserDataBean> members;
    public final GroupSettingViewModel model;
    public final ChatConversationBean group;

    public InviteResultCallback(List<UserDataBean> members, GroupSettingViewModel model, ChatConversationBean group) {
        this.members = members;
        this.model = model;
        this.group = group;
    }

    /**
     * Removes from members in place every user whose id is not in valid_users, so the caller's
     * list shrinks too. Example: invitees A, B, C with valid_users [A, C] leave A and C, allValid
     * turns false and the partial-result text is emitted. A null or empty valid_users adds nobody
     * and emits the all-already-present text. An empty string means all were accepted, and no
     * toast follows.
     */
    public static void filterValidInvitees(BaseResponse<InviteResponse> response, List<UserDataBean> members, GroupSettingViewModel model, ChatConversationBean group, ObservableEmitter<String> emitter) {
        List<String> validUsers = response.data.valid_users;
        if (validUsers != null && validUsers.size() > 0) {
            boolean allValid = true;
            Iterator<UserDataBean> iter = members.iterator();
            while (iter.hasNext()) {
                UserDataBean item = iter.next();
                if (!response.data.valid_users.contains(item.getUser_id())) {
                    iter.remove();
                    allValid = false;
                }
            }
            model.addMembersLocally(members, group, 115);
            if (allValid) {
                emitter.onNext("");
            } else {
                emitter.onNext("你邀请的部分好友已在群中");
            }
        } else {
            emitter.onNext("你邀请的好友已在群中");
        }
    }

    @Override
    public void onSuccess(BaseResponse<InviteResponse> data) {
        if (data != null && data.isStatusOk200()) {
            Observable.<String>create(emitter -> filterValidInvitees(data, members, model, group, emitter))
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(msg -> {
                        if (!TextUtils.isEmpty(msg)) {
                            ToastUtil.show(HyApp.getContext(), msg);
                        }
                    }, e -> { });
        } else if (data != null && data.status == 802401) {
            ToastUtil.show(HyApp.getContext(), "你已经不在群中");
        }
    }
}
