/*
 * Backs a list of friends that the user ticks to create a group chat or add members, with the tick
 * state kept in the shared GroupChatDataManager rather than in the adapter. setData reorders the
 * friend list, builds a FriendsSectionIndexer over it and records its size; getView then fills one
 * of two view holders and uses the indexer to show section letters and dividers. When the
 * manager's current type is 3003, adapter position 0 is an extra row for picking an existing group
 * and each friend sits one position later, so getCount, getItem, the section logic and
 * onSetSelectionAdapter all shift by one. Ticks go through MemberItemViewHolder, which applies
 * per-type selection limits before calling addMembers or removeMembers.
 */
package com.sohu.kan.controllers.newchat.ui.groupui.creategroup;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.bussinessmodels.models.ImageModel;
import com.sohu.kan.bussinessmodels.models.ToastModel;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.view.contactlist.ContactItemComparator;
import com.sohu.kan.common.view.contactlist.ContactItemInterface;
import com.sohu.kan.common.view.contactlist.ContactsSectionIndexer;
import com.sohu.kan.common.view.emotion.EmojiTextView;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.common.view.friends.FriendsIndexScroller;
import com.sohu.kan.common.view.friends.FriendsSectionIndexer;
import com.sohu.kan.common.view.imageview.RoundedImageView;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatFriendBean;
import com.sohu.kan.controllers.newchat.common.ChatNetConfig;
import com.sohu.kan.controllers.newchat.model.ChatUserDataManager;
import com.sohu.kan.controllers.newchat.model.GroupChatDataManager;
import com.sohu.snsbridge.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implements the scroller's indexer factory so the index bar can read the section indexer, and the
 * manager's listener so a user id can be turned into a list position.
 */
public class GroupCreateGroupAdapter extends BaseAdapter implements FriendsIndexScroller.ContactsSectionIndexerFacatoy
        , GroupChatDataManager.OnSetSelectionAdapterListener {
    protected Context mContext;
    private int resLayoutId;
    private LayoutInflater inflater;
    private boolean inSearchMode = false;
    /**
     * Shared instance read at call time on every branch below, so a change of its current type
     * changes the row layout and limits on the next refresh.
     */
    private GroupChatDataManager mMembersDataManager = GroupChatDataManager.getInstance();
    private FriendsSectionIndexer contactsSectionIndexer = null;
    /**
     * Counts friends only, never the extra group row, so it is compared against list indexes
     * rather than adapter positions.
     */
    private int itemsListCount;
    /**
     * Null until setData runs; getCount and getItem dereference it, so setData must be called
     * before the list asks for rows.
     */
    ArrayList<ChatFriendBean> allFriendsList;
    /**
     * Matches the two view types returned by getItemViewType, 0 for a friend and 1 for the group
     * row.
     */
    private static final int ITEM_MAX = 2;

    public GroupCreateGroupAdapter(Context _context) {
        this.mContext = _context;
        inflater = LayoutInflater.from(mContext);
        // Registers this adapter so the manager can ask it for a user's position through
        // onSetSelectionAdapter; removeListener undoes it by passing null.
        mMembersDataManager.setOnSetSelectionAdapterListener(this);
    }

    /**
     * 对列表排序并刷新
     */
    public void setList(List<ChatFriendBean> _items) {
        // Sorts the caller's list in place; the rows shown still come from allFriendsList, which
        // only setData replaces.
        Collections.sort(_items, new ContactItemComparator());
        mMembersDataManager.setOnSetSelectionAdapterListener(this);
        notifyDataSetChanged();
    }

    public void removeListener() {
        mMembersDataManager.setOnSetSelectionAdapterListener(null);
    }

    /**
     * 将数组中非字母开头的提到末尾
     */
    public void resetList(List<ChatFriendBean> _items) {
        // Moves items whose pinyin starts with a non-ASCII letter to the end, keeping their
        // relative order. Example: [#a, b, 1c] becomes [b, 1c, #a] at i=0, b stays at i=0, then 1c
        // is moved giving [b, #a, 1c]. Items with empty pinyin stay where they are.
        try {
            int listSize = _items.size();
            for (int i = 0; i < listSize; i++) {
                ChatFriendBean chatFriendBean = _items.get(i);
                if (!StringUtils.isEmpty(chatFriendBean.userPinyin)) {
                    char firstPinyin = chatFriendBean.userPinyin.charAt(0);
                    if ((firstPinyin < 'a' || firstPinyin > 'z') && (firstPinyin < 'A' || firstPinyin > 'Z')) {
                        _items.remove(i);
                        _items.add(chatFriendBean);
                        // Stepping i back re-checks the item that slid into this slot, and
                        // shrinking listSize stops the loop before it reaches items already moved
                        // to the tail, which would otherwise be moved again forever.
                        i--;
                        listSize--;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置首字母显示与否
     */
    public void showSectionViewIfFirstItem(MemberItemViewHolder holder, ContactItemInterface item, int position) {
        // The indexer was built over friends only, so in type 3003 the adapter position is turned
        // back into a list index by removing the group row.
        if (mMembersDataManager.getCurrenType() == 3003) {
            position = position - 1;
        }
        // In search mode only the letter is hidden; the divider keeps whatever visibility the
        // recycled view last had.
        if (isInSearchMode()) {
            holder.tvSectionLetter.setVisibility(View.GONE);
        } else {
            // Relies on the indexer set by setData, so this must not run before setData.
            if (contactsSectionIndexer.isFirstItemInSection(position)) {
                final String sectionTitle = contactsSectionIndexer.getSectionTitle(item.getItemForIndex());

                // The indexer's catch-all section is shown with a localized label instead of its
                // raw title.
                if (!StringUtils.isEmpty(sectionTitle) && sectionTitle.equals(ContactsSectionIndexer.OTHER)) {
                    holder.tvSectionLetter.setText(this.mContext.getString(R.string.other_user));
                } else {
                    holder.tvSectionLetter.setText(sectionTitle);
                }
                holder.tvSectionLetter.setVisibility(View.VISIBLE);
            } else {
                holder.tvSectionLetter.setVisibility(View.GONE);
            }

            boolean nextIsFirstItemInSection = contactsSectionIndexer.nextIsFirstItemInSection(position);
            // The divider is hidden under the last friend and under any friend whose successor
            // starts a new section. Example: with 5 friends, index 4 hides it because 4 equals
            // getListCount() - 1.
            if (position == getListCount() - 1 | nextIsFirstItemInSection) {
                holder.dividerView.setVisibility(View.GONE);
            } else {
                holder.dividerView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 记录列表项数量
     */
    private void setListCount(List<ChatFriendBean> items) {
        this.itemsListCount = items.size();
    }

    /**
     * 用于判断是否为最后一项
     */
    private int getListCount() {
        return itemsListCount;
    }

    /**
     * 设置数据.
     */
    public void setData(ApiBeans.NewFriendsListData allFriendsData) {

        // 把“#”开头的，移到列表末尾
        for (int i = 0; i < allFriendsData.data.userList.size() && allFriendsData.data.userList.get(0).userPinyin.startsWith("#"); ++i) {
            // The insertion index is evaluated before remove(0) runs, so with n items the head is
            // taken out and inserted at n - 1, the new end. Example: [#x, #y, a] becomes [#y, a,
            // #x], then [a, #x, #y], and the loop stops at a. The i bound ends the loop after n
            // moves if every item starts with #, and the head item's userPinyin must not be null.
            allFriendsData.data.userList.add(allFriendsData.data.userList.size() - 1, allFriendsData.data.userList.remove(0));
        }

        // Built after the reorder so section boundaries match the row order the list will show.
        setContactsSectionIndexer(new FriendsSectionIndexer(allFriendsData.data.userList));
        allFriendsList = allFriendsData.data.userList;
        setListCount(allFriendsList);
    }

    @Override
    public int getCount() {
        // One extra row for the group entry in type 3003.
        return mMembersDataManager.getCurrenType() == 3003 ? allFriendsList.size() + 1 : allFriendsList.size();
    }

    @Override
    public int getViewTypeCount() {
        return ITEM_MAX;
    }

    @Nullable
    @Override
    public ChatFriendBean getItem(int position) {
        // Takes an adapter position; in type 3003 it subtracts the group row, so position 0 must
        // not be passed in that mode.
        return mMembersDataManager.getCurrenType() == 3003 ? allFriendsList.get(position - 1)
                : allFriendsList.get(position);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 in type 3003 is the group row; everything else is a friend row.
        return mMembersDataManager.getCurrenType() == 3003 && position == 0 ? SelectOneGroupViewHolder.ITEM_SELECT_GROUP
                : MemberItemViewHolder.ITEM_NORMAL_STATE;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The list recycles views per view type, so a non-null convertView here already carries
        // the holder type this branch casts its tag to.
        if (mMembersDataManager.getCurrenType() == 3003 && getItemViewType(position) == SelectOneGroupViewHolder.ITEM_SELECT_GROUP) {
            SelectOneGroupViewHolder holder;
            if (convertView == null) {
                holder = new SelectOneGroupViewHolder(mContext).findViews();
                convertView = holder.layout;
                convertView.setTag(holder);
            } else {
                holder = (SelectOneGroupViewHolder) convertView.getTag();
            }
            if (holder != null) {
                holder.onRefresh(position);
            }

            return holder.layout;
        } else if (getItemViewType(position) == MemberItemViewHolder.ITEM_NORMAL_STATE) {
            MemberItemViewHolder holder;
            if (convertView == null) {
                holder = new MemberItemViewHolder().findViews();
                convertView = holder.layout;
                convertView.setTag(holder);
            } else {
                holder = (MemberItemViewHolder) convertView.getTag();
            }

            final ChatFriendBean item = getItem(position);

            if (holder != null) {
                // The holder gets the adapter position, which it stores as a tag for its click
                // handler; getItem applies the type 3003 shift.
                holder.onRefresh(position, getItem(position));
            }

            showSectionViewIfFirstItem(holder, item, position);

            return holder.layout;
        }

        return null;
    }

    public boolean isInSearchMode() {
        return inSearchMode;
    }

    public void setInSearchMode(boolean inSearchMode) {
        this.inSearchMode = inSearchMode;
    }

    @Override
    public FriendsSectionIndexer getContactsSectionIndexer() {
        return contactsSectionIndexer;
    }

    public void setContactsSectionIndexer(FriendsSectionIndexer contactsSectionIndexer) {
        this.contactsSectionIndexer = contactsSectionIndexer;
    }

    /**
     * 滚动条滑动到指定位置
     */
    @Override
    public void onSetSelectionAdapter(String user_id) {
        // Linear search by userId. Example in type 3003 with friends [u1, u2]: getCount is 3, u1
        // is skipped at position 0 and u2 matches at position 1, so 2 is reported, its adapter
        // position.
        int position = 0;

        if (mMembersDataManager.getCurrenType() == 3003) {
            // 第0项为选择群入口，好友从第1项开始
            while (position + 1 < getCount()) {
                // user_id must not be null since equals is called on it.
                if (user_id.equals(getItem(position + 1).userId)) {
                    break;
                }
                ++position;
            }
            // If no friend matches, the loop ends with position + 1 equal to getCount(), so
            // getCount() is reported; the branch below does the same.
            mMembersDataManager.setAdapter2ActivityPosition(position + 1);
        } else {
            while (position < getCount()) {
                if (user_id.equals(getItem(position).userId)) {
                    break;
                }
                ++position;
            }
            mMembersDataManager.setAdapter2ActivityPosition(position);
        }
    }

    /**
     * Row for picking an existing group, shown only as adapter position 0 in type 3003.
     */
    class SelectOneGroupViewHolder implements View.OnClickListener {

        public static final int ITEM_SELECT_GROUP = 1;

        public View layout;
        public RelativeLayout llSelectOneGroup;
        public ImageView rivSelectOneGroup;
        public EmojiTextView tvSelectOneGroup;

        private Context mContext;

        public SelectOneGroupViewHolder(Context context) {
            this.mContext = context;
            this.layout = LayoutInflater.from(mContext).inflate(R.layout.group_members_select_one_list_item, null);
        }

        public SelectOneGroupViewHolder findViews() {
            this.llSelectOneGroup = layout.findViewById(R.id.members_select_one_group);
            this.rivSelectOneGroup = layout.findViewById(R.id.riv_group_select_one_group);
            this.tvSelectOneGroup = layout.findViewById(R.id.members_tv_select_one_group);
            layout.setOnClickListener(this);
            layout.setTag(this);
            return this;
        }

        public void onRefresh(int position) {
            if (Global.skin == ThemeUtility.Theme_Default) {
                rivSelectOneGroup.setImageResource(R.drawable.my_group_chat);
            } else {
                rivSelectOneGroup.setImageResource(R.drawable.ic_group_select_group_night);
            }
            ThemeUtility.setTextViewColor(tvSelectOneGroup, R.color.Blk_1, R.color.Blk_1_night);

            // Uses a different tag key from friend rows, so a recycled friend position is never
            // read from this row.
            layout.setTag(R.id.groupchat_tag_user_list_friends_position, position);
        }

        @Override
        public void onClick(View v) {
            // Reports position 0, the group row, through the same channel onSetSelectionAdapter
            // uses for friends.
            mMembersDataManager.setAdapter2ActivityPosition(0);
        }
    }

    /**
     * Friend row with a checkbox; both the row and the checkbox click into the same handler.
     */
    class MemberItemViewHolder implements View.OnClickListener {
        private static final int ITEM_NORMAL_STATE = 0;
        public String TAG = "ContactItemViewHolder";
        public View layout;
        public TextView tvSectionLetter;
        public LinearLayout rlBody;
        public RoundedImageView ivAvatar;
        public EmojiTextView tvUsername;
        public CheckedTextView ctvMembers;
        public View dividerView;

        public MemberItemViewHolder() {
            layout = LayoutInflater.from(mContext).inflate(R.layout.group_members_list_item, null);
        }

        public MemberItemViewHolder findViews() {
            this.tvSectionLetter = layout.findViewById(R.id.members_list_section_letter);
            this.rlBody = layout.findViewById(R.id.members_list_body);
            this.ivAvatar = layout.findViewById(R.id.members_list_avatar);
            this.tvUsername = layout.findViewById(R.id.members_list_username);
            this.ctvMembers = layout.findViewById(R.id.members_checkbox);
            this.dividerView = layout.findViewById(R.id.feed_item_divider);
            ctvMembers.setOnClickListener(this);
            layout.setOnClickListener(this);
            layout.setTag(this);
            return this;
        }

        /**
         * A null item leaves the recycled view showing its previous friend.
         */
        public void onRefresh(int position, ChatFriendBean item) {
            if (item == null)
                return;

            tvUsername.setText(item.userName);
            ThemeUtility.setTextViewColor(tvUsername, R.color.Blk_1, R.color.Blk_1_night);
            ImageModel.setUserAvatar(ivAvatar, item.avatar);

            // The enabled state is reset for every type, and types 3001 and 3002 also disable
            // in-group members. The selection check below then sets the checked state again.
            ctvMembers.setEnabled(true);
            // Types 3001 and 3002 show friends already in the group as disabled and checked.
            if (mMembersDataManager.getCurrenType() == 3002
                    || mMembersDataManager.getCurrenType() == 3001) {
                if (mMembersDataManager.getInGroupIds().contains(item.userId)) {
                    ctvMembers.setEnabled(false);
                    ctvMembers.setChecked(true);
                } else {
                    ctvMembers.setEnabled(true);
                    ctvMembers.setChecked(false);
                }
            }

            if (mMembersDataManager.getMembersHashListSelected().containsKey(item.userId)) {
                ctvMembers.setChecked(true);
            } else {
                ctvMembers.setChecked(false);
            }

            // Applied last, so a special user is always disabled and checked whatever the type or
            // selection map says.
            if (ChatUserDataManager.getInstance(mContext).isSpecialUser(item.userId)) {
                ctvMembers.setEnabled(false);
                ctvMembers.setChecked(true);
            }

            // Stored on both views because either can be the clicked view that onClick reads the
            // position from.
            layout.setTag(R.id.groupchat_tag_select_members_list_position, position);
            ctvMembers.setTag(R.id.groupchat_tag_select_members_list_position, position);
        }

        @Override
        public void onClick(View v) {
            // Adapter position written by onRefresh, so a view is only clickable after it has been
            // refreshed once.
            int position = (int) v.getTag(R.id.groupchat_tag_select_members_list_position);
            btnFinishStateChange(position);
        }

        public void btnFinishStateChange(int position) {
            // Friends already in the group and special users are ignored here, so their disabled
            // state is never toggled.
            ChatFriendBean item = getItem(position);

            //判断是否为已在群内的好友或特殊用户
            if (!mMembersDataManager.getInGroupIds().contains(item.userId)
                    && !ChatUserDataManager.getInstance(mContext).isSpecialUser(item.userId)) {
                mMembersDataManager.getMembersHashListSelected().size();
                // Limit from the network config; each type compares selectCount + 1 against it
                // with a different offset.
                int OnceCountMax = ChatNetConfig.getInstance().groupAddMemberOnceCountMax;
                //判断是否在已经选择的成员内
                if (mMembersDataManager.getMembersHashListSelected().containsKey(item.userId)) {
                    // Clicking a selected friend always deselects, even when over the limit.
                    ctvMembers.setChecked(false);
                    mMembersDataManager.removeMembers(item);
                } else if (mMembersDataManager.getCurrenType() == 3003 && (
                        mMembersDataManager.getSelectCount() + 1 >= OnceCountMax)) {
                    //判断成员数量限制
                    ctvMembers.setChecked(false);
                    // Type 3003 blocks when selectCount + 1 >= max; with max 10, adding works up
                    // to 9 selected.
                    ToastModel.showError(mContext, mContext.getString(R.string.group_chat_x_add_over_count));
                } else if (mMembersDataManager.getCurrenType() == 3002 &&
                        (mMembersDataManager.getSelectCount() + 1 >= OnceCountMax + 1)) {
                    ctvMembers.setChecked(false);
                    // Type 3002 blocks when selectCount >= max; with max 10, up to 10 can be
                    // selected.
                    ToastModel.showError(mContext, mContext.getString(R.string.group_chat_x_add_over_count));
                } else if (mMembersDataManager.getCurrenType() == 3001 &&
                        (mMembersDataManager.getSelectCount() + 1 >= OnceCountMax - 1)) {
                    ctvMembers.setChecked(false);
                    // Type 3001 blocks when selectCount + 1 >= max - 1; with max 10, up to 8 can
                    // be selected.
                    ToastModel.showError(mContext, mContext.getString(R.string.group_chat_x_add_over_count));
                } else if (mMembersDataManager.getCurrenType() == 3004 &&
                        (mMembersDataManager.getSelectCount() + 1 >= OnceCountMax)) {
                    ctvMembers.setChecked(false);
                    // Type 3004 uses the same bound as type 3003; types outside 3001 to 3004 have
                    // no limit.
                    ToastModel.showError(mContext, mContext.getString(R.string.group_chat_x_add_over_count));
                } else {
                    ctvMembers.setChecked(true);
                    // Only this path adds to the manager's selection, which onRefresh later reads
                    // to restore the tick.
                    mMembersDataManager.addMembers(item);
                }
            }
        }
    }
}
