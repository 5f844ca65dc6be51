/*
 * A plain RecyclerView holder for ranking rows; TagPrizeTopNAdapter looks up the row's child views
 * on each bind.
 */
package hy.sohu.com.app.tagline.widgets;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.jetbrains.annotations.NotNull;

public final class TagTopNViewHolder extends RecyclerView.ViewHolder  {

  public TagTopNViewHolder(@NotNull View itemView) {
    super(itemView);
  }
}
