/*
 * Hosts a three-page ViewPager (timeline, relation, home) under a bottom tab bar and keeps tab
 * highlight, fragment visibility, BI page name and exposure events in step with the selected page.
 * Tab red points are refreshed from three sources: RedPointDataManager observer updates,
 * EventHelper and EventHelper2 events, and async fetches whose callbacks recheck the current page
 * before drawing. onCreate registers the battery receiver, event buses and observer, and onDestroy
 * undoes each of them. Battery broadcasts feed SecurityManager's battery checker, and the sensor
 * listener runs for about five seconds after each resume.
 */
package com.sohu.kan.framework;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.sohu.kan.R;
import com.sohu.kan.SnsApplication;
import com.sohu.kan.bussinessmodels.common.beans.ApiBeans.MessageCountBean;
import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.bussinessmodels.redpoint.RedPointCallBackModel;
import com.sohu.kan.bussinessmodels.redpoint.RedPointDataManager;
import com.sohu.kan.bussinessmodels.secure.SecurityManager;
import com.sohu.kan.bussinessmodels.secure.SensorListener;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.permissions.PermissionUtility;
import com.sohu.kan.common.utils.BuglyUtils;
import com.sohu.kan.common.view.Callback;
import com.sohu.kan.common.view.FixedViewPagerScroller;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.controllers.BaseActivity;
import com.sohu.kan.controllers.fragments.HomeFragment;
import com.sohu.kan.controllers.fragments.TimelineFragment;
import com.sohu.kan.controllers.newchat.model.ChatRedPointDataManager;
import com.sohu.kan.controllers.newchat.util.eventhelper.EventHelper;
import com.sohu.kan.controllers.newchat.util.eventhelper.EventHelper2;
import com.sohu.kan.controllers.newchat.util.eventhelper.EventListener;
import com.sohu.kan.controllers.newchat.util.eventhelper.Subscribe;
import com.sohu.kan.controllers.newchat.util.eventhelper.ThreadMode;
import com.sohu.kan.controllers.user.model.HomeRefreshEvent;
import com.sohu.kan.controllers.user.model.ShowHomeRedpointEvent;
import com.sohu.kan.events.ExitAppForSdkEvent;
import com.sohu.kan.events.TimelineBadgeEvent;
import com.sohu.kan.events.TimelineRedPointEvent;
import com.sohu.kan.framework.view.MainTabItem;
import com.sohu.kan.push.PushManager;
import com.sohu.kan.push.badge.BadgeManager;
import com.sohu.kan.relation.RelationFragment;
import com.sohu.kan.relation.model.NewFriendClearEvent;
import com.sohu.kan.relation.model.NewFriendEvent;
import com.sohu.kan.sns_bi.sns_mixpanel_bi.bi.MixPanelBIAgent;
import com.sohu.kan.sns_bi.sns_mixpanel_bi.session.MixPanelSessionAgent;
import com.sohu.kan.sns_bi.snsbi.SnsBiPages;
import com.sohu.sns.lib.bolts.Continuation;
import com.sohu.sns.lib.bolts.Task;
import com.sohu.sohuhy.sns_lib_share.ShareUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.Callable;

public class MainTabActivity extends BaseActivity implements ViewPager.OnPageChangeListener, ConnectHandler, Observer, EventListener {
    @BindView(R.id.tabTimeline)
    MainTabItem mTabTimeline;
    
    @BindView(R.id.rootView)
    RelativeLayout mRootView;

    @BindView(R.id.viewPager)
    ViewPager mViewPager;

    @BindView(R.id.tabLayout)
    LinearLayout mTabLayout;

    @BindView(R.id.tabRelation)
    MainTabItem mTabRelation;

    @BindView(R.id.tabMyhome)
    MainTabItem mTabMyhome;

    private TabAdapter tabAdapter;
    /**
     * Shared singleton; this activity subscribes to it as an Observer in onCreate and is removed
     * in onDestroy.
     */
    private RedPointDataManager mRedPointDataManager = RedPointDataManager.getInstance();
    private TimelineFragment timelineFragment;
    private RelationFragment relationFragment;
    private HomeFragment homeFragment;
    private List<MainTabItem> tabList;
    private List<Fragment> fragmentList;
    /**
     * Index of the page now shown; switchPage, the tab click handlers, the back key and the BI
     * helpers all branch on it.
     */
    private int currPageIndex;
    /**
     * Page selected before the current one, so switchPage knows which tab to unhighlight and which
     * fragment to hide; both indices start at 0.
     */
    private int lastPageIndex;
    private long lastClickTime;
    private SensorListener mSensorListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maintab);
        ButterKnife.bind(this);
        getWindow().setBackgroundDrawable(mContext.getResources().getDrawable(R.color.Blk_11));
        // Listens for battery broadcasts through mContext; the matching unregister happens in
        // onDestroy.
        mContext.registerReceiver(this.mBatteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        mSensorListener = new SensorListener(SnsApplication.getInstance());
        // Field inherited from BaseActivity; set before initView so it takes effect as the UI is
        // built.
        closeSlide = true;
        initView();
        ShareUtil.init(this);
        BuglyUtils.updateUid();
        // Registration with both event buses and the observer must happen after initView, because
        // their handlers index tabList and read mViewPager.
        EventHelper2.getDefault().register(this);
        mRedPointDataManager.addObserver(this);
        EventHelper.getInstance().register(this,true, 2013);
        // Passes this activity as the ConnectHandler, so the connection result arrives in
        // onConnect.
        PushManager.tryInitHuaweiService(this, this);
        updateRedPoint();
    }

    /**
     * Fetches the friend request count for the relation tab and the app badge, and refreshes the
     * timeline tab's point only when a page other than the timeline is showing.
     */
    private void updateRedPoint() {
        mRedPointDataManager.getFriendRequestData(mContext, new Callback<MessageCountBean>() {
            @Override
            public void onCallback(MessageCountBean pValue) {
                // Index 1 is the relation tab; the count and the value 2 go to showRedPoint.
                tabList.get(1).showRedPoint(pValue.msg_unread_count, 2);
                BadgeManager.setFriendRequestCount(pValue.msg_unread_count);
            }
        });
        if(mViewPager != null && mViewPager.getCurrentItem() > 0) {
            updateHuYouRedPointUIByNewFeedData(null);
            updateRedPointUIByUserMsg(null);
            updateHoYouRedPointUIByPrivateMsg();
        }
    }

    private void updateHoYouRedPointUIByPrivateMsg() {
        // Reads the chat unread count on a background thread and handles the result on the UI
        // thread, since views may only be touched there.
        Task.call(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {

                return ChatRedPointDataManager.getInstance(SnsApplication.getInstance()).getUnReadInTabCount(Global.getUserId());
            }
        }, Task.BACKGROUND_EXECUTOR).continueWith(new Continuation<Integer, Object>() {
            @Override
            public Object then(Task<Integer> task) throws Exception {
                // A null result or a count of 0 leaves the timeline tab's point unchanged; this
                // method never clears it.
                if (task.getResult() != null && task.getResult() > 0) {
                    // Rechecked inside the callback because the user may have switched to the
                    // timeline by the time the count arrives.
                    if (mViewPager.getCurrentItem() > 0) {
                        mTabTimeline.showRedPoint(0, 1);
                    }
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    /**
     * The parameter is not read; the callback's own bean, fetched fresh from RedPointDataManager,
     * decides whether the timeline point is shown.
     */
    private void updateRedPointUIByUserMsg(MessageCountBean pValue) {
        RedPointDataManager.getInstance().getHuYouMsgData(SnsApplication.getInstance(), new Callback<MessageCountBean>() {
            @Override
            public void onCallback(MessageCountBean pValue) {
                // Only a positive followMsgCount on a non-timeline page shows the point; a zero
                // count leaves it as it is.
                if(pValue != null && pValue.followMsgCount > 0) {
                    if(mViewPager.getCurrentItem() > 0) {
                        mTabTimeline.showRedPoint(0, 1);
                    }
                }
            }
        });
    }

    /**
     * Same pattern as the user message check, but tests msg_unread_count from the new-feed data.
     */
    private void updateHuYouRedPointUIByNewFeedData(MessageCountBean pValue) {
        RedPointDataManager.getInstance().getNewFeedData(SnsApplication.getInstance(), new Callback<MessageCountBean>() {
            @Override
            public void onCallback(MessageCountBean pValue) {
                if(pValue != null && pValue.msg_unread_count > 0) {
                    if(mViewPager.getCurrentItem() > 0) {
                        mTabTimeline.showRedPoint(0, 1);
                    }
                }
            }
        });
    }

    private void initView() {
        // Order here must match fragmentList, because switchPage uses one position to index both
        // lists.
        tabList = new ArrayList<>();
        tabList.add(mTabTimeline);
        tabList.add(mTabRelation);
        tabList.add(mTabMyhome);

        mTabTimeline.getTextView().setText("动态");
        mTabRelation.getTextView().setText("互关");
        mTabMyhome.getTextView().setText("我");

        mTabTimeline.getIconView().setImageResource(R.drawable.sel_tab_timeline);
        // The timeline starts selected, which matches currPageIndex and lastPageIndex both being 0
        // at start.
        mTabTimeline.getIconView().setSelected(true);
        mTabRelation.getIconView().setImageResource(R.drawable.sel_tab_relation);
        mTabMyhome.getIconView().setImageResource(R.drawable.sel_tab_myhome);
        ThemeUtility.setTextViewColor(mTabRelation.getTextView(), R.color.Blk_timeline_search, R.color.Blk_timeline_search_night);
        ThemeUtility.setTextViewColor(mTabMyhome.getTextView(), R.color.Blk_timeline_search, R.color.Blk_timeline_search_night);
        ThemeUtility.setTextViewColor(mTabTimeline.getTextView(), R.color.Blk_1, R.color.Blk_1);

        initFragment();
        tabAdapter = new TabAdapter(getSupportFragmentManager(), fragmentList);
        mViewPager.setAdapter(tabAdapter);
        mViewPager.addOnPageChangeListener(this);
        // Gives the pager the scroller's DURATION_ZERO speed for page changes.
        FixedViewPagerScroller mScroller = new FixedViewPagerScroller(this);
        mScroller.setDuring(FixedViewPagerScroller.DURATION_ZERO);
        mScroller.setViewPagerScrollSpeed( mViewPager, FixedViewPagerScroller.DURATION_ZERO);
    }


    private void initFragment() {
        fragmentList = new ArrayList<>();
        timelineFragment = new TimelineFragment();
        // Field set on the timeline fragment before it is added to the pager.
        timelineFragment.needResetPlayer = false;
        relationFragment = new RelationFragment();
        homeFragment = new HomeFragment();
        fragmentList.add(timelineFragment);
        fragmentList.add(relationFragment);
        fragmentList.add(homeFragment);
    }

    /**
     * Called from onPageSelected. For example, moving from page 0 to 2 tells fragment 2 it is
     * shown and fragment 0 it is hidden, then swaps text colour and icon selection between the two
     * tabs, sets lastPageIndex to 2 and refreshes the BI page name.
     */
    private void switchPage(int position) {
        // When the same page is selected again, the hidden-state calls are skipped and only the
        // tab styling and page name are reapplied.
        if (position != currPageIndex) {
            fragmentList.get(position).onHiddenChanged(false);
            fragmentList.get(lastPageIndex).onHiddenChanged(true);
        }
        currPageIndex = position;

        MainTabItem currItem = tabList.get(currPageIndex);
        MainTabItem lastItem = tabList.get(lastPageIndex);
        ThemeUtility.setTextViewColor(lastItem.getTextView(), R.color.Blk_timeline_search, R.color.Blk_timeline_search_night);
        ThemeUtility.setTextViewColor(currItem.getTextView(), R.color.Blk_1, R.color.Blk_1);

        lastItem.getIconView().setSelected(false);
        currItem.getIconView().setSelected(true);

        lastPageIndex = currPageIndex;
        updatePage();
    }

    private void onTabTimelineClicked() {
        // With no count showing on the timeline tab, showRedPoint is called with 0 and 3.
        if (mTabTimeline.getShowCount() <= 0) {
            mTabTimeline.showRedPoint(0, 3);
        }
        // A tap on the tab that is already open is passed to the fragment; otherwise the pager
        // switch triggers onPageSelected and then switchPage.
        if (currPageIndex == 0) {
            if (null != timelineFragment) {
                timelineFragment.onSnsTabClickedAgain();
            }
        } else {
            mViewPager.setCurrentItem(0);
        }
        MixPanelBIAgent.app_table_timeline_click();
    }

    private void onTabRelationClicked() {
        // Tapping the open relation tab scrolls it to the top; arriving from another tab reloads
        // the friend list and friend requests before the switch.
        if (currPageIndex == 1) {
            relationFragment.scrollToTop();
        } else {
            relationFragment.refreshFriendList();
            relationFragment.refreshFriendRequest();
            mViewPager.setCurrentItem(1);
        }
        MixPanelBIAgent.app_table_follow_click();
    }

    private void onTabHomeClicked() {
        // The home refresh event is posted only when arriving from another tab; the red point on
        // the home tab is cleared on every tap.
        if (currPageIndex != 2) {
            mViewPager.setCurrentItem(2);
            EventHelper2.getDefault().post(new HomeRefreshEvent());
        }
        mTabMyhome.showRedPoint(0,3);
        MixPanelBIAgent.clickMine();
        MixPanelBIAgent.app_table_myhome_click();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Both the user swiping and setCurrentItem calls land here, so all tab state changes go
        // through switchPage.
        switchPage(position);
        addTabExposeBI();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onNewIntent(Intent intent) {
        if (intent != null) {
            // The "page" extra selects the tab to show; without it the pager goes to page 0.
            int position = intent.getIntExtra("page", 0);
            mViewPager.setCurrentItem(position);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is always consumed on these pages: on the timeline it sends the app to the home
            // screen unless the fragment intercepts it, and on the other two pages it returns to
            // the timeline instead of closing the activity.
            switch (currPageIndex) {
                case 0:
                    if (!timelineFragment.onEventIntercept()) {
                        Intent intent = new Intent(Intent.ACTION_MAIN);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addCategory(Intent.CATEGORY_HOME);
                        startActivity(intent);
                    }
                    return true;
                case 1:
                    onTabTimelineClicked();
                    // onTabTimelineClicked only calls onSnsTabClickedAgain when already on page 0,
                    // so it is called here again after the switch.
                    timelineFragment.onSnsTabClickedAgain();
                    return true;
                case 2:
                    onTabTimelineClicked();
                    timelineFragment.onSnsTabClickedAgain();
                    return true;
                default:
                    break;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @OnClick({R.id.tabTimeline, R.id.tabRelation, R.id.tabMyhome})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tabTimeline:
                onTabTimelineClicked();
                break;
            case R.id.tabRelation:
                onTabRelationClicked();
                break;
            case R.id.tabMyhome:
                onTabHomeClicked();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Each registration made in onCreate is undone here so the singletons and buses no longer
        // call back into this activity.
        super.onDestroy();
        MixPanelBIAgent.appQuit(0);
        MixPanelSessionAgent.sessionEnd(SnsApplication.getInstance());
        EventHelper2.getDefault().unregister(this);
        mRedPointDataManager.deleteObserver(this);
        EventHelper.getInstance().unRegister(this, true, 2013);
        // unregisterReceiver throws if the receiver is not registered, so the failure is caught
        // and logged instead of breaking destruction.
        try {
            mContext.unregisterReceiver(this.mBatteryReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private BroadcastReceiver mBatteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra yields 0 for both level and temperature.
            int level = intent.getIntExtra("level", 0);
            int temperature = intent.getIntExtra("temperature", 0);
            SecurityManager.getInstance().getmBatteryChecker().setmBatteryNum(level);
            // Android reports battery temperature in tenths of a degree Celsius, so integer
            // division gives whole degrees, for example 365 becomes 36.
            SecurityManager.getInstance().getmBatteryChecker().setmBatteryTemperature(temperature / 10);
        }
    };

    @Override
    protected void onStop() {
        super.onStop();
        // The listener is also released in onStop in case the user leaves before the delayed
        // unregister in onResume runs.
        mSensorListener.unregister();
    }

    @Override
    protected void onResume() {
        super.onResume();
        String vmNotice = SecurityManager.getInstance().getSensorChecker().onCheck();
        // The listener is registered only when the sensor check returns an empty or null notice.
        if(TextUtils.isEmpty(vmNotice)) {
            mSensorListener.register();
        }

        // After 5000 ms the listener is unregistered on the UI thread whether or not it was
        // registered above.
        Task.delay(5000).continueWith(new Continuation<Void, Object>() {
            @Override
            public Object then(Task<Void> task) throws Exception {
                mSensorListener.unregister();
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
        addTabExposeBI();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewFriend(NewFriendEvent event) {
        // Same friend request refresh as in updateRedPoint, and it also marks the relation
        // fragment as having a new friend.
        RedPointDataManager.getInstance().getFriendRequestData(mContext, new Callback<MessageCountBean>() {
            @Override
            public void onCallback(MessageCountBean pValue) {
                tabList.get(1).showRedPoint(pValue.msg_unread_count, 2);
                BadgeManager.setFriendRequestCount(pValue.msg_unread_count);
            }
        });
        if (null != relationFragment) {
            relationFragment.setNewFriend(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewFriendClear(NewFriendClearEvent event) {
        // Resets the cached request data, then hides the relation tab point with mode 3 and sets
        // the badge count to 0.
        RedPointDataManager.getInstance().resetCachedFriendRequestData(this);
        tabList.get(1).showRedPoint(0, 3);
        BadgeManager.setFriendRequestCount(0);
        if (null != relationFragment) {
            relationFragment.clearNewFriend();
        }
    }

    //主页显示小红点
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHomeRedpointShow(ShowHomeRedpointEvent event){
        updateUserHomePointUI();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void exitAppForSdk(ExitAppForSdkEvent event) {
        // Sends the task to the background instead of finishing the activity.
        moveTaskToBack(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTimelineRedPointNumber(TimelineBadgeEvent event){
        // A badge-count event is handled exactly like a plain red-point event, and the number it
        // carries is not used.
        onTimelineRedPoint(new TimelineRedPointEvent());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTimelineRedPoint(TimelineRedPointEvent event){
        // The timeline point is drawn only when a page other than the timeline is showing.
        if(mViewPager.getCurrentItem() > 0) {
            tabList.get(0).showRedPoint(0, 1);
        }
    }
    
    @Override
    public void onConnect(int i) {
        // Only a result code of 0 goes on to fetch the push token; any other result is ignored.
        if (i == 0) {
            PushManager.tryInitHuaweiToken();
        }
    }

    @Override
    protected void updatePage() {
        super.updatePage();
        // Maps the current index to the page name read by the BI code; an index outside 0 to 2
        // leaves the previous name.
        if(currPageIndex == 0){
            Global.mixPanelPage = SnsBiPages.TimeLine;
        }else if(currPageIndex == 1){
            Global.mixPanelPage = SnsBiPages.ChatFriendsList;
        }else if(currPageIndex == 2){
            Global.mixPanelPage = SnsBiPages.HomeLine;
        }
    }

    @Override
    public void update(Observable o, Object arg) {
        // Notifications from the Observable that carry other argument types are ignored.
        if(arg instanceof RedPointCallBackModel) {
            RedPointCallBackModel callbackData = (RedPointCallBackModel)arg;
            int valueType = callbackData.valueType;
            // The value is cast for the handlers below, but each of them fetches fresh data
            // instead of reading it.
            Object value = callbackData.value[0];
            switch (valueType) {
                case 6: //新的互关页面红点
                    updateHuYouRedPointUIByNewFeedData((MessageCountBean) value);
                    break;
                case 10://关注页红点
                    updateRedPointUIByUserMsg((MessageCountBean) value);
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
                    updateUserHomePointUI();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The handler for the EventHelper registration with id 2013 made in onCreate; events with null
     * data are dropped before the type check.
     */
    @Override
    public void onEvent(int eventType, Object data) {
        if(data == null) {
            return;
        }
        switch (eventType) {
            case 2013:
                updateHoYouRedPointUIByPrivateMsg();
                break;
            default:
                break;
        }
    }
    
    public void updateUserHomePointUI() {
        // The home tab point is refreshed only when the timeline or relation page is showing, not
        // while on home itself.
        if(mViewPager.getCurrentItem() < 2) {
            RedPointDataManager.getInstance().getUserHomeData(mContext, new Callback<Integer>() {
                @Override
                public void onCallback(Integer pValue) {
                    // A positive count calls showRedPoint with 1 and any other count with 3, so
                    // the point is both set and cleared here.
                    if (pValue > 0 ) {
                        tabList.get(2).showRedPoint(0, 1);
                    } else {
                        tabList.get(2).showRedPoint(0, 3);
                    }
                }
            });
        }
    }

    /**
     * Sends the exposure event for whichever tab is current; it is called on resume and on every
     * page selection.
     */
    private void addTabExposeBI() {
        if(currPageIndex == 0){
            MixPanelBIAgent.app_table_timeline_exposure();
        } else if(currPageIndex == 1){
            MixPanelBIAgent.app_table_follow_exposure();
        } else if(currPageIndex == 2){
            MixPanelBIAgent.app_table_myhome_exposure();
        }
    }

    /**
     * Opens the capture screen when camera permission is already held; otherwise it asks for it,
     * and the answer arrives in onRequestPermissionsResult.
     */
    public void toCaptureActivity() {
        if(PermissionUtility.checkCameraPermission(this)) {
            ActivityModel.toCaptureActivity(this);
        }else {
            PermissionUtility.requestCamera(this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The request code and results are not read; any permission result rechecks the camera
        // permission and opens either the capture screen or the permission settings screen.
        if(PermissionUtility.checkCameraPermission(this)) {
            ActivityModel.toCaptureActivity(this);
        } else {
            ActivityModel.toPermissionSettingActivity(this);
        }
    }
}
