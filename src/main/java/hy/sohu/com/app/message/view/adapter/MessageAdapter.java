/*
 * Adapter for the message list in which every row uses the same MessageViewHolder layout. On each
 * bind the holder receives its position, the list size and the index of the first entry whose
 * isNewMsg is false, then binds its data.
 */
package hy.sohu.com.app.message.view.adapter;

import android.content.Context;
import android.view.ViewGroup;

import hy.sohu.com.app.R;
import hy.sohu.com.app.common.base.adapter.HyBaseExposureAdapter;
import hy.sohu.com.app.message.view.adapter.viewholders.MessageViewHolder;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.MessageBean;

public final class MessageAdapter extends HyBaseExposureAdapter<MessageBean, MessageViewHolder> {
    public MessageAdapter(@NotNull Context context) {
        super(context);
    }

    /**
     * Linear scan over the data list. For example, isNewMsg values [true, true, false] give 2,
     * while an empty list or an all-true list gives -1.
     */
    public final int findFirstUnreadIndex() {
        int i = 0;
        for (MessageBean messageBean : getDataList()) {
            if (!messageBean.isNewMsg) {
                return i;
            }
            i++;
        }
        return -1;
    }

    @Override
    public void bindItemViewHolder(@NotNull MessageViewHolder messageViewHolder, @Nullable MessageBean messageBean, int i, boolean z) {
        messageViewHolder.getClass();
        messageBean.getClass();
        // The scan runs again on every bind, so bind cost grows with the list length.
        messageViewHolder.updateDividers(messageBean, i, ((Collection) getDataList()).size(), findFirstUnreadIndex());
        messageViewHolder.bindData();
    }

    @Override
    @NotNull
    public MessageViewHolder createItemViewHolder(@NotNull ViewGroup viewGroup, int i) {
        viewGroup.getClass();
        return new MessageViewHolder(this.context, viewGroup, R.layout.layout_message_viewholder);
    }

    @Override
    public int getItemViewType(int i) {
        // Type 1 is returned only for msgType 3. An empty adapter or a negative position falls
        // back to 0, and createItemViewHolder builds the same holder for either type.
        if (getItemCount() <= 0 || i < 0 || ((MessageBean) getItem(i)).msgType != 3) {
            return 0;
        }
        return 1;
    }
}
