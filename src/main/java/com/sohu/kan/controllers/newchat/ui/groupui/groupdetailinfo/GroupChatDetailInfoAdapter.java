/*
 * Maps list positions onto a variable number of avatar rows followed by ten fixed setting rows.
 * Every getView call builds each row from a fresh holder and ignores convertView. Both the row
 * count and the avatar count come from the current bean, so setBean must run before the list asks
 * for any row; setOnUserDataChanged and the two setCheck*Bg methods force a full rebuild. Row
 * clicks reach the settings listener through clickable and bindSwitch. Avatar clicks arrive from
 * the avatar holder in onGroupHolderToAdapterUserClicked and are forwarded unchanged to the
 * activity listener.
 */
package com.sohu.kan.controllers.newchat.ui.groupui.groupdetailinfo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.common.view.SwitchButton;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatConversationBean;

/**
 * 群资料页的列表：成员头像行（每行5个，含邀请“+”和移除“-”），然后依次是查看全部成员、群名、我的群昵称、群二维码、
 * 群公告、分享群、消息免打扰、保存到通讯录、清空聊天记录和退出按钮。各行由对应的Holder画出，点击交给
 * OnGroupSettingItemClickListener；头像位置的点击交给OnGroupAdapterToActivityClickListener。
 */
public class GroupChatDetailInfoAdapter extends BaseAdapter implements OnGroupHolderToAdapterUserClickListener {

    /**
     * getView and clickable switch on these values, so the holder constants must be compile-time
     * constants. Any two equal values send one row into the other's branch, and equal labels
     * within one switch fail to compile.
     */
    private static final int TYPE_USER_LIST = GroupChatUserListHolder.GROUP_CHAT_USER_LIST;
    private static final int TYPE_CHECK_MORE = 1;
    private static final int TYPE_RENAME = GroupChatRenameHolder.GROUP_CHAT_RENAME;
    private static final int TYPE_SET_MY_NICKNAME = GroupChatSetMyNicknameHolder.GROUP_CHAT_SET_MY_NICKNAME;
    private static final int TYPE_QR_CODE = GroupChatQRCodeHolder.GROUP_CHAT_QR_CODE;
    private static final int TYPE_SHARE = 5;
    private static final int TYPE_NOTICE = GroupChatNoticeHolder.GROUP_CHAT_NOTICE;
    private static final int TYPE_POP_REMIND = GroupChatPopRemindHolder.GROUP_CHAT_POP_REMIND;
    private static final int TYPE_SAVE_CONTACTS = GroupChatSaveContactsHolder.GROUP_CHAT_SAVE_CONTACTS;
    private static final int TYPE_CLEAR_HISTORY = 10;
    private static final int TYPE_QUIT = 7;

    /** 头像行之后各行的顺序 */
    private static final int[] SETTING_ROWS = {TYPE_CHECK_MORE, TYPE_RENAME, TYPE_SET_MY_NICKNAME, TYPE_QR_CODE,
            TYPE_NOTICE, TYPE_SHARE, TYPE_POP_REMIND, TYPE_SAVE_CONTACTS, TYPE_CLEAR_HISTORY, TYPE_QUIT};

    private final Context mContext;
    private ChatConversationBean mBean;
    private OnGroupSettingItemClickListener mListener;
    private OnGroupAdapterToActivityClickListener mActivityListener;
    private boolean mPopRemindOn;
    private boolean mSaveContactsOn;

    public GroupChatDetailInfoAdapter(Context context, ChatConversationBean bean) {
        mContext = context;
        setBean(bean);
    }

    /**
     * The bean must be non-null because it is read at once. Only a notifyType or saveType of
     * exactly 1 counts as on; any other value shows the switch off.
     */
    private void setBean(ChatConversationBean bean) {
        mBean = bean;
        mPopRemindOn = bean.notifyType == 1;
        mSaveContactsOn = bean.saveType == 1;
    }

    public void setListener(OnGroupSettingItemClickListener listener) {
        mListener = listener;
    }

    public void rigisterListener(OnGroupAdapterToActivityClickListener listener) {
        mActivityListener = listener;
    }

    /**
     * 群资料变化后刷新整表
     */
    public void setOnUserDataChanged(ChatConversationBean bean) {
        setBean(bean);
        notifyDataSetChanged();
    }

    public void setCheckPopRemindBg(boolean on) {
        mPopRemindOn = on;
        notifyDataSetChanged();
    }

    public void setCheckSaveContactsBg(boolean on) {
        mSaveContactsOn = on;
        notifyDataSetChanged();
    }

    private boolean isCreatorOrManager() {
        return mBean.isGroupCreator() || mBean.isGroupManager();
    }

    /**
     * 显示的成员头像数，与GroupChatDetailInfoActivity.onGroupAdapterToActivityClicked的算法一致
     */
    private int getUserLength() {
        // A creator or manager with more than 23 members sees 23 avatars, leaving room for the +
        // and - tiles. Otherwise a group with invite permission and more than 24 members shows 24,
        // leaving room for +. A group of at most 25 shows everyone, and anything larger stays at
        // 25. For 30 members that gives 23 for a creator, 24 for a member with invite rights and
        // 25 for a member without.
        int size = mBean.groupUserIds.size();
        int userLength = 25;
        if (!isCreatorOrManager() || size <= 23) {
            if (mBean.invitePermission == ChatConversationBean.INVITE_PERMISSION_TRUE && size > 24) {
                userLength = 24;
            } else if (size <= 25) {
                userLength = size;
            }
        } else {
            userLength = 23;
        }
        return userLength;
    }

    private int getUserRowCount() {
        // Adds one slot for the + tile when the user is a creator or manager or invitePermission
        // is set, and one slot for the - tile for a creator or manager. It then rounds up to rows
        // of five. A creator with 10 members has 12 slots, and (12+4)/5 = 3 rows; a creator with
        // 30 members has 23+2 = 25 slots, which is 5 rows. An empty group with no + tile has 0
        // slots and no avatar rows.
        int slots = getUserLength();
        if (isCreatorOrManager() || mBean.invitePermission == ChatConversationBean.INVITE_PERMISSION_TRUE) {
            slots++;
        }
        if (isCreatorOrManager()) {
            slots++;
        }
        return (slots + 4) / 5;
    }

    @Override
    public int getCount() {
        // There are always ten setting rows after the avatar rows, so the order and length of
        // SETTING_ROWS define the page below the avatars.
        return getUserRowCount() + SETTING_ROWS.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the row type boxed as an Integer rather than a data item.
        return getRowType(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private int getRowType(int position) {
        int userRows = getUserRowCount();
        // Positions past the avatar rows index SETTING_ROWS directly; a position at or beyond
        // getCount throws ArrayIndexOutOfBoundsException.
        return position < userRows ? TYPE_USER_LIST : SETTING_ROWS[position - userRows];
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final int type = getRowType(position);
        switch (type) {
            case TYPE_USER_LIST: {
                // Each avatar row's holder gets the whole member list and the avatar count, gets
                // its list position through onRefresh, and reports avatar clicks back to this
                // adapter.
                GroupChatUserListHolder holder = new GroupChatUserListHolder(mContext, mBean, getUserLength(),
                        mBean.groupUserIds, mBean.groupUsers).findViews();
                holder.rigisterListener(this);
                holder.onRefresh(position);
                return holder.layout;
            }
            case TYPE_RENAME: {
                GroupChatRenameHolder holder = new GroupChatRenameHolder(mContext, mBean).findViews();
                holder.onRefresh(position);
                return clickable(holder.layout, type, position);
            }
            case TYPE_SET_MY_NICKNAME: {
                GroupChatSetMyNicknameHolder holder = new GroupChatSetMyNicknameHolder(mContext, mBean).findViews();
                holder.onRefresh(position);
                return clickable(holder.layout, type, position);
            }
            case TYPE_QR_CODE: {
                GroupChatQRCodeHolder holder = new GroupChatQRCodeHolder(mContext, mBean).findViews();
                holder.onRefresh(position);
                return clickable(holder.layout, type, position);
            }
            case TYPE_NOTICE: {
                GroupChatNoticeHolder holder = new GroupChatNoticeHolder(mContext, mBean).findViews();
                holder.onRefresh(position);
                return clickable(holder.layout, type, position);
            }
            case TYPE_POP_REMIND: {
                GroupChatPopRemindHolder holder = new GroupChatPopRemindHolder(mContext).findViews();
                holder.onRefresh(position);
                // Switch rows get no row click listener; only the toggle reacts.
                bindSwitch(holder.ckIcon, mPopRemindOn, type, position);
                return holder.layout;
            }
            case TYPE_SAVE_CONTACTS: {
                GroupChatSaveContactsHolder holder = new GroupChatSaveContactsHolder(mContext).findViews();
                holder.onRefresh(position);
                bindSwitch(holder.ckIcon, mSaveContactsOn, type, position);
                return holder.layout;
            }
            case TYPE_QUIT: {
                GroupChatQuitButtonHolder holder = new GroupChatQuitButtonHolder(mContext).findViews();
                holder.onRefresh(position);
                // The quit row reacts only to taps on its button, not to taps elsewhere on the
                // row.
                holder.btTitle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            mListener.onGroupQuitButtonClicked(position);
                        }
                    }
                });
                return holder.layout;
            }
            default: {
                // 查看全部成员、分享群、清空聊天记录：一行标题
                GroupChatShareGroupHolder holder = new GroupChatShareGroupHolder(mContext, mBean).findViews();
                holder.onRefresh(position);
                TextView title = (TextView) holder.layout.findViewById(R.id.tv_group_detail_info_manage_title);
                // The count is the size of groupUserIds even when fewer avatars are shown; for
                // example, 30 members fills the format argument with "30". The share row keeps the
                // holder's own title.
                if (type == TYPE_CHECK_MORE) {
                    title.setText(String.format(mContext.getString(R.string.group_chat_all_members),
                            String.valueOf(mBean.groupUserIds.size())));
                } else if (type == TYPE_CLEAR_HISTORY) {
                    title.setText(R.string.clear_chat_history);
                }
                return clickable(holder.layout, type, position);
            }
        }
    }

    private View clickable(View row, final int type, final int position) {
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener a tap does nothing. Quit and the two switch rows never pass
                // through clickable, so no current caller reaches the default branch.
                if (mListener == null) {
                    return;
                }
                switch (type) {
                    case TYPE_CHECK_MORE:
                        mListener.onGroupCheckMoreitemClicked(position);
                        break;
                    case TYPE_RENAME:
                        mListener.onGroupRenameClicked(position);
                        break;
                    case TYPE_SET_MY_NICKNAME:
                        mListener.onGroupSetMyNicknameClicked(position);
                        break;
                    case TYPE_QR_CODE:
                        mListener.onGroupQRCodeClicked(position);
                        break;
                    case TYPE_NOTICE:
                        mListener.onGroupNoticeClicked(position);
                        break;
                    case TYPE_SHARE:
                        mListener.onShowShareDialog();
                        break;
                    case TYPE_CLEAR_HISTORY:
                        mListener.onGroupClearHistoryClicked(position);
                        break;
                    default:
                        break;
                }
            }
        });
        return row;
    }

    /**
     * 开关打开为1，关闭为0；先按新状态显示，请求失败时由页面调setCheck*Bg改回
     */
    private void bindSwitch(final SwitchButton switchButton, boolean on, final int type, final int position) {
        switchButton.setIsToggleOn(on);
        switchButton.setOnToggleChangeListener(new SwitchButton.OnToggleChangeListener() {
            @Override
            public void onChange(boolean isToggleOn) {
                // The new state is stored in the adapter field as well as on the button, so a
                // later notifyDataSetChanged rebuilds the row with it. Any type other than
                // TYPE_POP_REMIND is treated as save-to-contacts.
                switchButton.setIsToggleOn(isToggleOn);
                if (type == TYPE_POP_REMIND) {
                    mPopRemindOn = isToggleOn;
                    if (mListener != null) {
                        mListener.onGroupPopRemindClicked(position, isToggleOn ? 1 : 0);
                    }
                } else {
                    mSaveContactsOn = isToggleOn;
                    if (mListener != null) {
                        mListener.onGroupSaveContactsClicked(position, isToggleOn ? 1 : 0);
                    }
                }
            }
        });
    }

    @Override
    public void onGroupHolderToAdapterUserClicked(int position) {
        // The position is passed on exactly as the avatar holder gave it. With no activity
        // listener registered, the click is dropped.
        if (mActivityListener != null) {
            mActivityListener.onGroupAdapterToActivityClicked(position);
        }
    }
}
