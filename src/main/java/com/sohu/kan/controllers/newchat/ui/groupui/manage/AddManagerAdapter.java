/*
 * Lists friends under letter section headers with checkboxes, so the user can pick group managers.
 * setData loads and sorts the friend list and builds the section indexer. setGroupJoinUsers and
 * setChatConversationData supply the current managers and the group nicknames, and getView reads
 * all three, so they must be set before the list is shown. Selections live in the shared
 * GroupChatDataManager rather than in the adapter, and each row's checkbox is redrawn from that
 * state. A tap adds or removes a friend there, with a limit of five counted over the selected
 * friends plus the existing managers.
 */
package com.sohu.kan.controllers.newchat.ui.groupui.manage;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.bussinessmodels.models.ImageModel;
import com.sohu.kan.bussinessmodels.models.ToastModel;
import com.sohu.kan.common.view.contactlist.ContactItemComparator;
import com.sohu.kan.common.view.contactlist.ContactItemInterface;
import com.sohu.kan.common.view.contactlist.ContactsSectionIndexer;
import com.sohu.kan.common.view.emotion.EmojiTextView;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.common.view.friends.FriendsIndexScroller;
import com.sohu.kan.common.view.friends.FriendsSectionIndexer;
import com.sohu.kan.common.view.imageview.RoundedImageView;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatConversationBean;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatFriendBean;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatJoinBean;
import com.sohu.kan.controllers.newchat.model.ChatUserDataManager;
import com.sohu.kan.controllers.newchat.model.GroupChatDataManager;
import com.sohu.snsbridge.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择多个成员的adapter
 */
public class AddManagerAdapter extends BaseAdapter implements FriendsIndexScroller.ContactsSectionIndexerFacatoy,
        GroupChatDataManager.OnSetSelectionAdapterListener {
    /**
     * Rows shown by the adapter; null until setData runs, which getCount and getItem need first.
     */
    private ArrayList<ChatFriendBean> allFriendsList;
    protected Context mContext;
    private ChatConversationBean mChatConversationBean;
    /**
     * Existing managers keyed by user id; their rows get a disabled checkbox and ignore taps.
     */
    private Map<String, ChatJoinBean> mGroupManagers;
    /**
     * When true, section letters are hidden and the section divider rule is skipped.
     */
    private boolean inSearchMode = false;

    /**
     * Row count recorded by setData; the section divider rule uses it to spot the last row.
     */
    private int itemsListCount;

    /**
     * Shared manager that holds the selection and is updated by row taps.
     */
    private GroupChatDataManager mMembersDataManager = GroupChatDataManager.getInstance();

    private FriendsSectionIndexer contactsSectionIndexer = null;

    public AddManagerAdapter(Context _context) {
        mContext = _context;
        // Registers for onSetSelectionAdapter callbacks; removeListener undoes this by passing
        // null.
        mMembersDataManager.setOnSetSelectionAdapterListener(this);
    }

    public void setList(List<ChatFriendBean> _items) {
        // Sorts the caller's list in place and registers the listener again before the redraw.
        Collections.sort(_items, new ContactItemComparator());
        this.mMembersDataManager.setOnSetSelectionAdapterListener(this);
        notifyDataSetChanged();
    }
    public void removeListener() {
        this.mMembersDataManager.setOnSetSelectionAdapterListener(null);
    }

    public void setGroupJoinUsers(Map<String, ChatJoinBean> groupJoinUsers) {
        mGroupManagers = new HashMap<>();
        // Only members with userLevel 1 are kept, and the map is rebuilt from scratch on each
        // call.
        for (ChatJoinBean bean : groupJoinUsers.values()) {
            if (bean.userLevel == 1) {
                mGroupManagers.put(bean.userId, bean);
            }
        }
    }
    /**
     * Moves entries whose pinyin starts with a non-letter to the end, keeping the order within
     * both groups. Shrinking length stops the loop before it reaches moved entries: for b, #x, c
     * the pass checks b, moves #x to give b, c, #x with length 2, checks c and stops. Entries with
     * empty pinyin stay where they are. An exception is printed and leaves the list partly
     * reordered.
     */
    public void resetList(List<ChatFriendBean> _items) {
        try {
            int length = _items.size();
            int i = 0;
            while (i < length) {
                ChatFriendBean item = _items.get(i);
                if (!StringUtils.isEmpty(item.userPinyin)) {
                    char firstRole = item.userPinyin.charAt(0);
                    if ((firstRole >= 'a' && firstRole <= 'z') || (firstRole >= 'A' && firstRole <= 'Z')) {
                        i++;
                    } else {
                        // 非字母开头的移到末尾，当前位置不前进
                        _items.remove(i);
                        _items.add(item);
                        length--;
                    }
                } else {
                    i++;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showSectionViewIfFirstItem( MemberItemViewHolder holder, ContactItemInterface item, int position ) {
        // In search mode only the header is hidden; the divider keeps the state that onRefresh
        // set.
        if (inSearchMode) {
            holder.tvSectionLetter.setVisibility(View.GONE);
        } else {
            // Outside search mode the indexer built by setData decides the headers: the first row
            // of each section shows its title, and the OTHER section shows the other_user string
            // instead.
            if (contactsSectionIndexer.isFirstItemInSection(position)) {
                String title = contactsSectionIndexer.getSectionTitle(item.getItemForIndex());
                if (!StringUtils.isEmpty(title) && title.equals(ContactsSectionIndexer.OTHER)) {
                    title = mContext.getString(R.string.other_user);
                }
                holder.tvSectionLetter.setText(title);
                holder.tvSectionLetter.setVisibility(View.VISIBLE);
            } else {
                holder.tvSectionLetter.setVisibility(View.GONE);
            }

            // The divider is hidden on the last row and before a section start, overriding the
            // rule onRefresh applied.
            final boolean nextIsFirstItemInSection = contactsSectionIndexer.nextIsFirstItemInSection(position);
            final boolean isLastItem = position == getListCount() - 1;
            if (isLastItem | nextIsFirstItemInSection) {
                holder.dividerView.setVisibility(View.GONE);
            } else {
                holder.dividerView.setVisibility(View.VISIBLE);
            }
        }
    }

    private void setListCount(List<ChatFriendBean> items)
    {
        itemsListCount = items.size();
    }

    private int getListCount()
    {
        return itemsListCount;
    }

    public void setData(ApiBeans.NewFriendsListData allFriendData) {
        // For each entry whose pinyin starts with '#', the head of the list moves to its tail; the
        // size never changes, so each index is visited once.
        for (int i=0; i<allFriendData.data.userList.size(); i++) {
            ChatFriendBean temp = allFriendData.data.userList.get(i);
            if (temp != null && !TextUtils.isEmpty(temp.userPinyin)&&temp.userPinyin.startsWith("#")) {
                allFriendData.data.userList.add(allFriendData.data.userList.remove(0));
            }
        }

        // The response's own list is kept and sorted in place, and the count and section indexer
        // are then built over that same list.
        allFriendsList = allFriendData.data.userList;
        Collections.sort(allFriendsList, new ContactItemComparator());
        setListCount(allFriendsList);
        setContactsSectionIndexer(new FriendsSectionIndexer(allFriendsList));
    }

    public void setChatConversationData(ChatConversationBean chatConversationBean) {
        this.mChatConversationBean = chatConversationBean;
    }

    @Override
    public int getCount() {
        return allFriendsList.size();
    }

    @Nullable
    @Override
    public ChatFriendBean getItem(int i) {
        return allFriendsList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0 and the single view type 0.
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MemberItemViewHolder vh;
        // A new holder inflates its own row and is stored as its tag, so recycled rows get their
        // holder back from getTag.
        if (convertView == null) {
            vh = (new MemberItemViewHolder()).findViews();
            convertView = vh.layout;
            convertView.setTag(vh);
        }
        vh = (MemberItemViewHolder) convertView.getTag();
        ChatFriendBean item = getItem(position);

        if (vh != null) {
            vh.onRefresh(position, getItem(position));
        }

        // Runs after onRefresh, so its section divider rule wins outside search mode.
        showSectionViewIfFirstItem(vh, item, position);

        return vh.layout;
    }

    class MemberItemViewHolder implements View.OnClickListener{
        public String TAG = "ContactItemViewHolder";
        public View layout;
        public TextView tvSectionLetter;
        public LinearLayout rlBody;
        public RoundedImageView ivAvatar;
        public EmojiTextView tvUsername;
        public CheckedTextView ctvMembers;
        public View dividerView;
        private static final int ITEM_NORMAL_STATE = 0;

        public MemberItemViewHolder() {
            layout = LayoutInflater.from(mContext).inflate(R.layout.group_members_list_item, null);
        }

        public MemberItemViewHolder findViews() {
            tvSectionLetter = (TextView) layout.findViewById(R.id.members_list_section_letter);
            rlBody = (LinearLayout) layout.findViewById(R.id.members_list_body);
            ivAvatar = (RoundedImageView) layout.findViewById(R.id.members_list_avatar);
            tvUsername = (EmojiTextView) layout.findViewById(R.id.members_list_username);
            ctvMembers = (CheckedTextView) layout.findViewById(R.id.members_checkbox);
            dividerView = layout.findViewById(R.id.feed_item_divider);

            // Taps on the checkbox and on the whole row both go to onClick, which reads the
            // position tag set in onRefresh.
            ctvMembers.setOnClickListener(this);
            layout.setOnClickListener(this);
            layout.setTag(this);
            return this;
        }

        public void onRefresh(int position, ChatFriendBean item) {
            if (item != null) {
                String userName;
                // Name priority: the group nickname from the conversation, then the user's own
                // name, then the default_user_name string.
                if (!TextUtils.isEmpty(
                        mChatConversationBean.getNickname(item.userId))) {
                    userName = mChatConversationBean.getNickname(item.userId);
                } else if (!TextUtils.isEmpty(item.userName)) {
                    userName = item.userName;
                } else {
                    userName = mContext.getString(R.string.default_user_name);
                }
                tvUsername.setText(userName);
                ThemeUtility.setTextViewColor(tvUsername, R.color.Blk_1, R.color.Blk_1_night);

                ImageModel.setUserAvatar(this.ivAvatar, item.avatar);

                // Three checks run in order and each can overwrite the checked state set before
                // it: manager status, then membership in the shared selection map, then special
                // users, who end disabled and checked.
                if (mGroupManagers.get(item.userId) != null) {
                    ctvMembers.setEnabled(false);
                    ctvMembers.setChecked(true);
                } else {
                    ctvMembers.setEnabled(true);
                    ctvMembers.setChecked(false);
                }

                if (mMembersDataManager.getMembersHashListSelected().containsKey(item.userId)) {
                    ctvMembers.setChecked(true);
                } else {
                    ctvMembers.setChecked(false);
                }

                if (ChatUserDataManager.getInstance(mContext).isSpecialUser(item.userId)) {
                    ctvMembers.setEnabled(false);
                    ctvMembers.setChecked(true);
                }

                // 最后一项 隐藏分割线
                if (position == allFriendsList.size() - 1) {
                    dividerView.setVisibility(View.GONE);
                } else {
                    dividerView.setVisibility(View.VISIBLE);
                }

                // 记录 position，供点击时取用
                layout.setTag(R.id.groupchat_tag_select_members_list_position, position);
                ctvMembers.setTag(R.id.groupchat_tag_select_members_list_position, position);
            }
        }

        @Override
        public void onClick(View view) {
            // The position comes from the tag written in onRefresh, so it matches the row
            // currently bound to this holder.
            int position = (Integer) view.getTag(R.id.groupchat_tag_select_members_list_position);
            btnFinishStateChange(position);
        }

        public void btnFinishStateChange(int position) {
            final ChatFriendBean userView = getItem(position);
            if (userView == null) {
                return;
            }
            // Managers and special users are locked, so taps on their rows do nothing.
            if (mGroupManagers.get(userView.userId) != null) {
                return;
            }
            if (ChatUserDataManager.getInstance(mContext).isSpecialUser(userView.userId)) {
                return;
            }

            // Existing managers count against the limit: with 3 managers and 2 selected, 3 + 2 = 5
            // >= 5, so checking another friend shows the limit toast, while unchecking is never
            // blocked.
            int onceMax = 5;
            if (!ctvMembers.isChecked()
                    && (mMembersDataManager.getSelectCount() + mGroupManagers.size()) >= onceMax) {
                ToastModel.showError(mContext,
                        String.format(mContext.getString(R.string.group_manager_max_count), onceMax));
            } else {
                // The checkbox and the shared selection change together, so the next onRefresh
                // redraws the same state.
                if (ctvMembers.isChecked()) {
                    ctvMembers.setChecked(false);
                    mMembersDataManager.removeMembers(userView);
                } else {
                    ctvMembers.setChecked(true);
                    mMembersDataManager.addMembers(userView);
                }
            }
        }

    }

    public boolean isInSearchMode() {
        return inSearchMode;
    }

    /**
     * Read by showSectionViewIfFirstItem, so it takes effect as rows are next bound.
     */
    public void setInSearchMode(boolean inSearchMode) {
        this.inSearchMode = inSearchMode;
    }

    @Override
    public FriendsSectionIndexer getContactsSectionIndexer() {
        // Returned through ContactsSectionIndexerFacatoy; null until setData or
        // setContactsSectionIndexer runs.
        return contactsSectionIndexer;
    }

    public void setContactsSectionIndexer(FriendsSectionIndexer contactsSectionIndexer) {
        this.contactsSectionIndexer = contactsSectionIndexer;
    }

    @Override
    public void onSetSelectionAdapter(String _lastSelectedNumber) {
        // Finds the row of the last selected user id by linear search; with no match, i ends at
        // getCount().
        int i = 0;
        for (i = 0; i < getCount(); i++) {
            if (_lastSelectedNumber.equals(getItem(i).userId)) {
                break;
            }
        }
        // AddManagerActivity reads position 0 of type 3003 as the select-group entry, so friend
        // rows are reported from 1 there.
        mMembersDataManager.setAdapter2ActivityPosition(mMembersDataManager.getCurrenType() == 3003 ? i + 1 : i);
    }
}
