/*
 * Shows a feed section holding a two-column grid of circles taken from the feed item's
 * selectCircleBean, with title, subtitle and icon for the section header. mData is cast to
 * NewFeedBean for the section data, so any other type throws ClassCastException. Each cell's
 * CircleBean is stored in the holder's mData, and the holder then redraws itself from it. Item
 * clicks and header clicks each send a StatEvent to ReportManager and then open a circle screen.
 */
package unnamed;

import hy.sohu.com.report_module.ReportManager;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.actions.base.ActivityModel;
import hy.sohu.com.app.circle.bean.CircleBean;
import hy.sohu.com.app.timeline.bean.NewFeedBean;
import hy.sohu.com.app.timeline.bean.SquaresBean;
import hy.sohu.com.app.circle.bean.CircleLogoBean;

import java.util.List;

public final class CircleSelectAdapter extends PagedSectionViewHolder {

    public CircleSelectAdapter(LayoutInflater inflater, ViewGroup parent){
        super(inflater, parent);
    }

    @Override
    public String getTitle() {
        // Title, list and subtitle all come from the same selectCircleBean, so a null
        // selectCircleBean fails every one of them.
        return ((NewFeedBean)mData).selectCircleBean.getTitle();
    }

    @Override
    public void onItemClick(Object data) {
        // The data is an element of getDataList(), so the list must hold CircleBean objects or
        // this cast throws.
        openCircleTogether((CircleBean) data);
    }

    @Override
    public void bindItem(@NonNull BaseRecycleViewHolder holder, Object data, int position, boolean isAnimate) {
        bindCircleData(holder, (CircleBean) data, position, isAnimate);
    }

    @Override
    public BaseRecycleViewHolder createViewHolder(ViewGroup parent, int viewType, int position) {
        // Each cell is inflated from cell_circle_select and wrapped in CircleSelectViewHolder,
        // which finds its own child views.
        return new CircleSelectViewHolder(View.inflate(getContext(), R.layout.cell_circle_select, null), parent);
    }

    @Override
    public void onContainerClick() {
        // Same status and level as item clicks but a different source id and no circle id. A null
        // ReportManager only skips the report, and navigation still happens.
        StatEvent rpE = new StatEvent();
        rpE.setStatus(28);
        rpE.setSourceId(298);
        rpE.setLevel(46);
        ReportManager rp = ReportManager.getInstance();
        if (rp != null) {
            rp.report(rpE);
        }
        ActivityModel.toCircleSquareActivity(getContext(), 28, 85, "");
    }

    public void openCircleTogether(@NonNull CircleBean item) {
        StatEvent rpE = new StatEvent();
        rpE.setStatus(28);
        rpE.setSourceId(296);
        rpE.setLevel(46);
        // The circle id goes into both the report and the navigation call, so both refer to the
        // same circle.
        rpE.setActivityInfo(item.getCircleId());
        ReportManager rp = ReportManager.getInstance();
        if (rp != null) {
            rp.report(rpE);
        }
        ActivityModel.toCircleTogetherActivity(getContext(), item.getCircleId(), 28, "", 0);

    }

    public void bindCircleData(@NonNull BaseRecycleViewHolder holder, CircleBean item, int position, boolean isAnimate) {
        // mData must be set before updateUI(), because updateUI reads and casts mData to render
        // the cell.
        holder.mData = item;
        holder.updateUI();
    }

    @Override
    public List getDataList() {
        return ((NewFeedBean)mData).selectCircleBean.getCircleList();
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        // Two columns, so each row holds two circles.
        return new GridLayoutManager(getContext(), 2);
    }

    @Override
    public String getSubtitle() {
        // With no squares data the subtitle is null, not an empty string.
        SquaresBean bean = ((NewFeedBean)mData).selectCircleBean.getSquares();
        if (bean!=null)
            return bean.squaresShowName;
        return null;
    }



    @Override
    public int getDividerVisibility() {
        // The first two real positions form the first grid row and hide their divider. For
        // example, position 1 gives GONE and position 2 gives VISIBLE.
        return getRealPosition() <= 1 ? View.GONE : View.VISIBLE;
    }

    @Override
    public Drawable getIcon() {
        return IconBitmapFactory.getIconDrawable(com.sohu.sohuhy.R.string.ic_gengduo_1,20, com.sohu.sohuhy.R.color.Blk_4);
    }

    public static final class CircleSelectViewHolder extends BaseRecycleViewHolder {

        public ImageView iconView;

        public TextView titleView;

        public TextView descView;

        public CircleSelectViewHolder( View itemView, ViewGroup parent) {
            super(itemView, parent);
            // A null itemView leaves all three fields null, and updateUI skips the title and
            // description in that case.
            iconView = itemView!=null? itemView.findViewById(R.id.cell_icon) : null;
            titleView = itemView!=null? itemView.findViewById(com.sohu.scad.R.id.title): null;
            descView  = itemView!=null? itemView.findViewById(R.id.des):null;
        }

        @Override
        public void updateUI() {
            CircleLogoBean circleLogo = ((CircleBean)mData).getCircleLogo();
            // The icon is cleared when there is no logo because recycled holders would otherwise
            // keep the previous circle's image.
            if (circleLogo != null){
                ImageLoadUtils.loadImageWithPlaceholder(iconView, circleLogo.url, com.sohu.sohuhy.R.color.Blk_10);
            } else if (iconView != null) {
                iconView.setImageDrawable(null);
            }
            if (titleView != null) {
                titleView.setText(((CircleBean)mData).getCircleName());
            }

            // The formatted feed count gets the literal suffix 条动态 before it is shown as the
            // description.
            String count = StringUtil2.formatCount(((CircleBean)mData).getFeedCount());
            count += "条动态";
            if (descView != null) {
                descView.setText(count);
            }
        }
    }

}
