/*
 * One-shot global layout callback that, on the first layout pass, has the adapter rearrange a
 * holder's content and center its add button.
 */
package unnamed;

import android.view.ViewTreeObserver;

public final class CircleLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final CircleMyAdapter.CircleViewHolder holder;
    public final CircleMyAdapter adapter;

    public CircleLayoutListener(CircleMyAdapter.CircleViewHolder holder, CircleMyAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onGlobalLayout() {
        // Removed first so later layout passes do not run it again.
        this.holder.itemView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        this.adapter.adjustTwoColumnLayout(this.holder);
        this.adapter.setBtnGravityCenter(this.holder);
    }
}
