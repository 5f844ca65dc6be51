/*
 * Completes the network half of a group member lookup started in GroupUserInfoViewModel. It holds
 * the users already found locally, the view model, the caller's callback and the group's
 * conversation. On success it appends the fetched users, delivers the merged list, and then caches
 * the users on the IO executor. Failures and errors go straight to the caller's callback.
 */
package hy.sohu.com.app.chat.viewmodel;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.common.db.HyDatabase;

import java.util.List;
import java.util.Map;

import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.chat.dao.ChatConversationBean;
import hy.sohu.com.app.user.bean.UserDataBean;
import hy.sohu.com.app.chat.dao.ChatConversationDaoProxy;
import unnamed.ChatUserProvider;
import hy.sohu.com.app.chat.bean.ChatGroupUserBean;
import hy.sohu.com.app.common.base.repository.BaseRepository;
import hy.sohu.com.app.chat.bean.ConversationUserResponse;

public final class UserInfoLoadCallback
        implements BaseRepository.RepoCallback<BaseResponse<ConversationUserResponse>> {
    /**
     * The list of locally resolved users; fetched users are appended to it and this same list is
     * delivered.
     */
    public final List<UserDataBean> users;

    public final GroupUserInfoViewModel viewModel;

    public final BaseRepository.RepoCallback<BaseResponse<ConversationUserResponse>> callback;

    /**
     * Must be non-null and have a users map, since updateCachedUsers reads conversation.users
     * without a check; GroupUserInfoViewModel builds this callback only in that case.
     */
    public final ChatConversationBean conversation;

    public UserInfoLoadCallback(List<UserDataBean> users,
                                GroupUserInfoViewModel viewModel,
                                BaseRepository.RepoCallback<BaseResponse<ConversationUserResponse>> callback,
                                ChatConversationBean conversation) {
        this.users = users;
        this.viewModel = viewModel;
        this.callback = callback;
        this.conversation = conversation;
    }

    @Override
    public void onFailure(int errorCode, String msg) {
        callback.onFailure(errorCode, msg);
    }

    @Override
    public void onSuccess(BaseResponse<ConversationUserResponse> response) {
        // A null response, null data or an empty list all lead to delivering only the local users,
        // with nothing cached.
        List<UserDataBean> newUsers = response != null && response.data != null ? response.data.userInfos : null;
        if (newUsers != null && !newUsers.isEmpty()) {
            users.addAll(newUsers);

            GroupUserInfoViewModel.deliverResult(viewModel, users, callback);

            // Caching runs after delivery and off the calling thread, so the caller gets results
            // without waiting for database writes.
            HyApp.getExecutors().io().execute(() -> updateCachedUsers(newUsers, conversation));
        } else {
            GroupUserInfoViewModel.deliverResult(viewModel, users, callback);
        }
    }

    @Override
    public void onError(Throwable throwable) {
        callback.onError(throwable);
    }

    /**
     * Inserts the fetched users into the user table, then copies id, name, avatar and alias into
     * the matching member entries, so later lookups find them in the conversation first.
     */
    public static void updateCachedUsers(List<UserDataBean> newUsers, ChatConversationBean conversation) {
        HyDatabase.getInstance(HyApp.getContext()).getUserDataDao().insertUsers(newUsers);
        Map<String, ChatGroupUserBean> groupUsers = conversation.users;
        for (UserDataBean user : newUsers) {
            // Fetched users missing from the member map are stored in the user table only.
            if (groupUsers.containsKey(user.getUser_id())) {
                ChatGroupUserBean groupMember = groupUsers.get(user.getUser_id());
                if (groupMember != null) {
                    groupMember.userId = user.getUser_id();
                }
                if (groupMember != null) {
                    groupMember.userName = user.getUser_name();
                }
                if (groupMember != null) {
                    groupMember.avatar = user.getAvatar();
                }
                if (groupMember != null) {
                    groupMember.alias = user.getAlias();
                }
            }
        }
        // Persists the changed conversation, passing ChatUserProvider's instance to the proxy.
        ChatConversationDaoProxy.update(conversation, ChatUserProvider.getInstance());
    }
}
