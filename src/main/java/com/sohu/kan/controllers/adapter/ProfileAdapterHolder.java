/*
 * Builds the rows of a user's profile list (a media web page, the empty or offline placeholder,
 * and the gallery-without-permission notice) and keeps one embedded web view for the media page in
 * step with the app's no-picture and night settings. The anonymous ProfileAdapter made in the
 * constructor calls back into this holder for those special rows, while feed and gallery data live
 * in the adapter's own lists. The tab-click methods switch the adapter's contentType and the page
 * used for tracking. Progress of the web page is reported to the Handler passed in, by message
 * codes sent with short delays, and notifyDataSetChanged posts a search for a video to play once
 * the list has been redrawn.
 */
package com.sohu.kan.controllers.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.common.LoginClickManager;
import com.sohu.kan.bussinessmodels.common.SnsBiz;
import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.bussinessmodels.common.beans.SohuNewsInfoBean;
import com.sohu.kan.bussinessmodels.common.beans.SohuNewsSecondProtocolLink;
import com.sohu.kan.bussinessmodels.common.beans.ViewHolders;
import com.sohu.kan.bussinessmodels.common.beans.modle.Feed;
import com.sohu.kan.bussinessmodels.common.beans.modle.user.ProfileUser;
import com.sohu.kan.bussinessmodels.common.beans.userinfo.UserDetail;
import com.sohu.kan.bussinessmodels.database.dao.ProfileUserDao;
import com.sohu.kan.bussinessmodels.models.FeedDetailModel;
import com.sohu.kan.bussinessmodels.models.FeedModel;
import com.sohu.kan.bussinessmodels.models.UserModel;
import com.sohu.kan.bussinessmodels.secondgenerationprotocol.view.X5WebView;
import com.sohu.kan.common.constants.Constant;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.constants.NetworkState;
import com.sohu.kan.common.constants.UserRelation;
import com.sohu.kan.common.images.corpper.RequestUtils;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.utils.NetworkUtils;
import com.sohu.kan.common.utils.VideoPlayController;
import com.sohu.kan.common.utils.view.ScreenUtils;
import com.sohu.kan.common.utils.view.ViewUtils;
import com.sohu.kan.common.utils.webview.WebviewInsideUtil;
import com.sohu.kan.common.view.FailLoadingViewSns;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.common.view.loading.LoadingBarSns;
import com.sohu.kan.common.view.newswebview.MyWebView;
import com.sohu.kan.common.view.pullrefreshview.PullToRefreshListView;
import com.sohu.kan.common.view.pullrefreshview.PullToRefreshMyWebView;
import com.sohu.kan.controllers.activity.ProfileActivity;
import com.sohu.kan.controllers.adapter.viewholders.LayoutUserProfileTabViewHolder;
import com.sohu.kan.sns_bi.sns_exception.SnsMPAgent;
import com.sohu.kan.sns_bi.sns_exception.SnsMPWebview;
import com.sohu.kan.sns_bi.snsbi.SnsBiPages;
import com.sohu.kan.sns_bi.snsbi.SnsBiProfileAgent;
import com.sohu.kan.sns_news_intfc.ISohuNews;
import com.sohu.snsbridge.JumpFrom;
import com.sohu.snsbridge.StringUtils;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProfileAdapterHolder{
    public final Context mContext;

    /**
     * Only one media row exists per holder: getAndSetMediaView and loadMediaView create it, and
     * later calls reuse it so the loaded page is not lost when the list rebuilds its rows.
     */
    public MediaViewHolder mediaViewHolder;
    /**
     * Set only after loadMediaView has actually sent a URL to the web view, so an empty URL or no
     * network leaves it false and a later call tries again.
     */
    private boolean isMediaLoaded = false;

    private SnsBiPages mPage; //埋点需要
    private LoginClickManager clickManager;

    /**
     * Start time for the double-click check in MediaViewHolder; set in the constructor and
     * overwritten on every check.
     */
    public Long nowClickTime;
    private FeedModel feedModel;
    private LayoutInflater mInflater;
    private UserDetail userShow;

    /**
     * Receives every status message from this class (page finished, empty URL, no network, retry
     * tapped, resize); each send is guarded by a null check except in resetWebviewHight.
     */
    private Handler handler;
    private   View rootView;
    /**
     * Offline media pages are still loaded when the device has no network, which the network
     * checks below test through this value.
     */
    private JumpFrom jumpFrom =JumpFrom.this_sns;
    public FailLoadingViewSns layoutLoadDataFailed;
    private String TAG ="ProfileAdapterHolder";
    /**
     * True when the profile URL carries a columnId parameter; recomputed whenever the user detail
     * is replaced.
     */
    private boolean isVideoTab =false;

    /**
     * Last no-picture mode pushed into the page; changePicModel compares it with Global.noPic so
     * the page script is called only when the setting changes.
     */
    private int noPic;
    public VideoPlayController mVideoPlayController;
    private LayoutUserProfileTabViewHolder tabViewHolder;
    /**
     *  没网，loading的 layout 控制
     */
    private LoadingBarSns loadingBarSns;
    /**
     * Kept by setListView; findVideoToPlay uses the pull-to-refresh list's inner view rather than
     * this field.
     */
    private ListView mListView;
    private Button button;

    public ProfileAdapter adapter;
    private PullToRefreshListView refreshListView;


    /**
     * The info object is stored as given, not copied, so later changes to it by the caller show up
     * here and the clearing of verfy below is visible to the caller.
     */
    public ProfileAdapterHolder(Context context, UserDetail info,
                                PullToRefreshListView refreshListView, Handler webHandler,
                                SnsBiPages page, View root, int noPic) {
        info.verfy = "";
        this.mContext =context;
        this.mPage =page;
        this.feedModel = new FeedModel(context);
        this.mInflater=LayoutInflater.from(context);
        this.userShow=info;
        this.handler=webHandler;
        this.rootView=root;
        // Derives the video-tab flag from the profile URL before any view is built.
        this.isVideoTab = RequestUtils.hasParamVaule(userShow.profileUrl,"columnId");
        this.noPic=noPic;
        // Seeding the click time here means the first check in checkDoubleClickWebView measures
        // from construction.
        nowClickTime =System.currentTimeMillis();
        this.refreshListView =refreshListView;
        // The adapter asks this holder for its three special row kinds, so those rows can reach
        // the network state, the Handler and the media web view kept here.
        adapter = new ProfileAdapter(mContext,userShow) {
            @Override
            protected View getGalleryNoPermissionView(int position, View convertView, ViewGroup parent) {
                return ProfileAdapterHolder.this.galleryNoPermissionView(position,convertView,parent);
            }

            @Override
            protected View getViewEmpty(int position, View convertView, ViewGroup parent) {
                return ProfileAdapterHolder.this.getAndSetEmptyView(position,convertView,parent);
            }

            @Override
            public View getViewMedia(int position, View convertView, ViewGroup parent) {
                return ProfileAdapterHolder.this.getAndSetMediaView(position,convertView,parent);
            }
        };
        /**处理视屏播放Controller**/
        this.mVideoPlayController = new VideoPlayController(context);
    }

    public ProfileAdapterHolder setClickManager(LoginClickManager clickManager) {
        this.clickManager = clickManager;
        return this;
    }

    public void setPage(SnsBiPages mPage){
        this.mPage = mPage;
    }

    /**
     * Hands the adapter this very list object, so later edits through the caller's reference
     * change the adapter's data; the adapter is not notified here.
     */
    public void setListData(ArrayList<Feed> list){
      adapter.feedList= list;
    }

    public void setJumpFrom(JumpFrom jumpFrom){
        this.jumpFrom =jumpFrom;
    }

    public ArrayList<Feed> getListData(){
       return adapter.feedList ;
    }

    /**
     * Merging into the adapter's list is delegated to Constant.dealFeedList; callers must refresh
     * the view themselves.
     */
    public void addAllFeeds(ArrayList<Feed> feeds) {
        Constant.dealFeedList(adapter.feedList, feeds);
    }

    /**
     * Returns whatever FeedModel.removeFeed reports for the adapter's list and does not redraw the
     * list.
     */
    public boolean removeFeed(String feedId) {
        return FeedModel.removeFeed(adapter.feedList, feedId);
    }

    public void clearFeed() {
        adapter.feedList.clear();
    }

    /**
     * 刷新相册
     * @param gallery
     */
    public void setGalleryList(List<ApiBeans.ProfileGallery.GalleryData> gallery) {
        // Clearing then adding keeps the adapter's list object the same, so anything holding a
        // reference to it sees the new contents.
        adapter.galleryList.clear();
        adapter.galleryList.addAll(gallery);
    }
    public void addGalleryList(List<ApiBeans.ProfileGallery.GalleryData> gallery) {
        adapter.galleryList.addAll(gallery);
    }

    public ArrayList<ApiBeans.ProfileGallery.GalleryData> getGalleryList(){
        return adapter.galleryList ;
    }
    /**
     * The passed convertView is ignored once a media holder exists; the same layout is returned
     * each time so the web page keeps its state across list redraws.
     */
    private View getAndSetMediaView(int position, View convertView, ViewGroup parent) {
        View media_view=convertView;
        if(mediaViewHolder!=null){
            media_view = mediaViewHolder.layout;
            media_view.setTag(mediaViewHolder);
        }else{
            // First request creates the web view and decides what to show: load the profile URL
            // when there is a network or the page is an offline media page, report an empty URL
            // when none is set, otherwise report no network.
            mediaViewHolder= new MediaViewHolder(mContext);
            mediaViewHolder.findHolderViews();
            /**无网络且不是离线媒体号 提示 无网**/
            if(NetworkState.NONE!=SnsBiz.getNetState(mContext) ||  jumpFrom==JumpFrom.sohu_news_offline) {
                /**网络正常,且profile 有值 **/
                if(!StringUtils.isEmpty(userShow.profileUrl)){
                    visitUrl( userShow.profileUrl);
                }else{
                    pageLoadEmptyUrl();
                }
            }else{
                noNet();
            }
            media_view = mediaViewHolder.layout;
            media_view.setTag(mediaViewHolder);
        }
        return media_view;
    }

    /**
     * Builds a fresh no-permission notice each call without using convertView, reusing the
     * relation empty layout with a gallery icon pushed 78dp down.
     */
    private View galleryNoPermissionView(int position, View convertView, ViewGroup parent){
         final class ViewHolder2{
        private ImageView imageView;
        private TextView textView_one;
        private TextView textView_two;
    }

        ViewHolder2 viewHolder2 = new ViewHolder2();
        View empty_view = LayoutInflater.from(mContext).inflate(R.layout.activity_relation_empty_view,parent, false);
        viewHolder2.imageView = (ImageView) empty_view.findViewById(R.id.iv_icon);
        viewHolder2.textView_one = (TextView) empty_view.findViewById(R.id.tv_fans_empty);
        viewHolder2.textView_two = (TextView) empty_view.findViewById(R.id.permission);
        viewHolder2.imageView.setImageResource(R.drawable.icon_gallery_no_permission);
        viewHolder2.imageView.setPadding(0, ScreenUtils.dp2Px(mContext,78),0,0);
        viewHolder2.textView_one.setText(R.string.tip_activity_profile_gallery_no_permission_one);
        viewHolder2.textView_two.setText(R.string.tip_activity_profile_gallery_no_permission_two);
        // With no permission there is nothing more to page in, so the list's load-more is switched
        // off.
        refreshListView.setIfHasMore(false,0);
        return empty_view;
    }
    /**
     * Chooses between an empty-content notice and a network-error notice by the connection state
     * at the moment the row is built.
     */
    private View getAndSetEmptyView(int position, View convertView, ViewGroup parent) {
        View empty;
        ViewHolders.Empty _empty;
        // Own profile and other users' profiles get different main texts; the decision uses the
        // logged-in user's id against the shown profile's userId.
        if(NetworkUtils.isConnect(mContext)) {
            _empty=new ViewHolders.Empty();
            empty = mInflater.inflate(R.layout.activity_profile_empty_view, null);
            _empty._text =(TextView)empty.findViewById(R.id.tv_text_two);
            _empty._text2 =(TextView)empty.findViewById(R.id.tv_text_one);
            _empty.layout=empty;
            empty.setTag(_empty);
            if(userShow !=null && Global.isLoggedUser(userShow.userId)) {
                _empty._text.setText(mContext.getString(R.string.tip_profile_empty_feed_self));
            }else {
                _empty._text.setText(mContext.getString(R.string.tip_other_profile_empty_feed));
            }
            // The second line only changes inside ProfileActivity: contentType 1 shows no-original
            // or no-activity text according to the activity's isOrigin, 3 shows no-content, and
            // other types keep the layout's default.
            if (mContext instanceof ProfileActivity){
                if (adapter.contentType==1){
                    if(((ProfileActivity)mContext).isOrigin){
                    _empty._text2.setText("暂无原创");
                    }else{
                    _empty._text2.setText("暂无动态");
                    }
                }
                if (adapter.contentType==3){
                        _empty._text2.setText("暂无内容");
                }
            }
            // An empty list has no further pages, so load-more is switched off.
            refreshListView.setIfHasMore(false);
        }else {
            // Offline branch: the spinner image of the error layout is hidden and the message is
            // moved 50dp down.
            _empty=new ViewHolders.Empty();
            empty=mInflater.inflate(R.layout.feed_detail_network_error_layout,null);
            button = (Button) empty.findViewById(R.id.layout_net_error_button);
            ImageView loadingImageView = (ImageView) empty.findViewById(R.id.common_net_work_error_imageview);
            loadingImageView.setVisibility(View.GONE);
            TextView errorTextView = (TextView) empty.findViewById(R.id.common_net_work_error_textview);
            errorTextView.setPadding(0, ScreenUtils.dp2Px(mContext,50),0,0);
            _empty.layout=empty;
            empty.setTag(_empty);
            loadingBarSns = (LoadingBarSns) empty.findViewById(R.id.loading_view);
            // Retry first shows the loading bar, then asks the activity to refresh only if a
            // connection is back; otherwise only the loading bar is shown.
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewUtils.postDelayedView(loadingBarSns);/*显示loading圈*/
                    if (NetworkUtils.isConnect(mContext)) {
                        /**点击按钮重试*/
                        ((ProfileActivity)mContext).refresh();
                    }
                }
            });
            // The footer is hidden so no load-more prompt sits under the offline notice.
            refreshListView.hideFooterView();
        }
        return empty;
    }

    /**
     * Runs only for media users and only until a URL has been loaded; each qualifying call
     * replaces mediaViewHolder with a new web view before loading.
     */
    public void loadMediaView() {
        if(UserModel.isMediaUser(userShow) && ! isMediaLoaded ){
            LogUtils.e(" userShow.profileUrl  ",userShow.profileUrl);
            mediaViewHolder= new MediaViewHolder(mContext);
            mediaViewHolder.findHolderViews();
            if(NetworkState.NONE!=SnsBiz.getNetState(mContext) ||  jumpFrom==JumpFrom.sohu_news_offline){
                /**网络可用情况下,且url 返回有值**/
                if(!StringUtils.isEmpty(userShow.profileUrl)){
                    visitUrl( userShow.profileUrl);
                    // Marked loaded only on this path, so the empty-URL and no-network paths leave
                    // the next call free to retry.
                    isMediaLoaded = true;
                }else{
                    pageLoadEmptyUrl();
                }
            }else{
                /**无网提示无网**/
                noNet();
            }
            LogUtils.e(" loadMediaView url ",userShow.profileUrl);
        }
    }

    /**
     * Adds display flags to a non-empty URL before loading: noPic=1 when Global.noPic is 2, mode=1
     * when Global.skin is 2. For example, with both set, a page at host/p becomes
     * host/p?noPic=1&mode=1, because the first addition brings in the '?' and the second then sees
     * it and uses '&'.
     */
    public void visitUrl(String url){
        try{
            if(!StringUtils.isEmpty(url)){

                /**判断有没有图*/
                if(Global.noPic==2){
                    if(url.contains("?")){
                        url+="&noPic=1";
                    }else{
                        url +="?noPic=1";
                    }
                }
                /**判断是否是夜间模式**/
                if(Global.skin==2){
                    if(url.contains("?")){
                        url +="&mode=1";
                    }else{
                        url+="?mode=1";
                    }
                }
            }
            // An empty URL skips the flags but is still passed on to loadUrl; any exception here,
            // such as the media holder not yet existing, is printed and swallowed.
            LogUtils.e(" visitUrl   ",url);
            mediaViewHolder.mWebView.loadUrl(url);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Pushes any pending no-picture change into the page before asking it for the next page of
     * content.
     */
    public void loadMediaMore() {
        changePicModel();
        // Both calls are guarded by typeof checks, so pages that define neither turnPage nor
        // termNews are left untouched instead of failing.
        String js="if(typeof turnPage!='undefined'){turnPage();};" +
                " if(typeof termNews!='undefined'){termNews.paintNextTerm(); };";
        if(mediaViewHolder!=null && mediaViewHolder.mWebView !=null)
        mediaViewHolder.mWebView.loadJs(js);
    }

    public UserDetail getUserDetail() {
        return userShow;
    }

    /**
     * Keeps the video-tab flag consistent with the new user's profile URL.
     */
    public void setUserDetail(UserDetail info) {
        this.userShow = info;
        isVideoTab = RequestUtils.hasParamVaule(userShow.profileUrl,"columnId");
    }

    /**
     * contentType 2 selects the media article view; the tracking page is set on every call but the
     * list is redrawn only when the type actually changes.
     */
    public void setMediaTabClicked() {
        //点击媒体号文章
        this.mPage =SnsBiPages.ProfileArticle;
        if (adapter.contentType != 2) {
            adapter.contentType = 2;
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * contentType 1 selects the activity feed; same rule as the other tab methods, redrawn only on
     * change.
     */
    public void setFeedTabClicked() {
        //点击动态tab
        this.mPage =SnsBiPages.ProfileDynamic;
        if (adapter.contentType != 1) {
            adapter.contentType = 1;
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * contentType 3 selects the gallery; redrawn only on change.
     */
    public void setGalleryTabClicked() {
        //点击相册tab
        this.mPage =SnsBiPages.ProfileGallery;
        if (adapter.contentType != 3) {
            adapter.contentType = 3;
            adapter.notifyDataSetChanged();
        }
    }

    public void setTabViewHolder(LayoutUserProfileTabViewHolder holder) {
        this.tabViewHolder = holder;
    }

    public void setListView(ListView mListView) {
        this.mListView = mListView;
    }

    /**
     * The video search is posted instead of run directly so it runs after the list has laid out
     * the rows produced by the data change.
     */
    public void notifyDataSetChanged(){
        adapter.notifyDataSetChanged();
        // A new Handler binds to the calling thread's looper, so this must be called on a thread
        // that has one, normally the UI thread.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if(mContext instanceof ProfileActivity){
                    ProfileActivity activity=(ProfileActivity)mContext;
                    if(activity!=null && !activity.isFinishing()){
                        findVideoToPlay();
                    }
                }
            }
        });

    }

    /**
     * Hands the current news info and the pull-to-refresh list's inner ListView to the controller
     * before each search, so it always works on the list as it is now.
     */
    public void findVideoToPlay(){
        SohuNewsInfoBean news = ISohuNews.getSohuNewsInfo(mContext);
        ListView mListView = (ListView)refreshListView.getRefreshableView();
        mVideoPlayController.setBean(news);
        mVideoPlayController.setmListView(mListView);
        mVideoPlayController.findVideoToPlay();

    }

    public void setCanSeePhoto(Boolean canSeePhoto){
        adapter.setCanSeePhoto(canSeePhoto);
    }

    /**
     * In the night theme the finished signal waits 350 ms, otherwise 10 ms, giving the night-mode
     * script injected just before more time to apply.
     */
    public void pageFinished() {
        if(handler!=null){
            if(Global.skin == ThemeUtility.Theme_Night){
                handler.sendEmptyMessageDelayed(10111, 350);
            }else {
                handler.sendEmptyMessageDelayed(10111, 10);
            }
        }
    }

    /**
     * Reports an empty profile URL after 350 ms; does nothing when no Handler was given.
     */
    public void pageLoadEmptyUrl() {
         if(handler!=null){
            handler.sendEmptyMessageDelayed(10122, 350);
        }
    }

    /**
     * Reports the no-network state after 350 ms; does nothing when no Handler was given.
     */
    public void noNet() {
        if(handler!=null){
            handler.sendEmptyMessageDelayed(10123, 350);
        }
    }

    /**
     * Calls the page's chgMode script with '1' in the night theme and with no argument otherwise;
     * skipped when no media row exists.
     */
    public void chgToDateOrNight(){
        if(Global.skin== ThemeUtility.Theme_Night){
            if(mediaViewHolder!=null)
            mediaViewHolder.mWebView.loadUrl("javascript:chgMode('1')");
        }else {
            if(mediaViewHolder!=null)
            mediaViewHolder.mWebView.loadUrl("javascript:chgMode()");
        }
    }

    /**
     * Acts only when the global setting differs from the last value pushed: Global.noPic 1 sends
     * chgNoPicMode(0), any other value sends chgNoPicMode(1). For example, cached 1 and global 2
     * sends 1 and caches 2, so a repeat call does nothing. The cache is updated even when no media
     * row exists.
     */
    public void changePicModel(){
        if(noPic!= Global.noPic){
            if(Global.noPic==1 ){
               if(mediaViewHolder!=null) mediaViewHolder.mWebView.loadUrl("javascript:chgNoPicMode(0)");
            }else{/**无图**/
              if(mediaViewHolder!=null) mediaViewHolder.mWebView.loadUrl("javascript:chgNoPicMode(1)");
            }
           noPic= Global.noPic;
        }
    }

    public MediaViewHolder getMediaViewHolder() {
        return mediaViewHolder;
    }

    public void setMediaViewHolder(MediaViewHolder mediaViewHolder) {
        this.mediaViewHolder = mediaViewHolder;
    }

    /**
     * Only when the profile is the user's own, or the relation is follower or friend, is the feed
     * passed on to FeedDetailModel.setAddFollowUserList.
     */
    public void setCommentOrPostUpAdded(Feed feed) {
        if (UserRelation.isMe(userShow.bilateral) || UserRelation.isFollower(userShow.bilateral)
                || UserRelation.isFriends(userShow.bilateral)) {
            FeedDetailModel.setAddFollowUserList(feed);
        }
    }

    /**
     * True only for a non-null feed on the logged-in user's own profile whose author is someone
     * else.
     */
    public boolean isToDeleteWhoalFeed(Feed feed) {
        return feed != null && Global.isLoggedUser(userShow.userId) && !StringUtils.equals(feed.userId, userShow.userId);
    }

    /**
     * Inner class so its web view callbacks can use the outer Handler, user detail, jump source
     * and click time directly.
     */
    public   class MediaViewHolder extends ViewHolders.Basic {

        public PullToRefreshMyWebView pullToRefreshMyWebView;
        public MyWebView mWebView;
        private String TAG ="MediaViewHolder";
        public RelativeLayout mask;
        private Context mContext;

        /**
         * Only the layout is inflated here, without a parent; findHolderViews must run before
         * mWebView or the other views are used.
         */
        public MediaViewHolder(Context context) {
            this.mContext = context;
            layout = LayoutInflater.from(mContext).inflate(R.layout.layout_profile_user_media,null);
        }

        /**
         * Besides finding its own views, this assigns the outer layoutLoadDataFailed, so the outer
         * field always points at the most recently built media row.
         */
        public MediaViewHolder findHolderViews() {

            pullToRefreshMyWebView = (PullToRefreshMyWebView)layout.findViewById(R.id.wv_profile);
            // The web view and the failure view are both stretched to fill the list row so either
            // can cover the whole tab.
            layoutLoadDataFailed = (FailLoadingViewSns) layout.findViewById(R.id.loadfailed_layout_sns);
            mWebView =pullToRefreshMyWebView.getRefreshableView();
            pullToRefreshMyWebView.setDefaultHeaderPadding();
            mWebView.getSettings().setSupportZoom(true);
            mWebView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
            mask =(RelativeLayout) layout.findViewById(R.id.mask);
            ViewGroup.LayoutParams param = mWebView.getLayoutParams();
            param.height = ListView.LayoutParams.MATCH_PARENT;
            param.width = ListView.LayoutParams.MATCH_PARENT;
            mWebView.setLayoutParams(param);
            ViewGroup.LayoutParams reloadParam = layoutLoadDataFailed.getLayoutParams();
            reloadParam.height = ListView.LayoutParams.MATCH_PARENT;
            reloadParam.width = ListView.LayoutParams.MATCH_PARENT;
            layoutLoadDataFailed.setLayoutParams(reloadParam);
            layout.setTag(this);
            initWebView();

            // Tapping the failure view only sends message 10124 to the Handler; reloading is left
            // to whoever handles it.
            layoutLoadDataFailed.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(handler!=null){
                        Message msg=new Message();
                        msg.what=10124;
                        handler.sendMessage(msg);
                    }
                }
            });
            return this;
        }

        /**
         * Passes the three scroll values as quoted strings to android_scroll_cb and does nothing
         * if the web view is missing.
         */
        public void setHight(int top,int height, int bottom){
            if(mWebView !=null) {
                mWebView.loadUrl("javascript:android_scroll_cb('" + top+ "','" + height + "','" + bottom + "');");
            }
        }

        /**
         * Two-value form passes plain numbers and, unlike the three-value form, has no null check
         * on the web view.
         */
        public void setHight(int top, int bottom) {
            mWebView.loadUrl("javascript:android_scroll_cb(" + top + "," + bottom + ")");
        }

        /**
         * Exposed to page script under the name myWebView; starts an offline download for the
         * given ids and names, then stores the shown profile user with ver_id and sub_id in
         * ProfileUserDao.
         */
        @JavascriptInterface
        public void sohunewsGetTermZip(String sub_id,String ver_id,String sub_name,String ver_name)//与js相交互处理函数
        {
            LogUtils.e("h5log","h5 回调");
            ISohuNews.startOfflineDownload( sub_id,  ver_id,  sub_name,  ver_name,rootView,mContext);
            ProfileUserDao dao = new ProfileUserDao(mContext);
            dao.addUser(ProfileUser.turnUserDetailToProfileUser(userShow,ver_id,sub_id));
        }


        /**
         * Returns true when this call comes within about two seconds of the previous one: time /
         * 100 uses integer division, so gaps up to 2099 ms give at most 20. For example 1500 ms
         * gives 15 and returns true, 2100 ms gives 21 and returns false. Every path resets
         * nowClickTime to now.
         */
        public synchronized boolean checkDoubleClickWebView() {
            boolean result = false;
            try {
                if (nowClickTime != null) {
                    Long now = System.currentTimeMillis();
                    Long time = now - nowClickTime;
                    android.util.Log.e("time gap : ", time + "");
                    if (time / 100 <= 20) {
                        nowClickTime = now;
                        result = true;
                    }
                    else {
                        nowClickTime = now;
                    }
                } else {
                    nowClickTime = System.currentTimeMillis();
                }
            } catch (Exception e) {
                nowClickTime = System.currentTimeMillis();
            }
            return result;
        }

        /**
         * Registers this holder as the page's myWebView bridge, turns on JavaScript and DOM
         * storage, turns off caching so each load fetches fresh content, and extends the default
         * user agent through WebviewInsideUtil.
         */
        private void initWebView() {//initWebViewSettings
            mWebView.setBackgroundColor(ThemeUtility.getColor(mWebView.getContext(), R.attr.dialog_background));
            mWebView.addJavascriptInterface(MediaViewHolder.this, "myWebView");//与js通讯
            //设置支持JavaScript
            mWebView.getSettings().setDefaultTextEncodingName("UTF-8");
            mWebView.getSettings().setSupportZoom(true);
            mWebView.getSettings().supportMultipleWindows();
            mWebView.getSettings().setJavaScriptEnabled(true);
            mWebView.getSettings().setSupportZoom(true);
            mWebView.getSettings().setDomStorageEnabled(true);
            mWebView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
            String defaultUA = mWebView.getSettings().getUserAgentString();
            mWebView.getSettings().setUserAgentString(WebviewInsideUtil.getIns().getAgent(defaultUA));

            mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY); // 滚动条区域在边框内，滚动条自身与边框外空间重叠
            mWebView.clearFocus();
            mWebView.clearView();
            // Downloads are not handled in the web view; the URL is handed to any app that can
            // view it.
            mWebView.setDownloadListener(new DownloadListener() {
                @Override
                public void onDownloadStart(String url, String userAgent,
                                            String contentDisposition, String mimetype,
                                            long contentLength) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    mContext.startActivity(intent);
                }
            });
            // All link clicks, page-finish clean-up and error reporting for the media page go
            // through this client.
            mWebView.setWebViewClient(new X5WebView.X5WebViewClient() {

                // Always returns true, so the web view never follows a link by itself: every URL
                // is either reloaded here or opened elsewhere.
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    LogUtils.d("url_shouldOverrideUrlLoading",url);
                    // The resize message goes out before the URL is classified, so it is sent for
                    // every click.
                    resetWebviewHight();
                    try {
                        // Subscription home and video media links, over http or https, stay in
                        // this web view; loading them through visitUrl adds the noPic and mode
                        // flags again.
                        if (url.startsWith("http://api.newsportal.example/api/subcenter/subHome.go")//
                                || url.contains("http://api.newsportal.example/api/video/videoMedia.go?")  //点击视频媒体头部

                                || url.startsWith("https://api.newsportal.example/api/subcenter/subHome.go")
                                || url.startsWith("https://api.newsportal.example/api/video/videoMedia.go?")) {
                            visitUrl(url);
                        } else {

                            // Any other link is opened on the news detail screen with extra values
                            // gathered below.
                            Map<String, String> mapExtra = new HashMap<>();
                            String curUrl = mWebView.getUrl();
                            if (url.startsWith("news://") || url.startsWith("vote://")) {
                                if (curUrl.startsWith("file://") && !curUrl.contains("SohuNewsCache/path_html")) {
                                    int slashIndex = curUrl.lastIndexOf('/');
                                    String path = curUrl.substring("file://".length(), slashIndex);
                                    mapExtra = new HashMap<>();
                                    mapExtra.put("localUrl", path);
                                }
                            }
                            if (url.startsWith("photo://")) {
                                mapExtra.put("from","paper");
                                mapExtra.put("news_in_time","news_subscribe");
                                if(url.contains("newsId") && curUrl.startsWith("file://") && !curUrl.contains("SohuNewsCache/path_html")){
                                    int slashIndex = curUrl.lastIndexOf('/');
                                    String path = curUrl.substring("file://".length(),slashIndex);
                                    mapExtra.put("localUrl",path);
                                }
                            }

                            // The link is converted by SohuNewsSecondProtocolLink.dealLink before
                            // opening, and the numeric source for jumpFrom goes with it as
                            // fromWhere.
                            String urlNews = SohuNewsSecondProtocolLink.dealLink(url);
                            int fromWhere = SnsBiz.getIns().getFromWhere(jumpFrom);
                            mapExtra.put("fromWhere", fromWhere + "");

                            ISohuNews.toSohuNewsDetail(mContext, urlNews, mapExtra);
                            SnsBiProfileAgent.ph_webview_article_click(mContext, Global.getPid(), userShow.passportId);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Exceptions above are printed only; the click is still reported as handled.
                    return true;
                }

                @Override
                public void onLoadResource(WebView view, String url) {
                    if (url.startsWith("http://") && !url.endsWith(".jpg") && !url.endsWith(".gif")
                            && !url.endsWith(".jpeg") && !url.endsWith(".bmp") && url.endsWith(".png")) {}
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                }

                // For a non-empty URL the page's picture mode is synced and three scripts are
                // injected in turn before the theme is applied; pageFinished is then sent on the
                // normal path and again from the catch, so the Handler is told even when the
                // clean-up fails.
                @Override
                public void onPageFinished(WebView view, String url) {
                    try {
                        LogUtils.e(TAG, "**onPageFinished**:" + view +"  url "+ url);
                        if( !StringUtils.isEmpty(url) ){

                            changePicModel();
                            // Adds a style element that removes the wrapper's shadow and top
                            // border, sets the colour of .resrc-tip and sets a background image
                            // for .pubTitle .opt links.
                            String cleanLine = "var sns_ele=document.createElement('style');" +
                                    " sns_ele.innerHTML='body>.warpper{box-shadow: none;border-top:0!important;}." +
                                    "resrc-tip{color:#3d5699}.pubTitle .opt a {background-image: url(http://img.newsportal.example/avatarimg/s_10000001_1430881396684)}';" +
                                    " document.querySelector('head').appendChild(sns_ele);";
                            // Only a page titled 404 with exactly one paragraph is touched: that
                            // paragraph is moved 50px down.
                            String reset404 = "if(document.title=='404'&&document.querySelectorAll('p').length==1) {var sns404=document.querySelector('p');sns404.style.cssText='position:relative!important;margin-top:50px!important;'};";
                            // Defines sns_showImg, which copies each i.img element's xSrc
                            // attribute into its background image, and runs it once; then, if
                            // imgNews exists, replaces addImgDom so new images are shown 100 ms
                            // after they are added, or else replaces init so the first batch is
                            // shown before scroll loading starts.
                            String loadImage = "sns_showImg=function(){var sns_is=document.querySelectorAll('i.img');" +
                                    " for(var x=0;x<sns_is.length;x++){var sns_i=sns_is[x];" +
                                    " sns_i.style.backgroundImage = 'url' + '(' + sns_i.getAttribute('xSrc') + ')'; }; };" +
                                    " sns_showImg();" +
                                    " if(imgNews &&imgNews.addImgDom){" +
                                    "imgNews.addImgDom=function(arrDom) {" +
                                    "var me = this;" +
                                    " for (var i = 0, len = arrDom.length; i < len; i++) {" +
                                    "me.arrImg.push(arrDom[i]);" +
                                    " };" +
                                    " if(arrDom.length>0) setTimeout(function(){sns_showImg();},100);" +
                                    " }; }else{" +
                                    "if(imgNews) imgNews.init=function() {" +
                                    "var me = this, arrDom = document.querySelectorAll('i.img');" +
                                    " for (var i = 0, len = arrDom.length; i < len; i++) {" +
                                    "me.arrImg.push(arrDom[i]);" +
                                    " };" +
                                    " sns_showImg(); me.scrollLoad(); }; };";
                            view.loadUrl("javascript:" + reset404);
                            view.loadUrl("javascript:" + cleanLine);
                            view.loadUrl("javascript:" + loadImage);

                            LogUtils.e("load end","load media end");
                            chgToDateOrNight();
                        }

                        pageFinished();
                    }catch (Exception e){
                        e.printStackTrace();
                        pageFinished();
                    }
                    super.onPageFinished(view, url);

                }

                // Load errors are only logged and reported with their description and failing URL;
                // the page is not reloaded here.
                @Override
                public void onReceivedError(WebView view, int errorCode,
                                            String description, String failingUrl) {
                    LogUtils.i(TAG,"**errorCode**:" + errorCode +"  description "+ description +"  failingUrl"+ failingUrl );
                    SnsMPWebview.webviewLoadFailed(description + ", " +failingUrl, SnsMPAgent.getCallerStackTraceElement());
                }

                // The base client's handling runs first, then the error text is reported.
                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error){
                    super.onReceivedSslError(view, handler, error);
                    SnsMPWebview.webviewLoadFailed(error.toString(), SnsMPAgent.getCallerStackTraceElement());
                    if (error != null) {
                        error.toString();
                    }
                }

                // Form resubmission requests are only logged.
                @Override
                public void onFormResubmission(WebView view, Message dontResend,
                                               Message resend) {
                    LogUtils.i(TAG,"**view**:" + view +"  dontResend "+ dontResend +"  resend"+ resend );
                }

            });


        }

        /**
         * 注入标记文章已阅读的JS
         */
        private void invokeReadFlagJS() {

            // Defines GetNewsALinks in the page, which joins every link's href into one string
            // with a ';' after each and passes it to the bridge method ParseNewsALinks.
            mWebView.loadUrl("javascript:eval(\"" +
                    "window.GetNewsALinks=function() {" +
                    "\tvar links = '';" +
                    "\tvar elems = document.getElementsByTagName('a');" +
                    "\tfor (var i = 0; i < elems.length; i++) {" +
                    "    \tvar elem = elems[i];" +
                    "   \tif (elem.getAttribute('href') != null) {" +
                    "        \tvar ahref = elem.getAttribute('href');" +
                    "        \tlinks += ahref + ';';" +
                    "    \t}" +
                    "\t}" +
                    "\twindow.myWebView.ParseNewsALinks(links); }" +
                    "\");");
            // Defines SetNewsALinks, which adds the markread class to each link whose href
            // followed by ';' occurs in the given string.
            mWebView.loadUrl("javascript:eval(\"window.SetNewsALinks=function(markreadlinks) {" +
                    "\tvar clsmarkread = 'markread';" +
                    "\tvar elems = document.getElementsByTagName('a');" +
                    "\tfor (var i = 0; i < elems.length; i++) {" +
                    "    \tvar elem = elems[i];" +
                    "    \tif (elem.getAttribute('href') != null) {" +
                    "        \tvar ahref = elem.getAttribute('href');" +
                    "        \tif(markreadlinks != undefined && markreadlinks != null){" +
                    "            \tif(markreadlinks.indexOf(ahref+';') >= 0) {" +
                    "                \telem.className += ' ' + clsmarkread;" +
                    "            \t}" +
                    "        \t}" +
                    "    \t}" +
                    "\t}}" +
                    "\");");
            // Runs the collector straight away so the link list is sent as soon as both functions
            // exist.
            mWebView.loadUrl("javascript:GetNewsALinks();");
        }

        /**
         * Sends message 10101 to the Handler each time a link is clicked in the page.
         */
        public void resetWebviewHight() {
            Message msg = new Message();
            msg.what = 10101;
            handler.sendMessage(msg);
        }
    }

    /**
     * Its only method logs the HTML text it is given under the HTML tag.
     */
    final class InJavaScriptLocalObj {
        public void showSource(String html) {
            Log.d("HTML",html);
        }
    }
}
