/*
 * Finishes a ChatUserLoader lookup once the network query returns. Fetched users are appended to
 * the list of locally resolved users and delivered to the original callback. They are then saved
 * to the user table and the conversation's cached user map on the background executor. Status and
 * errors pass straight to the original callback.
 */
package unnamed;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.chat.bean.ChatGroupUserBean;
import hy.sohu.com.app.chat.bean.ConversationUserResponse;
import hy.sohu.com.app.chat.dao.ChatConversationBean;
import hy.sohu.com.app.chat.dao.ChatConversationDaoProxy;
import hy.sohu.com.app.common.db.HyDatabase;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.user.bean.UserDataBean;

import java.util.List;
import java.util.Map;

/**
 * 用户查询结果回调：合并结果并更新会话中的用户信息
 */
public final class UserQueryCallback implements ResultCallback {
	/**
	 * The same list ChatUserLoader filled from local sources; fetched users are appended to it.
	 */
	public final List<UserDataBean> results;
	public final ChatUserLoader loader;
	public final ResultCallback callback;
	public final ChatConversationBean conversation;

	public UserQueryCallback(List<UserDataBean> results, ChatUserLoader loader, ResultCallback callback, ChatConversationBean conversation) {
		this.results = results;
		this.loader = loader;
		this.callback = callback;
		this.conversation = conversation;
	}

	@Override
	public void onStatus(int status, String str) {
		callback.onStatus(status, str);
	}

	public void handleResponse(BaseResponse response) {
		BaseResponse<ConversationUserResponse> baseResponse = (BaseResponse<ConversationUserResponse>) response;

		List<UserDataBean> resultUsers = baseResponse != null && baseResponse.data != null ? baseResponse.data.userInfos : null;
		// Delivery happens before persistence is queued, so the caller does not wait on database
		// writes. A null or empty reply still delivers the local results.
		if (resultUsers != null && !resultUsers.isEmpty()) {
			results.addAll(resultUsers);
			ChatUserLoader.deliver(loader, results, callback);
			// 更新会话用户信息
			HyApp.getExecutors().getBackgroundExecutor().execute(() -> persistUsers(resultUsers, conversation));
		}
		else {
			ChatUserLoader.deliver(loader, results, callback);
		}
	}

	@Override
	public void onSuccess(Object response) {
		handleResponse((BaseResponse) response);
	}

	@Override
	public void onError(Throwable throwable) {
		callback.onError(throwable);
	}

	public static void persistUsers(List<UserDataBean> resultUsers, ChatConversationBean conversation) {
		HyDatabase.getInstance(HyApp.getContext()).getUserDataDao().insertUsers(resultUsers);
		// 更新缓存中会话的用户信息
		Map<String, ChatGroupUserBean> cachedUsers = conversation.users;

		for (UserDataBean it : resultUsers) {
			// Only ids already in the cached map are updated in place. New ids are stored in the
			// user table but not added to the conversation.
			if (cachedUsers.containsKey(it.getUser_id())) {
				ChatGroupUserBean info = cachedUsers.get(it.getUser_id());
				if (info != null) info.userId = it.getUser_id();
				if (info != null) info.userName = it.getUser_name();
				if (info != null) info.avatar = it.getAvatar();
				if (info != null) info.alias = it.getAlias();
				if (info != null) info.officialMark = it.officialMark;
			}
		}

		// The modified conversation is then written back through ChatConversationDaoProxy.
		ChatConversationDaoProxy.update(conversation, ChatUserProvider.getInstance());
	}
}
