/*
 * Sends follow and unfollow requests, between users and to media accounts, through ApiRelation,
 * setting the SnsBiz refresh flag first each time. For user follows and unfollows it wraps the
 * caller's listener. On an OK status the wrapper derives the new relation from the one held in the
 * given ApiRelation, writes it to the chat-thread store, ChatDataManager and the DBUtil database,
 * and then hands the response on. Media follows pass the caller's listener straight through and
 * change no local data. The class keeps no state.
 */
package com.sohu.kan.bussinessmodels.models;

import com.sohu.kan.SnsApplication;
import com.sohu.kan.bussinessmodels.common.RelationEnum;
import com.sohu.kan.bussinessmodels.common.SnsBiz;
import com.sohu.kan.bussinessmodels.common.beans.ApiRelation;
import com.sohu.kan.bussinessmodels.common.beans.ApiStatus;
import com.sohu.kan.bussinessmodels.database.Repo;
import com.sohu.kan.bussinessmodels.local_search.util.DBUtil;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.constants.UserRelation;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.controllers.newchat.model.ChatDataManager;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;

/** 修改用户间关系，例如：关注、取关以及关注媒体 、取关媒体 */
public class UserRelationManager extends DeprecatedBaseModel {
	private UserRelationManager() {
	}

	/**
	 * Nothing is cached: each call builds a new object, which carries no fields.
	 */
	public static UserRelationManager getInstance() {
		return new UserRelationManager();
	}

	/**
	 * 关注
	 * 
	 * @param followerUserId
	 * @param friendId
	 * @param token
	 * @param passport
	 * @param recoid
	 * @param httpCallback
	 */
	@Deprecated
	public void careOther(String followerUserId, String friendId, String token, String passport, String recoid,
            final RequestCallBackListener<ApiStatus> httpCallback, final ApiRelation relation) {
        // Set before the request is made, so it is raised even if the follow then fails.
        SnsBiz.setNeedRefreshAtInfo(true);
        RequestCallBackListener<ApiStatus> newCallback = new RequestCallBackListener<ApiStatus>() {
            @Override
            public void onResponse(ApiStatus apiStatus, String post_json) {
                if (apiStatus != null && apiStatus.isStatusOk()) {
                    LogUtils.userRelation("care");
                    // Combines the stored relation with the value 100 through
                    // UserRelation.getRelation; relation must be non-null here or the callback
                    // throws.
                    int r = UserRelation.getRelation(relation.getOriginRelation(), 100);
                    LogUtils.userRelation(RelationEnum.getRelation(r).toStr());
                    Repo.getInstance().getChatThread().updateUserRelation(relation.getOtherUserId(), r);
                    ChatDataManager.getInstance(SnsApplication.getInstance()).updateUserRelation(Global.getUserId(), relation.getOtherUserId(), r);
                    DBUtil.getInstance().updateUserRelation(r, relation.getOtherUserId());
                }
                httpCallback.onResponse(apiStatus, post_json);
            }

            @Override
            public void onErrorResponse(Exception e) {
                httpCallback.onErrorResponse(e);
            }
        };
        // Delegates to the full overload with loptToken set to "", passing this wrapper as that
        // overload's listener.
        careOther(followerUserId, friendId, token, passport, "", recoid, newCallback, relation);
    }

    public void careOther(String followerUserId, String friendId, String token, String passport, String loptToken, String recoid,
                          final RequestCallBackListener<ApiStatus> httpCallback, final ApiRelation relation) {
        SnsBiz.setNeedRefreshAtInfo(true);
        RequestCallBackListener<ApiStatus> newCallback = new RequestCallBackListener<ApiStatus>() {
            @Override
            public void onResponse(ApiStatus apiStatus, String post_json) {
                // Local records change only on an OK status; a failed status still reaches the
                // caller unchanged.
                if (apiStatus != null && apiStatus.isStatusOk()) {
                    LogUtils.userRelation("care");
                    int r = UserRelation.getRelation(relation.getOriginRelation(), 100);
                    LogUtils.userRelation(RelationEnum.getRelation(r).toStr());
                    // Writes the same relation value to three stores so chat threads, the chat
                    // data manager and the local search database agree; ChatDataManager is also
                    // keyed by the logged-in user from Global.
                    Repo.getInstance().getChatThread().updateUserRelation(relation.getOtherUserId(), r);
                    ChatDataManager.getInstance(SnsApplication.getInstance()).updateUserRelation(Global.getUserId(), relation.getOtherUserId(), r);
                    DBUtil.getInstance().updateUserRelation(r, relation.getOtherUserId());
                }
                // httpCallback must not be null, because it receives every response, OK or not.
                httpCallback.onResponse(apiStatus, post_json);
            }

            @Override
            public void onErrorResponse(Exception e) {
                httpCallback.onErrorResponse(e);
            }
        };
        // ApiRelation sends the request, and newCallback, not httpCallback, receives the result.
        ApiRelation.careOther(followerUserId, friendId, token, passport, loptToken, recoid, newCallback);
    }


    /**
     * 取消关注
     *
     * @param followerUserId
     * @param followUserId
     * @param token
     * @param httpCallback
     */
    public void unCareOther(String followerUserId, String followUserId, String token, final RequestCallBackListener<ApiStatus> httpCallback, final ApiRelation relation) {
        SnsBiz.setNeedRefreshAtInfo(true);
        RequestCallBackListener<ApiStatus> newCallback = new RequestCallBackListener<ApiStatus>() {
            @Override
            public void onResponse(ApiStatus apiStatus, String post_json) {
                if (apiStatus != null && apiStatus.isStatusOk()) {
                    LogUtils.userRelation("uncare");
                    // Works as in following, but passes 101 to UserRelation.getRelation.
                    int r = UserRelation.getRelation(relation.getOriginRelation(), 101);
                    LogUtils.userRelation(RelationEnum.getRelation(r).toStr());
                    Repo.getInstance().getChatThread().updateUserRelation(relation.getOtherUserId(), r);
                    ChatDataManager.getInstance(SnsApplication.getInstance()).updateUserRelation(Global.getUserId(), relation.getOtherUserId(), r);
                    DBUtil.getInstance().updateUserRelation(r, relation.getOtherUserId());
                }
                httpCallback.onResponse(apiStatus, post_json);
            }

            @Override
            public void onErrorResponse(Exception e) {
                httpCallback.onErrorResponse(e);
            }
        };
        // Only the follower, the followed user and the token are sent; the passed relation is used
        // only for the local update above.
        ApiRelation.unCareOther(followerUserId, followUserId, token, newCallback);
    }


    /**
     * 关注媒体/自媒体
     *
     * @param followerUserId
     * @param friendId
     * @param token
     * @param passport
     * @param pid
     * @param cid
     * @param recoid
     * @param httpCallback
     */
    public void careMediaOther(String followerUserId, String friendId, String token, String pid, String cid, String passport, String recoid, String from_type, final RequestCallBackListener<ApiStatus> httpCallback) {
        SnsBiz.setNeedRefreshAtInfo(true);
        // No local relation update happens: httpCallback goes straight to ApiRelation.
        ApiRelation.careMediaOther(followerUserId, friendId, token, pid, cid, passport, recoid, from_type, httpCallback);
    }

    /**
     * 取消关注媒体
     *
     * @param followerUserId 关注者ID
     * @param followUserId   被关注者ID
     * @param token
     * @param httpCallback
     */
    public void unCareMediaOther(String followerUserId, String followUserId, String token, String pid, String cid, final RequestCallBackListener<ApiStatus> httpCallback) {
        SnsBiz.setNeedRefreshAtInfo(true);
        // As with media follows, no local store is touched and the caller's listener is passed
        // through.
        ApiRelation.unCareMediaOther(followerUserId, followUserId, token, pid, cid, httpCallback);
    }
}
