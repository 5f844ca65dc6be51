/*
 * Base for search screens: subclasses plug in the list fragment, data binder, UI config, tab
 * adapter and empty-keyword page through overridable hooks. initView builds either one list
 * fragment or a tabbed ViewPager. setListener sends typing to a suggestion refresh and the search
 * action to a full search; each sets the binder keyword, shows loading, swaps the empty page for
 * the results and refreshes the fragment. History runs only while historyConfig.finished is true:
 * it is loaded through the view model in onStart, shown as labels, capped at pageSize and saved in
 * onStop. setListener and initData read fields that initView sets, so initView must run first.
 */
package unnamed;

import androidx.fragment.app.FragmentPagerAdapter;

import hy.sohu.com.ui_lib.loading.LoadingUtils;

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

import androidx.viewpager.widget.ViewPager;

import com.sohu.hy.api.LauncherService;
import com.sohu.sohuhy.R;

import hy.sohu.com.app.common.base.view.BaseActivity;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.search.user_circle.bean.SuggestHistoryEvent;
import hy.sohu.com.app.timeline.view.widgets.feedlist.DataGetBinder;
import hy.sohu.com.app.timeline.view.widgets.feedlist.ListUIConfig;
import hy.sohu.com.comm_lib.utils.DensityUtils;
import hy.sohu.com.comm_lib.utils.rxbus.Subscribe;
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode;
import hy.sohu.com.ui_lib.common.SmartTab.SmartTabLayout;
import hy.sohu.com.ui_lib.common.utils.SoftInputUtils;
import hy.sohu.com.ui_lib.loading.HyBlankPage;
import hy.sohu.com.ui_lib.loading.LoadingViewSns;
import hy.sohu.com.ui_lib.search.HySearchBar;
import hy.sohu.com.ui_lib.widgets.HyNavigation;
import hy.sohu.com.ui_lib.widgets.LabelFloatViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseSearchActivity extends BaseActivity implements ConversationDataListener {
    /**
     * Separate bits so they can be OR-ed into supportMold and tested one by one with
     * BitFlags.hasFlag; SEARCH | SUGGESTION gives 17, which supports both.
     */
    protected final int SEARCH = 1;
    protected final int SUGGESTION = 16;
    /**
     * 初始化为：search|suggestion
     */
    private int supportMold = SEARCH | SUGGESTION;
    /**
     * 表示当前显示的搜索页面类型
     */
    public int searchMold = SUGGESTION;
    /**
     * Overwritten in initView from the hook of the same name, then cleared in onResume, so the
     * keyboard is raised on the first resume only.
     */
    private boolean isShowSoftInputWhenOpen = true;
    protected ListUIConfig uiConfig;
    /**
     * Set by addSearchFragment in single-fragment mode; in multi-fragment mode initView leaves it
     * null, which is why every use below is null-checked.
     */
    protected BaseListFragment feedFragment;
    /**
     * Also assigned only in single-fragment mode, and read by the fragment callbacks through
     * getListGetter.
     */
    protected KeyWordDataBinder searchDataGetter;
    public HySearchBar searchBar;
    public HyNavigation navigation;
    public FrameLayout emptyLayout;
    /**
     * setupViewPager points this at fragmentMultiContainer, so the visibility switches in the
     * listeners act on whichever container is active.
     */
    public ViewGroup fragmentContainer;
    public ViewGroup fragmentMultiContainer;
    public LoadingViewSns loadingViewSns;
    /**
     * Set by forceSearch and consumed by the next committed text change, which then skips the
     * suggestion flow once.
     */
    private boolean forceSearch = false;

    /**
     * {@link #setupViewPager()}
     */
    public ViewPager mViewPager;
    public SmartTabLayout mSearchTabLayout;
    protected FragmentPagerAdapter mAdapter;
    private TabSelectedListener mOnTabSelectedListener;
    private LoadingAnimationListener mOnLoadingAnimationListener;

    /**
     * Cached by getEmptyKeyWordPage: the inflated container when history is on, otherwise a bare
     * View with none of the history ids.
     */
    private View emptyView = null;
    public View emptyRoot = null;
    private View ivDelete;
    private LabelFloatViewGroup historyLabelList;
    private FrameLayout emptyFootView;
    private FrameLayout emptyHeaderView;
    public HyBlankPage blankPage;
    public View rlHistoryContainer = null;
    /**
     * Newest keyword first, capped at historyConfig.pageSize; refilled by showSearchHistory,
     * emptied by the delete icon and saved in onStop.
     */
    private ArrayList<String> historyList = new ArrayList<>();
    private CircleSearchViewModel viewModel = null;
    /**
     * finished acts as the on-switch for every history step, pageSize caps historyList, and cursor
     * is passed to the view model's load and save calls.
     */
    private PagingState historyConfig;

    /**
     * Registers the history observer only when history is on; each list the view model emits goes
     * to showSearchHistory, which copies it into historyList.
     */
    @Override
    public void initData() {
        if (historyConfig.finished) {
            viewModel.getSuggestions().observe(this, new BaseResponseObserver<List<String>>() {
                @Override
                public void onChanged(List<String> strings) {
                    showSearchHistory(strings);
                }
            });
        }
    }


    @Override
    public int getContentViewResId() {
        return R.layout.activity_base_search;
    }


    @Override
    public void initView() {

        searchBar = findViewById(com.sohu.scad.R.id.search_bar);
        navigation = findViewById(R.id.navigation);
        emptyLayout = findViewById(R.id.empty_keyword_page);

        fragmentContainer = findViewById(R.id.fragment_container);
        fragmentMultiContainer = findViewById(R.id.fragment_multi_container);
        loadingViewSns = findViewById(R.id.search_loading);
        mViewPager = findViewById(R.id.search_viewPager);
        mSearchTabLayout = findViewById(R.id.search_tabLayout);
        blankPage = findViewById(R.id.blankPage);
        blankPage.setStatus(-3);

        LauncherService.bind(this);
        setSwipeBackEnable(false);
        // Hook results are read once here; later calls to supportSearch, supportSuggestion and
        // onResume use these stored values, not the hooks.
        uiConfig = getListUIConfig();
        isShowSoftInputWhenOpen = isShowSoftInputWhenOpen();
        supportMold = getSupportMold();

        viewModel = FragmentWrappers.wrapActivity(this).get(CircleSearchViewModel.class);
        // applyHistoryConfigParams sets finished to false by default, which turns off all history
        // code; an override can turn it on before anything below reads it.
        historyConfig = new PagingState();
        applyHistoryConfigParams(historyConfig);
        // In multi-fragment mode the loading view is centred in its parent instead of sitting near
        // the top.
        if (isSupportMultiFragment()) {
            setupViewPager();
            // 中心点变化
            RelativeLayout.LayoutParams pa = (RelativeLayout.LayoutParams) loadingViewSns.getLayoutParams();
            pa.addRule(RelativeLayout.CENTER_IN_PARENT);
            loadingViewSns.setLayoutParams(pa);
        } else {
            // The binder is fetched before addSearchFragment because the fragment's getListGetter
            // callback returns this field.
            searchDataGetter = getDataGetBinder();
            addSearchFragment();
            // If any of the three is missing, the rest of initView is skipped, including the
            // empty-page setup and the hint.
            if (feedFragment == null || uiConfig == null || searchDataGetter == null) {
                Logger2.log("tb", "feedFragment or uiConfig or searchDataGetter  can not be null !");
                return;
            }
            // Single-fragment mode places the loading view centred horizontally, 60 dp below the
            // top.
            RelativeLayout.LayoutParams pa = (RelativeLayout.LayoutParams) loadingViewSns.getLayoutParams();
            pa.addRule(RelativeLayout.CENTER_HORIZONTAL);
            pa.topMargin = DensityUtils.dpToPx(this, 60);
            loadingViewSns.setLayoutParams(pa);
        }
        // The default getEmptyKeyWordPage never returns null, so the else branch runs only when an
        // override returns null.
        emptyView = getEmptyKeyWordPage();
        if (emptyView != null) {
            emptyLayout.removeAllViews();
            // Both -1 values are MATCH_PARENT, so the page fills emptyLayout.
            emptyLayout.addView(emptyView, new FrameLayout.LayoutParams(-1, -1));
            // The empty page shows first and the results stay hidden until a keyword is typed.
            emptyLayout.setVisibility(View.VISIBLE);
            fragmentContainer.setVisibility(View.GONE);
            // The history views are looked up only when history is on; otherwise emptyView is a
            // bare View and these fields stay null.
            if (historyConfig.finished) {
                //默认关键字页面
                emptyRoot = emptyView.findViewById(R.id.rl_empty_root);
                ivDelete = emptyView.findViewById(R.id.iv_delete);
                historyLabelList = emptyView.findViewById(R.id.history_list);
                emptyFootView = emptyView.findViewById(R.id.fl_foot_view);
                emptyHeaderView = emptyView.findViewById(R.id.fl_header_view);
                rlHistoryContainer = emptyView.findViewById(R.id.rl_history);
                View footView = getEmptyFootView();
                if (footView != null) {
                    emptyFootView.addView(footView, new FrameLayout.LayoutParams(-1, -1));
                }
                View headerView = getEmptyHeaderView();
                if (headerView != null) {
                    emptyHeaderView.addView(headerView, new FrameLayout.LayoutParams(-1, -1));
                }
                // Registers once so onSuggestHistoryEvent receives events; onDestroy removes the
                // registration.
                if (!RxBus.getInstance().isRegistered(this)) {
                    RxBus.getInstance().scanSubscribers(this, 1);
                }
            }
        } else {
            emptyLayout.setVisibility(View.GONE);
            fragmentContainer.setVisibility(View.VISIBLE);
        }
        // In multi-fragment mode the tab container stays visible even while the empty page is
        // shown.
        if (isSupportMultiFragment()) {
            fragmentContainer.setVisibility(View.VISIBLE);
        }
        searchBar.setHint(getHint());
    }

    public void setmOnLoadingAnimationListener(LoadingAnimationListener listener) {

    }


    /**
     * 支持搜索和联想
     */
    public abstract int getSupportMold();

    /**
     * Default gives no fragment; addSearchFragment's getListFragment callback returns whatever
     * this yields.
     */
    public BaseListFragment createSearchFragment() {
        return null;
    }

    /**
     * 如果返回空则不显示
     *
     * @return 当前页面的关键字样式View
     */
    public View getEmptyKeyWordPage() {
        // Created lazily and cached, so initView and later callers share one instance.
        if (emptyView == null) {
            if (historyConfig.finished) {
                emptyView = View.inflate(this, R.layout.layout_emptyview_container, null);
            } else {
                emptyView = new View(this);
            }
        }
        return emptyView;
    }

    /**
     * The flag is set before the text, so the text watcher sees it and skips the suggestion
     * request for this change; focus and keyboard are then dropped.
     */
    public void forceSearch(String key) {
        forceSearch = true;
        searchBar.setSearchText(key);
        searchBar.clearInputFocus();
        searchBar.hideSoftInput();
    }

    public String getHint() {
        return "";
    }

    public HyNavigation getNavigation() {
        return navigation;
    }

    public HySearchBar getSearchBar() {
        return searchBar;
    }

    public boolean supportSearch() {
        return BitFlags.hasFlag(supportMold, SEARCH);
    }

    public boolean supportSuggestion() {
        return BitFlags.hasFlag(supportMold, SUGGESTION);
    }

    public boolean isShowSoftInputWhenOpen() {
        return true;
    }

    public boolean isSupportMultiFragment() {
        return false;
    }

    public View getEmptyHeaderView() {return null;}

    public View getEmptyFootView() {return null;}

    /**
     * Runs before any child handles the touch, so a tap anywhere except the search bar can hide
     * the keyboard; the event is still passed on.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        List<View> list = new ArrayList<>();
        //添加不需要被隐藏输入法的view,也就是keyboard不会因为点击它而自动消失
        list.add(searchBar);
        SoftInputUtils.hideInputOnTouch(this, event, list, true);
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void setListener() {
        searchBar.addTextWatcher(new TextWatcher() {

            // Treats text as still being composed by an input method when any span's class name
            // contains "Composing" or the span is an UnderlineSpan.
            private boolean hasComposingSpan(Editable text) {
                if (text == null) return false;
                Object[] spans = text.getSpans(0, text.length(), Object.class);
                for (Object span : spans) {
                    String name = span.getClass().getName();
                    if (name.contains("Composing") || span instanceof UnderlineSpan) {
                        return true;
                    }
                }
                return false;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // While input is still being composed nothing runs, so partial input is neither
                // searched nor reported.
                if (hasComposingSpan(s)) return;
                final String text = s.toString().trim();
                //用于实现一些通用需求
                onSearchTextChanged(text);
                if (isForceSearch(BaseSearchActivity.this)) {
                    setForceSearch(BaseSearchActivity.this, false);
                    return;
                }
                // Multi-fragment mode first lets the subclass update the current page, position 0
                // by default.
                if (isSupportMultiFragment()) {
                    updateCurrentFragment(getCurrentPosition(), false);
                }
                // Three cases from raw versus trimmed text: "" shows the empty page and history, "
                // " shows an empty results area without a request, and "cat " requests suggestions
                // for "cat".
                if (TextUtils.isEmpty(s.toString())) {
                    emptyLayout.setVisibility(View.VISIBLE);
                    // showSearchHistory displays the list only because the bar text is now empty.
                    showSearchHistory(getHistoryList(BaseSearchActivity.this));
                    fragmentContainer.setVisibility(View.GONE);
                    if (feedFragment != null) {
                        feedFragment.clearData();
                    }
                } else if (TextUtils.isEmpty(text)) {
                    //如果为空格输入则不起作用
                    fragmentContainer.setVisibility(View.VISIBLE);
                    emptyLayout.setVisibility(View.GONE);
                    if (feedFragment != null) {
                        feedFragment.clearData();
                    }
                } else {
                    Logger2.log("mira", "start search by key : " + text);
                    if (searchDataGetter != null) {
                        searchDataGetter.setKeyWord(text);
                    }
                    // Without the SUGGESTION bit the keyword is stored but no request is made.
                    boolean searchJob = BitFlags.hasFlag(getSupportMoldOf(BaseSearchActivity.this), SUGGESTION);
                    if (searchJob) {
                        // searchMoldChanged records history only for SEARCH, so typing never adds
                        // to history.
                        searchMold = SUGGESTION;
                        searchMoldChanged(searchMold);
                        Logger2.log("mira", "loadingViewSns show = " + loadingViewSns.isShown());
                        // Loading is shown once; receiveRefreshData hides it when the response
                        // arrives.
                        if (!loadingViewSns.isShown()) {
                            getLoadingAnimationListener(BaseSearchActivity.this);
                            LoadingUtils.showLoading(loadingViewSns);
                        }
                        fragmentContainer.setVisibility(View.VISIBLE);
                        emptyLayout.setVisibility(View.GONE);
                        if (feedFragment != null) {
                            // Unlike the search action, old results are not cleared before the
                            // refresh.
                            feedFragment.refreshData(4);
                        }
                    }
                }
            }
        });
        searchBar.setOnSearchActionListener(new HySearchBar.OnSearchActionListener() {
            @Override
            public void onSearchAction(View v, boolean fromKeyboard) {
                final String keyWord = searchBar.getText().toString().trim();
                // The hook runs before the empty check, so it also sees empty keywords.
                onSearchActionClick(keyWord);
                // An empty keyword shows a toast and returns before searchBar.reset.
                if (TextUtils.isEmpty(keyWord)) {
                    ToastUtil.showToastText(BaseSearchActivity.this, "\u8bf7\u8f93\u5165\u641c\u7d22\u5185\u5bb9");
                    return;
                } else {
                    if (isSupportMultiFragment()) {
                        updateCurrentFragment(getCurrentPosition(), fromKeyboard);
                    }
                    Logger2.log("tb", "-------- begin search");
                    if (searchDataGetter != null) {
                        searchDataGetter.setKeyWord(keyWord);
                    }
                    // Without the SEARCH bit the action only stores the keyword and resets the
                    // bar.
                    boolean searchJob = BitFlags.hasFlag(getSupportMoldOf(BaseSearchActivity.this), SEARCH);
                    if (!TextUtils.isEmpty(keyWord) && searchJob) {
                        Logger2.log("tb", "-------- searching");
                        // Switching to SEARCH makes searchMoldChanged add the untrimmed bar text
                        // to history when history is on.
                        searchMold = SEARCH;
                        searchMoldChanged(searchMold);

                        if (!loadingViewSns.isShown()) {
                            getLoadingAnimationListener(BaseSearchActivity.this);
                            LoadingUtils.showLoading(BaseSearchActivity.this.loadingViewSns);
                        }

                        fragmentContainer.setVisibility(View.VISIBLE);
                        emptyLayout.setVisibility(View.GONE);
                        if (searchDataGetter != null)
                            searchDataGetter.setKeyWord(keyWord);
                        if (feedFragment != null) {
                            // Clearing first keeps results for the previous keyword off screen
                            // during the refresh.
                            feedFragment.clearData();
                            feedFragment.refreshData(4);
                        }
                    }
                }
                searchBar.reset();
            }
        });
        searchBar.setOnClearListener(this::onClearClicked);
        // Added in both modes; in single-fragment mode mAdapter is null, so onPageSelected does
        // nothing.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The position is checked against the adapter count before the tab listener is
                // told.
                if (mAdapter != null && position >= 0 && position < mAdapter.getCount()) {
                    if (getOnTabSelectedListener(BaseSearchActivity.this) != null) {
                        getOnTabSelectedListener(BaseSearchActivity.this).onSelected(position);
                    }
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // These views exist only when history is on, so setup is skipped otherwise.
        if (historyConfig.finished) {
            // Labels are spaced 20 dp apart horizontally and 14 dp vertically.
            historyLabelList.setHorizontalSpacing(DensityUtils.dp2px(this, 20.0f));
            historyLabelList.setVerticalSpacing(DensityUtils.dp2px(this, 14.0f));
            // Tapping a label calls forceSearch, which fills the bar without starting a suggestion
            // request.
            historyLabelList.setTapListener(new LabelFloatViewGroup.OnTapListener<Object>() {
                @Override
                public void onTap(View parentView, Object data, boolean isDeleteOp) {
                    onLabelTapped(parentView, (String) data, isDeleteOp);
                }

                public void onLabelTapped(View parentView, String data, boolean isDeleteOp) {
                    forceSearch(data);
                }
            });
            // Clearing the list and labels, then passing the empty list to showSearchHistory,
            // hides the history container and the delete icon.
            ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getHistoryList(BaseSearchActivity.this).clear();
                    getHistoryLabelList(BaseSearchActivity.this).clearLabels();
                    showSearchHistory(getHistoryList(BaseSearchActivity.this));
                }
            });
        }
    }

    /**
     * Static accessors that take the activity explicitly; the anonymous listeners above reach
     * private fields through them.
     */
    public static LabelFloatViewGroup getHistoryLabelList(BaseSearchActivity baseSearchActivity) {
        return baseSearchActivity.historyLabelList;
    }

    /**
     * Returns the field itself, so clearing the result clears the history.
     */
    public static ArrayList getHistoryList(BaseSearchActivity baseSearchActivity) {
        return baseSearchActivity.historyList;
    }

    public static LoadingAnimationListener getLoadingAnimationListener(BaseSearchActivity baseSearchActivity) {
        return baseSearchActivity.mOnLoadingAnimationListener;
    }

    public static TabSelectedListener getOnTabSelectedListener(BaseSearchActivity baseSearchActivity) {
        return baseSearchActivity.mOnTabSelectedListener;
    }

    public static int getSupportMoldOf(BaseSearchActivity baseSearchActivity) {
        return baseSearchActivity.supportMold;
    }

    public static boolean isForceSearch(BaseSearchActivity baseSearchActivity) {
        return baseSearchActivity.forceSearch;
    }

    /**
     * Written by the text watcher to consume a forced search.
     */
    public static void setForceSearch(BaseSearchActivity baseSearchActivity, boolean forceSearch) {
        baseSearchActivity.forceSearch = forceSearch;
    }

    /**
     * Posted with a delay by onClearClicked.
     */
    private void showSoftInputOnClear() {
        searchBar.showSoftInput();
    }

    /**
     * Default position passed to updateCurrentFragment; override in multi-fragment mode.
     */
    public Integer getCurrentPosition() {
        return 0;
    }

    /**
     * The callbacks are read by ListFragmentUtils when it adds the fragment under the tag
     * "search_fragment" in fragment_container.
     */
    public void addSearchFragment() {
        feedFragment = ListFragmentUtils.addListFragmentToActivity(this, R.id.fragment_container, "search_fragment",
                new ListFragmentCallbacks() {
                    @Override
                    public String getListAdapter() {
                        return getAdapterClassName();
                    }

                    @Override
                    public BaseListFragment getListFragment() {
                        return createSearchFragment();
                    }

                    @Override
                    public DataGetBinder getListGetter() {
                        return searchDataGetter;
                    }

                    @Override
                    public ListUIConfig getUIConfig() {
                        // The refresh-loading limit is turned off on the shared uiConfig each time
                        // it is requested.
                        uiConfig.setRefreshLoadingLimit(false);
                        return uiConfig;
                    }
                });
    }

    /**
     * fragmentContainer is swapped before the adapter check, so it points at the multi container
     * even when no adapter is supplied.
     */
    public void setupViewPager(){
        fragmentContainer = fragmentMultiContainer;
        mAdapter = createFragmentTabAdapter();
        if (mAdapter == null) {
            Logger2.log("tb", "fragment adapter can not be null !");
            return;
        }
        mViewPager.setAdapter(mAdapter);
        // Tabs use a custom layout and follow the pager, which starts on the first page.
        mSearchTabLayout.setCustomTabView(R.layout.item_circle_search_tab, R.id.circle_tv_msg_tab);
        mSearchTabLayout.setViewPager(mViewPager);
        mViewPager.setCurrentItem(0);
    }

    /**
     * Default gives no adapter, so setupViewPager returns without tabs.
     */
    public FragmentPagerAdapter createFragmentTabAdapter() {
        return null;
    }

    /**
     * Searches key again on the page shown now in multi-fragment mode (after a tab switch or a
     * filter change), without touching the search bar text or loading suggestions.
     */
    public void forceSearchMulti(String key) {
        // An empty key leaves the screen unchanged.
        if (TextUtils.isEmpty(key)) {
            return;
        }
        // Runs before the fields below are read, so an override that swaps feedFragment or
        // searchDataGetter takes effect in this call.
        updateCurrentFragment(getCurrentPosition(), false);
        if (searchDataGetter != null) {
            searchDataGetter.setKeyWord(key);
        }
        fragmentContainer.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
        if (feedFragment != null) {
            feedFragment.clearData();
            feedFragment.refreshData(4);
        }
    }

    public void setOnTabSelectedListener(TabSelectedListener mOnTabSelectedListener) {
        this.mOnTabSelectedListener = mOnTabSelectedListener;
    }

    public interface TabSelectedListener {
        void onSelected(int position);
    }

    public interface LoadingAnimationListener {
    }

    public void onSearchActionClick(String keyword) {
    }

    public void onSearchTextChanged(String keyword) {
    }

    /**
     * @param type 模式变化时的回调
     */
    public void searchMoldChanged(int type) {
        // Only a switch to SEARCH with history on records the current bar text.
        if (historyConfig.finished && type == SEARCH) {
            addSearchHistory(searchBar.getText().toString());
        }
    }

    /**
     * A null default here or from getDataGetBinder makes single-fragment initView stop early.
     */
    public ListUIConfig getListUIConfig() {
        return null;
    }

    public KeyWordDataBinder getDataGetBinder() {
        return null;
    }

    /**
     * 清空输入时是否弹出软键盘
     */
    public boolean openSoftInputWhenClear() {return true;}

    /**
     * Loading is hidden once a response is no longer pending, unless suggestions are supported and
     * the response failed with error code -12, in which case it stays shown.
     */
    @Override
    public void receiveRefreshData(BaseResponse response) {
        Logger2.log("mira", "refreshData");
        if (!response.waitingResponse) {
            if (!supportSuggestion()) {
                LoadingUtils.hideLoading(loadingViewSns);
                return;
            }
            if (response.isSuccessful || response.responseThrowable.getErrorCode() != -12) {
                LoadingUtils.hideLoading(loadingViewSns);
                return;
            }
        }
    }

    /**
     * Default does nothing; called by the text watcher, the search action and forceSearchMulti.
     */
    public void updateCurrentFragment(int currentPosition, boolean fromKeyboard) { }

    /**
     * 实现自己的逻辑
     */
    @Override
    public void receiveLoadMoreData(BaseResponse response) {
    }

    /**
     * Default adapter class name handed to the fragment through getListAdapter.
     */
    public String getAdapterClassName() {
        return "";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // 状态恢复时直接关闭页面
            finish();
        }
    }

    @Override
    public void onDestroy() {
        // Removes the event-bus registration made in initView.
        super.onDestroy();
        if (RxBus.getInstance().isRegistered(this)) {
            RxBus.getInstance().unregister(this);
        }
    }

    /**
     * Default keeps history off; an override can set finished, pageSize and cursor.
     */
    public void applyHistoryConfigParams(PagingState historyConfig) {
        historyConfig.finished = false;
    }

    /**
     * Moves the keyword to the front without duplicates and trims to pageSize; with pageSize 3,
     * [a,b,c] plus d gives [d,a,b], then adding b gives [b,d,a]; with pageSize 0 nothing is kept.
     */
    public final void addSearchHistory(String keyword) {
        if (historyList.contains(keyword)) {
            if (historyList.get(0) == keyword) {
                return;
            } else {
                historyList.remove(keyword);
            }
        }
        historyList.add(0, keyword);

        while (historyList.size() > historyConfig.pageSize) {
            historyList.remove(historyList.get(historyList.size() - 1));
        }
    }

    private void showSoftInputOnResume() {
        searchBar.showSoftInput();
    }

    /**
     * The keyboard is raised 100 ms after the first resume only, since the flag is cleared here.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (isShowSoftInputWhenOpen) {
            isShowSoftInputWhenOpen = false;
            mHandler.postDelayed(this::showSoftInputOnResume, 100);
        }
    }

    /**
     * After the bar is cleared the keyboard is raised 60 ms later if openSoftInputWhenClear allows
     * it.
     */
    private void onClearClicked(View v) {
        if (openSoftInputWhenClear()) {
            mHandler.postDelayed(this::showSoftInputOnClear, 60);
        }
    }

    /**
     * History is requested only while the bar is empty; the result arrives through the observer
     * set in initData.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (historyConfig.finished && TextUtils.isEmpty(searchBar.getText())) {
            viewModel.loadSuggestions(historyConfig.cursor);
        }
    }

    /**
     * Saves the current history with the same cursor used to load it.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (historyConfig.finished) {
            viewModel.saveSelection(historyList, historyConfig.cursor);
        }
    }

    /**
     * Adds to history without redrawing labels; they refresh the next time showSearchHistory runs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSuggestHistoryEvent(SuggestHistoryEvent event) {
        if (!TextUtils.isEmpty(event.getKeyword())) {
            addSearchHistory(event.getKeyword());
        }
    }

    /**
     * Shows labels only when history is on, the list is non-empty and the bar is empty; otherwise
     * the history area and delete icon are hidden.
     */
    public void showSearchHistory(List<String> keywords) {
        if (!historyConfig.finished) return;

        final CharSequence text = searchBar.getText();
        if (keywords != null && keywords.size() > 0 && text != null && text.length() == 0) {
            //显示建议历史搜索
            rlHistoryContainer.setVisibility(View.VISIBLE);
            ivDelete.setVisibility(View.VISIBLE);
            // Copying is skipped when historyList itself is passed, since clearing it first would
            // leave nothing to copy.
            if (keywords != historyList) {
                historyList.clear();
                historyList.addAll(keywords);
            }
            historyLabelList.setLabelList(historyList);
        } else {
            ivDelete.setVisibility(View.GONE);
            rlHistoryContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Animation resources for opening and closing the screen.
     */
    @Override
    public int getOpenEnterAnim() {
        return R.anim.in_from_bottom;
    }

    @Override
    public int getOpenExitAnim() {
        return R.anim.anim_no;
    }

    @Override
    public int getCloseEnterAnim() {
        return R.anim.anim_no;
    }

    @Override
    public int getCloseExitAnim() {
        return R.anim.out_from_top;
    }


    @Override
    public void finish() {
        super.finish();
        // searchBar is null if finish runs before initView has assigned it, which the check
        // allows.
        if (searchBar != null) {
            searchBar.reset();
        }
    }
}
