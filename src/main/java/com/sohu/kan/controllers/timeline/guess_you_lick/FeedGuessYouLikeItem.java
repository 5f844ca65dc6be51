/*
 * Renders a timeline card recommending one user the viewer may like: a title, avatar, name,
 * description, a follow button, and a more icon that opens a dislike menu. updateUI stores the
 * RecommendUser in mData, and every click handler reads mData at tap time, so handlers act on the
 * most recently bound user. Callers must hand in a FeedItemWindowViewHolder through
 * bindWindowHolder before the more icon is tapped, since the popup menu is shown through it.
 * Following goes through RelationDataManager and disliking through TimelineDataManager, and each
 * action is also reported to SnsBiRecAgent.
 */
package com.sohu.kan.controllers.timeline.guess_you_lick;

import android.content.Context;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.common.beans.ViewHolders;
import com.sohu.kan.bussinessmodels.common.beans.modle.RecommendUser;
import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.bussinessmodels.relation.RelationDataManager;
import com.sohu.kan.bussinessmodels.timeline.TimelineDataManager;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.constants.UserRelation;
import com.sohu.kan.common.utils.SnsUtil;
import com.sohu.kan.common.utils.glide.GlideUtils;
import com.sohu.kan.common.utils.view.ViewUtils;
import com.sohu.kan.common.view.NormalButton;
import com.sohu.kan.common.view.emotion.EmojiTextView;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.common.view.imageview.RoundedImageView;
import com.sohu.kan.controllers.timeline.feed.FeedItemWindowViewHolder;
import com.sohu.kan.sns_bi.sns.collector.CareActionBIUtil;
import com.sohu.kan.sns_bi.sns.collector.ToProfileBIUtil;
import com.sohu.kan.sns_bi.snsbi.SnsBiPages;
import com.sohu.kan.sns_bi.snsbi.SnsBiRecAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 你可能喜欢的人 item
 */
public class FeedGuessYouLikeItem extends ViewHolders.Basic {

    private static final String TAG = FeedGuessYouLikeItem.class.getSimpleName();
    protected Context mContext;
    protected LayoutInflater mInflater;

    // Custom
    protected TextView mTitleText = null;
    protected ImageView mMoreIcon = null;
    protected View mContentLayout = null;
    protected RoundedImageView mAvatar = null;
    protected TextView mUserName = null;
    protected NormalButton mCareText = null;
    protected EmojiTextView mUserDesc = null;
    protected View mBottomDivider = null;

    /**
     * Singleton fetched once when the holder is built and used only for the dislike action.
     */
    private TimelineDataManager mTimelineDataManager = TimelineDataManager.getInstance();
    /**
     * Set only by updateUI with a non-null user; null until then, and read by all click handlers.
     */
    RecommendUser mData = null;

    private int mCurrentTheme = -1;
    /**
     * Null until bindWindowHolder supplies it.
     */
    protected FeedItemWindowViewHolder mWindowViewHolder;


    public FeedGuessYouLikeItem(Context context, ViewGroup parent) {
        mContext = context;
        mInflater = LayoutInflater.from(context);

        // Order matters: initUI searches layout, which inflateContentView assigns.
        inflateContentView(mInflater, parent);
        initUI(mInflater, parent);
    }

    protected void inflateContentView(LayoutInflater inflater, ViewGroup parent) {
        layout = mInflater.inflate(R.layout.feed_guess_you_like_item, parent, false);
    }

    protected void initUI(LayoutInflater mInflater, ViewGroup parent) {
        mTitleText = (TextView) layout.findViewById(R.id.guess_you_like_title_text);
        mMoreIcon = (ImageView) layout.findViewById(R.id.guess_you_like_more_icon);
        mMoreIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moreIconClick();
            }
        });

        mContentLayout = layout.findViewById(R.id.guess_you_like_content_layout);
        // The content area and avatar both open the profile and then log the click. They read
        // mData, so they assume updateUI has already bound a user.
        mContentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoProfile();
                SnsBiRecAgent.guess_you_like_item_click(mContext, mData.userId);
            }
        });

        mAvatar = (RoundedImageView) layout.findViewById(R.id.guess_you_like_avatar);
        mAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoProfile();
                SnsBiRecAgent.guess_you_like_item_click(mContext, mData.userId);
            }
        });

        mUserName = (TextView) layout.findViewById(R.id.guess_you_like_user);
        mCareText = (NormalButton) layout.findViewById(R.id.guess_you_like_care);
        mUserDesc = (EmojiTextView) layout.findViewById(R.id.guess_you_like_user_desc);
        mBottomDivider = layout.findViewById(R.id.guess_you_like_item_bottom_divider);
    }

    public void hideDivider() {
        mBottomDivider.setVisibility(View.GONE);
    }

    public void showDivider() {
        mBottomDivider.setVisibility(View.VISIBLE);
    }

    public void updateUI(RecommendUser data, String tplDesc) {
        // A null user leaves the views and mData with the previous binding's content.
        if (data != null) {
            mData = data;

            // Theme is applied before the texts are set; it touches only colors, backgrounds and
            // icons, so the content set below is unaffected.
            applyTheme();

            // An empty description keeps whatever title the view already shows instead of blanking
            // it.
            if(!TextUtils.isEmpty(tplDesc)) {
                mTitleText.setText(tplDesc);
            }

            GlideUtils.setPortraitBmp(data.avatar, mAvatar);
            mUserName.setText(data.userName);
            updateUserRelation(mData);
            mUserDesc.setText(data.description);
        }
    }

    /**
     * Repaints only when the app theme differs from mCurrentTheme, where -1 means nothing has been
     * applied yet; rebinding under the same theme skips this.
     */
    public void applyTheme() {
        int newTheme = SnsUtil.getAppTheme(mContext);
        if (mCurrentTheme != newTheme) {
            mCurrentTheme = newTheme;

            ThemeUtility.setDrawableBackground(layout, R.drawable.commen_item_bg_light_selector, R.drawable.commen_item_bg_night_selector);
            ThemeUtility.setTextViewColor(mTitleText, R.color.Blk_5, R.color.Blk_6_night);
            ThemeUtility.setImageViewSrc(mMoreIcon, R.drawable.sel_feed_item_more_icon_light, R.drawable.sel_feed_item_more_icon_night);
            ThemeUtility.setTextViewColor(mUserName, R.color.Blk_1, R.color.Blk_1_night);
            ThemeUtility.setTextViewColor(mUserDesc, R.color.Blk_4, R.color.Blk_4_night);
            ThemeUtility.setColorBackground(mBottomDivider, R.color.Blk_12, R.color.Blk_12_night);
        }
    }

    public View getLayout() {
        return layout;
    }

    public void updateUserRelation(RecommendUser data) {
        // Starts hidden and disabled, so the card for the signed-in user (matched via
        // Global.getUserId()) ends with no follow button.
        ViewUtils.dismiss(mCareText);
        mCareText.setEnabled(false);

        // Shown when the user id is empty or differs from the signed-in user's id.
        if (TextUtils.isEmpty(data.userId) || !data.userId.equals(Global.getUserId())) {
            ViewUtils.show(mCareText);

            // bilateral selects the state: mutual friends and already-followed users get fixed
            // disabled labels, and anyone else gets an enabled follow action.
            if (UserRelation.isFriends(data.bilateral)) {
                mCareText.setText(R.string.cared_each_other_sns);
                mCareText.setEnabled(false);
            } else if (UserRelation.isICare(data.bilateral)) {
                mCareText.setText("已关注");
                // Taps on a disabled button do not reach its listener, so a listener left from an
                // earlier follow-state binding cannot fire here.
                mCareText.setEnabled(false);
            } else {
                mCareText.setText(R.string.follow_sns);
                mCareText.setEnabled(true);
                // The listener reads mData at tap time rather than capturing this call's data, so
                // it always follows the currently bound user.
                mCareText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onCareBtnClick();
                        SnsBiRecAgent.guess_you_like_care_btn_click(mContext, mData.userId);
                    }
                });
            }
        }
    }

    private void onCareBtnClick() {
        // Passes the current bilateral state, source page, template and reco id for tracking; this
        // method itself does not change the button.
        RelationDataManager.getInstance().careOtherAsync(mContext, mData.userId, mData.bilateral, "relation", SnsBiPages.TimeLine.toString(), CareActionBIUtil.temp6, mData.recoId, null);
    }

    private void moreIconClick() {
        // The menu holds a single dislike entry, and clicks are matched by string resource id, so
        // ids without a case do nothing.
        List<FeedItemWindowViewHolder.Item> listData = new ArrayList<>();
        FeedItemWindowViewHolder.Item item = new FeedItemWindowViewHolder.Item.Builder(R.string.dislike_item).build();
        listData.add(item);
        // Needs mWindowViewHolder from bindWindowHolder; the popup is anchored to the more icon.
        mWindowViewHolder.setMoreInfoWindow(mMoreIcon, listData, new FeedItemWindowViewHolder.OnItemClickListener() {

            @Override
            public void onItemClick(int index, String text, @StringRes int textId, Object data) {
                switch (textId) {
                    case R.string.dislike_item:
                        onUnlickBtnClick();
                        SnsBiRecAgent.guess_you_like_unlike_btn_click(mContext, mData.userId);
                        break;
                }
            }
        });
    }

    private void gotoProfile() {
        // Records the open way and action page with template temp6 before the profile activity is
        // started.
        ToProfileBIUtil.setOpenWay(ToProfileBIUtil.TimeLineGuessULike);
        CareActionBIUtil.setmActionPage(SnsBiPages.RecommendListAtTimeline.toString(), CareActionBIUtil.temp6, mData.recoId);
        ActivityModel.toProfileActivity(mContext, mData.userId, mData.userName, mData.avatar,
                SnsBiPages.TimeLine, 60);
    }

    private void onUnlickBtnClick() {
        // Sends the bound user's id to the timeline manager to drop this recommendation.
        mTimelineDataManager.unlickUser(mContext, mData.userId, mData.userId);
    }


    public void bindWindowHolder(FeedItemWindowViewHolder holder) {
        // Supplies the popup helper that moreIconClick requires; it must be set before the more
        // icon can be used.
        mWindowViewHolder = holder;
    }
}
