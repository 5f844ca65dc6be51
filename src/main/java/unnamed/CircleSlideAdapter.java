/*
 * RecyclerView adapter for slide cards. Every item uses the recommend holder, except the last item
 * when there are more than six, which uses the text card holder. Binding hands each item to the
 * holder and then refreshes its UI.
 */
package unnamed;

import android.content.Context;
import android.view.ViewGroup;

import hy.sohu.com.app.timeline.bean.CircleSlideContainerBean;

public final class CircleSlideAdapter extends BaseListAdapter<CircleSlideContainerBean.SlideCard, BaseRecycleViewHolder> {
    @Override
    public int getItemViewType(int position) {
        // Type 1 applies only when the list is longer than 6. With 7 items, position 6 gets type 1
        // and positions 0 to 5 get type 0. With exactly 6 items, all get type 0.
        if (getDatas().size() > 6 && position == getDatas().size() - 1) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public BaseRecycleViewHolder onHyCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return new CircleSlideRecommendHolder(mInflater, parent);
        } else {
            return new CircleTextCardHolder(mInflater, parent);

        }
    }

    @Override
    public void onHyBindViewHolder(BaseRecycleViewHolder holder, CircleSlideContainerBean.SlideCard item, int position, boolean isAdd) {
        bindCard(holder, item, position, isAdd);
    }

    public void bindCard(BaseRecycleViewHolder holder2, CircleSlideContainerBean.SlideCard slideCard, int i, boolean z) {
        // setData runs before updateUI on every bind.
        holder2.setData(slideCard);
        holder2.updateUI();
    }

    public CircleSlideAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemCount() {
        int size = getDatas().size();
        return size;
    }
}
