/*
 * Drives the home screen: a collapsible header showing the user's profile and new-fans count, a
 * list of feature rows, and a looping day or night Lottie background. List data comes from
 * HomeViewModel's LiveData or from RxBus HomeDataEvent events. Both paths go through
 * renderHomeList, which compares the incoming groups with the current items and then replaces the
 * adapter data, redraws one row, or does nothing. Clicking a row opens its intent according to
 * feature_id and clears that row's red dot. The shouldRefresh flag, written by clicks, account
 * events and resume, decides whether the next onFragmentResume reloads. initView creates the
 * views, view models and adapter that initData and setListener use.
 */
package unnamed;

import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HeaderAndFooter.OnItemClickListener;

import androidx.lifecycle.LifecycleOwner;
import hy.sohu.com.report_module.ReportManager;

import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.google.android.material.appbar.AppBarLayout;
import com.sohu.sohuhy.R;

import hy.sohu.com.app.MainActivity;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.common.widget.HideHeaderBehavior;
import hy.sohu.com.app.home.bean.HomeListBean;
import hy.sohu.com.app.home.bean.HomeListBean.UserExtendBean.ListviewListBean;
import hy.sohu.com.app.home.bean.HomeListRequest;
import hy.sohu.com.app.home.view.HomeHeaderView;
import hy.sohu.com.app.profile.bean.UserProfileBean;
import hy.sohu.com.app.resource.RemoteResourceManager;
import hy.sohu.com.app.timeline.bean.MqttMessageBean;
import hy.sohu.com.comm_lib.utils.DensityUtils;
import hy.sohu.com.comm_lib.utils.rxbus.Subscribe;
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页
 */
public class HomeFragment extends BaseFragment2 {
    public HyRecyclerView recyclerView;
    public LottieAnimationView bgAnimation;
    public CoordinatorLayout coordinatorLayout;
    public HomeHeaderView headerView;
    public AppBarLayout appBar;
    public HomeViewModel viewModel;
    public RelationViewModel unreadViewModel;
    public HomeListAdapter adapter;
    /**
     * Flattened rows currently shown. The sort methods replace this reference when the structure
     * changes, and the click handler indexes it by adapter position, so it must line up with the
     * adapter's data.
     */
    public List<HomeListBean.UserExtendBean.ListviewListBean> items = new ArrayList<>();
    public HideHeaderBehavior hideHeaderBehavior;
    public HomeDataRepository homeCacheManager = HomeDataRepository.getInstance();
    /**
     * Starts true so the first resume loads the list. Clicks that open most pages set it false so
     * coming back skips a reload, and onFragmentResume sets it true again afterwards.
     */
    public boolean shouldRefresh = true;
    /**
     * Holds the TimeUtils.isNightTime() result from the last check, so onFragmentResume can tell
     * when day and night have switched and swap the background.
     */
    public boolean lastTeenMode;
    public String dayAnimationPath = "lottie/myhome/me_bg_day.json";
    public String nightAnimationPath = "lottie/myhome/me_bg_night.json";
    public String animationImagesFolder = "lottie/myhome/images";

    @Override
    public int getReportPageEnumId() {
        return 5;
    }

    @Override
    public int getRootViewResource() {
        return R.layout.fragment_home;
    }

    @Override
    public void initView() {
        recyclerView = rootView.findViewById(R.id.rv_home);
        bgAnimation = rootView.findViewById(R.id.home_bg_lottie);
        headerView = rootView.findViewById(R.id.home_header);
        appBar = rootView.findViewById(R.id.appbar);
        coordinatorLayout = rootView.findViewById(R.id.coordinatorlayout);

        // Registers the @Subscribe handlers at the bottom of this class; onDestroy unregisters
        // them.
        RxBus.getInstance().register(this);
        viewModel = FragmentWrappers.wrapFragment(this).get(HomeViewModel.class);
        unreadViewModel = FragmentWrappers.wrapFragment(this).get(RelationViewModel.class);

        // The minimum app bar height starts at 249dp and is recomputed from the list content by
        // updateHideHeaderMinHeight once new data is laid out.
        hideHeaderBehavior = new HideHeaderBehavior(mContext,
                DensityUtils.dp2px(mContext, 200));
        hideHeaderBehavior.setMinAppBarHeight(DensityUtils.dp2px(mContext, 249));
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) appBar.getLayoutParams();
        params.setBehavior(hideHeaderBehavior);
        // Load-more and pull-to-refresh are both off, so the list changes only through
        // requestHomeList, the cache or bus events.
        recyclerView.setLoadEnable(false);
        // 关掉刷新
        recyclerView.setRefreshEnable(false);

        adapter = new HomeListAdapter(mContext);
        recyclerView.setAdapter(adapter);
        // Baseline for the day/night comparison made in onFragmentResume.
        lastTeenMode = TimeUtils.isNightTime();

        startBackgroundAnimation();
        RemoteResourceManager.INSTANCE.setRemoteResource(bgAnimation, 8);
    }

    /**
     * Fires two independent requests; their results come back through the LiveData observers
     * registered in initData.
     */
    public void requestHomeList() {
        HomeListRequest request = new HomeListRequest();
        viewModel.loadHomeList(request);
        unreadViewModel.requestNewFansCount();
    }

    public final void startBackgroundAnimation() {
        // Repeat is set before updateAnimationForTheme loads a file, so both the day and the night
        // animation loop.
        bgAnimation.setRepeatCount(LottieDrawable.INFINITE);

        updateAnimationForTheme();
    }

    public final void onHeaderCountChanged(Integer count) {
        headerView.updateFansCount(count);
    }

    /**
     * The payload is ignored; an account change only marks the list for reload on the next resume.
     */
    public final void onAccountChanged(BooleanHolder message) {
        shouldRefresh = true;
    }

    public final void onUnreadMessageReceived(IntValueHolder messageHolder) {
        // The featureId check makes sure the returned message really belongs to feature 109 before
        // its unread count is used.
        MqttMessageBean.Message message = MqttDataManager.getMessageOrDefault(109);
        if (message.featureId == 109) {
            if (message.msg_unread_count > 0) {
                // The flag is persisted per user id, so each account keeps its own activity red
                // dot until row 109 is clicked.
                SpUtilMigrations.getInstance().putBoolean("key_home_activity_red_show" + UserManager2.getInstance().getUserId(), true);
                updateRedDotState();
            }
        }
    }

    /**
     * Estimates the list content height: it starts at -20dp, then adds 20dp per group row
     * (viewType 2) and 50dp per other row. Example at density 1: rows [group, a, b, group] give
     * -20+20+50+50+20 = 120; with an 800px coordinator the minimum app bar height is 680. If the
     * content fills the coordinator, -1 is passed instead. It needs a laid-out coordinator, which
     * is why renderHomeList posts it.
     */
    public final void updateHideHeaderMinHeight() {
        int topTitleHeightSum = -DensityUtils.dp2px(mContext, 20);
        for (HomeListBean.UserExtendBean.ListviewListBean item : adapter.getDatas()) {
            if (item.viewType == 2) {
                topTitleHeightSum += DensityUtils.dp2px(mContext, 20);
            } else {
                topTitleHeightSum += DensityUtils.dp2px(mContext, 50);
            }
            Logger2.debug("lm", "item height = " + topTitleHeightSum);
        }
        Logger2.debug("lm", "coordinator height = " + coordinatorLayout.getHeight());
        int minHeight = coordinatorLayout.getHeight() - topTitleHeightSum;
        if (minHeight > 0) {
            hideHeaderBehavior.setMinAppBarHeight(minHeight);
            Logger2.debug("lm", "minHeight = " + minHeight);
        } else {
            hideHeaderBehavior.setMinAppBarHeight(-1);
        }
    }

    public final void updateAnimationForTheme() {
        // The image folder is set before the animation file, so frames of whichever animation is
        // loaded resolve from that folder.
        bgAnimation.setImageAssetsFolder(animationImagesFolder);
        if (TimeUtils.isNightTime()) {
            bgAnimation.setAnimation(nightAnimationPath);
        } else {
            bgAnimation.setAnimation(dayAnimationPath);
        }
    }


    /**
     * renderHomeList方法中调用该方法，只在非青少年模式下起作用
     */
    public int sortHomeListForNormal(List<HomeListBean.UserExtendBean> tmpData) {
        // Returns -1 when the row structure changed and items was replaced; a row index when only
        // one row's counters changed, with the change copied into the existing item; and -2 when
        // nothing visible changed.
        List<HomeListBean.UserExtendBean.ListviewListBean> tmpItems = new ArrayList<>();
        // With no incoming groups, a non-empty items is cleared and -1 is returned. An empty items
        // gives equal sizes, so the loop below never runs and the method falls through to -2.
        if (tmpData == null || tmpData.size() <= 0) {
            if (tmpItems.size() != items.size()) {
                items = tmpItems;
                return -1;
            } else {
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i).viewType != tmpItems.get(i).viewType) {
                        items = tmpItems;
                        return -1;
                    }
                }
            }
        } else {
            // Flattens the groups, putting a header (viewType 2) before each one. Example: groups
            // of 2 and 1 children become H(true), a, b, H, c, H, which is six rows.
            for (int i = 0; i < tmpData.size(); i++) {
                // Only the first header gets true; what that flag does is left to
                // ListviewListBean.getGroupItem.
                if (i == 0) {
                    tmpItems.add(ListviewListBean.getGroupItem(2, true));
                } else {
                    tmpItems.add(ListviewListBean.getGroupItem(2, false));
                }
                for (int k = 0; k < tmpData.get(i).listview_list.size(); k++) {
                    // Mutates the incoming children, tagging each with its group id and viewType 1
                    // before it is reused as a row.
                    tmpData.get(i).listview_list.get(k).setGroup_id(tmpData.get(i).group_info.id);
                    tmpData.get(i).listview_list.get(k).setViewType(1);
                    tmpItems.add(tmpData.get(i).listview_list.get(k));
                }
            }
            // A trailing header always closes the list, so even one group yields at least two
            // headers.
            tmpItems.add(ListviewListBean.getGroupItem(2, false));
            // A different row count means the structure changed, and the whole list is swapped.
            if (tmpItems.size() != items.size()) {
                items = tmpItems;
                return -1;
            } else {
                // With equal sizes, rows are compared position by position. A change of viewType
                // or feature_id swaps the list; otherwise only the counters of features 118 and
                // 120 are checked.
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i).viewType != tmpItems.get(i).viewType) {
                        items = tmpItems;
                        return -1;
                    } else {
                        if (items.get(i).viewType == 1) {
                            if (items.get(i).feature_id != tmpItems.get(i).feature_id) {
                                items = tmpItems;
                                return -1;
                            }
                            // Row 118 is compared on its new and total visitor counts, and only
                            // when both rows carry extra_data.
                            if (items.get(i).feature_id == 118) {
                                if (items.get(i).extra_data != null && tmpItems.get(i).extra_data != null) {
                                    long newVisitorNum1 = items.get(i).extra_data.newVisitorNum;
                                    long visitorNum1 = items.get(i).extra_data.visitorNum;
                                    long newVisitorNum2 = tmpItems.get(i).extra_data.newVisitorNum;
                                    long visitorNum2 = tmpItems.get(i).extra_data.visitorNum;
                                    if (newVisitorNum1 != newVisitorNum2 || visitorNum1 != visitorNum2) {
                                        // The new counts are written into the existing item so the
                                        // adapter's objects stay in place. Only this first
                                        // differing row is updated; later rows are not examined.
                                        items.get(i).extra_data.newVisitorNum = newVisitorNum2;
                                        items.get(i).extra_data.visitorNum = visitorNum2;
                                        return i;
                                    }
                                }
                            } else if (items.get(i).feature_id == 120) {// my circle apply
                                if (items.get(i).extra_data != null && tmpItems.get(i).extra_data != null) {
                                    long ownedCircleApplyNum1 = items.get(i).extra_data.ownedCircleApplyNum;
                                    long ownedCircleApplyNum2 = tmpItems.get(i).extra_data.ownedCircleApplyNum;
                                    if (ownedCircleApplyNum1 != ownedCircleApplyNum2) {
                                        // Same in-place update for the pending circle apply count
                                        // of row 120.
                                        items.get(i).extra_data.ownedCircleApplyNum = ownedCircleApplyNum2;
                                        return i;
                                    }
                                }
                            }
                        }
                    }
                }
                // Every row matched, so the caller needs no redraw.
                return -2;
            }
        }
        return -2;

    }

    /**
     * renderHomeList方法中调用该方法，只在青少年模式下起作用
     */
    public int sortHomeListForTeenMode(List<HomeListBean.UserExtendBean> tmpData) {
        // Keeps only the children of the first group whose group_info.id is 3, without any header
        // rows.
        List<HomeListBean.UserExtendBean.ListviewListBean> tmpItems = new ArrayList<>();
        if (tmpData != null && tmpData.size() > 0) {
            for (int i = 0; i < tmpData.size(); i++) {
                if (tmpData.get(i).group_info.id == 3) {
                    for (int k = 0; k < tmpData.get(i).listview_list.size(); k++) {
                        tmpData.get(i).listview_list.get(k).setGroup_id(tmpData.get(i).group_info.id);
                        tmpData.get(i).listview_list.get(k).setViewType(1);
                        tmpItems.add(tmpData.get(i).listview_list.get(k));
                    }
                    break;
                }
            }
        }
        // Only the row count is compared. A same-size list with different contents returns -2 and
        // leaves items as it is.
        if (tmpItems.size() != items.size()) {
            Logger2.debug("HomeFragment", "sortDataForTeenMode1");
            items = tmpItems;
            return -1;
        } else {
            Logger2.debug("HomeFragment", "sortDataForTeenMode2");
            return -2;
        }

    }

    public final void renderHomeList(HomeListBean data) {
        // The header offset is reset on every render, whether the data comes from the network or
        // from a cache event.
        hideHeaderBehavior.resetOffsetTop();
        //处理用户信息
        UserProfileBean userProfileBean = data.user_profile;
        if (userProfileBean != null) {
            headerView.bindProfile(userProfileBean);
        }
        List<HomeListBean.UserExtendBean> tmpData = data.user_extend;
        // An empty or missing user_extend leaves the list and its red dots untouched; only the
        // profile can update.
        if (tmpData != null && tmpData.size() > 0) {
            int firstChangeIndex;
            //选中考虑青少年模式兼容有关的项
            if (UserManager2.getInstance().isTeenMode()) {
                firstChangeIndex = sortHomeListForTeenMode(tmpData);
            } else {
                firstChangeIndex = sortHomeListForNormal(tmpData);
                Logger2.debug("HomeFragment", "sortDataForTeenMode3" + firstChangeIndex);
            }
            // -1 rebinds the whole list. The min-height recompute is posted so it runs after the
            // new rows are laid out. An index 0 is never acted on, but the normal-mode sort never
            // returns 0 because row 0 is always a header.
            if (firstChangeIndex == -1) {
                adapter.setData(items);
                recyclerView.post(() -> updateHideHeaderMinHeight());
            } else if (firstChangeIndex > 0) {
                adapter.notifyItemChanged(firstChangeIndex);
            }
            // Both red dot passes run for every outcome. refreshRedDotStates runs second and sets
            // each row to ReddotManagerKt's value, so where the two disagree for row 109 its value
            // is what remains.
            updateRedDotState();
            refreshRedDotStates();
        }
    }

    public final void updateRedDotState() {
        // Only ever sets red dots on rows with feature 109; when the persisted flag is false, the
        // rows are left as they are.
        if (SpUtilMigrations.getInstance().getBooleanOrDefault("key_home_activity_red_show" + UserManager2.getInstance().getUserId(), false)) {
            for (int i = 0; i < adapter.getDatas().size(); i++) {
                if (adapter.getDatas().get(i).feature_id == 109) {
                    adapter.getDatas().get(i).redview_is_shown = true;
                    adapter.notifyItemChanged(i);
                }
            }
        }
    }

    public final void refreshRedDotStates() {
        for (int i = 0; i < adapter.getDatas().size(); i++) {
            // Syncs each row with the shared red dot state, and notifies only the rows whose flag
            // actually changed.
            boolean tmpvalue = ReddotManagerKt.isReddotShown(adapter.getDatas().get(i).feature_id);
            if (adapter.getDatas().get(i).redview_is_shown != tmpvalue) {
                adapter.getDatas().get(i).redview_is_shown = tmpvalue;
                adapter.notifyItemChanged(i);
            }
        }
    }


    @Override
    public void initData() {
        // Starts loading this user's cached home data before the observers below are attached.
        homeCacheManager.loadHomeCache(mContext, UserManager2.getInstance().getUserId());
        viewModel.getHomeListLiveData().observe(this, new BaseResponseObserver() {
            public void onResponse(BaseResponse data) {
                Logger2.debug("HomeFragment", "getHomeList1");
                // A successful response with null data is ignored, and failures other than network
                // errors do nothing. A network error falls back to the cached data.
                if (data.isStatusOk()) {
                    if (data.data != null) {
                        Logger2.debug("HomeFragment", "getHomeList2");
                        renderHomeList((HomeListBean) data.data);
                    }
                } else if (data.isNetError()) {
                    Logger2.debug("HomeFragment", "getHomeList3");
                    homeCacheManager.loadHomeCache(mContext, UserManager2.getInstance().getUserId());
                }
            }

            @Override
            public void onChanged(Object o) {
                // LiveData delivers an untyped value here, so it is cast and routed into
                // onResponse.
                onResponse((BaseResponse) o);
            }

        });

        unreadViewModel.getNewFansCount().observe(this, integer -> {
            onHeaderCountChanged(integer);
        });
    }

    @Override
    public void setListener() {
        recyclerView
                .setOnItemClickListener(
                        new ThrottledClickListener(
                                new OnItemClickListener() {

                                    @Override
                                    public void onItemClick(View view, int pos) {
                                        // The feature id is read from items, not from the adapter.
                                        // Most cases clear that feature's shared red dot and set
                                        // shouldRefresh false, so returning from the opened page
                                        // does not reload. Rows 118 and 120 set it true instead,
                                        // so their counts are fetched again on return.
                                        switch (items.get(pos).feature_id) {
                                            case 101:
                                                shouldRefresh = false;
                                                ReddotManagerKt.setReddotShow(101, false);
                                                WebPageLauncher.openWithBundle(mContext, items.get(pos).intent, null);
                                                break;
                                            case 108:
                                                shouldRefresh = false;
                                                ReddotManagerKt.setReddotShow(108, false);
                                                WebPageLauncher.openWithBundle(mContext, items.get(pos).intent, null);
                                                break;
                                            case 120:
                                                shouldRefresh = true;
                                                WebPageLauncher.openWithBundle(mContext, items.get(pos).intent, null);
                                                break;
                                            case 118:
                                                shouldRefresh = true;
                                                ReddotManagerKt.setReddotShow(118, false);
                                                WebPageLauncher.openWithBundle(mContext, items.get(pos).intent, null);
                                                //更新未读
                                                HomeDataRepository.getInstance().resetNewVisitorNum(getContext(),
                                                        UserManager2.getInstance().getUserId(),
                                                        118);
                                                break;
                                            case 109:
                                                shouldRefresh = false;
                                                ReddotManagerKt.setReddotShow(109, false);
                                                // Also clears the per-user persisted flag that
                                                // updateRedDotState reads, so the dot does not come
                                                // back on the next render.
                                                SpUtilMigrations.getInstance().putBoolean("key_home_activity_red_show" + UserManager2.getInstance().getUserId(), false);
                                                WebPageLauncher.openWithBundle(mContext, items.get(pos).intent, null);
                                                break;
                                            case 116:
                                                shouldRefresh = false;
                                                ReddotManagerKt.setReddotShow(116, false);
                                                WebPageLauncher.openWithBundle(mContext, items.get(pos).intent, null);
                                                break;
                                            case 117:
                                                shouldRefresh = false;
                                                ReddotManagerKt.setReddotShow(117, false);
                                                WebPageLauncher.openWithBundle(mContext, items.get(pos).intent, null);
                                                break;
                                            case 119:
                                                shouldRefresh = false;
                                                ReddotManagerKt.setReddotShow(119, false);
                                                Bundle bundle = new Bundle();
                                                // Opens the page with canShare set to "0"; every
                                                // other case passes a null bundle.
                                                bundle.putString("canShare", "0");
                                                WebPageLauncher.openWithBundle(mContext, items.get(pos).intent, bundle);
                                                break;
                                            case 115:
                                                shouldRefresh = false;
                                                ReddotManagerKt.setReddotShow(115, false);
                                                WebPageLauncher.openWithBundle(mContext, items.get(pos).intent, null);
                                                ReportManager.getInstance().reportEvent(212);
                                                break;
                                            case 111:
                                                shouldRefresh = false;
                                                ReddotManagerKt.setReddotShow(111, false);
                                                ReportManager.getInstance().reportEvent(59);
                                                WebPageLauncher.openWithBundle(mContext, items.get(pos).intent, null);
                                                break;
                                            case 102:
                                                shouldRefresh = false;
                                                ReddotManagerKt.setReddotShow(102, false);
                                                // Feature 102 opens no page; it only shows a
                                                // two-button notice, and both buttons just dismiss
                                                // it.
                                                DialogHelper2.showTwoButtonDialog((FragmentActivity) mContext,
                                                        "云帆攻城狮们正在对钱包功能进行升级，暂不支持充值、提现操作。功能升级完成后您会收到消息提醒，给您带来不便深感抱歉。",
                                                        "取消",
                                                        "我知道了",
                                                        new BaseDialogFragment.DialogListener() {
                                                            @Override
                                                            public void onLeftClick(BaseDialogFragment dialogFragment) {
                                                                dialogFragment.dismiss();

                                                            }

                                                            @Override
                                                            public void onRightClick(BaseDialogFragment dialogFragment) {
                                                                dialogFragment.dismiss();
                                                            }
                                                        });
                                                break;
                                            default:
                                                // Unknown features open their intent without
                                                // touching the shared red dot state.
                                                shouldRefresh = false;
                                                WebPageLauncher.openWithBundle(mContext, items.get(pos).intent, null);
                                                break;
                                        }
                                        // Clears the clicked row's local dot, whichever case ran,
                                        // and redraws it only if it was showing.
                                        if (adapter.getItem(pos).redview_is_shown) {
                                            adapter.getItem(pos).redview_is_shown = false;
                                            adapter.notifyItemChanged(pos);
                                        }
                                    }

                                }
                        ));

        LiveDataBus eventBus = LiveDataBus.INSTANCE;
        // Observed against the host activity, so mContext must implement LifecycleOwner; the next
        // observer is tied to the fragment instead.
        eventBus.get(BooleanHolder.class).observe((LifecycleOwner) mContext, value ->
                HomeFragment.this.onAccountChanged((BooleanHolder) value));
        // This observer is bound to the fragment's lifecycle.
        eventBus.get(IntValueHolder.class).observe(this, value ->
                HomeFragment.this.onUnreadMessageReceived((IntValueHolder) value));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus.getInstance().unregister(this);
    }

    @Override
    public void onFragmentPause(boolean hidden) {
        super.onFragmentPause(hidden);
        bgAnimation.v();
    }

    @Override
    public void onFragmentResume(boolean hidden) {
        super.onFragmentResume(hidden);
        // Reloads unless a click just opened a page that sets shouldRefresh false.
        if (shouldRefresh) {
            requestHomeList();
        }
        // Restarts the background with the matching file when day and night have switched since
        // the last check.
        if (lastTeenMode != TimeUtils.isNightTime()) {
            startBackgroundAnimation();
            lastTeenMode = TimeUtils.isNightTime();
        }
        bgAnimation.w();
        // Re-arms the reload, so only the single resume after such a click skips it.
        shouldRefresh = true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHomeCacheEvent(HomeDataEvent event) {
        if (event != null) {
            Logger2.debug("HomeFragment", "onHomeCacheEvent");
            renderHomeList(event.data);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReddotEvent(ReddotEvent event) {
        // Re-reads the shared red dot state for every row when any red dot changes.
        refreshRedDotStates();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshNewFansEvent(MainActivity.UnreadRedDotEvent event) {
        // Only re-requests the count; the header updates through the observer set in initData.
        unreadViewModel.requestNewFansCount();
    }
}
