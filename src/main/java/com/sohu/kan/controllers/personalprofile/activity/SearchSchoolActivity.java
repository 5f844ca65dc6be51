/*
 * Lets the user type a school name, queries the server page by page as the text changes, lists the
 * matching schools, and returns the tapped one to the caller with RESULT_OK, stored as a
 * serializable extra under SCHOOL_INFO. Each edit or search key press goes through
 * onSearchBtnClick to startSearchSchool, whose callback passes results to updateSearchUI, which
 * fills mSchoolList for the adapter. Scrolling to the end while more data is reported fetches the
 * next page for the same text; mOldSearchStr and mPageIndex decide whether a request starts a
 * fresh first page or continues. Closing hides the keyboard and finishes after a short delay, with
 * a slide-down or fade transition.
 */
package com.sohu.kan.controllers.personalprofile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.CollectionUtils;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.utils.SnsUtil;
import com.sohu.kan.common.utils.view.SoftInputUtils;
import com.sohu.kan.common.utils.view.ViewUtils;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.common.view.pullrefreshview.PullToRefreshListView;
import com.sohu.kan.controllers.BaseActivity;
import com.sohu.kan.sns_requests.ApiRequest;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;

import java.util.ArrayList;
import java.util.List;

public class SearchSchoolActivity extends BaseActivity {
    public static final String SCHOOL_INFO = "schoolInfo";
    private static final String TAG = "SearchSchoolActivity";
    /**
     * Page number of the last request sent; startSearchSchool increments it before sending, so the
     * first page requested is 1.
     */
    private int mPageIndex = 0;
    /**
     * Key of the last request sent; a different key resets paging to the first page.
     */
    private String mOldSearchStr = "";
    /**
     * Text currently being searched; updateSearchUI drops responses for any other key.
     */
    private String mCurSearchStr = "";
    /**
     * Picks the exit animation in goBack: true after choosing a school (slide down), false on
     * cancel (fade).
     */
    private boolean mIsTranslateDismiss = false;
    /**
     * Makes sure the empty view is attached to the list only once, on the first search.
     */
    private boolean mIsSetEmpty = false;
    private RelativeLayout mRlRoot;
    private LinearLayout mLlSearchBar;
    private ImageView mIvSearch;
    private LinearLayout mLlDelLayout;
    private ImageView mIvDel;
    private TextView mTvCancelSearch;
    private EditText mEtSearch;
    private PullToRefreshListView mPullToRefreshListView;
    private ListView mListView;
    private View mEmptyView;

    private SearchListAdpater mAdapter;
    private List<ApiBeans.SearchSchoolData.SchoolInfo> mSchoolList;
    private ApiBeans.SearchSchoolData.SchoolInfo mSchoolInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_school);
        // findViews and initDatas must both run before initViews, which sets mAdapter on
        // mListView; initListeners also needs the views found here.
        findViews();
        initDatas();
        initViews();
        initListeners();
        applyTheme();
    }

    private void applyTheme() {
        ThemeUtility.setDrawableBackground(mLlSearchBar, R.drawable.white, R.drawable.bg_3_night);
        ThemeUtility.setDrawableBackground(mRlRoot, R.drawable.bg_3_light, R.drawable.bg_3_night);
        ThemeUtility.setDrawableBackground(mLlSearchBar, R.drawable.white, R.drawable.bg_3_night);
        ThemeUtility.setImageViewSrc(mIvSearch, R.drawable.common_search_icon_selector, R.drawable.common_search_icon_selector_night);
        ThemeUtility.setTextViewColor(mEtSearch, R.color.Blk_1, R.color.Blk_1_night);
        // The hint color is set directly for the active theme rather than through ThemeUtility.
        if (SnsUtil.isThemeDefaultSimple()) {
            mEtSearch.setHintTextColor(mContext.getResources().getColor(R.color.Blk_5));
        } else {
            mEtSearch.setHintTextColor(mContext.getResources().getColor(R.color.Blk_5_night));
        }
        ThemeUtility.setImageViewSrc(mIvDel, R.drawable.search_icon_delete_selector, R.drawable.search_icon_delete_selector_night);
        ThemeUtility.setTextViewColorFromeXml(mTvCancelSearch, R.color.sel_gray_4_light, R.color.sel_gray_3_night);
    }

    private void findViews() {
        mRlRoot = findView(R.id.search_root_layout);
        mLlSearchBar = findView(R.id.search_bar_layout);
        mIvSearch = findView(R.id.search_bar_icon_image);
        mLlDelLayout = findView(R.id.search_bar_del_layout);
        mIvDel = findView(R.id.search_bar_del_image);
        mTvCancelSearch = findView(R.id.search_bar_cancel_text);

        mEtSearch = findView(R.id.search_bar_edit);
        mEmptyView = findView(R.id.search_empty_view);
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.search_list);
        // Pull-to-refresh is turned off; the list only uses its footer for loading further pages.
        mPullToRefreshListView.setPullToRefreshEnabled(false);
        mListView = mPullToRefreshListView.getRefreshableView();
        mPullToRefreshListView.setFooterViewBackGround(R.drawable.bg_3_light, R.drawable.bg_3_night);
        mPullToRefreshListView.setDefaultHeaderPadding();
        mListView.setScrollingCacheEnabled(false);
    }


    private void initDatas() {
        // applyTheme reads resources through mContext, so it is set to this activity here.
        mContext = this;
        mSchoolList = new ArrayList<>();
        mAdapter = new SearchListAdpater();
    }

    private void initViews() {
        mListView.setAdapter(mAdapter);
        showSoftInput();
    }

    private void initListeners() {
        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                LogUtils.d(TAG, "beforeTextChanged");
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                LogUtils.d(TAG, "onTextChanged");

            }

            @Override
            public void afterTextChanged(Editable s) {
                LogUtils.d(TAG, "afterTextChanged " + s.toString());
                // Text changes while the field has no focus are ignored, so they neither toggle
                // the delete button nor search.
                if (mEtSearch.isFocused()) {
                    if (s == null || s.length() == 0)
                        ViewUtils.dismiss(mLlDelLayout);
                    else
                        ViewUtils.show(mLlDelLayout);

                    // Every edit starts a search; responses for text that has since changed are
                    // discarded by the key check in updateSearchUI.
                    onSearchBtnClick();
                }
            }
        });

        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Consumes the search action only for blank text; for other text it returns
                    // false, so the default handling still runs.
                    return onSearchBtnClick();
                }
                return false;
            }
        });


        mTvCancelSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIsTranslateDismiss = false;
                goBack();
            }
        });

        mPullToRefreshListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // lastItem counts rows through the last visible one, excluding headers; e.g. with
                // one header and last visible position 20, lastItem is 20.
                int lastItem = mListView.getLastVisiblePosition() - mListView.getHeaderViewsCount() + 1;
                if (!mPullToRefreshListView.isLoadingData() && mPullToRefreshListView.getIfHasMore()
                        && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // Loads the next page when lastItem equals the adapter count or one less; in
                    // the example above, a count of 20 or 21 triggers it.
                    if ((lastItem == mListView.getAdapter().getCount()) || (lastItem == mListView.getAdapter().getCount() - 1)) {
                        // The footer shows loading here; both response callbacks in
                        // startSearchSchool reset it with onFooterLoadComplete.
                        mPullToRefreshListView.onFooterLoadStart();
                        getNextPageSearchSchool(mCurSearchStr);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions beyond the school list, such as a footer row, are ignored.
                if (position <= mSchoolList.size() - 1) {
                    mSchoolInfo = mSchoolList.get(position);
                    mIsTranslateDismiss = true;
                    goBackForResult();
                }
            }
        });

        mIvDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires afterTextChanged; if the field has focus, that runs
                // onSearchBtnClick with empty text, which clears the list.
                mEtSearch.setText("");
                ViewUtils.dismiss(mEmptyView);
            }
        });

    }

    private void goBackForResult() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable(SCHOOL_INFO, mSchoolInfo);
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        goBack();
    }

    @Override
    public void goBack() {
        // finish is posted 200 ms after the keyboard is asked to hide, and the transition chosen
        // by mIsTranslateDismiss is applied right after finish.
        SoftInputUtils.hideSoftInput(mEtSearch, null);
        ( new Handler()).postDelayed(new Runnable() {
            public void run() {
                mActivity.finish();
                if(mIsTranslateDismiss)
                    mActivity.overridePendingTransition(0, R.anim.anim_slide_down_to_hide);
                else
                    mActivity.overridePendingTransition(R.anim.anim_activity_alpha_in, R.anim.anim_activity_alpha_out);

            }

        }, 200L);
    }

    private void getNextPageSearchSchool(String searchStr) {
        // Continues paging because the key normally matches mOldSearchStr, so startSearchSchool
        // only advances mPageIndex.
        startSearchSchool(searchStr);
    }


    /**
     * show soft input for edit text
     * request focus
     */
    private void showSoftInput() {
        if (mEtSearch != null) {
            mEtSearch.requestFocus();
        }
        //show the soft input even if requesting focus failed
        SoftInputUtils.showSoftInput(mEtSearch, null);
    }


    /**
     * to search schools by the input text
     */
    private boolean onSearchBtnClick() {
        // The empty view is attached on the first search, so it is not shown before any query.
        if (!mIsSetEmpty) {
            mListView.setEmptyView(mEmptyView);
            mIsSetEmpty = true;
        }
        LogUtils.d(TAG, "onSearchBtnClick");
        mCurSearchStr = mEtSearch.getText().toString();
        // Blank or whitespace-only text clears the results through updateSearchUI with null data,
        // which also resets paging, and returns true; other text sends a request and returns
        // false.
        if (TextUtils.isEmpty(mCurSearchStr) || TextUtils.isEmpty(mCurSearchStr.trim())) {
            updateSearchUI(null, mCurSearchStr, true);
            return true;
        } else {
            startSearchSchool(mCurSearchStr);
        }
        return false;
    }


    public void startSearchSchool(final String key) {
        boolean isFirstPage = false;
        // A new key resets the page to 0, so the increment below makes it 1; e.g. "ab" twice
        // requests pages 1 then 2, and switching to "abc" requests page 1 again.
        if (!mOldSearchStr.equals(key)) {
            mPageIndex = 0;
            isFirstPage = true;
        }
        mOldSearchStr = key;
        mPageIndex++;
        final boolean finalIsFirstPage = isFirstPage;
        ApiRequest.searchSchool(Global.getUserId(), key, mPageIndex, new RequestCallBackListener<ApiBeans.SearchSchoolData>() {
            @Override
            public void onResponse(ApiBeans.SearchSchoolData response, String requestTag) {
                try {
                    if (response != null && response.isStatusOk() == true) {
                        // More data is reported when the server sends hasMore == 1, or when the
                        // adapter holds fewer than 5 items before this page is added.
                        mPullToRefreshListView.setIfHasMore(response.data.hasMore == 1 || mAdapter.getCount() < 5, 2);
                        updateSearchUI(response.data, key, finalIsFirstPage);
                    }
                } catch (Exception e) {
                    // a malformed response is ignored; the footer is still reset below
                } finally {
                    // The footer is reset whether the response was accepted, rejected or threw
                    // while being handled.
                    mPullToRefreshListView.onFooterLoadComplete();
                }
            }

            @Override
            public void onErrorResponse(Exception eError) {
                // If a later page fails while its key is still the last one sent, the index is
                // stepped back, so the next scroll asks for the same page again; a failed first
                // page leaves the index unchanged.
                if (!finalIsFirstPage && key.equals(mOldSearchStr)) {
                    mPageIndex--;
                }
                mPullToRefreshListView.onFooterLoadComplete();
            }
        });
    }


    private void updateSearchUI(ApiBeans.SearchSchoolData.SchoolInfos data, String searchKey, boolean isFirstPage) {
        // Stops parent views from intercepting touches while the list changes; the last line
        // releases this.
        mListView.requestDisallowInterceptTouchEvent(true);
        // Responses for a key other than the current text are stale and are dropped.
        if (searchKey != null && mCurSearchStr != null && !searchKey.equals(mCurSearchStr)) {
            LogUtils.d(TAG, " search key does not equal searchkey return");
            return;
        }
        if (data != null) {

            // A first page replaces the list; later pages are appended.
            if (isFirstPage) {
                mSchoolList.clear();
            }
            if (CollectionUtils.isNotEmpty(data.schoolInfoList)) {
                mSchoolList.addAll(data.schoolInfoList);
            }
        } else {
            // Null data comes from a blank query: clear the list, reset paging and forget the
            // current text.
            mSchoolList.clear();
            mPageIndex = 0;
            mCurSearchStr = "";
        }

        // With no schools, the empty view is shown and the loading footer is hidden.
        if (mSchoolList == null || mSchoolList.size() == 0)
            showEmptyView();

        mAdapter.notifyDataSetChanged();

        // For a blank key the empty view is hidden again, so a cleared search shows an empty list
        // instead of a no-results view.
        if (TextUtils.isEmpty(searchKey) || TextUtils.isEmpty(searchKey.trim())) {
            ViewUtils.dismiss(mEmptyView);
        }
        mListView.requestDisallowInterceptTouchEvent(false);
    }

    private void showEmptyView() {
        ViewUtils.show(mEmptyView);
        mPullToRefreshListView.hideFooterView();

    }

    private class SearchListAdpater extends BaseAdapter {

        @Override
        public int getCount() {
            return mSchoolList.size();
        }

        @Override
        public Object getItem(int position) {
            return mSchoolList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Item ids are not used, so every row reports 0.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // A new row is inflated only when none is recycled; recycled rows reuse the TextView
            // cached in their tag.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = mActivity.getLayoutInflater().inflate(R.layout.search_school_item, null);
                viewHolder.tvSchool = (TextView) convertView.findViewById(R.id.tv_school);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.tvSchool.setText(mSchoolList.get(position).schoolName);
            return convertView;
        }
    }

    private class ViewHolder {
        public TextView tvSchool;
    }

    /**
     * The cast is unchecked and T is inferred from the assignment target, so a wrong target type
     * fails with ClassCastException at the assignment.
     */
    private <T> T findView(int id) {
        return (T) findViewById(id);
    }

}
