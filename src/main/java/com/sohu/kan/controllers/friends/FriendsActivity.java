/*
 * Shows the user's mutual-follow friends in a pull-to-refresh contact list with a search overlay.
 * It works in one of two ways: as a picker that opens a chat with the chosen friend, or, in
 * forward type 3013, as a chooser that hands a forwarded message and its recipient back to the
 * caller. onCreate reads the forward type from the intent first, because initUI and the item
 * clicks branch on it. The type is also stored in FriendsDataManager, where the search adapter
 * reads it. The list lives in mFriendsData, and notify2UpdateUI rebuilds the adapter and search
 * data from it; relation changes reported by RelationDataManager remove friends who are no longer
 * mutual.
 */
package com.sohu.kan.controllers.friends;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.common.RelationEnum;
import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.bussinessmodels.common.beans.TransportContactBean;
import com.sohu.kan.bussinessmodels.database.Repo;
import com.sohu.kan.bussinessmodels.friends.FriendsDataManager;
import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.bussinessmodels.models.DrawableModel;
import com.sohu.kan.bussinessmodels.models.ToastModel;
import com.sohu.kan.bussinessmodels.relation.RelationCallBackModel;
import com.sohu.kan.bussinessmodels.relation.RelationDataManager;
import com.sohu.kan.common.constants.UserRelation;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.utils.NetworkUtils;
import com.sohu.kan.common.utils.view.ViewUtils;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.common.view.friends.FriendsContactListView;
import com.sohu.kan.common.view.friends.FriendsIndexScroller;
import com.sohu.kan.common.view.friends.FriendsListAdapter;
import com.sohu.kan.common.view.pullrefreshview.PullToRefreshBase;
import com.sohu.kan.common.view.pullrefreshview.PullToRefreshContactListView;
import com.sohu.kan.controllers.BaseActivity;
import com.sohu.kan.controllers.friends.view.FriendsSearchHeaderView;
import com.sohu.kan.controllers.friends.view.FriendsSearchView;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatFriendBean;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatMessageBean;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatUserBean;
import com.sohu.kan.controllers.newchat.model.ChatDataManager;
import com.sohu.kan.controllers.newchat.util.DialogUtil;
import com.sohu.kan.controllers.newchat.util.eventhelper.EventHelper;
import com.sohu.kan.controllers.newchat.util.eventhelper.EventListener;
import com.sohu.kan.controllers.newchat.widget.ChatPopSelectDialog;
import com.sohu.kan.sns_bi.snsbi.SnsBiGroupAgent;
import com.sohu.snsbridge.StringUtils;

import java.util.Date;
import java.util.Observable;
import java.util.Observer;

public class FriendsActivity extends BaseActivity implements Observer, EventListener, FriendsIndexScroller.OnScroll2ShowTopLayoutListener, ChatPopSelectDialog.OnPopSelectDialogBtnClickListener, OnSelectOneGroupItemClickListener {
    private final static String TAG = FriendsActivity.class.getSimpleName();
    private RelativeLayout mRootView;
    protected View friends_footer_bar = null;
    private View mHeaderLayout;
    private TextView mTitleBtnCancel;
    private View mShadow;
    private PullToRefreshContactListView mPull2RefreshView = null;
    protected FriendsContactListView mTransportContactListView = null;
    private FriendsSearchHeaderView mFriendsSearchHeaderView = null;
    protected FriendsSearchView friends_search_view = null;
    private View mNetErrorView;
    private Button mNetErrorViewButton;
    private View mEmptyView;
    private ImageView mEmptyIconImage;
    private TextView mEmptyTextView;

    private FriendsDataManager mFriendsDataManager = FriendsDataManager.getInstance();
    private RelationDataManager mRelationDataManager = RelationDataManager.getInstance();
    protected ApiBeans.NewFriendsListData mFriendsData = null;
    private FriendsListAdapter adapter;
    private ChatPopSelectDialog mDialogForward;
    /**
     * Request code used when opening group selection from the list's first row; onActivityResult
     * does not check it, so any RESULT_OK child result is forwarded.
     */
    private static final int REQUEST_SELECT_ONE_GROUP = 2000;
    public ChatDataManager mDataModel;
    /**
     * Kept only when there is no intent; initState replaces it otherwise. Only 3011, 3012 and 3013
     * set up a footer bar or cancel button and have click behaviour, so with any other value
     * friends_footer_bar stays null.
     */
    private int forwordType = 3020;

    /**
     * Message being forwarded, read only in forward type 3013 and put back into the result intent
     * when the dialog's right button is pressed.
     */
    private ChatMessageBean msgBean;
    private boolean isFriends;
    private boolean isGroup;

    @Override
    public void onCreate(Bundle saveInstance) {
        super.onCreate(saveInstance);
        setContentView(R.layout.friends_activity);
        // Order matters: initState sets forwordType before initUI branches on it, and initLisener
        // builds the forward dialog from the msgBean that initState read.
        initState();
        initUI();
        getCacheData();
        initLisener();
        registerEvent();
        if (mPull2RefreshView != null) {
            mPull2RefreshView.scroll2ShowTopLayout(false);
        }
    }

    private void registerEvent() {
        // Subscribes to event id 3004 only; onEvent then leaves the screen, and onDestroy
        // unregisters.
        EventHelper.getInstance().register(this, true, 3004);
    }

    public void initState() {
        Intent intent = getIntent();
        if (intent != null) {
            // The unboxing cast needs an Integer under FORWARD_TYPE; a missing key or a missing
            // extras bundle throws here. The value is also stored in FriendsDataManager so
            // FriendsSearchListAdapter.gotoAction branches on the same type.
            forwordType = (Integer) intent.getExtras().get("FORWARD_TYPE");
            mFriendsDataManager.setForwordType(forwordType);
            if (forwordType == 3013) {
                msgBean = (ChatMessageBean) getIntent().getSerializableExtra("NEW_CHAT_INTENT_KEY_BEAN");
                isFriends = getIntent().getBooleanExtra("NEW_CHAT_INTENT_KEY_FLAG", false);
                isGroup = getIntent().getBooleanExtra("NEW_CHAT_INTENT_KEY_BEAN_OTHER", false);
                // initLisener later replaces this dialog with one built from the same arguments,
                // and that later instance is the one shown.
                mDialogForward = DialogUtil.newMsgForwardDialog(FriendsActivity.this, msgBean, this);
            }
        }
        mDataModel = ChatDataManager.getInstance(getApplicationContext());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open search overlay and consumes the key; only when the overlay is
        // hidden does back reach the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && friends_search_view != null && friends_search_view.getVisibility() == View.VISIBLE) {
            friends_search_view.dismissSearchView(true);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    public void initLisener() {
        mRelationDataManager.addObserver((Observer) this);
        // Built for every forward type, with msgBean null outside type 3013; it is only shown from
        // a 3013 item click.
        mDialogForward = DialogUtil.newMsgForwardDialog(FriendsActivity.this, msgBean, this);
    }

    @Override
    public void update(Observable observable, Object data) {
        LogUtils.d(TAG, "--update--");
        if (data == null) {
            LogUtils.d(TAG, "--data == null--");
        } else if (data instanceof RelationCallBackModel) {
            LogUtils.d(TAG, "--RelationCallBackModel--");
            RelationCallBackModel callBackModelData = (RelationCallBackModel) data;
            int valueType = callBackModelData.valueType;
            Object key = callBackModelData.key;
            // Only the first element of value is read, so the array must be non-empty.
            Object value = callBackModelData.value[0];
            LogUtils.d(TAG, "valueType: " + valueType);
            switch (valueType) {
                // Type 0 carries a relation change; every other value type is ignored.
                case 0:
                    LogUtils.d(TAG, "---RELATION_CHANGE---");
                    if (value != null) {
                        RelationCallBackModel.RelationData relationData = (RelationCallBackModel.RelationData) value;
                        // The payload gives the user id and the new relation; a non-friend
                        // relation drops that user from the list.
                        updateCareStatusByUserRelation(relationData.userId, relationData.relation);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        EventHelper.getInstance().unRegister(this);
        super.onDestroy();
        // Removing the observer stops the manager obtained from getInstance from calling update on
        // this destroyed activity.
        mRelationDataManager.deleteObserver((Observer) this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled child result is ignored; a RESULT_OK result's data is passed unchanged to
        // this activity's caller and the screen closes.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            goBack();
        }
    }

    protected void initUI() {

        mRootView = (RelativeLayout) findViewById(R.id.friends_activity_root_view);
        DrawableModel.setDefaultBackground(mRootView);

        getTitleView().setText(mContext.getResources().getString(R.string.friends_title));

        // Picker types show the footer bar with a back button and hide the cancel text.
        if (forwordType == 3011 || forwordType == 3012) {
            friends_footer_bar = findViewById(R.id.friends_footer_bar);
            mTitleBtnCancel = (TextView) findViewById(R.id.tv_cancel);
            friends_footer_bar.setVisibility(View.VISIBLE);
            mTitleBtnCancel.setVisibility(View.GONE);

            setFullWidthBarView(R.id.friends_footer_bar, R.layout.base_header_bar_left_image_go_back, null, null);
            setGoBack(getFullWidthBar().Left.layout);
            mHeaderLayout = findViewById(R.id.friends_header_bar);
            ThemeUtility.setDrawableBackground(mHeaderLayout, R.color.white, R.color.Blk_11_night);
            mShadow = findViewById(R.id.shadow_friends_activity);
            ThemeUtility.setDrawableBackground(mShadow, R.drawable.header_shadow_light, R.drawable.header_shadow_night);
        } else if (forwordType == 3013) {
            friends_footer_bar = findViewById(R.id.friends_footer_bar);
            mTitleBtnCancel = (TextView) findViewById(R.id.tv_cancel);
            friends_footer_bar.setVisibility(View.GONE);
            mTitleBtnCancel.setVisibility(View.VISIBLE);
            mTitleBtnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setResult(RESULT_CANCELED);
                    goBack();

                }
            });
        }

        mPull2RefreshView = (PullToRefreshContactListView) this.findViewById(R.id.friends_pulltorefreshview);

        mPull2RefreshView.setFooterViewBackGround(R.drawable.bg_3_light, R.drawable.bg_3_night);
        mPull2RefreshView.setFooterViewBackGround(R.drawable.bg_3_light, R.drawable.bg_3_night);
        // This inner list view is the one that gets the adapter, the empty views and fast
        // scrolling.
        mTransportContactListView = (FriendsContactListView) mPull2RefreshView.getRefreshableView();
        mTransportContactListView.setScrollingCacheEnabled(false);
        mPull2RefreshView.addHeaderlayout(mContext, mTransportContactListView);
        // The "last updated" label starts from the stored user timestamp and changes only after a
        // successful refresh.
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

        // Tapping the search header hides it and opens the search overlay, as done in
        // onTimelineSearchClick.
        mFriendsSearchHeaderView = (FriendsSearchHeaderView) findViewById(R.id.friends_friendsSearchHeaderView);
        mFriendsSearchHeaderView
                .onSearchClickListener(new FriendsSearchHeaderView.OnSearchClickListener() {

                    @Override
                    public void onClick() {
                        onTimelineSearchClick();

                    }
                });

        mNetErrorView = findViewById(R.id.layout_net_error);
        mNetErrorViewButton = (Button) (mNetErrorView
                .findViewById(R.id.layout_net_error_button));
        mNetErrorViewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Retry on the network-error view starts a refresh.
                showPullToRefresh();
            }
        });
        mEmptyView = findViewById(R.id.friends_empty_layout);
        mEmptyIconImage = (ImageView) findViewById(R.id.common_feed_empty_image);
        mEmptyTextView = (TextView) findViewById(R.id.common_feed_empty_text);
        // Shown when the list is empty while the device is online; offline, the network-error view
        // is used instead.
        mEmptyTextView.setText("暂无互关的人");
        ThemeUtility.setImageViewSrc(mEmptyIconImage, R.drawable.sns_empty_icon_light, R.drawable.sns_empty_icon_night);

        friends_search_view = (FriendsSearchView) this.findViewById(R.id.friends_search_view);
        // The overlay starts hidden; on dismiss it restores the search header that
        // onTimelineSearchClick hid.
        friends_search_view.dismissSearchView(false);
        friends_search_view.OnSearchViewDismissListener(new FriendsSearchView.OnSearchViewDismissListener() {
            @Override
            public void onDismiss() {
                mFriendsSearchHeaderView.setVisibility(View.VISIBLE);
                if (mPull2RefreshView != null) {
                    mPull2RefreshView.scroll2ShowTopLayout(true);
                }
            }
        });
    }

    private void getCacheData() {
    }

    /**
     * Applies a friend-list response. Only a non-null, status-ok response replaces mFriendsData,
     * so a failed refresh keeps the previous list. Both the header and footer loaders are ended
     * either way, with success deciding whether the timestamp updates.
     */
    private void updateRefreshUI(final ApiBeans.NewFriendsListData response) {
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

        // Picks the empty view by connectivity: offline shows the net-error view, online shows the
        // empty-state view. A list with zero users counts as empty just like a missing list.
        if (mFriendsData == null || mFriendsData.data == null || mFriendsData.data.userList == null || mFriendsData.data.userList.size() == 0) {
            if (!NetworkUtils.isConnect(mContext)) {
                mTransportContactListView.setEmptyView(mNetErrorView);
                ViewUtils.show(mNetErrorView);
            } else {
                mTransportContactListView.setEmptyView(mEmptyView);
                ViewUtils.show(mEmptyView);
            }

        }

        // The offline toast is shown even when cached data is still displayed.
        if (!NetworkUtils.isConnect(mContext)) {
            ToastModel.showRed(mContext, mContext.getResources().getString(R.string.tip_network_error));
        }
        notify2UpdateUI();
    }

    /**
     * Drops a user from the friend list when their relation is no longer FRIENDS. An empty id or
     * no loaded list returns without change, and the FRIENDS relation itself leaves the list
     * alone.
     */
    public void updateCareStatusByUserRelation(String userId, int bilateral) {
        LogUtils.d(TAG, "--updateCareStatusByUserRelation--");
        LogUtils.d(TAG, "userId: " + userId);
        LogUtils.d(TAG, "bilateral: " + bilateral);

        if (TextUtils.isEmpty(userId)) {
            LogUtils.d(TAG, "TextUtils.isEmpty(userId) ");
            return;
        }
        if (mFriendsData == null || mFriendsData.data == null || mFriendsData.data.userList == null) {
            return;
        }

        ChatFriendBean bean = null;

        // If several entries share the id, bean ends as the last match, so only that one entry is
        // removed.
        for (int i = 0; i < mFriendsData.data.userList.size(); i++) {
            ChatFriendBean tcb = mFriendsData.data.userList.get(i);
            LogUtils.d(TAG, "TransportContactBean: " + tcb);
            if (StringUtils.equals(tcb.userId, userId)) {
                if (bilateral != RelationEnum.FRIENDS.toInt()) {
                    LogUtils.d(TAG, ("bilateral: ") + bilateral);
                    bean = tcb;
                }
            }
        }

        // The list is only rebuilt when an entry was actually removed.
        if (bean != null) {
            mFriendsData.data.userList.remove(bean);
            notify2UpdateUI();
        }
    }

    protected void notify2UpdateUI() {
        if (mFriendsData != null && mFriendsData.data != null && mFriendsData.data.userList != null) {
            // A new adapter is built over the same userList on every call, and the search overlay
            // gets that list too.
            adapter = new FriendsListAdapter(mContext, R.layout.friends_list_item, mFriendsData.data.userList);
            adapter.setInSearchMode(false);
            adapter.setLitener(this);
            mTransportContactListView.setInSearchMode(false);
            mTransportContactListView.setFastScrollEnabled(true);
            mTransportContactListView.setAdapter(adapter);
            friends_search_view.setData(mFriendsData.data.userList);
            // hasMore must be exactly 1 to count as more; the second argument is 2 for five or
            // more rows, else 0. For example, 7 rows with hasMore 0 gives (false, 2).
            mPull2RefreshView.setIfHasMore(mFriendsData.data.hasMore == 1 ? true : false, adapter.getCount() >= 5 ? 2 : 0);
        }
    }

    @Override
    public void onSelectOneGroupItemClicked(int position, ChatFriendBean bean) {

        mFriendsSearchHeaderView.setVisibility(View.VISIBLE);

        if (forwordType == 3011) {
            // In type 3011 the first row opens group selection for a result; other rows open a
            // chat with that friend and finish.
            if (position == 0) {
                ActivityModel.toSelectOneGroupActivity(mContext, 3011, null, REQUEST_SELECT_ONE_GROUP);
                SnsBiGroupAgent.interaction_msg_address_list_group_icon_click();
            } else {
                gotoFriendProfile(bean);
                finish();
            }

        } else if (forwordType == 3012) {
            // Type 3012 opens the chat and leaves through goBack rather than finish.
            gotoFriendProfile(bean);
            goBack();
        } else if (forwordType == 3013) {
            // Any earlier dialog is dismissed before showing it again for the newly tapped friend.
            DialogUtil.dismissDialog(mDialogForward);
            if (mDialogForward != null) {
                mDialogForward.show(bean);
            }
        }

    }

    private void onTimelineSearchClick() {
        // 变更搜索UI
        mFriendsSearchHeaderView.setVisibility(View.GONE);
        // Scrolls to the top so the search overlay opens over the start of the list.
        mPull2RefreshView.smoothScrollTo(0);
        friends_search_view.showSearchView(true);
    }

    /**
     * Like onRefreshEnd, but completion goes through a Handler created on the calling thread.
     */
    private void onRefreshEndDelay(final Boolean success) {
        if (success) {
            mPull2RefreshView.setLastUpdatedTime(new Date());
        }
        mPull2RefreshView.onCompleteRefresh(new Handler());
    }

    private void onRefreshEnd(final Boolean success) {
        if (success) {
            mPull2RefreshView.setLastUpdatedTime(new Date());
        }
        mPull2RefreshView.onRefreshComplete();
    }

    /**
     * Ends the footer loader; a success also stamps the current time as last updated.
     */
    private void onFooterEnd(final Boolean success) {
        LogUtils.d(TAG, "----onFooterEnd----");
        if (success) {
            mPull2RefreshView.setLastUpdatedTime(new Date());
        }
        mPull2RefreshView.onFooterLoadComplete();
    }

    private void showPullToRefresh() {
        LogUtils.d(TAG, "----showPullToRefresh----");
        if (mPull2RefreshView != null) {
            // Puts the list into the refreshing state, the same state a pull-down would start.
            mPull2RefreshView.setRefreshing();
        }
    }

    protected void gotoFriendProfile(ChatFriendBean bean) {
        LogUtils.d(TAG, "---gotoFriendProfile--");
        // Opens the chat window with this friend, always passing the friends relation.
        ActivityModel.toNewChatWindowFromFriendsActivity(FriendsActivity.this, bean.userId, bean.userName, bean.avatar, UserRelation.friends);
    }

    @Override
    public boolean isSoftInputShow() {
        LogUtils.d(TAG, "---isSoftInputShow---");

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenHeight = dm.heightPixels;

        LogUtils.d(TAG, "screenHeight: " + screenHeight);

        if (friends_footer_bar == null || friends_footer_bar.getVisibility() != View.VISIBLE) {
            return false;
        }
        int[] position = new int[2];
        friends_footer_bar.getLocationOnScreen(position);
        LogUtils.d(TAG, "position[1]: " + position[1]);

        // For example, with a 1920-pixel screen and the bar's top at y 1000, the gap is 920, which
        // is compared with the dimension in pixels.
        return screenHeight - position[1] >= mContext.getResources().getDimension(R.dimen.feed_detail_list_margin_bottom);
    }

    @Override
    public boolean isInterceptTouchEvent() {
        if (friends_search_view != null) {
            return friends_search_view.isInterceptTouchEvent();
        }
        return false;
    }

    @Override
    public void scroll2ShowTopLayout() {
        if (mPull2RefreshView != null) {
            mPull2RefreshView.scroll2ShowTopLayout(false);
        }
    }

    @Override
    public void onPopSelectDialogLeftBtnClick(ChatPopSelectDialog dialog, Object dataContent) {

    }

    @Override
    public void onPopSelectDialogRightBtnClick(ChatPopSelectDialog dialog, Object dataContent) {
        DialogUtil.dismissDialog(mDialogForward);
        if (dataContent != null && dataContent instanceof TransportContactBean) {
            ChatUserBean userBean = ChatUserBean.newInstance().setUserId(((TransportContactBean) dataContent).userId).setAvatar(((TransportContactBean) dataContent).avatar).setUserName(((TransportContactBean) dataContent).userName);
            Intent intent = new Intent();
            intent.putExtra("NEW_CHAT_INTENT_KEY_BEAN", msgBean);
            intent.putExtra("NEW_CHAT_INTENT_KEY_BEAN_OTHER", userBean);
            setResult(RESULT_OK, intent);
            goBack();
        }
    }

    @Override
    public void onEvent(int eventId, Object data) {
        if (eventId == 3004) {
            goBack();
        }
    }
}
