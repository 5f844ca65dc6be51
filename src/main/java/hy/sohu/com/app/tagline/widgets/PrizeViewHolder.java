/*
 * Plain holder for one prize card; PrizeAdapter looks up the child views itself on each bind.
 */
package hy.sohu.com.app.tagline.widgets;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.jetbrains.annotations.NotNull;

public final class PrizeViewHolder extends RecyclerView.ViewHolder {
   public PrizeViewHolder(@NotNull View holder) {
      super(holder);
   }
}
