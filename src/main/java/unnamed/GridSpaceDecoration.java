package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import hy.sohu.com.comm_lib.utils.DensityUtils;

/**
 * Even gaps between the cells of a grid list: space px between columns and between rows, none on
 * the outer edges. The column count is the GridLayoutManager's span count.
 */
public class GridSpaceDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    /** The media grids' default gap of 3dp. */
    public GridSpaceDecoration(Context context) {
        this(DensityUtils.dp2px(context, 3.0f));
    }

    public GridSpaceDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position < 0) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        int spanCount = layoutManager instanceof GridLayoutManager ? ((GridLayoutManager) layoutManager).getSpanCount() : 1;
        int column = position % spanCount;
        outRect.left = column * space / spanCount;
        outRect.right = space - (column + 1) * space / spanCount;
        outRect.top = position >= spanCount ? space : 0;
    }
}
