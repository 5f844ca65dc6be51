/*
 * Shows one course category as a tab. The holder keeps the selection flag itself, not in the bound
 * data. setSelected only stores it, and it takes effect at the next updateUI, which redraws name,
 * state, weight and colour together.
 */
package unnamed;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.circle.bean.CourseCategory;

/**
 * One tab of the course category strip; the selected category is drawn bold and dark.
 */
public final class CourseCategoryViewHolder extends BaseRecycleViewHolder<CourseCategory> {
    public TextView tvName;
    /**
     * This is read only by updateUI.
     */
    public boolean selected;

    public CourseCategoryViewHolder(LayoutInflater inflater, ViewGroup parent) {
        super(inflater, parent, R.layout.item_course_category);
    }

    @Override
    public void findViews() {
        tvName = itemView.findViewById(R.id.tv_course_category);
    }

    /**
     * This does not redraw, so call updateUI afterwards for the change to show.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public void updateUI() {
        // A null bound category shows an empty name.
        tvName.setText(mData != null ? mData.getCategoryName() : "");
        tvName.setSelected(selected);
        tvName.setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        tvName.setTextColor(ContextCompat.getColor(tvName.getContext(), selected ? R.color.Blk_1 : R.color.Blk_4));
    }
}
