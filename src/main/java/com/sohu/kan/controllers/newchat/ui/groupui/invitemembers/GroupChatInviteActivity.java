/*
 * Shows a group invite card identified by card, group, inviter and invitee ids instead of a group
 * code, and reuses the whole screen of GroupInviteByCodeActivity. The base onCreate calls initData
 * and then requestData, so the overridden initData reads the four extras before the overridden
 * requestData sends them to the card-detail request. The reply goes through the base dealResponse,
 * which stores the thread id and member list and picks the card state. Pressing the button in
 * STATE_INVITE then reaches the overridden acceptInvite, which joins by card and opens the group
 * conversation.
 */
package com.sohu.kan.controllers.newchat.ui.groupui.invitemembers;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.bussinessmodels.models.ToastModel;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatConversationBean;
import com.sohu.kan.controllers.newchat.bean.netbean.ChatApiBeans;
import com.sohu.kan.controllers.newchat.bean.netbean.ChatBaseData;
import com.sohu.kan.controllers.newchat.core.ChatBaseCallBackListener;
import com.sohu.kan.controllers.newchat.model.ChatDataManager;
import com.sohu.kan.controllers.newchat.model.ChatGroupMsgDataManager;
import com.sohu.kan.controllers.newchat.util.DialogUtil;
import com.sohu.kan.controllers.newchat.util.eventhelper.EventHelper;
import com.sohu.kan.controllers.newchat.util.eventhelper.EventListener;
import com.sohu.kan.sns_requests.ApiRequest;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;

public class GroupChatInviteActivity extends GroupInviteByCodeActivity implements View.OnClickListener, EventListener {
    /**
     * The four ids come from the launching intent's extras and are passed in this same order to
     * both the card-detail request and the join request; each stays null if the intent lacks it or
     * no intent is present.
     */
    private String cardId;
    private String groupId;
    private String inviterId;
    private String inviteeId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {
        // Calling super first builds the max-count dialog and reads the group code extra, which
        // this subclass does not pass to either of its requests.
        super.initData();
        Intent i = getIntent();
        if (i != null) {
            cardId = i.getStringExtra("cardId");
            groupId = i.getStringExtra("groupId");
            inviteeId = i.getStringExtra("inviteeId");
            inviterId = i.getStringExtra("inviterId");
        }
    }

    @Override
    protected void requestData() {
        // Both callbacks differ from the base: a reply is passed to authLogin before dealResponse
        // updates the screen, and a failure is only logged, with no toast and the network error
        // view left as it was.
        ApiRequest.newChatGetGroupCardDetail(
                new RequestCallBackListener<ChatApiBeans.ChatGroupInviteCardResult>() {
                    @Override
                    public void onResponse(ChatApiBeans.ChatGroupInviteCardResult response, String originJson) {
                        LogUtils.d("Chat_HTTP ===>", "getCardDetail onResponse " + response.status);
                        ChatDataManager.getInstance(mContext).authLogin(response);
                        dealResponse(response);
                    }

                    @Override
                    public void onErrorResponse(Exception e) {
                        // e is checked for null so building the log message never dereferences it.
                        LogUtils.d("Chat_HTTP ===>", "getCardDetail onFail e=" + (e == null ? "" : e.getMessage()));
                    }
                }, cardId, groupId, inviterId, inviteeId);
    }


    @Override
    protected void acceptInvite() {
        // On success the conversation is fetched with the mThreadid and mGroupUsersid that
        // dealResponse stored from the card detail, plus the groupId extra, so this relies on an
        // earlier successful requestData; the button only calls this in STATE_INVITE, which in
        // this code only dealResponse sets.
        ApiRequest.newChatJoinGroupByCard(
                new RequestCallBackListener<ChatBaseData>() {
                    @Override
                    public void onResponse(ChatBaseData response, String originJson) {
                        ChatDataManager.getInstance(mContext).authLogin(response);
                        if (response.isOkForOtherTeamCode()) {
                            if (response.isOkForOtherTeamCode()) {
                                setInviteCardState(STATE_JOIN);
                                ChatGroupMsgDataManager.getInstance(mContext).getChatConversationBeanByNet(Global.getUserId(), new ChatBaseCallBackListener<ChatConversationBean>() {
                                    @Override
                                    public void onResponse(ChatConversationBean response) {
                                        EventHelper mEventHelper = EventHelper.getInstance();
                                        // Event 7001 is posted in both the success and the error
                                        // callback, so it goes out whenever the join succeeded,
                                        // whether or not the conversation could be loaded.
                                        mEventHelper.postEventMainThread(7001, 1);
                                        ActivityModel.toNewChatWindowActivity(mContext, response, null);
                                        goBack();
                                    }

                                    @Override
                                    public void onErrorResponse(Exception e) {
                                        EventHelper.getInstance().postEventMainThread(7001, 1);
                                        ToastModel.showNetworkError(mContext);
                                    }
                                }, mThreadid, groupId, mGroupUsersid);
                            }
                        } else {
                            // Failure statuses map onto card states much as in the base
                            // acceptInvite, except that 410 shows the dismissed state, 492 shows
                            // the max-count dialog instead of a toast, 403 has no case, and any
                            // other status toasts the server message.
                            if (response.status == 404) {
                                setInviteCardState(STATE_GROUP_NOT_EXIST);
                            } else if (response.status == 409) {
                                setInviteCardState(STATE_IN_GROUP);
                            } else if (response.status == 410) {
                                setInviteCardState(STATE_GROUP_DISMISS);
                            } else if (response.status == 490) {
                                setInviteCardState(STATE_OVER_TIME);
                            } else if (response.status == 492) {
                                // The stored dialog is dismissed first, and then the dialog that
                                // joinOverMaxCountDialog returns for it is shown.
                                DialogUtil.dismissDialog(mDialogGroupMaxCount);
                                DialogUtil.joinOverMaxCountDialog(mContext, mDialogGroupMaxCount).show();
                            } else if (response.status == 40301) {
                                setInviteCardState(STATE_NO_PERMISSION);
                            } else {
                                ToastModel.showRed(mContext, response.msg);
                            }
                        }
                    }

                    @Override
                    public void onErrorResponse(Exception e) {
                        ToastModel.showNetworkError(mContext);
                    }
                }, cardId, groupId, inviterId, inviteeId);
    }
}
