/*
 * Binds a list of chat conversations to rows in a search result list, using one of two row layouts
 * per item: a single-user row for one-to-one conversations, and a group row with stacked member
 * avatars and a member count. Each row owns an inner holder that inflates its layout, keeps its
 * child views and is stored as the row's tag, so recycled rows can be rebound. On each bind the
 * holder writes the row's position into a keyed tag. A tap reads that position back and passes it,
 * with the item, to the listener given through setListener. The adapter keeps its own row list,
 * which setData replaces as a whole.
 */
package com.sohu.kan.controllers.newchat.ui.sendto;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.models.ImageModel;
import com.sohu.kan.common.utils.glide.GlideUtils;
import com.sohu.kan.common.view.emotion.EmojiTextView;
import com.sohu.kan.common.view.emotion.EmojiTextViewNoClip;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.common.view.imageview.RoundedImageView;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatConversationBean;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatUserBean;
import com.sohu.kan.controllers.newchat.model.ChatUserDataManager;
import com.sohu.kan.controllers.newchat.widget.avatar.AvatarCacheLayout;

import java.util.ArrayList;

/**
 * 转发名单列表适配器
 */
public class ChatSendToSearchListAdapter extends BaseAdapter {
    /**
     * Must equal the number of distinct values getItemViewType returns (0 and 1), since the list
     * keeps one recycle pool per type and expects every type to lie between 0 and this count minus
     * one.
     */
    private static final int TYPE_ITEM_COUNT = 2;

    private Context mContext;
    private ChatUserDataManager mUserDataManager;
    private LayoutInflater mInflater;
    /**
     * Adapter-owned row list; setData clears and refills it, so the caller's list object is not
     * kept.
     */
    private ArrayList<ChatConversationBean> mDataList = new ArrayList<ChatConversationBean>();
    private OnSendToSearchAdapterToViewListener mOnSendToSearchAdapterToViewListener;

    public ChatSendToSearchListAdapter(Context context) {
        mContext = context;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Names and avatars for rows come from this manager's user cache, obtained with the
        // application context.
        mUserDataManager = ChatUserDataManager.getInstance(context.getApplicationContext());
        mDataList.clear();
    }

    /**
     * Must be set before any row is clicked, because both holders call this listener directly from
     * onClick.
     */
    public void setListener(OnSendToSearchAdapterToViewListener mOnSendToSearchAdapterToViewListener) {
        this.mOnSendToSearchAdapterToViewListener = mOnSendToSearchAdapterToViewListener;
    }

    /**
     * Replaces all rows with the given list's elements, and a null list leaves the adapter empty;
     * the caller still has to call notifyDataSetChanged for the list to redraw.
     */
    public void setData(ArrayList<ChatConversationBean> datas) {
        mDataList.clear();
        if (datas != null) {
            mDataList.addAll(datas);
        }
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public ChatConversationBean getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Returns 0 for a conversation that is not a group and 1 for a group, so getView and the
     * list's recycler pick the matching holder.
     */
    @Override
    public int getItemViewType(int position) {
        ChatConversationBean mData = getItem(position);
        if (!mData.isGroupConversation()) {
            return SendToConversationItemViewHolder.VIEW_TYPE;
        }
        return SendToGroupItemViewHolder.VIEW_TYPE;
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_ITEM_COUNT;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The list only hands back a convertView created for the same view type, so the cast of
        // its tag to this branch's holder holds while getItemViewType and the VIEW_TYPE constants
        // agree.
        if (getItemViewType(position) == SendToConversationItemViewHolder.VIEW_TYPE) {

            SendToConversationItemViewHolder holder;
            // A row is inflated only when there is nothing to recycle; storing the holder as the
            // tag lets later calls reuse its views.
            if (convertView == null) {
                holder = new SendToConversationItemViewHolder(mContext);
                convertView = holder.layout;
                convertView.setTag(holder);
            }
            holder = (SendToConversationItemViewHolder) convertView.getTag();
            // Rebinding on every call, not only on creation, is needed because a recycled row
            // still shows the item it displayed last.
            holder.onRefreshView(position, getItem(position));
            return holder.layout;

        } else {
            SendToGroupItemViewHolder holder;
            if (convertView == null) {
                holder = new SendToGroupItemViewHolder(mContext);
                convertView = holder.layout;
                convertView.setTag(holder);
            }
            holder = (SendToGroupItemViewHolder) convertView.getTag();
            holder.onRefreshView(position, getItem(position));
            return holder.layout;
        }
    }

    /**
     * Holder for a one-to-one row: it shows the other user's name and avatar from the user cache
     * and is the row's click listener.
     */
    class SendToConversationItemViewHolder implements View.OnClickListener {
        private Context mContext;
        public  View layout;
        public LinearLayout        itemBody;
        public RoundedImageView    itemAvar;
        public EmojiTextView     itemName;
        public View               itemDivider;
        /**
         * Returned by getItemViewType; it must differ from the group holder's value and stay below
         * TYPE_ITEM_COUNT.
         */
        private static final int VIEW_TYPE = 0;

        public SendToConversationItemViewHolder(Context ctx) {
            mContext = ctx;
            layout = LayoutInflater.from(mContext).inflate(R.layout.sendto_conversation_listitem, null);
            itemBody = (LinearLayout) layout.findViewById(R.id.send_to_list_item_body);
            itemAvar = (RoundedImageView) layout.findViewById(R.id.send_to_list_item_avatar);
            itemName = (EmojiTextView) layout.findViewById(R.id.send_to_list_item_username);
            itemDivider = layout.findViewById(R.id.send_to_list_item_divider);
            // The whole row is the click target; the position it reports comes from the keyed tag
            // set in onRefreshView.
            layout.setOnClickListener(this);
            layout.setTag(this);
        }

        public void onRefreshView(int position, ChatConversationBean mChatConversationBean) {
            if (mChatConversationBean != null) {
                // The conversation's joinIds value is the cache key; on a cache miss the name is
                // set to an empty string and null is passed as the avatar, so the text never
                // carries over from an earlier item.
                ChatUserBean joinUser = mUserDataManager.getUserDataFromCache(mChatConversationBean.joinIds);
                itemName.setText(joinUser == null ? "" : joinUser.userName);
                GlideUtils.setPortraitBmp(joinUser == null ? null : joinUser.avatar, itemAvar);
                // Uses a dedicated key so it does not overwrite the holder stored as the plain
                // tag; onClick reads it back.
                layout.setTag(R.id.groupchat_tag_user_list_sendto_position, position);
            }
        }

        @Override
        public void onClick(View v) {
            int position = (int) v.getTag(R.id.groupchat_tag_user_list_sendto_position);
            mOnSendToSearchAdapterToViewListener.onSendToSearchAdapterToViewClicked(position, getItem(position));
        }
    }


    /**
     * Holder for a group row: group name, formatted member count, up to five member avatars, and a
     * divider hidden on the last row.
     */
    public class SendToGroupItemViewHolder implements View.OnClickListener {
        private Context mContext;
        public  View layout;
        public LinearLayout rlBody;
        public AvatarCacheLayout imgViewUserAvatar;
        public EmojiTextViewNoClip tvUsername;
        public TextView tvUserCount;
        public View feed_item_divider;
        private static final int VIEW_TYPE = 1;

        public SendToGroupItemViewHolder(Context ctx) {
            mContext = ctx;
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
                    // The string resource is a format pattern whose placeholder gets the member
                    // count as text, for example 12 is passed as "12".
                    tvUserCount.setText(String.format(mContext.getString(R.string.group_chat_select_one_group_count),String.valueOf(mChatConversationBean.getGroupUsersCount())));
                    ThemeUtility.setTextViewColor(tvUserCount, R.color.Blk_5, R.color.Blk_5_night);

                    // Caps avatars at five: 8 member ids show 5 avatars and 3 show 3, while a
                    // group with no ids still reserves 1 slot and the loop binds none.
                    int count = Math.min(mChatConversationBean.groupUserIds.size(), 5);
                    imgViewUserAvatar.setShowItem(count >= 1 ? count : 1);
                    for (int i = 0; i < count; i++) {
                        // Each slot is bound on every refresh, with null passed when the user is
                        // not cached, so no slot is skipped.
                        ChatUserBean mUserBean = mUserDataManager.getUserDataFromCache(mChatConversationBean.groupUserIds.get(i));
                        ImageModel.setUserAvatar(imgViewUserAvatar.getItemImageView(i), mUserBean == null ? null : mUserBean.avatar);
                    }

                    // With 4 rows only position 3 hides the divider; the else branch shows it
                    // again because a recycled row may have had it hidden.
                    if (position == getCount() - 1) {
                        feed_item_divider.setVisibility(View.GONE);
                    } else {
                        feed_item_divider.setVisibility(View.VISIBLE);
                    }
                }


                // Same position tag that onClick reads.
                layout.setTag(R.id.groupchat_tag_user_list_sendto_position, position);
            }
        }

        @Override
        public void onClick(View v) {
            // Both holders report through the same listener, so the receiver can tell the two
            // kinds apart with isGroupConversation on the item.
            int position = (int) v.getTag(R.id.groupchat_tag_user_list_sendto_position);
            mOnSendToSearchAdapterToViewListener.onSendToSearchAdapterToViewClicked(position, getItem(position));
        }
    }

    static final class ViewHolder {
        public LinearLayout        rlBody;
        public RoundedImageView ivAvatar;
        public TextView          tvUsername;
    }

}
