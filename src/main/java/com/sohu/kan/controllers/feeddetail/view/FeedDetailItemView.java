/*
 * Builds and fills the header item of the feed detail screen: the author row, body text, source
 * feed body, follow button, repost and comment counts, the row of pure reposters and the headers
 * of the repost and comment tabs. A caller constructs the view, which inflates the layout and
 * binds every child view, and then calls updateUI with the feed, the viewer's relation, the repost
 * list and the comment list. Click handlers read the fields that updateUI stores, so updateUI must
 * run before the user can interact. Screen coordinates of the last touch-down are kept and reused
 * to place copy popups on long press. Tab changes go through the shared FeedDetailDataManager, and
 * several handlers cast the context to FeedDetailActivity, so the view has to be hosted by that
 * activity.
 */
package com.sohu.kan.controllers.feeddetail.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.common.SnsBiz;
import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.bussinessmodels.common.beans.modle.Feed;
import com.sohu.kan.bussinessmodels.common.beans.modle.FeedRepost;
import com.sohu.kan.bussinessmodels.common.beans.modle.SourceApp;
import com.sohu.kan.bussinessmodels.common.beans.modle.user.NameIdPair;
import com.sohu.kan.bussinessmodels.feeddetail.FeedDetailDataManager;
import com.sohu.kan.bussinessmodels.feeddetail.FeedDetailTab;
import com.sohu.kan.bussinessmodels.feeds.FeedUserTouchListener;
import com.sohu.kan.bussinessmodels.login.LoginDataManager;
import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.bussinessmodels.models.ColorModel;
import com.sohu.kan.bussinessmodels.models.FeedModel;
import com.sohu.kan.bussinessmodels.models.RequestModel;
import com.sohu.kan.bussinessmodels.relation.RelationDataManager;
import com.sohu.kan.bussinessmodels.square.channel.SquareChannelClickPolicyHelper;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.constants.UserRelation;
import com.sohu.kan.common.utils.CollectionUtils;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.utils.Tuples;
import com.sohu.kan.common.utils.glide.GlideUtils;
import com.sohu.kan.common.utils.view.ScreenUtils;
import com.sohu.kan.common.utils.view.ViewUtils;
import com.sohu.kan.common.view.Callback;
import com.sohu.kan.common.view.ExpandableTextLayout;
import com.sohu.kan.common.view.NormalButton;
import com.sohu.kan.common.view.PopupCopyView;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.common.view.imageview.RoundedImageView;
import com.sohu.kan.common.view.span.CallbackClickableSpan;
import com.sohu.kan.common.view.span.ClickableSpanEx;
import com.sohu.kan.common.view.span.ClickableSpanTouchListener;
import com.sohu.kan.common.view.span.ClickableSpans;
import com.sohu.kan.common.view.span.RadiusBackgroundSpan;
import com.sohu.kan.controllers.feeddetail.FeedDetailActivity;
import com.sohu.kan.controllers.tweet.views.SourceFeedBodyView;
import com.sohu.kan.sns_bi.sns.collector.CareActionBIUtil;
import com.sohu.kan.sns_bi.sns.collector.ToProfileBIUtil;
import com.sohu.kan.sns_bi.sns_mixpanel_bi.bi.MixPanelBIAgent;
import com.sohu.kan.sns_bi.snsbi.SnsBiFeedDetailAgent;
import com.sohu.kan.sns_bi.snsbi.SnsBiLoginAgent;
import com.sohu.kan.sns_bi.snsbi.SnsBiPages;
import com.sohu.kan.views.feed.FeedInfoViewHolder;
import com.sohu.kan.views.floatview.DownPopHandFloatView;
import com.sohu.snsbridge.StringUtils;

import java.util.ArrayList;

/**
 * Feed详情页头部item的视图
 */
public class FeedDetailItemView extends FrameLayout {
    /**
     * Log tag taken from the simple class name.
     */
    private static final String TAG = FeedDetailItemView.class.getSimpleName();

    protected Context mContext = null;
    protected View mRoot = null;
    protected RoundedImageView ivAvatar;
    protected TextView tvAuthorName;
    protected TextView tvTimeCreate;
    protected TextView appName;
    protected TextView tvPublish;
    protected NormalButton tv_reply;
    protected ExpandableTextLayout mExpandableTextLayout = null;

    /**
     * Floating panel that can be pushed down. onCareBtnClick closes it after a follow, and the
     * follow BI event reports whether its mode differs from -1.
     */
    public DownPopHandFloatView mfloatView;
    protected FeedInfoViewHolder mInfoViewHolder;

    private TextView mRePostCountTextView, mCommentCountTextView;
    private TextView mRepostIconTextView, mCommentIconTextView;
    private TextView feed_item_delete;
    private RelativeLayout notSurport;
    private TextView update;
    private ViewGroup repostTabLayout = null;
    private ViewGroup commentTabLayout = null;

    private View mRepostLayout, mCommentLayout;

    /**
     * Feed being shown. It is null until updateUI runs, and the listeners set in initUI and
     * updateUI read it without a null check.
     */
    private Feed mFeed = null;
    private int mSrcRelation = 0;

    public boolean isAutoCare = false;
    /**
     * Shared singleton that performs the actual tab switch for the detail screen.
     */
    FeedDetailDataManager mFeedDetailDataManager = FeedDetailDataManager.getInstance();
    /**
     * Single receiver for clicks on the repost item views built in updateRepostAvatarUI. While it
     * is null those clicks do nothing.
     */
    private onRepostItemClickListener listener = null;

    private LinearLayout mRepostListLayout;
    private LinearLayout mRepostPosterListLayout;
    public View feed_detail_praise_item_layout;
    public TextView mFeedRepostCountText;
    public View mRepostMore;
    public TextView mPureReposters;
    public TextView mCommentTitleText;
    private View feed_detail_item_divider01;

    /**
     * Tab that gotoChangeTab compares against. updateUI resets it to COMMENT.
     */
    private FeedDetailTab mCurrentTab;
    /**
     * Repost list passed to updateUI. The click handler on the repost list layout and on2FeedList
     * read its totalCount and feedList.
     */
    public ApiBeans.FeedRepostList mFeedRepost;
    public SourceFeedBodyView sourceFeedBodyView;

    /**
     * Raw screen coordinates of the most recent ACTION_DOWN. They are recorded by onTouchEvent and
     * by the text layout's touch listener, then handed to the copy popup and to the long-click
     * callback.
     */
    private float mTouchRawX, mTouchRawY;


    /**
     * The order matters: initUI looks up children inside mRoot, so inflateView must run first.
     */
    public FeedDetailItemView(Context context) {
        super(context);
        mContext = context;
        inflateView();
        initUI();
    }

    /**
     * Same inflate-then-bind sequence as the single-argument constructor, used when the view is
     * created from XML.
     */
    public FeedDetailItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        inflateView();
        initUI();
    }

    /**
     * Restores the normal state first: root clickable, extra info shown, upgrade prompt hidden. A
     * view that is filled again therefore does not keep an earlier prompt. Only when needUpdate
     * equals 1 does it hide the content and show the upgrade prompt instead.
     */
    private void updateUpgradeUI() {
        mRoot.setClickable(true);
        ViewUtils.show(mRoot.findViewById(R.id.layout_feed_item_extra_info));
        ViewUtils.dismiss(notSurport);
        if ( mFeed.needUpdate != 1 ){
            return;
        }

        ViewUtils.dismiss(mExpandableTextLayout);
        ViewUtils.dismiss(sourceFeedBodyView);
        ViewUtils.dismiss(mRoot.findViewById(R.id.ll_post_delete));
        // While the upgrade prompt is up, the root stops being clickable, so taps on the header do
        // nothing except on the update button.
        mRoot.setClickable(false);
        notSurport.setVisibility(View.VISIBLE);

        // The update button asks SnsBiz to start an app update, tagged with the FeedDetail page
        // for statistics.
        update.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                SnsBiz.getIns().update("http://download.example/app", mContext, SnsBiPages.FeedDetail);
            }
        });
    }

    /**
     * Protected so a subclass can inflate a different layout. Passing this as the root attaches
     * the layout to this FrameLayout, and inflate then returns this view, so mRoot is the item
     * itself.
     */
    protected void inflateView() {
        mRoot = LayoutInflater.from(mContext).inflate(R.layout.feed_detail_list_item, this);
    }

    /**
     * Binds child views and sets up every listener that does not depend on feed data. Listeners
     * that need the feed are attached later in updateUI and its helpers.
     */
    private void initUI() {
        ivAvatar = (RoundedImageView) mRoot.findViewById(R.id.feed_item_avatar);
        tvAuthorName = (TextView) mRoot.findViewById(R.id.feed_item_source_user);
        tvTimeCreate = (TextView) mRoot.findViewById(R.id.feed_item_time);
        appName = (TextView) mRoot.findViewById(R.id.feed_source);
        tvPublish = (TextView) mRoot.findViewById(R.id.feed_item_source_user_right);
        tv_reply = (NormalButton) mRoot.findViewById(R.id.tv_reply);

        //支持下推悬浮的框
        mfloatView = (DownPopHandFloatView) mRoot.findViewById(R.id.float_downPopHandFloatView);

        mInfoViewHolder = new FeedInfoViewHolder(mContext, mRoot.findViewById(R.id.layout_feed_info));

        mExpandableTextLayout = (ExpandableTextLayout) mRoot.findViewById(R.id.feed_item_expandable_layout);
        ThemeUtility.setDrawableBackground(mExpandableTextLayout, R.drawable.feed_content_bg_light_selector,
                R.drawable.feed_content_bg_dark_selector);

        mExpandableTextLayout.setNeedWidgetMore(false);
        // The expanded or collapsed state is written back into the feed's showAllText, which keeps
        // the state on the feed object.
        mExpandableTextLayout.setExpandStateChangeListener(new ExpandableTextLayout.OnExpandStateChangeListener() {
            @Override
            public void onExpandStateChanged(boolean isExpanded) {
                mFeed.showAllText = isExpanded;
            }
        });

        // A long press opens the copy popup for the shown text, placed at the last touch-down
        // point recorded by the touch listener below.
        mExpandableTextLayout.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                LogUtils.d(TAG, "onLongClick");
                PopupCopyView.showCopy(mContext, mExpandableTextLayout, mExpandableTextLayout.getShowTextview(),
                        mTouchRawX, mTouchRawY);
                return true;
            }
        });

        // The listener returns false, so it only records coordinates. Long click and span click
        // handling still receive the event.
        mExpandableTextLayout.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                LogUtils.d(TAG, "onTouch");
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mTouchRawX = event.getRawX();
                    mTouchRawY = event.getRawY();
                }

                return false;
            }
        });

        sourceFeedBodyView = (SourceFeedBodyView) mRoot.findViewById(R.id.source_feed_root);

        mRepostLayout = mRoot.findViewById(R.id.ll_repost);
        mRepostLayout.setVisibility(View.GONE);
        mRepostIconTextView = (TextView) mRoot.findViewById(R.id.feed_item_up_icon);
        mRePostCountTextView = (TextView) mRoot.findViewById(R.id.feed_item_up_count);
        mCommentLayout = mRoot.findViewById(R.id.rl_post_count);
        mCommentLayout.setVisibility(View.GONE);
        mCommentIconTextView = (TextView) mRoot.findViewById(R.id.feed_item_follow_icon);
        mCommentCountTextView = (TextView) mRoot.findViewById(R.id.feed_follow_count);
        feed_item_delete = (TextView) mRoot.findViewById(R.id.feed_item_delete);
        notSurport = (RelativeLayout) mRoot.findViewById(R.id.feed_item_update_include);
        update = (TextView) notSurport.findViewById(R.id.update_now);
        // In Android, setting even a null click listener makes the view clickable. The tab bar
        // therefore consumes taps instead of letting them fall through to the header behind it.
        mRoot.findViewById(R.id.feed_detail_tab_layout).setOnClickListener(null);
        repostTabLayout = (ViewGroup) mRoot.findViewById(R.id.feed_detail_repost_tab_layout);
        // At start the repost tab is shown selected and the comment tab unselected.
        setRepostTabSelected(true);
        repostTabLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoChangeTab(FeedDetailTab.COMMEN_REPOST);
            }
        });

        commentTabLayout = (ViewGroup) mRoot.findViewById(R.id.feed_detail_comment_tab_layout);
        setCommentTabSelected(false);
        commentTabLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoChangeTab(FeedDetailTab.COMMENT);
            }
        });

        mRepostListLayout = (LinearLayout) mRoot.findViewById(R.id.feed_detail_praise_layout);
        // Taps do something only when at least one repost exists. Without a news login, the code
        // tags the login channel and opens full-screen login with no callback, so the user has to
        // tap again after logging in to reach the list.
        mRepostListLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mFeedRepost.totalCount > 0) {
                    if (!Global.isLoginNews()) {
                        SnsBiLoginAgent.setChannelId("100009");
                        LoginDataManager.getInstance().gotoFullScreenLogin(mContext, null);
                        return;
                    }
                    on2FeedList();
                }
            }
        });
        mRepostPosterListLayout = (LinearLayout) mRoot.findViewById(R.id.feed_detail_praise_avatar_layout);
        feed_detail_praise_item_layout = mRepostListLayout.findViewById(R.id.feed_detail_praise_item_layout);
        mFeedRepostCountText = (TextView) mRepostListLayout.findViewById(R.id.feed_detail_praise_text);
        mRepostMore = mRepostListLayout.findViewById(R.id.repost_more);
        mPureReposters = (TextView) mRepostListLayout.findViewById(R.id.pure_reposters);
        mCommentTitleText = (TextView) mRoot.findViewById(R.id.feed_detail_comment_text);
        // A null click listener again makes the comment title clickable, so it swallows taps.
        mCommentTitleText.setOnClickListener(null);
        feed_detail_item_divider01 = mRoot.findViewById(R.id.feed_detail_item_divider01);
    }

    /**
     * Opens the repost list screen with the current repost feeds, the feed and the total count,
     * then records the click in both statistics agents.
     */
    private void on2FeedList() {
        ActivityModel.toTopFeedListActivity(mContext, mFeedRepost.feedList, mFeed, mFeedRepost.totalCount);
        SnsBiFeedDetailAgent.repost_list_click(mContext);
        //UI统计:点击议题转载列表页面
        MixPanelBIAgent.clickFeedRepostList();
    }

    /**
     * Stores feed, relation and repost list in fields first, because the helpers called next read
     * mFeed instead of their arguments. mCurrentTab is reset to COMMENT on every call. commentList
     * and, from the hasMore check on, feedRepost are dereferenced, so neither may be null.
     */
    public void updateUI(Feed feed, int srcRelation, ApiBeans.FeedRepostList feedRepost, boolean showPureUserName,
                         ApiBeans.FeedCommentList commentList) {
        LogUtils.d(TAG, "---updateUI---");
        mFeed = feed;
        mSrcRelation = srcRelation;
        mFeedRepost = feedRepost;
        mCurrentTab = FeedDetailTab.COMMENT;
        updateUsername(mFeed);
        updateFeedSource(mFeed.sourceApp);
        GlideUtils.setPortraitBmp(feed.avatar, ivAvatar);
        updatePublishArticle(mFeed);
        updateShowTime();
        updateContent(mFeed);
        updateUserRelation(mFeed, mSrcRelation);
        updateSourceUI(mFeed);
        updateUpgradeUI();
        updateCommentCountUI(mFeed);
        updateRepostCountUI(mFeed);
        setFeedInfo();

        feed_item_delete.setVisibility(View.GONE);
        // The delete button appears only for a feed owned by the logged-in user whose template is
        // not 12. Its top margin is 0 for a source feed and 14dp otherwise.
        if (Global.isLoggedUser(mFeed.userId) && mFeed.template != 12) {
            feed_item_delete.setVisibility(View.VISIBLE);
            if (Global.getUserId().equals(mFeed.userId)) {
                if (mFeed.isSourceFeed()) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) feed_item_delete
                            .getLayoutParams();
                    params.topMargin = 0;
                    feed_item_delete.requestLayout();
                } else {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) feed_item_delete
                            .getLayoutParams();
                    params.topMargin = ScreenUtils.dp2Px(mContext, 14.0F);
                    feed_item_delete.requestLayout();
                }
            } else {
                // 评论tab的第一条的号主删除按钮
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) feed_detail_item_divider01
                        .getLayoutParams();
                params.topMargin = ScreenUtils.dp2Px(mContext, 14.0F);
                feed_detail_item_divider01.setLayoutParams(params);
            }
        }
        // The listener is attached even when the button stays hidden. It requires the context to
        // be a FeedDetailActivity.
        feed_item_delete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((FeedDetailActivity) mContext).showDeleteFeedDialog();
            }
        });

        // For feeds by other users, the divider margin is set by setDeleteDivider according to
        // whether the feed is a source feed.
        if (!Global.getUserId().equals(mFeed.userId)) {
            setDeleteDivider();
        }

        // Builds the repost label, with the count in parentheses when a repost list exists. With a
        // repost list whose totalCount is 5 it reads "转发 (" followed by the formatted 5 and ")".
        // The "0" argument is the fallback text that getRespostUserNum receives.
        StringBuilder reRepostSb = new StringBuilder();
        reRepostSb.append("转发");
        if (mFeedRepost != null) {
            reRepostSb.append(" ");
            reRepostSb.append("(");
            reRepostSb.append(SnsBiz.getIns().getRespostUserNum(mFeedRepost.totalCount, mContext, "0"));
            reRepostSb.append(")");
        }
        mFeedRepostCountText.setText(reRepostSb.toString());

        // The totalCount check right after this one sets the final visibility of the more
        // indicator. For example, totalCount 0 hides it even when hasMore reports more pages.
        if (RequestModel.isHasMore(mFeedRepost.hasMore)) {
            mRepostMore.setVisibility(View.VISIBLE);
        } else {
            mRepostMore.setVisibility(View.GONE);
        }
        if (mFeedRepost.totalCount <= 0) {
            mRepostMore.setVisibility(View.GONE);
        } else {
            mRepostMore.setVisibility(View.VISIBLE);
        }

        // The pure reposter names are filled only when the caller asks for them and the list
        // exists. Otherwise mPureReposters keeps its earlier state.
        if (showPureUserName && mFeedRepost != null && mFeedRepost.pureRepostUserList != null) {
            updatePurePosters(mFeedRepost.pureRepostUserList);
        }

        ViewUtils.show(mRepostListLayout);
        ViewUtils.show(mCommentTitleText);
        // The comment title is built the same way as the repost label, with the comment total
        // formatted in parentheses.
        String respostUserNum = SnsBiz.getIns().getRespostUserNum(commentList.totalCount, mContext, "0");
        mCommentTitleText.setText("评论" + " (" + respostUserNum + ")");
    }


    /**
     * For a source feed the divider gets a 14dp top margin, and for any other feed the margin is
     * 0.
     */
    private void setDeleteDivider() {
        // 评论tab的第一条的普通用户删除按钮
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) feed_detail_item_divider01.getLayoutParams();
        params.topMargin = mFeed.isSourceFeed() ? ScreenUtils.dp2Px(mContext, 14.0F) : 0;
        feed_detail_item_divider01.setLayoutParams(params);
    }

    /**
     * Template 12 has no creation time. The time view is hidden and the follow button is centered
     * vertically in its RelativeLayout. Other templates show the formatted timeId.
     */
    private void updateShowTime() {
        if (mFeed.template == 12) {
            tvTimeCreate.setVisibility(View.GONE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tv_reply.getLayoutParams();
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            tv_reply.setLayoutParams(layoutParams);
        } else {
            tvTimeCreate.setText(FeedModel.getShowTime(mFeed.timeId));
            tvTimeCreate.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Location and topic display is delegated entirely to FeedInfoViewHolder.
     */
    private void setFeedInfo() {
        mInfoViewHolder.setLocationAndTopic(mFeed);
    }


    /**
     * An empty or null list hides the view. Otherwise the touch listener draws a rounded
     * background behind a name span while it is pressed, and FeedModel builds the clickable names
     * from the list, with the argument 86 passed through. A tapped name goes to onAggNameClick.
     */
    private void updatePurePosters(ArrayList<NameIdPair> pureUserList) {
        if (CollectionUtils.isEmpty(pureUserList)) {
            mPureReposters.setVisibility(View.GONE);
        } else {
            mPureReposters.setVisibility(View.VISIBLE);
            mPureReposters.setOnTouchListener(new ClickableSpanTouchListener().setBackgroundColorSpan(
                    new RadiusBackgroundSpan(ColorModel.getDisplayNameBgDouble(),
                            ColorModel.getColor(R.color.Blu_1, R.color.Blu_1_night))));

            Tuples.Two<Integer, SpannableStringBuilder> result = FeedModel.getPurePostersForLength(
                    mContext, pureUserList, SnsBiPages.FeedDetail,
                    new CallbackClickableSpan() {
                @Override
                public void call(ClickableSpanEx clickableSpanEx) {
                    onAggNameClick(clickableSpanEx);
                }
            }, 86);


            // When the first value of the result is non-zero, the suffix containing 等 is used;
            // otherwise the shorter suffix. The suffix is tinted with the Blk_6 theme color and
            // appended to the name spans before the text is set. A null result leaves the text
            // unchanged.
            if (result != null) {
                SpannableString upPostStr;
                if (result.mValue1 != 0) {
                    upPostStr = new SpannableString(" 等纯转");
                } else {
                    upPostStr = new SpannableString(" 纯转");
                }
                ForegroundColorSpan upPostColor = new ForegroundColorSpan(ThemeUtility.getContextColor(R.color.Blk_6, R.color.Blk_6_night));
                upPostStr.setSpan(upPostColor, 0, upPostStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                result.mValue2.append(upPostStr);
                mPureReposters.setTag(R.id.tag_post_up_users_reverser_time, 1);
                mPureReposters.setText(result.mValue2);
            }
        }
    }

    /**
     * 名字点击回调
     *
     * @param clickableSpanEx
     */
    protected void onAggNameClick(ClickableSpanEx clickableSpanEx) {
        if (Global.isLoginSns()) {
            CareActionBIUtil.setmActionPage(SnsBiPages.FeedDetail.toString(), "");
            ToProfileBIUtil.setOpenWay(SnsBiPages.FeedDetail.toString());
            ActivityModel.toProfileActivityPlugin(mContext, clickableSpanEx.id, clickableSpanEx.word, "",
                    SnsBiPages.FeedDetail);
        } else {
            //加这个回调，用于请求最新的渠道点击配置
            SquareChannelClickPolicyHelper.getInstance().getAsyncChannelClickPolicy(mContext,
                    new SquareChannelClickPolicyHelper.CallBackListener() {
                        @Override
                        public void callBack(ApiBeans.ApiChannelClickPolicy data) {
                            if (data == null || data.data == null || data.data.userAggName != 1) {
                                CareActionBIUtil.setmActionPage(SnsBiPages.FeedDetail.toString(), "");
                                ToProfileBIUtil.setOpenWay(SnsBiPages.FeedDetail.toString());
                                ActivityModel.toProfileActivity(mContext, clickableSpanEx.id, clickableSpanEx.word, "",
                                        SnsBiPages.FeedDetail);
                                return;
                            }
                            LoginDataManager.CallBackListener callBackListener = new LoginDataManager.CallBackListener() {
                                @Override
                                public void onNewsCallBack() {
                                    CareActionBIUtil.setmActionPage(SnsBiPages.FeedDetail.toString(), "");
                                    ToProfileBIUtil.setOpenWay(SnsBiPages.FeedDetail.toString());
                                    ActivityModel.toProfileActivity(mContext, clickableSpanEx.id, clickableSpanEx.word,
                                            "", SnsBiPages.FeedDetail);
                                }
                            };
                            LoginDataManager.getInstance().gotoFullScreenLogin(mContext, callBackListener);
                            return;
                        }
                    });
        }
    }

    /**
     * Falls back to the default user name string when userName is empty. The name becomes a
     * clickable span that opens the author's profile and logs a header-name click. The touch
     * listener gives that span a rounded pressed background, and the header texts get their day or
     * night colors.
     */
    protected void updateUsername(Feed feed) {
        String text = mContext.getString(R.string.default_user_name);
        if (StringUtils.isNotEmpty(feed.userName)) {
            text = feed.userName;
        }
        tvAuthorName.setText(ClickableSpans.getStr(feed.userId, text, new CallbackClickableSpan() {
            @Override
            public void call(ClickableSpanEx clickableSpanEx) {
                gotoProfile();
                SnsBiFeedDetailAgent.name_in_header_click(mContext, feed.userId);
            }
        }), TextView.BufferType.SPANNABLE);

        tvAuthorName.setOnTouchListener(new ClickableSpanTouchListener().setBackgroundColorSpan(
                new RadiusBackgroundSpan(ColorModel.getDisplayNameBgDouble(),
                        ColorModel.getColor(R.color.Blk_1, R.color.Blk_1_night))));

        ThemeUtility.setTextViewColor(tvAuthorName, R.color.Blk_1, R.color.Blk_1_night);
        ThemeUtility.setTextViewColor(tvPublish, R.color.Blk_5, R.color.Blk_5_night);
        ThemeUtility.setTextViewColor(tvTimeCreate, R.color.Blk_5, R.color.Blk_5_night);
        ThemeUtility.setTextViewColor(appName, R.color.Blk_5, R.color.Blk_5_night);

        // Tapping the avatar opens the same profile as the name but logs a separate avatar event.
        ivAvatar.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                gotoProfile();
                SnsBiFeedDetailAgent.avatar_click(mContext, feed.userId);
            }
        });
    }

    /**
     * 显示出版单位
     *
     * @param mFeed
     */
    protected void updatePublishArticle(Feed mFeed) {
        if (!StringUtils.isEmpty(mFeed.tagDesc)) {
            tvPublish.setText(mFeed.tagDesc);
            tvPublish.setVisibility(View.VISIBLE);
        } else {
            tvPublish.setVisibility(View.GONE);
        }
    }

    /**
     * The body is the feed's content parsed with its links. Empty content hides the expandable
     * layout. Otherwise taps on special names inside the text are routed to onAtToProfile together
     * with this feed.
     */
    protected void updateContent(final Feed feed) {
        SpannableString content = feed.parseFullLinkContent();
        if (!TextUtils.isEmpty(content)) {
            mExpandableTextLayout.setText(content, true);
            mExpandableTextLayout.setExpandTextTouchListener(new FeedUserTouchListener(mContext, SnsBiPages.FeedDetail)
                    .setSpecialNameClick(new Callback<Tuples.Four<String, String, SnsBiPages, Boolean>>() {
                @Override
                public void onCallback(Tuples.Four<String, String, SnsBiPages, Boolean> pValue) {
                    onAtToProfile(pValue, feed);
                }
            }));
            mExpandableTextLayout.setVisibility(View.VISIBLE);
        } else {
            mExpandableTextLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Both branches open the same profile, from id mValue1 and name mValue2. They differ only in
     * the statistics call: false logs a repost-link click with the feed author's id, and true logs
     * an @-name click with the tapped user's id.
     */
    private void onAtToProfile(Tuples.Four<String, String, SnsBiPages, Boolean> pValue, Feed feed) {
        if(!pValue.mValue4){
            ActivityModel.toProfileActivity(mContext, pValue.mValue1, pValue.mValue2, "", SnsBiPages.FeedDetail);
            SnsBiFeedDetailAgent.repost_link_user_click(mContext, feed.userId);
        }else{
            ActivityModel.toProfileActivity(mContext, pValue.mValue1, pValue.mValue2, "", SnsBiPages.FeedDetail);
            SnsBiFeedDetailAgent.at_user_name_in_header_click(mContext, pValue.mValue1);
        }
    }

    /**
     * Hides the follow button first. It is shown only when the feed has no userId or belongs to
     * someone else, the bilateral relation is rightful or no news login exists, and srcRelation is
     * neither friends nor I-care. The label and enabled state then follow bilateral: mutual and
     * cared states are disabled, and only the plain follow state gets a click handler.
     */
    public void updateUserRelation(Feed feed, int srcRelation) {
        ViewUtils.dismiss(tv_reply);
        if ((TextUtils.isEmpty(feed.userId) || !feed.userId.equals(Global.getUserId())) && (UserRelation.rightful(feed.bilateral) || !Global.isLoginNews())
                && !UserRelation.isFriends(srcRelation) && !UserRelation.isICare(srcRelation)) {
            ViewUtils.show(tv_reply);
            if (UserRelation.isFriends(feed.bilateral)) {
                tv_reply.setText(R.string.cared_each_other_sns);
                tv_reply.setEnabled(false);
            } else if (UserRelation.isICare(feed.bilateral)) {
                tv_reply.setText(R.string.cared_sns);
                tv_reply.setEnabled(false);
            } else {
                tv_reply.setText(R.string.follow_sns);
                tv_reply.setEnabled(true);
                tv_reply.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //未登录时先登录，登录之后自动关注该用户，并关闭当前的悬浮框
                        if (Global.isLoginNews()) {
                            onCareBtnClick();
                            if (mContext instanceof FeedDetailActivity) {
                                SnsBiFeedDetailAgent.care_btn_click(mContext, mFeed.userId,
                                        mFeed.feedId, Global.getCid(), !Global.isSnsTabShow,
                                        mfloatView.getMode() != -1,
                                        ((FeedDetailActivity) mContext).recoid);
                            }
                        } else {
                            LoginDataManager.CallBackListener callBackListener = new LoginDataManager.CallBackListener() {
                                @Override
                                public void onNewsCallBack() {
                                    if (mContext instanceof FeedDetailActivity) {
                                        ((FeedDetailActivity) mContext).isAutoCare = true;
                                    }
                                    onCareBtnClick();
                                }
                            };
                            SnsBiLoginAgent.setChannelId("100028");
                            LoginDataManager.getInstance().gotoLoginActivity(mContext, callBackListener, true, mContext.getResources()
                                    .getString(R.string.screen_login_detail_care));
                        }
                    }
                });
            }
        }
    }

    /**
     * The source feed body is always filled and shown here. updateUpgradeUI, which runs later in
     * updateUI, may hide it again.
     */
    protected void updateSourceUI(Feed feed) {
        sourceFeedBodyView.setForTimeline(feed, SnsBiPages.FeedDetail);
        ViewUtils.show(sourceFeedBodyView);
    }

    /**
     * A count of 0 or less shows the plain comment label. A positive count shows the formatted
     * number, with an empty fallback string.
     */
    protected void updateCommentCountUI(Feed feed) {
        String comment = feed.commentCount <= 0 ? "评论"
                : SnsBiz.getIns().getRespostUserNum(feed.commentCount, mContext, "");
        mCommentCountTextView.setText(comment + "");

        mCommentCountTextView.setTextColor(ColorModel.getFeedTopPost());
    }

    /**
     * 设置转发UI
     *
     * @param feed
     */
    private void updateRepostCountUI(Feed feed) {
        String repost = feed.repostsCount <= 0 ? "转发"
                : SnsBiz.getIns().getRespostUserNum(feed.repostsCount, mContext, "");
        mRePostCountTextView.setText(repost + "");
        if (StringUtils.isEmpty(feed.pureRepostId)) {
            ThemeUtility.setDrawableBackground(mRepostIconTextView, R.drawable.sel_top_feed_unposted_light,
                    R.drawable.sel_top_feed_unposted_night);
            mRePostCountTextView.setTextColor(ColorModel.getFeedTopPost());
        } else if (feed.repostsCount > 0) {
            ThemeUtility.setDrawableBackground(mRepostIconTextView, R.drawable.sel_toped_feed_posted_light,
                    R.drawable.sel_toped_feed_posted_night);
            ColorModel.setBlue2DoubleClickable(mRePostCountTextView);
        }
    }

    /**
     * Returns without changes when the list or its feedList is null. Otherwise it makes the repost
     * area visible, removes the old children and adds one FeedDetailRepostItemView per entry, so
     * calling it twice does not duplicate items.
     */
    private void updateRepostAvatarUI(ApiBeans.FeedRepostList curfeedRepost) {
        LogUtils.d(TAG, "---updateRepostAvatarUI---");
        if (curfeedRepost == null || curfeedRepost.feedList == null)
            return;

        LogUtils.d(TAG, "curfeedRepost.feedList.size: " + curfeedRepost.feedList.size());
        LogUtils.d(TAG, "curfeedRepost.feedList: " + curfeedRepost.feedList.toString());
        mRepostListLayout.setVisibility(View.VISIBLE);
        mRepostPosterListLayout.removeAllViews();

        int showSize = curfeedRepost.feedList.size();
        for (int i = 0; i < showSize; i++) {
            final FeedRepost feedRepost = curfeedRepost.feedList.get(i);
            final FeedDetailRepostItemView reposterItem = new FeedDetailRepostItemView(mContext);

            reposterItem.updateUI(feedRepost);

            reposterItem.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(reposterItem, feedRepost);
                    }
                }
            });
            // A long press fires both long-click overloads in turn: first the one that shows the
            // gray highlight, then the copy one with the last touch-down coordinates. Returning
            // true consumes the press so no click follows.
            reposterItem.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (listener != null) {
                        //长按弹出灰框
                        listener.onItemLongClick(reposterItem, feedRepost);
                    }
                    if (listener != null) {
                        //长按复制
                        listener.onItemLongClick(reposterItem, feedRepost, mTouchRawX, mTouchRawY);
                    }
                    return true;
                }
            });

            mRepostPosterListLayout.addView(reposterItem);
        }
    }

    /**
     * A null repost leaves the text unchanged. An empty name or id shows the generic app user
     * string instead of the name.
     */
    private void setUsername(TextView tv, FeedRepost cmt) {
        if (cmt != null) {
            if (StringUtils.isAnyNullOrEmpty(cmt.userName, cmt.userId)) {
                tv.setText(R.string.sohu_news_app_user_sns);
            } else {
                tv.setText(cmt.userName);
            }
        }
    }

    /**
     * 评论内容
     *
     * @param feedRepost
     */
    private void setComment(final View viewGroup, final TextView view, FeedRepost feedRepost) {
        LogUtils.d(TAG, "---setComment---feedComment: " + feedRepost);
        if (feedRepost == null)
            return;

        if (feedRepost.needUpdate == 1) {

            viewGroup.findViewById(R.id.not_surport).setVisibility(View.VISIBLE);
            viewGroup.findViewById(R.id.not_surport).setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    //仅消费点击
                }
            });
            viewGroup.findViewById(R.id.update_now).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    SnsBiz.getIns().update("http://download.example/app", mContext, SnsBiPages.FeedDetail);
                }
            });
        } else {
            viewGroup.findViewById(R.id.not_surport).setVisibility(View.GONE);
            SpannableString content = feedRepost.getFullLinkContent();
            view.setVisibility(View.VISIBLE);
            if (feedRepost.feedType == 2) {
                if (!TextUtils.isEmpty(content)) {
                    view.setText(content);
                    view.setOnTouchListener(new FeedUserTouchListener(mContext, SnsBiPages.FeedDetail));
                }
            } else {
                if (!TextUtils.isEmpty(feedRepost.displayContent)) {
                    view.setText(feedRepost.displayContent);
                }
            }
        }
    }

    /**
     * The time text is set only when createTime is present. Otherwise the view keeps whatever it
     * showed before.
     */
    private void setCommentCreateTime(TextView view, FeedRepost cmt) {
        if (cmt != null && !StringUtils.isEmpty(cmt.createTime)) {
            view.setText(FeedModel.getShowTime(cmt.createTime));
        }
    }

    /**
     * Inflating with a null parent means the layout_ attributes of the XML root are not applied
     * until the view is added to a parent.
     */
    private ViewGroup getReposterView() {
        return (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.feed_detail_comment_item, null);
    }

    /**
     * Needs a FeedDetailActivity host to reset the input box and raise the soft keyboard.
     */
    private void onCommentIconClick() {
        ((FeedDetailActivity) mContext).resetEditTextAndShowSoftInput();
    }

    /**
     * 关注作者并关闭悬浮框
     */
    private void onCareBtnClick() {
        RelationDataManager.getInstance().careOtherAsync(mContext, mFeed.userId, mFeed.bilateral, "relation",
                SnsBiPages.FeedDetail.toString(), "", null);
        if (mfloatView != null) {
            mfloatView.closeView();
        }
    }

    /**
     * Opens the author's profile from the stored feed, passing id, name and avatar, after setting
     * the action page and open-way statistics.
     */
    protected void gotoProfile() {
        CareActionBIUtil.setmActionPage(SnsBiPages.FeedDetail.toString());
        ToProfileBIUtil.setOpenWay(SnsBiPages.FeedDetail.toString());
        ActivityModel.toProfileActivity(mContext, mFeed.userId, mFeed.userName, mFeed.avatar, SnsBiPages.FeedDetail);
    }

    /**
     * 转载评论Tab切换
     */
    protected void gotoChangeTab(FeedDetailTab currentTab) {
        LogUtils.d(TAG, "---gotoChangeTab---");
        if (currentTab != mCurrentTab) {
            if (currentTab == FeedDetailTab.COMMEN_REPOST) {
                ((FeedDetailActivity) mContext).setReplyFeedCommentData(null);
                ((FeedDetailActivity) mContext).resetEditTextHint2();
            }
            mFeedDetailDataManager.changeTAB(mContext, currentTab);
        }
    }

    /**
     * Expects the tab layout to have a TextView label as child 0 and an indicator as child 1. With
     * fewer than two children it does nothing. Selected means a red label and a visible indicator;
     * unselected means a gray label and a hidden indicator.
     */
    public void setRepostTabSelected(boolean flag) {
        LogUtils.d(TAG, "---setRepostTabSelected---: " + flag);
        if (repostTabLayout != null && repostTabLayout.getChildCount() >= 2) {
            if (flag) {
                ColorModel.setRed1DoubleClickable((TextView) repostTabLayout.getChildAt(0));
                ViewUtils.show(repostTabLayout.getChildAt(1));
            } else {
                ColorModel.setGray3DoubleClickable((TextView) repostTabLayout.getChildAt(0));
                ViewUtils.dismiss(repostTabLayout.getChildAt(1));
            }
        }
    }

    /**
     * Changes only the label at child 0, under the same two-child guard as the selection method.
     */
    public void setRepostTabText(String text) {
        if (repostTabLayout != null && repostTabLayout.getChildCount() >= 2) {
            TextView textView = (TextView) repostTabLayout.getChildAt(0);
            textView.setText(text);
        }
    }

    /**
     * Same contract as setRepostTabSelected, applied to the comment tab layout.
     */
    public void setCommentTabSelected(boolean flag) {
        LogUtils.d(TAG, "---setCommentTabSelected---: " + flag);
        if (commentTabLayout != null && commentTabLayout.getChildCount() >= 2) {
            if (flag) {
                ColorModel.setRed1DoubleClickable((TextView) commentTabLayout.getChildAt(0));
                ViewUtils.show(commentTabLayout.getChildAt(1));
            } else {
                ColorModel.setGray3DoubleClickable((TextView) commentTabLayout.getChildAt(0));
                ViewUtils.dismiss(commentTabLayout.getChildAt(1));
            }
        }
    }

    /**
     * Changes the comment tab's label at child 0 when the layout has at least two children.
     */
    public void setCommentTabText(String text) {
        if (commentTabLayout != null && commentTabLayout.getChildCount() >= 2) {
            TextView textView = (TextView) commentTabLayout.getChildAt(0);
            textView.setText(text);
        }
    }

    /**
     * Replaces any listener set earlier. Items already built keep calling it through the field, so
     * the new listener takes effect for them too.
     */
    public void onRepostItemClickListener(onRepostItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * 来源
     *
     * @param source
     */
    protected void updateFeedSource(SourceApp source) {
        if (source != null && !TextUtils.isEmpty(source.appName)) {
            appName.setText("来自" + source.appName);
            if (Global.skin == ThemeUtility.Theme_Night) {
                appName.setTextColor(mContext.getResources().getColor(R.color.Blk_6_night));
            } else {
                appName.setTextColor(mContext.getResources().getColor(R.color.Blk_6));
            }
            appName.setVisibility(View.VISIBLE);
        } else {
            appName.setVisibility(View.GONE);
        }
    }

    /**
     * Callbacks for repost items. On a long press both long-click overloads are called, in the
     * order they are declared here.
     */
    public interface onRepostItemClickListener {
        void onItemClick(View v, FeedRepost repost);

        void onItemLongClick(View v, FeedRepost repost);

        void onItemLongClick(View v, FeedRepost repost,float touchRawX , float touchRawY);
    }

    /**
     * Receives only touches that no child consumed. It records the down position for later popups
     * and then defers to the normal FrameLayout handling.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mTouchRawX = event.getRawX();
                mTouchRawY = event.getRawY();
                break;
            default:
                break;
        }

        return super.onTouchEvent(event);
    }
}
