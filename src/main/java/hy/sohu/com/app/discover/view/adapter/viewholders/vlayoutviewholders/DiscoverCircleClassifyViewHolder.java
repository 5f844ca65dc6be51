/*
 * Shows a titled container of circle categories in a five-column grid, backed by the category list
 * of the bound item's circleCategory. The base container asks this class for its data list, layout
 * manager, title, description and icon. It creates one CellViewHolder per entry through
 * createItemViewHolder and fills it in bindItem. Tapping a cell reports a stat event and routes to
 * the category tab of the circle square for that category. Tapping the container itself reports a
 * different event and opens the circle square.
 */
package hy.sohu.com.app.discover.view.adapter.viewholders.vlayoutviewholders;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import hy.sohu.com.app.R;
import hy.sohu.com.app.circle.view.CircleSquareV6Activity;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyBaseViewHolder;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.BitmapUtil;
import unnamed.CircleCategoryBean;
import unnamed.ImageLoader;
import unnamed.RouterUtils;
import hy.sohu.com.app.actions.base.ActivityModel;
import unnamed.SquaresBean;
import unnamed.StatEvent;
import hy.sohu.com.report_module.ReportManager;

/**
 * 社区广场Cell
 */
public final class DiscoverCircleClassifyViewHolder extends RecyclerContainerViewHolder<CircleCategoryBean> {

    public DiscoverCircleClassifyViewHolder(@NotNull LayoutInflater inflater, @NotNull ViewGroup parent) {
        super(inflater, parent);
    }

    @Override
    public void onItemClick(@NotNull CircleCategoryBean data) {
        StatEvent stat = new StatEvent();
        stat.setSourcePage(28);
        stat.setEventId(297);
        stat.setContent(data.getCategoryName());
        ReportManager manager = ReportManager.getInstance();
        if (manager != null) {
            manager.report(stat);
        }
        RouterUtils.toCircleSquareCategory(context, 28, 46, "", CircleSquareV6Activity.Companion.getCategoryTab(), data.getCategoryId(), data.getCategoryName());
    }

    @Override
    public void bindItem(@NotNull HyBaseViewHolder<CircleCategoryBean> holder, @Nullable CircleCategoryBean data, int childPosition, boolean isLast) {
        holder.data = data;
        holder.bindData();
    }

    @Override
    @Nullable
    public List<CircleCategoryBean> getDataList() {
        // Reads through data.circleCategory with no null check, so the bound item must carry a
        // circleCategory.
        return data.circleCategory.getCategoryList();
    }

    @NotNull
    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        // Five columns, so the default page size of 10 below makes two full rows.
        return new GridLayoutManager(getContext(), 5);
    }

    @Override
    public int getDefaultPageSize() {
        return 10;
    }

    @Override
    public int getDividerVisibility() {
        // Hides the divider when computePosition() gives 0 or 1 and shows it from 2 on.
        return computePosition() <= 1 ? View.GONE : View.VISIBLE;
    }

    @Override
    @Nullable
    public String getTitle() {
        return data.circleCategory.getTitle();
    }

    @Override
    @Nullable
    public String getDesText() {
        SquaresBean squares = data.circleCategory.getSquares();
        // A missing squares object gives null, and so no description text.
        return squares == null ? null : squares.squaresShowName;
    }

    @Override
    @Nullable
    public Drawable getIconDrawable() {
        return BitmapUtil.createIconFontDrawable(R.string.ic_gengduo_1, 20, R.color.Blk_4);
    }

    @NotNull
    @Override
    public HyBaseViewHolder<CircleCategoryBean> createItemViewHolder(@NotNull ViewGroup parent, int itemType, int itemCount) {
        return new CellViewHolder(View.inflate(getContext(), R.layout.cell_circle_classify, null), parent);
    }

    public static final class CellViewHolder extends HyBaseViewHolder<CircleCategoryBean> {
        @Nullable
        public TextView titleView;
        @Nullable
        public ImageView imgView;

        public CellViewHolder(@Nullable View itemView, @NotNull ViewGroup parent) {
            super(itemView, parent);
            // A null itemView leaves both views null, and bindData checks each one before use.
            titleView = itemView == null ? null : itemView.findViewById(R.id.cell_title);
            imgView = itemView == null ? null : itemView.findViewById(R.id.cell_img);
        }

        @Override
        public void bindData() {
            if (titleView != null) {
                titleView.setText(data.getCategoryName());
            }
            if (imgView != null) {
                ImageLoader.load(imgView, data.getCategoryLogoUrl(), R.drawable.ic_default_normal);
            }
        }

        @Nullable
        public final TextView getTitleView() {
            return titleView;
        }

        public final void setTitleView(@Nullable TextView textView) {
            titleView = textView;
        }

        @Nullable
        public final ImageView getImgView() {
            return imgView;
        }

        public final void setImgView(@Nullable ImageView imageView) {
            imgView = imageView;
        }
    }

    @Override
    public void onContainerClick() {
        StatEvent stat = new StatEvent();
        stat.setSourcePage(28);
        stat.setEventId(298);
        stat.setSourceClick(47);
        ReportManager manager = ReportManager.getInstance();
        if (manager != null) {
            manager.report(stat);
        }
        ActivityModel.toCircleSquareActivity(context, 28, 85, "");
    }

}
