/*
 * Shows a group's managers, taken from the conversation bean passed in the intent as members with
 * userLevel 1, and lets the user remove some of them. The title bar's text buttons switch a delete
 * mode on and off. The adapter keeps the list of selected rows and reports how many are selected,
 * which sets the label on the delete button. Confirming in a dialog sends the removal request. On
 * success the stored manager info is updated and the removed entries are dropped from the list,
 * which the adapter shares. Event 2002 refreshes the group data and event 3004 closes the page.
 * The event registration made in onCreate is undone in onDestroy.
 */
package com.sohu.kan.controllers.newchat.ui.groupui.manage;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.common.beans.ApiStatus;
import com.sohu.kan.bussinessmodels.common.beans.UserBriefing;
import com.sohu.kan.bussinessmodels.models.ToastModel;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.view.NormalButton;
import com.sohu.kan.controllers.BaseActivity;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatConversationBean;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatJoinBean;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatUserBean;
import com.sohu.kan.controllers.newchat.bean.event.ConversationItemRefreshEvent;
import com.sohu.kan.controllers.newchat.model.ChatGroupMsgDataManager;
import com.sohu.kan.controllers.newchat.model.ChatUserDataManager;
import com.sohu.kan.controllers.newchat.ui.forwardfeed.ChatPopContactDialog;
import com.sohu.kan.controllers.newchat.util.eventhelper.EventHelper;
import com.sohu.kan.controllers.newchat.util.eventhelper.EventListener;
import com.sohu.kan.controllers.newchat.widget.ChatPopSelectDialog;
import com.sohu.kan.sns_bi.snsbi.SnsBiGroupAgent;
import com.sohu.kan.sns_requests.ApiRequest;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;
import com.sohu.kan.views.SohuhyTitleBar;

import java.util.ArrayList;

/**
 * 描述：删除管理员(群管理页面)
 */
public class DeleteManagerActivity extends BaseActivity implements View.OnClickListener, EventListener {
    /** 添加管理员请求码 */
    public static final int REQUEST_CODE_ADD_MANAGER = 1;
    /** 管理员最大数 */
    public static final int MAX_MANAGER_COUNT = 5;
    
    /** 群组信息的Intent key */
    public static final String CHATCONVERSATIONBEAN_KEY = "bean";
    /** 顶部布局 */
    private SohuhyTitleBar mHeaderBar;
    /** 计数Text */
    private TextView mTvCount;
    /** list view */
    private ListView mListView;
    /** adapter */
    private DeleteManagerAdapter mAdapter;
    /** 数据 */
    private ArrayList<ChatJoinBean> mManagerList;
    /** 群组信息 */
    private ChatConversationBean mConversationBean;
    /** 是否是删除模式 */
    private boolean isDeleteMode = false;
    /** 删除管理员 */
    private NormalButton mTvDelete;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delete_manager);
        // initView has to run first, because initData uses the title bar, the count text and the
        // list view that initView assigns.
        initView();
        initData();
        // 注册消息
        EventHelper.getInstance().register(this,true,2002,3004);
    }
    /**
     * 描述：初始化View
     */
    private void initView(){
        mHeaderBar = (SohuhyTitleBar)findViewById(R.id.members_header_bar);
        mHeaderBar.setTitle(getString(R.string.group_manager_setting));
        mHeaderBar.setDefaultGoBackClickListener(this);
        mHeaderBar.setRightText(getString(R.string.group_delete));
        mHeaderBar.setRightTextColor(R.color.Ylw_2);
        mHeaderBar.setTextRightClickListener(this);
        mHeaderBar.setLeftText(getString(R.string.group_delete_cancel));
        mHeaderBar.setTextLeftVisibility(View.GONE);
        mHeaderBar.setTextLeftClickListener(this);
        mTvCount = (TextView)findViewById(R.id.tv_manager_count);
        mListView = (ListView)findViewById(R.id.listview);
        // The title bar's right button acts as the delete button. It stays hidden until delete
        // mode is switched on.
        mTvDelete = mHeaderBar.getRightNormalButton();
        mTvDelete.setText(R.string.group_delete_btn);
        mTvDelete.setVisibility(View.GONE);
        mTvDelete.setOnClickListener(this);
    }
    /**
     * 描述：初始化数据
     */
    private void initData(){
        // The caller must put a ChatConversationBean under CHATCONVERSATIONBEAN_KEY. Without it,
        // the loop below dereferences null.
        mConversationBean = (ChatConversationBean)getIntent().getSerializableExtra(CHATCONVERSATIONBEAN_KEY);
        mManagerList = new ArrayList<ChatJoinBean>();
        for (ChatJoinBean bean : mConversationBean.groupUsers.values()) {
            // Only members whose userLevel equals 1 are listed. Their order follows the iteration
            // order of groupUsers' values.
            if (bean.userLevel == 1) {
                mManagerList.add(bean);
            }
        }
        mAdapter = new DeleteManagerAdapter(mContext,mConversationBean,mManagerList);
        // The count is the size of the adapter's mSelectedList after each tap. For example,
        // tapping two rows reports 1 and then 2, and the button then reads group_delete_count
        // formatted with 2.
        mAdapter.setOnSelectedChangeListener(new DeleteManagerAdapter.OnSelectedChangeListener() {
            @Override
            public void onSelectedChange(int count) {
                // 选中状态改变的时候，改变顶部按钮状态
                if (count > 0){
                    // 如果有选中
                    mTvDelete.setEnabled(true);
                    mTvDelete.setText(String.format(getString(R.string.group_delete_count),count));
                }else {
                    // 如果未选中
                    mTvDelete.setEnabled(false);
                    mTvDelete.setText(R.string.group_delete_btn);
                }
            }
        });
        mListView.setAdapter(mAdapter);
        // The "delete" text in the title bar is shown only when there is at least one manager to
        // remove.
        if (mManagerList.size() > 0) {
            mHeaderBar.setTextRightVisibility(View.VISIBLE);
        } else {
            mHeaderBar.setTextRightVisibility(View.GONE);
        }
        // Fills the group_count format with the current size and the cap. For example, 3 managers
        // give the arguments 3 and 5.
        mTvCount.setText(String.format(getString(R.string.group_count), mManagerList.size(), MAX_MANAGER_COUNT));
    }

    /**
     * 页面状态改变
     */
    private void changeViewState() {
        // isDeleteMode still holds the state from before the toggle, so the true branch leaves
        // delete mode and the false branch enters it. The flag is flipped only after the views are
        // set, and then it is passed to the adapter, which redraws and animates the rows.
        if (isDeleteMode) {
            mTvDelete.setVisibility(View.GONE);
            mTvDelete.setText(R.string.group_delete_btn);
            mHeaderBar.setTextLeftVisibility(View.GONE);
            mHeaderBar.setTextRightVisibility(View.VISIBLE);
            mHeaderBar.setGoBackVisibility(View.VISIBLE);
        } else {
            mTvDelete.setVisibility(View.VISIBLE);
            // The button starts out disabled because the caller clears the selection before
            // entering delete mode.
            mTvDelete.setEnabled(false);
            mHeaderBar.setTextLeftVisibility(View.VISIBLE);
            mHeaderBar.setTextRightVisibility(View.GONE);
            mHeaderBar.setGoBackVisibility(View.GONE);
        }
        isDeleteMode = !isDeleteMode;
        mAdapter.setDeleteMode(isDeleteMode);
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.base_header_left:
                // 返回
                goBack();
                break;
            // The cancel text and the delete text both toggle the mode. The selection is cleared
            // first so the adapter and the button count from zero, although clearing does not call
            // the selection listener.
            case R.id.tvLeft:
            case R.id.tvRight:
                mAdapter.clearSelectedList();
                changeViewState();
                break;
            case R.id.nbRight:
                // 删除管理员
                deleteManager();
                SnsBiGroupAgent.group_manage_delete_click(Global.getPid());
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CODE_ADD_MANAGER:
                if (resultCode == RESULT_OK) {
                    // 添加管理员
                    String[] userids = data.getStringArrayExtra("add_list");
                    // A null or empty array leaves the list, the count and the title bar
                    // unchanged.
                    if (userids != null && userids.length > 0) {
                        for (String uid : userids) {
                            ChatJoinBean bean = new ChatJoinBean();
                            bean.userId = uid;
                            bean.nickname = mConversationBean.getNickname(uid);
                            mManagerList.add(bean);
                        }
                        // The adapter holds this same list object, so notifying it is enough to
                        // show the appended rows.
                        mAdapter.notifyDataSetChanged();
                        if (mManagerList.size() > 0) {
                            mHeaderBar.setTextRightVisibility(View.VISIBLE);
                        } else {
                            mHeaderBar.setTextRightVisibility(View.GONE);
                        }
                        mTvCount.setText(String.format(getString(R.string.group_count), mManagerList.size(), MAX_MANAGER_COUNT));
                    }
                }
                break;
        }
    }

    @Override
    public void onEvent(int tag, Object data) {
        switch (tag) {
            case 2002:
                // 会话信息刷新
                if (data != null && mConversationBean.getConversationSignKey().equals(((ConversationItemRefreshEvent) data).getSignKey())) {
                    ChatConversationBean newConver = ((ConversationItemRefreshEvent) data).getData();
                    mConversationBean.cloneBy(newConver);
                    // The adapter was built with this same bean object, and its setter also copies
                    // the fields in with cloneBy instead of replacing the reference.
                    mAdapter.setmChatConversationBean(newConver);
                }
                break;
            case 3004:
                finish();
                break;
        }
    }
    /***
     * 删除
     */
    private void deleteManager() {
        // The list returned here is the adapter's live selection, not a copy. If it is empty, no
        // dialog is shown.
        ArrayList<ChatJoinBean> list = mAdapter.getSelectedList();
        if (list.size() > 0) {
            // 删除管理员
            ArrayList<UserBriefing> ulist = new ArrayList<UserBriefing>();
            for (ChatJoinBean bean : list) {
                // This expects every selected user to be in ChatUserDataManager's cache, because
                // the next line reads user.avatar without a null check.
                ChatUserBean user = ChatUserDataManager.getInstance(this).getUserDataFromCache(bean.userId);
                UserBriefing ub = new UserBriefing();
                ub.avatar = user.avatar;
                ub.userId = bean.userId;
                // A non-empty nickname is preferred over the cached userName, the same rule the
                // adapter uses for row names.
                ub.userName = TextUtils.isEmpty(bean.nickname) ? user.userName : bean.nickname;
                ulist.add(ub);
            }
            ChatPopContactDialog dialog = (ChatPopContactDialog) ChatPopContactDialog.newInstance(this)
                    .setMode(0)
                    .setContentText(R.string.group_delete_title)
                    .setLeftBtnText(R.string.group_delete_cancel)
                    .setRightBtnText(R.string.group_delete_btn)
                    .setListener(new ChatPopSelectDialog.OnPopSelectDialogBtnClickListener() {
                        @Override
                        public void onPopSelectDialogLeftBtnClick(ChatPopSelectDialog dialog, Object data) {
                        }

                        // Only the right button sends the request. The left button's handler does
                        // nothing here.
                        @Override
                        public void onPopSelectDialogRightBtnClick(ChatPopSelectDialog dialog, Object data) {
                            // 确认删除
                            realDeleteRequest();
                            SnsBiGroupAgent.group_manage_delete_manager_sure_click(Global.getPid());
                        }
                    });
            dialog.setShowData(ulist);
            dialog.show(null);
        }
    }
    /***
     * 发起删除请求
     */
    private void realDeleteRequest() {
        // The selection is read again when the user confirms, so the IDs sent are the ones
        // selected at that moment.
        final ArrayList<ChatJoinBean> list = mAdapter.getSelectedList();
        final StringBuilder builder = new StringBuilder();
        final String[] userids = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            ChatJoinBean bean = list.get(i);
            // The IDs are joined with commas and the trailing comma is removed afterwards. For
            // example, 11 and 22 give "11,22," and then "11,22". An empty selection gives an empty
            // string.
            builder.append(bean.userId).append(",");
            userids[i] = bean.userId;
        }
        if (builder.length() > 0) {
            builder.deleteCharAt(builder.lastIndexOf(","));
        }
        // 请求网络操作
        ApiRequest.deleteGroupManager(mConversationBean.groupId, builder.toString(), new RequestCallBackListener<ApiStatus>() {
            @Override
            public void onResponse(ApiStatus response, String flag) {
                if (response.isOkForOtherTeamCode()) {
                    // Passes 0 together with the removed IDs to the group message data manager, so
                    // the stored manager info matches the server.
                    ChatGroupMsgDataManager.getInstance(mContext).updateGroupManagerInfo(mConversationBean.groupId, 0, userids);
                    ToastModel.showTextToast(mContext, getString(R.string.group_manager_delete_success));
                    // The list is removed from the shared list before notifying, so the adapter
                    // redraws without those rows.
                    mManagerList.removeAll(list);
                    mAdapter.notifyDataSetChanged();
                    if (mManagerList.size() <= 0) {
                        mTvDelete.setVisibility(View.GONE);
                        mHeaderBar.setTextRightVisibility(View.GONE);
                    }
                    // This is called while delete mode is on, so it switches the page back to
                    // normal mode and makes the adapter slide the checkboxes out.
                    changeViewState();
                    mTvCount.setText(String.format(getString(R.string.group_count), mManagerList.size(), MAX_MANAGER_COUNT));
                } else {
                    // If the server rejects the request, its message is shown and the list, the
                    // selection and delete mode all stay as they were.
                    ToastModel.showRed(mContext, response.msg);
                }
            }

            @Override
            public void onErrorResponse(Exception error) {
                // A network failure also leaves the selection and the mode unchanged, so the user
                // can confirm again.
                ToastModel.showNetworkError(mContext);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Undoes the registration made in onCreate, so the event helper no longer delivers 2002 or
        // 3004 to this finished activity.
        super.onDestroy();
        // 反注册消息
        EventHelper.getInstance().unRegister(this);
    }
}
