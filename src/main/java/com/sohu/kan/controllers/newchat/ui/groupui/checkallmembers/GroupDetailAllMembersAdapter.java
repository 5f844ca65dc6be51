/*
 * Grid adapter over the conversation object that the activity also holds; it stores no list of its
 * own and reads member ids, users, nicknames and permissions straight from that object. The cell
 * count depends on the viewer's role, and each cell is either a member or an add or delete action
 * tile. A view holder inflates each cell, is kept as the cell's tag for reuse, and on every bind
 * fills the cell for its position and stores that position in a keyed tag. Clicks read that tag
 * and pass the position to the listener set through setLitener, which the activity maps back to a
 * member or an action.
 */
package com.sohu.kan.controllers.newchat.ui.groupui.checkallmembers;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.view.ScreenUtils;
import com.sohu.kan.common.view.emotion.EmojiTextView;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.common.view.imageview.RoundedImageView;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatConversationBean;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatUserBean;
import com.sohu.kan.controllers.newchat.model.ChatUserDataManager;
import com.sohu.kan.sns_bi.snsbi.SnsBiPages;

public class GroupDetailAllMembersAdapter extends BaseAdapter {
    protected Context mContext;
    private ChatConversationBean mChatConversationBean;
    private OnGroupDetailAllMembersClickListener mOnGroupDetailAllMembersClickListener;

    public void setLitener(OnGroupDetailAllMembersClickListener litener) {
        this.mOnGroupDetailAllMembersClickListener = litener;
    }

    public GroupDetailAllMembersAdapter(Context mContext, ChatConversationBean mChatConversationBean) {
        this.mChatConversationBean = mChatConversationBean;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        // Example with 10 members: a creator or manager gets 12 cells (add and delete tiles), an
        // ordinary member gets 11 when invitePermission is 20 (add tile only) and 10 otherwise.
        if (!mChatConversationBean.isGroupCreator() && !mChatConversationBean.isGroupManager()) {
            // ordinary members only get the add tile when members may invite
            if (mChatConversationBean.invitePermission == 20) {
                return mChatConversationBean.groupUserIds.size() + 1;
            } else {
                return mChatConversationBean.groupUserIds.size();
            }
        } else {
            return mChatConversationBean.groupUserIds.size() + 2;
        }
    }

    @Override
    public Object getItem(int position) {
        // getItem and getItemId return fixed values; binding and clicks work from the position
        // alone.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The holder is stored as the plain tag of its own layout and getView returns that layout,
        // so a recycled convertView always hands its holder back through getTag.
        MemberItemViewHolder holder = null;
        if (convertView == null) {
            holder = new MemberItemViewHolder().findViews();
            holder.layout.setTag(holder);
        } else {
            holder = (MemberItemViewHolder) convertView.getTag();
        }
        // Rebinding runs on every call, because a recycled cell may last have shown a different
        // member or an action tile.
        holder.onRefresh(position);
        return holder.layout;
    }

    protected void gotoFriendProfile(ChatUserBean userInfo) {
        ActivityModel.toProfileActivity(mContext, userInfo.uId, userInfo.userName, userInfo.avatar, SnsBiPages.ChatFriendsList);
    }

    class MemberItemViewHolder implements View.OnClickListener {
        public View layout;
        public RoundedImageView ivAvatar;
        public EmojiTextView tvUsername;
        public TextView levelTag;
        private ChatUserDataManager mChatUserDataManager;
        public String TAG = "MemberItemViewHolder";
        /**
         * Avatar decode size in pixels, from 55dp converted for the screen density.
         */
        private int widthAndHight = 0;

        public MemberItemViewHolder() {
            layout = LayoutInflater.from(mContext).inflate(R.layout.group_detail_all_members_item, null);
            mChatUserDataManager = ChatUserDataManager.getInstance(mContext);
            widthAndHight = ScreenUtils.dp2Px(mContext, 55);
        }

        public MemberItemViewHolder findViews() {
            ivAvatar = (RoundedImageView) layout.findViewById(R.id.riv_group_detail_all_members);
            tvUsername = (EmojiTextView) layout.findViewById(R.id.tv_group_detail_all_members_name);
            levelTag = (TextView) layout.findViewById(R.id.tv_level_tag);
            layout.setOnClickListener(this);
            return this;
        }

        public void onRefresh(int position) {
            if (position < mChatConversationBean.groupUserIds.size()) {
                String userId = mChatConversationBean.groupUserIds.get(position);
                // The cache can return null for a user not yet loaded; Glide is then given a null
                // model and shows the default head image.
                ChatUserBean userInfo = mChatUserDataManager.getUserDataFromCache(mChatConversationBean.groupUserIds.get(position));

                // The skin decides between the light and the night default images; the request is
                // otherwise identical.
                if (Global.skin == ThemeUtility.Theme_Default) {
                    Glide.with(mContext).asBitmap().load(userInfo == null ? null : userInfo.avatar)
                            .placeholder(R.drawable.default_head_image_light)
                            .error(R.drawable.default_head_image_light)
                            .override(widthAndHight, widthAndHight)
                            .skipMemoryCache(false)
                            .into(ivAvatar);
                } else {
                    Glide.with(mContext).asBitmap().load(userInfo == null ? null : userInfo.avatar)
                            .placeholder(R.drawable.default_head_image_night)
                            .error(R.drawable.default_head_image_night)
                            .override(widthAndHight, widthAndHight)
                            .skipMemoryCache(false)
                            .into(ivAvatar);
                }

                // 0: normal member, 1: manager, 2: creator
                int userLevel = mChatConversationBean.groupUsers.get(userId).userLevel;
                // groupUsers must hold an entry for every id in groupUserIds, because userLevel is
                // read from it without a null check; level 0 hides the badge and levels 1 and 2
                // show it with the matching theme background and text.
                switch (userLevel) {
                    case 0:
                        levelTag.setVisibility(View.GONE);
                        break;
                    case 1:
                        levelTag.setVisibility(View.VISIBLE);
                        ThemeUtility.setDrawableBackground(levelTag, R.drawable.bg_group_user_level_tag_manager_light, R.drawable.bg_group_user_level_tag_manager_night);
                        levelTag.setText(R.string.group_level_manager);
                        break;
                    case 2:
                        levelTag.setVisibility(View.VISIBLE);
                        ThemeUtility.setDrawableBackground(levelTag, R.drawable.bg_group_user_level_tag_creater_light, R.drawable.bg_group_user_level_tag_creater_night);
                        levelTag.setText(R.string.group_level_creater);
                        break;
                    default:
                        break;
                }
                // A nickname is shown only when the user is found in the cache; otherwise the
                // default username is shown even if a nickname exists.
                tvUsername.setText(userInfo == null ? mContext.getString(R.string.newchat_default_username)
                        : (String) mChatConversationBean.groupUserNicknames.get(mChatConversationBean.groupUserIds.get(position)));
                // Visibility is set back to VISIBLE because action tiles hide the name, and this
                // cell may be a recycled action tile.
                tvUsername.setVisibility(View.VISIBLE);
                tvUsername.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);

                ThemeUtility.setTextViewColor(tvUsername, R.color.Blk_5, R.color.Blk_5_night);
            } else if (position == mChatConversationBean.groupUserIds.size()) {
                if (Global.skin == ThemeUtility.Theme_Default) {
                    Glide.with(mContext).load(R.drawable.sel_ic_group_add_members_light)
                            .placeholder(R.drawable.sel_ic_group_add_members_light)
                            .into(ivAvatar);
                } else {
                    Glide.with(mContext).load(R.drawable.sel_ic_group_add_members_night)
                            .placeholder(R.drawable.sel_ic_group_add_members_night)
                            .into(ivAvatar);
                }
                // INVISIBLE rather than GONE keeps the hidden views' space, so the action icon
                // stays in the same place as member avatars.
                levelTag.setVisibility(View.INVISIBLE);
                tvUsername.setVisibility(View.INVISIBLE);
            } else if (position == mChatConversationBean.groupUserIds.size() + 1) {
                if (Global.skin == ThemeUtility.Theme_Default) {
                    Glide.with(mContext).load(R.drawable.sel_ic_group_delete_members_light)
                            .placeholder(R.drawable.sel_ic_group_delete_members_light)
                            .into(ivAvatar);
                } else {
                    Glide.with(mContext).load(R.drawable.sel_ic_group_delete_members_night)
                            .placeholder(R.drawable.sel_ic_group_delete_members_night)
                            .into(ivAvatar);
                }
                levelTag.setVisibility(View.INVISIBLE);
                tvUsername.setVisibility(View.INVISIBLE);

            }
            // The position goes under a keyed tag so that it does not overwrite the plain tag that
            // holds this view holder.
            layout.setTag(R.id.groupchat_tag_detail_all_members_list_position, position);
        }

        @Override
        public void onClick(View v) {
            // The plain tag checked here is the holder, which is always set; the position itself
            // comes from the keyed tag written in onRefresh.
            if (mOnGroupDetailAllMembersClickListener != null && v.getTag() != null) {
                mOnGroupDetailAllMembersClickListener.onGroupDetailAllMembersClicked((Integer) v.getTag(R.id.groupchat_tag_detail_all_members_list_position));
            }
        }
    }

    /**
     * Callback that the activity implements to turn a tapped cell position into an action.
     */
    public interface OnGroupDetailAllMembersClickListener {
        public void onGroupDetailAllMembersClicked(int position);
    }

}
