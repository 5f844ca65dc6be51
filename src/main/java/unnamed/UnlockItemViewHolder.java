package unnamed;

import android.view.View;

/**
 * The picker cell of a frame.
 */
public class UnlockItemViewHolder extends PickerItemViewHolder {
    public UnlockItemViewHolder(View itemView, MpvRecyclerAdapter adapter) {
        super(itemView, adapter);
    }
}
