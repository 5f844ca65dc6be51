/*
 * Renders the header and text body of one feed entry: avatar, author name, time, source app,
 * follow button, forwarded-by row, pinned marker and expandable text. It also routes taps on these
 * to profile, detail, follow or more-menu actions. updateUI is the single bind entry point, and it
 * stores the feed and page in fields that every later click handler reads. So the flags set by
 * setCreateTimeVisibility, moreIconAtMyProfile, moreIconAtOtherProfile and setShowMoreIcon only
 * take effect if set before it. A user who is not logged in triggers an asynchronous channel click
 * policy fetch, which either asks for a full-screen login first or opens the profile at once. A
 * bound FeedItemWindowViewHolder shows the more menu and is closed on touches and after a
 * successful follow.
 */
package com.sohu.kan.controllers.timeline.feed;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.bussinessmodels.common.beans.ApiStatus;
import com.sohu.kan.bussinessmodels.common.beans.modle.Feed;
import com.sohu.kan.bussinessmodels.common.beans.modle.SourceApp;
import com.sohu.kan.bussinessmodels.feeds.FeedUserTouchListener;
import com.sohu.kan.bussinessmodels.login.LoginDataManager;
import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.bussinessmodels.models.ColorModel;
import com.sohu.kan.bussinessmodels.models.FeedContentModel;
import com.sohu.kan.bussinessmodels.models.FeedModel;
import com.sohu.kan.bussinessmodels.models.ToastModel;
import com.sohu.kan.bussinessmodels.relation.RelationDataManager;
import com.sohu.kan.bussinessmodels.square.channel.SquareChannelClickPolicyHelper;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.constants.UserRelation;
import com.sohu.kan.common.utils.CollectionUtils;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.utils.SnsUtil;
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
import com.sohu.kan.controllers.activity.ProfileActivity;
import com.sohu.kan.sns_bi.sns.collector.CareActionBIUtil;
import com.sohu.kan.sns_bi.sns.collector.ToProfileBIUtil;
import com.sohu.kan.sns_bi.sns_mixpanel_bi.bi.MixPanelBIAgent;
import com.sohu.kan.sns_bi.snsbi.SnsBiPages;
import com.sohu.kan.sns_bi.snsbi.SnsBiRecAgent;
import com.sohu.kan.sns_bi.snsbi.SnsBiSquareAgent;
import com.sohu.kan.sns_bi.snsbi.SnsBiTimelineAgent;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;
import com.sohu.sns.lib.bi.cache.BiDbManager;
import com.sohu.sns.lib.bi.cache.db.BiDbContent;
import com.sohu.sns.lib.bi.cache.models.BiFilterData;
import com.sohu.sns.lib.bolts.Task;
import com.sohu.snsbridge.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * One instance is rebound to different feeds through updateUI, so most update methods set both the
 * shown and the hidden state of the views they touch rather than relying on the layout defaults.
 */
public class FeedItemHeaderView extends RelativeLayout {
  protected View mRoot = null;
  protected RoundedImageView ivAvatar;
  protected TextView tvAuthorName;
  protected TextView tvTimeCreate;
  protected TextView appName;
  protected TextView tvPublish;
  private TextView tvTopFeed;
  private ImageView imgTopFeed;
  private ImageView mIvTopTopic;
  /**
   * The feed text body; its expand state is written back into mFeed.showAllText so a later bind of
   * the same feed restores it.
   */
  protected ExpandableTextLayout mExpandableTextLayout = null;

  protected NormalButton tv_reply;
  private ImageView mMoreIcon;
  private ImageView mMoreIconTransport;
  private RelativeLayout mRlTransport;
  private TextView mTvTransportText;

  private static final String TAG = FeedItemHeaderView.class.getSimpleName();
  /**
   * Null until the first updateUI; listeners attached in initUI and the click handlers all
   * dereference it, so they rely on a feed having been bound before any tap.
   */
  protected Feed mFeed = null;
  /**
   * Page passed on to profile and detail navigation and to FeedUserTouchListener; replaced on
   * every updateUI.
   */
  protected SnsBiPages mPage = SnsBiPages.Other;
  protected Context mContext;
  /**
   * Read only in updateUI; any value other than View.VISIBLE, INVISIBLE or GONE falls to the
   * default branch and shows the time.
   */
  protected int createTimeVisibility = View.VISIBLE;
  private FeedItemWindowViewHolder mWindowViewHolder;
  /**
   * True hides the follow button in updateUserRelation and shows a more icon in updateMoreInfo;
   * updateMoreInfo recomputes it on each bind unless it returns early.
   */
  private boolean mShowMoreIcon = false;
  /**
   * Set by moreIconAtMyProfile; together with mShowAtOtherProfile it selects the profile behaviour
   * for the menu, pinned marker, follow toast and mCareFrom.
   */
  private boolean mShowAtMyProfile = false;
  private boolean mShowAtOtherProfile = false;
  private FeedItemWindowViewHolder.OnItemClickListener mMoreIconCallback;
  /**
   * Copy popup opened by a long press on the body; kept so onVisibilityChanged can close it.
   */
  private PopupWindow mPopupTextView;
  /**
   * Only sent with the follow event on the Container_2 page, as a decimal string.
   */
  private int templateId;
  /**
   * Screen coordinates of the last ACTION_DOWN on the body, recorded by the touch listener set in
   * updateContent and used to place the copy popup on a long press.
   */
  private float mTouchRawX;
  private float mTouchRawY;
  /**
   * When true, the menu on my own profile omits the pin/unpin item and offers only delete.
   */
  private boolean isOrigin;

  /**
   * Order matters: initUI looks up children that inflateView has just added, and applyTheme
   * colours those children.
   */
  public FeedItemHeaderView(final Context context) {
    super(context);

    this.mContext = context;
    inflateView();
    initUI();
    applyTheme();
  }

  /**
   * Unlike the one-argument constructor it does not call applyTheme, so theme colours and the
   * top-feed icon are set only when applyTheme is called later.
   */
  public FeedItemHeaderView(final Context context, final AttributeSet attrs) {
    super(context, attrs);

    this.mContext = context;
    inflateView();
    initUI();
  }

  protected void inflateView() {
    // Inflating with this as root attaches the children to this layout and returns this, so mRoot
    // is the view itself and mRoot.findViewById and findViewById find the same children.
    mRoot = LayoutInflater.from(mContext).inflate(R.layout.feed_item_header, this);
  }

  protected void initUI() {
    ivAvatar = (RoundedImageView) mRoot.findViewById(R.id.feed_item_avatar);
    tvAuthorName = (TextView) mRoot.findViewById(R.id.feed_item_source_user);
    tvTimeCreate = (TextView) mRoot.findViewById(R.id.feed_item_time);
    appName = (TextView) mRoot.findViewById(R.id.feed_source);
    tvPublish = (TextView) mRoot.findViewById(R.id.feed_item_source_user_right);
    tvTopFeed = (TextView) mRoot.findViewById(R.id.tvTopFeed);
    imgTopFeed = (ImageView) mRoot.findViewById(R.id.imgTopFeed);
    tv_reply = (NormalButton) mRoot.findViewById(R.id.tv_reply);
    mIvTopTopic = (ImageView) mRoot.findViewById(R.id.iv_top_topic);
    // ThemeUtility takes a light and a night resource and applies the one for the current theme.
    ThemeUtility.setImageViewSrc(mIvTopTopic, R.drawable.ic_top_topic_light,
            R.drawable.ic_top_topic_night);

    mExpandableTextLayout = (ExpandableTextLayout) mRoot.findViewById(R.id.feed_item_expandable_layout);
    ThemeUtility.setDrawableBackground(mExpandableTextLayout, R.drawable.feed_content_bg_light_selector,
            R.drawable.feed_content_bg_dark_selector);
    mExpandableTextLayout.setExpandStateChangeListener(new ExpandableTextLayout.OnExpandStateChangeListener() {
      @Override
      public void onExpandStateChanged(boolean isExpanded) {
        // Stored on the feed rather than the view, so when the view is recycled for another feed
        // and later rebound, updateContent passes the saved state back to setText.
        mFeed.showAllText = isExpanded;
      }
    });
    mExpandableTextLayout.setOnLongClickListener(new OnLongClickListener() {//长按
      @Override
      public boolean onLongClick(View v) {
        LogUtils.d(TAG, "onLongClick");
        // The popup is anchored at the coordinates captured on ACTION_DOWN; returning true
        // consumes the long press so the click listener below does not also open the detail page.
        mPopupTextView = PopupCopyView.showCopy(mContext, mExpandableTextLayout, mExpandableTextLayout.getShowTextview(), mTouchRawX, mTouchRawY);//复制
        mExpandableTextLayout.setIsShowCopyView(true, mPopupTextView);
        return true;
      }
    });
    mExpandableTextLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onFeedItemClick();
      }
    });

    // findViewById on this equals mRoot.findViewById here, because inflateView attached the layout
    // to this view.
    mMoreIcon = (ImageView) findViewById(R.id.more_icon);
    mMoreIconTransport = (ImageView) findViewById(R.id.more_icon_transport);
    mTvTransportText = (TextView) findViewById(R.id.tv_feed_item_transport);
    mRlTransport = (RelativeLayout) findViewById(R.id.rl_feed_item_transport);
  }

  /**
   * Call before updateUI; it takes View.VISIBLE, INVISIBLE or GONE, and the value is applied only
   * during the next bind.
   */
  public void setCreateTimeVisibility(final int visibility) {
    this.createTimeVisibility = visibility;
  }

  public void dismissContent() {
    // Hides the text body; the next updateUI shows it again through updateContent.
    ViewUtils.dismiss(mExpandableTextLayout);
  }

  /**
   * Binds every part of the header to the feed. updateUserRelation runs before updateMoreInfo, so
   * it sees the mShowMoreIcon value left by the previous bind or by setShowMoreIcon. updateTopFeed
   * runs last and resets the author name's maximum width.
   */
  public void updateUI(final Feed feed, SnsBiPages mPage) {
    this.mFeed = feed;
    this.mPage = mPage;
    updateUsername(mContext, feed);
    GlideUtils.setPortraitBmp(feed.avatar, ivAvatar);
    updatePublishArticle(feed);
    // INVISIBLE keeps the time's space in the layout; GONE removes it and centres the follow
    // button vertically, since the row it was aligned with has collapsed.
    switch (this.createTimeVisibility) {
      case View.VISIBLE:
        tvTimeCreate.setText(FeedModel.getDefaultTime(feed));
        tvTimeCreate.setVisibility(View.VISIBLE);
        break;
      case View.INVISIBLE:
        tvTimeCreate.setVisibility(View.INVISIBLE);
        break;
      case View.GONE:
        // The existing layout params are changed in place and set back so the new rule takes
        // effect.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tv_reply.getLayoutParams();
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        tv_reply.setLayoutParams(layoutParams);
        tvTimeCreate.setVisibility(View.GONE);
        break;
      default:
        tvTimeCreate.setText(FeedModel.getDefaultTime(feed));
        tvTimeCreate.setVisibility(View.VISIBLE);
        break;
    }
    updateFeedSource(feed.sourceApp);
    updateUserRelation(feed);//更新关注按钮
    updateContent(feed, mPage);
    updateMoreInfo(feed);
    updateTransportText(feed);
    updateTransportItem(feed);
    updateTopFeed(feed);
  }

  /**
   * 转发
   * @param feed
   */
  private void updateTransportItem(Feed feed) {
    // The forwarded-by row is shown only when sourceAuthor is non-empty; otherwise it is hidden so
    // a recycled view does not keep the previous feed's row.
    if (null != feed.sourceAuthor && StringUtils.isNotEmpty(feed.sourceAuthor)) {
      ViewUtils.show(mRlTransport);
    } else {
      ViewUtils.dismiss(mRlTransport);
    }
  }

  private void updateTransportText(Feed feed) {
    if (null != feed.sourceAuthor && StringUtils.isNotEmpty(feed.sourceAuthor)) {
      // A sourceAuthor of A yields "A直接转发了"; when it is empty the old text is left, but
      // updateTransportItem hides the row anyway.
      mTvTransportText.setText(feed.sourceAuthor+"直接转发了");
    }
  }

  /**
   * Guards against layouts that lack the top-topic icon.
   */
  public void setShowTopTopicIcon(final boolean show) {
    if (mIvTopTopic != null) {
      mIvTopTopic.setVisibility(show ? VISIBLE : GONE);
    }
  }

  /**
   * The pinned marker appears only on a profile page and only when isTopFeed is 1. The author
   * name's maximum width is the screen width minus 141dp when the marker shows and minus 66dp
   * otherwise. For example, on a 1080-pixel screen where 66dp is 198 pixels, the limit is 882
   * pixels.
   */
  private void updateTopFeed(Feed feed) {
    if (!mShowAtMyProfile && !mShowAtOtherProfile) {
      tvTopFeed.setVisibility(View.GONE);
      imgTopFeed.setVisibility(View.GONE);
      int maxWidth = mContext.getResources().getDisplayMetrics().widthPixels - ScreenUtils.dp2Px(mContext, 66);
      tvAuthorName.setMaxWidth(maxWidth);
    } else {
      // isTopFeed is an Integer; the null check comes first because comparing with 1 unboxes it.
      if (feed.isTopFeed != null && feed.isTopFeed == 1) {
        tvTopFeed.setVisibility(View.VISIBLE);
        imgTopFeed.setVisibility(View.VISIBLE);
        int maxWidth = mContext.getResources().getDisplayMetrics().widthPixels - ScreenUtils.dp2Px(mContext, 141);
        tvAuthorName.setMaxWidth(maxWidth);
      } else {
        tvTopFeed.setVisibility(View.GONE);
        imgTopFeed.setVisibility(View.GONE);
        int maxWidth = mContext.getResources().getDisplayMetrics().widthPixels - ScreenUtils.dp2Px(mContext, 66);
        tvAuthorName.setMaxWidth(maxWidth);
      }
    }
  }

  /**
   * Falls back to the default_user_name string when userName is empty; the parameter mContext
   * shadows the field of the same name.
   */
  protected void updateUsername(final Context mContext, final Feed feed) {
    String text = mContext.getString(R.string.default_user_name);
    if (StringUtils.isNotEmpty(feed.userName)) {
      text = feed.userName;
    }

    // ClickableSpans.getStr wraps the name in a span whose tap calls onFeedUserNameClick;
    // SPANNABLE keeps the span attached in the TextView.
    tvAuthorName.setText(
            ClickableSpans.getStr(feed.userId, text, new CallbackClickableSpan() {
              @Override
              public void call(final ClickableSpanEx pClickableSpanEx) {
                onFeedUserNameClick();
              }
            }),
            TextView.BufferType.SPANNABLE
    );

    // The span only reacts to taps if this touch listener feeds touches to it; the listener is
    // given a rounded background span built from the current theme colours.
    tvAuthorName.setOnTouchListener(new ClickableSpanTouchListener()
            .setBackgroundColorSpan(
                    new RadiusBackgroundSpan(
                            ColorModel.getDisplayNameBgDouble(),
                            ColorModel.getColor(
                                    R.color.Blk_1,
                                    R.color.Blk_1_night
                            )
                    )
            )
    );

    // Set again on each bind; the handler reads mFeed only when tapped, so it always acts on the
    // feed currently bound.
    ivAvatar.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(final View pView) {
        onFeedPortraitClick();
      }
    });
  }

  /**
   * The parameter mFeed shadows the field; the tag label shows only when tagDesc is non-empty.
   */
  public void updatePublishArticle(final Feed mFeed){
    if(!StringUtils.isEmpty(mFeed.tagDesc) ){
      tvPublish.setText(mFeed.tagDesc);
      tvPublish.setVisibility(View.VISIBLE);
    }else{
      tvPublish.setVisibility(View.GONE);
    }
  }

  /**
   * Picks the body text in order: the parsed link content, then raw content (through getContent2
   * when an @ list exists), or it hides the body when all are empty. Any exception is printed and
   * swallowed, leaving the body as far as it had been updated.
   */
  private void updateContent(final Feed feed, SnsBiPages mPage) {
    try {
      // Returns false so the click and long-click listeners still receive the event; every touch
      // also closes an open more menu.
      mExpandableTextLayout.setOnTouchListener(new OnTouchListener() {
        public boolean onTouch(View v, MotionEvent event) {
          LogUtils.d(TAG, "onTouch");
          if(event.getAction()==MotionEvent.ACTION_DOWN){
            mTouchRawX = event.getRawX();
            mTouchRawY = event.getRawY();
          }
          dismissFeedWindow();
          return false;
        }
      });
      // Shown first because a previous bind or dismissContent may have hidden it.
      ViewUtils.show(mExpandableTextLayout);
      mExpandableTextLayout.applyTheme();
      SpannableString spannableString = feed.parseFullLinkContent();
      if (!TextUtils.isEmpty(spannableString)) {
        // feed.showAllText restores whether this feed's text was expanded.
        mExpandableTextLayout.setText(spannableString, feed.showAllText);
        // FeedUserTouchListener handles taps on @ names in the parsed text; the tuple carries the
        // target user id, name and page that onFeedAtUserClick uses.
        mExpandableTextLayout.setExpandTextTouchListener(new FeedUserTouchListener(mContext, mPage)
                        .setNameClick(new Callback<Tuples.Three<String, String, SnsBiPages>>() {
                          @Override
                          public void onCallback(final Tuples.Three<String, String, SnsBiPages> pValue) {
                            dismissFeedWindow();
                            onFeedAtUserClick(pValue);
                          }
                        })
        );
      } else if ((feed.content != null && feed.content.length() > 0) || CollectionUtils.isNotEmpty(feed.at)) {
        if (CollectionUtils.isNotEmpty(feed.at)) {
          mExpandableTextLayout.setText(
                  FeedContentModel.getContent2(feed.content, feed.at, 1),
                  feed.showAllText
          );
        } else {
          mExpandableTextLayout.setText(feed.content, feed.showAllText);
        }
      } else {
        mExpandableTextLayout.setVisibility(GONE);
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * The button starts hidden and stays hidden when mShowMoreIcon is true. Otherwise it shows for
   * authors other than the current user (or an empty userId) when showBilateral is non-zero. Only
   * the not-yet-following state is enabled and gets a click listener.
   */
  public void updateUserRelation(Feed feed) {
    ViewUtils.dismiss(tv_reply);//默认隐藏

    if (mShowMoreIcon)
      return;
    // Disabled until a branch below proves the button clickable.
    tv_reply.setEnabled(false);
    if ((TextUtils.isEmpty(feed.userId) || !feed.userId.equals(Global.getUserId())) && feed.showBilateral != 0) {
      ViewUtils.show(tv_reply);
      if (UserRelation.isFriends(feed.bilateral)) {//互相关注
        tv_reply.setText(R.string.cared_each_other_sns);
        tv_reply.setEnabled(false);
      } else if (UserRelation.isICare(feed.bilateral)) {//已关注
        tv_reply.setText(R.string.cared_sns);
        tv_reply.setEnabled(false);
      } else {//未关注
        tv_reply.setText(R.string.follow_sns);
        tv_reply.setEnabled(true);
        tv_reply.setOnClickListener(new OnClickListener() {
          @Override
          public void onClick(View v) {
            onCareBtnClick();
          }
        });
      }
    }
  }

  /**
   * Must be set before updateUI; it makes the more icon always show and the menu offer pin/unpin
   * and delete.
   */
  public void moreIconAtMyProfile(boolean atProfile) {
    this.mShowAtMyProfile = atProfile;
  }

  /**
   * Must be set before updateUI; on another user's profile the more icon is hidden and tapping it
   * opens no menu.
   */
  public void moreIconAtOtherProfile(boolean atProfile) {
    this.mShowAtOtherProfile = atProfile;
  }

  /**
   * Sets mShowMoreIcon: true on my own profile and false on another's. Elsewhere it is true for
   * the current user's feeds, and for other feeds only when the relation is shown and not yet
   * followed. Then it chooses which icon shows and what a tap does. For example, a feed by someone
   * else with showBilateral 1 that the user follows gets no icon.
   */
  public void updateMoreInfo(final Feed feed){
    boolean isSendFail = false;
    boolean isCheckingStatus = false;

    if (feed.tweetPhotoTextRequest != null || feed.localVideoFeed != null || feed.localDiaryFeed != null) {
      isSendFail = true;
    }

    if ((feed.template == 9 || feed.template == 3 || feed.template == 1) && mFeed.status == 4) {
      isCheckingStatus = true;
    }

    if (this.mShowAtMyProfile || this.mShowAtOtherProfile) {
      if(mShowAtMyProfile){
        this.mShowMoreIcon = true;
      } else if(mShowAtOtherProfile) {
        this.mShowMoreIcon = false;
      }
    } else {
      // Returns before any icon is changed, so both icons and mShowMoreIcon keep their state from
      // the previous bind.
      if (mFeed.userId == null || mFeed.feedId == null) {
        return;
      }

      this.mShowMoreIcon = true;
      // Global.isLoggedUser decides whether the author is the current user.
      if (!Global.isLoggedUser(mFeed.userId)) {
        this.mShowMoreIcon = false;
        if (feed.showBilateral != 0 && (!UserRelation.isFriends(feed.bilateral) && !UserRelation.isICare(feed.bilateral))) {
          this.mShowMoreIcon = true;
        }
      } else {
        this.mShowMoreIcon = true;
      }
    }

    // At most one of the two icons is visible after this block.
    if(!mShowMoreIcon) {
      ViewUtils.dismiss(mMoreIcon);
      ViewUtils.dismiss(mMoreIconTransport);
    } else if (feed != null) {
      // Forwarded feeds show the icon in the forwarded-by row, other feeds the one in the header;
      // moreIconClick anchors the menu on whichever is visible.
      if (feed.sourceAuthor != null &&StringUtils.isNotEmpty(feed.sourceAuthor)) {
        ViewUtils.dismiss(mMoreIcon);
        ViewUtils.show(mMoreIconTransport);
      } else {
        ViewUtils.show(mMoreIcon);
        ViewUtils.dismiss(mMoreIconTransport);
      }
      // Checked in this order: a sending photo/text post, then a sending video, then a sending
      // diary. The first and third get the pressed-style icon with no listener, and the video
      // shows a toast instead.
      if (feed.tweetPhotoTextRequest != null && feed.tweetPhotoTextRequest.isSending) {//正在发的动态
        ThemeUtility.setImageViewSrc(mMoreIcon, R.drawable.feed_item_header_more_light_click, R.drawable.feed_item_header_more_night_click);
        ThemeUtility.setImageViewSrc(mMoreIconTransport, R.drawable.feed_item_header_more_light_click, R.drawable.feed_item_header_more_night_click);
        mMoreIcon.setOnClickListener(null);
        mMoreIconTransport.setOnClickListener(null);
      } else if (feed.localVideoFeed != null && feed.localVideoFeed.isSending) {//正在发的视频
        ThemeUtility.setImageViewSrc(mMoreIcon, R.drawable.feed_item_header_more_light_click, R.drawable.feed_item_header_more_night_click);
        ThemeUtility.setImageViewSrc(mMoreIconTransport, R.drawable.feed_item_header_more_light_click, R.drawable.feed_item_header_more_night_click);
        mMoreIcon.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            ToastModel.showError(mContext, R.string.sending_video);
          }
        });
        mMoreIconTransport.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            ToastModel.showError(mContext, R.string.sending_video);
          }
        });
      } else if (feed.localDiaryFeed != null && feed.localDiaryFeed.isSending) {//正在发的日记
        ThemeUtility.setImageViewSrc(mMoreIcon, R.drawable.feed_item_header_more_light_click, R.drawable.feed_item_header_more_night_click);
        ThemeUtility.setImageViewSrc(mMoreIconTransport, R.drawable.feed_item_header_more_light_click, R.drawable.feed_item_header_more_night_click);
        mMoreIcon.setOnClickListener(null);
        mMoreIconTransport.setOnClickListener(null);
      } else {//普通动态
        ThemeUtility.setImageViewSrc(mMoreIcon, R.drawable.sel_feed_item_more_icon_light, R.drawable.sel_feed_item_more_icon_night);
        ThemeUtility.setImageViewSrc(mMoreIconTransport, R.drawable.sel_feed_item_more_icon_light, R.drawable.sel_feed_item_more_icon_night);
        mMoreIcon.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // Captures the feed passed to this bind, not the field, so the menu is built for this
            // feed.
            moreIconClick(feed);
          }
        });
        mMoreIconTransport.setOnClickListener(new OnClickListener() {
          @Override
          public void onClick(View v) {
            moreIconClick(feed);
          }
        });
      }
    }

  }

  /**
   * Debounced by SnsUtil.isFastDoubleClick, and a tap on the profile owner's own avatar inside
   * ProfileActivity is ignored. Logged-in users get analytics chosen by template and current page,
   * then open the profile. Others wait for the click policy: userAvatar equal to 1 forces login
   * first, with the profile opened from the login callback, and any other result opens it
   * directly.
   */
  protected void onFeedPortraitClick()  {
    if (SnsUtil.isFastDoubleClick()) {
      return;
    }
    dismissFeedWindow();

    //从个人主页用户头像跳转进入自己的主页，不做响应
    if (mContext instanceof ProfileActivity) {
      if (mFeed.userId.equals(((ProfileActivity)mContext).getProfileUserId())) {
        return;
      }
    }

    if (Global.isLoginSns()) {
      if (this.mPage == SnsBiPages.LoggedPlaza) {
      }
      // Template 12 is reported through SnsBiRecAgent instead of the timeline events.
      if (mFeed.template == 12) {
        SnsBiRecAgent.hand_pick_info_click(mContext, Global.getUserId(), mFeed.userId);
      } else if(SnsBiPages.TimeLine == Global.mCurrPage){//时间线
        SnsBiTimelineAgent.feed_item_avatar_click(mContext, mFeed.userId);
        MixPanelBIAgent.clickTimelineAvatar(mFeed.avatar);
        // The profile open way differs by whether the current user already follows the author.
        if (UserRelation.isICare(mFeed.bilateral)) {
          ToProfileBIUtil.setOpenWay(ToProfileBIUtil.Timeline_type1);
        } else {
          ToProfileBIUtil.setOpenWay(ToProfileBIUtil.Timeline_type2);
        }
        CareActionBIUtil.setmActionPage(SnsBiPages.TimeLine.toString(), CareActionBIUtil.temp_cz);
      } else {
        ToProfileBIUtil.setOpenWay(Global.mCurrPage.toString());
        CareActionBIUtil.setmActionPage(Global.mCurrPage.toString());
      }

      // mCareFrom is 2 on either profile page and 1 elsewhere; it is passed as the last argument
      // of toProfileActivity.
      int mCareFrom = 1;
      if (mShowAtOtherProfile || mShowAtMyProfile) {
        mCareFrom = 2;//个人主页Feed关注
      }

      ActivityModel.toProfileActivity(this.mContext, this.mFeed.userId, this.mFeed.userName, this.mFeed.avatar, mPage, 0, 0, -2000, "", "", mCareFrom);
    } else {
      SquareChannelClickPolicyHelper.getInstance().getAsyncChannelClickPolicy(mContext, new SquareChannelClickPolicyHelper.CallBackListener() {
        @Override
        public void callBack(ApiBeans.ApiChannelClickPolicy data) {
          // A null policy, null data or userAvatar other than 1 all go straight to the profile.
          if (data != null && data.data != null && data.data.userAvatar == 1) {
            LoginDataManager.CallBackListener callBackListener = new LoginDataManager.CallBackListener() {
              @Override
              public void onNewsCallBack() {
                if (Global.mCurrPage.toString().equals(SnsBiPages.TimeLine.toString())) {
                  if (UserRelation.isICare(mFeed.bilateral)) {
                    ToProfileBIUtil.setOpenWay(ToProfileBIUtil.Timeline_type1);
                  } else {
                    ToProfileBIUtil.setOpenWay(ToProfileBIUtil.Timeline_type2);
                  }
                  CareActionBIUtil.setmActionPage(SnsBiPages.TimeLine.toString(), CareActionBIUtil.temp_cz);
                } else {
                  ToProfileBIUtil.setOpenWay(Global.mCurrPage.toString());
                  CareActionBIUtil.setmActionPage(Global.mCurrPage.toString());
                }
                int mCareFrom = 1;
                if (mShowAtOtherProfile || mShowAtMyProfile) {
                  mCareFrom = 2;//个人主页Feed关注
                }

                ActivityModel.toProfileActivity(mContext, mFeed.userId, mFeed.userName, mFeed.avatar, mPage, 0, 0, -2000, "", "", mCareFrom);
              }
            };

            // The login screen is opened with the callback above; the no-login avatar event is
            // logged whether login is required or not.
            LoginDataManager.getInstance().gotoFullScreenLogin(mContext, callBackListener);
            SnsBiSquareAgent.no_login_feed_avatar_click(mContext, mFeed.userId);
          } else {
            CareActionBIUtil.setmActionPage(Global.mCurrPage.toString());
            ToProfileBIUtil.setOpenWay(Global.mCurrPage.toString());
            int mCareFrom = 1;
            if (mShowAtOtherProfile || mShowAtMyProfile) {
              mCareFrom = 2;//个人主页Feed关注
            }
            ActivityModel.toProfileActivity(mContext, mFeed.userId, mFeed.userName, mFeed.avatar, mPage, 0, 0, -2000, "", "", mCareFrom);
            SnsBiSquareAgent.no_login_feed_avatar_click(mContext, mFeed.userId);
          }
        }
      });

    }
  }

  /**
   * Follows the same flow as onFeedPortraitClick, but without the double-tap guard or timeline
   * analytics, and it reads the policy's userName flag.
   */
  protected void onFeedUserNameClick() {
    dismissFeedWindow();
    //从个人主页顶部用户名称跳转进入自己的主页，不做响应
    if (mContext instanceof ProfileActivity) {
      if (mFeed.userId.equals(((ProfileActivity)mContext).getProfileUserId())) {
        return;
      }
    }

    if (Global.isLoginSns()) {
      if (mFeed.template == 12) {
        SnsBiRecAgent.hand_pick_info_click(mContext, Global.getUserId(), mFeed.userId);
      } else if(mPage == SnsBiPages.LoggedPlaza){
      }
      int mCareFrom = 1;
      if (mShowAtOtherProfile || mShowAtMyProfile) {
        mCareFrom = 2;//个人主页Feed关注
      }
      ActivityModel.toProfileActivity(this.mContext, this.mFeed.userId, this.mFeed.userName, this.mFeed.avatar, mPage, 0, 0, -2000, "", "", mCareFrom);
    } else {
      SquareChannelClickPolicyHelper.getInstance().getAsyncChannelClickPolicy(mContext, new SquareChannelClickPolicyHelper.CallBackListener() {
        @Override
        public void callBack(ApiBeans.ApiChannelClickPolicy data) {
          if (data != null && data.data != null && data.data.userName == 1) {
            LoginDataManager.getInstance().gotoFullScreenLogin(mContext, new LoginDataManager.CallBackListener() {
              @Override
              public void onNewsCallBack() {
                int mCareFrom = 1;
                if (mShowAtOtherProfile || mShowAtMyProfile) {
                  mCareFrom = 2;//个人主页Feed关注
                }
                ActivityModel.toProfileActivity(mContext, mFeed.userId, mFeed.userName, mFeed.avatar, mPage, 0, 0, -2000, "", "", mCareFrom);
              }
            });
          } else {
            int mCareFrom = 1;
            if (mShowAtOtherProfile || mShowAtMyProfile) {
              mCareFrom = 2;//个人主页Feed关注
            }
            ActivityModel.toProfileActivity(mContext, mFeed.userId, mFeed.userName, mFeed.avatar, mPage, 0, 0, -2000, "", "", mCareFrom);
          }
        }
      });
    }
  }

  /**
   * Opens the @-mentioned user's profile with an empty avatar and the page from the tuple rather
   * than mPage. It reads the policy's userAtName flag when not logged in, and a tap on the profile
   * owner's own mention inside ProfileActivity is ignored.
   */
  protected void onFeedAtUserClick(final Tuples.Three<String, String, SnsBiPages> pValue) {
    //从个人主页@自己，不做响应
    if (mContext instanceof ProfileActivity) {
      if (pValue.mValue1.equals(((ProfileActivity) mContext).getProfileUserId())) {
        return;
      }
    }

    if (Global.isLoginSns()) {
      if(mPage == SnsBiPages.LoggedPlaza){
      }

      if (Global.mCurrPage == SnsBiPages.TimeLine) {
        CareActionBIUtil.setmActionPage(SnsBiPages.TimeLine.toString(), CareActionBIUtil.temp_cz);
      } else {
        CareActionBIUtil.setmActionPage(Global.mCurrPage.toString());
      }

      // Uses judgeOpenWay rather than setOpenWay for @ taps.
      ToProfileBIUtil.judgeOpenWay(ToProfileBIUtil.TimeLineAt);
      int mCareFrom = 1;
      if (mShowAtOtherProfile || mShowAtMyProfile) {
        mCareFrom = 2;//个人主页Feed关注
      }
      ActivityModel.toProfileActivity(mContext, pValue.mValue1, pValue.mValue2, "", pValue.mValue3, 0, 0, -2000, "", "", mCareFrom);

      // The at_user_click event is sent only on the TimeLine page, after navigation starts.
      if (SnsBiPages.TimeLine.equals(Global.mCurrPage)) {
        SnsBiTimelineAgent.at_user_click(mContext, pValue.mValue1);
      }
    }else{
      SquareChannelClickPolicyHelper.getInstance().getAsyncChannelClickPolicy(mContext, new SquareChannelClickPolicyHelper.CallBackListener() {
        @Override
        public void callBack(ApiBeans.ApiChannelClickPolicy data) {
          if (data != null && data.data != null && data.data.userAtName == 1) {
            LoginDataManager.getInstance().gotoFullScreenLogin(mContext, new LoginDataManager.CallBackListener() {
              @Override
              public void onNewsCallBack() {
                if (Global.mCurrPage == SnsBiPages.TimeLine) {
                  CareActionBIUtil.setmActionPage(SnsBiPages.TimeLine.toString(), CareActionBIUtil.temp_cz);
                } else {
                  CareActionBIUtil.setmActionPage(Global.mCurrPage.toString());
                }

                ToProfileBIUtil.judgeOpenWay(ToProfileBIUtil.TimeLineAt);
                int mCareFrom = 1;
                if (mShowAtOtherProfile || mShowAtMyProfile) {
                  mCareFrom = 2;//个人主页Feed关注
                }
                ActivityModel.toProfileActivity(mContext, pValue.mValue1, pValue.mValue2, "", pValue.mValue3, 0, 0, -2000, "", "", mCareFrom);
              }
            });
          } else {
            if (Global.mCurrPage == SnsBiPages.TimeLine) {
              CareActionBIUtil.setmActionPage(SnsBiPages.TimeLine.toString(), CareActionBIUtil.temp_cz);
            } else {
              CareActionBIUtil.setmActionPage(Global.mCurrPage.toString());
            }
            ToProfileBIUtil.judgeOpenWay(ToProfileBIUtil.TimeLineAt);
            int mCareFrom = 1;
            if (mShowAtOtherProfile || mShowAtMyProfile) {
              mCareFrom = 2;//个人主页Feed关注
            }
            ActivityModel.toProfileActivity(mContext, pValue.mValue1, pValue.mValue2, "", pValue.mValue3, 0, 0, -2000, "", "", mCareFrom);
          }
        }
      });
    }
  }

  /**
   * Debounced. Feeds with a pending photo/text request or a local video, and templates 9, 3 and 1
   * with status 4, are ignored. Every other feed opens the detail page the same way whether or not
   * the user is logged in.
   */
  protected void onFeedItemClick() {
    // 增加防止双击的处理
    if (SnsUtil.isFastDoubleClick()) {
      return;
    }

    //发送中或审核中的动态不响应点击
    if (mFeed.tweetPhotoTextRequest != null || mFeed.localVideoFeed != null
            || ((mFeed.template == 9 || mFeed.template == 3 || mFeed.template == 1) && mFeed.status == 4)) {
      return;
    }

    if (Global.isLoginSns()) {
      if (this.mPage == SnsBiPages.LoggedPlaza) {
      }
      ActivityModel.toFeedDetailActivity(mContext, mFeed, mFeed.userId, mPage, true);
    } else {
      ActivityModel.toFeedDetailActivity(mContext, mFeed, mFeed.userId, mPage, true);

    }
  }

  /**
   * Passed through to the window holder whenever the menu is shown; this view does not handle menu
   * item clicks itself.
   */
  public void setMoreIconCallback(FeedItemWindowViewHolder.OnItemClickListener callback) {
    this.mMoreIconCallback = callback;
  }

  /**
   * moreIconClick shows the menu through this holder, and dismissFeedWindow and the follow
   * callback close it, so it should be bound before the more icon can be tapped.
   */
  public void bindWindowHolder(FeedItemWindowViewHolder holder) {
    this.mWindowViewHolder = holder;
  }

  /**
   * Overwritten by updateMoreInfo on each bind unless that method returns early;
   * updateUserRelation reads it on the next bind.
   */
  public void setShowMoreIcon(boolean isShowMoreIcon) {
    this.mShowMoreIcon = isShowMoreIcon;
  }

  /**
   * First sets the action page and type in CareActionBIUtil, then sends analytics, then issues the
   * follow request. careOtherAsync reads those fields, so the request must come after they are
   * set. On the timeline a background task logs the feed follow event at most once per feedId.
   */
  protected void onCareBtnClick() {
    if (Global.mCurrPage == SnsBiPages.TimeLine) {//时间线
      CareActionBIUtil.setmActionPage(Global.mCurrPage.toString(), CareActionBIUtil.temp_cz);
      Task.call(new Callable<Object>() {
        @Override
        public Object call() throws Exception {
          // The filter table records that this feed's follow was logged. For example, the first
          // tap on a feed logs the event and inserts feedCare 1, and a later tap finds the field
          // and logs nothing.
          if (!BiDbManager.getInstance().hasField(mContext, mFeed.feedId, BiDbContent.BiFilterTable.FEED_CARE, "1")) {
            SnsBiTimelineAgent.feed_item_care_btn_click(mContext, mFeed.feedId, mFeed.parseRepostUsers());

            BiFilterData data = new BiFilterData();
            data.feedId = mFeed.feedId;
            data.feedCare = 1;

            BiDbManager.getInstance().insertFilterData(mContext, data, BiDbManager.getInstance().fields_care);
          }
          return null;
        }
      }, Task.BACKGROUND_EXECUTOR);
    } else if (Global.mCurrPage == SnsBiPages.Container_2) {//有帅推荐
      CareActionBIUtil.setmActionPage(SnsBiPages.RecommendListAtTimeline.toString(), "16");
    } else {
      CareActionBIUtil.setmActionPage(Global.mCurrPage.toString(), "");
    }

    if (mFeed.template == 12) {
      SnsBiRecAgent.hand_pick_care_btn_click(mContext, Global.getUserId(), mFeed.userId);
    } else if (Global.mCurrPage == SnsBiPages.TimeLine) {//时间线
      SnsBiTimelineAgent.feed_item_care_btn_click(mContext, mFeed.userId, "");
    } else if (Global.mCurrPage == SnsBiPages.Container_2) {//有帅推荐
      // templateId comes from setTemplateId and is sent as a string; recoId is appended for this
      // page.
      SnsBiRecAgent.container2_list_care(mContext, Global.getUserId(), mFeed.userId, templateId + "", mFeed.recoId);//追加recoId
    }

    // mActionPage and mActionType are the values set at the top of this method.
    RelationDataManager.getInstance().careOtherAsync(mContext, mFeed.userId, mFeed.bilateral, "relation", CareActionBIUtil.mActionPage, CareActionBIUtil.mActionType, new RequestCallBackListener<ApiStatus>() {
      @Override
      public void onResponse(ApiStatus response, String text) {
        // On success the holder's loading state is stopped and the window closed, with a toast
        // only outside profile pages. Status 308002 closes the window silently, and any other
        // status or an error leaves the view unchanged.
        if (null != response && response.isStatusOk()) {
          if (mWindowViewHolder != null) {
            mWindowViewHolder.stopLoadingCareBtn();
            mWindowViewHolder.dismiss();
          }
          if (!mShowAtMyProfile && !mShowAtOtherProfile) {
            ToastModel.showError(mContext, mContext.getString(R.string.care_success));
          }
        } else if (null != response && response.status == 308002) {
          if (mWindowViewHolder != null) {
            mWindowViewHolder.stopLoadingCareBtn();
            mWindowViewHolder.dismiss();
          }
        }
      }

      @Override
      public void onErrorResponse(Exception exception) {

      }
    });
  }

  /**
   * A source app name A is shown as "来自A"; a null source or empty name hides the label.
   */
  protected void updateFeedSource(SourceApp source) {
    if (source != null && !TextUtils.isEmpty(source.appName)) {
      appName.setText("来自" + source.appName);
      appName.setVisibility(View.VISIBLE);
    } else {
      appName.setVisibility(View.GONE);
    }
  }

  /**
   * Runs when this view or an ancestor changes visibility, so hiding the list or the screen also
   * closes the copy popup instead of leaving it floating.
   */
  @Override
  protected void onVisibilityChanged(final View changedView, final int visibility) {
    super.onVisibilityChanged(changedView, visibility);
    if (visibility != VISIBLE) {
      if(mPopupTextView!=null){
        mPopupTextView.dismiss();
      }
    }
  }

  /**
   * Builds the more menu. On my own profile it offers pin or unpin (unless isOrigin) followed by
   * delete, and on another user's profile it shows nothing. Elsewhere it offers delete for the
   * current user's feeds and a follow item carrying the author's id for unfollowed authors. An
   * empty list opens no menu.
   */
  private void moreIconClick(Feed feed) {
    // 增加防止双击的处理
    if (SnsUtil.isFastDoubleClick()) {
      return;
    }

    boolean isSendFail = false;
    boolean isCheckingStatus = false;
    if (feed.tweetPhotoTextRequest != null || feed.localVideoFeed != null) {
      isSendFail = true;
    }

    if ((feed.template == 9 || feed.template == 3 || feed.template == 1) && mFeed.status == 4) {
      isCheckingStatus = true;
    }

    if (mShowAtMyProfile || mShowAtOtherProfile) {
      if(mShowAtMyProfile){
        //置顶与删除动态
        List<FeedItemWindowViewHolder.Item> datas = new ArrayList<>();
        FeedItemWindowViewHolder.Item deleteItem = new FeedItemWindowViewHolder.Item.Builder(R.string.delete).build();
        int stringid;
        // The label follows the current pin state: a pinned feed offers cancel, any other offers
        // pin.
        if(feed.isTopFeed != null && feed.isTopFeed == 1){
          stringid = R.string.cancel_profile_top_feed;
        }else {
          stringid = R.string.profile_top_feed;
        }
        FeedItemWindowViewHolder.Item topItem = new FeedItemWindowViewHolder.Item.Builder(stringid).build();

        // For example, with isOrigin true the list holds only the delete item.
        if(!isOrigin()) {
          datas.add(topItem);
        }
        datas.add(deleteItem);

        // Anchors the menu on the forwarded-row icon when the header icon is hidden, matching the
        // choice made in updateMoreInfo.
        if (mMoreIcon.getVisibility() == GONE) {
          mWindowViewHolder.setMoreInfoWindow(mMoreIconTransport, datas, mMoreIconCallback);
        } else {
          mWindowViewHolder.setMoreInfoWindow(mMoreIcon, datas, mMoreIconCallback);
        }

      } else if(mShowAtOtherProfile){
      }
    }else {
      // Same early exit as in updateMoreInfo, so no menu appears for a feed without both ids.
      if (mFeed.userId == null || mFeed.feedId == null) {
        return;
      }

      List<FeedItemWindowViewHolder.Item> datas = new ArrayList<>();
      // The follow item is offered under the same condition that made updateMoreInfo show the icon
      // for another user's feed.
      if (!Global.isLoggedUser(mFeed.userId)) {
        if (feed.showBilateral != 0
            && !UserRelation.isFriends(feed.bilateral)
            && !UserRelation.isICare(feed.bilateral)) {
          FeedItemWindowViewHolder.Item item =
              new FeedItemWindowViewHolder.Item.Builder(R.string.follow_user_sns)
                  .userId(feed.userId)
                  .build();
          datas.add(item);
        }
      } else {
        FeedItemWindowViewHolder.Item item =
            new FeedItemWindowViewHolder.Item.Builder(R.string.delete).build();
        datas.add(item);
      }
      if (datas.size() > 0) {
        if (mMoreIcon.getVisibility() == GONE) {
          mWindowViewHolder.setMoreInfoWindow(mMoreIconTransport, datas, mMoreIconCallback);
        } else {
          mWindowViewHolder.setMoreInfoWindow(mMoreIcon, datas, mMoreIconCallback);
        }
      }
    }
  }

  /**
   * Reapplies light or night colours and drawables to every themed child and the text body; call
   * it after a theme switch and after construction from XML.
   */
  public void applyTheme() {
    ThemeUtility.setTextViewColor(tvAuthorName, R.color.Blk_1, R.color.Blk_1_night);
    ThemeUtility.setTextViewColor(tvTimeCreate, R.color.Blk_5, R.color.Blk_5_night);
    ThemeUtility.setTextViewColor(appName, R.color.Blk_5, R.color.Blk_5_night);
    ThemeUtility.setTextViewColor(tvPublish, R.color.Blk_5, R.color.Blk_5_night);
    ThemeUtility.setTextViewColor(mTvTransportText, R.color.Blk_5, R.color.Blk_5_night);

    ThemeUtility.setTextViewColor(tvTopFeed, R.color.Ylw_2, R.color.Ylw_2_night);
    ThemeUtility.setImageViewSrc(imgTopFeed, R.drawable.icon_top_feed, R.drawable.icon_top_feed_night);

    mExpandableTextLayout.applyTheme();
    ThemeUtility.setDrawableBackground(mExpandableTextLayout, R.drawable.feed_content_bg_light_selector,
            R.drawable.feed_content_bg_dark_selector);
  }

  /**
   * Only used as an analytics field in onCareBtnClick on the Container_2 page.
   */
  public void setTemplateId(int templateId) {
    this.templateId = templateId;
  }

  /**
   * Closes the more menu only when a holder is bound and its window is showing; called from body
   * touches, @-name taps and avatar and name taps.
   */
  private void dismissFeedWindow() {
    if (mWindowViewHolder != null && mWindowViewHolder.isWindowShown()) {
      mWindowViewHolder.dismiss();
    }
  }

  /**
   * Read by moreIconClick to omit the pin item on my own profile.
   */
  public boolean isOrigin() {
    return isOrigin;
  }

  /**
   * Takes effect on the next tap of the more icon, as moreIconClick reads it when building the
   * menu.
   */
  public void setOrigin(boolean origin) {
    isOrigin = origin;
  }
}
