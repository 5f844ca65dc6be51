/*
 * RecyclerView adapter for notice messages, each shown in a HyNoticeViewHolder. On every bind it
 * finds the index of the first message that is not new and passes it to the holder, which shows a
 * history divider above that row.
 */
package hy.sohu.com.app.message.view.adapter;

import android.content.Context;
import android.view.ViewGroup;

import hy.sohu.com.app.R;
import hy.sohu.com.app.message.view.adapter.viewholders.HyNoticeViewHolder;
import hy.sohu.com.ui_lib.hyrecyclerview.hyadapter.HyBaseNormalAdapter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.NoticeMessage;

public final class HyNoticeAdapter extends HyBaseNormalAdapter<NoticeMessage, HyNoticeViewHolder> {

    public HyNoticeAdapter(@NotNull Context context) {
        super(context);
    }

    // 第一条非新消息的位置，没有则返回-1
    private final int getFirstReadPosition() {
        // Scans the whole list on every bind. Example: flags new, new, read, read give 2. An
        // all-new list gives -1, and a read first item gives 0.
        int i = 0;
        for (NoticeMessage msg : getDataList()) {
            if (!msg.isNewMsg) {
                return i;
            }
            i++;
        }
        return -1;
    }

    @Override
    public void onHyBindViewHolder(@NotNull HyNoticeViewHolder holder, @Nullable NoticeMessage data, int position, boolean isLastItem) {
        // Example: with 2 as the first read index, only the holder at position 2 shows the
        // divider; -1 matches no position.
        holder.bindHistoryVisibility(data, position, getFirstReadPosition());
        holder.bindData();
    }

    @Override
    @NotNull
    public HyNoticeViewHolder onHyCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        return new HyNoticeViewHolder(this.mInflater, parent, R.layout.layout_message_hynotice_viewholder);
    }
}
