/*
 * Resolves display data for a list of user ids in one conversation, trying local sources first and
 * the network only for the ids left over. loadUsersAsync moves the work to the background
 * executor. loadUsers takes names from the conversation's cached group users, then from the user
 * table, and removes each resolved id from the caller's list. Leftover ids go to requestProcessor
 * with a UserQueryCallback, which merges the fetched users into the same result list. Successful
 * outcomes reach the callback through respond.
 */
package unnamed;

import hy.sohu.com.app.common.base.viewmodel.BaseViewModel;

import android.text.TextUtils;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.chat.bean.ChatGroupUserBean;
import hy.sohu.com.app.chat.bean.ConversationUserResponse;
import hy.sohu.com.app.chat.dao.ChatConversationBean;
import hy.sohu.com.app.common.db.HyDatabase;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.relation.user_relations.bean.UserQueryRequest;
import hy.sohu.com.app.user.bean.UserDataBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 会话页用户数据加载帮助类
 */
public final class ChatUserLoader extends BaseViewModel
{
	public final UserQueryRepository requestProcessor = new UserQueryRepository();

	public static void loadUsers(String conversationId, ChatUserLoader loader, ResultCallback callback, ArrayList<String> LoadUsers,
			List<UserDataBean> conversationUsers)
	{
		ChatConversationBean conversationInfo =
				HyDatabase.getInstance(HyApp.getContext()).getChatConversationDao().select(conversationId);
		if (conversationInfo != null && conversationInfo.users != null && !conversationInfo.users.isEmpty())
		{
			// i advances only when an id stays unresolved, so after the loop LoadUsers holds
			// exactly the ids that neither local source could name.
			for (int i = 0; i < LoadUsers.size(); )
			{
				String id = LoadUsers.get(i);
				ChatGroupUserBean info = conversationInfo.users.get(id);
				if (info != null && !TextUtils.isEmpty(info.userName)) {
					UserDataBean dataBean = new UserDataBean();
					// The group nickname is used when set; otherwise getGroupUserName supplies the
					// name.
					dataBean.setUser_name(TextUtils.isEmpty(info.groupNickName) ? info.getGroupUserName() : info.groupNickName);
					dataBean.setUser_id(id);
					dataBean.setAvatar(info.avatar);
					dataBean.setAlias(info.alias);
					conversationUsers.add(dataBean);
					LoadUsers.remove(i);
				} else {
					UserDataBean user = HyDatabase.getInstance(HyApp.getContext()).getUserDataDao().getUserById(id);
					if (user != null && !TextUtils.isEmpty(user.getUser_name())) {
						conversationUsers.add(user);
						LoadUsers.remove(i); // 移除后总数-1，这里不能 i++，后移的下一个条目会落在 i 上
					} else {
						i++;
					}
				}
			}

			if(LoadUsers.isEmpty()) {
				loader.respond(conversationUsers, callback);
			} else {
				UserQueryRequest request = new UserQueryRequest();
				StringBuilder builder = new StringBuilder();
				// Ids are joined with commas and no spaces, so ["a", "b"] becomes "a,b".
				for (int i = 0, size = LoadUsers.size(); i < size; i++) {
					if (i == 0) {
						builder.append(LoadUsers.get(i));
					} else {
						builder.append("," + LoadUsers.get(i));
					}
				}
				request.setRela_ids(builder.toString());
				request.setFields("userId,userName,avatar,bilateral,alias,officialMark");
				String userId = UserManager2.getInstance().getUserIdOrAlternative();
				request.setUser_id(userId);
				loader.requestProcessor.processData(request, new UserQueryCallback(conversationUsers, loader, callback,
						conversationInfo));
			}
		} else {
			// A conversation that is absent or has no cached users yields an empty list, even when
			// ids were requested, and no network query is made.
			loader.respond(new ArrayList<>(), callback);
		}
	}

	public static final void deliver(ChatUserLoader loader, List<UserDataBean> users, ResultCallback callback) {
		loader.respond(users, callback);
	}

	public final void loadUsersAsync(String conversationId, ArrayList<String> LoadUsers,
			ResultCallback callback) {
		Objects.requireNonNull(conversationId);
		Objects.requireNonNull(callback);
		// A null or empty id list is answered at once on the calling thread with an empty list.
		if(LoadUsers == null || LoadUsers.isEmpty()) {
			respond(new ArrayList<>(), callback);
		} else {
			List<UserDataBean> conversationUsers = new ArrayList<>();
			HyApp.getExecutors().getBackgroundExecutor().execute(() -> loadUsers(conversationId, this, callback, LoadUsers, conversationUsers));
		}
	}

	public final void respond(List<UserDataBean> users, ResultCallback callback) {
		BaseResponse<ConversationUserResponse> data = new BaseResponse<>();
		// respond always reports through onSuccess, and the list it carries may be empty.
		data.setStatus(100000);
		ConversationUserResponse temp = new ConversationUserResponse();
		temp.userInfos = users;
		data.data = temp;
		callback.onSuccess(data);
	}
}
