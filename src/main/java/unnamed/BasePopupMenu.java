package unnamed;

import android.view.View;

/**
 * Menus that pop up over a list item (chat message, notice...).
 */
public final class BasePopupMenu {
    private BasePopupMenu() {
    }

    /** itemTag and data are what the clicked item was built with. */
    public interface OnItemClickListener {
        void onItemClick(View view, int itemTag, Object data);
    }
}
