/*
 * Drives the user's home page: a profile header with follower, follow, mutual-care and feed
 * counts, and a list of feature entries that carry red points and "new feature" bubbles.
 * onCreateView registers with two singleton managers and the event helper, draws the header from
 * the global user detail and starts an asynchronous cache read whose result comes back through
 * update(). onResume then requests the same data from the network. A successful network answer is
 * written back to the cache, copied into Global, flattened by sortData into the list model, and
 * finally merged with cached red-point data on a background task before the adapter is refreshed
 * on the UI thread. Item clicks are routed by feature id; most routes clear that feature's bubble
 * and red-point cache before opening a URL.
 */
package com.sohu.kan.controllers.user;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sohu.kan.R;
import com.sohu.kan.SnsApplication;
import com.sohu.kan.SnsConfig;
import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.bussinessmodels.common.beans.SohuNewsSecondProtocolLink;
import com.sohu.kan.bussinessmodels.common.beans.modle.user.ManageMedia;
import com.sohu.kan.bussinessmodels.device_info.DeviceInfoDataManager;
import com.sohu.kan.bussinessmodels.home.HomeCacheCallBackModel;
import com.sohu.kan.bussinessmodels.home.HomeCacheDataManager;
import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.bussinessmodels.models.ToastModel;
import com.sohu.kan.bussinessmodels.models.UserModel;
import com.sohu.kan.bussinessmodels.redpoint.RedPointCacheDataModel;
import com.sohu.kan.bussinessmodels.redpoint.RedPointCallBackModel;
import com.sohu.kan.bussinessmodels.redpoint.RedPointDataManager;
import com.sohu.kan.bussinessmodels.secondgenerationprotocol.Protocol;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.utils.NetworkUtils;
import com.sohu.kan.common.utils.UriUtils;
import com.sohu.kan.common.utils.webview.WebviewInsideUtil;
import com.sohu.kan.common.view.Callback;
import com.sohu.kan.controllers.newchat.util.eventhelper.EventHelper2;
import com.sohu.kan.controllers.newchat.util.eventhelper.Subscribe;
import com.sohu.kan.controllers.newchat.util.eventhelper.ThreadMode;
import com.sohu.kan.controllers.user.model.HomeRefreshEvent;
import com.sohu.kan.sns_bi.sns_exception.SnsMPAgent;
import com.sohu.kan.sns_bi.sns_mixpanel_bi.bi.MixPanelBIAgent;
import com.sohu.kan.sns_bi.snsbi.SnsBiPages;
import com.sohu.kan.sns_news_intfc.ISohuNews;
import com.sohu.kan.sns_requests.ApiRequest;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;
import com.sohu.kan.views.user.HomeFragmentView;
import com.sohu.sns.lib.bolts.Continuation;
import com.sohu.sns.lib.bolts.Task;
import com.sohu.snsbridge.StringUtils;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.Callable;

/**
 * Implements Observer so that HomeCacheDataManager and RedPointDataManager can push
 * HomeCacheCallBackModel and RedPointCallBackModel results into update().
 */
public class HomeFragment extends Fragment implements Observer {
    private HomeFragmentView mHomeView; //我的页面的视图

    Context mContext; /* 上下文 */
    public View contentView;
    /**
     * Reads cached red-point, medal and bubble data keyed by the passport id; updateRedPoint and
     * updateBubbleData use it from background tasks.
     */
    private RedPointCacheDataModel mRedPointCacheDataModel = new RedPointCacheDataModel();
    /**
     * Flattened list model built by sortData: each group header row is followed by that group's
     * item rows. It is cleared and refilled only when a response has at least one group, and it is
     * the list given to the view.
     */
    private List<ApiBeans.MyHomeData.DataBean.UserExtendBean.ListviewListBean> userExtend = new ArrayList<>();
    /**
     * Both managers are process-wide singletons, so the registrations made in onCreateView must be
     * removed in onDestroy; otherwise they keep referencing this fragment and keep notifying it.
     */
    HomeCacheDataManager mHomeCacheDataManager = HomeCacheDataManager.getInstance();
    RedPointDataManager mRedPointDataManager = RedPointDataManager.getInstance();

    /**
     * Cleared by the first network attempt, whether it succeeds or fails. Until then onHomeRefresh
     * ignores refresh events, because the onResume request is still in flight.
     */
    private boolean isFirstLoadData = true;// 是否首次加载数据
    private boolean isNetworkDataShown = false;// a cache read that ends after the network answer no longer overwrites it

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Every request, cache read and navigation in this class uses this context, so it must be
        // set before onCreateView runs.
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Registration happens before updateUIByCache so that the cache result requested there can
        // reach update().
        mHomeCacheDataManager.addObserver(this);
        mRedPointDataManager.addObserver(this);
        EventHelper2.getDefault().register(this);

        LogUtils.e("go","_aabbcc_" + SnsConfig.jenkinsVersion);
        contentView = inflater.inflate(R.layout.fragment_user_home, null, false);
        mHomeView = new HomeFragmentView(this);
        mHomeView.initUi();
        mBrowsePage = SnsBiPages.HomeLine;

        // Shows whatever is already known at once; the fresh network fetch is started later, in
        // onResume.
        updateUIByCache();

        // The flag is static, so the wallet security upload runs once per process rather than once
        // per fragment instance.
        if(UPLOAD_SAFE_DATA){
            ApiRequest.walletSecurityData(getActivity());//安全模块
            UPLOAD_SAFE_DATA = false;
        }

        return contentView;
    }

    @Override
    public void onDestroy() {
        // Removes the observers registered in onCreateView, so the singletons stop calling back
        // into a destroyed fragment.
        mRedPointDataManager.deleteObserver(this);
        mHomeCacheDataManager.deleteObserver(this);
        super.onDestroy();
        EventHelper2.getDefault().unregister(this);
    }

    @Override
    public void update(Observable observable, Object data) {
        LogUtils.d(TAG, "---update---");
        if (data != null) {
            if (data instanceof HomeCacheCallBackModel) {
                HomeCacheCallBackModel callbackData = (HomeCacheCallBackModel) data;
                int valueType = callbackData.valueType;
                Object key = callbackData.key;
                Object value = callbackData.value[0];
                LogUtils.d(TAG, "valueType: " + valueType);
                switch (valueType) {
                    case 0:
                        LogUtils.d(TAG, "---HomeCacheCallBackModel---");
                        // Passes fromeNetwork false so that cached data is shown without being
                        // written back to the cache.
                        if (value != null && !isNetworkDataShown) {
                            ApiBeans.MyHomeData configInfo = (ApiBeans.MyHomeData) value;
                            updateUIByResponse(configInfo, false);
                        }
                        break;
                }
            }

            if (data instanceof RedPointCallBackModel) {
                LogUtils.d(TAG, "--RedPointCallBackModel--");
                RedPointCallBackModel callbackData = (RedPointCallBackModel) data;
                int valueType = callbackData.valueType;
                LogUtils.d(TAG, "valueType: " + valueType);
                switch (valueType) {
                    case 5:
                        LogUtils.d(TAG, "---PUSH__FANS---");
                        updateNewFansPoint();
                        break;
                    case 101:
                    case 104:
                    case 105:
                    case 106:
                    case 107:
                    case 108:
                    case 800:
                    case 801:
                    case 9999:
                        // updateRedPoint notifies the adapter again once its background merge
                        // finishes; the call below redraws the current state right away.
                        updateRedPoint(mHomeView.getListViewData());
                        mHomeView.homeAdapter.notifyDataSetChanged();
                        break;
                }
            }
        }
    }

    /**
     * Requests the home data using the user id, device gid and token. On success it applies the
     * response as network data. On failure it falls back to updateUIByCache, which redraws the
     * header and requests the cache again; that cache result is still dropped if a network answer
     * has already been shown.
     */
    public void getDataFromNetwork(){
        LogUtils.d(TAG,"---getDataFromNetwork---");
        userModel = new UserModel(mContext,mHomeView.homeHandler);
        ApiRequest.getMyHomeUserInfo(Global.getUserId(), DeviceInfoDataManager.getInstance().getGid(
                SnsApplication.getInstance().getApplicationContext()), Global.getToken(),
                Global.getUserId(), new RequestCallBackListener<ApiBeans.MyHomeData>() {
            @Override
            public void onResponse(ApiBeans.MyHomeData response, String text) {
                LogUtils.d(TAG,text);
                // Both callbacks clear the flag, so a failed first load still lets later
                // HomeRefreshEvent posts trigger a fetch.
                if (isFirstLoadData) {
                    isFirstLoadData = false;
                }

                updateUIByResponse(response, true);
            }

            @Override
            public void onErrorResponse(Exception e) {
                if (isFirstLoadData) {
                    isFirstLoadData = false;
                }
                // The fallback reuses the same path as first display, including another fans
                // red-point check.
                updateUIByCache();
            }
        });
    }

    /**
     * Draws the header from Global fields, which updateUIByResponse keeps current, then checks
     * fans, then starts the cache read. The cached list arrives later through update() with
     * valueType 0.
     */
    private void updateUIByCache() {
        mHomeView.showHeaderInfo(Global.getUserDetail().avatar, Global.getUserDetail().userName, Global.getUserDetail().gender, Global.getUserDetail().followerCount, Global.getUserDetail().followCount, Global.getUserDetail().mutalCareCount, Global.feedCount);

        updateNewFansPoint();

        // The cache read is keyed by user id and told whether the current user is a media user.
        mHomeCacheDataManager.getCacheData(mContext, Global.getUserId(), UserModel.isMediaUser(Global.getUserDetail()));
    }



    /**
     * Only runs for a logged-in user; otherwise the red point keeps its current state.
     */
    public void updateNewFansPoint() {
        if (Global.isLoginSns()) {
            mRedPointDataManager.getFansData(mContext, new Callback<ApiBeans.MessageCountBean>() {
                @Override
                public void onCallback(ApiBeans.MessageCountBean pValue) {
                    // A null bean or a zero unread count hides the point. Any positive count, for
                    // example 3, shows it.
                    if (pValue != null && pValue.msg_unread_count > 0) {
                        mHomeView.showRedPoint(true);
                    } else {
                        mHomeView.showRedPoint(false);
                    }
                }
            });
        }
    }

    /**
     * Callers must pass a non-null response, because isStatusOk is called on it directly. A
     * response whose status is not OK changes nothing at all: no cache write, no header, no list.
     */
    public void updateUIByResponse(ApiBeans.MyHomeData response, boolean fromeNetwork) {
        LogUtils.d(TAG,"---updateUIByResponse---");
        // Only OK network data is cached and marks isNetworkDataShown. From then on, a late cache
        // callback cannot replace it.
        if (fromeNetwork) {
            if (response.isStatusOk()) {
                isNetworkDataShown = true;
                mHomeCacheDataManager.updateNetWorkCacheData(mContext, Global.getUserId(), response);
            }
        }

        if (response.isStatusOk()) {
            LogUtils.d(TAG,"response.isStatusOk(): "+response.isStatusOk());
            if (response.data != null) {
                LogUtils.d(TAG,"response.data != null");
                ApiBeans.MyHomeData.DataBean.UserProfileBean homeUser = response.data.user_profile;
                // Copies the profile into Global so that later header redraws from the cache path
                // show these values. Note that sex maps to gender and munum maps to
                // mutalCareCount.
                if (homeUser != null){
                    Global.getUserDetail().avatar = homeUser.avatar;
                    Global.getUserDetail().userName = homeUser.userName;
                    Global.getUserDetail().gender = homeUser.sex;
                    Global.feedCount = homeUser.feedCount;
                    Global.getUserDetail().followCount = homeUser.followCount;
                    Global.getUserDetail().followerCount = homeUser.followerCount;
                    Global.getUserDetail().mutalCareCount = homeUser.munum;
                }
                // Runs even when user_profile is null, in which case it redraws the header from
                // the existing Global values.
                mHomeView.showHeaderInfo(Global.getUserDetail().avatar, Global.getUserDetail().userName, Global.getUserDetail().gender,
                        Global.getUserDetail().followerCount, Global.getUserDetail().followCount, Global.getUserDetail().mutalCareCount, Global.feedCount);
            }

            // A null or empty user_extend leaves the previous list and its red points on screen.
            if (response.data != null && response.data.user_extend != null && response.data.user_extend.size() > 0) {
                LogUtils.d(TAG,response.data.user_extend + "");
                sortData(response.data.user_extend);
                mHomeView.setHomeItemData(userExtend);
                updateRedPoint(mHomeView.getListViewData());
            }

        }
    }

    /**
     * Flattens the groups into userExtend. Example: group one titled "A" with two items, and group
     * two with an empty title and one item, gives five rows: header(0,"A"), item, item, header(2),
     * item. Each group needs non-null group_info and listview_list. A null or empty input leaves
     * userExtend as it was.
     */
    public void sortData(List<ApiBeans.MyHomeData.DataBean.UserExtendBean> response) {
        if (response != null) {
            if (response != null && response.size() > 0) {
                userExtend.clear();
                for (int i = 0; i < response.size(); i++) {
                    // A null or empty title produces a header of view type 2; a titled group
                    // produces view type 0.
                    if (response.get(i).group_info.title == null || response.get(i).group_info.title.length() == 0) {
                        userExtend.add(ApiBeans.MyHomeData.DataBean.UserExtendBean.ListviewListBean.getGroupItem(2, response.get(i).group_info.id, response.get(i).group_info.title));
                    } else {
                        userExtend.add(ApiBeans.MyHomeData.DataBean.UserExtendBean.ListviewListBean.getGroupItem(0, response.get(i).group_info.id, response.get(i).group_info.title));
                    }
                    // Each item is stamped with its group's id and view type 1. These are the same
                    // objects as in the response, so the response list is modified too.
                    for (int j = 0; j < response.get(i).listview_list.size(); j++) {
                        response.get(i).listview_list.get(j).setGroup_id(response.get(i).group_info.id);
                        response.get(i).listview_list.get(j).setViewType(1);
                        userExtend.add(response.get(i).listview_list.get(j));
                    }
                }

            }
        }
    }

    /**
     * 点击条目
     */
    public void  itemClicked(String intentCode, String intentType, int feature_id) {
        // The bubble for the clicked feature is cleared first, in the background, and then the
        // feature id picks the handler. Any id from 101 to 108 has its own route. Any other id
        // opens intentCode directly in ActivityModel's browser helper. Exceptions are reported to
        // SnsMPAgent and logged, not rethrown.
        try {
            updateBubbleData(feature_id,mHomeView.getListViewData());
            if (101 == feature_id) {
                goToSecurity(intentCode);
            } else if (102 == feature_id) {
                goToWalletRoom(intentCode);
            } else if (103 == feature_id) {
                goToHonorRoom(intentCode);
            } else if (104 == feature_id) {
                goToWriteDiary(intentCode);
            } else if (105 == feature_id) {
                goToMycardPage(intentCode);
            } else if (106 == feature_id) {
                checkBindPhoneStatus(intentCode);
            } else if (107 == feature_id) {
                goToAnswerPage(intentCode);
                MixPanelBIAgent.app_myhome_answer_click();
            } else if (108 == feature_id) {
                goSettingPage(intentCode);
            } else {
                // mBrowsePage is the source page handed to each navigation call.
                ActivityModel.toHUYOUBrowser(mContext, intentCode, mBrowsePage);
            }
        } catch (Exception e) {
            SnsMPAgent.addCommonException(e, SnsMPAgent.getCallerStackTraceElement());
            LogUtils.e(TAG, e);
        }
    }

    private void checkBindPhoneStatus(final String intent) {
        ApiRequest.queryUser(new RequestCallBackListener<ApiBeans.UserQueryResult>() {
            @Override
            public void onResponse(ApiBeans.UserQueryResult response, String text) {
                if (response != null && response.isStatusOk() && response.data != null) {
                    LogUtils.e(TAG, "checkBindPhoneStatus success");
                    // If userInfos is null or empty, the exception raised by get(0) is caught here
                    // and no page opens.
                    try {
                        List<ApiBeans.UserQueryResult.QueryItem> list = response.data.userInfos;
                        //bind 为 0 或手机号为空时视为未绑定
                        if (list.get(0).bind == 0 || TextUtils.isEmpty(list.get(0).mobile)) {
                            //手机号未绑定：跳转到手机号确认页
                            attachMobileListener(intent);
                            ISohuNews.jumpBasisTwoGeneration(mContext, 0, "", "telbind://", null);
                        } else {
                            toSecurityCenter(intent);
                        }
                    } catch (Exception e) {
                    }
                }
            }

            @Override
            public void onErrorResponse(Exception e) {
                ToastModel.showNetworkError(mContext);
            }
        }, Global.getUserId(), Global.getUserId(), "bind,mobile");
    }

    private void attachMobileListener(String intent) {
    }

    /**
     * Fetches the H5 cookie values and opens the URL with passport, ppinf, pprdig and ppsmu
     * attached. Success is judged by isOkForOtherTeamCode rather than isStatusOk, and missing data
     * means nothing opens.
     */
    private void toSecurityCenter(final String intent) {
        ApiRequest.getH5Cookie(new RequestCallBackListener<ApiBeans.H5Cookie>() {
            @Override
            public void onResponse(ApiBeans.H5Cookie response, String text) {
                if (response != null && response.isOkForOtherTeamCode() && response.data != null) {
                    ActivityModel.toHUYOUBrowser(mContext, intent, false,
                            null, response.data.passport, response.data.ppinf, response.data.pprdig,
                            response.data.ppsmu);
                }
            }

            @Override
            public void onErrorResponse(Exception e) {
                ToastModel.showNetworkError(mContext);
            }
        });
    }

    /**
     * 红点
     */
    public void updateRedPoint(final List<ApiBeans.MyHomeData.DataBean.UserExtendBean.ListviewListBean> userExtend) {
        // On the background executor, this reads every cached red-point source for the current
        // passport id and overwrites the content, icon and unread count of each matching item in
        // place. The continuation then notifies the adapter on the UI thread. Items whose feature
        // id has no case keep their values but can still receive a bubble icon.
        Task.call(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                ApiBeans.MessageCountBean mCardsHolderData = mRedPointCacheDataModel.getCardsHolderDataFromXml(mContext, Global.getPassportId());
                List<ApiBeans.MessageCountBean> mMedalData = mRedPointCacheDataModel.getMedalDataFromXml(mContext, Global.getPassportId());
                // The profile card entry is looked up under the fixed key "profileCard", not the
                // passport id.
                ApiBeans.MessageCountBean mProfileCardData = mRedPointCacheDataModel.getProfileCardDataFromXml(mContext,"profileCard");
                ApiBeans.MessageCountBean mPrivacyData = mRedPointCacheDataModel.getPrivacyDataFromXml(mContext, Global.getPassportId());
                ApiBeans.MessageCountBean mWriteDiaryData = mRedPointCacheDataModel.getWriteDiaryDataFromXml(mContext, Global.getPassportId());
                ApiBeans.MessageCountBean mSecurityData = mRedPointCacheDataModel.getSecurityDataFromXml(mContext, Global.getPassportId());
                ApiBeans.MessageCountBean mAnswerPageData = mRedPointCacheDataModel.getAnswerPageDataFromXml(mContext, Global.getPassportId());
                ApiBeans.MessageCountBean mSettingData = mRedPointCacheDataModel.getSettingDataFromXml(mContext, Global.getPassportId());
                List<ApiBeans.MessageCountBean> mBubbleData = mRedPointCacheDataModel.getBubbleDataFromXml(mContext, Global.getPassportId());
                for(ApiBeans.MyHomeData.DataBean.UserExtendBean.ListviewListBean homeItem : userExtend){
                    switch (homeItem.feature_id){
                        case 101:
                            updateItemData(mPrivacyData, homeItem);
                            break;
                        case 102:
                            updateItemData(mCardsHolderData, homeItem);
                            break;
                        case 103:
                            // The medal row is first reset from an empty bean so that stale medal
                            // text disappears. Then each medal with non-empty content, or with a
                            // non-empty icon and a non-zero unread count, overwrites it, so the
                            // last qualifying medal wins. The medal list must not be null.
                            updateItemData(new ApiBeans.MessageCountBean(), homeItem);
                            for(int i = 0;i< mMedalData.size();i++){
                                if((mMedalData.get(i).content != null && mMedalData.get(i).content.length() != 0) || ((mMedalData.get(i).icon != null && mMedalData.get(i).icon.length() != 0) && (mMedalData.get(i).msg_unread_count != 0)))
                                    updateItemData(mMedalData.get(i), homeItem);
                            }
                            break;
                        case 104:
                            updateItemData(mWriteDiaryData, homeItem);
                            break;
                        case 105:
                            updateItemData(mProfileCardData, homeItem);
                            break;
                        case 106:
                            updateItemData(mSecurityData, homeItem);
                            break;
                        case 107:
                            updateItemData(mAnswerPageData, homeItem);
                            break;
                        case 108:
                            updateItemData(mSettingData, homeItem);
                            break;

                    }
                    // Copies each cached bubble's icon, which may be null, onto every item with
                    // the same feature id.
                    if(mBubbleData != null && mBubbleData.size() != 0){
                        for(ApiBeans.MessageCountBean itemBubble : mBubbleData){
                            for(ApiBeans.MyHomeData.DataBean.UserExtendBean.ListviewListBean item : userExtend){
                                if(itemBubble.featureId == item.feature_id){
                                    item.newFeatureIcon = itemBubble.newFeatureIcon;
                                }
                            }
                        }
                    }
                }
                return null;
            }

            // Copies content, icon and unread count from whichever bean is passed, despite the
            // parameter's name. A null bean leaves the item unchanged.
            private void updateItemData(ApiBeans.MessageCountBean mPrivacyData, ApiBeans.MyHomeData.DataBean.UserExtendBean.ListviewListBean homeItem) {
                if(mPrivacyData != null){
                    homeItem.content = mPrivacyData.content;
                    homeItem.icon = mPrivacyData.icon;
                    homeItem.msg_unread_count = mPrivacyData.msg_unread_count;
                }
            }
        }, Task.BACKGROUND_EXECUTOR).continueWith(new Continuation<Object, Object>() {
            @Override
            public Object then(Task<Object> task) throws Exception {
                // Runs on the UI thread because the items were changed off it and the adapter must
                // redraw.
                mHomeView.homeAdapter.notifyDataSetChanged();
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

        /**
         * 移除气泡接口
         */
    public void updateBubbleData(final int feature_id,final List<ApiBeans.MyHomeData.DataBean.UserExtendBean.ListviewListBean> userExtend) {
            // On the background executor, this clears newFeatureIcon on the list items for this
            // feature. It also rewrites the matching cached bubbles to featureId 0 with a null
            // icon, so that later updateRedPoint passes no longer match them to this feature, and
            // saves the list back. The adapter is then notified on the UI thread.
            Task.call(new Callable<Object>() {
                @Override
                public Object call() throws Exception {
                    List<ApiBeans.MessageCountBean> mBubbleData = mRedPointCacheDataModel.getBubbleDataFromXml(mContext, Global.getPassportId());
                    // A null list skips the in-memory clearing; the cached bubbles are still
                    // rewritten.
                    if(userExtend != null){
                        for (ApiBeans.MyHomeData.DataBean.UserExtendBean.ListviewListBean item:userExtend) {
                            if(feature_id == item.feature_id){
                                item.newFeatureIcon = null;
                            }
                        }
                    }
                    if(mBubbleData != null && mBubbleData.size() != 0){
                        for(ApiBeans.MessageCountBean itemBubble : mBubbleData){
                            if(itemBubble.featureId == feature_id){
                                itemBubble.featureId = 0;
                                itemBubble.newFeatureIcon = null;
                            }
                        }
                    }
                    // Writes through a new RedPointCacheDataModel rather than the shared field;
                    // both take the context and passport id explicitly.
                    RedPointCacheDataModel redPointCacheDataModel = new RedPointCacheDataModel();
                    redPointCacheDataModel.cacheBubbleData2xml(mContext,mBubbleData, Global.getPassportId());
                    return null;
                }
            }, Task.BACKGROUND_EXECUTOR).continueWith(new Continuation<Object, Object>() {
                @Override
                public Object then(Task<Object> task) throws Exception {
                    mHomeView.homeAdapter.notifyDataSetChanged();
                    return null;
                }
            }, Task.UI_THREAD_EXECUTOR);
        }


    /**
     * Resets the cached fans count before navigating, so the next updateNewFansPoint finds no
     * unread fans.
     */
    public void goToFans() {
        mRedPointDataManager.resetCachedFansData(mContext);
        ActivityModel.toFansActivity(mContext, Global.getUserId(),mBrowsePage);
    }

    /**
     * Resets the cards-holder red-point cache, then opens the URL.
     */
    public void goToWalletRoom(String url) {
        mRedPointDataManager.resetCachedCardsHolderData(mContext);

        ActivityModel.toHUYOUBrowser(mContext, url, mBrowsePage);
    }

    public void goToAnswerPage(String url) {
        mRedPointDataManager.resetCacheAnswerPageData(mContext);
        ActivityModel.toHUYOUBrowser(mContext, url, mBrowsePage);
    }

    public void goToMycardPage(String url) {
        mRedPointDataManager.resetCachedCardsHolderData(mContext);
        ActivityModel.toHUYOUBrowser(mContext, url, mBrowsePage);
    }

    public void goSettingPage(String url) {
        mRedPointDataManager.resetCacheSettingData(mContext);
        ActivityModel.toHUYOUBrowser(mContext, url, mBrowsePage);
    }

    /**
     * No red-point cache is reset here, unlike the other feature routes.
     */
    public void goToSecurity(String url) {
        ActivityModel.toHUYOUBrowser(mContext, url, mBrowsePage);
    }

    /**
     * The medal type defaults to 8011. Otherwise the last medal with a positive unread count
     * supplies it. Example: unread counts 0, 2 and 1 give the third medal's type. The list from
     * getMedalData must not be null.
     */
    public void goToHonorRoom(String url) {
        int type = 8011;
        List<ApiBeans.MessageCountBean> list = mRedPointCacheDataModel.getMedalData();
        for(ApiBeans.MessageCountBean item:list) {
            if(item.msg_unread_count > 0){
                type = item.medalType;
            }
        }
        // If executeMediaProtocol fails it returns an empty string, which is still passed to the
        // browser helper.
        String s = executeMediaProtocol(url,String.valueOf(type));
        mRedPointDataManager.resetCachedMedalData(mContext);
        ActivityModel.toHUYOUBrowser(mContext, s, mBrowsePage);
    }

    /**
     * The diary red point is reset even when offline; the page opens only while connected.
     */
    public void goToWriteDiary(String url) {
        mRedPointDataManager.resetWriteDiaryData(mContext);
        // Without a connection the user gets a network-error toast instead of the page.
        if (NetworkUtils.isConnect(mContext))
            ActivityModel.toHUYOUBrowser(mContext, url, mBrowsePage);
        else
            ToastModel.showNetworkError(mContext);
    }

    public void goToCare() {
        ActivityModel.toCareActivity(mContext, Global.getUserId(), mBrowsePage);
    }

    public void goToMutalCare() {
        ActivityModel.toMutalCareActivity(mContext, Global.getUserId(), mBrowsePage);
    }

    public void goToRqCode() {
        ActivityModel.toRqCodeActivity(mContext, Global.getUserId(), mBrowsePage);
    }

    /**
     * Uses Global.manageMedia only when both mUrl and ppinf are non-empty; otherwise it fetches it
     * again through manageMediaCallBack.
     */
    public void goToManageMedia() {
        try {
            if (Global.manageMedia != null && !StringUtils.isEmpty(Global.manageMedia.mUrl) && !StringUtils.isEmpty(Global.manageMedia.ppinf)) {
                gotoManageMedia(Global.manageMedia);
            } else {
                UserModel.getManageMedia(Global.getUserId(),
                        DeviceInfoDataManager.getInstance().getGid(SnsApplication.getInstance().getApplicationContext()),
                        Global.getToken(),
                        manageMediaCallBack);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Stores the fetched media info in Global and opens it when mUrl is non-empty; ppinf is not
     * checked here. A non-OK status, a missing URL or an exception shows the unknown-error toast,
     * and a transport failure shows the network toast.
     */
    RequestCallBackListener<ApiBeans.ManageMediaInfo> manageMediaCallBack = new RequestCallBackListener<ApiBeans.ManageMediaInfo>() {
        @Override
        public void onResponse(ApiBeans.ManageMediaInfo response, String text) {
            if (response.isStatusOk()) {
                try {
                    LogUtils.i(TAG, "userShowCallback  timefortest: " + System.currentTimeMillis());
                    Global.manageMedia = response.data;
                    if (Global.manageMedia != null && !StringUtils.isEmpty(Global.manageMedia.mUrl)) {
                        LogUtils.i(TAG, "manageMediaCallBack  Global.manageMedia: " + Global.manageMedia);
                        gotoManageMedia(Global.manageMedia);
                    } else {
                        ToastModel.showTextToast(mContext, R.string.tip_un_know_error);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    ToastModel.showTextToast(mContext, R.string.tip_un_know_error);
                }
            } else {
                ToastModel.showTextToast(mContext, R.string.tip_un_know_error);
            }
        }

        @Override
        public void onErrorResponse(Exception e) {
            ToastModel.showNetworkError(mContext);
        }
    };


    /**
     * Converts the stored link with dealLink and opens it as a detail page. Failures are only
     * printed.
     */
    public void gotoManageMedia(ManageMedia manageMedia) {
        try {
            String localUrl = SohuNewsSecondProtocolLink.dealLink(manageMedia.mUrl);
            ISohuNews.toSohuNewsDetail(mContext, localUrl, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same conversion as gotoManageMedia, but getUrl also appends the display flags.
     */
    public void goToWebAction(String url) {
        String s = SohuNewsSecondProtocolLink.dealLink(url);
        ISohuNews.toSohuNewsDetail(mContext, getUrl(s), null);
    }

    /**
     * Appends noPic=1 when Global.noPic is 2 and mode=1 when Global.skin is 2, using "?" for the
     * first parameter and "&" after that. Example: "page" with both set becomes
     * "page?noPic=1&mode=1", and "page?x=1" with only noPic becomes "page?x=1&noPic=1". Null or
     * empty input is returned unchanged.
     */
    public String getUrl(String url) {
        try {
            if (!StringUtils.isEmpty(url)) {
                if (Global.noPic == 2) {
                    if (url.contains("?"))
                        url = url + "&noPic=1";
                    else
                        url = url + "?noPic=1";
                }
                if (Global.skin == 2) {
                    if (url.contains("?"))
                        url = url + "&mode=1";
                    else
                        url = url + "?mode=1";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    public void goToProfile() {
        ActivityModel.toProfileActivity(mContext, Global.getUserId(), Global.getUserDetail().userName, Global.getUserDetail().avatar, SnsBiPages.TimeLine);
    }

    public void goToErrorLogPage() {
        ActivityModel.toErrorLogActivity(mContext);
    }

    /**
     * Returns "" for empty input, for a URL that matches no Protocol scheme, or for any failure.
     * On a match, it takes the scheme's default JSON data for the URL, adds a medalType parameter
     * to its "url" entry with UriUtils.addUrlValue, and returns the scheme followed by the
     * re-serialized JSON.
     */
    public String executeMediaProtocol(String url,String medalType) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String tempUrl;
        try {
            // The one-argument URLDecoder.decode uses the platform default encoding. If decoding
            // fails, the raw URL is used.
            tempUrl = URLDecoder.decode(url);
        } catch (Exception e) {
            tempUrl = url;
        }
        try {
            Map.Entry<String, Class> result = Protocol.getMatchResult(tempUrl);
            if (result != null) {
                String scheme = result.getKey();
                Class value = result.getValue();
                try {
                    String jsonObject = WebviewInsideUtil.getDefaultData(scheme, tempUrl);
                    Gson gson = new Gson();
                    // The default data must be a flat JSON object of strings; anything else throws
                    // and the method returns "".
                    Map<String, String> map = gson.fromJson(jsonObject, new TypeToken<Map<String, String>>() {
                    }.getType());

                    map.put("url", UriUtils.addUrlValue(map.get("url"),"medalType",medalType));
                    String finalString = gson.toJson(map, new TypeToken<Map<String, String>>() {
                    }.getType());
                    return scheme + finalString;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public void onResume() {
        super.onResume();
        getDataFromNetwork();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHomeRefresh(HomeRefreshEvent event) {
        if (!isFirstLoadData) {
            getDataFromNetwork();
        }
    }

    private String TAG = HomeFragment.class.getSimpleName();

    private SnsBiPages mBrowsePage;

    /**
     * Static, so it is shared by all HomeFragment instances and cleared by the first one created.
     */
    private static boolean UPLOAD_SAFE_DATA = true;
    private UserModel userModel;
}
