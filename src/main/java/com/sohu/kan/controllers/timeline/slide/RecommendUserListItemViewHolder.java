/*
 * Builds and fills one row of a recommended-user list. findView inflates the row, keeps its child
 * views in public fields and tags the row with this holder. setView then binds a RecommendUser's
 * avatar, texts and follow button, and makes the whole row open that user's profile. The follow
 * button's look comes from setRelationText, keyed on the user's bilateral code. Tapping the button
 * hides it behind a loading view and sends an uncare or care request; on success the callback
 * stores the new relation in the RecommendUser, redraws the button and posts it to the hosting
 * activity's handler.
 */
package com.sohu.kan.controllers.timeline.slide;

import android.content.Context;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.common.beans.ApiRelation;
import com.sohu.kan.bussinessmodels.common.beans.ApiStatus;
import com.sohu.kan.bussinessmodels.common.beans.modle.RecommendUser;
import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.bussinessmodels.models.ColorModel;
import com.sohu.kan.bussinessmodels.models.ModelFactory;
import com.sohu.kan.bussinessmodels.models.StateListModel;
import com.sohu.kan.bussinessmodels.models.ToastModel;
import com.sohu.kan.common.constants.Constant;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.constants.UserRelation;
import com.sohu.kan.common.utils.glide.GlideUtils;
import com.sohu.kan.common.utils.view.ViewUtils;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.common.view.imageview.RoundedImageView;
import com.sohu.kan.common.view.loading.LoadingForLightBgSns;
import com.sohu.kan.sns_bi.snsbi.SnsBiPages;
import com.sohu.kan.sns_bi.snsbi.SnsBiRecAgent;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;
import com.sohu.snsbridge.StringUtils;

/**
 * The public view fields are null until findView runs, and setView and setIsBilateral read them,
 * so findView must be called first.
 */
public class RecommendUserListItemViewHolder {
	public Context mContext;
	public View layout;
	public TextView tvUserName;
	public TextView tvUserDescription;
	public TextView tvUserReason;
	public RoundedImageView ivUserAvatar;
	public TextView tvUserRelation;
	public View layoutUserRelation;
	public LoadingForLightBgSns loadingView;

	public RecommendUserListItemViewHolder(Context context) {
		mContext = context;
	}

	/**
	 * Inflates a fresh row on every call with no parent attached, then tags the root with this
	 * holder so a caller can get the holder back from the view.
	 */
	public void findView(final int position,final View view,final ViewGroup parent) {
		layout = LayoutInflater.from(mContext).inflate(
				R.layout.layout_recommend_user_list_item, null);
		ivUserAvatar = (RoundedImageView) layout.findViewById(R.id.iv_user_avatar);
		tvUserName = (TextView) layout.findViewById(R.id.tv_user_name);
		tvUserDescription = (TextView) layout.findViewById(R.id.tv_user_description);
		tvUserReason = (TextView) layout.findViewById(R.id.tv_user_reason);
		tvUserRelation = (TextView) layout.findViewById(R.id.tv_user_relation);
		layoutUserRelation = layout.findViewById(R.id.layout_user_relation);
		loadingView = (LoadingForLightBgSns)layout.findViewById(R.id.loading_view);
		layout.setTag(this);
	}
	/**
	 * Reported as a string in the profile-click and care analytics events; it stays 0 unless
	 * setTemplateId is called before those clicks.
	 */
	private int templateId;
	public void setTemplateId(int templateId)
	{
		this.templateId = templateId;
	}
	/**
	 * Each call installs a new row listener that captures this RecommendUser, so rebinding the row
	 * to another user also retargets the profile jump; pos is passed on only for the care
	 * analytics event.
	 */
	public void setView(final RecommendUser feedComment,final int pos) {
		setAvatar(ivUserAvatar, feedComment);
		setDescription(tvUserDescription, feedComment);
		setReason(tvUserReason, feedComment);
		setUsername(tvUserName, feedComment);
		setIsBilateral(feedComment,pos);
		layout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view) {
				// The analytics event is sent before navigation, with the row's template id and
				// the user's recommendation id.
				SnsBiRecAgent.container1_list_to_profile(mContext,Global.getUserId(),feedComment.userId,templateId+"",feedComment.recoId);
				ActivityModel.toProfileActivity(mContext,feedComment.userId,feedComment.userName,feedComment.avatar, SnsBiPages.TimeLine);
			}
		});
	}

	private void setAvatar(RoundedImageView view, RecommendUser feedComment) {
		GlideUtils.setPortraitBmp(feedComment.avatar, view);
	}

	private void setDescription(TextView textView, RecommendUser feedComment) {
		if (!StringUtils.isEmpty(feedComment.description)) {
			textView.setText(feedComment.description);
		} else {
			// A fixed placeholder text stands in when StringUtils.isEmpty reports the description
			// empty.
			textView.setText("暂无简介");
		}
	}

	private void setReason(TextView textView, RecommendUser feedComment) {
		if (!StringUtils.isEmpty(feedComment.reason)) {
			textView.setText(feedComment.reason);
			textView.setVisibility(View.VISIBLE);
		} else {
			// GONE rather than INVISIBLE, so a row with no reason takes no space for that line.
			textView.setVisibility(View.GONE);
		}
	}

	private void setUsername(TextView textView, RecommendUser feedComment) {
		// With no name, the text is cleared.
		if (feedComment != null && !StringUtils.isEmpty(feedComment.userName)){
			textView.setText(feedComment.userName);
		} else {
			textView.setText("");
		}
	}

	private void setIsBilateral(final RecommendUser user,int pos) {
		// Without a userId, the relation button is hidden and loses its listener.
		if(user == null || StringUtils.isEmpty(user.userId)) {
			tvUserRelation.setVisibility(View.GONE);
			tvUserRelation.setOnClickListener(null);
			return;
		}
		// Hands over this holder's own loading view, button container and button, so the button
		// state belongs to this row.
		setListenerForFansList(mContext,loadingView,layoutUserRelation, tvUserRelation,
				user,pos);
	}

	public void setListenerForFansList(
			final Context context,
			final LoadingForLightBgSns loadingView,
			final View outsideView,
			final TextView tv,
			final RecommendUser user,
			final int pos) {

		// Draws the current state first. The listener below reads user.bilateral only at tap time,
		// so after a successful request a later tap acts on the updated relation.
		setRelationText(tv, outsideView, user.bilateral);

		tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (user.bilateral != UserRelation.clean && user.bilateral == UserRelation.follower) {

				}

				// This snapshot decides which request is sent: uncare when it counts as caring,
				// care otherwise.
				int relation = user.bilateral;

				// 显示加载框
				loadingView.showLoadingViewDelay();
				// Hiding the button and its container while the request runs means a second tap
				// cannot reach it until a callback shows them again.
				ViewUtils.dismiss(tv);
				ViewUtils.dismiss(outsideView);


				RequestCallBackListener<ApiStatus> callbackForUi = new RequestCallBackListener<ApiStatus>() {

					// These fields are set when the callback is built, before the request goes
					// out, so the new relation is always derived from the state that was tapped.
					final int relation = user.bilateral;
					final boolean isICare = UserRelation.isICare(relation);

					@Override
					public void onResponse(ApiStatus response, String id) {
						if (response != null && response.isStatusOk()) {
							// The old relation and either 101 (it counted as caring) or 100 (it
							// did not) are passed to getRelation to work out the new code.
							int newRelation = UserRelation.getRelation(relation,isICare ? 101 : 100);

							user.bilateral = newRelation;

							setRelationText(tv, outsideView, newRelation);
							// what is 10110, obj the user id and arg1 the new relation; the cast
							// requires this holder's context to be a RecommendNewUserListActivity.
							Message msg = new Message();
							msg.what = 10110;
							msg.obj = user.userId;
							msg.arg1 = newRelation;
							((RecommendNewUserListActivity)mContext).mHandler.sendMessage(msg);
						} else if (response != null) {
							// A non-OK response leaves the relation unchanged and shows an error
							// for its status; a null response shows nothing but still restores the
							// views below.
							Constant.showRelationError(mContext,response.status);
						}
						loadingView.dismissLoadingView();

						ViewUtils.show(tv);
						ViewUtils.show(outsideView);

					}
					@Override
					public void onErrorResponse(Exception e) {
						// On a network failure the relation is unchanged, and the button reappears
						// in its previous state.
						ToastModel.showNetworkError(context);
						loadingView.dismissLoadingView();

						ViewUtils.show(tv);
						ViewUtils.show(outsideView);
					}
				};

				// 取消关注
				if (UserRelation.isICare(relation)) {
					ModelFactory.getUserRelation().unCareOther(
						Global.getUserId(),
						user.userId,
						Global.getToken(),
						callbackForUi,
						ApiRelation.build()
							.setOriginRelation(user.bilateral)
							.setOtherUserId(user.userId));
				} else {
					// The care analytics event is sent only when the current page is Container_1,
					// but the care request itself goes out on every page.
					if(Global.mCurrPage == SnsBiPages.Container_1){
						SnsBiRecAgent.container1_list_care(mContext, Global.getUserId(), user.userId, templateId + "", pos + "", user.recoId);
					}
					// The care request carries the recommendation-list page name, the fixed "15",
					// the recommendation id and an ApiRelation holding the original relation and
					// the other user's id.
					ModelFactory.getUserRelation().careOther(
						Global.getUserId(),
						user.userId,
						Global.getToken(),
						SnsBiPages.RecommendListAtTimeline.toString(),
						"15",
						user.recoId,
						callbackForUi,
						ApiRelation.build()
							.setOriginRelation(user.bilateral)
							.setOtherUserId(user.userId));
				}
			}
		});
	}

	// 设置关注状态文字，并且响应点击
	public void setRelationText(TextView tv, View outside, int r) {
		// Follow or friends shows a grey "cared" or "mutual" label that is neither clickable nor
		// enabled, so tapping it sends no request.
		if(r == UserRelation.follow || r == UserRelation.friends){
			tv.setText(r == UserRelation.friends ? R.string.cared_each_other_sns : R.string.cared_sns);
			tv.setTextColor(ThemeUtility.getColor(tv.getContext(), R.attr.gray_3_double));
			tv.setVisibility(View.VISIBLE);
			outside.setBackgroundDrawable(StateListModel.setRectangleBackground(mContext, "white", "Blk_5", 0.5f, 4f, true));
			tv.setClickable(false);
			tv.setEnabled(false);
		}
		else if(r == UserRelation.clean || r == UserRelation.follower){
			// Clean or follower shows the yellow follow button, clickable and enabled.
			tv.setText(R.string.follow_user_sns);
			ColorModel.setYlw2DoubleClickable(tv);
			tv.setVisibility(View.VISIBLE);
			outside.setBackgroundDrawable(StateListModel.setRectangleBackground(mContext, "white", "Ylw_2", 0.5f, 4f, true));
			tv.setClickable(true);
			tv.setEnabled(true);
		}
		else{
			// Any other relation code hides the button and leaves it disabled.
			tv.setVisibility(View.GONE);
			ColorModel.setColorTransplant(tv);
			tv.setClickable(false);
			tv.setEnabled(false);
		}
	}
}
