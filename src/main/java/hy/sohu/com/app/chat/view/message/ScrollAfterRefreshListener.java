/*
 * After pull-to-refresh inserts older messages above the list, restores the scroll so the item
 * that was visible stays in place. Position and offset arrive in Ref.IntRef holders that are read
 * only when the refresh finishes. messages is the inserted batch, and its size shifts every old
 * index.
 */
package hy.sohu.com.app.chat.view.message;

import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.PullToRefresh.PullToRefreshRecyclerView;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import hy.sohu.com.app.chat.dao.ChatMsgBean;
import kotlin.jvm.internal.Ref;

public final class ScrollAfterRefreshListener implements PullToRefreshRecyclerView.RefreshFinishListener {

    @NotNull
    public final Ref.IntRef position;
    @NotNull
    public final ChatMsgBaseActivity activity;
    @NotNull
    public final List<ChatMsgBean> messages;
    @NotNull
    public final Ref.IntRef offset;

    public ScrollAfterRefreshListener(@NotNull Ref.IntRef position, @NotNull ChatMsgBaseActivity activity, @NotNull List<ChatMsgBean> messages, @NotNull Ref.IntRef offset) {
        this.position = position;
        this.activity = activity;
        this.messages = messages;
        this.offset = offset;
    }

    // Keeps the previously visible item in place after the loaded messages are inserted above it
    @Override
    public void onRefreshFinished() {
        // A position of 0 or less skips the restore, and so does a position not below the child
        // count, which counts only attached views.
        if (position.element > 0) {
            if (position.element < ChatMsgBaseActivity.getLinearLayoutManager(activity).getChildCount()) {
                // With 20 inserted messages and position 3 the target is 23; scrollToPosition
                // moves there first, then scrollToPositionWithOffset places it offset.element
                // pixels from the top edge.
                ChatMsgBaseActivity.getLinearLayoutManager(activity).scrollToPosition(messages.size() + position.element);
                ChatMsgBaseActivity.getLinearLayoutManager(activity).scrollToPositionWithOffset(messages.size() + position.element, offset.element);
            }
        }
    }
}
