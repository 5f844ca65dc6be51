/*
 * Shows one ChannelsDialog item: the name text gets the item's selected state, a bold or normal
 * typeface to match, and the item's name. init finds the text view, and each use of it is guarded
 * against null.
 */
package hy.sohu.com.app.circle.view.widgets.holder;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import hy.sohu.com.app.R;
import hy.sohu.com.app.circle.view.ChannelsDialog;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyBaseViewHolder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CircleDataChannelViewHolder extends HyBaseViewHolder<ChannelsDialog.ChannelItem> {
  @Nullable
  public TextView tvChannelName;

  public CircleDataChannelViewHolder(@NotNull LayoutInflater layoutInflater, @NotNull ViewGroup parent) {
    super(layoutInflater, parent, R.layout.item_circle_data_channel);
  }

  @Override
  public void bindData() {
    if (tvChannelName != null) {
      tvChannelName.setSelected(data.isSelected());
    }

    // The typeface is set on both branches because holders are reused, so a row that was bold for
    // a selected item goes back to normal when it is bound to an unselected one.
    if (data.isSelected()) {
      if (tvChannelName != null) {
        tvChannelName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
      }

    } else {
      if (tvChannelName != null) {
        tvChannelName.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
      }

    }

    if (tvChannelName != null) {
      tvChannelName.setText(data.getName());
    }
  }

  @Override
  public void init() {
    tvChannelName = itemView.findViewById(R.id.tv_channel_name);
  }
}
