package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.sohu.sohuhy.R;

import hy.sohu.com.ui_lib.loading.HyBlankPage;

/**
 * Course list of a circle course category: one row per course, or a single empty-state row
 * (CourseState.Empty) when the first page of the category has no course.
 */
public final class CourseItemAdapter extends ExposureAdapter<CourseState, RecyclerView.ViewHolder> {
    public static final int TYPE_COURSE = 0;
    public static final int TYPE_EMPTY = 1;

    public CourseItemAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position) instanceof CourseState.Empty ? TYPE_EMPTY : TYPE_COURSE;
    }

    @Override
    public RecyclerView.ViewHolder onHyCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_EMPTY) {
            return new EmptyCourseHolder(parent);
        }
        return new CircleCourseViewHolder(LayoutInflater.from(parent.getContext()), parent);
    }

    @Override
    public void onHyBindViewHolder(RecyclerView.ViewHolder holder, CourseState data, int pos, boolean isLastPos) {
        ((BaseRecycleViewHolder) holder).updateUI();
    }

    /**
     * The empty page of a category, shown as a list row so the category strip stays usable.
     */
    public static final class EmptyCourseHolder extends BaseRecycleViewHolder<CourseState> {
        public EmptyCourseHolder(ViewGroup parent) {
            super(new HyBlankPage(parent.getContext()), parent);
        }

        @Override
        public void updateUI() {
            HyBlankPage page = (HyBlankPage) itemView;
            page.setEmptyImage(R.drawable.icon_shalou);
            page.setEmptyTitleText(page.getContext().getString(R.string.circle_home_course_empty));
            page.setStatus(-2);
        }
    }
}
