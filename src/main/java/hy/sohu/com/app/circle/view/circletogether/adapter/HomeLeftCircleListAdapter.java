/*
 * Shows circle list items in rows inflated from item_home_left_circle_list. Each row is placed
 * inside a HyRvItemFrameLayout, which becomes the root view of its HomeLeftCircleViewHolder.
 * Binding gives the item to the holder and then lets the holder fill its own views.
 */
package hy.sohu.com.app.circle.view.circletogether.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import hy.sohu.com.app.R;
import hy.sohu.com.app.circle.view.widgets.holder.HomeLeftCircleViewHolder;
import hy.sohu.com.ui_lib.hyrecyclerview.hyadapter.HyBaseNormalAdapter;
import hy.sohu.com.ui_lib.widgets.HyRvItemFrameLayout;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import hy.sohu.com.app.circle.bean.CircleListItemInfo;

public final class HomeLeftCircleListAdapter extends HyBaseNormalAdapter<CircleListItemInfo, HomeLeftCircleViewHolder> {
    public HomeLeftCircleListAdapter(@NotNull Context context) {
        super(context);
    }

    @Override
    public void bindItem(@NotNull HomeLeftCircleViewHolder holder, @Nullable CircleListItemInfo item, int position, boolean isInflate) {
         // The item, which may be null, is passed with setData2 before bindData() runs. Keep this
         // order.
         holder.setData2(item);
         holder.bindData();
    }

    @NotNull
    @Override
    public HomeLeftCircleViewHolder createItemViewHolder(@NotNull ViewGroup parent, int viewType) {
        View view = LayoutInflater
                .from(getContext2())                         //获取LayoutInflater对象
                .inflate(R.layout.item_home_left_circle_list, parent, false);
        // The inflated row is added as a child of a new frame, and the holder is built on that
        // frame rather than on the inflated view, so the frame is the item view the list works
        // with.
        HyRvItemFrameLayout frameLayout = new HyRvItemFrameLayout(getContext2());
        frameLayout.addChildView(view, null);
        return new HomeLeftCircleViewHolder(frameLayout, parent);
    }
}
