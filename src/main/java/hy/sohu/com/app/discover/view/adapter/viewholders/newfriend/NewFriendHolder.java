/*
 * Base for the new-friend list holders that bind a CircleInfo. It holds the optional
 * ItemActionListener that subclasses read when they report a tap; resetListener does nothing more
 * than setListener.
 */
package hy.sohu.com.app.discover.view.adapter.viewholders.newfriend;

import android.view.View;
import android.view.ViewGroup;

import hy.sohu.com.app.discover.view.adapter.NewFriendListAdapter;
import hy.sohu.com.app.timeline.view.adapter.viewholders.AbsViewHolder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.CircleInfo;

public abstract class NewFriendHolder extends AbsViewHolder<CircleInfo> {

    /**
     * Null means taps are not reported; the guide holder checks for this before calling it.
     */
    @Nullable
    public NewFriendListAdapter.ItemActionListener listener;

    public NewFriendHolder(@NotNull View itemView, @NotNull ViewGroup parent) {
        super(itemView, parent);
    }

    @Nullable
    public final NewFriendListAdapter.ItemActionListener getListener() {
        return this.listener;
    }

    public final void setListener(@Nullable NewFriendListAdapter.ItemActionListener listener) {
        this.listener = listener;
    }

    public final void resetListener(@Nullable NewFriendListAdapter.ItemActionListener listener) {
        this.setListener(listener);
    }
}
