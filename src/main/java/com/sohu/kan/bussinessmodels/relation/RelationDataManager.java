/*
 * Singleton Observable that sends a follow request for another user and broadcasts the outcome to
 * registered observers. The shorter careOtherAsync overloads fill in defaults and funnel into the
 * full one: tag "relation", the FeedDetail page name, an empty feed id and article type "-1". The
 * full one sends the request through UserRelationManager and always hands the result to the
 * caller's callback first. On success it then writes the new relation to the local database and
 * notifies observers. On failure it notifies observers with null data and shows an error toast.
 * Observers must be added with addObserver to receive the RelationCallBackModel, which carries
 * what 0 and the passed object, or "relation", as its tag.
 */
package com.sohu.kan.bussinessmodels.relation;

import android.content.Context;

import com.sohu.kan.bussinessmodels.common.beans.ApiRelation;
import com.sohu.kan.bussinessmodels.common.beans.ApiStatus;
import com.sohu.kan.bussinessmodels.local_search.util.DBUtil;
import com.sohu.kan.bussinessmodels.models.ToastModel;
import com.sohu.kan.bussinessmodels.models.UserRelationManager;
import com.sohu.kan.common.constants.Constant;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.constants.UserRelation;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.controllers.tweet.views.SourceFeedPhotoView;
import com.sohu.kan.controllers.video.SnsVideoPlayerControl;
import com.sohu.kan.sns_bi.snsbi.SnsBiPages;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;

import java.util.Observable;

/**
 * 关注数据实例类， 单例
 */
public class RelationDataManager extends Observable {
	/**
	 * Created eagerly when the class loads; the private constructor leaves getInstance as the only
	 * way to reach it.
	 */
	private static final RelationDataManager single = new RelationDataManager();
	private static final String TAG = RelationDataManager.class.getSimpleName();

	private RelationDataManager() {}

	public static RelationDataManager getInstance() {
		return single;
	}

	/**
	 * original_value is passed on as the original relation, with the default tag "relation" and no
	 * caller callback.
	 */
	public void careOtherAsync(final Context context, final String userId, final int original_value) {
		careOtherAsync(context, userId, original_value, "relation", null);
	}

	public void careOtherAsync(final Context context, final String userId, final int originRelation,
	                           final RequestCallBackListener<ApiStatus> callback) {
		careOtherAsync(context, userId, originRelation, "relation", callback);
	}

	public void careOtherAsync(final Context context, final String userId, final int originRelation,
                               final Object object, final RequestCallBackListener<ApiStatus> callback) {
		careOtherAsync(context, userId, originRelation, object, SnsBiPages.FeedDetail.getName(), "", callback);
	}

	public void careOtherAsync(final Context context, final String userId, final int originRelation,
                               final Object object, final String page, final String feedId, final RequestCallBackListener<ApiStatus> callback) {
		careOtherAsync(context, userId, originRelation, object, page, feedId, "-1", callback);
	}

	public void careOtherAsync(final Context context, final String userId,
                               final int originRelation, final Object object, final String page, final String feedId, final String article_type, final RequestCallBackListener<ApiStatus> callback) {
		LogUtils.d(TAG, "--careOtherAsync--");
		LogUtils.d(TAG, "relation: " + originRelation);
		// While video is playing, the static SourceFeedPhotoView update flags are switched off.
		// Only the failure and error paths below set them back to true; on success they stay as
		// set here.
		if (SnsVideoPlayerControl.getInstance().isPlaybackState())  {
			SourceFeedPhotoView.updateContentUI = false;
			SourceFeedPhotoView.updateVideoUI = false;
		}
		UserRelationManager.getInstance().careOther(Global.getUserId(),
				userId, Global.getToken(), page , feedId,article_type, new RequestCallBackListener<ApiStatus>() {
			@Override
			public void onResponse(ApiStatus response, String httpResult) {
				LogUtils.d(TAG, "--onResponse--");
				// The caller's callback runs before the database update and observer notification,
				// so it sees the raw response before any shared state changes.
				if (callback != null) {
					callback.onResponse(response, httpResult);
				}
				RelationCallBackModel.RelationData relationData = new RelationCallBackModel.RelationData();
				if (response != null && response.isStatusOk()) {
					LogUtils.d(TAG, "--response.isStatusOk--");

					// The stored and broadcast relation is derived from the relation held before
					// the request together with the constant 100, not read from the response.
					relationData.relation = UserRelation.getRelation(originRelation, 100);
					LogUtils.d(TAG, "relationData.relation: " + relationData.relation);


					relationData.userId = userId;

					DBUtil.getInstance().updateUserRelation(relationData.relation, relationData.userId);
					careStatusChange(object, relationData);
				} else {
					LogUtils.d(TAG, "--response.isStatusOk==false--");
					// Observers get null relation data on failure, which is how they tell a failed
					// request from a successful one.
					careStatusChange(object, null);
					if (response != null) {
						// A status-specific error is shown only when a response object exists;
						// transport failures go to onErrorResponse, which shows the generic
						// network toast instead.
						Constant.showRelationError(context, response.status);
					}
					SourceFeedPhotoView.updateContentUI = true;
					SourceFeedPhotoView.updateVideoUI = true;
				}
			}

			@Override
			public void onErrorResponse(Exception e) {
				LogUtils.d(TAG, "--onFailure--");

				if (callback != null) {
					callback.onErrorResponse(e);
				}
				RelationDataManager.this.careStatusChange(object, null);
				ToastModel.showNetworkError(context);
				SourceFeedPhotoView.updateContentUI = true;
				SourceFeedPhotoView.updateVideoUI = true;
			}
		}, ApiRelation.build().setOriginRelation(originRelation).setOtherUserId(userId));
	}

	/**
	 * Lets callers broadcast a relation change without making a request; the bilateral value is
	 * stored as the relation for userId.
	 */
	public void careStatusChange(Object object, String userId,
			int bilateral) {

		LogUtils.d(TAG, "--careStatusChange--");
		LogUtils.d(TAG, "userId: " + userId);
		LogUtils.d(TAG, "bilateral: " + bilateral);
		RelationCallBackModel.RelationData relationData = new RelationCallBackModel.RelationData();
		relationData.userId = userId;
		relationData.relation = bilateral;

		careStatusChange(object, relationData);
	}

	/**
	 * 通知观察者关注状态改变
	 */
	public void careStatusChange(Object object, RelationCallBackModel.RelationData relationData) {
		LogUtils.d(TAG, "--careStatusChange--");
		// A null object is replaced by "relation", the same tag the default overloads use, so
		// observers matching on that tag still receive the event. The payload is a one-element
		// array holding relationData.
		notifyFeedDetailObservers(0, object == null?"relation":object, relationData);
	}

	/**
	 * Variant that packs bodyData and object into a two-element array instead of one.
	 */
	private void notifyFeedDetailObservers(int what, Object tag, Object bodyData, Object object) {
		LogUtils.d(TAG, "notifyChannelFeedObservers: " + what);
		// Observable.notifyObservers does nothing unless setChanged was called first; the flag is
		// cleared again after observers are notified.
		setChanged();
		Object[] data = { bodyData, object };
		RelationCallBackModel callBackModel = new RelationCallBackModel(what,
				tag, data);
		notifyObservers(callBackModel);
	}

	private void notifyFeedDetailObservers(int what, Object tag, Object object) {
		LogUtils.d(TAG, "notifyChannelFeedObservers: " + what);
		setChanged();
		Object[] data = { object };
		RelationCallBackModel callBackModel = new RelationCallBackModel(what,
				tag, data);
		notifyObservers(callBackModel);
	}

}
