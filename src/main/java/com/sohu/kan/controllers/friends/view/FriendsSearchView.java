/*
 * Full-screen friend search. Each text change in the field runs a search through
 * FriendsDataManager, and the asynchronous results are copied into mSearchResultUserList and shown
 * through a FriendsSearchListAdapter; the list's empty view appears when nothing matches.
 * showSearchView fades the panel in and focuses the field, which opens the keyboard through the
 * focus listener. dismissSearchView fades it out, then resetView clears the lists, hides the
 * keyboard and hides the panel. A tapped result goes through the adapter to
 * onSearchAdapterToViewClicked and on to the OnSearchViewToActivityListener, or, after
 * setListener, to an OnUserItemClickListener.
 */
package com.sohu.kan.controllers.friends.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.friends.FriendsDataManager;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.utils.SnsUtil;
import com.sohu.kan.common.utils.view.SoftInputUtils;
import com.sohu.kan.common.utils.view.ViewUtils;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.controllers.friends.FriendsSearchListAdapter;
import com.sohu.kan.controllers.friends.OnSearchAdapterToViewListener;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatFriendBean;
import com.sohu.kan.controllers.newchat.ui.forwardfriend.OnUserItemClickListener;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;

import java.util.ArrayList;

public class FriendsSearchView extends RelativeLayout implements OnSearchAdapterToViewListener {
    private static final String TAG = FriendsSearchView.class.getSimpleName();
    protected Context mContext = null;
    protected View mRootView = null;
    /**
     * Fade duration in milliseconds for both the show and the dismiss animations.
     */
    private static final int ANIMA_TIME = 300;
    private View search_bar_layout = null;
    private ImageView search_bar_icon_image = null;
    private EditText search_bar_edit = null;
    private View search_bar_del_layout = null;
    private ImageView search_bar_del_image = null;
    private TextView search_bar_cancel_text = null;
    private FriendSearchContainerView search_result_container_layout = null;
    private View search_result_layout = null;
    protected ListView search_list = null;
    private View search_empty_view = null;
    protected FriendsSearchListAdapter mFriendsSearchListAdapter = null;
    private FriendsDataManager mFriendsDataManager = FriendsDataManager.getInstance();
    // 所有的用户
    private ArrayList<ChatFriendBean> mTotalUserList = new ArrayList<ChatFriendBean>();
    // 搜索结果用户列表
    private ArrayList<ChatFriendBean> mSearchResultUserList = new ArrayList<ChatFriendBean>();

    private OnSearchViewToActivityListener mOnSearchViewToActivityListener;

    /**
     * Starts at -1 so the first applyTheme call repaints unless getAppTheme itself returns -1.
     */
    private int mCurrentTheme = -1;

    public FriendsSearchView(Context context) {
        super(context);
        mContext = context;
        inflateView();
        initUI();
    }

    public FriendsSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        inflateView();
        initUI();
    }

    public FriendsSearchView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        inflateView();
        initUI();
    }

    public void setViewItemClickListener(
            OnSearchViewToActivityListener OnSearchViewToActivityListener) {
        this.mOnSearchViewToActivityListener = OnSearchViewToActivityListener;
    }

    protected void inflateView() {
        mRootView = LayoutInflater.from(mContext).inflate(
                R.layout.friends_search_layout, this);
    }

    protected void initUI() {
        search_bar_layout = mRootView
                .findViewById(R.id.search_bar_layout);
        search_bar_icon_image = (ImageView) mRootView
                .findViewById(R.id.search_bar_icon_image);
        search_bar_edit = (EditText) mRootView
                .findViewById(R.id.search_bar_edit);
        search_bar_edit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Runs on every keystroke, deletion and programmatic setText, so each non-blank
                // change issues a new search request.
                onSearchBtnClick();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button tracks the text only while the field has focus; a setText while
                // unfocused leaves its visibility as it was.
                if (search_bar_edit.isFocused()) {
                    if (s == null || s.length() == 0) {
                        ViewUtils.dismiss(search_bar_del_layout);
                    } else {
                        ViewUtils.show(search_bar_del_layout);
                    }
                }

            }
        });
        search_bar_edit.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus, including from the requestFocus in showSearchView, opens the
                // keyboard; losing focus does nothing here.
                if (hasFocus) {
                    showSoftInput();
                }
            }
        });
        search_bar_del_layout = mRootView
                .findViewById(R.id.search_bar_del_layout);
        search_bar_del_layout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                onClearEditTextClick();
            }
        });
        search_bar_del_image = (ImageView) mRootView
                .findViewById(R.id.search_bar_del_image);
        search_bar_cancel_text = (TextView) mRootView
                .findViewById(R.id.search_bar_cancel_text);
        search_bar_cancel_text.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                onCancelBtnClick();
            }
        });

        search_result_container_layout = (FriendSearchContainerView) findViewById(R.id.search_result_container_layout);
        // Any touch the container intercepts acts like pressing cancel and closes the search with
        // a fade.
        search_result_container_layout.onDismissSoftInputListener(new FriendSearchContainerView.OnDismissSoftInputListener() {
            @Override
            public void onClick() {
                onCancelBtnClick();
            }
        });

        search_result_layout = findViewById(R.id.search_result_layout);
        search_list = (ListView) findViewById(R.id.search_list);
        search_empty_view = findViewById(R.id.search_empty_view);
        // Hidden up front; after setEmptyView, the ListView shows it only while the adapter
        // reports no items.
        ViewUtils.dismiss(search_empty_view);
        search_list.setEmptyView(search_empty_view);
        // 搜索结果列表适配器
        mFriendsSearchListAdapter = new FriendsSearchListAdapter(getContext());
        search_list.setAdapter(mFriendsSearchListAdapter);

        // 拦截触摸事件，搜索界面的所有触摸事件全部进行拦截并处理
        setOnClickListener(null);

        // With the default adapter, item taps come back to onSearchAdapterToViewClicked.
        mFriendsSearchListAdapter.setListener(this);
        applyTheme();
    }

    public void applyTheme() {
        int appTheme = SnsUtil.getAppTheme(mContext);
        // Skips repainting when the theme has not changed since the last call.
        if (mCurrentTheme != appTheme) {
            mCurrentTheme = appTheme;
            ThemeUtility.setDrawableBackground(search_bar_layout, R.drawable.white, R.drawable.Blk_11_night);
            ThemeUtility.setImageViewSrc(search_bar_icon_image, R.drawable.common_search_icon, R.drawable.common_search_icon_night);
            ThemeUtility.setTextViewColor(search_bar_edit, R.color.Blk_1, R.color.Blk_1_night);

            // The hint colour is set directly rather than through ThemeUtility, choosing by
            // isThemeDefaultSimple.
            if (SnsUtil.isThemeDefaultSimple()) {
                search_bar_edit.setHintTextColor(mContext.getResources()
                        .getColor(R.color.Blk_5));
            } else {
                search_bar_edit.setHintTextColor(mContext.getResources()
                        .getColor(R.color.Blk_5_night));
            }

            ThemeUtility.setImageViewSrc(search_bar_del_image, R.drawable.search_icon_delete_selector, R.drawable.search_icon_delete_selector_night);
            ThemeUtility.setTextViewColor(search_bar_cancel_text, R.color.Blk_5, R.color.Blk_5_night);

            ThemeUtility.setDrawableBackground(search_result_layout, R.drawable.bg_3_light, R.drawable.bg_3_night);
        }
    }

    /**
     * 取消按钮点击事件
     */
    private void onCancelBtnClick() {
        LogUtils.d(TAG, "---onCancelBtnClick---");
        dismissSearchView(true);
    }

    /**
     * 清除编辑框点击事件
     */
    private void onClearEditTextClick() {
        // Clearing fires the text watcher, which already hides the result layout through
        // onSearchBtnClick; the explicit dismiss below hides it as well.
        search_bar_edit.setText("");
        showSoftInput();
        ViewUtils.dismiss(search_result_layout);
        mFriendsSearchListAdapter.notifyDataSetChanged();
    }

    /**
     * 搜索按钮点击事件
     */
    private void onSearchBtnClick() {
        LogUtils.d(TAG, "onSearchBtnClick");
        String searchText = search_bar_edit.getText().toString();
        // Whitespace-only input such as "   " trims to empty and hides the results instead of
        // searching.
        if (TextUtils.isEmpty(searchText) || TextUtils.isEmpty(searchText.trim())) {
            ViewUtils.dismiss(search_result_layout);
        } else {
            // The untrimmed text is sent, so leading and trailing spaces stay part of the query.
            startSearchUser(searchText);
        }
    }

    /**
     * 开始搜索用户
     */
    public void startSearchUser(String text) {
        // Each callback, success or error, replaces whatever result list is currently shown.
        mFriendsDataManager.getSearchResult(getContext(), text,
                new RequestCallBackListener<ArrayList<ChatFriendBean>>() {
                    @Override
                    public void onResponse(ArrayList<ChatFriendBean> friendsList,
                                           String tag) {
                        updateSearchUI(friendsList);
                    }

                    @Override
                    public void onErrorResponse(Exception exception) {
                        // An error is shown as an empty result, which brings up the empty view.
                        updateSearchUI(null);
                    }
                });
    }

    /**
     * 显示键盘
     */
    private void showSoftInput() {
        if (search_bar_edit != null) {
            search_bar_edit.requestFocus();
        }
        SoftInputUtils.showSoftInput(search_bar_edit, null);
    }

    /**
     * 显示搜索界面
     */
    public void showSearchView(boolean isNeedAnima) {
        // Made visible before animating so that the fade can be seen.
        ViewUtils.show(this);

        if (isNeedAnima) {
            // The fade starts at 0.8 alpha rather than 0, a short step to fully opaque.
            ObjectAnimator animator = getAlphaTo1Animation(this, ANIMA_TIME);
            animator.start();
        } else {
            setAlpha(1f);
        }

        // Clearing runs the text watcher, which hides old results before the field takes focus and
        // opens the keyboard.
        search_bar_edit.setText("");
        search_bar_edit.requestFocus();
    }

    /**
     * 让搜索页面消失
     */
    public void dismissSearchView(boolean isNeddAnim) {
        // With animation, the panel stays visible while alpha goes from 1 to 0 over ANIMA_TIME,
        // and resetView runs when the fade ends or is cancelled.
        if (isNeddAnim) {
            ObjectAnimator animator = getAlpha1To0Animation(this, ANIMA_TIME,
                    new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            resetView();
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                            resetView();
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });
            animator.start();
        }

        if (!isNeddAnim) {
            resetView();
        }
        // Called at once, before an animated fade has finished.
        if (searchDismissListener != null) {
            searchDismissListener.onDismiss();
        }
    }

    /**
     * A null list keeps the previous contents; note that resetView empties this list on every
     * dismissal.
     */
    public void setData(ArrayList<ChatFriendBean> friendList) {
        if (friendList != null) {
            mTotalUserList.clear();
            mTotalUserList.addAll(friendList);
        }
    }

    public void resetView() {
        LogUtils.d(TAG, "---resetView---");
        // Dismissing discards both the full list from setData and the last search results.
        mTotalUserList.clear();
        mSearchResultUserList.clear();
        SoftInputUtils.hideSoftInput(search_bar_edit, null);
        ViewUtils.dismiss(this);
        ViewUtils.dismiss(search_result_layout);
        mFriendsSearchListAdapter.notifyDataSetChanged();
    }

    /**
     * 更新搜索界面数据
     */
    public void updateSearchUI(ArrayList<ChatFriendBean> userList) {
        // 更新列表
        mSearchResultUserList.clear();
        // A null list, as sent on error, leaves the results empty.
        if (userList != null) {
            mSearchResultUserList.addAll(userList);
        }

        // Shown even for an empty result so that the list's empty view becomes visible.
        ViewUtils.show(search_result_layout);
        mFriendsSearchListAdapter.setData(mSearchResultUserList);
        mFriendsSearchListAdapter.notifyDataSetChanged();
    }

    /**
     * 判断是否需要拦截触摸事件
     */
    public boolean isInterceptTouchEvent() {
        // True while the result layout is hidden, for example before any search or after the field
        // is cleared; false once results are shown, or if the layout is null.
        return search_result_layout != null
                && search_result_layout.getVisibility() != View.VISIBLE;
    }

    private static ObjectAnimator getAlphaTo1Animation(View target, int time) {
        if (target == null) {
            return null;
        }
        // Forces visibility so that the fade-in is visible even when the view was hidden.
        target.setVisibility(View.VISIBLE);
        float[] floatArray = {0.8f, 1f};
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, "alpha",
                floatArray);
        animator.setDuration(time);
        return animator;
    }

    private static ObjectAnimator getAlpha1To0Animation(View target, int time,
                                                        Animator.AnimatorListener listener) {
        if (target == null) {
            return null;
        }
        // Keeps the view visible while it fades; hiding happens later in resetView through the
        // listener.
        target.setVisibility(View.VISIBLE);
        float[] floatArray = {1f, 0f};
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, "alpha",
                floatArray);
        animator.setDuration(time);
        if (listener != null) {
            animator.addListener(listener);
        }
        return animator;
    }

    @Override
    public void onSearchAdapterToViewClicked(ChatFriendBean dataBean) {
        SoftInputUtils.hideSoftInput(search_bar_edit, null);
        dismissSearchView(true);
        // Requires setViewItemClickListener to have been called first; the search is dismissed
        // before the host is told which friend was tapped.
        mOnSearchViewToActivityListener.onSearchViewToActivityClicked(dataBean);
    }

    /**
     * 实现搜索界面与父布局之间的通信
     */
    private OnSearchViewDismissListener searchDismissListener = null;

    public void OnSearchViewDismissListener(OnSearchViewDismissListener listener) {
        this.searchDismissListener = listener;
    }

    public interface OnSearchViewDismissListener {
        void onDismiss();
    }


    /////////////////////////////////////////////////////////////////////////////////////////
    /// 这里多出来一层参数 对外开放主要是给搜索转发的对外点击事件使用。
    public void setListener(OnUserItemClickListener listener) {
        // Replaces the adapter with one whose gotoAction hands the tapped friend to the given
        // listener. Later results are set on this new adapter, since updateSearchUI reads the
        // field.
        mFriendsSearchListAdapter = new ForwardSearchFriendsAdapter(getContext(), listener);
        search_list.setAdapter(mFriendsSearchListAdapter);
    }

    private static class ForwardSearchFriendsAdapter extends FriendsSearchListAdapter {
        private OnUserItemClickListener listener;

        public ForwardSearchFriendsAdapter(Context context, OnUserItemClickListener listener) {
            super(context);
            this.listener = listener;
        }

        @Override
        protected void gotoAction(ChatFriendBean dataBean) {
            if (listener != null) {
                listener.onUserItemClick(dataBean);
            }
        }
    }
}
