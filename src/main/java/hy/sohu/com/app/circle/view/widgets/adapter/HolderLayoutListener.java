package hy.sohu.com.app.circle.view.widgets.adapter;

import android.view.ViewTreeObserver;

/* One-shot layout listener: once the item view has been laid out, it hands the holder back to the adapter. */
public final class HolderLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final MyCircleAdapter.ViewHolder holder;
    private final MyCircleAdapter adapter;

    @Override
    public void onGlobalLayout() {
        this.holder.itemView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        this.adapter.onHolderLayout(this.holder);
        this.adapter.refreshHolder(this.holder);
    }

    public HolderLayoutListener(MyCircleAdapter.ViewHolder holder, MyCircleAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }
}
