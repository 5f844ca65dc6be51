/*
 * Overlay panel for finding users to add to a group. Typing queries GroupChatDataManager and fills
 * a GroupChatSearchListAdapter list, with an empty view when nothing comes back or the request
 * fails. Each text change starts a search, and deleting the text down to nothing, tapping cancel
 * or tapping the blank container area closes the panel. The view registers itself with the shared
 * manager as its member-pick listener and closes when told of a pick. Closing clears the text,
 * fades the panel out, hides the keyboard and result list, and notifies any
 * OnSearchViewDismissListener.
 */
package com.sohu.kan.controllers.newchat.ui.groupui.creategroup;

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
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.utils.SnsUtil;
import com.sohu.kan.common.utils.view.SoftInputUtils;
import com.sohu.kan.common.utils.view.ViewUtils;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.controllers.friends.view.FriendSearchContainerView;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatFriendBean;
import com.sohu.kan.controllers.newchat.model.GroupChatDataManager;
import com.sohu.kan.controllers.newchat.ui.forwardfriend.OnUserItemClickListener;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;

import java.util.ArrayList;

public class GroupChatSearchView extends RelativeLayout implements GroupChatDataManager.OnMembersSearchViewItemClickListener {

    private static final String TAG = GroupChatSearchView.class.getSimpleName();

    protected Context mContext = null;
    protected View mRootView = null;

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

    protected GroupChatSearchListAdapter mMembersSearchListAdapter = null;

    private GroupChatDataManager mMembersDataManager = GroupChatDataManager.getInstance();
    private ArrayList<ChatFriendBean> mSearchResultUserList = new ArrayList<ChatFriendBean>();

    /**
     * Starts at -1, so the first applyTheme call sets the colours unless getAppTheme itself
     * returns -1. Later calls repaint only when the theme has changed.
     */
    private int mCurrentTheme = -0x01;

    public interface OnSearchViewDismissListener {
        public void onDismiss();
    }

    private OnSearchViewDismissListener searchDismissListener = null;

    /**
     * Every constructor runs the same three steps in this order: initUI needs the inflated root,
     * and initListener registers this view with the singleton manager.
     */
    public GroupChatSearchView(Context context) {
        super(context);
        mContext = context;
        inflateView();
        initUI();
        initListener();
    }

    public GroupChatSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        inflateView();
        initUI();
        initListener();
    }

    public GroupChatSearchView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        inflateView();
        initUI();
        initListener();
    }

    private void initListener() {
        mMembersDataManager.setOnMembersSearchViewItemClickListener(this);
    }

    protected void inflateView() {
        // Inflates into this view itself, so mRootView is this layout, and findViewById on either
        // one finds the same children.
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.friends_search_layout, this);
    }

    protected void initUI() {
        search_bar_layout = mRootView.findViewById(R.id.search_bar_layout);
        search_bar_icon_image = (ImageView) mRootView.findViewById(R.id.search_bar_icon_image);
        search_bar_edit = (EditText) mRootView.findViewById(R.id.search_bar_edit);
        // 监听输入的键盘搜索
        search_bar_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A search starts on every change, including each typed character, and blank or
                // all-space text is dropped in onSearchBtnClick.
                onSearchBtnClick();
                // 输入框被删空 -> 关闭
                if (s.length() == 0 && start == 0 && before != 0) {
                    onCancelBtnClick();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button tracks the text only while the box has focus.
                if (search_bar_edit.isFocused()) {
                    if (s == null || s.length() == 0) {
                        ViewUtils.dismiss(search_bar_del_layout);
                    } else {
                        ViewUtils.show(search_bar_del_layout);
                    }
                }
            }
        });
        // 焦点变化时显示或隐藏软键盘
        search_bar_edit.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    showSoftInput();
                } else {
                    SoftInputUtils.hideSoftInput(search_bar_edit, null);
                }
            }
        });
        // 搜索删除按钮
        search_bar_del_layout = mRootView.findViewById(R.id.search_bar_del_layout);
        search_bar_del_layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onClearEditTextClick();
            }
        });
        search_bar_del_image = (ImageView) mRootView.findViewById(R.id.search_bar_del_image);
        // 取消按钮
        search_bar_cancel_text = (TextView) mRootView.findViewById(R.id.search_bar_cancel_text);
        search_bar_cancel_text.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onCancelBtnClick();
            }
        });

        // 搜索结果容器
        search_result_container_layout = (FriendSearchContainerView) findViewById(R.id.search_result_container_layout);
        // 点击空白位置 隐藏搜索
        search_result_container_layout.onDismissSoftInputListener(new FriendSearchContainerView.OnDismissSoftInputListener() {
            @Override
            public void onClick() {
                onCancelBtnClick();
            }
        });
        // 搜索结果
        search_result_layout = findViewById(R.id.search_result_layout);
        search_list = (ListView) findViewById(R.id.search_list);

        // 无数据空view
        search_empty_view = findViewById(R.id.search_empty_view);
        // Hidden up front, and once it is set as the list's empty view, ListView shows it whenever
        // the adapter has no rows.
        ViewUtils.dismiss(search_empty_view);
        search_list.setEmptyView(search_empty_view);

        mMembersSearchListAdapter = new GroupChatSearchListAdapter(getContext());
        search_list.setAdapter(mMembersSearchListAdapter);
        // A null listener still makes the panel clickable, so taps on it are consumed instead of
        // reaching the views underneath.
        setOnClickListener(null);

        applyTheme();
    }

    public void applyTheme() {

        int theme = SnsUtil.getAppTheme(mContext);

        if (mCurrentTheme != theme) {
            mCurrentTheme = theme;
            ThemeUtility.setDrawableBackground(search_bar_layout, R.drawable.white, R.drawable.Blk_11_night);
            ThemeUtility.setImageViewSrc(search_bar_icon_image, R.drawable.common_search_icon, R.drawable.common_search_icon_night);
            ThemeUtility.setTextViewColor(search_bar_edit, R.color.Blk_1, R.color.Blk_1_night);
            if (SnsUtil.isThemeDefaultSimple()) {
                search_bar_edit.setHintTextColor(mContext.getResources().getColor(R.color.Blk_5));
            } else {
                search_bar_edit.setHintTextColor(mContext.getResources().getColor(R.color.Blk_5_night));
            }
            ThemeUtility.setImageViewSrc(search_bar_del_image, R.drawable.search_icon_delete_selector, R.drawable.search_icon_delete_selector_night);
            ThemeUtility.setTextViewColor(search_bar_cancel_text, R.color.Blk_5, R.color.Blk_5_night);

            ThemeUtility.setDrawableBackground(search_result_layout, R.drawable.bg_3_light, R.drawable.bg_3_night);
        }
    }

    private void onCancelBtnClick() {
        LogUtils.d(TAG, "---onCancelBtnClick---");
        dismissSearchView(true);
    }

    private void onClearEditTextClick() {
        search_bar_edit.setText("");
        showSoftInput();

        ViewUtils.dismiss(search_result_layout);
        mMembersSearchListAdapter.notifyDataSetChanged();
    }

    /**
     * Whitespace-only input such as "  " trims to empty and starts no request.
     */
    private void onSearchBtnClick() {
        LogUtils.d(TAG, "onSearchBtnClick");
        String query = search_bar_edit.getText().toString();
        if (TextUtils.isEmpty(query) || TextUtils.isEmpty(query.trim())) {
            return;
        } else {
            startSearchUser(query);
        }
    }

    /**
     * Both outcomes go through updateSearchUI, and a failure is shown as an empty result, so the
     * empty view appears rather than stale rows.
     */
    public void startSearchUser(final String key) {
        mMembersDataManager.getSearchResult(getContext(), key, new RequestCallBackListener<ArrayList<ChatFriendBean>>() {

            @Override
            public void onResponse(final ArrayList<ChatFriendBean> response, String text) {
                updateSearchUI(response);
            }

            @Override
            public void onErrorResponse(Exception error) {
                updateSearchUI(null);
            }
        });
    }

    private void showSoftInput() {
        if (search_bar_edit != null) {
            search_bar_edit.requestFocus();
        }

        SoftInputUtils.showSoftInput(search_bar_edit, null);
    }

    /**
     * When animated, fades from 0.8 to 1 over ANIMA_TIME ms, and otherwise snaps to full opacity.
     * The text is cleared and focus requested, which raises the keyboard through the focus
     * listener when focus changes.
     */
    public void showSearchView(boolean needAnima) {
        ViewUtils.show(this);

        if (needAnima) {
            ObjectAnimator animator = getAlphaTo1Animation(this, ANIMA_TIME);
            animator.start();
        } else {
            setAlpha(1f);
        }

        search_bar_edit.setText("");
        search_bar_edit.requestFocus();
    }

    /**
     * The dismiss listener is told at once, before an animated fade ends. resetView runs when the
     * fade ends or is cancelled, or right away when needAnima is false, so it runs once in either
     * branch.
     */
    public void dismissSearchView(boolean needAnima) {
        search_bar_edit.setText("");

        if (needAnima) {
            int alphaAnimationDuration = ANIMA_TIME;
            ObjectAnimator animator = getAlpha1To0Animation(this, alphaAnimationDuration, new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    resetView();
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    resetView();
                }
            });
            animator.start();

        }

        if (needAnima == false) {
            resetView();
        }

        if (searchDismissListener != null) {
            searchDismissListener.onDismiss();
        }
    }

    /**
     * Hides the whole panel, its result list and the keyboard, and empties the stored results.
     * showSearchView undoes the hiding of the panel, while the result list reappears only when a
     * search answers.
     */
    public void resetView() {
        LogUtils.d(TAG, "---resetView---");
        mSearchResultUserList.clear();
        SoftInputUtils.hideSoftInput(search_bar_edit, null);
        ViewUtils.dismiss(this);
        ViewUtils.dismiss(search_result_layout);
        mMembersSearchListAdapter.notifyDataSetChanged();
    }

    /**
     * Copies the result into mSearchResultUserList, which the adapter copies again in setData, and
     * null becomes an empty list. The result layout is shown in every case so the empty view can
     * appear.
     */
    public void updateSearchUI(ArrayList<ChatFriendBean> result) {
        mSearchResultUserList.clear();
        if (result != null) {
            mSearchResultUserList.addAll(result);
        }
        ViewUtils.show(search_result_layout);
        mMembersSearchListAdapter.setData(mSearchResultUserList);
        mMembersSearchListAdapter.notifyDataSetChanged();
    }

    /**
     * True while the result list is not visible, that is, before any search has answered or after
     * a reset. False when the result layout is absent or showing.
     */
    public boolean isInterceptTouchEvent() {
        if (search_result_layout != null && search_result_layout.getVisibility() != View.VISIBLE) {
            return true;
        }

        return false;
    }

    /**
     * Fade length in milliseconds, used for both showing and closing.
     */
    private static final int ANIMA_TIME = 300;

    /**
     * Sets the view visible first so the fade is seen, and starts at 0.8 rather than 0 so the
     * panel appears nearly at once. Returns null only for a null view, which the callers here
     * never pass.
     */
    private static ObjectAnimator getAlphaTo1Animation(View view, int duration) {
        if (view == null) {
            return null;
        }

        view.setVisibility(View.VISIBLE);
        float[] values = new float[]{0.8f, 1.0f};
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", values);
        animator.setDuration(duration);
        return animator;
    }

    /**
     * Also forces visibility so a fade-out is drawn even if the view was hidden. The listener,
     * when given, is where resetView hides the view after alpha reaches 0.
     */
    private static ObjectAnimator getAlpha1To0Animation(View view, int duration, Animator.AnimatorListener animatorListner) {
        if (view == null) {
            return null;
        }
        view.setVisibility(View.VISIBLE);
        float[] values = new float[]{1.0f, 0.0f};
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", values);
        animator.setDuration(duration);

        if (animatorListner != null) {
            animator.addListener(animatorListner);
        }
        return animator;
    }

    /**
     * 选择完毕后回调，关闭该界面
     */
    @Override
    public void onMembersSearchViewItemClick(int position, ChatFriendBean mTransportContactBean) {
        onCancelBtnClick();
    }

    /**
     * Stores the listener that dismissSearchView notifies on every close, and null turns that
     * notification off.
     */
    public void OnSearchViewDismissListener(OnSearchViewDismissListener listner) {
        searchDismissListener = listner;
    }

    /**
     * Swaps in a new adapter instance bound to the list, so the adapter built in initUI is no
     * longer shown and later updateSearchUI calls fill the new one.
     */
    public void setListener(OnUserItemClickListener listener) {
        mMembersSearchListAdapter = new ForwardSearchFriendsAdapter(getContext(), listener);
        search_list.setAdapter(mMembersSearchListAdapter);
    }

    /**
     * Keeps the given listener in a field, while rows, binding and click handling are inherited
     * from GroupChatSearchListAdapter as they are.
     */
    private static class ForwardSearchFriendsAdapter extends GroupChatSearchListAdapter {
        private OnUserItemClickListener listener = null;

        public ForwardSearchFriendsAdapter(Context context, OnUserItemClickListener listener) {
            super(context);
            this.listener = listener;
        }
    }
}
