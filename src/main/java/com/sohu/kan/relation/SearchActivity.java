/*
 * Runs the user search screen: a search bar over a history keyword grid, a result or suggestion
 * list, and an empty-result view. `ISearchPresenterImpl` does the fetching and calls back through
 * the `ISearchView` methods below to fill the history grid or the list. Two flags tie the steps
 * together: `isSuggestion` records whether the list holds typed-ahead suggestions or explicit
 * results, and `setText` marks a text change made by code. When the caller passes a nonzero
 * `search_bar_top`, an entry animation runs on first window focus and `init` waits until it ends;
 * otherwise `init` runs in `onCreate`.
 */
package com.sohu.kan.relation;

import android.animation.Animator;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.bussinessmodels.common.beans.modle.SearchUser;
import com.sohu.kan.bussinessmodels.models.FeedContentModel;
import com.sohu.kan.bussinessmodels.models.ToastModel;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.CollectionUtils;
import com.sohu.kan.common.utils.SnsUtil;
import com.sohu.kan.common.utils.view.SoftInputUtils;
import com.sohu.kan.common.utils.view.ViewUtils;
import com.sohu.kan.common.view.CustomPasteEditText;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.common.view.loading.LoadingBarSns;
import com.sohu.kan.common.view.pullrefreshview.PullToRefreshListView;
import com.sohu.kan.controllers.BaseFragmentActivity;
import com.sohu.kan.controllers.search.SearchHistoryGridAdapter;
import com.sohu.kan.controllers.search.SearchResultListAdapter;
import com.sohu.kan.framework.utils.SearchAnimation;
import com.sohu.kan.relation.presenter.ISearchPresenterImpl;
import com.sohu.kan.relation.view.ISearchView;
import com.sohu.kan.sns_bi.snsbi.SnsBiPages;
import com.sohu.kan.sns_bi.snsbi.SnsBiSearchAgent;
import com.sohu.kan.views.SohuhySearchBar;
import com.sohu.sns.lib.bolts.Continuation;
import com.sohu.sns.lib.bolts.Task;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * 搜索用户
 */
public class SearchActivity extends BaseFragmentActivity implements View.OnClickListener, ISearchView
        , SearchHistoryGridAdapter.SearchHistoryClickListener {
    /**
     * Set to this activity in onCreate and used for adapters, toasts and resource lookups.
     */
    private Context mContext = null;

    /**
     * Created in init, so it stays null until init runs; the text watcher and scroll listener
     * installed by initUI dereference it when they fire.
     */
    private ISearchPresenterImpl mISearchPresenter;

    private SearchHistoryGridAdapter mSearchHistoryGridAdapter = null;
    private SearchResultListAdapter mSearchResultListAdapter = null;
    /**
     * Holds the history keywords, not search results: updateSearchHistory refills it, it backs the
     * history grid adapter, and startSearchUser hands it to the presenter when recording a new
     * keyword.
     */
    private ArrayList<String> mSearchResultList = new ArrayList<>();
    private ListView mListView;

    @BindView(R.id.loading_view)
    LoadingBarSns mLoadingView;

    @BindView(R.id.search_root_layout)
    RelativeLayout mSearchRootLayout;
    @BindView(R.id.search_bar_layout)
    LinearLayout mSearchBarLayout;
    @BindView(R.id.search_bar_left_layout)
    RelativeLayout mSearchBarLeftLayout;
    @BindView(R.id.search_bar_icon_image)
    ImageView mSearchBarIconImage;
    @BindView(R.id.search_bar_edit)
    CustomPasteEditText mSearchBarEdit;
    @BindView(R.id.search_bar_del_layout)
    LinearLayout mSearchBarDelLayout;
    @BindView(R.id.search_bar_del_image)
    ImageView mSearchBarDelImage;
    @BindView(R.id.search_bar_cancel_text)
    TextView mSearchBarCancelText;
    @BindView(R.id.search_list)
    PullToRefreshListView mSearchList;

    // 搜索历史
    @BindView(R.id.search_history_layout)
    LinearLayout mSearchHistoryLayout;
    @BindView(R.id.search_history_clear_text)
    TextView mSearchHistoryClearText;
    @BindView(R.id.search_history_grid)
    GridView mSearchHistoryGrid;

    // 搜索结果
    @BindView(R.id.search_result_layout)
    RelativeLayout mSearchResultLayout;
    @BindView(R.id.header_bar_shadow)
    View mHeaderBarShadow;
    @BindView(R.id.search_empty_view)
    RelativeLayout mSearchEmptyView;
    @BindView(R.id.tv_search_history)
    TextView mTvSearchHistory;
    @BindView(R.id.empty_text_logo_layout)
    RelativeLayout mEmptyTextLogoLayout;
    @BindView(R.id.search_empty_icon)
    ImageView mSearchEmptyIcon;

    @BindView(R.id.sohuSearchBar)
    SohuhySearchBar mSohuSearchBar;

    @BindView(R.id.searchLayout)
    RelativeLayout mSearchLayout;

    /**
     * Picks the exit transition in goBack: true gives the slide-right pair (back key while results
     * are shown), false gives the fade pair (cancel button).
     */
    boolean isTranslateDismiss = false;


    /**
     * One-shot flag set by startSearchUser just before it writes the query into the edit box, so
     * afterTextChanged skips the suggestion fetch for that change and resets the flag.
     */
    private boolean setText = false;
    /**
     * True while the list shows suggestions for typed text, false after an explicit search; it
     * selects which presenter call loads the next page and whether descriptions are highlighted.
     */
    private boolean isSuggestion = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.search_relation_activity);
        ButterKnife.bind(this);
        // Vertical offset of the caller's search bar; 0 means no entry animation, so the screen
        // initialises immediately.
        top = getIntent().getIntExtra("search_bar_top", 0);
        // The animated search bar is placed at the same top margin so the animation starts where
        // the caller's bar was; init is deferred to the animation's end.
        if (top != 0) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mSearchLayout.getLayoutParams();
            params.setMargins(0, top, 0, 0);
            mSearchLayout.setLayoutParams(params);
        } else {
            init();
        }

    }

    int top;
    /**
     * Focus can be gained many times during the activity's life, so this flag limits the entry
     * animation to the first gain.
     */
    private boolean initAnimation = true;

    /**
     * Activity获得焦点
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (initAnimation && top != 0 && hasFocus) {
            initAnimation = false;
            SearchAnimation relationSearch = new SearchAnimation(this)
                    .setSearchBackgroundView(mSohuSearchBar.mBackground)
                    .setActivityBackground(mSearchRootLayout)//设置动画Activity背景
                    .setSearchRootBackground(mSohuSearchBar.mRootView)
                    .setSearchViewgroup(mSearchLayout)//设置包含 存放搜索框的关系ViewGroup
                    .setSearchIcon(mSohuSearchBar.mImgSearch)//设置 动画的 搜索框图标放大图
                    .setSearchText(mSohuSearchBar.mText)//设置搜索框
                    .setHideView(mSohuSearchBar.mImgQr)
                    .setSearchTop(top)
                    ;//设置问专视为隐藏View
            // At the end the animated bar is hidden, the real search bar and its shadow are shown,
            // and only then is init called to build the UI and presenter.
            relationSearch.buildAnimation(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    mSearchLayout.setVisibility(View.GONE);
                    mSearchBarLayout.setVisibility(View.VISIBLE);
                    mHeaderBarShadow.setVisibility(View.VISIBLE);
                    init();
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


    /**
     * Builds listeners and adapters, applies theme colours, creates the presenter and asks it for
     * history; the keyboard is requested through a handler post 200 ms later rather than inline.
     */
    private void init() {
        initUI();
        applyTheme();
        mISearchPresenter = new ISearchPresenterImpl(this);
        mISearchPresenter.getSearchHistory();

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showSoftInput();
            }
        }, 200);
    }

    @Override
    protected void goBack() {
        // Finishes first and then sets the transition, choosing the pair from isTranslateDismiss.
        mActivity.finish();
        if (isTranslateDismiss) {
            mActivity.overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
        } else {
            mActivity.overridePendingTransition(R.anim.anim_activity_alpha_in, R.anim.anim_activity_alpha_out);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean b;
        // Back is handled here only while the result layout is visible, forcing the slide-out
        // transition; in every other state the base class handles it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mSearchResultLayout.getVisibility() == View.VISIBLE) {
                isTranslateDismiss = true;
                goBack();
                b = true;
            } else {
                b = super.onKeyDown(keyCode, event);
            }
        } else {
            b = super.onKeyDown(keyCode, event);
        }
        return b;
    }

    /**
     * 初始化UI
     */
    private void initUI() {
        // Runs after each edit: toggles the clear button, then, unless the change came from code,
        // switches between history and suggestions.
        mSearchBarEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null && s.length() != 0) {
                    ViewUtils.show(mSearchBarDelLayout);
                } else {
                    ViewUtils.dismiss(mSearchBarDelLayout);
                }

                // 如果是设置文本造成对afterTextChanged的监听 则直接苏略为true
                if (setText == true) {
                    setText = false;
                    return;
                }

                // startSearchUser sets the text before it clears focus, so the field is still
                // focused at that moment and this check alone would not suppress the fetch; the
                // setText flag above covers that.
                if (mSearchBarEdit.isFocused() == true) {
                    hideEmptyView();
                    // An empty box brings back history and drops any listed users; any text hides
                    // history, enters suggestion mode and asks for the first page (append false)
                    // of suggestions.
                    if (TextUtils.isEmpty(mSearchBarEdit.getText()) == true) {
                        mISearchPresenter.getSearchHistory(); //显示搜索历史
                        if (!CollectionUtils.isEmpty(mSearchResultListAdapter.topFeedList)) {
                            mSearchResultListAdapter.topFeedList.clear();
                            mSearchResultListAdapter.notifyDataSetChanged();
                        }
                    } else {
                        ViewUtils.dismiss(mSearchHistoryLayout);
                        isSuggestion = true;
                        mISearchPresenter.getSearchSuggestion(mSearchBarEdit.getText().toString(), false);
                    }
                }
            }
        });

        // 监听软键盘动作
        mSearchBarEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled; returning false for others leaves
                // them to the default behaviour.
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEARCH:
                        return onSearchBtnClick();
                    default:
                        return false;
                }
            }
        });

        // Replaces the layout's hint with the logged-in user's search text when that text exists
        // and is non-empty.
        if (Global.getUserDetail() != null && !TextUtils.isEmpty(Global.getUserDetail().getSearchText())) {
            mSearchBarEdit.setHint(Global.getUserDetail().getSearchText());
        }

        mSearchBarDelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClearEditTextClick();
            }
        });
        mSearchBarCancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCancelBtnClick();
            }
        });

        // 搜索历史
        mSearchHistoryClearText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClearSearchKeyHistory();
            }
        });
        mSearchHistoryGridAdapter = new SearchHistoryGridAdapter(mContext);
        mSearchHistoryGridAdapter.setSearchHistoryClickListener(this);
        mSearchHistoryGrid.setAdapter(mSearchHistoryGridAdapter);

        // Pull-to-refresh is disabled, so the only paging is the footer load-more driven by the
        // scroll listener below.
        mListView = mSearchList.getRefreshableView();
        mSearchResultListAdapter = new SearchResultListAdapter(mContext);
        mListView.setAdapter(mSearchResultListAdapter);
        mSearchList.setPullToRefreshEnabled(false);
        mSearchList.setDefaultHeaderPadding();
        mListView.setScrollingCacheEnabled(false);
        mSearchList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Loads the next page when nothing is loading, the list reports more data,
                // scrolling has stopped and the last visible row is at the end; with an adapter
                // count of 20, a last visible position of 19 or 20 qualifies.
                int position = mListView.getLastVisiblePosition();
                if (mSearchList.isLoadingData() == false &&
                        mSearchList.getIfHasMore() == true &&
                        scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE &&
                        (position == mListView.getAdapter().getCount() || position == mListView.getAdapter().getCount() - 1)) {
                    mSearchList.onFooterLoadStart();
                    // The next page repeats the current mode with the presenter's stored query and
                    // append true, so rows are added after the existing ones.
                    if (isSuggestion == false) {
                        mISearchPresenter.getSearchResult(mISearchPresenter.getQuery(), true);
                    } else {
                        mISearchPresenter.getSearchSuggestion(mISearchPresenter.getQuery(), true);
                    }
                }
                // A finger drag on the list hides the keyboard.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    closeInputView();
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    /**
     * 关闭虚拟键盘
     */
    private void closeInputView() {
        // getCurrentFocus can return null when nothing holds focus; that and any other exception
        // is caught and printed instead of crashing.
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Scratch lists for highlight ranges, cleared before each field they are used for.
     */
    List<Integer> positions = new ArrayList<>();
    List<Integer> length = new ArrayList<>();

    /**
     * 主题
     */
    public void applyTheme() {
        // Each call takes a day and a night resource and applies the one matching the current
        // theme.
        ThemeUtility.setDrawableBackground(mSearchRootLayout, R.drawable.Blk_9, R.drawable.default_background_night);
        ThemeUtility.setDrawableBackground(mSearchBarLayout, R.drawable.white, R.drawable.Blk_11_night);
        ThemeUtility.setImageViewSrc(mSearchBarIconImage, R.drawable.common_search_icon_selector,
                R.drawable.common_search_icon_selector_night);
        ThemeUtility.setTextViewColor(mSearchBarEdit, R.color.Blk_1, R.color.Blk_1_night);
        // Hint colour is set by hand here: the day grey when the default theme is active,
        // otherwise the night grey.
        if (SnsUtil.isThemeDefaultSimple()) {
            mSearchBarEdit.setHintTextColor(mContext.getResources().getColor(R.color.Blk_5));
        } else {
            mSearchBarEdit.setHintTextColor(mContext.getResources().getColor(R.color.Blk_5_night));
        }
        ThemeUtility.setImageViewSrc(mSearchBarDelImage, R.drawable.search_icon_delete_selector,
                R.drawable.search_icon_delete_selector_night);
        ThemeUtility.setTextViewColorFromeXml(mSearchBarCancelText, R.color.sel_gray_4_light, R.color.sel_gray_3_night);
    }

    /**
     * 清空搜索历史
     */
    private void onClearSearchKeyHistory() {
        mISearchPresenter.clearSearchHistory();
    }

    /**
     * 刷新结束
     */
    private void onRefreshEnd(final Boolean success) {
        // The last-updated time is stamped only on success, but both completion calls always run
        // so the header and footer stop their loading state after errors too.
        if (success) {
            mSearchList.setLastUpdatedTime(new Date());
        }
        mSearchList.OnRefreshComplete();
        mSearchList.onFooterLoadComplete();
    }

    /**
     * 显示搜索结果为空
     */
    public void showEmptyView() {
        // The empty view sits inside the result layout, so that layout is shown too; history is
        // hidden and the load-more footer is removed.
        ViewUtils.show(mSearchEmptyView);
        ViewUtils.show(mEmptyTextLogoLayout);
        ViewUtils.show(mSearchResultLayout);
        ViewUtils.dismiss(mSearchHistoryLayout);
        mSearchList.hideFooterView();
    }

    /**
     * 隐藏空界面
     */
    public void hideEmptyView() {
        ViewUtils.dismiss(mEmptyTextLogoLayout);
        ViewUtils.dismiss(mSearchEmptyView);
    }

    /**
     * 显示出输入键盘
     */
    private void showSoftInput() {
        mSearchBarEdit.requestFocus();
        SoftInputUtils.showSoftInput(mSearchBarEdit, null);
    }

    /**
     * 取消按钮事件处理
     */
    private void onCancelBtnClick() {
        isTranslateDismiss = false;
        goBack();
    }

    /**
     * 删除 EditText 事件处理
     */
    private void onClearEditTextClick() {
        // Clearing the text also triggers the watcher, which fetches history only if the box is
        // focused; the explicit request below covers the unfocused case, at the cost of a second
        // request when focused.
        mSearchBarEdit.setText("");
        showSoftInput();
        mISearchPresenter.getSearchHistory();
    }

    /**
     * 点击搜索
     */
    private boolean onSearchBtnClick() {
        // Returns true to consume the search action when the query is empty or only spaces, for
        // example "   ", which trims to empty and shows a toast; returns false after a search
        // starts.
        isSuggestion = false;
        String query = mSearchBarEdit.getText().toString();

        if (TextUtils.isEmpty(query) || TextUtils.isEmpty(query.trim())) {
            ToastModel.showError(mContext, "请输入搜索内容");
            return true;
        }

        // Moves the caret to the end of the query before the search begins.
        mSearchBarEdit.setSelection(mSearchBarEdit.length());
        startSearchUser(query);
        SnsBiSearchAgent.do_search_btn_click(mContext, Global.getUserId(), query);
        return false;
    }


    /**
     * 进行搜索
     *
     * @param key 搜索关键字
     */
    public void startSearchUser(String key) {
        // Order matters: the flag is raised before setText so the watcher ignores this change,
        // then focus moves to the left layout so later programmatic edits do not count as typing;
        // finally the keyword is added to history and the first page is requested.
        isSuggestion = false;
        setText = true;
        mSearchBarEdit.setText(key);
        SoftInputUtils.hideSoftInput(mSearchBarEdit, null);
        mSearchBarEdit.clearFocus();
        mSearchBarLeftLayout.setFocusable(true);
        mSearchBarLeftLayout.setFocusableInTouchMode(true);
        mSearchBarLeftLayout.requestFocus();
        mISearchPresenter.updateSearchHistory(mSearchResultList, key);
        mISearchPresenter.getSearchResult(key, false);
    }

    /**
     * 显示搜索结果视图
     */
    private void showSearchResultView() {
        ViewUtils.show(mSearchResultLayout);
        ViewUtils.dismiss(mSearchEmptyView);
        ViewUtils.dismiss(mSearchHistoryLayout);
    }

    /**
     * 显示搜索历史视图
     */
    private void showSearchHistoryView() {
        ViewUtils.dismiss(mSearchResultLayout);
        ViewUtils.show(mSearchHistoryLayout);
        ViewUtils.dismiss(mSearchEmptyView);
    }

    @Override
    public void onResume() {
        super.onResume();
        Global.mCurrPage = SnsBiPages.SearchRst;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_bar_icon_image:
                onSearchBtnClick();
                break;
        }
    }

    @Override
    public void updateSearchHistory(ArrayList<String> data) {
        // The activity keeps its own list and copies the presenter's data into it; the same list
        // instance is handed to the grid adapter.
        mSearchResultList.clear();
        mSearchResultList.addAll(data);
        showSearchHistoryView();
        mSearchHistoryGridAdapter.setDataList(mSearchResultList);
        mSearchHistoryGridAdapter.notifyDataSetChanged();
    }

    @Override
    public void updateSearchResult(final ApiBeans.SearchUserListData.SearchUserList data, final boolean append) {
        // Highlight spans are built on a background thread, then the continuation updates the
        // adapter on the UI thread; a null or empty infoList skips highlighting, and the
        // continuation reads data.infoList directly rather than the task's result.
        Task.callInBackground(new Callable<ArrayList<SearchUser>>() {
            @Override
            public ArrayList<SearchUser> call() throws Exception {
                if (CollectionUtils.isEmpty(data.infoList)) {
                    return   new ArrayList<>();
                } else {
                    getHighlightContent(data.infoList);
                }

                return data.infoList ;
            }
        }).continueWith(new Continuation<ArrayList<SearchUser>, Object>() {
            @Override
            public Object then(Task<ArrayList<SearchUser>> task) throws Exception {
                // A first page (append false) replaces the list; a load-more page is appended to
                // what is already shown.
                if (append == false) {
                    mSearchResultListAdapter.topFeedList.clear();
                }
                mSearchList.setIfHasMore(mISearchPresenter.isHasMore(), 2);

                if (!CollectionUtils.isEmpty(data.infoList)) {
                    mSearchResultListAdapter.topFeedList.addAll(data.infoList);
                    mSearchResultListAdapter.notifyDataSetChanged();
                }

                // The result view is shown even when the page added no users, and the refresh is
                // ended as a success.
                showSearchResultView();
                onRefreshEnd(true);

                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    @Override
    public void showEmptySearchResult() {
        // Clears any previous users before showing the empty view, so stale results do not show
        // behind it.
        mSearchResultListAdapter.topFeedList.clear();
        mSearchResultListAdapter.notifyDataSetChanged();
        showEmptyView();
    }

    @Override
    public void showEmptySearchHistory() {
        ViewUtils.dismiss(mSearchHistoryLayout);
    }

    @Override
    public void showLoading() {
        // Marking the list as loading stops the scroll listener from requesting another page until
        // hideLoading resets it.
        mSearchList.setIsLoadingData(true);
        ViewUtils.show(mLoadingView);
    }

    @Override
    public void hideLoading() {
        ViewUtils.dismiss(mLoadingView);
        mSearchList.setIsLoadingData(false);
    }

    @Override
    public void onNetworkError() {
        ToastModel.showNetworkError(mContext);
        mSearchList.setIsLoadingData(false);
        onRefreshEnd(false);
    }

    /**
     * 标出用户名（非建议时还有简介）中与搜索词匹配的部分
     */
    private void getHighlightContent(List<SearchUser> data) {
        // Marks only the first case-insensitive match of the presenter's query in each name, and
        // in each description when not in suggestion mode; for query "Li" and name "Alice",
        // indexOf on "alice" gives 1, so a span of length 2 starts at index 1.
        List<Integer> positions = new ArrayList<>();
        List<Integer> length = new ArrayList<>();
        for (SearchUser su : data) {
            positions.clear();
            length.clear();

            int index = su.userName.toLowerCase().indexOf(mISearchPresenter.getQuery().toLowerCase());
            if (index != -1) {
                positions.add(index);
                length.add(mISearchPresenter.getQuery().length());
                su.s_userName = FeedContentModel.getResultSpannable(su.userName, positions, length);
            }

            // Suggestions highlight the user name only; explicit results also mark the
            // description.
            if (!isSuggestion) {
                positions.clear();
                length.clear();

                index = su.description.toLowerCase().indexOf(mISearchPresenter.getQuery().toLowerCase());
                if (index != -1) {
                    positions.add(index);
                    length.add(mISearchPresenter.getQuery().length());
                    su.s_Description = FeedContentModel.getResultSpannable(su.description, positions, length);
                }
            }
        }
    }

    @Override
    public void onSearchHistoryClick(View v, String key) {
        // Tapping a history keyword runs a full search for it, the same as typing it and pressing
        // search.
        startSearchUser(key);
    }
}
