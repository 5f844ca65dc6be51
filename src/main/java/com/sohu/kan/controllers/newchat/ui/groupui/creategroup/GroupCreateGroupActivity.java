/*
 * Shows the user's mutual-follow contacts so the user can pick people to start a group chat or to
 * add to an existing conversation. The from-type extra decides which of the four flows runs.
 * onCreate wires the dialogs and listeners and then asks the shared GroupChatDataManager singleton
 * for the cached list and the friends version. Data callbacks flow through updateRefreshUI into
 * notify2UpdateUI. The singleton also holds the current type, the in-group ids and the selection,
 * which the Finish button and the confirm dialogs read. Each flow ends by setting a result and
 * leaving through goBack or onLRGoBack, and most success paths clear the shared selection first.
 */
package com.sohu.kan.controllers.newchat.ui.groupui.creategroup;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.common.RelationEnum;
import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.bussinessmodels.database.Repo;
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
import com.sohu.kan.common.view.pullrefreshview.PullToRefreshBase;
import com.sohu.kan.common.view.pullrefreshview.PullToRefreshContactListView;
import com.sohu.kan.controllers.BaseActivity;
import com.sohu.kan.controllers.friends.view.FriendsSearchHeaderView;
import com.sohu.kan.controllers.newchat.bean.ChatFriendsVersion;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatConversationBean;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatFriendBean;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatUserBean;
import com.sohu.kan.controllers.newchat.bean.netbean.ChatApiBeans;
import com.sohu.kan.controllers.newchat.common.ChatNetConfig;
import com.sohu.kan.controllers.newchat.core.ChatBaseCallBackListener;
import com.sohu.kan.controllers.newchat.model.ChatGroupMsgDataManager;
import com.sohu.kan.controllers.newchat.model.ChatUserDataManager;
import com.sohu.kan.controllers.newchat.model.GroupChatDataManager;
import com.sohu.kan.controllers.newchat.ui.forwardfeed.ChatPopFriendsDialog;
import com.sohu.kan.controllers.newchat.ui.forwardfeed.FriendsDialogAdapter;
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

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Observable;
import java.util.Observer;

/**
 * 选择联系人界面：创建群聊或向群聊添加成员
 *
 * Extras:{@link #EXTRA_KEY_FROM_TYPE}
 * Extras:{@link #EXTRA_KEY_CONVERSATION_BEAN}
 */
public class GroupCreateGroupActivity extends BaseActivity implements Observer, FriendsIndexScroller.OnScroll2ShowTopLayoutListener, ChatPopSelectDialog.OnPopSelectDialogBtnClickListener, FriendsDialogAdapter.onContactClickListener, GroupChatDataManager.OnGetAllDataListener, GroupChatDataManager.OnSelectedMemberChangeListener, EventListener, GroupChatDataManager.OnSetSelectionActivityListener {

    private static final String TAG = GroupCreateGroupActivity.class.getSimpleName();

    /** 来源类型：3001 请求加入，3002 群信息添加成员，3003 消息列表创建群聊，3004 1 VS 1 聊天窗口 */
    public static final String EXTRA_KEY_FROM_TYPE = "FROM_TYPE";

    /** {@link com.sohu.kan.controllers.newchat.bean.dbbean.ChatConversationBean} */
    public static final String EXTRA_KEY_CONVERSATION_BEAN = "CHAT_CONVERSATION_BEAN";

    /**
     * Request code used when onSetSelectionActivity opens the group-selection screen;
     * onActivityResult does not check it, so any RESULT_OK coming back closes this screen.
     */
    private static final int REQUEST_SELECT_ONE_GROUP = 2000;

    /** 标题 标题栏 */
    private SohuhyTitleBar titleBar;

    /**
     * Read by isSoftInputShow, which measures where this view sits on screen.
     */
    protected View friends_footer_bar = null;

    /**
     * Wraps the contact list; its refresh listener reloads members from the network, and its top
     * layout is shown or hidden through scroll2ShowTopLayout.
     */
    private PullToRefreshContactListView mPull2RefreshView = null;

    /** 通讯录列表 */
    protected FriendsContactListView mTransportContactListView = null;

    /** 通讯录搜索框 */
    private FriendsSearchHeaderView mFriendsSearchHeaderView = null;

    /** 通讯录 搜索视图 */
    protected GroupChatSearchView members_search_view = null;

    /** 适配器 */
    private GroupCreateGroupAdapter mMembersListAdapter;

    /** 业务管理类 成员管理类 */
    private GroupChatDataManager mMembersDataManager = GroupChatDataManager.getInstance();

    /**
     * Shared relation source; registerEvent adds this activity as an Observer and onDestroy
     * removes it, and update() receives the changes.
     */
    private RelationDataManager mRelationDataManager = RelationDataManager.getInstance();

    /** 添加成员的dialog */
    private ChatPopFriendsDialog mDialogAddMembersToGroup;

    /** 创建群聊的dialog */
    private ChatPopFriendsDialog mDialogCreateMembersToGroup;

    /**
     * Shown by addMembers when the add request returns status 307; its right button leads to
     * inviteMembers.
     */
    private ChatPopSelectDialog mDialogSendCard;

    /** 完成按钮 */
    public NormalButton mTextViewFinish;

    /** 群信息对象 */
    private ChatConversationBean mChatConversationBean;

    /** 数据管理对象 */
    private ChatGroupMsgDataManager mChatGroupDataManager;

    /** 联系人数据 */
    protected ApiBeans.NewFriendsListData mMembersData = null;

    /**
     * Set as the list's empty view when no contacts are loaded while the network is connected.
     */
    private View mEmptyView;

    private ImageView mEmptyIconImage;

    private TextView mEmptyTextView;

    /** 网络错误视图 */
    private View mNetErrorView;

    /** 本地存储工具 **/
    private ChatSpUtil mChatSpUtil;

    /**
     * Retry button on the network error view; it starts a fresh network load of the member list.
     */
    private Button mNetErrorViewButton;

    /**
     * Filled only for types 3001 and 3004, with the conversation's single joinIds value, and then
     * handed to the manager as its in-group id list.
     */
    private ArrayList<String> inGroupIds = new ArrayList<>();

    /**
     * Used only in the 3001 confirm branch, to read the joining user's cached profile.
     */
    private ChatUserDataManager mChatUserDataManager;

    /**
     * Order matters here: registerEvent sets the manager listeners and builds the dialogs before
     * the two data requests, so their callbacks reach this activity.
     */
    @Override
    public void onCreate(Bundle saveInstance) {
        super.onCreate(saveInstance);
        setContentView(R.layout.group_members_activity);
        initUtils();
        initState();
        initUI();
        registerEvent();

        // The adapter has to exist before the requests below, because onGetMoreData writes its
        // result straight into it.
        mMembersListAdapter = new GroupCreateGroupAdapter(mContext);
        // getDBFriendList loads the stored list, and getNewFriendsVersion answers through
        // onGetFriendsVersion, which may start a network reload.
        mMembersDataManager.getDBFriendList(this);
        mMembersDataManager.getNewFriendsVersion(this);
        if (mPull2RefreshView!=null) {
            mPull2RefreshView.scroll2ShowTopLayout(false);
        }
    }

    /**
     * Both singletons are obtained with the application context rather than with this activity.
     */
    public void initUtils() {
        mChatGroupDataManager = ChatGroupMsgDataManager.getInstance(getApplicationContext());
        mChatUserDataManager = ChatUserDataManager.getInstance(getApplicationContext());
    }

    /**
     * Stores the from-type on the shared manager and reads the conversation bean in each of the
     * four known types. 3001 and 3004 mark the bean's joinIds as already in the group, 3002 uses
     * the bean's full groupUserIds, and 3003 sets no in-group ids. An unknown type leaves the
     * manager with whatever type it already held and leaves the bean null.
     */
    public void initState() {
        if (getIntent() != null) {
            Intent intent = getIntent();
            // A missing extra falls back to 3003, the create-group flow.
            int type = intent.getIntExtra(EXTRA_KEY_FROM_TYPE, 3003);
            switch (type) {
                case 3001:
                    mMembersDataManager.setCurrenType(3001);
                    mChatConversationBean = (ChatConversationBean) getIntent().getExtras().get(EXTRA_KEY_CONVERSATION_BEAN);
                    inGroupIds.add(mChatConversationBean.joinIds);
                    mMembersDataManager.setInGroupIds(inGroupIds);
                    break;
                case 3002:
                    mMembersDataManager.setCurrenType(3002);
                    mChatConversationBean = (ChatConversationBean) getIntent().getExtras().get(EXTRA_KEY_CONVERSATION_BEAN);
                    mMembersDataManager.setInGroupIds(mChatConversationBean.groupUserIds);
                    break;
                case 3003:
                    mMembersDataManager.setCurrenType(3003);
                    mChatConversationBean = (ChatConversationBean) getIntent().getExtras().get(EXTRA_KEY_CONVERSATION_BEAN);
                    break;
                case 3004:
                    mMembersDataManager.setCurrenType(3004);
                    mChatConversationBean = (ChatConversationBean) getIntent().getExtras().get(EXTRA_KEY_CONVERSATION_BEAN);
                    inGroupIds.add(mChatConversationBean.joinIds);
                    mMembersDataManager.setInGroupIds(inGroupIds);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Replaces the back arrow with a left text button that calls goBack, so the button does
     * nothing while the manager is still loading.
     */
    private void setHeaderBar() {
        titleBar.setTitle(mContext.getResources().getString(R.string.group_menber_title));
        titleBar.setGoBackVisibility(View.GONE);
        titleBar.setTextLeftVisibility(View.VISIBLE);
        titleBar.setLeftText("取消");
        titleBar.setTextLeftClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                goBack();
            }
        });
        titleBar.setnormalButtonRightVisibility(View.VISIBLE);
    }

    protected void initUI() {
        titleBar = (SohuhyTitleBar) findViewById(R.id.members_header_bar);
        setHeaderBar();

        // The Finish button starts disabled and is turned on by onSelectedDataChanged once at
        // least one contact is selected.
        mTextViewFinish = titleBar.getRightNormalButton();
        mTextViewFinish.setText(R.string.members_btn_finish);
        mTextViewFinish.setEnabled(false);

        mTextViewFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens unless something is selected. The total member count is checked
                // against the configured maximum before any dialog opens.
                if (mMembersDataManager.getMembersHashListSelected().size() > 0) {
                    // Without a conversation bean the current count is taken as 1. For example, a
                    // group of 38 with 3 selected gives 41, and if the configured maximum is 40
                    // the over-count error is shown instead of a dialog.
                    int currCount = mChatConversationBean == null ? 1 : mChatConversationBean.getGroupUsersCount();
                    int addCount = mMembersDataManager.getMembersHashListSelected().size();
                    int countTall = currCount + addCount;
                    if (countTall > ChatNetConfig.getInstance().groupMenberCountMax) {
                        ToastModel.showError(mContext, getString(R.string.group_chat_x_add_over_count));
                    } else {
                        // Closes all three dialogs so that only the one chosen below is visible.
                        DialogUtil.dismissDialog(
                                mDialogAddMembersToGroup,
                                mDialogCreateMembersToGroup,
                                mDialogSendCard
                        );
                        // Copies the selected beans in the map's key iteration order; this list is
                        // what the dialog displays.
                        ArrayList<ChatFriendBean> userData = new ArrayList<>();
                        Iterator iter = mMembersDataManager.getMembersHashListSelected().keySet().iterator();
                        while (iter.hasNext()) {
                            String key = iter.next().toString();
                            userData.add(mMembersDataManager.getMembersHashListSelected().get(key));
                        }
                        // Types 3002, 3001 and 3004 open the add-members dialog, and 3003 opens
                        // the create-group dialog; each logs its own analytics event.
                        if (mMembersDataManager.getCurrenType() == 3002) {
                            mDialogAddMembersToGroup.setShowData(userData);
                            mDialogAddMembersToGroup.show(userData);
                            SnsBiGroupAgent.interaction_group_chat_details_contacts_list2_finish_button_click();
                        } else if ((mMembersDataManager.getCurrenType() == 3001)
                                || (mMembersDataManager.getCurrenType() == 3004)) {
                            mDialogAddMembersToGroup.setShowData(userData);
                            mDialogAddMembersToGroup.show(userData);
                            SnsBiGroupAgent.interaction_1n1_chat_details_contacts_list2_finish_button_click();
                        } else if (mMembersDataManager.getCurrenType() == 3003) {
                            mDialogCreateMembersToGroup.setShowData(userData);
                            mDialogCreateMembersToGroup.show(userData);
                            SnsBiGroupAgent.interaction_msg_list_contacts_list1_finish_button_click();
                        }
                    }
                }
            }
        });

        // 初始化 members_pulltorefreshview
        mPull2RefreshView = (PullToRefreshContactListView) findViewById(R.id.members_pulltorefreshview);
        // Pull-to-refresh starts with no more pages and pulling disabled; the last-updated label
        // comes from the stored user's timeline time.
        mPull2RefreshView.setDefaultHeaderPadding();
        mPull2RefreshView.setIfHasMore(false);
        mPull2RefreshView.setPullToRefreshEnabled(false);
        mPull2RefreshView.setLastUpdatedTime(Repo.getUser(mContext).getTimeLineLastUpdated());
        mPull2RefreshView.setOnRefreshListener(mOnRefreshListener);

        // 通讯录列表 初始化
        mTransportContactListView = mPull2RefreshView.getRefreshableView();
        // Turns off the list's scrolling cache.
        mTransportContactListView.setScrollingCacheEnabled(false);

        // 搜索工具栏
        // 搜索框 搜索栏 筛选栏
        mFriendsSearchHeaderView = (FriendsSearchHeaderView) findViewById(R.id.members_friendsSearchHeaderView);
        mFriendsSearchHeaderView.onSearchClickListener(new FriendsSearchHeaderView.OnSearchClickListener() {
            @Override
            public void onClick() {
                onTimelineSearchClick();
            }
        });

        // The retry button on the network error view reloads the members from the network.
        mNetErrorView = findViewById(R.id.layout_net_error);
        mNetErrorViewButton = (Button) mNetErrorView.findViewById(R.id.layout_net_error_button);
        mNetErrorViewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mMembersDataManager.getNetMembersList(mContext);
            }
        });

        //显示空数据的view
        mEmptyView = findViewById(R.id.members_empty_layout);
        mEmptyIconImage = (ImageView) findViewById(R.id.common_feed_empty_image);
        mEmptyTextView = (TextView) findViewById(R.id.common_feed_empty_text);
        // The empty-state text and its day or night icon are set once here.
        mEmptyTextView.setText("暂无互关的人");
        ThemeUtility.setImageViewSrc(mEmptyIconImage, R.drawable.sns_empty_icon_light, R.drawable.sns_empty_icon_night);

        // The search view starts hidden. Its dismiss callback shows the top layout and the search
        // header again, which reverses onTimelineSearchClick.
        members_search_view = (GroupChatSearchView) findViewById(R.id.members_search_view);
        members_search_view.dismissSearchView(false);
        members_search_view.OnSearchViewDismissListener(new GroupChatSearchView.OnSearchViewDismissListener() {

            @Override
            public void onDismiss() {
                if(mPull2RefreshView!=null){
                    mPull2RefreshView.scroll2ShowTopLayout(true);
                    mFriendsSearchHeaderView.setVisibility(View.VISIBLE);
                }
            }

        });
    }

    /**
     * Redraws the list from the current mMembersData through notify2UpdateUI.
     */
    private void getCacheData() {
        notify2UpdateUI();
    }

    /**
     * Subscribes to event tag 3004 (handled in onEvent), to relation changes, and to three manager
     * callbacks, then builds the three dialogs with this activity as their click listener.
     * onDestroy undoes each registration, because the manager is a shared singleton that would
     * otherwise keep calling back into this activity.
     */
    private void registerEvent() {
        EventHelper.getInstance().register(this, true, 3004);
        mRelationDataManager.addObserver(this);
        mMembersDataManager.setGetAllDataListener(this);
        mMembersDataManager.setSelectedMemberChangeListener(this);
        mMembersDataManager.setOnSetSelectionActivityListener(this);

        mDialogAddMembersToGroup = DialogUtil.addMembersToGroupContactDialog(this, this, this);
        mDialogCreateMembersToGroup = DialogUtil.createGroupContactDialog(this, this, this);
        mDialogSendCard = DialogUtil.sendInviteCardContactDialog(this, this);
    }

    @Override
    protected void onResume() {
        // If a load is still running when the screen comes back, the loading toast is shown again.
        if (mMembersDataManager.getLoadingState()) {
            ToastModel.showLoadingToast(mContext, getResources().getString(R.string.new_friends_loading));
        }

        closeSlide = true;
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Clears every listener set in registerEvent on the shared managers and detaches the
        // adapter's listener.
        EventHelper.getInstance().unRegister(this);
        super.onDestroy();
        mRelationDataManager.deleteObserver(this);
        mMembersDataManager.setGetAllDataListener(null);
        mMembersDataManager.setSelectedMemberChangeListener(null);
        mMembersDataManager.setOnSetSelectionActivityListener(null);
        mMembersListAdapter.removeListener();
    }

    /**
     * When the search view is visible, Back closes it and consumes the key; any other key, or Back
     * with the search view hidden, goes to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent e) {
        boolean ret = true;
        if (keyCode == KeyEvent.KEYCODE_BACK && members_search_view != null
                && members_search_view.getVisibility() == View.VISIBLE) {
            members_search_view.dismissSearchView(true);
        } else {
            ret = super.onKeyDown(keyCode, e);
        }
        return ret;
    }

    /**
     * Only RelationCallBackModel notifications with valueType 0 are acted on. Their first value is
     * treated as RelationData and passed to updateCareStatusByUserRelation; every other
     * notification is only logged.
     */
    @Override
    public void update(Observable observable, Object data) {
        LogUtils.d(TAG, "--update--");
        if (data == null) {
            LogUtils.d(TAG, "--data == null--");
        } else {
            if (data instanceof RelationCallBackModel) {
                LogUtils.d(TAG, "--RelationCallBackModel--");
                RelationCallBackModel callbackData = (RelationCallBackModel) data;
                int valueType = callbackData.valueType;// 返回类型
                Object key = callbackData.key;// 关系变化-
                // Reads only the first element of the callback's value array.
                Object value = callbackData.value[0];// 若是关系变化-RelationData
                LogUtils.d(TAG, "valueType: " + valueType);
                RelationCallBackModel.RelationData relation = null;
                switch (valueType) {
                    case 0:// 用户关系信息变更
                        LogUtils.d(TAG, "---RELATION_CHANGE---");
                        if (value != null) {
                            relation = (RelationCallBackModel.RelationData) value;

                            updateCareStatusByUserRelation(relation.userId, relation.relation);
                        }
                        break;
                    default:
                }
            }
        }
    }

    /**
     * Ignores the request code and the returned data; any successful child result closes this
     * screen through goBack.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        if (resultCode == RESULT_OK) {
            goBack();
        }
    }

    /**
     * Does nothing while the manager is loading. Otherwise it clears the shared selection, so the
     * next opening starts empty, and leaves with a slide-down animation.
     */
    @Override
    public void goBack() {
        if (!mMembersDataManager.getLoadingState()) {
            mMembersDataManager.clearSelected();
            super.goBack();
            overridePendingTransition(R.anim.anim_slide_keep_state, R.anim.anim_slide_down_to_hide);
        }
    }

    /**
     * Only a successful response replaces mMembersData, so a failed refresh keeps showing the last
     * good list. When no rows are available, the empty view depends on connectivity: the network
     * error view when offline, the empty-data view when online. The list is redrawn in either
     * case.
     */
    private void updateRefreshUI(ApiBeans.NewFriendsListData response) {
        if ((response != null) && (response.isStatusOk())) {
            mMembersData = response;
        }
        if ( (response != null) && (response.isStatusOk()) ) {
            onRefreshEnd(true);
            onFooterEnd(true);
        } else {
            onRefreshEnd(false);
            onFooterEnd(false);
        }

        if ((mMembersData == null) || (mMembersData.data == null) || (mMembersData.data.userList == null) || (mMembersData.data.userList.size() == 0)) {
            if (!NetworkUtils.isConnect(mContext)) {
                mTransportContactListView.setEmptyView(mNetErrorView);
                ViewUtils.show(mNetErrorView);//网络错误的界面
            } else {
                mTransportContactListView.setEmptyView(mEmptyView);
                ViewUtils.show(mEmptyView);//空数据的界面
            }
        }

        if (!NetworkUtils.isConnect(mContext)) {
        }
        notify2UpdateUI();
    }

    /**
     * 更新数据源 关系，判断关系变化，及时变化
     */
    public void updateCareStatusByUserRelation(String userId, int bilateral) {
        if (TextUtils.isEmpty(userId)) {
            LogUtils.d(TAG, "TextUtils.isEmpty(userId) ");
            return;
        }

        if (mMembersData == null || mMembersData.data == null) {
            return;
        }

        if (mMembersData.data.userList == null) {
            return;
        }

        ChatFriendBean bean = null;
        // Scans every row; if the same userId appears more than once, the last match is the one
        // removed.
        for (int m = 0; m < mMembersData.data.userList.size(); m++) {
            ChatFriendBean tempBean = mMembersData.data.userList.get(m);
            LogUtils.d(TAG, "TransportContactBean: " + tempBean);
            if (StringUtils.equals(tempBean.userId, userId)) {
                if (bilateral != RelationEnum.FRIENDS.toInt()) {// 不是关系人，从本列表移除，直接刷新界面
                    LogUtils.d(TAG, "bilateral: " + bilateral);
                    bean = tempBean;
                }
            }
        }
        // Removing from the manager first deselects the user, and then the row is dropped and the
        // list redrawn.
        if (bean != null) {
            mMembersDataManager.removeMembers(bean);
            mMembersData.data.userList.remove(bean);
            notify2UpdateUI();
        }
    }

    /**
     * Returns early until a list is loaded. It reattaches the adapter on every call, leaves search
     * mode and turns on fast scroll.
     */
    protected void notify2UpdateUI() {
        if (mMembersData == null || mMembersData.data == null || mMembersData.data.userList == null) {
            return;
        }

        mTransportContactListView.setAdapter(mMembersListAdapter);
        mMembersListAdapter.setInSearchMode(false);
        mTransportContactListView.setInSearchMode(false);
        mTransportContactListView.setFastScrollEnabled(true);
        // The second argument depends on the row count. For example, 4 rows pass 0 and 5 or more
        // pass 2.
        mPull2RefreshView.setIfHasMore(
                false,
                mMembersListAdapter.getCount() >= 5 ? 2 : 0
        );
    }

    /**
     * Ignored while loading. It hides the search header, scrolls to the top and shows the search
     * view; the dismiss listener set in initUI brings the header back.
     */
    private void onTimelineSearchClick() {
        if (!mMembersDataManager.getLoadingState()) {
            mFriendsSearchHeaderView.setVisibility(View.GONE);
            mPull2RefreshView.smoothScrollTo(0);
            members_search_view.showSearchView(true);
        }

    }

    /**
     * Updates the last-updated time only on success, then completes the refresh with a new
     * Handler.
     */
    private void onRefreshEndDelay(Boolean success) {
        LogUtils.d(TAG, "----onRefreshEndDelay----");
        if (success) {
            mPull2RefreshView.setLastUpdatedTime(new Date());
        }
        mPull2RefreshView.onCompleteRefresh(new Handler());
    }

    /**
     * Completes the header refresh whatever the success flag is.
     */
    private void onRefreshEnd(Boolean success) {
        LogUtils.d(TAG, "----onRefreshEnd----");
        mPull2RefreshView.onRefreshComplete();
    }

    /**
     * Completes the footer load whatever the success flag is.
     */
    private void onFooterEnd(Boolean success) {
        LogUtils.d(TAG, "----onFooterEnd----");
        mPull2RefreshView.onFooterLoadComplete();
    }

    private void showPullToRefresh() {
        LogUtils.d(TAG, "----showPullToRefresh----");
        if (mPull2RefreshView != null) {
        }
    }

    /**
     * Treats the keyboard as open when the gap between the footer bar's top edge and the bottom of
     * the screen is at least the feed_detail_list_margin_bottom dimension. For example, on a
     * 1920-pixel-tall screen with the footer at y 1200, the gap is 720 pixels.
     */
    @Override
    public boolean isSoftInputShow() {
        boolean ret = false;
        LogUtils.d(TAG, "---isSoftInputShow---");
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenHeight = dm.heightPixels;// 获取屏幕高度
        LogUtils.d(TAG, "screenHeight: " + screenHeight);
        int[] position = new int[2];
        friends_footer_bar.getLocationOnScreen(position);
        LogUtils.d(TAG, "position[1]: " + position[1]);
        if (screenHeight - position[1] >= mContext.getResources()
                .getDimension(R.dimen.feed_detail_list_margin_bottom)) {
            ret = true;
        }
        return ret;
    }

    /**
     * 是否拦截触摸事件：由搜索视图决定
     */
    @Override
    public boolean isInterceptTouchEvent() {
        return members_search_view != null ? members_search_view.isInterceptTouchEvent() : false;
    }

    /**
     * Index-scroller callback; it makes the same scroll2ShowTopLayout(false) call that onCreate
     * makes.
     */
    @Override
    public void scroll2ShowTopLayout() {
        if (mPull2RefreshView!=null) {
            mPull2RefreshView.scroll2ShowTopLayout(false);
        }
    }

    /**
     * 下拉刷新：重新从网络加载成员列表
     */
    private PullToRefreshBase.OnRefreshListener2 mOnRefreshListener = new PullToRefreshBase.OnRefreshListener2() {
        @Override
        public void onPullDownToRefresh() {
            mMembersDataManager.getNetMembersList(mContext);
        }

        @Override
        public void onPullUpToRefresh() {


        }
    };

    /**
     * Compares the stored friends version for the current user, under key
     * new_friends_user_version, with the server's mutualFollow value. If nothing is stored or the
     * two differ, it blocks list touches, shows the loading toast and reloads from the network. If
     * they are equal, the stored list stays as it is. The new version is not saved here.
     */
    @Override
    public void onGetFriendsVersion(ChatFriendsVersion mChatFriendsVersion) {
        mChatSpUtil = ChatSpUtil.getInstance(mContext);
        ChatFriendsVersion mSpVersion = mChatSpUtil.load("new_friends_user_version", Global.getUserId(), ChatFriendsVersion.class);
        if (mSpVersion == null || mSpVersion.mutualFollow != mChatFriendsVersion.mutualFollow) {
            isRefreshStateChage(true);
            ToastModel.showLoadingToast(mContext, getResources().getString(R.string.new_friends_loading));
            mMembersDataManager.getNetMembersList(mContext);
        }
    }

    /**
     * Hands the list to the adapter first, then releases the touch block and refreshes the
     * surrounding UI.
     */
    @Override
    public void onGetMoreData(ApiBeans.NewFriendsListData moreFriendsData) {
        mMembersListAdapter.setData(moreFriendsData);
        isRefreshStateChage(false);
        updateRefreshUI(moreFriendsData);
    }

    /**
     * Passing null keeps the previously loaded data and chooses between the network error view and
     * the empty view.
     */
    @Override
    public void onGetDataEorr(Exception e) {
        isRefreshStateChage(false);
        updateRefreshUI(null);
    }

    /**
     * 选中成员变化，更新完成按钮
     */
    @Override
    public void onSelectedDataChanged(LinkedHashMap<String, ChatFriendBean> selectedMembersData) {
        // With no selection the button reads plain finish and is disabled. For example, with 3
        // selected it shows the photo_wall_finish text formatted with "3" and is enabled.
        int size = selectedMembersData.size();
        if (size <= 0) {
            mTextViewFinish.setText(R.string.finish);
            mTextViewFinish.setEnabled(false);
        } else {
            mTextViewFinish.setText(String.format(getResources().getString(R.string.photo_wall_finish), "" + size));
            mTextViewFinish.setEnabled(true);
        }
    }

    /**
     * 滚动列表到指定位置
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
        }, 200);
    }

    /**
     * The cancel button of any dialog closes all three dialogs.
     */
    @Override
    public void onPopSelectDialogLeftBtnClick(ChatPopSelectDialog dialog, Object data) {
        DialogUtil.dismissDialog(
                mDialogAddMembersToGroup,
                mDialogCreateMembersToGroup,
                mDialogSendCard
        );
    }

    @Override
    public void onPopSelectDialogRightBtnClick(ChatPopSelectDialog dialog, Object data) {
        // Chooses a branch by which dialog was confirmed, whether it passed data, and the current
        // type. In 3003, a single selected contact opens a one-to-one chat with that person and
        // closes without creating a group, and two or more go to createNativeGroup.
        if ((dialog == mDialogCreateMembersToGroup) && (data != null) && (mMembersDataManager.getCurrenType() == 3003)) {// 确认按钮-创建群聊-选中成员弹层
            SnsBiGroupAgent.interaction_msg_list_contacts_list1_confirm_button_click(mMembersDataManager.getMembersListSelected().size());

            if (mMembersDataManager.getMembersListSelected().size() != 0) {
                if (mMembersDataManager.getMembersListSelected().size() == 1) {
                    ChatFriendBean item = mMembersDataManager.getMembersListSelected().get(0);
                    ActivityModel.toNewChatWindowActivity(mContext, item.userId, item.userName, item.avatar, null);
                    goBack();
                } else {
                    ToastModel.showLoadingToast(mContext, getResources().getString(R.string.group_chat_dialog_create_group));
                    createNativeGroup(mMembersDataManager.getMembersListSelected());
                }
            }
        } else if ((dialog == mDialogAddMembersToGroup) && (data != null) && (mMembersDataManager.getCurrenType() == 3002)) {// 群管理添加成员弹层
            ToastModel.showLoadingToast(mContext, getResources().getString(R.string.group_chat_dialog_add_members));
            SnsBiGroupAgent.interaction_group_chat_details_contacts_list2_confirm_button_click(mMembersDataManager.getMembersListSelected().size());
            // For a local conversation, the members are added locally and the screen closes at
            // once, unless the group would exceed 40. For example, 38 in the group plus 3 selected
            // is 41, which goes to activeGroup first. A conversation that is not local goes
            // straight to addMembers.
            if (mChatConversationBean.isNativeConversation()) {
                if ((mMembersDataManager.getInGroupIds().size() + mMembersDataManager.getSelectCount()) > 40) {
                    activeGroup();
                } else {
                    mChatGroupDataManager.addUserToNativeGroup(Global.getUserId(), mChatConversationBean.groupId, mMembersDataManager.getMembersListSelected());
                    mMembersDataManager.clearSelected();
                    ToastUtils.dismiss();
                    goBack();
                }
            } else {
                addMembers();
            }
        } else if ((dialog == mDialogAddMembersToGroup) && (data != null) && (mMembersDataManager.getCurrenType() == 3001)) {// 请求加入列表添加成员弹层
            ToastModel.showLoadingToast(mContext, getResources().getString(R.string.group_chat_dialog_add_members));
            // Builds a friend bean for the joining user from the cached profile and appends it to
            // the list returned by getMembersListSelected, so the new group contains that user
            // plus the selection. The analytics count adds 1 for that user.
            ChatUserBean userBean = mChatUserDataManager.getUserDataFromCache(mChatConversationBean.joinIds);
            ChatFriendBean tUserBean = new ChatFriendBean();
            tUserBean.userId=userBean.uId;
            tUserBean.userName=userBean.userName;
            tUserBean.avatar=userBean.avatar;
            ArrayList<ChatFriendBean> items = new ArrayList<ChatFriendBean>();
            items = mMembersDataManager.getMembersListSelected();
            items.add(tUserBean);
            SnsBiGroupAgent.interaction_1n1_chat_details_contacts_list2_confirm_button_click(mMembersDataManager.getMembersListSelected().size() + 1);
            createNativeGroup(items);
        } else if ((dialog == mDialogAddMembersToGroup) && (data != null) && (mMembersDataManager.getCurrenType() == 3004)) {// 1VS1 聊天窗口添加群聊
            // A single selected contact opens a one-to-one chat with that person. Two or more
            // create a group from the selection alone; unlike 3001, the joinIds user is not
            // appended here.
            ArrayList<ChatFriendBean> items = new ArrayList<ChatFriendBean>();
            items = mMembersDataManager.getMembersListSelected();
            if (mMembersDataManager.getMembersListSelected().size() == 1) {
                ChatFriendBean item = mMembersDataManager.getMembersListSelected().get(0);
                ActivityModel.toNewChatWindowActivity(mContext, item.userId, item.userName, item.avatar, null);
                goBack();
            } else {
                ToastModel.showLoadingToast(mContext, getResources().getString(R.string.group_chat_dialog_add_members));
                SnsBiGroupAgent.interaction_1n1_chat_details_contacts_list2_confirm_button_click(mMembersDataManager.getMembersListSelected().size() + 1);
                createNativeGroup(items);
            }
        } else if (dialog == mDialogSendCard) {
            inviteMembers();
        }
    }

    /**
     * Turns the local group into a server conversation using the current in-group ids. On an ok
     * response, the bean takes the returned group_id and thread_id before addMembers runs, so the
     * add request targets the new server group. Any other response closes with RESULT_STATE
     * ADD_FAIL. A network error only hides the toast, and the screen stays open.
     */
    private void activeGroup() {
        ArrayList<String> nativeIds = mMembersDataManager.getInGroupIds();
        String[] arrIds = new String[nativeIds.size()];
        // toArray fills the pre-sized array, so arrIds1 holds the same ids as nativeIds.
        String[] arrIds1 = nativeIds.toArray(arrIds);
        mChatGroupDataManager.createNetConversationByGroup(Global.getUserId(),
                mChatConversationBean.groupId,
                mChatConversationBean.groupName,
                new ChatBaseCallBackListener<ChatApiBeans.ChatGroupCreateResult>() {
                    @Override
                    public void onResponse(ChatApiBeans.ChatGroupCreateResult response) {
                        if (response.isOkForOtherTeamCode()) {
                            mChatConversationBean.groupId = response.data.group_id;
                            mChatConversationBean.cId = response.data.thread_id;
                            addMembers();
                        } else {
                            ToastUtils.dismiss();
                            Intent intent = new Intent();
                            intent.putExtra("RESULT_STATE", "ADD_FAIL");
                            GroupCreateGroupActivity.this.setResult(RESULT_OK, intent);
                            goBack();
                        }
                    }

                    @Override
                    public void onErrorResponse(Exception e) {
                        ToastUtils.dismiss();
                    }
                },
                mChatConversationBean.notifyType,
                mChatConversationBean.saveType,
                arrIds1
        );
    }

    /**
     * Sends the selection to the server group. For status 200, it compares the selected count with
     * valid_users: equal means a plain RESULT_OK, exactly one more selected gives ONE_IN_GROUP,
     * and any other difference gives SOME_IN_GROUP. For example, 5 selected and 4 valid gives
     * ONE_IN_GROUP, while 3 valid gives SOME_IN_GROUP. Status 307 keeps the selection and opens
     * the invite-card dialog, 406 and 410 return OVER_MAX and GROUP_DISMISS, and other codes show
     * the server message and close.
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
                                if (mMembersDataManager.getMembersListSelected().size() == response.data.valid_users.size()) {
                                    mMembersDataManager.clearSelected();
                                    GroupCreateGroupActivity.this.setResult(RESULT_OK, null);
                                    goBack();
                                } else {
                                    if (mMembersDataManager.getMembersListSelected().size() == (response.data.valid_users.size() + 1)) {
                                        mMembersDataManager.clearSelected();
                                        Intent intent = new Intent();
                                        intent.putExtra("RESULT_STATE", "ONE_IN_GROUP");
                                        GroupCreateGroupActivity.this.setResult(RESULT_OK, intent);
                                        goBack();
                                    } else {
                                        mMembersDataManager.clearSelected();
                                        Intent intent = new Intent();
                                        intent.putExtra("RESULT_STATE", "SOME_IN_GROUP");
                                        GroupCreateGroupActivity.this.setResult(RESULT_OK, intent);
                                        goBack();
                                    }
                                }
                                break;

                            case 307:
                                mDialogSendCard.show(response.status);
                                break;

                            case 406:
                                Intent intent1 = new Intent();
                                intent1.putExtra("RESULT_STATE", "OVER_MAX");
                                GroupCreateGroupActivity.this.setResult(RESULT_OK, intent1);
                                goBack();
                                break;

                            case 410:
                                Intent intent2 = new Intent();
                                intent2.putExtra("RESULT_STATE", "GROUP_DISMISS");
                                GroupCreateGroupActivity.this.setResult(RESULT_OK, intent2);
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
                        ToastModel.showRed(mContext, R.string.group_chat_error_error);
                    }
                },
                mMembersDataManager.getMembersListSelected()
        );
        // The dialogs are closed as soon as the request is sent, before any response arrives.
        DialogUtil.dismissDialog(
                mDialogAddMembersToGroup,
                mDialogCreateMembersToGroup,
                mDialogSendCard
        );
    }

    /**
     * Creates a local group conversation from the given members. On success it opens that
     * conversation's chat window, clears the selection and closes with RESULT_OK. On error it only
     * hides the loading toast, so the user can try again.
     */
    private void createNativeGroup(ArrayList<ChatFriendBean> membsers) {
        mChatGroupDataManager.createNativeConversationByGroup(Global.getUserId(), new ChatBaseCallBackListener<ChatConversationBean>() {
            @Override
            public void onResponse(ChatConversationBean response) {
                ActivityModel.toNewChatWindowActivity(mContext, response, null);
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
     * Sends invitations for the current selection. An ok response returns IVITE_SENT, status 410
     * returns GROUP_DISMISS and 492 returns OVER_MAX, and any other status shows the server
     * message. Unlike addMembers, a network error here also closes the screen.
     */
    private void inviteMembers() {
        ToastModel.showLoadingToast(mContext, getResources().getString(R.string.group_chat_dialog_add_members));
        mChatGroupDataManager.addUserToGroupByInvite(Global.getUserId(), mChatConversationBean.groupId,
                new ChatBaseCallBackListener<ChatApiBeans.ChatGroupInviteeResult>() {
                    @Override
                    public void onResponse(ChatApiBeans.ChatGroupInviteeResult response) {
                        ToastUtils.dismiss();
                        if (response.isOkForOtherTeamCode()) {
                            mMembersDataManager.clearSelected();
                            Intent intent = new Intent();
                            intent.putExtra("RESULT_STATE", "IVITE_SENT");
                            GroupCreateGroupActivity.this.setResult(RESULT_OK, intent);
                            goBack();
                        } else if (response.status == 410) {
                            Intent intent = new Intent();
                            intent.putExtra("RESULT_STATE", "GROUP_DISMISS");
                            GroupCreateGroupActivity.this.setResult(RESULT_OK, intent);
                            goBack();
                        } else if (response.status == 492) {
                            Intent intent = new Intent();
                            intent.putExtra("RESULT_STATE", "OVER_MAX");
                            GroupCreateGroupActivity.this.setResult(RESULT_OK, intent);
                            goBack();
                        } else {
                            ToastModel.showRed(mContext, response.msg);
                            goBack();
                        }
                    }

                    @Override
                    public void onErrorResponse(Exception e) {
                        ToastUtils.dismiss();
                        ToastModel.showRed(mContext, R.string.group_chat_toast_add_fail);
                        goBack();
                    }
                },
                mMembersDataManager.getMembersListSelected());
    }

    @Override
    public void onDeleteBtnClick(int position, ChatFriendBean userBriefing) {
        // Looks up the selected entry by the user's id and removes it from the shared selection,
        // which also updates the Finish button through onSelectedDataChanged.
        mMembersDataManager.removeMembers(mMembersDataManager.getMembersHashListSelected().get(userBriefing.userId));
        // 3002, 3001 and 3004 remove the member from the add-members dialog, and 3003 from the
        // create-group dialog.
        if (mMembersDataManager.getCurrenType() == 3002 ||
                mMembersDataManager.getCurrenType() == 3001 ||
                mMembersDataManager.getCurrenType() == 3004
                ) {
            mDialogAddMembersToGroup.removeOne(userBriefing);
        } else if (mMembersDataManager.getCurrenType() == 3003) {
            mDialogCreateMembersToGroup.removeOne(userBriefing);
        }
        // Redraws the list so the removed contact no longer shows as selected.
        mMembersListAdapter.notifyDataSetChanged();
    }

    /**
     * Event tag 3004, the tag registered in registerEvent, clears the selection and leaves through
     * goBack, which is skipped while loading.
     */
    @Override
    public void onEvent(int tag, Object data) {
        switch (tag) {
            case 3004: {
                mMembersDataManager.clearSelected();
                goBack();
            }
            break;

            default:
                break;
        }
    }

    /**
     * Clears the selection and leaves with the same animation as goBack, but without goBack's
     * loading check.
     */
    @Override
    public void onLRGoBack() {
        mMembersDataManager.clearSelected();
        super.goBack();
        overridePendingTransition(R.anim.anim_slide_keep_state, R.anim.anim_slide_down_to_hide);
    }

    /**
     * While refreshing, the list blocks touches. Ending a refresh dismisses the loading toast and
     * lets touches through again.
     */
    public void isRefreshStateChage(boolean isRefreshing) {
        if (isRefreshing) {
            mTransportContactListView.setInterceptTouchFlag(true);
        } else {
            ToastModel.dismissToast();
            mTransportContactListView.setInterceptTouchFlag(false);
        }
    }
}
