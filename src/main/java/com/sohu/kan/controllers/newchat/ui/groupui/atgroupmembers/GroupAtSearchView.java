/*
 * Full-screen search panel for picking a group member. Each text change sends a non-blank keyword
 * to the shared GroupAtDataAndSearchManager, and its callback fills GroupAtSearchListAdapter and
 * shows the result layout. Tapping a result passes the member to the listener set through
 * setAtSearchDatToActivityClick, then closes the panel without animation. showSearchView fades the
 * panel in and dismissSearchView fades it out; resetView clears results, hides the keyboard and
 * hides the view, and the dismiss listener is told on each dismiss. setChatConversationBean must
 * be called before any result arrives, because updateSearchUI reads its groupUserNicknames.
 */
package com.sohu.kan.controllers.newchat.ui.groupui.atgroupmembers;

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
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatConversationBean;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatUserBean;
import com.sohu.kan.controllers.newchat.ui.forwardfriend.OnUserItemClickListener;
import com.sohu.kan.controllers.newchat.ui.groupui.creategroup.GroupChatSearchListAdapter;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;

import java.util.ArrayList;

public class GroupAtSearchView extends RelativeLayout implements GroupAtSearchListAdapter.OnAtSearchItemClickListener {
    private static final String TAG = GroupAtSearchView.class.getSimpleName();

    protected Context mContext = null;
    protected View mRootView = null;
    private ChatConversationBean chatConversationBean;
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
    protected GroupAtSearchListAdapter mMembersSearchListAdapter = null;

    /**
     * Shared singleton that runs searches; mSearchAllUsers is read from it once, during
     * construction.
     */
    private GroupAtDataAndSearchManager mMembersDataManager = GroupAtDataAndSearchManager.getInstance();
    private ArrayList<ChatUserBean> mSearchAllUsers;
    /**
     * One list instance that is cleared and refilled for each result set and cleared on reset,
     * rather than replaced.
     */
    private ArrayList<ChatUserBean> mSearchResultUserList = new ArrayList<ChatUserBean>();
    /**
     * Starts at -1 so the first applyTheme call applies the themed resources, unless the app theme
     * value is itself -1.
     */
    private int mCurrentTheme = -1;
    private static final int ANIMA_TIME = 300;
    private OnSearchViewDismissListener searchDismissListener = null;

    private OnAtSearchDatToActivityClickListener mOnAtSearchDatToActivityClickListener;

    /**
     * All three constructors keep the same order: inflateView must run before initUI, which looks
     * up views in mRootView, and initListener must run after initUI, which creates the adapter.
     */
    public GroupAtSearchView(Context context) {
        super(context);
        mContext = context;
        inflateView();
        initUI();
        mSearchAllUsers = mMembersDataManager.getSearchUsers();
        initListener();
    }

    public GroupAtSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        inflateView();
        initUI();
        mSearchAllUsers = mMembersDataManager.getSearchUsers();
        initListener();
    }

    public GroupAtSearchView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        inflateView();
        initUI();
        mSearchAllUsers = mMembersDataManager.getSearchUsers();
        initListener();
    }

    public void setChatConversationBean(ChatConversationBean chatConversationBean) {
        this.chatConversationBean = chatConversationBean;
    }

    // 初始化Listener
    private void initListener() {
        // Registers this view so that item clicks in the adapter reach OnAtSearchItemClicked.
        mMembersSearchListAdapter.setAtSearchItemClick(this);

    }

    protected void inflateView() {
        // With a non-null root, inflate attaches the layout to this RelativeLayout and returns the
        // root, so mRootView is this view itself.
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.friends_search_layout, this);
    }

    public void setAtSearchDatToActivityClick(OnAtSearchDatToActivityClickListener Listener) {
        this.mOnAtSearchDatToActivityClickListener = Listener;
    }

    protected void initUI() {
        search_bar_layout = mRootView.findViewById(R.id.search_bar_layout);
        search_bar_icon_image = (ImageView) mRootView.findViewById(R.id.search_bar_icon_image);
        search_bar_edit = (EditText) mRootView.findViewById(R.id.search_bar_edit);
        search_bar_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // The result layout is toggled only while the field has focus, so programmatic
                // clears made without focus leave it alone. The search call below still runs on
                // every change, and empty or blank text returns early inside onSearchBtnClick.
                if (search_bar_edit.isFocused()) {
                    if (TextUtils.isEmpty(s.toString())) {
                        ViewUtils.dismiss(search_result_layout);
                    }else {
                        ViewUtils.show(search_result_layout);
                    }
                }
                // Each keystroke starts a new request: typing "a" then "ab" issues two searches,
                // and whichever callback runs last sets the list.
                onSearchBtnClick();

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The delete button is visible only while the field holds text and has focus.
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
                if (hasFocus) {
                    showSoftInput();
                } else {
                    // Losing focus hides the keyboard, and gaining focus shows it.
                    SoftInputUtils.hideSoftInput(search_bar_edit, null);

                }

            }
        });

        search_bar_del_layout = mRootView.findViewById(R.id.search_bar_del_layout);
        search_bar_del_layout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                onClearEditTextClick();
            }
        });

        search_bar_del_image = (ImageView) mRootView.findViewById(R.id.search_bar_del_image);
        search_bar_cancel_text = (TextView) mRootView.findViewById(R.id.search_bar_cancel_text);
        search_bar_cancel_text.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                onCancelBtnClick();
            }
        });
        search_result_container_layout = (FriendSearchContainerView) findViewById(R.id.search_result_container_layout);
        // When the result container fires its callback, the panel closes with animation, the same
        // as pressing Cancel.
        search_result_container_layout.onDismissSoftInputListener(new FriendSearchContainerView.OnDismissSoftInputListener() {
            @Override
            public void onClick() {
                onCancelBtnClick();
            }
        });
        search_result_layout = findViewById(R.id.search_result_layout);

        search_list = (ListView) findViewById(R.id.search_list);

        search_empty_view = findViewById(R.id.search_empty_view);
        // The empty view starts hidden; after setEmptyView, the ListView shows it whenever the
        // adapter has no rows.
        ViewUtils.dismiss(search_empty_view);
        search_list.setEmptyView(search_empty_view);
        mMembersSearchListAdapter = new GroupAtSearchListAdapter(getContext());
        search_list.setAdapter(mMembersSearchListAdapter);
        // Passing null still marks this view clickable, so taps on the panel are consumed and do
        // not reach the views underneath.
        setOnClickListener(null);
        applyTheme();
    }

    /**
     * Resources are reapplied only when SnsUtil reports a theme different from the last one
     * applied, so repeated calls are cheap.
     */
    public void applyTheme() {
        int theme = SnsUtil.getAppTheme(mContext);
        if (mCurrentTheme != theme) {
            mCurrentTheme = theme;

            ThemeUtility.setDrawableBackground(search_bar_layout, R.drawable.white, R.drawable.Blk_11_night);
            ThemeUtility.setImageViewSrc(search_bar_icon_image, R.drawable.common_search_icon, R.drawable.common_search_icon_night);

            ThemeUtility.setTextViewColor(search_bar_edit, R.color.Blk_1, R.color.Blk_1_night);
            // The hint colour is chosen through isThemeDefaultSimple, not through ThemeUtility.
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


    /**
     * 在搜索界面点取消按钮
     */
    private void onCancelBtnClick() {
        LogUtils.d(TAG, "---onCancelBtnClick---");
        dismissSearchView(true);
    }

    /**
     * setText("") fires the watcher, which hides the results only if the field is focused. The
     * explicit dismiss afterwards hides them in every case, and focus and the keyboard are
     * restored so typing can continue.
     */
    private void onClearEditTextClick() {
        search_bar_edit.setText("");
        showSoftInput();
        ViewUtils.dismiss(search_result_layout);
        mMembersSearchListAdapter.notifyDataSetChanged();
    }

    private void onSearchBtnClick() {
        LogUtils.d(TAG, "onSearchBtnClick");

        String keyword = search_bar_edit.getText().toString();
        // A keyword made only of spaces, such as "   ", is skipped, and whatever results are
        // already shown stay in place.
        if (TextUtils.isEmpty(keyword) || TextUtils.isEmpty(keyword.trim())) {
            return;
        }
        startSearchUser(keyword);
    }

    public void startSearchUser(String keyword) {

        // The keyword goes to the adapter before the request, so it is already set when the data
        // arrives.
        mMembersSearchListAdapter.setKeyword(keyword);

        mMembersDataManager.getSearchResult(getContext(), keyword, new RequestCallBackListener<ArrayList<ChatUserBean>>() {
            @Override
            public void onResponse(ArrayList<ChatUserBean> data, String fromAction) {
                updateSearchUI(data);
            }

            @Override
            public void onErrorResponse(Exception error) {
                // A failed request is shown as an empty result, so the list's empty view appears.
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
     * 显示搜索结果列表View
     */
    public void showSearchView(boolean needAnima) {
        // The fade starts at 0.8 alpha, not 0, so the panel appears almost at once.
        ViewUtils.show(this);
        if (needAnima) {
            ObjectAnimator animator = getAlphaTo1Animation(this, ANIMA_TIME);
            animator.start();
        } else {
            setAlpha(1f);
        }
        // Clearing the text triggers the watcher, whose search call returns early on the empty
        // keyword, so no request is sent.
        search_bar_edit.setText("");

        search_bar_edit.requestFocus();
    }

    /**
     * 设置搜索显示View隐藏
     */
    public void dismissSearchView(boolean needAnima) {
        // The text is cleared first, so no keyword is left behind for the next showSearchView.
        search_bar_edit.setText("");
        if (needAnima) {
        // With animation, the panel stays visible through the 300 ms fade and resetView runs only
        // when the fade ends or is cancelled. The dismiss listener below is still notified at
        // once, before the fade finishes.
        ObjectAnimator animator = getAlpha1To0Animation(this, ANIMA_TIME, new Animator.AnimatorListener() {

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
        // Without animation, the panel is reset and hidden immediately.
        if (!needAnima) {
          resetView();
        }
        if (searchDismissListener != null) {
            searchDismissListener.onDismiss();
        }

    }

    public void resetView() {
        LogUtils.d(TAG, "---resetView---");
        mSearchResultUserList.clear();
        SoftInputUtils.hideSoftInput(search_bar_edit, null);
        ViewUtils.dismiss(this);
        ViewUtils.dismiss(search_result_layout);
        mMembersSearchListAdapter.notifyDataSetChanged();
    }

    /**
     * A null result, as sent on error, leaves an empty list. The result layout is shown in both
     * cases, and the nicknames come from the conversation bean set earlier.
     */
    public void updateSearchUI(ArrayList<ChatUserBean> result) {
        mSearchResultUserList.clear();
        if (result != null) {
            mSearchResultUserList.addAll(result);
        }
        ViewUtils.show(search_result_layout);
        mMembersSearchListAdapter.setData(mSearchResultUserList,chatConversationBean.groupUserNicknames);
        mMembersSearchListAdapter.notifyDataSetChanged();
    }

    /**
     * True while the result layout exists but is not visible, that is, while no results are on
     * screen; false if the layout was not found.
     */
    public boolean isInterceptTouchEvent() {
        return search_result_layout != null && search_result_layout.getVisibility() != VISIBLE;
    }

    /**
     * Makes the view visible before building the fade-in from 0.8 to 1; returns null for a null
     * view.
     */
    private static ObjectAnimator getAlphaTo1Animation(View view, int time) {
        ObjectAnimator animator = null;
        if (view == null) {
            return null;
        } else {
            view.setVisibility(View.VISIBLE);
            float[] floatAnim = new float[]{0.8f, 1F};
            animator = ObjectAnimator.ofFloat(view, "alpha", floatAnim);
            animator.setDuration(time);
        }
        return animator;
    }

    /**
     * Forces the view visible so the 1-to-0 fade can be seen, and attaches the listener only if
     * one is given; returns null for a null view.
     */
    private static ObjectAnimator getAlpha1To0Animation(View view, int time, Animator.AnimatorListener listener) {
        ObjectAnimator animator = null;
        if (view == null) {
            return null;
        } else {
            view.setVisibility(View.VISIBLE);
            float[] floatAnim = new float[]{1F, 0.0f};
            animator = ObjectAnimator.ofFloat(view, "alpha", floatAnim);
            animator.setDuration(time);
            if (listener != null) {
                animator.addListener(listener);
            }
        }
        return animator;
    }

    @Override
    public void OnAtSearchItemClicked(ChatUserBean bean) {

        mOnAtSearchDatToActivityClickListener.OnAtSearchDatToActivityClicked(bean);
        dismissSearchView(false);
    }

    /**
     * Package-private callback through which the chosen member is handed out of this view.
     */
    interface OnAtSearchDatToActivityClickListener {
        void OnAtSearchDatToActivityClicked(ChatUserBean bean);
    }

    public interface OnSearchViewDismissListener {
        void onDismiss();
    }

    // 设置搜索View隐藏时的回调
    public void OnSearchViewDismissListener(OnSearchViewDismissListener listener) {
        this.searchDismissListener = listener;

    }

    /**
     * Sets the existing search adapter on the list again.
     */
    public void setListener(OnUserItemClickListener listener) {
        search_list.setAdapter(mMembersSearchListAdapter);
    }

    /**
     * GroupChatSearchListAdapter subclass that holds an OnUserItemClickListener given at
     * construction.
     */
    private static class ForwardSearchFriendsAdapter extends GroupChatSearchListAdapter {
        private OnUserItemClickListener listener;

        public ForwardSearchFriendsAdapter(Context context, OnUserItemClickListener listener) {
            super(context);
            this.listener = listener;
        }
    }

}
