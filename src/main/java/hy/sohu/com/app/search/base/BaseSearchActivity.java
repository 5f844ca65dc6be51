/*
 * Drives a search screen whose input bar feeds keywords to either one list fragment or a tabbed
 * view pager, and keeps an optional local history of past keywords. Subclasses plug in through
 * overridable factory and hook methods, which initView calls to build the fragment, data binder,
 * pager adapter, empty page and history config. Text edits and search clicks run in the listeners
 * set up in setListener: they set the keyword on the shared search binder, switch between the
 * empty page and the result container, show a loading view and refresh the fragment. onRefreshData
 * later hides that loading view. The history list is filled by searches and keyword bus events,
 * shown on the empty page, loaded in onStart and saved in onStop.
 */
package hy.sohu.com.app.search.base;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.UnderlineSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.sohu.hy.api.LauncherService;

import hy.sohu.com.app.R;
import hy.sohu.com.app.common.base.view.BaseActivity;
import hy.sohu.com.app.search.common.viewmodel.SearchViewModel;
import hy.sohu.com.app.timeline.view.widgets.feedlist.BaseListFragment;
import hy.sohu.com.app.timeline.view.widgets.feedlist.DataGetBinder;
import hy.sohu.com.app.timeline.view.widgets.feedlist.ListUIConfig;
import hy.sohu.com.comm_lib.utils.rxbus.Subscribe;
import hy.sohu.com.ui_lib.common.SmartTab.SmartTabLayout;
import hy.sohu.com.ui_lib.common.utils.SoftInputUtils;
import hy.sohu.com.ui_lib.loading.HyBlankPage;
import hy.sohu.com.ui_lib.loading.LoadingViewSns;
import hy.sohu.com.ui_lib.search.HySearchBar;
import hy.sohu.com.ui_lib.widgets.HyNavigation;
import hy.sohu.com.ui_lib.widgets.LabelFloatViewGroup;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import hy.sohu.com.comm_lib.utils.DensityUtils;
import hy.sohu.com.app.common.net.BaseResponse;
import unnamed.BitFlags;
import unnamed.BusCenter;
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode;
import unnamed.FeedListCallback;
import unnamed.FragmentHelper;
import hy.sohu.com.ui_lib.loading.LoadingUtils;
import unnamed.Logger2;
import unnamed.SearchBinder;
import unnamed.SearchEvent;
import unnamed.SearchFragmentProvider;
import unnamed.SearchHistoryConfig;
import unnamed.ToastUtil;

public abstract class BaseSearchActivity extends BaseActivity implements FeedListCallback {

    public interface OnTabSelectedListener {
        void onTabSelected(int index);
    }

    public interface LoadingAnimationListener {
        void start();

        void stop();
    }

    public HyNavigation navigation;
    public HySearchBar searchBar;
    public FrameLayout emptyKeywordContainer;
    public ViewGroup fragmentContainer;
    public ViewGroup multiFragmentContainer;
    public LoadingViewSns loadingView;
    public HyBlankPage blankPage;

    public HyNavigation getNavigation() {
        return navigation;
    }

    public HySearchBar getSearchBar() {
        return searchBar;
    }

    public ViewPager searchViewPager;
    public SmartTabLayout searchTabLayout;
    public BaseListFragment feedFragment;
    public ListUIConfig listUIConfig;
    public SearchBinder searchBinder;
    public PagerAdapter pagerAdapter;
    public LoadingAnimationListener loadingAnimationListener;
    public View clearHistoryView;
    public LabelFloatViewGroup historyLabelGroup;
    public FrameLayout footerContainer;
    public FrameLayout headerContainer;
    public OnTabSelectedListener tabSelectedListener;

    /**
     * Bit masks for the search modes: single is 0x01 and full is 0x01 << 4, which is 0x10, so the
     * two can be combined without overlap.
     */
    public final int singleSearchType = 0x01;
    public final int fullSearchType = 0x01 << 4;

    /**
     * Both bits set gives 0x11. initView overwrites this with getDefaultSearchType, and the
     * listeners test it with BitFlags.hasFlag.
     */
    public int searchType = fullSearchType | singleSearchType;   //默认为全部搜索和单个搜索
    /**
     * Records which mode started the latest search. It is compared against singleSearchType in
     * recordSearch.
     */
    public int currentSearchType = fullSearchType;
    /**
     * Replaced in initView by needsInitialFocus. onResume reads it once to post a delayed focus
     * request.
     */
    public boolean firstResume = true;

    public SearchHistoryConfig searchConfig;


    // 标记是否点击历史标签
    public boolean fromHistory = false;

    // 默认为空页面
    public View emptyView = null;

    // 空白页面根部局
    public View emptyRootView = null;

    // 历史
    public View historyContainer = null;


    /**
     * Shared history list. addToHistory inserts at the front, updateHistory replaces its contents,
     * and onStop saves it under searchConfig.historyKey.
     */
    public ArrayList<String> historyList = new ArrayList<String>();

    public SearchViewModel searchViewModel = null;

    @Override
    public void onResponse(@NotNull BaseResponse apiResponse) {

    }

    /**
     * Decides whether to stop the loading animation once a response has arrived. With full search
     * off it always stops. With full search on it stops when the call succeeded or its error code
     * is not -12. Thanks to the || short-circuit, responseThrowable is only read for failed
     * responses.
     */
    @Override
    public void onRefreshData(@NotNull BaseResponse apiResponse) {
        Logger2.e("kami", "refreshData");
        if (!apiResponse.waitingResponse) {
            if (!isFullSearchEnabled()) {
                if (loadingAnimationListener != null) {
                    loadingAnimationListener.stop();
                } else {
                    LoadingUtils.hide(loadingView);
                }
            } else {
                if (apiResponse.isSuccessful || apiResponse.responseThrowable.getErrorCode() != -12) {
                    if (loadingAnimationListener != null) {
                        loadingAnimationListener.stop();
                    } else {
                        LoadingUtils.hide(loadingView);
                    }
                }
            }

        }
    }

    /**
     * Passes the search bar as the only listed view to SoftInputUtils.hideOnTouchOutside on every
     * touch. The event is then still dispatched normally.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        ArrayList<View> vList = new ArrayList<>();
        vList.add(searchBar);
        SoftInputUtils.hideOnTouchOutside(this, ev, vList, true);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public int getEnterAnim() {
        return R.anim.anim_no;
    }

    /**
     * The keyboard is hidden after the finish call, and only when initView has already assigned
     * the search bar.
     */
    @Override
    public void finish() {
        super.finish();
        if (searchBar != null) {
            searchBar.hideSoftInput();
        }
    }

    @Override
    public int getExitAnim() {
        return R.anim.out_from_top;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_base_search;
    }

    /**
     * Both this and clearSearchBar only request input focus on the bar. This one runs 100 ms after
     * the first resume.
     */
    private void resetSearchBar() {
        searchBar.requestInputFocus();
    }

    private void clearSearchBar() {
        searchBar.requestInputFocus();
    }

    /**
     * Bound as the input click listener in setListener. The focus request is posted 60 ms later
     * through the inherited handler, and only when shouldDelayClear returns true, which is the
     * default.
     */
    private void delayClearSearchBar(View view) {
        if (shouldDelayClear()) {
            handler.postDelayed(this::clearSearchBar, 60);

        }
    }

    public boolean shouldDelayClear() {
        return true;
    }

    @Override
    public int getBackEnterAnim() {
        return R.anim.in_from_bottom;
    }

    @Override
    public int getBackExitAnim() {
        return R.anim.anim_no;
    }

    /**
     * A non-null saved state means the activity is being recreated. finish is called then, but
     * onCreate still returns normally afterwards.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 被系统回收后重建时直接关闭页面
        if (savedInstanceState != null) {
            finish();
        }
    }


    public void onInputChanged(String key) {
    }

    public void onBeforeSearch(String key) {

    }

    /**
     * Order matters here. listUIConfig and searchBinder must exist before initFeedFragment,
     * because the fragment provider returns them. disableConfig must run before getEmptyView and
     * the searchConfig.enabled checks. If the list fragment, config or binder is null, the method
     * returns early and skips the empty page and the hint text.
     */
    @Override
    public void initView() {
        searchBar = findViewById(R.id.search_bar);
        navigation = findViewById(R.id.navigation);
        emptyKeywordContainer = findViewById(R.id.empty_keyword_page);
        fragmentContainer = findViewById(R.id.fragment_container);
        multiFragmentContainer = findViewById(R.id.fragment_multi_container);
        loadingView = findViewById(R.id.search_loading);
        searchViewPager = findViewById(R.id.search_viewPager);
        searchTabLayout = findViewById(R.id.search_tabLayout);
        blankPage = findViewById(R.id.blankPage);
        // The blank page is given status -3 before anything else is configured.
        blankPage.setStatus(-3);

        LauncherService.bind(this);
        setSwipeBackEnabled(false);

        listUIConfig = createListUIConfig();
        firstResume = needsInitialFocus();
        searchType = getDefaultSearchType();
        searchViewModel = ViewModelProviders.of(this).get(SearchViewModel.class);

        // With the base disableConfig, enabled is always false, so history views, the bus
        // registration and history loading are skipped unless a subclass overrides disableConfig.
        searchConfig = new SearchHistoryConfig();
        // 其他场景的搜索不需要空状态本地历史
        disableConfig(searchConfig);
        if (isTabMode()) {
            setupViewPager();
            // In tab mode the loading view is centered. In list mode it is centered horizontally
            // with a 60 dp top margin.
            RelativeLayout.LayoutParams loadingParams = (RelativeLayout.LayoutParams) loadingView.getLayoutParams();
            loadingParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            loadingView.setLayoutParams(loadingParams);
        } else {
            searchBinder = createDataGetter();
            initFeedFragment();
            if (feedFragment == null || listUIConfig == null || searchBinder == null) {
                Logger2.e("lh", "feedFragment or uiConfig or searchDataGetter  can not be null !");
                return;
            }
            RelativeLayout.LayoutParams loadingParams = (RelativeLayout.LayoutParams) loadingView.getLayoutParams();
            loadingParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            loadingParams.topMargin = DensityUtils.dp2px(this, 60);
            loadingView.setLayoutParams(loadingParams);
        }

        // The base getEmptyView never returns null: it returns an inflated container when history
        // is enabled and a bare View otherwise. So the else branch below only runs if a subclass
        // override returns null.
        emptyView = getEmptyView();
        if (emptyView != null) {

            emptyKeywordContainer.removeAllViews();
            emptyKeywordContainer.addView(emptyView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            emptyKeywordContainer.setVisibility(View.VISIBLE);
            fragmentContainer.setVisibility(View.GONE);

            if (searchConfig.enabled) {
                emptyRootView = emptyView.findViewById(R.id.rl_empty_root);

                clearHistoryView = emptyView.findViewById(R.id.iv_delete);
                historyLabelGroup = emptyView.findViewById(R.id.history_list);
                footerContainer = emptyView.findViewById(R.id.fl_foot_view);
                headerContainer = emptyView.findViewById(R.id.fl_header_view);
                historyContainer = emptyView.findViewById(R.id.rl_history);

                View header = createHeaderView();
                if (header != null) {
                    headerContainer.addView(header, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                }
                View footer = createFooterView();
                if (footer != null) {
                    footerContainer.addView(footer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                }
                // Registering only when not yet registered avoids a double registration. onDestroy
                // unregisters under the same check.
                if (!BusCenter.getDefault().isRegistered(this)) {
                    BusCenter.getDefault().register(this, 1);
                }
            }
        } else {
            emptyKeywordContainer.setVisibility(View.GONE);
            fragmentContainer.setVisibility(View.VISIBLE);
        }
        // setupViewPager has already pointed fragmentContainer at the multi container, so tab mode
        // keeps it visible even while the empty page is shown.
        if (isTabMode()) {
            fragmentContainer.setVisibility(View.VISIBLE);
        }
        searchBar.setHintText(getSearchHint());
    }

    public Integer getTabIndex() {
        return 0;
    }

    public boolean isTabMode() {
        return false;
    }

    public String getSearchHint() {
        return "";
    }

    /**
     * fromHistory is set before the text changes, so the text watcher's afterTextChanged skips
     * this edit. The search itself then goes through performSearch. The cursor is moved to the end
     * so further typing appends.
     */
    public void searchFromHistory(String word) {
        fromHistory = true;
        searchBar.setSearchText(word);
        searchBar.moveCursorToEnd();

        searchBar.performSearch();
    }

    /**
     * Moves a keyword to the front and trims the tail to searchConfig.maxCount. The front-of-list
     * check compares references, so an equal but distinct string at index 0 is removed and
     * reinserted. Example with maxCount 3 and list [a, b, c]: adding d gives [d, a, b, c], then c
     * is dropped, leaving [d, a, b]. Adding b instead gives [b, a, c].
     */
    public final void addToHistory(String word) {
        if (historyList.contains(word)) {
            if (historyList.get(0) == word) return;
            else historyList.remove(word);
        }

        historyList.add(0, word);
        while (historyList.size() > searchConfig.maxCount) {
            historyList.remove(historyList.get(historyList.size() - 1));
        }

    }


    public ListUIConfig createListUIConfig() {
        return null;
    }

    public void disableConfig(SearchHistoryConfig config) {
        config.enabled = false;
    }

    /**
     * The provider only forwards to this activity's hooks and fields. getUIConfig also turns off
     * the refresh loading limit each time it is asked for the config.
     */
    public void initFeedFragment() {

        feedFragment = FragmentHelper.addListFragment(this, R.id.fragment_container, "search_fragment", new SearchFragmentProvider() {
            @Override
            public @NotNull
            String getKeyword() {
                return BaseSearchActivity.this.getFragmentKeyword();
            }

            @Override
            public @NotNull
            BaseListFragment getFragment() {
                return BaseSearchActivity.this.createFeedFragment();
            }

            @Override
            public @NotNull
            DataGetBinder getDataBinder() {
                return BaseSearchActivity.this.searchBinder;
            }

            @Override
            public @NotNull
            ListUIConfig getUIConfig() {
                BaseSearchActivity.this.listUIConfig.setRefreshLoadingLimit(false);
                return BaseSearchActivity.this.listUIConfig;
            }
        });
    }

    /**
     * Called from initView in tab mode. fragmentContainer is swapped for the multi container, so
     * every later visibility toggle acts on the pager area. A null adapter leaves the pager
     * without an adapter. The custom tab view is set before the tab layout is bound to the pager,
     * and the pager starts on item 0.
     */
    public void setupViewPager() {
        fragmentContainer = multiFragmentContainer;
        pagerAdapter = createPagerAdapter();
        if (pagerAdapter == null) {
            Logger2.e("lh", "fragment adapter can not be null !");
            return;
        }
        searchViewPager.setAdapter(pagerAdapter);
        searchTabLayout.setCustomTabView(R.layout.item_circle_search_tab, R.id.circle_tv_msg_tab);
        searchTabLayout.setViewPager(searchViewPager);
        searchViewPager.setCurrentItem(0);
    }

    public PagerAdapter createPagerAdapter() {
        return null;
    }

    /**
     * Caches the view in emptyView, so repeated calls return the same instance.
     */
    public View getEmptyView() {
        if (emptyView == null) {
            if (searchConfig.enabled) {
                return emptyView = View.inflate(this, R.layout.layout_emptyview_container, null);
            }
            return emptyView = new View(this);
        }
        return emptyView;
    }

    public View createHeaderView() {
        return null;
    }

    public View createFooterView() {

        return null;
    }

    public BaseListFragment createFeedFragment() {
        return null;
    }

    public String getFragmentKeyword() {
        return "";
    }

    public SearchBinder createDataGetter() {
        return null;
    }

    public int getDefaultSearchType() {
        // 默认是全搜索和单个搜索
        return singleSearchType | fullSearchType;
    }

    /**
     * 初始化默认焦点，默认获取焦点，子类可以根据不同场景重写
     */
    public boolean needsInitialFocus() {
        return true;
    }

    @Override
    public void setListener() {
        // afterTextChanged drives live searching. Text still being composed by the input method is
        // ignored. The trimmed key is reported to onInputChanged first, and a change caused by a
        // history tap is consumed once and skipped.
        searchBar.addTextWatcher(new TextWatcher() {
            // Treats the text as composing if any span's class name contains "Composing" or the
            // span is an UnderlineSpan. A null Editable counts as not composing.
            public final boolean isComposing(Editable s) {
                if (s == null) {
                    return false;
                }
                boolean composing = false;
                Object[] spans = s.getSpans(0, s.length(), Object.class);

                for (Object span : spans) {
                    if (span.getClass().getName().contains("Composing") || span instanceof UnderlineSpan) {
                        composing = true;
                        break;
                    }
                }
                return composing;
            }


            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (isComposing(editable)) {
                    return;
                }
                String mKey = editable.toString().trim();
                onInputChanged(mKey);
                // 点击了搜索历史时不处理本次改变
                if (fromHistory) {
                    fromHistory = false;
                    return;
                }
                if (isTabMode()) {
                    onSearchTabSelected(getTabIndex(), false);
                }
                // Three cases. Raw text that is empty shows the empty page and refreshes history.
                // Whitespace-only text shows the result container with cleared data. A real key
                // starts a full search only when the full bit is set in searchType.
                if (TextUtils.isEmpty(editable.toString())) {
                    emptyKeywordContainer.setVisibility(View.VISIBLE);
                    // getHistoryList returns historyList itself, so updateHistory takes its branch
                    // that skips the copy.
                    updateHistory(getHistoryList(BaseSearchActivity.this));
                    fragmentContainer.setVisibility(View.GONE);
                    if (feedFragment != null) {
                        feedFragment.resetData();
                    }
                } else {
                    if (TextUtils.isEmpty(mKey)) {
                        fragmentContainer.setVisibility(View.VISIBLE);
                        emptyKeywordContainer.setVisibility(View.GONE);
                        if (feedFragment != null) {
                            feedFragment.resetData();
                        }
                    } else {
                        Logger2.e("kami", "start search by key : " + mKey);

                        if (searchBinder != null) {
                            searchBinder.setKeyword(mKey);
                        }
                        if (BitFlags.hasFlag(searchType, fullSearchType)) {     // 全搜索
                            currentSearchType = fullSearchType;
                            // recordSearch only adds to history for singleSearchType, so this call
                            // stores nothing for a full search.
                            recordSearch(currentSearchType);
                            Logger2.e("kami", "loadingViewSns show = " + loadingView.isShown());
                            // The loading view is only started when it is not already showing. A
                            // registered animation listener takes priority over LoadingUtils.
                            if (!loadingView.isShown()) {
                                if (getLoadingAnimationListener(BaseSearchActivity.this) != null) {
                                    getLoadingAnimationListener(BaseSearchActivity.this).start();
                                } else {
                                    LoadingUtils.show(loadingView);
                                }
                            }
                            fragmentContainer.setVisibility(View.VISIBLE);
                            emptyKeywordContainer.setVisibility(View.GONE);
                            if (feedFragment != null) {
                                feedFragment.refresh(4);
                            }
                        }
                    }
                }
            }
        });


        // Runs a single search on a click or editor action. An empty trimmed key only shows a
        // toast and returns before the keyboard is hidden. Otherwise the tab hook receives
        // isEditorAction, and the search only proceeds when the single bit is set in searchType.
        // The fragment data is reset before refresh(4).
        searchBar.setOnSearchClickListener((v, isEditorAction) -> {   //点击搜索
            String key = searchBar.getText().toString().trim();
            onBeforeSearch(key);

            if (TextUtils.isEmpty(key)) {
                ToastUtil.show(BaseSearchActivity.this, "请输入搜索内容");
                return;
            } else {
                if (isTabMode()) {
                    onSearchTabSelected(getTabIndex(), isEditorAction);
                }
                Logger2.e("lh", "-------- begin search");
                if (searchBinder != null) {
                    searchBinder.setKeyword(key);
                }

                if (!TextUtils.isEmpty(key) && BitFlags.hasFlag(searchType, singleSearchType)) {      //单个搜索
                    Logger2.e("lh", "-------- searching");
                    currentSearchType = singleSearchType;
                    // recordSearch adds the bar's raw text, not the trimmed key, so leading or
                    // trailing spaces end up in history.
                    recordSearch(currentSearchType);
                    if (!loadingView.isShown()) {
                        if (getLoadingAnimationListener(BaseSearchActivity.this) != null) {
                            getLoadingAnimationListener(BaseSearchActivity.this).start();
                        } else {

                            LoadingUtils.show(loadingView);
                        }
                    }
                    fragmentContainer.setVisibility(View.VISIBLE);
                    emptyKeywordContainer.setVisibility(View.GONE);
                    if (searchBinder != null) {
                        searchBinder.setKeyword(key);
                    }
                    if (feedFragment != null) {
                        feedFragment.resetData();
                        feedFragment.refresh(4);
                    }
                }
            }
            searchBar.hideSoftInput();
        });

        searchBar.setOnInputClickListener(this::delayClearSearchBar);
        searchViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Position is checked against the adapter's count, and the listener is only called
                // when one is set. Without an adapter nothing is reported.
                if (pagerAdapter != null && position >= 0 && position < pagerAdapter.getCount() && getTabSelectedListener(BaseSearchActivity.this) != null) {
                    getTabSelectedListener(BaseSearchActivity.this).onTabSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // historyLabelGroup and clearHistoryView are only looked up in initView when history is
        // enabled, hence the same guard here. Label spacing is 20 dp horizontal and 14 dp
        // vertical.
        if (searchConfig.enabled) {
            historyLabelGroup.setHorizontalSpacing(DensityUtils.dp2px(this,20f));
            historyLabelGroup.setVerticalSpacing(DensityUtils.dp2px(this,14f));

            historyLabelGroup.setTapListener(new LabelFloatViewGroup.OnTapListener<String>() {
                @Override
                public void onTap(View labelView, String selTagStr, boolean reSelectTag) {
                    searchFromHistory(selTagStr);

                }
            });

            clearHistoryView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // After clearing the list and the labels, updateHistory gets an empty list and
                    // hides the history container and the clear button.
                    getHistoryList(BaseSearchActivity.this).clear();
                    getHistoryLabelGroup(BaseSearchActivity.this).clearLabels();
                    updateHistory(getHistoryList(BaseSearchActivity.this));
                }
            });
        }

    }

    /**
     * No-op hook. type receives getTabIndex(), and callMethod is false from text changes and
     * isEditorAction from search clicks.
     */
    public void onSearchTabSelected(int type, boolean callMethod) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (BusCenter.getDefault().isRegistered(this)) {
            BusCenter.getDefault().unregister(this);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // firstResume is cleared before posting, so only the first resume requests focus, 100 ms
        // later.
        if (firstResume) {
            firstResume = false;
            handler.postDelayed(this::resetSearchBar, 100);
        }
    }

    @Override
    public void initData() {
        if (searchConfig.enabled) {
            // Each emitted value is cast to List<String> and passed to updateHistory. Nothing is
            // observed when history is disabled.
            searchViewModel.getHistoryLiveData().observe(this, new Observer() {
                @Override
                public void onChanged(Object o) {
                    updateHistory((List<String>) o);
                }
            });
        }

    }

    /**
     * History is shown only when the list is non-empty and the search bar is empty. A different
     * list is copied into historyList, while historyList itself is passed through unchanged.
     * Example: with [a, b] while "x" is typed, the container and the clear button are hidden.
     */
    public void updateHistory(List<String> strings) {
        if (!searchConfig.enabled) {
            return;
        }
        CharSequence cs = searchBar.getText();
        if (strings != null && strings.size() > 0 && cs != null && cs.length() == 0) {
            historyContainer.setVisibility(View.VISIBLE);
            clearHistoryView.setVisibility(View.VISIBLE);
            if (strings != historyList) {
                historyList.clear();
                historyList.addAll(strings);
            }
            historyLabelGroup.setLabelList(historyList);
        } else {
            clearHistoryView.setVisibility(View.GONE);
            historyContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (searchConfig.enabled) {
            // History is loaded only when the bar is empty, so returning to a screen that holds a
            // query does not reload it.
            if (TextUtils.isEmpty(searchBar.getText())) {
                searchViewModel.loadHistory(searchConfig.historyKey);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // historyList is saved on every stop, including after a clear, under the same key used for
        // loading.
        if (searchConfig.enabled)
            searchViewModel.saveHistory(historyList, searchConfig.historyKey);
    }

    public boolean isSingleSearchEnabled() {
        return BitFlags.hasFlag(searchType, singleSearchType);
    }

    public boolean isFullSearchEnabled() {
        return BitFlags.hasFlag(searchType, fullSearchType);
    }

    public void setLoadingAnimationListener(LoadingAnimationListener mOnLoadingAnimationListener) {
        loadingAnimationListener = mOnLoadingAnimationListener;
    }


    /**
     * These static accessors read or write fields of the given activity directly, and are used
     * from the anonymous listeners in setListener.
     */
    public static LoadingAnimationListener getLoadingAnimationListener(BaseSearchActivity activity) {
        return activity.loadingAnimationListener;
    }

    public static OnTabSelectedListener getTabSelectedListener(BaseSearchActivity activity) {
        return activity.tabSelectedListener;
    }

    public void setTabSelectedListener(OnTabSelectedListener tabSelectedListener) {
        this.tabSelectedListener = tabSelectedListener;
    }

    public static boolean isFromHistory(BaseSearchActivity activity) {
        return activity.fromHistory;
    }

    public static void setFromHistory(BaseSearchActivity activity, boolean fromHistory) {
        activity.fromHistory = fromHistory;
    }

    public static int getSearchType(BaseSearchActivity activity) {
        return activity.searchType;
    }

    public static LabelFloatViewGroup getHistoryLabelGroup(BaseSearchActivity activity) {
        return activity.historyLabelGroup;
    }

    public static ArrayList<String> getHistoryList(BaseSearchActivity activity) {
        return activity.historyList;
    }

    /**
     * Delivered on the main thread once the bus registration in initView has happened, which
     * requires history to be enabled. Empty or null keywords are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onKeywordEvent(SearchEvent event) {
        if (!TextUtils.isEmpty(event.getKeyword())) {
            addToHistory(event.getKeyword());
        }
    }

    /**
     * Only single-type searches add the current search bar text to history, and only when history
     * is enabled.
     */
    public void recordSearch(int type) {
        if (searchConfig.enabled) {
            // 单独搜索
            if (type == singleSearchType) {
                addToHistory(searchBar.getText().toString());
            }
        }
    }

}
