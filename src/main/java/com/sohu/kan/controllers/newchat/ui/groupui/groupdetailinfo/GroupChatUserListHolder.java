/*
 * Fills one row of a group's detail screen with up to five members, and in spare slots an
 * add-member or delete-member button. The constructor inflates the row and stores the data.
 * findViews must run before onRefresh, because it builds the parallel slot arrays and sets the
 * click handlers. onRefresh(position) maps the row to member indices, draws each member from the
 * user cache and the group nickname map, then fills leftover slots by permission. A click reads
 * the index stored on the slot and hands it to the listener set through rigisterListener.
 */
package com.sohu.kan.controllers.newchat.ui.groupui.groupdetailinfo;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sohu.kan.R;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.view.ScreenUtils;
import com.sohu.kan.common.view.emotion.EmojiTextView;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.common.view.imageview.RoundedImageView;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatConversationBean;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatJoinBean;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatUserBean;
import com.sohu.kan.controllers.newchat.model.ChatUserDataManager;

import java.util.ArrayList;
import java.util.Map;

public class GroupChatUserListHolder implements View.OnClickListener {
    public View layout;

    public static final int GROUP_CHAT_USER_LIST = 0;
    public String TAG = "GroupChatUserListHolder";
    /**
     * 用户列表
     */
    public RelativeLayout llUser0;
    public RelativeLayout llUser1;
    public RelativeLayout llUser2;
    public RelativeLayout llUser3;
    public RelativeLayout llUser4;
    /**
     * Slot views share one index, the member index modulo 5, across llUser, ivAvatar, tvUsername
     * and levelTagArray; findViews fills all four arrays.
     */
    public RelativeLayout[] llUser;
    public RoundedImageView ivAvatar0;
    public RoundedImageView ivAvatar1;
    public RoundedImageView ivAvatar2;
    public RoundedImageView ivAvatar3;
    public RoundedImageView ivAvatar4;
    public RoundedImageView[] ivAvatar;

    public EmojiTextView tvUsername0;
    public EmojiTextView tvUsername1;
    public EmojiTextView tvUsername2;
    public EmojiTextView tvUsername3;
    public EmojiTextView tvUsername4;
    public EmojiTextView[] tvUsername;

    public TextView tvLevelTag0;
    public TextView tvLevelTag1;
    public TextView tvLevelTag2;
    public TextView tvLevelTag3;
    public TextView tvLevelTag4;
    public TextView[] levelTagArray = null;
    /**
     * 用户列表
     */
    private int userListSize;
    /**
     * Keyed by user id; supplies each member's group nickname and role level.
     */
    public Map<String, ChatJoinBean> groupNicknames;
    /**
     * Member ids in display order, indexed by absolute member position rather than by slot.
     */
    public ArrayList<String> itemsIds;
    private Context mContext;
    private int widthAndHeight = 0;
    private ChatConversationBean mChatConversationBean;
    private OnGroupHolderToAdapterUserClickListener mOnGroupHolderToAdapterUserClickListener;
    private ChatUserDataManager mChatUserDataManager;

    public GroupChatUserListHolder(Context context, ChatConversationBean chatConversationBean, int userListSize,
                                   ArrayList<String> items, Map<String, ChatJoinBean> groupNicknames) {
        this.mChatConversationBean = chatConversationBean;
        this.mContext = context;
        this.userListSize = userListSize;
        this.itemsIds = items;
        mChatUserDataManager = ChatUserDataManager.getInstance(context);
        this.layout = LayoutInflater.from(context).inflate(R.layout.group_detail_info_userlist_item, null);
        this.groupNicknames = groupNicknames;
        // Converts 55dp to pixels; Glide uses it for both override dimensions when loading
        // avatars.
        widthAndHeight = ScreenUtils.dp2Px(context, 55f);
    }

    /**
     * Without a registered listener, onClick ignores taps.
     */
    public void rigisterListener(OnGroupHolderToAdapterUserClickListener onGroupHolderToAdapterUserClickListener) {
        this.mOnGroupHolderToAdapterUserClickListener = onGroupHolderToAdapterUserClickListener;
    }

    /**
     * Only replaces the stored data; the row shows it after the next onRefresh call.
     */
    public void setUserIds(int userListSize, ArrayList<String> items) {
        this.userListSize = userListSize;
        this.itemsIds = items;
    }

    /**
     * Like setUserIds, this changes nothing on screen until onRefresh runs again.
     */
    public void setGroupNicknames(Map<String, ChatJoinBean> groupNicknames) {
        this.groupNicknames = groupNicknames;
    }

    public GroupChatUserListHolder findViews() {
        llUser0 = (RelativeLayout) layout.findViewById(R.id.ll_group_detail_info_user0);
        ivAvatar0 = (RoundedImageView) layout.findViewById(R.id.riv_group_detail_info_avatar0);
        tvUsername0 = (EmojiTextView) layout.findViewById(R.id.tv_group_detail_info_user_name0);
        tvLevelTag0 = (TextView) layout.findViewById(R.id.tv_level_tag0);
        llUser1 = (RelativeLayout) layout.findViewById(R.id.ll_group_detail_info_user1);
        ivAvatar1 = (RoundedImageView) layout.findViewById(R.id.riv_group_detail_info_avatar1);
        tvUsername1 = (EmojiTextView) layout.findViewById(R.id.tv_group_detail_info_user_name1);
        tvLevelTag1 = (TextView) layout.findViewById(R.id.tv_level_tag1);
        llUser2 = (RelativeLayout) layout.findViewById(R.id.ll_group_detail_info_user2);
        ivAvatar2 = (RoundedImageView) layout.findViewById(R.id.riv_group_detail_info_avatar2);
        tvUsername2 = (EmojiTextView) layout.findViewById(R.id.tv_group_detail_info_user_name2);
        tvLevelTag2 = (TextView) layout.findViewById(R.id.tv_level_tag2);
        llUser3 = (RelativeLayout) layout.findViewById(R.id.ll_group_detail_info_user3);
        ivAvatar3 = (RoundedImageView) layout.findViewById(R.id.riv_group_detail_info_avatar3);
        tvUsername3 = (EmojiTextView) layout.findViewById(R.id.tv_group_detail_info_user_name3);
        tvLevelTag3 = (TextView) layout.findViewById(R.id.tv_level_tag3);
        llUser4 = (RelativeLayout) layout.findViewById(R.id.ll_group_detail_info_user4);
        ivAvatar4 = (RoundedImageView) layout.findViewById(R.id.riv_group_detail_info_avatar4);
        tvUsername4 = (EmojiTextView) layout.findViewById(R.id.tv_group_detail_info_user_name4);
        tvLevelTag4 = (TextView) layout.findViewById(R.id.tv_level_tag4);

        llUser0.setOnClickListener(this);
        llUser1.setOnClickListener(this);
        llUser2.setOnClickListener(this);
        llUser3.setOnClickListener(this);
        llUser4.setOnClickListener(this);

        llUser = new RelativeLayout[]{llUser0, llUser1, llUser2, llUser3, llUser4};
        ivAvatar = new RoundedImageView[]{ivAvatar0, ivAvatar1, ivAvatar2, ivAvatar3, ivAvatar4};
        tvUsername = new EmojiTextView[]{tvUsername0, tvUsername1, tvUsername2, tvUsername3, tvUsername4};
        levelTagArray = new TextView[]{tvLevelTag0, tvLevelTag1, tvLevelTag2, tvLevelTag3, tvLevelTag4};

        // Storing the holder on the root view lets code that holds only the view get this holder
        // back through getTag.
        layout.setTag(this);
        return this;
    }

    public void onRefresh(int position) {
        if (itemsIds != null) {
            // Row position selects a window of five members, ending early at the list size. For
            // example, with 12 members and position 2, the start is 10 and (2+1)*5=15 exceeds 12,
            // so the end is 12 and only slots 0 and 1 show members.
            int userStartPostion = position * 5;
            int userEndPostion = 0;
            if ((position + 1) * 5 > userListSize) {
                userEndPostion = userListSize;
            } else {
                userEndPostion = (position + 1) * 5;
            }
            for (int index = userStartPostion; index < userEndPostion; index++) {
                String userId = itemsIds.get(index);
                ChatUserBean userBean = mChatUserDataManager.getUserDataFromCache(userId);
                // Clears any add or delete background left on this slot by an earlier bind.
                ivAvatar[index % 5].setBackgroundResource(0);
                // When the user is not in the cache, the load model is null; the bitmap is sized
                // to the precomputed square.
                Glide.with(mContext).asBitmap().load(userBean == null ? null : userBean.avatar).override(widthAndHeight, widthAndHeight).skipMemoryCache(false).into(ivAvatar[index % 5]);
                String nowUserName;
                if (userBean == null) {
                    nowUserName = mContext.getString(R.string.newchat_default_username);
                } else {
                    // A non-empty group nickname takes precedence over the account name. This
                    // expects groupNicknames to hold an entry for every displayed id, since the
                    // entry is dereferenced directly.
                    if (TextUtils.isEmpty(groupNicknames.get(userId).nickname)) {
                        nowUserName = userBean.userName;
                    } else {
                        nowUserName = groupNicknames.get(userId).nickname;
                    }
                }
                tvUsername[index % 5].setText(nowUserName);
                ThemeUtility.setTextViewColor(tvUsername[index % 5],
                        R.color.Blk_5, R.color.Blk_5_night);
                //设置群成员等级标签（群主/管理员）
                int level = groupNicknames.get(userId).userLevel;
                TextView tvLevel = levelTagArray[index % 5];
                // Level 0 hides the tag, 1 shows the manager tag and 2 the creator tag; any other
                // value leaves the tag as the last bind set it.
                switch (level) {
                    case 0:
                        tvLevel.setVisibility(View.GONE);
                        break;
                    case 1:
                        tvLevel.setVisibility(View.VISIBLE);
                        ThemeUtility.setDrawableBackground(tvLevel,
                                R.drawable.bg_group_user_level_tag_manager_light,
                                R.drawable.bg_group_user_level_tag_manager_night);
                        tvLevel.setText(R.string.group_level_manager);
                        break;
                    case 2:
                        tvLevel.setVisibility(View.VISIBLE);
                        ThemeUtility.setDrawableBackground(tvLevel,
                                R.drawable.bg_group_user_level_tag_creater_light,
                                R.drawable.bg_group_user_level_tag_creater_night);
                        tvLevel.setText(R.string.group_level_creater);
                        break;
                    default:
                        break;
                }

                ivAvatar[index % 5].setVisibility(View.VISIBLE);
                tvUsername[index % 5].setVisibility(View.VISIBLE);
                llUser[index % 5].setVisibility(View.VISIBLE);
                // The absolute member index is stored so onClick can report which member was
                // tapped.
                llUser[index % 5].setTag(R.id.groupchat_tag_detail_user_list_position, index);
            }

            // Creators and managers get both the add and delete buttons, while invite permission
            // alone yields only the add button.
            boolean isCreaterOrManager = (mChatConversationBean.isGroupCreator()
                    || mChatConversationBean.isGroupManager());
            //邀请权限为20时所有成员都可邀请
            boolean invitePermission = (mChatConversationBean.invitePermission == 20);

            // Walks the slots left after the members, hiding each first. With 12 members and
            // position 2, j runs 12 to 14: slot 2 becomes add, slot 3 becomes delete for creators
            // or managers, and slot 4 stays hidden. When the count is a multiple of five, the row
            // ends exactly at the list, so this loop does nothing there.
            for (int j = userEndPostion; j < (position + 1) * 5; j++) {
                ivAvatar[j % 5].setVisibility(View.INVISIBLE);
                tvUsername[j % 5].setVisibility(View.INVISIBLE);
                llUser[j % 5].setVisibility(View.INVISIBLE);
                TextView tvLevel = levelTagArray[j % 5];
                int tagId;
                int deleteAndAddId;
                if (isCreaterOrManager || invitePermission) {
                    //显示加号
                    if (j == userListSize) {
                        tagId = j;
                        deleteAndAddId = R.id.group_detail_add_user;
                        llUser[tagId % 5].setId(deleteAndAddId);
                        tvLevel.setVisibility(View.GONE);
                        // The skin chooses between light and night drawables.
                        if (Global.skin == ThemeUtility.Theme_Default) {
                            ivAvatar[tagId % 5].setDrawingCacheEnabled(false);
                            ivAvatar[tagId % 5].setBackgroundResource(R.drawable.sel_ic_group_add_members_light);
                            ivAvatar[tagId % 5].setImageResource(R.drawable.sel_ic_group_add_members_light);
                        } else {
                            ivAvatar[tagId % 5].setDrawingCacheEnabled(false);
                            ivAvatar[tagId % 5].setBackgroundResource(R.drawable.sel_ic_group_add_members_night);
                            ivAvatar[tagId % 5].setImageResource(R.drawable.sel_ic_group_add_members_night);
                        }
                        ivAvatar[j % 5].setVisibility(View.VISIBLE);
                        tvUsername[tagId % 5].setVisibility(View.INVISIBLE);
                        llUser[tagId % 5].setVisibility(View.VISIBLE);
                        llUser[tagId % 5].setTag(R.id.groupchat_tag_detail_user_list_position, tagId);
                        continue;
                    }
                } else {
                    // Without add rights, spare slots only stay hidden.
                    continue;
                }

                //显示减号
                if (isCreaterOrManager && j == userListSize + 1) {
                    tagId = j;
                    deleteAndAddId = R.id.group_detail_delete_user;
                    llUser[tagId % 5].setId(deleteAndAddId);
                    tvLevel.setVisibility(View.GONE);
                    if (Global.skin == ThemeUtility.Theme_Default) {
                        ivAvatar[tagId % 5].setDrawingCacheEnabled(false);
                        ivAvatar[tagId % 5].setBackgroundResource(R.drawable.sel_ic_group_delete_members_light);
                        ivAvatar[tagId % 5].setImageResource(R.drawable.sel_ic_group_delete_members_light);
                    } else {
                        ivAvatar[tagId % 5].setDrawingCacheEnabled(false);
                        ivAvatar[tagId % 5].setBackgroundResource(R.drawable.sel_ic_group_delete_members_night);
                        ivAvatar[tagId % 5].setImageResource(R.drawable.sel_ic_group_delete_members_night);
                    }
                    ivAvatar[j % 5].setVisibility(View.VISIBLE);
                    tvUsername[tagId % 5].setVisibility(View.INVISIBLE);
                    llUser[tagId % 5].setVisibility(View.VISIBLE);
                    llUser[tagId % 5].setTag(R.id.groupchat_tag_detail_user_list_position, tagId);
                }

            }
        }
    }

    @Override
    public void onClick(View v) {
        // Member slots carry indices below userListSize, the add slot userListSize and the delete
        // slot userListSize + 1, so the receiver can tell them apart by value.
        int userPosition = (int) v.getTag(R.id.groupchat_tag_detail_user_list_position);
        if (mOnGroupHolderToAdapterUserClickListener != null) {
            if (userPosition < userListSize) {
                mOnGroupHolderToAdapterUserClickListener.onGroupHolderToAdapterUserClicked(userPosition);
            } else {
                mOnGroupHolderToAdapterUserClickListener.onGroupHolderToAdapterUserClicked(userPosition);
            }
        }
    }

}
