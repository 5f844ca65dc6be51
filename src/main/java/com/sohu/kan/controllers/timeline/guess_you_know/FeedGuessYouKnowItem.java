/*
 * Renders a timeline card suggesting people the viewer may know. It shows one featured user (name,
 * description, avatar), then a row of up to three small avatars from a longer list, then a
 * trailing "more" tile. The constructor inflates the layout first and then wires the click
 * handlers. updateUI copies the feed's featured user, user list and more-URL into public fields,
 * and the click handlers read those fields at tap time. Tapping the name or large avatar opens the
 * featured profile, a small avatar opens its own user's profile, and the card or more tile opens
 * the more-URL in a browser page.
 */
package com.sohu.kan.controllers.timeline.guess_you_know;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.SnsApplication;
import com.sohu.kan.bussinessmodels.common.beans.ViewHolders;
import com.sohu.kan.bussinessmodels.common.beans.modle.Feed;
import com.sohu.kan.bussinessmodels.common.beans.modle.RecommendUser;
import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.common.utils.CollectionUtils;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.utils.SnsUtil;
import com.sohu.kan.common.utils.glide.GlideUtils;
import com.sohu.kan.common.utils.view.ClickUtils;
import com.sohu.kan.common.utils.view.DimenUtils;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.common.view.imageview.RoundedImageView;
import com.sohu.kan.sns_bi.sns.collector.CareActionBIUtil;
import com.sohu.kan.sns_bi.sns.collector.ToProfileBIUtil;
import com.sohu.kan.sns_bi.snsbi.SnsBiPages;
import com.sohu.kan.sns_bi.snsbi.SnsBiRecAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 你可能认识的人 item
 */
public class FeedGuessYouKnowItem extends ViewHolders.Basic {

    private static final String TAG = FeedGuessYouKnowItem.class.getSimpleName();
    protected Context mContext;
    protected LayoutInflater mInflater;

    // Custom
    protected TextView mUserName = null;
    protected TextView mDescText = null;
    protected RoundedImageView mAvatar = null;
    protected ImageView mCareIconImg = null;
    protected LinearLayout mContentLayout = null;
    protected View mBottomDivider = null;

    /**
     * -1 marks that no theme has been applied yet, so the first applyTheme call sees a change and
     * paints everything.
     */
    private int mCurrentTheme = -1;

    /**
     * These three fields come from the last Feed passed to updateUI and are read later by the
     * click handlers, so taps always act on the most recent binding.
     */
    public RecommendUser tplShowList_7 = null;
    /**
     * The list is created once and refilled in place on every bind; it is never reassigned.
     */
    public List<RecommendUser> tplMoreList_7 = new ArrayList<>();

    public String tplMoreUrl_7;

    public FeedGuessYouKnowItem(Context context, ViewGroup parent) {
        mContext = context;
        mInflater = LayoutInflater.from(context);

        // Order matters: initUI looks up child views inside layout, which only inflateContentView
        // assigns.
        inflateContentView(mInflater, parent);
        initUI(mInflater, parent);
    }

    protected void inflateContentView(LayoutInflater inflater, ViewGroup parent) {
        // Inflated with the parent's layout params but not attached, leaving placement to the
        // caller.
        layout = mInflater.inflate(R.layout.feed_guess_you_know_item, parent, false);
    }

    protected void initUI(LayoutInflater mInflater, ViewGroup parent) {
        // Taps on the card outside views with their own listeners (name, avatars, more tile) open
        // the full suggestion list.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoGuessYouKnowList();
            }
        });

        mUserName = (TextView) layout.findViewById(R.id.guess_you_know_user_text);
        mUserName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoFriendProfile();
            }
        });

        mDescText = (TextView) layout.findViewById(R.id.guess_you_know_desc_text);
        mAvatar = (RoundedImageView) layout.findViewById(R.id.guess_you_know_avatar);
        mAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoFriendProfile();
            }
        });

        mCareIconImg = (ImageView) layout.findViewById(R.id.guess_you_know_care_icon_img);
        mContentLayout = (LinearLayout) layout.findViewById(R.id.guess_you_know_avatar_container);
        mBottomDivider = layout.findViewById(R.id.guess_you_know_item_bottom_divider);
    }

    public void hideDivider() {
        mBottomDivider.setVisibility(View.GONE);
    }

    public void showDivider() {
        mBottomDivider.setVisibility(View.VISIBLE);
    }

    /**
     * The fields are updated even when the feed has no featured user, but the views refresh only
     * when one exists, so otherwise the card keeps showing the previous binding.
     */
    public void updateUI(Feed feed) {
        tplShowList_7 = feed.tplShowList_7;
        // Clearing before addAll keeps the previous feed's users from mixing into the new list.
        if (tplMoreList_7 != null) {
            tplMoreList_7.clear();
            tplMoreList_7.addAll(feed.tplMoreList_7);
        }
        tplMoreUrl_7 = feed.tplMoreUrl_7;

        if (tplShowList_7 != null) {
            mUserName.setText(tplShowList_7.userName);
            ThemeUtility.setTextViewColor(mUserName, R.color.Blu_1, R.color.sel_blue_1_night);

            mDescText.setText(feed.templateDesc);
            ThemeUtility.setTextViewColor(mDescText, R.color.Blk_5, R.color.Blk_5_night);

            GlideUtils.setPortraitBmp(tplShowList_7.avatar, mAvatar);

            // The avatar row is built from the holder's copy of the list, not from the feed.
            updateAvatarContentUI(tplMoreList_7);

            // Runs last, so a theme change since the previous bind overrides the colors set above;
            // under an unchanged theme those colors stay as set here.
            applyTheme();
        }
    }

    /**
     * Repaints only when SnsUtil reports a theme different from mCurrentTheme, so rebinding a
     * recycled holder under the same theme skips this work.
     */
    public void applyTheme() {
        int newTheme = SnsUtil.getAppTheme(mContext);
        if (mCurrentTheme != newTheme) {
            mCurrentTheme = newTheme;

            ThemeUtility.setDrawableBackground(layout, R.drawable.commen_item_bg_light_selector, R.drawable.commen_item_bg_night_selector);
            ThemeUtility.setTextViewColor(mUserName, R.color.Blu_1, R.color.sel_blue_1_night);
            ThemeUtility.setTextViewColor(mDescText, R.color.sel_gray_1_light, R.color.sel_gray_1_night);
            ThemeUtility.setImageViewSrc(mCareIconImg, R.drawable.sel_icon_profile_is_friends_light, R.drawable.sel_icon_profile_is_friends_night);
            ThemeUtility.setColorBackground(mBottomDivider, R.color.Blk_12, R.color.Blk_12_night);
        }
    }

    public View getLayout() {
        return layout;
    }

    /**
     * 最多显示MAX_POSTER_NUM个头像，超出时追加一个"更多"按钮
     */
    private void updateAvatarContentUI(List<RecommendUser> tplMoreList_7) {
        LogUtils.d(TAG, "---updateRepostAvatarUI---");
        // Each small avatar is a 45dp square with a margin_dp_14 right margin; the more tile has
        // the same size and no margin.
        final int showAvatarWidth = DimenUtils.dipToPixel(mContext, 45);
        int imageMarginWidth = (int) mContext.getResources().getDimension(R.dimen.margin_dp_14);
        final int MAX_POSTER_NUM = 3;
        LogUtils.d(TAG, "MAX_POSTER_NUM: " + MAX_POSTER_NUM);
        //用于显示头像个数
        int showImageSize = MAX_POSTER_NUM;
        // showImageSize is min(size, 3): a list of 2 users shows 2 avatars, a list of 5 shows 3.
        if (tplMoreList_7.size() < MAX_POSTER_NUM) {
            showImageSize = tplMoreList_7.size();
        }

        LogUtils.d(TAG, "showImageSize: " + showImageSize);

        // The row is rebuilt from scratch on every bind, so recycled holders never stack avatars
        // from earlier feeds.
        mContentLayout.removeAllViews();
        if (!CollectionUtils.isEmpty(tplMoreList_7)) {
            for (int i = 0; i < showImageSize; i++) {

                // Final so that each click listener captures its own user, not the loop's last
                // one.
                final RecommendUser data = tplMoreList_7.get(i);
                RoundedImageView avatarView = getAvatarView();

                // An empty avatar URL skips loading, and the freshly inflated view then shows
                // whatever its item layout provides.
                if (!TextUtils.isEmpty(data.avatar)) {
                    GlideUtils.setPortraitBmp(data.avatar, avatarView);
                }
                ClickUtils.setAll(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tracking context is recorded before the profile opens, and the click
                        // event is logged after it.
                        CareActionBIUtil.setmActionPage(SnsBiPages.RecommendListAtTimeline.toString(), CareActionBIUtil.temp7, data.recoId);
                        ToProfileBIUtil.setOpenWay(ToProfileBIUtil.TimeLineMultiCare);
                        ActivityModel.toProfileActivity(mContext, data.userId, data.userName, data.avatar,
                                SnsBiPages.TimeLine, 70);

                        SnsBiRecAgent.guess_you_know_avatar_click(mContext, data.userId);
                    }
                }, avatarView);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(showAvatarWidth, showAvatarWidth);
                layoutParams.setMargins(0, 0, imageMarginWidth, 0);

                mContentLayout.addView(avatarView, i, layoutParams);
            }
            // The more tile appears only when users exceed the three shown: 5 users give 3 avatars
            // plus the tile, while exactly 3 give no tile.
            if (tplMoreList_7.size() > MAX_POSTER_NUM) {
                RoundedImageView imageView = getAvatarView();
                ClickUtils.setAll(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        gotoGuessYouKnowList();
                    }
                }, imageView);
                ThemeUtility.setDrawableBackground(imageView, R.drawable.style_top_feed_more_click_light, R.drawable.style_top_feed_more_click_night);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(showAvatarWidth, showAvatarWidth);
                layoutParams.setMargins(0, 0, 0, 0);
                // Index MAX_POSTER_NUM is valid because this branch runs only after exactly three
                // avatars were added at indices 0 to 2.
                mContentLayout.addView(imageView, MAX_POSTER_NUM, layoutParams);
            }
        }
    }

    private RoundedImageView getAvatarView() {
        // Inflated without a parent, so this cast succeeds only if the item layout's root view is
        // a RoundedImageView.
        return (RoundedImageView) View.inflate(mContext, R.layout.top_feed_avatar_item, null);
    }

    private void gotoFriendProfile() {
        // Ignores taps that arrive before any bind, or after binding a feed without a featured
        // user.
        if (tplShowList_7 == null) {
            return;
        }
        ToProfileBIUtil.setOpenWay(ToProfileBIUtil.TimeLineMultiCare);
        CareActionBIUtil.setmActionPage(SnsBiPages.RecommendListAtTimeline.toString(), CareActionBIUtil.temp7, tplShowList_7.recoId);

        ActivityModel.toProfileActivity(mContext, tplShowList_7.userId, tplShowList_7.userName, tplShowList_7.avatar,
                SnsBiPages.TimeLine, 70);
    }

    private void gotoGuessYouKnowList() {
        SnsBiRecAgent.guess_you_know_item_click(mContext);
        // Opens with the application context; tplMoreUrl_7 is whatever the last bind set, and null
        // before the first one.
        ActivityModel.toHUYOUBrowser(SnsApplication.getInstance(),  tplMoreUrl_7, SnsBiPages.Other);
    }
}
