/*
 * Feeds a ListView of friends, sometimes led by a header row for picking an existing group, with
 * section titles and dividers driven by a FriendsSectionIndexer. setData reorders the incoming
 * users and builds the indexer. After that, getCount, getItemViewType and getItem apply the same
 * row offset, chosen by forwordType and login state, so adapter positions and list indexes stay
 * aligned. getView builds or recycles one of two view holders. Each holder stores the adapter
 * position in a view tag, and its click handler turns that back into a friend and reports it to
 * the listener given to setLitener, which must be set before any row is clicked.
 */
package com.sohu.kan.controllers.friends;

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
import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.bussinessmodels.common.beans.TransportContactBean;
import com.sohu.kan.bussinessmodels.friends.FriendsDataManager;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.glide.GlideUtils;
import com.sohu.kan.common.view.contactlist.ContactItemInterface;
import com.sohu.kan.common.view.contactlist.ContactsSectionIndexer;
import com.sohu.kan.common.view.emotion.EmojiTextView;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.common.view.friends.FriendsIndexScroller;
import com.sohu.kan.common.view.friends.FriendsSectionIndexer;
import com.sohu.kan.common.view.imageview.RoundedImageView;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatFriendBean;
import com.sohu.kan.controllers.newchat.model.ChatDataManager;
import com.sohu.snsbridge.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NewFriendsAdapter extends BaseAdapter implements FriendsIndexScroller.ContactsSectionIndexerFacatoy {

    protected Context mContext;

    private LayoutInflater inflater;
    private OnSelectOneGroupItemClickListener mOnSelectOneGroupItemClickListener;


    private boolean inSearchMode = false;
    private FriendsSectionIndexer contactsSectionIndexer = null;

    /**
     * Reordered list built by setData and shared with the indexer. It is null until setData runs,
     * and getCount, getItem and getView read it without a check, so setData must run before the
     * adapter is shown.
     */
    ArrayList<ChatFriendBean> allFriendsList;   // 所有的用户数据

    private FriendsDataManager mFriendsDataManager;

    /**
     * Read once in the constructor. Values 3011 and 3013 add a header row at position 0 (for 3013
     * only while logged in) and shift friend rows down by one.
     */
    private int forwordType;
    /**
     * When true and there are at least five friends, getCount adds one trailing row; getItem
     * returns null for it and setViews draws it empty.
     */
    private boolean isFinish;

    public NewFriendsAdapter(Context _context) {
        this.mFriendsDataManager = FriendsDataManager.getInstance();
        mContext = _context;
        inflater = LayoutInflater.from(mContext);
        forwordType = mFriendsDataManager.getForwordType();
    }

    public void setLitener(OnSelectOneGroupItemClickListener onSelectOneGroupItemClickListener) {
        this.mOnSelectOneGroupItemClickListener = onSelectOneGroupItemClickListener;
    }

    /**
     * Size of the last list passed to setListLength, used only to hide the divider on the row at
     * that size minus one.
     */
    private int listLength;

    public void setListLength(List<TransportContactBean> items) {
        this.listLength = items.size();
    }

    private int getListLength() {
        return listLength;
    }

    /**
     * 传入的更新数据
     *
     * @param allFriendsData
     */
    public void setData(ApiBeans.NewFriendsListData allFriendsData) {
        // 这样就已经将"#" 放到最后面
        int length = allFriendsData.data.userList.size();
        // Non-"#" users fill from the front in their original order, while "#" users fill from the
        // back in reverse order, so [A, #x, B, #y] becomes [A, B, #y, #x].
        int lastIndex = length - 1;
        int first = 0;
        ChatFriendBean[] resultArr = new ChatFriendBean[length];
        for (int i = 0; i < length; i++) {
            if (allFriendsData.data.userList.get(i).userPinyin.startsWith("#")) {
                resultArr[lastIndex--] = allFriendsData.data.userList.get(i);
            } else {
                resultArr[first++] = allFriendsData.data.userList.get(i);
            }
        }

        // Arrays.asList is fixed-size, so it is copied into an ArrayList. Nothing here calls
        // notifyDataSetChanged, so callers must do it after setData.
        List<ChatFriendBean> tmpList = Arrays.asList(resultArr);
        ArrayList<ChatFriendBean> resultList = new ArrayList<>(tmpList);
        setContactsSectionIndexer(new FriendsSectionIndexer(resultList));
        this.allFriendsList = resultList;
    }

    /**
     * Moves each item whose pinyin starts with anything but an ASCII letter to the end of the
     * given mutable list, in place, and leaves items with empty pinyin where they are. Any
     * exception is printed and swallowed. Example: [#a, b] appends #a to give [b, #a], length
     * drops to 1, and i steps back to 0 so b is checked next.
     */
    public void resetList(List<TransportContactBean> _items) {
        try {
            TransportContactBean item;
            char firstCharacher;
            for (int i = 0, length = _items.size(); i < length; i++) {
                item = _items.get(i);
                if (StringUtils.isEmpty(item.pinyin)) {
                    continue;
                }

                firstCharacher = item.pinyin.charAt(0);
                if ((firstCharacher >= 'a' && firstCharacher <= 'z')
                        || (firstCharacher >= 'A' && firstCharacher <= 'Z')) {
                } else {
                    _items.remove(i);
                    _items.add(item);
                    // Shrinking length stops the loop before it reaches the moved items now at the
                    // tail, so each item is examined once.
                    --length;
                    // the next item has moved into index i, check it again
                    --i;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Reported to ListView for view recycling; getItemViewType itself returns only 0 or 1.
     */
    private static final int VIEW_TYPE_MAX = 3;

    /**
     * Refreshes the list because the trailing row counted in getCount depends on this flag.
     */
    public void setFinish(boolean finl) {
        this.isFinish = finl;
        notifyDataSetChanged();
    }


    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_MAX;
    }

    @Override
    public int getItemViewType(int position) {
        // For 3011 the header is always row 0.
        if (forwordType == 3011) {
            return (position == 0) ? 0 : 1;
        } else if (forwordType == 3013) {
            // 已登录时首项返回0,其余返回1
            boolean isLogin = ChatDataManager.getInstance(mContext).isLogin();
            if (isLogin) {
                return (position == 0) ? 0 : 1;
            } else {
                return 1;
            }
        } else {
            return 1;
        }
    }

    @Override
    public ChatFriendBean getItem(int position) {
        // For 3013 while logged out no header is shown, but getView and onClick still pass
        // position - 1, so adding 1 maps row 0 back to list index 0.
        if (forwordType == 3013 && !ChatDataManager.getInstance(mContext).isLogin()) {
            position = position + 1;
        }
        // Positions past the end, such as the trailing row counted in getCount, yield null.
        return position >= allFriendsList.size() ? null : allFriendsList.get(position);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public int getCount() {
        // Example for 3011 with 6 friends: 1 header plus 6 friend rows gives 7, and once isFinish
        // is true one trailing row makes 8.
        if (forwordType == 3011 ||
                forwordType == 3013) {
            if (isFinish && allFriendsList.size() >= 5) {
                return allFriendsList.size() + 2;
            } else {
                return allFriendsList.size() + 1;
            }

        } else {
            if (isFinish && allFriendsList.size() >= 5) {
                return allFriendsList.size() + 1;
            } else {
                return allFriendsList.size();
            }
        }
    }

    /**
     * Shows a title above the row only when the indexer marks displayPosition, a list index rather
     * than an adapter position, as the first item of a section. An empty or RECENT title becomes
     * the recent-contacts string and OTHER becomes the other-users string. In search mode the
     * title is hidden and the divider keeps whatever state the recycled view had.
     */
    public void showSectionViewIfFirstItem(FriendItemViewHolder viewHolder, ContactItemInterface contact,
                                           int displayPosition) {

        if (inSearchMode) {
            viewHolder.tvSectionLetter.setVisibility(View.GONE);
        } else {
            // the current contact is the first items in a section
            boolean currentIsFirstItemInSection = contactsSectionIndexer.isFirstItemInSection(displayPosition);
            if (currentIsFirstItemInSection) {
                String seperatorTitle = "";

                if (contactsSectionIndexer != null) {
                    if (contact != null) {
                        seperatorTitle = contactsSectionIndexer.getSectionTitle(contact
                                .getItemForIndex());
                    }
                }

                if (StringUtils.isEmpty(seperatorTitle) || (!StringUtils.isEmpty(seperatorTitle)
                        && seperatorTitle.equals(ContactsSectionIndexer.RECENT))) {
                    seperatorTitle = mContext.getString(R.string.recently_contact_user);
                } else if (!StringUtils.isEmpty(seperatorTitle)
                        && seperatorTitle.equals(ContactsSectionIndexer.OTHER)) {
                    seperatorTitle = mContext.getString(R.string.other_user);
                }

                viewHolder.tvSectionLetter.setText(seperatorTitle);
                viewHolder.tvSectionLetter.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tvSectionLetter.setVisibility(View.GONE);
            }

            boolean nextIsFirstItemInSection = contactsSectionIndexer.nextIsFirstItemInSection(displayPosition);
            // The divider is hidden on the row at getListLength() - 1 and before each new section,
            // so no section block ends in a line.
            if ((displayPosition == getListLength() - 1) | nextIsFirstItemInSection) {
                viewHolder.feedItemDivider.setVisibility(View.GONE);
            } else {
                viewHolder.feedItemDivider.setVisibility(View.VISIBLE);
            }
        }
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View result;
        // ListView recycles views only within a view type, so a convertView reused here always
        // carries a SelectOneGroupViewHolder tag.
        if (getItemViewType(position) == SelectOneGroupViewHolder.ITEM_SELECT_GROUP) { // 第一条 "选择一个已有的多人聊天"
            SelectOneGroupViewHolder selectOneGroupViewHolder;
            if (null == convertView) {
                selectOneGroupViewHolder = new SelectOneGroupViewHolder(mContext).findViews();
                convertView = selectOneGroupViewHolder.layout;
                convertView.setTag(selectOneGroupViewHolder);
            }
            selectOneGroupViewHolder = (SelectOneGroupViewHolder) convertView.getTag();
            selectOneGroupViewHolder.onRefresh(position);
            result = selectOneGroupViewHolder.layout;
        } else {
            ChatFriendBean friend;
            if (forwordType == 3011 ||
                    forwordType == 3013) {
                // Row 0 is the header, so row n shows list entry n - 1; getItem undoes this shift
                // for 3013 while logged out.
                friend = getItem(position - 1);

                FriendItemViewHolder friendItemViewHolder;
                if (null == convertView) {
                    friendItemViewHolder = new FriendItemViewHolder(mContext).findViews();
                    convertView = friendItemViewHolder.layout;
                    convertView.setTag(friendItemViewHolder);
                }
                friendItemViewHolder = (FriendItemViewHolder) convertView.getTag();
                // The indexer position is reduced by 1 only when row 0 is really the header,
                // matching the entry getItem returned.
                showSectionViewIfFirstItem(friendItemViewHolder, friend,
                        getItemViewType(0) == SelectOneGroupViewHolder.ITEM_SELECT_GROUP ? position - 1 : position);
                friendItemViewHolder.setViews(position, friend);
                result = friendItemViewHolder.layout;
            } else {
                friend = getItem(position);
                FriendItemViewHolder friendItemViewHolder;
                if (null == convertView) {
                    friendItemViewHolder = new FriendItemViewHolder(mContext).findViews();
                    convertView = friendItemViewHolder.layout;
                    convertView.setTag(friendItemViewHolder);
                }
                friendItemViewHolder = (FriendItemViewHolder) convertView.getTag();
                showSectionViewIfFirstItem(friendItemViewHolder, friend, position);
                friendItemViewHolder.setViews(position, friend);
                result = friendItemViewHolder.layout;
            }
        }
        return result;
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

    class SelectOneGroupViewHolder implements View.OnClickListener {
        public RelativeLayout llSelectOneGroup;
        public EmojiTextView tvSelectOneGroup;
        public ImageView rivSelectOneGroup;
        public View layout;

        /**
         * Must equal the value getItemViewType returns for the header row.
         */
        public static final int ITEM_SELECT_GROUP = 0;

        private Context mContext;

        public SelectOneGroupViewHolder(Context context) {
            this.mContext = context;
            layout = LayoutInflater.from(mContext).inflate(R.layout.group_members_select_one_list_item, null);
        }

        public SelectOneGroupViewHolder findViews() {
            llSelectOneGroup = (RelativeLayout) layout.findViewById(R.id.members_select_one_group);
            rivSelectOneGroup = (ImageView) layout.findViewById(R.id.riv_group_select_one_group);
            tvSelectOneGroup = (EmojiTextView) layout.findViewById(R.id.members_tv_select_one_group);
            layout.setOnClickListener(this);
            layout.setTag(this);
            return this;
        }

        /**
         * Picks the light or night icon from the global skin and stores the adapter position for
         * onClick to read.
         */
        public void onRefresh(int position) {
            if (Global.skin == ThemeUtility.Theme_Default) {
                rivSelectOneGroup.setImageResource(R.drawable.ic_group_select_group_light);
            } else {
                rivSelectOneGroup.setImageResource(R.drawable.ic_group_select_group_night);
            }
            ThemeUtility.setTextViewColor(tvSelectOneGroup, R.color.Blk_1, R.color.Blk_1_night);
            layout.setTag(R.id.groupchat_tag_user_list_friends_position, position);
        }

        @Override
        public void onClick(View view) {
            // The header reports its adapter position with a null friend.
            int position = (Integer) view.getTag(R.id.groupchat_tag_user_list_friends_position);
            //item点击事件
            mOnSelectOneGroupItemClickListener.onSelectOneGroupItemClicked(position, null);
        }
    }

    class FriendItemViewHolder implements View.OnClickListener {

        public View layout;
        public ChatFriendBean dataBean;
        public LinearLayout rlBody;
        public TextView tvSectionLetter;
        public RoundedImageView ivAvatar;
        public EmojiTextView tvUsername;
        public View feedItemDivider;
        /**
         * Matches the value getItemViewType returns for friend rows.
         */
        public static final int VIEW_TYPE = 1;

        private Context mContext;

        public FriendItemViewHolder(Context context) {
            this.mContext = context;
            layout = LayoutInflater.from(mContext).inflate(R.layout.friends_list_item, null);
        }

        public FriendItemViewHolder findViews() {
            tvSectionLetter = (TextView) layout.findViewById(R.id.friends_list_section_letter);
            rlBody = (LinearLayout) layout.findViewById(R.id.friends_list_body);
            ivAvatar = (RoundedImageView) layout.findViewById(R.id.friends_list_avatar);
            tvUsername = (EmojiTextView) layout.findViewById(R.id.friends_list_username);
            feedItemDivider = layout.findViewById(R.id.feed_item_divider);

            layout.setOnClickListener(this);
            layout.setTag(this);
            return this;
        }

        /**
         * The position tag is set only for a non-null friend, and onClick ignores rows whose tag
         * is not set.
         */
        public FriendItemViewHolder setViews(int groupPosition, ChatFriendBean friend) {
            if (friend == null) {
                tvUsername.setText("");
                ivAvatar.setImageDrawable(null);
                layout.setTag(R.id.groupchat_tag_user_list_friends_position, null);
                return this;
            }
            tvUsername.setText(friend.userName);
            GlideUtils.setPortraitBmp(friend.avatar, ivAvatar);
            layout.setTag(R.id.groupchat_tag_user_list_friends_position, groupPosition);
            return this;
        }

        @Override
        public void onClick(View view) {


            // Rows drawn for a null friend, such as the trailing row, have no position tag and
            // ignore clicks.
            if ((view.getTag(R.id.groupchat_tag_user_list_friends_position)) == null) {
                return;
            }

            int position = (Integer) view.getTag(R.id.groupchat_tag_user_list_friends_position);

            // Turns the adapter position back into a friend with the same offset getView used.
            if (forwordType == 3011 || forwordType == 3013) {
                //item点击事件
                mOnSelectOneGroupItemClickListener.onSelectOneGroupItemClicked(position, getItem(position - 1));
            } else {

                //item点击事件
                mOnSelectOneGroupItemClickListener.onSelectOneGroupItemClicked(position, getItem(position));
            }
        }

    }


}
