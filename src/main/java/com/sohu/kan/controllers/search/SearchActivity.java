/*
 * Runs the user search screen: the activity shows search history, categories and a banner while
 * the box is empty, and matching users once a keyword is typed or submitted. Each keyword is first
 * matched against the on-device list through SearchUtil, whose onSuccess callback then asks the
 * server for suggestions (while typing) or full results (on submit). lastKeyword, lastIndex and
 * lastFlag are shared by the typing, submit and paging paths, so replies for an outdated keyword
 * are dropped and the next page continues from the server's cursor. When a nonzero
 * "search_bar_top" extra is passed, view setup waits until an opening animation from that position
 * finishes.
 */
package com.sohu.kan.controllers.search;

import android.animation.Animator;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.common.beans.ApiBeans.SearchBanner;
import com.sohu.kan.bussinessmodels.common.beans.ApiBeans.SearchCategoryData;
import com.sohu.kan.bussinessmodels.common.beans.ApiBeans.SearchUserListData;
import com.sohu.kan.bussinessmodels.common.beans.modle.SearchClassify;
import com.sohu.kan.bussinessmodels.common.beans.modle.SearchUser;
import com.sohu.kan.bussinessmodels.local_search.dao.SearchData;
import com.sohu.kan.bussinessmodels.local_search.util.DBUtil;
import com.sohu.kan.bussinessmodels.local_search.util.DereplicationUtil;
import com.sohu.kan.bussinessmodels.local_search.util.SearchListener;
import com.sohu.kan.bussinessmodels.local_search.util.SearchUtil;
import com.sohu.kan.bussinessmodels.local_search.util.SuggestionUtil;
import com.sohu.kan.bussinessmodels.models.FeedContentModel;
import com.sohu.kan.bussinessmodels.models.RequestModel;
import com.sohu.kan.bussinessmodels.models.ToastModel;
import com.sohu.kan.bussinessmodels.relation.RelationCallBackModel;
import com.sohu.kan.bussinessmodels.relation.RelationCallBackModel.RelationData;
import com.sohu.kan.bussinessmodels.relation.RelationDataManager;
import com.sohu.kan.bussinessmodels.search.SearchDataManager;
import com.sohu.kan.bussinessmodels.secondgenerationprotocol.interfaces.ProtocolExecutor;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.CollectionUtils;
import com.sohu.kan.common.utils.IKAnalyzerUtils;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.utils.NetworkUtils;
import com.sohu.kan.common.utils.SnsUtil;
import com.sohu.kan.common.utils.glide.GlideUtils;
import com.sohu.kan.common.utils.view.SoftInputUtils;
import com.sohu.kan.common.utils.view.ViewUtils;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.common.view.loading.LoadingBarSns;
import com.sohu.kan.common.view.pullrefreshview.PullToRefreshBase;
import com.sohu.kan.common.view.pullrefreshview.PullToRefreshListView;
import com.sohu.kan.controllers.BaseFragmentActivity;
import com.sohu.kan.framework.utils.SearchAnimation;
import com.sohu.kan.sns_bi.snsbi.SnsBiPages;
import com.sohu.kan.sns_bi.snsbi.SnsBiSearchAgent;
import com.sohu.kan.sns_requests.ApiAddress;
import com.sohu.kan.sns_requests.ApiRequest;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;
import com.sohu.kan.views.SohuhySearchBar;
import com.sohu.sns.lib.bolts.Task;
import com.sohu.snsbridge.StringUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.Callable;

import org.wltea.analyzer.dic.Dictionary;

/**
 * 搜索界面 Controller 层
 * <p/>
 */
public class SearchActivity extends BaseFragmentActivity implements View.OnClickListener, SearchListener, Observer {
    /**
     * Log tag used for the network callback traces below.
     */
    private static final String TAG = SearchActivity.class.getSimpleName();
    private Context mContext = null;
    /**
     * The ButterKnife-bound views are filled in onCreate; initUI looks up search_root_layout again
     * with findViewById.
     */
    @BindView(R.id.search_root_layout)
    View search_root_layout = null;

    private View search_bar_layout = null;
    @BindView(R.id.header_bar_shadow)
    View mHeaderBarShadow;
    @BindView(R.id.searchLayout)
    RelativeLayout mSearchLayout;
    @BindView(R.id.sohuSearchBar)
    SohuhySearchBar mSohuSearchBar;
    private ImageView search_bar_icon_image = null;
    private EditText search_bar_edit = null;
    private View search_bar_del_layout = null;
    private ImageView search_bar_del_image = null;
    private TextView search_bar_cancel_text = null;
    private ImageView banner;

    private View search_history_layout = null;
    private View search_history_clear_text = null;
    private GridView search_history_grid = null;
    private SearchHistoryGridAdapter mSearchHistoryGridAdapter = null;

    private View search_classify_layout = null;
    private GridView search_classify_grid = null;
    private SearchClassifyGridAdapter mSearchClassifyGridAdapter = null;

    private View search_result_layout = null;
    private View search_empty_view = null;
    private View empty_text_logo_layout = null;
    private PullToRefreshListView mPullToRefreshListView = null;
    private SearchResultListAdapter mSearchResultListAdapter = null;
    /**
     * Top offset of the caller's search bar, read from the "search_bar_top" extra; 0 means no
     * opening animation and immediate setup.
     */
    int top;
    /**
     * Chooses the exit transition in goBack: true slides out to the right, false fades.
     */
    boolean isTranslateDismiss = false;
    private ListView mListView;
    /**
     * Set by onSuccess from the local search callback, so it reflects the mode of the latest
     * search. It stops paging on scroll and decides whether an empty list shows the empty view.
     */
    boolean isSuggestion = false;

    /**
     * Paging cursor returned by the server (page_index and flag of the last reply), sent with the
     * next load-more request. Every new keyword resets both to 1.
     */
    private int lastIndex = 1;
    private int lastFlag;
    /**
     * Keyword of the latest search; replies whose keyword differs from this are discarded in
     * updateRefreshUI and updateAddUI.
     */
    private String lastKeyword = "";
    private SearchUtil util;
    private SearchDataManager mSearchDataManager = SearchDataManager.getInstance();
    private RelationDataManager mRelationDataManager = RelationDataManager.getInstance();

    /**
     * Counter of pages requested: reset to 1 by a first-page request, incremented by each
     * load-more. Only its string form reaches the adapter; lastIndex is what is sent for paging.
     */
    private int page_index = 1;
    /**
     * Despite its name this holds the history keywords, most recent first; cacheHistoryKeys
     * persists it and updateSearchHistoryUI reloads it.
     */
    ArrayList<String> mSearchResultList = new ArrayList<String>();
    /**
     * Text seen by the previous afterTextChanged call, used to skip a search when the text
     * reported is unchanged.
     */
    private String tempStr;
    //当文字设置不用触发事件时使用
    private boolean setText = false;
    /**
     * Cleared the first time the window gains focus, so the opening animation is built only once.
     */
    private boolean initAnimation = true;//判断是否配置动画

    /**
     * Runs on the main thread. For what 10110 it writes the follow state in msg.arg1 onto every
     * listed user whose id equals msg.obj, refreshes the list, and passes the change on to
     * RelationDataManager.
     */
    public Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 10110:
                    String userId = (String) msg.obj;
                    int bilateral = msg.arg1;
                    // The adapter's list itself is changed in place, not a copy, so
                    // notifyDataSetChanged shows the new state.
                    List<SearchUser> feeds = mSearchResultListAdapter.topFeedList;


                    if (feeds != null && StringUtils.isNotEmpty(userId) && CollectionUtils.isNotEmpty(feeds)) {
                        for (SearchUser fc : feeds) {

                            if (StringUtils.equals(fc.userId, userId)) {
                                fc.bilateral = bilateral;
                            }

                        }
                        mSearchResultListAdapter.notifyDataSetChanged();
                    }
                    // This call runs even when the list was empty or userId was blank and nothing
                    // was updated above.
                    RelationDataManager.getInstance().careStatusChange("adfadf", userId, bilateral);

                    break;
            }
        }
    };
    private RelativeLayout search_bar_left_layout;
    /**
     * Link opened when the banner is tapped; it stays null until a banner reply with data arrives.
     */
    private String bannerUrl;
    /**
     * Last applied theme value; -1 before applyTheme has run.
     */
    private int mCurrentTheme = -1;

    /**
     * Setup is split: everything needing no laid-out views runs here, and init either runs now or
     * after the opening animation.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.search_activity);
        ButterKnife.bind(this);
        // Loads the segmentation dictionary on a background thread; onDestroy releases it again.
        prepareDic();
        util = new SearchUtil();

        // Registers for follow-state changes, which arrive in update(); onDestroy removes the
        // registration.
        mRelationDataManager.addObserver(this);

        // A positive retry count triggers another download of the local search analyzer.
        if (IKAnalyzerUtils.getRetryCount() > 0) {
            IKAnalyzerUtils.download(ApiAddress.LOCAL_SEARCH_ANALYZER);
        }
        top = getIntent().getIntExtra("search_bar_top", 0);
        // With an offset, the search layout is moved to where the caller's bar was so the
        // animation starts from there, and init is deferred to onWindowFocusChanged.
        if (top != 0) {
            //为搜索框设置margin
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mSearchLayout.getLayoutParams();
            params.setMargins(0, top, 0, 0);
            mSearchLayout.setLayoutParams(params);
        } else {
            init();
        }
    }

    /**
     * The animation is built here rather than in onCreate because it needs views that are laid
     * out, which is true once the window has focus.
     */
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        //当来源位置不为零且已经运行onCreate方法 时配置动画
        if (initAnimation && top != 0 && hasFocus) {
            initAnimation = false;
            SearchAnimation relationSearch = new SearchAnimation(this)
                    .setSearchBackgroundView(mSohuSearchBar.mBackground)
                    .setActivityBackground(search_root_layout)
                    .setSearchRootBackground(mSohuSearchBar.mRootView)
                    .setSearchViewgroup(mSearchLayout)
                    .setSearchIcon(mSohuSearchBar.mImgSearch)
                    .setSearchText(mSohuSearchBar.mText)
                    .setHideView(mSohuSearchBar.mImgQr)
                    .setSearchTop(top);
            relationSearch.buildAnimation(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Only after the animation ends is the animated layout hidden, the real search
                    // bar set up by init, and then shown with its shadow.
                    mSearchLayout.setVisibility(View.GONE);
                    init();
                    search_bar_layout.setVisibility(View.VISIBLE);
                    mHeaderBarShadow.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            }).start();
        }
    }

    //初始化搜索应该会调用的方法.为了方便,初始 化方法总为此处调用
    private void init() {
        // initUI must run first: showClassifyView and getCachedHistoryKeys use the banner, list
        // and adapters that initUI assigns, and would fail on null fields otherwise. applyTheme
        // runs last so it finds every view set.
        initUI();
        showClassifyView();
        showSoftInput();
        getClassifyData();
        getCachedHistoryKeys(mContext);
        //初始化界面时应用主题

        applyTheme();
    }

    /**
     * overridePendingTransition takes effect only when called right after finish, so the order
     * here matters.
     */
    protected void goBack() {
        mActivity.finish();
        if (isTranslateDismiss) {
            mActivity.overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
        } else {
            mActivity.overridePendingTransition(R.anim.anim_activity_alpha_in, R.anim.anim_activity_alpha_out);
        }
    }

    /**
     * Back while results are shown closes the screen with the slide transition; in any other state
     * the base class handles the key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isBackDown = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // search_result_layout is still null before init has run (during the opening
            // animation), hence the null check.
            if (search_result_layout != null && search_result_layout.getVisibility() == View.VISIBLE) {
                isTranslateDismiss = true;
                goBack();
            } else {
                isBackDown = super.onKeyDown(keyCode, event);
            }
        } else {
            isBackDown = super.onKeyDown(keyCode, event);
        }
        return isBackDown;
    }

    /**
     * Looks up every view, wires the listeners for the text box, buttons and result list, and
     * starts the banner request. Called once per activity from init.
     */
    private void initUI() {
        banner = (ImageView) findViewById(R.id.banner);
        search_root_layout = findViewById(R.id.search_root_layout);
        empty_text_logo_layout = findViewById(R.id.empty_text_logo_layout);

        search_bar_layout = findViewById(R.id.search_bar_layout);
        search_bar_icon_image = (ImageView) findViewById(R.id.search_bar_icon_image);
        search_bar_left_layout = (RelativeLayout) findViewById(R.id.search_bar_left_layout);
        search_bar_icon_image.setOnClickListener(this);
        // loadingBarSns is declared further down the class; it is shown while the first results
        // are awaited.
        loadingBarSns = (LoadingBarSns) findViewById(R.id.loading_view);
        search_bar_edit = (EditText) findViewById(R.id.search_bar_edit);

        // Drives suggestion search while typing: every text change may start a local search whose
        // callback starts a network suggestion request.
        search_bar_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button follows the text: visible whenever any text is present, even
                // when the change is then skipped below.
                if (s != null && s.length() != 0) {
                    ViewUtils.show(search_bar_del_layout);
                } else {
                    ViewUtils.dismiss(search_bar_del_layout);
                }
                // startSearchUser sets this flag before writing the submitted keyword into the
                // box, so that one programmatic change does not start a suggestion search; the
                // flag is consumed here. tempStr is not updated on this path.
                if(setText){
                    setText = false;
                    return;
                }
                // Only changes made while the box has focus count as typing; startSearchUser moves
                // focus away, so later changes without focus are ignored.
                if (search_bar_edit.isFocused()) {
                    hideEmptyItemView();
                    // Emptying the box returns to the start state: results cleared, history
                    // reloaded.
                    if (TextUtils.isEmpty(search_bar_edit.getText())) {
                        showClassifyView();
                        getCachedHistoryKeys(mContext);
                    } else {
                        ViewUtils.dismiss(search_classify_layout);
                        ViewUtils.dismiss(search_history_layout);
                        banner.setVisibility(View.GONE);
                        // Example: the previous call saw "ab" and this one also reports "ab"; the
                        // search is skipped so the same request is not sent twice.
                        if(s.toString().equals(tempStr)) {
                            return;
                        }
                        // A new keyword starts a new result set, so the paging cursor goes back to
                        // its first page before the search.
                        lastKeyword = s.toString();
                        lastIndex = 1;
                        lastFlag = 1;
                        // Local match against the cached list, with true for suggestion mode; the
                        // result comes back through onSuccess.
                        util.search(mContext, DBUtil.getInstance().searchDataList, s.toString(), true, SearchActivity.this);
                    }
                }
                // Reached only when no return above was taken.
                tempStr = s.toString();
            }

        });

        search_bar_edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                // The keyboard's search key acts like the search icon; the returned value tells
                // the editor whether the action was consumed.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    return onSearchBtnClick();
                }
                return false;
            }

        });
        search_bar_edit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // TODO 根据有无焦点来背景更新提示
            }
        });
        // The hint comes from the user's profile when one exists with non-empty search text;
        // otherwise the layout's hint stays.
        if (Global.getUserDetail() != null && !TextUtils.isEmpty(Global.getUserDetail().getSearchText())) {
            search_bar_edit.setHint(Global.getUserDetail().getSearchText());
        }
        search_bar_del_layout = findViewById(R.id.search_bar_del_layout);
        search_bar_del_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onClearEditTextClick();
            }
        });
        search_bar_del_image = (ImageView) findViewById(R.id.search_bar_del_image);
        search_bar_cancel_text = (TextView) findViewById(R.id.search_bar_cancel_text);
        search_bar_cancel_text.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onCancelBtnClick();
            }
        });

        search_history_layout = findViewById(R.id.search_history_layout);
        search_history_clear_text = findViewById(R.id.search_history_clear_text);
        search_history_clear_text.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onClearSearchKeyHistory();
            }
        });
        search_history_grid = (GridView) findViewById(R.id.search_history_grid);
        mSearchHistoryGridAdapter = new SearchHistoryGridAdapter(mContext);
        search_history_grid.setAdapter(mSearchHistoryGridAdapter);

        search_classify_layout = findViewById(R.id.search_classify_layout);
        search_classify_grid = (GridView) findViewById(R.id.search_classify_grid);
        mSearchClassifyGridAdapter = new SearchClassifyGridAdapter(mContext);
        search_classify_grid.setAdapter(mSearchClassifyGridAdapter);

        search_result_layout = findViewById(R.id.search_result_layout);
        search_empty_view = findViewById(R.id.search_empty_view);
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.search_list);
        //去除下拉刷新功能
        mPullToRefreshListView.setPullToRefreshEnabled(false);
        mPullToRefreshListView.setDefaultHeaderPadding();
        mListView = mPullToRefreshListView.getRefreshableView();
        mListView.setScrollingCacheEnabled(false);
        // Both callbacks are empty; pull to refresh is disabled above and more pages are loaded
        // from the scroll listener instead.
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

            @Override
            public void onPullDownToRefresh() {

            }

            @Override
            public void onPullUpToRefresh() {
            }

        });
        // Loads the next page when scrolling stops at the end of the list, and hides the keyboard
        // once the user drags the list.
        mPullToRefreshListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                int lastVisibleItemPosition = mListView.getLastVisiblePosition();
                // Turns the list position into a 1-based count past the headers. Example: 1 header
                // and last visible position 10 gives 10 - 1 + 1 = 10.
                lastVisibleItemPosition = lastVisibleItemPosition - mListView.getHeaderViewsCount() + 1;
                // Paging is only for full results; suggestion lists never load more. A running
                // load or a "no more" state also blocks a new request.
                if (isSuggestion == false) {
                    if (mPullToRefreshListView.isLoadingData() == false
                            && mPullToRefreshListView.getIfHasMore() == true) {
                        if (scrollState == SCROLL_STATE_IDLE) {
                            // Triggers when that count equals the adapter count or is one less,
                            // i.e. the last or second-to-last row is visible; with a count of 10,
                            // values 10 and 9 both fire.
                            if (lastVisibleItemPosition == mListView.getAdapter()
                                    .getCount()
                                    || lastVisibleItemPosition == mListView.getAdapter()
                                    .getCount() - 1) {
                                mPullToRefreshListView.onFooterLoadStart();
                                getNetSearchResultAddList(mContext, isSuggestion);
                            }
                        }
                    }
                }

                // A touch-driven scroll hides the keyboard so the list can be browsed.
                if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                    closeInputView();
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
            }
        });
        mSearchResultListAdapter = new SearchResultListAdapter(mContext);
        mListView.setAdapter(mSearchResultListAdapter);
        // The banner starts hidden and appears only after updateBanner gets a valid reply.
        banner.setVisibility(View.GONE);
        banner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before a banner URL has arrived do nothing.
                if (!TextUtils.isEmpty(bannerUrl)) {
                    ProtocolExecutor.goSnsWebView(SearchActivity.this, bannerUrl, null, null);
                }
            }
        });

        updateBanner();
    }

    /**
     * Requests the banner image and link; on error nothing changes, so the banner keeps its
     * current visibility.
     */
    private void updateBanner() {
        ApiRequest.getSearchBanner(new RequestCallBackListener<SearchBanner>() {
            @Override
            public void onResponse(SearchBanner response, String callId) {
                // Image, link and visibility are set only for an OK status with data; any other
                // reply is ignored.
                if (response != null && response.isStatusOk() && response.data != null) {
                    GlideUtils.setImageBmp(response.data.pic, banner);
                    bannerUrl = response.data.url;
                    banner.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onErrorResponse(Exception exception) {
            }
        });
    }

    /**
     * Hides the keyboard of the focused window. If no view has focus, getCurrentFocus returns null
     * and the resulting exception is caught and printed.
     */
    private void closeInputView() {
        // 关闭键盘
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //用于切换主题背景
    public void applyTheme() {
        // Backgrounds, icons and colors are re-applied only when the theme value differs from the
        // last one applied, so repeated calls cost nothing.
        int newTheme = SnsUtil.getAppTheme(mContext);

        if (mCurrentTheme != newTheme) {
            mCurrentTheme = newTheme;
            ThemeUtility.setDrawableBackground(search_root_layout, R.drawable.Blk_9, R.drawable.default_background_night);
            ThemeUtility.setDrawableBackground(search_bar_layout, R.drawable.white, R.drawable.Blk_11_night);
            ThemeUtility.setImageViewSrc(search_bar_icon_image, R.drawable.common_search_icon_selector, R.drawable.common_search_icon_selector_night);
            ThemeUtility.setTextViewColor(search_bar_edit, R.color.Blk_1, R.color.Blk_1_night);
            // The hint color is set directly because ThemeUtility is used here only for text
            // color, not for hints.
            if (SnsUtil.isThemeDefaultSimple()) {
                search_bar_edit.setHintTextColor(mContext.getResources().getColor(R.color.Blk_5));
            } else {
                search_bar_edit.setHintTextColor(mContext.getResources().getColor(R.color.Blk_5_night));
            }
            ThemeUtility.setImageViewSrc(search_bar_del_image, R.drawable.search_icon_delete_selector, R.drawable.search_icon_delete_selector_night);

            ThemeUtility.setTextViewColorFromeXml(search_bar_cancel_text, R.color.sel_gray_4_light, R.color.sel_gray_3_night);
        }
    }

    /**
     * Keeps each keyword once with the latest first, then persists the list. Example: history [a,
     * b, c] and key b gives [b, a, c]; key d gives [d, a, b, c].
     */
    private void cacheHistoryKeys(Context mContext, String key) {
        if (mSearchResultList.contains(key)) {
            mSearchResultList.remove(key);
        }
        mSearchResultList.add(0, key);
        mSearchDataManager.cacheHistoryKeys(mContext, mSearchResultList);
    }

    /**
     * Reads the persisted history and rebuilds the history grid from it; used on setup, after
     * clearing the box and after clearing history.
     */
    public void getCachedHistoryKeys(Context mContext) {
        ArrayList<String> result = mSearchDataManager.getCachedHistoryKeys(mContext);
        updateSearchHistoryUI(result);
    }

    /**
     * Clearing is followed by a reload so the grid and its layout reflect the now empty history.
     */
    private void onClearSearchKeyHistory() {
        mSearchDataManager.clearHistoryKeys(mContext);
        getCachedHistoryKeys(mContext);
    }

    /**
     * Uses cached categories if they exist with an OK status; otherwise fetches them from the
     * network, where errors are ignored and nothing changes.
     */
    private void getClassifyData() {
        SearchCategoryData response = mSearchDataManager.getCachedClassifyData(mContext);
        if (response != null && response.isStatusOk()) {
            updateClassifyUI(response);
        } else {
            mSearchDataManager.getNetClassifyData(mContext, new RequestCallBackListener<SearchCategoryData>() {
                @Override
                public void onResponse(SearchCategoryData response, String callId) {
                    updateClassifyUI(response);
                }

                @Override
                public void onErrorResponse(Exception e) {
                }
            });
        }

    }

    /**
     * First page of a network search for key: full results when isSuggestion is false, suggestions
     * otherwise. Both replies go to updateRefreshUI with key captured, so a reply for an old
     * keyword can be told apart.
     */
    private void getNetSearchReslutListData(Context context, final String key, boolean isSuggestion) {
        // A first page resets the page counter; updateRefreshUI receives it as a string.
        page_index = 1;
        if (isSuggestion == false) {
            ApiRequest.getSearchUserResult(Global.getUserId(), key, page_index, "1", "1", 10,
                    new RequestCallBackListener<SearchUserListData>() {

                        @Override
                        public void onResponse(SearchUserListData response, String callId) {
                            updateRefreshUI(response, null, key, page_index + "");
                        }

                        @Override
                        public void onErrorResponse(Exception error) {
                            LogUtils.d(TAG, "---getFeedRepostList onFailure---");
                            updateRefreshUI(null, error, key, page_index + "");
                        }
                    });
        } else {
            ApiRequest.getSearchUserSuggestion(Global.getUserId(), key, page_index, "1", "1", 10,
                    new RequestCallBackListener<SearchUserListData>() {

                        @Override
                        public void onResponse(SearchUserListData response, String callId) {
                            updateRefreshUI(response, null, key, page_index + "");
                        }

                        @Override
                        public void onErrorResponse(Exception error) {
                            LogUtils.d(TAG, "---getFeedRepostList onFailure---");
                            updateRefreshUI(null, error, key, page_index + "");
                        }
                    });
        }
    }

    /**
     * Next page of the current search, sent with the server cursor lastIndex and lastFlag; replies
     * go to updateAddUI. The page counter rises even if the box is empty and no request is sent.
     */
    private void getNetSearchResultAddList(Context context, final boolean isSuggestion) {
        LogUtils.d(TAG, "---getNetSearchResultAddList---");
        page_index++;
        // The query is read from the box at call time and captured, so updateAddUI can compare it
        // with lastKeyword.
        final String query = search_bar_edit.getText().toString();
        if (TextUtils.isEmpty(query)) {
            ToastModel.showError(mContext, R.string.tip_activity_search_result_keyword_empty);
        } else {
            int minId = 0;
            String maxId = "0";
            if (mSearchResultListAdapter.getLastSearchUser() != null) {
                maxId = mSearchResultListAdapter.getLastSearchUser().flag;
            }
            if (mSearchResultListAdapter.getLastSearchUser() != null) {
                minId = mSearchResultListAdapter.getLastSearchUser().page_index;
            }


            if (isSuggestion == false) {
                LogUtils.d("cx_lastIndex", "lastIndex=" + lastIndex);
                ApiRequest.getSearchUserResult(Global.getUserId(), query, lastIndex, "1", lastFlag + "", 10,
                        new RequestCallBackListener<SearchUserListData>() {

                            @Override
                            public void onResponse(SearchUserListData response, String callId) {
                                updateAddUI(response, null, query, page_index + "");
                            }

                            @Override
                            public void onErrorResponse(Exception error) {
                                LogUtils.d(TAG, "---getFeedRepostList onFailure---");
                                updateAddUI(null, error, query, page_index + "");
                            }
                        });
            } else {
                ApiRequest.getSearchUserSuggestion(Global.getUserId(), query, lastIndex, "1", lastFlag + "", 10,
                        new RequestCallBackListener<SearchUserListData>() {

                            @Override
                            public void onResponse(SearchUserListData response, String callId) {
                                updateAddUI(response, null, query, page_index + "");
                            }

                            @Override
                            public void onErrorResponse(Exception error) {
                                LogUtils.d(TAG, "---getFeedRepostList onFailure---");
                                updateAddUI(null, error, query, page_index + "");
                            }
                        });
            }
        }
    }

    /**
     * Ends both the header refresh and the footer load state; the last-updated time is set only on
     * success.
     */
    private void onRefreshEnd(Boolean isSuccess) {
        if (isSuccess) {
            mPullToRefreshListView.setLastUpdatedTime(new Date());
        }
        mPullToRefreshListView.OnRefreshComplete();
        mPullToRefreshListView.onFooterLoadComplete();
    }

    /**
     * Rebuilds mSearchResultList from the stored history, and shows the history section only if
     * there is at least one entry.
     */
    public void updateSearchHistoryUI(ArrayList<String> response) {
        LogUtils.d(TAG, "---updateSearchHistoryUI---");
        LogUtils.d(TAG, "response: " + response);
        mSearchResultList.clear();
        // The banner is shown here whether or not any banner data has arrived.
        banner.setVisibility(View.VISIBLE);
        if (response == null || response.size() == 0) {
            ViewUtils.dismiss(search_history_layout);
        } else {
            mSearchResultList.addAll(response);
            ViewUtils.show(search_history_layout);
            mSearchHistoryGridAdapter.setDataList(mSearchResultList);
            mSearchHistoryGridAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Puts the received categories into the grid adapter, with a local category first. The
     * classify layout is hidden in every branch; only the grid data changes.
     */
    private void updateClassifyUI(SearchCategoryData response) {
        if (response != null) {
            ViewUtils.dismiss(search_classify_layout);
            if (response.isStatusOk()) {
                ArrayList<SearchClassify> categoryList = response.data.categoryList;
                if (categoryList != null) {
                    // Entry with id -1 and a name from resources, placed at index 0 so it is
                    // always the first category shown.
                    SearchClassify searchClassify = new SearchClassify();
                    searchClassify.id = -1;
                    searchClassify.name = mContext.getResources().getString(R.string.search_local_classify);
                    categoryList.add(0, searchClassify);
                }
                mSearchClassifyGridAdapter.setDataList(categoryList);
                mSearchClassifyGridAdapter.notifyDataSetChanged();
            }
        } else {
            ViewUtils.dismiss(search_classify_layout);
        }
    }

    public void updateRefreshUI(SearchUserListData response, Exception error, String keyword, String pageIndex) {
        // 忽略已过期关键词的返回结果
        if (!lastKeyword.equals(keyword)) {
            return;
        }
        // Reached only for the current keyword; the loading bar is hidden on every outcome from
        // here on.
        ViewUtils.dismiss(loadingBarSns);
        // On a network error the footer is reset, an empty list shows the empty view (full search)
        // or hides it (suggestions), and a network error toast is shown.
        if (error != null) {
            LogUtils.d(TAG, "---updateRefreshUI onFailure---");
            onRefreshEnd(false);
            if (mSearchResultListAdapter != null && mSearchResultListAdapter.getCount() == 0) {
                if (!isSuggestion) {
                    setEmptyItemView();
                } else {
                    hideEmptyItemView();
                }
            }
            ToastModel.showNetworkError(mContext);
            return;
        }
        // The result panel is shown before any data check so that an empty or failed reply can
        // also show the empty view.
        showSearchResultView();
        if (response != null && response.data != null) {
            // Stores the server's paging cursor from this first page, for the next load-more
            // request.
            lastIndex = response.data.page_index;
            lastFlag = response.data.flag;
        }

        if (response != null && response.data != null) {
            LogUtils.d(TAG, "---getFeedRepostList success---");
            // A missing list is replaced by an empty one so the loops below can run, and an empty
            // list is reported to analytics as a search without results.
            if (response.data.infoList == null) {
                response.data.infoList = new ArrayList<SearchUser>();
            }
            if (response.data.infoList.size() == 0) {
                SnsBiSearchAgent.search_sr_input_no_result(this, keyword);
            }
            // Results are applied only if the box still holds this keyword; otherwise the reply is
            // dropped after the cursor has been stored.
            if (search_bar_edit.getText().toString().equals(keyword)) {
                List<SearchUser> temp;
                // Suggestions are used as they are; full results go through DereplicationUtil,
                // which works with the keyword.
                if (isSuggestion) {
                    temp = response.data.infoList;
                } else {
                    temp = DereplicationUtil.getInstance().dereplication(keyword, response.data.infoList);
                }

                // Highlight key: the keyword simplified, formatted and stripped of spaces, so it
                // can be found in the simplified user name.
                String simpleKey = SuggestionUtil.format(SuggestionUtil.getSimplifiedString(keyword)).replaceAll(" ", "");
                // type records which field got a match (1 for name, 2 for description) and chooses
                // which spannable is built below; it is declared outside the loop.
                int type = 0;

                for (int i = 0; i < temp.size(); i++) {
                    SearchUser su = temp.get(i);
                    List<Integer> positions = new ArrayList<Integer>();
                    List<Integer> length = new ArrayList<Integer>();
                    if (!TextUtils.isEmpty(su.userName)) {
                        String simpleUsername = SuggestionUtil.getSimplifiedString(su.userName);
                        // Example: simpleKey "ab" and simplified name "xaby" give position 1 and
                        // length 2 for the highlight.
                        if (!TextUtils.isEmpty(simpleUsername) && simpleUsername.contains(simpleKey)) {
                            int pos = simpleUsername.indexOf(simpleKey);
                            positions.add(pos);
                            length.add(simpleKey.length());
                            type = 1;
                        }
                    }

                    // The description is checked only when the name had no match; it is searched
                    // with the raw keyword, not simpleKey.
                    if (positions.size() == 0) {
                        if (!TextUtils.isEmpty(su.description)) {
                            String simpleDesc = SuggestionUtil.getSimplifiedString(su.description);
                            if (!TextUtils.isEmpty(simpleDesc) && simpleDesc.contains(keyword)) {
                                int pos = simpleDesc.indexOf(keyword);
                                positions.add(pos);
                                length.add(keyword.length());
                                type = 2;
                            }
                        }
                    }
                    if (type == 1) {
                        su.s_userName = FeedContentModel.getResultSpannable(su.userName, positions, length);
                    } else if (type == 2) {
                        su.s_Description = FeedContentModel.getResultSpannable(su.description, positions, length);
                    }
                }
                // A suggestion reply replaces the list; a full result is appended, onSuccess
                // having already cleared the list and filled it with local matches.
                if (isSuggestion) {
                    mSearchResultListAdapter.topFeedList.clear();
                }
                mSearchResultListAdapter.topFeedList.addAll(temp);
                int hasmore = response.data.hasMore;
                // The "has more" flag is given to both the footer and the paging state, which the
                // scroll listener checks before loading more.
                mPullToRefreshListView.setIfHasMore(RequestModel.isHasMore(hasmore), 2);
                onRefreshEnd(true);
                mPullToRefreshListView.setFooterViewBackGround(R.drawable.bg_3_light,
                        R.drawable.bg_3_night);
                mPullToRefreshListView.setHasMore(RequestModel.isHasMore(hasmore), 2);
                // After merging, an empty list shows the empty view for full search, while
                // suggestions hide it.
                if (mSearchResultListAdapter != null && mSearchResultListAdapter.getCount() == 0) {
                    if (!isSuggestion) {
                        setEmptyItemView();
                    } else {
                        hideEmptyItemView();
                    }
                }
                // The adapter is refreshed with keyword and page string.
                mSearchResultListAdapter.notifyByKeywordAndIndex(keyword, pageIndex);
            }
        } else {
            // An OK-less path: no data means no results; it is reported to analytics and the empty
            // state is chosen as for an error.
            LogUtils.d(TAG, "---getFeedRepostList failed---");
            SnsBiSearchAgent.search_sr_input_no_result(this, keyword);
            if (mSearchResultListAdapter != null && mSearchResultListAdapter.getCount() == 0) {
                if (!isSuggestion) {
                    setEmptyItemView();
                } else {
                    hideEmptyItemView();
                }
            }

            onRefreshEnd(true);
        }
    }

    /**
     * Appends a further page for keyword. Same shape as updateRefreshUI, except that results are
     * always passed through DereplicationUtil, always appended, and the loading bar is not
     * touched.
     */
    public void updateAddUI(SearchUserListData response, Exception error, String keyword, String pageIndex) {
        // A page for a keyword that is no longer current is dropped so it cannot mix into the new
        // results.
        if (!lastKeyword.equals(keyword)) {
            return;
        }

        if (error != null) {
            onRefreshEnd(false);
            if (mSearchResultListAdapter != null && mSearchResultListAdapter.getCount() == 0) {
                if (!isSuggestion) {
                    setEmptyItemView();
                } else {
                    hideEmptyItemView();
                }
            }
            ToastModel.showNetworkError(mContext);
            return;
        }
        showSearchResultView();
        if (response != null && response.data != null) {
            lastIndex = response.data.page_index;
            lastFlag = response.data.flag;
        }

        if (response != null && response.data != null) {
            LogUtils.d(TAG, "---getFeedRepostList success---");
            // infoList is not replaced when null on this path, unlike in updateRefreshUI.
            List<SearchUser> temp = DereplicationUtil.getInstance().dereplication(keyword, response.data.infoList);

            String simpleKey = SuggestionUtil.format(SuggestionUtil.getSimplifiedString(keyword)).replaceAll(" ", "");
            int type = 0;

            for (int i = 0; i < temp.size(); i++) {
                SearchUser su = temp.get(i);
                List<Integer> positions = new ArrayList<Integer>();
                List<Integer> length = new ArrayList<Integer>();
                if (!TextUtils.isEmpty(su.userName)) {
                    String simpleUsername = SuggestionUtil.getSimplifiedString(su.userName);
                    if (!TextUtils.isEmpty(simpleUsername) && simpleUsername.contains(simpleKey)) {
                        int pos = simpleUsername.indexOf(simpleKey);
                        positions.add(pos);
                        length.add(simpleKey.length());
                        type = 1;
                    }
                }

                if (positions.size() == 0) {
                    if (!TextUtils.isEmpty(su.description)) {
                        String simpleDesc = SuggestionUtil.getSimplifiedString(su.description);
                        if (!TextUtils.isEmpty(simpleDesc) && simpleDesc.contains(keyword)) {
                            int pos = simpleDesc.indexOf(keyword);
                            positions.add(pos);
                            length.add(keyword.length());
                            type = 2;
                        }
                    }
                }
                if (type == 1) {
                    su.s_userName = FeedContentModel.getResultSpannable(su.userName, positions, length);
                } else if (type == 2) {
                    su.s_Description = FeedContentModel.getResultSpannable(su.description, positions, length);
                }
            }
            // New page rows go after the rows already shown.
            mSearchResultListAdapter.topFeedList.addAll(temp);
            int hasmore = response.data.hasMore;
            mPullToRefreshListView.setIfHasMore(RequestModel.isHasMore(hasmore), 2);
            onRefreshEnd(true);
            mPullToRefreshListView.setFooterViewBackGround(R.drawable.bg_3_light, R.drawable.bg_3_night);
            mPullToRefreshListView.setHasMore(RequestModel.isHasMore(hasmore), 2);
            mSearchResultListAdapter.notifyByKeywordAndIndex(keyword, pageIndex);
        } else {
            onRefreshEnd(true);
        }

    }

    /**
     * The list footer is hidden so "no results" is not shown together with a load-more footer.
     */
    public void setEmptyItemView() {
        ViewUtils.show(search_empty_view);
        ViewUtils.show(empty_text_logo_layout);
        mPullToRefreshListView.hideFooterView();
    }

    public void hideEmptyItemView() {
        ViewUtils.dismiss(empty_text_logo_layout);
        ViewUtils.dismiss(search_empty_view);
    }

    /**
     * Focus comes first so the soft keyboard opens for the search box.
     */
    private void showSoftInput() {
        if (search_bar_edit != null) {
            search_bar_edit.requestFocus();
        }
        SoftInputUtils.showSoftInput(search_bar_edit, null);
    }

    /**
     * The cancel button always closes with the fade transition.
     */
    private void onCancelBtnClick() {
        isTranslateDismiss = false;
        goBack();
    }

    /**
     * Clearing the box also resets to the start state: keyboard open, results cleared, history
     * reloaded.
     */
    private void onClearEditTextClick() {
        search_bar_edit.setText("");
        showSoftInput();
        showClassifyView();
        getCachedHistoryKeys(mContext);
    }

    /**
     * Handles the search icon and the keyboard's search key. It returns true only when the query
     * is empty or blank and a toast is shown, so the editor action counts as consumed in that
     * case.
     */
    private boolean onSearchBtnClick() {
        boolean result = false;
        LogUtils.d(TAG, "onSearchBtnClick");
        lastFlag = 1;
        lastIndex = 1;
        String query = search_bar_edit.getText().toString();
        // Blank input such as "   " is rejected like empty input.
        if (TextUtils.isEmpty(query) || TextUtils.isEmpty(query.trim())) {
            ToastModel.showError(mContext, "请输入搜索内容");
            result = true;
        } else {
            mSearchResultListAdapter.setIsSuggestion(false);
            // The cursor goes to the end of the text before the search starts.
            search_bar_edit.setSelection(search_bar_edit.length());
            startSearchUser(query);
            SnsBiSearchAgent.do_search_btn_click(mContext, Global.getUserId(), query);
        }
        return result;
    }


    /**
     * Submits name as a full search: writes it into the box, moves focus away, stores it in
     * history and starts a local non-suggestion search whose callback also requests network
     * results.
     */
    public void startSearchUser(String name) {
        // The loading bar is shown only when no rows are listed yet, so earlier results stay
        // visible during the new search.
        if (mSearchResultListAdapter.getCount() == 0) {
            ViewUtils.show(loadingBarSns);
        }
        // Tells afterTextChanged to skip the text change caused by the next line.
        setText = true;
        search_bar_edit.setText(name);
        SoftInputUtils.hideSoftInput(search_bar_edit, null);
        // Focus goes to the left bar layout so the text box loses it; afterTextChanged then
        // ignores changes until the user taps the box again.
        search_bar_edit.clearFocus();
        search_bar_left_layout.setFocusable(true);
        search_bar_left_layout.setFocusableInTouchMode(true);
        search_bar_left_layout.requestFocus();
        showSearchResultView();
        // An empty name stops here, after the views were already switched to the result panel.
        if (TextUtils.isEmpty(name)) {
            ToastModel.showError(mContext, R.string.tip_activity_search_result_keyword_empty);
        } else {
            cacheHistoryKeys(mContext, name);
            lastKeyword = name;
            util.search(mContext, DBUtil.getInstance().searchDataList, name, false, this);
        }
    }

    private void onGoBackBtnClick() {
        isTranslateDismiss = true;
        goBack();
    }

    /**
     * Return to the start state: results removed, result panel hidden, and banner, history and
     * classify sections hidden until their data arrives.
     */
    private void showClassifyView() {
        ViewUtils.dismiss(search_classify_layout);
        ViewUtils.dismiss(search_history_layout);
        banner.setVisibility(View.GONE);

        ViewUtils.dismiss(search_result_layout);
        mSearchResultListAdapter.topFeedList.clear();
        mSearchResultListAdapter.notifyDataSetChanged();

        // No empty view is attached, so an empty list shows nothing until setEmptyItemView is
        // called.
        mListView.setEmptyView(null);
    }

    /**
     * Result mode: only the result panel stays visible; history, classify and banner are hidden.
     */
    private void showSearchResultView() {
        ViewUtils.show(search_result_layout);
        ViewUtils.dismiss(search_classify_layout);
        ViewUtils.dismiss(search_history_layout);
        banner.setVisibility(View.GONE);
    }

    private LoadingBarSns loadingBarSns;

    /**
     * Marks the search result page as current for analytics.
     */
    @Override
    public void onResume() {
        super.onResume();
        Global.mCurrPage = SnsBiPages.SearchRst;
    }

    /**
     * Only the search icon is handled here; other buttons have their own listeners set in initUI.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_bar_icon_image:
                onSearchBtnClick();
                break;
        }
    }

    /**
     * Callback of the local search. Matches are converted first, then the view work runs on the UI
     * thread through Task.call with UI_THREAD_EXECUTOR. Each branch first checks that keyword is
     * not empty and equals the box text, else the result is dropped.
     */
    @Override
    public void onSuccess(final List<SearchData> searchDataList, final String keyword, final boolean suggestion) {
        final List<SearchUser> temp = getSearchUserList(searchDataList);
        Task.call(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                // Recorded before any check so paging and empty handling follow the latest search,
                // even when its result is then dropped.
                isSuggestion = suggestion;
                if (suggestion) {
                    if (NetworkUtils.isConnect(mContext)) {
                        // Online suggestions: local matches are not shown; the list is scrolled to
                        // the top and a network suggestion request starts.
                        if (TextUtils.isEmpty(keyword)
                                || !keyword.equals(search_bar_edit.getText().toString())) {
                            return null;
                        }
                        mSearchResultListAdapter.setIsSuggestion(suggestion);
                        mPullToRefreshListView.resetFooter();
                        ((ListView) mPullToRefreshListView.getRefreshableView()).setSelection(0);
                        getNetSearchReslutListData(mContext, keyword, suggestion);
                    } else {//没网才显示本地结果

                        if (TextUtils.isEmpty(keyword)
                                || !keyword.equals(search_bar_edit.getText().toString())) {
                            return null;
                        }
                        mSearchResultListAdapter.setIsSuggestion(suggestion);
                        // Offline suggestions: only local matches are shown, since no network
                        // request is made.
                        mSearchResultListAdapter.topFeedList.clear();
                        if (!CollectionUtils.isEmpty(temp)) {
                            mSearchResultListAdapter.topFeedList.addAll(temp);
                            ViewUtils.dismiss(loadingBarSns);
                        }
                        showSearchResultView();
                        mPullToRefreshListView.resetFooter();
                        mSearchResultListAdapter.notifyDataSetChanged();
                        ((ListView) mPullToRefreshListView.getRefreshableView()).setSelection(0);
                    }
                } else {//非联想直接显示
                    if (TextUtils.isEmpty(keyword)
                            || !keyword.equals(search_bar_edit.getText().toString())) {
                        return null;
                    }
                    mSearchResultListAdapter.setIsSuggestion(suggestion);
                    mSearchResultListAdapter.topFeedList.clear();
                    if (!CollectionUtils.isEmpty(temp)) {
                        mSearchResultListAdapter.topFeedList.addAll(temp);
                        ViewUtils.dismiss(loadingBarSns);
                    } else {
                        // A full search with no local match shows the loading bar until the
                        // network reply arrives in updateRefreshUI.
                        ViewUtils.show(loadingBarSns);
                    }
                    showSearchResultView();
                    mPullToRefreshListView.resetFooter();
                    mSearchResultListAdapter.notifyDataSetChanged();
                    ((ListView) mPullToRefreshListView.getRefreshableView()).setSelection(0);
                    // Full search shows local matches first, then asks the server; updateRefreshUI
                    // appends the server rows to these.
                    getNetSearchReslutListData(mContext, keyword, suggestion);
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    /**
     * Converts local search records to list rows. An empty or null input returns null, which
     * callers check with CollectionUtils.isEmpty; records that convert to null are skipped.
     */
    private List<SearchUser> getSearchUserList(List<SearchData> list) {
        List<SearchUser> result = null;
        if (CollectionUtils.isEmpty(list)) {
            return result;
        }
        result = new ArrayList<SearchUser>(list.size());
        for (SearchData sd : list) {
            SearchUser su = SearchUser.convertSearchData2SearchUser(sd);
            if (su != null) {
                result.add(su);
            }
        }
        return result;
    }

    /**
     * Nothing is shown when a local search starts; feedback comes with onSuccess or onError.
     */
    @Override
    public void onSearchStart() {

    }

    /**
     * A failed local search only shows an error toast; the list is left as it is.
     */
    @Override
    public void onError() {
        ToastModel.showRed(mContext, R.string.error);
    }

    /**
     * Called by RelationDataManager after a follow state changes elsewhere; matching rows get the
     * new relation and the list is refreshed only if at least one row changed.
     */
    @Override
    public void update(Observable o, Object arg) {
        if (arg != null && arg instanceof RelationCallBackModel) {
            RelationCallBackModel rcallback = (RelationCallBackModel) arg;
            // Only the first value, and only a RelationData, is used; any other payload is
            // ignored.
            if (rcallback.value != null && rcallback.value[0] != null && rcallback.value[0] instanceof RelationData) {
                RelationData value = (RelationData) rcallback.value[0];
                // 联动回传值刷新UI
                if (mSearchResultListAdapter != null) {
                    ArrayList<SearchUser> users = mSearchResultListAdapter.topFeedList;
                    if (StringUtils.isNotEmpty(value.userId) && CollectionUtils.isNotEmpty(users)) {
                        boolean needNotify = false;
                        for (Object object : users) {
                            SearchUser userBean = (SearchUser) object;
                            if (StringUtils.equals(userBean.userId, value.userId)) {
                                // Every row with the same user id is updated, so duplicate rows
                                // stay in step.
                                userBean.bilateral = value.relation;
                                needNotify = true;
                            }
                        }
                        if (needNotify) {
                            mSearchResultListAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }

        }
    }

    /**
     * Undoes what onCreate set up: the observer registration, the DereplicationUtil state and the
     * dictionary loaded by prepareDic.
     */
    @Override
    public void onDestroy() {
        RelationDataManager.getInstance().deleteObserver(this);
        DereplicationUtil.clear();
        Dictionary.clearDictionary();
        super.onDestroy();
    }

    /**
     * Loading the dictionary on the background executor keeps that work off the UI thread; the
     * call returns at once and loading finishes later.
     */
    private void prepareDic() {
        Task.call(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                Dictionary.getInstance();
                LogUtils.d("cx_mem", "dic load complete");
                return null;
            }
        }, Task.BACKGROUND_EXECUTOR);
    }
}
