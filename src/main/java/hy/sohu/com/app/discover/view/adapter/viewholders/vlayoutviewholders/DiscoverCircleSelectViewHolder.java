/*
 * Shows a titled container of recommended circles in a two-column grid, backed by the circle list
 * of the bound item's selectCircleBean. The base container pulls the list, layout, title,
 * description and icon from this class, builds a CellViewHolder per circle and binds it through
 * bindItem. Each cell shows the circle's logo, its name and a formatted feed count. Tapping a cell
 * reports a stat event with the circle id and opens that circle's detail page. Tapping the
 * container reports a separate event and opens the circle square.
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
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyBaseViewHolder;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.BitmapUtil;
import unnamed.CircleListItem;
import unnamed.CircleLogo;
import unnamed.ImageLoader;
import unnamed.StringUtil2;
import unnamed.RouterUtils;
import hy.sohu.com.app.actions.base.ActivityModel;
import unnamed.SquaresBean;
import unnamed.StatEvent;
import hy.sohu.com.report_module.ReportManager;

/**
 * 推荐圈子Cell
 */
public final class DiscoverCircleSelectViewHolder extends RecyclerContainerViewHolder<CircleListItem> {

    public DiscoverCircleSelectViewHolder(@NotNull LayoutInflater inflater, @NotNull ViewGroup parent) {
        super(inflater, parent);
    }

    @Override
    public void onItemClick(@NotNull CircleListItem data) {
        StatEvent stat = new StatEvent();
        stat.setSourcePage(28);
        stat.setEventId(296);
        stat.setSourceClick(46);
        stat.setContent(data.getCircleId());
        ReportManager manager = ReportManager.getInstance();
        if (manager != null) {
            manager.report(stat);
        }
        RouterUtils.toCircleDetail(context, data.getCircleId(), 28, "", 0);
    }

    @Override
    public void bindItem(@NotNull HyBaseViewHolder<CircleListItem> holder, @Nullable CircleListItem data, int childPosition, boolean isHideDivider) {
        // The item is set on the cell before bindData, which reads it.
        holder.data = data;
        holder.bindData();
    }

    @Override
    @Nullable
    public List<CircleListItem> getDataList() {
        // Assumes selectCircleBean is present on the bound item, since there is no null check.
        return data.selectCircleBean.getCircleList();
    }

    @NotNull
    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        // Two columns, so circles appear in pairs on each row.
        return new GridLayoutManager(getContext(), 2);
    }

    @Override
    public int getDividerVisibility() {
        // The divider is gone when computePosition() returns 0 or 1 and visible for 2 and above.
        return computePosition() <= 1 ? View.GONE : View.VISIBLE;
    }

    @Override
    @Nullable
    public String getTitle() {
        return data.selectCircleBean.getTitle();
    }

    @Override
    @Nullable
    public String getDesText() {
        SquaresBean squares = data.selectCircleBean.getSquares();
        // Returns null, and so no description, when the bean has no squares.
        return squares == null ? null : squares.squaresShowName;
    }


    @Override
    @Nullable
    public Drawable getIconDrawable() {
        return BitmapUtil.createIconFontDrawable(R.string.ic_gengduo_1, 20, R.color.Blk_4);
    }

    @NotNull
    @Override
    public HyBaseViewHolder<CircleListItem> createItemViewHolder(@NotNull ViewGroup parent, int itemType, int itemCount) {
        return new CellViewHolder(View.inflate(getContext(), R.layout.cell_circle_select, null), parent);
    }

    public static final class CellViewHolder extends HyBaseViewHolder<CircleListItem> {
        @Nullable
        public ImageView iconView;
        @Nullable
        public TextView titleView;
        @Nullable
        public TextView desView;

        public CellViewHolder(@Nullable View itemView, @NotNull ViewGroup parent) {
            super(itemView, parent);
            // With a null itemView all three views stay null; bindData guards the title and
            // description views before writing to them.
            iconView = itemView == null ? null : itemView.findViewById(R.id.cell_icon);
            titleView = itemView == null ? null : itemView.findViewById(R.id.title);
            desView = itemView == null ? null : itemView.findViewById(R.id.des);
        }

        @Override
        public void bindData() {
            // The logo image is loaded only when the item has a logo object.
            CircleLogo logo = data.getCircleLogo();
            if (logo != null) {
                ImageLoader.load(iconView, logo.getUrl(), R.color.Blk_10);
            }

            if (titleView != null) {
                titleView.setText(data.getCircleName());
            }
            // Builds the formatted feed count followed by "条动态". The count format comes from
            // StringUtil2.formatCount.
            StringBuilder sb = new StringBuilder();
            sb.append(StringUtil2.formatCount(data.getFeedCount()));
            sb.append("条动态");
            if (desView != null) {
                desView.setText(sb.toString());
            }
        }

        @Nullable
        public final ImageView getIconView() {
            return iconView;
        }

        public final void setIconView(@Nullable ImageView imageView) {
            iconView = imageView;
        }

        @Nullable
        public final TextView getTitleView() {
            return titleView;
        }

        public final void setTitleView(@Nullable TextView textView) {
            titleView = textView;
        }

        @Nullable
        public final TextView getDesView() {
            return desView;
        }

        public final void setDesView(@Nullable TextView textView) {
            desView = textView;
        }

    }

    @Override
    public void onContainerClick() {
        StatEvent stat = new StatEvent();
        stat.setSourcePage(28);
        stat.setEventId(298);
        stat.setSourceClick(46);
        ReportManager manager = ReportManager.getInstance();
        if (manager != null) {
            manager.report(stat);
        }
        ActivityModel.toCircleSquareActivity(context, 28, 85, "");
    }
}
