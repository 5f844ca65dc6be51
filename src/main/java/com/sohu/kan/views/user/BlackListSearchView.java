/*
 * An overlay that searches a blacklist. It has a search bar with an edit box, delete and cancel
 * buttons, and a result list filled by the listener. show() fades in, makes the view visible, then
 * focuses the edit box and opens the keyboard. hide() fades out and ends at GONE, which clears the
 * text and hides the list. The search key sends the trimmed keyword to the listener, and results
 * return through notifyDataSetChanged(list, success, hasMore). Scrolling to the end requests more
 * through onLoadMore.
 */
package com.sohu.kan.views.user;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.bussinessmodels.models.ToastModel;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.utils.SnsUtil;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.common.view.pullrefreshview.PullToRefreshListView;
import com.sohu.kan.controllers.user.CheckBlackUserListAdapter;

import java.util.ArrayList;

public class BlackListSearchView extends RelativeLayout implements View.OnClickListener, TextView.OnEditorActionListener,
        TextWatcher, AbsListView.OnScrollListener, CheckBlackUserListAdapter.OnCheckBlackListItemClickListener {

    /**
     * Fades from 0.6 to full alpha; cancels a running mAnimatorOut when it starts.
     */
    private ObjectAnimator mAnimatorIn;
    /**
     * Fades to zero alpha; cancels a running mAnimatorIn when it starts.
     */
    private ObjectAnimator mAnimatorOut;

    private View mRootView;
    // 搜索相关控件
    private View mLayoutSearchBar;                      // 搜索控件
    private View mLayoutList;                           // 列表
    private TextView mBtnCancel;                        // 搜索取消
    private View mBtnDelete;                            // 搜索删除
    private ImageView mImageViewSearchIcon;             // 搜索图标
    private ImageView mImageViewDeleteIcon;             // 删除图标
    private EditText mEditTextSearch;                   // 编辑框
    private PullToRefreshListView mPullToRefreshListView;
    private ListView mListView;
    private View mEmptyView;                            // 空视图
    private CheckBlackUserListAdapter mAdapter;

    /**
     * Receives search, delete, cancel, load-more and item events; it may stay null, and every call
     * to it is null-checked.
     */
    public OnBlackListSearchViewEventListener mListener;

    public BlackListSearchView(Context context) {
        this(context, null);
    }

    public BlackListSearchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BlackListSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // mAdapter and the animators are created before the views, and initData runs after
        // initViews because it attaches mAdapter to mListView.
        initUtils();
        initViews();
        initTheme();
        initAnim();
        initListeners();
        initData();
    }

    /**
     * Item clicks from the adapter come back through this view's onCheckBlackListItemClick, which
     * adds a cancel step before reaching mListener.
     */
    public void setListener(OnBlackListSearchViewEventListener listener) {
        mListener = listener;
        mAdapter.setListener(this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While results are showing, touches pass through normally.
        if(mLayoutList.getVisibility() == View.VISIBLE) {
            return super.onInterceptTouchEvent(ev);
        }
        else {
            Rect rect = new Rect();
            mLayoutSearchBar.getHitRect(rect);

            // With no results shown, any touch event outside the search bar dismisses the panel as
            // a cancel and is kept from the children.
            if(!rect.contains(Math.round(ev.getX()), Math.round(ev.getY()))) {
                onClick(mBtnCancel);
                return true;
            }
        }

        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consumes every touch that reaches the overlay so it never falls through to views
        // underneath.
        return true;
    }

    private void initUtils() {
        mAdapter = new CheckBlackUserListAdapter(getContext());

        mAnimatorIn = ObjectAnimator.ofFloat(this, "alpha", 0.6f, 1.0f);
        mAnimatorIn.setDuration(200);
        mAnimatorIn.addListener(new AnimatorListenerAdapter() {
            // A cancelled animator still calls onAnimationEnd, so this flag stops a fade-in that
            // was cut off by hide() from opening the keyboard.
            boolean isCancel;
            @Override
            public void onAnimationStart(Animator animation) {
                if (mAnimatorOut != null && mAnimatorOut.isRunning()) {
                    mAnimatorOut.cancel();
                }
                isCancel = false;
                // The view is made visible at the start so the fade is seen; the keyboard opens
                // only after the fade completes.
                setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                isCancel = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!isCancel)
                    showInputView(mEditTextSearch);
            }
        });

        mAnimatorOut = ObjectAnimator.ofFloat(this, "alpha", 1.0f, 0f);
        mAnimatorOut.setDuration(200);
        mAnimatorOut.addListener(new AnimatorListenerAdapter() {
            // Prevents a fade-out cut off by show() from hiding the view at its end.
            boolean isCancel;
            @Override
            public void onAnimationStart(Animator animation) {
                if (mAnimatorIn != null && mAnimatorIn.isRunning())
                    mAnimatorIn.cancel();
                isCancel = false;
            }
            @Override
            public void onAnimationCancel(Animator animation) {
                isCancel = true;
            }
            @Override
            public void onAnimationEnd(Animator animation) {
                if(!isCancel)
                    setVisibility(View.GONE);
            }
        });
    }

    /**
     * Going GONE also resets the search: the text is emptied, which runs onTextChanged, and the
     * result list is hidden.
     */
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == View.GONE) {
            mEditTextSearch.setText("");
            mLayoutList.setVisibility(View.GONE);
        }
    }

    public void initViews() {
        mRootView = LayoutInflater.from(getContext()).inflate(R.layout.activity_check_black_user_search_layout, this);
        // 搜索相关控件
        mLayoutSearchBar = mRootView.findViewById(R.id.search_bar_layout);
        // 搜索图标
        mImageViewSearchIcon = (ImageView) mRootView.findViewById(R.id.search_bar_icon_image);
        // 删除图标
        mImageViewDeleteIcon = (ImageView) mRootView.findViewById(R.id.search_bar_del_image);
        // 编辑框
        mEditTextSearch = (EditText) mRootView.findViewById(R.id.search_bar_edit);
        // 搜索取消
        mBtnCancel = (TextView) mRootView.findViewById(R.id.search_bar_cancel_text);
        // 搜索删除
        mBtnDelete = mRootView.findViewById(R.id.search_bar_del_layout);
        // 搜索列表
        mLayoutList = mRootView.findViewById(R.id.search_result_layout);
        mPullToRefreshListView = (PullToRefreshListView) mRootView.findViewById(R.id.search_list);
        mEmptyView = mRootView.findViewById(R.id.search_empty_view);

        mListView = mPullToRefreshListView.getRefreshableView();
        // Disabling the scrolling cache avoids the colored cache hint while the list scrolls.
        mListView.setScrollingCacheEnabled(false);//把滚动时的黑色cacheHint去掉
        mPullToRefreshListView.addHeaderlayout(getContext(), mListView);
    }

    public void initTheme() {
        ThemeUtility.setDrawableBackground(mLayoutSearchBar, R.drawable.white, R.drawable.Blk_11_night);
        ThemeUtility.setImageViewSrc(mImageViewSearchIcon, R.drawable.common_search_icon, R.drawable.common_search_icon_night);
        ThemeUtility.setTextViewColor(mEditTextSearch, R.color.Blk_1, R.color.Blk_1_night);
        // Hint color is picked directly: Blk_5 when isThemeDefaultSimple() returns true, otherwise
        // Blk_5_night.
        if (SnsUtil.isThemeDefaultSimple())
            mEditTextSearch.setHintTextColor(getContext().getResources().getColor(R.color.Blk_5));
        else
            mEditTextSearch.setHintTextColor(getContext().getResources().getColor(R.color.Blk_5_night));
        ThemeUtility.setImageViewSrc(mImageViewDeleteIcon, R.drawable.search_icon_delete_selector, R.drawable.search_icon_delete_selector_night);
        ThemeUtility.setTextViewColor(mBtnCancel, R.color.Blk_5, R.color.Blk_5_night);
        ThemeUtility.setDrawableBackground(mLayoutList, R.drawable.bg_3_light, R.drawable.bg_3_night);
    }

    public void initListeners() {
        mBtnCancel.setOnClickListener(this);
        mBtnDelete.setOnClickListener(this);
        mEditTextSearch.setOnEditorActionListener(this);
        mEditTextSearch.addTextChangedListener(this);
        mPullToRefreshListView.setOnScrollListener(this);
    }

    public void initData() {
        // 设置列表
        mListView.setAdapter(mAdapter);
        // Pull-down refresh is off; loading happens only through the footer when the list is
        // scrolled to its end.
        mPullToRefreshListView.setPullToRefreshEnabled(false);
        mPullToRefreshListView.setIfHasMore(true);
    }

    private void initAnim() {

    }

    /**
     * Receives search or load-more results. The empty view is attached only here, so the empty
     * state appears only after results arrive.
     */
    public void notifyDataSetChanged(ArrayList<ApiBeans.BlackUserData> dataList, boolean isSuccess, boolean isHasMore) {
        LogUtils.e("blackbug======>", "setEmptyView(mEmptyView)");
        mListView.setEmptyView(mEmptyView);
        // 更新数据
        mAdapter.setDataList(dataList);
        mAdapter.notifyDataSetChanged();
        mPullToRefreshListView.onFooterLoadComplete();
        // Further loading stays enabled only when the request succeeded and the server reported
        // more; a failed request stops footer loading until a later successful result.
        mPullToRefreshListView.setIfHasMore(isSuccess && isHasMore);
    }

    public void notifyDataSetChanged() {
        mAdapter.notifyDataSetChanged();
        // The list is shown only while the edit box holds text.
        mLayoutList.setVisibility(mEditTextSearch.getText().length() > 0 ? View.VISIBLE : View.GONE);
        if(mLayoutList.getVisibility() == View.GONE) {
            // With the list hidden, the empty view is detached and hidden so an earlier empty
            // state cannot reappear.
            mListView.setEmptyView(null);
            mEmptyView.setVisibility(View.GONE);
        }
    }

    public void show() {
        // A show() during a running fade-in is ignored; hide() below behaves the same way for the
        // fade-out.
        if (mAnimatorIn != null && !mAnimatorIn.isRunning())
            mAnimatorIn.start();
    }

    public void hide() {
        if (mAnimatorOut != null && !mAnimatorOut.isRunning()) {
            mAnimatorOut.start();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_bar_del_layout:
                // setText fires onTextChanged, which reports onDeleteBtnClick for the empty text.
                mEditTextSearch.setText("");
                break;
            case R.id.search_bar_cancel_text:
                // Clearing first reports onDeleteBtnClick through onTextChanged, then
                // onCancelBtnClick follows.
                mEditTextSearch.setText("");
                if (mListener != null)
                    mListener.onCancelBtnClick();
                break;
        }
    }

    @Override
    public void onCheckBlackListItemClick(int position, ApiBeans.BlackUserData data) {
        if(mListener != null) {
            mListener.onCheckBlackListItemClick(position, data);
            // Choosing a result also closes the search as if cancel were pressed.
            mListener.onCancelBtnClick();
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // 如果是搜索键
        if (actionId == EditorInfo.IME_ACTION_SEARCH || (actionId != EditorInfo.IME_ACTION_UNSPECIFIED
                && event != null
                && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            String keyword = mEditTextSearch.getText().toString().trim();
            // A blank or whitespace-only keyword shows a red toast and sends nothing to the
            // listener.
            if (TextUtils.isEmpty(keyword)) {
                ToastModel.showRed(getContext(), R.string.check_black_search_tip_empty);
            } else if (mListener != null) {
                mListener.onSearchBtnClick(keyword);
            }
        }
        // Every editor action is reported as handled, so the IME's default handling never runs for
        // this field.
        return true;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        boolean isShow = mEditTextSearch.getText().length() > 0;
        // The delete button is visible only while there is text.
        mBtnDelete.setVisibility(isShow ? View.VISIBLE : View.GONE);
        // Every change that leaves the text empty, whether typed or from setText(""), is reported
        // as a delete.
        if (mListener != null && !isShow) {
            mListener.onDeleteBtnClick();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    // 黑名单列表界面的滚动监听回调函数
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // One-based index of the last visible data row: with one header and last visible position
        // 20, position is 20.
        final int position = mListView.getLastVisiblePosition() - mListView.getHeaderViewsCount() + 1;
        if (!mPullToRefreshListView.isLoadingData()
                 && mPullToRefreshListView.getIfHasMore()) {
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                // mListView.getAdapter() returns the list's adapter, whose count is compared with
                // position. With the numbers above, loading starts when that count is 20 or 21.
                if (position == mListView.getAdapter().getCount() || position == mListView.getAdapter().getCount() - 1) {
                    ApiBeans.BlackUserData lastData = mAdapter.getItem(mAdapter.getCount() - 1);
                    // Nothing is requested unless the adapter's last item is non-null.
                    if(null != lastData) {
                        mPullToRefreshListView.onFooterLoadStart();
                        if (mListener != null) {
                            mListener.onLoadMore();
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }


    protected void showInputView(EditText mEt) {
        if (mEt != null) {
            mEt.requestFocus();
            // Any exception from looking up or calling the input method service is printed and
            // ignored, leaving only the focus change.
            try {
                ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(mEt, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }



    /**
     * Extends the item-click listener so one object handles both result clicks and search bar
     * events.
     */
    public static interface OnBlackListSearchViewEventListener extends CheckBlackUserListAdapter.OnCheckBlackListItemClickListener {

        void onSearchBtnClick(String keyword);

        void onDeleteBtnClick();

        void onCancelBtnClick();

        void onLoadMore();
    }
}
