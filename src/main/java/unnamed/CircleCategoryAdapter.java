/*
 * Renders a feed section that lists circle categories in a five-column grid, which the base
 * section holder pages ten items at a time. Title, subtitle and category list all come from the
 * circleCategory part of the bound NewFeedBean, so mData must be set before these getters run.
 * Tapping the section header or a category reports a click event and then opens the circle square
 * screen. A category tap also passes that category's id and name.
 */
package unnamed;

import hy.sohu.com.report_module.ReportManager;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.actions.base.ActivityModel;
import hy.sohu.com.app.circle.bean.CircleCategoryBean;
import hy.sohu.com.app.circle.view.CircleSquareV6Activity;
import hy.sohu.com.app.timeline.bean.NewFeedBean;
import hy.sohu.com.app.timeline.bean.SquaresBean;

import java.util.List;

public final class CircleCategoryAdapter extends PagedSectionViewHolder {

    @Override
    public int getDefaultPageSize() {
        return 10;
    }

    @Override
    public List getDataList() {
        // Throws if mData is not a NewFeedBean or its circleCategory is null; getTitle has the
        // same requirement.
        return ((NewFeedBean) mData).circleCategory.getCategoryList();
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        return new GridLayoutManager(getContext(), 5);
    }


    public CircleCategoryAdapter(LayoutInflater inflater, ViewGroup parent) {
        super(inflater, parent);
    }

    @Override
    public String getTitle() {
        return ((NewFeedBean) mData).circleCategory.getTitle();
    }

    @Override
    public String getSubtitle() {
        // The subtitle comes from the optional squares entry; without one the section gets a null
        // subtitle.
        SquaresBean squares = ((NewFeedBean) mData).circleCategory.getSquares();
        if (squares != null) {
            return squares.squaresShowName;
        }
        return null;
    }

    @Override
    public int getDividerVisibility() {
        // Positions 0 and 1 hide the divider and later positions show it, so getRealPosition() of
        // 3 gives VISIBLE.
        if (getRealPosition() <= 1) {
            return View.GONE;
        }
        return View.VISIBLE;
    }

    @Override
    public void onContainerClick() {
        // Report first, then navigate; if ReportManager.getInstance returns null the event is
        // skipped but navigation still happens.
        StatEvent event = new StatEvent();
        event.setStatus(28);
        event.setSourceId(298);
        event.setLevel(47);
        ReportManager reportManager = ReportManager.getInstance();
        if (reportManager != null) {
            reportManager.reportEvent(event);
        }
        ActivityModel.toCircleSquareActivity(mContext, 28, 85, "");
    }

    @Override
    public void onItemClick(Object data) {
        onCategoryClick((CircleCategoryBean) data);
    }

    public void onCategoryClick(CircleCategoryBean data) {
        StatEvent event = new StatEvent();
        event.setStatus(28);
        event.setSourceId(297);
        // Unlike the header click, this event carries the tapped category's name as activity info.
        event.setActivityInfo(data.getCategoryName());
        ReportManager reportManager = ReportManager.getInstance();
        if (reportManager != null) {
            reportManager.reportEvent(event);
        }
        // Opens the default square tab, filtered to the tapped category by its id and name.
        ActivityModel.toCircleSquareActivity(mContext, 28, 46, "", CircleSquareV6Activity.Companion.getTYPE_DEFAULT(), data.getCategoryId(), data.getCategoryName());
    }

    @Override
    public void bindItem(BaseRecycleViewHolder holder, Object data, int position, boolean isSelect) {
        bindCategoryHolder(holder, (CircleCategoryBean) data, position, isSelect);
    }

    @Override
    public BaseRecycleViewHolder createViewHolder(ViewGroup parent, int viewType, int pageIndex) {
        // Inflated without a root, so layout attributes on the cell's root view are not applied at
        // inflation; the parent is passed to the holder constructor instead.
        View view = View.inflate(getContext(), R.layout.cell_circle_classify, null);
        return new CategoryViewHolder(view, parent);
    }

    public void bindCategoryHolder(BaseRecycleViewHolder holder, CircleCategoryBean data, int position, boolean isSelect) {
        // mData is assigned before updateUI because updateUI reads the category from it.
        holder.mData = data;
        holder.updateUI();
    }

    @Override
    public Drawable getIcon() {
        // Draws the section icon from an icon string resource at size 20 with the given color
        // resource, wrapped as a bitmap drawable.
        return new BitmapDrawable(getContext().getResources(), IconBitmapFactory.createIcon(R.string.ic_gengduo_1, 20, R.color.Blk_4));
    }

    public static final class CategoryViewHolder extends BaseRecycleViewHolder {
        public TextView titleView;
        public ImageView logoView;

        public CategoryViewHolder(View itemView, ViewGroup parent) {
            super(itemView, parent);
            // Views are looked up once here and may be null, so updateUI checks each one and skips
            // a missing view instead of failing.
            this.titleView = (itemView != null) ? (TextView) itemView.findViewById(R.id.cell_title) : null;
            this.logoView = (itemView != null) ? (ImageView) itemView.findViewById(R.id.cell_img) : null;
        }

        @Override
        public void updateUI() {

            if (titleView != null) {
                titleView.setText(((CircleCategoryBean) mData).getCategoryName());
            }
            if (logoView != null) {
                ImageLoadUtils.loadImageWithPlaceholder(logoView, ((CircleCategoryBean) mData).getCategoryLogoUrl(), R.drawable.ic_default_normal);
            }
        }
    }
}
