/*
 * ItemActionListener that hands every onItemClick and onItemCheck call, with the same arguments,
 * to the wrapped listener; setContentResourceWithLongClick wraps its click listener in it.
 */
package hy.sohu.com.ui_lib.dialog.popdialog.HyHalfPopDialog;

import unnamed.ItemActionListener;

public final class ItemCheckRelay implements ItemActionListener {
    public final ItemActionListener listener;

    public ItemCheckRelay(final ItemActionListener listener) {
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
