/*
 * Binds the location row, the topic row and the "reposted by" line shown under a feed item, and
 * routes taps on them. The holder looks up its child views once from the inflated layout. Callers
 * then pass a Feed to setLocationAndTopic and updatePosters on each bind. Location and topic taps
 * share one onClick, and the map id kept in locationData between bind and tap decides whether the
 * location row is enabled and where it leads. Topic and reposter-name taps check SNS login first.
 * When logged out, a topic tap opens a full-screen login whose callback finishes the navigation,
 * while a reposter-name tap first consults an asynchronously fetched channel click policy.
 */
package com.sohu.kan.views.feed;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.bussinessmodels.common.beans.AtIndexUserBean;
import com.sohu.kan.bussinessmodels.common.beans.ViewHolders;
import com.sohu.kan.bussinessmodels.common.beans.modle.Feed;
import com.sohu.kan.bussinessmodels.login.LoginDataManager;
import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.bussinessmodels.models.ColorModel;
import com.sohu.kan.bussinessmodels.models.FeedModel;
import com.sohu.kan.bussinessmodels.models.ToastModel;
import com.sohu.kan.bussinessmodels.square.channel.SquareChannelClickPolicyHelper;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.CollectionUtils;
import com.sohu.kan.common.utils.StrUtils;
import com.sohu.kan.common.utils.Tuples;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.common.view.span.CallbackClickableSpan;
import com.sohu.kan.common.view.span.ClickableSpanEx;
import com.sohu.kan.common.view.span.ClickableSpanTouchListener;
import com.sohu.kan.common.view.span.RadiusBackgroundSpan;
import com.sohu.kan.controllers.activity.ProfileActivity;
import com.sohu.kan.sns_bi.sns.collector.CareActionBIUtil;
import com.sohu.kan.sns_bi.sns.collector.ToProfileBIUtil;
import com.sohu.kan.sns_bi.snsbi.SnsBiLocation;
import com.sohu.kan.sns_bi.snsbi.SnsBiLoginAgent;
import com.sohu.kan.sns_bi.snsbi.SnsBiPages;
import com.sohu.kan.sns_bi.snsbi.SnsBiTimelineAgent;

/**
 * The holder is reused across feeds, so each bind method rewrites visibility, text and enabled
 * state rather than relying on what an earlier bind left behind.
 */
public class FeedInfoViewHolder extends ViewHolders.Basic implements View.OnClickListener {

    private LinearLayout llFeedLocation;
    private ImageView imgLocation;
    private TextView tvLocation;
    private RelativeLayout mTopicLayout;
    private ImageView mTopicHashMark;
    private TextView mTopicName;
    private RelativeLayout mTopicContainer;
    /**
     * Kept between binds; only its id is written, and an empty id leaves the location row disabled
     * and makes location taps return early.
     */
    private ApiBeans.MapData locationData = new ApiBeans.MapData();
    private Context mContext;
    /**
     * Set by the owner; when true, setTopicInfo hides the topic row for every feed regardless of
     * its data.
     */
    public boolean hideTopic;
    private TextView mReposeUsers;
    private View mInfoDivider;
    private LinearLayout mTopicAndLocationContainer;

    /**
     * 构造
     *
     * @param context
     * @param layout
     */
    public FeedInfoViewHolder(Context context, View layout) {
        this.mContext = context;
        this.layout = layout;
        // initUI calls findViewById on layout, so layout must be assigned before this call.
        initUI();
    }

    private void initUI() {
        llFeedLocation = (LinearLayout) layout.findViewById(R.id.ll_feed_location);
        imgLocation = (ImageView) layout.findViewById(R.id.img_location);
        tvLocation = (TextView) layout.findViewById(R.id.tv_name_location);
        // The location listener is attached once here, while the topic container gets its listener
        // on each successful setTopicInfo.
        llFeedLocation.setOnClickListener(this);
        //话题
        mTopicLayout = (RelativeLayout) layout.findViewById(R.id.topic_layout);
        mTopicContainer = (RelativeLayout) layout.findViewById(R.id.rl_topic_show);
        mTopicName = (TextView) layout.findViewById(R.id.tv_topic_content);
        mTopicHashMark = (ImageView) layout.findViewById(R.id.iv_topic_hash_sign);
        mTopicAndLocationContainer = (LinearLayout) layout.findViewById(R.id.ll_topic_location);
        //转发列表
        mReposeUsers = (TextView) layout.findViewById(R.id.feed_extra_repost_users_text);
        mInfoDivider = layout.findViewById(R.id.info_divider);
    }


    /**
     * 设置话题和地点
     *
     * @param feed
     */
    public void setLocationAndTopic(Feed feed) {
        boolean hasTopic;
        // Location is resolved first; its result is combined with the topic result at the end to
        // decide the divider.
        boolean hasLocation = setLocationInfo(feed);
        // Must run before any sourceTopicInfo field below is read.
        feed.parseTopicInfo();//是否需要解析当前动态的话题
        // Original feeds use Blk_11 backgrounds and their own topic; reposts use Blk_10 and take
        // the topic from firstFeed first, then from sourceFeed, else hide the row.
        if (feed.isSourceFeed()) {
            ThemeUtility.setColorBackground(mInfoDivider, R.color.Blk_11, R.color.Blk_11_night);
            ThemeUtility.setColorBackground(mTopicAndLocationContainer, R.color.Blk_11, R.color.Blk_11_night);
            hasTopic = setTopicInfo(false, feed.sourceTopicInfo, feed.needUpdate);
        } else {
            ThemeUtility.setColorBackground(mInfoDivider, R.color.Blk_10, R.color.Blk_10_night);
            ThemeUtility.setColorBackground(mTopicAndLocationContainer, R.color.Blk_10, R.color.Blk_10_night);
            if (feed.firstFeed != null && feed.firstFeed.sourceTopicInfo != null && feed.firstFeed.sourceTopicInfo.isValidTopic()) {
                // This branch passes firstFeed's own needUpdate, while the sourceFeed branch below
                // passes the outer feed's needUpdate.
                hasTopic = setTopicInfo(true, feed.firstFeed.sourceTopicInfo, feed.firstFeed.needUpdate);
            } else if (feed.sourceFeed != null && feed.sourceFeed.sourceTopicInfo != null && feed.sourceFeed.sourceTopicInfo.isValidTopic()) {
                hasTopic = setTopicInfo(true, feed.sourceFeed.sourceTopicInfo, feed.needUpdate);
            } else {
                mTopicLayout.setVisibility(View.GONE);
                hasTopic = false;
            }
        }
        // The divider is hidden only when neither row is shown and the reposted source is deleted;
        // a repost of a deleted feed that still has its own address keeps the divider.
        if (!hasTopic && !hasLocation && feed.sourceFeed != null && feed.sourceFeed.isDeleted()) {
            //都没有的时候，内容同时为deleted的时候，不显示分割线
            mInfoDivider.setVisibility(View.GONE);
        } else {
            mInfoDivider.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置地点信息
     *
     * @param feed
     */
    private boolean setLocationInfo(Feed feed) {
        boolean hasLocation = false;
        if (feed.needUpdate == 1) {
            llFeedLocation.setVisibility(View.GONE);
            tvLocation.setText("");
            // Clearing the id keeps a tap from opening the location of a feed bound earlier.
            locationData.id = "";
        } else if (feed.sourceFeed != null && !TextUtils.isEmpty(feed.sourceFeed.address) && !feed.sourceFeed.isDeleted()) {
            llFeedLocation.setVisibility(View.VISIBLE);
            locationData.id = feed.sourceFeed.mapId;
            tvLocation.setText(setAddress(feed.sourceFeed.address));
            hasLocation = true;
        } else if (!TextUtils.isEmpty(feed.address)) {
            llFeedLocation.setVisibility(View.VISIBLE);
            tvLocation.setText(setAddress(feed.address));
            locationData.id = feed.mapId;
            hasLocation = true;
        } else if (feed.tweetPhotoTextRequest != null && !TextUtils.isEmpty(feed.tweetPhotoTextRequest.caption)) {
            llFeedLocation.setVisibility(View.VISIBLE);
            locationData.id = feed.tweetPhotoTextRequest.mapId;
            // With a map id the text becomes "city·caption"; getLocationText returns an empty
            // string when the city is empty, so the row is then visible with empty text.
            if (!TextUtils.isEmpty(locationData.id)) {
                tvLocation.setText(getLocationText(feed.tweetPhotoTextRequest.city, feed.tweetPhotoTextRequest.caption));
            } else {
                // Without a map id the bare caption is shown, and the check below leaves the row
                // disabled.
                tvLocation.setText(feed.tweetPhotoTextRequest.caption);
            }
            hasLocation = true;
        } else if (feed.localVideoFeed != null && !TextUtils.isEmpty(feed.localVideoFeed.caption)) {
            llFeedLocation.setVisibility(View.VISIBLE);
            locationData.id = feed.localVideoFeed.mapId;
            if (!TextUtils.isEmpty(locationData.id)) {
                tvLocation.setText(getLocationText(feed.localVideoFeed.city, feed.localVideoFeed.caption));
            } else {
                tvLocation.setText(feed.localVideoFeed.caption);
            }
            hasLocation = true;
        } else {
            llFeedLocation.setVisibility(View.GONE);
            tvLocation.setText("");
            locationData.id = "";
        }
        //地点ID不为空时才可点击
        if (locationData == null || TextUtils.isEmpty(locationData.id)) {
            llFeedLocation.setEnabled(false);
        } else {
            llFeedLocation.setEnabled(true);
        }
        // Icon and text color are reapplied on every bind so the row matches the current day or
        // night theme.
        ThemeUtility.setImageViewSrc(imgLocation, R.drawable.ic_location_drawable, R.drawable.ic_location_drawable_night);
        ThemeUtility.setTextViewColorFromeXml(tvLocation, R.color.sel_gray_3_light, R.color.sel_gray_3_night);
        return hasLocation;
    }

    //设置话题内容
    private boolean setTopicInfo(boolean isRepost, AtIndexUserBean.User topicInfo, int needUpdate) {
        if (hideTopic || needUpdate == 1) {
            mTopicLayout.setVisibility(View.GONE);
            return false;
        }
        if (topicInfo.isValidTopic()) {
            mTopicLayout.setVisibility(View.VISIBLE);
            if (isRepost) {
                mTopicContainer.setBackgroundDrawable(ThemeUtility.getDrawable(R.drawable.selector_blk7_rect_corner_4, R.drawable.selector_blk7_rect_corner_4_night));
            } else {
                mTopicContainer.setBackgroundDrawable(ThemeUtility.getDrawable(R.drawable.selector_blk10_rect_corner_4, R.drawable.selector_blk10_rect_corner_4_night));
            }
            ThemeUtility.setImageViewSrc(mTopicHashMark, R.drawable.icon_topic_hash_sign_light, R.drawable.icon_topic_hash_sign_night);
            // clearHashSign is applied because a separate hash-mark image is shown beside the
            // name.
            mTopicName.setText(StrUtils.clearHashSign(topicInfo.topicName));
            ThemeUtility.setTextViewColor(mTopicName, R.color.Blu_1, R.color.Blu_1_night);
            // The tag hands the topic to onClick, so the click path needs no other bind state.
            mTopicContainer.setTag(topicInfo);
            mTopicContainer.setOnClickListener(this);
            return true;
        } else {
            mTopicLayout.setVisibility(View.GONE);
            return false;
        }
    }

    /**
     * Joins with a middle dot only when both parts are non-empty, otherwise returns ""; e.g.
     * ("Beijing", "Sanlitun") gives "Beijing·Sanlitun".
     */
    private String getLocationText(String city, String caption) {
        String locationData = "";
        if (!TextUtils.isEmpty(city) && !TextUtils.isEmpty(caption)) {
            StringBuffer buffer = new StringBuffer(city);
            buffer.append("·").append(caption);
            locationData = buffer.toString().trim();
        }
        return locationData;
    }

    /**
     * 如果两边相同，只取一边
     *
     * @param address
     */
    private String setAddress(String address) {
        int index = address.indexOf("·");
        if (index != -1) {
            String front = address.substring(0, index);
            String back = address.substring(index + 1);
            if (front.equals(back)) {
                return front;
            }
        }
        return address;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_feed_location://点击地点
                // Repeats the enabled-state rule in case a tap arrives while the id is empty.
                if (locationData == null || TextUtils.isEmpty(locationData.id)) {
                    return;
                }
                SnsBiLocation.look_over_location_area_click(mContext);
                ActivityModel.toLocationDetailActivity(mContext, locationData.id);
                break;
            case R.id.rl_topic_show:
                // instanceof also rejects a null tag, which is the case until setTopicInfo has
                // shown a valid topic.
                if (v.getTag() != null && v.getTag() instanceof AtIndexUserBean.User)
                    toTopicActivity((AtIndexUserBean.User) v.getTag());
                break;
        }
    }

    private void toTopicActivity(final AtIndexUserBean.User user) {
        // When logged in, the topic opens at once, and the timeline BI event fires only when the
        // current page is the timeline.
        if (Global.isLoginSns()) {
            toShowTopicInfo(user);
            if (SnsBiPages.TimeLine == Global.mCurrPage) {
                SnsBiTimelineAgent.topic_click(mContext);
            }
        } else {
            // Before the login screen, a BI channel id is chosen from the current page; on any
            // other page no channel id is set here.
            if (Global.mCurrPage == SnsBiPages.UnLoggedPlaza) {
                SnsBiLoginAgent.setChannelId("100013");
            } else if (Global.mCurrPage == SnsBiPages.FeedDetail) {
                SnsBiLoginAgent.setChannelId("100014");
            } else if (Global.mCurrPage == SnsBiPages.ProfileDynamic) {
                SnsBiLoginAgent.setChannelId("100023");
            }
            // The login callback resumes the same topic navigation, so the tap isn't lost.
            LoginDataManager.getInstance().gotoFullScreenLogin(mContext, new LoginDataManager.CallBackListener() {
                @Override
                public void onNewsCallBack() {
                    toShowTopicInfo(user);
                }
            });
        }
    }

    private void toShowTopicInfo(final AtIndexUserBean.User user) {
        // A status of 0 shows a red toast instead of opening the topic page.
        if (user.status == 0) {
            ToastModel.showRed(mContext, R.string.topic_close);
        } else {
            ActivityModel.toTopicActivity(mContext, user.topicId, Global.mCurrPage);
        }
    }


    /**
     * 刷新转发标识
     *
     * @param isRecommend
     * @param mContext
     * @param feed        动态数据
     * @param mPage
     */
    public void updatePosters(boolean isRecommend, Context mContext, Feed feed, SnsBiPages mPage) {
        if (isRecommend) {
            mReposeUsers.setVisibility(View.GONE);
            return;
        }
        if (feed.isSourceFeed()) {
            mReposeUsers.setPadding((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, mContext.getResources().getDisplayMetrics()), 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, mContext.getResources().getDisplayMetrics()), (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, mContext.getResources().getDisplayMetrics()));
        } else {
            mReposeUsers.setPadding((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, mContext.getResources().getDisplayMetrics()), (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, mContext.getResources().getDisplayMetrics()), (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, mContext.getResources().getDisplayMetrics()), (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, mContext.getResources().getDisplayMetrics()));
        }
        // A null or empty reposter list hides the line.
        if (CollectionUtils.isEmpty(feed.followRepostsUserList)) {
            mReposeUsers.setVisibility(View.GONE);
        } else {
            mReposeUsers.setVisibility(View.VISIBLE);
            // The custom touch listener lets clickable name spans inside the TextView take taps
            // and draw a rounded highlight while pressed.
            mReposeUsers.setOnTouchListener(new ClickableSpanTouchListener().setBackgroundColorSpan(new RadiusBackgroundSpan(ColorModel.getDisplayNameBgDouble(),
                    ColorModel.getColor(R.color.Blu_1, R.color.Blu_1_night))));
            // mValue1 is the number of names rendered into the builder mValue2; each name span
            // forwards its tap to onAggNameClick.
            Tuples.Two<Integer, SpannableStringBuilder> result = FeedModel.getThreePostersPlugin(mContext,
                    feed.followRepostsUserList, mPage, new CallbackClickableSpan() {

                        @Override
                        public void call(ClickableSpanEx clickableSpanEx) {
                            onAggNameClick(clickableSpanEx, mPage);
                        }
                    });
            if (result != null && result.mValue1 > 0) {
                SpannableString postUpers;
                int postUpersSize = CollectionUtils.size(feed.followRepostsUserList);
                // When more users reposted than were rendered, the suffix includes the total; e.g.
                // 5 reposters with 3 names rendered appends the "and 5 people reposted" text,
                // while 3 of 3 appends only "reposted this".
                if (postUpersSize > result.mValue1) {
                    postUpers = new SpannableString(" 等" + postUpersSize + "人转发了此动态");
                } else {
                    postUpers = new SpannableString(" 转发了此动态");
                }
                ForegroundColorSpan upPostColor = new ForegroundColorSpan(ThemeUtility.getContextColor(R.color.Blk_5, R.color.Blk_5_night));
                // The suffix is colored Blk_5 over its whole length so it reads apart from the
                // blue names.
                postUpers.setSpan(upPostColor, 0, postUpers.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                result.mValue2.append(postUpers);
                mReposeUsers.setTag(R.id.tag_post_up_users_reverser_time, 1);
                mReposeUsers.setText(result.mValue2);
            }
        }
    }

    /**
     * Opens the tapped reposter's profile. The logged-in path uses judgeOpenWay and
     * toProfileActivityPlugin, while the logged-out paths use setOpenWay and toProfileActivity.
     */
    protected void onAggNameClick(final ClickableSpanEx clickableSpanEx, final SnsBiPages mPage) {
        if (Global.isLoginSns()) {
            if (mPage == SnsBiPages.LoggedPlaza) {
            }
            if (SnsBiPages.TimeLine.equals(Global.mCurrPage)) {
                SnsBiTimelineAgent.agg_name_click(mContext, clickableSpanEx.id);
            }
            // Skips navigation when the context is a ProfileActivity already showing that user, so
            // the same profile is not stacked again.
            if (!(mContext instanceof ProfileActivity) || !clickableSpanEx.id.equals(((ProfileActivity) mContext).getProfileUserId())) {
                CareActionBIUtil.setmActionPage(SnsBiPages.TimeLine.toString(), CareActionBIUtil.temp_cz);
                ToProfileBIUtil.judgeOpenWay(ToProfileBIUtil.Timeline_PureRepost);
                ActivityModel.toProfileActivityPlugin(mContext, clickableSpanEx.id, clickableSpanEx.word, "", mPage);
            }
        } else {
            // When logged out, the click policy is fetched asynchronously, so navigation happens
            // in its callback.
            SquareChannelClickPolicyHelper.getInstance().getAsyncChannelClickPolicy(mContext, new SquareChannelClickPolicyHelper.CallBackListener() {
                @Override
                public void callBack(ApiBeans.ApiChannelClickPolicy data) {
                    // A missing policy, or any userAggName other than 1, opens the profile
                    // directly; only 1 requires a login first.
                    if (data == null || data.data == null || data.data.userAggName != 1) {
                        CareActionBIUtil.setmActionPage(SnsBiPages.TimeLine.toString(), CareActionBIUtil.temp_cz);
                        ToProfileBIUtil.setOpenWay(ToProfileBIUtil.Timeline_PureRepost);
                        ActivityModel.toProfileActivity(mContext, clickableSpanEx.id, clickableSpanEx.word, "", mPage);
                        return;
                    }
                    // After a successful login this replays the same BI setup and profile
                    // navigation as the direct path.
                    LoginDataManager.CallBackListener callBackListener = new LoginDataManager.CallBackListener() {
                        @Override
                        public void onNewsCallBack() {
                            CareActionBIUtil.setmActionPage(SnsBiPages.TimeLine.toString(), CareActionBIUtil.temp_cz);
                            ToProfileBIUtil.setOpenWay(ToProfileBIUtil.Timeline_PureRepost);
                            ActivityModel.toProfileActivity(mContext, clickableSpanEx.id, clickableSpanEx.word, "", mPage);
                        }
                    };
                    LoginDataManager.getInstance().gotoFullScreenLogin(mContext, callBackListener);
                }
            });
        }
    }

}
