/*
 * Builds the home screen: a collapsing profile header above a list of feature rows, with a looping
 * Lottie background picked by dark mode. Home data arrives two ways, as a HomeViewModel response
 * observed in loadData and as a HomeDataEvent on RxBus. Both go through applyHomeList, which
 * flattens the server groups into dataList and then rebuilds the adapter, patches one row, or
 * leaves it alone. Red dots come from ReddotNoticeUtilKt plus a per-user preference flag for
 * feature 109. The needReload flag decides whether dispatchResume refreshes, and setupPage must
 * run before loadData and initViews because it finds the views and creates the view models they
 * use.
 */
package hy.sohu.com.app.home.view;

import unnamed.RxBus;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.appbar.AppBarLayout;

import hy.sohu.com.app.MainActivity;
import hy.sohu.com.app.R;
import hy.sohu.com.app.common.base.view.BaseFragment;
import hy.sohu.com.app.common.widget.HideHeaderBehavior;
import hy.sohu.com.app.home.view.adapter.HomeAdapter;
import hy.sohu.com.app.home.viewmodel.HomeViewModel;
import hy.sohu.com.app.relation.mutual_follow.viewmodel.RelationViewModel;
import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus;
import hy.sohu.com.comm_lib.utils.rxbus.Subscribe;
import unnamed.BaseDialogFragment;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyRecyclerView;

import java.util.ArrayList;
import java.util.List;

import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.home.bean.HomeListBean;
import hy.sohu.com.app.home.bean.HomeListRequest;
import hy.sohu.com.app.home.model.ReddotNoticeUtilKt;
import hy.sohu.com.app.timeline.bean.MqttMessageBean;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HeaderAndFooter.OnItemClickListener;
import unnamed.HomeDataEvent;
import unnamed.HomeDataRepository;
import unnamed.SpUtilMigrations;
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode;
import unnamed.ClickGuard;
import unnamed.DialogHelper2;
import unnamed.Logger2;
import hy.sohu.com.comm_lib.utils.DensityUtils;
import unnamed.HomeReloadEvent;
import hy.sohu.com.app.common.net.mqtt.MqttDataEvent;
import unnamed.MqttDataManager;
import unnamed.UserManager2;
import unnamed.CircleRouter;
import unnamed.ItemClickListenerWrapper;
import unnamed.ReddotEvent;
import hy.sohu.com.report_module.ReportManager;
import unnamed.ViewUtil;

/**
 * Des: 首页
 */
public class HomeFragment extends BaseFragment {

    public HomeAdapter           adapter;
    /**
     * Flattened rows built by the sort methods; replaced by a new list on every full rebuild, and
     * read at click time to pick the branch and intent.
     */
    public List<HomeListBean.UserExtendBean.ListviewListBean> dataList = new ArrayList<>();
    public HyRecyclerView        recyclerView;
    public LottieAnimationView   backgroundLottie;
    public HomeHeaderView        headerView;
    public AppBarLayout          appBarLayout;
    public CoordinatorLayout     coordinatorLayout;
    public HomeViewModel         homeViewModel;
    public RelationViewModel     relationViewModel;
    public HideHeaderBehavior    headerBehavior;
    public HomeDataRepository    homeDataManager = HomeDataRepository.getInstance();
    /**
     * True at start so the first resume loads data; dispatchResume sets it back to true after each
     * check, so a click suppresses only the one reload that follows it.
     */
    public boolean               needReload      = true;
    /**
     * Asset paths for the two background animations and the image folder Lottie resolves their
     * images from.
     */
    public String                dayAnimation    = "lottie/myhome/me_bg_day.json";
    public String                nightAnimation  = "lottie/myhome/me_bg_night.json";
    public String                imagesFolder    = "lottie/myhome/images";
    public int                   counterY        = 0;
    public int                   counterZ        = 0;
    /**
     * Dark-mode state the current animation was loaded for; compared on each resume to detect a
     * theme switch.
     */
    public boolean               lastNightMode   = false;

    /**
     * Sets the image folder before loading the animation; called from setup and whenever the theme
     * differs from lastNightMode.
     */
    public final void updateLottieAnimation() {
        backgroundLottie.setImageAssetsFolder(imagesFolder);
        if (ClickGuard.isDarkMode(getContext())) {
            backgroundLottie.setAnimation(nightAnimation);
        } else {
            backgroundLottie.setAnimation(dayAnimation);
        }
    }

    @Override
    public int getReportPageEnumId() {
        return 5;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public void initViews() {
        // Each known feature clears its red-dot state and routes to the row's intent. Every branch
        // except feature 118 sets needReload false, so the next resume skips the refresh. Feature
        // 118 keeps it true and resets the new-visitor count, so the list is refreshed on return.
        recyclerView.setOnItemClickListener(new ItemClickListenerWrapper(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                switch (dataList.get(position).feature_id) {
                    case 101:
                        needReload = false;
                        ReddotNoticeUtilKt.setReddotShow(101, false);
                        CircleRouter.route(activity, dataList.get(position).intent, null);
                        break;
                    case 102:
                        needReload = false;
                        ReddotNoticeUtilKt.setReddotShow(102, false);
                        // Feature 102 shows a notice dialog instead of routing, and both buttons
                        // only dismiss it.
                        DialogHelper2.showTwoButtonDialog((FragmentActivity) activity, "星聊攻城狮们正在对钱包功能进行升级，暂不支持充值、提现操作。功能升级完成后您会收到消息提醒，给您带来不便深感抱歉。", "取消", "我知道了",
                                new BaseDialogFragment.DialogListener() {
                                    @Override
                                    public void onConfirm(BaseDialogFragment dialog) {
                                        dialog.dismissDialog();
                                    }

                                    @Override
                                    public void onCancel(BaseDialogFragment dialog) {
                                        dialog.dismissDialog();
                                    }
                                });
                        break;
                    case 108:
                        needReload = false;
                        ReddotNoticeUtilKt.setReddotShow(108, false);
                        CircleRouter.route(activity, dataList.get(position).intent, null);
                        break;
                    case 109:
                        needReload = false;
                        ReddotNoticeUtilKt.setReddotShow(109, false);
                        // Also clears the per-user preference flag that onActivityRedEvent sets,
                        // so updateRedDot stops turning this dot on.
                        SpUtilMigrations.getInstance().putBoolean("key_home_activity_red_show" + UserManager2.getInstance().getUserId(), false);
                        CircleRouter.route(activity, dataList.get(position).intent, null);
                        break;
                    case 111:
                        needReload = false;
                        ReddotNoticeUtilKt.setReddotShow(111, false);
                        ReportManager.getInstance().report(59);
                        CircleRouter.route(activity, dataList.get(position).intent, null);
                        break;
                    case 115:
                        needReload = false;
                        ReddotNoticeUtilKt.setReddotShow(115, false);
                        CircleRouter.route(activity, dataList.get(position).intent, null);
                        ReportManager.getInstance().report(212);
                        break;
                    case 116:
                        needReload = false;
                        ReddotNoticeUtilKt.setReddotShow(116, false);
                        CircleRouter.route(activity, dataList.get(position).intent, null);
                        break;
                    case 117:
                        needReload = false;
                        ReddotNoticeUtilKt.setReddotShow(117, false);
                        CircleRouter.route(activity, dataList.get(position).intent, null);
                        break;
                    case 118:
                        needReload = true;
                        ReddotNoticeUtilKt.setReddotShow(118,false);
                        CircleRouter.route(activity, dataList.get(position).intent, null);
                        HomeDataRepository.getInstance().resetNewVisitorNum(HomeFragment.this.getContext(), UserManager2.getInstance().getUserId(), 118);
                        break;
                    case 119:
                        needReload = false;
                        ReddotNoticeUtilKt.setReddotShow(119, false);
                        // Feature 119 routes with a bundle carrying canShare set to "0"; the other
                        // routed features pass no extras.
                        Bundle bundle = new Bundle();
                        bundle.putString("canShare", "0");
                        CircleRouter.route(activity, dataList.get(position).intent, bundle);
                        break;
                    // Unknown features still route, but no red-dot state is cleared for them.
                    default:
                        needReload = false;
                        CircleRouter.route(activity, dataList.get(position).intent, null);
                        break;
                }
                // Clears the dot on the clicked row locally and redraws only that row, without
                // waiting for the next data load.
                if (adapter.getItem(position).redview_is_shown) {
                    adapter.getItem(position).redview_is_shown = false;
                    adapter.notifyItemChanged(position);
                }
            }
        }));
        // A HomeReloadEvent marks the page for reload on the next resume; it is observed with the
        // activity as lifecycle owner, not the fragment.
        LiveDataBus.INSTANCE
                .get(HomeReloadEvent.class)
                .observe((LifecycleOwner) activity, event -> onResumeLoadEvent(event));
    }

    @Override
    public void loadData() {
        // Asks the repository to post home data for the current user, then observes the view model
        // result. OK responses with data go to applyHomeList, a network error calls postHomeData
        // again, and other failures are ignored.
        homeDataManager.postHomeData(activity, UserManager2.getInstance().getUserId());
        homeViewModel.getPrimaryResult().observe(this, new Observer<BaseResponse<HomeListBean>>() {
            @Override
            public void onChanged(@Nullable BaseResponse<HomeListBean> homeListResponse) {
                Logger2.e("HomeFragment","getHomeList1");
                if (homeListResponse.isStatusOk()) {
                    if (homeListResponse.data != null) {
                        Logger2.e("HomeFragment","getHomeList2");
                        applyHomeList(homeListResponse.data);
                    }
                } else if (homeListResponse.isNetError()) {
                    Logger2.e("HomeFragment","getHomeList3");
                    homeDataManager.postHomeData(activity, UserManager2.getInstance().getUserId());
                }
            }
        });
        // The fans count from the relation view model feeds the header.
        relationViewModel.getCount().observe(this, integer -> updateHeaderCount(integer));
    }

    @Override
    public void setupPage() {
        recyclerView = rootView.findViewById(R.id.rv_home);
        backgroundLottie = rootView.findViewById(R.id.home_bg_lottie);
        headerView = rootView.findViewById(R.id.home_header);
        appBarLayout = rootView.findViewById(R.id.appbar);
        coordinatorLayout = rootView.findViewById(R.id.coordinatorlayout);
        RxBus.getDefault().register(this);
        homeViewModel = ViewModelProviders.of(this).get(HomeViewModel.class);
        relationViewModel = ViewModelProviders.of(this).get(RelationViewModel.class);
        // The app bar gets a custom behavior built with 200dp and a 249dp minimum height, which
        // adjustHeaderHeight replaces once the list has been laid out.
        headerBehavior = new HideHeaderBehavior(activity, DensityUtils.dp2px(activity, 200.0F));
        headerBehavior.setMinAppBarHeight(DensityUtils.dp2px(activity, 249.0F));
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
        layoutParams.setBehavior(headerBehavior);
        // The list has no paging or pull-to-refresh; reloads come only from resume, bus events and
        // the view model.
        recyclerView.setLoadEnable(false);
        recyclerView.setRefreshEnable(false);
        adapter = new HomeAdapter(activity);
        recyclerView.setAdapter(adapter);
        // Records the theme before the first animation load so dispatchResume can detect later
        // switches.
        lastNightMode = ClickGuard.isDarkMode(getContext());
        resetLottie();
        // 8 is View.GONE, so the background view starts hidden even though its animation is loaded
        // and later resumed.
        ViewUtil.INSTANCE.setVisibility(backgroundLottie, 8);
    }

    public final void resetLottie() {
        // -1 is Lottie's infinite repeat count.
        backgroundLottie.setRepeatCount(-1);
        updateLottieAnimation();
    }

    public final void updateHeaderCount(Integer integer) {
        headerView.updateFansCount(integer);
    }

    public final void onResumeLoadEvent(HomeReloadEvent event) {
        needReload = true;
    }

    // 动态计算header滑动最小高度
    public final void adjustHeaderHeight() {
        // Estimates the list height: it starts at minus 20dp, adds 20dp for each viewType 2 row
        // and 50dp for every other row, and gives the leftover coordinator height to the header as
        // its minimum. Example at 1px per dp: 3 group rows and 5 feature rows give -20+60+250 =
        // 290, so a 600px coordinator gives a minimum of 310. A list as tall as the coordinator or
        // taller passes -1 instead.
        int height = -DensityUtils.dp2px(activity, 20.0F);
        for (HomeListBean.UserExtendBean.ListviewListBean b : adapter.getItems()) {
            height += b.viewType == 2 ? DensityUtils.dp2px(activity, 20.0F) : DensityUtils.dp2px(activity, 50.0F);
            Logger2.e("zf", "item height = " + height);
        }
        Logger2.e("zf", "coordinator height = " + coordinatorLayout.getHeight());
        int minheight = coordinatorLayout.getHeight() - height;
        if (minheight > 0) {
            headerBehavior.setMinAppBarHeight(minheight);
            Logger2.e("zf", "minHeight = " + minheight);
        } else {
            headerBehavior.setMinAppBarHeight(-1);
        }
    }

    @Override
    public void dispatchPause(boolean isActivityPause) {
        super.dispatchPause(isActivityPause);
        // Stops the looping animation while paused; dispatchResume resumes it.
        backgroundLottie.pauseAnimation();
    }

    @Override
    public void dispatchResume(boolean isActivityResume) {
        super.dispatchResume(isActivityResume);
        // Refreshes only if no click suppressed it since the last resume. needReload is re-armed
        // at the end so later resumes reload again.
        if (needReload) {
            refreshHomeData();
        }
        // On a theme change, reloads the animation for the new mode and stores the new state.
        if (lastNightMode != ClickGuard.isDarkMode(getContext())) {
            resetLottie();
            lastNightMode = ClickGuard.isDarkMode(getContext());
        }
        backgroundLottie.resumeAnimation();
        needReload = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in setupPage.
        RxBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHomeCacheEvent(HomeDataEvent event) {
        // Home data from RxBus takes the same path as a network response.
        if (event != null) {
            Logger2.e("HomeFragment","onHomeCacheEvent");
            applyHomeList(event.data);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRedDotEvent(ReddotEvent event) {
        refreshRedDotState();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onActivityRedEvent(MqttDataEvent event) {
        // getMessageOrDefault may return a default message, so the feature id is checked along
        // with a positive unread count before the per-user flag is set and the dot is drawn.
        MqttMessageBean.Message featureWrap = MqttDataManager.getMessageOrDefault(109);
        if (featureWrap.featureId == 109 && featureWrap.msg_unread_count > 0) {
            SpUtilMigrations.getInstance().putBoolean("key_home_activity_red_show" + UserManager2.getInstance().getUserId(), true);
            updateRedDot();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainActivityEvent(MainActivity.UnreadEvent event) {
        // An unread event from MainActivity refreshes the fans count.
        relationViewModel.refreshCount();
    }

    public final void applyHomeList(@Nullable HomeListBean homeListResponse) {
        // Resets the header offset on every load, even when the rows do not change.
        headerBehavior.resetOffsetTop();
        if (homeListResponse.user_profile != null) {
            headerView.bindProfile(homeListResponse.user_profile);
        }
        // A missing or empty group list leaves the current rows and dots untouched.
        if (homeListResponse.user_extend != null && homeListResponse.user_extend.size() > 0) {
            int needUpdate = -1;
            if (UserManager2.getInstance().isTeenMode()) {
                needUpdate = sortDataForTeenMode(homeListResponse.user_extend);
            } else {
                needUpdate = sortDataForNormalMode(homeListResponse.user_extend);
                Logger2.e("HomeFragment","sortDataForTeenMode3" + needUpdate);
            }
            // -1 means dataList was replaced, so the adapter is cleared and refilled, and the
            // header height is recomputed after layout through post. A positive index means only
            // that row's visitor numbers changed. -2 means there is nothing to redraw.
            if (needUpdate == -1) {
                adapter.clearData(false);
                adapter.appendData(dataList);
                recyclerView.post(() -> adjustHeaderHeight());
            } else if (needUpdate > 0) {
                adapter.notifyItemChanged(needUpdate);
            }
            // updateRedDot runs first and refreshRedDotState last, so where the preference flag
            // and ReddotNoticeUtilKt disagree, the latter decides.
            updateRedDot();
            refreshRedDotState();
        }
    }

    public final void updateRedDot() {
        // Only turns dots on; the flag is cleared by the feature 109 click.
        if (SpUtilMigrations.getInstance().getBooleanOrDefault("key_home_activity_red_show" + UserManager2.getInstance().getUserId(), false)) {
            for (int i = 0; i < adapter.getItems().size(); i++) {
                if (adapter.getItems().get(i).feature_id == 109) {
                    adapter.getItems().get(i).redview_is_shown = true;
                    adapter.notifyItemChanged(i);
                }
            }
        }
    }


    /**
     * Flattens groups into rows. Each group is preceded by a group item, with only the first one
     * flagged true, and each entry is stamped with its group id and viewType 1. One trailing group
     * item closes the list, so groups of 3 and 2 entries give 1+3+1+2+1 = 8 rows. An empty or null
     * response yields no rows, which returns -2 if dataList is also empty.
     */
    public int sortDataForNormalMode(List<HomeListBean.UserExtendBean> response) {
        List<HomeListBean.UserExtendBean.ListviewListBean> newDataList = new ArrayList<>();
        if (response != null && response.size() > 0) {
            for (int i = 0; i < response.size(); i++) {
                if (i == 0) {
                    newDataList.add(HomeListBean.UserExtendBean.ListviewListBean.getGroupItem(2, true));
                } else {
                    newDataList.add(HomeListBean.UserExtendBean.ListviewListBean.getGroupItem(2, false));
                }
                for (int k = 0; k < response.get(i).listview_list.size(); k++) {
                    response.get(i).listview_list.get(k).setGroup_id(response.get(i).group_info.id);
                    response.get(i).listview_list.get(k).setViewType(1);
                    newDataList.add(response.get(i).listview_list.get(k));
                }
            }
            newDataList.add(HomeListBean.UserExtendBean.ListviewListBean.getGroupItem(2, false));
        }
        // A different size, any differing viewType, or any differing feature id replaces dataList
        // and returns -1.
        if (newDataList.size() != dataList.size()) {
            dataList = newDataList;
            return -1;
        }
        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i).viewType != newDataList.get(i).viewType) {
                dataList = newDataList;
                return -1;
            }
            if (dataList.get(i).viewType == 1) {
                if (dataList.get(i).feature_id != newDataList.get(i).feature_id) {
                    dataList = newDataList;
                    return -1;
                }
                // 访客数变化
                if (dataList.get(i).feature_id == 118 && dataList.get(i).extra_data != null && newDataList.get(i).extra_data != null) {
                    long visitor = dataList.get(i).extra_data.newVisitorNum;
                    long visitorTotal = dataList.get(i).extra_data.visitorNum;
                    long newvisitor = newDataList.get(i).extra_data.newVisitorNum;
                    long newvisitorTotal = newDataList.get(i).extra_data.visitorNum;
                    if (visitor != newvisitor || visitorTotal != newvisitorTotal) {
                        dataList.get(i).extra_data.newVisitorNum = newvisitor;
                        dataList.get(i).extra_data.visitorNum = newvisitorTotal;
                        return i;
                    }
                }
            }
        }
        return -2;
    }

    /**
     * Teen mode keeps only the entries of the first group whose id is 3, with no group items. Rows
     * are compared by count only, so a list of the same size returns -2 and dataList keeps the old
     * rows.
     */
    public int sortDataForTeenMode(List<HomeListBean.UserExtendBean> response) {
        List<HomeListBean.UserExtendBean.ListviewListBean> newDataList = new ArrayList<>();
        if (response != null && response.size() > 0) {
            for (int i = 0; i < response.size(); i++) {
                if (response.get(i).group_info.id == 3) {
                    for (int k = 0; k < response.get(i).listview_list.size(); k++) {
                        response.get(i).listview_list.get(k).setGroup_id(response.get(i).group_info.id);
                        response.get(i).listview_list.get(k).setViewType(1);
                        newDataList.add(response.get(i).listview_list.get(k));
                    }
                    break;
                }
            }
        }
        if (newDataList.size() != dataList.size()) {
            Logger2.e("HomeFragment","sortDataForTeenMode1");
            dataList = newDataList;
            return -1;
        }
        Logger2.e("HomeFragment","sortDataForTeenMode2");
        return -2;
    }

    public void refreshHomeData() {
        // Called on resume when needReload is set; binds a new default request to the home view
        // model and refreshes the fans count.
        HomeListRequest pb = new HomeListRequest();
        homeViewModel.bindPrimaryResult(pb);
        relationViewModel.refreshCount();
    }

    public final void refreshRedDotState() {
        boolean needRefresh;
        for (int i = 0; i < adapter.getItems().size(); i++) {
            // Syncs each row's dot with ReddotNoticeUtilKt by feature id, and redraws only the
            // rows whose state changed.
            needRefresh = ReddotNoticeUtilKt.isReddotShown(adapter.getItems().get(i).feature_id);
            if (adapter.getItems().get(i).redview_is_shown != needRefresh) {
                adapter.getItems().get(i).redview_is_shown = needRefresh;
                adapter.notifyItemChanged(i);
            }
        }
    }
}
