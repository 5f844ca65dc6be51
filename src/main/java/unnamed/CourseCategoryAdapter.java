/*
 * Shows course categories in a RecyclerView and sends item clicks to an optional listener. The
 * item whose category id equals selectedCategoryId is marked as selected. The click handler reads
 * the holder's adapter position at click time, so it stays correct after items move. Setting
 * selectedCategoryId does not refresh any rows; a row shows the new value only when it is bound
 * again.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import hy.sohu.com.app.circle.bean.CourseCategory;

public final class CourseCategoryAdapter extends BaseListAdapter<Object, RecyclerView.ViewHolder> {
    public Transform itemClickListener;
    /**
     * Compared with each item's category id during binding. A null value selects any item whose id
     * is null and any null item.
     */
    public String selectedCategoryId;

    public CourseCategoryAdapter(Context context) {
        super(context);
    }

    @Override
    public CourseCategoryViewHolder onHyCreateViewHolder(ViewGroup parent, int viewType) {
        CourseCategoryViewHolder holder = new CourseCategoryViewHolder(LayoutInflater.from(this.getMContext()), parent);
        holder.itemView.setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
            public void onClick(View it) {
                int index = holder.getAdapterPosition();
                Transform listener;
                // getAdapterPosition returns NO_POSITION (-1) while the holder is detached or
                // being updated, and this range check drops such clicks.
                if (index >= 0 && index < getItemCount()) {
                    listener = CourseCategoryAdapter.this.itemClickListener;
                    if (listener != null) {
                        Object item = CourseCategoryAdapter.this.getItem(index);
                        listener.invoke(item);
                    }
                }

            }
        }));
        return holder;
    }

    @Override
    public void onHyBindViewHolder(RecyclerView.ViewHolder holder, Object data, int position, boolean isLastItem) {
        // The casts assume every row holds a CourseCategory and uses a CourseCategoryViewHolder.
        this.bindItem((CourseCategoryViewHolder)holder, (CourseCategory)data, position, isLastItem);
    }

    public void bindItem(CourseCategoryViewHolder holder, CourseCategory item, int position, boolean isLastItem) {
        // Intrinsics.areEqual handles null on both sides, so a null item is compared as having a
        // null id.
        holder.setSelected(kotlin.jvm.internal.Intrinsics.areEqual(item != null ? item.getCategoryId() : null, this.selectedCategoryId));
        holder.setData(item);
        holder.updateUI();
    }

    public final void setItemClickListener(Transform listener) {
        this.itemClickListener = listener;
    }

    public final void setSelectedCategoryId(String categoryId) {
        this.selectedCategoryId = categoryId;
    }
}
