/*
 * Shows a guide card in the timeline that offers a prepared text with a picture or video and lets
 * the user publish it as their own post. The constructor inflates the layout, looks up views,
 * wires clicks and, when GPS and fine-location permission allow it, asks for the device position
 * and then a nearby place. updateUI binds a Feed; the click handlers and the place callback all
 * read mFeed, which only updateUI sets. Publishing copies location, text, topic and media from the
 * bound Feed into a new local picture or video post, registers it with a local manager and starts
 * its upload task.
 */
package com.sohu.kan.controllers.timeline.ugc;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.SnsConfig;
import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.bussinessmodels.common.beans.AtIndexUserBean;
import com.sohu.kan.bussinessmodels.common.beans.ImageUri;
import com.sohu.kan.bussinessmodels.common.beans.ViewHolders;
import com.sohu.kan.bussinessmodels.common.beans.feed.TweetPhotoTextRequest;
import com.sohu.kan.bussinessmodels.common.beans.feed.VideoLocalFeedData;
import com.sohu.kan.bussinessmodels.common.beans.modle.Feed;
import com.sohu.kan.bussinessmodels.common.beans.modle.SourceFeed;
import com.sohu.kan.bussinessmodels.feeds.FeedUtility;
import com.sohu.kan.bussinessmodels.feeds.LocalTweetFeedManager;
import com.sohu.kan.bussinessmodels.feeds.LocalVideoFeedManager;
import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.bussinessmodels.models.StateListModel;
import com.sohu.kan.bussinessmodels.models.ToastModel;
import com.sohu.kan.bussinessmodels.models.TransportModel;
import com.sohu.kan.common.callbacks.AnimationCallback;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.permissions.PermissionUtility;
import com.sohu.kan.common.utils.SnsUtil;
import com.sohu.kan.common.utils.StoragePathProxy;
import com.sohu.kan.common.utils.StrUtils;
import com.sohu.kan.common.utils.VideoUtil;
import com.sohu.kan.common.utils.view.AnimationUtils;
import com.sohu.kan.common.view.emotion.EmojiTextView;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.controllers.newchat.util.eventhelper.EventHelper2;
import com.sohu.kan.controllers.photos.photowall.PhotoWallActivity;
import com.sohu.kan.controllers.photos.sharefeed.PicCsAndShareRunable;
import com.sohu.kan.controllers.photos.sharefeed.VideoCsAndShareRunable;
import com.sohu.kan.controllers.timeline.feed.FeedItemWindowViewHolder;
import com.sohu.kan.controllers.tweet.MediaFileBean;
import com.sohu.kan.controllers.tweet.views.SourceFeedBodyView;
import com.sohu.kan.events.DeleteFeedEvent;
import com.sohu.kan.events.TweetPhotoTextFeedEvent;
import com.sohu.kan.sns_bi.snsbi.SnsBiPages;
import com.sohu.kan.sns_bi.snsbi.SnsBiTimelineAgent;
import com.sohu.kan.sns_news_intfc.ISohuNews;
import com.sohu.kan.sns_requests.ApiRequest;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;
import com.sohu.snsbridge.ICallbackMap;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own click listener for the card's views and as the item listener of the popup menu
 * opened from the more icon.
 */
public class GuideGenerateFeedItem extends ViewHolders.Basic implements FeedItemWindowViewHolder.OnItemClickListener, View.OnClickListener {
    protected Context mContext;
    public Feed mFeed;
    public TextView imgCommit;

    /**
     * 是否有地理位置授权
     */
    public boolean isPermissionGranted;

    /**
     * 用户当前位置
     */
    private Map<String, String> currentLocation = null;

    public ImageView mBalloon;

    public EmojiTextView mTitle;

    public ImageView mMoreIcon;

    public EmojiTextView mContent;

    public LinearLayout mLocationLayout;

    public TextView mLocationText;

    public ImageView mLocationIcon;

    public ImageView mEditIcon;

    public TextView mChangePicture;

    public RelativeLayout mTopicLayout;

    public ImageView mImgTopicHashSign;

    public TextView mTvTopic;

    private FeedItemWindowViewHolder mWindowViewHolder;

    public int position;

    public SourceFeedBodyView sourceFeedBodyView;

    public LinearLayout mContentLayout;

    public View mDivider;

    private RelativeLayout mRlChnagePic;

    /**
     * Inflating here means every constructed card logs one exposure event, even before any Feed is
     * bound.
     */
    public GuideGenerateFeedItem(Context context, ViewGroup container) {
        this.mContext = context;
        LayoutInflater mInflater = LayoutInflater.from(mContext);
        inflateContentView(mInflater, container);
    }

    /**
     * Passed unchanged to the location picker; nothing in this class writes to it.
     */
    float[] latlng = {0f, 0f};

    protected void inflateContentView(LayoutInflater mInflater, ViewGroup container) {
        layout = mInflater.inflate(
                R.layout.layout_guide, container, false);
        initUI();
        SnsBiTimelineAgent.tl_instruct_feed_firstfeed_exposure(mContext, Global.getUserId(), Global.getCid(), SnsConfig.PLUGIN_UPDATE_VERSION);
    }

    protected void initUI() {
        mBalloon = (ImageView) layout.findViewById(R.id.balloon);
        mTitle = (EmojiTextView) layout.findViewById(R.id.introduce_title);
        mMoreIcon = (ImageView) layout.findViewById(R.id.more_icon);
        mContent = (EmojiTextView) layout.findViewById(R.id.introduce_content);
        mLocationLayout = (LinearLayout) layout.findViewById(R.id.ll_feed_location);
        mLocationIcon = (ImageView) layout.findViewById(R.id.img_location);
        mLocationText = (TextView) layout.findViewById(R.id.tv_name_location);
        mEditIcon = (ImageView) layout.findViewById(R.id.img_edit);
        mChangePicture = (TextView) layout.findViewById(R.id.icon_change_pic);
        mChangePicture.setText("选择照片");
        mTopicLayout = (RelativeLayout) layout.findViewById(R.id.rl_topic_show);
        mImgTopicHashSign = (ImageView) layout.findViewById(R.id.iv_topic_hash_sign);
        mTvTopic = (TextView) layout.findViewById(R.id.tv_topic_content);
        imgCommit = (TextView) layout.findViewById(R.id.commit);
        mContentLayout = (LinearLayout) layout.findViewById(R.id.item_content);
        sourceFeedBodyView = (SourceFeedBodyView) layout.findViewById(R.id.source_feed_root);
        mDivider = layout.findViewById(R.id.feed_detail_divider);
        mRlChnagePic = (RelativeLayout) layout.findViewById(R.id.rl_change_pic);
        // The location lookup starts only when GPS is on and fine-location permission is granted;
        // otherwise the flag stays false and updateUI checks again.
        if (PermissionUtility.isGPSOpen(mContext) && PermissionUtility.isPermissionGranted(mContext, android.Manifest.permission.ACCESS_FINE_LOCATION)) {
            getLocationFromNews();
        } else {
            isPermissionGranted = false;
        }
        initListeners();
    }

    /**
     * Asks for the current position asynchronously, then chains into the nearby-place request from
     * the callback.
     */
    public void getLocationFromNews() {
        ISohuNews.getLongitudeLatitudeIntime(new ICallbackMap() {
            @Override
            public void call(boolean success, Map<String, String> map) {
                // The map is stored only when it holds a "longitude,latitude" entry. The longitude
                // and latitude getters return null when no such map has arrived.
                String info = map == null ? null : map.get("locationInfo");
                // For an entry of "12.5,34.5" the map is kept, and the getters later give "12.5"
                // and "34.5"; an entry without a comma drops any earlier map.
                currentLocation = (info != null && info.indexOf(',') >= 0) ? map : null;
                // Runs even when no map was kept, in which case both coordinate arguments are
                // null.
                getCurrLocation();
            }
        });
    }

    /**
     * 获得位置
     */
    private void getCurrLocation() {
        // Requests nearby places for the current coordinates; the numeric arguments are passed as
        // they stand.
        ApiRequest.getMapPreread(mContext, getCurrentLongitude(), getCurrentLatitude(), 1, 2, new RequestCallBackListener<ApiBeans.SougouMapLocation>() {
            @Override
            public void onResponse(ApiBeans.SougouMapLocation response, String original) {
                if (response != null && response.data != null && response.data.list != null) {
                    // Only the second list entry is used, so a list of fewer than two entries
                    // leaves the location unset.
                    if (response.data.list.size() >= 2) {
                        // A place already chosen on the Feed is never overwritten by the automatic
                        // lookup.
                        if (mFeed.mSelectedLocation == null) {
                            mFeed.mSelectedLocation = response.data.list.get(1);
                            updateLocationUI();
                        }
                    }
                }
                // Set on any response, even an empty one, but not on error, so a failed lookup is
                // retried when updateUI runs again.
                isPermissionGranted = true;
            }

            @Override
            public void onErrorResponse(Exception e) {

            }
        });
    }

    private void initListeners() {
        mLocationLayout.setOnClickListener(this);
        imgCommit.setOnClickListener(this);
        mMoreIcon.setOnClickListener(this);
        mEditIcon.setOnClickListener(this);
        mChangePicture.setOnClickListener(this);
        mRlChnagePic.setOnClickListener(this);
    }

    /**
     * Binds a Feed to the card; it must set mFeed before calling updateLocationUI and applyTheme,
     * which both read it.
     */
    public void updateUI(Feed feed, int position) {
        this.mFeed = feed;
        this.position = position;
        // When no media has been chosen yet, the template picture becomes the selected media, with
        // its size parsed from the Feed's strings.
        if (feed.mSelectedMedia == null) {
            MediaFileBean picFile = new MediaFileBean(feed.pic, 0L, 1, 0L);
            ImageUri uri = new ImageUri();
            try {
                uri.zoomWidth = Integer.parseInt(feed.picW);
                uri.zoomHeight = Integer.parseInt(feed.picH);
            } catch (Exception e) {
                e.printStackTrace();
            }
            uri.path = feed.pic;
            picFile.uploadedImageId = uri;
            feed.mSelectedMedia = picFile;
            FeedUtility.covertFeedByMediaFileBean(feed, feed.mSelectedMedia);
        }
        // A picture post gets a SourceFeed keyed by the local id of the Feed's tweet request,
        // while a video post drops that request.
        if (mFeed.mSelectedMedia.isPicture()) {
            mFeed.sourceFeed = new SourceFeed();
            mFeed.sourceFeed.feedId = mFeed.tweetPhotoTextRequest.localId;
        } else if (mFeed.mSelectedMedia.isVideo()) {
            mFeed.tweetPhotoTextRequest = null;
        }
        if (!TextUtils.isEmpty(mFeed.templateDesc)) {
            mTitle.setText(mFeed.templateDesc);
        } else {
            mTitle.setText("");
        }
        if (!TextUtils.isEmpty(mFeed.intrContent)) {
            mContent.setText(mFeed.intrContent);
        } else {
            mContent.setText("");
        }
        // Retries the location lookup on each bind until one lookup has had a response and
        // permission is now available.
        if (!isPermissionGranted) {
            if (PermissionUtility.isGPSOpen(mContext) && PermissionUtility.isPermissionGranted(mContext, android.Manifest.permission.ACCESS_FINE_LOCATION)) {
                getLocationFromNews();
            }
        }
        updateLocationUI();
        // The topic row shows only when both topic name and id are non-empty, the same test used
        // when tagging the published post.
        if (!TextUtils.isEmpty(mFeed.topicName) && !TextUtils.isEmpty(mFeed.topicId)) {
            mTopicLayout.setVisibility(View.VISIBLE);
            mTvTopic.setText(StrUtils.clearHashSign(mFeed.topicName));
        } else {
            mTopicLayout.setVisibility(View.GONE);
        }
        imgCommit.setText(mContext.getResources().getText(R.string.publish_now));
        sourceFeedBodyView.setForTimeline(mFeed, SnsBiPages.TimeLine);
        applyTheme();
    }

    /**
     * Shows the chosen place name only while GPS and fine-location permission are both available;
     * otherwise the add-location prompt is shown even if a place is stored.
     */
    public void updateLocationUI() {
        if (PermissionUtility.isGPSOpen(mContext) && PermissionUtility.isPermissionGranted(mContext, android.Manifest.permission.ACCESS_FINE_LOCATION)) {
            if (mFeed.mSelectedLocation != null) {
                mLocationText.setText(mFeed.mSelectedLocation.caption);
            } else {
                mLocationText.setText("添加位置");
            }
        } else {
            mLocationText.setText("添加位置");
        }
    }

    private void applyTheme() {
        ThemeUtility.setColorBackground(layout, R.color.Blk_11, R.color.Blk_11_night);
        ThemeUtility.setImageViewSrc(mLocationIcon, R.drawable.icon_location, R.drawable.icon_location_night);
        ThemeUtility.setTextViewColor(mLocationText, R.color.Blu_1, R.color.Blu_1_night);
        ThemeUtility.setDrawableBackground(mEditIcon, R.drawable.icon_edit, R.drawable.icon_edit_night);
        ThemeUtility.setTextViewColor(mLocationText, R.color.Blu_1, R.color.Blu_1_night);
        ThemeUtility.setTextViewColor(mTitle, R.color.Blk_1, R.color.Blk_1_night);
        ThemeUtility.setTextViewColor(mContent, R.color.Blk_1, R.color.Blk_1_night);
        ThemeUtility.setTextViewColor(mTvTopic, R.color.Blu_1, R.color.Blu_1_night);
        ThemeUtility.setImageViewSrc(mMoreIcon, R.drawable.feed_item_header_more_light, R.drawable.feed_item_header_more_night);
        ThemeUtility.setTextViewColor(mChangePicture, R.color.Blk_11, R.color.Blk_11_night);
        mChangePicture.setBackgroundDrawable(StateListModel.setRectangleBackground(mContext, "transparent_alpha_40", "Blk_7", 0.5f, 12f, false));
        mContentLayout.setBackgroundDrawable(StateListModel.setRectangleBackground(mContext, "transparent", "Blk_7", 0.5f, 0f, false));
        // The commit button is styled as active only for an available Feed, matching
        // onCommitBtnClick, which ignores taps otherwise.
        if (mFeed.available) {
            ThemeUtility.setTextViewColor(imgCommit, R.color.Ylw_2, R.color.Ylw_2_night);
            imgCommit.setBackgroundDrawable(StateListModel.setRectangleBackground(mContext, "transparent", "Ylw_2", 0.5f, 4f, true));
        } else {
            ThemeUtility.setTextViewColor(imgCommit, R.color.Blk_7, R.color.Blk_7_night);
            imgCommit.setBackgroundDrawable(StateListModel.setRectangleBackground(mContext, "transparent", "Blk_7", 0.5f, 4f, false));
        }
        mTopicLayout.setBackgroundDrawable(StateListModel.setRectangleBackground(mContext, "Blk_10", "Blk_10", 0.0f, 4.0f, false));
        ThemeUtility.setColorBackground(mDivider, R.color.Blk_12, R.color.Blk_12_night);
        ThemeUtility.setImageViewSrc(mImgTopicHashSign, R.drawable.icon_topic_hash_sign_light, R.drawable.icon_topic_hash_sign_night);
        ThemeUtility.setDrawableBackground(mBalloon, R.drawable.balloon, R.drawable.balloon_night);
    }

    /**
     * The window holder supplies the popup used by the more icon and is also handed on to the
     * embedded source feed view.
     */
    public void bindWindowHolder(FeedItemWindowViewHolder mWindowHolder) {
        this.mWindowViewHolder = mWindowHolder;
        sourceFeedBodyView.bindWindowHolder(mWindowHolder);
    }


    public View getLayout() {
        return layout;
    }

    /**
     * Ignores rapid repeat taps, then opens a popup with a single close entry whose clicks come
     * back to onItemClick.
     */
    private void moreIconClick() {
        if (!SnsUtil.isFastDoubleClick()) {
            List<FeedItemWindowViewHolder.Item> datas = new ArrayList<>();
            FeedItemWindowViewHolder.Item close_feed = new FeedItemWindowViewHolder.Item.Builder(R.string.close)
                    .build();
            datas.add(close_feed);
            mWindowViewHolder.setMoreInfoWindow(mMoreIcon, datas, this);
        }
    }

    @Override
    public void onItemClick(int clickViewId, String des, int textId, Object tag) {
        switch (textId) {
            case R.string.close:
                // The log call and delete event wait for the removal animation to end, so the card
                // disappears before listeners react to the Feed's template.
                AnimationUtils.deleteCell(this.layout, new AnimationCallback() {
                    @Override
                    public void onAnimationEnd(Object tag) {
                        SnsBiTimelineAgent.other_tl_instruct_feed_firstfeed_click(mContext, Global.getUserId(), Global.getCid());
                        EventHelper2.getDefault().post(new DeleteFeedEvent(mFeed.template));
                    }
                });
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.more_icon:
                moreIconClick();
                break;
            case R.id.ll_feed_location:
            case R.id.img_edit:
                SnsBiTimelineAgent.look_over_tl_instruct_feed_firstfeed_click(mContext, Global.getUserId(), Global.getCid());
                // Opens the place picker with the current coordinates, which are null when no
                // position has been stored.
                ActivityModel.toLocationActivityFromTimeline(mContext, getCurrentLongitude(), getCurrentLatitude(), latlng, null);
                break;
            case R.id.rl_change_pic:
            case R.id.icon_change_pic:
                // Configures the photo picker to allow a single item without the media icon or
                // recording, and opens it for a result under the guide request code.
                PhotoWallActivity.Config config = PhotoWallActivity.Config.getDefaultConfig(SnsBiPages.ShareFeedActivity, null);
                config.getResultByType = 2;
                config.showMediaIcon = false;
                config.needRecord = false;
                config.maxSelectPhoto = 1;
                ActivityModel.toPhotoWallActivityForResult(mContext, null, PhotoWallActivity.REQUEST_CODE_GUIDE_GENERATE, null, config);
                break;
            case R.id.commit:
                onCommitBtnClick();
                break;

        }

    }

    /**
     * Does nothing when no media is selected or the Feed is not available; otherwise publishing
     * waits for the phone binding check callback.
     */
    private void onCommitBtnClick() {
        if (mFeed.mSelectedMedia != null) {
            if (mFeed.available) {
                ActivityModel.checkBindPhoneNum(mContext, new ActivityModel.CheckBindPhoneNumListener() {
                    @Override
                    public void callBack() {
                        boolean picFlag = TweetPhotoTextRequest
                                .isFailLessThanMax(LocalTweetFeedManager.getInstance().getFailedCount());
                        // Publishing is blocked once three local video posts are pending, or when
                        // the failed picture post count reaches its limit.
                        boolean videoFlag = LocalVideoFeedManager.getInstance().getLocalVideoDataList().size() < 3;
                        if (picFlag && videoFlag) {
                            SnsBiTimelineAgent.tl_instruct_feed_firstfeed_publish(mContext, Global.getUserId(), Global.getCid());
                            if (mFeed.mSelectedMedia.isPicture()) {
                                generateNewPicFeed();
                            } else if (mFeed.mSelectedMedia.isVideo()) {
                                generateNewVideoFeed();
                            }
                        } else {
                            // When both limits are hit, only the picture limit message is shown.
                            if (!picFlag) {
                                ToastModel.showRed(mContext, R.string.too_much_feed_limit);
                            } else if (!videoFlag) {
                                ToastModel.showRed(mContext, R.string.too_much_video_limit);
                            }
                        }
                    }
                });
            }
        }
    }

    private void generateNewVideoFeed() {
        // 需要至少 100MB 可用存储空间
        if (!StoragePathProxy.hasAvailableStorage(104857600L)) {
            String str = mContext.getResources().getString(R.string.storage_not_enough_hint);
            ToastModel.showRed(mContext, str);
        } else {
            // Only an existing file on disk is accepted, so a deleted or moved video shows a
            // message instead of starting an upload.
            String text = mFeed.intrContent;
            ArrayList<MediaFileBean> tempSelectMediaList = new ArrayList<>();
            File videoFile = new File(mFeed.mSelectedMedia.getUri());
            if (videoFile.exists()) {
                tempSelectMediaList.add(mFeed.mSelectedMedia);
            }
            if (tempSelectMediaList.size() == 0) {
                ToastModel.showRed(mContext, "分享视频不存在");
            } else {
                MediaFileBean bean = mFeed.mSelectedMedia;
                VideoLocalFeedData localVideoFeed = VideoLocalFeedData.newVideoLocalFeed();
                if (mFeed.mSelectedLocation != null) {
                    localVideoFeed.caption = mFeed.mSelectedLocation.caption;
                    localVideoFeed.city = mFeed.mSelectedLocation.city;
                    localVideoFeed.mapId = mFeed.mSelectedLocation.id;
                }
                localVideoFeed.userId = Global.getUserId();
                localVideoFeed.content = text;
                localVideoFeed.videoFromeType = PhotoWallActivity.LOCAL_VIDEO;
                localVideoFeed.videoName = bean.bucketName;
                String mCurVideoDuration;
                String videoDuration = "30";
                try {
                    // The duration read from the file serves only as a check; an empty result ends
                    // publishing without a message.
                    mCurVideoDuration = VideoUtil.getVideoDuration(bean.getUri());
                    if (TextUtils.isEmpty(mCurVideoDuration)) {
                        return;
                    }
                    // Integer division truncates, so a duration field of 2999 gives 2 and is
                    // rejected by the three-second check below.
                    long duration = bean.duration / 1000;
                    if (duration >= 0) {
                        videoDuration = duration + "";
                    }
                    if (duration < 3) {
                        ToastModel.showRed(mContext, "视频少于3秒");
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                // Only durations of three or more get here, so the stored duration is always the
                // computed whole number.
                localVideoFeed.videoDuration = videoDuration;
                localVideoFeed.localSrcVideoPath = bean.getUri();
                localVideoFeed.isSending = true;
                // Topic lists are attached unconditionally, while the topic id is marked only when
                // both id and name are present.
                appendTopic(localVideoFeed);
                if (!TextUtils.isEmpty(mFeed.topicId) && !TextUtils.isEmpty(mFeed.topicName)) {
                    localVideoFeed.hasSpeTopicId = mFeed.topicId;
                }
                // The post is registered with the local manager before its upload task starts.
                LocalVideoFeedManager.getInstance().addLocalVideoData(localVideoFeed);
                VideoCsAndShareRunable.newTask(localVideoFeed);
            }
        }
    }

    /**
     * Builds a new picture post from the bound Feed, reusing the image files from the Feed's tweet
     * request, which only the picture branch of updateUI keeps.
     */
    private void generateNewPicFeed() {
        TweetPhotoTextRequest newFeed = TweetPhotoTextRequest.newFeed();
        if (mFeed.mSelectedLocation != null) {
            newFeed.caption = mFeed.mSelectedLocation.caption;
            newFeed.city = mFeed.mSelectedLocation.city;
            newFeed.mapId = mFeed.mSelectedLocation.id;
        }
        newFeed.userId = Global.getUserId();
        newFeed.content = mFeed.intrContent;
        appendTopic(newFeed);
        newFeed.imageFiles = this.mFeed.tweetPhotoTextRequest.imageFiles;
        newFeed.isSending = true;
        if (!TextUtils.isEmpty(mFeed.topicId) && !TextUtils.isEmpty(mFeed.topicName)) {
            newFeed.hasSpeTopicId = mFeed.topicId;
        }
        // Stores the post locally and posts an event carrying its local id before starting the
        // upload task.
        LocalTweetFeedManager.getInstance().setLocalFeed(newFeed);
        EventHelper2.getDefault().post(new TweetPhotoTextFeedEvent(2, newFeed.localId,
                1));
        PicCsAndShareRunable.newTask(newFeed);


    }

    /**
     * 添加topic
     */
    private void appendTopic(TweetPhotoTextRequest newFeed) {
        //本地集合
        ArrayList<AtIndexUserBean> localList = new ArrayList<>();
        AtIndexUserBean localBean = new AtIndexUserBean();
        localBean.i = 0;
        localBean.u = new ArrayList<>();
        AtIndexUserBean.User localUser = new AtIndexUserBean.User(mFeed.topicId, mFeed.topicName, 2);
        localBean.u.add(localUser);
        localList.add(localBean);
        newFeed.referredUsersForLocal = localList;
        //参数集合
        ArrayList<TransportModel.IndexUser> netList = new ArrayList<>();
        TransportModel.IndexUser netBean = new TransportModel.IndexUser();
        netBean.i = 0;
        netBean.o = new ArrayList<TransportModel.IdAndType>();
        TransportModel.IdAndType netUser = new TransportModel.IdAndType();
        netUser.id = mFeed.topicId;
        // Uses the topic name, as the local list does.
        netUser.username = mFeed.topicName;
        netUser.type = 2;
        netBean.o.add(netUser);
        netList.add(netBean);
        newFeed.referredUsersForParam = netList;
    }

    /**
     * 从当前位置信息中获取经纬度
     */
    private String getCurrentLongitude() {
        String longitude = null;
        if (currentLocation != null) {
            String locInfo = currentLocation.get("locationInfo");
            int colon = locInfo.indexOf(',');
            longitude = locInfo.substring(0, colon);
        }
        return longitude;
    }

    /**
     * Returns the text after the first comma of locationInfo, or null when no position map has
     * been stored.
     */
    private String getCurrentLatitude() {
        String latitude = null;
        if (currentLocation != null) {
            String locInfo = currentLocation.get("locationInfo");
            int colon = locInfo.indexOf(',');
            latitude = locInfo.substring(colon + 1);
        }
        return latitude;
    }


}
