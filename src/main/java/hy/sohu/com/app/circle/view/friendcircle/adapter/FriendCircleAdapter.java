/*
 * Binds circle rows for friend-circle lists, each built from the item_friend_circle layout. On
 * every bind the holder receives the item, the adapter's circle id as its source tag and maxCount
 * as its option mode, then draws. Both settings are read at bind time, so changing them affects
 * only rows bound afterwards.
 */
package hy.sohu.com.app.circle.view.friendcircle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import hy.sohu.com.app.R;
import hy.sohu.com.app.circle.view.friendcircle.widgets.FriendCircleViewHolder;
import hy.sohu.com.ui_lib.hyrecyclerview.hyadapter.HyBaseNormalAdapter;

import java.util.Objects;

import org.jetbrains.annotations.Nullable;

import unnamed.CircleInfo;

public final class FriendCircleAdapter extends HyBaseNormalAdapter<CircleInfo, FriendCircleViewHolder> {

    /**
     * Starts at 3 in the constructor and is passed unchanged to every holder as its option mode.
     */
    public int maxCount;
    @org.jetbrains.annotations.NotNull
    public String circleId;

    public FriendCircleAdapter(@org.jetbrains.annotations.NotNull Context context, @org.jetbrains.annotations.NotNull String circleId) {
        super(context);
        this.circleId = circleId;
        maxCount = 3;
    }


    /**
     * No refresh is triggered, so rows already on screen keep the old value until they are bound
     * again.
     */
    public final void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    @org.jetbrains.annotations.NotNull
    public final String getCircleId() {
        return circleId;
    }

    public final void setCircleId(@org.jetbrains.annotations.NotNull String circleId) {

        this.circleId = circleId;
    }

    @Override
    public void bindItem(@org.jetbrains.annotations.NotNull FriendCircleViewHolder holder, @Nullable CircleInfo data, int position, boolean isInBound) {
        holder.setData(data);
        holder.setSourceTag(this.circleId);
        holder.setOptionMode(maxCount);
        holder.bindData();
    }

    @org.jetbrains.annotations.NotNull
    @Override
    public FriendCircleViewHolder createItemViewHolder(@org.jetbrains.annotations.NotNull ViewGroup parent, int viewType) {
        View item = LayoutInflater.from(getContext()).inflate(R.layout.item_friend_circle, parent, false);
        return new FriendCircleViewHolder(Objects.requireNonNull(item), parent);
    }

}
