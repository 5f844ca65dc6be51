/*
 * Base half-screen activity for keyword search that subclasses shape through overridable hooks.
 * initViews binds the views and reads the hooks for UI config, start focus and mold. It then
 * builds either a tabbed pager or a single list fragment with its data getter. setListener wires
 * the search bar so that text changes and the search action can each store the keyword, show
 * loading and refresh the fragment, while the mold bits decide which of the two paths actually
 * loads. onRefreshData hides loading when results arrive, and keywordSet lets programmatic text
 * changes bypass the watcher.
 */
package hy.sohu.com.app.search.base;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.sohu.hy.api.LauncherService;

import hy.sohu.com.app.R;
import hy.sohu.com.app.common.base.view.BaseHalfActivity;
import hy.sohu.com.app.timeline.view.widgets.feedlist.BaseListFragment;
import hy.sohu.com.app.timeline.view.widgets.feedlist.DataGetBinder;
import hy.sohu.com.app.timeline.view.widgets.feedlist.ListUIConfig;
import hy.sohu.com.ui_lib.common.SmartTab.SmartTabLayout;
import hy.sohu.com.ui_lib.common.utils.SoftInputUtils;
import hy.sohu.com.ui_lib.loading.LoadingViewSns;
import hy.sohu.com.ui_lib.search.HySearchBar;
import hy.sohu.com.ui_lib.widgets.HyNavigation;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import hy.sohu.com.app.common.net.BaseResponse;
import unnamed.BitFlags;
import hy.sohu.com.comm_lib.utils.DensityUtils;
import unnamed.FeedListCallback;
import unnamed.FragmentHelper;
import unnamed.Logger2;
import hy.sohu.com.ui_lib.loading.LoadingUtils;
import unnamed.SearchBinder;
import unnamed.SearchFragmentProvider;

public abstract class BaseLocationSearchActivity extends BaseHalfActivity implements FeedListCallback {
    public HySearchBar searchBar;
    public HyNavigation navigation;
    public FrameLayout emptyKeywordLayout;
    public ViewGroup fragmentContainer;
    public ViewGroup multiContainer;
    public LoadingViewSns loadingView;
    public ViewPager viewPager;
    public SmartTabLayout tabLayout;
    /**
     * Stays null in tab mode, where results live in the pager's fragments; every use checks it for
     * null.
     */
    @Nullable
    public BaseListFragment feedFragment;
    /**
     * Set only in tab mode by setupFragmentPager; onPageSelected reads its count.
     */
    @Nullable
    public FragmentPagerAdapter fragmentAdapter;
    @Nullable
    public ListUIConfig uiConfig;
    @Nullable
    public SearchBinder searchDataGetter;
    @Nullable
    public TabSelectedListener tabListener;
    @Nullable
    public LoadingAnimationListener loadingListener;
    // Mold bit flags: 1 searches on the search action, 16 searches on every text change
    public final int normalMold = 1;
    public final int editorMold = 16;
    /**
     * Bit set of enabled search paths, taken from getInitialMold in initViews; the default 17 is 1
     * | 16, so both the search action and typing start searches.
     */
    public int mold;
    /**
     * Records which path started the latest search and is passed to onMoldChanged right after
     * being set.
     */
    public int searchMold;
    /**
     * Initialised from shouldFocusOnStart; onResume consumes it, so the bar is focused only on the
     * first resume.
     */
    public boolean firstResume;
    /**
     * Raised by both setKeywordAndSearch variants, so the next afterTextChanged only clears it and
     * skips its own search.
     */
    public boolean keywordSet;

    public BaseLocationSearchActivity() {
        this.mold = 17;
        this.searchMold = this.editorMold;
        this.firstResume = true;
    }

    /**
     * Points fragmentContainer at the multi-tab container, so later visibility toggles act on the
     * pager. It then wires the adapter, the custom tab view and the tab strip, and selects page 0.
     * If createFragmentAdapter returns null, it only logs, and the pager stays without an adapter.
     */
    private void setupFragmentPager() {
        this.fragmentContainer = this.multiContainer;
        this.fragmentAdapter = this.createFragmentAdapter();
        if (this.fragmentAdapter == null) {
            Logger2.e("lh", "fragment adapter can not be null !");
        } else {
            this.viewPager.setAdapter(this.fragmentAdapter);
            this.tabLayout.setCustomTabView(R.layout.item_circle_search_tab, R.id.circle_tv_msg_tab);
            this.tabLayout.setViewPager(this.viewPager);
            this.viewPager.setCurrentItem(0);
        }
    }

    @Nullable
    public HySearchBar getSearchBar() {
        return this.searchBar;
    }

    public HyNavigation getNavigation() {
        return this.navigation;
    }

    /**
     * Subclasses can return a different bit set to turn off one path; for example, 1 makes typing
     * only store the keyword without loading.
     */
    public int getInitialMold() {
        return 17;
    }

    public boolean shouldFocusOnStart() {
        return true;
    }

    public boolean useTabLayout() {
        return false;
    }

    public final void focusSearchBar() {
        this.searchBar.requestSearchFocus();
    }

    public final void focusSearchBarDelayed() {
        this.searchBar.requestSearchFocus();
    }

    /**
     * Bound to clicks on the search input; when isFocusOnEmptyEnabled allows it, focus is
     * requested again 60 ms later.
     */
    public final void onEmptyPageClick(View it) {
        if (this.isFocusOnEmptyEnabled()) {
            handler.postDelayed(() -> focusSearchBarDelayed(), 60L);
        }

    }

    public void onKeyWordSearch(@NotNull String keyword) {
    }

    public void onInputChanged(@NotNull String newText) {
    }

    public boolean isFocusOnEmptyEnabled() {
        return true;
    }

    public Integer getExtraMold() {
        return 0;
    }

    public void onMoldChanged(int newMold) {
    }

    @Nullable
    public FragmentPagerAdapter createFragmentAdapter() {
        return null;
    }

    @Nullable
    public BaseListFragment createFeedFragment() {
        return null;
    }

    @Nullable
    public SearchBinder createDataGetter() {
        return null;
    }

    @Nullable
    public ListUIConfig createUiConfig() {
        return null;
    }

    @NotNull
    public String getHintText() {
        return "";
    }

    /**
     * Also called as a non-null test by the text watcher each time the text becomes empty or
     * blank; the default builds a new blank view on every call.
     */
    @NotNull
    public View createEmptyView() {
        return new View(this);
    }

    public void setTabListener(@NotNull TabSelectedListener listener) {
        this.tabListener = listener;
    }

    public void setLoadingListener(@NotNull LoadingAnimationListener listener) {
        this.loadingListener = listener;
    }

    public boolean isNormalMold() {
        return BitFlags.hasFlag(this.mold, this.normalMold);
    }

    public boolean isEditorMold() {
        return BitFlags.hasFlag(this.mold, this.editorMold);
    }

    /**
     * Tab-mode hook called from both paths with getExtraMold: typing passes false, and the search
     * action passes the bar's isEnter.
     */
    public void onSearchTriggered(int extraMold, boolean isEditorAction) {
    }

    @Override
    public void onResponse(@NotNull BaseResponse response) {
    }

    @Override
    public void initData() {
    }

    @Override
    public void setListener() {
        this.searchBar.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The trimmed text decides whether to search, while the untrimmed text separates a
                // cleared bar from one holding only whitespace.
                String keyWord = s.toString().trim();
                BaseLocationSearchActivity.this.onInputChanged(keyWord);
                // A programmatic setText from setKeywordAndSearch lands here once; the flag is
                // cleared and nothing else runs, leaving the search to performSearch.
                if (BaseLocationSearchActivity.this.keywordSet) {
                    BaseLocationSearchActivity.this.keywordSet = false;
                } else {
                    if (BaseLocationSearchActivity.this.useTabLayout()) {
                        BaseLocationSearchActivity.this.onSearchTriggered(BaseLocationSearchActivity.this.getExtraMold(), false);
                    }

                    // Text fully cleared: show the empty-keyword page, hide results and drop the
                    // old list (0 is VISIBLE, 8 is GONE).
                    if (TextUtils.isEmpty(s.toString()) && BaseLocationSearchActivity.this.createEmptyView() != null) {
                        BaseLocationSearchActivity.this.emptyKeywordLayout.setVisibility(0);
                        BaseLocationSearchActivity.this.fragmentContainer.setVisibility(8);
                        BaseListFragment fragment = BaseLocationSearchActivity.this.feedFragment;
                        if (fragment != null) {
                            fragment.clearData();
                        }
                    } else if (TextUtils.isEmpty(keyWord) && BaseLocationSearchActivity.this.createEmptyView() != null) {
                        BaseLocationSearchActivity.this.fragmentContainer.setVisibility(0);
                        BaseLocationSearchActivity.this.emptyKeywordLayout.setVisibility(8);
                        BaseListFragment fragment = BaseLocationSearchActivity.this.feedFragment;
                        if (fragment != null) {
                            fragment.clearData();
                        }
                    } else {
                        Logger2.e("kami", "start search by key : " + keyWord);
                        // The keyword is stored on every non-blank change, whatever the mold; only
                        // the editor bit below starts a load.
                        SearchBinder dataGetter = BaseLocationSearchActivity.this.searchDataGetter;
                        if (dataGetter != null) {
                            dataGetter.setKeyword(keyWord);
                        }

                        if (BitFlags.hasFlag(BaseLocationSearchActivity.this.mold, BaseLocationSearchActivity.this.editorMold)) {
                            BaseLocationSearchActivity.this.searchMold = BaseLocationSearchActivity.this.editorMold;
                            BaseLocationSearchActivity.this.onMoldChanged(BaseLocationSearchActivity.this.searchMold);
                            Logger2.e("kami", "loadingViewSns show = " + BaseLocationSearchActivity.this.loadingView.isShown());
                            // Loading starts only if it is not already visible; a set listener
                            // replaces the default LoadingUtils animation.
                            if (!BaseLocationSearchActivity.this.loadingView.isShown()) {
                                BaseLocationSearchActivity.LoadingAnimationListener listener = BaseLocationSearchActivity.this.loadingListener;
                                if (listener != null) {
                                    listener.onLoadingStart();
                                } else {
                                    LoadingUtils.show(BaseLocationSearchActivity.this.loadingView);
                                }
                            }

                            BaseLocationSearchActivity.this.fragmentContainer.setVisibility(0);
                            BaseLocationSearchActivity.this.emptyKeywordLayout.setVisibility(8);
                            BaseListFragment refreshFragment = BaseLocationSearchActivity.this.feedFragment;
                            if (refreshFragment != null) {
                                // Unlike the search action, typing does not call clearData before
                                // startRefresh(4).
                                refreshFragment.startRefresh(4);
                            }
                        }
                    }

                }
            }
        });
        this.searchBar.setOnSearchListener(new HySearchBar.OnSearchListener() {
            @Override
            public void onSearch(@Nullable View v, boolean isEnter) {
                // Hooks run and the keyword is stored even for blank input; only a non-blank
                // keyword with the normal bit set starts a load.
                String keyWord = BaseLocationSearchActivity.this.searchBar.getText().toString().trim();
                BaseLocationSearchActivity.this.onKeyWordSearch(keyWord);
                if (BaseLocationSearchActivity.this.useTabLayout()) {
                    BaseLocationSearchActivity.this.onSearchTriggered(BaseLocationSearchActivity.this.getExtraMold(), isEnter);
                }

                Logger2.e("lh", "-------- begin search");
                SearchBinder dataGetter = BaseLocationSearchActivity.this.searchDataGetter;
                if (dataGetter != null) {
                    dataGetter.setKeyword(keyWord);
                }

                if (!TextUtils.isEmpty(keyWord) && BitFlags.hasFlag(BaseLocationSearchActivity.this.mold, BaseLocationSearchActivity.this.normalMold)) {
                    Logger2.e("lh", "-------- searching");
                    BaseLocationSearchActivity.this.searchMold = BaseLocationSearchActivity.this.normalMold;
                    BaseLocationSearchActivity.this.onMoldChanged(BaseLocationSearchActivity.this.searchMold);
                    if (!BaseLocationSearchActivity.this.loadingView.isShown()) {
                        BaseLocationSearchActivity.LoadingAnimationListener listener = BaseLocationSearchActivity.this.loadingListener;
                        if (listener != null) {
                            listener.onLoadingStart();
                        } else {
                            LoadingUtils.show(BaseLocationSearchActivity.this.loadingView);
                        }
                    }

                    BaseLocationSearchActivity.this.fragmentContainer.setVisibility(0);
                    BaseLocationSearchActivity.this.emptyKeywordLayout.setVisibility(8);
                    dataGetter = BaseLocationSearchActivity.this.searchDataGetter;
                    if (dataGetter != null) {
                        dataGetter.setKeyword(keyWord);
                    }

                    BaseListFragment it1 = BaseLocationSearchActivity.this.feedFragment;
                    if (it1 != null) {
                        // Here the list is emptied first, then refreshed with argument 4.
                        it1.clearData();
                        it1.startRefresh(4);
                    }
                }

                // The keyboard is hidden on every search action, including blank ones that load
                // nothing.
                BaseLocationSearchActivity.this.searchBar.hideSoftInput();
            }
        });
        this.searchBar.setOnInputClickListener(view -> onEmptyPageClick(view));
        this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Positions outside the adapter's count are ignored, and without a listener
                // selections are ignored too.
                if (position >= 0 && position < BaseLocationSearchActivity.this.fragmentAdapter.getCount() && BaseLocationSearchActivity.this.tabListener != null) {
                    BaseLocationSearchActivity.this.tabListener.onTabSelected(position);
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void initViews() {
        this.searchBar = (HySearchBar) findViewById(R.id.search_bar);
        this.navigation = (HyNavigation) findViewById(R.id.navigation);
        this.emptyKeywordLayout = (FrameLayout) findViewById(R.id.empty_keyword_page);
        this.fragmentContainer = (ViewGroup) findViewById(R.id.fragment_container);
        this.multiContainer = (ViewGroup) findViewById(R.id.fragment_multi_container);
        this.loadingView = (LoadingViewSns) findViewById(R.id.search_loading);
        this.viewPager = (ViewPager) findViewById(R.id.search_viewPager);
        this.tabLayout = (SmartTabLayout) findViewById(R.id.search_tabLayout);
        LauncherService.bind(this);
        this.setDragToCloseEnabled(false);
        // Read later by the fragment provider's getUIConfig, which returns this field as it stands
        // when called.
        this.uiConfig = this.createUiConfig();
        this.firstResume = this.shouldFocusOnStart();
        this.mold = this.getInitialMold();
        if (this.useTabLayout()) {
            this.setupFragmentPager();
            // Tab mode centres the loading view in its parent (RelativeLayout rule 13,
            // CENTER_IN_PARENT).
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)this.loadingView.getLayoutParams();
            params.addRule(13);
            this.loadingView.setLayoutParams(params);
        } else {
            this.searchDataGetter = this.createDataGetter();
            this.initFeedFragment();
            // If any piece is missing, the method logs and returns here, skipping the loading
            // layout, the empty page and the hint below.
            if (this.feedFragment == null || this.uiConfig == null || this.searchDataGetter == null) {
                Logger2.e("lh", "feedFragment or uiConfig or searchDataGetter  can not be null !");
                return;
            }

            // List mode centres the loading view horizontally (rule 14, CENTER_HORIZONTAL), 60 dp
            // from the top.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)this.loadingView.getLayoutParams();
            params.addRule(14);
            params.topMargin = DensityUtils.dp2px(this, 60.0F);
            this.loadingView.setLayoutParams(params);
        }

        // With an empty view, the screen opens on it with results hidden; old children are removed
        // first, and the view fills the frame (-1 is MATCH_PARENT).
        View emptyView = this.createEmptyView();
        if (emptyView != null) {
            this.emptyKeywordLayout.removeAllViews();
            this.emptyKeywordLayout.addView(this.createEmptyView(), new FrameLayout.LayoutParams(-1, -1));
            this.emptyKeywordLayout.setVisibility(0);
            this.fragmentContainer.setVisibility(8);
        } else {
            this.emptyKeywordLayout.setVisibility(8);
            this.fragmentContainer.setVisibility(0);
        }

        // In tab mode the pager container is shown even alongside the empty page.
        if (this.useTabLayout()) {
            this.fragmentContainer.setVisibility(0);
        }

        this.searchBar.setHint(this.getHintText());
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_base_location_search;
    }

    @Override
    public int getOpenEnterAnim() {
        return R.anim.anim_no;
    }

    @Override
    public int getExitAnim() {
        return R.anim.out_from_top;
    }

    @Override
    public void finish() {
        // The null check lets finish run before searchBar has been bound.
        super.finish();
        HySearchBar bar = this.searchBar;
        if (bar != null) {
            bar.hideSoftInput();
        }

    }

    @Override
    public int getEnterAnim() {
        return R.anim.in_from_bottom;
    }

    @Override
    public int getCloseExitAnim() {
        return R.anim.anim_no;
    }

    @Override
    public boolean dispatchTouchEvent(@Nullable MotionEvent ev) {
        // Before normal dispatch, a touch outside the search bar hides the soft keyboard; the bar
        // is the only view exempted.
        ArrayList<View> targetViewList = new ArrayList<>();
        targetViewList.add(this.searchBar);
        SoftInputUtils.hideSoftInputOnTouchOutside(this, ev, targetViewList, true);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated instance, one with non-null saved state, closes itself at once instead of
        // restoring the search screen.
        if (savedInstanceState != null) {
            this.finish();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.firstResume) {
            this.firstResume = false;
            // Focus is requested 60 ms after the first resume only.
            handler.postDelayed(() -> focusSearchBar(), 60L);
        }

    }

    public void initFeedFragment() {
        // Adds the list fragment under the tag "search_fragment" into fragment_container; the
        // provider's callbacks read the activity's fields and hooks each time they are invoked.
        this.feedFragment = FragmentHelper.addListFragment(this, R.id.fragment_container, "search_fragment", new SearchFragmentProvider() {
            @Override
            @NotNull
            public String getSearchKey() {
                return BaseLocationSearchActivity.this.getKeyWord();
            }

            @Override
            @NotNull
            public ListUIConfig getUIConfig() {
                // Every request for the config turns off the refresh loading limit on the shared
                // uiConfig before returning it.
                BaseLocationSearchActivity.this.uiConfig.setRefreshLoadingLimit(false);
                return BaseLocationSearchActivity.this.uiConfig;
            }

            @Override
            @NotNull
            public BaseListFragment createFragment() {
                return BaseLocationSearchActivity.this.createFeedFragment();
            }

            @Override
            @NotNull
            public DataGetBinder getDataGetter() {
                return BaseLocationSearchActivity.this.searchDataGetter;
            }
        });
    }

    /**
     * Serves as the fragment's search key through the provider's getSearchKey; the default returns
     * an empty string.
     */
    @NotNull
    public String getKeyWord() {
        return "";
    }

    /**
     * A response still marked waitingResponse returns early and leaves loading shown. Otherwise
     * loading is hidden, except in editor mold when the response failed with error code -12. With
     * the default mold 17 the editor bit is set, so that failure keeps the loading view up.
     * responseThrowable is read only for unsuccessful responses.
     */
    @Override
    public void onRefreshData(@NotNull BaseResponse response) {
        Logger2.e("kami", "refreshData");
        if (response.waitingResponse) {
            return;
        }

        boolean showEmpty = true;
        if (this.isEditorMold()) {
            if (!response.isSuccessful && response.responseThrowable.getErrorCode() == -12) {
                showEmpty = false;
            } else {
                showEmpty = true;
            }
        }

        if (showEmpty) {
            LoadingAnimationListener listener = this.loadingListener;
            if (listener != null) {
                listener.onLoadingFinish();
            } else {
                LoadingUtils.hide(this.loadingView);
            }
        }

    }

    /**
     * keywordSet must be raised before setText, because setText fires the text watcher
     * synchronously; the search then runs only through performSearch.
     */
    public void setKeywordAndSearch(@NotNull String keyWord) {
        this.keywordSet = true;
        this.searchBar.setText(keyWord);
        this.searchBar.moveCursorToEnd();
        this.searchBar.performSearch();
    }

    /**
     * Same sequence as setKeywordAndSearch, ending in the bar's quiet search instead.
     */
    public void setKeywordAndSearchQuiet(@NotNull String keyWord) {
        this.keywordSet = true;
        this.searchBar.setText(keyWord);
        this.searchBar.moveCursorToEnd();
        this.searchBar.performSearchQuietly();
    }

    /**
     * When set, replaces the LoadingUtils show and hide on loadingView for both search paths and
     * for onRefreshData.
     */
    public interface LoadingAnimationListener {
        void onLoadingStart();

        void onLoadingFinish();
    }

    /**
     * Receives pager selections that fall within the adapter's count.
     */
    public interface TabSelectedListener {
        void onTabSelected(int position);
    }
}
