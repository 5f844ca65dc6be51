package com.sohu.kan.controllers.activity;

import android.content.Context;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.common.LoginClickManager;
import com.sohu.kan.bussinessmodels.common.SnsBiz;
import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.bussinessmodels.common.beans.RequestBeans;
import com.sohu.kan.bussinessmodels.common.beans.SohuNewsSecondProtocolLink;
import com.sohu.kan.bussinessmodels.common.beans.modle.ProfileTabParam;
import com.sohu.kan.bussinessmodels.common.beans.modle.user.ManageMedia;
import com.sohu.kan.bussinessmodels.common.beans.userinfo.UserDetail;
import com.sohu.kan.bussinessmodels.database.Repo;
import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.bussinessmodels.models.UserModel;
import com.sohu.kan.bussinessmodels.profile.ProfileDataManager;
import com.sohu.kan.bussinessmodels.profile.ProfileModelNew;
import com.sohu.kan.common.callbacks.VideoViewCallback;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.constants.UserRelation;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.utils.SnsUtil;
import com.sohu.kan.common.utils.view.ClickUtils;
import com.sohu.kan.common.utils.view.ScreenUtils;
import com.sohu.kan.common.view.loading.LoadingViewSns;
import com.sohu.kan.common.view.loading.ProfileLoadingView;
import com.sohu.kan.common.view.popdialog.PopItemDialog;
import com.sohu.kan.common.view.pullrefreshview.PullToRefreshListView;
import com.sohu.kan.controllers.BaseActivity;
import com.sohu.kan.controllers.adapter.ProfileAdapterHolder;
import com.sohu.kan.controllers.adapter.viewholders.BaseHeaderBarLeftTitleRightTextViewHolder;
import com.sohu.kan.controllers.adapter.viewholders.LayoutUserProfileTabViewHolder;
import com.sohu.kan.controllers.adapter.viewholders.ProfileTopViewHolder;
import com.sohu.kan.controllers.tweet.views.SourceFeedPhotoView;
import com.sohu.kan.controllers.video.SnsVideoPlayerControl;
import com.sohu.kan.sns_bi.sns.collector.ToProfileBIUtil;
import com.sohu.kan.sns_bi.snsbi.SnsBiLocation;
import com.sohu.kan.sns_bi.snsbi.SnsBiPages;
import com.sohu.kan.sns_bi.snsbi.SnsBiProfileAgent;
import com.sohu.kan.sns_news_intfc.ISohuNews;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;
import com.sohu.kan.views.FullScreenVideoView;
import com.sohu.kan.views.PullToRefreshLayout;
import com.sohu.kan.views.user.ProfileFooterCenterViewHolder;
import com.sohu.snsbridge.JumpFrom;
import com.sohu.snsbridge.StringUtils;
import com.valsaro.api.SohuScreenView;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Observer;
import java.util.UUID;

public class ProfileActivity extends BaseActivity implements
        ActivityCompat.OnRequestPermissionsResultCallback,
        Observer, PullToRefreshLayout.OnRefreshListener {
    
    private Context mContext;

    private PullToRefreshListView mPullToRefreshListView;
    public ProfileAdapterHolder adapterHolder;

    private RelativeLayout mRootView;
    private ListView mListView;

    private LoadingViewSns loadingView;

    private PullToRefreshLayout rootView;
    private int mFromListType;

    public ProfileTopViewHolder topViewHolder;
    private ProfileFooterCenterViewHolder footerView;
    private LayoutUserProfileTabViewHolder tabViewHolder;

    private BaseHeaderBarLeftTitleRightTextViewHolder firstShowHiderLayout;
    private LayoutUserProfileTabViewHolder secondShowHiderLayout;

    private SohuNewsSecondProtocolLink secondProtocolLink;

    private String termId;
    private String subId;

    private RequestBeans.ApiUserShow apiUserShow;
    private UserDetail userShow;

    public String page;
    public SnsBiPages pageJump;
    SnsBiPages pageThis;
    public String openWay;

    private String username;
    private String avatar;

    private ProfileTabParam profileTabParam;
    private JumpFrom jumpFrom;

    private String profileUserId;

    private boolean isOnPause;

    private LoginClickManager clickManager;

    private boolean showShare;

    private ProfileOsHandler osHandler;

    private ImageView goBack;

    private ProfileLoadingView ivMore;

    boolean firstShowSlider;

    RequestCallBackListener<ApiBeans.UserShow> userShowCallback;

    RequestCallBackListener<ApiBeans.UserShowDetialWithExData> userShowExCallback;

    RequestCallBackListener<ApiBeans.UserSafeForOtherSetting> checkSettingCallBack;

    private void setMoreIcon(int showPosition) {
        // 右侧的点击事件
        View.OnClickListener noLoggedUserListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both more-menu listeners act only when onPreClick allows the click.
                if (clickManager != null && clickManager.onPreClick(11)) {
                    showUserSetting();
                }
                dismissFeedWindow();
            }
        };
        View.OnClickListener loggedUserListener = new View.OnClickListener() {//点击之后弹窗
            @Override
            public void onClick(View v) {
                dismissFeedWindow();
                if (showShare) {
                }
                if (clickManager != null && clickManager.onPreClick(11)) {
                    SnsBiProfileAgent.hm_more_icon_click(mContext, Global.getPid());
                    final PopItemDialog dialog = new PopItemDialog(mContext);
                    List<PopItemDialog.PopItemModel> menuList = new ArrayList<>();

                    PopItemDialog.PopItemModel item = new PopItemDialog.PopItemModel();
                    item.name = mContext.getString(R.string.go_back_huyou);
                    item.listener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The dialog is dismissed before going to the timeline and finishing
                            // this screen.
                            dialog.dismiss();
                            ActivityModel.toTimeline(ProfileActivity.this);
                            ProfileActivity.this.finish();
                            SnsBiProfileAgent.hm_back_to_timeline_click(mContext, Global.getPid());
                        }
                    };
                    menuList.add(item);

                    dialog.build(menuList, true);
                    dialog.show();
                }
            }
        };
        // Mode 0 shows the floating icon only for the logged-in user; for others it only swaps the
        // listener and leaves visibility as it was. Any mode other than 0 or 1 does nothing.
        switch (showPosition) {
            case 0:
                if (Global.isLoggedUser(profileUserId)) {
                    ivMore.setVisibility(View.VISIBLE);
                    ivMore.setOnClickListener(loggedUserListener);
                } else {
                    ivMore.setOnClickListener(noLoggedUserListener);
                }
                break;
            case 1:
                firstShowHiderLayout.setRightSrc(R.drawable.title_more_src_light,R.drawable.sel_profile_more_icon_night_at_bar);
                firstShowHiderLayout.setLeftSrc(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goBack();
                    }
                });
                if (Global.isLoggedUser(profileUserId)) {
                    firstShowHiderLayout.setRightClickListener(loggedUserListener);
                } else {
                    firstShowHiderLayout.setRightClickListener(noLoggedUserListener);
                }
                break;
            default:
                break;
        }
    }

    private void setRelationBtn() {
        topViewHolder.setViewDispather(new ProfileTopViewHolder.ProfileTopViewDispatcher() {

            @Override
            public void onUserCared() {
                topViewHolder.setUserRelation(userShow);// 关注
            }

            @Override
            public void onUserUnCared() {
                topViewHolder.setUserRelation(userShow);// 取消关注
            }

            @Override
            public void onUserRelationClick(View view) {

                if (UserRelation.isICare(userShow.bilateral)) {
                }
                if (clickManager != null && clickManager.onPreClick(10)) {
                    topViewHolder.performUserRelationClick();// 关注
                }
            }
        });
    }

    private void setPrivateMessageBtn() {
        topViewHolder.messageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickManager != null && clickManager.onPreClick(9)) {
                    gotoSendMsg();
                    SnsBiProfileAgent.ph_private_message_click(mContext, Global.getPid(), userShow.passportId);
                    dismissFeedWindow();
                }
            }
        });
    }

    private void toShare(String title, String logType) {
        StringBuilder urlSb = new StringBuilder();
        urlSb.append("share://").append("hideShareIcons=")
                .append(Global.getUserDetail() == null ? ""
                        : Global.getUserDetail().getHideShareIcons())
                .append("&logstaisType=").append(logType)
                .append("&shareonInfo=")
                .append(URLEncoder
                        .encode("profile_user_id=" + profileUserId
                                + "&feed_id=&shareType=1&log_user_id="
                                + Global.getUserId()));
        if (!TextUtils.isEmpty(title)) {
            urlSb.append("&floatTitle=").append(URLEncoder.encode(title));
        }
        String url = urlSb.toString();
        ISohuNews.jumpBasisTwoGeneration(mContext, 110, String.valueOf(110), url, null);
    }

    /**
     * sohu新闻前往发送私信界面的通用跳转
     */
    private void gotoSendMsg() {
        // This only requests the other user's security settings; opening the message screen is
        // left to checkSettingCallBack.
        ProfileModelNew.getSecuritySettingForOther(Global.getUserId(), Global.getToken(),
                "3,4,10,11", profileUserId, checkSettingCallBack);
    }

    /**
     * Value 2 counts for both lists: it is true here and also in inItsBlockList, so a code of 2
     * satisfies both checks at once.
     */
    private boolean inMyBlockList(int inBList) {
        return inBList == 1 || inBList == 2;
    }

    /**
     * Overlaps inMyBlockList on value 2; codes 1 and 3 each belong to only one side.
     */
    private boolean inItsBlockList(int inBList) {
        return inBList == 2 || inBList == 3;
    }

    private void refreshTabData(boolean isClickAtTab) {
        LogUtils.time("refreshTabData",5,5);
        // The feed tab drops the media footer and reloads feed data; the media tab restores its
        // has-more state and loads the media list instead.
        if (profileTabParam.isSelectFeedTab()) {
            mPullToRefreshListView.removeMediaFooter();
            refreshDataNew("3014-10-8 10:10:57.000", isClickAtTab);
        } else {
            mPullToRefreshListView.setIfHasMore(profileTabParam.getHasMore(),3);
            mPullToRefreshListView.onFooterLoadComplete();
            mPullToRefreshListView.loadMediaMoreStart();
            adapterHolder.loadMediaView();
        }
    }

    private FullScreenVideoView fullScreenVideoView;

    private SohuScreenView sohuScreenView;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first leaves full-screen video, then from the push bar goes to the news tab; both
        // consume the key by returning true, any other key goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && fullScreenVideoView != null && fullScreenVideoView.isVisible()) {
            fullScreenVideoView.returnTo(this, mRootView, sohuScreenView);
        } else if (keyCode == KeyEvent.KEYCODE_BACK && jumpFrom == JumpFrom.sohu_news_message_pushed_bar) {
            toNewsTab();
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    private void toNewsTab() {

        ISohuNews.toNewsTabActivity(this);
        // Called right after starting the news tab so the left-in and right-out animation applies
        // to that transition.
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    /**
     * 检验资源包是否存在
     */
    private Boolean checkDataFromOffline(UserDetail userDetail) {
        LogUtils.d("ProfileActivity", "---checkDataFromOffline---");
        Boolean isExist = false;
        try {
            if (secondProtocolLink != null) {
                HashMap<String, String> params = SnsUtil
                        .parseGetMap(secondProtocolLink.originLink);
                termId = params.get("termId");
                subId = params.get("subId");

                String localUrl = ISohuNews.getUrlFromOffLine(termId, subId);
                LogUtils.d("ProfileActivity", "localUrl: " + localUrl);
                File file = new File(localUrl);
                if (file.exists()) {
                    userDetail.profileUrl = "file://" + localUrl;
                    LogUtils.d("ProfileActivity", "userDetail.profileUrl: " + userDetail.profileUrl);
                    isExist = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (!StringUtils.isEmpty(e.getMessage())) {
                LogUtils.e("loadDataFromOffline", e.getMessage());
            }
        }
        return isExist;
    }

    /**
     * Must run before initUserNet, which uses topViewHolder, tabViewHolder and both hidden header
     * layouts created here; both hidden layouts start out GONE.
     */
    private void initTopView() {
        topViewHolder = new ProfileTopViewHolder(this, mContext, userShow, pageThis, osHandler, mFromListType, pageJump.getName());
        topViewHolder.findViews();
        topViewHolder.setClickManager(clickManager);
        tabViewHolder = new LayoutUserProfileTabViewHolder(mContext).setUserDetail(userShow);
        tabViewHolder.findViews();
        tabViewHolder.setBackgroundAlpha(1.0f);
        firstShowHiderLayout = new BaseHeaderBarLeftTitleRightTextViewHolder(mContext, findViewById(R.id.first_show_hider_layout));
        firstShowHiderLayout.setLeft(UserModel.getLimiteUsername(username,13));
        secondShowHiderLayout = new LayoutUserProfileTabViewHolder(mContext,
                findViewById(R.id.layout_anchor));
        secondShowHiderLayout.findViews();

        ClickUtils.setEmptyListener(secondShowHiderLayout.layout);
        ClickUtils.setEmptyListener(firstShowHiderLayout.layout);
      
        secondShowHiderLayout.layout.setVisibility(View.GONE);
        firstShowHiderLayout.layout.setVisibility(View.GONE);
        rootView.setExpandHeader(topViewHolder.rlBody);
        rootView.setChildListView(mListView);
        rootView.setOnRefreshListener(this);
        // Header order matters: the top profile block goes above the tab bar in the list.
        mListView.addHeaderView(topViewHolder.layout);
        mListView.addHeaderView(tabViewHolder.layout);
        RelativeLayout.LayoutParams firstLayoutParams = (RelativeLayout.LayoutParams) firstShowHiderLayout.layout.getLayoutParams();
        RelativeLayout.LayoutParams mIconParams = (RelativeLayout.LayoutParams) ivMore.getLayoutParams();

        // From API 23 the header bar drops by the status bar height and the icon uses the full
        // dimension; below that the header sits at 0 and the icon margin loses the status bar
        // height, e.g. 60px dimension minus 24px bar gives 36px.
        if (Build.VERSION.SDK_INT >= 23) {
            firstLayoutParams.topMargin = ScreenUtils.getStatusBarHeight(this);
            mIconParams.topMargin = (int) mContext.getResources().getDimension(R.dimen.topic_share_icon_margin_screen_top);
        } else {
            firstLayoutParams.topMargin = 0;
            mIconParams.topMargin = (int) (mContext.getResources().getDimension(R.dimen.topic_share_icon_margin_screen_top) - ScreenUtils.getStatusBarHeight(mContext));
        }
    }

    private void setTopView() {
        topViewHolder.setUserDetail(userShow).setViews();
    }

    /**
     * 拉取用户简要信息(包括媒体信息)
     */
    private void getUserProfile() {
        LogUtils.d("ProfileActivity", "---getUserProfile---");
        // Each request has its own try/catch, so a failure in the media call does not stop the
        // extra-data call; this outer catch only dismisses the loading view.
        try {
            getDataMedia();
            getUserExData();
        } catch (Exception e) {
            e.printStackTrace();
            loadingView.dismissLoadingView();
        }
    }

    private void getDataMedia() {
        LogUtils.d("ProfileActivity", "---getDataMedia---");
        try {
            // ToProfileBIUtil.openWay is static: it is set only for a "slide" open way or cleared
            // on HomeLine, otherwise it keeps whatever an earlier screen left in it.
            if (openWay != null && openWay.contains("slide")) {
                ToProfileBIUtil.openWay = "slide";
            }
            // Runs after the slide check, so being on HomeLine wins over a slide open way.
            if(Global.mCurrPage == SnsBiPages.HomeLine) {
                ToProfileBIUtil.openWay = "";
            }
            UserModel.getUserDetailMedia(apiUserShow, userShowCallback, ToProfileBIUtil.openWay);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取用户额外信息
     */
    private void getUserExData() {
        LogUtils.d("ProfileActivity", "---getUserExtraData---");
        try {
            UserModel.getUserExData(profileUserId, userShowExCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void cacheUser(UserDetail userDetail) {
        // userShow becomes the same object the caller passed in, so filling in the default name
        // and gender below also changes the caller's object.
        userShow = userDetail;
        if (StringUtils.isEmpty(userShow.userName)) {
            userShow.userName = UserModel.getDefaultUsername(mContext);
        }

        userShow.gender = userShow.sex;

        // A match on either userId or passportId makes this the logged-in user; only then is the
        // global detail replaced and persisted through Repo, otherwise the profile is cached per
        // profileUserId.
        if (Global.isLoggedUser(userShow.userId)
                || Global.isLoggedUser(userShow.passportId)) {
            // Read mutalCareCount before copyUserDetail overwrites the global detail, then put it
            // back, so the profile response cannot replace the locally held count.
            int mutalCareCount = Global.getUserDetail().mutalCareCount;
            Global.copyUserDetail(userShow);
            Global.getUserDetail().mutalCareCount = mutalCareCount;
            Global.getUserDetail().isLogin = 1;
            Global.getUserDetail().gender = Global.getUserDetail().sex;
            LogUtils.d("ProfileActivity", "Global.getUserDetail().userName: " + Global.getUserDetail().userName);
            Repo.getUser(mContext).saveUserBean(Global.getUserDetail());
        } else {
            ProfileDataManager.saveUser(userDetail,profileUserId);
        }
    }

    /**
     * 去媒体详情
     *
     * @param manageMedia
     */
    public void gotoManageMedia(ManageMedia manageMedia) {
        try {
            String mediaUrl = manageMedia.mUrl;
            String finalUrl = SohuNewsSecondProtocolLink.dealLink(mediaUrl);
            ISohuNews.toSohuNewsDetail(mContext, finalUrl, null);

            // The refresh and loading indicator are cleared only when opening the detail page did
            // not throw.
            refreshEnd(false);
            loadingView.dismissLoadingView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void reLoadPicMode() {
        if (ISohuNews.isNoPicMode()) {
            // noPic holds 2 in no-picture mode and 1 otherwise; the adapter is told only if it
            // already exists.
            Global.noPic = 2;
        } else {
            Global.noPic = 1;
        }
        if (adapterHolder != null) {
            adapterHolder.changePicModel();
        }
    }

    public void initUserNet(UserDetail userDetail) {

        LogUtils.d("ProfileActivity", "doInItListViewData: " + userDetail.toString());
        LogUtils.d("ProfileActivity", "Global.getUserDetail(): " + Global.getUserDetail());

        try {
            LogUtils.time("doInItListViewData", 5, 5);
            firstShowSlider = false;
            adapterHolder.setUserDetail(userShow);

            // 切换 feed 和 media 视图的标识
            Boolean can = profileTabParam.firstCreate;
            profileTabParam.initParam(jumpFrom, userShow, adapterHolder.adapter);

            if(profileTabParam != null){
                // The BI page is switched between dynamic and article only on first creation and
                // only when viewing another user; the logged-in user's own profile keeps its page.
                if(can) {
                    if (!Global.isLoggedUser(profileUserId)){
                        if(profileTabParam.selectFeedTab) {
                            pageThis = SnsBiPages.ProfileDynamic;

                            adapterHolder.setPage(pageThis);
                        }else{
                            pageThis = SnsBiPages.ProfileArticle;
                            adapterHolder.setPage(pageThis);
                        }
                    }
                }
            }

            setTopView();

            // 切换头部 tab
            tabViewHolder.setUserDetail(userShow).setViews(adapterHolder.adapter.contentType,
                    ((profileTabParam.isNeedHideMedia() || !userShow.isShowArticle()) ? true : false), false);

            username = userShow.userName;
            avatar = userShow.avatar;
            // profileUserId is overwritten from the response here, so the isLoggedUser checks in
            // setMoreIcon, onResume and updatePage must run after this line to see the loaded id.
            profileUserId = userShow.userId;
            firstShowHiderLayout.setLeft(UserModel.getLimiteUsername(userShow.userName,13));

            // 隐藏的 tab 视图切换;
            secondShowHiderLayout.setUserDetail(userShow).setViews(adapterHolder.adapter.contentType,
                    ((profileTabParam.isNeedHideMedia() || !userShow.isShowArticle()) ? true : false), true);

            // Mode 1 wires the collapsed header bar and mode 0 the floating icon; both need
            // profileUserId already updated.
            setMoreIcon(1);
            setFooterViews();
            setMoreIcon(0);
            setRelationBtn();
            setPrivateMessageBtn();

            LogUtils.i("ProfileActivity", "userShowCallback   timefortest notifyDataSetChanged: " + System.currentTimeMillis());

        } catch (Exception e) {
            refreshEnd(false);
        }
    }

    @Override
    protected void updatePage() {
        super.updatePage();
        // The page id is the page name plus a random UUID, so each opening of the screen gets a
        // distinct id.
        Global.mixPanelPage = Global.isLoggedUser(profileUserId) ? SnsBiPages.HomeLine : SnsBiPages.ProfileDynamic;
        page = Global.mixPanelPage.getName() + UUID.randomUUID();//这里是我们自己随机生成的
    }

    @Override
    public void onResume() {
        attachChangeListener();
        reLoadPicMode();
        Global.mCurrPage = Global.isLoggedUser(profileUserId) ? SnsBiPages.HomeLine : SnsBiPages.ProfileDynamic;
        SnsBiz.getIns().refreshAtUsers(mContext);
        super.onResume();
        isOnPause = false;

        // The relation button is redrawn on resume only when someone is logged in.
        if (!StringUtils.isEmpty(Global.getUserId())) {
            if (footerView != null)
                topViewHolder.setUserRelation(userShow);
        }

        if (adapterHolder != null) {
            // When another player took over, the shared player is torn down before the flag is
            // cleared, and autoplay in the list is skipped while full-screen video is showing.
            if (SnsVideoPlayerControl.toOtherPlayer) {
                SnsVideoPlayerControl.getInstance().reset();
                SnsVideoPlayerControl.getInstance().stop();
                SnsVideoPlayerControl.getInstance().release();
                SnsVideoPlayerControl.getInstance().stop();
            }
            SnsVideoPlayerControl.toOtherPlayer = false;

            if (fullScreenVideoView == null || !fullScreenVideoView.isVisible()) {
                adapterHolder.findVideoToPlay();
            }
        }

        if (changeListener != null) {
            VideoViewCallback.getInstance().setChangeListener(changeListener);
        }

        // 如果该页面是登陆用户，默认为个人页，这里判断页面来源
        if(Global.isLoggedUser(profileUserId)){
            // The logged-in user's own profile and another user's profile report different
            // locations.
            SnsBiLocation.current = 143;
        }else{
            SnsBiLocation.current = 144;
        }

        updateMemStatus(false);

    }

    private SourceFeedPhotoView.VideoChangeListener changeListener;

   
    
}
