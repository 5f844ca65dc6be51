/*
 * Provides a search overlay for choosing a conversation to forward to: text typed in the search
 * box is sent to a ChatSendToDataManager, and the asynchronous result is shown through
 * ChatSendToSearchListAdapter. Every text change starts a search when the trimmed text is
 * non-empty and hides the result panel otherwise. A tapped result comes from the adapter back to
 * this view, which hides the keyboard, fades itself out and forwards the item to the listener set
 * with setViewItemClickListener. Showing and hiding use short alpha fades, and hiding finishes in
 * resetView, which clears the held lists, hides the keyboard and collapses the overlay.
 */
package com.sohu.kan.controllers.newchat.ui.sendto;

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
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatConversationBean;
import com.sohu.kan.controllers.newchat.model.ChatSendToDataManager;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;

import java.util.ArrayList;

/**
 * Implements the adapter's click interface, so row taps arrive at
 * onSendToSearchAdapterToViewClicked.
 */
public class ChatSendToSearchView extends RelativeLayout implements OnSendToSearchAdapterToViewListener {
    private static final String TAG = ChatSendToSearchView.class.getSimpleName();
    protected Context mContext = null;
    protected View mRootView = null;
    private View search_bar_layout = null;
    private ImageView search_bar_icon_image = null;
    private EditText search_bar_edit = null;
    private View search_bar_del_layout = null;
    private ImageView search_bar_del_image = null;
    private TextView search_bar_cancel_text = null;
    private SendToSearchContainerView search_result_container_layout = null;
    private View search_result_layout = null;

    protected ListView search_list = null;
    private View search_empty_view = null;


    /**
     * Source of search results; set it with setmFriendsDataManager before the user types, since
     * startSearchUser calls it directly.
     */
    private ChatSendToDataManager mFriendsDataManager;
    protected ChatSendToSearchListAdapter mFriendsSearchListAdapter = null;

    /**
     * Filled by setData and cleared by resetView.
     */
    private ArrayList<ChatConversationBean> mTotalUserList = new ArrayList<>();
    /**
     * Latest search results; updateSearchUI refills it and hands its contents to the adapter,
     * which copies them into its own list.
     */
    private ArrayList<ChatConversationBean> mSearchResultUserList = new ArrayList<>();

    /**
     * Theme value last applied; applyTheme does nothing while SnsUtil.getAppTheme returns this
     * same value.
     */
    private int mCurrentTheme = -1;
    private OnSendToSearchViewToActivityListener mOnSendToSearchViewToActivityListener;
    /**
     * Duration in milliseconds of both fade animations.
     */
    private static final int ANIMA_TIME = 300;

    /**
     * Each constructor inflates before calling initUI, because initUI looks up children in the
     * inflated tree.
     */
    public ChatSendToSearchView(Context context) {
        super(context);
        mContext = context;
        inflateView();
        initUI();
    }


    public ChatSendToSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        inflateView();
        initUI();
    }

    public ChatSendToSearchView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        inflateView();
        initUI();
    }

    public void setViewItemClickListener(OnSendToSearchViewToActivityListener mOnSendToSearchViewToActivityListener) {
        this.mOnSendToSearchViewToActivityListener = mOnSendToSearchViewToActivityListener;
    }

    protected void inflateView() {
        // Inflating with this view as the root attaches the layout's children here and returns
        // this view, so mRootView and this.findViewById search the same tree.
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.sendto_search_layout, this);
    }

    protected void initUI() {
        search_bar_layout = mRootView.findViewById(R.id.search_bar_layout);
        search_bar_icon_image = (ImageView) mRootView.findViewById(R.id.search_bar_icon_image);

        search_bar_edit = (EditText) mRootView.findViewById(R.id.search_bar_edit);
        // Searches on every text change, including the programmatic clears made by showSearchView
        // and onClearEditTextClick.
        search_bar_edit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                onSearchBtnClick();

            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                          int arg3) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button is toggled only while the box has focus, so text set while the
                // box is unfocused leaves the button as it was.
                if (search_bar_edit.isFocused()) {
                    if (s == null || s.length() == 0) {
                        ViewUtils.dismiss(search_bar_del_layout);
                    } else {
                        ViewUtils.show(search_bar_del_layout);
                    }
                }

            }
        });
        // Gaining focus, whether by a tap or by requestFocus, also raises the keyboard.
        search_bar_edit.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    showSoftInput();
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

        //搜索结果
        search_result_container_layout = (SendToSearchContainerView) this.findViewById(R.id.search_result_container_layout);
        // The container's callback is handled like the cancel button and closes the whole overlay.
        search_result_container_layout.onDismissSoftInputListener(new SendToSearchContainerView.OnDismissSoftInputListener() {
            @Override
            public void onClick() {
                onCancelBtnClick();
            }
        });

        search_result_layout = this.findViewById(R.id.search_result_layout);
        search_list = (ListView) this.findViewById(R.id.search_list);
        search_empty_view = this.findViewById(R.id.search_empty_view);

        // Hidden at first; once set as the empty view, the ListView shows it only while the
        // adapter has no rows.
        ViewUtils.dismiss(search_empty_view);
        search_list.setEmptyView(search_empty_view);

        mFriendsSearchListAdapter = new ChatSendToSearchListAdapter(getContext());
        search_list.setAdapter(mFriendsSearchListAdapter);

        // Setting even a null click listener makes this view clickable, so taps on the overlay are
        // consumed instead of reaching views behind it.
        setOnClickListener(null);

        mFriendsSearchListAdapter.setListener(this);

        applyTheme();
    }

    public void applyTheme() {
        int curTheme = SnsUtil.getAppTheme(mContext);
        if (mCurrentTheme != curTheme) {
            mCurrentTheme = curTheme;
            // 适配新黑夜模式
            ThemeUtility.setDrawableBackground(search_bar_layout, R.drawable.white, R.drawable.Blk_11_night);
            ThemeUtility.setImageViewSrc(search_bar_icon_image, R.drawable.common_search_icon,
                    R.drawable.common_search_icon_night);
            ThemeUtility.setTextViewColor(search_bar_edit, R.color.Blk_1, R.color.Blk_1_night);
            // The hint colour is set directly instead of through ThemeUtility, with the day or
            // night colour picked by the theme check.
            if (SnsUtil.isThemeDefaultSimple()) {
                search_bar_edit.setHintTextColor(mContext.getResources().getColor(R.color.Blk_5));
            } else {
                search_bar_edit.setHintTextColor(mContext.getResources().getColor(R.color.Blk_5_night));
            }
            ThemeUtility.setImageViewSrc(search_bar_del_image, R.drawable.search_icon_delete_selector,
                    R.drawable.search_icon_delete_selector_night);
            ThemeUtility.setTextViewColor(search_bar_cancel_text, R.color.Blk_5, R.color.Blk_5_night);

            ThemeUtility.setDrawableBackground(search_result_layout, R.drawable.bg_3_light, R.drawable.bg_3_night);
        }
    }


    /**
     * 取消事件
     */
    private void onCancelBtnClick() {
        LogUtils.d(TAG, "---onCancelBtnClick---");
        dismissSearchView(true);
    }

    /**
     * 清空按钮事件
     */
    private void onClearEditTextClick() {
        // Clearing the text also fires the TextWatcher, which runs an empty search and hides the
        // result panel.
        search_bar_edit.setText("");
        showSoftInput();

        ViewUtils.dismiss(search_result_layout);
        mFriendsSearchListAdapter.notifyDataSetChanged();
    }

    /**
     * 搜索按钮事件
     */
    private void onSearchBtnClick() {
        LogUtils.d(TAG, "onSearchBtnClick");
        String key = search_bar_edit.getText().toString();
        // Text made only of spaces counts as empty, so "  " hides the results, while " ab " is
        // sent untrimmed.
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(key.trim())) {
            startSearchUser(key);
        } else {
            ViewUtils.dismiss(search_result_layout);
        }
    }


    public void setmFriendsDataManager(ChatSendToDataManager mFriendsDataManager) {
        this.mFriendsDataManager = mFriendsDataManager;
    }

    public void startSearchUser(String key) {
        // Both outcomes end in updateSearchUI; an error is shown as an empty result list, not as a
        // message.
        mFriendsDataManager.getSearchResult(
                getContext()
                , key
                , new RequestCallBackListener<ArrayList<ChatConversationBean>>() {
                    @Override
                    public void onResponse(ArrayList<ChatConversationBean> response, String info) {
                        updateSearchUI(response);

                    }

                    @Override
                    public void onErrorResponse(Exception ex) {
                        updateSearchUI(null);

                    }
                });

    }

    /**
     * 显示软键盘
     */
    private void showSoftInput(){
        if(search_bar_edit != null){
            search_bar_edit.requestFocus();
        }
        // Focus is requested first so the keyboard attaches to the search box.
        SoftInputUtils.showSoftInput(search_bar_edit,null);
    }

    /**
     * 显示搜索界面
     */
    public void showSearchView(boolean withAnim) {
        ViewUtils.show(this);
        if (withAnim) {
            // Fades in from 0.8 rather than 0, so the overlay appears almost at once; the helper
            // also makes it visible.
            ObjectAnimator animtor = getAlphaTo1Animation(this, ANIMA_TIME);
            animtor.start();
        } else {
            setAlpha(1f);
        }
        // Clearing the old query runs the watcher, which hides earlier results; when focus moves
        // to the box, the focus listener raises the keyboard.
        search_bar_edit.setText("");
        search_bar_edit.requestFocus();
    }

    /**
     * 隐藏搜索界面
     */
    public void dismissSearchView(boolean withAnim) {
        if (withAnim) {
            // With animation, resetView waits until the fade ends or is cancelled, so the overlay
            // stays visible while it fades.
            ObjectAnimator animtor = getAlpha1To0Animation(this, ANIMA_TIME, new Animator.AnimatorListener() {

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
            animtor.start();
        }

        if(!withAnim){
            resetView();
        }

        // Called right away, before an animated fade has finished.
        if (searchDismissListener != null) {
            searchDismissListener.onDismiss();
        }
    }

    /**
     * A null list keeps the previous contents instead of clearing them.
     */
    public void setData(ArrayList<ChatConversationBean> userList){
        if (userList != null) {
            mTotalUserList.clear();
            mTotalUserList.addAll(userList);
        }
    }

    /**
     * Clears both held lists and hides the keyboard, the overlay and the result panel; the adapter
     * keeps its own rows until its next setData.
     */
    public void resetView() {
        LogUtils.d(TAG,"---resetView---");
        mTotalUserList.clear();
        mSearchResultUserList.clear();

        SoftInputUtils.hideSoftInput(search_bar_edit,null);

        ViewUtils.dismiss(this);
        ViewUtils.dismiss(search_result_layout);

        mFriendsSearchListAdapter.notifyDataSetChanged();
    }

    /**
     * Shows the result panel even for null or empty results, so the list's empty view appears when
     * nothing matched.
     */
    public void updateSearchUI(ArrayList<ChatConversationBean> searchResultList) {

        mSearchResultUserList.clear();
        if (searchResultList != null) {
            mSearchResultUserList.addAll(searchResultList);
        }

        ViewUtils.show(search_result_layout);
        mFriendsSearchListAdapter.setData(mSearchResultUserList);
        mFriendsSearchListAdapter.notifyDataSetChanged();

    }

    /**
     * True only while the result panel exists and is not visible, such as before any search or
     * after clearing; false once results are shown.
     */
    public boolean isInterceptTouchEvent() {
        if (search_result_layout != null && search_result_layout.getVisibility() != VISIBLE) {
            return true;
        } else {
            return false;
        }
    }

    //准备动画
    private static ObjectAnimator getAlphaTo1Animation(View targetView, int animaTime) {
        // Returns null for a null view, so callers that start the animator need a non-null target.
        if (targetView == null) {
            return null;
        }
        targetView.setVisibility(View.VISIBLE);
        float[] alphaArr = new float[]{0.8f, 1f};
        ObjectAnimator animator = ObjectAnimator.ofFloat(targetView, "alpha", alphaArr);
        animator.setDuration(animaTime);
        return animator;
    }

    //准备动画
    private static ObjectAnimator getAlpha1To0Animation(View targetView,
                                                        int animaTime, Animator.AnimatorListener listener) {
        if (targetView == null) {
            return null;
        }
        // Visibility is forced on so that a hidden view can still fade out; resetView hides it
        // afterwards.
        targetView.setVisibility(View.VISIBLE);
        float[] alphaArr = new float[]{1f, 0f};
        ObjectAnimator animator = ObjectAnimator.ofFloat(targetView, "alpha", alphaArr);
        animator.setDuration(animaTime);
        if (listener != null) {
            animator.addListener(listener);
        }
        return animator;
    }


    @Override
    public void onSendToSearchAdapterToViewClicked(int position, ChatConversationBean dataBean) {
        // The keyboard is hidden here and again by resetView when the fade ends.
        SoftInputUtils.hideSoftInput(search_bar_edit,null);
        dismissSearchView(true);
        // The activity listener must be set through setViewItemClickListener before any result is
        // tapped; it receives the adapter position of the tapped row.
        mOnSendToSearchViewToActivityListener.onSendToSearchViewToActivityClicked(position,dataBean);
    }

    /**
     * Stores the listener that dismissSearchView notifies; passing null turns notification off.
     */
    public void OnSearchViewDismissListener(OnSearchViewDismissListener dismissListener) {
        this.searchDismissListener = dismissListener;
    }

    private OnSearchViewDismissListener searchDismissListener = null;

    public interface OnSearchViewDismissListener {
        void onDismiss();
    }
}
