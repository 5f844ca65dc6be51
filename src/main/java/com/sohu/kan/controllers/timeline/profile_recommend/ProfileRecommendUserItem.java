/*
 * A single recommended-user row that shows avatar, name, description, reason and a follow button
 * for one RecommendUser. Avatar and name open that user's profile, and the follow button sends a
 * follow request. Both paths first go through a full-screen login when needed and then continue
 * from the login callback. The row tags its layout with the user it is showing, and updateItemUI
 * returns early for the same userId, so the same user is not drawn twice.
 */
package com.sohu.kan.controllers.timeline.profile_recommend;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.common.beans.ApiStatus;
import com.sohu.kan.bussinessmodels.common.beans.modle.RecommendUser;
import com.sohu.kan.bussinessmodels.login.LoginDataManager;
import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.bussinessmodels.models.AnimationModel;
import com.sohu.kan.bussinessmodels.relation.RelationDataManager;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.constants.UserRelation;
import com.sohu.kan.common.utils.glide.GlideUtils;
import com.sohu.kan.common.utils.view.ClickUtils;
import com.sohu.kan.common.utils.view.ViewUtils;
import com.sohu.kan.common.view.NormalButton;
import com.sohu.kan.common.view.imageview.RoundedImageView;
import com.sohu.kan.common.view.loading.LoadingViewSns;
import com.sohu.kan.sns_bi.snsbi.SnsBiPages;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;
import com.sohu.kan.views.UserRecommendView;
import com.sohu.snsbridge.StringUtils;

public class ProfileRecommendUserItem extends LinearLayout {

    private android.content.Context mContext;

    private View layout;
    public RoundedImageView userAvatar;
    public TextView userName;
    public TextView userDescription;
    public TextView tvWhy;
    public NormalButton userRelation;
    public UserRecommendView userRecommendView;
    public LoadingViewSns loadingView;
    private int mPostion;

    private RecommendUser mRecommendUser = null;

    public ProfileRecommendUserItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // Inflating with this as the root attaches the row layout to this LinearLayout.
        layout = LayoutInflater.from(mContext).inflate(R.layout.layout_timeline_recommend_item, this);
        initUI();
    }

    /**
     * Text and avatar views belong to the embedded UserRecommendView, and the button and loading
     * view come from this layout.
     */
    public void initUI() {
        userRecommendView = (UserRecommendView) layout.findViewById(R.id.user_info_view);
        userAvatar = userRecommendView.userAvatar;
        userName = userRecommendView.userName;
        userDescription = userRecommendView.userDescription;
        tvWhy = userRecommendView.tvWhy;

        userRelation = (NormalButton) layout.findViewById(R.id.user_relation);
        loadingView = (LoadingViewSns) layout.findViewById(R.id.loading_view);

        OnClickListener clickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Global.isLoginSns()) {
                    gotoProfile();
                } else {
                    LoginDataManager.CallBackListener callBackListener = new LoginDataManager.CallBackListener() {
                        @Override
                        public void onNewsCallBack() {
                            gotoProfile();
                        }
                    };

                    LoginDataManager.getInstance().gotoFullScreenLogin(mContext, callBackListener);
                }
            }
        };
        ClickUtils.setAll(clickListener, userAvatar, userName);
    }


    /**
     * The user and position are stored before the same-user check, so later clicks always act on
     * the latest user even when drawing is skipped.
     */
    public void updateItemUI(RecommendUser user, int position, boolean needAnimation) {
        mRecommendUser = user;
        mPostion = position;

        try {
            Object object = layout.getTag();
            // A tag holding a RecommendUser with an equal userId means this user is already on
            // screen, so no fields are rebuilt and no animation runs.
            if (object != null && object instanceof RecommendUser) {
                RecommendUser tar = (RecommendUser) object;
                if (tar != null && tar.userId.equals(user.userId)) {

                    return;// 同一个用户，不重复设置
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        GlideUtils.setPortraitBmp(user.avatar, userAvatar);
        userName.setText(user.userName);

        if (!StringUtils.isEmpty(user.description)) {
            userDescription.setText(user.description);
        } else {
            userDescription.setText(user.description);
        }

        // An empty reason falls back to the default reason string.
        if (StringUtils.isEmpty(user.reason)) {
            tvWhy.setText(R.string.default_recommend_reason_sns);
        } else {
            tvWhy.setText(user.reason);
        }
        setRelation(user);
        if (needAnimation) {
            // The 1-based position is passed to the slide-in animation.
            AnimationModel.startRightAnimation(layout, position);
        }

        // Tagging after drawing is what lets the next call for the same userId be skipped.
        layout.setTag(user);
        layout.setVisibility(VISIBLE);
    }

    /**
     * The button is clickable only when the user is neither a mutual friend nor already followed,
     * and only that case attaches a click listener. In the other cases an older listener may stay
     * attached, but the button is disabled.
     */
    private void setRelation(RecommendUser user) {
        loadingView.dismissLoadingView();
        userRelation.setEnabled(false);

        ViewUtils.show(userRelation);

        if (UserRelation.isFriends(user.bilateral)) {
            userRelation.setText(R.string.cared_each_other_sns);
            userRelation.setEnabled(false);
        } else if (UserRelation.isICare(user.bilateral)) {
            userRelation.setText("已关注");
            userRelation.setEnabled(false);
        } else {
            userRelation.setText("关注");
            userRelation.setEnabled(true);

            userRelation.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Global.isLoginSns()) {
                        onCareBtnClick();
                    } else {
                        LoginDataManager.CallBackListener callBackListener = new LoginDataManager.CallBackListener() {
                            @Override
                            public void onNewsCallBack() {
                                onCareBtnClick();
                            }
                        };

                        LoginDataManager.getInstance().gotoFullScreenLogin(mContext, callBackListener);
                    }
                }
            });
        }
    }

    private void gotoProfile() {
        ActivityModel.toProfileActivity(mContext, mRecommendUser.userId, mRecommendUser.userName, mRecommendUser.avatar, SnsBiPages.ProfileDynamic);
    }

    /**
     * userId and bilateral are captured before the request, so the reply can tell whether the row
     * still shows the same user.
     */
    private void onCareBtnClick() {
        final String userId = mRecommendUser.userId;
        final int bilateral = mRecommendUser.bilateral;

        RelationDataManager.getInstance().careOtherAsync(mContext, userId, bilateral, new RequestCallBackListener<ApiStatus>() {
            @Override
            public void onResponse(ApiStatus response, String responseString) {
                if (response != null && response.isStatusOk()) {
                    // If the row still shows the followed user, only the button changes. Otherwise
                    // the row is redrawn for whichever user it now holds.
                    if (mRecommendUser != null && mRecommendUser.userId.equals(userId)) {
                        userRelation.setText("已关注");
                        userRelation.setEnabled(false);
                    } else {
                        updateItemUI(mRecommendUser, mPostion, false);
                    }
                }
            }

            @Override
            public void onErrorResponse(Exception error) {
                // On a network error the current user is passed back to updateItemUI, which
                // returns early when the tag already holds that userId.
                updateItemUI(mRecommendUser, mPostion, false);
            }
        });
    }


}
