/*
 * Edits a group's notice on top of EditContentPublicActivity, from which it takes the input field
 * mEtInput, the send control mTvSend and the pressSend and goBack hooks. Pressing send asks for
 * confirmation; confirming sends the trimmed input, first creating the conversation on the server
 * when it is local and writing the returned ids into the bean. On success the notice is sent as a
 * message into the conversation, the bean's notice and time are updated, and event 2002 is posted
 * with the bean so listening screens such as GroupManageActivity can refresh. Leaving while
 * mTvSend is enabled asks before discarding.
 */
package com.sohu.kan.controllers.newchat.ui.groupui.notice;

import android.view.View;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.models.ToastModel;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatConversationBean;
import com.sohu.kan.controllers.newchat.bean.event.ConversationItemRefreshEvent;
import com.sohu.kan.controllers.newchat.bean.netbean.ChatApiBeans;
import com.sohu.kan.controllers.newchat.core.ChatBaseCallBackListener;
import com.sohu.kan.controllers.newchat.model.ChatDataManager;
import com.sohu.kan.controllers.newchat.model.ChatGroupMsgDataManager;
import com.sohu.kan.controllers.newchat.ui.groupui.active.EditContentPublicActivity;
import com.sohu.kan.controllers.newchat.util.eventhelper.EventHelper;
import com.sohu.kan.controllers.newchat.widget.ChatPopSelectDialog;
import com.sohu.kan.sns_bi.snsbi.SnsBiGroupAgent;
import com.sohu.kan.sns_requests.ApiRequest;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;

/**
 * 编辑群公告
 */
public class EditNoticeActivity extends EditContentPublicActivity implements View.OnClickListener {

    /**
     * Intent extra key under which the ChatConversationBean arrives; initData reads the bean from
     * it.
     */
    public static final String EXTRA_KEY_LAST_NOTICE = "last_notice";

    private ChatConversationBean mConversationBean;
    /**
     * Copied from the bean's groupNotice when initData runs.
     */
    private String mLastNotice;

    @Override
    protected void initData() {
        super.initData();
        mConversationBean = (ChatConversationBean) getIntent().getSerializableExtra(EXTRA_KEY_LAST_NOTICE);
        mLastNotice = mConversationBean.groupNotice;
    }

    @Override
    protected void pressSend() {

        // The send tap is reported before the dialog appears, so it counts even when the user then
        // cancels.
        SnsBiGroupAgent.group_notice_send_click(mConversationBean.isGroupCreator() ? "1" : "2");

        // Nothing is sent until the right button is pressed; the left button only reports the
        // cancel.
        ChatPopSelectDialog.newInstance(EditNoticeActivity.this)
                .setContentText(R.string.group_edit_notice_send_tip) // 设置内容
                .setLeftBtnText(R.string.group_edit_notice_cancel) // 设置左边按钮文字
                .setRightBtnText(R.string.group_edit_notice_send) // 设置右边按钮文字
                .setListener(new ChatPopSelectDialog.OnPopSelectDialogBtnClickListener() {
                    @Override
                    public void onPopSelectDialogLeftBtnClick(ChatPopSelectDialog dialog, Object data) {
                        SnsBiGroupAgent.group_notice_sendwindow_cancel_click(Global.getPid());
                    }

                    @Override
                    public void onPopSelectDialogRightBtnClick(ChatPopSelectDialog dialog, Object data) {
                        sendNotice();
                        SnsBiGroupAgent.group_notice_sendlwindow_send_click(Global.getPid());
                    }
                }).show(null);

    }

    private void sendNotice() {
        if (mConversationBean.isNativeConversation()) {
            // A correctly sized array lets toArray fill it with the group's user ids for the
            // create call.
            String[] userIds = new String[mConversationBean.groupUserIds.size()];
            ChatGroupMsgDataManager.getInstance(mContext).createNetConversationByGroup(Global.getUserId(), mConversationBean.groupId, mConversationBean.groupName,
                    new ChatBaseCallBackListener<ChatApiBeans.ChatGroupCreateResult>() {
                        @Override
                        public void onResponse(ChatApiBeans.ChatGroupCreateResult httpResult) {

                            // authLogin receives the create result whether or not it succeeded.
                            ChatDataManager.getInstance(mContext).authLogin(httpResult);
                            if (httpResult.isOkForOtherTeamCode()) {
                                // The server ids replace the local ones, and clearCache runs,
                                // before realRequest, so editGroupNotice receives the server-side
                                // groupId.
                                mConversationBean.groupId = httpResult.data.group_id;
                                mConversationBean.cId = httpResult.data.thread_id;
                                mConversationBean.clearCache();

                                realRequest();
                            } else {
                                // On a failure code the notice is not sent.
                                ToastModel.showRed(mContext, httpResult.msg);
                            }
                        }

                        @Override
                        public void onErrorResponse(Exception error) {
                            ToastModel.showNetworkError(mContext);// 显示网络有问题
                        }
                    }, 1, 0, mConversationBean.groupUserIds.toArray(userIds));
        } else {
            realRequest();
        }
    }


    private void realRequest() {
        // The input is trimmed before sending, so "  hi " goes out as "hi".
        final String newNotice = mEtInput.getText().toString().trim();
        ApiRequest.editGroupNotice(mConversationBean.groupId, newNotice,
                new RequestCallBackListener<ChatApiBeans.ChatEditGroupNoticeResult>() {
                    @Override
                    public void onResponse(ChatApiBeans.ChatEditGroupNoticeResult response, String errMsg) {
                        if (response.isOkForOtherTeamCode()) {
                            // The message and the stored notice use the text and id from the
                            // server's msg_data, not the local input.
                            ChatDataManager.getInstance(mContext).createNoticeMessageAndSend(mConversationBean, response.data.msg_data.msg, response.data.msg_data.id);
                            ToastModel.showTextToast(mContext, getString(R.string.group_edit_notice_success));
                            mConversationBean.groupNotice = response.data.msg_data.msg;
                            mConversationBean.noticeCreateTime = response.data.create_time;
                            // The event carries the bean with its sign key; GroupManageActivity
                            // applies it only when that key equals its own conversation's key.
                            EventHelper.getInstance().postEventMainThread(2002, new ConversationItemRefreshEvent(mConversationBean.getConversationSignKey()).setData(mConversationBean));
                            finish();
                            closeInputView();
                        } else {
                            // A failure code keeps the screen open with the input intact, so the
                            // user can send again.
                            ToastModel.showRed(mContext, response.msg);
                        }
                    }

                    @Override
                    public void onErrorResponse(Exception error) {
                        ToastModel.showNetworkError(mContext);// 显示网络有问题
                    }
                });
    }


    @Override
    public void goBack() {
        // An enabled send control is taken to mean there is unsent text, so leaving needs
        // confirmation; otherwise the base goBack runs and the input view is closed.
        if (mTvSend.isEnabled()) {
            ChatPopSelectDialog.newInstance(EditNoticeActivity.this)
                    .setContentText(R.string.group_edit_notice_exit_tip) // 设置内容
                    .setLeftBtnText(R.string.group_edit_notice_cancel) // 设置左边按钮文字
                    .setRightBtnText(R.string.group_edit_notice_exit) // 设置右边按钮文字
                    .setListener(new ChatPopSelectDialog.OnPopSelectDialogBtnClickListener() {
                        @Override
                        public void onPopSelectDialogLeftBtnClick(ChatPopSelectDialog dialog, Object data) {
                            SnsBiGroupAgent.group_notice_cancelwindow_cancel_click(Global.getPid());
                        }

                        @Override
                        public void onPopSelectDialogRightBtnClick(ChatPopSelectDialog dialog, Object data) {
                            finish();
                            closeInputView();
                            SnsBiGroupAgent.group_notice_cancelwindow_exit_click(Global.getPid());
                        }
                    }).show(null);

        } else {
            super.goBack();
            closeInputView();
        }
        // The cancel tap is reported on every back press, in either branch and before any dialog
        // choice is made.
        SnsBiGroupAgent.group_notice_cancel_click(mConversationBean.isGroupCreator() ? "1" : "2");
    }
}
