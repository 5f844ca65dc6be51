/*
 * Binds a list of group conversations to rows that show the group name, the member count, an
 * avatar built from up to five members, and a divider. getView creates one MemberItemViewHolder
 * for each newly inflated row, keeps it as the row's tag and rebinds it through onRefresh on every
 * call. onRefresh also stores the position and the conversation under keyed tags, so the holder's
 * click handler reports the row's current data to the listener set with setLitener. The owner
 * replaces the list with setChatConversationBeans and must then call notifyDataSetChanged.
 */
package com.sohu.kan.controllers.newchat.ui.groupui.selectonegroup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.models.ImageModel;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatConversationBean;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatUserBean;
import com.sohu.kan.controllers.newchat.model.ChatUserDataManager;
import com.sohu.kan.controllers.newchat.widget.avatar.AvatarCacheLayout;

import java.util.ArrayList;

public class GroupSelectOneAdapter extends BaseAdapter {

    protected Context mContext;
    /**
     * Holds the list that was passed in, not a copy. getCount and onRefresh read it on every call,
     * so it must be non-null while the adapter is attached.
     */
    private ArrayList<ChatConversationBean> mChatConversationBeans;
    /**
     * Must be set before the first tap, because onClick calls it without a null check.
     */
    private OnGroupSelectOneClickListener mOnGroupSelectOneClickListener;

    public GroupSelectOneAdapter(Context _context, ArrayList<ChatConversationBean> _mChatConversationBeans) {
        mChatConversationBeans = _mChatConversationBeans;
        mContext = _context;
    }

    public void setChatConversationBeans(
            ArrayList<ChatConversationBean> mChatConversationBeans) {
        this.mChatConversationBeans = mChatConversationBeans;
    }

    public void setLitener(
            OnGroupSelectOneClickListener mOnGroupSelectOneClickListener) {
        this.mOnGroupSelectOneClickListener = mOnGroupSelectOneClickListener;
    }

    @Override
    public int getCount() {
        return mChatConversationBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MemberItemViewHolder holder;
        // New row: the holder inflates the layout, and findViews tags the layout with the holder.
        // Recycled rows keep that tag.
        if (convertView == null) {
            holder = new MemberItemViewHolder().findViews();
            convertView = holder.layout;
            convertView.setTag(holder);
        }
        // The holder is read back from the tag in both cases, so new and recycled rows go through
        // the same bind path.
        holder = (MemberItemViewHolder) convertView.getTag();

        if (holder != null) {
            holder.onRefresh(position);
        }

        return holder.layout;
    }

    class MemberItemViewHolder implements View.OnClickListener {
        public String TAG = "ContactItemViewHolder";

        public View feed_item_divider;
        public LinearLayout rlBody;
        public AvatarCacheLayout imgViewUserAvatar;
        public TextView tvUsername;
        public TextView tvUserCount;
        
        /**
         * Taken from the application context and queried only for cached member data when drawing
         * avatars.
         */
        private ChatUserDataManager mUserDataManager;

        public View layout;

        public MemberItemViewHolder() {
        	mUserDataManager = ChatUserDataManager.getInstance(mContext.getApplicationContext());
            layout = LayoutInflater.from(mContext).inflate(
                    R.layout.select_one_group_list_item, null);
        }

        public MemberItemViewHolder findViews() {
            rlBody = (LinearLayout) layout.findViewById(R.id.select_one_click_body);
            imgViewUserAvatar = (AvatarCacheLayout) layout
                    .findViewById(R.id.select_one_group_conversation_group_avatar);
            tvUsername = (TextView) layout
                    .findViewById(R.id.select_one_group_conversation_list_username);
            tvUserCount = (TextView) layout
                    .findViewById(R.id.select_one_group_conversation_list_user_count);
            feed_item_divider = (View) layout
                    .findViewById(R.id.select_one_group_conversation_item_divider);

            // The whole row is clickable and dispatches to this holder's onClick.
            layout.setOnClickListener(this);
            layout.setTag(this);

            return this;
        }

        public void onRefresh(int position) {
            // position must be within the current list. For a null entry the text, avatar and
            // divider are skipped, but the tags below are still written.
            ChatConversationBean mChatConversationBean = mChatConversationBeans.get(position);
            if (mChatConversationBean != null) {
                tvUsername.setText(mChatConversationBean.getGroupName());
                ThemeUtility.setTextViewColor(tvUsername,
                        R.color.Blk_1, R.color.Blk_1_night);
                
                // The member count is turned into a string and inserted into the
                // group_chat_select_one_group_count format.
                tvUserCount.setText(String.format(mContext.getString(R.string.group_chat_select_one_group_count), 
                		String.valueOf(mChatConversationBean.getGroupUsersCount())));
                ThemeUtility.setTextViewColor(tvUserCount,
                        R.color.Blk_5, R.color.Blk_5_night);
                

                // Load the group avatar from up to five member avatars
            	int nItemCount = Math.min(mChatConversationBean.groupUserIds.size(), 5);
            	// The avatar shows at least one slot. For example, 8 member ids give 5 slots
            	// filled from the first 5 ids, while 0 ids give 1 slot and the loop does not run.
            	imgViewUserAvatar.setShowItem(nItemCount >=1 ? nItemCount : 1);
                 
         		for (int i=0; i <nItemCount; i++) {
    				ChatUserBean user =
    						mUserDataManager.getUserDataFromCache(mChatConversationBean.groupUserIds.get(i));
    				// When a member is not in the user cache, a null avatar is passed for that
    				// slot.
    				ImageModel.setUserAvatar(imgViewUserAvatar.getItemImageView(i),
    						user == null ? null : user.avatar);
         		}
                
                // The last row hides its divider. With 4 rows, for example, position 3 is GONE and
                // positions 0 to 2 are VISIBLE.
                if (position == getCount() - 1) {
                    feed_item_divider.setVisibility(View.GONE);
                } else {
                    feed_item_divider.setVisibility(View.VISIBLE);
                }
            }
            // Keyed tags are kept apart from the plain tag that holds the holder, so storing the
            // position and data here does not replace it.
            layout.setTag(R.id.groupchat_tag_select_members_list_position,
                    position);
            layout.setTag(R.id.groupchat_tag_select_members_list_data,
                    mChatConversationBean);
        }

        @Override
        public void onClick(View view) {
            // Reads the tags of the tapped row layout, so the listener gets the position and
            // conversation from that row's latest bind.
            final int position = (Integer) view
                    .getTag(R.id.groupchat_tag_select_members_list_position);
            final ChatConversationBean userBean = (ChatConversationBean) view
                    .getTag(R.id.groupchat_tag_select_members_list_data);
            mOnGroupSelectOneClickListener.onGroupSelectOneClicked(position,
                    userBean);
        }
    }

}
