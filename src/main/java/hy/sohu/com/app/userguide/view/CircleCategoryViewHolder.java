/*
 * Shows one circle category as a title above a horizontal, swipeable row of its circles. The
 * constructor builds one horizontal LinearLayoutManager and one CircleItemAdapter per holder. On
 * every bind, bindData attaches both to the row's FlingRecycleView and loads the category's circle
 * list into that same adapter, so a recycled holder reuses its adapter instead of creating
 * another. A manager or adapter swapped in through the setters only reaches the screen on the next
 * bindData, which reattaches them.
 */
package hy.sohu.com.app.userguide.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import hy.sohu.com.app.R;
import hy.sohu.com.app.timeline.view.widgets.recommend.view.FlingRecycleView;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyBaseViewHolder;

import java.util.ArrayList;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

import unnamed.CircleCategoryModel;
import unnamed.CircleModel;

/**
 * @Description: 圈子类别
 * @Note:
 * 1、每一个holder显示一种类别
 */


public final class CircleCategoryViewHolder extends HyBaseViewHolder<CircleCategoryModel> {

    @NotNull
    public LinearLayoutManager layoutManager;
    @NotNull
    public CircleItemAdapter circleAdapter;
    public FlingRecycleView categoryRecyclerView;
    public TextView categoryTitle;
    @NotNull
    public View rootView;

    public CircleCategoryViewHolder(@NotNull View itemView, @NotNull ViewGroup group) {
        super(itemView, group);
        rootView = itemView;
        categoryRecyclerView = itemView.findViewById(R.id.category_recycleView);
        categoryTitle = itemView.findViewById(R.id.category_title);
        // HORIZONTAL with reverseLayout false lays the circles out left to right.
        layoutManager = new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false);
        // requireNonNull throws NullPointerException while the holder is being built if the item
        // view has no context.
        circleAdapter = new CircleItemAdapter(Objects.requireNonNull(itemView.getContext()));
    }

    @Override
    public void bindData() {
        // With splitting turned off, a multi-touch gesture goes to a single child of the row
        // instead of being spread across several circle items.
        categoryRecyclerView.setMotionEventSplittingEnabled(false);
        categoryRecyclerView.setLayoutManager(layoutManager);
        // Declares that adapter content does not change the row's own size, so replacing the
        // circles does not force the row to be measured again.
        categoryRecyclerView.setHasFixedSize(true);
        // When the list is null the adapter is emptied, dropping whatever circles it held from an
        // earlier bind of this holder.
        ArrayList<CircleModel> circleList = data.getCircleList();
        circleAdapter.replaceAllData(circleList != null ? circleList : new ArrayList<CircleModel>());
        categoryRecyclerView.setAdapter(circleAdapter);
        // The title comes from the same category model whose circles fill the row.
        categoryTitle.setText(data.getCategoryName());
    }

    @NotNull
    public final LinearLayoutManager getLayoutManager() {
        return layoutManager;
    }

    @NotNull
    public final CircleItemAdapter getCircleAdapter() {
        return circleAdapter;
    }

    public final FlingRecycleView getCategoryRecyclerView() {
        return categoryRecyclerView;
    }

    public final TextView getCategoryTitle() {
        return categoryTitle;
    }

    @NotNull
    public final View getRootView() {
        return rootView;
    }

    public final void setLayoutManager(@NotNull LinearLayoutManager manager) {
        layoutManager = manager;
    }

    public final void setCircleAdapter(@NotNull CircleItemAdapter adapter) {
        circleAdapter = adapter;
    }

    public final void setCategoryRecyclerView(FlingRecycleView view) {
        categoryRecyclerView = view;
    }

    public final void setCategoryTitle(TextView view) {
        this.categoryTitle = view;
    }

    public final void setRootView(@NotNull View view) {
        rootView = view;
    }
}
