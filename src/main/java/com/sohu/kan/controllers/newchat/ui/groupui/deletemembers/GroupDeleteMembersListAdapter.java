/*
 * Backs the member list on the delete-members screen: each row is a member id whose name and
 * avatar come from the user cache, with a check mark taken from the selected-id list. Tapping a
 * row adds or removes that id and passes the whole selected list to the listener. The member and
 * nickname collections are the caller's own objects, and setUserFromSearch can replace the
 * selection list at any time. Each row view stores its holder in its tag and is reused.
 */
package com.sohu.kan.controllers.newchat.ui.groupui.deletemembers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.models.ImageModel;
import com.sohu.kan.common.view.emotion.EmojiTextView;
import com.sohu.kan.common.view.imageview.RoundedImageView;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatUserBean;
import com.sohu.kan.controllers.newchat.model.ChatUserDataManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 选择删除群成员的聊天界面的列表适配器
 */
public class GroupDeleteMembersListAdapter extends BaseAdapter {

    protected Context mContext;
    private ArrayList<String> userIds = new ArrayList<>();
    private ArrayList<String> selectUserIds = new ArrayList<>();
    private Map<String, String> userNicknames = new HashMap<>();
    private OnGroupDeleteMembersSelectListener mOnGroupDeleteMembersSelectListener;

    public GroupDeleteMembersListAdapter(Context _context, ArrayList<String> userIds, Map<String, String> userNicknames) {
        mContext = _context;
        this.userIds = userIds;
        this.userNicknames = userNicknames;
    }

    /**
     * Must be set before the first row tap, because btnFinishStateChange calls the listener
     * without a null check.
     */
    public void SetOnGroupSelectListener(OnGroupDeleteMembersSelectListener mOnGroupDeleteMembersSelectListener) {
        this.mOnGroupDeleteMembersSelectListener = mOnGroupDeleteMembersSelectListener;
    }

    /**
     * Replaces the selection list with the search view's list so that both share it.
     */
    public void setUserFromSearch(ArrayList<String> selectIds) {
        this.selectUserIds = selectIds;
    }

    @Override
    public int getCount() {
        return userIds.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions.
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates and binds a holder only for a new view; a recycled view reuses the holder
        // stored in its tag.
        if (convertView == null) {
            MemberItemViewHolder holder = new MemberItemViewHolder().findViews();
            convertView = holder.layout;
            convertView.setTag(holder);
        }
        MemberItemViewHolder holder = (MemberItemViewHolder) convertView.getTag();
        if (holder != null) {
            holder.onRefresh(position);
        }
        return holder.layout;
    }

    class MemberItemViewHolder implements View.OnClickListener {

        public View layout;
        public String TAG = "ContactItemViewHolder";
        public CheckedTextView ctvMembers;
        public TextView tvSectionLetter;
        public LinearLayout rlBody;
        public RoundedImageView ivAvatar;
        public EmojiTextView tvUsername;
        public View dividerView;

        public MemberItemViewHolder() {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            // Inflated without a parent.
            layout = inflater.inflate(R.layout.delete_members_list_item, null);
        }

        public MemberItemViewHolder findViews() {
            tvSectionLetter = (TextView) layout.findViewById(R.id.members_list_section_letter);
            rlBody = (LinearLayout) layout.findViewById(R.id.members_list_body);
            ivAvatar = (RoundedImageView) layout.findViewById(R.id.members_list_avatar);
            tvUsername = (EmojiTextView) layout.findViewById(R.id.members_list_username);
            ctvMembers = (CheckedTextView) layout.findViewById(R.id.members_checkbox);
            dividerView = layout.findViewById(R.id.feed_item_divider);
            // Each row listens to its own clicks; the tag below is how getView finds the holder
            // again.
            layout.setOnClickListener(this);
            layout.setTag(this);
            return this;
        }

        public void onRefresh(int position) {
            // If the user is not in the cache, the row shows the default name and avatar and is
            // unchecked. The data and position tags are still updated.
            String userId = userIds.get(position);
            //从缓存取用户数据
            ChatUserBean item = ChatUserDataManager.getInstance(mContext).getUserDataFromCache(userId);
            // Rows for users missing from the cache never show as checked.
            ctvMembers.setChecked(item != null && selectUserIds.contains(item.uId));
            // Group nickname first, then profile name; uncached users show the default name.
            tvUsername.setText(item == null ? mContext.getString(R.string.newchat_default_username)
                    : userNicknames.get(userId) == null ? item.userName : userNicknames.get(userId));

            ImageModel.setUserAvatar(ivAvatar, item == null ? null : item.avatar);

            // The last row hides its divider; INVISIBLE keeps the row height unchanged.
            if (position == userIds.size() - 1) {
                dividerView.setVisibility(View.INVISIBLE);
            } else {
                dividerView.setVisibility(View.VISIBLE);
            }
            // The position tag lets onClick find the row's current position after the view has
            // been reused.
            layout.setTag(R.id.groupchat_tag_delete_members_list_data, item);
            layout.setTag(R.id.groupchat_tag_delete_members_list_position, position);
        }

        @Override
        public void onClick(View v) {
            // Uses the position stored at the last bind, not the one from when the view was
            // created.
            int position = (Integer) v.getTag(R.id.groupchat_tag_delete_members_list_position);
            btnFinishStateChange(position);
        }


        /**
         * Toggles the member at this position: an unselected id is added and checked, and a
         * selected id is removed and unchecked. Either way the listener gets the updated list.
         * Users missing from the cache cannot be toggled.
         */
        public void btnFinishStateChange(int position) {
            String userId = userIds.get(position);
            ChatUserBean item = ChatUserDataManager.getInstance(mContext).getUserDataFromCache(userId);
            if (item != null) {
                if (selectUserIds.contains(item.uId)) {
                    ctvMembers.setChecked(false);
                    selectUserIds.remove(item.uId);
                    mOnGroupDeleteMembersSelectListener.onGroupDeleteMembersSelected(selectUserIds);
                } else {
                    ctvMembers.setChecked(true);
                    selectUserIds.add(item.uId);
                    mOnGroupDeleteMembersSelectListener.onGroupDeleteMembersSelected(selectUserIds);
                }
            }
        }

    }


}
