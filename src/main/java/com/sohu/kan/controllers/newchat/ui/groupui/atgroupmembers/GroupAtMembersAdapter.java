/*
 * Binds the rows of a list for picking group members to @-mention, working from a list of pairs of
 * a member and a sort-key string. The same list, held by reference, feeds getCount, getView and an
 * AtMembersSectionIndexer. getView binds each row through a view holder and then calls
 * showSectionViewIfFirstItem. That method shows a section letter on the first row of each section
 * and hides the divider where a section ends. Out of search mode it hides nothing else. A tap on a
 * row passes the member bound to that row to the registered OnGroupAtMembersClickListener.
 */
package com.sohu.kan.controllers.newchat.ui.groupui.atgroupmembers;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.models.ImageModel;
import com.sohu.kan.common.utils.Tuples;
import com.sohu.kan.common.view.contactlist.ContactsSectionIndexer;
import com.sohu.kan.common.view.emotion.EmojiTextView;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.common.view.imageview.RoundedImageView;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatConversationBean;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatUserBean;
import com.sohu.kan.controllers.newchat.model.ChatUserDataManager;
import com.sohu.snsbridge.StringUtils;

import java.util.ArrayList;

public class GroupAtMembersAdapter extends BaseAdapter implements AtMembersIndexScroller.ContactsSectionIndexerFacatoy {
    private boolean inSearchMode = false;

    private ArrayList<Tuples.Two<ChatUserBean, String>> allNicknamesArr;

    private AtMembersSectionIndexer mAtMembersSectionIndexer = null;
    private ChatUserDataManager mChatUserDataManager;
    private LayoutInflater inflater;
    private GroupAtDataAndSearchManager mGroupAtDataAndSearchManager;
    private OnGroupAtMembersClickListener mOnGroupAtMembersClickListener;
    protected Context mContext;
    private ChatConversationBean mChatConversationBean;

    /**
     * Keeps the caller's list reference rather than a copy, so later changes to that list show up
     * in getCount and getView once the adapter is notified.
     */
    public GroupAtMembersAdapter(Context context, ChatConversationBean bean, ArrayList<Tuples.Two<ChatUserBean, String>> allNicknamesArr) {
        mChatUserDataManager = ChatUserDataManager.getInstance(mContext);
        mGroupAtDataAndSearchManager = null;
        mChatConversationBean = bean;
        mContext = context;
        inflater = LayoutInflater.from(mContext);
        mGroupAtDataAndSearchManager = GroupAtDataAndSearchManager.getInstance();
        this.allNicknamesArr = allNicknamesArr;

        // The indexer is built over the same list, so its positions line up with adapter positions
        // only while the list and the indexer are rebuilt together.
        setContactsSectionIndexer(new AtMembersSectionIndexer(allNicknamesArr));
        this.notifyDataSetChanged();
    }

    /**
     * Asks the data manager to load the conversation's users, then rebuilds the section indexer
     * over the held list. It does not call notifyDataSetChanged, so the caller must refresh the
     * list afterwards.
     */
    public void setData() {
        mGroupAtDataAndSearchManager.getAllUsers(mContext, mChatConversationBean);
        allNicknamesArr = allNicknamesArr;
        mAtMembersSectionIndexer.reSetSectionIndexer(allNicknamesArr);
        setContactsSectionIndexer(new AtMembersSectionIndexer(allNicknamesArr));
    }

    public void setOnGroupAtMembersListener(OnGroupAtMembersClickListener mOnGroupAtMembersClickListener) {
        this.mOnGroupAtMembersClickListener = mOnGroupAtMembersClickListener;
    }

    /**
     * In search mode only the section letter is hidden. The divider keeps whatever visibility the
     * recycled row last had.
     */
    public void showSectionViewIfFirstItem(
            AtMemberItemViewHolder holder, ChatUserBean contactEntity, int position) {
        if (inSearchMode) {
            holder.tvSectionLetter.setVisibility(View.GONE);
        } else {
            if (mAtMembersSectionIndexer.isFirstItemInSection(position)) {
                //满足是每个section首字母
                String sortKey = TextUtils.isEmpty(allNicknamesArr.get(position).mValue2) ? contactEntity.userName : allNicknamesArr.get(position).mValue2;
                String sectionTitle = mAtMembersSectionIndexer.getSectionTitle(sortKey);
                // The indexer's catch-all OTHER title is replaced by a localized string before
                // display. Any other title is shown as returned.
                if (!StringUtils.isEmpty(sectionTitle) && sectionTitle.equals(ContactsSectionIndexer.OTHER)) {
                    sectionTitle = mContext.getString(R.string.other_user);
                }
                holder.tvSectionLetter.setText(sectionTitle);
                holder.tvSectionLetter.setVisibility(View.VISIBLE);
            } else {
                holder.tvSectionLetter.setVisibility(View.GONE);
            }

            // The divider is hidden on the last row and on a row whose next row starts a new
            // section. For example, with sections A = {0, 1} and B = {2}, rows 1 and 2 have no
            // divider and row 0 does. The single `|` evaluates both sides, but both are plain
            // booleans here.
            boolean nextIsFirstItemInSection = mAtMembersSectionIndexer.nextIsFirstItemInSection(position);
            if ((position == (getCount() - 1)) | nextIsFirstItemInSection) {
                holder.dividerView.setVisibility(View.GONE);
            } else {
                holder.dividerView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public int getCount() {
        return allNicknamesArr.size();
    }

    /**
     * Returns null, and getItemId returns 0, so callers can't look up members through these. Rows
     * carry their member in a view tag instead.
     */
    @Override
    public Object getItem(int i) {
        return (null);
    }

    @Override
    public long getItemId(int i) {
        return (0);
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        // A new row inflates its layout through the holder. The holder is stored as the view's
        // plain tag, and findViews has already stored it there too.
        if (convertView == null) {
            AtMemberItemViewHolder viewHolder = new AtMemberItemViewHolder().findViews();
            convertView = viewHolder.layout;
            convertView.setTag(viewHolder);
        }

        AtMemberItemViewHolder viewHolder = (AtMemberItemViewHolder) convertView.getTag();
        // The row's member is the first value of the pair. The sort-key string is only read by
        // showSectionViewIfFirstItem.
        ChatUserBean userBean = allNicknamesArr.get(i).mValue1;
        if (viewHolder != null) {
            viewHolder.onRefresh(i, userBean);
        }
        showSectionViewIfFirstItem(viewHolder, userBean, i);

        return viewHolder.layout;
    }

    public void setInSearchMode(boolean inSearchMode) {
        this.inSearchMode = inSearchMode;
    }

    public void setContactsSectionIndexer(AtMembersSectionIndexer contactsSectionIndexer) {
        mAtMembersSectionIndexer = contactsSectionIndexer;
    }

    @Override
    public AtMembersSectionIndexer getContactsSectionIndexer() {
        return mAtMembersSectionIndexer;
    }

    /**
     * Holds one row's views and acts as the click listener for the whole row layout.
     */
    class AtMemberItemViewHolder implements View.OnClickListener {
        public String TAG = "ContactItemViewHolder";
        public View dividerView;
        public TextView tvSectionLetter;
        public LinearLayout rlBody;
        public RoundedImageView ivAvatar;
        public EmojiTextView tvUsername;
        public View layout;


        public AtMemberItemViewHolder() {
            // Inflates with a null parent, so the row is not attached here. The ListView attaches
            // the returned view itself.
            layout = LayoutInflater.from(mContext).inflate(R.layout.group_at_members_list_item, null);
        }

        public AtMemberItemViewHolder findViews() {
            tvSectionLetter = (TextView) layout.findViewById(R.id.members_at_list_section_letter);
            rlBody = (LinearLayout) layout.findViewById(R.id.members_at_list_body);
            ivAvatar = (RoundedImageView) layout.findViewById(R.id.members_at_list_avatar);
            tvUsername = (EmojiTextView) layout.findViewById(R.id.members_at_list_username);
            dividerView = layout.findViewById(R.id.feed_at_item_divider);
            layout.setOnClickListener(this);
            layout.setTag(this);
            return this;
        }

        public void onRefresh(int position, ChatUserBean userInfoVo) {
            // Users found in the ChatUserDataManager cache are bound from the cache; otherwise the
            // row's own user is bound.
            ChatUserBean mUserInfoVo = mChatUserDataManager.getUserDataFromCache(userInfoVo.uId);
            if (mUserInfoVo == null) {
                mUserInfoVo = userInfoVo;
            }
            // The group nickname from the conversation is shown unless it is empty or equal to one
            // particular literal value. In either of those cases the resolved member's userName is
            // shown. The lookup key is always the row member's uId, not the cached copy's.
            if (!TextUtils.isEmpty(mChatConversationBean.groupUserNicknames.get(userInfoVo.uId))
                    && !mChatConversationBean.groupUserNicknames.get(userInfoVo.uId).equals("\u641c\u72d0\u7f51\u53cb")) {

                tvUsername.setText(mChatConversationBean.groupUserNicknames.get(userInfoVo.uId));

            } else {
                tvUsername.setText(mUserInfoVo.userName);
            }
            ThemeUtility.setTextViewColor(tvUsername, R.color.Blk_1, R.color.Blk_1_night);

            ImageModel.setUserAvatar(ivAvatar, mUserInfoVo.avatar);
            // Stores the resolved member under a keyed tag, so the plain tag holding the holder
            // stays intact. onClick reads this keyed tag back.
            layout.setTag(R.id.groupchat_tag_user_list_at_members_position, mUserInfoVo);
        }

        @Override
        public void onClick(View v) {
            ChatUserBean tag = (ChatUserBean) v.getTag(R.id.groupchat_tag_user_list_at_members_position);

            // The listener is invoked directly, so setOnGroupAtMembersListener must be called
            // before any row can be tapped.
            mOnGroupAtMembersClickListener.onGroupAtMembersClick(tag);
        }
    }
}
