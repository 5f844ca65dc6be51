package unnamed;

import android.view.View;

/**
 * The picker cell of a sticker.
 */
public class LockIconViewHolder extends PickerItemViewHolder {
    public LockIconViewHolder(View itemView, MpvRecyclerAdapter adapter) {
        super(itemView, adapter);
    }
}
