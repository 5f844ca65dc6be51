/*
 * Lets a user switch whether every group member or only the creator and managers may invite
 * others. The conversation bean is read from the intent extra in initUtils and is used by
 * initData, the toggle listener and both requests. initData shows the current setting, fetched
 * from the server or, for a local conversation, set on by default. A toggle sends the new value;
 * for a local conversation the group is first created on the server and the returned group and
 * thread ids are written into the bean before the permission request goes out. Tag 3004 from
 * EventHelper finishes the screen, and onDestroy unregisters it.
 */
package com.sohu.kan.controllers.newchat.ui.groupui.manage;

import android.content.Intent;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.models.ToastModel;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.view.SwitchButton;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatConversationBean;
import com.sohu.kan.controllers.newchat.bean.netbean.ChatApiBeans;
import com.sohu.kan.controllers.newchat.bean.netbean.ChatBaseData;
import com.sohu.kan.controllers.newchat.core.ChatBaseActivity;
import com.sohu.kan.controllers.newchat.core.ChatBaseCallBackListener;
import com.sohu.kan.controllers.newchat.model.ChatDataManager;
import com.sohu.kan.controllers.newchat.model.ChatGroupMsgDataManager;
import com.sohu.kan.controllers.newchat.util.eventhelper.EventHelper;
import com.sohu.kan.controllers.newchat.util.eventhelper.EventListener;
import com.sohu.kan.sns_bi.snsbi.SnsBiGroupAgent;
import com.sohu.kan.sns_requests.ApiRequest;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;
import com.sohu.kan.views.SohuhyTitleBar;

/**
 * 群成员权限设置
 */
public class MembersPermissionSettingActivity extends ChatBaseActivity implements EventListener {

    /**
     * 所有人都可以邀请
     */
    public static final int ALL_MEMBERS_CAN_INVITE = 0;
    /**
     * 只有创建者和管理员可以邀请
     */
    public static final int JUST_MANAGERS_CAN_INVITE = 1;

    /**
     * On means ALL_MEMBERS_CAN_INVITE and off means JUST_MANAGERS_CAN_INVITE, both when loading
     * and when sending.
     */
    private SwitchButton switchButton;
    private TextView content;
    private ChatConversationBean mConversationBean;

    @Override
    protected int getContentLayoutResources() {
        return R.layout.activity_members_permission_setting;
    }

    @Override
    protected void initUtils() {
        Intent intent = getIntent();
        if (intent != null) {
            // Same extra key that GroupManageActivity reads its bean from.
            mConversationBean = (ChatConversationBean) intent.getSerializableExtra("NEW_CHAT_INTENT_KEY_BEAN");
        }
    }

    @Override
    protected void initViews() {
        SohuhyTitleBar header = (SohuhyTitleBar) findViewById(R.id.base_header_bar);
        header.setTitle(getString(R.string.group_manage_invite));
        header.setDefaultGoBackClickListener(this);

        content = findSpecificViewById(R.id.content_tips);
        content.setText(R.string.group_allow_members_invite);

        switchButton = findSpecificViewById(R.id.item_check_switch);
    }

    @Override
    protected void initListeners() {
        // Each change goes to setMemberPermission with the new state and is reported as "1" for
        // the creator or "2" for others, whatever the later request returns.
        switchButton.setOnToggleChangeListener(new SwitchButton.OnToggleChangeListener() {
            @Override
            public void onChange(boolean isToggleOn) {
                setMemberPermission(isToggleOn);
                SnsBiGroupAgent.group_invite_change_click(mConversationBean.isGroupCreator() ? "1" : "2");
            }
        });

        /* 监听关闭群页面事件 */
        EventHelper.getInstance().register(this, true, 3004);
    }

    @Override
    protected void initData() {
        // The lookup uses the bean's current groupId.
        getMemberPermission(mConversationBean.groupId);
    }

    /**
     * 获取群成员权限
     */
    public void getMemberPermission(String groupId) {
        if (mConversationBean.isNativeConversation()) {
            // 本地群默认所有人都可以邀请
            switchButton.setIsToggleOn(true);
        } else {
            ApiRequest.newChatGetMemberPermission(new RequestCallBackListener<ChatApiBeans.GroupMemberPermission>() {
                @Override
                public void onResponse(ChatApiBeans.GroupMemberPermission response, String errMsg) {
                    // The response can arrive after the user has left; isFinishing keeps it from
                    // touching the switch or toasting on a closing screen.
                    if (isFinishing()) {
                        return;
                    }
                    // Only a success code with data moves the switch: an invite_permission of 0
                    // turns it on, any other value turns it off. A failure code shows the server
                    // message and leaves the switch as it was.
                    if (response.isOkForOtherTeamCode()) {
                        if (response.data != null) {
                            switchButton.setIsToggleOn(response.data.invite_permission == ALL_MEMBERS_CAN_INVITE);
                        }
                    } else {
                        ToastModel.showTextToast(mActivity, response.msg);
                    }
                }

                @Override
                public void onErrorResponse(Exception error) {
                    ToastModel.showNetworkError(mActivity);// 显示网络有问题
                }
            }, groupId);
        }
    }

    /**
     * 设置群成员权限
     */
    public void setMemberPermission(final boolean isToggleOn) {
        if (mConversationBean.isNativeConversation()) {
            // A correctly sized array lets toArray fill it with the group's user ids for the
            // create call.
            String[] userIds = new String[mConversationBean.groupUserIds.size()];
            ChatGroupMsgDataManager.getInstance(mActivity).createNetConversationByGroup(Global.getUserId(), mConversationBean.groupId, mConversationBean.groupName,
                    new ChatBaseCallBackListener<ChatApiBeans.ChatGroupCreateResult>() {
                        @Override
                        public void onResponse(ChatApiBeans.ChatGroupCreateResult httpResult) {

                            // authLogin receives every create result, before the success check.
                            ChatDataManager.getInstance(mActivity).authLogin(httpResult);
                            if (httpResult.isOkForOtherTeamCode()) {
                                // The server's group_id and thread_id replace the local ids, and
                                // clearCache runs, before realRequest reads groupId, so the
                                // permission is set on the server-side group.
                                mConversationBean.groupId = httpResult.data.group_id;
                                mConversationBean.cId = httpResult.data.thread_id;
                                mConversationBean.clearCache();

                                realRequest(isToggleOn);
                            } else {
                                // On a failure code no permission request is sent.
                                ToastModel.showRed(mActivity, httpResult.msg);
                            }
                        }

                        @Override
                        public void onErrorResponse(Exception error) {
                            ToastModel.showNetworkError(mActivity);// 显示网络有问题
                        }
                    }, 1, 0, mConversationBean.groupUserIds.toArray(userIds));
        } else {
            realRequest(isToggleOn);
        }
    }

    private void realRequest(final boolean isToggleOn) {
        // The flag is sent as a string: on becomes "0" (ALL_MEMBERS_CAN_INVITE) and off becomes
        // "1" (JUST_MANAGERS_CAN_INVITE); the switch moves to the requested state only after the
        // server confirms.
        ApiRequest.newChatSetMemberPermission(new RequestCallBackListener<ChatBaseData>() {
            @Override
            public void onResponse(ChatBaseData response, String errMsg) {
                if (isFinishing()) {
                    return;
                }
                if (response.isOkForOtherTeamCode()) {
                    switchButton.setIsToggleOn(isToggleOn);
                    ToastModel.showRed(MembersPermissionSettingActivity.this, R.string.group_set_success);
                } else {
                    ToastModel.showTextToast(mActivity, response.msg);
                }
            }

            @Override
            public void onErrorResponse(Exception error) {
                ToastModel.showNetworkError(mActivity);// 显示网络有问题
            }
        }, (isToggleOn ? MembersPermissionSettingActivity.ALL_MEMBERS_CAN_INVITE : MembersPermissionSettingActivity.JUST_MANAGERS_CAN_INVITE) + "", mConversationBean.groupId);
    }

    @Override
    public void onEvent(int eventTag, Object data) {
        switch (eventTag) {
            // Tag 3004 closes this screen, as it does GroupManageActivity.
            case 3004:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops event delivery to a destroyed activity.
        EventHelper.getInstance().unRegister(this);
    }

}
