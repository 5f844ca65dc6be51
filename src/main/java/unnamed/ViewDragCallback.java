/*
 * Declares only abstract hooks, with no state or default behaviour; a subclass decides view
 * capture, margin placement, position clamping, spans, ranges, offset ratios and the maximum
 * offset.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

public abstract class ViewDragCallback {

  public abstract boolean tryCaptureView(View target, int srcPtrId, boolean fromTouch);

    public abstract void setMargins(ViewGroup.MarginLayoutParams lp, int left, int top);

  public abstract int getChildSpan(View target);

    public abstract float getOffsetRatio(int offset);

    public abstract int clampViewPosition(View target, float x, float y);

  public abstract int getViewHorizontalRange();

  public abstract int getViewVerticalRange();

    public abstract int getMaxOffset();
}
