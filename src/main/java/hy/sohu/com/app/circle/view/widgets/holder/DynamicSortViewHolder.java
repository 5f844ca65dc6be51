/*
 * Binds a DynamicSortBean by handing its BaseSettingItemBean to the HySettingItem found in the
 * constructor. The holder is built from an itemView that is already inflated, not from a layout
 * id.
 */
package hy.sohu.com.app.circle.view.widgets.holder;

import android.view.View;
import android.view.ViewGroup;

import hy.sohu.com.app.R;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyBaseViewHolder;
import hy.sohu.com.ui_lib.widgets.HySettingItem;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import hy.sohu.com.app.circle.bean.DynamicSortBean;
import hy.sohu.com.ui_lib.bean.BaseSettingItemBean;

public final class DynamicSortViewHolder extends HyBaseViewHolder<DynamicSortBean> {
  @Nullable
  public HySettingItem settingItem;

  @Nullable
  public final HySettingItem getSettingItem() {
    return settingItem;
  }

  public final void setSettingItem(@Nullable HySettingItem settingItem) {
    this.settingItem = settingItem;
  }

  @Override
  public void bindData() {
    // A null setting leaves the item showing whatever an earlier binding set, but the row is made
    // clickable and enabled in every case.
    BaseSettingItemBean wrapInfo = data.getSetting();
    if (wrapInfo != null) {
      if (settingItem != null) {
        settingItem.bindData(wrapInfo);
      }
    }
    itemView.setClickable(true);
    itemView.setEnabled(true);
  }

  public DynamicSortViewHolder(@NotNull View itemView, @NotNull ViewGroup parent) {
    super(itemView, parent);
    settingItem = itemView.findViewById(R.id.settingItem);
  }
}
