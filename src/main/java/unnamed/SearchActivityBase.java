/*
 * Base for search screens built from a search bar, a loading view, an optional empty-keyword page,
 * and either one list fragment or a tabbed ViewPager of fragments. initView chooses between them
 * with isSupportMultiFragment, and in single mode creates the list fragment fed by the subclass's
 * KeyWordDataBinder. It also decides whether the empty page or the result container is visible.
 * setListener makes typing run suggestion loads and the search action run keyword loads: each sets
 * the keyword, shows loading and refreshes the fragment. receiveRefreshData hides loading when a
 * response finishes.
 */
package unnamed;

import androidx.viewpager.widget.PagerAdapter;

import hy.sohu.com.ui_lib.loading.LoadingUtils;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.sohu.hy.api.LauncherService;
import com.sohu.sohuhy.R;

import hy.sohu.com.app.common.base.view.BaseHalfActivity;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.timeline.view.widgets.feedlist.DataGetBinder;
import hy.sohu.com.app.timeline.view.widgets.feedlist.ListUIConfig;
import hy.sohu.com.comm_lib.utils.DensityUtils;
import hy.sohu.com.ui_lib.common.SmartTab.SmartTabLayout;
import hy.sohu.com.ui_lib.common.utils.SoftInputUtils;
import hy.sohu.com.ui_lib.loading.LoadingViewSns;
import hy.sohu.com.ui_lib.search.HySearchBar;
import hy.sohu.com.ui_lib.widgets.HyNavigation;

import java.util.ArrayList;

public abstract class SearchActivityBase extends BaseHalfActivity implements ConversationDataListener {

    /**
     * Modes combine as bits: MODE_KEYWORD is 1 and MODE_SUGGESTION is 1 << 4 = 16, so supporting
     * both gives 17.
     */
    public final int MODE_KEYWORD = 1;
    public final int MODE_SUGGESTION = MODE_KEYWORD << 4;

    public interface SuggestionCallback {

    }

    public interface SearchCallback {

    }

    public HySearchBar searchBar;
    public HyNavigation navigation;
    public FrameLayout emptyKeywordPage;
    public ViewGroup fragmentContainer;
    public ViewGroup fragmentMultiContanier;

    public LoadingViewSns loadingView;
    public ViewPager viewPager;
    public SmartTabLayout tabLayout;

    public KeyWordDataBinder dataGetter;

    public BaseListFragment listFragment;
    public PagerAdapter adapter;

    /**
     * When true, the next afterTextChanged only calls onSearchTextChanged, then clears the flag
     * and stops.
     */
    public boolean textChangeIgnored;
    public ListUIConfig uiConfig;
    /**
     * Replaced by isShowSoftInputWhenOpen() in initView; onResume clears it after first use, so
     * the keyboard opens once.
     */
    public boolean showSoftInputOnOpen = true;

    /**
     * Overwritten in initView by getSupportMold(); this initial value applies only before that.
     */
    public int supportMold = MODE_KEYWORD | MODE_SUGGESTION;
    /**
     * The mode of the last search: the text watcher sets MODE_SUGGESTION and the search action
     * sets MODE_KEYWORD.
     */
    public int searchMold = MODE_SUGGESTION;

    @Override
    public void receiveRefreshData(BaseResponse baseRespoonse) {
        Logger2.debug("nova", "refreshData");
        // Nothing is hidden while a response is still pending. Without suggestion support, any
        // finished response hides the loading view. With it, a failure with error code -12 leaves
        // loading showing, while a success or any other error hides it.
        if (!baseRespoonse.waitingResponse) {
            if (!supportSuggestion()) {
                LoadingUtils.hide(loadingView);
            } else {
                if (baseRespoonse.isSuccessful || baseRespoonse.responseThrowable.getErrorCode() != -12) {
                    LoadingUtils.hide(loadingView);
                }
            }
        }
    }

    @Override
    public void receiveLoadMoreData(BaseResponse baseResponse) {
    }

    private boolean isTextChangeIgnored() {
        return textChangeIgnored;
    }

    private void setTextChangeIgnored(boolean ignore) {
        textChangeIgnored = ignore;
    }

    private SuggestionCallback prepareSuggestion() {
        return null;
    }

    private SearchCallback prepareLoading() {
        return null;
    }

    private void setupViewPager() {

        //viewPager版本ui容器
        fragmentContainer = fragmentMultiContanier;

        adapter = createPagerAdapter();
        // createPagerAdapter returns null unless overridden; then nothing is attached to the pager
        // and the tab layout is not set up.
        if (adapter == null) {
            Logger2.debug("jd", "fragment adapter can not be null !");
            return;
        }
        viewPager.setAdapter(adapter);
        tabLayout.setCustomTabView(R.layout.item_circle_search_tab,R.id.circle_tv_msg_tab);
        // The tab layout is bound after the adapter is set so it builds its tabs from the
        // adapter's pages; page 0 is then selected.
        tabLayout.setViewPager(viewPager);
        viewPager.setCurrentItem(0);
    }

    public void updateCurrentFragment(int extra, boolean withData) {

    }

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


    /**
     * Subclasses override this to narrow the supported modes; by default both are supported,
     * giving 17.
     */
    public int getSupportMold() {
        return MODE_KEYWORD | MODE_SUGGESTION;
    }

    /**
     * 创建搜索界面的Fragment，用来显示搜索内容
     */
    public abstract BaseListFragment createSearchFragment();

    /**
     * 创建搜索界面数据请求回调
     */
    public abstract KeyWordDataBinder getDataGetBinder();

    /**
     * 创建适配器名称
     */
    public abstract String getAdapterClassName();

    public PagerAdapter createPagerAdapter() {
        return null;
    }

    public abstract View getEmptyKeyWordPage();

    public void addSearchFragment() {
        // ListFragmentUtils queries these callbacks; getListGetter returns dataGetter as it is at
        // query time, and initView sets it before calling this method.
        listFragment = ListFragmentUtils.addListFragmentToActivity(this, R.id.fragment_container,
                "search_fragment", new ListFragmentCallbacks() {
                    @Override
                    public BaseListFragment getListFragment() {
                        return createSearchFragment();
                    }

                    @Override
                    public DataGetBinder getListGetter() {
                        return dataGetter;
                    }

                    @Override
                    public ListUIConfig getUIConfig() {
                        // Turns off the refresh loading limit on the shared uiConfig on each call,
                        // which changes the object initView got from getListUIConfig.
                        uiConfig.setRefreshLoadingLimit(false);
                        return uiConfig;
                    }

                    @Override
                    public String getListAdapter() {
                        return getAdapterClassName();
                    }
                });
    }

    public void onSearchTextChanged(String text) {

    }

    public void onSearchActionClick(String text) {

    }

    public boolean supportSuggestion() {
        return BitFlags.hasFlag(supportMold, MODE_SUGGESTION);
    }

    public void searchMoldChanged(int currentMold) {

    }

    @Override
    public int getContentViewResId() {
        return R.layout.activity_base_location_search;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-null saved state means the activity is being recreated; it finishes instead of
        // rebuilding its search state.
        if (savedInstanceState != null) {
            finish();
        }
    }

    @Override
    public void initView() {
        searchBar = findViewById(com.sohu.scad.R.id.search_bar);
        navigation = findViewById(R.id.navigation);
        emptyKeywordPage = findViewById(R.id.empty_keyword_page);
        fragmentContainer = findViewById(R.id.fragment_container);
        fragmentMultiContanier = findViewById(R.id.fragment_multi_container);
        loadingView = findViewById(R.id.search_loading);
        viewPager = findViewById(R.id.search_viewPager);
        tabLayout = findViewById(R.id.search_tabLayout);


        LauncherService.bind(this);
        this.setSwipeBackEnable(false);
        // These values are read before the mode branch because addSearchFragment uses uiConfig and
        // the listeners check supportMold.
        uiConfig = getListUIConfig();
        showSoftInputOnOpen = isShowSoftInputWhenOpen();

        supportMold = getSupportMold();

        if (isSupportMultiFragment()) {
            setupViewPager();
            //居中
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) loadingView.getLayoutParams();
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            loadingView.setLayoutParams(layoutParams);
        } else {
            // The binder must be set before addSearchFragment, because the fragment callbacks hand
            // out this field as the list getter.
            dataGetter = getDataGetBinder();
            //单页面模型
            addSearchFragment();

            // If the fragment, config or binder is missing, initView returns here, so the loading
            // position, empty page and search-bar hint are never set up.
            if (listFragment == null || uiConfig == null || dataGetter == null) {
                Logger2.debug("jd", "feedFragment or uiConfig or searchDataGetter  can not be null !");
                return;
            }

            //水平居中+距离顶部60dp
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) loadingView.getLayoutParams();
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            layoutParams.topMargin = DensityUtils.dp2px(this, 60.0F);
            loadingView.setLayoutParams(layoutParams);
        }

        View emptyPage = getEmptyKeyWordPage();
        /*查看子类有没有提供空关键词下的页面,有的话显示,没有隐藏FrameLayout*/
        if (emptyPage != null) {
            emptyKeywordPage.removeAllViews();
            // getEmptyKeyWordPage is called a second time here; the view added is this second
            // result, while the first was used only for the null check.
            emptyKeywordPage.addView(getEmptyKeyWordPage(),new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT));
            emptyKeywordPage.setVisibility(View.VISIBLE);
            //等到输入文字才显示该fragment
            fragmentContainer.setVisibility(View.GONE);
        } else {
            emptyKeywordPage.setVisibility(View.GONE);
            fragmentContainer.setVisibility(View.VISIBLE);
        }

        // In pager mode the result container is shown even when an empty page exists.
        if(isSupportMultiFragment()){
            fragmentContainer.setVisibility(View.VISIBLE);
        }
        searchBar.setHint(getHint());
    }

    public boolean isSupportMultiFragment() {
        return false;
    }

    @Override
    public void initData() {

    }

    @Override
    public void setListener() {

        searchBar.addTextWatcher(
                new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        // The trimmed text drives the search, but the checks below test both the
                        // raw and the trimmed text. Empty raw text shows the empty page,
                        // whitespace-only text shows the emptied results container, and anything
                        // else searches.
                        String text = editable.toString().trim();
                        onSearchTextChanged(text);
                        // onSearchTextChanged has already run, so subclasses see every change,
                        // including ignored ones.
                        if (isTextChangeIgnored()) {
                            setTextChangeIgnored(false);
                            return;
                        }

                        if (isSupportMultiFragment()) {
                            updateCurrentFragment(getCurrentPosition(), false);
                        }

                        if (TextUtils.isEmpty(editable.toString()) && getEmptyKeyWordPage() != null) {
                            //当其为空的时候显示inputpage并进行数据同步
                            emptyKeywordPage.setVisibility(View.VISIBLE);
                            fragmentContainer.setVisibility(View.GONE);
                            //清除listFragment的数据
                            if (listFragment != null) {
                                listFragment.clearData();
                            }
                        } else if (TextUtils.isEmpty(text) && getEmptyKeyWordPage() != null) {
                            fragmentContainer.setVisibility(View.VISIBLE);
                            emptyKeywordPage.setVisibility(View.GONE);
                            //清除listFragment的数据
                            if (listFragment != null) {
                                listFragment.clearData();
                            }
                        } else {
                            // Also reached with empty or whitespace-only text when no empty page
                            // is provided, so the keyword may be empty.
                            Logger2.debug("nova", "start search by key : " + text);
                            if (dataGetter != null) {
                                dataGetter.setKeyWord(text);
                            }

                            // Typing loads only when suggestions are supported; with keyword-only
                            // support the keyword is stored but nothing loads until the search
                            // action.
                            if (BitFlags.hasFlag(supportMold, MODE_SUGGESTION)) {

                                searchMold = MODE_SUGGESTION;
                                searchMoldChanged(MODE_SUGGESTION);
                                Logger2.debug("nova", "loadingViewSns show = " + loadingView.isShown());
                                // Checks isShown so repeated keystrokes during a load do not show
                                // the loading view again.
                                if (!loadingView.isShown()) {
                                    prepareSuggestion();
                                    LoadingUtils.show(loadingView);
                                }
                                fragmentContainer.setVisibility(View.VISIBLE);
                                emptyKeywordPage.setVisibility(View.GONE);

                                //默认联想词获取
                                if (listFragment != null) {
                                    listFragment.refreshData(4);
                                }
                            }
                        }
                    }
                }
        );

        searchBar.setOnSearchListener(
                new HySearchBar.OnSearchListener() {
                    @Override
                    public void onSearch(View view, boolean byAction) {
                        // The keyword is set even for empty text, but a load runs only for
                        // non-empty text with keyword support; the keyboard is hidden in every
                        // case.
                        String text = searchBar.getText().toString().trim();
                        onSearchActionClick(text);

                        if (isSupportMultiFragment()) {
                            updateCurrentFragment(getCurrentPosition(), byAction);
                        }

                        //用户进行搜索行为
                        Logger2.debug("jd", "-------- begin search");

                        if (dataGetter != null) {
                            dataGetter.setKeyWord(text);
                        }
                        if (!TextUtils.isEmpty(text)) {
                            if (BitFlags.hasFlag(supportMold, MODE_KEYWORD)) {
                                Logger2.debug("jd", "-------- searching");
                                searchMold = MODE_KEYWORD;

                                searchMoldChanged(MODE_KEYWORD);
                                if (!loadingView.isShown()) {
                                    prepareSuggestion();
                                    LoadingUtils.show(loadingView);
                                }
                                fragmentContainer.setVisibility(View.VISIBLE);
                                emptyKeywordPage.setVisibility(View.GONE);

                                //搜索关键词获取
                                if (dataGetter != null) {
                                    dataGetter.setKeyWord(text);
                                }
                                if (listFragment != null) {
                                    // Old rows are cleared before this refresh, unlike the typing
                                    // path, which refreshes without clearing.
                                    listFragment.clearData();
                                    listFragment.refreshData(4);
                                }
                            }
                        }
                        //收起键盘
                        searchBar.hideSoftInput();
                    }
                }
        );

        searchBar.setOnClearListener(view -> {
            //清除后重新弹出键盘
            if (openSoftInputWhenClear()) {
                mHandler.postDelayed(this::showInputAfterClear,60);
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Positions outside the adapter's page count are ignored.
                if (position < 0 || position >= adapter.getCount()) {
                    return;
                }
                prepareLoading();
            }

            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    public final void showInputAfterClear() {
        searchBar.showSoftInput();
    }

    public final void showInputOnResume() {
        searchBar.showSoftInput();
    }

    /**
     * Default page index 0; pager subclasses override it so updateCurrentFragment gets the visible
     * page.
     */
    public Integer getCurrentPosition() {
        return 0;
    }

    public String getHint() {
        return "";
    }

    public abstract boolean isShowSoftInputWhenOpen();

    public abstract boolean openSoftInputWhenClear();

    public abstract ListUIConfig getListUIConfig();



    @Override
    public void onResume() {
        super.onResume();
        // One-shot: the flag is cleared before posting, so later resumes do not reopen the
        // keyboard.
        if (showSoftInputOnOpen) {
            showSoftInputOnOpen = false;
            mHandler.postDelayed(this::showInputOnResume,60);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A new filter list holding the search bar is built on every touch and passed to
        // SoftInputUtils.hideInputOnTouch before normal dispatch.
        ArrayList<View> filter = new ArrayList<>();
        filter.add(searchBar);
        SoftInputUtils.hideInputOnTouch(this, ev, filter, true);

        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void finish() {
        super.finish();
        // Null-checked because searchBar is only assigned in initView.
        if(searchBar!=null)
            searchBar.hideSoftInput();
    }




}
