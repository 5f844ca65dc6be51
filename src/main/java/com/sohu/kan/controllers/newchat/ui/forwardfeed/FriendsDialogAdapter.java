/*
 * Feeds a RecyclerView with a list of friend beans, showing each friend's avatar and name plus a
 * delete button. setMode switches between plain display and delete mode, and onBindViewHolder
 * shows the button only in delete mode. Each delete button carries its bean and position as view
 * tags. The adapter itself is the click listener for every button, and it forwards clicks to the
 * onContactClickListener only while in delete mode.
 */
package com.sohu.kan.controllers.newchat.ui.forwardfeed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.models.ImageModel;
import com.sohu.kan.common.view.imageview.RoundedImageView;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatDbBaseBean;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatFriendBean;

import java.util.ArrayList;

/**
 * @description: List数据Adapter
 */
public class FriendsDialogAdapter extends RecyclerView.Adapter<FriendsDialogAdapter.ContactViewHolder>  implements View.OnClickListener{

    public static final int MODE_NONE = 0;
    public static final int MODE_DELETE = 1;

    public interface onContactClickListener {
        void onDeleteBtnClick(int position, ChatFriendBean bean);
    }

    public FriendsDialogAdapter(Context context) {
        mLayoutInflater = LayoutInflater.from(context);
    }

    private int mMode;

    /**
     * Out-of-range modes fall back to MODE_NONE. No refresh is triggered here, so rows already
     * bound keep their old button visibility until they are bound again.
     */
    public void setMode (int mode) {
        if (mode < MODE_NONE || mode > MODE_DELETE) {
            mMode = MODE_NONE;
        } else {
            mMode = mode;
        }
    }

    public void setListener(onContactClickListener listener) {
        mListener = listener;
    }

    /**
     * The caller's list is stored by reference, not copied, so later changes to it show up at the
     * next bind. Its elements are read back as ChatFriendBean.
     */
    public <T extends ChatDbBaseBean> void setDataList (ArrayList<T> data) {
        mDataList = (ArrayList<ChatFriendBean>)data;
        notifyDataSetChanged();
    }

    /**
     * Returns null for a missing list or a position outside 0 to size-1, and onBindViewHolder
     * hides the row in that case.
     */
    public ChatFriendBean getItem (int position) {
        if (mDataList != null && mDataList.size() > position && position >= 0)
            return mDataList.get(position);
        return null;
    }

    /**
     * Removal uses the list's equals-based remove, taking out the first match only, and then
     * refreshes the whole list.
     */
    public <T extends ChatDbBaseBean> void removeOne (T data) {
        if (mDataList != null) {
            mDataList.remove(data);
            notifyDataSetChanged();
        }
    }

    @Override
    public ContactViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ContactViewHolder(mLayoutInflater.inflate(R.layout.newchat_listitem_feed_contact, null));
    }

    @Override
    public void onBindViewHolder(ContactViewHolder holder, int position) {
        ChatFriendBean bean = getItem(position);
        if (bean == null) {
            holder.itemView.setVisibility(View.GONE);
        } else {
            holder.itemView.setVisibility(View.VISIBLE);
            holder.txtViewDelete.setVisibility(mMode == MODE_DELETE ? View.VISIBLE : View.GONE);
            ImageModel.setUserAvatar(holder.imgViewUserAvatar, bean.avatar);
            holder.txtViewUserName.setText(bean.userName);
            // The tags let the shared onClick find the bean and its bound position without any
            // lookup.
            holder.txtViewDelete.setTag(R.id.newchat_tag_list_data, bean);
            holder.txtViewDelete.setTag(R.id.newchat_tag_list_position, position);
        }
    }

    @Override
    public int getItemCount() {
        return mDataList != null ? mDataList.size() : 0;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.newchat_text_listitem_feed_contact_delete:
                // Clicks are ignored outside delete mode or when no listener is set. The position
                // is the one stored at bind time.
                if (mMode == MODE_DELETE && mListener != null) {
                    mListener.onDeleteBtnClick((Integer) v.getTag(R.id.newchat_tag_list_position), (ChatFriendBean) v.getTag(R.id.newchat_tag_list_data));
                }
                break;

        }
    }

    /**
     * Binds the row's views once and registers the enclosing adapter as the delete button's click
     * handler.
     */
    class ContactViewHolder extends RecyclerView.ViewHolder {
        RoundedImageView imgViewUserAvatar;
        TextView txtViewUserName;
        TextView txtViewDelete;

        ContactViewHolder(View itemView) {
            super(itemView);
            imgViewUserAvatar = itemView.findViewById(R.id.newchat_imgView_listitem_feed_contact_avatar);
            txtViewUserName = itemView.findViewById(R.id.newchat_emojiView_listitem_feed_contact_text);
            txtViewDelete = itemView.findViewById(R.id.newchat_text_listitem_feed_contact_delete);
            txtViewDelete.setOnClickListener(FriendsDialogAdapter.this);
        }
    }

    protected ArrayList<ChatFriendBean> mDataList;
    private LayoutInflater mLayoutInflater;
    private onContactClickListener mListener;
}
