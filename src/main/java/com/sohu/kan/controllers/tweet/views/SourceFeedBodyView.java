/*
 * A RelativeLayout that shows the original ("source") part of a feed item, using one of five child
 * views (news, photo, live, diary or repost) inflated from a single layout. setForTimeline hides
 * every child, then picks one from whether the feed has a pending publish request, the source
 * feed's template number and deleted flag, and whether it carries live, local-picture or video
 * data. Photo clicks collect the visible image views and their screen positions, pair them by
 * index with image URLs, and open the animated photo gallery at the clicked index. Signed-out
 * users first go through an asynchronous channel click policy that may demand a full-screen login.
 * bindWindowHolder stores the window holder that dismissFeedWindow closes at the start of every
 * photo click.
 */
package com.sohu.kan.controllers.tweet.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.common.SnsBiz;
import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.bussinessmodels.common.beans.modle.Feed;
import com.sohu.kan.bussinessmodels.common.beans.modle.SourceFeed;
import com.sohu.kan.bussinessmodels.login.LoginDataManager;
import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.bussinessmodels.square.channel.SquareChannelClickPolicyHelper;
import com.sohu.kan.common.callbacks.ClickCallback;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.utils.view.ScreenUtils;
import com.sohu.kan.common.utils.view.ViewUtils;
import com.sohu.kan.common.view.CeilImageView;
import com.sohu.kan.controllers.photos.photogallery.ImageUrlData;
import com.sohu.kan.controllers.photos.photogallery.PhotoImageInfoUtil;
import com.sohu.kan.controllers.photos.photogallery.PhotoImageView;
import com.sohu.kan.controllers.photos.sharefeed.DiaryFeedView;
import com.sohu.kan.controllers.photos.sharefeed.PicCopyRunable;
import com.sohu.kan.controllers.photos.sharefeed.view.NineImageView;
import com.sohu.kan.controllers.timeline.feed.FeedItemWindowViewHolder;
import com.sohu.kan.sns_bi.sns_mixpanel_bi.bi.MixPanelBIAgent;
import com.sohu.kan.sns_bi.snsbi.SnsBiFeedDetailAgent;
import com.sohu.kan.sns_bi.snsbi.SnsBiPages;
import com.sohu.kan.sns_bi.snsbi.SnsBiSquareAgent;

import java.io.File;
import java.util.ArrayList;

/**
 * 根据模板type，显示原feed ui
 */

public class SourceFeedBodyView extends RelativeLayout {

    /**
     * Log tag, used only when the photo click handler swallows an exception.
     */
    private static final String TAG = SourceFeedBodyView.class.getSimpleName();

    /**
     * Context given at construction; used for dp conversion, BI reporting and starting the gallery
     * or detail activities.
     */
    protected Context mContext;

    /**
     * Inflating with this view as root attaches the layout and returns this view, so
     * mRoot.findViewById searches this view's own children.
     */
    protected View mRoot;
    private SourceFeedNewsView sourceFeedNewsView;
    public SourceFeedPhotoView sourceFeedPhotoView;
    public SourceFeedLiveView sourceFeedLiveView;
    private DiaryFeedView diaryFeedView;
    private RepostFeedView mRepostFeedView;
    /**
     * Null until bindWindowHolder is called; dismissFeedWindow checks for null.
     */
    private FeedItemWindowViewHolder mWindowViewHolder;
    /**
     * Inflation runs in the constructor so every child field is set before setForTimeline or
     * bindWindowHolder can be called.
     */
    public SourceFeedBodyView(Context context , AttributeSet attrs)
    {
        super(context, attrs);
        mContext = context;
        inflateContentView(context);
    }

    /**
     * goneAll dereferences all five children without null checks, so the inflated layout must
     * contain every one of these ids.
     */
    protected void inflateContentView(Context context)
    {
        mRoot = LayoutInflater.from(context).inflate(R.layout.layout_source_feed_for_timeline_profile , this);
        sourceFeedNewsView = (SourceFeedNewsView)mRoot.findViewById(R.id.view_source_feed_news);
        sourceFeedPhotoView = (SourceFeedPhotoView)mRoot.findViewById(R.id.view_source_feed_photo);
        sourceFeedLiveView = (SourceFeedLiveView)mRoot.findViewById(R.id.view_source_feed_live);
        diaryFeedView = (DiaryFeedView) mRoot.findViewById(R.id.v_feed_diary_view);
        mRepostFeedView = (RepostFeedView) mRoot.findViewById(R.id.v_feed_repost_view);
    }

    private void showNewsView()
    {
        ViewUtils.show(sourceFeedNewsView);
    }

    private void showPhotoView()
    {
        ViewUtils.show(sourceFeedPhotoView);
    }

    private void showLiveView()
    {
        ViewUtils.show(sourceFeedLiveView);
    }

    /**
     * The new params are wrap-content with 14dp left and right margins. They replace the params
     * from XML, so any RelativeLayout rules set there for this child no longer apply.
     */
    private void showDiaryView() {
        ViewUtils.show(diaryFeedView);
        diaryFeedView.dismissEditView();
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(ScreenUtils.dp2Px(mContext, 14), 0, ScreenUtils.dp2Px(mContext, 14), 0);
        diaryFeedView.setLayoutParams(layoutParams);
    }

    private void showRepostView() {
        ViewUtils.show(mRepostFeedView);
    }

    /**
     * Decision order: a pending publish request wins; next, templates 3, 9, 14 and 23 on a
     * non-deleted source feed use photo-style views; everything else, including a deleted
     * photo-template source, uses the news view. For example, template 23 with outer feed.template
     * 1 shows the repost view, template 9 with qfLive set shows the live view, and template 5
     * shows the news view. feed.sourceFeed must be non-null whenever tweetPhotoTextRequest is
     * null.
     */
    public void setForTimeline(final Feed feed, final SnsBiPages pageFrom){
        // Hiding everything first leaves only the child chosen below visible, even if an earlier
        // call showed a different one.
        goneAll();
        if ( feed.tweetPhotoTextRequest != null ){
            updateUIForLocalPhoto(feed,pageFrom);
        }
        else if ( ( feed.sourceFeed.template == 3
                || feed.sourceFeed.template == 9 || feed.sourceFeed.template == 14 || feed.sourceFeed.template == 23 )
                && !feed.sourceFeed.isDeleted() ){
            //照片类模板
            if (feed.sourceFeed.template == 23){
                // Template 23 is split by the outer feed's own template: 1 goes to the repost
                // view, any other value to the diary view.
                if (feed.template == 1) {
                    updateUIForRepostFeed(feed, pageFrom);
                } else {
                    updateUIForDiaryFeed(feed, pageFrom);
                }
            } else {
                SourceFeed sourceFeed = feed.sourceFeed;
                // A live payload takes precedence over picture and video data for the remaining
                // photo templates.
                if ( sourceFeed.qfLive != null ){
                    showLiveView();
                    sourceFeedLiveView.updateContentUI(feed,pageFrom);
                    sourceFeedLiveView.updateLiveUI(feed);
                }
                else
                {
                    showPhotoView();
                    sourceFeedPhotoView.updateContentUI(feed,pageFrom);
                    // Any exception thrown while opening the gallery is logged at info level and
                    // swallowed, so the click then has no visible effect.
                    sourceFeedPhotoView.setOnPhotoClick(new ClickCallback() {
                        @Override
                        public void call(View view) {
                            try {
                                smallPhotoClick(feed, view, pageFrom);
                            }catch (Exception e)
                            {
                                LogUtils.i(TAG , e.getMessage());
                            }

                        }
                    });
                    // Local-picture feeds use smallPicList with the first image's width/height and
                    // mode 101. Server feeds use parseSmallPicList with zoomWidth/zoomHeight and
                    // mode 102, and also preload big images.
                    if ( sourceFeed.isLocalPicFeed ){
                        if ( sourceFeed.theFirstSmallImage == null ){
                            // Photo data is parsed only when the first small image is missing, so
                            // later binds of the same feed reuse the parsed result.
                            sourceFeed.parsePhoto_VideoJsonData();
                        }
                        if ( sourceFeed.theFirstSmallImage != null && sourceFeed.theFirstSmallImage.upLoadedImageUri != null ){
                            sourceFeedPhotoView.updatePhotoUI(feed,sourceFeed.smallPicList,sourceFeed.theFirstSmallImage.upLoadedImageUri.width,sourceFeed.theFirstSmallImage.upLoadedImageUri.height,101);
                        }
                        else {
                            // 原图有可能会有null ,所以用默认 1：1
                            sourceFeedPhotoView.updatePhotoUI(feed,sourceFeed.smallPicList,1,1,101);
                        }
                    }
                    else if ( sourceFeed.video != null ){
                        // Video feeds get only the cover URL; no big-image preload happens on this
                        // branch.
                        sourceFeedPhotoView.updateVideoUI(feed,sourceFeed.getVideoCoverUrl());
                    }
                    else {
                        if ( sourceFeed.theFirstSmallImage == null ){
                            sourceFeed.parsePhoto_VideoJsonData();
                        }
                        if ( sourceFeed.theFirstSmallImage != null && sourceFeed.theFirstSmallImage.upLoadedImageUri != null ){
                            sourceFeedPhotoView.updatePhotoUI(feed,sourceFeed.parseSmallPicList(),sourceFeed.theFirstSmallImage.upLoadedImageUri.zoomWidth , sourceFeed.theFirstSmallImage.upLoadedImageUri.zoomHeight , 102);
                        }
                        else {
                            // 原图有可能会有null ,所以用默认 1：1
                            sourceFeedPhotoView.updatePhotoUI(feed, sourceFeed.parseSmallPicList() ,1,1,102);
                        }
                        // Big images are preloaded under the feed id and the current page, so the
                        // gallery opened by smallPhotoClick can show them.
                        sourceFeedPhotoView.preLoadBigImage(sourceFeed.parseBigPicList() , sourceFeed.feedId ,Global.mCurrPage);
                    }
                }
            }
        }
        else {
            //图文类模板
            showNewsView();
            // The fallback covers every template not listed above, plus photo templates whose
            // source feed is deleted.
            sourceFeedNewsView.updateUI(feed,pageFrom);
        }
    }

    /**
     * Only visibility changes here; content bound into a hidden child stays until that child is
     * bound again.
     */
    private void goneAll(){
        sourceFeedNewsView.setVisibility(GONE);
        sourceFeedPhotoView.setVisibility(GONE);
        sourceFeedLiveView.setVisibility(GONE);
        diaryFeedView.setVisibility(GONE);
        mRepostFeedView.setVisibility(GONE);
    }

    /**
     * The repost child builds its own UI from the feed and the page it is shown on.
     */
    private void updateUIForRepostFeed(Feed feed, SnsBiPages pageFrom) {
        showRepostView();
        mRepostFeedView.updateUI(feed, pageFrom);
    }

    /***
     * 发布过程中作品的 ui
     */
    private void updateUIForLocalPhoto(final Feed feed , final SnsBiPages pageFrom){
        // For a feed still being published, images come from the local request's file list, not
        // from the server source feed.
        showPhotoView();
        sourceFeedPhotoView.updateContentUI(feed,pageFrom);
        if ( feed.tweetPhotoTextRequest.imageFiles != null && feed.tweetPhotoTextRequest.imageFiles.size() > 0 ){
            // A URI that neither starts with "http" nor exists as a file is replaced with
            // PicCopyRunable's destination path for it; for example, a deleted gallery file is
            // switched to where its copy was made.
            for ( int i = 0 ; i < feed.tweetPhotoTextRequest.imageFiles.size() ; i ++ ){
                String path = feed.tweetPhotoTextRequest.imageFiles.get(i).getUri();
                if ( !path.startsWith("http") && !new File(path).exists() ) {
                    feed.tweetPhotoTextRequest.imageFiles.get(i).setUri(PicCopyRunable.getDestPath(path));
                    feed.tweetPhotoTextRequest.imageFiles.set(i, feed.tweetPhotoTextRequest.imageFiles.get(i));
                }
            }
            // The first image's uploaded id, when present, supplies the zoom width and height used
            // as the aspect ratio; otherwise 1:1 is used.
            if ( feed.tweetPhotoTextRequest.imageFiles.get(0).uploadedImageId != null ){
                sourceFeedPhotoView.updatePhotoUI(feed,feed.tweetPhotoTextRequest.imageFiles,feed.tweetPhotoTextRequest.imageFiles.get(0).uploadedImageId.zoomWidth,feed.tweetPhotoTextRequest.imageFiles.get(0).uploadedImageId.zoomHeight ,101);
            }
            else {
                sourceFeedPhotoView.updatePhotoUI(feed, feed.tweetPhotoTextRequest.imageFiles, 1,1, 101);
            }
        }
        else {
            // 预览图没有数据
            sourceFeedPhotoView.updatePhotoUI(feed , null ,101);
        }
        // Clicks map the tapped view to an index among the shown image views and open the gallery
        // with local URIs.
        sourceFeedPhotoView.setOnPhotoClick(new ClickCallback() {
            @Override
            public void call(View view) {
                dismissFeedWindow();

                if ( pageFrom == SnsBiPages.LoggedPlaza )
                {
                }
                // The listener outlives this bind, so the request and its file list are checked
                // again at click time.
                if (feed.tweetPhotoTextRequest == null || feed.tweetPhotoTextRequest.imageFiles == null) {
                    return;
                }
                CeilImageView onlyOnePhotoImage = (CeilImageView)mRoot.findViewById(R.id.source_photo_one_image);
                SourceMultiPicLayout sourceMultiPicLayout = (SourceMultiPicLayout)mRoot.findViewById(R.id.source_multi_pic_layout);;
                final CeilImageView[] allImageViews = sourceMultiPicLayout.getSourceMultiImageView();
                ArrayList<CeilImageView> mShowImageView = new ArrayList<CeilImageView>();
                // One file means the single large image view is the only target; otherwise every
                // visible cell of the multi-picture layout counts, in array order.
                if ( feed.tweetPhotoTextRequest.imageFiles.size() == 1 ){
                    mShowImageView.add(onlyOnePhotoImage);
                    if (Global.mCurrPage.equals(SnsBiPages.FeedDetail)) {
                        SnsBiFeedDetailAgent.photo_click(mContext, "1", "1");
                    }
                }
                else {
                    for (int i = 0; i < allImageViews.length; i++) {
                        CeilImageView imageView = allImageViews[i];
                        if (imageView.getVisibility() == View.VISIBLE) {
                            mShowImageView.add(imageView);
                        }
                    }
                }

                /**
                 * 当前点击的ImageView
                 */
                int postion = 0;
                // Position is the index of the shown view whose id equals the clicked view's id.
                // If several match, the last wins; if none match, it stays 0.
                for (int j = 0 ; j < mShowImageView.size() ;  j ++) {
                    ImageView imageView = mShowImageView.get(j);
                    if (imageView.getId() == view.getId()) {
                        postion = j;
                        if (Global.mCurrPage.equals(SnsBiPages.FeedDetail)) {
                            SnsBiFeedDetailAgent.photo_click(mContext, "" + (j+1), "" + mShowImageView.size());
                        }
                    }
                }
                // Screen positions of the shown views let the gallery animate from the thumbnails;
                // a PhotoImageView supplies its own info.
                ArrayList<PhotoImageView.ImageInfo> mImageLocList = new ArrayList<PhotoImageView.ImageInfo>();
                for (int i = 0; i < mShowImageView.size(); i++) {
                    ImageView imageView = mShowImageView.get(i);
                    if (imageView instanceof PhotoImageView) {
                        mImageLocList.add(((PhotoImageView) imageView).getImageInfo());
                    } else {
                        mImageLocList.add(PhotoImageInfoUtil.getImageInfo(imageView, false));
                    }
                }
                ArrayList<ImageUrlData> mPhotoDataList = new ArrayList<>();
                // The loop stops at whichever is shorter, shown views or files. With 3 files but 2
                // visible cells, 2 entries are built, and a tap on the second cell opens index 1.
                for (int i = 0; i < mShowImageView.size() && feed.tweetPhotoTextRequest.imageFiles.size() - 1  >= i ; i++) {
                    ImageUrlData photoData = new ImageUrlData();
                    // Large and small URLs are both the local file URI, since no server copies
                    // exist yet.
                    photoData.b_Url = feed.tweetPhotoTextRequest.imageFiles.get(i).getUri();
                    photoData.s_Url = feed.tweetPhotoTextRequest.imageFiles.get(i).getUri();
                    mPhotoDataList.add(photoData);
                }
                MixPanelBIAgent.clickTimelinePic( mPhotoDataList.get(postion).b_Url , feed.feedId);
                // Opens the animated gallery starting at the tapped image, tagged with the feed id
                // and the current page.
                ActivityModel.toAnimaPhotoGalleryActivity(mContext, postion, mPhotoDataList, mImageLocList, true, feed.feedId,Global.mCurrPage);
            }
        });
    }

    /**
     * Bind order: data first, then title and summary from the source feed, then theme.
     */
    private void updateUIForDiaryFeed(Feed feed, SnsBiPages pageFrom) {
        showDiaryView();
        diaryFeedView.bindData(feed);
        diaryFeedView.setTitle(feed.sourceFeed.title);
        diaryFeedView.setSummary(feed.sourceFeed.summary);
        diaryFeedView.applyTheme();
    }

    /**
     * 单张图片浏览大图   多张
     * @param feed
     * @param view
     */
    protected void smallPhotoClick(final Feed feed, View view , final SnsBiPages pageFrom){
        // Any open feed window is closed before a click opens anything else.
        dismissFeedWindow();

        // Signed-in users open the gallery directly. Signed-out users go through the channel click
        // policy below.
        if (Global.isLoginSns()) {
            if ( pageFrom == SnsBiPages.TimeLine )
            {
            }
            if ( pageFrom == SnsBiPages.LoggedPlaza )
            {
            }
            if (Global.mCurrPage.equals(SnsBiPages.LoggedPlaza)) {
            }

            /**
             * 当前点击的ImageView
             */
            int postion = 0;

            ImageView onlyOnePhotoImage = (ImageView)mRoot.findViewById(R.id.source_photo_one_image);
            SourceMultiPicLayout sourceMultiPicLayout = (SourceMultiPicLayout)mRoot.findViewById(R.id.source_multi_pic_layout);;
            NineImageView nineImageView =(NineImageView)mRoot.findViewById(R.id.source_fancy_photo_view);
            final CeilImageView[] allImageViews = sourceMultiPicLayout.getSourceMultiImageView();
            ArrayList<ImageView> mShowImageView = new ArrayList<ImageView>();
            // A single big picture targets the large single view. Otherwise the nine-image view's
            // children are taken, one per image attr its adapter holds.
            if ( feed.sourceFeed.bigPicUrl.size() == 1 ){
                mShowImageView.add(onlyOnePhotoImage);
                if (Global.mCurrPage.equals(SnsBiPages.FeedDetail)) {
                    SnsBiFeedDetailAgent.photo_click(mContext, "1", "1");
                }
            }
            else {
                for (int i = 0; i < nineImageView.getAdapter().getImageAttrs().size(); i++) {
                    // Child i of the nine-image view is assumed to be the view for image attr i.
                    ImageView imageView = (ImageView) nineImageView.getChildAt(i);
                    if (imageView.getVisibility() == View.VISIBLE) {
                        mShowImageView.add(imageView);
                    }
                }
            }

            for (int j = 0 ; j < mShowImageView.size() ;  j ++) {
                ImageView imageView = mShowImageView.get(j);
                // Tags are compared with ==, so the gallery position is set only when the shown
                // view holds the very same tag object as the clicked view. Detail-page reporting
                // is keyed on ids instead.
                if (imageView.getTag() == view.getTag()) {
                    postion = j;
                }
                if (imageView.getId() == view.getId()) {
                    if (Global.mCurrPage.equals(SnsBiPages.FeedDetail)) {
                        SnsBiFeedDetailAgent.photo_click(mContext, "" + (j+1), "" + mShowImageView.size());
                    }
                }
            }
            ArrayList<PhotoImageView.ImageInfo> mImageLocList = new ArrayList<PhotoImageView.ImageInfo>();
            for (int i = 0; i < mShowImageView.size(); i++) {
                ImageView imageView = mShowImageView.get(i);
                if (imageView instanceof PhotoImageView) {
                    mImageLocList.add(((PhotoImageView) imageView).getImageInfo());
                } else {
                    mImageLocList.add(PhotoImageInfoUtil.getImageInfo(imageView, false));
                }
            }
            ArrayList<ImageUrlData> mPhotoDataList = new ArrayList<>();
            // URLs are paired by index: bigPicUrl and smallPicList each need at least as many
            // entries as there are shown views.
            for (int i = 0; i < mShowImageView.size(); i++) {
                ImageUrlData photoData = new ImageUrlData();
                photoData.b_Url = feed.sourceFeed.bigPicUrl.get(i).getUri();
                photoData.s_Url = feed.sourceFeed.smallPicList.get(i).getUri();
                mPhotoDataList.add(photoData);
            }
            MixPanelBIAgent.clickTimelinePic( mPhotoDataList.get(postion).b_Url , feed.feedId  );
            ActivityModel.toAnimaPhotoGalleryActivity(mContext, postion, mPhotoDataList, mImageLocList, true, feed.feedId,Global.mCurrPage);
        }
        else {
            // The detail-target feed is computed before the asynchronous request so the login
            // callback can use it.
            final Feed tempFeed = SnsBiz.getToFeedDetailId( feed);
            if (Global.mCurrPage.equals(SnsBiPages.UnLoggedPlaza)) {
                SnsBiSquareAgent.no_login_feed_photo_click(mContext , feed.userId);
            }
            // The policy arrives asynchronously. If picRepostFeed is 1, a full-screen login is
            // shown and the feed detail opens once it calls back; otherwise the gallery opens
            // without login.
            SquareChannelClickPolicyHelper.getInstance().getAsyncChannelClickPolicy(mContext, new SquareChannelClickPolicyHelper.CallBackListener() {
                @Override
                public void callBack(ApiBeans.ApiChannelClickPolicy data) {
                    // A null response or null data falls through to opening the gallery.
                    if ( data != null && data.data != null && data.data.picRepostFeed == 1) {
                        LoginDataManager.getInstance().gotoFullScreenLogin(mContext, new LoginDataManager.CallBackListener() {
                            @Override
                            public void onNewsCallBack() {
                                ActivityModel.toFeedDetailActivity(mContext, tempFeed, tempFeed.userId, pageFrom, true);
                            }
                        });
                    }
                    else {
                        // Views are looked up again when the callback runs, so the lookup reflects
                        // the layout at that moment. This branch uses the multi-picture cells, not
                        // the nine-image view.
                        ImageView onlyOnePhotoImage = (ImageView)mRoot.findViewById(R.id.source_photo_one_image);
                        SourceMultiPicLayout sourceMultiPicLayout = (SourceMultiPicLayout)mRoot.findViewById(R.id.source_multi_pic_layout);;
                        final CeilImageView[] allImageViews = sourceMultiPicLayout.getSourceMultiImageView();
                        ArrayList<ImageView> mShowImageView = new ArrayList<ImageView>();
                        if ( feed.sourceFeed.bigPicUrl.size() == 1 ){
                            mShowImageView.add(onlyOnePhotoImage);
                        }
                        else {
                            for (int i = 0; i < allImageViews.length; i++) {
                                CeilImageView imageView = allImageViews[i];
                                if (imageView.getVisibility() == View.VISIBLE) {
                                    mShowImageView.add(imageView);
                                }
                            }
                        }

                        /**
                         * 当前点击的ImageView
                         */
                        int postion = 0;
                        // Here position is matched by view id; it stays 0 when nothing matches.
                        for (int j = 0 ; j < mShowImageView.size() ;  j ++) {
                            ImageView imageView = mShowImageView.get(j);
                            if (imageView.getId() == view.getId()) {
                                postion = j;

                            }
                        }
                        ArrayList<PhotoImageView.ImageInfo> mImageLocList = new ArrayList<PhotoImageView.ImageInfo>();
                        for (int i = 0; i < mShowImageView.size(); i++) {
                            ImageView imageView = mShowImageView.get(i);
                            if (imageView instanceof PhotoImageView) {
                                mImageLocList.add(((PhotoImageView) imageView).getImageInfo());
                            } else {
                                mImageLocList.add(PhotoImageInfoUtil.getImageInfo(imageView, false));
                            }
                        }
                        ArrayList<ImageUrlData> mPhotoDataList = new ArrayList<>();
                        for (int i = 0; i < mShowImageView.size(); i++) {
                            ImageUrlData photoData = new ImageUrlData();
                            photoData.b_Url = feed.sourceFeed.bigPicUrl.get(i).getUri();
                            photoData.s_Url = feed.sourceFeed.smallPicList.get(i).getUri();
                            mPhotoDataList.add(photoData);
                        }
                        MixPanelBIAgent.clickTimelinePic( mPhotoDataList.get(postion).b_Url , feed.feedId  );
                        ActivityModel.toAnimaPhotoGalleryActivity(mContext, postion, mPhotoDataList, mImageLocList, true, feed.feedId,Global.mCurrPage);
                    }
                }
            });
        }
    }

    /**
     * The holder is passed to the news, photo and live children, not the diary or repost views. It
     * is also kept so photo clicks can dismiss its window.
     */
    public void bindWindowHolder(FeedItemWindowViewHolder holder) {
        mWindowViewHolder = holder;
        if (sourceFeedNewsView != null) {
            sourceFeedNewsView.bindWindowHolder(mWindowViewHolder);
        }
        if (sourceFeedPhotoView != null) {
            sourceFeedPhotoView.bindWindowHolder(mWindowViewHolder);
        }
        if (sourceFeedLiveView != null) {
            sourceFeedLiveView.bindWindowHolder(mWindowViewHolder);
        }
    }

    /**
     * Dismisses only when a holder is bound and its window is currently shown; otherwise nothing
     * happens.
     */
    private void dismissFeedWindow() {
        if (mWindowViewHolder != null && mWindowViewHolder.isWindowShown()) {
            mWindowViewHolder.dismiss();
        }
    }
}
