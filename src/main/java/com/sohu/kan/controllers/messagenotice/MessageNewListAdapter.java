/*
 * Feeds message notices to a list view using two row kinds: beans whose isH5ProfileCare is true
 * get an H5CareNoticeHolder, and all others get a MessageNoticeViewHolder. getItemViewType picks
 * the kind. getView reuses or creates the holder kept in the row's tag, binds the bean, and
 * forwards row clicks to the ItemListener set through setItemListener.
 */
package com.sohu.kan.controllers.messagenotice;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.sohu.kan.bussinessmodels.common.beans.ViewHolders;
import com.sohu.kan.controllers.adapter.AdapterItemOnlyGeneric;

public class MessageNewListAdapter extends AdapterItemOnlyGeneric<MessageNoticeBean> {

    private ItemListener mItemListener;

    public MessageNewListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(final int posInSub, View convertView, ViewGroup parent) {

        if (getItemViewType(posInSub) == 1) { // h5 profile care item
            final H5CareNoticeHolder holder;
            if (convertView != null) {
                // Casting the recycled view's tag relies on the list view recycling views only
                // within the same type, which the two types from getViewTypeCount provide.
                holder = (H5CareNoticeHolder) convertView.getTag();
            } else {
                holder = new H5CareNoticeHolder(mContext);
                holder.layout.setTag(holder);
            }

            final MessageNoticeBean data = (MessageNoticeBean) getItem(posInSub);
            holder.updateUI(data, posInSub);
            // The listener is replaced on every bind, so a recycled row reports its current
            // position and bean; with no ItemListener set, clicks do nothing.
            holder.layout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mItemListener != null) {
                        mItemListener.onItemClick(posInSub, holder, data);
                    }
                }
            });

            return holder.layout;
        }

        final MessageNoticeViewHolder holder;
        // A recycled view without a tag is not reused; a new holder is created and its views are
        // found before the tag is set.
        if (convertView == null || convertView.getTag() == null) {
            holder = new MessageNoticeViewHolder(mContext);
            holder.findViews();
            holder.layout.setTag(holder);
        } else {
            holder = (MessageNoticeViewHolder) convertView.getTag();
        }

        final MessageNoticeBean entity = (MessageNoticeBean) getItem(posInSub);
        holder.setMessageCenterBean(entity);
        holder.setViews(posInSub);
        holder.layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mItemListener != null) {
                    mItemListener.onItemClick(posInSub, holder, entity);
                }
            }
        });
        return holder.layout;
    }

    @Override
    public int getItemViewType(int position) {

        // A null list, or a position past its end, falls back to type 0.
        if (list != null && position < list.size()) {
            MessageNoticeBean data = (MessageNoticeBean) list.get(position);
            if (data.isH5ProfileCare()) {
                return 1;
            } else {
                return 0;
            }
        }

        return 0;
    }

    @Override
    public int getViewTypeCount() {
        // Must cover both values returned by getItemViewType, 0 and 1.
        return 2;
    }

    public void setItemListener(ItemListener listener) {
        mItemListener = listener;
    }

    public interface ItemListener {
        public void onItemClick(int position, ViewHolders.Basic holder, MessageNoticeBean msg);
    }

}
