/*
 * Drives a group chat screen on top of ChatMsgBaseActivity. It turns composer input into
 * @-mentions through AtMembersInputTextManager, and it sends every kind of outgoing message (text,
 * text with @ targets, photos, GIFs, stickers, voice, red packets, plus recall and resend) through
 * ChatGroupMsgDataManager for the shared mConversationData. It also handles member removal started
 * from system messages, shows the group notice dialog when event 8009 arrives, and runs the
 * float-window permission check for a listener. Lifecycle, login, logout and back-key calls are
 * forwarded to a LiveHolder. initData and the text-watcher callbacks need the @ manager that
 * initListeners obtains, and onDestroy undoes the group registration and the event registration
 * made during setup.
 */
package com.sohu.kan.controllers.newchat.ui.chatmsg;

import android.content.Intent;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.widget.EditText;

import com.sohu.kan.R;
import com.sohu.kan.SnsApplication;
import com.sohu.kan.bussinessmodels.live.model.LiveHolder;
import com.sohu.kan.bussinessmodels.live.permission.FloatWindowManager;
import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.bussinessmodels.models.ColorModel;
import com.sohu.kan.bussinessmodels.models.StateListModel;
import com.sohu.kan.bussinessmodels.models.ToastModel;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.NetworkUtils;
import com.sohu.kan.common.utils.view.ToastUtils;
import com.sohu.kan.common.view.emotion.EmojiEditText;
import com.sohu.kan.common.view.popdialog.PopTipDialog;
import com.sohu.kan.controllers.newchat.bean.LocalPhotoBean;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatConversationBean;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatMediaBean;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatMessageBean;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatUserBean;
import com.sohu.kan.controllers.newchat.bean.event.ConversationItemRefreshEvent;
import com.sohu.kan.controllers.newchat.bean.netbean.ChatApiBeans;
import com.sohu.kan.controllers.newchat.bean.netbean.ChatBaseData;
import com.sohu.kan.controllers.newchat.core.ChatBaseCallBackListener;
import com.sohu.kan.controllers.newchat.model.ChatGroupMsgDataManager;
import com.sohu.kan.controllers.newchat.ui.groupui.atgroupmembers.AtMembersInputTextManager;
import com.sohu.kan.controllers.newchat.ui.sticker.bean.StickerBean;
import com.sohu.kan.controllers.newchat.util.DialogUtil;
import com.sohu.kan.controllers.newchat.util.GroupDataUtil;
import com.sohu.kan.controllers.newchat.util.eventhelper.EventHelper;
import com.sohu.kan.controllers.newchat.util.eventhelper.EventListener;
import com.sohu.kan.controllers.newchat.util.threadhelper.ThreadCallBack;
import com.sohu.kan.controllers.newchat.util.threadhelper.ThreadHelper;
import com.sohu.kan.controllers.newchat.widget.ChatPopSelectDialog;
import com.sohu.kan.sns_bi.snsbi.SnsBiGroupAgent;
import com.sohu.kan.sns_requests.ApiRequest;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;

import java.util.ArrayList;

public class ChatGroupMsgActivity extends ChatMsgBaseActivity implements EmojiEditText.SectionChangeListener, EventListener {
    // Temporary watcher used while an "@" is appended programmatically
    class AtInputTextWatcher implements TextWatcher {
        AtInputTextWatcher() {
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            mAtMembersInputTextManager.beforeTextChange(ChatGroupMsgActivity.this, mConversationData, mEditTextInput, s, start, count, after, true);
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            mAtMembersInputTextManager.onTextChange(ChatGroupMsgActivity.this, mConversationData, mEditTextInput, s, start, before, count, 1005, true);
        }

        public void afterTextChanged(Editable s) {
            // Calls the enclosing activity's superclass afterTextChanged, skipping the activity's
            // own override, so the base class keeps its usual after-edit behaviour during the
            // swap.
            ChatGroupMsgActivity.super.afterTextChanged(s);
        }
    }

    /**
     * Stores the group's invite permission on mConversationData. An error response is ignored,
     * which leaves the previous invitePermission in place.
     */
    class MemberPermissionCallback implements RequestCallBackListener<ChatApiBeans.GroupMemberPermission> {
        MemberPermissionCallback() {
        }

        public void onResponse(ChatApiBeans.GroupMemberPermission response, String traceId) {
            // Ignores the reply once the activity is finishing, and also when the response does
            // not report success.
            if (!ChatGroupMsgActivity.this.isFinishing() && response.isOkForOtherTeamCode()) {
                if (response.data.invite_permission == 0) {
                    ChatGroupMsgActivity.this.mConversationData.invitePermission = 20;
                } else {
                    ChatGroupMsgActivity.this.mConversationData.invitePermission = 21;
                }
            }
        }

        public void onErrorResponse(Exception error) {
        }
    }

    /**
     * Runs 2.5 s after notifyPermissionRequestDelayed. It clears the loading state that blocks the
     * back key, then reports whatever the float-window check returns at that moment, granted or
     * not.
     */
    class PermissionCheckRunnable implements Runnable {
        PermissionCheckRunnable() {
        }

        public void run() {
            ChatGroupMsgActivity.this.hideLoading();
            ChatGroupMsgActivity.this.isLoading = false;
            ChatGroupMsgActivity.this.mPermissionRequestListener.onPermissionRequest("android.permission.SYSTEM_ALERT_WINDOW", FloatWindowManager.getInstance().checkPermission(SnsApplication.getInstance()));
        }
    }

    /**
     * Posted 200 ms after an @-member pick returns, so the list scrolls and the input refreshes
     * after focus has come back to the edit box.
     */
    class ScrollInputCallback implements ThreadCallBack {
        ScrollInputCallback() {
        }

        public void onWork() {
            ChatGroupMsgActivity.this.scrollToEnd();
            ChatGroupMsgActivity.this.refreshInputView(3);
        }
    }

    /**
     * Set through setOnPermissionRequestListener. It receives the outcome of the
     * SYSTEM_ALERT_WINDOW check after returning from request code 5.
     */
    public interface OnPermissionRequestListener {
        void onPermissionRequest(String permission, boolean granted);
    }

    /**
     * Created once by checkPlayStatus and reused for later intents. Every lifecycle, login/logout
     * and back-key forward below checks it for null first.
     */
    public LiveHolder holder;
    private AtMembersInputTextManager mAtMembersInputTextManager;
    private ChatGroupMsgDataManager mDataModelGroup;
    private PopTipDialog mDialogGroupDismiss;
    private PopTipDialog mDialogGroupTip;
    private PopTipDialog mDialogJoinedByOther;
    private ChatPopSelectDialog mDialogRemove;
    private PopTipDialog mDialogRemoveMember;
    private ChatPopSelectDialog mNoticeDialog;
    private OnPermissionRequestListener mPermissionRequestListener;
    /**
     * Set from the "shouldPlay" extra. When true, the next onResume skips holder.onResume, because
     * checkStatus has just run, and then the flag is reset.
     */
    boolean shouldCheck = false;

    /**
     * Builds each dialog once so later code can reshow the same instances; the DialogUtil helpers
     * below receive these instances back to refresh them.
     */
    protected void initUtils() {
        super.initUtils();
        this.mDataModelGroup = ChatGroupMsgDataManager.getInstance(this);
        this.mDialogGroupTip = DialogUtil.refreshDeleteMembersTipDialog(this, null, true);
        this.mDialogRemove = DialogUtil.removeMemberDialog(this, this);
        this.mDialogJoinedByOther = DialogUtil.userJoinedByOtherDialog(this, null, "");
        this.mDialogRemoveMember = DialogUtil.removeMemberFailDialog(this, null);
        this.mDialogGroupDismiss = DialogUtil.groupDismissDialog(this, null);
        this.mNoticeDialog = ChatPopSelectDialog.newInstanceWithTitle(this).setLeftBtnText(getString(R.string.group_edit_notice_cancel)).setRightBtnText(getString(R.string.group_notice_all)).setContentMaxLines(3).setContentTextColor(ColorModel.getColor(R.color.Blk_4, R.color.Blk_4_night)).setTitleText(getString(R.string.group_edit_notice_title)).setListener(this);
        // Touching outside does not close the notice dialog; the user has to pick one of its two
        // buttons, and each button records its own analytics call.
        this.mNoticeDialog.setCanceledOnTouchOutside(false);
    }

    protected void initViews() {
        super.initViews();
    }

    /**
     * The @ manager is first assigned here. The text-watcher methods, initData and saveDraftInfo
     * all use it, so they rely on this having run. Registering for 8009 is what lets onEvent show
     * the group notice.
     */
    protected void initListeners() {
        super.initListeners();
        this.mAtMembersInputTextManager = AtMembersInputTextManager.getInstance(this);
        this.mEditTextInput.setSectionChangeListener(this);
        EventHelper.getInstance().register(this, true, 8009);
    }

    /**
     * Restores the conversation, refreshes its header and draft, starts the remote refreshes for
     * server groups, and then registers the group and checks live playback.
     */
    protected void initData() {
        int i = 0;
        super.initData();
        // Takes the conversation bean from the intent only when none is set yet and the list-jump
        // flag is true; otherwise mConversationData stays as the base class left it.
        if (!(getIntent() == null || this.mConversationData != null)) {
            this.isListJump = getIntent().getBooleanExtra("NEW_CHAT_INTENT_KEY_FLAG", false);
            if (this.isListJump) {
                this.mConversationData = (ChatConversationBean) getIntent().getSerializableExtra("NEW_CHAT_INTENT_KEY_BEAN");
            }
        }
        if (this.mConversationData != null) {
            refreshMainView(this.mConversationData);
            if (!TextUtils.isEmpty(this.mConversationData.draft)) {
                // A draft holding the "=#-" separator exactly once, so that it splits into two
                // parts, is converted by the @ manager before it is shown. Drafts with zero or
                // several separators are shown as stored.
                if (this.mConversationData.draft.contains("=#-") && this.mConversationData.draft.split("=#-").length == 2) {
                    this.mConversationData.draft = this.mAtMembersInputTextManager.getDraftContainAt(this.mConversationData.draft);
                }
                // A draft ending in "@" tells the manager, through setFirstIn, that the restored
                // text already ends in a pending mention.
                if (this.mConversationData.draft.endsWith("@")) {
                    this.mAtMembersInputTextManager.setFirstIn(true);
                }
                this.mEditTextInput.setText(this.mConversationData.draft);
                if (this.mConversationData.draft.endsWith(String.valueOf('\ufeff'))) {
                    EditText editText = this.mEditTextInput;
                    if (!TextUtils.isEmpty(this.mConversationData.draft)) {
                        i = this.mConversationData.draft.length() - 1;
                    }
                    editText.setSelection(i);
                } else {
                    this.mEditTextInput.setSelection(!TextUtils.isEmpty(this.mConversationData.draft) ? this.mConversationData.draft.length() : 0);
                }
            }
            // Runs for native and server conversations alike, using the conversation's joinIds.
            this.mDataModel.refreshUserAndRelation(Global.getUserId(), this.mConversationData.joinIds);
        }
        // Only conversations that are not native fetch group members, group detail and the member
        // invite permission from the server.
        if (!(this.mConversationData == null || this.mConversationData.isNativeConversation())) {
            this.mDataModelGroup.refreshGroupUserBean(this.mConversationData.groupUserIds);
            this.mDataModelGroup.refreshGroupDetail(Global.getUserId(), this.mConversationData.groupId);
            ApiRequest.newChatGetMemberPermission(new MemberPermissionCallback(), this.mConversationData.groupId);
        }
        initMoreKeyboard();
        // Paired with GroupDataUtil.removeGroup in onDestroy for the same groupId.
        GroupDataUtil.addGroup(this.mConversationData.groupId);
        checkPlayStatus(getIntent(), true);
    }

    /**
     * Creates the LiveHolder only on the first call, so onNewIntent reuses it. holder.checkStatus
     * runs only when the intent's "shouldPlay" extra is true.
     */
    void checkPlayStatus(Intent intent, boolean isCreate) {
        this.shouldCheck = intent.getBooleanExtra("shouldPlay", false);
        if (this.holder == null) {
            this.holder = new LiveHolder(this, this.mConversationData);
        }
        if (this.shouldCheck) {
            this.holder.checkStatus();
        }
    }

    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        checkPlayStatus(intent, false);
    }

    /**
     * Only type 1 conversations update the header. The title is the group name (or a default
     * name), cut to 8 characters plus "..." when longer: "ABCDEFGHIJ" becomes "ABCDEFGH...". The
     * member count from groupUserIds.size() is then appended.
     */
    protected void refreshMainView(ChatConversationBean data) {
        if (data != null) {
            this.mAdapterChat.setChatConversationBean(data);
            if (data.type == 1) {
                String groupName;
                if (TextUtils.isEmpty(this.mConversationData.groupName)) {
                    groupName = getString(R.string.newchat_default_groupname);
                } else {
                    groupName = this.mConversationData.groupName;
                }
                if (groupName.length() > 8) {
                    groupName = groupName.substring(0, 8) + "...";
                }
                String countStr = String.format(getString(R.string.group_chat_msg_group_count), String.valueOf(this.mConversationData.groupUserIds.size()));
                this.mHeaderBar.setTitle(groupName + countStr);
                this.mAdapterChat.notifyDataSetChanged();
                // The settings icon is hidden with INVISIBLE (4) when the current user is not in
                // the group, so it keeps its space in the header, and shown with VISIBLE (0)
                // otherwise.
                if (!this.mConversationData.isGroupHasUser(Global.getUserId())) {
                    this.mHeaderBar.setImageRight1Visibility(4);
                } else {
                    this.mHeaderBar.setImageRight1Visibility(0);
                }
                this.mHeaderBar.setImgRight1Drawble(StateListModel.getUserDefinedDrawable(this, R.drawable.ic_group_detail_setting_light, R.drawable.ic_group_detail_setting_night, true));
            }
        }
    }

    /**
     * The regular watcher path, which passes false as the flag. AtInputTextWatcher passes true for
     * text the activity appends itself.
     */
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        this.mAtMembersInputTextManager.beforeTextChange(this, this.mConversationData, this.mEditTextInput, s, start, count, after, false);
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // 1005 is also the request code that onActivityResult treats as an @-member pick result.
        this.mAtMembersInputTextManager.onTextChange(this, this.mConversationData, this.mEditTextInput, s, start, before, count, 1005, false);
    }

    public void onSelectionChanged(int selStart, int selEnd) {
        this.mAtMembersInputTextManager.onSelectChanged(this.mEditTextInput, selStart, selEnd, this.mConversationData);
    }

    /**
     * The returned Boolean decides in onGroupAtPerson whether to scroll and refresh the input.
     */
    public Boolean addAtUser(ChatUserBean bean, ChatConversationBean data) {
        return this.mAtMembersInputTextManager.addAtUser(this.mEditTextInput, bean, data);
    }

    /**
     * With no @ users recorded, the text goes out as a plain message. Otherwise every recorded
     * user's uId becomes a target, so two picked users give a two-element target list, and the @
     * state is cleared after sending so the next message starts fresh.
     */
    protected void sendMessages(String content) {
        if (this.mAtMembersInputTextManager.getUserList().size() == 0) {
            this.mDataModelGroup.sendTextMsg(Global.getUserId(), this.mConversationData, content, false);
            return;
        }
        ArrayList<ChatUserBean> users = this.mAtMembersInputTextManager.getUserList();
        ArrayList<String> targets = new ArrayList();
        for (int i = 0; i < users.size(); i++) {
            targets.add(users.get(i).uId);
        }
        this.mDataModelGroup.sendTextMsgAt(Global.getUserId(), this.mConversationData, content, false, targets);
        this.mAtMembersInputTextManager.clearAtUserInfo();
    }

    protected void sendImageFromTakePhoto() {
        this.mDataModelGroup.sendPicMsg(Global.getUserId(), this.mConversationData, false, false, this.mFileNameOfTokenPhoto);
    }

    /**
     * GIFs go through the GIF sender and ignore the checked flag; other pictures pass checked
     * through to sendPicMsg.
     */
    protected void sendImageFromAlbum(LocalPhotoBean bean, boolean checked) {
        if (bean.getIsPicGif()) {
            this.mDataModelGroup.sendGifPicMsg(Global.getUserId(), this.mConversationData, false, false, bean.path);
        } else {
            this.mDataModelGroup.sendPicMsg(Global.getUserId(), this.mConversationData, checked, false, bean.path);
        }
    }

    protected void sendRedPacket(ChatMediaBean data) {
        this.mDataModelGroup.sendRedPacketMsg(Global.getUserId(), this.mConversationData.groupId, data);
    }

    /**
     * Case 5 handles the return from the float-window permission screen. Case 1005 handles the
     * return from @-member selection. Other request codes need nothing beyond the base class.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 5:
                if (this.mPermissionRequestListener != null) {
                    // If the permission is not yet reported as granted, the check is retried once
                    // after a delay instead of failing straight away. With no listener set,
                    // nothing happens.
                    if (FloatWindowManager.getInstance().checkPermission(SnsApplication.getInstance())) {
                        this.mPermissionRequestListener.onPermissionRequest("android.permission.SYSTEM_ALERT_WINDOW", true);
                        return;
                    } else {
                        notifyPermissionRequestDelayed();
                        return;
                    }
                }
                return;
            case 1005:
                // Focus is restored before adding the mention so the edit box can take the
                // inserted text.
                this.mEditTextInput.setFocusable(true);
                this.mEditTextInput.setFocusableInTouchMode(true);
                this.mEditTextInput.requestFocus();
                // -1 is RESULT_OK. On cancel, addAtUser still runs, with null user and
                // conversation, so the manager is informed that no member was picked.
                if (resultCode == -1) {
                    addAtUser((ChatUserBean) data.getSerializableExtra("NEW_CHAT_INTENT_KEY_BEAN_OTHER"), this.mConversationData);
                } else {
                    addAtUser(null, null);
                }
                ThreadHelper.getInstance().doInMainThread(new ScrollInputCallback(), 200L);
                return;
            default:
                return;
        }
    }

    /**
     * True between notifyPermissionRequestDelayed and PermissionCheckRunnable; onKeyDown swallows
     * the back key while it is set.
     */
    private boolean isLoading = false;

    private void notifyPermissionRequestDelayed() {
        showLoading();
        this.isLoading = true;
        // Shows loading for 2.5 s before PermissionCheckRunnable rechecks the permission and
        // reports the result.
        new Handler().postDelayed(new PermissionCheckRunnable(), 2500L);
    }

    /**
     * 3002 and 3004 go to holder.onLogin and holder.onLogout. 8009 may open the group notice
     * dialog. The base class sees every key first.
     */
    public void onEvent(int key, Object obj) {
        super.onEvent(key, obj);
        switch (key) {
            case 3002:
                if (this.holder != null) {
                    this.holder.onLogin();
                    return;
                }
                return;
            case 3004:
                if (this.holder != null) {
                    this.holder.onLogout();
                    return;
                }
                return;
            case 8009:
                ChatConversationBean data = ((ConversationItemRefreshEvent) obj).getData();
                // The notice shows only when needShowNoticeDialog is "10", the current user is a
                // member, the notice text is non-empty and the event is for this screen's group.
                if (data != null && "10".equals(data.needShowNoticeDialog)) {
                    if (data.groupUserIds.contains(Global.getUserId()) && !TextUtils.isEmpty(data.groupNotice) && data.groupId.equals(this.mConversationData.groupId)) {
                        this.mNoticeDialog.setContentText(data.groupNotice).show(null);
                        // Storing "11" means a later event carrying the stored value no longer
                        // matches "10", so the notice is not offered again by that path.
                        this.mDataModelGroup.updateGroupNeedShowDialog(data.groupId, "11");
                        SnsBiGroupAgent.group_chat_show_notice_dialog(Global.getPid());
                        return;
                    }
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * With @ users recorded, the draft is first reset to "" and finishGoback is given the input
     * and conversation; whatever draft the conversation holds afterwards is saved. Without @
     * users, the trimmed input text is saved. Both paths update the unread state and clear the @
     * state.
     */
    protected void saveDraftInfo() {
        if (this.mAtMembersInputTextManager.getUserList().size() != 0) {
            this.mConversationData.setDraft("");
            this.mAtMembersInputTextManager.finishGoback(this.mEditTextInput, this.mConversationData);
            // setDraft returns the bean itself, which is why it can be passed straight to
            // saveDraft.
            this.mDataModel.saveDraft(Global.getUserId(), this.mConversationData.setDraft(this.mConversationData.draft));
            this.mDataModel.updateUnRead(Global.getUserId(), this.mConversationData.cId);
        } else {
            this.mDataModel.saveDraft(Global.getUserId(), this.mConversationData.setDraft(this.mEditTextInput.getText().toString().trim()));
            this.mDataModel.updateUnRead(Global.getUserId(), this.mConversationData.cId);
        }
        this.mAtMembersInputTextManager.clearAtUserInfo();
    }

    protected void recallMessage(ChatMessageBean bean) {
        this.mDataModelGroup.recallMsg(Global.getUserId(), bean.id, bean.msgId, this.mConversationData);
    }

    protected void resendMessage(ChatMessageBean bean) {
        this.mDataModelGroup.reSendMsg(Global.getUserId(), this.mConversationData, bean);
    }

    protected void sendStickerMessage(StickerBean data) {
        this.mDataModelGroup.sendStickerMsg(Global.getUserId(), this.mConversationData, data);
    }

    /**
     * Native conversations have no server group detail to refresh.
     */
    protected void refreshDetailInfo() {
        if (!this.mConversationData.isNativeConversation() && this.mDataModelGroup != null) {
            this.mDataModelGroup.refreshGroupDetail(Global.getUserId(), this.mConversationData.groupId);
        }
    }

    /**
     * Decides from the user ids that filterUser returns for the message's fromId. No ids opens a
     * tip dialog, one id asks to confirm removing that user, and several open the remove-members
     * screen.
     */
    public void onSystemMsgClick(ChatMessageBean fullInfo) {
        dismissDialogs();
        ArrayList<String> userIds = this.mConversationData.filterUser(fullInfo.fromId);
        // The network toast does not stop the method; the dialog or screen below is still opened.
        if (!NetworkUtils.isConnect(this)) {
            ToastModel.showRed(this, getResources().getString(R.string.tip_network_error));
        }
        if (userIds.size() == 0) {
            // The third argument is true when fromId contains no comma, meaning it names a single
            // user.
            DialogUtil.refreshDeleteMembersTipDialog(this, this.mDialogGroupTip, !fullInfo.fromId.contains(",")).show();
        } else if (userIds.size() == 1) {
            ChatUserBean userBean = this.mUserDataManager.getUserDataFromCache(userIds.get(0));
            this.mDialogRemove.setContentText(String.format(getString(R.string.group_chat_dialog_remove_user_title), userBean == null ? getString(R.string.newchat_default_username) : userBean.userName));
            // The user id is handed to show() so it comes back as data in
            // onPopSelectDialogRightBtnClick.
            this.mDialogRemove.show(userIds.get(0));
        } else {
            ActivityModel.toRemoveMembers(this, this.mConversationData, userIds);
        }
    }

    /**
     * Called before opening a dialog from a system message, so only one of these dialogs is
     * visible at a time.
     */
    protected void dismissDialogs() {
        DialogUtil.dismissDialog(this.mDialogResend, this.mDialogDelete, this.mDialogCancelTip, this.mDialogGroupTip, this.mDialogRemove, this.mDialogBindPhone, this.mNoticeDialog);
    }

    public void onPopSelectDialogLeftBtnClick(ChatPopSelectDialog dialog, Object data) {
        super.onPopSelectDialogLeftBtnClick(dialog, data);
        if (dialog == this.mNoticeDialog) {
            SnsBiGroupAgent.group_chat_show_notice_cancel(Global.getPid());
        }
    }

    /**
     * Confirming removal uses the id passed in by onSystemMsgClick; confirming the notice dialog
     * opens the notice detail screen.
     */
    public void onPopSelectDialogRightBtnClick(ChatPopSelectDialog dialog, Object data) {
        super.onPopSelectDialogRightBtnClick(dialog, data);
        if (dialog == this.mDialogRemove) {
            ToastModel.showLoadingToast(this, getResources().getString(R.string.group_chat_dialog_remove_members));
            if (data != null && (data instanceof String)) {
                // Native groups are changed locally in one batch call and the loading toast closes
                // at once, without waiting for a response.
                if (this.mConversationData.isNativeConversation()) {
                    this.mDataModelGroup.removeUserFromNativeGroupBatch(Global.getUserId(), this.mConversationData.groupId, data.toString());
                    ToastUtils.dismiss();
                    return;
                }
                // Looked up before the request, so the 403 dialog can name the user; a default
                // name is used when the user is not in the cache.
                final ChatUserBean removedUserBean = this.mUserDataManager.getUserDataFromCache(data.toString());
                this.mDataModelGroup.removeUserFromGroup(Global.getUserId(), this.mConversationData.groupId, false, new ChatBaseCallBackListener<ChatBaseData>() {
                    public void onResponse(ChatBaseData response) {
                        ToastUtils.dismiss();
                        // Success shows a toast. 403 reports that the user was added to the group
                        // by someone else, 410 shows the group-dismissed dialog, 490 refreshes the
                        // delete-members tip, and 491 as well as any other status shows the
                        // remove-failed dialog. Each dialog is dismissed before it is rebuilt and
                        // shown.
                        if (response.isOkForOtherTeamCode()) {
                            ToastModel.showRed(ChatGroupMsgActivity.this, R.string.group_chat_toast_remove_success);
                        } else if (response.status == 403) {
                            DialogUtil.userJoinedByOtherDialog(ChatGroupMsgActivity.this, ChatGroupMsgActivity.this.mDialogJoinedByOther, removedUserBean == null ? getString(R.string.newchat_default_username) : removedUserBean.userName).show();
                        } else if (response.status == 410) {
                            DialogUtil.dismissDialog(ChatGroupMsgActivity.this.mDialogGroupDismiss);
                            DialogUtil.groupDismissDialog(ChatGroupMsgActivity.this.mActivity, ChatGroupMsgActivity.this.mDialogGroupDismiss).show();
                        } else if (response.status == 490) {
                            DialogUtil.dismissDialog(ChatGroupMsgActivity.this.mDialogGroupTip);
                            DialogUtil.refreshDeleteMembersTipDialog(ChatGroupMsgActivity.this.mActivity, ChatGroupMsgActivity.this.mDialogGroupTip, true).show();
                        } else if (response.status == 491) {
                            DialogUtil.dismissDialog(ChatGroupMsgActivity.this.mDialogRemoveMember);
                            DialogUtil.removeMemberFailDialog(ChatGroupMsgActivity.this.mActivity, ChatGroupMsgActivity.this.mDialogRemoveMember).show();
                        } else {
                            ToastUtils.dismiss();
                            DialogUtil.dismissDialog(ChatGroupMsgActivity.this.mDialogRemoveMember);
                            DialogUtil.removeMemberFailDialog(ChatGroupMsgActivity.this.mActivity, ChatGroupMsgActivity.this.mDialogRemoveMember).show();
                        }
                    }

                    public void onErrorResponse(Exception error) {
                        ToastUtils.dismiss();
                        DialogUtil.dismissDialog(ChatGroupMsgActivity.this.mDialogRemoveMember);
                        ChatGroupMsgActivity.this.mDialogRemoveMember.show();
                    }
                }, data.toString());
            }
        } else if (dialog == this.mNoticeDialog) {
            ActivityModel.gotoGroupNoticeDetailActivity(this.mActivity, this.mConversationData, 1);
            SnsBiGroupAgent.group_chat_show_notice_to_readmore(Global.getPid());
        }
    }

    public void sendVoiceMessage(ChatMessageBean bean, int lenth) {
        this.mDataModelGroup.sendVoiceMsg(Global.getUserId(), this.mConversationData, bean, lenth);
    }

    /**
     * Appends "@" with AtInputTextWatcher in place of the activity's watcher, puts the cursor at
     * the end, restores the regular watcher, refocuses the input, then records the mention. The
     * swap must surround setText, because that call is what fires the watcher.
     */
    public void onGroupAtPerson(ChatUserBean bean) {
        this.mEditTextInput.removeTextChangedListener(this);
        AtInputTextWatcher textWatcher = new AtInputTextWatcher();
        this.mEditTextInput.addTextChangedListener(textWatcher);
        this.mEditTextInput.setText(this.mEditTextInput.getText() + "@");
        this.mEditTextInput.setSelection(this.mEditTextInput.getText().length());
        this.mEditTextInput.removeTextChangedListener(textWatcher);
        this.mEditTextInput.addTextChangedListener(this);
        this.mEditTextInput.setFocusable(true);
        this.mEditTextInput.setFocusableInTouchMode(true);
        this.mEditTextInput.requestFocus();
        // Scrolling and opening input state 3 happen only when addAtUser returns true.
        boolean isStart = addAtUser(bean, this.mConversationData);
        if (isStart) {
            scrollToEnd();
            refreshInputView(3);
        }
    }

    public void onResume() {
        // Captured before super.onResume() so whatever the base resume does afterwards cannot
        // change the value passed to the holder.
        boolean fromBackground = SnsApplication.getInstance().background;
        super.onResume();
        // Skipped when checkPlayStatus has just asked the holder to check status. The flag is then
        // reset, so later resumes are forwarded normally.
        if (this.holder != null && !this.shouldCheck) {
            this.holder.onResume(fromBackground);
        }
        this.shouldCheck = false;
    }

    protected void onPause() {
        super.onPause();
        if (this.holder != null) {
            this.holder.onPause();
        }
    }

    public void onStop() {
        super.onStop();
        if (this.holder != null) {
            this.holder.onStop();
        }
    }

    /**
     * The holder is destroyed before the base class. The group registration from initData and the
     * event registration from initListeners are both undone here.
     */
    public void onDestroy() {
        if (this.holder != null) {
            this.holder.onDestroy();
        }
        super.onDestroy();
        GroupDataUtil.removeGroup(this.mConversationData.groupId);
        EventHelper.getInstance().unRegister(this);
    }

    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void setOnPermissionRequestListener(OnPermissionRequestListener listener) {
        this.mPermissionRequestListener = listener;
    }

    public void switchScreenOrientation(int orientation) {
        if (getRequestedOrientation() != orientation) {
            setRequestedOrientation(orientation);
        } else {
            setRequestedOrientation(orientation);
        }
    }

    /**
     * Key code 4 is the back key. While the permission recheck is pending, the back key returns
     * false without reaching super, so the screen stays open. Otherwise the holder can consume it
     * first by returning true.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getKeyCode() != 4) {
            return super.onKeyDown(keyCode, event);
        }
        if (this.isLoading) {
            return false;
        }
        if (this.holder != null) {
            boolean isBackEvent = this.holder.onKeyBack();
            if (isBackEvent) {
                return isBackEvent;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Input state 1 is what this screen uses to close the input panel.
     */
    public void closeInputView() {
        refreshInputView(1);
    }
}
