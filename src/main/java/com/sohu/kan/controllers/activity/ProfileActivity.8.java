package com.sohu.kan.controllers.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.bussinessmodels.common.beans.FeedBase;
import com.sohu.kan.bussinessmodels.common.beans.modle.Feed;
import com.sohu.kan.bussinessmodels.common.beans.modle.ProfileTabParam;
import com.sohu.kan.bussinessmodels.common.beans.userinfo.UserDetail;
import com.sohu.kan.bussinessmodels.models.BgSelectHandlerModel;
import com.sohu.kan.bussinessmodels.models.FeedDetailModel;
import com.sohu.kan.bussinessmodels.models.FeedModel;
import com.sohu.kan.bussinessmodels.models.ProfileModel;
import com.sohu.kan.bussinessmodels.models.TimeLineModel;
import com.sohu.kan.common.callbacks.VideoViewCallback;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.constants.UserRelation;
import com.sohu.kan.common.permissions.PermissionUtility;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.utils.NetworkUtils;
import com.sohu.kan.common.utils.SnsUtil;
import com.sohu.kan.common.utils.UUIDFileUtils;
import com.sohu.kan.common.utils.glide.GlideARGB8888Module;
import com.sohu.kan.common.view.loading.LoadingViewSns;
import com.sohu.kan.common.view.pullrefreshview.PullToRefreshListView;
import com.sohu.kan.controllers.BaseActivity;
import com.sohu.kan.controllers.adapter.ProfileAdapterHolder;
import com.sohu.kan.controllers.adapter.viewholders.ProfileTopViewHolder;
import com.sohu.kan.controllers.newchat.util.eventhelper.EventHelper2;
import com.sohu.kan.controllers.newchat.util.eventhelper.Subscribe;
import com.sohu.kan.controllers.newchat.util.eventhelper.ThreadMode;
import com.sohu.kan.controllers.photos.photowall.PhotoWallActivity;
import com.sohu.kan.controllers.timeline.feed.FeedItemWindowViewHolder;
import com.sohu.kan.controllers.tweet.MediaFileBean;
import com.sohu.kan.controllers.tweet.views.SourceFeedPhotoView;
import com.sohu.kan.controllers.video.SnsVideoPlayerControl;
import com.sohu.kan.events.FeedEvent;
import com.sohu.kan.events.LowMemoryEvent;
import com.sohu.kan.events.UserRelationEvent;
import com.sohu.kan.events.UserSettingEvent;
import com.sohu.kan.sns_requests.ApiRequest;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;
import com.sohu.kan.views.FullScreenVideoView;
import com.sohu.kan.views.PullToRefreshLayout;
import com.sohu.kan.views.floatview.FloatView;
import com.sohu.kan.views.floatview.UpPopHandFloatView;
import com.sohu.sns.lib.bolts.Task;
import com.sohu.snsbridge.JsonUtils;
import com.sohu.snsbridge.StringUtils;
import com.valsaro.api.SohuScreenView;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;
import java.util.Observer;
import java.util.concurrent.Callable;

public class ProfileActivity extends BaseActivity implements
        ActivityCompat.OnRequestPermissionsResultCallback, Observer, PullToRefreshLayout.OnRefreshListener {

    //==============framework===============
    private RelativeLayout mRootView;
    private LoadingViewSns loadingView;

    //==============Data===============
    private ProfileModel model;
    private String profileUserId;
    private String username;
    private String avatar;
    private UserDetail userShow;
    private int mFromListType;
    private FloatView floatView;
    private UpPopHandFloatView floatHandView;

    private FullScreenVideoView fullScreenVideoView;
    private SourceFeedPhotoView.VideoChangeListener changeListener;
    private SohuScreenView sohuScreenView;
    private TimeLineModel.VideoDeleteCallback videoDeleteCallback;
    private SourceFeedPhotoView.VideoReturnListener returnListener;
    private SourceFeedPhotoView.SeekBarChangedCallback seekBarChangedCallback;
    private Context mContext;

    private boolean isloadingUserDetail;
    private boolean isLoadingFeed;
    private boolean first;

    private boolean isOnPause;
    private boolean statusForMemory;

    private UploadBgHandler uploadBgHandler;
    private ProfileTabParam profileTabParam;

    public ProfileTopViewHolder topViewHolder;
    public ProfileAdapterHolder adapterHolder;

    private ListView mListView;
    private FeedItemWindowViewHolder mWindowViewHolder;
    private PullToRefreshListView mPullToRefreshListView;

    private void addProfilePageMetalLog(UserDetail user, int feedsCount) {
        LogUtils.e("isloadingUserDetail", "" + isloadingUserDetail);
        LogUtils.e("isLoadingFeed", "" + isLoadingFeed);
        // first is cleared only once. With the feed tab selected, it waits until neither user
        // detail nor feed is loading. Otherwise it clears on the first call where user detail
        // isn't loading, and marks isloadingUserDetail true. profileTabParam must be set while
        // first is true.
        if (first) {
            if (profileTabParam.selectFeedTab) {
                if (!isloadingUserDetail && !isLoadingFeed) {
                    first = false;
                }
            } else {
                if (!isloadingUserDetail) {
                    isloadingUserDetail = true;
                    first = false;
                }
            }
        }
    }

    private void resetBg() {
        try {
            // The background is reloaded only on the logged-in user's own profile, and only when
            // the global profileBgs is non-empty. Any exception is printed and ignored.
            if (topViewHolder != null && topViewHolder.userShow != null && !StringUtils.isEmpty(topViewHolder.userShow.userId)
                    && Global.getUserDetail() != null && !StringUtils.isEmpty(Global.getUserId())) {
                boolean isSelf = topViewHolder.userShow.userId.equals(Global.getUserId());
                if (topViewHolder != null && isSelf) {
                    if (!StringUtils.isEmpty(Global.getUserDetail().profileBgs)) {
                        topViewHolder.reloadBg(Global.getUserDetail().profileBgs);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        LogUtils.e("permission", requestCode);
        LogUtils.e("permission", JsonUtils.objToStr(permissions));
        LogUtils.e("permission", JsonUtils.objToStr(grantResults));
        // Code 62 is the camera permission. Code 77 is external storage and matches the
        // requestDirectory(mActivity, 77) call in onActivityResult.
        if (requestCode == 62) {
            if (PermissionUtility.verifyPermissions(grantResults)) {
                LogUtils.e("permission", "用户授予使用相机权限");
                topViewHolder.avatarManager.takePhoto(this);
            } else {
                topViewHolder.avatarManager.dealCameraPermissionDenied();
            }
        } else if (requestCode == 77) {
            if (PermissionUtility.verifyPermissions(grantResults)) {
                UUIDFileUtils.writeUUIDFile();
                LogUtils.e("permission", "用户授予使用外存储器权限");
                //再次加载
                if (topViewHolder.mAvatarClickFlag == 2) {
                    topViewHolder.avatarManager.beginCropAvatar(ProfileActivity.this, topViewHolder.avatarManager.outputFileUri);
                } else if (topViewHolder.mAvatarClickFlag == 1) {
                    topViewHolder.avatarManager.beginCropBg(ProfileActivity.this, topViewHolder.avatarManager.outputFileUri);
                }
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PhotoWallActivity.REQUEST_CODE_TO_PHOTO_WALL && resultCode == RESULT_OK) {
            if (data != null && data.hasExtra(PhotoWallActivity.KEY_SELECTED_MEDIA_LIST)) {
                ArrayList<MediaFileBean> mediaFileBeanList = (ArrayList<MediaFileBean>) data.getSerializableExtra(PhotoWallActivity.KEY_SELECTED_MEDIA_LIST);
                if (mediaFileBeanList != null && mediaFileBeanList.size() > 0) {
                    // Only the first selected item is used, even when several are returned.
                    Uri sourceUri = Uri.fromFile(new File(mediaFileBeanList.get(0).getUri()));
                    if (topViewHolder.mAvatarClickFlag == 1) {
                        //如果是背景图
                        topViewHolder.avatarManager.beginCropBg(this, sourceUri);
                    } else if (topViewHolder.mAvatarClickFlag == 2) {
                        //如果是头像
                        topViewHolder.avatarManager.beginCropAvatar(mActivity, sourceUri);
                    }
                }
            }
        } else if (requestCode == PhotoWallActivity.REQUEST_CODE_FROM_PROFILE_UPLOAD_BG && resultCode == RESULT_OK) {
            if (data != null && data.getStringArrayListExtra(PhotoWallActivity.KEY_SELECTED_MEDIA_LIST) != null) {
                ArrayList<MediaFileBean> mediaFileBeanList = (ArrayList<MediaFileBean>) data.getSerializableExtra(PhotoWallActivity.KEY_SELECTED_MEDIA_LIST);
                if (mediaFileBeanList != null && mediaFileBeanList.size() > 0) {
                    Uri sourceUri = Uri.fromFile(new File(mediaFileBeanList.get(0).getUri()));
                    topViewHolder.avatarManager.beginCropBg(this, sourceUri);
                }
            }
        } else if (requestCode == 6709) {
            BgSelectHandlerModel bgSelectHandlerModel = topViewHolder.avatarManager.handleCrop(this, resultCode, data);
            if (bgSelectHandlerModel != null) {
                loadingView.showLoadingViewDelay();
                if (topViewHolder.mAvatarClickFlag == 2) {
                    topViewHolder.avatarManager.uploadHeaderImg(bgSelectHandlerModel.mBitmap, uploadBgHandler);
                } else if (topViewHolder.mAvatarClickFlag == 1) {
                    topViewHolder.avatarManager.uploadProfileBg(bgSelectHandlerModel.mBitmap, bgSelectHandlerModel.mPath, uploadBgHandler);
                }
            }
        } else if (requestCode == 20100 && resultCode == RESULT_OK && data.hasExtra("key_media_data_result")) {  // 选择照片回调
            MediaFileBean mediaFileBean = (MediaFileBean) data.getSerializableExtra("key_media_data_result");
            if (mediaFileBean != null) {
                topViewHolder.avatarManager.setOutputFileUri(mediaFileBean.getUri());
            }

            // This reads whatever outputFileUri is stored, so a value set earlier is still used if
            // this result carried none.
            if (topViewHolder.avatarManager.outputFileUri != null) {
                if (PermissionUtility.isPermissionGranted(mActivity, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                    if (topViewHolder.mAvatarClickFlag == 1) {
                        topViewHolder.avatarManager.beginCropBg(ProfileActivity.this, topViewHolder.avatarManager.outputFileUri);
                    } else if (topViewHolder.mAvatarClickFlag == 2) {
                        topViewHolder.avatarManager.beginCropAvatar(mActivity, topViewHolder.avatarManager.outputFileUri);
                    }
                } else {
                    PermissionUtility.requestDirectory(mActivity, 77);
                }
            }
        }
        // This is a separate check, not part of the chain above. Request code 1 with RESULT_OK
        // always reloads the background.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            resetBg();
        }
    }

    public void refresh() {
        loadingView.showLoadingView();
        getUserProfile();
    }

    private void showPullToRefresh() {
        LogUtils.d("ProfileActivity", "----showPullToRefresh----");
        if (mPullToRefreshListView != null) {
            mPullToRefreshListView.setRefreshing();
        }
    }

    @Override
    public void onBackPressed() {
    }

    public String getProfileUserId() {
        return profileUserId;
    }

    public String getProfilePid() {
        // This needs userShow to be set, unlike getBilateral, which falls back to 0.
        return userShow.passportId;
    }


    public int getFromListType() {
        return mFromListType;
    }

    public int getBilateral() {
        return userShow != null ? userShow.bilateral : 0;
    }

    private void initChangeListener() {
        changeListener = new SourceFeedPhotoView.VideoChangeListener() {
            @Override
            public void onVideoChange(ViewGroup layout, SohuScreenView sohuScreenView,
                                      long vid, int site, int defaultQualityNum,
                                      String imgUrl) {
                LogUtils.d("VideoReset", "onVideoChange");
                if (sohuScreenView != null) {
                    ProfileActivity.this.sohuScreenView = sohuScreenView;
                    LogUtils.d("VideoReset", "onVideoChange Add");
                    // The full-screen view is created and added to mRootView once, then reused for
                    // later video changes.
                    if (fullScreenVideoView == null) {
                        fullScreenVideoView = new FullScreenVideoView(ProfileActivity.this);
                        mRootView.addView(fullScreenVideoView.getRoot());
                    }

                    fullScreenVideoView.setCacheInfo(vid, site, defaultQualityNum);
                    fullScreenVideoView.setImgUrl(imgUrl);
                    fullScreenVideoView.handleVideoChange(ProfileActivity.this,mRootView, sohuScreenView, layout);
                }
                // The feed window is dismissed on every video change, even when no screen view was
                // passed.
                dismissFeedWindow();
            }
        };
        attachChangeListener();
    }

    private void attachChangeListener() {
        // These listeners are set on the shared VideoViewCallback singleton, replacing whatever
        // another screen registered. The other three are passed as currently stored and may still
        // be null.
        VideoViewCallback.getInstance().setChangeListener(changeListener);
        VideoViewCallback.getInstance().setVideoDeleteCallback(videoDeleteCallback);
        VideoViewCallback.getInstance().setReturnListener(returnListener);
        VideoViewCallback.getInstance().setSeekBarChangedCallback(seekBarChangedCallback);
    }

    @Override
    public void finish() {
        // While the full-screen video is visible, finish does nothing and the activity stays open.
        // This also holds for the low-memory path. Otherwise the shared player is stopped and
        // reset before the activity closes.
        if (fullScreenVideoView != null && fullScreenVideoView.isVisible()) {

        } else {
            SnsVideoPlayerControl.getInstance().stop();
            SnsVideoPlayerControl.getInstance().reset();
            super.finish();
        }
    }

    public void checkIfNeedRefresh(int position) {
        // An automatic reload happens only on Wi-Fi or ethernet, only for position 1, and only
        // when the adapter has no items.
        if (NetworkUtils.isWifiEthernetConnect(mContext)) {
            if (adapterHolder != null && adapterHolder.adapter != null) {
                if (position == 1 && adapterHolder.adapter.getCount() == 0) {
                    refreshTabData(false);
                }
            }
        }
    }

    /**
     * 显示浮层
     */
    private void showFloatView() {
        // No float layer appears when Global.isSnsTabShow is set, when the profile id is empty, or
        // on the logged-in user's own profile.
        if (!Global.isSnsTabShow && !TextUtils.isEmpty(profileUserId)) {
            if (!Global.isLoggedUser(profileUserId)) {
                ApiRequest.floatShow(profileUserId, new RequestCallBackListener<ApiBeans.FloatDataResult>() {

                    @Override
                    public void onResponse(ApiBeans.FloatDataResult response, String flag) {
                        if (null != response && response.isStatusOk() && null != response.data) {
                            switch (response.open_type) {
                                case 1:
                                    floatView.setShowData(response.data);
                                    break;
                                // Type 2 is shown only if the list's first visible child is the
                                // header layout, so the header must be on screen. Other open_type
                                // values are ignored.
                                case 2:
                                    if (mListView != null) {
                                        View view = mListView.getChildAt(0);
                                        if (topViewHolder != null && view == topViewHolder.layout) {
                                            floatHandView = topViewHolder.mfloatView;
                                            floatHandView.setShowData(response.data);
                                            floatHandView.showFirstMainView();
                                        }
                                    }
                                    break;
                            }
                        }
                    }

                    @Override
                    public void onErrorResponse(Exception error) {
                        error.printStackTrace();
                    }
                });
            }
        }
    }

    public void dismissFeedWindow() {
        if (mWindowViewHolder != null) {
            if (mWindowViewHolder.isWindowShown()) {
                mWindowViewHolder.dismiss();
            }
        }
    }

    private void doMemRegister() {
        // Registration must happen before checkUsageMemory starts. Otherwise the LowMemoryEvent
        // posted by the background check could arrive before this activity is subscribed.
        EventHelper2.getDefault().register(this);
        checkUsageMemory();
    }

    private void doMemUnregister() {
        EventHelper2.getDefault().unregister(this);
    }

    private void updateMemStatus(boolean status) {
        this.statusForMemory = status;
    }

    private void checkUsageMemory() {
        // The measurement runs on the background executor. Its result comes back only as a
        // LowMemoryEvent, which onLowMemoryEvent handles on the main thread.
        Task.call(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                int memUsage = SnsUtil.getUsageMemory();
                long kmemUsage = memUsage / 1024;
                // Both sides are whole units of 1024: memUsage / 1024 against maxMemorySize /
                // (1024 * 1024), taken at 60%. For example, a maxMemorySize of 268435456 gives 256
                // * 0.6 = 153.6. A memUsage of 157286 truncates to 153 and posts nothing, while
                // 157696 gives 154 and posts LowMemoryEvent.
                if (kmemUsage >= GlideARGB8888Module.maxMemorySize / (1024 * 1024) * 0.6f) {
                    EventHelper2.getDefault().post(new LowMemoryEvent());
                }
                return null;
            }
        }, Task.BACKGROUND_EXECUTOR);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLowMemoryEvent(LowMemoryEvent event) {
        // A low-memory event closes the page only when updateMemStatus(true) was set. isFinishing
        // stops a second finish while one is already under way.
        if (statusForMemory && !isFinishing()) {
            ProfileActivity.this.finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserRelationMessageReceive(UserRelationEvent event) {
        String userId = event.userId;
        switch (event.type) {
            case 1:
                // userShow must be non-null here. Type 1 applies relation 100 only if the user
                // isn't already cared for. Type 3 applies 101 without that check.
                if (StringUtils.equals(userId, userShow.userId)) {
                    if (!UserRelation.isICare(userShow.bilateral)) {
                        userShow.bilateral = UserRelation.getRelation(userShow.bilateral, 100);
                        topViewHolder.setUserRelation(userShow);
                    }
                }
                break;
            case 3:
                if (StringUtils.equals(userId, userShow.userId)) {
                    userShow.bilateral = UserRelation.getRelation(userShow.bilateral, 101);
                    topViewHolder.setUserRelation(userShow);
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserMessageReceive(UserSettingEvent event) {
        if (event.type == 2 && event.map != null) {
            Map<String, Boolean> map = event.map;
            // A change is acted on only when its key maps to true. A present key with false leaves
            // the page untouched.
            if (map.containsKey("avatar") || map.containsKey("username")) {
                boolean changedAvatar = false;
                boolean changedUserName = false;
                if (map.containsKey("avatar")) {
                    changedAvatar = map.get("avatar");
                }
                if (map.containsKey("username")) {
                    changedUserName = map.get("username");
                }
                if (changedAvatar || changedUserName) {
                    if (Global.isLoggedUser(profileUserId)) {//主人的个人主页
                        topViewHolder.setUserDetail(Global.getUserDetail()).setViews();
                    }
                    // Avatar or name changes also rewrite the logged-in user's entries in the
                    // loaded feed list. This is done under the list's lock, then the adapter is
                    // refreshed.
                    synchronized (adapterHolder.adapter.feedList) {
                        for (Feed feed : adapterHolder.adapter.feedList) {
                            if (Global.isLoggedUser(feed.userId)) {
                                feed.avatar = Global.getUserDetail().avatar;
                                feed.userName = Global.getUserDetail().userName;
                            }
                        }
                    }
                    adapterHolder.adapter.notifyDataSetChanged();
                }
            }
            if (map.containsKey("gender")) {
                boolean changedGender = map.get("gender");
                if (changedGender) {
                    if (Global.isLoggedUser(profileUserId)) {//主人的个人主页
                        topViewHolder.setUserDetail(Global.getUserDetail()).setViews();
                        topViewHolder.updateConstellationUI();
                    }
                }
            }
            if (map.containsKey("signature")) {
                boolean changedSignature = map.get("signature");
                if (changedSignature) {
                    if (Global.isLoggedUser(profileUserId)) {//主人的个人主页
                        topViewHolder.setUserDetail(Global.getUserDetail()).setViews();
                    }
                }
            }
            if (map.containsKey("constellation")) {
                boolean constellation = map.get("constellation");
                if (constellation) {
                    if (Global.isLoggedUser(profileUserId)) {//主人的个人主页
                        topViewHolder.setUserDetailWithEx(Global.getUserDetail()).updateConstellationUI();
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFeedMessageReceive(FeedEvent event) {
        FeedBase feedBase = event.feedBase;
        switch (event.type) {
            case 1:
                LogUtils.e("ProfileActivity", "feedId: " + feedBase.feedId);
                if (feedBase != null && StringUtils.isNotEmpty(feedBase.feedId)) {
                    // Only feedType 2 is removed here. checkIfNeedRefresh(1) then reloads the tab
                    // if that removal left the list empty.
                    if ((feedBase.feedType == 2)) {
                        adapterHolder.removeFeed(feedBase.feedId);
                        adapterHolder.adapter.notifyDataSetChanged();
                        if (mContext instanceof ProfileActivity) {
                            ((ProfileActivity) mContext).checkIfNeedRefresh(1);
                        }
                    }
                }
                break;
            case 2:
                // Count updates are applied only while the activity is paused, and only to the
                // first feed with a matching id.
                if (isOnPause && feedBase != null && StringUtils.isNotEmpty(feedBase.feedId)) {
                    synchronized (adapterHolder.getListData()) {
                        for (Feed f : adapterHolder.getListData()) {
                            if (feedBase.feedId.equals(f.feedId)) {
                                // newFeedType 2 adds a comment and 3 a pure repost. Type 4 adds a
                                // repost, and also counts a pure repost when submitType is 3.
                                if (feedBase.newFeedType == 2) {
                                    FeedModel.addCommentCount(f);
                                } else if (feedBase.newFeedType == 3) {
                                    FeedModel.addPurePostCount(f);
                                    f.pureRepostId = feedBase.newFeedId;
                                    FeedDetailModel.setAddFollowUserList(f);
                                } else if (feedBase.newFeedType == 4) {
                                    if (feedBase.submitType == 3) {
                                        f.pureRepostId = feedBase.newFeedId;
                                        FeedModel.addPurePostCount(f);
                                    }
                                    f.repostsCount++;
                                    FeedDetailModel.setAddFollowUserList(f);
                                }
                                adapterHolder.adapter.notifyDataSetChanged();
                                break;
                            }
                        }
                    }
                }
                break;
            case 3:
                if (isOnPause && feedBase != null && StringUtils.isNotEmpty(feedBase.feedId)) {
                    ArrayList<Feed> feedslist = adapterHolder.getListData();
                    synchronized (feedslist) {
                        for (Feed f : feedslist) {
                            if (!StringUtils.isEmpty(f.feedId) && f.feedId.equals(feedBase.feedId)) {
                                // feedType 3 undoes a pure repost and clears pureRepostId. It also
                                // drops the logged-in user's first entry from
                                // followRepostsUserList. feedType 2 removes one comment.
                                if (feedBase.feedType == 3) {
                                    f.pureRepostId = "";
                                    FeedModel.subOnePurePostCount(f);
                                    if (f.followRepostsUserList != null) {
                                        int removeIndex = -1;
                                        for (int j = 0; j < f.followRepostsUserList.size(); j++) {
                                            if (f.followRepostsUserList.get(j).userId.equals(Global.getUserId())) {
                                                removeIndex = j;
                                                break;
                                            }
                                        }
                                        if (removeIndex != -1) {
                                            f.followRepostsUserList.remove(removeIndex);
                                        }
                                    }
                                } else if (feedBase.feedType == 2) {
                                    FeedModel.subbOneCommentCount(f);
                                }
                                adapterHolder.adapter.notifyDataSetChanged();
                                break;
                            }
                        }
                    }
                }
                break;
        }
    }
}
