package hy.sohu.com.ui_lib.dialog.popdialog.HyHalfPopDialog;

import unnamed.ItemClickListener;

/**
 * Passes both callbacks unchanged to the wrapped listener. Used by
 * setContentResourceWithLongClick.
 */
public final class ItemCheckRelay implements ItemClickListener {
    public final ItemClickListener listener;

    public ItemCheckRelay(final ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onItemClick(final int position) {
        this.listener.onItemClick(position);
    }

    @Override
    public void onItemCheck(final int position, final boolean select) {
        this.listener.onItemCheck(position, select);
    }
}
