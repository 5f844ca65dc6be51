/*
 * Backs the member search list shown while creating a group. Each row shows a found user's name
 * and avatar with a check box, which is checked and disabled when the user is already picked or
 * already in the group. That state lives in the shared GroupChatDataManager singleton, and its
 * selected map and in-group id set are read on every bind. A tap on a row or on its box reads the
 * row's position from a keyed view tag and, if the user is still unpicked, hands the position and
 * bean to the manager's addMembersInView.
 */
package com.sohu.kan.controllers.newchat.ui.groupui.creategroup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

import com.sohu.kan.R;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.glide.GlideUtils;
import com.sohu.kan.common.view.emotion.EmojiTextView;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.common.view.imageview.RoundedImageView;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatFriendBean;
import com.sohu.kan.controllers.newchat.model.GroupChatDataManager;

import java.util.ArrayList;

public class GroupChatSearchListAdapter extends BaseAdapter {
    /**
     * The adapter owns this list, and setData copies into it rather than keeping the caller's
     * list, so later changes to that list do not reach the rows until the next setData.
     */
    private ArrayList<ChatFriendBean> mDataList = new ArrayList<>();
    private LayoutInflater mInflater;
    private Context mContext;
    GroupChatDataManager mMembersDataManager = GroupChatDataManager.getInstance();

    public GroupChatSearchListAdapter(Context context) {
        mContext = context;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mDataList.clear();
    }

    /**
     * Replaces the rows with the given users, and null leaves the list empty. Nothing is redrawn
     * here, so callers follow with notifyDataSetChanged, as GroupChatSearchView does.
     */
    public void setData(ArrayList<ChatFriendBean> dataList) {
        mDataList.clear();
        if (dataList != null) {
            mDataList.addAll(dataList);
        }
    }

    @Override
    public int getCount() {
        return mDataList.size();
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

        ViewHolder holder = null;

        // A new row inflates and binds its views once and stores the holder as the row's plain
        // tag, and a recycled row fetches it back from that tag. The keyed position tag set in
        // onRefresh uses a separate slot, so it does not replace the holder.
        if (convertView == null) {
            holder = new ViewHolder().findViews();
            convertView = holder.layout;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ChatFriendBean data = mDataList.get(position);

        if (holder != null) {
            holder.onRefresh(position, data);
        }

        return holder.layout;
    }

    class ViewHolder implements View.OnClickListener {
        public View layout;
        public LinearLayout rlBody;
        public RoundedImageView ivAvatar;
        public EmojiTextView tvUsername;

        public CheckedTextView ctvCheckBox;

        /**
         * Inflates with no parent, so the item root's layout params are not applied. findViews
         * must run next, as getView chains it, before onRefresh can use the fields.
         */
        public ViewHolder() {
            layout = LayoutInflater.from(mContext).inflate(R.layout.group_members_list_item, null);
        }

        public ViewHolder findViews() {
            rlBody = (LinearLayout) layout.findViewById(R.id.members_list_body);
            ivAvatar = (RoundedImageView) layout.findViewById(R.id.members_list_avatar);
            tvUsername = (EmojiTextView) layout.findViewById(R.id.members_list_username);
            ctvCheckBox = (CheckedTextView) layout.findViewById(R.id.members_checkbox);
            // The box background is picked once per holder from the skin current at creation, so
            // recycled rows keep the skin they were inflated with.
            if ( Global.skin== ThemeUtility.Theme_Default) {
                ctvCheckBox.setBackgroundResource(R.drawable.sel_group_create_check_box_light);
            } else {
                ctvCheckBox.setBackgroundResource(R.drawable.sel_group_create_check_box_night);
            }
            // One holder handles clicks on both the box and the whole row.
            ctvCheckBox.setOnClickListener(this);
            ctvCheckBox.setTag(this);
            layout.setOnClickListener(this);
            layout.setTag(this);

            return this;
        }

        public void onRefresh(int position, ChatFriendBean item) {

            if (item != null) {

                tvUsername.setText(item.userName);
                ThemeUtility.setTextViewColor(tvUsername, R.color.Blk_1, R.color.Blk_1_night);
                GlideUtils.setPortraitBmp(item.avatar, ivAvatar);

                // Already selected or already in the group: checked and not clickable
                if (mMembersDataManager.getMembersHashListSelected().containsKey(item.userId) || mMembersDataManager.getInGroupIds().contains(item.userId)) {
                    ctvCheckBox.setEnabled(false);
                    ctvCheckBox.setChecked(true);
                } else {
                    ctvCheckBox.setEnabled(true);
                    ctvCheckBox.setChecked(false);
                }

                // Position is stored on both clickable views because onClick may receive either of
                // them.
                ctvCheckBox.setTag(R.id.groupchat_tag_user_list_search_position, position);
                layout.setTag(R.id.groupchat_tag_user_list_search_position, position);
            }
        }

        @Override
        public void onClick(View v) {

            // 取出点击的position
            int position = (int) v.getTag(R.id.groupchat_tag_user_list_search_position);
            addMembersReturnToActiity(position);
        }

    }

    /**
     * Repeats the bind-time check because row clicks still arrive while the box is disabled. A
     * user already in the group or already selected is ignored, and any other user is passed to
     * the manager with its list position.
     */
    public void addMembersReturnToActiity(int position) {
        if (!mMembersDataManager.getInGroupIds().contains(mDataList.get(position).userId) && !mMembersDataManager.getMembersHashListSelected().containsKey(mDataList.get(position).userId))
        {
            mMembersDataManager.addMembersInView(position, mDataList.get(position));
        }
    }
}
