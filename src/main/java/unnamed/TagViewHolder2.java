/*
 * Holds a RecyclerView item root view and adds no fields or binding.
 */
package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class TagViewHolder2 extends RecyclerView.ViewHolder {
   public TagViewHolder2(View root) {
      super(root);
   }
}
