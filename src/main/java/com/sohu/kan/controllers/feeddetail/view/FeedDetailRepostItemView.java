/*
 * Renders one repost entry in a feed detail list: an avatar, a display name, a content text and a
 * relative time, inflated from the comment item layout into this FrameLayout. Both constructors
 * inflate the layout and then look up the child views, so updateUI can be called any number of
 * times afterwards to rebind the row to a new FeedRepost. updateUI stores the bean in mFeedRepost,
 * and the click listeners and setComment read that field when they run, so they reflect the most
 * recently bound repost. Entries flagged as needing an update swap the content text for an upgrade
 * prompt.
 */
package com.sohu.kan.controllers.feeddetail.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.common.SnsBiz;
import com.sohu.kan.bussinessmodels.common.beans.modle.FeedRepost;
import com.sohu.kan.bussinessmodels.feeds.FeedUserTouchListener;
import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.bussinessmodels.models.ColorModel;
import com.sohu.kan.bussinessmodels.models.FeedModel;
import com.sohu.kan.bussinessmodels.models.ICareModel;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.utils.glide.GlideUtils;
import com.sohu.kan.common.view.imageview.RoundedImageView;
import com.sohu.kan.sns_bi.snsbi.SnsBiPages;
import com.sohu.snsbridge.StringUtils;

public class FeedDetailRepostItemView extends FrameLayout {

    private static final String TAG = FeedDetailRepostItemView.class.getSimpleName();
    protected Context mContext;
    protected View mRoot;
    public RoundedImageView tvAvatar;
    public TextView tvDisplayName;
    public TextView tvCommentContent;
    public TextView tvCreateTime;
    public RelativeLayout needUpdate;
    public TextView update;
    /**
     * Starts as an empty bean so the field is non-null before the first updateUI, which replaces
     * it with the bound repost.
     */
    public FeedRepost mFeedRepost = new FeedRepost();
    public ICareModel iCareModel;

    public FeedDetailRepostItemView(Context context) {
        super(context);
        mContext = context;
        iCareModel = new ICareModel(mContext);
        // Inflation has to come before initUI, because initUI looks up the children inside mRoot.
        inflateView();
        initUI();
    }

    public FeedDetailRepostItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        iCareModel = new ICareModel(mContext);
        inflateView();
        initUI();
    }

    protected void inflateView() {
        // Passing this view as the root attaches the layout's content as children of this
        // FrameLayout, and the returned mRoot is this view itself.
        mRoot = LayoutInflater.from(mContext).inflate(R.layout.feed_detail_comment_item, this);
    }

    private void initUI() {
        tvAvatar = (RoundedImageView) mRoot.findViewById(R.id.comment_user_avatar);
        tvDisplayName = (TextView) mRoot.findViewById(R.id.comment_display_name);
        tvCommentContent = (TextView) mRoot.findViewById(R.id.comment_content);
        tvCreateTime = (TextView) mRoot.findViewById(R.id.comment_time);
        needUpdate = (RelativeLayout) mRoot.findViewById(R.id.not_surport);
        update = (TextView) mRoot.findViewById(R.id.update_now);
        // A measure spec of 0 means unspecified with size 0, so the name view gets measured sizes
        // before its first layout pass.
        tvDisplayName.measure(0, 0);
    }

    public void updateUI(FeedRepost feedRepost) {
        LogUtils.d(TAG, "---updateUI---");
        mFeedRepost = feedRepost;
        ColorModel.setAvatarDefaultBorderColor(tvAvatar);
        GlideUtils.setPortraitBmp(mFeedRepost.avatar, tvAvatar);
        setUsername(tvDisplayName, mFeedRepost);
        setComment(tvCommentContent, mFeedRepost);
        setCommentCreateTime(tvCreateTime, mFeedRepost);
        // Both listeners are set again on every bind and read mFeedRepost at click time, so a
        // recycled row opens the profile of its current repost.
        tvAvatar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityModel.toProfileActivity(mContext, mFeedRepost.userId, mFeedRepost.userName,
                        mFeedRepost.avatar, SnsBiPages.FeedDetail);

            }
        });
        tvDisplayName.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityModel.toProfileActivity(mContext, mFeedRepost.userId, mFeedRepost.userName,
                        mFeedRepost.avatar, SnsBiPages.FeedDetail);
            }
        });
    }

    private void setUsername(TextView tv, FeedRepost cmt) {
        if (cmt != null) {
            // A missing name or a missing id both fall back to the generic user label; for
            // example, a name with an empty userId still shows the label.
            if (StringUtils.isAnyNullOrEmpty(cmt.userName, cmt.userId)) {
                tv.setText(R.string.sohu_news_app_user_sns);
            } else {
                tv.setText(cmt.userName);
            }
        }

    }

    private void setCommentCreateTime(TextView view, FeedRepost cmt) {
        // When createTime is empty the view is cleared.
        if (cmt != null && !StringUtils.isEmpty(cmt.createTime)) {
            view.setText(FeedModel.getShowTime(cmt.createTime));
        } else {
            view.setText("");
        }
    }

    private void setComment(final TextView view, FeedRepost feedComment) {
        LogUtils.d(TAG, "---setComment---feedComment: " + feedComment);
        if (feedComment != null) {
            // needUpdate equal to 1 marks content that gets an upgrade prompt instead of text; any
            // other value takes the normal display path.
            if (feedComment.needUpdate == 1) {
                tvCommentContent.setVisibility(GONE);
                needUpdate.setVisibility(VISIBLE);
                needUpdate.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // consumes the click so it does not reach the parent
                    }
                });
                update.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SnsBiz.getIns().update("http://download.example/app", mContext, SnsBiPages.FeedDetail);
                    }
                });
            } else {
                tvCommentContent.setVisibility(VISIBLE);
                needUpdate.setVisibility(GONE);
                // feedType 2 shows the spannable from getFullLinkContent, with a touch listener
                // for its spans, and hides the content view when that spannable is empty; other
                // types keep the view visible and only clear the text.
                if (mFeedRepost.feedType == 2) {
                    SpannableString content = mFeedRepost.getFullLinkContent();
                    if (!TextUtils.isEmpty(content)) {
                        tvCommentContent.setText(content);
                        tvCommentContent.setOnTouchListener(new FeedUserTouchListener(mContext, SnsBiPages.FeedDetail));
                        tvCommentContent.setVisibility(VISIBLE);
                    } else {
                        tvCommentContent.setVisibility(GONE);
                    }
                } else {
                    // When displayContent is empty the view is cleared.
                    if (!TextUtils.isEmpty(mFeedRepost.displayContent)) {
                        tvCommentContent.setText(mFeedRepost.displayContent);
                    } else {
                        tvCommentContent.setText("");
                    }
                }
            }
        }
    }

}
