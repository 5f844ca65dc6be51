/*
 * Binds friend-circle search rows, each inflated from the item_friend_circle_search_result layout.
 * Every bind passes the item, the adapter's current action type and the keyword field to the
 * holder, so changes to either take effect on the next bind.
 */
package hy.sohu.com.app.circle.view.friendcircle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import hy.sohu.com.app.R;
import hy.sohu.com.app.circle.view.friendcircle.widgets.FriendCircleSearchViewHolder;
import hy.sohu.com.app.search.common.view.ActionTypeSearchAdapter;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.FriendCircleSearchItem;

public final class FriendCircleSearchAdapter extends ActionTypeSearchAdapter<FriendCircleSearchItem, FriendCircleSearchViewHolder> {

    @org.jetbrains.annotations.NotNull
    public String keyword;

    public FriendCircleSearchAdapter(@NotNull Context context) {
        super(context);
        // Starts empty so the holder never receives null before setKeyword is called.
        keyword = "";
    }

    @org.jetbrains.annotations.NotNull
    public final String getKeyword() {
        return keyword;
    }

    public final void setKeyword(@org.jetbrains.annotations.NotNull String keyword) {
        this.keyword = keyword;
    }

    @Override
    public void bindItem(@NotNull FriendCircleSearchViewHolder holder, @Nullable FriendCircleSearchItem data, int position, boolean isInBound) {
        // A null item skips binding, leaving the holder with whatever it showed last.
        if (data == null) return;
        holder.setData(data);
        holder.setSearchActionType(this.getActionType());
        // The keyword field is what the holder stores as its circle id, and it is later sent as
        // the first argument of each operate request.
        holder.setCircleId(keyword);
        holder.bindData();
    }

    @NotNull
    @Override
    public FriendCircleSearchViewHolder createItemViewHolder(@NotNull ViewGroup parent, int viewType) {
        View item = LayoutInflater.from(getContext()).inflate(R.layout.item_friend_circle_search_result, parent, false);
        return new FriendCircleSearchViewHolder(Objects.requireNonNull(item), parent);
    }

}
