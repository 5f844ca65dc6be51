/*
 * Lists incoming friend-circle invitations, either capped at three rows or in full, depending on
 * displayMode. Each row is built from the item_friend_circle_msg layout. On bind it receives the
 * item and the adapter's own circle id, which its accept and ignore actions send along. Only
 * setDisplayModeAndRefresh redraws the list when the mode changes.
 */
package hy.sohu.com.app.circle.view.friendcircle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import hy.sohu.com.app.R;
import hy.sohu.com.app.circle.view.friendcircle.widgets.FriendCircleMsgViewHolder;
import hy.sohu.com.ui_lib.hyrecyclerview.hyadapter.HyBaseNormalAdapter;

import java.util.Objects;

import org.jetbrains.annotations.Nullable;

import unnamed.CircleInfo;

public final class FriendCircleMsgAdapter extends HyBaseNormalAdapter<CircleInfo, FriendCircleMsgViewHolder> {

    // shows at most three items
    public static final int TYPE_LIMITED = 2;

    /**
     * Any mode other than TYPE_LIMITED, not only this one, shows every item.
     */
    public static final int TYPE_ALL = 1;

    @org.jetbrains.annotations.NotNull
    public static final FriendCircleMsgAdapter.Companion Companion = new Companion();
    public int displayMode;
    @org.jetbrains.annotations.NotNull
    public String circleId;

    public FriendCircleMsgAdapter(@org.jetbrains.annotations.NotNull Context context, @org.jetbrains.annotations.NotNull String circleId) {
        super(context);

        this.circleId = circleId;
        this.displayMode = TYPE_LIMITED;
    }

    public final int getDisplayMode() {
        return this.displayMode;
    }

    /**
     * Changes the count without notifying the RecyclerView, so the rows shown stay as they are
     * until something else refreshes the list.
     */
    public final void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }

    public final void setDisplayModeAndRefresh(int displayMode) {
        this.displayMode = displayMode;
        notifyDataSetChanged();
    }

    @org.jetbrains.annotations.NotNull
    public final String getCircleId() {
        return this.circleId;
    }

    public final void setCircleId(@org.jetbrains.annotations.NotNull String circleId) {
        this.circleId = circleId;
    }

    @Override
    public int getItemCount() {
        int mode = this.displayMode;
        int size = getItems().size();
        if (mode == TYPE_LIMITED) {
            // For example, 5 items give 3 rows and 2 items give 2 rows.
            return Math.min(3, size);
        }

        return size;
    }

    @Override
    public void bindItem(@org.jetbrains.annotations.NotNull FriendCircleMsgViewHolder holder, @Nullable CircleInfo data, int position, boolean isInBound) {
        holder.setData(data);
        // This adapter's circle id becomes the holder's own side of each accept or ignore request.
        holder.setCircleId(this.circleId);
        holder.bindData();
    }

    @org.jetbrains.annotations.NotNull
    @Override
    public FriendCircleMsgViewHolder createItemViewHolder(@org.jetbrains.annotations.NotNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_friend_circle_msg, parent, false);
        return new FriendCircleMsgViewHolder(Objects.requireNonNull(itemView), parent);
    }


    public static final class Companion {
        public Companion() {
        }
    }
}
