/*
 * Wraps the flexbox layout manager so that an ArrayIndexOutOfBoundsException thrown during
 * vertical scrolling is absorbed rather than propagated; each constructor passes its arguments
 * straight to the superclass.
 */
package hy.sohu.com.app.ugc.share.view.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayoutManager;

import org.jetbrains.annotations.Nullable;

public final class CircleBoardFlexboxLayoutManager extends FlexboxLayoutManager {

    public CircleBoardFlexboxLayoutManager(@Nullable Context context) {
        super(context);
    }

    public CircleBoardFlexboxLayoutManager(@Nullable Context context, int flexDirection) {
        super(context, flexDirection);
    }

    public CircleBoardFlexboxLayoutManager(@Nullable Context context, int flexDirection, int flexWrap) {
        super(context, flexDirection, flexWrap);
    }

    public CircleBoardFlexboxLayoutManager(@Nullable Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public int scrollVerticallyBy(int dy, @Nullable RecyclerView.Recycler recycler, @Nullable RecyclerView.State state) {
        // Only this index exception is caught; any other exception from the superclass still
        // propagates to the caller.
        try {
            return super.scrollVerticallyBy(dy, recycler, state);
        } catch (ArrayIndexOutOfBoundsException e) {
            // Returning 0 reports to RecyclerView that none of dy was consumed by this scroll
            // call.
            return 0;
        }
    }
}
