/*
 * Shows the signed-in user's mutual-follow friends in an indexed contact list and turns a tap on
 * one into the action that the launching intent's forward type asks for: open a chat, pick a
 * group, or return a chosen friend and message to the caller. The list is first filled from the
 * local store and then refreshed from the network when the server's friend version differs from
 * the saved one; all of these results come back through update() from the shared friends and
 * relation managers. Login results and close requests arrive through onEvent(). A search overlay,
 * dialogs and a relogin loading view are layered over the list, and taps are ignored while a
 * network refresh holds the list's intercept flag.
 */
package com.sohu.kan.controllers.friends;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.common.RelationEnum;
import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.bussinessmodels.database.Repo;
import com.sohu.kan.bussinessmodels.friends.FriendsDataManager;
import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.bussinessmodels.models.DrawableModel;
import com.sohu.kan.bussinessmodels.models.ToastModel;
import com.sohu.kan.bussinessmodels.relation.RelationCallBackModel;
import com.sohu.kan.bussinessmodels.relation.RelationDataManager;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.constants.UserRelation;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.utils.NetworkUtils;
import com.sohu.kan.common.utils.view.ViewUtils;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.common.view.friends.FriendsContactListView;
import com.sohu.kan.common.view.friends.FriendsIndexScroller;
import com.sohu.kan.common.view.loading.LoadingViewSns;
import com.sohu.kan.common.view.pullrefreshview.PullToRefreshBase;
import com.sohu.kan.common.view.pullrefreshview.PullToRefreshContactListView;
import com.sohu.kan.controllers.BaseActivity;
import com.sohu.kan.controllers.friends.view.FriendsSearchHeaderView;
import com.sohu.kan.controllers.friends.view.FriendsSearchView;
import com.sohu.kan.controllers.friends.view.OnSearchViewToActivityListener;
import com.sohu.kan.controllers.newchat.bean.ChatFriendsVersion;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatFriendBean;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatMessageBean;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatUserBean;
import com.sohu.kan.controllers.newchat.model.ChatDataManager;
import com.sohu.kan.controllers.newchat.util.ChatSpUtil;
import com.sohu.kan.controllers.newchat.util.DialogUtil;
import com.sohu.kan.controllers.newchat.util.eventhelper.EventHelper;
import com.sohu.kan.controllers.newchat.util.eventhelper.EventListener;
import com.sohu.kan.controllers.newchat.util.threadhelper.ThreadCallBack;
import com.sohu.kan.controllers.newchat.util.threadhelper.ThreadHelper;
import com.sohu.kan.controllers.newchat.widget.ChatPopSelectDialog;
import com.sohu.kan.sns_bi.snsbi.SnsBiGroupAgent;
import com.sohu.kan.views.SohuhyTitleBar;
import com.sohu.snsbridge.StringUtils;

import java.util.Date;
import java.util.Observable;
import java.util.Observer;

public class NewFriendsActivity extends BaseActivity implements Observer,
        EventListener, FriendsIndexScroller.OnScroll2ShowTopLayoutListener, ChatPopSelectDialog.OnPopSelectDialogBtnClickListener, OnSelectOneGroupItemClickListener,OnSearchViewToActivityListener {
    private static final String TAG = NewFriendsActivity.class.getSimpleName();

    private static final int REQUEST_SELECT_ONE_GROUP = 2000;
    private static final int REQUEST_SEND_TO_MSG = 2000;

    private PullToRefreshContactListView mPull2RefreshView = null;
    protected FriendsContactListView mTransportContactListView = null;
    private NewFriendsAdapter mContactsAdapter;
    private FriendsSearchHeaderView mFriendsSearchHeaderView = null;
    protected FriendsSearchView friends_search_view = null;
    private FriendsDataManager mFriendsDataManager = FriendsDataManager.getInstance();
    private RelationDataManager mRelationDataManager = RelationDataManager.getInstance();
    protected  ApiBeans.NewFriendsListData mFriendsData = null;
    private RelativeLayout mRootView;

    private boolean isGroup;
    private TextView mTitleBtnCancel;
    private SohuhyTitleBar mHyTitleLayout;

    /**
     * Forward type used when the intent does not overwrite it in initState; initUI, the item click
     * handler and the data manager all branch on this value.
     */
    private int forwordType = 3020;

    public ChatDataManager mDataModel;

    private ChatPopSelectDialog mDialogForward;
    private ChatPopSelectDialog mDialogFeed;

    private ChatPopSelectDialog mDialogRelogin;
    private LoadingViewSns mLoadingView;
    /**
     * Friend chosen in the forward dialog while logged out, kept until the login-success event
     * (3002) can finish the result with it.
     */
    private Object mResendData;
    private boolean isFriends;
    private ChatMessageBean msgBean;
    private ChatSpUtil mChatSpUtil;


    private View mNetErrorView;
    private Button mNetErrorViewButton;
    private View mEmptyView;
    private ImageView mEmptyIconImage;
    private TextView mEmptyTextView;

    /**
     * Order matters: initState must set forwordType before initUI reads it for the title bar, and
     * initUI must create friends_search_view before its listener is set below.
     */
    @Override
    public void onCreate(Bundle saveInstance) {
        super.onCreate(saveInstance);
        setContentView(R.layout.friends_activity);
        initState();
        initUI();
        initLisener();
        registerEvent();
        mContactsAdapter = new NewFriendsAdapter(mContext);
        mContactsAdapter.setInSearchMode(false);
        mContactsAdapter.setLitener(this);
        friends_search_view.setViewItemClickListener(this);
        // The observer is registered before the two loads are requested, so their results,
        // delivered through update(), reach this activity.
        mFriendsDataManager.addObserver(this);
        mFriendsDataManager.getDBFriendList(this);
        mFriendsDataManager.getNewFriendsVersion(this);
        if (mPull2RefreshView != null) {
            mPull2RefreshView.scroll2ShowTopLayout(false);
        }
    }
    @Override
    protected void onResume() {
        // Shows the loading toast again on return if a network load is still running, since
        // onPause dismissed it.
        if ((mFriendsDataManager).getLoadingState()) {
            ToastModel.showLoadingToast(mContext, getResources().getString(R.string.new_friends_loading));
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        if ((mFriendsDataManager).getLoadingState())
            ToastModel.dismissToast();
        super.onPause();
    }

    private void registerEvent() {
        // Listens for close (3004), login success (3002) and login failure (3003); onEvent handles
        // each tag, and onDestroy unregisters.
        EventHelper.getInstance().register(this, true, 3004, 3002, 3003);
    }

    public void initState() {
        Intent intent = getIntent();
        if (intent != null) {
            // A missing FORWARD_TYPE extra cannot be unboxed into the int, so every caller must
            // supply it.
            forwordType = (Integer) intent.getExtras().get("FORWARD_TYPE");
            mFriendsDataManager.setForwordType(forwordType);
            // Only types 3013 and 3020 carry a message bean; 3013 gets a forward dialog plus a
            // relogin dialog, and 3020 gets a feed send-to dialog.
            if (forwordType == 3013) {
                msgBean = (ChatMessageBean) getIntent().getSerializableExtra("NEW_CHAT_INTENT_KEY_BEAN");
                isFriends = getIntent().getBooleanExtra("NEW_CHAT_INTENT_KEY_FLAG", false);
                isGroup = getIntent().getBooleanExtra("NEW_CHAT_INTENT_KEY_BEAN_OTHER", false);
                mDialogForward = DialogUtil.newMsgForwardDialog(NewFriendsActivity.this, msgBean, this);
                mDialogRelogin = DialogUtil.newReLoginAskDialog(NewFriendsActivity.this, this);
            } else if (forwordType == 3020) {
                msgBean = (ChatMessageBean) getIntent().getSerializableExtra("NEW_CHAT_INTENT_KEY_BEAN");
                isFriends = getIntent().getBooleanExtra("NEW_CHAT_INTENT_KEY_FLAG", false);
                isGroup = getIntent().getBooleanExtra("NEW_CHAT_INTENT_KEY_BEAN_OTHER", false);
                mDialogFeed = DialogUtil.newMsgFeedSendToDialog(NewFriendsActivity.this, msgBean, this);
            }
        }
        mDataModel = ChatDataManager.getInstance(getApplicationContext());
    }

    @Override
    public void goBack() {
        // Back is swallowed while the friends manager reports a load in progress, so the screen
        // cannot close mid-refresh.
        if ((mFriendsDataManager).getLoadingState()) {
            return;
        } else {
            super.goBack();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean onKeyDown = true;
        // While the search overlay is visible, the back key only closes it and reports the key as
        // handled instead of leaving the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && friends_search_view != null && friends_search_view.getVisibility() == View.VISIBLE) {
            friends_search_view.dismissSearchView(true);
        } else {
            onKeyDown = super.onKeyDown(keyCode, event);
        }
        return onKeyDown;
    }

    public void initLisener() {
        mRelationDataManager.addObserver(this);
        // Builds the forward dialog again for every forward type, using whatever msgBean initState
        // stored (null for types other than 3013 and 3020).
        mDialogForward = DialogUtil.newMsgForwardDialog(NewFriendsActivity.this, msgBean, this);
    }
    @Override
    public void update(Observable observable, Object data) {
        LogUtils.d(TAG, "--update--");
        if (data == null) {
            LogUtils.d(TAG, "--data == null--");
        } else {
            if (data instanceof ChatFriendsVersion) {
                ChatFriendsVersion mChatFriendsVersion = (ChatFriendsVersion) data;
                mChatSpUtil = ChatSpUtil.getInstance(mContext);
                ChatFriendsVersion mSpVersion = mChatSpUtil.load("new_friends_user_version", Global.getUserId(), ChatFriendsVersion.class);
                // A network reload runs only when no version is saved for this user or the saved
                // mutualFollow count differs from the server's. Example: saved 12 and server 13
                // reloads; equal values keep the database list. Nothing here saves the new
                // version.
                if (mSpVersion == null || mSpVersion.mutualFollow != mChatFriendsVersion.mutualFollow) {
                    isRefreshStateChage(true);
                    ToastModel.showLoadingToast(mContext, getResources().getString(R.string.new_friends_loading));
                    mFriendsDataManager.getNetFriendList(mContext);
                }
            }

            if (data instanceof ApiBeans.NewFriendsListData) {//拉取新的数据
                ApiBeans.NewFriendsListData moreFriendsData = (ApiBeans.NewFriendsListData) data;
                // A response without data leaves the adapter untouched, so whatever list is
                // already shown stays on screen.
                if (moreFriendsData.data != null && moreFriendsData.data.userList != null)
                    mContactsAdapter.setData(moreFriendsData);
                isRefreshStateChage(false);
                updateRefreshUI(moreFriendsData);
            }

            // A failed load unlocks the list and passes null, so updateRefreshUI keeps the last
            // good data and only ends the refresh indicators.
            if (data instanceof Exception) {
                isRefreshStateChage(false);
                updateRefreshUI(null);
            }
            if (data instanceof RelationCallBackModel) {//通过网络请求得好友关系
                LogUtils.d(TAG, "--RelationCallBackModel--");
                RelationCallBackModel callbackData = (RelationCallBackModel) data;
                int valueType = callbackData.valueType;
                Object key = callbackData.key;
                // Only the first element of the value array is read; valueType 0 signals a
                // relation change and the other values are ignored.
                Object value = callbackData.value[0];
                LogUtils.d(TAG, "valueType: " + valueType);
                switch (valueType) {
                    case 0://关系变化
                        LogUtils.d(TAG, "---RELATION_CHANGE---");
                        if (value != null) {
                            RelationCallBackModel.RelationData relation = (RelationCallBackModel.RelationData) value;
                            updateCareStatusByUserRelation(relation.userId, relation.relation);
                        }
                        break;

                    default:
                        break;
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Both managers are shared instances from getInstance(), so the observers must be removed
        // here or they would keep calling into a destroyed activity.
        EventHelper.getInstance().unRegister(this);
        super.onDestroy();
        mRelationDataManager.deleteObserver(this);
        mFriendsDataManager.deleteObserver(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // When a screen started from here finishes with RESULT_OK, its intent is passed up
        // unchanged as this screen's result and this screen closes too; other results are ignored.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK, intent);
            goBack();
        }
    }

    protected void initUI() {

        mRootView = (RelativeLayout) findViewById(R.id.friends_activity_root_view);
        mLoadingView = (LoadingViewSns) findViewById(R.id.relogin_loading_view);
        DrawableModel.setDefaultBackground(mRootView);
        mHyTitleLayout = (SohuhyTitleBar) findViewById(R.id.friends_header_bar);
        // Types 3011 to 3013 use the friends title with the cancel text hidden, and 3014 uses the
        // members title; any other type leaves the title bar as the layout defines it.
        if(forwordType == 3011 || forwordType == 3012
                || forwordType == 3013){
            mTitleBtnCancel = (TextView)findViewById(R.id.tv_cancel);
            mTitleBtnCancel.setVisibility(View.GONE);
            mHyTitleLayout.setDefaultGoBackClickListener(this);
            mHyTitleLayout.setTitle(mContext.getResources().getString(R.string.friends_title));
        }else if(forwordType == 3014){
            mHyTitleLayout.setDefaultGoBackClickListener(this);
            mHyTitleLayout.setTitle(mContext.getResources().getString(R.string.members_dialog_title));
        }


        mPull2RefreshView = (PullToRefreshContactListView) findViewById(R.id.friends_pulltorefreshview);
        mPull2RefreshView.setIfHasMore(false);
        // Manual pull is disabled, so the refresh listener below mainly serves the programmatic
        // refresh started from the network-error button.
        mPull2RefreshView.setPullToRefreshEnabled(false);
        mPull2RefreshView.setDefaultHeaderPadding();
        mTransportContactListView = mPull2RefreshView.getRefreshableView();
        mTransportContactListView.setScrollingCacheEnabled(false);
        mPull2RefreshView.setLastUpdatedTime(Repo.getUser(mContext).getTimeLineLastUpdated());
        mPull2RefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh() {
               mFriendsDataManager.getNetFriendList(mContext);

                // Locks list taps for the duration of the reload; the lock is released when
                // update() receives either a list or an exception.
                isRefreshStateChage(true);

            }

            @Override
            public void onPullUpToRefresh() {
            }
        });
        mFriendsSearchHeaderView = (FriendsSearchHeaderView) findViewById(R.id.friends_friendsSearchHeaderView);
        mFriendsSearchHeaderView.onSearchClickListener(new FriendsSearchHeaderView.OnSearchClickListener() {

            @Override
            public void onClick() {
                onTimelineSearchClick();
            }
        });

        mNetErrorView = findViewById(R.id.layout_net_error);
        mNetErrorViewButton = (Button) mNetErrorView.findViewById(R.id.layout_net_error_button);
        // Retry button on the offline page: shows the refreshing header, then requests the list
        // again, and the result returns through update().
        mNetErrorViewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /*
                 * 显示刷新中的view
                 */
                showPullToRefresh();
                mFriendsDataManager.getNetFriendList(mContext);
            }
        });

        //空页面空白时候
        mEmptyView = findViewById(R.id.friends_empty_layout);
        mEmptyIconImage = (ImageView) findViewById(R.id.common_feed_empty_image);
        mEmptyTextView = (TextView) findViewById(R.id.common_feed_empty_text);
        mEmptyTextView.setText("暂无互关的人");
        ThemeUtility.setImageViewSrc(mEmptyIconImage, R.drawable.sns_empty_icon_light, R.drawable.sns_empty_icon_night);

        friends_search_view = (FriendsSearchView) findViewById(R.id.friends_search_view);
        friends_search_view.dismissSearchView(false);
        // Closing the search overlay undoes what onTimelineSearchClick did by restoring the search
        // header and scrolling the top layout back into view.
        friends_search_view.OnSearchViewDismissListener(new FriendsSearchView.OnSearchViewDismissListener() {
            @Override
            public void onDismiss() {
                mFriendsSearchHeaderView.setVisibility(View.VISIBLE);
                if (mPull2RefreshView != null) mPull2RefreshView.scroll2ShowTopLayout(true);
            }
        });
    }

    //刷新界面
    private void updateRefreshUI(ApiBeans.NewFriendsListData response) {
        // mFriendsData is replaced only by a successful response, so a failed or null response
        // leaves the previously shown list as the current data.
        if (response != null && response.isStatusOk()) {
            mFriendsData = response;
        }
        if (response != null && response.isStatusOk()) {
            onRefreshEnd(true);
            onFooterEnd(true);
        } else {
            onRefreshEnd(false);
            onFooterEnd(false);
        }
        // With no data or an empty list, the list's empty view is the network-error page when
        // offline, otherwise the "no mutual follows" page.
        if (mFriendsData == null || mFriendsData.data == null || mFriendsData.data.userList == null || mFriendsData.data.userList.size() == 0) {
            if (!NetworkUtils.isConnect(mContext)) {
                mTransportContactListView.setEmptyView(mNetErrorView);
                ViewUtils.show(mNetErrorView);
            } else {
                mTransportContactListView.setEmptyView(mEmptyView);
                ViewUtils.show(mEmptyView);
            }
        }
        // Offline, the loading toast is dismissed here because no later result may arrive to clear
        // it.
        if (mContext != null && !NetworkUtils.isConnect(mContext)) {
            ToastModel.dismissToast();
        }
        notify2UpdateUI();
    }
    /**
     * 当用户关系变化时，更新界面信息
     *
     * @param userId
     * @param bilateral
     */
    public void updateCareStatusByUserRelation(String userId, int bilateral) {
        LogUtils.d(TAG, "--updateCareStatusByUserRelation--");
        LogUtils.d(TAG, "userId: " + userId);
        LogUtils.d(TAG, "bilateral: " + bilateral);
        // An empty user id cannot match any entry, so it returns before scanning.
        if (TextUtils.isEmpty(userId)) {
            LogUtils.d(TAG, "TextUtils.isEmpty(userId) ");
            return;
        }
        if (mFriendsData != null && mFriendsData.data != null && mFriendsData.data.userList != null) {
            ChatFriendBean bean = null;
            // Scans the whole list and keeps the last entry with this id whose new relation is no
            // longer FRIENDS; one matching entry is removed per call. Example: a user who
            // unfollows gets relation other than FRIENDS and is dropped from the list.
            for (int index = 0; index < mFriendsData.data.userList.size(); index++) {
                ChatFriendBean tempBean = mFriendsData.data.userList.get(index);
                LogUtils.d(TAG, "TransportContactBean: " + tempBean);
                if (StringUtils.equals(tempBean.userId, userId)) {
                    if (bilateral != RelationEnum.FRIENDS.toInt()) {
                        LogUtils.d(TAG, "bilateral: " + bilateral);
                        bean = tempBean;
                    }
                }
            }
            if (bean != null) {
                mFriendsData.data.userList.remove(bean);
                notify2UpdateUI();
            }
        }
    }
    /**
     * Rebinds the adapter on every call and, when the list is non-empty, hands the same user list
     * to the search view so search and list stay in step.
     */
    protected void notify2UpdateUI() {
        if (mFriendsData != null && mFriendsData.data != null && mFriendsData.data.userList != null) {
            mTransportContactListView.setInSearchMode(false);
            mTransportContactListView.setFastScrollEnabled(true);
            mTransportContactListView.setAdapter(mContactsAdapter);
            if (mFriendsData.data.userList.size() == 0) {
                //没有关注的人列表
            } else {
                friends_search_view.setData(mFriendsData.data.userList);
                // The second argument is derived from the adapter's row count: 7 rows gives 2 and
                // 3 rows gives 0, since the cutoff is 5 rows.
                mPull2RefreshView.setIfHasMore(mFriendsData.data.hasMore == 1 ? true : false,
                        mContactsAdapter.getCount() >= 5 ? 2
                                : 0);
            }
        }
    }
    private void onTimelineSearchClick() {
        // Search opens only when no load is running; the header is hidden and the list scrolled to
        // the top before the overlay is shown.
        if (!mFriendsDataManager.getLoadingState()) {
            mFriendsSearchHeaderView.setVisibility(View.GONE);
            mPull2RefreshView.smoothScrollTo(0);
            friends_search_view.showSearchView(true);
        }
    }
    /**
     * Same as onRefreshEnd except that completion is handed a new Handler instead of running
     * immediately.
     */
    private void onRefreshEndDelay(Boolean success) {
        if (success) {
            mPull2RefreshView.setLastUpdatedTime(new Date());
        }
        mPull2RefreshView.onCompleteRefresh(new Handler());
    }

    private void onRefreshEnd(Boolean success) {
        if (success) {
            mPull2RefreshView.setLastUpdatedTime(new Date());
        }
        mPull2RefreshView.onRefreshComplete();
    }

    /**
     * The refresh time is stamped only on success; the footer is marked complete in both cases so
     * its spinner stops.
     */
    private void onFooterEnd(Boolean success) {
        LogUtils.d(TAG, "----onFooterEnd----");
        if (success) {
            mPull2RefreshView.setLastUpdatedTime(new Date());
        }
        mPull2RefreshView.onFooterLoadComplete();
    }
    /**
     * 显示正在刷新的view
     */
    private void showPullToRefresh() {
        LogUtils.d(TAG, "----showPullToRefresh----");
        if (mPull2RefreshView != null) {
            mPull2RefreshView.setRefreshing();
        }
    }
    @Override
    public boolean isSoftInputShow() {
        LogUtils.d(TAG, "---isSoftInputShow---");
        // 列表顶部到屏幕底部的高度不小于指定尺寸时，认为软键盘显示
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenHeight = dm.heightPixels;
        LogUtils.d(TAG, "screenHeight: " + screenHeight);
        int[] position = new int[2];
        mPull2RefreshView.getLocationOnScreen(position);
        LogUtils.d(TAG, "position[1]: " + position[1]);
        return (screenHeight - position[1]) >= mContext.getResources().getDimension(R.dimen.feed_detail_list_margin_bottom);
    }

    @Override
    public boolean isInterceptTouchEvent() {
        // Touch interception follows the search overlay; when there is no overlay, touches are not
        // intercepted.
        return friends_search_view != null ? friends_search_view.isInterceptTouchEvent() : false;
    }


    @Override
    public void scroll2ShowTopLayout() {
        if (mPull2RefreshView != null) {
            mPull2RefreshView.scroll2ShowTopLayout(false);
        }
    }

    @Override
    public void onPopSelectDialogLeftBtnClick(ChatPopSelectDialog dialog, Object data) {
    }

    @Override
    public void onPopSelectDialogRightBtnClick(ChatPopSelectDialog dialog, Object data) {
        DialogUtil.dismissDialog(mDialogForward);
        if (dialog == mDialogForward) {
            // A logged-out user is asked to log in again, and the relogin dialog carries the same
            // friend forward so it can be used after login.
            if (!mDataModel.isLogin()) {
                mDialogRelogin.show(data);
            }else {
                setResult((ChatFriendBean)data);
            }
        }else if (dialog == mDialogRelogin) {
            DialogUtil.dismissDialog(mDialogRelogin);
            // Starts the login, remembers the friend and shows the loading view; the outcome
            // arrives later as event 3002 or 3003 in onEvent.
            mDataModel.loginInUi();
            mResendData = data;
            showLoading();
        }
    }
    /**
     * Returns the original message bean together with the chosen friend's id, avatar and name
     * under the same keys this screen was started with, then closes.
     */
    private void setResult(ChatFriendBean data) {
        ChatUserBean userBean = ChatUserBean.newInstance()
                .setUserId(data.userId).setAvatar(data.avatar).setUserName(data.userName);

        Intent intent = new Intent();
        intent.putExtra("NEW_CHAT_INTENT_KEY_BEAN",
                msgBean);
        intent.putExtra("NEW_CHAT_INTENT_KEY_BEAN_OTHER", userBean);
        setResult(RESULT_OK, intent);
        goBack();
    }
    @Override
    public void onSelectOneGroupItemClicked(int position, ChatFriendBean item) {
        mFriendsSearchHeaderView.setVisibility(View.VISIBLE);
        // Taps are ignored while a network refresh holds the list's intercept flag (see
        // isRefreshStateChage).
        if (!mTransportContactListView.getInterceptTouchFlag()) {
            if (forwordType == 3011) {
                // For type 3011, row 0 opens the group picker; any other row opens a chat with
                // that friend and finishes this screen.
                if (position == 0) {
                    ActivityModel.toSelectOneGroupActivity(mContext, 3011,
                            null, REQUEST_SELECT_ONE_GROUP);
                    SnsBiGroupAgent.interaction_msg_address_list_group_icon_click();
                } else {
                    gotoFriendProfile(item);
                    finish();
                }
            }else if(forwordType == 3012 || forwordType == 3014){
                gotoFriendProfile(item);
                goBack();
            }else if (forwordType == 3013) {
                DialogUtil.dismissDialog(mDialogForward, mDialogFeed);
                int p = position;

                // When logged out, the position is shifted by one so row 0 is never taken as the
                // group entry. Example: logged out, position 0 gives p=1 and shows the forward
                // dialog for that friend; logged in, position 0 gives p=0 and opens the group
                // picker.
                if (!mDataModel.isLogin()) {
                    p += 1;
                }
                if (p == 0) {
                    ActivityModel.toSelectOneGroupActivity(mContext, 3013,
                            msgBean, REQUEST_SEND_TO_MSG);

                }else {
                    if (mDialogForward != null)  {
                        mDialogForward.show(item);
                    }
                }
            }else if(forwordType == 3020){
                DialogUtil.dismissDialog(mDialogForward, mDialogFeed);
                // For type 3020, row 0 opens the group picker with the message; other rows ask for
                // confirmation in the feed send-to dialog.
                if (position == 0) {
                    ActivityModel.toSelectOneGroupActivity(mContext, 3020,
                            msgBean, REQUEST_SEND_TO_MSG);
                }else {
                    if (mDialogFeed != null) {
                        mDialogFeed.show(item);
                    }
                }
            }
        }
    }

    private void showLoading() {
        // The visibility checks keep repeated show or hide calls from restarting or re-dismissing
        // the loading view.
        if (mLoadingView != null && mLoadingView.getVisibility() != View.VISIBLE) {
            mLoadingView.showLoadingViewDelay();
        }
    }
    private void hideLoading() {
        if (mLoadingView != null && mLoadingView.getVisibility() == View.VISIBLE) {
            mLoadingView.dismissLoadingView();
        }
    }
    protected void gotoFriendProfile(ChatFriendBean item) {
        LogUtils.d(TAG, "---gotoFriendProfile--");
        ActivityModel.toNewChatWindowFromFriendsActivity(this, item.userId, item.userName, item.avatar, UserRelation.friends);
    }

    @Override
    public void onEvent(int tag, Object data) {
        switch (tag) {
            // On login success, a friend saved by the relogin flow completes the pending result,
            // which also closes the screen.
            case 3002: {//登录成功
                hideLoading();
                if (mResendData != null) {
                    setResult((ChatFriendBean)mResendData);
                }
            }
            break;
            case 3003: {//登录失败
                hideLoading();
                ToastModel.showTextToast(this, R.string.newchat_toast_error_login);
            }
            break;
            // Event 3004 closes the screen through goBack, which still refuses while a load is
            // running.
            case 3004: {
                goBack();
            }
            break;
        }
    }
    /**
     * 网络刷新中的状态和切换
     * @param isRefreshing
     */
    public void isRefreshStateChage(boolean isRefreshing) {
        // True blocks list item clicks during a network reload; false dismisses the loading toast
        // and allows clicks again.
        if (isRefreshing) {
            mTransportContactListView.setInterceptTouchFlag(true);
        } else {
            ToastModel.dismissToast();
            mTransportContactListView.setInterceptTouchFlag(false);
        }
    }
    @Override
    public void onSearchViewToActivityClicked(final ChatFriendBean dataBean) {
        // Maps the searched friend to its row in the full list, so the tap can be handled as if it
        // came from the list itself.
        final int position = mFriendsDataManager.getClickSearchItemPosition(dataBean);
        // Delayed by 100 ms on the main thread before jumping to the row and running the normal
        // click handling, including the row-0 rules above.
        ThreadHelper.getInstance().doInMainThread(new ThreadCallBack() {
            @Override
            public void onWork() {
                mTransportContactListView.setSelection(position);
                onSelectOneGroupItemClicked(position, dataBean);
            }
        }, 100L);
    }
}
