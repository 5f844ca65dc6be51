/*
 * Hosts the discover page. It binds the app bar, both search bars, the blank page, the coordinator
 * layout and the publish icon from the root view. It then requests page data through a
 * DiscoverViewModelV2 and adds a DiscoverFragmentV2 feed list into rl_discover_container. Observed
 * page data sets the list's banners and the search bar's visibility, while list results arrive
 * through LoadDataListener. setupPage must run before initViews, because initViews reads the icons
 * and the view model that setupPage assigns, and reading an unassigned one throws. A pending
 * scroll target kept in StaticMemory is applied after each list refresh.
 */
package hy.sohu.com.app.discover.view;

import android.animation.ArgbEvaluator;
import android.view.View;
import android.widget.ImageView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.appbar.AppBarLayout;
import com.sohu.generate.UserOrCircleSearchActivityLauncher;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.MainActivity;
import hy.sohu.com.app.R;
import hy.sohu.com.app.TimeLineTabFragment;
import hy.sohu.com.app.common.base.view.BaseFragment;
import hy.sohu.com.app.common.widget.DiscoverSearchBar;
import hy.sohu.com.app.discover.viewmodel.DiscoverViewModelV2;
import hy.sohu.com.app.timeline.view.adapter.TimelineAdapter;
import hy.sohu.com.app.timeline.view.widgets.feedlist.BaseListFragment;
import hy.sohu.com.app.timeline.view.widgets.feedlist.DataGetBinder;
import hy.sohu.com.app.timeline.view.widgets.feedlist.ListUIConfig;
import hy.sohu.com.ui_lib.loading.HyBlankPage;
import hy.sohu.com.ui_lib.search.HySearchBar;

import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import hy.sohu.com.app.common.net.BaseResponse;
import unnamed.CircleRouter;
import unnamed.ClickListenerWrapper;
import hy.sohu.com.app.timeline.bean.NewFeedBean;
import hy.sohu.com.app.timeline.view.widgets.feedlist.LoadDataListener;
import hy.sohu.com.app.timeline.view.widgets.feedlist.DataList;
import hy.sohu.com.app.timeline.view.widgets.feedlist.BaseListResource;
import hy.sohu.com.app.timeline.view.widgets.feedlist.ListFragmentAdderKt;
import hy.sohu.com.app.timeline.bean.NewTimelineBean;
import hy.sohu.com.app.discover.viewmodel.DiscoverDataGetter;
import hy.sohu.com.app.common.util.StaticMemory;
import kotlin.jvm.internal.Intrinsics;
import unnamed.Logger2;
import hy.sohu.com.app.discover.bean.DiscoverHotActivityResponseBean;
import unnamed.StatEvent;
import hy.sohu.com.report_module.ReportManager;

public final class DiscoverFragmentWrap extends BaseFragment implements LoadDataListener<NewFeedBean> {

    /**
     * Shared by receiveRefreshData and onPageLoaded, and changed only at 0: the first result from
     * either raises it to 1 and leaves the blank page alone. Every later result from either sets
     * the blank page to -3.
     */
    public int refreshCount = 0;

    @NotNull
    public AppBarLayout appBar;

    @NotNull
    public DiscoverSearchBar searchBar;

    @NotNull
    public HyBlankPage blankPage;

    @NotNull
    public CoordinatorLayout coordinatorLayout;

    @NotNull
    public ImageView actIcon;

    @NotNull
    public HySearchBar hySearchBar;

    @NotNull
    public ImageView ugcIcon;

    /**
     * Null until initListFragment assigns it, and every use in this class checks for null first.
     */
    @Nullable
    public DiscoverFragmentV2 listFragment;

    public int pageStatus = 2;

    /**
     * The view fields are assigned in setupPage; reading one before that throws
     * UninitializedPropertyAccessException with the name passed here.
     */
    @NotNull
    public final AppBarLayout getAppBar() {
        AppBarLayout appBar = this.appBar;
        if (appBar == null) {
            Intrinsics.throwUninitializedPropertyAccessException("appBar");
        }

        return appBar;
    }

    public final void setAppBar(@NotNull AppBarLayout appBar) {
        this.appBar = appBar;
    }

    @NotNull
    public final DiscoverSearchBar getSearchBar() {
        DiscoverSearchBar searchBar = this.searchBar;
        if (searchBar == null) {
            Intrinsics.throwUninitializedPropertyAccessException("searchBar");
        }

        return searchBar;
    }

    public final void setSearchBar(@NotNull DiscoverSearchBar searchBar) {
        this.searchBar = searchBar;
    }

    @NotNull
    public final HyBlankPage getBlankPage() {
        HyBlankPage blankPage = this.blankPage;
        if (blankPage == null) {
            Intrinsics.throwUninitializedPropertyAccessException("blkpage");
        }

        return blankPage;
    }

    public final void setBlankPage(@NotNull HyBlankPage blankPage) {
        this.blankPage = blankPage;
    }

    @NotNull
    public final CoordinatorLayout getCoordinatorLayout() {
        CoordinatorLayout coordinatorLayout = this.coordinatorLayout;
        if (coordinatorLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("coordinatorLayout");
        }

        return coordinatorLayout;
    }

    public final void setCoordinatorLayout(@NotNull CoordinatorLayout coordinatorLayout) {
        this.coordinatorLayout = coordinatorLayout;
    }

    @NotNull
    public final ImageView getActIcon() {
        ImageView actIcon = this.actIcon;
        if (actIcon == null) {
            Intrinsics.throwUninitializedPropertyAccessException("discover_act_icon");
        }

        return actIcon;
    }

    public final void setActIcon(@NotNull ImageView actIcon) {
        this.actIcon = actIcon;
    }

    @NotNull
    public final HySearchBar getHySearchBar() {
        HySearchBar hySearchBar = this.hySearchBar;
        if (hySearchBar == null) {
            Intrinsics.throwUninitializedPropertyAccessException("discover_hysearchbar");
        }

        return hySearchBar;
    }

    public final void setHySearchBar(@NotNull HySearchBar hySearchBar) {
        this.hySearchBar = hySearchBar;
    }

    /**
     * Created in setupPage through a ViewModelProvider scoped to this fragment, so repeated
     * lookups on the same fragment return the same instance.
     */
    @NotNull
    public DiscoverViewModelV2 viewModel;

    /**
     * Builds the list fragment from the anonymous BaseListResource and the "discover" argument.
     * The resource supplies the adapter class name, a refresh-enabled config with the Blk_12 blank
     * page color, the DiscoverFragmentV2 itself, and a DiscoverDataGetter over a new
     * MutableLiveData.
     */
    public final void initListFragment() {

        //获取列表Fragment实例
        BaseListFragment fragment = ListFragmentAdderKt.addListFragment(this, R.id.rl_discover_container, "discover", new BaseListResource<BaseResponse<NewTimelineBean>,NewFeedBean>() {
            @Override
            public String getListAdapter() {
                return TimelineAdapter.class.getName();
            }

            @Override
            public ListUIConfig getUIConfig() {
                ListUIConfig uiConfig = new ListUIConfig();
                uiConfig.setRefreshEnable(true);
                uiConfig.setBlankPageColorInt(ContextCompat.getColor(HyApp.getContext(), R.color.Blk_12));
                return uiConfig;
            }

            @Override
            public BaseListFragment<BaseResponse<NewTimelineBean>, NewFeedBean> getListFragment() {
                DiscoverFragmentV2 fragmentV2 = new DiscoverFragmentV2();
                // The coordinator layout must already be assigned here; setupPage assigns it
                // before calling initListFragment.
                fragmentV2.setupFeed(getCoordinatorLayout(), null);
                return fragmentV2;
            }

            @Override
            public DataGetBinder<BaseResponse<NewTimelineBean>, NewFeedBean> getListGetter() {
                Logger2.e("lh", "--getListGetter--");
                MutableLiveData<BaseResponse<NewTimelineBean>> liveData = new MutableLiveData<>();
                // requireNonNull throws if the fragment has no activity when the getter is built.
                return new DiscoverDataGetter(liveData, Objects.requireNonNull(getActivity()));
            }
        });
        // Throws ClassCastException unless the list fragment is a DiscoverFragmentV2.
        listFragment = (DiscoverFragmentV2) fragment;

    }

    /**
     * Nothing happens on this callback or on load-more; only receiveRefreshData reacts to list
     * results.
     */
    @Override
    public void onRefreshSuccess(@NotNull BaseResponse<DataList<NewFeedBean>> t) {
    }

    @Override
    public void receiveLoadMoreData(@NotNull BaseResponse<DataList<NewFeedBean>> t) {
    }

    @Override
    public void receiveRefreshData(@NotNull BaseResponse<DataList<NewFeedBean>> t) {
        if (this.refreshCount > 0) {
            this.getBlankPage().setStatus(-3);
        } else {
            this.refreshCount++;
        }

        // Runs after every list refresh, so a pending scroll selection is applied
        // once data arrives.
        this.scrollToSelect();
    }

    @Override
    public void initViews() {
        // The handlers are static methods that take this fragment as an explicit argument.
        this.getActIcon().setOnClickListener(new ClickListenerWrapper(it -> onActivityIconClick(this, it)));
        // Gaining focus opens search.
        this.getHySearchBar().setOnSearchFocusListener((v, hasFocus) -> onSearchBarFocusChange(this, v, hasFocus));
        // LiveData ties this observer to the fragment's lifecycle, so onPageLoaded runs only while
        // the fragment is active, and the observer is removed when the fragment is destroyed.
        this.getViewModel().getPageLiveData().observe(this, pageResponse -> onPageLoaded(this, pageResponse));
    }

    public final void expandAndRefresh() {
        getAppBar().setExpanded(true);
        if (listFragment != null) {
            listFragment.scrollToTop();
        }

    }

    @Override
    public void setupPage() {
        Logger2.e("lh", "--initView--");
        // Each view is found by id and cast. An id that is not found stores null, and the matching
        // getter then throws.
        View view = this.rootView.findViewById(R.id.appbar);
        this.setAppBar((AppBarLayout) view);
        view = this.rootView.findViewById(R.id.discover_searchbar);
        this.setSearchBar((DiscoverSearchBar) view);

        view = this.rootView.findViewById(R.id.discover_blankpage);
        this.setBlankPage((HyBlankPage) view);
        view = this.rootView.findViewById(R.id.coordinatorLayout);
        this.setCoordinatorLayout((CoordinatorLayout) view);
        // These two views are searched for inside the discover search bar, so it must be assigned
        // first.
        view = this.getSearchBar().findViewById(R.id.discover_act_icon);
        this.setActIcon((ImageView) view);
        view = this.getSearchBar().findViewById(R.id.discover_hysearchbar);
        this.setHySearchBar((HySearchBar) view);
        view = this.rootView.findViewById(R.id.iv_publish);
        this.setUgcIcon((ImageView) view);

        // requireParentFragment throws when this fragment has no parent; the publish icon is bound
        // only when the grandparent is a TimeLineTabFragment.
        if(requireParentFragment().getParentFragment() instanceof TimeLineTabFragment){
            TimeLineTabFragment timeLineTabFragment = (TimeLineTabFragment)requireParentFragment().getParentFragment();
            timeLineTabFragment.bindRightView(this.getUgcIcon());
        }

        // Status 11 holds until the second page-or-list result sets -3.
        this.getBlankPage().setStatus(11);
        this.setViewModel(new ViewModelProvider(this).get(DiscoverViewModelV2.class));
        // Mask 3 sets the bits for both int parameters, so the Kotlin defaults replace the zeros
        // passed here.
        DiscoverViewModelV2.requestPage$default(this.getViewModel(), 0, 0, 3, null);
        // init list fragment
        initListFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_discover_wraper;
    }

    @Override
    public void loadData() {
        Logger2.e("lh", "--initData--");
    }

    /**
     * The activity is cast to MainActivity, so hosting this fragment in any other activity throws
     * ClassCastException. The search screen is launched with tab name "discover", and event 318 is
     * then reported.
     */
    public static final void openSearch(DiscoverFragmentWrap wrap) {
        int[] location = new int[2];
        wrap.getSearchBar().getLocationOnScreen(location);
        MainActivity activity = (MainActivity) wrap.getActivity();
        new UserOrCircleSearchActivityLauncher.Builder().setMTabName("discover").lunch(activity);
        ReportManager statisticsManager = ReportManager.getInstance();
        (statisticsManager).reportEvent(318, 0, null, null, null, null, false, null, null, 0, 0, 0, 0, 0, null, 0, null, 0, null, 0, 0, null);
    }

    /**
     * On success, data must be a non-null DiscoverHotActivityResponseBean because its activities are read. A null
     * banner list leaves the current banner as it is. On failure the banner is removed and the
     * search bar is marked failed.
     */
    public static void onPageLoaded(DiscoverFragmentWrap wrap, BaseResponse pageResponse) {
        // This shares the blank page counter with receiveRefreshData, so whichever result arrives
        // second hides the blank page.
        if (wrap.refreshCount > 0) {
            wrap.getBlankPage().setStatus(-3);
        } else {
            ++wrap.refreshCount;
        }

        if (pageResponse.isSuccessful) {
            DiscoverHotActivityResponseBean pageData = (DiscoverHotActivityResponseBean) pageResponse.data;
            final List<DiscoverHotActivityResponseBean.ActivitiesBean> banners = pageData.activities;
            if (banners != null) {
                if(wrap.listFragment != null){
                    wrap.listFragment.bindBanner(banners);
                }
            }

            wrap.getSearchBar().hideSearchBar();
        } else {
            wrap.getSearchBar().showSearchBar();
            if(wrap.listFragment != null){
                wrap.listFragment.removeBanner();
            }
        }
    }

    /**
     * Reads the current page value straight from the live data. It does nothing when there is no
     * value, no data or no allActivitiesUrl; otherwise it reports page 28, action 299 and then
     * opens the URL.
     */
    public static void onActivityIconClick(DiscoverFragmentWrap wrap, View it) {
        Logger2.e("zf", "discover_act_icon");
        BaseResponse maybeData = (BaseResponse) wrap.getViewModel().getPageLiveData().getValue();
        if (maybeData != null) {
            DiscoverHotActivityResponseBean pageData = (DiscoverHotActivityResponseBean) maybeData.data;
            final String url = pageData != null ? pageData.allActivitiesUrl : null;
            if (url != null) {
                StatEvent event = new StatEvent();
                event.setPageId(28);
                event.setActionId(299);
                ReportManager statisticsManager = ReportManager.getInstance();
                if (statisticsManager != null) {
                    statisticsManager.report(event);
                }

                CircleRouter.openUrl(wrap.getContext(), url, null);
            }
        }

    }

    /**
     * Losing focus does nothing.
     */
    public static void onSearchBarFocusChange(DiscoverFragmentWrap wrap, View it, boolean hasFocus) {
        Logger2.e("zf", "discover_hysearchbar");
        if (hasFocus) {
            openSearch(wrap);
        }
    }

    /**
     * Collapses the app bar and scrolls the list to StaticMemory.currentStatus. Clearing
     * StaticMemory.reporting stops scrollToSelect from repeating this, while the index itself is
     * left as it is.
     */
    public static void resetScrollSelection(DiscoverFragmentWrap wrap) {
        AppBarLayout appBar = wrap.getAppBar();
        appBar.setExpanded(false);
        if (wrap.listFragment != null) {
            wrap.listFragment.scrollToPosition(StaticMemory.currentStatus);
        }

        StaticMemory.reporting = false;
    }

    /**
     * Acts only while reporting is set and the index is zero or more. Each refresh that meets this
     * posts another resetScrollSelection to the app bar, which runs 200 ms later.
     */
    public void scrollToSelect() {
        Logger2.e("zf", "scrollToSelect scrollIndex = " + StaticMemory.currentStatus + " ，" + StaticMemory.reporting);
        if (StaticMemory.reporting && StaticMemory.currentStatus >= 0) {
            AppBarLayout appBar = this.getAppBar();
            appBar.postDelayed(() -> resetScrollSelection(this), 200L);
        }

    }

    /**
     * ArgbEvaluator blends each channel from the white resource color toward the transparent one,
     * so fraction 0 yields the start color and 1 yields the end color.
     */
    public static final int evaluateColor(float fraction) {
        int start = ContextCompat.getColor(HyApp.getContext(), R.color.white);
        int end = ContextCompat.getColor(HyApp.getContext(), R.color.transparent);
        Object color = (new ArgbEvaluator()).evaluate(fraction, start, end);
        if (color != null) {
            return (Integer) color;
        } else {
            throw new NullPointerException("null cannot be cast to non-null type kotlin.Int");
        }
    }

    /**
     * tabIndex is ignored; this repeats the same default-argument page request that setupPage
     * makes.
     */
    public void onTabSelected(int tabIndex) {
        DiscoverViewModelV2.requestPage$default(getViewModel(), 0, 0, 3, null);
    }

    /**
     * When shown, the list scrolls to top, the app bar expands and the list refreshes
     * automatically. When hidden, the list gets dispatchPause(false).
     */
    public void onVisibilityChanged(boolean isVisible) {
        BaseListFragment fragment = listFragment;
        if (isVisible) {
            if (listFragment != null) {
                listFragment.scrollToTop();
            }

            getAppBar().setExpanded(true);
            if (listFragment != null) {
                listFragment.autoRefresh();
            }
        } else if (fragment != null) {
            fragment.dispatchPause(false);
        }

    }

    @NotNull
    public final ImageView getUgcIcon() {
        ImageView ugcIcon = this.ugcIcon;
        if (ugcIcon == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mGotoUGC");
        }

        return ugcIcon;
    }

    public final void setUgcIcon(@NotNull ImageView ugcIcon) {
        this.ugcIcon = ugcIcon;
    }

    @Nullable
    public final DiscoverFragmentV2 getListFragment() {
        return listFragment;
    }

    public final void setListFragment(@Nullable DiscoverFragmentV2 listFragment) {
        this.listFragment = listFragment;
    }

    public final int getRefreshCount() {
        return refreshCount;
    }

    public final void setRefreshCount(int refreshCount) {
        this.refreshCount = refreshCount;
    }

    @NotNull
    public final DiscoverViewModelV2 getViewModel() {
        DiscoverViewModelV2 viewModel = this.viewModel;
        if (viewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        }

        return viewModel;
    }

    public final void setViewModel(@NotNull DiscoverViewModelV2 viewModel) {
        this.viewModel = viewModel;
    }

}
