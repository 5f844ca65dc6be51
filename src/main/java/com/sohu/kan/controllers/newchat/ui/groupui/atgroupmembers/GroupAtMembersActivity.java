/*
 * Screen where the user picks a group member to @ mention. onCreate reads the conversation bean
 * from the intent, then builds the title bar, the member list, the empty view and the search
 * overlay. It loads members on a background thread through the shared GroupAtDataAndSearchManager.
 * Back on the UI thread, it attaches an adapter over the manager's pinyin pair list and registers
 * for gesture-close and conversation-refresh events. Picking a member from the list or from the
 * search overlay puts it in the result intent under "NEW_CHAT_INTENT_KEY_BEAN_OTHER", clears the
 * manager's lists and closes with a slide-down animation. Back while the overlay is visible closes
 * only the overlay.
 */
package com.sohu.kan.controllers.newchat.ui.groupui.atgroupmembers;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.database.Repo;
import com.sohu.kan.bussinessmodels.models.ToastModel;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.utils.NetworkUtils;
import com.sohu.kan.common.utils.Tuples;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.common.view.loading.LoadingViewSns;
import com.sohu.kan.common.view.pullrefreshview.PullToRefreshBase;
import com.sohu.kan.controllers.BaseActivity;
import com.sohu.kan.controllers.friends.view.FriendsSearchHeaderView;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatConversationBean;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatUserBean;
import com.sohu.kan.controllers.newchat.bean.event.ConversationItemRefreshEvent;
import com.sohu.kan.controllers.newchat.model.ChatUserDataManager;
import com.sohu.kan.controllers.newchat.util.eventhelper.EventHelper;
import com.sohu.kan.controllers.newchat.util.eventhelper.EventListener;
import com.sohu.kan.views.SohuhyTitleBar;
import com.sohu.sns.lib.bolts.Continuation;
import com.sohu.sns.lib.bolts.Task;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * Receives list-item clicks from the adapter, events from EventHelper and result clicks from the
 * search overlay.
 */
public class GroupAtMembersActivity extends BaseActivity implements OnGroupAtMembersClickListener, EventListener, GroupAtSearchView.OnAtSearchDatToActivityClickListener {

    private final static String TAG = GroupAtMembersActivity.class.getSimpleName();

    protected View friends_footer_bar = null;

    private LoadingViewSns loadingView;
    private PullToRefreshAtMembersListView mPull2RefreshView = null;
    // LISTVIEW
    protected AtMembersContactListView mTransportContactListView = null;
    // 头部传入参数
    private ChatConversationBean mChatConversationBean;

    private FriendsSearchHeaderView mFriendsSearchHeaderView = null;
    protected GroupAtSearchView members_search_view = null;

    private GroupAtMembersAdapter mGroupAtMembersAdapter;

    /**
     * The shared singleton; it owns the lists this screen displays.
     */
    private GroupAtDataAndSearchManager mGroupAtDataAndSearchManager = GroupAtDataAndSearchManager.getInstance();

    private View mEmptyView; // 空View
    private TextView mEmptyTextView; // 空View-TextView
    private ImageView mEmptyIconImage; // 空View-ImageIcon

    public ArrayList<ChatUserBean> userList = new ArrayList<ChatUserBean>();

    ChatUserDataManager mChatUserDataManager =  ChatUserDataManager.getInstance(mContext);

    /**
     * Set to the manager's own pair list, not a copy, so clearData in the click handlers empties
     * it as well.
     */
    private ArrayList<Tuples.Two<ChatUserBean, String>> allNicknamesArr;

    @Override
    public void onCreate(Bundle saveInstance) {
        // initIntent must run before initUI, because initUI hands mChatConversationBean to the
        // search view; initData in turn needs the views initUI looked up.
        super.onCreate(saveInstance);
        setContentView(R.layout.group_at_members_activity);
        this.initIntent();
        this.initUI();
        this.initData();
    }

    /**
     * 初始化Intent
     */
    public void initIntent() {
        if (getIntent() != null) {
            Intent intent = getIntent();
            if (intent.getExtras() != null) {
                // The bean feeds the search view, the data load and the filtering of refresh
                // events.
                mChatConversationBean = (ChatConversationBean) intent.getExtras().get("NEW_CHAT_INTENT_KEY_BEAN");
            }
        }
    }

    /**
     * 初始化UI
     */
    protected void initUI() {

        /**
         * Header
         */
        SohuhyTitleBar headerBar = (SohuhyTitleBar) findViewById(R.id.members_header_bar);
        headerBar.setGoBackVisibility(View.INVISIBLE);
        headerBar.setTitle(getString(R.string.group_at_members_title));
        headerBar.setLeftText(getString(R.string.members_btn_cancel));
        headerBar.setTextLeftVisibility(View.VISIBLE);
        headerBar.setTextLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });

        loadingView = (LoadingViewSns) findViewById(R.id.rl_loading_view);
        // The loading indicator stays up until the continuation in initData dismisses it.
        loadingView.showLoadingViewDelay();

        /**
         * 好友列表和好友搜索
         */
        mPull2RefreshView = (PullToRefreshAtMembersListView) findViewById(R.id.members_at_pulltorefreshview);
        // Pull-to-refresh is off and no further pages are reported; the scroll and refresh
        // listeners set below are empty, because members are loaded once.
        mPull2RefreshView.setIfHasMore(false);
        mPull2RefreshView.setPullToRefreshEnabled(false);

        mPull2RefreshView.setDefaultHeaderPadding();
        mPull2RefreshView.setFooterViewBackGround(R.drawable.bg_3_light, R.drawable.bg_3_night);
        mTransportContactListView = mPull2RefreshView.getRefreshableView();
        mTransportContactListView.setScrollingCacheEnabled(false);

        mPull2RefreshView.setLastUpdatedTime(Repo.getUser(mContext).getTimeLineLastUpdated());
        mPull2RefreshView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        mPull2RefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh() {
            }

            @Override
            public void onPullUpToRefresh() {
            }

        });

        // Handle the search Header
        mFriendsSearchHeaderView = (FriendsSearchHeaderView) findViewById(R.id.members_at_friendsSearchHeaderView);
        mFriendsSearchHeaderView.onSearchClickListener(new FriendsSearchHeaderView.OnSearchClickListener() {
            @Override
            public void onClick() {
                onTimelineSearchClick();
            }
        });

        // Hidden until the data is ready; the initData continuation shows it.
        mTransportContactListView.setVisibility(View.GONE);

        mEmptyView = findViewById(R.id.members_empty_layout); // 空View
        mEmptyIconImage = (ImageView) findViewById(R.id.common_feed_empty_image); // 空View-ImageIcon
        mEmptyTextView = (TextView) findViewById(R.id.common_feed_empty_text); // 空View-TextView
        mEmptyTextView.setText("暂无群成员");
        ThemeUtility.setImageViewSrc(mEmptyIconImage, R.drawable.sns_empty_icon_light, R.drawable.sns_empty_icon_night);

        /**
         * 搜索结果
         */
        members_search_view = (GroupAtSearchView) findViewById(R.id.members_search_view);
        members_search_view.setChatConversationBean(mChatConversationBean);
        // The overlay starts hidden. When it closes, onDismiss scrolls back to show the top layout
        // and restores the search header that onTimelineSearchClick hid.
        members_search_view.dismissSearchView(false);
        members_search_view.OnSearchViewDismissListener(new GroupAtSearchView.OnSearchViewDismissListener() {
            @Override
            public void onDismiss() {
                if (mPull2RefreshView != null) {
                    mPull2RefreshView.scroll2ShowTopLayout(true);
                    mFriendsSearchHeaderView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    public void initData() {
        // Without a connection only a warning toast appears; loading still proceeds, since members
        // come from the conversation bean and the local user cache.
        if (!NetworkUtils.isConnect(mContext)) {
            ToastModel.showRed(mContext, mContext.getResources().getString(R.string.tip_network_error));
        }

        // 后台整理群成员数据
        Task.call(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {

                // Runs off the UI thread; getAllUsers clears and rebuilds the manager's lists, and
                // allNicknamesArr then points at the pair list the manager keeps.
                userList = mGroupAtDataAndSearchManager.getAllUsers(mContext, mChatConversationBean);
                allNicknamesArr = mGroupAtDataAndSearchManager.getAllUserNickNamePinyin();

                return true;
            }
        }, Task.BACKGROUND_EXECUTOR).continueWith(new Continuation<Boolean, Object>() {
            @Override
            public Object then(Task<Boolean> booleanTask) throws Exception {

                // 数据准备好后，初始化Adapter

                loadingView.dismissLoadingView();
                // The continuation runs on the UI thread after the background call finishes;
                // booleanTask is not read.
                mTransportContactListView.setVisibility(View.VISIBLE);

                // The adapter is given the conversation bean and the manager's pair list
                // themselves, not copies made here.
                mGroupAtMembersAdapter = new GroupAtMembersAdapter(mContext, mChatConversationBean, allNicknamesArr);
                mTransportContactListView.setAdapter(mGroupAtMembersAdapter);
                mTransportContactListView.setFastScrollEnabled(true);

                mGroupAtMembersAdapter.setOnGroupAtMembersListener(GroupAtMembersActivity.this);

                // Registration happens only here, after the adapter exists, so the 2002 branch of
                // onEvent always has an adapter to notify. A screen destroyed during loading does
                // not register.
                if (!isDestroyed()) {
                    registerEvent();
                }

                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    /**
     * Search-result clicks are routed to this activity only once the list is ready.
     */
    private void registerEvent() {
        // 3004: 手势关闭页面，2002: 会话数据刷新
        EventHelper.getInstance().register(this,  true, 3004, 2002);
        members_search_view.setAtSearchDatToActivityClick(this);
    }

    @Override
    protected void onResume() {
        closeSlide = true;
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        EventHelper.getInstance().unRegister(this);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back with the overlay visible closes it and returns true to consume the key; every other
        // case uses the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (members_search_view != null && members_search_view.getVisibility() == View.VISIBLE) {
                members_search_view.dismissSearchView(true);
            } else {
                return super.onKeyDown(keyCode, event);
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    @Override
    public void goBack() {
        super.goBack();
        overridePendingTransition(R.anim.anim_slide_keep_state, R.anim.anim_slide_down_to_hide);
    }

    /**
     * Hides the search header and scrolls the list to the top before the overlay appears.
     */
    private void onTimelineSearchClick() {

        mFriendsSearchHeaderView.setVisibility(View.GONE);

        mPull2RefreshView.smoothScrollTo(0);

        // showSearchView的Focus处理
        members_search_view.showSearchView(true);
    }


    /**
     * 根据底部栏在屏幕上的位置判断软键盘是否弹出
     * @return
     */
    @Override
    public boolean isSoftInputShow() {
        LogUtils.d(TAG, "---isSoftInputShow---");

        // The keyboard counts as shown when the gap between the footer bar's top edge and the
        // screen bottom is at least the feed_detail_list_margin_bottom dimension. Example: a 1920
        // px screen with the footer top at y 1200 gives 720 px, which counts as shown whenever
        // that dimension is 720 px or less.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        // 屏幕的高度
        int screenHeight = dm.heightPixels;
        LogUtils.d(TAG, "screenHeight: " + screenHeight);

        int[] position = new int[2];
        // getLocationOnScreen writes x into position[0] and y into position[1]; only y is used.
        friends_footer_bar.getLocationOnScreen(position);

        LogUtils.d(TAG, "position[1]: " + position[1]);

        int softInputHeight = screenHeight - position[1];

        return  softInputHeight >= mContext.getResources().getDimension(R.dimen.feed_detail_list_margin_bottom);
    }

    @Override
    public boolean isInterceptTouchEvent() {
        // Touch interception is decided by the search overlay; when there is no overlay, nothing
        // is intercepted.
        if (members_search_view != null) {
            return members_search_view.isInterceptTouchEvent();
        }
        return false;
    }

    @Override
    public void scroll2ShowTopLayout() {
        if (mPull2RefreshView != null) {
            // Called by the search overlay with false, whereas the overlay's dismiss listener
            // passes true.
            mPull2RefreshView.scroll2ShowTopLayout(false);
        }
    }

    @Override
    public void onEvent(int tag, Object data) {
        switch (tag) {
            case 3004:
                this.goBack();
                break;
            case 2002:
                // Only events whose sign key matches this conversation are handled; the data
                // object is cast to ConversationItemRefreshEvent.
                if (mChatConversationBean.getConversationSignKey().equals(((ConversationItemRefreshEvent) data).getSignKey())) {
                    ChatConversationBean tmp = ((ConversationItemRefreshEvent) data).getData();
                    //过滤无意义的Event
                    if (tmp != null) {
                        // && binds tighter than ||, so the update is applied when the beans are
                        // equal, or when both joinIds and pullUserId match.
                        if (mChatConversationBean.equals(tmp) || mChatConversationBean.joinIds.equals(tmp.joinIds) && mChatConversationBean.pullUserId.equals(tmp.pullUserId)) {
                            // Copies into the existing bean rather than replacing the reference,
                            // so every holder of this object sees the change before the adapter
                            // redraws.
                            mChatConversationBean.cloneBy(tmp);
                            mGroupAtMembersAdapter.notifyDataSetChanged();
                        }
                    }
                }
                break;
        }
    }

    /**
     * 手势后退
     */
    @Override
    public void onLRGoBack() {
        // Gesture back; it calls the superclass goBack directly and plays the same slide-down
        // animation.
        super.goBack();
        overridePendingTransition(R.anim.anim_slide_keep_state, R.anim.anim_slide_down_to_hide);
    }

    /**
     * 群@成员点击事件
     * @param item
     */
    @Override
    public void onGroupAtMembersClick(ChatUserBean item) {
        Intent intent = new Intent();
        intent.putExtra("NEW_CHAT_INTENT_KEY_BEAN_OTHER", item);
        setResult(RESULT_OK, intent);
        // Clearing empties the manager's shared lists, including the one the adapter shows, just
        // before the screen closes.
        mGroupAtDataAndSearchManager.clearData();
        goBack();
    }

    /**
     * 搜索结果点击事件
     * @param user
     */
    @Override
    public void OnAtSearchDatToActivityClicked(ChatUserBean user) {
        Intent intent = new Intent();
        intent.putExtra("NEW_CHAT_INTENT_KEY_BEAN_OTHER", user);
        // Same result handling as a list click, for a member chosen from the search results.
        setResult(RESULT_OK, intent);
        mGroupAtDataAndSearchManager.clearData();
        goBack();
    }


}
