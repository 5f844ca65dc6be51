/*
 * Shows the signed-in user's home page. It fills a HomeView header and item list first from
 * Global's user detail and HomeCacheDataManager, then from a network fetch, and routes taps on
 * list items to other screens. The activity observes HomeCacheDataManager and RedPointDataManager
 * from onCreate to onDestroy, and their notifications arrive in update, which re-renders cached
 * home data or refreshes red-point badges. Network data is cached, copied into Global, flattened
 * by sortData into userExtend and decorated on a background thread with unread counts and bubble
 * icons, after which the adapter is refreshed on the UI thread. Most click handlers clear the
 * matching red-point cache before launching their target.
 */
package com.sohu.kan.controllers.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sohu.kan.R;
import com.sohu.kan.SnsApplication;
import com.sohu.kan.SnsConfig;
import com.sohu.kan.bussinessmodels.common.beans.ApiBeans.H5Cookie;
import com.sohu.kan.bussinessmodels.common.beans.ApiBeans.ManageMediaInfo;
import com.sohu.kan.bussinessmodels.common.beans.ApiBeans.MessageCountBean;
import com.sohu.kan.bussinessmodels.common.beans.ApiBeans.MyHomeData;
import com.sohu.kan.bussinessmodels.common.beans.ApiBeans.MyHomeData.DataBean.UserProfileBean;
import com.sohu.kan.bussinessmodels.common.beans.ApiBeans.UserQueryResult;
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
import com.sohu.kan.common.utils.UriUtils;
import com.sohu.kan.common.utils.webview.WebviewInsideUtil;
import com.sohu.kan.common.view.Callback;
import com.sohu.kan.controllers.BaseActivity;
import com.sohu.kan.sns_bi.sns_exception.SnsMPAgent;
import com.sohu.kan.sns_bi.snsbi.SnsBiHomeAgent;
import com.sohu.kan.sns_bi.snsbi.SnsBiPages;
import com.sohu.kan.sns_bi.snsbi.test.BiTestActivity;
import com.sohu.kan.sns_news_intfc.ISohuNews;
import com.sohu.kan.sns_requests.ApiRequest;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;
import com.sohu.kan.views.user.HomeView;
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

public class HomeActivity extends BaseActivity implements Observer {

    /**
     * Static, so it lives for the whole process rather than one activity; onCreate clears it after
     * the first upload, so later HomeActivity instances skip the security upload until the process
     * restarts.
     */
    private static boolean UPLOAD_SAFE_DATA = true;
    /**
     * Page tag passed to most ActivityModel launches; onCreate sets it to HomeLine before any
     * click handler can use it.
     */
    private SnsBiPages mBrowsePage;
    private HomeView mHomeView;

    /**
     * Rebuilt with the view's handler on every getDataFromNetwork call; nothing else in this class
     * reads it.
     */
    private UserModel userModel;
    private String TAG = HomeActivity.class.getSimpleName();

    /**
     * Reader for the XML-cached badge and bubble data, used from the background executor by
     * updateRedPoint and updateBubbleData.
     */
    private RedPointCacheDataModel mRedPointCacheDataModel = new RedPointCacheDataModel();
    /**
     * Flat list of group headers and items that sortData clears and refills; the same instance is
     * handed to HomeView.setHomeItemData on each network or cache render.
     */
    private List<MyHomeData.DataBean.UserExtendBean.ListviewListBean> userExtend = new ArrayList<>();

    HomeCacheDataManager mHomeCacheDataManager = HomeCacheDataManager.getInstance();
    RedPointDataManager mRedPointDataManager = RedPointDataManager.getInstance();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 注册管理的数据到监听者列表里面去
        mHomeCacheDataManager.addObserver(this);
        mRedPointDataManager.addObserver(this);
        //增加版本信息
        LogUtils.e("go", "_aabbcc_"+SnsConfig.jenkinsVersion);
        // Order matters: content view, then HomeView and initUi, then the cache render and network
        // fetch, both of which write into mHomeView.
        setContentView(R.layout.activity_home);
        mHomeView = new HomeView(this);
        mHomeView.initUi();

        mBrowsePage = SnsBiPages.HomeLine;
        // The cached render appears at once; the network response later replaces it, and a network
        // error simply renders the cache again.
        updateUIByCache();
        getDataFromNetwork();
        findViewById(R.id.bi_test_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass( HomeActivity.this, BiTestActivity.class );
                startActivity(intent);
            }
        });
        // 安全数据只上报一次
        if (UPLOAD_SAFE_DATA) {
            ApiRequest.walletSecurityData(this);
            UPLOAD_SAFE_DATA=false;
        }

    }

    @Override
    public void onDestroy() {
        // 反注册管理的数据到监听者列表里面去
        mRedPointDataManager.deleteObserver(this);
        // Unregistering before super.onDestroy stops the singleton managers from calling update on
        // a destroyed activity.
        mHomeCacheDataManager.deleteObserver(this);
        super.onDestroy();
    }

    @Override
    public void update(Observable observable, Object data) {
        LogUtils.d(TAG, "---update---");
        if (data != null) {
            if (data instanceof HomeCacheCallBackModel) {
                HomeCacheCallBackModel callbackData = (HomeCacheCallBackModel) data;
                int valueType = callbackData.valueType;
                Object key = callbackData.key;
                // value[0] is read before the valueType switch, so every HomeCacheCallBackModel
                // must carry at least one value element, whatever its type.
                Object value = callbackData.value[0];
                LogUtils.d(TAG, "valueType: " + valueType);

                switch (valueType) {
                    case 0:
                        LogUtils.d(TAG, "---HomeCacheCallBackModel---");
                        if (value != null) {
                            MyHomeData configInfo = (MyHomeData) value;
                            // false marks the data as cached, so updateUIByResponse does not write
                            // it back to the cache.
                            updateUIByResponse(configInfo, false);
                        }
                        break;
                    default:
                        break;
                }
            }
            if (data instanceof RedPointCallBackModel) {
                LogUtils.d(TAG, "--RedPointCallBackModel--");
                RedPointCallBackModel callbackData = (RedPointCallBackModel) data;
                int valueType = callbackData.valueType;
                LogUtils.d(TAG, "valueType: " + valueType);

                switch (valueType) {
                    // Type 5 only refreshes the fans dot in the header; the grouped codes below
                    // re-read every badge source for the current list, and the adapter is notified
                    // now and again after updateRedPoint's background pass finishes.
                    case 5:
                        LogUtils.d(TAG, "---PUSH__FANS---");
                        updateNewFansPoint();
                        break;
                    case 101:
                    case 104:
                    case 105:
                    case 106:
                    case 800:
                    case 801:
                    case 9999:
                        updateRedPoint(mHomeView.getListViewData());
                        mHomeView.homeAdapter.notifyDataSetChanged();
                        break;
                    default:
                        break;
                }
            }
        }
    }

    public void getDataFromNetwork() {
        LogUtils.d(TAG, "---getDataFromNetwork---");
        userModel = new UserModel(mContext, mHomeView.homeHandler);
        // The current user id from Global is passed in two parameter positions along with the
        // device gid and token; success renders with fromeNetwork true, and failure falls back to
        // the cache path, which also re-queries the fans dot.
        ApiRequest.getMyHomeUserInfo(Global.getUserId(), DeviceInfoDataManager.getInstance().getGid(SnsApplication.getInstance().getApplicationContext()), Global.getToken(),
                Global.getUserId(), new RequestCallBackListener<MyHomeData>() {
            @Override
            public void onResponse(MyHomeData response, String str) {
                LogUtils.d(TAG, str);
                updateUIByResponse(response, true);
            }

            @Override
            public void onErrorResponse(Exception ex) {
                updateUIByCache();
            }
        });
    }

    private void updateUIByCache() {
        // The header is painted from the values Global holds, which are the ones copied from the
        // last successful response; the cache request then passes whether Global's user detail is
        // a media user.
        mHomeView.showHeaderInfo(Global.getUserDetail().avatar, Global.getUserDetail().userName,
                Global.getUserDetail().gender, Global.getUserDetail().followerCount,
                Global.getUserDetail().followCount, Global.getUserDetail().mutalCareCount,
                Global.feedCount);
        updateNewFansPoint();

        mHomeCacheDataManager.getCacheData(mContext, Global.getUserId(), UserModel.isMediaUser(Global.getUserDetail()));
    }

    public void updateNewFansPoint() {
        // With no SNS login no request is made, and the dot keeps whatever state it already has.
        if (!Global.isLoginSns()) {
            return;
        }

        mRedPointDataManager.getFansData(this.mContext, new Callback<MessageCountBean>() {
            @Override
            public void onCallback(MessageCountBean pValue)
            {
                // The dot shows only for a strictly positive unread count; a null bean, zero or a
                // negative count hides it.
                if((pValue!=null)&&pValue.msg_unread_count>0){
                    mHomeView.showRedPoint(true);
                }else{
                    mHomeView.showRedPoint(false);
                }
            }
        });
    }


    /**
     * response must be non-null, since isStatusOk is called on it directly. Only a network
     * response with ok status is saved to the cache. A non-ok response changes nothing on screen,
     * and an ok one copies the profile into Global, so later updateUIByCache and goToProfile calls
     * see the new values.
     */
    public void updateUIByResponse(MyHomeData response, boolean fromeNetwork) {
        LogUtils.d(TAG, "---updateUIByResponse---");
        if (fromeNetwork && response.isStatusOk())
            mHomeCacheDataManager.updateNetWorkCacheData(mContext, Global.getUserId(), response);

        if (response.isStatusOk()) {
            LogUtils.d(TAG, "response.isStatusOk(): " + response.isStatusOk());
            if (response.data != null) {
                // Field names differ between bean and Global: sex goes to gender and munum to
                // mutalCareCount.
                UserProfileBean homeUser = response.data.user_profile;
                if (homeUser != null) {
                    Global.getUserDetail().avatar = homeUser.avatar;
                    Global.getUserDetail().userName = homeUser.userName;
                    Global.getUserDetail().gender = homeUser.sex;
                    Global.feedCount = homeUser.feedCount;
                    Global.getUserDetail().followCount = homeUser.followCount;
                    Global.getUserDetail().followerCount = homeUser.followerCount;
                    Global.getUserDetail().mutalCareCount = homeUser.munum;
                }

                // Runs even when user_profile is null, so the header then shows the previous
                // Global values again.
                mHomeView.showHeaderInfo(Global.getUserDetail().avatar, Global.getUserDetail().userName,
                        Global.getUserDetail().gender, Global.getUserDetail().followerCount,
                        Global.getUserDetail().followCount,
                        Global.getUserDetail().mutalCareCount,
                        Global.feedCount);
            }


            if (response.data != null) {

                // user_extend must be non-null when data is; an empty list leaves the previous
                // items and badges on screen.
                if (response.data != null && response.data.user_extend.size() > 0) {
                    // Steps in order: sortData rebuilds userExtend, the view receives it, then
                    // updateRedPoint decorates the view's list off the UI thread and notifies the
                    // adapter.
                    sortData(response.data.user_extend);
                    mHomeView.setHomeItemData(userExtend);
                    updateRedPoint(mHomeView.getListViewData());
                }
            }
        }
    }


    //排序
    public void sortData(List<MyHomeData.DataBean.UserExtendBean> response) {
        // Flattens groups into one list: each group adds a header entry and then its items. A
        // header gets type 2 when its title is null or empty, otherwise 0, and items get view type
        // 1 and their group's id. Example: group A titled "Tools" with 2 items and group B with an
        // empty title and 1 item give five entries: header 0 A, item, item, header 2 B, item. Null
        // or empty input returns early and keeps the old list.
        if (response==null||response==null||response.size() <=0)
            return;
        userExtend.clear();
        for (int i = 0; i < response.size(); i++) {

                /*
                 * 分组标题为空时设置type为2,其他情况为0
                 */

            if ((null == response.get(i).group_info.title)
                    || (response.get(i).group_info.title.length() == 0)) {
                userExtend.add(MyHomeData.DataBean.UserExtendBean.ListviewListBean
                        .getGroupItem(2,response.get(i).group_info.id, response.get(i).group_info.title));
            } else {
                userExtend.add(MyHomeData.DataBean.UserExtendBean.ListviewListBean
                        .getGroupItem(0,response.get(i).group_info.id, response.get(i).group_info.title));
            }

            for (int j = 0; j < response.get(i).listview_list.size(); j++) {
                // The response's own item beans are changed in place and then added, so the flat
                // list shares objects with the response.
                response.get(i).listview_list.get(j).setGroup_id(response.get(i).group_info.id);
                response.get(i).listview_list.get(j).setViewType(1);
                userExtend.add(response.get(i).listview_list.get(j));
            }

        }

    }

    //读取点击操作
    public void itemClicked(String intentCode, String intentType,int feature_id) {
        // The bubble icon of the tapped feature is cleared before any branch runs. Tests run in
        // this order: intentCode "QRcode" or "selfManagement", then feature ids 101 to 106, then
        // intentType "http" or "SNSProtocol", and the first match wins. A null intentCode, or a
        // null intentType when it is reached, throws and is caught below, as is any other
        // exception. Unmatched taps only clear the bubble.
        try {
            LogUtils.e(TAG, "intentCode=" + intentCode);
            LogUtils.e(TAG, "intentType=" + intentType);
            LogUtils.e(TAG, "feature_id=" + feature_id);

            updateBubbleData(feature_id,mHomeView.getListViewData());
            if (intentCode.equals("QRcode")) {
                goToRqCode();
            } else if (intentCode.equals("selfManagement")) {
                goToManageMedia();
            } else if (101 == feature_id) {
                goToSecurity();
            } else if (102 == feature_id) {
                goToWalletRoom(intentCode);
            } else if (103 == feature_id) {
                goToHonorRoom(intentCode);
            }
            else if (104 == feature_id) {
                goToWriteDiary(intentCode);
            }else if (105 == feature_id) {
                // Feature 105 logs the share click, opens intentCode with true as the extra flag,
                // then resets the profile-card red point.
                SnsBiHomeAgent.card_share_btn_click(mContext);
                ActivityModel.toHUYOUBrowser(mContext,intentCode,true,SnsBiPages.Other);
                RedPointDataManager.getInstance().resetProfileCardData(this);
            }
            else if (106 == feature_id) {
                LogUtils.e(TAG, "checkBindPhoneStatus");
                // Feature 106 opens nothing directly; the phone-binding check below decides
                // between binding and the security centre.
                checkBindPhoneStatus(intentCode);
            }

            else if (intentType.equals("http")) {
                goToWebAction(intentCode);
            } else if (intentType.equals("SNSProtocol")) {
                ActivityModel.toHUYOUBrowser(mContext,intentCode, SnsBiPages.home);
            }
        } catch (Exception ex) {

            // Failures are logged and reported to SnsMPAgent with the caller's stack frame instead
            // of reaching the UI thread.
            SnsMPAgent.addCommonException(ex, SnsMPAgent.getCallerStackTraceElement());
            LogUtils.e(TAG, ex);
        }
    }


    //检测是否绑定手机
    private void checkBindPhoneStatus(final  String intent) {
        // Asks for the bind and mobile fields of the current user. A non-ok or empty response does
        // nothing, and a network error shows a toast.
        ApiRequest.queryUser(new RequestCallBackListener<UserQueryResult>() {
            @Override
            public void onResponse(UserQueryResult response, String str) {
                if (response != null && response.isStatusOk() && response.data != null) {
                    LogUtils.e(TAG, "checkBindPhoneStatus success");
                    try {
                        List<UserQueryResult.QueryItem> list = response.data.userInfos;
                        if (list.get(0).bind == 0 || TextUtils.isEmpty(list.get(0).mobile)) {
                            attachMobileListener(intent);
                           ISohuNews.jumpBasisTwoGeneration(mContext,0,"","telbind://",null);
                        } else {
                            toSecurityCenter(intent);
                        }

                    } catch (Exception e) {
                    }

                }
            }

            @Override
            public void onErrorResponse(Exception ex) {
                ToastModel.showNetworkError(HomeActivity.this);
            }
        }, Global.getUserId(), Global.getUserId(), "bind,mobile");
    }



    private void attachMobileListener(final  String intent) {
    }
    private void toSecurityCenter(final  String intent)
    {
        // The cached security red point is cleared before the cookie request, so it is gone even
        // when the request fails.
        mRedPointDataManager.resetCacheSecurityData(mContext);
        ApiRequest.getH5Cookie(new RequestCallBackListener<H5Cookie>() {
            @Override
            public void onResponse(H5Cookie response, String str) {
                LogUtils.i(TAG, ("getH5Cookie:" + str));
                // The browser opens with the login values from the response only when
                // isOkForOtherTeamCode holds and data is present; any other response shows
                // nothing.
                if (response != null && response.isOkForOtherTeamCode() && response.data!=null) {
                    ActivityModel.toHUYOUBrowser(HomeActivity.this,intent, false, null,response.data.passport,response.data.ppinf,response.data.pprdig,response.data.ppsmu);
                }
            }

            @Override
            public void onErrorResponse(Exception ex) {
                ToastModel.showNetworkError(HomeActivity.this);
            }
        });
    }
    /**
     * A background task reads every badge source from the XML cache, copies content, icon and
     * unread count into items by feature_id (101 privacy, 102 cards holder, 103 medals, 104 write
     * diary, 105 profile card, 106 security), applies bubble icons, and then notifies the adapter
     * on the UI thread. The list's items are changed in place, so the adapter sees the new values.
     */
    public void updateRedPoint(final List<MyHomeData.DataBean.UserExtendBean.ListviewListBean> userExtend) {
        Task.call(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                MessageCountBean mCardsHolderData = mRedPointCacheDataModel.getCardsHolderDataFromXml(mContext, Global.getPassportId());
                List<MessageCountBean> mMedalData = mRedPointCacheDataModel.getMedalDataFromXml(mContext, Global.getPassportId());
                MessageCountBean mProfileCardData = mRedPointCacheDataModel.getProfileCardDataFromXml(mContext, "profileCard");
                MessageCountBean mPrivacyData = mRedPointCacheDataModel.getPrivacyDataFromXml(mContext, Global.getPassportId());
                MessageCountBean mWriteDiaryData = mRedPointCacheDataModel.getWriteDiaryDataFromXml(mContext, Global.getPassportId());
                MessageCountBean mSecurityData = mRedPointCacheDataModel.getSecurityDataFromXml(mContext, Global.getPassportId());
                List<MessageCountBean> mBubbleData = mRedPointCacheDataModel.getBubbleDataFromXml(mContext, Global.getPassportId());
                for (MyHomeData.DataBean.UserExtendBean.ListviewListBean homeItem : userExtend) {
                    switch (homeItem.feature_id){
                        case  101:
                            updateItemData(mPrivacyData,homeItem);
                            break;
                        case  102:
                            updateItemData(mCardsHolderData,homeItem);
                            break;
                        case  103:
                            // Feature 103 is first cleared from a fresh MessageCountBean, then
                            // overwritten by each qualifying medal entry in turn, so the last
                            // qualifying entry wins.
                            updateItemData(new MessageCountBean(),homeItem);
                            for (int i = 0; i < mMedalData.size(); i++) {
                                // Because && binds tighter than ||, an entry qualifies when its
                                // content is non-empty, or when its icon is non-empty and its
                                // unread count is non-zero; for example, content "x" with 0 unread
                                // still qualifies.
                                if (((mMedalData.get(i).content != null) && (mMedalData.get(i).content.length() != 0))
                                        ||((mMedalData.get(i).icon != null) && (mMedalData.get(i).icon.length() != 0))
                                        && (mMedalData.get(i).msg_unread_count != 0)) {
                                    updateItemData(mMedalData.get(i),homeItem);
                                }
                            }
                            break;
                        case  104:
                            updateItemData(mWriteDiaryData,homeItem);
                            break;
                        case  105:
                            updateItemData(mProfileCardData,homeItem);
                            break;
                        case  106:
                            updateItemData(mSecurityData,homeItem);
                            break;

                    }
                    // With no bubble data, every item keeps its current newFeatureIcon.
                    if (mBubbleData == null || mBubbleData.size() == 0) {

                    }else{
                        for (MessageCountBean itemBubble:mBubbleData) {
                            for (MyHomeData.DataBean.UserExtendBean.ListviewListBean item:userExtend) {
                                // Matching is by featureId; updateBubbleData sets consumed entries
                                // to 0, so they stop matching any item whose feature_id is not 0.
                                if (itemBubble.featureId == item.feature_id) {
                                    item.newFeatureIcon = itemBubble.newFeatureIcon;
                                }
                            }

                        }
                    }
                }
                return null;
            }

            // A null bean leaves the item unchanged, so a missing cache entry keeps the item's old
            // badge.
            private void updateItemData(MessageCountBean messageData,MyHomeData.DataBean.UserExtendBean.ListviewListBean homeItem) {
                if (messageData != null) {
                    homeItem.content = messageData.content;
                    homeItem.icon = messageData.icon;
                    homeItem.msg_unread_count = messageData.msg_unread_count;
                }
            }
        },
                Task.BACKGROUND_EXECUTOR)
                .continueWith(new Continuation<Object, Object>() {
                    @Override
                    public Object then(Task<Object> task) throws Exception {
                       mHomeView.homeAdapter.notifyDataSetChanged();
                        return null;
                    }
                }, Task.UI_THREAD_EXECUTOR);
    }

    /**
     * Clears the tapped feature's bubble both in the on-screen list and in the cached bubble list,
     * then writes the cache back, so the next updateRedPoint does not restore it. Consumed entries
     * get featureId 0 and a null icon; the adapter is notified on the UI thread afterwards.
     */
    public void updateBubbleData(final int feature_id, final List<MyHomeData.DataBean.UserExtendBean.ListviewListBean> userExtend) {
        Task.call(new Callable<Object>() {
              @Override
              public Object call() throws Exception {
                  List<MessageCountBean> mBubbleData = mRedPointCacheDataModel.getBubbleDataFromXml(mContext, Global.getPassportId());
                  // A null list skips the on-screen clearing, but the cached entries are still
                  // cleared and saved.
                  if (userExtend != null) {
                      for (MyHomeData.DataBean.UserExtendBean.ListviewListBean item:userExtend) {
                          if (feature_id == item.feature_id) {
                              item.newFeatureIcon = null;
                          }
                      }
                  }
                  if (mBubbleData == null || mBubbleData.size() == 0) {

                  }else{
                      for (MessageCountBean itemBubble:mBubbleData) {
                          if (itemBubble.featureId == feature_id) {
                              itemBubble.featureId = 0;
                              itemBubble.newFeatureIcon = null;
                          }
                      }
                  }
                  RedPointCacheDataModel  redPointCacheDataModel=new RedPointCacheDataModel();
                  redPointCacheDataModel.cacheBubbleData2xml(mContext,mBubbleData, Global.getPassportId());
                  return null;
              }
          },
                Task.BACKGROUND_EXECUTOR)
                .continueWith(new Continuation<Object, Object>() {
                    @Override
                    public Object then(Task<Object> task) throws Exception {
                        mHomeView.homeAdapter.notifyDataSetChanged();
                        return null;
                    }
                }, Task.UI_THREAD_EXECUTOR);
    }
    //个人首页
    public void goToFans() {
        // Each goTo method that owns a badge resets its red-point cache before opening the target,
        // so the dot is already cleared on return.
        mRedPointDataManager.resetCachedFansData(mContext);
        ActivityModel.toFansActivity(mContext, Global.getUserId(),mBrowsePage);
    }
    public void goToWalletRoom(String url) {
        mRedPointDataManager.resetCachedCardsHolderData(mContext);
        ActivityModel.toHUYOUBrowser(mContext, url,mBrowsePage);
    }
    public void goToWriteDiary(String url) {
        mRedPointDataManager.resetWriteDiaryData(mContext);
        ActivityModel.toHUYOUBrowser(mContext, url,mBrowsePage);
    }
    public void goToHonorRoom(String url) {
        mRedPointDataManager.resetCachedMedalData(mContext);
        // Default medal type when no cached medal has unread messages.
        int type = 8011;
        List<MessageCountBean> list = mRedPointCacheDataModel.getMedalData();
        // The loop keeps the medalType of the last entry with a positive unread count: entries
        // with unread 0, 2 and 1 give the third entry's type.
        for (MessageCountBean item : list) {
            if (item.msg_unread_count > 0) {
                type = item.medalType;
            }
        }
        // The url is replaced by executeMediaProtocol's result, which is an empty string when no
        // protocol matches or parsing fails.
        url = executeMediaProtocol(url, String.valueOf(type));
        ActivityModel.toHUYOUBrowser(mContext, url ,mBrowsePage);
    }
    public void goToCare() {
        ActivityModel.toCareActivity(mContext, Global.getUserId(),mBrowsePage);
    }
    public void goToMutalCare() {
        ActivityModel.toMutalCareActivity(mContext, Global.getUserId(),mBrowsePage);
    }
    public void goToRqCode() {
        ActivityModel.toRqCodeActivity(mContext, Global.getUserId(),mBrowsePage);
    }
   // 创作中心
    RequestCallBackListener<ManageMediaInfo> manageMediaCallBack = new RequestCallBackListener<ManageMediaInfo>(){

        @Override
        public void onResponse(ManageMediaInfo response, String pStr) {
            // response must be non-null here, since the status check sits outside the try block; a
            // non-ok status shows the generic error toast.
            if(!response.isStatusOk())
            {
                ToastModel.showTextToast(mContext,R.string.tip_un_know_error);
                return;
            }
            try{
                LogUtils.i(TAG, "userShowCallback  timefortest: " + System.currentTimeMillis() + "");
                // The result is stored in Global even when its url is empty, so later taps still
                // refetch through goToManageMedia's check.
                Global.manageMedia = response.data;
                if(Global.manageMedia!=null&&!StringUtils.isEmpty(Global.manageMedia.mUrl))
                {
                    LogUtils.i(TAG, "manageMediaCallBack  Global.manageMedia: " + Global.manageMedia);
                    gotoManageMedia(Global.manageMedia);
                }
                else
                {
                    ToastModel.showTextToast(mContext,R.string.tip_un_know_error);
                }
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
                ToastModel.showTextToast(mContext,R.string.tip_un_know_error);
            }
        }

        @Override
        public void onErrorResponse(Exception ex) {
            ToastModel.showNetworkError(mContext);
        }
    };
    public void goToManageMedia() {
        try
        {
            // The stored media info is reused only when both mUrl and ppinf are non-empty;
            // otherwise it is fetched again, and the callback opens it needing only a non-empty
            // mUrl.
            if(Global.manageMedia!=null&&!StringUtils.isEmpty(Global.manageMedia.mUrl)&&!StringUtils.isEmpty(Global.manageMedia.ppinf))
            {
                gotoManageMedia(Global.manageMedia);
            }
            else
            {
                UserModel.getManageMedia(Global.getUserId(), DeviceInfoDataManager.getInstance().getGid(SnsApplication.getInstance().getApplicationContext()) ,Global.getToken(),manageMediaCallBack);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    public void gotoManageMedia(ManageMedia manageMedia)
    {
        try
        {
            // mUrl goes through dealLink before opening; any exception is printed and the tap does
            // nothing.
            String url = SohuNewsSecondProtocolLink.dealLink(manageMedia.mUrl);
            ISohuNews.toSohuNewsDetail(mContext,url,null);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }
    public void goToWebAction(String url) {
        url = SohuNewsSecondProtocolLink.dealLink(url);
        // Unlike gotoManageMedia, http items also get the display flags from getUrl after
        // dealLink.
        ISohuNews.toSohuNewsDetail(mContext,getUrl(url),null);
    }
    /**
     * Appends noPic=1 when Global.noPic is 2 and mode=1 when Global.skin is 2, joining with "&" if
     * the url already contains "?" and "?" otherwise. Example: "a/b" with both flags set becomes
     * "a/b?noPic=1&mode=1". A null or empty url is returned unchanged.
     */
    public String getUrl(String url)
    {
        try
        {
            if(!StringUtils.isEmpty(url))
            {
                if (Global.noPic == 2) {
                    if(url.contains("?"))
                    {
                        url = url+"&noPic=1";
                    }
                    else
                    {
                        url = url+"?noPic=1";
                    }
                }
                if (Global.skin == 2) {
                    if(url.contains("?"))
                    {
                        url = url+"&mode=1";
                    }
                    else
                    {
                        url = url+"?mode=1";
                    }
                }
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
         return url;
    }
    public void goToSecurity() {
        // Feature 101's privacy red point is reset before the safe-setting screen opens.
        mRedPointDataManager.resetPrivacyData(mContext);
        ActivityModel.toSafeSettingActivity(mContext);
    }



    public void goToProfile() {
        // Uses the name and avatar that updateUIByResponse copied into Global, and tags the launch
        // with TimeLine rather than mBrowsePage.
        ActivityModel.toProfileActivity(mContext, Global.getUserId(),
                Global.getUserDetail().userName, Global.getUserDetail().avatar,SnsBiPages.TimeLine);
    }

    public void goToErrorLogPage() {
        ActivityModel.toErrorLogActivity(this);
    }

    /**
     * 执行媒体协议处理
     * <pre>
     * 1. 逐个使用注册的协议对目标URL进行匹配，以找到匹配的协议 JavaBean
     * 2. 找到后，提取出对应的JSON，返回。
     * <pre/>
     *
     * @param targetUrl 目标URL（用户点击执行的URL）
     * @return 执行协议后，提取的JSON数据。如果没有对应的协议，返回空字符串
     */
    public String executeMediaProtocol(String targetUrl, String medalType) {
        // The return value is the matched scheme followed by the rewritten JSON, not the JSON
        // alone. An empty url, no matching protocol, or any failure while parsing returns "".
        if (TextUtils.isEmpty(targetUrl)) {
            return "";
        } else {
            String tempUrl = targetUrl;
            try {
                // The single-argument URLDecoder.decode uses the platform default charset; if
                // decoding fails, the raw url is matched instead.
                tempUrl = URLDecoder.decode(targetUrl);
            } catch (Exception e) {
            }
            try {
                Map.Entry<String, Class> result = Protocol.getMatchResult(tempUrl);
                if (null != result) {
                    String scheme = result.getKey();
                    Class value = result.getValue();
                    try {
                        String jsonObject = WebviewInsideUtil.getDefaultData(scheme, tempUrl);
                        //对url进行关联处理
                        Gson gson = new Gson();

                        // A null default-data string makes Gson return a null map, so the put
                        // below throws, the exception is caught, and the method returns "".
                        Map<String, String> map = gson.fromJson(jsonObject, new TypeToken<Map<String, String>>() {
                        }.getType());
                        // Only the "url" entry changes: a medalType parameter with the chosen type
                        // is added through UriUtils before the map is serialized again.
                        map.put("url", UriUtils.addUrlValue(map.get("url"), "medalType", medalType));

                        String finalString = gson.toJson(map, new TypeToken<Map<String, String>>() {
                        }.getType());

                        return scheme + finalString;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        return "";
    }

}
