/*
 * Callbacks for the group settings items. Each receives the clicked item's position, except
 * onShowShareDialog, which takes no arguments; the save-contacts and pop-remind callbacks also
 * pass a type value.
 */
package com.sohu.kan.controllers.newchat.ui.groupui.groupdetailinfo;

public interface OnGroupSettingItemClickListener {

    void onGroupCheckMoreitemClicked(int position);

    void onGroupQRCodeClicked(int position);

    void onGroupRenameClicked(int position);

    void onGroupNoticeClicked(int position);

    void onGroupSetMyNicknameClicked(int position);

    void onGroupSaveContactsClicked(int position, int type);
    void onShowShareDialog();
    void onGroupPopRemindClicked(int position, int type);
    void onGroupClearHistoryClicked(int position);
    void onGroupQuitButtonClicked(int position);
}
