/*
 * Resolves display info for a list of user ids in a group chat, using local data first and the
 * network only for what is left. fetchUserInfos answers null or empty input at once; otherwise it
 * moves the work to the IO executor. There, loadUserInfos reads the stored conversation and takes
 * each id from the conversation's member map or the user table, removing every id it resolves from
 * the caller's list. Any ids still left are joined into one signed queryUsers request, whose reply
 * is handled by UserInfoLoadCallback. Each successful path ends in deliverResult, which wraps the
 * users through respondWithUsers and calls onSuccess.
 */
package hy.sohu.com.app.chat.viewmodel;

import android.text.TextUtils;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.common.base.viewmodel.BaseViewModel;
import hy.sohu.com.app.common.db.HyDatabase;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.chat.dao.ChatConversationBean;
import hy.sohu.com.app.user.bean.UserDataBean;
import hy.sohu.com.app.chat.bean.ChatGroupUserBean;
import hy.sohu.com.app.common.base.repository.BaseRepository;
import hy.sohu.com.app.chat.bean.ConversationUserResponse;
import hy.sohu.com.app.relation.user_relations.bean.UserQueryRequest;
import kotlin.Pair;
import java.util.Map;
import unnamed.ApiServiceLocator;
import unnamed.RequestSignUtil;
import unnamed.UserApi;
import unnamed.UserManager2;

/**
 * Description : 群里只有群成员信息用来显示群成员的名字，因此需要提供一个根据user_id获取user name的ViewModel
 */
public final class GroupUserInfoViewModel extends BaseViewModel<String, String> {
    /**
     * Created once per view model from the service locator; loadUserInfos reaches it through its
     * view model argument to query ids that are not found locally.
     */
    @NotNull
    public final UserApi userApi = ApiServiceLocator.getUserApi();

    /**
     * For null or empty userIds the callback's onSuccess runs at once on the calling thread;
     * otherwise userIds is handed on and shrunk in place, so the caller should not rely on its
     * contents afterwards.
     */
    public final void fetchUserInfos(@NotNull String groupId,
                               @Nullable ArrayList<String> userIds,
                               @NotNull BaseRepository.RepoCallback<BaseResponse<ConversationUserResponse>> callback) {
        if (userIds == null || userIds.isEmpty()) {
            respondWithUsers(new ArrayList<>(), callback);
            return;
        }

        List<UserDataBean> users = new ArrayList<>();

        // The lookup runs off the calling thread because it reads the database synchronously; the
        // fresh list collects the resolved users.
        HyApp.getExecutors().io().execute(() -> loadUserInfos(groupId, this, callback, userIds, users));
    }

    public final void respondWithUsers(List<UserDataBean> users,
                                  BaseRepository.RepoCallback<BaseResponse<ConversationUserResponse>> callback) {
        BaseResponse<ConversationUserResponse> datas = new BaseResponse<>();
        // The status is always 100000, with the given users as data, whether or not any were
        // found; an empty list still goes to onSuccess.
        datas.setStatus(100000);
        ConversationUserResponse infoData = new ConversationUserResponse();
        infoData.userInfos = users;
        datas.data = infoData;
        callback.onSuccess(datas);
    }

    /**
     * Must run off the main thread. userIds must be non-null, since it is read without a check
     * whenever the conversation has members; fetchUserInfos only calls this with a non-empty list.
     */
    public static void loadUserInfos(@NotNull String groupId,
                                      @NotNull GroupUserInfoViewModel viewModel,
                                      @NotNull BaseRepository.RepoCallback<BaseResponse<ConversationUserResponse>> callback,
                                      @Nullable ArrayList<String> userIds,
                                      List<UserDataBean> users) {
        // The conversation row for the group; its users map, keyed by user id, is the first source
        // of names.
        ChatConversationBean conversation = HyDatabase.getInstance(HyApp.getContext()).getChatConversationDao().select(groupId);
        // Without a stored conversation or members, nothing is looked up or requested, and an
        // empty list is delivered even for non-empty input.
        if (conversation != null && conversation.users != null && !conversation.users.isEmpty()) {
            // Removing a resolved id and stepping i back keeps the index on the next unvisited id:
            // for [a, b, c] with a resolved at i = 0, a is removed, i becomes -1, and the loop's
            // i++ brings it back to 0, which now holds b.
            for (int i = 0; i < userIds.size(); i++) {
                String userId = userIds.get(i);
                ChatGroupUserBean member = conversation.users.get(userId);
                if (member != null && !TextUtils.isEmpty(member.userName)) {
                    UserDataBean bean = new UserDataBean();
                    // A member counts as found only with a non-empty userName; the group nickname
                    // wins when set, otherwise getGroupUserName is used.
                    bean.setUser_name(TextUtils.isEmpty(member.groupNickName) ? member.getGroupUserName() : member.groupNickName);
                    bean.setUser_id(userId);
                    bean.setAvatar(member.avatar);
                    bean.setAlias(member.alias);
                    users.add(bean);
                    userIds.remove(i);
                    i--;
                    continue;
                }

                // Second source, tried only when the member entry is missing or has no name; a
                // stored user without a name stays in the list for the network.
                UserDataBean dbUser = HyDatabase.getInstance(HyApp.getContext()).getUserDataDao().getUserById(userId);
                if (dbUser != null && !TextUtils.isEmpty(dbUser.getUser_name())) {
                    users.add(dbUser);
                    userIds.remove(i);
                    i--;
                }
            }

            // Every id was resolved locally, so the result is delivered from the IO thread with no
            // request.
            if (userIds.isEmpty()) {
                deliverResult(viewModel, users, callback);
            } else {
                UserQueryRequest request = new UserQueryRequest();
                StringBuilder rela_ids = new StringBuilder();
                // Ids are comma-joined with no trailing separator, e.g. [u1, u2] becomes "u1,u2".
                for (int i = 0; i < userIds.size(); i++) {
                    if (i == 0) {
                        rela_ids.append(userIds.get(i));
                    } else {
                        rela_ids.append("," + userIds.get(i));
                    }
                }
                request.setRela_ids(rela_ids.toString());
                String fields = "userId,userName,avatar,bilateral,alias";
                request.setFields(fields);
                request.setUser_id(UserManager2.getInstance().getUserId());
                // Gets the locally resolved users and the conversation, so it can append the
                // fetched users and write them back into that conversation.
                UserInfoLoadCallback loadCallback = new UserInfoLoadCallback(users, viewModel, callback, conversation);
                // The request is signed into two parameter maps, which are passed in that order to
                // queryUsers.
                Pair<Map<String, Object>, Map<String, Object>> signed = RequestSignUtil.COMPANION.buildSignedParams(request, null, null);
                // A reply with an OK status goes to onSuccess, any other status to onFailure with
                // its status and display message, and a thrown error to onError.
                viewModel.userApi.queryUsers(signed.getFirst(), signed.getSecond()).subscribe(response -> {
                    if (response.isStatusOk()) {
                        loadCallback.onSuccess(response);
                    } else {
                        loadCallback.onFailure(response.status, response.getShowMessage());
                    }
                }, loadCallback::onError);
            }
        } else {
            deliverResult(viewModel, new ArrayList<>(), callback);
        }
    }

    /**
     * Static entry point that UserInfoLoadCallback also uses to finish a lookup through the owning
     * view model.
     */
    public static final void deliverResult(GroupUserInfoViewModel viewModel,
                                      List<UserDataBean> users,
                                      BaseRepository.RepoCallback<BaseResponse<ConversationUserResponse>> callback) {
        viewModel.respondWithUsers(users, callback);
    }
}
