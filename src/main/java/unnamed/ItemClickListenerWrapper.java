package unnamed;

import android.view.View;

import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HeaderAndFooter.OnItemClickListener;

/**
 * Passes list item clicks on, dropping a click that follows the previous one too quickly.
 */
public class ItemClickListenerWrapper implements OnItemClickListener {
    private final OnItemClickListener listener;

    public ItemClickListenerWrapper(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onItemClick(View view, int position) {
        if (ClickGuard.isFastClick()) {
            return;
        }
        listener.onItemClick(view, position);
    }
}
