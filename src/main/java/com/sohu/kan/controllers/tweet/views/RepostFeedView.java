/*
 * Shows a repost: a top text line built from the reposting or source user's name, text, tag and
 * at-mentions, and below it a container that shows the source feed's content, which is filled only
 * for diary sources (template 23). updateUI is the only entry point; it accepts only template-1
 * feeds that have a sourceFeed, then builds the top line, adjusts margins and backgrounds,
 * installs touch and click listeners, and fills the container. A long press on the whole view
 * paints a pressed color through a delayed Handler message. A tap on it opens the feed detail,
 * while a tap on the container is passed to the source-click listener. Users who are not logged in
 * may first be sent to a full-screen login, depending on an asynchronously fetched channel click
 * policy.
 */
package com.sohu.kan.controllers.tweet.views;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.common.SnsBiz;
import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.bussinessmodels.common.beans.AtIndexUserBean;
import com.sohu.kan.bussinessmodels.common.beans.modle.Feed;
import com.sohu.kan.bussinessmodels.feeds.FeedUserTouchListener;
import com.sohu.kan.bussinessmodels.login.LoginDataManager;
import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.bussinessmodels.models.FeedContentModel;
import com.sohu.kan.bussinessmodels.square.channel.SquareChannelClickPolicyHelper;
import com.sohu.kan.common.constants.Constant;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.SnsUtil;
import com.sohu.kan.common.utils.Tuples;
import com.sohu.kan.common.utils.view.ScreenUtils;
import com.sohu.kan.common.utils.view.ViewUtils;
import com.sohu.kan.common.view.emotion.EmojiTextView;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.controllers.activity.ProfileActivity;
import com.sohu.kan.controllers.photos.sharefeed.DiaryFeedView;
import com.sohu.kan.controllers.timeline.feed.FeedItemWindowViewHolder;
import com.sohu.kan.sns_bi.sns.collector.CareActionBIUtil;
import com.sohu.kan.sns_bi.sns.collector.ToProfileBIUtil;
import com.sohu.kan.sns_bi.snsbi.SnsBiFeedDetailAgent;
import com.sohu.kan.sns_bi.snsbi.SnsBiPages;
import com.sohu.kan.sns_bi.snsbi.SnsBiTimelineAgent;
import com.sohu.snsbridge.StringUtils;

import java.util.ArrayList;

public class RepostFeedView extends RelativeLayout
{
    /**
     * Receives the repost feed and the context when the source-content container is tapped and the
     * source is not deleted.
     */
    public interface OnSourceFeedClickListener
    {
        public void onSourceFeedClick(Feed sourceFeed, Context context);
    }

    private static final String TAG = "RepostFeedView";
    /**
     * Value stored in mSourceFeedType once a diary view has been placed in the container;
     * needReInflateView compares against it to decide whether the container must be rebuilt.
     */
    private static final int DIARY_TYPE = 1;

    private Context mContext;

    /**
     * Last feed accepted by updateUI. The click and touch handlers read this field when they run,
     * not a feed captured when they were installed, so they always act on the most recent binding.
     */
    private Feed mFeed;

    // 主要用来标志当前的sourceFeedType是否改变
    private int mSourceFeedType = -1;

    private EmojiTextView mEtvSourceTop;

    /**
     * Holds the source-content view; it is emptied whenever the content type changes.
     */
    private RelativeLayout mRlSourceContainer;
    private DiaryFeedView mDiaryFeedView;

    /**
     * Page passed to updateUI and forwarded to feed-detail navigation.
     */
    private SnsBiPages mPage;

    /**
     * Replaced by the diary view each time diary content is bound, so a listener set from outside
     * is overwritten for diary sources.
     */
    private OnSourceFeedClickListener mSourceFeedClickListener;

    public void setSourceFeedClickListener(OnSourceFeedClickListener clickListener)
    {
        mSourceFeedClickListener = clickListener;
    }

    public RepostFeedView(@NonNull Context context)
    {
        this(context, null);
    }

    public RepostFeedView(@NonNull Context context, @Nullable AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    /**
     * All constructors end here; inflating the layout and finding the child views here means both
     * child fields are set before updateUI can run.
     */
    public RepostFeedView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    /**
     * Invalid feeds are ignored entirely: mFeed, mPage and the displayed content stay as they were
     * from the previous binding.
     */
    public void updateUI(Feed feed, SnsBiPages browsePage)
    {
        if (isFeedValid(feed))
        {
            mFeed = feed;
            mPage = browsePage;
            initSourceTopUI(feed, browsePage);
            initSourceContentUI();
        }
    }


    /**
     * Only template-23 sources get content; for any other template the container keeps whatever it
     * held before.
     */
    private void initSourceContentUI()
    {
        if (mFeed != null && mFeed.sourceFeed != null && mFeed.sourceFeed.template == 23)
        {
            //加载好友发的游记转发
            inflateDiarySourceFeedView();
        }

    }


    /**
     * A changed type empties the container and adds a fresh DiaryFeedView; with the same type the
     * existing view is reused and only rebound. The null check below also rebuilds the container
     * if the field is null while the type matches.
     */
    private void inflateDiarySourceFeedView()
    {
        if (needReInflateView(DIARY_TYPE)) //说明：是Diary root view
        {

            mDiaryFeedView = new DiaryFeedView(mContext);
            mRlSourceContainer.addView(mDiaryFeedView);
        }

        if (mDiaryFeedView == null)
        {
            mRlSourceContainer.removeAllViews();
            mDiaryFeedView = new DiaryFeedView(mContext);
            mRlSourceContainer.addView(mDiaryFeedView);
        }
        // Summary and title come from the source feed, while bindData receives the whole repost
        // feed.
        mDiaryFeedView.setSummary(mFeed.sourceFeed.summary);
        mDiaryFeedView.setTitle(mFeed.sourceFeed.title);
        mDiaryFeedView.bindData(mFeed);

        mDiaryFeedView.dismissEditView();
        // From here on, container taps reach the diary view through onSourceFeedContentClick.
        setSourceFeedClickListener(mDiaryFeedView);
    }

    // 返回ture时，说明需要重新inflate view, 否则不需要重新inflate
    private boolean needReInflateView(int viewType)
    {
        boolean needReInflate = true;
        // Example: first call with mSourceFeedType -1 and viewType 1 clears the container, records
        // 1 and returns true; a second call with 1 returns false and leaves the container
        // untouched.
        if (mSourceFeedType == viewType)
        {
            needReInflate = false;
        }
        else
        {
            mRlSourceContainer.removeAllViews();
            mSourceFeedType = viewType;
            return needReInflate;
        }
        return needReInflate;
    }


    /**
     * firstFeed is preferred when it has both a user id and a user name; otherwise sourceFeed is
     * used under the same test; otherwise the top line is hidden. Layout changes and listeners are
     * applied only in the first two branches, so a feed with neither keeps the listeners from an
     * earlier binding.
     */
    private void initSourceTopUI(Feed feed, SnsBiPages browsePage)
    {
        ViewUtils.show(mEtvSourceTop);
        ThemeUtility.setTextViewColor(mEtvSourceTop, R.color.Blk_4, R.color.Blk_4_night);
        if (feed.firstFeed != null && !StringUtils.isEmpty(feed.firstFeed.userId) && !StringUtils.isEmpty(feed.firstFeed.userName))
        {
            setSourceTopContent(feed.firstFeed.userId, feed.firstFeed.userName, feed.firstFeed.content, feed.firstFeed.tagDesc, feed, feed.firstFeed.at, browsePage);
            reLayoutView();
            initListeners();
        }
        else if (feed.sourceFeed != null && !StringUtils.isEmpty(feed.sourceFeed.userId) && !StringUtils.isEmpty(feed.sourceFeed.userName))
        {
            // For special publishes the source's own content is not passed; an empty string goes
            // in its place, while user, tag and at-list are kept.
            if (Constant.isSpecialPublish(feed.sourceFeed.tag))
            {
                // 特殊发布
                setSourceTopContent(feed.sourceFeed.userId, feed.sourceFeed.userName, "", feed.sourceFeed.tagDesc, feed, feed.sourceFeed.at, browsePage);
            }
            else
            {
                setSourceTopContent(feed.sourceFeed.userId, feed.sourceFeed.userName, feed.sourceFeed.content, feed.sourceFeed.tagDesc, feed, feed.sourceFeed.at, browsePage);
            }
            reLayoutView();
            initListeners();
        }
        else
        {
            mEtvSourceTop.setVisibility(GONE);
        }
    }

    /**
     * Called on every valid binding; each setter replaces the listener installed before, so they
     * do not pile up.
     */
    private void initListeners()
    {
        setOnClickListener(
                new View.OnClickListener()
                {

                    @Override
                    public void onClick(View v)
                    {
                        onSourceFeedClick(mFeed);
                    }
                }


        );


        setOnTouchListener(

                new View.OnTouchListener()
                {
                    @Override
                    public boolean onTouch(View v, MotionEvent event)
                    {
                        // Any touch first closes an open popup window of the bound holder.
                        dismissFeedWindow();
                        switch (event.getAction())
                        {
                            case MotionEvent.ACTION_DOWN:
                            {
                                // The pressed color appears only if the finger stays down for 500
                                // ms; a quicker up or cancel removes the pending message before it
                                // is handled.
                                handler.sendEmptyMessageDelayed(BACKGROUND_DELAY, 500);
                                break;
                            }
                            case MotionEvent.ACTION_UP:
                            case MotionEvent.ACTION_CANCEL: //取消事件
                            {
                                handler.removeMessages(BACKGROUND_DELAY);
                                ThemeUtility.setDrawableBackground(RepostFeedView.this, R.drawable.Blk_10, R.drawable.Blk_10_night);
                                break;
                            }
                        }
                        // Returning false leaves the event to the view's normal handling, so the
                        // click listener above still fires.
                        return false;
                    }
                }
        );

        // This listener returns true for every event, consuming them, so touches on the container
        // never reach the outer view's click handling and cannot open the repost's own detail.
        mRlSourceContainer.setOnTouchListener(
                new View.OnTouchListener()
                {
                    @Override
                    public boolean onTouch(View v, MotionEvent event)
                    {
                        dismissFeedWindow();
                        switch (event.getAction())
                        {
                            // The source is opened on the ACTION_UP the container receives,
                            // without a separate click listener.
                            case MotionEvent.ACTION_DOWN:
                            {
                                // 给一个按下效果
                                ThemeUtility.setColorBackground(mRlSourceContainer, R.color.Blk_7, R.color.Blk_7_night);
                                break;
                            }

                            case MotionEvent.ACTION_UP:
                            {
                                ThemeUtility.setDrawableBackground(mRlSourceContainer, R.color.white, R.drawable.white_night);

                                // For a deleted source only the background is restored and nothing
                                // opens.
                                if (!mFeed.sourceFeed.isDeleted()) // 说明原动态还存在
                                {
                                    onSourceFeedContentClick();
                                }
                                break;
                            }
                            case MotionEvent.ACTION_CANCEL: //取消事件
                            {
                                ThemeUtility.setDrawableBackground(mRlSourceContainer, R.color.white, R.drawable.white_night);
                            }
                        }
                        return true;
                    }
                }
        );
    }

    /**
     * A fast second tap is dropped. Logged-in users go straight to the listener. Otherwise the
     * channel click policy is fetched; if its feedSoureceUrl flag is 1 the full-screen login runs
     * first and the listener is called from its callback, else the listener is called at once.
     * Because mFeed is read inside the callbacks, a rebinding while they are pending passes the
     * newer feed.
     */
    private void onSourceFeedContentClick()
    {
        if (SnsUtil.isFastDoubleClick())
        {
            return;
        }

        if (Global.isLoginSns())
        {
            if (mSourceFeedClickListener != null)
            {
                mSourceFeedClickListener.onSourceFeedClick(mFeed, mContext);
            }
        }
        else
        {
            SquareChannelClickPolicyHelper.getInstance().getAsyncChannelClickPolicy(mContext, new SquareChannelClickPolicyHelper.CallBackListener()
            {
                @Override
                public void callBack(ApiBeans.ApiChannelClickPolicy data)
                {
                    if (data != null && data.data != null && data.data.feedSoureceUrl == 1)
                    {
                        LoginDataManager.getInstance().gotoFullScreenLogin(mContext, new LoginDataManager.CallBackListener()
                        {
                            @Override
                            public void onNewsCallBack()
                            {
                                if (mSourceFeedClickListener != null)
                                {
                                    mSourceFeedClickListener.onSourceFeedClick(mFeed, mContext);
                                }
                            }
                        });
                    }
                    else
                    {
                        if (mSourceFeedClickListener != null)
                        {
                            mSourceFeedClickListener.onSourceFeedClick(mFeed, mContext);
                        }
                    }
                }
            });
        }

    }


    /**
     * LayoutParams resolves to RelativeLayout.LayoutParams here, so the parent must supply that
     * type and the view must already have params. Horizontal margins are zeroed, vertical ones
     * kept, and padding is 14 dp left and right, 10 dp top and bottom.
     */
    private void reLayoutView()
    {
        //设置转发视图边距
        LayoutParams params = (LayoutParams) this.getLayoutParams();

        params.setMargins(0, params.topMargin, 0, params.bottomMargin);
        setLayoutParams(params);
        setPadding(ScreenUtils.dp2Px(mContext, 14), ScreenUtils.dp2Px(mContext, 10), ScreenUtils.dp2Px(mContext, 14), ScreenUtils.dp2Px(mContext, 10));
        ThemeUtility.setDrawableBackground(mRlSourceContainer, R.color.white, R.drawable.Blk_11_night);
        ThemeUtility.setDrawableBackground(this, R.drawable.Blk_10, R.drawable.Blk_10_night);
    }

    /**
     * Passing this as root attaches the inflated children directly to this view.
     */
    private void init()
    {
        inflate(mContext, R.layout.layout_feed_repost_view, this);
        findViews();
    }


    private void findViews()
    {
        mEtvSourceTop = (EmojiTextView) findViewById(R.id.source_top_content);
        mRlSourceContainer = (RelativeLayout) findViewById(R.id.rl_source_feed_container);
    }

    /**
     * Only template 1 with a non-null sourceFeed is shown; null or any other template is rejected.
     */
    private boolean isFeedValid(Feed feed)
    {
        return feed != null && feed.template == 1 && feed.sourceFeed != null;
    }

    /**
     * The built top text is cached on the feed with setSourceTop, so rebinding the same feed
     * reuses it instead of rebuilding it. Any exception is printed and swallowed, leaving the text
     * and touch listener the view had before.
     */
    private void setSourceTopContent(String userId, String userName, String text, String tag, final Feed feed, ArrayList<AtIndexUserBean> atList, SnsBiPages page)
    {
        try
        {
            SpannableString topContent = feed.getSourceTop();
            if (!TextUtils.isEmpty(topContent))
            {
                mEtvSourceTop.setText(topContent);
            }
            else
            {
                topContent = FeedContentModel.getSourceTopContent(userId, userName, text, tag, atList);
                feed.setSourceTop(topContent);
                mEtvSourceTop.setText(topContent);
            }


            // click listener
            FeedUserTouchListener userTouchListener = new FeedUserTouchListener(mContext, page).setNameClick(new com.sohu.kan.common.view.Callback<Tuples.Three<String, String, SnsBiPages>>()
            {
                @Override
                public void onCallback(Tuples.Three<String, String, SnsBiPages> value)
                {
                    onAtUserClick(value, feed);
                }
            });
            mEtvSourceTop.setOnTouchListener(userTouchListener);

            mEtvSourceTop.setVisibility(VISIBLE);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Optional popup holder; touches on this view or its container close its window if shown.
     */
    private FeedItemWindowViewHolder mWindowViewHolder;

    public void bindWindowHolder(FeedItemWindowViewHolder windowHolder)
    {
        mWindowViewHolder = windowHolder;
    }

    // 弹窗正在显示时将其关闭
    private void dismissFeedWindow()
    {
        if (mWindowViewHolder != null)
        {
            if (mWindowViewHolder.isWindowShown())
            {
                mWindowViewHolder.dismiss();
            }
        }
    }


    /**
     * what code of the delayed pressed-color message.
     */
    private static final int BACKGROUND_DELAY = 1;

    /**
     * Created with the no-argument constructor, so it uses the looper of the thread that builds
     * the view. Failures while painting are ignored.
     */
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case BACKGROUND_DELAY:
                {
                    try
                    {
                        ThemeUtility.setColorBackground(RepostFeedView.this, R.color.Blk_7, R.color.Blk_7_night);
                    }
                    catch (Exception ignore)
                    {
                    }
                    break;
                }
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Inside ProfileActivity, tapping the name of the profile's own user does nothing. Otherwise
     * the same login policy as source taps applies, using the userAtName flag instead.
     */
    private void onAtUserClick(Tuples.Three<String, String, SnsBiPages> value, final Feed feed)
    {
        // To UserProfile
        if (mContext instanceof ProfileActivity)
        {
            if (value.mValue1.equals(((ProfileActivity) mContext).getProfileUserId()))
            {
                return;
            }
        }
        if (Global.isLoginSns())
        {
            onAtClickToProfile(value, feed);
        }
        else
        {
            // Final copy so the anonymous callbacks can capture it.
            final Tuples.Three<String, String, SnsBiPages> temp = value;
            SquareChannelClickPolicyHelper.getInstance().getAsyncChannelClickPolicy(mContext, new SquareChannelClickPolicyHelper.CallBackListener()
            {
                @Override
                public void callBack(ApiBeans.ApiChannelClickPolicy data)
                {
                    if (data != null && data.data != null && data.data.userAtName == 1)
                    {
                        LoginDataManager.getInstance().gotoFullScreenLogin(mContext, new LoginDataManager.CallBackListener()
                        {
                            @Override
                            public void onNewsCallBack()
                            {
                                onAtClickToProfile(temp, feed);
                            }
                        });
                    }
                    else
                    {
                        onAtClickToProfile(temp, feed);
                    }
                }
            });
        }
    }

    /**
     * Sets the BI source page, with an extra marker for the timeline. On the feed detail page it
     * logs an at-name click only when the tapped id is the author of a non-deleted source; on the
     * timeline it logs an at-user click. It then opens the profile with the tuple's id, name and
     * page and an empty string.
     */
    private void onAtClickToProfile(Tuples.Three<String, String, SnsBiPages> value, Feed feed)
    {
        // 设置 BI 统计的来源页
        if (Global.mCurrPage == SnsBiPages.TimeLine)
        {
            CareActionBIUtil.setmActionPage(SnsBiPages.TimeLine.toString(), CareActionBIUtil.temp_cz);
        }
        else
        {
            CareActionBIUtil.setmActionPage(Global.mCurrPage.toString());
        }
        ToProfileBIUtil.judgeOpenWay(ToProfileBIUtil.TimeLineAt);

        if (SnsBiPages.FeedDetail == Global.mCurrPage)
        {
            if (feed.sourceFeed != null && !feed.sourceFeed.isDeleted() && feed.sourceFeed.userId != null && feed.sourceFeed.userId.equals(value.mValue1))
            {
                SnsBiFeedDetailAgent.at_user_name_in_body_click(mContext, value.mValue1);
            }
        }
        if (SnsBiPages.TimeLine.equals(Global.mCurrPage))
        {
            SnsBiTimelineAgent.at_user_click(mContext, value.mValue1);
        }
        ActivityModel.toProfileActivity(mContext, value.mValue1, value.mValue2, "", value.mValue3);
    }

    /**
     * Closes the popup and drops fast repeat taps. SnsBiz.getToFeedDetailId chooses the feed to
     * open; if that is this feed itself while it still has a pending photo-text request or a local
     * video, nothing opens, because the post is not published yet. Only the logged-in path sets
     * the BI action page before navigating.
     */
    protected void onSourceFeedClick(Feed feed)
    {
        dismissFeedWindow();
        if (SnsUtil.isFastDoubleClick())
        {
            return;
        }

        if (Global.isLoginSns())
        {
            // 点击转发部分跳转详情
            Feed temp = SnsBiz.getToFeedDetailId(feed);
            if ((temp.feedId.equals(feed.feedId) && feed.tweetPhotoTextRequest != null) || (temp.feedId.equals(feed.feedId) && feed.localVideoFeed != null))
            {
                return; // 等待发布完成,预览图文或者本地视频动态的转发框, 点击之后不应该跳走
            }
            if (mPage == SnsBiPages.LoggedPlaza)
            {
            }
            CareActionBIUtil.setmActionPage(SnsBiPages.FeedDetail.toString(), "");
            ActivityModel.toFeedDetailActivity(mContext, temp, temp.userId, mPage, true);

        }
        else
        {
            Feed temp = SnsBiz.getToFeedDetailId(feed);
            if ((temp.feedId.equals(feed.feedId) && feed.tweetPhotoTextRequest != null) || (temp.feedId.equals(feed.feedId) && feed.localVideoFeed != null))
            {
                return; // 等待发布完成,预览图文或者本地视频动态的转发框, 点击之后不应该跳走
            }
            ActivityModel.toFeedDetailActivity(mContext, temp, temp.userId, mPage, true);
        }
    }


    /**
     * Drops a pending pressed-color message so it is not handled after the view leaves the window.
     */
    @Override
    protected void onDetachedFromWindow()
    {
        if (handler != null)
        {
            handler.removeMessages(BACKGROUND_DELAY);
        }
        super.onDetachedFromWindow();
    }


}
