/*
 * Drives the follow button shown beside a comment or repost author, and records the signed-in user
 * in a feed's list of following reposters. setRelation renders the button from the author's
 * bilateral relation to the current user. For an author who can be followed, it wires a click that
 * sends a care request through ICareModel and rewrites the button from the response. A successful
 * follow is also reported to an optional Handler so other views can pick up the new relation. The
 * current user's id, token and details are read from Global throughout.
 */
package com.sohu.kan.bussinessmodels.models;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.common.beans.ApiRelation;
import com.sohu.kan.bussinessmodels.common.beans.ApiStatus;
import com.sohu.kan.bussinessmodels.common.beans.modle.Feed;
import com.sohu.kan.bussinessmodels.common.beans.modle.FeedComment;
import com.sohu.kan.bussinessmodels.common.beans.modle.FeedRepost;
import com.sohu.kan.bussinessmodels.common.beans.modle.user.NameIdPair;
import com.sohu.kan.common.constants.Constant;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.constants.UserRelation;
import com.sohu.kan.common.utils.CollectionUtils;
import com.sohu.kan.common.utils.view.ViewUtils;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.common.view.loading.LoadingForLightBgSns;
import com.sohu.kan.sns_bi.snsbi.SnsBiPages;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;
import com.sohu.kan.sns_requests.request.exception.NoConnException;
import com.sohu.snsbridge.StringUtils;

/**
 * 详情与推荐主页相关 model
 */
public class FeedDetailModel extends BaseModel<FeedDetailModel> {

    private static final String TAG = FeedDetailModel.class.getSimpleName();
    private Context mContext;

    public FeedDetailModel(Context context) {
        super(context);
        mContext = context;
    }
    /**
     * 设置转发对象设置关注按钮的显示
     */
    public static void setRelation(SnsBiPages page, final Context mContext,
                                   FeedRepost ft, final TextView tvCare,
                                   final LoadingForLightBgSns loadingView,
                                   final ICareModel iCareModel,
                                   final Handler handler) {
        // Copies the repost author's fields into a new FeedComment so one implementation serves
        // both kinds. The callback later rewrites bilateral on this copy, so the FeedRepost keeps
        // its old relation and the Handler message is how callers learn the new one.
        FeedComment feedComment = new FeedComment();
        feedComment.userId = ft.userId;
        feedComment.userName = ft.userName;
        feedComment.avatar = ft.avatar;
        feedComment.bilateral = ft.bilateral;
        feedComment.createTime = ft.createTime;
        feedComment.needUpdate = ft.needUpdate;
        feedComment.flag = ft.flag;
        setRelation(page, mContext, feedComment, tvCare, loadingView, iCareModel, handler);
    }
    /**
     * 编辑设置评论者于当前用户的关注关注状态
     */

    public static void setRelation(SnsBiPages page, final Context mContext,
                                   final FeedComment ft, final TextView tvCare, final LoadingForLightBgSns loadingView,
                                   final ICareModel iCareModel,
                                   final Handler handler) {
        // Hides the button on the signed-in user's own entries; ft.userId must be non-null because
        // equals is called on it.
        if (!ft.userId.equals(Global.getUserId())) {
            // Only a clean relation or a follower relation gets a clickable follow button; the
            // other branches below render fixed, disabled states.
            if (ft.bilateral == UserRelation.clean
                    || ft.bilateral == UserRelation.follower) {
                tvCare.setText("关注");
                tvCare.setClickable(true);
                tvCare.setEnabled(true);
                ThemeUtility.setTextViewColor(tvCare, R.color.sel_ylw_2_light, R.color.sel_ylw_2_night);
                tvCare.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (page == SnsBiPages.FeedDetail) {
                        }
                        // The loading view is shown and the button dismissed while the request
                        // runs; every callback path below shows the button again, dismisses the
                        // loading view and either disables or re-enables it.
                        loadingView.showLoadingViewDelay();
                        ViewUtils.dismiss(tvCare);
                        // The follower is the current user and the followed user is the author;
                        // channel is the BI page name and recoid is null. ApiRelation carries the
                        // relation as it was before the request, plus the target user id.
                        iCareModel.care(mContext, Global.getUserId(), ft.userId, Global.getToken(),
                                page.getName(), null, new RequestCallBackListener<ApiStatus>() {

                                    @Override
                                    public void onResponse(ApiStatus data, String text) {
                                        // Success needs a non-null body whose isStatusOk() is
                                        // true; anything else takes the restore branch below.
                                        if (data != null && data.isStatusOk()) {
                                            ViewUtils.show(tvCare);
                                            loadingView.dismissLoadingView();
                                            tvCare.setText("已关注");
                                            // Reads bilateral before it is rewritten a few lines
                                            // down, so this order matters: a follower relation
                                            // ends with 互关 text, a clean one keeps 已关注.
                                            if (ft.bilateral == UserRelation.follower) {
                                                tvCare.setText("互关");
                                            }
                                            tvCare.setEnabled(false);
                                            tvCare.setClickable(false);
                                            // The new relation is derived from the old one by
                                            // UserRelation.getRelation with the argument 100, and
                                            // is stored back on ft.
                                            ft.bilateral = UserRelation.getRelation(
                                                    ft.bilateral, 100);
                                            ThemeUtility.setTextViewColor(tvCare, R.color.sel_gray_3_light, R.color.sel_gray_3_night);
                                            // The Handler is optional; when given, it receives
                                            // what 10110 with the user id in obj and the new
                                            // relation in arg1.
                                            if (handler != null) {
                                                Message msg = new Message();
                                                msg.what = 10110;
                                                msg.obj = ft.userId;
                                                msg.arg1 = ft.bilateral;
                                                handler.sendMessage(msg);
                                            }
                                        } else {
                                            // A null body shows no message; a non-null one has its
                                            // status turned into an error message by
                                            // Constant.showRelationError before the button is
                                            // re-enabled.
                                            if (data != null) {
                                                Constant.showRelationError(mContext, data.status);
                                            }
                                            ViewUtils.show(tvCare);
                                            loadingView.dismissLoadingView();
                                            tvCare.setClickable(true);
                                            tvCare.setEnabled(true);
                                        }
                                    }

                                    @Override
                                    public void onErrorResponse(Exception e) {
                                        // A missing connection gets the network error toast; any
                                        // other exception gets the generic care-failed toast.
                                        if (e != null && e instanceof NoConnException) {
                                            ToastModel.showNetworkError(mContext);
                                        } else {
                                            ToastModel.showRed(mContext, R.string.care_unsucess);
                                        }
                                        ViewUtils.show(tvCare);
                                        loadingView.dismissLoadingView();
                                        tvCare.setClickable(true);
                                        tvCare.setEnabled(true);
                                    }
                                }, ApiRelation
                                        .build()
                                        .setOriginRelation(ft.bilateral)
                                        .setOtherUserId(ft.userId));
                    }
                });
            } else if (ft.bilateral == UserRelation.follow) {
                // Already followed: fixed cared text, colour resolved from the gray_3_double theme
                // attribute, and the button made inert.
                tvCare.setText(R.string.cared_sns);
                tvCare.setTextColor(ThemeUtility.getColor(mContext, R.attr.gray_3_double));
                tvCare.setClickable(false);
                tvCare.setEnabled(false);
            } else if (ft.bilateral == UserRelation.friends) {
                // Mutual relation: cared-each-other text in gray, and the button made inert.
                tvCare.setText(R.string.cared_each_other_sns);
                ThemeUtility.setTextViewColor(tvCare, R.color.sel_gray_3_light, R.color.sel_gray_3_night);
                tvCare.setClickable(false);
                tvCare.setEnabled(false);
            }
            // Made visible for any other user, including relation values none of the branches
            // match; for those, the view keeps whatever text and listener it already had.
            tvCare.setVisibility(View.VISIBLE);
        } else {
            tvCare.setVisibility(View.GONE);
        }

    }

    /**
     * Returns true when the signed-in user already had an entry, whose repostCount is then
     * incremented. Returns false when a new entry with count 1 was inserted at index 0. Example:
     * [A, me×1] becomes [A, me×2] and returns true; [A] becomes [me×1, A] and returns false.
     */
    public static boolean setAddFollowUserList(Feed fe) {
        boolean isExist = false;
        if (CollectionUtils.isNotEmpty(fe.followRepostsUserList)) {
            for (int i = 0; i < fe.followRepostsUserList.size(); i++) {
                if (StringUtils.equals(fe.followRepostsUserList.get(i).userId, Global.getUserId())) {
                    fe.followRepostsUserList.get(i).repostCount++;
                    isExist = true;
                    // Only the first matching entry is incremented.
                    break;
                }
            }
            if (!isExist) {
                fe.followRepostsUserList.add(0, new NameIdPair(Global.getUserId(), Global.getUserDetail().userName, 1));
            }
        } else {
            // An empty list gets the new entry the same way, and isExist stays false.
            fe.followRepostsUserList.add(0, new NameIdPair(Global.getUserId(), Global.getUserDetail().userName, 1));
        }
        return isExist;
    }

}
