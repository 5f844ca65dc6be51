/*
 * Binds one category row, a title above a horizontal item list, from the GuideCategoryList held as
 * this holder's data.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.timeline.view.widgets.recommend.view.FlingRecycleView;
import hy.sohu.com.app.userguide.bean.GuideCategoryList;

import java.util.ArrayList;
import java.util.Objects;

public final class CategoryViewHolder extends BaseRecycleViewHolder {
  public View view;
  public FlingRecycleView recyclerView;
  public TextView titleView;
  public CategoryAdapter adapter;
  public LinearLayoutManager layoutManager;

  /**
   * The layout manager and adapter are created once per holder and attached again on each bind.
   */
  public CategoryViewHolder(View itemView, ViewGroup parent) {
    super(itemView, parent);
    this.view = itemView;
    this.recyclerView = itemView.findViewById(R.id.category_recycleView);
    this.titleView = itemView.findViewById(R.id.category_title);
    this.layoutManager =
        new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false);
    this.adapter = new CategoryAdapter(Objects.requireNonNull(itemView.getContext()));
  }

  @Override
  public void updateUI() {
    this.recyclerView.setMotionEventSplittingEnabled(false);
    this.recyclerView.setLayoutManager(this.layoutManager);
    this.recyclerView.setHasFixedSize(true);
    ArrayList data = ((GuideCategoryList)this.mData).getCircleList();
    // A null list empties the adapter instead of leaving the data it already had.
    this.adapter.setData(data != null ? data : new ArrayList());

    this.recyclerView.setAdapter(this.adapter);
    this.titleView.setText(((GuideCategoryList)this.mData).getCategoryName());
  }
}
