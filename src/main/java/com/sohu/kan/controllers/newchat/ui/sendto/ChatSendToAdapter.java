/*
 * Feeds a "send to" ListView. Row 0 is a fixed header with the send-to-dynamic and create-new-chat
 * entries. Each later row shows one conversation from the list given to setConversationData,
 * shifted down by one. getItemViewType sends the header row, group conversations and one-to-one
 * conversations to separate view holders. getView inflates a holder's layout or reuses it through
 * its view tag, then refreshes it. Each clickable holder tags its layout with the row position, so
 * its click handler can resolve the conversation through getItem and report it to the
 * OnSendToItemClickListener set with setLitener. User names and avatars come from the
 * ChatUserDataManager cache.
 */
package com.sohu.kan.controllers.newchat.ui.sendto;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.models.ImageModel;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.glide.GlideUtils;
import com.sohu.kan.common.utils.view.ViewUtils;
import com.sohu.kan.common.view.emotion.EmojiTextView;
import com.sohu.kan.common.view.emotion.EmojiTextViewNoClip;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.common.view.imageview.RoundedImageView;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatConversationBean;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatUserBean;
import com.sohu.kan.controllers.newchat.model.ChatUserDataManager;
import com.sohu.kan.controllers.newchat.widget.avatar.AvatarCacheLayout;

import java.util.ArrayList;

public class ChatSendToAdapter extends BaseAdapter {
    /**
     * Must be larger than every VIEW_TYPE used here, the largest being 3. BaseAdapter requires
     * getItemViewType to stay within 0 to getViewTypeCount() - 1.
     */
    private static final int VIEW_TYPE_MAX = 4;
    private ArrayList<ChatConversationBean> allConversationbean = null;
    private OnSendToItemClickListener mOnSendToItemClickListener;
    protected Context mContext;
    protected int forwordType; // 增加type,为了能控制share for sdk 的显示状态

    /**
     * Cache that supplies user names and avatars for both one-to-one and group rows.
     */
    private ChatUserDataManager mUserDataManager;

    /**
     * forword is kept as forwordType, and only the header row reads it, to decide whether the
     * dynamic entry shows.
     */
    public ChatSendToAdapter(Context _context, int forword) {
        mContext = _context;
        forwordType = forword;
        mUserDataManager = ChatUserDataManager.getInstance(mContext.getApplicationContext());
    }

    /**
     * Must be called before any row is clicked, because every click handler calls this listener
     * without a null check.
     */
    public void setLitener(OnSendToItemClickListener item) {
        mOnSendToItemClickListener = item;
    }

    /**
     * Keeps the list as passed and does not refresh the view, so call notifyDataSetChanged
     * afterwards. A null list leaves only the header row.
     */
    public void setConversationData(ArrayList<ChatConversationBean> allConversationBean) {
        allConversationbean = allConversationBean;
    }

    @Override
    public int getCount() {
        // With 3 conversations this returns 4; with a null list it still returns 1, the header.
        if (allConversationbean != null) {
            return allConversationbean.size() + 1;//首项为标题占位
        } else {
            return 1;
        }
    }

    @Override
    public ChatConversationBean getItem(int position) {
        // Position 0 is the header and has no conversation. Other positions map to index position
        // - 1, so position 1 is the first conversation.
        if (position == 0) {
            return null;
        }
        return allConversationbean.get(position - 1);
    }

    /**
     * 重写此方法，返回子View的种类数 父类默认返回1，即仅有一种子view
     */
    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_MAX;
    }

    /**
     * 返回 position位置的View属于的种类 标签 并返回给上面的重写方法
     */
    @Override
    public int getItemViewType(int position) {
        // The header is chosen by position alone, before any item lookup, because getItem returns
        // null here.
        if (position == 0) {
            return ShareForSdkViewHolder.VIEW_TYPE;
        }

        ChatConversationBean data = getItem(position);

        // Groups get the multi-avatar layout; every other conversation uses the single-user
        // layout.
        if (data.isGroupConversation()) {
            return SendToGroupItemViewHolder.VIEW_TYPE;
        }

        return SendToConversationItemViewHolder.VIEW_TYPE;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids carry no row identity.
        return 0;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each branch reuses convertView only through its tag. The cast holds because ListView
        // hands back only views recycled from the same view type. A type that matches no branch
        // returns null.
        if (getItemViewType(position) == FriendsViewHolder.VIEW_TYPE) {
            if (convertView == null) {
                FriendsViewHolder friendsViewHolder = new FriendsViewHolder(mContext);
                convertView = friendsViewHolder.layout;
                convertView.setTag(friendsViewHolder);
            }
            FriendsViewHolder holder = (FriendsViewHolder) convertView.getTag();
            holder.onRefreshView(position);
            convertView = holder.layout;
            return convertView;
        } else if (getItemViewType(position) == ShareForSdkViewHolder.VIEW_TYPE) {
            if (convertView == null) {
                ShareForSdkViewHolder friendsViewHolder = new ShareForSdkViewHolder(mContext);
                convertView = friendsViewHolder.layout;
                convertView.setTag(friendsViewHolder);
            }
            ShareForSdkViewHolder holder = (ShareForSdkViewHolder) convertView.getTag();
            holder.onRefreshView(position);
            convertView = holder.layout;
            return convertView;
        } else if (getItemViewType(position) == SendToConversationItemViewHolder.VIEW_TYPE) {
            if (convertView == null) {
                SendToConversationItemViewHolder sendToConversationItemViewHolder = new SendToConversationItemViewHolder(mContext);
                convertView = sendToConversationItemViewHolder.layout;
                convertView.setTag(sendToConversationItemViewHolder);
            }
            SendToConversationItemViewHolder holder = (SendToConversationItemViewHolder) convertView.getTag();
            // The conversation is looked up here by adapter position, the same way the click
            // handler later resolves it through getItem.
            ChatConversationBean bean = getItem(position);
            holder.onRefreshView(position, bean);
            convertView = holder.layout;
            return convertView;
        } else if (getItemViewType(position) == SendToGroupItemViewHolder.VIEW_TYPE) {
            if (convertView == null) {
                SendToGroupItemViewHolder groupViewHolder = new SendToGroupItemViewHolder(mContext);
                convertView = groupViewHolder.layout;
                convertView.setTag(groupViewHolder);
            }
            SendToGroupItemViewHolder holder = (SendToGroupItemViewHolder) convertView.getTag();
            ChatConversationBean bean = getItem(position);
            holder.onRefreshView(position, bean);
            convertView = holder.layout;
            return convertView;
        }
        return null;
    }

    class SendToConversationItemViewHolder implements View.OnClickListener {
        private static final int VIEW_TYPE = 1;
        public View layout;
        private Context mContext;
        public LinearLayout itemBody;
        public RoundedImageView itemAvar;
        public EmojiTextView itemName;
        public View itemDivider;

        public SendToConversationItemViewHolder(Context context) {
            mContext = context;
            layout = LayoutInflater.from(mContext).inflate(R.layout.sendto_conversation_listitem, null);
            itemBody = (LinearLayout) layout.findViewById(R.id.send_to_list_item_body);
            itemAvar = (RoundedImageView) layout.findViewById(R.id.send_to_list_item_avatar);
            itemName = (EmojiTextView) layout.findViewById(R.id.send_to_list_item_username);
            itemDivider = layout.findViewById(R.id.send_to_list_item_divider);
            layout.setOnClickListener(this);
            // getView reads this tag back as the holder when the view is recycled.
            layout.setTag(this);
        }


        public void onRefreshView(int position, ChatConversationBean bean) {
            if (bean != null) {
                // Looks up the other user by the conversation's joinIds. A cache miss shows the
                // default user-name string instead.
                ChatUserBean chatUserBean = mUserDataManager.getUserDataFromCache(bean.joinIds);
                if (chatUserBean == null) {
                    itemName.setText(mContext.getString(R.string.newchat_default_username));
                    GlideUtils.setPortraitBmp("", itemAvar);
                } else {
                    itemName.setText(chatUserBean.userName);
                    GlideUtils.setPortraitBmp(chatUserBean.avatar, itemAvar);
                }

                // Set on every bind, so a recycled view reports its current row rather than the
                // one it was created for.
                layout.setTag(R.id.groupchat_tag_user_list_sendto_position, Integer.valueOf(position));
            }
        }

        @Override
        public void onClick(View v) {
            // Reads the position stored by onRefreshView. getItem then subtracts one for the
            // header, so position 2 yields the second conversation.
            final int position = (Integer) v.getTag(R.id.groupchat_tag_user_list_sendto_position);

            mOnSendToItemClickListener.onSendToItemClicked(position, getItem(position));

        }
    }

    public class SendToGroupItemViewHolder implements View.OnClickListener {
        private static final int VIEW_TYPE = 2;
        public View layout;
        private Context mContext;
        public LinearLayout rlBody;
        public AvatarCacheLayout imgViewUserAvatar;   //用户头像列表
        public EmojiTextViewNoClip tvUsername;
        public TextView tvUserCount;
        public View feed_item_divider;

        public SendToGroupItemViewHolder(Context context) {
            mContext = context;
            layout = LayoutInflater.from(mContext).inflate(R.layout.sendto_conversation_listitem_group, null);
            rlBody = (LinearLayout) layout.findViewById(R.id.send_to_click_body);
            imgViewUserAvatar = (AvatarCacheLayout) layout.findViewById(R.id.send_to_group_conversation_group_avatar);
            tvUsername = (EmojiTextViewNoClip) layout.findViewById(R.id.send_to_list_username);
            tvUserCount = (TextView) layout.findViewById(R.id.send_to_list_user_count);
            feed_item_divider = layout.findViewById(R.id.send_to_item_divider);
            layout.setOnClickListener(this);
            layout.setTag(this);
        }

        public void onRefreshView(int position, ChatConversationBean mChatConversationBean) {
            if (mChatConversationBean != null) {
                if (mChatConversationBean != null) {
                    tvUsername.setText(mChatConversationBean.getGroupName());
                    ThemeUtility.setTextViewColor(tvUsername, R.color.Blk_1, R.color.Blk_1_night);
                    // Inserts the group's member count into the localized format string.
                    tvUserCount.setText(String.format(mContext.getString(R.string.group_chat_select_one_group_count), String.valueOf(mChatConversationBean.getGroupUsersCount())));
                    ThemeUtility.setTextViewColor(tvUserCount, R.color.Blk_5, R.color.Blk_5_night);

                    // Shows at most 5 member avatars: 7 ids show 5 and 2 ids show 2. setShowItem
                    // is given at least 1, so an empty id list still shows one slot, but the loop
                    // below sets no image for it.
                    int visibleUserCount = Math.min(mChatConversationBean.groupUserIds.size(), 5);
                    //设置头像layout显示层数
                    imgViewUserAvatar.setShowItem(visibleUserCount >= 1 ? visibleUserCount : 1);
                    //设置头像
                    for (int i = 0; i < visibleUserCount; i++) {
                        // Members missing from the cache pass a null avatar to
                        // ImageModel.setUserAvatar.
                        ChatUserBean chatUserBean = mUserDataManager.getUserDataFromCache(mChatConversationBean.groupUserIds.get(i));
                        ImageModel.setUserAvatar(imgViewUserAvatar.getItemImageView(i), chatUserBean == null ? null : chatUserBean.avatar);
                    }

                    // Hides the divider on the last row. With 3 conversations getCount() is 4, so
                    // the row at position 3 has no divider.
                    if (position == getCount() - 1) {
                        feed_item_divider.setVisibility(View.GONE);
                    } else {
                        feed_item_divider.setVisibility(View.VISIBLE);
                    }
                }

                // The same position tag as the one-to-one holder uses, read back in onClick.
                layout.setTag(R.id.groupchat_tag_user_list_sendto_position, Integer.valueOf(position));
            }
        }

        @Override
        public void onClick(View v) {
            final int position = (Integer) v.getTag(R.id.groupchat_tag_user_list_sendto_position);

            mOnSendToItemClickListener.onSendToItemClicked(position, getItem(position));

        }
    }


    /**
     * Header row at position 0. Its layout has no click handler; only its two entries report to
     * the listener.
     */
    class ShareForSdkViewHolder {
        public static final int VIEW_TYPE = 3;
        public View layout;
        public TextView sendToFriends;
        public TextView recentTitle;
        private Context mContext;
        public ImageView ivRename;
        public RelativeLayout rlSendToDynamic;
        public RelativeLayout rlCreatNewChat;
        public View divider;

        public ShareForSdkViewHolder(Context context) {
            mContext = context;
            layout = LayoutInflater.from(mContext).inflate(R.layout.sendto_share_for_sdk_item, null);
            sendToFriends = (TextView) layout.findViewById(R.id.sendto_friends);
            recentTitle = (TextView) layout.findViewById(R.id.friends_list_section_letter);
            rlSendToDynamic = (RelativeLayout) layout.findViewById(R.id.rl_send_to_dynamic);
            rlCreatNewChat = (RelativeLayout) layout.findViewById(R.id.rl_send_to_creat_new_chat);
            divider = layout.findViewById(R.id.send_to_item_divider);
            // Both entries call the listener directly instead of going through a position tag.
            rlSendToDynamic.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mOnSendToItemClickListener.onSendToDynamicClicked();
                }
            });
            rlCreatNewChat.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mOnSendToItemClickListener.onCreatNewChatClicked();
                }
            });

            layout.setTag(this);
        }


        public void onRefreshView(int position) {
            //分享到朋友转title
            if (forwordType == 3022) {
                // Shown only when forwordType is 3022; any other value hides this entry and its
                // divider.
                ViewUtils.show(rlSendToDynamic, divider);
            } else {
                ViewUtils.dismiss(rlSendToDynamic, divider);
            }
            // A getCount() of 1 means there are no conversations, so the recent-conversations
            // title is hidden.
            if (getCount() == 1) {
                recentTitle.setVisibility(View.GONE);
            } else {
                recentTitle.setVisibility(View.VISIBLE);
            }
            layout.setTag(R.id.groupchat_tag_user_list_sendto_position, Integer.valueOf(position));
        }
    }

    /**
     * Single-entry row for sending to friends, with an arrow that depends on the theme. A click
     * reports its position with a null conversation.
     */
    class FriendsViewHolder implements View.OnClickListener {
        public static final int VIEW_TYPE = 0;
        private Context mContext;
        public View layout;

        public TextView sendToFriends;
        public ImageView ivRename;
        public TextView recentTitle;

        public FriendsViewHolder(Context context) {
            mContext = context;
            layout = LayoutInflater.from(mContext).inflate(R.layout.sendto_friends_item, null);
            sendToFriends = (TextView) layout.findViewById(R.id.sendto_friends);
            ivRename = (ImageView) layout.findViewById(R.id.iv_group_detail_info_set_item_rename_icon);
            recentTitle = (TextView) layout.findViewById(R.id.friends_list_section_letter);
            layout.setOnClickListener(this);
            layout.setTag(this);
        }

        public void onRefreshView(int position) {
            sendToFriends.setText(mContext.getResources().getString(R.string.chat_sendto_friends));
            ThemeUtility.setTextViewColor(sendToFriends, R.color.Blk_1, R.color.Blk_1_night);
            // The default theme gets the light arrow; any other skin gets the night arrow.
            if (Global.skin == ThemeUtility.Theme_Default) {
                ivRename.setImageResource(R.drawable.sel_go_forward_light);
            } else {
                ivRename.setImageResource(R.drawable.sel_go_forward_night);
            }
            recentTitle.setText(mContext.getResources().getString(R.string.chat_sendto_recent_conversation));
            if (getCount() == 1) {
                recentTitle.setVisibility(View.GONE);
            } else {
                recentTitle.setVisibility(View.VISIBLE);
            }
            layout.setTag(R.id.groupchat_tag_user_list_sendto_position, Integer.valueOf(position));
        }


        @Override
        public void onClick(View v) {
            final int position = (Integer) v.getTag(R.id.groupchat_tag_user_list_sendto_position);

            // Reports only the stored position; no conversation is attached to this row.
            mOnSendToItemClickListener.onSendToItemClicked(position, null);

        }
    }
}
