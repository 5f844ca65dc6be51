/*
 * Hosts the social tab inside the news app and shows one of two child fragments in a single
 * container: EasySquareFragment when neither the news account nor the Sns account is logged in,
 * and TimelineFragment when either one is. It observes LoginDataManager, and certain login
 * callbacks make it choose the child again. onResume stores the instance in the static self field.
 * Host callbacks then arrive through the static methods changeTheme, tabChangeFromSohuNews and
 * tabSelected, which pass them to the live instance, and that instance passes tab, hide and theme
 * events to whichever child mCurrentShowIndex names. It also sets the BI page session and uploads
 * analytics when shown, and onDestroy releases observers, host listeners, the image cache and the
 * databases.
 */
package com.sohu.kan.controllers.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.sohu.kan.R;
import com.sohu.kan.SnsApplication;
import com.sohu.kan.bussinessmodels.local_search.util.DBUtil;
import com.sohu.kan.bussinessmodels.login.LoginCallBackModel;
import com.sohu.kan.bussinessmodels.login.LoginDataManager;
import com.sohu.kan.bussinessmodels.redpacket.RedPacketManager;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.utils.ProcessLifecycleUtil;
import com.sohu.kan.common.utils.SnsUtil;
import com.sohu.kan.common.utils.view.ScreenUtils;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.sns_bi.snsbi.SnsBiAgent;
import com.sohu.kan.sns_bi.snsbi.SnsBiNetMntAgent;
import com.sohu.kan.sns_bi.snsbi.SnsBiPages;
import com.sohu.kan.sns_bi.snsbi.SnsBiRefer;
import com.sohu.kan.sns_bi.snsbi.SnsBiTimelineAgent;
import com.sohu.kan.sns_news_intfc.ISohuNews;
import com.sohu.sns.lib.bi.cache.BiDbManager;

import java.util.Observable;
import java.util.Observer;

public class SnsPluginFragment extends Fragment implements Observer{
    /**
     * These values go into mCurrentShowIndex and decide which child receives the forwarded tab,
     * hide and theme events.
     */
    private static final int SQUARE = 0;
    private static final int TIMELINE = 2;

    private static final String TAG = SnsPluginFragment.class.getSimpleName();

    /**
     * Set in onResume and cleared in onDestroy. changeTheme checks it for null, while
     * tabChangeFromSohuNews and tabSelected rely on their catch blocks.
     */
    public static SnsPluginFragment self;

    private Context mContext;

    private LoginDataManager mLoginDataManager = LoginDataManager.getInstance();
    private RedPacketManager mRedPacketManager = RedPacketManager.getInstance();
    private ViewGroup mRootView;
    private View mStatusBarHolder;

    /**
     * Stays -1 until onCreateView makes the first selection, and the forwarding methods do nothing
     * while it is negative.
     */
    private int mCurrentShowIndex = -1;

    public View mLayout = null;
    public EasySquareFragment mSquareFragment;
    public TimelineFragment mTimelineFragment;

    /**
     * isSnsPluginFragmentExist is true from onCreate until onDestroy. isSnsPluginFragmentShow is
     * set true by onResume and set again on every onHiddenChanged call.
     */
    public static boolean isSnsPluginFragmentExist = false;
    public static boolean isSnsPluginFragmentShow = false;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        LogUtils.d(TAG, "---onAttach---");
        // The activity context is kept for the BI calls, the status bar height lookup and the
        // Glide cache clear in onDestroy.
        mContext = this.getActivity();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        isSnsPluginFragmentExist = true;
        super.onCreate(savedInstanceState);
        LogUtils.d(TAG, "---onCreate---");
        // The deleteObserver call in onDestroy undoes this registration, so login changes reach
        // update only while the fragment is alive.
        mLoginDataManager.addObserver(this);

    }

    @Override
    public void onStart(){
        super.onStart();
    }

    @Override
    public void onStop(){
        super.onStop();
    }

    @Override
    public void onDestroy() {
        isSnsPluginFragmentExist = false;
        super.onDestroy();

        //删除回调listener
        mLoginDataManager.deleteObserver(this);
        ISohuNews.removeOnResumeListener();
        ISohuNews.removeAppStateListener();

        //释放缓存与数据库等资源
        Glide.get(mContext).clearMemory();
        DBUtil.getInstance().release();
        BiDbManager.getInstance().release();
        SnsUtil.clearPreloaded();
        mSquareFragment = null;
        mTimelineFragment = null;
        self = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtils.d(TAG, "---onPluginCreateView---");
        mLayout = inflater.inflate(R.layout.sns_plugin_fragment, container, false);
        mRootView = (ViewGroup) getActivity().findViewById(android.R.id.content);
        // The holder has to be found before selectShowFragmentByLoginData runs, because the
        // replace methods size it through setStatusBarHolderHeight.
        mStatusBarHolder = mLayout.findViewById(R.id.sns_plugin_status_bar_holder);
        initUI();
        selectShowFragmentByLoginData();
        checkUpLoadBi();

        return mLayout;
    }

    @Override
    public void onResume() {
        super.onResume();
        isSnsPluginFragmentShow = true;
        self = this;
        // A login to either the news account or the Sns account counts as logged in, the same rule
        // selectShowFragmentByLoginData uses to pick the child.
        if (Global.isLoginNews() || Global.isLoginSns()) {
            Global.mCurrPage = SnsBiPages.TimeLine;
        } else {
            Global.mCurrPage = SnsBiPages.UnLoggedPlaza;
        }
    }


    /**
     * Holds the last value passed to onHiddenChanged and starts as false, so a timeline created
     * before any hide event is marked as visible.
     */
    private boolean hidden = false;

    @Override
    public void onHiddenChanged(boolean hidden) {
        isSnsPluginFragmentShow = !hidden;
        super.onHiddenChanged(hidden);

        Global.changeSnsTabShow(!hidden);

        this.hidden = hidden;

        //当前选中状态
        if (mCurrentShowIndex >= 0) {
            if (mCurrentShowIndex == SQUARE) {
                if(mSquareFragment != null){
                    mSquareFragment.onHiddenChanged(hidden);
                }
            } else if (mCurrentShowIndex == TIMELINE) {
                if(mTimelineFragment != null){
                    mTimelineFragment.onHiddenChanged(hidden);
                }
            }
        }

        // Pending BI is uploaded on every show and every hide. On show, the new session uses
        // TimeLine only for an Sns login, whereas onResume also accepts a news login.
        SnsBiAgent.uploadBi(mContext);
        if (!hidden) {
            if (Global.isLoginSns()) {
                SnsBiAgent.updateBiSession(mContext, "", "", SnsBiPages.TimeLine.getName(), SnsBiRefer.sohuNews.getName());
            } else {
                SnsBiAgent.updateBiSession(mContext, "", "", SnsBiPages.UnLoggedPlaza.getName(), SnsBiRefer.sohuNews.getName());
            }
        }
    }

    public int getThemeResId() {
        return R.style.AppTheme_Light;
    }


    @Override
    public void update(Observable observable, Object data) {
        // Notifications from RedPacketManager are ignored; only the login manager is registered in
        // this class.
        if (observable instanceof RedPacketManager) {

        } else {
            LogUtils.d(TAG, "--update--");
            if (data == null) {
                LogUtils.d(TAG, "--data == null--");
            } else if (data instanceof LoginCallBackModel) {
                LogUtils.d(TAG, "--LoginCallBackModel--");
                LoginCallBackModel callbackData = (LoginCallBackModel) data;
                int valueType = callbackData.valueType;
                LogUtils.d(TAG, "valueType: " + valueType);
                //登录状态变化时重新选择显示的 fragment
                switch (valueType) {
                    case 0:
                    case 2:
                    case 4:
                        selectShowFragmentByLoginData();
                        break;
                }
            }
        }
    }

    public static void changeTheme() {
        LogUtils.d(TAG, "---changeTheme---");
        try {
            if (self != null) {
                // Nothing happens when no instance has resumed yet, because self is still null.
                self.onSnsThemeChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void tabChangeFromSohuNews() {
        LogUtils.d(TAG, "---tabChangeFromSohuNews---");
        try {
            // Forwards the tab click first, then records it in BI with 1 when the host shows the
            // red point and 0 otherwise.
            self.onSnsTabClicked();
            boolean isRedPointShow = ISohuNews.getRedPointShowStatus(SnsApplication.getInstance());
            SnsBiTimelineAgent.on_sns_tab_click(SnsApplication.getInstance(), isRedPointShow ? 1 : 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static void tabSelected() {
        try {
            self.onSnsTabClickedAgain();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void onSnsThemeChanged() {
        LogUtils.d(TAG, "---onSnsThemeChanged---");
        // Global.skin becomes 2 in night mode and 1 otherwise before the children and the status
        // bar holder are recolored.
        Global.skin = ISohuNews.isNightMode(SnsApplication.getInstance()) ? 2 : 1;
        if(mTimelineFragment != null){
            mTimelineFragment.onSnsThemeChanged();
        }
        if(mSquareFragment != null){
            mSquareFragment.onSnsThemeChanged();
        }
        if(mStatusBarHolder != null) {
            ThemeUtility.setDrawableBackground(mStatusBarHolder,R.color.Blk_11,R.color.bg_3_night);
        }

    }

    /**
     * 跳转全屏登录
     */
    private void autoLogin() {
        // When the login flow calls onNewsCallBack, the private message guide step runs.
        LoginDataManager.getInstance().gotoFullScreenLogin(getActivity(), new LoginDataManager.CallBackListener() {
            @Override
            public void onNewsCallBack() {
                showPrivateMsgGuide();
            }
        });
    }

    public void onSnsTabClicked() {
        //当前选中状态
        if (mCurrentShowIndex >= 0) {
            if (mCurrentShowIndex == SQUARE) {
                if(mSquareFragment != null){
                    mSquareFragment.onSnsTabClicked();
                }
            } else if (mCurrentShowIndex == TIMELINE) {
                if(mTimelineFragment != null){
                    mTimelineFragment.onSnsTabClicked();
                }
            }
        }

    }

    public void onSnsTabClickedAgain() {
        //当前选中状态
        if (mCurrentShowIndex >= 0) {
            if (mCurrentShowIndex == SQUARE) {
                if(mSquareFragment != null){
                    mSquareFragment.onSnsTabClickedAgain();
                }
            } else if (mCurrentShowIndex == TIMELINE) {
                if(mTimelineFragment != null){
                    mTimelineFragment.onSnsTabClickedAgain();
                }
            }
        }
    }


    // ================init view==================
    private void initUI() {
    }
    // ================init view==================

    private void showPrivateMsgGuide() {
        // Marks the tab guide as shown before the check. The tip appears only when a timeline
        // child exists.
        mRedPacketManager.saveHasShownTabGuide();
        if (mRedPacketManager.isShowMessageGuide()) {
            if(mTimelineFragment != null) {
                mTimelineFragment.showRedPacketTip();
            }
        }
    }


    /* ================================= 根据登录数据判断展示首页或广场 ================================ start ================= */

    /**
     * 选择需要显示的 fragment
     */
    public void selectShowFragmentByLoginData() {
        LogUtils.d(TAG, "selectShowFragmentByLoginData");
        // Global.mCurrPage is set after the swap, so it matches the child that was just chosen.
        if (Global.isLoginNews() || Global.isLoginSns()) {
            changeToTimeline();
            Global.mCurrPage = SnsBiPages.TimeLine;
        } else {
            changeToSquare();
            Global.mCurrPage = SnsBiPages.UnLoggedPlaza;
        }
    }


    public void changeToSquare() {
        LogUtils.d(TAG, "changeToSquare");
        mCurrentShowIndex = SQUARE;
        // An existing square instance is reused. The timeline is told it is hidden and then
        // dropped, so a later changeToTimeline builds a new TimelineFragment.
        if (mSquareFragment == null) {
            mSquareFragment = new EasySquareFragment();
        }
        replaceSquareFragment(mSquareFragment);

        if(mTimelineFragment != null) {
            mTimelineFragment.onHiddenChanged(true);
            mTimelineFragment = null;
        }
    }

    public void changeToTimeline() {
        LogUtils.d(TAG, "changeToTimeline");
        mCurrentShowIndex = TIMELINE;
        if (mTimelineFragment == null) {
            mTimelineFragment = new TimelineFragment();
            // Only a newly created timeline gets needResetPlayer set to false; a reused instance
            // keeps its value.
            mTimelineFragment.needResetPlayer = false;
        }
        replaceTimelineFragment(mTimelineFragment);
        // The flag is copied from hidden so that a timeline swapped in while the tab is hidden
        // knows it is not visible.
        mTimelineFragment.isTimeLineFragmentShow = !hidden;
        // The square reference is dropped without a hide callback, so switching back later creates
        // a new EasySquareFragment.
        mSquareFragment = null;
    }

    public void replaceSquareFragment(EasySquareFragment fragment) {
        try {
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            // Both replace methods use the same container and tag, so each replace removes the
            // previous child. commitAllowingStateLoss lets the swap go through even when a login
            // callback arrives after the state has been saved.
            ft.replace(R.id.sns_plugin_fragment_layout, fragment, "UserCenterActivity");
            // The holder is resized directly on the view; this change is not part of the fragment
            // transaction.
            setStatusBarHolderHeight();
            ft.commitAllowingStateLoss();
        } catch (Exception e) {
        }
    }

    public void replaceTimelineFragment(TimelineFragment fragment) {
        try {
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            ft.replace(R.id.sns_plugin_fragment_layout, fragment, "UserCenterActivity");
            setStatusBarHolderHeight();
            ft.commitAllowingStateLoss();

        } catch (Exception e) {
        }
    }


    /**
     * 设置statusBar高度
      */
    private void setStatusBarHolderHeight() {
        int height;
        RelativeLayout.LayoutParams  lp;
        // With an immersive host status bar, the holder takes the status bar height so the content
        // starts below it; otherwise a height of 0 collapses it. The themed background is applied
        // again on every call.
        if (ISohuNews.getImmerseStatus()) {
            height = ScreenUtils.getStatusBarHeight(mContext);
            lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
        } else {
            lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 0);
        }
        if(mStatusBarHolder != null) {
            ThemeUtility.setDrawableBackground(mStatusBarHolder,R.color.Blk_11,R.color.bg_3_night);
            mStatusBarHolder.setLayoutParams(lp);
        }
    }

    /* ================================= 根据登录数据判断展示首页或广场 ================================ end ================= */


    private void checkUpLoadBi() {
        // Only when the activity is reported on top does it set the session for the page that
        // matches the login, upload pending BI and check network monitor uploads.
        if (ProcessLifecycleUtil.isTopActivity(mContext)) {
            if (Global.isLoginSns()) {
                SnsBiAgent.updateBiSession(mContext, "", "", SnsBiPages.TimeLine.getName(), SnsBiRefer.sohuNews.getName());
            } else {
                SnsBiAgent.updateBiSession(mContext, "", "", SnsBiPages.UnLoggedPlaza.getName(), SnsBiRefer.sohuNews.getName());
            }
            SnsBiAgent.uploadBi(mContext);
            SnsBiNetMntAgent.checkUpload(mContext);
        }
    }

}
