/*
 * Shows a group chat's detail screen: GroupChatDetailInfoAdapter lists members and settings, and
 * this activity handles renaming, nickname, notice, the notification and save-to-contacts
 * switches, clearing history, quitting and sharing. onCreate reads the ChatConversationBean from
 * the intent, then sets up helpers, views, the adapter and the event and broadcast registrations,
 * in that order because each step uses fields set by the one before. Settings and sharing on a
 * native group first create the group on the server through createNetConversationByGroup. Sharing
 * goes from the QR code request to a background avatar composite and upload, and the share dialog
 * opens only when event 8008 brings a URL. Child screens report back through onActivityResult,
 * which shows matching tip dialogs.
 */
package com.sohu.kan.controllers.newchat.ui.groupui.groupdetailinfo;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.bussinessmodels.models.ToastModel;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.glide.GlideUtils;
import com.sohu.kan.common.utils.image.BitmapUtility;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.common.view.popdialog.PopItemDialog;
import com.sohu.kan.common.view.popdialog.PopTipDialog;
import com.sohu.kan.controllers.BaseActivity;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatConversationBean;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatMessageBean;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatUserBean;
import com.sohu.kan.controllers.newchat.bean.event.ConversationItemRefreshEvent;
import com.sohu.kan.controllers.newchat.bean.event.DownloadRefreshEvent;
import com.sohu.kan.controllers.newchat.bean.netbean.ChatApiBeans;
import com.sohu.kan.controllers.newchat.bean.netbean.ChatBaseData;
import com.sohu.kan.controllers.newchat.core.ChatBaseCallBackListener;
import com.sohu.kan.controllers.newchat.model.ChatDataManager;
import com.sohu.kan.controllers.newchat.model.ChatGroupMsgDataManager;
import com.sohu.kan.controllers.newchat.model.ChatUserDataManager;
import com.sohu.kan.controllers.newchat.ui.groupui.removemembers.GroupRemoveMembersActivity;
import com.sohu.kan.controllers.newchat.util.DialogUtil;
import com.sohu.kan.controllers.newchat.util.FileUtil;
import com.sohu.kan.controllers.newchat.util.avatar.JoinBitmaps;
import com.sohu.kan.controllers.newchat.util.eventhelper.EventHelper;
import com.sohu.kan.controllers.newchat.util.eventhelper.EventListener;
import com.sohu.kan.controllers.newchat.widget.ChatPopSelectDialog;
import com.sohu.kan.sns_bi.snsbi.SnsBiGroupAgent;
import com.sohu.kan.sns_bi.snsbi.SnsBiPages;
import com.sohu.kan.sns_requests.ApiRequest;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;
import com.sohu.kan.views.SohuhyTitleBar;
import com.sohu.sns.lib.bolts.Continuation;
import com.sohu.sns.lib.bolts.Task;
import com.sohu.sohuhy.sns_lib_share.OnShareDialogClickListener;
import com.sohu.sohuhy.sns_lib_share.ShareData;
import com.sohu.sohuhy.sns_lib_share.ShareDialog;
import com.sohu.sohuhy.sns_lib_share.ShareUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

public class GroupChatDetailInfoActivity extends BaseActivity
                          implements EventListener, ChatPopSelectDialog.OnPopSelectDialogBtnClickListener ,OnGroupAdapterToActivityClickListener{

    private static final String TAG = GroupRemoveMembersActivity.class.getSimpleName();

    private SohuhyTitleBar mHeaderBar;
    protected ListView mListView;
    private GroupChatDetailInfoAdapter mGroupChatDetailInfoAdapter;
    private View mEmptyView;
    private ImageView mEmptyIconImage;
    private TextView mEmptyTextView;
    private View mTopEmptyView;
    /**
     * Both confirm dialogs send their button clicks back to this activity, and the two click
     * handlers tell them apart by object identity.
     */
    private ChatPopSelectDialog mDialogClearHistory;
    private ChatPopSelectDialog mDialogQuitClear;
    /**
     * The conversation on screen, read from the intent in onCreate. It is updated in place on
     * event 2002 and by requestShareData, and replaced by the nickname screen's result. Most
     * methods dereference it without a null check.
     */
    private ChatConversationBean mChatConversationBean;


    private ChatDataManager mDataModel;

    private ChatGroupMsgDataManager mChatGroupMsgDataManager;

    /**
     * Each tip dialog is built once in registerEvent with a null listener. Before it is shown,
     * dismissDialog closes any open instance and the same instance is passed back into its
     * DialogUtil factory.
     */
    private PopTipDialog mDialogRenameFail;
    private PopTipDialog mDialogGroupManagerLastLeave;
    private PopTipDialog mDialogSomeMembersInGroup;
    private PopTipDialog mDialogIviteSent;
    private PopTipDialog mDialogAddFail;
    private PopTipDialog mDialogOverMax;
    private PopTipDialog mDialogDeleteFail;
    private PopTipDialog mDialogGroupDismiss;
    private PopTipDialog mDialogSetMyNicknameFail;

    /**
     * Request codes for child screens, matched in onActivityResult. Results for EDIT_NOTICE_CODE
     * are the only ones that are neither handled nor forwarded to ShareUtil.
     */
    private final int RENAME_CODE = 3333;
    private final int ADD_MEMBERS_CODE = 3334;
    private final int DELETE_MEMBERS_CODE = 3335;
    private final int SET_MY_NICKNAME_CODE = 3336;
    private final int EDIT_NOTICE_CODE = 3337;
    /**
     * Receives local "share_action" broadcasts and shows a toast for the share outcome. It is
     * registered in registerEvent and unregistered in onDestroy.
     */
    private BroadcastReceiver mShareReceiver;
    private static final int REQUEST_CODE_SHARE = 3338;
    /**
     * Set only from onShowShareDialog and cleared when the share dialog is dismissed or the share
     * request fails.
     */
    private boolean isShowingShare = false;
    /**
     * QR code response kept by realRequest. showShareDialog reads it once event 8008 supplies the
     * uploaded image URL.
     */
    private ChatApiBeans.ChatGroupQRCodeResult mShareResponse;
    /**
     * Path of the saved avatar composite, set in the background continuation and used as the share
     * thumbnail.
     */
    private String localUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_detail_info_activity);

        // initUI and initData read groupUserIds and other fields of this bean straight away, so
        // the extra must be present and non-null.
        Intent intent = getIntent();
        if (intent != null) {
            mChatConversationBean = (ChatConversationBean) intent.getExtras().get("NEW_CHAT_INTENT_KEY_BEAN");
        }

        // The order matters: initData uses the data manager from initUtils and the views from
        // initUI, and registerEvent registers on the adapter that initData creates.
        initUtils();
        initUI();
        initData();
        registerEvent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pushes the current bean into the adapter again, so changes made on child screens appear
        // when the user comes back.
        mGroupChatDetailInfoAdapter.setOnUserDataChanged(mChatConversationBean);
    }

    private void refreshMainView() {
        // Rebuilds the title from the current member count; for example, 12 ids in groupUserIds
        // pass "12" as the format argument.
        String title = String.format(this.getString(R.string.group_detail_info_title), String.valueOf(mChatConversationBean.groupUserIds.size()));
        mHeaderBar.setTitle(title);
        mGroupChatDetailInfoAdapter.setOnUserDataChanged(mChatConversationBean);
    }

    @Override
    public void onDestroy() {
        // Undoes both registrations made in registerEvent, the event listener and the local share
        // receiver.
        EventHelper.getInstance().unRegister(this);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mShareReceiver);
        super.onDestroy();
    }

    public void initUtils() {
        // Both data managers are fetched through getInstance with a context. initData and the
        // click handlers need them.
        mChatGroupMsgDataManager = ChatGroupMsgDataManager.getInstance(mContext);
        mDataModel = ChatDataManager.getInstance(this);
    }

    private void registerEvent(){
        // Subscribes to the four event codes handled in onEvent; any code not listed here never
        // reaches onEvent's switch.
        EventHelper.getInstance().register(this,true
                , 2002
                , 6010
                , 3004
                , 8008);

        // These two dialogs get this activity as their listener, so their buttons land in
        // onPopSelectDialogLeftBtnClick and onPopSelectDialogRightBtnClick.
        mDialogClearHistory = DialogUtil.clearChatHistoryDialog(this, this);
        mDialogQuitClear = DialogUtil.quitChatClearDialog(this, this);

        // Member-grid taps from the adapter are routed to onGroupAdapterToActivityClicked.
        mGroupChatDetailInfoAdapter.rigisterListener(this);

        mDialogGroupManagerLastLeave = DialogUtil.groupManagerLastLeaveDialog(this, null);
        mDialogSomeMembersInGroup = DialogUtil.someMembersInGroupTipDialog(this, null, true);
        mDialogIviteSent = DialogUtil.sentInviteMembersDialog(this, null);
        mDialogAddFail = DialogUtil.addMembersFailDialog(this, null);
        mDialogOverMax = DialogUtil.overCountMaxMembersDialog(this, null);
        mDialogDeleteFail = DialogUtil.deleteMembersFailDialog(this, null);
        mDialogRenameFail = DialogUtil.updateGroupNameFailDialog(this, null);
        mDialogGroupDismiss = DialogUtil.groupDismissDialog(this, null);
        mDialogSetMyNicknameFail = DialogUtil.setGroupNicknameDialog(this, null);

        mShareReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A broadcast without "share_key" falls back to 20 and shows the success toast.
                // Values other than 20, 21 and 22 show nothing.
                int result = intent.getIntExtra("share_key", 20);

                switch (result) {
                    case 20:
                        ToastModel.showTextToast(mContext, getString(R.string.share_success));

                        break;
                    case 21:
                        ToastModel.showTextToast(mContext, getString(R.string.share_fail));
                        break;
                    case 22:
                        ToastModel.showTextToast(mContext, getString(R.string.share_cancel));
                        break;
                    default:
                        break;
                }
            }
        };

        LocalBroadcastManager.getInstance(mContext).registerReceiver(mShareReceiver, new IntentFilter("share_action"));
    }

    protected void initUI() {
        String title = String.format(this.getString(R.string.group_detail_info_title), String.valueOf(mChatConversationBean.groupUserIds.size()));
        mHeaderBar = (SohuhyTitleBar) findViewById(R.id.group_detail_info_header_bar);
        mHeaderBar.setTitle(title);
        mHeaderBar.setGoBackClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // 0 is the value of Activity.RESULT_CANCELED, so going back this way reports a
                // cancel to the caller.
                setResult(0);
                goBack();
            }
        });
        // A bare View is added as the list header. This happens here, before initData calls
        // setAdapter, because older ListView versions require headers to be added before the
        // adapter.
        mTopEmptyView = new View(mContext);
        mListView = (ListView) findViewById(R.id.group_detail_info_listview);
        mListView.addHeaderView(mTopEmptyView);
        mListView.setFastScrollEnabled(false);

        // Empty-state views are looked up and given the no-data text and a themed icon.
        mEmptyView = findViewById(R.id.group_detail_info_empty_layout);
        mEmptyIconImage = (ImageView) findViewById(R.id.common_feed_empty_image);
        mEmptyTextView = (TextView) findViewById(R.id.common_feed_empty_text);
        mEmptyTextView.setText(R.string.delete_members_no_data);

        // ThemeUtility picks between the light and night drawables.
        ThemeUtility.setImageViewSrc(mEmptyIconImage, R.drawable.sns_empty_icon_light, R.drawable.sns_empty_icon_night);


        // The right header button opens the share and quit menu built in showMoreDialog.
        View rightMore = findViewById(R.id.base_header_right);
        rightMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMoreDialog();
            }
        });

    }

    private void initData() {

        // Only server-backed groups fetch details and the invite permission here. A native group
        // stays local until a setting change or a share creates it on the server.
        if (!mChatConversationBean.isNativeConversation()) {
            mChatGroupMsgDataManager.refreshGroupDetail(Global.getUserId(), mChatConversationBean.groupId);
            ApiRequest.newChatGetMemberPermission(new RequestCallBackListener<ChatApiBeans.GroupMemberPermission>() {
                @Override
                public void onResponse(ChatApiBeans.GroupMemberPermission response, String otherCode) {
                    // The response can arrive after the screen has started finishing; it is
                    // dropped then, so nothing touches views that are going away.
                    if (isFinishing()) {
                        return;
                    }
                    if (response.isOkForOtherTeamCode()) {
                        // The server value is mapped onto the bean: invite_permission 0 becomes 20
                        // and any other value becomes 21. onGroupAdapterToActivityClicked checks
                        // for 20 when it counts the avatar slots.
                        if (response.data.invite_permission == 0) {
                            mChatConversationBean.invitePermission = 20;
                        } else {
                            mChatConversationBean.invitePermission = 21;
                        }
                        refreshMainView();
                    }
                }

                // A failed request is ignored, and invitePermission keeps whatever value the bean
                // already held.
                @Override
                public void onErrorResponse(Exception e) {

                }
            }, mChatConversationBean.groupId);
        }

        // The adapter wraps the same bean object that this activity keeps changing, and each group
        // setting row reports to the listener below.
        mGroupChatDetailInfoAdapter = new GroupChatDetailInfoAdapter(mContext, mChatConversationBean);
        mGroupChatDetailInfoAdapter.setListener(new OnGroupSettingItemClickListener() {
            @Override
            public void onGroupCheckMoreitemClicked(int item) {
                ActivityModel.toGroupAllMembersActivity(GroupChatDetailInfoActivity.this, mChatConversationBean);
            }

            @Override
            public void onGroupRenameClicked(int item) {
                ActivityModel.toResultGroupRenameActivity(mContext, mChatConversationBean, RENAME_CODE);
            }

            @Override
            public void onGroupSetMyNicknameClicked(int item) {
                ActivityModel.gotoGroupSetMyNicknameActivity(mContext, mChatConversationBean, SET_MY_NICKNAME_CODE);
            }

            @Override
            public void onGroupNoticeClicked(int item) {
                // An empty notice opens the editor only for the creator or a manager. Everyone
                // else, and any group that already has a notice, goes to the detail view. Both are
                // started with EDIT_NOTICE_CODE.
                if (TextUtils.isEmpty(mChatConversationBean.groupNotice) && (mChatConversationBean.isGroupCreator() || mChatConversationBean.isGroupManager())) {
                    ActivityModel.gotoGroupEditNoticeActivity(mContext, mChatConversationBean, EDIT_NOTICE_CODE);
                } else {
                    ActivityModel.gotoGroupNoticeDetailActivity(mContext, mChatConversationBean, EDIT_NOTICE_CODE);
                }
                // The notice-click BI value is "1" for the creator, "2" for a manager and "0"
                // otherwise. Creator is checked first, so a creator who is also a manager logs
                // "1".
                if (mChatConversationBean.isGroupCreator()) {
                    SnsBiGroupAgent.group_detail_notice_click("1");
                } else if (mChatConversationBean.isGroupManager()) {
                    SnsBiGroupAgent.group_detail_notice_click("2");
                }else{
                    SnsBiGroupAgent.group_detail_notice_click("0");
                }
            }

            @Override
            public void onGroupQRCodeClicked(int item) {
                ActivityModel.gotoGroupShowQRCodeActivity(mContext, mChatConversationBean);
                SnsBiGroupAgent.group_detail_qrcode_click(Global.getPid());
            }

            @Override
            public void onGroupPopRemindClicked(int item, final int notifyType) {

                // A native group has no server id to update. The group is created on the server
                // with the new notify type, and position 0 marks the notify switch for later
                // rollback.
                if (mChatConversationBean.isNativeConversation()) {
                    activeGroupAndSetting(0, notifyType, mChatConversationBean.saveType);
                    return;
                }

                mChatGroupMsgDataManager.changeNotifyType(Global.getUserId(),
                        mChatConversationBean.groupId,
                        notifyType, new ChatBaseCallBackListener<ChatBaseData>() {
                            @Override
                            public void onResponse(ChatBaseData response) {
                                // On success only the BI event is logged, and the switch keeps the
                                // state the user chose. Status 410 shows the group-dismissed tip,
                                // and any other failure shows the server message. Every failure
                                // path reverts the switch through settingFailChangeSwitch.
                                if (response.isOkForOtherTeamCode()) {
                                    setSettingBI(true, 0, notifyType,
                                            mChatConversationBean.saveType);
                                } else {
                                    if (response.status == 410) {
                                        DialogUtil.dismissDialog(mDialogGroupDismiss);
                                        DialogUtil.groupDismissDialog(mContext, mDialogGroupDismiss).show();
                                        settingFailChangeSwitch(0, notifyType,
                                                mChatConversationBean.saveType);
                                    } else {
                                        ToastModel.showRed(mContext, response.msg);
                                        settingFailChangeSwitch(0, notifyType,
                                                mChatConversationBean.saveType);
                                    }
                                }
                            }

                            @Override
                            public void onErrorResponse(Exception e) {
                                // A network error shows a generic failure toast and reverts the
                                // switch as well.
                                ToastModel.showRed(mContext, R.string.group_chat_toast_setting_fail);
                                settingFailChangeSwitch(0, notifyType,
                                        mChatConversationBean.saveType);
                            }
                        });
            }

            @Override
            public void onGroupSaveContactsClicked(int item, final int saveType) {
                // This follows the same flow as the notify switch, but uses position 1 and keeps
                // the bean's current notifyType.
                if (mChatConversationBean.isNativeConversation()) {
                    activeGroupAndSetting(1, mChatConversationBean.notifyType, saveType);
                    return;
                }

                mChatGroupMsgDataManager.changeSaveType(Global.getUserId(),
                        mChatConversationBean.groupId,
                        saveType, new ChatBaseCallBackListener<ChatBaseData>() {
                            @Override
                            public void onResponse(ChatBaseData response) {
                                if (response.isOkForOtherTeamCode()) {
                                    setSettingBI(true, 1,
                                            mChatConversationBean.notifyType, saveType);
                                } else {
                                    if (response.status == 410) {
                                        DialogUtil.dismissDialog(mDialogGroupDismiss);
                                        DialogUtil.groupDismissDialog(mContext, mDialogGroupDismiss).show();
                                        settingFailChangeSwitch(1,
                                                mChatConversationBean.notifyType, saveType);
                                    } else {
                                        ToastModel.showRed(mContext, response.msg);
                                        settingFailChangeSwitch(1,
                                                mChatConversationBean.notifyType, saveType);
                                    }
                                }
                            }

                            @Override
                            public void onErrorResponse(Exception e) {
                                ToastModel.showRed(mContext, R.string.group_chat_toast_setting_fail);
                                settingFailChangeSwitch(1,
                                        mChatConversationBean.notifyType, saveType);
                            }
                        });
            }

            @Override
            public void onGroupClearHistoryClicked(int item) {
                // The bean is passed to the dialog. Confirming lands in
                // onPopSelectDialogRightBtnClick, which clears messages by cId.
                mDialogClearHistory.show(mChatConversationBean);
                SnsBiGroupAgent.interaction_group_chat_details_chat_log_empty_button_click();
            }

            @Override
            public void onGroupQuitButtonClicked(int item) {
                // Shares the creator check in showQuitDialog with the header menu's quit item.
                showQuitDialog();
            }

            @Override
            public void onShowShareDialog() {
                // Ignores repeated taps while a share request or dialog is pending. The flag is
                // cleared when the share dialog is dismissed or the share request fails.
                if(!isShowingShare) {
                    isShowingShare = true;
                    requestShareData();
                }
            }
        });
        // Attaching the adapter here comes after the header was added in initUI.
        mListView.setAdapter(mGroupChatDetailInfoAdapter);
    }

    private void showMoreDialog() {
        // Builds a two-entry menu, share and quit; each entry dismisses the menu before it acts.
        final PopItemDialog dialog = new PopItemDialog(mContext);

        List<PopItemDialog.PopItemModel> menuList = new ArrayList<PopItemDialog.PopItemModel>();

        final PopItemDialog.PopItemModel item1 = new PopItemDialog.PopItemModel();
        item1.name = getString(R.string.share_item);
        item1.listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                requestShareData();
            }
        };
        menuList.add(item1);

        final PopItemDialog.PopItemModel item2 = new PopItemDialog.PopItemModel();
        item2.name = getString(R.string.quit_item);
        // The quit entry's text is shown in red.
        item2.textColorRes = getResources().getColor(R.color.Red_3);
        item2.listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The BI flag is true when the current user id equals the group's creator id.
                SnsBiGroupAgent.interaction_group_chat_details_exit_group_chat_icon_click(Global.getUserId().equals(mChatConversationBean.createUserId));
                showQuitDialog();
            }
        };
        menuList.add(item2);

        dialog.build(menuList, true);
        dialog.show();
    }

    private void showQuitDialog() {
        // A creator cannot leave while other members remain. With 3 members the creator gets the
        // last-leave tip, and a creator who is alone (size 1) gets the normal quit confirmation.
        if (mChatConversationBean.isGroupCreator() && mChatConversationBean.groupUserIds.size() > 1) {
            DialogUtil.dismissDialog(mDialogGroupManagerLastLeave);
            DialogUtil.groupManagerLastLeaveDialog(mContext, mDialogGroupManagerLastLeave).show();
        } else {
            mDialogQuitClear.show(mChatConversationBean);
        }
    }

    private void requestShareData() {
        if (mChatConversationBean.isNativeConversation()) {
            // The array is sized to the member list, so toArray below fills it instead of
            // allocating a new one.
            String[] userIds = new String[mChatConversationBean.groupUserIds.size()];
            // A native group is created on the server first, with the literal 1 and 0 as its
            // notify and save values and every member id. Only after that does the QR code request
            // run.
            mChatGroupMsgDataManager.createNetConversationByGroup(Global.getUserId(), mChatConversationBean.groupId, mChatConversationBean.groupName, new ChatBaseCallBackListener<ChatApiBeans.ChatGroupCreateResult>() {
                @Override
                public void onResponse(ChatApiBeans.ChatGroupCreateResult response) {
                    // authLogin receives the response before its status is checked, on success and
                    // failure alike.
                    ChatDataManager.getInstance(mContext).authLogin(response);
                    if (response.isOkForOtherTeamCode()) {
                        // The new server group id and thread id are written into the bean, and its
                        // cache is cleared, before realRequest uses groupId.
                        mChatConversationBean.groupId = response.data.group_id;
                        mChatConversationBean.cId = response.data.thread_id;
                        mChatConversationBean.clearCache();
                        realRequest();
                    } else {
                        // Every failure path resets isShowingShare, so a later tap can start a new
                        // share.
                        isShowingShare = false;
                        ToastModel.showRed(mContext, response.msg);
                    }
                }

                @Override
                public void onErrorResponse(Exception e) {
                    isShowingShare = false;
                    ToastModel.showNetworkError(mActivity);
                }
            }, 1, 0, mChatConversationBean.groupUserIds.toArray(userIds));
        } else {
            realRequest();
        }
    }

    private void realRequest() {
        // Requests the group's QR share data for the current user. Success starts the avatar
        // composite and stores the response for event 8008.
        ApiRequest.newChatGetGroupQRCode(new RequestCallBackListener<ChatApiBeans.ChatGroupQRCodeResult>() {
            @Override
            public void onResponse(ChatApiBeans.ChatGroupQRCodeResult response, String otherCode) {
                // If the screen is finishing, the response is dropped and the share goes no
                // further.
                if (isFinishing()) {
                    return;
                }
                if (response.isOkForOtherTeamCode()) {

                    // This call only schedules background work, so mShareResponse is assigned
                    // right after it on the same thread.
                    GroupChatDetailInfoActivity.this.getGroupAvatarImgPath();
                    mShareResponse = response;
                } else {
                    isShowingShare = false;
                    ToastModel.showTextToast(mActivity, response.msg);
                }
            }

            @Override
            public void onErrorResponse(Exception e) {
                isShowingShare = false;
                ToastModel.showNetworkError(mActivity);
            }
        }, mChatConversationBean.groupId, Global.getUserId());
    }

    private void getGroupAvatarImgPath() {
        // Builds the share thumbnail off the main thread, then uploads it in a continuation that
        // also runs on the background executor.
        Task.callInBackground(new Callable<String>() {
            @Override
            public String call() throws Exception {
                final List<Bitmap> avatarList = new ArrayList<>();

                // Takes up to five avatars, in member-list order, from members found in the user
                // cache. Members missing from the cache are skipped and do not count. With 8
                // members and the 2nd uncached, members 1, 3, 4, 5 and 6 are used.
                for (int i = 0; i < mChatConversationBean.groupUserIds.size() && avatarList.size() < 5; i++) {
                    String id = mChatConversationBean.groupUserIds.get(i);
                    ChatUserBean user = ChatUserDataManager.getInstance(mContext).getUserDataFromCache(id);
                    if (user != null) {
                        // The avatar bitmap is fetched synchronously, which is possible because
                        // this code runs on a background thread.
                        Bitmap bitmap = GlideUtils.getImageBitmap(user.avatar);
                        avatarList.add(bitmap);
                    }
                }

                // Builds a 200x200 composite from the collected avatars. It is saved at quality
                // 100 in the per-user download folder, and that file becomes the local thumbnail.
                Bitmap groupAvatarBitmap = JoinBitmaps.createBitmap(200, 200, avatarList, getResources().getColor(R.color.Blk_10));
                // The file name depends only on the group id, so each share of the same group
                // overwrites the same file in the user's download folder.
                String path = FileUtil.getImageDownloadPath(Global.getUserId()) + "/share_" + mChatConversationBean.groupId + ".jpg";
                BitmapUtility.saveBitmapToSdcard(groupAvatarBitmap, 100, path);
                return path;
            }
        }).continueWith(new Continuation<String, Object>() {
            @Override
            public Object then(Task<String> task) throws Exception {
                String path = task.getResult();
                // localUrl is written from the background executor and read later by
                // showShareDialog as the thumbnail.
                localUrl = path;
                uploadCoverImage(path);

                return null;
            }
        }, Task.BACKGROUND_EXECUTOR);
    }

    private void uploadCoverImage(String path) {
        // The saved file's MD5 is computed and passed along with its path to
        // uploadSharedQRCodeMd5.
        String md5 = FileUtil.getFileMD5(path);
        ChatDataManager.getInstance(this).uploadSharedQRCodeMd5(path, md5);
    }

    private void showShareDialog(final String netUrl, final ChatApiBeans.ChatGroupQRCodeResult response) {
        // Nothing is shown when the stored response is null.
        if(response != null) {

            final ShareData data = new ShareData();
            // Every share field is set under the same second argument, 7, and the click handler
            // reads the values back with 7.
            data.setContent(response.data.share_desc, 7);
            data.setTitle(response.data.share_title, 7);

            data.setLink(response.data.link_url, 7);
            // The thumbnail is the local composite file, while the in-app share paths below send
            // the uploaded netUrl as the picture.
            data.setThumbnailUrl(localUrl, 7);
            data.setContentType(0, 7);
            data.setProtoUrl(response.data.invite_proto_url, 7);
            final ShareDialog shareDialog = new ShareDialog(mActivity);
            shareDialog.setOnShareDialogClickListener(new OnShareDialogClickListener() {
                @Override
                public void onClick(int type) {
                    // Type 5 opens the chat picker with REQUEST_CODE_SHARE, and onActivityResult
                    // then forwards the message. Type 6 hands an info map to a transport activity.
                    // Type 7 only shows the copy toast. Any other type does nothing here.
                    switch (type) {
                        case 5:
                            HashMap<String, String> chatInfo = new HashMap<>();
                            chatInfo.put("com.sohu.kan.sohunews.keys.description", data.getContent(7));
                            chatInfo.put("com.sohu.kan.sohunews.keys.picPath", netUrl);
                            chatInfo.put("com.sohu.kan.sohunews.keys.title", data.getTitle(7));
                            // Newlines are stripped from the proto URL before it goes into the
                            // map.
                            chatInfo.put("com.sohu.kan.sohunews.keys.url", data.getProtoUrl(7).replaceAll("\n", ""));
                            ActivityModel.toShareFeedSendToChatActivity(mActivity, chatInfo, 6, REQUEST_CODE_SHARE);
                            break;
                        case 6:
                            HashMap<String, String> info = new HashMap<>();
                            info.put("com.sohu.kan.sohunews.keys.description", data.getContent(7));
                            info.put("com.sohu.kan.sohunews.keys.picPath", netUrl);
                            info.put("com.sohu.kan.sohunews.keys.title", data.getTitle(7));
                            info.put("com.sohu.kan.sohunews.keys.sharePic", netUrl);
                            info.put("com.sohu.kan.sohunews.keys.refer_id", "");
                            info.put("com.sohu.kan.sohunews.keys.url", data.getProtoUrl(7).replaceAll("\n", ""));
                            info.put("com.sohu.kan.sohunews.keys.sourceType", "");
                            info.put("newshost", "");
                            ActivityModel.toTransportActivityForSohuNews(mActivity, info, null, true);
                            break;
                        case 7:
                            ToastModel.showTextToast(mContext, R.string.copy_success);
                            break;
                        default:
                            break;
                    }
                }
            }).setShareData(data)
                    .setShowItem(new int[]{6, 5, 2, 1, 4, 3, 7})
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            // Dismissing the dialog in any way resets isShowingShare, so the next
                            // share tap is accepted.
                            isShowingShare = false;
                        }
                    });
            shareDialog.show();
        }
    }

    /**
     * Creates the native group on the server with the requested notify and save states and all
     * member ids, and logs BI on success. changeStatePosition tells the rollback code which switch
     * to reset.
     */
    private void activeGroupAndSetting(final int changeStatePosition, final int notifyState, final int saveState) {
        ArrayList<String> groupIds = mChatConversationBean.groupUserIds;
        String[] groupIdsArr = new String[mChatConversationBean.groupUserIds.size()];
        String[] groupIdsArr1 = groupIds.toArray(groupIdsArr);
        mChatGroupMsgDataManager.createNetConversationByGroup(Global.getUserId(),
                mChatConversationBean.groupId,
                mChatConversationBean.groupName, new ChatBaseCallBackListener<ChatApiBeans.ChatGroupCreateResult>() {
                    @Override
                    public void onResponse(ChatApiBeans.ChatGroupCreateResult response) {
                        if (response.isOkForOtherTeamCode()) {
                            setSettingBI(true, changeStatePosition, notifyState, saveState);
                            // A group nickname set locally is pushed once the server group exists.
                            // If that push fails, the switch is reverted even though the group
                            // itself was created.
                            if (!TextUtils.isEmpty(mChatConversationBean.groupNickname)) {
                                mChatGroupMsgDataManager.changeGroupNickname(Global.getUserId(),
                                        mChatConversationBean.groupId,
                                        mChatConversationBean.groupNickname, new ChatBaseCallBackListener<ChatBaseData>() {
                                            @Override
                                            public void onResponse(ChatBaseData response) {
                                            }

                                            @Override
                                            public void onErrorResponse(Exception e) {
                                                ToastModel.showRed(mContext, R.string.group_chat_toast_setting_fail);
                                                settingFailChangeSwitch(changeStatePosition, notifyState, saveState);
                                            }
                                        });
                            }
                        } else {
                            // Status 410 shows the group-dismissed tip, and any other failure
                            // shows the server message. Both revert the switch.
                            if (response.status == 410) {
                                DialogUtil.dismissDialog(mDialogGroupDismiss);
                                DialogUtil.groupDismissDialog(mContext, mDialogGroupDismiss).show();
                                settingFailChangeSwitch(changeStatePosition, notifyState, saveState);
                            } else {
                                ToastModel.showRed(mContext, response.msg);
                                settingFailChangeSwitch(changeStatePosition, notifyState, saveState);
                            }
                        }
                    }

                    @Override
                    public void onErrorResponse(Exception e) {
                        ToastModel.showRed(mContext, R.string.group_chat_toast_setting_fail);
                        settingFailChangeSwitch(changeStatePosition, notifyState, saveState);
                    }
                }, notifyState, saveState, groupIdsArr1);
    }

    /**
     * Logs a failure BI event, then puts the switch back to its state before the tap. A failed
     * request for notifyState 1 calls setCheckPopRemindBg(false), and any other value calls it
     * with true. The save-to-contacts switch follows the same mapping.
     */
    public void settingFailChangeSwitch(int changeStatePosition, int notifyState, int saveState) {
        setSettingBI(false, changeStatePosition, notifyState, saveState);
        if (changeStatePosition == 0) {
            if (notifyState == 1) {
                mGroupChatDetailInfoAdapter.setCheckPopRemindBg(false);
            } else {
                mGroupChatDetailInfoAdapter.setCheckPopRemindBg(true);
            }
        } else {
            if (saveState == 1) {
                mGroupChatDetailInfoAdapter.setCheckSaveContactsBg(false);
            } else {
                mGroupChatDetailInfoAdapter.setCheckSaveContactsBg(true);
            }
        }

    }

    /**
     * A success logs the requested value. A failure logs the opposite value (0 becomes 1, anything
     * else becomes 0), which is the state that remains; for example, a failed notifyState 1 logs
     * 0.
     */
    private void setSettingBI(boolean isSuccess, int changeStatePosition, int notifyState, int saveState){
        if(isSuccess){
            if (changeStatePosition == 0) {
                SnsBiGroupAgent.interaction_group_chat_details_message_free_icon_click(notifyState);
            } else {
                SnsBiGroupAgent.interaction_group_chat_details_save_to_address_list_icon_click(saveState);
            }
        } else {
            if (changeStatePosition == 0) {
                if (notifyState == 0) {
                    SnsBiGroupAgent.interaction_group_chat_details_message_free_icon_click(1);
                } else {
                    SnsBiGroupAgent.interaction_group_chat_details_message_free_icon_click(0);
                }
            } else {
                if (saveState == 0) {
                    SnsBiGroupAgent.interaction_group_chat_details_save_to_address_list_icon_click(1);
                } else {
                    SnsBiGroupAgent.interaction_group_chat_details_save_to_address_list_icon_click(0);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A rename that comes back OK only refreshes the list. A canceled one with data reads
        // GROUP_NAME_RESULT and shows either the group-dismissed tip or the rename-failed tip.
        if (requestCode == RENAME_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                mGroupChatDetailInfoAdapter.notifyDataSetChanged();
            } else if (resultCode == Activity.RESULT_CANCELED) {
                if (data != null) {
                    String resultStr = data.getExtras().getString("GROUP_NAME_RESULT");
                    if (resultStr.equals("GROUP_DISMISS")) {
                        DialogUtil.dismissDialog(mDialogGroupDismiss);
                        DialogUtil.groupDismissDialog(mContext, mDialogGroupDismiss).show();
                    } else if (resultStr.equals("RENAME_ERROR")) {
                        DialogUtil.dismissDialog(mDialogRenameFail);
                        DialogUtil.updateGroupNameFailDialog(mContext, mDialogRenameFail).show();
                    }
                }
            }
        } else if (requestCode == ADD_MEMBERS_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    String resultStr = data.getExtras().getString("RESULT_STATE");
                    // All five add-related tips are closed before one is chosen, so at most one of
                    // them is showing afterwards.
                    DialogUtil.dismissDialog(mDialogGroupManagerLastLeave,
                            mDialogSomeMembersInGroup,
                            mDialogIviteSent,
                            mDialogAddFail,
                            mDialogOverMax);
                    // ONE_IN_GROUP and SOME_IN_GROUP use the same dialog and differ only in the
                    // boolean argument.
                    if (resultStr.equals("ONE_IN_GROUP")) {
                        DialogUtil.someMembersInGroupTipDialog(mContext, mDialogSomeMembersInGroup, true).show();
                    } else if (resultStr.equals("SOME_IN_GROUP")) {
                        DialogUtil.someMembersInGroupTipDialog(mContext, mDialogSomeMembersInGroup, false).show();
                    } else if (resultStr.equals("ADD_FAIL")) {
                        DialogUtil.addMembersFailDialog(mContext, mDialogAddFail).show();
                    } else if (resultStr.equals("OVER_MAX")) {
                        DialogUtil.overCountMaxMembersDialog(mContext, mDialogOverMax).show();
                    } else if (resultStr.equals("IVITE_SENT")) {
                        DialogUtil.sentInviteMembersDialog(mContext, mDialogIviteSent).show();
                    } else if (resultStr.equals("GROUP_DISMISS")) {
                        DialogUtil.dismissDialog(mDialogGroupDismiss);
                        DialogUtil.groupDismissDialog(mContext, mDialogGroupDismiss).show();
                    }
                }
            }
        } else if (requestCode == DELETE_MEMBERS_CODE) {
            // For member deletion only canceled results with data are handled, showing the
            // dismissed or delete-failed tip. RESULT_OK gets no handling here.
            if (data != null) {
                if (resultCode == Activity.RESULT_CANCELED) {
                    String resultStr = data.getStringExtra("RESULT_STATE");
                    if (resultStr.equals("GROUP_DISMISS")) {
                        DialogUtil.dismissDialog(mDialogGroupDismiss);
                        DialogUtil.groupDismissDialog(mContext, mDialogGroupDismiss).show();
                    } else if (resultStr.equals("DELETE_FAIL")) {
                        DialogUtil.dismissDialog(mDialogDeleteFail);
                        DialogUtil.deleteMembersFailDialog(mContext, mDialogDeleteFail).show();
                    }
                }
            }
        } else if (requestCode == SET_MY_NICKNAME_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    // The returned bean replaces the field, and the adapter is given the extra
                    // again before the list is redrawn.
                    mChatConversationBean = (ChatConversationBean) data.getSerializableExtra("ChatConversationBean");
                    mGroupChatDetailInfoAdapter.setOnUserDataChanged((ChatConversationBean) data.getSerializableExtra("ChatConversationBean"));
                    mGroupChatDetailInfoAdapter.notifyDataSetChanged();
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                if (data != null) {
                    // A canceled nickname result with data reads GROUP_NICKNAME_RESULT and shows
                    // either the dismissed tip or the nickname-failed tip.
                    String resultStr = data.getExtras().getString("GROUP_NICKNAME_RESULT");
                    if (resultStr.equals("GROUP_DISMISS")) {
                        DialogUtil.dismissDialog(mDialogGroupDismiss);
                        DialogUtil.groupDismissDialog(mContext, mDialogGroupDismiss).show();
                    } else if (resultStr.equals("SET_NICKNAME_ERROR")) {
                        DialogUtil.dismissDialog(mDialogSetMyNicknameFail);
                        DialogUtil.setGroupNicknameDialog(mContext, mDialogSetMyNicknameFail).show();
                    }
                }
            }
        } else if (requestCode == REQUEST_CODE_SHARE) {
            if (resultCode == Activity.RESULT_OK) {
                // The type of the "other" extra picks the target. A ChatUserBean forwards the
                // message to that user. Anything else is cast to a conversation and the message
                // goes to that group, but only when both extras are non-null.
                if (data.getSerializableExtra("NEW_CHAT_INTENT_KEY_BEAN_OTHER") instanceof ChatUserBean) {
                    ChatMessageBean msg = (ChatMessageBean) data.getSerializableExtra("NEW_CHAT_INTENT_KEY_BEAN");
                    ChatUserBean user = (ChatUserBean) data.getSerializableExtra("NEW_CHAT_INTENT_KEY_BEAN_OTHER");
                    if (msg != null && user != null) {
                        mDataModel.forwardMsg(Global.getUserId(), user, msg);
                    }
                } else {

                    ChatMessageBean msg = (ChatMessageBean) data.getSerializableExtra("NEW_CHAT_INTENT_KEY_BEAN");
                    ChatConversationBean group = (ChatConversationBean) data.getSerializableExtra("NEW_CHAT_INTENT_KEY_BEAN_OTHER");
                    if (msg != null && group != null) {
                        ChatGroupMsgDataManager mDataModelGroup = ChatGroupMsgDataManager.getInstance(mContext);
                        mDataModelGroup.forwardMsgToGroup(Global.getUserId(), group, msg);
                    }
                }
            }
        }else if (requestCode != EDIT_NOTICE_CODE){
            ShareUtil.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onEvent(int what, Object data) {
        switch (what) {
            case 2002:
                // The update applies only when the event's sign key matches this conversation. The
                // item must then be non-null and either equal the bean or share both joinIds and
                // pullUserId.
                if (this.mChatConversationBean.getConversationSignKey().equals(((ConversationItemRefreshEvent) data).getSignKey())) {
                    ChatConversationBean item = ((ConversationItemRefreshEvent) data).getData();
                    if (item != null && (this.mChatConversationBean.equals(item)
                            || (this.mChatConversationBean.joinIds.equals(item.joinIds) && this.mChatConversationBean.pullUserId.equals(item.pullUserId)))) {
                        // Fields are copied into the existing bean rather than swapping it out,
                        // then the title and list are refreshed.
                        this.mChatConversationBean.cloneBy(item);
                        refreshMainView();
                        mGroupChatDetailInfoAdapter.notifyDataSetChanged();
                    }
                }
                break;
            case 3004:
                // Event 3004 closes the screen.
                goBack();
                break;
            case 6010:
                // Event 6010 refreshes the title and list from the current bean without changing
                // any data.
                refreshMainView();
                mGroupChatDetailInfoAdapter.notifyDataSetChanged();
                break;
            case 8008:
                DownloadRefreshEvent event = ((DownloadRefreshEvent) data);
                String url = event.getUrl();
                // A non-empty URL opens the share dialog with the stored QR response. An empty URL
                // resets isShowingShare so sharing can be tried again.
                if(!TextUtils.isEmpty(url)) {
                    showShareDialog(url, mShareResponse);
                } else {
                    isShowingShare = false;
                }
                break;
            default:
                break;
        }
    }

    protected void gotoFriendProfile(ChatUserBean userInfo) {
        // Opens a profile with the id, name and avatar taken from the user bean.
        ActivityModel.toProfileActivity(mContext, userInfo.uId, userInfo.userName, userInfo.avatar, SnsBiPages.ChatFriendsList);
    }

    protected void gotoFriendProfile1(String userId) {
        // Opens a profile from the id alone, with null name and avatar; member-grid taps use this
        // one.
        ActivityModel.toProfileActivity(mContext, userId, null, null, SnsBiPages.ChatFriendsList);
    }

    @Override
    public void onPopSelectDialogLeftBtnClick(ChatPopSelectDialog dialog, Object data) {
        // The left button only closes whichever of the two confirm dialogs sent the click.
        if (dialog == mDialogClearHistory) {
            DialogUtil.dismissDialog(mDialogClearHistory);
        } else if (dialog == mDialogQuitClear) {
            DialogUtil.dismissDialog(mDialogQuitClear);
        }
    }

    @Override
    public void onPopSelectDialogRightBtnClick(ChatPopSelectDialog dialog, Object data) {
        if (dialog == mDialogClearHistory) {
            // Clears the messages stored under the conversation's cId, then closes the dialog.
            mDataModel.cleanMessage(Global.getUserId(), mChatConversationBean.cId);
            DialogUtil.dismissDialog(mDialogClearHistory);
            SnsBiGroupAgent.interaction_group_chat_details_empty_button_click();
        } else if (dialog == mDialogQuitClear) {
            // A native group is left locally at once, and the screen closes with RESULT_OK without
            // waiting for a reply.
            if (mChatConversationBean.isNativeConversation()) {
                mChatGroupMsgDataManager.quitGroupNative(Global.getUserId(), mChatConversationBean.groupId);
                SnsBiGroupAgent.interaction_group_chat_details_exit_button_click(Global.getUserId().equals(mChatConversationBean.createUserId));
                GroupChatDetailInfoActivity.this.setResult(Activity.RESULT_OK);
                goBack();
            } else {
                SnsBiGroupAgent.interaction_group_chat_details_exit_button_click(Global.getUserId().equals(mChatConversationBean.createUserId));
                mChatGroupMsgDataManager.quitGroup(Global.getUserId(), mChatConversationBean.groupId, new ChatBaseCallBackListener<ChatBaseData>() {
                    @Override
                    public void onResponse(ChatBaseData response) {
                        if (response.isOkForOtherTeamCode()) {
                            GroupChatDetailInfoActivity.this.setResult(Activity.RESULT_OK);
                            goBack();
                        } else if (response.status == 409) {
                            DialogUtil.dismissDialog(mDialogGroupManagerLastLeave);
                            DialogUtil.groupManagerLastLeaveDialog(mContext, mDialogGroupManagerLastLeave).show();
                        } else {
                            ToastModel.showRed(mContext, response.msg);
                        }
                    }

                    @Override
                    public void onErrorResponse(Exception e) {
                        ToastModel.showRed(mContext, R.string.group_chat_error_error);
                    }
                });
            }
            // The confirm dialog closes right after the quit request starts, before any response
            // has arrived.
            DialogUtil.dismissDialog(mDialogQuitClear);
        }
    }

    @Override
    public void onGroupAdapterToActivityClicked(int position) {
        // Number of member avatars shown before the add and remove entries
        int userLength = 25;
        int size = mChatConversationBean.groupUserIds.size();
        // Creators and managers with more than 23 members get 23 avatars. Everyone else gets at
        // most 25, or 24 when invitePermission is 20 and there are over 24 members. For example, a
        // plain member of 30 with permission 21 sees 25 avatars, the same member with permission
        // 20 sees 24, and a manager of 10 sees 10.
        if ((!mChatConversationBean.isGroupCreator() && !mChatConversationBean.isGroupManager()) || size <= 23) {
            if (mChatConversationBean.invitePermission == 20 && size > 24) {
                userLength = 24;
            } else if (size <= 25) {
                userLength = size;
            }
        } else {
            userLength = 23;
        }
        // Positions below userLength open that member's profile, position userLength opens the add
        // picker, and userLength + 1 opens removal. A manager of 30 gets add at 23 and remove at
        // 24, and positions past those do nothing.
        if (position < userLength) {
            gotoFriendProfile1(mChatConversationBean.groupUserIds.get(position));
            SnsBiGroupAgent.interaction_group_chat_details_user_avatar_click();
        } else if (position == userLength) {
            // Opens the member picker with ADD_MEMBERS_CODE, and its result is turned into a tip
            // dialog in onActivityResult.
            ActivityModel.toGroupSelectMembersActivity(this, mChatConversationBean, 3002, ADD_MEMBERS_CODE);
            SnsBiGroupAgent.interaction_group_chat_details_adding_icon_click();
        } else if (position == userLength + 1) {
            // Opens member removal with DELETE_MEMBERS_CODE; only its canceled results are handled
            // in onActivityResult.
            ActivityModel.toDeleteMembers(this, mChatConversationBean, DELETE_MEMBERS_CODE);
        }
    }
}
