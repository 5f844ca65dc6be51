/*
 * Binds one recommended-user row. findView inflates the row layout and caches its child views.
 * setView then fills the avatar, description, name and follow button from a RecommendUser, and
 * makes the whole row open that user's profile. The follow button keeps the RecommendUser in its
 * tag and reads the current relation from user.bilateral. A click sends a follow or unfollow
 * request chosen from that relation, and the response callback writes the new relation back into
 * the same object, redraws the button and notifies the hosting GuessYouKnowListActivity through
 * its handler. findView must run before setView, because every setter uses the views it stores.
 */
package com.sohu.kan.controllers.guessyouknow.view;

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
import com.sohu.kan.bussinessmodels.models.ToastModel;
import com.sohu.kan.common.constants.Constant;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.constants.UserRelation;
import com.sohu.kan.common.utils.glide.GlideUtils;
import com.sohu.kan.common.utils.view.ViewUtils;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.common.view.imageview.RoundedImageView;
import com.sohu.kan.common.view.loading.LoadingForLightBgSns;
import com.sohu.kan.controllers.guessyouknow.GuessYouKnowListActivity;
import com.sohu.kan.sns_bi.sns.collector.CareActionBIUtil;
import com.sohu.kan.sns_bi.sns.collector.ToProfileBIUtil;
import com.sohu.kan.sns_bi.snsbi.SnsBiPages;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;
import com.sohu.snsbridge.StringUtils;

public class GuessYouKnowListItemViewHolder {

    /**
     * setListenerForFansList later casts this context to GuessYouKnowListActivity, so the holder
     * must be built with that activity.
     */
    public Context mContext;
    public View layout;
    public RoundedImageView ivUserAvatar;
    public TextView tvUserName;
    public TextView tvUserDescription;
    public TextView tvUserRelation;
    public LoadingForLightBgSns loadingView;

    public GuessYouKnowListItemViewHolder(Context context) {
        mContext = context;
    }

    /**
     * Inflates a new row on each call without attaching it to a parent, and stores this holder in
     * the root's tag so code that holds the row view can get its holder back.
     */
    public void findView(int position, View convertView, ViewGroup parent) {
        layout = LayoutInflater.from(mContext)
                .inflate(R.layout.layout_fans_list_item, null);
        ivUserAvatar = (RoundedImageView) layout
                .findViewById(R.id.iv_user_avatar);
        tvUserName = (TextView) layout.findViewById(R.id.tv_user_name);
        tvUserDescription = (TextView) layout
                .findViewById(R.id.tv_user_description);
        tvUserRelation = (TextView) layout.findViewById(R.id.tv_user_relation);
        loadingView = (LoadingForLightBgSns) layout.findViewById(R.id.loading_view);
        layout.setTag(this);
    }

    /**
     * Fills the row in a fixed order; the relation step needs userId, and the row click passes
     * userId, name and avatar to the profile screen.
     */
    public void setView(final RecommendUser feedComment, int pos) {
        setAvatar(ivUserAvatar, feedComment);
        setDescription(tvUserDescription, feedComment);
        setUsername(tvUserName, feedComment);
        setIsBilateral(feedComment);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The BI open way and action page, with recoId, are set before toProfileActivity
                // runs, so they are already in place when the profile opens.
                ToProfileBIUtil.setOpenWay(ToProfileBIUtil.TimeLineMultiCareList);
                CareActionBIUtil.setmActionPage(SnsBiPages.RecommendListAtTimeline.toString(),CareActionBIUtil.temp7,feedComment.recoId);
                ActivityModel.toProfileActivity(mContext, feedComment.userId, feedComment.userName,
                        feedComment.avatar, SnsBiPages.TimeLine);
            }
        });
    }

    private void setAvatar(RoundedImageView avatar, RecommendUser comment) {
        GlideUtils.setPortraitBmp(comment.avatar, avatar);
    }

    private void setDescription(TextView tvContent, RecommendUser comment) {
        // An empty description shows a fixed placeholder string rather than a blank line.
        if (!StringUtils.isEmpty(comment.description)) {
            tvContent.setText(comment.description);
        } else {
            tvContent.setText("暂无简介");
        }
    }

    private void setUsername(TextView tvUsername, RecommendUser comment) {
        // An empty name clears the text.
        if (comment != null && !StringUtils.isEmpty(comment.userName)) {
            tvUsername.setText(comment.userName);
        } else {
            tvUsername.setText("");
        }
    }

    private void setIsBilateral(RecommendUser user) {
        // Without a user id the relation button is hidden and not wired.
        if (user != null && !StringUtils.isEmpty(user.userId)) {
            setListenerForFansList(mContext, loadingView, tvUserRelation, user);
        } else {
            // Clearing the tag also stops a pending response from redrawing this label, because
            // the callback compares the tag with its own user.
            tvUserRelation.setTag(null);
            tvUserRelation.setOnClickListener(null);
            tvUserRelation.setVisibility(View.GONE);
        }
    }


    /**
     * Draws the button from user.bilateral and tags it with the user. On click it picks unfollow
     * when UserRelation.isICare(relation) holds and follow otherwise. The button is hidden and a
     * delayed loading view is shown until the request ends. Success, a non-OK status, a null
     * response and a network error all finish by dismissing the loading view and showing the
     * button again.
     */
    public void setListenerForFansList(final Context context,
                                       final LoadingForLightBgSns loadingView, final TextView tvMyCare,
                                       final RecommendUser user) {
        setRelationText(tvMyCare, user.bilateral);
        tvMyCare.setTag(user);
        tvMyCare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean enable = user.bilateral != UserRelation.clean
                        && user.bilateral == UserRelation.follower;
                int relation = user.bilateral;
                loadingView.showLoadingViewDelay();
                ViewUtils.dismiss(tvMyCare);
                RequestCallBackListener<ApiStatus> callbackForUi = new RequestCallBackListener<ApiStatus>() {
                    // relation at the time of the click, used to compute the new one
                    final int initRelation = user.bilateral;
                    // isICare comes from the same click-time relation that chose unfollow or
                    // follow, so the new relation is computed from the state the request was based
                    // on.
                    final boolean isICare = UserRelation.isICare(initRelation);

                    @Override
                    public void onResponse(ApiStatus response, String cachedData) {
                        if (response != null && response.isStatusOk()) {
                            // Combines the old relation with 101 after an unfollow (isICare true)
                            // or 100 after a follow; the result replaces user.bilateral, so the
                            // next click sends the opposite request.
                            int newRelation = UserRelation.getRelation(
                                    initRelation, isICare ? 101 : 100);
                            user.bilateral = newRelation;
                            // The tag check skips redrawing when the label is now tagged with
                            // another user or was cleared by setIsBilateral; the model above is
                            // still updated.
                            if (tvMyCare.getTag() == user) {
                                setRelationText(tvMyCare, newRelation);
                            }
                            // Posts what 10110 to the activity's handler, with userId in obj and
                            // the new relation in arg1; the cast throws if mContext is not a
                            // GuessYouKnowListActivity.
                            Message message = new Message();
                            message.what = 10110;
                            message.obj = user.userId;
                            message.arg1 = newRelation;
                            ((GuessYouKnowListActivity) mContext).mHandler.sendMessage(message);
                        } else if (response != null) {
                            Constant.showRelationError(mContext, response.status);
                        }
                        loadingView.dismissLoadingView();
                        ViewUtils.show(tvMyCare);
                    }

                    @Override
                    public void onErrorResponse(Exception exception) {
                        ToastModel.showNetworkError(context);
                        loadingView.dismissLoadingView();
                        ViewUtils.show(tvMyCare);
                    }
                };
                // unCareOther takes no BI fields, while careOther also carries the page, action
                // tag and recoId; both pass the original relation and the target id in an
                // ApiRelation.
                if (UserRelation.isICare(relation)) {
                    ModelFactory.getUserRelation().unCareOther(Global.getUserId(),
                            user.userId, Global.getToken(), callbackForUi,
                            ApiRelation.build().
                                    setOriginRelation(user.bilateral).setOtherUserId(user.userId));
                } else {
                    ModelFactory.getUserRelation().careOther(Global.getUserId(),
                            user.userId, Global.getToken(), SnsBiPages.RecommendListAtTimeline.toString(),CareActionBIUtil.temp7,user.recoId,callbackForUi,
                            ApiRelation.build().setOriginRelation(user.bilateral).
                                    setOtherUserId(user.userId));
                }
            }
        });
    }

    /**
     * Three states: follow or friends give a disabled gray label (mutual text for friends); clean
     * or follower give an enabled follow_user_sns button; any other value hides the label and
     * makes it unclickable. Example: bilateral == UserRelation.follower shows the clickable follow
     * button.
     */
    public void setRelationText(TextView follow, int relation) {
        if (relation == UserRelation.follow
                || relation == UserRelation.friends) {
            follow.setText(relation == UserRelation.friends ? R.string.cared_each_other_sns
                    : R.string.cared_sns);
            follow.setTextColor(ThemeUtility.getColor(follow.getContext(),R.attr.gray_3_double));
            follow.setVisibility(View.VISIBLE);
            follow.setClickable(false);
            follow.setEnabled(false);
        } else if (relation == UserRelation.clean
                || relation == UserRelation.follower) {
            follow.setText(R.string.follow_user_sns);
            ColorModel.setYlw2DoubleClickable(follow);
            follow.setVisibility(View.VISIBLE);
            follow.setClickable(true);
            follow.setEnabled(true);
        } else {
            follow.setVisibility(View.GONE);
            ColorModel.setColorTransplant(follow);
            follow.setClickable(false);
            follow.setEnabled(false);
        }
    }
}
