/*
 * A search overlay for picking group members to delete. Each edit of the query runs
 * UserSearchModel over the ids and nicknames given by setUserIds. Results come back through
 * onUserSearchResult, are moved to the main thread and shown in a GroupDeleteSearchListAdapter
 * that shares the selected id list. When a row is tapped, the adapter reports the id and the
 * updated selection, which this view forwards to the activity listener before closing itself.
 * setUserIds and setLitener should be called before the user types or taps; showSearchView and
 * dismissSearchView fade the overlay in and out and clear the query.
 */
package com.sohu.kan.controllers.newchat.ui.groupui.deletemembers;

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
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatUserBean;
import com.sohu.kan.controllers.newchat.model.UserSearchModel;
import com.sohu.kan.controllers.newchat.ui.forwardfriend.OnUserItemClickListener;
import com.sohu.kan.controllers.newchat.util.threadhelper.ThreadCallBack;
import com.sohu.kan.controllers.newchat.util.threadhelper.ThreadHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GroupDeleteSearchView extends RelativeLayout implements UserSearchModel.OnUserSearchListener, OnGroupDeleteAdapterToSearchListener {

    private static final String TAG = GroupDeleteSearchView.class.getSimpleName();
    /**
     * Fade duration in milliseconds, used for both showing and dismissing.
     */
    private static final int ANIMA_TIME = 300;

    protected Context mContext = null;
    protected View mRootView = null;
    private View search_bar_layout = null;
    private ImageView search_bar_icon_image = null;
    private EditText search_bar_edit = null;
    private View search_bar_del_layout = null;
    private ImageView search_bar_del_image = null;
    private TextView search_bar_cancel_text = null;
    private FriendSearchContainerView search_result_container_layout;
    private View search_result_layout = null;
    protected ListView search_list = null;
    private View search_empty_view = null;
    protected GroupDeleteSearchListAdapter mMembersSearchListAdapter = null;
    /**
     * The latest results; handed to the adapter, which copies them, on each update.
     */
    private ArrayList<ChatUserBean> mSearchResultUserList = new ArrayList<>();

    private ArrayList<String> userIds = new ArrayList<>();
    /**
     * Shared by reference with the caller and the adapter, so the adapter's toggles land in the
     * caller's list.
     */
    private ArrayList<String> selectIds = new ArrayList<>();
    private Map<String, String> nicknames = new HashMap<>();
    private OnGroupDeleteSearchToActivityListener mOnGroupDeleteSearchToActivityListener;

    private UserSearchModel mUserSearchModel = null;
    /**
     * Starts at -1 so the first applyTheme call paints the views, unless the app theme value is
     * itself -1.
     */
    private int mCurrentTheme = -1;
    private OnSearchViewDismissListener searchDismissListener = null;

    /**
     * Every constructor runs the same sequence: inflateView must come first so initUI can find
     * views, and initUtils must come before initListener, which registers on the model it creates.
     */
    public GroupDeleteSearchView(Context context) {
        super(context);
        mContext = context;
        inflateView();
        initUI();
        initUtils();
        initListener();
    }

    public GroupDeleteSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        inflateView();
        initUI();
        initUtils();
        initListener();
    }

    public GroupDeleteSearchView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        inflateView();
        initUI();
        initUtils();
        initListener();
    }

    protected void inflateView() {
        // Passing this as the root attaches the layout to this view, which is why findViewById on
        // this view works in initUI.
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.friends_search_layout, this);
    }

    private void initUtils() {
        mUserSearchModel = new UserSearchModel(mContext);
    }

    private void initListener() {
        mUserSearchModel.setOnUserSearchListener(this);
    }

    /**
     * Stored by reference and not copied; the selection list is later passed on to the adapter as
     * is.
     */
    public void setUserIds(ArrayList<String> list, ArrayList<String> selectIds,Map<String,String> names){
        this.userIds=list;
        this.selectIds=selectIds;
        this.nicknames=names;
    }

    public void setLitener(OnGroupDeleteSearchToActivityListener listener){
        this.mOnGroupDeleteSearchToActivityListener=listener;
    }

    protected void initUI() {
        search_bar_layout = mRootView.findViewById(R.id.search_bar_layout);
        search_bar_icon_image = (ImageView)mRootView.findViewById(R.id.search_bar_icon_image);
        search_bar_edit = (EditText)mRootView.findViewById(R.id.search_bar_edit);
        search_bar_edit.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // A search runs on every change; onSearchBtnClick ignores blank text.
                onSearchBtnClick();
                // Matches the user deleting all the text. For example, erasing "ab" gives length
                // 0, start 0 and before 2, which closes the overlay. Text that was already empty
                // has before 0 and does not close it.
                if(s.length() == 0 && start == 0 && before != 0) {
                    onCancelBtnClick();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button is shown only while the field has focus and holds text.
                if(search_bar_edit.isFocused()) {
                    if (s != null && s.length() != 0) {
                        ViewUtils.show(search_bar_del_layout);
                    } else {
                        ViewUtils.dismiss(search_bar_del_layout);
                    }
                }
            }
        });
        search_bar_edit.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean focus) {
                // Gaining focus opens the soft keyboard, and losing it hides the keyboard.
                if(focus) {
                    showSoftInput();
                }else {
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
        search_bar_del_image = (ImageView)mRootView.findViewById(R.id.search_bar_del_image);
        search_bar_cancel_text = (TextView)mRootView.findViewById(R.id.search_bar_cancel_text);
        search_bar_cancel_text.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onCancelBtnClick();
            }
        });

        search_result_container_layout = (FriendSearchContainerView) findViewById(R.id.search_result_container_layout);
        // A tap on the result container outside the rows closes the overlay like the cancel
        // button.
        search_result_container_layout.onDismissSoftInputListener(new FriendSearchContainerView.OnDismissSoftInputListener() {
            @Override
            public void onClick() {
                onCancelBtnClick();
            }
        });

        search_result_layout = findViewById(R.id.search_result_layout);
        search_list = (ListView) findViewById(R.id.search_list);
        search_empty_view = findViewById(R.id.search_empty_view);
        // Hidden at first; once set as the empty view, the ListView shows it by itself whenever
        // the adapter has no rows.
        ViewUtils.dismiss(search_empty_view);
        search_list.setEmptyView(search_empty_view);

        mMembersSearchListAdapter = new GroupDeleteSearchListAdapter(getContext());
        search_list.setAdapter(mMembersSearchListAdapter);
        // The adapter reports row toggles back to this view.
        mMembersSearchListAdapter.setListener(this);

        // setOnClickListener marks the view clickable even with a null listener, so taps on the
        // overlay are consumed instead of reaching the views behind it.
        setOnClickListener(null);
        applyTheme();
    }

    public void applyTheme() {
        // Views are re-skinned only when the theme has changed since the last call, so repeated
        // calls are cheap.
        int newTheme = SnsUtil.getAppTheme(mContext);
        if(mCurrentTheme != newTheme) {
            mCurrentTheme = newTheme;
            ThemeUtility.setDrawableBackground(search_bar_layout, R.drawable.white, R.drawable.Blk_11_night);
            ThemeUtility.setImageViewSrc(search_bar_icon_image, R.drawable.common_search_icon, R.drawable.common_search_icon_night);
            ThemeUtility.setTextViewColor(search_bar_edit, R.color.Blk_1, R.color.Blk_1_night);
            // The hint colour uses isThemeDefaultSimple, not the theme value compared above.
            if(SnsUtil.isThemeDefaultSimple()) {
                search_bar_edit.setHintTextColor(mContext.getResources().getColor(R.color.Blk_5));
            }else {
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
        // Clearing the text also fires the TextWatcher; the result area is hidden while the
        // keyboard stays up for a new query.
        search_bar_edit.setText("");
        showSoftInput();
        ViewUtils.dismiss(search_result_layout);
        mMembersSearchListAdapter.notifyDataSetChanged();
    }

    private void onSearchBtnClick() {
        LogUtils.d(TAG,"onSearchBtnClick");
        String query = search_bar_edit.getText().toString();
        // Empty or whitespace-only queries such as "  " start no search, so the last results stay
        // on screen.
        if (TextUtils.isEmpty(query) || TextUtils.isEmpty(query.trim())) {
            return;
        }

        startSearchUser(query);
    }

    public void startSearchUser(String keyWords) {
        // The member ids and nicknames from setUserIds go with the query; matches arrive later
        // through onUserSearchResult.
        mUserSearchModel.startSearch(keyWords,userIds,nicknames);
    }

    private void showSoftInput() {
        if(search_bar_edit != null) {
            search_bar_edit.requestFocus();
        }
        SoftInputUtils.showSoftInput(search_bar_edit, null);
    }

    /**
     * Shows the overlay either by fading alpha from 0.8 to 1 or by setting 1 at once, then clears
     * the query. Requesting focus triggers the focus listener, which opens the keyboard.
     */
    public void showSearchView(boolean animate) {
        ViewUtils.show(this);
        if(animate) {
            ObjectAnimator oa = getAlphaTo1Animation(this, ANIMA_TIME);
            oa.start();
        } else {
            setAlpha(1f);
        }
        search_bar_edit.setText("");
        search_bar_edit.requestFocus();

    }

    /**
     * With animate, the view fades from 1 to 0 and resetView runs when the fade ends or is
     * cancelled; without it, the reset is immediate. The dismiss listener is called right away
     * either way, before any fade has finished.
     */
    public void dismissSearchView(boolean animate) {
        search_bar_edit.setText("");
        if(animate) {
            ObjectAnimator oa = getAlpha1To0Animation(this, ANIMA_TIME, new Animator.AnimatorListener() {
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
            oa.start();
        }
        if(!animate) {
            resetView();
        }
        if (searchDismissListener != null) {
            searchDismissListener.onDismiss();
        }
    }

    /**
     * Hides the keyboard, the result area and the overlay itself. notifyDataSetChanged redraws
     * from the adapter's own copy of rows, which setData refills on the next result.
     */
    public void resetView() {
        LogUtils.d(TAG,"---resetView---");
        mSearchResultUserList.clear();
        SoftInputUtils.hideSoftInput(search_bar_edit, null);
        ViewUtils.dismiss(this);
        ViewUtils.dismiss(search_result_layout);
        mMembersSearchListAdapter.notifyDataSetChanged();
    }


    /**
     * A null result is treated as no matches, so the ListView falls back to the empty view.
     */
    public void updateSearchUI(ArrayList<ChatUserBean> result) {
        mSearchResultUserList.clear();
        if(result != null) {
            mSearchResultUserList.addAll(result);
        }
        ViewUtils.show(search_result_layout);
        mMembersSearchListAdapter.setData(mSearchResultUserList,selectIds,nicknames);
        mMembersSearchListAdapter.notifyDataSetChanged();
    }

    /**
     * True while results are hidden, for example right after showSearchView or after the query is
     * cleared.
     */
    public boolean isInterceptTouchEvent() {
        return (search_result_layout != null
                && search_result_layout.getVisibility() != VISIBLE);
    }


    /**
     * Makes the view visible before animating and starts at 0.8 rather than 0, so the fade-in is
     * brief; returns null for a null view.
     */
    private static ObjectAnimator getAlphaTo1Animation(View view, int duration) {
        ObjectAnimator objectAnimator = null;
        if (view == null) {
            return null;
        }

        view.setVisibility(View.VISIBLE);
        float[] alpha = { 0.8f, 1.0f };

        objectAnimator = ObjectAnimator.ofFloat(view, "alpha", alpha);
        objectAnimator.setDuration(duration);

        return objectAnimator;
    }

    /**
     * Sets the view visible first so the fade-out is seen even on a hidden view; the listener is
     * attached only when given.
     */
    private static ObjectAnimator getAlpha1To0Animation(View view, int duration,
                                                        Animator.AnimatorListener listener) {
        ObjectAnimator objectAnimator = null;
        if (view == null) {
            return null;
        }

        view.setVisibility(View.VISIBLE);

        float[] alpha = { 1.0f, 0.0f};

        objectAnimator = ObjectAnimator.ofFloat(view, "alpha", alpha);
        objectAnimator.setDuration(duration);

        if (listener != null) {
            objectAnimator.addListener(listener);
        }
        return objectAnimator;

    }

    @Override
    public void onUserSearchResult(final String keyWords, final ArrayList<ChatUserBean> result) {
        // The search callback's thread is not relied on; the list and layout are updated only on
        // the main thread.
        ThreadHelper.getInstance().doInMainThread(new ThreadCallBack() {

            @Override
            public void onWork() {
                updateSearchUI(result);
            }
        });
    }

    @Override
    public void onGroupDeleteAdapterToSearch(String clickId, ArrayList<String> selectUserIds) {
        // The selection goes to the activity first, and then the overlay closes, so each tap ends
        // the current search.
        mOnGroupDeleteSearchToActivityListener.onGroupDeleteSearchToActivity(clickId,selectUserIds);
        onCancelBtnClick();
    }

    /**
     * @Description 搜索消失监听
     */
    public void OnSearchViewDismissListener(
            OnSearchViewDismissListener listener) {
        // Only one dismiss listener is kept; a later call replaces it, and passing null turns the
        // callback off.
        this.searchDismissListener = listener;
    }

    public void setListener(final OnUserItemClickListener listener) {
        // Replaces the adapter on the list; the new adapter starts with no rows until the next
        // updateSearchUI fills it.
        mMembersSearchListAdapter = new ForwardSearchFriendsAdapter(getContext(), listener);
        search_list.setAdapter(mMembersSearchListAdapter);
    }


    /**
     * @Description 搜索页面消失监听器
     */
    public interface OnSearchViewDismissListener {
        /**
         * @Description 搜索页面消失时的回调处理方法
         */
        void onDismiss();



    }


    /**
     * Stores an item-click listener and overrides nothing, so rows bind and toggle as in the base
     * adapter.
     */
    private static class ForwardSearchFriendsAdapter extends GroupDeleteSearchListAdapter {
        private OnUserItemClickListener listener;

        public ForwardSearchFriendsAdapter(Context context, OnUserItemClickListener listener) {
            super(context);
            this.listener = listener;
        }

    }


}
