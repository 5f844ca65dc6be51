/*
 * Binds rows of the relations list from the friend list passed in, which is shared with its owner
 * rather than copied. Two rows are recognised by marker user ids. The friend-request row shows its
 * label with the count and first avatar of the stored requests, or a default add icon when none
 * are stored. The group-chat row shows a fixed icon. Other rows show the friend's avatar and name,
 * plus the pinyin letter when the bean is flagged first in its group. Every row uses one layout
 * and one view type, and a click hands the row's position and bean to the listener.
 */
package com.sohu.kan.relation.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.common.utils.glide.GlideUtils;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatFriendBean;
import com.sohu.kan.relation.model.NewFriendRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the relations tab over the fragment's friend list: the new-fans row (showing the
 * newest request's avatar and how many are waiting), the my-group-chats row, then the friends
 * sorted by pinyin with a letter above the first friend of each letter.
 */
public class RelationAdapter extends RecyclerView.Adapter<RelationAdapter.ViewHolder> {

    /**
     * Marker ids compared against each bean's userId; they must equal the userId of the
     * placeholder beans the owner puts in the list.
     */
    private static final String ROW_FRIEND_REQUEST = "mFriendRequest";
    private static final String ROW_GROUP_CHAT = "mGroudChat";

    private final Context mContext;
    private final List<ChatFriendBean> mFriendsList;
    /**
     * The adapter's own list. Entries are copied in, so later changes to the caller's list do not
     * show here.
     */
    private final List<NewFriendRequest> mFriendRequests = new ArrayList<>();
    private RelationItemListener mRelationItemListener;

    public RelationAdapter(Context context, List<ChatFriendBean> friendsList) {
        mContext = context;
        mFriendsList = friendsList;
    }

    public void setRelationItemListener(RelationItemListener listener) {
        mRelationItemListener = listener;
    }

    public void addNewFriendRequest(List<NewFriendRequest> requests) {
        // Replaces the stored requests rather than appending, and a null list throws. Neither this
        // method nor clearFriendRequest redraws, so call tryNotifyDataSetChanged afterwards.
        mFriendRequests.clear();
        mFriendRequests.addAll(requests);
    }

    public void clearFriendRequest() {
        mFriendRequests.clear();
    }

    /** Redraws now, or after the list has finished a layout pass that is under way. */
    public void tryNotifyDataSetChanged() {
        // RecyclerView throws IllegalStateException when notified during a layout or scroll
        // computation. The retry is posted to the main looper so it runs after that pass.
        try {
            notifyDataSetChanged();
        } catch (IllegalStateException e) {
            new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // All rows share one layout and differ only in which views they fill.
        View view = LayoutInflater.from(mContext).inflate(R.layout.friends_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final ChatFriendBean bean = mFriendsList.get(position);
        if (ROW_FRIEND_REQUEST.equals(bean.userId)) {
            // Special rows always hide the letter, because a recycled holder may still show one
            // from a friend row.
            holder.tvSectionLetter.setVisibility(View.GONE);
            if (mFriendRequests.isEmpty()) {
                holder.tvUsername.setText(bean.userName);
                holder.ivAvatar.setImageResource(R.drawable.ic_add_fragment_relation);
            } else {
                // For example, label L with 3 stored requests shows "L(3)" and the first stored
                // request's avatar.
                holder.tvUsername.setText(bean.userName + "(" + mFriendRequests.size() + ")");
                GlideUtils.setPortraitBmp(mFriendRequests.get(0).avatar, holder.ivAvatar);
            }
        } else if (ROW_GROUP_CHAT.equals(bean.userId)) {
            holder.tvSectionLetter.setVisibility(View.GONE);
            holder.tvUsername.setText(bean.userName);
            holder.ivAvatar.setImageResource(R.drawable.my_group_chat);
        } else {
            // Both visibility and text are set on every bind because holders are reused across
            // rows.
            holder.tvSectionLetter.setVisibility(bean.isFirstInGroup ? View.VISIBLE : View.GONE);
            holder.tvSectionLetter.setText(bean.userPinyinFirstChar);
            holder.tvUsername.setText(bean.userName);
            GlideUtils.setPortraitBmp(bean.avatar, holder.ivAvatar);
        }
        // A new listener on each bind captures the position and bean of this bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRelationItemListener != null) {
                    mRelationItemListener.onItemClick(position, bean);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so onBindViewHolder is never called.
        return mFriendsList == null ? 0 : mFriendsList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvSectionLetter;
        final ImageView ivAvatar;
        final TextView tvUsername;

        ViewHolder(View itemView) {
            super(itemView);
            tvSectionLetter = (TextView) itemView.findViewById(R.id.friends_list_section_letter);
            ivAvatar = (ImageView) itemView.findViewById(R.id.friends_list_avatar);
            tvUsername = (TextView) itemView.findViewById(R.id.friends_list_username);
        }
    }
}
