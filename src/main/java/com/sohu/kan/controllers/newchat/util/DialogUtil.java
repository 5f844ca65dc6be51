/*
 * Static factories that build the chat screens' dialogs and long-press menus; none of them shows
 * what it returns. Confirmation dialogs are ChatPopSelectDialog variants configured by a setter
 * chain for content text, left and right button labels and a click listener, and the chain's
 * result is returned. Tip dialogs are PopTipDialog objects; a caller can pass an existing one back
 * in to be rebuilt with new text instead of creating a new one. refreshLongClickPopWindow fills a
 * list popup with message actions, and the two closing helpers dismiss whichever of the given
 * dialogs are showing.
 */
package com.sohu.kan.controllers.newchat.util;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.common.view.popdialog.PopItemDialog;
import com.sohu.kan.common.view.popdialog.PopTipDialog;
import com.sohu.kan.common.view.popupwindow.BaseListPopupWindow;
import com.sohu.kan.common.view.popupwindow.Item;
import com.sohu.kan.common.view.popupwindow.ListTextPopupWindow;
import com.sohu.kan.common.view.popupwindow.TextViewItem;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatMessageBean;
import com.sohu.kan.controllers.newchat.core.ChatBaseActivity;
import com.sohu.kan.controllers.newchat.ui.forwardfeed.ChatPopContactDialog;
import com.sohu.kan.controllers.newchat.ui.forwardfeed.ChatPopFriendsDialog;
import com.sohu.kan.controllers.newchat.ui.forwardfeed.ContactDialogAdapter;
import com.sohu.kan.controllers.newchat.ui.forwardfeed.FriendsDialogAdapter;
import com.sohu.kan.controllers.newchat.ui.forwardfriend.ChatPopForwardDialog;
import com.sohu.kan.controllers.newchat.widget.ChatPopSelectDialog;
import com.sohu.kan.sns_requests.ApiAddress;

import java.util.ArrayList;
import java.util.List;

public class DialogUtil {

    /**
     * Private constructor, because the class offers only static methods.
     */
    private DialogUtil() {

    }


    /**
     * 功能：聊天会话空间删除对话记录提醒的
     */
    public static ChatPopSelectDialog newConversationDeleteAskDialog(Context context, ChatPopSelectDialog.OnPopSelectDialogBtnClickListener listener) {
        // Content text and both button labels are string resource ids. The confirmation factories
        // below differ only in these three resources and, in some cases, the dialog subtype.
        ChatPopSelectDialog dialog = ChatPopSelectDialog.newInstance(context);
        return dialog.setContentText(R.string.newchat_dialog_delete_list_title)
                .setLeftBtnText(R.string.newchat_dialog_delete_list_left)
                .setRightBtnText(R.string.newchat_dialog_delete_list_right)
                .setListener(listener);
    }

    /**
     * 功能：聊天空间删除对话记录提醒的
     */
    public static ChatPopSelectDialog newMsgDeleteAskDialog(Context context, ChatPopSelectDialog.OnPopSelectDialogBtnClickListener listener) {
        ChatPopSelectDialog dialog = ChatPopSelectDialog.newInstance(context);
        return dialog.setContentText(R.string.newchat_dialog_delete_title)
                .setLeftBtnText(R.string.newchat_dialog_delete_left)
                .setRightBtnText(R.string.newchat_dialog_delete_right)
                .setListener(listener);
    }

    /**
     * 功能：聊天空间重发消息提醒的
     */
    public static ChatPopSelectDialog newMsgResendAskDialog(Context context, ChatPopSelectDialog.OnPopSelectDialogBtnClickListener listener) {
        ChatPopSelectDialog dialog = ChatPopSelectDialog.newInstance(context);
        return dialog.setContentText(R.string.newchat_dialog_resend_title)
                .setLeftBtnText(R.string.newchat_dialog_resend_left)
                .setRightBtnText(R.string.newchat_dialog_resend_right)
                .setListener(listener);
    }

    /**
     * 功能：聊天空间撤回消息提醒的
     */
    public static ChatPopSelectDialog newMsgCancelAskDialog(Context context, ChatPopSelectDialog.OnPopSelectDialogBtnClickListener listener) {
        ChatPopSelectDialog dialog = ChatPopSelectDialog.newInstance(context);
        return dialog.setContentText(R.string.newchat_dialog_cancel_title)
                .setLeftBtnText(R.string.newchat_dialog_cancel_left)
                .setRightBtnText(R.string.newchat_dialog_cancel_right)
                .setListener(listener);
    }

    /**
     * 功能：聊天空间撤回消息的提示弹窗
     */
    public static PopTipDialog newMsgCancelTipDialog(Context context) {
        PopTipDialog dialog = new PopTipDialog(context);
        // Built with an empty message, left-aligned with vertical centring, and limited to four
        // lines; the message text itself is not supplied here.
        dialog.build("");
        dialog.setContentGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        dialog.setContentMaxLine(4);
        return dialog;
    }

    /**
     * 功能：登录提示弹窗
     */
    public static PopTipDialog newLoginTipDialog(final Context context) {
        // Unlike the other tip factories, this one makes no build call, so the dialog is returned
        // without any message.
        PopTipDialog dialog = new PopTipDialog(context);
        return dialog;
    }

    /**
     * 功能：创建帮助中心弹窗
     */
    public static PopItemDialog createHelpDialog(Context context) {
        PopItemDialog dialog = new PopItemDialog(context);
        List<PopItemDialog.PopItemModel> menuList = new ArrayList<>();
        PopItemDialog.PopItemModel item01 = new PopItemDialog.PopItemModel();
        item01.name = context.getString(R.string.help_center_dialog_text);
        // The only menu item opens the help page in the in-app browser from the context the dialog
        // was created with.
        item01.listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityModel.toHUYOUBrowser(context, ApiAddress.REDPACKET_HELP_PAGE, null);
            }
        };
        menuList.add(item01);
        dialog.build(menuList, true);
        return dialog;
    }

    public static ChatPopSelectDialog newMsgForwardDialog(Context context, ChatMessageBean messageBean, ChatPopSelectDialog.OnPopSelectDialogBtnClickListener listener) {
        // setShowData is called first, on the ChatPopForwardDialog type, so the message to forward
        // is attached before the shared setters continue the chain.
        ChatPopForwardDialog dialog = ChatPopForwardDialog.newInstance(context);
        return dialog.setShowData(messageBean)
                .setContentText(R.string.newchat_dialog_forward_title)
                .setLeftBtnText(R.string.newchat_dialog_forward_left)
                .setRightBtnText(R.string.newchat_dialog_forward_right)
                .setListener(listener);
    }

    /**
     * 重新登录提醒的弹窗
     */
    public static ChatPopSelectDialog newReLoginAskDialog(Context context, ChatPopSelectDialog.OnPopSelectDialogBtnClickListener listener) {
        ChatPopSelectDialog dialog = ChatPopSelectDialog.newInstance(context);
        return dialog.setContentText(R.string.newchat_dialog_login_title)
                .setLeftBtnText(R.string.newchat_dialog_login_left)
                .setRightBtnText(R.string.newchat_dialog_login_right)
                .setListener(listener);
    }

    /**
     * 选择联系人发送动态的弹窗
     */
    public static ChatPopContactDialog newMsgFeedDialog(Context context, ChatPopSelectDialog.OnPopSelectDialogBtnClickListener listener) {
        ChatPopContactDialog popContactDialog = ChatPopContactDialog.newInstance(context);
        // The cast restores the ChatPopContactDialog type that the chained setters' return type
        // does not carry.
        return (ChatPopContactDialog) popContactDialog.setContentText(R.string.newchat_feed_title_dialog)
                .setLeftBtnText(R.string.newchat_feed_btn_dialog_left)
                .setRightBtnText(R.string.newchat_feed_btn_dialog_right)
                .setListener(listener);
    }

    /**
     * 发送动态给XXX
     */
    public static ChatPopSelectDialog newMsgFeedSendToDialog(Context context, ChatMessageBean feed, ChatPopSelectDialog.OnPopSelectDialogBtnClickListener listener) {
        ChatPopForwardDialog dialog = ChatPopForwardDialog.newInstance(context);
        // Reuses the forward dialog's title text but takes its button labels from the feed-sending
        // dialog.
        return dialog.setShowData(feed)
                .setContentText(R.string.newchat_dialog_forward_title)
                .setLeftBtnText(R.string.newchat_feed_btn_dialog_left)
                .setRightBtnText(R.string.newchat_feed_btn_dialog_right)
                .setListener(listener);
    }

    /**
     * 黑名单
     */
    public static ChatPopContactDialog newBlackContactDialog(Context context, ChatPopSelectDialog.OnPopSelectDialogBtnClickListener listener, ContactDialogAdapter.onContactClickListener deleteListener) {
        ChatPopContactDialog popContactDialog = ChatPopContactDialog.newInstance(context);
        // Unlike the plain confirmation factories, this one also sets mode 0, a delete listener
        // for entries in the contact list, and setAutoClickDismiss(false).
        return (ChatPopContactDialog) popContactDialog.setMode(0).setDeleteListener(deleteListener)
                .setContentText(R.string.dialog_black_title)
                .setLeftBtnText(R.string.dialog_black_left)
                .setRightBtnText(R.string.dialog_black_right)
                .setAutoClickDismiss(false)
                .setListener(listener);
    }


    /**
     * 功能：创建群内成员列表
     */
    public static ChatPopFriendsDialog createGroupContactDialog(Context context, ChatPopSelectDialog.OnPopSelectDialogBtnClickListener listener, FriendsDialogAdapter.onContactClickListener deleteListener) {
        ChatPopFriendsDialog dialogComponent = ChatPopFriendsDialog.newInstance(context);
        // The creation and add-member factories use the same setup on ChatPopFriendsDialog and
        // differ only in their text resources.
        return (ChatPopFriendsDialog) dialogComponent.setMode(0)
                .setDeleteListener(deleteListener)
                .setContentText(R.string.members_dialog_title)
                .setLeftBtnText(R.string.members_dialog_left)
                .setRightBtnText(R.string.members_dialog_right)
                .setAutoClickDismiss(false)
                .setListener(listener);
    }

    /**
     * 功能：添加成员到群聊列表
     */
    public static ChatPopFriendsDialog addMembersToGroupContactDialog(Context context, ChatPopSelectDialog.OnPopSelectDialogBtnClickListener listener, FriendsDialogAdapter.onContactClickListener deleteListener) {
        ChatPopFriendsDialog dialogComponent = ChatPopFriendsDialog.newInstance(context);
        return (ChatPopFriendsDialog) dialogComponent.setMode(0)
                .setDeleteListener(deleteListener)
                .setContentText(R.string.members_btn_add_title)
                .setLeftBtnText(R.string.members_btn_add_cancel)
                .setRightBtnText(R.string.members_btn_add_finish)
                .setAutoClickDismiss(false)
                .setListener(listener);
    }

    /**
     * 功能：从群聊中删除成员
     */
    public static ChatPopContactDialog deleteMembersContactDialog(Context context, ChatPopSelectDialog.OnPopSelectDialogBtnClickListener listener, ContactDialogAdapter.onContactClickListener deleteListener) {
        ChatPopContactDialog dialog = ChatPopContactDialog.newInstance(context);
        // Same configuration as the blacklist dialog on ChatPopContactDialog, with the group
        // member removal texts.
        return (ChatPopContactDialog) dialog.setMode(0)
                .setDeleteListener(deleteListener)
                .setContentText(R.string.delete_members_dialog_title)
                .setLeftBtnText(R.string.delete_members_dialog_left)
                .setRightBtnText(R.string.delete_members_dialog_right)
                .setAutoClickDismiss(false)
                .setListener(listener);
    }

    /**
     * 功能：创建删除群成员提示
     */
    public static PopTipDialog refreshDeleteMembersTipDialog(Context context, PopTipDialog dialog, boolean isOne) {
        // A null dialog causes a new one to be created; a non-null one is rebuilt in place, so
        // repeated calls with the returned object reuse a single dialog. isOne selects the
        // singular or the plural message.
        if (dialog == null) {
            dialog = new PopTipDialog(context);
        }
        dialog.build(context.getString(isOne ? R.string.newchat_dialog_tip_group_delete_one : R.string.newchat_dialog_tip_group_delete));
        return dialog;
    }


    /**
     * 创建删除聊天记录的弹窗
     */
    public static ChatPopSelectDialog clearChatHistoryDialog(Context context, ChatPopSelectDialog.OnPopSelectDialogBtnClickListener listener) {
        ChatPopSelectDialog dialog = ChatPopSelectDialog.newInstance(context);
        return dialog.setContentText(R.string.clear_chat_history_sure)
                .setLeftBtnText(R.string.clear_chat_history_no)
                .setRightBtnText(R.string.clear_chat_history_yes)
                .setListener(listener);
    }

    public static ChatPopSelectDialog toBindPhoneDialog(Context context, ChatPopSelectDialog.OnPopSelectDialogBtnClickListener listener) {
        ChatPopSelectDialog dialog = ChatPopSelectDialog.newInstance(context);
        return dialog.setContentText(R.string.to_bind_phone)
                .setLeftBtnText(R.string.to_bind_cancel)
                .setRightBtnText(R.string.to_bind_ok)
                .setListener(listener);
    }


    public static ChatPopSelectDialog quitChatClearDialog(Context context, ChatPopSelectDialog.OnPopSelectDialogBtnClickListener listener) {
        ChatPopSelectDialog dialog = ChatPopSelectDialog.newInstance(context);
        return dialog.setContentText(R.string.group_chat_quit_and_clear)
                .setLeftBtnText(R.string.group_chat_quit_and_clear_no)
                .setRightBtnText(R.string.group_chat_quit_and_clear_yes)
                .setListener(listener);
    }



    public static ChatPopSelectDialog sendInviteCardContactDialog(Context context, ChatPopSelectDialog.OnPopSelectDialogBtnClickListener listener) {
        ChatPopSelectDialog popSelectDialog = ChatPopSelectDialog.newInstance(context);
        return popSelectDialog.setContentText(R.string.group_chat_dialog_invite_card_title)
                .setLeftBtnText(R.string.group_chat_dialog_invite_card_no)
                .setRightBtnText(R.string.group_chat_dialog_invite_card_yes)
                .setListener(listener);
    }


    public static PopTipDialog overCountMaxMembersDialog(Context context, PopTipDialog dialog) {
        // The tip factories from here down follow the same rule: create one when null, otherwise
        // rebuild the given dialog with its fixed message.
        if (dialog == null)
            dialog = new PopTipDialog(context);
        dialog.build(context.getString(R.string.group_chat_x_add_over_count));
        return dialog;
    }

    public static PopTipDialog sentInviteMembersDialog(Context context, PopTipDialog dialog) {
        if (dialog == null)
            dialog = new PopTipDialog(context);
        dialog.build(context.getString(R.string.group_chat_x_sent_invite));
        return dialog;
    }

    public static PopTipDialog removeMemberFailDialog(Context context, PopTipDialog dialog) {
        if (dialog == null)
            dialog = new PopTipDialog(context);
        dialog.build(context.getString(R.string.group_chat_x_remove_member_fail));
        return dialog;
    }

    public static PopTipDialog deleteMembersFailDialog(Context context, PopTipDialog dialog) {
        if (dialog == null)
            dialog = new PopTipDialog(context);
        dialog.build(context.getString(R.string.group_chat_x_delete_members_fail));
        return dialog;
    }

    public static PopTipDialog addMembersFailDialog(Context context, PopTipDialog dialog) {
        if (dialog == null)
            dialog = new PopTipDialog(context);
        dialog.build(context.getString(R.string.group_chat_x_add_members_fail));
        return dialog;
    }

    public static PopTipDialog updateGroupNameFailDialog(Context context, PopTipDialog dialog) {
        if (dialog == null)
            dialog = new PopTipDialog(context);
        dialog.build(context.getString(R.string.group_chat_x_update_groupname_fail));
        return dialog;
    }

    /**提示群昵称*/
    public static PopTipDialog setGroupNicknameDialog(Context context, PopTipDialog dialog) {
        if (dialog == null)
            dialog = new PopTipDialog(context);
        dialog.build(context.getString(R.string.group_chat_x_set_group_nickname_fail));
        return dialog;
    }

    public static PopTipDialog groupManagerLastLeaveDialog(Context context, PopTipDialog dialog) {
        if (dialog == null)
            dialog = new PopTipDialog(context);
        dialog.build(context.getString(R.string.group_chat_x_groupmanager_last_leave));
        return dialog;
    }

    public static PopTipDialog joinOverMaxCountDialog(Context context, PopTipDialog dialog) {
        if (dialog == null)
            dialog = new PopTipDialog(context);
        dialog.build(context.getString(R.string.group_chat_x_join_over_count));
        return dialog;
    }

    public static PopTipDialog inviteDateOverDialog(Context context, PopTipDialog dialog) {
        if (dialog == null)
            dialog = new PopTipDialog(context);
        dialog.build(context.getString(R.string.group_chat_x_date_over));
        return dialog;
    }

    public static PopTipDialog userJoinedByOtherDialog(Context context, PopTipDialog dialog, String userName) {
        if (dialog == null)
            dialog = new PopTipDialog(context);
        // The resource string is a format pattern, and userName is substituted into it with
        // String.format.
        dialog.build(String.format(context.getString(R.string.group_chat_x_user_joined_by_other), userName));
        return dialog;
    }


    public static PopTipDialog groupDismissDialog(Context context, PopTipDialog dialog) {
        if (dialog == null)
            dialog = new PopTipDialog(context);
        dialog.build(context.getString(R.string.group_chat_x_group_dismiss));
        return dialog;
    }

    public static PopTipDialog selfRemoveDialog(Context context, PopTipDialog dialog) {
        if (dialog == null)
            dialog = new PopTipDialog(context);
        dialog.build(context.getString(R.string.group_chat_x_self_remove));
        return dialog;
    }

    public static ChatPopSelectDialog removeMemberDialog(Context context, ChatPopSelectDialog.OnPopSelectDialogBtnClickListener listener) {
        ChatPopSelectDialog popSelectDialog = ChatPopSelectDialog.newInstance(context);
        return popSelectDialog.setContentText(R.string.group_chat_dialog_remove_user_title)
                .setLeftBtnText(R.string.group_chat_dialog_remove_user_no)
                .setRightBtnText(R.string.group_chat_dialog_remove_user_yes)
                .setListener(listener);
    }


    public static PopTipDialog clientXConversationLoadFail(final Context context, PopTipDialog dialog) {
        if (dialog == null)
            dialog = new PopTipDialog(context);
        // This overload also attaches a click handler, which calls goBack only when the context is
        // a ChatBaseActivity; for any other context the click does nothing further here.
        dialog.build(context.getString(R.string.client_x_to_conversation_load_fail),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (context instanceof ChatBaseActivity) {
                            ((ChatBaseActivity) context).goBack();
                        }
                    }
                });
        return dialog;
    }

    public static PopTipDialog someMembersInGroupTipDialog(Context context, PopTipDialog dialog, boolean single) {
        if (dialog == null)
            dialog = new PopTipDialog(context);
        // single selects the message for one user already in the group, and false selects the
        // message for several users.
        dialog.build(context.getString(single ? R.string.group_chat_x_user_in_group : R.string.group_chat_x_users_in_group));
        return dialog;
    }

    /**
     * 功能：刷新长按窗口
     */
    public static ListTextPopupWindow refreshLongClickPopWindow(Context context, ListTextPopupWindow popWindow, BaseListPopupWindow.OnPopWindowClickListener listener,
                                                                ChatMessageBean data, int btnCount, boolean showCopy, boolean showRepeat, boolean showBack, boolean showDelete) {
        if (popWindow == null)
            popWindow = ListTextPopupWindow.newInstance(context);
        // The array has exactly btnCount slots and is filled in a fixed order: copy, repeat, back,
        // delete. i counts the filled slots, and each i < btnCount test stops writes past the end.
        // Examples: btnCount 2 with all four flags set gives [copy, repeat]; btnCount 3 with only
        // copy and delete set gives [copy, delete, null].
        Item[] items = new TextViewItem[btnCount];
        int i = 0;
        if (showCopy && i < btnCount) {
            // Each item carries the message as its data and uses its own string resource id as its
            // tag, which is what tells the four actions apart.
            items[i] = new TextViewItem.Builder(context).strResId(R.string.newchat_pop_btn_copy).data(data).tag(R.string.newchat_pop_btn_copy).build();
            i++;
        }
        if (showRepeat && i < btnCount) {
            items[i] = new TextViewItem.Builder(context).strResId(R.string.newchat_pop_btn_repeat).data(data).tag(R.string.newchat_pop_btn_repeat).build();
            i++;
        }
        if (showBack && i < btnCount) {
            items[i] = new TextViewItem.Builder(context).strResId(R.string.newchat_pop_btn_back).data(data).tag(R.string.newchat_pop_btn_back).build();
            i++;
        }
        if (showDelete && i < btnCount) {
            // No i++ is needed here, because delete is the last slot to fill.
            items[i] = new TextViewItem.Builder(context).strResId(R.string.newchat_pop_btn_delete).data(data).tag(R.string.newchat_pop_btn_delete).build();
        }
        // The new items are placed on the window, which may be one passed in for reuse, and the
        // listener is set on it before it is returned.
        popWindow.setTextItem(items).setOnItemClickListener(listener);
        return popWindow;
    }


    /**
     * 功能：关闭弹窗
     *
     * @param dialogArray 弹窗
     * @return 是否关闭了弹窗
     */
    public static boolean dismissDialog(Dialog... dialogArray) {
        // Returns true if at least one of the given dialogs was showing and got dismissed; null
        // entries and hidden dialogs are skipped. Example: (null, a showing dialog) returns true,
        // and an empty argument list returns false.
        boolean result = false;
        for (Dialog dialog : dialogArray) {
            if (dialog != null && dialog.isShowing()) {
                result = true;
                dialog.dismiss();
            }
        }
        return result;
    }

    /**
     * 功能：释放关闭弹窗
     *
     * @param dialogArray 弹窗
     */
    public static void freeDialog(Dialog... dialogArray) {
        // Works like dismissDialog but reports nothing back.
        for (Dialog dialog : dialogArray) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

}
