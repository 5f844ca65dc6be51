/*
 * Shows the guide's circles grouped by category. The outer list binds one GuideCategoryList per
 * row, and each row passes that category's circles to its own horizontal list. The inner list and
 * its adapter are built once per row holder, so rebinding a recycled row only sets the title and
 * swaps the circle data.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sohu.sohuhy.R;

import java.util.ArrayList;

import hy.sohu.com.app.userguide.bean.GuideCategoryList;
import hy.sohu.com.app.userguide.bean.GuideCircle;

/**
 * The guide's circle list: one row per category, its name over a horizontal list of the
 * category's circles. Each circle is a CircleSquareHolder, which ticks it in GuideCircleViewModel.
 */
public final class GuideCircleAdapter extends ExposureAdapter<GuideCategoryList, RecyclerView.ViewHolder> {

    public GuideCircleAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onHyCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_guide_category, parent, false);
        // Every row uses this single holder type, and the cast in onHyBindViewHolder relies on
        // that.
        return new CategoryHolder(view, parent);
    }

    @Override
    public void onHyBindViewHolder(RecyclerView.ViewHolder holder, GuideCategoryList data, int position, boolean isLast) {
        CategoryHolder categoryHolder = (CategoryHolder) holder;
        // setData comes first because updateUI reads mData for the title and the circles.
        categoryHolder.setData(data);
        categoryHolder.updateUI();
    }

    /** One category row; it keeps its inner list and adapter across binds. */
    public static final class CategoryHolder extends BaseRecycleViewHolder<GuideCategoryList> {
        public final TextView titleView;
        public final CircleAdapter circleAdapter;

        public CategoryHolder(View itemView, ViewGroup parent) {
            super(itemView, parent);
            titleView = itemView.findViewById(R.id.category_title);
            RecyclerView circleList = itemView.findViewById(R.id.category_recycleView);
            // Horizontal and not reversed, so circles run left to right.
            circleList.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
            circleAdapter = new CircleAdapter(itemView.getContext());
            circleList.setAdapter(circleAdapter);
        }

        @Override
        public void updateUI() {
            titleView.setText(mData.getCategoryName());
            ArrayList<GuideCircle> circles = mData.getCircleList();
            // A null list becomes an empty one, so a recycled row drops the circles of the
            // category it showed before.
            circleAdapter.setData(circles == null ? new ArrayList<GuideCircle>() : circles);
        }
    }

    /** The circles of one category. */
    public static final class CircleAdapter extends BaseListAdapter<GuideCircle, RecyclerView.ViewHolder> {
        public CircleAdapter(Context context) {
            super(context);
        }

        @Override
        public RecyclerView.ViewHolder onHyCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_circle_select_item, parent, false);
            // As in the outer adapter, there is one view type, so the cast in onHyBindViewHolder
            // always holds.
            return new CircleSquareHolder(view, parent);
        }

        @Override
        public void onHyBindViewHolder(RecyclerView.ViewHolder holder, GuideCircle data, int position, boolean isLast) {
            CircleSquareHolder circleHolder = (CircleSquareHolder) holder;
            circleHolder.setData(data);
            circleHolder.updateUI();
        }
    }
}
