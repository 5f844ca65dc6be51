/*
 * Plain RecyclerView holder that only wraps the given item view.
 */
package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class ItemViewHolder extends RecyclerView.ViewHolder {
  public ItemViewHolder(View itemView) {
    super(itemView);
  }
}
