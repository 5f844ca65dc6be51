/*
 * Eager singleton that runs feed-detail network requests and draft database work and reports each
 * outcome to java.util.Observable observers. Most methods start an ApiRequest, Task or draft-model
 * call and, from its callback, call one of the notifyFeedDetailObservers overloads. Those wrap an
 * integer event type, a tag (usually the caller's Context) and an Object[] payload in a
 * FeedDetailCallBackModel. Every observer registered on the shared instance receives every event,
 * so it must filter by type and tag. The postCommentAsync overload that takes an OnCallback,
 * delCommentAsync and the at-user repostFeedAsync return results through the caller's callback and
 * notify no observers.
 */
package com.sohu.kan.bussinessmodels.feeddetail;

import android.content.Context;
import android.support.v4.util.SimpleArrayMap;
import android.text.TextUtils;

import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.bussinessmodels.common.beans.ApiStatus;
import com.sohu.kan.bussinessmodels.common.beans.AtIndexUserBean;
import com.sohu.kan.bussinessmodels.common.beans.modle.CommentDraft;
import com.sohu.kan.bussinessmodels.common.beans.modle.Feed;
import com.sohu.kan.bussinessmodels.common.beans.modle.FeedRepost;
import com.sohu.kan.bussinessmodels.common.beans.modle.feedmode.FeedLine;
import com.sohu.kan.bussinessmodels.database.Repo;
import com.sohu.kan.bussinessmodels.models.CommentDraftModel;
import com.sohu.kan.bussinessmodels.models.FeedModel;
import com.sohu.kan.bussinessmodels.models.RepostDraftModel;
import com.sohu.kan.bussinessmodels.models.ToastModel;
import com.sohu.kan.bussinessmodels.models.TransportModel;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.sns_requests.ApiRequest;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;
import com.sohu.sns.lib.bolts.Continuation;
import com.sohu.sns.lib.bolts.Task;
import com.sohu.snsbridge.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Observable;
import java.util.concurrent.Callable;

public class FeedDetailDataManager extends Observable {
	private static final String TAG = FeedDetailDataManager.class.getSimpleName();

	/**
	 * Built when the class initialises; the private constructor keeps it the only instance, so all
	 * screens share one observer list.
	 */
	private static final FeedDetailDataManager single = new FeedDetailDataManager();

	private FeedDetailDataManager() {
	}

	public static FeedDetailDataManager getInstance() {
		return single;
	}

	/**
	 * 先取传入的feed或缓存，再走网络
	 */
	public void getAsyncCacheFeed(final Context context, final String feedId, final String mProfileUserId
			, final String mLoginUserId, final boolean isFeedAvailable, final Feed mFeed) {
		// The feed is chosen off the UI thread because FeedDetailCache.get may be slow; the
		// continuation below runs on the UI thread.
		Task.call(new Callable<Feed>() {
			@Override
			public Feed call() throws Exception {
				Feed feed = null;
				if (isFeedAvailable) {
					feed = mFeed;
				} else {
					feed = FeedDetailCache.get(feedId);
				}

				return feed;
			}
		}, Task.BACKGROUND_EXECUTOR).continueWith(new Continuation<Feed, Object>() {

			@Override
			public Object then(Task<Feed> task) throws Exception {
				// Event 0 is sent before the network request starts, so observers get the local
				// feed first (null when none was passed and nothing is cached), then event 1.
				notifyFeedDetailObservers(0, context, task.getResult());
				FeedDetailDataManager.this.getAsyncNetFeed(context, feedId, mProfileUserId, mLoginUserId);
				return null;
			}
		}, Task.UI_THREAD_EXECUTOR);
	}

	public void getAsyncNetFeed(final Context context, final String feedId, final String profile_user_id
			, final String userId) {
		// When Global.isLoginNews() is false, the news endpoint is called without the profile and
		// user ids; either branch sends event 1, with null data on error.
		if (!Global.isLoginNews()) {
			ApiRequest.getFeedDetailForNews(feedId, new RequestCallBackListener<ApiBeans.ApiFeedDetail>() {

				@Override
				public void onResponse(ApiBeans.ApiFeedDetail source, String originalObjectStr) {
					notifyFeedDetailObservers(1, context, source);
				}

				@Override
				public void onErrorResponse(Exception e) {
					notifyFeedDetailObservers(1, context, null);
				}
			});
		} else {
			ApiRequest.getFeedDetail(feedId, profile_user_id, userId, new RequestCallBackListener<ApiBeans.ApiFeedDetail>() {

				@Override
				public void onResponse(ApiBeans.ApiFeedDetail source, String originalObjectStr) {
					notifyFeedDetailObservers(1, context, source);
				}

				@Override
				public void onErrorResponse(Exception e) {
					notifyFeedDetailObservers(1, context, null);
				}
			});
		}
	}

	public void getAsyncNetFeedOnly(final Context context, final String feedId, final String profile_user_id
			, final String userId) {
		// Unlike getAsyncNetFeed, this runs only when Global.isLoginNews() is true; otherwise no
		// request is made and event 22 never arrives.
		if (Global.isLoginNews()) {
			ApiRequest.getFeedDetail(feedId, profile_user_id, userId, new RequestCallBackListener<ApiBeans.ApiFeedDetail>() {

				@Override
				public void onResponse(ApiBeans.ApiFeedDetail source, String originalObjectStr) {
					notifyFeedDetailObservers(22, context, source);
				}

				@Override
				public void onErrorResponse(Exception e) {
					notifyFeedDetailObservers(22, context, null);
				}
			});
		}
	}

	/**
	 * type 值为4 则是转发，其他为评论
	 *
	 * @param feed_id
	 * @param profile_user_id
	 * @param commentId
	 * @param queryType
	 * @param sinceTime
	 */
	public void getRepostAndComments(final Context context, final String feed_id
			, final String profile_user_id, final String commentId
			, final String queryType, final String sinceTime) {
		LogUtils.d(TAG, "---getRepostAndComments---");
		// With an empty feed or profile id nothing is requested and no event is sent, so observers
		// waiting on 6 or 17 get nothing.
		if (!TextUtils.isEmpty(feed_id) && !TextUtils.isEmpty(profile_user_id)) {
			// The current user comes from Global.getUserId() and the page size is fixed at "10";
			// sinceTime and commentId are passed through for paging.
			ApiRequest.getRepostAndCommentList(feed_id, Global.getUserId(), profile_user_id, commentId, queryType
					, sinceTime, "10", new RequestCallBackListener<ApiBeans.RepostAndComments>() {

				@Override
				public void onResponse(ApiBeans.RepostAndComments source, String originalObjectStr) {
					if (source != null && source.data != null) {
						// queryType "4" routes every outcome to event 6; any other value,
						// including null, routes to 17.
						if ("4".equalsIgnoreCase(queryType)) {
							notifyFeedDetailObservers(6, context, source);
						} else {
							notifyFeedDetailObservers(17, context, source);
						}
					} else {
						// A response with no data is reported like a network error, with null, so
						// observers can't tell the two apart.
						if ("4".equalsIgnoreCase(queryType)) {
							notifyFeedDetailObservers(6, context, null);
						} else {
							notifyFeedDetailObservers(17, context, null);
						}
					}
				}

				@Override
				public void onErrorResponse(Exception e) {
					if ("4".equalsIgnoreCase(queryType)) {
						notifyFeedDetailObservers(6, context, null);
					} else {
						notifyFeedDetailObservers(17, context, null);
					}
				}
			});
		}
	}

	/**
	 * The tag here is the feed id String, not a Context, so observers handling event 16 must not
	 * cast it to Context.
	 */
	public void addFeedRepost(String feedId, FeedRepost feedRepost) {
		notifyFeedDetailObservers(16, feedId, feedRepost);
	}

	public void delFeed(final Context context, final String delFeedId) {
		ApiRequest.deleteFeed(Global.getUserId(), delFeedId, Global.getToken(), new RequestCallBackListener<ApiBeans.PostComment>() {

			@Override
			public void onResponse(ApiBeans.PostComment source, String originalObjectStr) {
				// The five-argument overload makes the payload {source, delFeedId, delFeedId,
				// null}; delFeedFromRepostList uses the same layout with the detail feed id in the
				// third slot.
				notifyFeedDetailObservers(8, context, source, delFeedId, delFeedId);
				// Drafts are cleared only after the server confirms the delete; on failure (event
				// 9) they stay.
				FeedDetailDataManager.this.removeCommentDraftAsyncByFeedId(delFeedId);
			}

			@Override
			public void onErrorResponse(Exception e) {
				notifyFeedDetailObservers(9, context, null, delFeedId, delFeedId);
			}
		});
	}

	public void delFeedFromRepostList(final Context context, final String delFeedId, final String detailFeedId) {
		ApiRequest.deleteFeed(Global.getUserId(), delFeedId, Global.getToken(), new RequestCallBackListener<ApiBeans.PostComment>() {

			@Override
			public void onResponse(ApiBeans.PostComment source, String originalObjectStr) {
				// The third payload slot lets observers tell which detail screen the deleted
				// repost belonged to; drafts are left in place here.
				notifyFeedDetailObservers(8, context, source, delFeedId, detailFeedId);
			}

			@Override
			public void onErrorResponse(Exception e) {
				notifyFeedDetailObservers(9, context, null, delFeedId, detailFeedId);
			}
		});
	}

	/**
	 * 转发Feed 并通知观察者结果
	 *
	 * @param feed_id
	 */
	public void repostFeedAsync(final Context context, final String feed_id, final String link_content) {
		// The fixed 3, "" and "N" are passed to the server as they stand; success is event 10,
		// failure event 11 with null.
		ApiRequest.repostFeed(Global.getUserId(), Global.getToken(), feed_id, 3, "", "N", link_content
				, new RequestCallBackListener<ApiBeans.ApiFeedRepost>() {
			@Override
			public void onResponse(ApiBeans.ApiFeedRepost source, String originalObjectStr) {
				notifyFeedDetailObservers(10, context, source);
			}

			@Override
			public void onErrorResponse(Exception e) {
				notifyFeedDetailObservers(11, context, null);
			}
		});
	}

	public void cancleDirRepostAsync(final Context context, final String pureRepostId) {
		ApiRequest.deleteFeed(Global.getUserId(), pureRepostId, Global.getToken(), new RequestCallBackListener<ApiBeans.PostComment>() {
			@Override
			public void onResponse(ApiBeans.PostComment data, String originalObjectStr) {
				// On success the payload is {data, pureRepostId}; the failure event 13 carries
				// only a one-element null payload, with no id.
				notifyFeedDetailObservers(12, context, data, pureRepostId);
			}

			@Override
			public void onErrorResponse(Exception e) {
				notifyFeedDetailObservers(13, context, null);
			}
		});
	}

	public void postCommentAsync(final Context context, final String feedId, final String commentId
			, final String commentContent, SimpleArrayMap<String, TransportModel.IdAndType> atUsers) {

		TransportModel.dealWithAtUserComment(context, feedId, commentContent, commentId, new RequestCallBackListener<ApiBeans.ApiFeedComment>() {

			@Override
			public void onResponse(ApiBeans.ApiFeedComment source, String originalObjectStr) {
				// Checks run in order: an OK status is 14, else blocked-by-self is 19, else phone
				// binding needed is 20, anything else is 18; a network error is 15.
				if (source.isStatusOk()) {
					notifyFeedDetailObservers(14, context, source);
				} else if (source.isBlockedByMyself()) {
					notifyFeedDetailObservers(19, context, source);
				} else if (source.isNeedBindPhone()) {
					notifyFeedDetailObservers(20, context, source);
				} else {
					notifyFeedDetailObservers(18, context, source);
				}
			}

			@Override
			public void onErrorResponse(Exception e) {
				notifyFeedDetailObservers(15, context, null);
			}
		}, atUsers, null, null);
	}

	/**
	 * Same status mapping as the observer version, but the result goes only to callback, and
	 * saveTime is handed back on success so the caller can match the reply to the draft it saved.
	 */
	public void postCommentAsync(final Context context, final long saveTime, final String feedId
			, final String commentId, final String commentContent, SimpleArrayMap<String, TransportModel.IdAndType> atUsers
			, final OnCallback<FeedDetailCallBackModel> callback) {

		TransportModel.dealWithAtUserComment(context, feedId, commentContent, commentId, new RequestCallBackListener<ApiBeans.ApiFeedComment>() {
			// Held per listener instance, so concurrent posts each build their own model.
			FeedDetailCallBackModel model;

			@Override
			public void onResponse(ApiBeans.ApiFeedComment source, String originalObjectStr) {
				if (source.isStatusOk()) {
					model = getCallbackModel(14, context, source);
				} else if (source.isBlockedByMyself()) {
					model = getCallbackModel(19, context, source);
				} else if (source.isNeedBindPhone()) {
					model = getCallbackModel(20, context, source);
				} else {
					model = getCallbackModel(18, context, source);
				}
				callback.onSuccess(model, saveTime);
			}

			@Override
			public void onErrorResponse(Exception e) {
				model = getCallbackModel(15, context, null);
				callback.onFailure(model);
			}
		}, atUsers, null, null);
	}

	/**
	 * Builds the same one-element payload as the three-argument notifyFeedDetailObservers without
	 * broadcasting it.
	 */
	private FeedDetailCallBackModel getCallbackModel(int type, Object tag, Object data) {
		Object[] datas = new Object[1];
		datas[0] = data;
		FeedDetailCallBackModel model = new FeedDetailCallBackModel(type, tag, datas);
		return model;
	}

	/**
	 * onSuccess receives the saveTime given to postCommentAsync; onFailure receives only the
	 * model.
	 */
	public interface OnCallback<T> {
		void onSuccess(T data, long saveTime);

		void onFailure(T data);
	}

	/***
	 * 带@用户的转发，@用户总数超过200时提示已达上限
	 *
	 * @param context
	 * @param feed
	 * @param content
	 * @param atUsers
	 * @param idNameMap
	 */
	public void repostFeedAsync(final Context context, Feed feed, String content, SimpleArrayMap<String, TransportModel.IdAndType> atUsers
			, HashMap<String, String> idNameMap, RequestCallBackListener<ApiBeans.PostComment> httpCallback) {
		// feed must be non-null, since linkContent is read before any check.
		int type;
		// Counts every user entry across all at beans in all lines of feed.linkContent, not the
		// atUsers argument; e.g. one line with beans holding 2 and 3 users and another with none
		// gives 5.
		int userCount = 0;
		List<FeedLine> links = feed.linkContent;
		if (links != null && !links.isEmpty()) {
			for (int i = 0; i < links.size(); i++) {
				FeedLine feelLine = links.get(i);
				if (feelLine.at != null && feelLine.at.size() > 0) {
					for (int j = 0; j < feelLine.at.size(); j++) {
						AtIndexUserBean atData = feelLine.at.get(j);
						if (atData.u != null && atData.u.size() > 0) {
							for (int k = 0; k < atData.u.size(); k++) {
								userCount++;
							}
						}
					}
				}
			}
		}

		// Above 200 a red toast is shown and no request is sent, so httpCallback is never called.
		if (userCount > 200) {
			ToastModel.showRed(context, "您发表内容数量已达上限");
		} else {
			try {
				type = FeedModel.getFeedTypeForLinkContent(content, userCount);
				List<FeedLine> initialedLinks = initLinkContent(feed);
				TransportModel.dealWithAtUserContent(Global.getUserId(), feed.feedId, content, Global.getToken()
						, type, httpCallback, atUsers, idNameMap, initialedLinks);
			} catch (Exception e) {
				// An exception while building or sending is only printed; httpCallback gets no
				// error call in that case either.
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns null for a null feed, otherwise a new list of the feed's lines minus those whose
	 * feedId equals the firstFeed or sourceFeed id. E.g. lines A, B, C with firstFeed A and
	 * sourceFeed C give [B]. The FeedLine objects themselves are shared, not copied.
	 */
	public List<FeedLine> initLinkContent(Feed feed) {
		List<FeedLine> linkContentForSubmit = null;
		if (feed == null) {
			linkContentForSubmit = null;
		} else {
			String firstFeedId = null;
			String sourceFeedId = null;
			if (feed.firstFeed != null && !StringUtils.isEmpty(feed.firstFeed.feedId)) {
				firstFeedId = feed.firstFeed.feedId;
			}
			if (feed.sourceFeed != null && !StringUtils.isEmpty(feed.sourceFeed.feedId)) {
				sourceFeedId = feed.sourceFeed.feedId;
			}
			linkContentForSubmit = new ArrayList<FeedLine>();
			if (feed.linkContent != null && feed.linkContent.size() > 0) {
				for (FeedLine feedLine : feed.linkContent) {
					boolean canAdd = true;
					// Each line's feedId is dereferenced when a first or source id is set, so it
					// must be non-null then.
					if (firstFeedId != null && feedLine.feedId.equals(firstFeedId)) {
						canAdd = false;
					}
					if (sourceFeedId != null && canAdd) {
						if (feedLine.feedId.equals(sourceFeedId)) {
							canAdd = false;
						}
					}
					if (canAdd) {
						linkContentForSubmit.add(feedLine);
					}
				}
			}
			// For tag 201 or 203 the filtered list is emptied, so nothing from the feed's lines is
			// submitted.
			if (feed.tag == 201 || feed.tag == 203) {
				linkContentForSubmit.clear();
			}
		}
		return linkContentForSubmit;
	}

	/**
	 * Forwards both outcomes to httpCallback and notifies no observers; a null httpCallback is
	 * allowed and the result is dropped.
	 */
	public void delCommentAsync(final Context context, final String comment_id, final RequestCallBackListener<ApiStatus> httpCallback) {
		ApiRequest.deleteCommentFeed(comment_id, Global.getUserId(), new RequestCallBackListener<ApiStatus>() {

			@Override
			public void onResponse(ApiStatus source, String originalObjectStr) {
				if (httpCallback != null) {
					httpCallback.onResponse(source, originalObjectStr);
				}
			}

			@Override
			public void onErrorResponse(Exception e) {
				if (httpCallback != null) {
					httpCallback.onErrorResponse(e);
				}
			}
		});
	}

	/**
	 * 通知tab发生改变
	 *
	 * @param currentTab
	 */
	public void changeTAB(Context context, FeedDetailTab currentTab) {
		LogUtils.d(TAG, "---changeTAB---");
		// Observers receive the selected tab as event 7.
		notifyFeedDetailObservers(7, context, currentTab);
	}

	/**
	 * 将评论草稿保存入数据库
	 *
	 * @param mCommentDraftMaps
	 */
	public void saveCommentDraftToDBAsync(LinkedHashMap<String, CommentDraft> mCommentDraftMaps) {
		LogUtils.d(TAG, "---saveCommentDraftToDBAsync---");
		CommentDraftModel.saveCommentDraftToDBAsync(mCommentDraftMaps);
	}

	public void saveCommentDraftToDB(LinkedHashMap<String, CommentDraft> commentDraftMaps) {
		LogUtils.d(TAG, "---saveCommentDraftToDB---");
		CommentDraftModel.saveCommentToDB(commentDraftMaps);
	}

	/**
	 * 从数据库获取草稿，以LinkedHashMap<String, CommentDraft>通知观察者
	 */
	public void getCommentDraftFromDBAsync(final Context context, final String feedId) {
		LogUtils.d(TAG, "---getCommentDraftFromDbAsync---");
		// The query and event 21 both run on the background executor, so observers get it off the
		// UI thread and must switch threads before touching views.
		Task.call(new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				LinkedHashMap<String, CommentDraft> result = Repo.getInstance().getCommentDraft().getCommentDraftByFeedId(feedId);
				notifyFeedDetailObservers(21, context, result);
				return true;
			}
		}, Task.BACKGROUND_EXECUTOR);
	}

	/**
	 * 从数据库中删除草稿
	 *
	 * @param commentId
	 */
	public void removeCommentDraftAsync(final String commentId) {
		LogUtils.d(TAG, "---removeCommentDraftAsync---");
		// The returned Task is not kept, so callers can't wait for the delete or see a failure.
		Task.call(new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				Repo.getInstance().getCommentDraft().removeCommentDraft(commentId);
				return true;
			}
		}, Task.BACKGROUND_EXECUTOR);
	}

	/**
	 * 从数据库中删除草稿
	 *
	 * @param feedId
	 */
	public void removeCommentDraftAsyncByFeedId(final String feedId) {
		LogUtils.d(TAG, "---removeCommentDraftAsync---");
		Task.call(new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				Repo.getInstance().getCommentDraft().removeCommentDraftByFeedId(feedId);
				return true;
			}
		}, Task.BACKGROUND_EXECUTOR);
	}

	public void removeCommentDraftAsyncBySaveTime(final long saveTime) {
		LogUtils.d(TAG, "---removeCommentDraftAsync---");
		Task.call(new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				Repo.getInstance().getCommentDraft().removeCommentDraftBySaveTime(saveTime);
				return true;
			}
		}, Task.BACKGROUND_EXECUTOR);
	}

	/**
	 * A draft counts when its text without mentions is non-empty or it has at least one at user;
	 * null gives false, and getAtUsers() must not return null.
	 */
	public boolean hasCommentDraft(CommentDraft commentDraft) {
		boolean isHasDraft = false;
		if (commentDraft != null) {
			if (!TextUtils.isEmpty(commentDraft.getCommentWithoutAt())) {
				isHasDraft = true;
			} else {
				if (commentDraft.getAtUsers().size() > 0) {
					isHasDraft = true;
				}
			}
		}
		return isHasDraft;
	}

	/**********************************转发草稿*****************************************/

	/**
	 * 是否有转发草稿
	 *
	 * @param repostDraft
	 * @return
	 */
	public boolean hasRepostDraft(CommentDraft repostDraft) {
		// Same rule as hasCommentDraft, applied to a repost draft.
		boolean isHasDraft = false;
		if (repostDraft != null) {
			if (!TextUtils.isEmpty(repostDraft.getCommentWithoutAt())) {
				isHasDraft = true;
			} else {
				if (repostDraft.getAtUsers().size() > 0) {
					isHasDraft = true;
				}
			}
		}
		return isHasDraft;
	}

	/**
	 * 将转发草稿保存入数据库
	 *
	 * @param repostDraftMaps
	 */
	public void saveRepostDraftToDBAsync(LinkedHashMap<String, CommentDraft>
												 repostDraftMaps) {
		LogUtils.d(TAG, "---saveRepostDraftToDBAsync---");
		RepostDraftModel.saveRepostDraftToDBAsync(repostDraftMaps);
	}

	public void saveRepostDraftToDB(LinkedHashMap<String, CommentDraft>
											repostDraftMaps) {
		LogUtils.d(TAG, "---saveRepostDraftToDB---");
		RepostDraftModel.saveRepostDraftToDB(repostDraftMaps);
	}

	/**
	 * 从数据库获取草稿，以LinkedHashMap<String, CommentDraft>通知观察者
	 */
	public void getRepostDraftFromDBAsync(final Context context, final String feedId) {
		LogUtils.d(TAG, "---getRepostDraftFromDbAsync---");
		// Like the comment-draft load, this notifies (event 23) from the background thread.
		Task.call(new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				LinkedHashMap<String, CommentDraft> result = Repo.getInstance().getRepostDraft().getRepostDraftByFeedId(feedId);
				notifyFeedDetailObservers(23, context, result);
				return true;
			}
		}, Task.BACKGROUND_EXECUTOR);
	}

	/**
	 * 从数据库中删除草稿
	 *
	 * @param repostId
	 */
	public void removeRepostDraftAsync(final String repostId) {
		LogUtils.d(TAG, "---removeRepostDraftAsync---");
		// Not awaited; a failed delete is not reported.
		Task.call(new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				Repo.getInstance().getRepostDraft().removeRepostDraft(repostId);
				return true;
			}
		}, Task.BACKGROUND_EXECUTOR);
	}

	/**
	 * 从数据库中删除草稿
	 *
	 * @param feedId
	 */
	public void removeRepostDraftAsyncByFeedId(final String feedId) {
		LogUtils.d(TAG, "---removeRepostDraftAsync---");
		Task.call(new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				Repo.getInstance().getRepostDraft().removeRepostDraftByFeedId(feedId);
				return true;
			}
		}, Task.BACKGROUND_EXECUTOR);
	}

	/**
	 * Deletes the repost draft whose save time matches, in the background; callers are not told
	 * when it completes.
	 */
	public void removeRepostDraftAsyncBySaveTime(final long saveTime) {
		LogUtils.d(TAG, "---removeCommentDraftAsync---");
		Task.call(new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				Repo.getInstance().getRepostDraft().removeRepostDraftBySaveTime(saveTime);
				return true;
			}
		}, Task.BACKGROUND_EXECUTOR);
	}

	/**
	 * setChanged is required because Observable.notifyObservers does nothing unless the changed
	 * flag is set and clears it afterwards; synchronized keeps each set-and-notify pair from
	 * interleaving with another thread's.
	 */
	private synchronized void notifyFeedDetailObservers(int type, Object tag, Object data, Object nextTag) {
		LogUtils.d(TAG, "notifyChannelFeedObservers: " + type);
		this.setChanged();
		// Two-slot payload {data, nextTag}.
		Object[] datas = {data, nextTag};
		this.notifyObservers(new FeedDetailCallBackModel(type, tag, datas));
	}


	private synchronized void notifyFeedDetailObservers(int type, Object tag, Object data, Object nextTag2, Object nextTag3) {
		LogUtils.d(TAG, "notifyChannelFeedObservers: " + type);
		this.setChanged();
		// Four-slot payload whose last slot is always null; observers read ids from indexes 1 and
		// 2.
		Object[] datas = {data, nextTag2, nextTag3, null};
		this.notifyObservers(new FeedDetailCallBackModel(type, tag, datas));
	}

	private synchronized void notifyFeedDetailObservers(int type, Object tag, Object data) {
		LogUtils.d(TAG, "notifyChannelFeedObservers: " + type);
		this.setChanged();
		// One-slot payload; observers find the result at index 0, which may be null.
		Object[] datas = new Object[1];
		datas[0] = data;
		this.notifyObservers(new FeedDetailCallBackModel(type, tag, datas));
	}
}
