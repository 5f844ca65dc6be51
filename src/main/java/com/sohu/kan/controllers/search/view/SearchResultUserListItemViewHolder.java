/*
 * Holds the views of one user row in search results and binds a SearchUser to them. findView must
 * run first: it inflates the row layout, looks up the avatar, name, description, relation text and
 * loading view, and tags the layout with this holder so an adapter can reuse it. setView then
 * fills the avatar and texts, wires the relation button, and attaches click handlers. Those
 * handlers open the user's profile, report a search click to the server and log BI events. After a
 * successful care or uncare request, mContext is cast to SearchActivity, so the holder expects to
 * live in that activity.
 */
package com.sohu.kan.controllers.search.view;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.common.beans.ApiRelation;
import com.sohu.kan.bussinessmodels.common.beans.ApiStatus;
import com.sohu.kan.bussinessmodels.common.beans.modle.SearchUser;
import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.bussinessmodels.models.ColorModel;
import com.sohu.kan.bussinessmodels.models.ModelFactory;
import com.sohu.kan.bussinessmodels.models.ToastModel;
import com.sohu.kan.common.constants.Constant;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.constants.UserRelation;
import com.sohu.kan.common.utils.glide.GlideUtils;
import com.sohu.kan.common.utils.view.ViewUtils;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.common.view.imageview.RoundedImageView;
import com.sohu.kan.common.view.loading.LoadingForLightBgSns;
import com.sohu.kan.controllers.search.SearchActivity;
import com.sohu.kan.sns_bi.sns.collector.CareActionBIUtil;
import com.sohu.kan.sns_bi.sns.collector.ToProfileBIUtil;
import com.sohu.kan.sns_bi.snsbi.SnsBiPages;
import com.sohu.kan.sns_bi.snsbi.SnsBiSearchAgent;
import com.sohu.kan.sns_requests.ApiRequest;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;
import com.sohu.snsbridge.StringUtils;

public class SearchResultUserListItemViewHolder {

	public RoundedImageView ivUserAvatar;

	public TextView tvUserName;
	public TextView tvUserDescription;

	public TextView tvUserRelation;
	
	/**
	 * The row click handler reads this when the row is tapped, not when it is bound, so the latest
	 * value set before the tap is the one used.
	 */
	private boolean isSuggestion;

	/**
	 * Root view of the row. It is null until findView has run, and the adapter returns it as the
	 * row view.
	 */
	public View layout;

	public LoadingForLightBgSns loadingView;

	public Context mContext;

	public SearchResultUserListItemViewHolder(Context context) {
		mContext = context;
	}

    public void setIsSuggestion(boolean isSuggestion){
        this.isSuggestion = isSuggestion;
    }
	/**
	 * Inflates a fresh layout with no parent attached and tags it with this holder, which is how
	 * the adapter recovers the holder when the row is reused.
	 */
	public void findView(final int pos, View convertView, ViewGroup parent) {

		layout = LayoutInflater.from(mContext).inflate(
				R.layout.layout_fans_list_item, null);

		ivUserAvatar = (RoundedImageView) layout
				.findViewById(R.id.iv_user_avatar);

		tvUserName = (TextView) layout.findViewById(R.id.tv_user_name);

		tvUserDescription = (TextView) layout
				.findViewById(R.id.tv_user_description);

		tvUserRelation = (TextView) layout.findViewById(R.id.tv_user_relation);

		loadingView = (LoadingForLightBgSns) layout
				.findViewById(R.id.loading_view);

		layout.setTag(this);
	}

	/**
	 * Binds into the views found by findView; calling this before findView throws
	 * NullPointerException.
	 */
	public void setView(final SearchUser feedComment, final int pos) {

		setAvatar(ivUserAvatar, feedComment);

		setDescription(tvUserDescription, feedComment);

		setUsername(tvUserName, feedComment);
		
		setIsBilateral(feedComment,pos);

		ivUserAvatar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                // hasClicked2Profile is set before the request, so another tap on the same
                // SearchUser does not report again. The flag lives on the model, so it survives
                // row reuse, and the request's result is ignored either way.
                if(!feedComment.hasClicked2Profile && !TextUtils.isEmpty(feedComment.userId)) {
                    feedComment.hasClicked2Profile = true;
                    ApiRequest.searchClick(feedComment.userId, new RequestCallBackListener<ApiStatus>() {
                        @Override
                        public void onResponse(ApiStatus response, String rawJsonString) {

                        }

                        @Override
                        public void onErrorResponse(Exception e) {

                        }
                    });
                }

                // Records the current page as both the action page and the profile open way before
                // the profile activity starts.
                CareActionBIUtil.setmActionPage(Global.mCurrPage.toString());
                ToProfileBIUtil.setOpenWay(Global.mCurrPage.toString());
				ActivityModel.toProfileActivity(mContext, feedComment.userId, feedComment.userName,
						feedComment.avatar, SnsBiPages.TimeLine);
			}
		});

		layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                CareActionBIUtil.setmActionPage(Global.mCurrPage.toString());
                ToProfileBIUtil.setOpenWay(Global.mCurrPage.toString());

                // Shares the hasClicked2Profile flag with the avatar handler, so whichever of the
                // two is tapped first sends the only report.
                if(!feedComment.hasClicked2Profile && !TextUtils.isEmpty(feedComment.userId)) {
                    feedComment.hasClicked2Profile = true;
                    ApiRequest.searchClick(feedComment.userId, new RequestCallBackListener<ApiStatus>() {
                        @Override
                        public void onResponse(ApiStatus response, String rawJsonString) {

                        }

                        @Override
                        public void onErrorResponse(Exception e) {

                        }
                    });
                }
				ActivityModel.toProfileActivity(mContext, feedComment.userId,
						feedComment.userName, feedComment.avatar, SnsBiPages.TimeLine);
				// The BI position is 1-based, so the row at pos 0 reports "1". The last argument
				// is "1" for suggestion results and "0" otherwise.
				if (isSuggestion) {
					SnsBiSearchAgent.search_res_list_feed_item_click(mContext, Global.getUserId(),
							feedComment.userId, "" + (pos + 1), "1");
				} else {
					SnsBiSearchAgent.search_res_list_feed_item_click(mContext, Global.getUserId(),
							feedComment.userId, "" + (pos + 1), "0");
				}
			}
		});
	}

	private void setAvatar(RoundedImageView view, SearchUser feedComment) {
		GlideUtils.setPortraitBmp(feedComment.avatar, view);
	}

	/**
	 * An empty description shows the fixed placeholder text even if s_Description is set.
	 * Otherwise s_Description is used whenever it is not null.
	 */
	private void setDescription(TextView textView, SearchUser feedComment) {
		if (StringUtils.isEmpty(feedComment.description)) {
			textView.setText("暂无简介");
		} else if (feedComment.s_Description != null){
			textView.setText(feedComment.s_Description);
		} else {
            textView.setText(feedComment.description);
        }
	}

	private void setUsername(TextView textView, SearchUser feedComment) {
		// A null user or empty name clears the text. Otherwise s_userName is preferred whenever it
		// is not null.
		if (feedComment == null || StringUtils.isEmpty(feedComment.userName)) {
			textView.setText("");
		} else if (feedComment.s_userName != null){
			textView.setText(feedComment.s_userName);
		} else {
            textView.setText(feedComment.userName);
        }
	}

	/**
	 * A missing user or an empty userId leaves the relation button untouched. Otherwise the
	 * listener and text are set, and the GONE that follows overrides whatever visibility
	 * setRelationText chose.
	 */
	private void setIsBilateral(final SearchUser user,final int pos) {
		if (user == null || StringUtils.isEmpty(user.userId)) {
		} else {
			setListenerForFansList(mContext, loadingView, tvUserRelation,
					user,pos);
			tvUserRelation.setVisibility(View.GONE);//隐藏关注按钮
		}
	}

	/**
	 * 设置点击事件
	 * 
	 * @param context
	 * @param loadingView
	 * @param tv
	 * @param user
	 * @param pos
	 */
	public void setListenerForFansList(Context context,
			final LoadingForLightBgSns loadingView, final TextView tv,
			final SearchUser user,final int pos) {

		// The button's initial text and enabled state come from the relation stored on the model.
		setRelationText(tv, user.bilateral);

		tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (user.bilateral != UserRelation.clean
						&& user.bilateral == UserRelation.follower) {
					// 未关注&是粉丝
				}
                if(!user.hasClickedConcern && !TextUtils.isEmpty(user.userId)) {
                    user.hasClicked2Profile = true;
                    ApiRequest.searchClick(user.userId, new RequestCallBackListener<ApiStatus>() {
                        @Override
                        public void onResponse(ApiStatus response, String rawJsonString) {

                        }

                        @Override
                        public void onErrorResponse(Exception e) {

                        }
                    });
                }
				// Snapshots the relation at tap time. It decides below whether to uncare or care,
				// while user.bilateral is the value the callback later updates.
				final int relation = user.bilateral;
				// The loading view replaces the button until one of the callback paths dismisses
				// it and shows the button again.
				loadingView.showLoadingViewDelay();
				ViewUtils.dismiss(tv);
                // The instance initializer copies the relation, and whether it counts as cared,
                // when the callback is created. The new relation is therefore computed from the
                // state before the request, not from later changes to the model.
                RequestCallBackListener<ApiStatus> callbackForUi = new RequestCallBackListener<ApiStatus>() {

                    int relation;
                    boolean isICare;
                    {
                        relation = user.bilateral;
                        isICare = UserRelation.isICare(relation);
                    }

                    @Override
                    public void onResponse(ApiStatus response, String rawJsonString) {
                        // On an ok status, the model, the button text and the activity all receive
                        // the new relation. A non-ok status shows the relation error for that
                        // status. A null response only restores the views.
                        if (null != response && response.isStatusOk()) {
                            int relationNew = UserRelation.getRelation(relation,isICare ? 101 : 100);
                            user.bilateral = relationNew;
                            setRelationText(tv, relationNew);
                            // Posts the user id and the new relation to the SearchActivity
                            // handler; mContext must be that activity or the cast throws.
                            Message msg = new Message();
                            msg.what = 10110;
                            msg.obj = user.userId;
                            msg.arg1 = relationNew;
                            ((SearchActivity) mContext).mHandler.sendMessage(msg);
                        } else if (null != response) {
                            Constant.showRelationError(mContext,response.status);
                        }
                        loadingView.dismissLoadingView();
                        ViewUtils.show(tv);
                    }

                    @Override
                    public void onErrorResponse(Exception e) {
                        ToastModel.showNetworkError(context);
                        loadingView.dismissLoadingView();
                        ViewUtils.show(tv);
                    }
                };

                // A user already cared for gets an uncare request. Anyone else gets a care
                // request, and only that branch also logs the care-button BI click with the
                // 1-based position.
                if (UserRelation.isICare(relation)) {
                    ModelFactory.getUserRelation().unCareOther(Global.getUserId(),
                            user.userId, Global.getToken(), callbackForUi,
                            ApiRelation.build().setOriginRelation(
                                    user.bilateral).setOtherUserId(user.userId));
                } else {
                    ModelFactory.getUserRelation().careOther(
                            Global.getUserId(),
                            user.userId,
                            Global.getToken(),
                            Global.mCurrPage.toString(),
                            null,
                            callbackForUi,
                            ApiRelation.build().setOriginRelation(
                                    user.bilateral).setOtherUserId(user.userId));

                    SnsBiSearchAgent.search_res_list_care_btn_click(
                            mContext,
                            Global.getUserId(),
                            user.userId,
                            ""+(pos + 1));
                }

			}
		});
	}

	/**
	 * 设置关系文字
	 * 
	 * @param tv
	 * @param r
	 */
	public void setRelationText(TextView tv, int r) {
		// follow and friends show a disabled cared label, with mutual wording for friends. clean
		// and follower show an enabled follow button. Any other value hides and disables the
		// button. The callback reuses this method after a successful change.
		if (r == UserRelation.follow || r == UserRelation.friends) {
			tv.setText(r == UserRelation.friends ? (R.string.cared_each_other_sns)
					: (R.string.cared_sns));
			tv.setTextColor(ThemeUtility.getColor(tv.getContext(), R.attr.gray_3_double));
			tv.setVisibility(View.VISIBLE);
			tv.setClickable(false);
            tv.setEnabled(false);
		} else if (r == UserRelation.clean || r == UserRelation.follower) {
			tv.setText(R.string.follow_user_sns);
			ColorModel.setYlw2DoubleClickable(tv);
			tv.setVisibility(View.VISIBLE);
			tv.setClickable(true);
            tv.setEnabled(true);
		} else {
			tv.setVisibility(View.GONE);
			ColorModel.setColorTransplant(tv);
			tv.setClickable(false);
            tv.setEnabled(false);
		}
	}

}
