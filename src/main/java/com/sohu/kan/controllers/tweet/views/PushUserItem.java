/*
 * A LinearLayout row that shows one recommended user (avatar, name, description, recommendation
 * reason) with a follow button. The constructor inflates the row layout into this view, caches its
 * child views in init, then styles them in applyTheme. setUserInfo fills the row from a
 * RecommendUser and stores that user as the layout's tag, so a later bind for the same userId can
 * skip refilling. Tapping the follow button hides it behind a loading view and sends a follow
 * request through the user relation model. On success it notifies the listener and
 * RelationDataManager, and the button comes back after any response or error.
 */
package com.sohu.kan.controllers.tweet.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.common.beans.ApiRelation;
import com.sohu.kan.bussinessmodels.common.beans.ApiStatus;
import com.sohu.kan.bussinessmodels.common.beans.modle.RecommendUser;
import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.bussinessmodels.models.AnimationModel;
import com.sohu.kan.bussinessmodels.models.ColorModel;
import com.sohu.kan.bussinessmodels.models.ModelFactory;
import com.sohu.kan.bussinessmodels.relation.RelationDataManager;
import com.sohu.kan.common.constants.Constant;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.constants.UserRelation;
import com.sohu.kan.common.utils.SnsUtil;
import com.sohu.kan.common.utils.glide.GlideUtils;
import com.sohu.kan.common.utils.view.ViewUtils;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.common.view.imageview.RoundedImageView;
import com.sohu.kan.common.view.loading.LoadingViewSns;
import com.sohu.kan.sns_bi.sns.collector.CareActionBIUtil;
import com.sohu.kan.sns_bi.sns.collector.ToProfileBIUtil;
import com.sohu.kan.sns_bi.snsbi.SnsBiPages;
import com.sohu.kan.sns_bi.snsbi.SnsBiRecAgent;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;
import com.sohu.kan.views.UserRecommendView;
import com.sohu.snsbridge.StringUtils;

/**
 * 推荐量的UI元素view
 *
 */

public class PushUserItem extends LinearLayout {

    private Context mContext;

    /**
     * Set only through setAnimationModel and read by startAnimations, so it must be set before
     * that method runs.
     */
    private AnimationModel animationModel;

    /**
     * Replaced by every setUserInfo call that does not return early, and read when a follow
     * response arrives, so a reused row reports to its latest listener.
     */
    private OnPushUsersCareOkListener mOnPushUsersCareOkListener;

    public interface OnPushUsersCareOkListener {
        void OnPushUsersCareOk(RecommendUser user);
    }

    public LinearLayout subUserRecommendView;
    public UserRecommendView userRecommendView;
    public RoundedImageView userAvatar;
    public TextView userName;
    public TextView userDescription;
    public TextView tvWhy;
    public LoadingViewSns loadingView;

    public LinearLayout layoutRelationBtn;
    public TextView userRelation;

    private View layout;

    /**
     * Theme last applied to the views; applyTheme restyles only when SnsUtil.getAppTheme returns a
     * different value.
     */
    private int mCurrentTheme = -1;

    public PushUserItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;

        // With a non-null root the inflated views are attached to this view and the root is
        // returned, so layout is this item itself and its tag is this view's tag.
        layout = LayoutInflater.from(mContext).inflate(R.layout.layout_timeline_recommend_item, this);
        // init has to run before applyTheme, because applyTheme styles the fields that init fills.
        init();
        applyTheme();
    }

    public void init() {
        userRecommendView = (UserRecommendView) layout.findViewById(R.id.user_info_view);
        subUserRecommendView = (LinearLayout) layout.findViewById(R.id.user_recommend_sub_layout);
        // These four views are public fields of UserRecommendView, not separate lookups in this
        // layout.
        userAvatar = userRecommendView.userAvatar;
        userName = userRecommendView.userName;
        userDescription = userRecommendView.userDescription;
        tvWhy = userRecommendView.tvWhy;

        layoutRelationBtn = (LinearLayout) layout.findViewById(R.id.layout_relation_btn);
        userRelation = (TextView) layout.findViewById(R.id.user_relation);
        loadingView = (LoadingViewSns) layout.findViewById(R.id.loading_view);

    }

    public void applyTheme() {

        int newTheme = SnsUtil.getAppTheme(mContext);
        // setUserInfo calls applyTheme on every bind, so this check keeps a rebind from resetting
        // backgrounds and colours when the theme has not changed.
        if (mCurrentTheme != newTheme) {
            mCurrentTheme = newTheme;
            // 背景
            ThemeUtility.setDrawableBackground(layout, R.drawable.commen_item_bg_light_selector, R.drawable.commen_item_bg_night_selector);
            ThemeUtility.setDrawableBackground(userRecommendView, R.drawable.commen_item_bg_light_selector, R.drawable.commen_item_bg_night_selector);
            ThemeUtility.setDrawableBackground(subUserRecommendView, R.drawable.commen_item_bg_light_selector, R.drawable.commen_item_bg_night_selector);
            // 字
            ColorModel.setGray2Double(mContext, userDescription);
            ColorModel.setGray1Double(userName);
            ColorModel.setGray3Double(mContext, tvWhy);
            ColorModel.setAvatarDefaultBorderColor(userAvatar);


            ThemeUtility.setDrawableBackground(layoutRelationBtn, R.drawable.sel_ylw2_care_btn_light, R.drawable.sel_ylw2_care_btn_night);
            ThemeUtility.setTextViewColorFromeXml(userRelation, R.color.sel_ylw_2_light, R.color.sel_ylw_2_night);
        }

    }

    public void setUserInfo(RecommendUser user, OnPushUsersCareOkListener onPushUsersCareOkListener, boolean needAnima, boolean sameDataNeedAnima, int position) {
        applyTheme();

        // For example, binding user A to a row already tagged with A returns here when
        // sameDataNeedAnima is false, leaving the texts, listener, button and animation as they
        // were; with true, the row is filled again and may animate.
        if(!sameDataNeedAnima) {
            try {
                Object tag = layout.getTag();
                if (tag != null && tag instanceof RecommendUser) {
                    RecommendUser tar = (RecommendUser) tag;
                    if (tar != null && tar.userId.equals(user.userId)) {
                        //如果已有数据则不用重新填充数据
                        return;
                    }
                }
            }catch(Exception e) {
                // Any exception in the tag comparison, such as a null userId, is printed and the
                // code falls through to a full refill.
                e.printStackTrace();
            }
        }

        mOnPushUsersCareOkListener = onPushUsersCareOkListener;
        GlideUtils.setPortraitBmp(user.avatar, userAvatar);
        userName.setText(user.userName);

        // The button stays hidden and unclickable until setRelation further down enables it again.
        layoutRelationBtn.setClickable(false);
        layoutRelationBtn.setVisibility(View.GONE);
        if (!StringUtils.isEmpty(user.description)) {
            userDescription.setText(user.description);

        } else {
            userDescription.setText(user.description);
        }

        // An empty reason falls back to the default recommendation text resource.
        if (StringUtils.isEmpty(user.reason)) {
            tvWhy.setText(R.string.default_recommend_reason_sns);
        } else {
            tvWhy.setText(user.reason);
        }

        //设置关注按钮的显示
        setRelation(userRelation, user);
        if (needAnima) {
            AnimationModel.startRightAnimation(layout, position);
        }

        // The tag is set only after the row is filled, so the same-user check above matches only
        // rows that were fully bound.
        layout.setTag(user);
        layout.setVisibility(View.VISIBLE);
    }


    /**
     * Always labels the button with the follow string. Each call installs a new click listener
     * that captures this user, replacing the listener from an earlier bind.
     */
    private void setRelation(final TextView tv, final RecommendUser user) {
        tv.setText(R.string.follow_sns);
        tv.setVisibility(View.VISIBLE);
        layoutRelationBtn.setVisibility(View.VISIBLE);
        layoutRelationBtn.setClickable(true);

        layoutRelationBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While the request is pending, the loader shows and the label and button are
                // dismissed, so the button cannot be tapped a second time.
                loadingView.showLoadingViewDelay();
                ViewUtils.dismiss(userRelation);
                ViewUtils.dismiss(layoutRelationBtn);
                Log.e("careOther", "BrowsePage.TimeLine.getId() 0" );
                // Records the timeline page and the user's recoId for BI before the request,
                // alongside the click event on the next line.
                CareActionBIUtil.setmActionPage(SnsBiPages.TimeLine.getName(), CareActionBIUtil.temp2, user.recoId);
                SnsBiRecAgent.push_user_list_care_btn_click(mContext, user.userId);
                // The request carries the current user's id and token, the target userId, BI page
                // data, and an ApiRelation built from UserRelation.clean and the target id.
                ModelFactory.getUserRelation().careOther(Global.getUserId(), user.userId, Global.getToken(), SnsBiPages.TimeLine.getName(), CareActionBIUtil.temp2, user.recoId, new RequestCallBackListener<ApiStatus>() {
                    @Override
                    public void onResponse(ApiStatus response, String status) {
                        // Only an ok status notifies the listener and pushes the changed relation,
                        // computed by UserRelation.getRelation, to RelationDataManager under the
                        // "relation" key.
                        if (response != null && response.isStatusOk()) {
                            if (mOnPushUsersCareOkListener != null) {
                                mOnPushUsersCareOkListener.OnPushUsersCareOk(user);
                            }

                            String userId = user.userId;
                            int bilateral = UserRelation.getRelation(UserRelation.clean, 100);
                            RelationDataManager.getInstance().careStatusChange("relation", userId, bilateral);
                        } else if (response != null) {
                            Constant.showRelationError(mContext, response.status);
                        }
                        ViewUtils.show(userRelation);
                        ViewUtils.show(layoutRelationBtn);
                        loadingView.dismissLoadingView();
                    }

                    @Override
                    public void onErrorResponse(Exception e) {
                        loadingView.dismissLoadingView();
                        ViewUtils.show(userRelation);
                        ViewUtils.show(layoutRelationBtn);
                    }
                }, ApiRelation.build().setOriginRelation(UserRelation.clean).setOtherUserId(user.userId));
            }
        });
    }

    /**
     * If view is non-null, any running animation for itemPosition on it is cancelled and the
     * result is recorded with setAlreadyStarted before the right appearance animation starts.
     */
    private void startAnimations(View view, ViewGroup parent) {
        if (view != null) {
            animationModel.setAlreadyStarted(animationModel.cancelExistingAnimation(itemPosition, view));
        }
        animationModel.startRightAppearanceAnimation(itemPosition, view, parent);
    }

    public void setAnimationModel(AnimationModel animationModel) {
        this.animationModel = animationModel;
    }

    /**
     * Position key passed to the animation model by startAnimations.
     */
    public int itemPosition;

    private ViewGroup parent;

    /**
     * Records the timeline page and recoId for BI, marks the open way as timeline recommendation,
     * then opens the profile with the user's id, name and avatar.
     */
    public void gotoProfile(RecommendUser user) {
        CareActionBIUtil.setmActionPage(SnsBiPages.TimeLine.toString(), CareActionBIUtil.temp2, user.recoId);
        ToProfileBIUtil.setOpenWay(ToProfileBIUtil.TimeLineRecommend);
        ActivityModel.toProfileActivity(mContext, user.userId, user.userName, user.avatar, SnsBiPages.TimeLine,30);
    }
}
