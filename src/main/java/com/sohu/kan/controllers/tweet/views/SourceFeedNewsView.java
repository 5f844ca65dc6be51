/*
 * Renders the quoted source of a feed entry inside a card and routes taps on it. The source can be
 * a shared news link, a shared video, or a placeholder for a deleted source. updateUI picks one of
 * three layouts: deleted source, source with a visible top line of user text, or a bare news card.
 * Each layout resets the touch listeners, margins, padding and backgrounds, so a reused view
 * carries nothing over from an earlier feed. Every touch first dismisses any window of the bound
 * FeedItemWindowViewHolder, then gives pressed feedback and opens the news detail, a profile or
 * the feed detail. Users who are not logged in go through an asynchronous click policy that may
 * demand full-screen login before navigating.
 */
package com.sohu.kan.controllers.tweet.views;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.common.SnsBiz;
import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.bussinessmodels.common.beans.AtIndexUserBean;
import com.sohu.kan.bussinessmodels.common.beans.modle.Feed;
import com.sohu.kan.bussinessmodels.feeds.FeedUserTouchListener;
import com.sohu.kan.bussinessmodels.login.LoginDataManager;
import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.bussinessmodels.models.DrawableModel;
import com.sohu.kan.bussinessmodels.models.FeedContentModel;
import com.sohu.kan.bussinessmodels.models.ToastModel;
import com.sohu.kan.bussinessmodels.square.channel.SquareChannelClickPolicyHelper;
import com.sohu.kan.common.constants.Constant;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.SnsUtil;
import com.sohu.kan.common.utils.Tuples.Three;
import com.sohu.kan.common.utils.glide.GlideUtils;
import com.sohu.kan.common.utils.view.ScreenUtils;
import com.sohu.kan.common.utils.view.ViewUtils;
import com.sohu.kan.common.view.Callback;
import com.sohu.kan.common.view.CeilImageView;
import com.sohu.kan.common.view.PopupCopyView;
import com.sohu.kan.common.view.emotion.EmojiTextView;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.controllers.activity.ProfileActivity;
import com.sohu.kan.controllers.timeline.feed.FeedItemWindowViewHolder;
import com.sohu.kan.sns_bi.sns.collector.CareActionBIUtil;
import com.sohu.kan.sns_bi.sns.collector.ToProfileBIUtil;
import com.sohu.kan.sns_bi.snsbi.SnsBiFeedDetailAgent;
import com.sohu.kan.sns_bi.snsbi.SnsBiPages;
import com.sohu.kan.sns_bi.snsbi.SnsBiTimelineAgent;
import com.sohu.kan.sns_news_intfc.ISohuNews;
import com.sohu.snsbridge.StringUtils;

import java.util.ArrayList;

public class SourceFeedNewsView extends FrameLayout {

    protected Context mContext;
    /**
     * BI page that updateUI stores on each bind; later passed to FeedUserTouchListener and to
     * feed-detail navigation.
     */
    public  SnsBiPages page                  ;
    protected RelativeLayout mRootView;
    protected ImageView           ivDelete;
    protected CeilImageView       ivPicture;
    protected EmojiTextView       sourceTopEmojiView;
    protected TextView            tvVideoIcon;
    protected TextView            tvTextContent;
    protected TextView            tvTextUrl;
    private TextView           tvDel;
    protected View mRoot;
    protected View                rlPictureBody;
    protected RelativeLayout rlSourceBody;
    private View delLayout;
    /**
     * Optional holder set through bindWindowHolder; when null, dismissFeedWindow does nothing.
     */
    private FeedItemWindowViewHolder mWindowViewHolder;

    /**
     * Message code the handler uses to apply the pressed background to mRootView after a delay.
     */
    private final int BACKGROUND_DELAY = 1;

    private static final String TAG = SourceFeedNewsView.class.getSimpleName();

    public SourceFeedNewsView( Context context, AttributeSet attrs ) {
        super( context, attrs );

        mContext = context;
        // Inflation must come before initUI, because initUI looks up every child view under mRoot.
        inflateContentView( mContext );
        initUI();
    }

    protected void inflateContentView( Context context ) {
        // Passing this as the parent attaches the layout to this FrameLayout and returns this view
        // itself, so mRoot is this. Subclasses may override to inflate another layout, but it must
        // carry the same view ids.
        mRoot = LayoutInflater.from( context ).inflate( R.layout.feed_source_news_layout, this );
    }

    public void initUI() {
        mRootView = (RelativeLayout) mRoot.findViewById(R.id.source_feed_news_root);
        sourceTopEmojiView = ( EmojiTextView ) mRoot.findViewById( R.id.source_top_content);
        rlSourceBody = ( RelativeLayout ) mRoot.findViewById( R.id.source_feed_news_rl);
        rlPictureBody = mRoot.findViewById( R.id.source_feed_news_body);
        ivPicture = ( CeilImageView ) mRoot.findViewById( R.id.source_feed_news_picture);
        // Making the picture non-clickable keeps it from consuming taps, so the touch listeners
        // set in updateUI receive them.
        ivPicture.setClickable( false );
        tvVideoIcon = ( TextView ) mRoot.findViewById( R.id.source_feed_news_picture_video);
        tvTextContent = ( TextView ) mRoot.findViewById( R.id.source_feed_news_context_text);
        tvTextUrl = ( TextView ) mRoot.findViewById( R.id.source_feed_news_context_url);
        ivDelete = (ImageView) mRoot.findViewById(R.id.source_feed_news_del_icon);
        delLayout = mRoot.findViewById(R.id.source_feed_news_delete_layout);
        tvDel = (TextView) mRoot.findViewById(R.id.source_feed_news_del_text);
    }

    /**
     * Call this on every bind. The first half fills the content; the second half picks a layout
     * from the deleted flag and from whether the top line ended up visible.
     */
    public void updateUI( final Feed feed , com.sohu.kan.sns_bi.snsbi.SnsBiPages browsePage ) {

        page = browsePage ;
        // Missing or deleted source: the top line and picture are hidden, and the delete layout
        // shows the source's content as its message.
        if(feed.sourceFeed==null || feed.sourceFeed.isDeleted()){
            ViewUtils.show( mRoot );
            ViewUtils.dismiss( sourceTopEmojiView,ivPicture);
            showDeleteLayout();
            tvDel.setText(feed.sourceFeed.content);
        }else{

            ViewUtils.show( sourceTopEmojiView );
            ThemeUtility.setTextViewColor(sourceTopEmojiView, R.color.Blk_4, R.color.Blk_4_night);
            // The top line prefers the first feed's author and text, then falls back to the source
            // feed's author. If neither has both an id and a name, the line is hidden, which later
            // selects the bare-card layout.
            if ( feed.firstFeed != null && !StringUtils.isEmpty( feed.firstFeed.userId ) && !StringUtils.isEmpty(feed.firstFeed.userName ) ) {
                setSourceTopContent( feed.firstFeed.userId, feed.firstFeed.userName, feed.firstFeed.content, feed.firstFeed.tagDesc, feed, feed.firstFeed.at );
            }
            else if(feed.sourceFeed != null && !StringUtils.isEmpty( feed.sourceFeed.userId ) && !StringUtils.isEmpty(feed.sourceFeed.userName ) ){
                // Special-publish tags pass empty content, so the top line holds only the user
                // name and tag description.
                if ( Constant.isSpecialPublish( feed.sourceFeed.tag ) ) {
                    setSourceTopContent( feed.sourceFeed.userId, feed.sourceFeed.userName, "", feed.sourceFeed.tagDesc, feed, feed.sourceFeed.at );
                }
                else {
                    setSourceTopContent( feed.sourceFeed.userId, feed.sourceFeed.userName, feed.sourceFeed.content, feed.sourceFeed.tagDesc, feed, feed.sourceFeed.at );
                }
            }else{
                sourceTopEmojiView.setVisibility(GONE);
            }

            // 主文文字内容颜色
            ThemeUtility.setTextViewColor(tvTextContent, R.color.Blk_4, R.color.Blk_4_night);

            ViewUtils.show( rlPictureBody );
            ViewUtils.show(ivPicture);
            ViewUtils.dismiss(ivDelete);
            hideDeleteLayout();
            // Shared videos load newsPic and show the video badge. Other sources load the image
            // from parseImage and hide the badge.
            if ( feed.sourceFeed.isSharedVideo() ) {
                GlideUtils.setFeedPhotoImageViewBmp(feed.feedId, feed.sourceFeed.newsPic, DrawableModel.getDefaultNewsImage(), ivPicture, 1, 100, Global.mCurrPage);
                tvVideoIcon.setVisibility(View.VISIBLE);
                ThemeUtility.setDrawableBackground(tvVideoIcon,
                        R.drawable.icon_news_source_video_left_bottom_light,
                        R.drawable.icon_news_source_video_left_bottom_night);
            }
            else {
                GlideUtils.setFeedPhotoImageViewBmp(feed.feedId, feed.sourceFeed.parseImage(), DrawableModel.getDefaultNewsImage(), ivPicture, 1, 100, Global.mCurrPage);
                tvVideoIcon.setVisibility( View.GONE );
            }
            // Title and host are shown only when non-empty; otherwise the view is dismissed so its
            // space collapses.
            if ( feed.sourceFeed.title != null && StringUtils.isNotEmpty(feed.sourceFeed.title) ) {
                ViewUtils.show(tvTextContent);
                tvTextContent.setText( StringUtils.isEmpty( feed.sourceFeed.title ) ? "" : feed.sourceFeed.title );
            } else {
                ViewUtils.dismiss(tvTextContent);
            }
            if ( feed.sourceFeed.host != null && StringUtils.isNotEmpty(feed.sourceFeed.host) ) {
                ViewUtils.show(tvTextUrl);
                tvTextUrl.setText( StringUtils.isEmpty( feed.sourceFeed.host ) ? "" : feed.sourceFeed.host );
            } else {
                ViewUtils.dismiss(tvTextUrl);
            }
        }

        // Deleted layout: side and bottom margins go to zero while the top margin is kept, padding
        // is stripped and the root is transparent, so only the grey delete strip remains.
        if(feed.sourceFeed.isDeleted()){

            rlSourceBody.setOnTouchListener(null);
            mRootView.setOnTouchListener(null);
            ViewGroup.LayoutParams layoutParams = mRootView.getLayoutParams();
            FrameLayout.LayoutParams frameLayoutParam = (LayoutParams) layoutParams;
            frameLayoutParam.setMargins(0, frameLayoutParam.topMargin,0, 0);
            mRootView.setLayoutParams(layoutParams);
            mRootView.setPadding(0, 0, 0, 0);
            rlSourceBody.setPadding(0, 0, 0, 0);
            ivDelete.setVisibility(View.VISIBLE);
            // 更新主题 for 删除信息源
            ThemeUtility.setTextViewColor(tvDel, R.color.Blk_6, R.color.Blk_6_night);
            ThemeUtility.setImageViewSrc(ivDelete,R.drawable.icon_delete_light,R.drawable.icon_delete_night);
            ThemeUtility.setDrawableBackground(delLayout, R.drawable.Blk_9, R.drawable.Blk_10_night);
            mRootView.setBackgroundColor(Color.TRANSPARENT);

            showDeleteLayout();
            // Returns true, which consumes the whole gesture on the delete strip. DOWN shows the
            // pressed colour; UP restores the background and shows the source content in a red
            // toast; CANCEL only restores.
            delLayout.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    dismissFeedWindow();
                    switch (event.getAction())
                    {
                        case MotionEvent.ACTION_DOWN:
                            ThemeUtility.setColorBackground( delLayout, R.color.Blk_7, R.color.Blk_7_night );
                            break;

                        case MotionEvent.ACTION_UP:
                            ThemeUtility.setDrawableBackground(delLayout, R.drawable.Blk_10, R.drawable.Blk_10_night);
                            ToastModel.showRed(mContext, feed.sourceFeed.content);
                            break;
                        case MotionEvent.ACTION_CANCEL:
                            ThemeUtility.setDrawableBackground(delLayout, R.drawable.Blk_10, R.drawable.Blk_10_night);
                            break;

                        default:
                            break;
                    }

                    return true;
                }
            });
        }else if(sourceTopEmojiView.getVisibility() == View.VISIBLE && !feed.sourceFeed.isDeleted()){
            rlSourceBody.setOnTouchListener(null);
            mRootView.setOnTouchListener(null);
            hideDeleteLayout();
            ViewGroup.LayoutParams layoutParams = mRootView.getLayoutParams();
            FrameLayout.LayoutParams frameLayoutParam = (LayoutParams) layoutParams;
            frameLayoutParam.setMargins(0, frameLayoutParam.topMargin,0, frameLayoutParam.bottomMargin);
            mRootView.setLayoutParams(layoutParams);

            float  dim = mContext.getResources().getDisplayMetrics().density/2;

            mRootView.setPadding(ScreenUtils.dp2Px(mContext,14), ScreenUtils.dp2Px(mContext,10), ScreenUtils.dp2Px(mContext,14), 0);

            ThemeUtility.setDrawableBackground(rlSourceBody, R.color.white, R.drawable.Blk_11_night);
            ThemeUtility.setDrawableBackground(mRootView, R.drawable.Blk_10, R.drawable.Blk_10_night);

            // Returns false, so the click listener set at the end of updateUI still receives the
            // tap. DOWN posts BACKGROUND_DELAY for 500 ms, so a quick tap never flashes the
            // pressed colour. UP and CANCEL drop the pending message and restore the background.
            mRootView.setOnTouchListener(new OnTouchListener() {

                @Override
                public boolean onTouch(View arg0, MotionEvent event) {
                    dismissFeedWindow();
                    switch (event.getAction())
                    {
                        case MotionEvent.ACTION_DOWN:
                            handler.sendEmptyMessageDelayed( BACKGROUND_DELAY, 500 );
                            break;

                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            handler.removeMessages( BACKGROUND_DELAY );
                            ThemeUtility.setDrawableBackground(mRootView, R.drawable.Blk_10, R.drawable.Blk_10_night);
                            break;

                        default:
                            break;
                    }
                    return false;
                }
            });

            // Consumes the gesture on the body. On UP, a source deleted after binding shows a
            // toast; otherwise the news opens.
            rlSourceBody.setOnTouchListener(new OnTouchListener() {

                @Override
                public boolean onTouch( View arg0, MotionEvent event ) {
                    dismissFeedWindow();
                    switch ( event.getAction() ) {
                        case MotionEvent.ACTION_DOWN:
                            ThemeUtility.setColorBackground( rlSourceBody, R.color.Blk_7, R.color.Blk_7_night );
                            break;

                        case MotionEvent.ACTION_UP:
                            ThemeUtility.setDrawableBackground(rlSourceBody, R.color.white, R.drawable.white_night );
                            if(feed.sourceFeed.isDeleted()){

                                ToastModel.showTextToast(mContext, "此链接已删除");
                            }else{
                                onNewsClick( feed );
                            }

                            break;

                        case MotionEvent.ACTION_CANCEL:
                            ThemeUtility.setDrawableBackground(rlSourceBody, R.color.white, R.drawable.white_night );
                            break;

                        default:
                            break;
                    }

                    return true;
                }
            });

        }else{
            rlSourceBody.setOnTouchListener(null);
            mRootView.setOnTouchListener(null);
            hideDeleteLayout();
            ViewGroup.LayoutParams layoutParams = mRootView.getLayoutParams();
            FrameLayout.LayoutParams frameLayoutParam = (LayoutParams) layoutParams;
            int marginLeftAndRight = (int) mContext.getResources().getDimension(R.dimen.full_width_bar_left_padding_left);
            frameLayoutParam.setMargins(marginLeftAndRight, frameLayoutParam.topMargin,marginLeftAndRight, frameLayoutParam.bottomMargin);
            mRootView.setLayoutParams(layoutParams);

            rlSourceBody.setPadding( 0, 0, 0, 0 );
            mRootView.setPadding(0, 0, 0, 0);

            ThemeUtility.setDrawableBackground(rlSourceBody, R.drawable.Blk_10, R.drawable.Blk_10_night);
            mRootView.setBackgroundColor(Color.TRANSPARENT);
            // Same flow as the top-line body listener, but the background restores to the card
            // drawable rather than white.
            rlSourceBody.setOnTouchListener(new OnTouchListener() {

                @Override
                public boolean onTouch( View arg0, MotionEvent event ) {

                    dismissFeedWindow();
                    switch ( event.getAction() ) {
                        case MotionEvent.ACTION_DOWN:
                            ThemeUtility.setColorBackground( rlSourceBody, R.color.Blk_7, R.color.Blk_7_night );
                            break;
                        case MotionEvent.ACTION_UP:
                            ThemeUtility.setDrawableBackground(rlSourceBody, R.drawable.Blk_10, R.drawable.Blk_10_night);
                            if(feed.sourceFeed.isDeleted()){

                                ToastModel.showTextToast(mContext, "此链接已删除");
                            }else{
                                onNewsClick( feed );
                            }
                            break;
                        case MotionEvent.ACTION_CANCEL:
                            ThemeUtility.setDrawableBackground(rlSourceBody, R.drawable.Blk_10, R.drawable.Blk_10_night);
                            break;
                        default:
                            break;
                    }
                    return true;
                }
            });
            }





        // Registered in every branch, so tapping the root opens the feed detail. The other
        // branches have cleared or replaced the root's touch listener, which lets this click
        // through.
        mRootView.setOnClickListener( new OnClickListener() {

            @Override
            public void onClick( View v ) {

                onSourceFeedClick( feed );
            }
        });

    }

    /**
     * Reuses the SpannableString cached on the feed, so the text is built only once per feed. A
     * fresh one is built from the user, content, tag and @ list and stored on the feed. Name taps
     * on the text go to onAtUserClick. Any exception is swallowed, leaving the top line as it was.
     */
    private void setSourceTopContent( final String userId, final String userName, final String content, final String tagDesc, final Feed feed, final ArrayList<AtIndexUserBean> at ) {

        try
        {
            SpannableString spannableString = feed.getSourceTop();
            if ( !TextUtils.isEmpty( spannableString ) ) {
                sourceTopEmojiView.setText( spannableString );
            }
            else {
                spannableString = FeedContentModel.getSourceTopContent( userId, userName, content, tagDesc,at );
                feed.setSourceTop(spannableString);
                sourceTopEmojiView.setText( spannableString );
            }
            OnTouchListener listener = new FeedUserTouchListener( mContext, page ).setNameClick( new Callback<Three<String, String, SnsBiPages>>() {

                @Override
                public void onCallback( Three<String, String, SnsBiPages> pValue ) {

                    onAtUserClick( pValue, feed );
                }
            });
            sourceTopEmojiView.setOnTouchListener( listener );
            sourceTopEmojiView.setVisibility( VISIBLE );
        }
        catch ( Exception e ) {
        }

    }

    /**
     * Wires a long press that opens the copy popup for the top text, and a plain click that opens
     * the feed detail. Nothing happens when either the view or the feed is null.
     */
    private void setSourceTopClick( final Feed feed ) {

        if ( sourceTopEmojiView != null && feed != null ) {
            sourceTopEmojiView.setOnLongClickListener( new View.OnLongClickListener() {

                @Override
                public boolean onLongClick( View v ) {

                    PopupCopyView.showCopy( mContext, sourceTopEmojiView );
                    return true;
                }
            });

            sourceTopEmojiView.setOnClickListener( new OnClickListener() {

                @Override
                public void onClick( View v ) {

                    onSourceFeedClick( feed );
                }

            });
        }

    }

    /**
     * The window is dismissed before the double-click check, so even a rejected tap closes it.
     * SnsBiz.getToFeedDetailId picks the feed to open. If that is this same feed and it still
     * holds a local photo-text request or local video, navigation is skipped. Both login states
     * open the same detail; the logged-in path also sets the BI action page.
     */
    protected void onSourceFeedClick( final Feed feed ) {

        dismissFeedWindow();

        if ( SnsUtil.isFastDoubleClick() ) {
            return;
        }

        if(Global.isLoginSns()){
            Feed tempFeed = SnsBiz.getToFeedDetailId( feed );
            // 本地未发布完成的动态不进入详情
            if ( !( tempFeed.feedId.equals( feed.feedId ) && feed.tweetPhotoTextRequest != null || tempFeed.feedId.equals( feed.feedId) && feed.localVideoFeed != null ) ) {
                if(page==SnsBiPages.LoggedPlaza){
                }

                CareActionBIUtil.setmActionPage(SnsBiPages.FeedDetail.toString(),"");
                ActivityModel.toFeedDetailActivity( mContext, tempFeed, tempFeed.userId, page,true);
            }
        }else{

            final Feed tempFeed = SnsBiz.getToFeedDetailId( feed );
            if ( !( tempFeed.feedId.equals( feed.feedId ) && feed.tweetPhotoTextRequest != null || tempFeed.feedId.equals( feed.feedId) && feed.localVideoFeed != null ) ) {
                ActivityModel.toFeedDetailActivity( mContext, tempFeed, tempFeed.userId, page,true );
            }
        }

    }

    protected void onNewsClick( final Feed feed ) {

        // Repeat taps in quick succession return here without opening anything.
        if ( SnsUtil.isFastDoubleClick() ) {
            return;
        }
        // Logged-in users open the news by linkId at once, and only this path logs the timeline
        // news-click event.
        if (Global.isLoginSns()) {
            //没有流程，直接跳转
            ISohuNews.toSohuNewsDetail(mContext, feed.sourceFeed.linkId, null);
            SnsBiTimelineAgent.news_item_click(mContext);
        }else{
            //判断时间轴是否需要登录，同UserName跳转方法。
            SquareChannelClickPolicyHelper.getInstance().getAsyncChannelClickPolicy(mContext, new SquareChannelClickPolicyHelper.CallBackListener() {
                @Override
                public void callBack(ApiBeans.ApiChannelClickPolicy data) {
                    // A policy whose feedSoureceUrl equals 1 requires full-screen login, and the
                    // news opens from the login callback. A null policy, null data or any other
                    // value opens the news directly.
                    if (data != null && data.data != null && data.data.feedSoureceUrl == 1){
                        LoginDataManager.getInstance().gotoFullScreenLogin(mContext, new LoginDataManager.CallBackListener() {
                            @Override
                            public void onNewsCallBack() {
                                ISohuNews.toSohuNewsDetail(mContext, feed.sourceFeed.linkId, null);
                            }
                        });
                    }else {
                        //不需要登录，直接跳转
                        ISohuNews.toSohuNewsDetail(mContext, feed.sourceFeed.linkId, null);
                    }
                }
            });
        }
    }

    /**
     * mValue1 holds the tapped user's id. Nothing happens when the current screen is a
     * ProfileActivity already showing that user. Otherwise navigation follows the same
     * login-policy pattern as onNewsClick, keyed on userAtName.
     */
    protected void onAtUserClick( final Three<String, String, SnsBiPages> pValue, final Feed feed ) {

        if ( !(mContext instanceof ProfileActivity) || !pValue.mValue1.equals( ((ProfileActivity) mContext).getProfileUserId() ) ) {
            if ( Global.isLoginSns() ) {
                //注册过的用户，去个人主页
                onAtClickToProfile(pValue, feed);
            } else {
                //判断时间轴是否需要登录，同UserName跳转方法。
                SquareChannelClickPolicyHelper.getInstance().getAsyncChannelClickPolicy(mContext, new SquareChannelClickPolicyHelper.CallBackListener() {
                    @Override
                    public void callBack(ApiBeans.ApiChannelClickPolicy data) {
                        if (data != null && data.data != null && data.data.userAtName == 1) {
                            //如果需要登录，则全屏登录，登陆后跳转
                            LoginDataManager.getInstance().gotoFullScreenLogin(mContext, new LoginDataManager.CallBackListener() {
                                @Override
                                public void onNewsCallBack() {
                                    //登录后去个人主页
                                    onAtClickToProfile(pValue, feed);
                                }
                            });
                        } else {
                            //不需要登录，直接跳转
                            onAtClickToProfile(pValue, feed);
                        }
                    }
                });
            }
        }
    }


    /**
     * 点击@用户名跳转时的bi
     * @param pValue
     * @param feed
     */
    private void onAtClickToProfile(final Three<String, String, SnsBiPages> pValue, final Feed feed){
        // On the timeline, the action page carries the temp_cz marker as well; any other page
        // records just its own name.
        if(Global.mCurrPage == SnsBiPages.TimeLine){
            CareActionBIUtil.setmActionPage(SnsBiPages.TimeLine.toString(),CareActionBIUtil.temp_cz);
        }else{
            CareActionBIUtil.setmActionPage(Global.mCurrPage.toString());
        }

        ToProfileBIUtil.judgeOpenWay(ToProfileBIUtil.TimeLineAt);

        // On feed detail, the body @ event is logged only when the tapped user is the author of a
        // non-deleted source.
        if(SnsBiPages.FeedDetail ==Global.mCurrPage){
            if(feed.sourceFeed!=null && !feed.sourceFeed.isDeleted() && feed.sourceFeed.userId!=null && feed.sourceFeed.userId.equals(pValue.mValue1)){
                SnsBiFeedDetailAgent.at_user_name_in_body_click(mContext,pValue.mValue1);
            }
        }
            if(SnsBiPages.TimeLine.equals(Global.mCurrPage)){
                SnsBiTimelineAgent.at_user_click(mContext,pValue.mValue1);
            }
        // Opens the profile with the three callback values and an empty third argument.
        ActivityModel.toProfileActivity( mContext, pValue.mValue1, pValue.mValue2 , "", pValue.mValue3);
    }

    /**
     * A Handler built with no arguments binds to the looper of the constructing thread, so
     * handleMessage runs on that thread. Any failure while setting the pressed background is
     * ignored.
     */
    private final Handler handler = new Handler() {

        @Override
        public void handleMessage( Message msg ) {

            switch ( msg.what ) {
                case BACKGROUND_DELAY:
                    try {
                        ThemeUtility.setColorBackground( mRootView, R.color.Blk_7, R.color.Blk_7_night );
                    }
                    catch ( Exception e ) {
                    }
                    break;

                default:
                    break;
            }

            super.handleMessage( msg );
        }
    };
    public void bindWindowHolder( FeedItemWindowViewHolder holder) {

        mWindowViewHolder = holder;
    }


    /**
     * Closes the holder's window only when a holder is bound and its window is showing.
     */
    private void dismissFeedWindow() {

        if (mWindowViewHolder != null && mWindowViewHolder.isWindowShown()) {
            mWindowViewHolder.dismiss();
        }
    }


    /**
     * The delete strip and the source body are mutually exclusive; these two helpers always switch
     * both together.
     */
    private void showDeleteLayout(){
        delLayout.setVisibility(View.VISIBLE);
        rlSourceBody.setVisibility(View.GONE);
    }
    private void hideDeleteLayout(){

        delLayout.setVisibility(View.GONE);
        rlSourceBody.setVisibility(View.VISIBLE);
    }



    @Override
    protected void onDetachedFromWindow() {
        if(handler != null){
            // Drops a pending pressed-background message, so nothing repaints the root after the
            // view leaves the window.
            handler.removeMessages( BACKGROUND_DELAY );
        }
        super.onDetachedFromWindow();
    }
}
