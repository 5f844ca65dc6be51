/*
 * Lets the user pick people from a group's member list and send them to the server as managers of
 * that group. onCreate reads a from-type code and a ChatConversationBean from the Intent, passes
 * the type and the already-in-group ids to the shared GroupChatDataManager singleton, builds the
 * list UI, registers this activity as that manager's listener and asks it for the member list.
 * Loaded data comes back through onGetMoreData or onGetDataEorr, and selection changes come back
 * through onSelectedDataChanged. The finish button opens a confirm dialog, and that dialog's right
 * button sends the request. The selection lives in the singleton, so goBack clears it and
 * onDestroy detaches the listeners.
 */
package com.sohu.kan.controllers.newchat.ui.groupui.manage;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.common.RelationEnum;
import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.bussinessmodels.common.beans.ApiStatus;
import com.sohu.kan.bussinessmodels.common.beans.UserBriefing;
import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.bussinessmodels.models.ToastModel;
import com.sohu.kan.bussinessmodels.relation.RelationCallBackModel;
import com.sohu.kan.bussinessmodels.relation.RelationDataManager;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.utils.NetworkUtils;
import com.sohu.kan.common.utils.view.ToastUtils;
import com.sohu.kan.common.utils.view.ViewUtils;
import com.sohu.kan.common.view.NormalButton;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.common.view.friends.FriendsContactListView;
import com.sohu.kan.common.view.friends.FriendsIndexScroller;
import com.sohu.kan.common.view.pullrefreshview.PullToRefreshContactListView;
import com.sohu.kan.controllers.BaseActivity;
import com.sohu.kan.controllers.friends.view.FriendsSearchHeaderView;
import com.sohu.kan.controllers.newchat.bean.ChatFriendsVersion;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatConversationBean;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatFriendBean;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatUserBean;
import com.sohu.kan.controllers.newchat.bean.netbean.ChatApiBeans;
import com.sohu.kan.controllers.newchat.core.ChatBaseCallBackListener;
import com.sohu.kan.controllers.newchat.model.ChatGroupMsgDataManager;
import com.sohu.kan.controllers.newchat.model.ChatUserDataManager;
import com.sohu.kan.controllers.newchat.model.GroupChatDataManager;
import com.sohu.kan.controllers.newchat.ui.forwardfeed.ChatPopContactDialog;
import com.sohu.kan.controllers.newchat.ui.forwardfeed.ChatPopFriendsDialog;
import com.sohu.kan.controllers.newchat.ui.forwardfeed.FriendsDialogAdapter;
import com.sohu.kan.controllers.newchat.ui.groupui.creategroup.GroupChatSearchView;
import com.sohu.kan.controllers.newchat.util.ChatSpUtil;
import com.sohu.kan.controllers.newchat.util.DialogUtil;
import com.sohu.kan.controllers.newchat.util.eventhelper.EventHelper;
import com.sohu.kan.controllers.newchat.util.eventhelper.EventListener;
import com.sohu.kan.controllers.newchat.util.threadhelper.ThreadCallBack;
import com.sohu.kan.controllers.newchat.util.threadhelper.ThreadHelper;
import com.sohu.kan.controllers.newchat.widget.ChatPopSelectDialog;
import com.sohu.kan.sns_bi.snsbi.SnsBiGroupAgent;
import com.sohu.kan.sns_requests.ApiRequest;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;
import com.sohu.kan.views.SohuhyTitleBar;
import com.sohu.snsbridge.StringUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Observable;
import java.util.Observer;

/**
 * Implements the callbacks of the member data manager, the relation observer, the index scroller,
 * the pop dialogs, the dialog contact chips and the app event bus, so this one object receives all
 * of them. onDestroy undoes the registrations made in registerEvent.
 */
public class AddManagerActivity extends BaseActivity implements Observer,
        FriendsIndexScroller.OnScroll2ShowTopLayoutListener,
        ChatPopSelectDialog.OnPopSelectDialogBtnClickListener,
        FriendsDialogAdapter.onContactClickListener,
        GroupChatDataManager.OnGetAllDataListener,
        GroupChatDataManager.OnSelectedMemberChangeListener,
        EventListener,
        GroupChatDataManager.OnSetSelectionActivityListener {
    private static final String TAG = AddManagerActivity.class
            .getSimpleName();

    //---------------view---------------------
    public static final String EXTRA_KEY_FROM_TYPE = "FROM_TYPE";

    /**
     * Intent key for the ChatConversationBean. initState reads that extra with the same literal
     * string rather than through this constant, so the two must stay equal.
     */
    public static final String EXTRA_KEY_CONVERSATION_BEAN = "CHAT_CONVERSATION_BEAN";
    /**
     * Request code used when onSetSelectionActivity opens the select-one-group screen.
     * onActivityResult does not check it and closes this screen on any RESULT_OK.
     */
    private static final int REQUEST_SELECT_ONE_GROUP = 2000;
    /**
     * Pull-to-refresh wrapper around the contact list. initUI turns off both pulling and
     * load-more, so the wrapper serves only for scrolling, the top layout and spinner completion.
     */
    private PullToRefreshContactListView mPull2RefreshView = null;
    protected FriendsContactListView mTransportContactListView = null;// 联系人列表
    private FriendsSearchHeaderView mFriendsSearchHeaderView = null;
    /**
     * Overlay search view. While it is visible, the back key only dismisses it, and
     * isInterceptTouchEvent defers to it.
     */
    protected GroupChatSearchView members_search_view = null;
    /**
     * Right button of the title bar. It stays disabled until onSelectedDataChanged reports at
     * least one selected member.
     */
    public NormalButton mTextViewFinish;

    //-------------------model---------------------
    private GroupChatDataManager mMembersDataManager = GroupChatDataManager
            .getInstance();
    /**
     * Last OK list response. A failed reload does not replace it, so rows that have already loaded
     * stay on screen after an error.
     */
    protected ApiBeans.NewFriendsListData mMembersData = null;
    private RelationDataManager mRelationDataManager = RelationDataManager
            .getInstance();

    private AddManagerAdapter mMembersListAdapter;
    /**
     * Both pop dialogs are built once in registerEvent. onDeleteBtnClick chooses between them by
     * the current type.
     */
    private ChatPopFriendsDialog mDialogAddMembersToGroup;
    private ChatPopFriendsDialog mDialogCreateMembersToGroup;

    /**
     * Built in registerEvent and closed together with the other two dialogs by the left-button
     * callback.
     */
    private ChatPopSelectDialog mDialogSendCard;
    private ChatUserDataManager mChatUserDataManager;
    private ChatConversationBean mChatConversationBean;
    /**
     * Passed to the data manager as the already-in-group ids for types 3001 and 3004. For those
     * types it holds the conversation's joinIds string as its single element.
     */
    private ArrayList<String> inGroupIds = new ArrayList<String>();

    private Button mNetErrorViewButton;// 断网时点击重新刷新
    private View mNetErrorView;
    private View mEmptyView;
    private ImageView mEmptyIconImage;
    private TextView mEmptyTextView;

    private ChatGroupMsgDataManager mChatGroupDataManager;
    /**
     * Set only when onGetFriendsVersion runs, to read the stored version.
     */
    private ChatSpUtil mChatSpUtil;

    @Override
    public void onCreate(Bundle saveInstance) {
        super.onCreate(saveInstance);
        setContentView(R.layout.group_members_activity);
        // initState must run before the adapter is built, because the adapter setup and the member
        // request read mChatConversationBean, which initState sets. registerEvent runs before
        // getGroupUserList, so the data callbacks point at this activity before the request
        // starts.
        initUtils();
        initState();

        initUI();
        registerEvent();
        mMembersListAdapter = new AddManagerAdapter(mContext);
        mMembersListAdapter.setGroupJoinUsers(mChatConversationBean.groupUsers);
        mMembersListAdapter.setChatConversationData(mChatConversationBean);
        mMembersDataManager.getGroupUserList(this, mChatConversationBean.groupUserIds);


        // Hides the top layout at start. Dismissing the search overlay shows it again.
        if (mPull2RefreshView != null) {
            mPull2RefreshView.scroll2ShowTopLayout(false);
        }
    }

    public void initUtils() {
        mChatGroupDataManager = ChatGroupMsgDataManager.getInstance(getApplicationContext());
        mChatUserDataManager = ChatUserDataManager.getInstance(getApplicationContext());
    }

    /**
     * Copies the from-type into the data manager and loads the conversation bean. The branches
     * differ only in what they record as already in the group: 3001 and 3004 record joinIds, 3002
     * records every groupUserIds entry, and 3003 records nothing.
     */
    public void initState() {
        if (getIntent() == null) {
            return;
        }
        Intent intent = getIntent();
        int type;
        type = intent.getIntExtra(EXTRA_KEY_FROM_TYPE,
                3003);
        switch (type) {
            case 3001:
                mMembersDataManager
                        .setCurrenType(3001);
                mChatConversationBean = (ChatConversationBean) intent.getExtras().get("CHAT_CONVERSATION_BEAN");
                inGroupIds.add(mChatConversationBean.joinIds);
                mMembersDataManager.setInGroupIds(inGroupIds);
                break;
            case 3002:
                mMembersDataManager
                        .setCurrenType(3002);
                mChatConversationBean = (ChatConversationBean) getIntent().getExtras().get("CHAT_CONVERSATION_BEAN");

                mMembersDataManager.setInGroupIds(mChatConversationBean.groupUserIds);
                break;
            case 3003:
                mMembersDataManager
                        .setCurrenType(3003);
                mChatConversationBean = (ChatConversationBean) intent.getExtras().get("CHAT_CONVERSATION_BEAN");
                break;
            case 3004:
                mMembersDataManager
                        .setCurrenType(3004);
                mChatConversationBean = (ChatConversationBean) intent.getExtras().get("CHAT_CONVERSATION_BEAN");
                inGroupIds.add(mChatConversationBean.joinIds);
                mMembersDataManager.setInGroupIds(inGroupIds);
                break;
        }

    }

    /**
     * The back arrow and the left cancel text both go through goBack. That means leaving is
     * blocked while the data manager is loading, and otherwise the selection is cleared first.
     */
    protected void initUI() {

        SohuhyTitleBar header = (SohuhyTitleBar) findViewById(R.id.members_header_bar);
        header.setGoBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goBack();
            }
        });
        header.setTitle(getString(R.string.group_add));
        header.setLeftText(getString(R.string.members_btn_cancel));
        header.setTextLeftClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                goBack();
            }
        });
        mTextViewFinish = header.getRightNormalButton();
        mTextViewFinish.setVisibility(View.VISIBLE);
        mTextViewFinish.setText(R.string.members_btn_finish);
        // onSelectedDataChanged re-enables the button and puts the selected count in its label.
        mTextViewFinish.setEnabled(false);
        mTextViewFinish.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The selection is keyed by user id and keeps insertion order, so the confirm
                // dialog lists people in the order they were picked. An empty selection opens no
                // dialog.
                LinkedHashMap<String, ChatFriendBean> list = mMembersDataManager.getMembersHashListSelected();

                if (list != null && list.size() > 0) {

                    ArrayList<UserBriefing> ulist = new ArrayList<UserBriefing>();

                    for (ChatFriendBean bean : list.values()
                            ) {


                        // The avatar and fallback name come from the user cache. A non-empty group
                        // nickname from the conversation takes the place of the cached user name.
                        ChatUserBean user = ChatUserDataManager.getInstance(mContext).getUserDataFromCache(bean.userId);
                        UserBriefing ub = new UserBriefing();
                        ub.avatar = user.avatar;
                        ub.userId = bean.userId;
                        ub.userName = TextUtils.isEmpty(mChatConversationBean.getNickname(bean.userId)) ? user.userName : mChatConversationBean.getNickname(bean.userId);
                        ulist.add(ub);
                    }

                    // The dialog gets this activity as its listener. The pop-select callbacks
                    // below handle its buttons, and the right button decides how the request is
                    // sent.
                    ChatPopContactDialog dialog = (ChatPopContactDialog) ChatPopContactDialog.newInstance(mContext)
                            .setMode(0)
                            .setContentText(R.string.group_add).setLeftBtnText(R.string.group_delete_cancel)
                            .setRightBtnText(R.string.group_add_sure)
                            .setListener(AddManagerActivity.this);

                    dialog.setShowData(ulist);
                    dialog.show(null);
                }
            }
        });
        // Pull to screen widget
        mPull2RefreshView = (PullToRefreshContactListView) findViewById(R.id.members_pulltorefreshview);
        mPull2RefreshView.setDefaultHeaderPadding();

        // No paging or pull refresh here. A reload happens only from the error button or a version
        // mismatch in onGetFriendsVersion.
        mPull2RefreshView.setIfHasMore(false);
        mPull2RefreshView.setPullToRefreshEnabled(false);
        mTransportContactListView = mPull2RefreshView.getRefreshableView();
        mTransportContactListView.setScrollingCacheEnabled(false);
        mFriendsSearchHeaderView = (FriendsSearchHeaderView) findViewById(R.id.members_friendsSearchHeaderView);
        mFriendsSearchHeaderView
                .onSearchClickListener(new FriendsSearchHeaderView.OnSearchClickListener() {

                    @Override
                    public void onClick() {
                        onTimelineSearchClick();
                    }
                });
        mNetErrorView = findViewById(R.id.layout_net_error);
        mNetErrorViewButton = (Button) mNetErrorView
                .findViewById(R.id.layout_net_error_button);
        // Retrying after a network failure asks the data manager to fetch the member list again.
        mNetErrorViewButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // 重新刷新
                mMembersDataManager.getNetMembersList(mContext);
            }
        });

        // 没有结果视图
        mEmptyView = findViewById(R.id.members_empty_layout);
        mEmptyIconImage = (ImageView) findViewById(R.id.common_feed_empty_image);
        mEmptyTextView = (TextView) findViewById(R.id.common_feed_empty_text);
        mEmptyTextView.setText("暂无互关的人");
        ThemeUtility
                .setImageViewSrc(mEmptyIconImage,
                        R.drawable.sns_empty_icon_light,
                        R.drawable.sns_empty_icon_night);

        members_search_view = (GroupChatSearchView) findViewById(R.id.members_search_view);
        members_search_view.dismissSearchView(false);
        members_search_view
                .OnSearchViewDismissListener(new GroupChatSearchView.OnSearchViewDismissListener() {

                    // When search closes, the top layout and the search header come back,
                    // reversing what onTimelineSearchClick hid.
                    @Override
                    public void onDismiss() {
                        if (mPull2RefreshView != null) {
                            mPull2RefreshView
                                    .scroll2ShowTopLayout(true);
                            mFriendsSearchHeaderView.setVisibility(View.VISIBLE);
                        }

                    }
                });
    }

    /**
     * Registers for event tag 3004, which onEvent handles by clearing the selection and leaving.
     * It also sets this activity as the three data-manager listeners and the relation observer,
     * and builds the three pop dialogs with this activity as their listener.
     */
    private void registerEvent() {
        EventHelper.getInstance().register(this, true,
                3004);
        mRelationDataManager.addObserver(this);
        mMembersDataManager.setGetAllDataListener(this);
        mMembersDataManager.setSelectedMemberChangeListener(this);
        mMembersDataManager.setOnSetSelectionActivityListener(this);
        mDialogAddMembersToGroup = DialogUtil.addMembersToGroupContactDialog(
                this, this, this);
        mDialogCreateMembersToGroup = DialogUtil.createGroupContactDialog(this,
                this, this);
        mDialogSendCard = DialogUtil.sendInviteCardContactDialog(this, this);
    }

    @Override
    protected void onResume() {
        // If the data manager is still loading when the screen returns, the loading toast is shown
        // again.
        if (mMembersDataManager.getLoadingState()) {
            ToastModel.showLoadingToast(mContext, getResources().getString(
                    R.string.new_friends_loading));
        }
        closeSlide = true;
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Leaves the event bus and then clears each listener on the singleton data manager, so a
        // late callback does not reach a destroyed activity. The adapter also drops its own
        // listeners.
        EventHelper.getInstance().unRegister(this);
        super.onDestroy();
        mRelationDataManager.deleteObserver(this);
        mMembersDataManager.setGetAllDataListener(null);
        mMembersDataManager.setSelectedMemberChangeListener(null);
        mMembersDataManager.setOnSetSelectionActivityListener(null);
        mMembersListAdapter.removeListener();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent e) {
        boolean isConsumed = false;
        // 如果按键是返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key first closes an open search overlay and consumes the key. Default
            // handling runs only when the overlay is not visible.
            if (members_search_view != null
                    && members_search_view.getVisibility() == View.VISIBLE) {
                members_search_view.dismissSearchView(true);
                return isConsumed = true;
            }

        }
        // 如果没处理掉这个键，那么让父的onkeydown处理
        isConsumed = super.onKeyDown(keyCode, e);
        return isConsumed;
    }

    @Override
    public void update(Observable observable, Object data) {
        LogUtils.d(TAG, "--update--");
        if (data == null) {
            LogUtils.d(TAG, "--data == null--");
        } else {
            if (data instanceof RelationCallBackModel) {
                LogUtils.d(TAG, "--RelationCallBackModel--");
                RelationCallBackModel callbackData = (RelationCallBackModel) data;
                int valueType = callbackData.valueType;
                Object key = callbackData.key;
                Object value = callbackData.value[0];
                LogUtils.d(TAG, "valueType: " + valueType);
                switch (valueType) {
                    case 0:
                        LogUtils.d(TAG, "---RELATION_CHANGE---");
                        // A null payload is ignored. Otherwise the user's row may be dropped by
                        // updateCareStatusByUserRelation.
                        if (value != null) {
                            RelationCallBackModel.RelationData relation = (RelationCallBackModel.RelationData) value;
                            updateCareStatusByUserRelation(relation.userId,
                                    relation.relation);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            goBack();
        }
    }

    @Override
    public void goBack() {
        if (!mMembersDataManager.getLoadingState()) {
            mMembersDataManager.clearSelected();
            super.goBack();
            overridePendingTransition(R.anim.anim_slide_keep_state,
                    R.anim.anim_slide_down_to_hide);
        }
    }

    /**
     * An OK response replaces mMembersData even when its list is empty, while a null or failed
     * response keeps the previous data. The refresh and footer spinners stop either way. When no
     * rows are held, the list's empty view becomes the net-error view if offline and the plain
     * empty view if online. For example, a failure after a good load keeps the old rows and shows
     * no empty view.
     */
    private void updateRefreshUI(ApiBeans.NewFriendsListData response) {
        if (response != null && response.isStatusOk()) {// 获取到，但不一定有数据
            mMembersData = response;
        }
        // 如果有数据返回
        if (response != null && response.isStatusOk()) {
            onRefreshEnd(true);
            onFooterEnd(true);
        } else {
            onRefreshEnd(false);
            onFooterEnd(false);
        }
        if (mMembersData == null || mMembersData.data == null
                || mMembersData.data.userList == null
                || mMembersData.data.userList.size() == 0) {// 如果是获取不了数据
            if (!NetworkUtils.isConnect(mContext)) {
                // 如果网络出错
                mTransportContactListView.setEmptyView(mNetErrorView);
                ViewUtils.show(mNetErrorView);
            } else {
                mTransportContactListView.setEmptyView(mEmptyView);
                ViewUtils.show(mEmptyView);
            }
        }
        if (!NetworkUtils.isConnect(mContext)) {
            if (mMembersData == null || mMembersData.data == null
                    || mMembersData.data.userList == null
                    || mMembersData.data.userList.size() == 0) {
            }
        }

        // Rebinds the adapter only when a user list is held.
        notify2UpdateUI();
    }

    /**
     * 根据关系变化更新UI（智删除某项）
     *
     * @param userId
     */
    public void updateCareStatusByUserRelation(String userId, int bilateral) {

        if (TextUtils.isEmpty(userId)) {
            LogUtils.d(TAG, "TextUtils.isEmpty(userId) ");
            return;
        } else {
            if (mMembersData != null && mMembersData.data != null
                    && mMembersData.data.userList != null) {

                ChatFriendBean bean = null;
                ChatFriendBean tempBean = null;
                // The scan continues after a match, so with duplicate ids only the last matching
                // row is removed.
                for (int m = 0; m < mMembersData.data.userList.size(); m++) {
                    tempBean = mMembersData.data.userList.get(m);
                    LogUtils.d(TAG, "TransportContactBean: " + tempBean);
                    if (StringUtils.equals(tempBean.userId, userId)
                            && (bilateral != RelationEnum.FRIENDS.toInt())) {
                        LogUtils.d(TAG, "bilateral: " + bilateral);
                        bean = tempBean;
                    }
                }

                if (bean != null) {
                    // Removing the row from the selection as well means a dropped user can no
                    // longer be submitted by the finish button.
                    mMembersDataManager.removeMembers(bean);
                    mMembersData.data.userList.remove(bean);
                    notify2UpdateUI();
                }

            }
        }

    }

    /**
     * 有数据时刷新列表显示
     */
    protected void notify2UpdateUI() {
        if (mMembersData != null && mMembersData.data != null
                && mMembersData.data.userList != null) {
            mTransportContactListView.setAdapter(mMembersListAdapter);
            mMembersListAdapter.setInSearchMode(false);
            mTransportContactListView.setInSearchMode(false);
            mTransportContactListView.setFastScrollEnabled(true);
        }
    }

    private void onTimelineSearchClick() {
        // Search cannot open while loading. Otherwise the search header is hidden and the list is
        // scrolled to the top before the overlay shows.
        if (!mMembersDataManager.getLoadingState()) {
            mFriendsSearchHeaderView.setVisibility(View.GONE);
            mPull2RefreshView.smoothScrollTo(0);
            members_search_view.showSearchView(true);
        }
    }

    private void onRefreshEndDelay(Boolean success) {
        LogUtils.d(TAG, "----onRefreshEndDelay----");
        if (success) {
            mPull2RefreshView.setLastUpdatedTime(new Date());
        }
        mPull2RefreshView.onCompleteRefresh(new Handler());
    }

    private void onRefreshEnd(Boolean success) {
        LogUtils.d(TAG, "----onRefreshEnd----");
        mPull2RefreshView.onRefreshComplete();
    }

    private void onFooterEnd(Boolean success) {
        LogUtils.d(TAG, "----onFooterEnd----");
        mPull2RefreshView.onFooterLoadComplete();
    }

    private void showPullToRefresh() {
        LogUtils.d(TAG, "----showPullToRefresh----");
        if (mPull2RefreshView != null) {
        }
    }

    @Override
    public boolean isInterceptTouchEvent() {
        if (members_search_view != null) {
            return members_search_view.isInterceptTouchEvent();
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
    public void onGetFriendsVersion(ChatFriendsVersion mChatFriendsVersion) {
        mChatSpUtil = ChatSpUtil.getInstance(mContext);
        ChatFriendsVersion mSpVersion =
                mChatSpUtil.load("new_friends_user_version", Global.getUserId(), ChatFriendsVersion.class);

        /***
         * 如果双向关注数量不同，那么重新获取数据
         */
        if (mSpVersion == null
                || mSpVersion.mutualFollow != mChatFriendsVersion.mutualFollow) {
            isRefreshStateChage(true);
            ToastModel.showLoadingToast(mContext, getResources().getString(
                    R.string.new_friends_loading));
            mMembersDataManager.getNetMembersList(mContext);
        }

    }

    @Override
    public void onGetMoreData(ApiBeans.NewFriendsListData moreFriendsData) {
        mMembersListAdapter.setData(moreFriendsData);
        isRefreshStateChage(false);
        updateRefreshUI(moreFriendsData);
    }

    @Override
    public void onGetDataEorr(Exception e) {
        isRefreshStateChage(false);
        updateRefreshUI(null);
    }

    @Override
    public void onSelectedDataChanged(
            LinkedHashMap<String, ChatFriendBean> selectedMembersData) {

        int size = selectedMembersData.size();
        if (size <= 0) {
            mTextViewFinish.setText(R.string.finish);
            mTextViewFinish.setEnabled(false);
        } else {
            mTextViewFinish
                    .setText(String.format(getResources().getString(
                            R.string.photo_wall_finish), "" + size));
            mTextViewFinish.setEnabled(true);
        }
    }

    /**
     * 当点击的索引条显示当前索引位置
     */
    @Override
    public void onSetSelectionActivity(final int position) {
        mFriendsSearchHeaderView.setVisibility(View.VISIBLE);
        mPull2RefreshView.smoothScrollTo(0);
        mMembersListAdapter.notifyDataSetChanged();


        ThreadHelper.getInstance().doInMainThread(new ThreadCallBack() {
            @Override
            public void onWork() {
                if (mMembersDataManager.getCurrenType() == 3003) {
                    if (position == 0) {
                        ActivityModel.toSelectOneGroupActivity(mContext, 3010, null, REQUEST_SELECT_ONE_GROUP);
                        SnsBiGroupAgent.interaction_msg_list_contacts_list1_group_chosen_area_click();
                    } else {
                        mTransportContactListView.setSelection(position);
                    }
                } else {
                    mTransportContactListView.setSelection(position - 1);
                }
            }
        }, 200L);

    }

    @Override
    public void onPopSelectDialogLeftBtnClick(ChatPopSelectDialog dialog,
                                              Object data) {
        DialogUtil.dismissDialog(mDialogAddMembersToGroup,
                mDialogCreateMembersToGroup, mDialogSendCard);
    }

    @Override
    public void onPopSelectDialogRightBtnClick(ChatPopSelectDialog dialog,
                                               Object data) {
        if (mChatConversationBean.isNativeConversation()) {
            activeGroup();
        } else {
            addManagerRealRequest();
        }
    }

    /**
     * Creates the server conversation from the local bean with all its groupUserIds. On success it
     * copies the returned group id and thread id into the bean, so addManagerRealRequest targets
     * the new group. A refused create returns RESULT_CANCELED with RESULT_STATE ADD_FAIL and
     * leaves, while a network error only shows a toast and stays.
     */
    private void activeGroup() {
        ArrayList<String> nativeIds = mChatConversationBean.groupUserIds;
        String[] arrIds = new String[nativeIds.size()];
        // toArray fills and returns the presized array it is given, so arrIds and arrIds1 refer to
        // the same array.
        String[] arrIds1 = nativeIds.toArray(arrIds);
        mChatGroupDataManager.createNetConversationByGroup(
                Global.getUserId(),
                mChatConversationBean.groupId,
                mChatConversationBean.groupName,
                new ChatBaseCallBackListener<ChatApiBeans.ChatGroupCreateResult>() {

                    @Override
                    public void onResponse(ChatApiBeans.ChatGroupCreateResult response) {
                        if (response.isOkForOtherTeamCode()) {
                            mChatConversationBean.groupId = response.data.group_id;
                            mChatConversationBean.cId = response.data.thread_id;
                            addManagerRealRequest();
                        } else {
                            ToastUtils.dismiss();
                            Intent intent = new Intent();
                            intent.putExtra("RESULT_STATE", "ADD_FAIL");
                            setResult(RESULT_CANCELED, intent);
                            goBack();
                        }
                    }

                    @Override
                    public void onErrorResponse(Exception e) {
                        ToastModel.showNetworkError(mContext);
                    }
                }, mChatConversationBean.notifyType, mChatConversationBean.saveType, arrIds1);
    }


    /**
     * 群组已经存在后的允许添加
     */
    private void addManagerRealRequest() {
        // Joins the selected ids into one comma-separated string for the request and also keeps
        // them as an array for the local update and the result. For picks u1 and u2, the string is
        // "u1,u2" and the array is {u1, u2}.
        StringBuilder sb = new StringBuilder();
        LinkedHashMap<String, ChatFriendBean> list = GroupChatDataManager
                .getInstance().getMembersHashListSelected();

        final String[] userids = new String[list.size()];
        int i = 0;
        for (ChatFriendBean bean : list.values()
                ) {
            sb.append(bean.userId);
            sb.append(",");
            userids[i] = bean.userId;
            i++;
        }
        // Removes the trailing comma. With an empty selection the string stays empty and nothing
        // is deleted.
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.lastIndexOf(","));
        }

        ApiRequest.addGroupManager(mChatConversationBean.groupId, sb.toString(), new RequestCallBackListener<ApiStatus>() {

            @Override
            public void onResponse(ApiStatus response, String key) {
                if (response.isOkForOtherTeamCode()) {
                    // On success, the local manager info for the group is updated with the value 1
                    // and these ids. The ids are then returned in the add_list extra with
                    // RESULT_OK. A refused request shows the server message and keeps the screen
                    // open.
                    mChatGroupDataManager.updateGroupManagerInfo(mChatConversationBean.groupId, 1, userids);
                    ToastModel.showTextToast(mContext, "添加成功");
                    Intent intent = new Intent();
                    intent.putExtra("add_list", userids);
                    setResult(RESULT_OK, intent);
                    goBack();
                } else {
                    ToastModel.showRed(mContext, response.msg);
                }
            }

            @Override
            public void onErrorResponse(Exception e) {
                ToastModel.showNetworkError(mContext);
            }
        });

    }

    /**
     * 在群中直接添加群成员
     */
    private void addMembers() {
        mChatGroupDataManager.addUserToGroup(Global.getUserId(),
                mChatConversationBean.groupId,
                new ChatBaseCallBackListener<ChatApiBeans.ChatGroupUserAddResult>() {
                    @Override
                    public void onResponse(ChatApiBeans.ChatGroupUserAddResult response) {
                        ToastUtils.dismiss();
                        switch (response.status) {
                            case 200:
                                if (mMembersDataManager.getMembersListSelected()
                                        .size() == response.data.valid_users
                                        .size()) {
                                    mMembersDataManager.clearSelected();
                                    setResult(RESULT_OK, null);
                                    goBack();
                                } else if (mMembersDataManager
                                        .getMembersListSelected().size() == (response.data.valid_users
                                        .size() + 1)) {// 自己在人群也在群中
                                    mMembersDataManager.clearSelected();
                                    Intent intent = new Intent();
                                    intent.putExtra("RESULT_STATE",
                                            "ONE_IN_GROUP");
                                    setResult(RESULT_OK, intent);
                                    goBack();
                                } else {
                                    mMembersDataManager.clearSelected();
                                    Intent intent = new Intent();
                                    intent.putExtra("RESULT_STATE",
                                            "SOME_IN_GROUP");
                                    setResult(RESULT_OK, intent);
                                    goBack();
                                }
                                break;
                            case 307:
                                mDialogSendCard.show(Integer.valueOf(response.status));
                                break;
                            case 406:
                                Intent intent = new Intent();
                                intent.putExtra("RESULT_STATE", "OVER_MAX");
                                setResult(RESULT_OK, intent);
                                goBack();
                                break;
                            case 410:
                                Intent intent1 = new Intent();
                                intent1.putExtra("RESULT_STATE",
                                        "GROUP_DISMISS");
                                setResult(RESULT_OK, intent1);
                                goBack();
                                break;
                            default:
                                ToastModel.showRed(mContext, response.msg);
                                goBack();
                                break;
                        }
                    }

                    @Override
                    public void onErrorResponse(Exception e) {
                        ToastUtils.dismiss();
                        ToastModel.showRed(mContext,
                                R.string.group_chat_error_error);
                    }
                }, mMembersDataManager.getMembersListSelected());
        DialogUtil.dismissDialog(mDialogAddMembersToGroup,
                mDialogCreateMembersToGroup, mDialogSendCard);
    }

    /**
     * 建立群聊
     */
    private void createNativeGroup(ArrayList<ChatFriendBean> membsers) {

        mChatGroupDataManager.createNativeConversationByGroup(Global.getUserId(),
                new ChatBaseCallBackListener<ChatConversationBean>() {

                    @Override
                    public void onResponse(
                            ChatConversationBean response) {
                        ActivityModel.toNewChatWindowActivity(mContext,
                                response, null);
                        mMembersDataManager.clearSelected();
                        ToastUtils.dismiss();
                        setResult(RESULT_OK);
                        goBack();
                    }

                    @Override
                    public void onErrorResponse(Exception e) {
                        ToastUtils.dismiss();
                    }
                }, membsers);
    }

    /**
     * 发送邀请
     */
    private void inviteMembers() {
        ToastModel.showLoadingToast(mContext,
                getResources().getString(R.string.group_chat_dialog_add_members));
        mChatGroupDataManager.addUserToGroupByInvite(Global.getUserId(),
                mChatConversationBean.groupId,
                new ChatBaseCallBackListener<ChatApiBeans.ChatGroupInviteeResult>() {

                    @Override
                    public void onResponse(ChatApiBeans.ChatGroupInviteeResult response) {
                        ToastUtils.dismiss();
                        if (response.isOkForOtherTeamCode()) {
                            mMembersDataManager.clearSelected();
                            Intent intent = new Intent();
                            intent.putExtra("RESULT_STATE", "IVITE_SENT");
                            setResult(RESULT_OK, intent);
                            goBack();
                        } else {
                            if (response.status == 410) {
                                Intent intent = new Intent();
                                intent.putExtra("RESULT_STATE",
                                        "GROUP_DISMISS");
                                setResult(RESULT_OK, intent);
                                goBack();
                            } else if (response.status == 492) {
                                Intent intent = new Intent();
                                intent.putExtra("RESULT_STATE", "OVER_MAX");
                                setResult(RESULT_OK, intent);
                                goBack();
                            } else {

                                ToastModel.showRed(mContext, response.msg);
                                goBack();
                            }
                        }

                    }

                    @Override
                    public void onErrorResponse(Exception e) {
                        ToastUtils.dismiss();
                        ToastModel.showRed(mContext,
                                R.string.group_chat_toast_add_fail);
                        goBack();
                    }
                }, mMembersDataManager.getMembersListSelected());
    }

    @Override
    public void onDeleteBtnClick(int position, ChatFriendBean userBriefing) {
        mMembersDataManager.removeMembers(mMembersDataManager
                .getMembersHashListSelected().get(userBriefing.userId));
        if (mMembersDataManager.getCurrenType() == 3001
                || mMembersDataManager.getCurrenType() == 3002) {
            mDialogAddMembersToGroup.removeOne(userBriefing);
        } else if (mMembersDataManager.getCurrenType() == 3003) {
            mDialogCreateMembersToGroup.removeOne(userBriefing);
        }
        mMembersListAdapter.notifyDataSetChanged();
    }

    // 收到返回事件时清空选择并退出
    @Override
    public void onEvent(int tag, Object data) {
        // goBack still refuses to leave while loading, even though the selection has already been
        // cleared.
        switch (tag) {
            case 3004:
                mMembersDataManager.clearSelected();
                goBack();
                break;
        }
    }

    @Override
    public void onLRGoBack() {
        mMembersDataManager.clearSelected();
        super.goBack();
        overridePendingTransition(R.anim.anim_slide_keep_state,
                R.anim.anim_slide_down_to_hide);
    }

    /**
     * 刷新过程中，禁止点击其他页面功能键。 暂停列表滚动。
     *
     * @param isRefreshing
     */
    public void isRefreshStateChage(boolean isRefreshing) {
        // True makes the list intercept touches. False dismisses the current toast, such as the
        // loading toast, and releases the list. onGetFriendsVersion sets true before reloading,
        // and onGetMoreData and onGetDataEorr set it back to false.
        if (isRefreshing) {
            mTransportContactListView.setInterceptTouchFlag(true);
        } else {
            ToastModel.dismissToast();
            mTransportContactListView.setInterceptTouchFlag(false);
        }
    }


}
